/*
 * RecyclerView animator whose add animation is inflated and started inside animateAdd itself, so
 * runPendingAnimations, endAnimation and endAnimations have nothing to do, and every other change
 * is reported finished at once.
 */
package hima.app.alpaga.messaging.tool;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.animation.BounceInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import hima.app.alpaga.messaging.R;

/**
 * Animates only additions, with a bouncing zoom_in; move, change and remove finish at once.
 */
public class ItemAnimator extends SimpleItemAnimator {

    private final Context context;

    public ItemAnimator(Context context) {
        this.context = context;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // The view starts fully transparent, so it stays hidden unless the zoom_in animator
        // changes its alpha.
        holder.itemView.setAlpha(0);
        final Animator animator = AnimatorInflater.loadAnimator(context, R.animator.zoom_in);
        animator.setInterpolator(new BounceInterpolator());
        animator.setTarget(holder.itemView);
        // The add is reported finished only when the animator ends, which lets RecyclerView
        // complete the item.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dispatchAddFinished(holder);
            }
        });
        animator.start();
        // True asks RecyclerView to call runPendingAnimations, which is empty here because the
        // animator is already running.
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // The old holder is reported as old and a distinct new holder as new; when both are the
        // same holder it is reported only once.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public void runPendingAnimations() {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
    }

    @Override
    public void endAnimations() {
    }

    @Override
    public boolean isRunning() {
        // False is returned even while an add animation is still playing.
        return false;
    }
}
