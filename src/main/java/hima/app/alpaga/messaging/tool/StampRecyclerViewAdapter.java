/*
 * Shows the small stamp images from Stamps.stampsSmall in a list and reports which one was tapped
 * through OnStampClick.
 */
package hima.app.alpaga.messaging.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Stamps;

public class StampRecyclerViewAdapter extends RecyclerView.Adapter<StampRecyclerViewAdapter.ViewHolder> {

    private OnStampClick onStampClick;

    public StampRecyclerViewAdapter(Context context, OnStampClick onStampClick) {
        this.onStampClick = onStampClick;
    }

    @Override
    @NonNull
    public StampRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stamp_small, parent, false);
        return new StampRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StampRecyclerViewAdapter.ViewHolder holder, int position) {
        // The row position indexes stampsSmall directly, which matches getItemCount.
        holder.mImage.setImageResource(Stamps.stampsSmall[position]);
        // The position is read at click time, not captured at bind; getAdapterPosition can give
        // RecyclerView.NO_POSITION (-1) when the holder's position is not known, such as after a
        // data set change not yet laid out.
        holder.mView.setOnClickListener(view -> onStampClick.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return Stamps.stampsSmall.length;
    }

    /**
     * The callback receives an index into Stamps.stampsSmall.
     */
    public interface OnStampClick {
        void onClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        final ImageView mImage;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mImage = view.findViewById(R.id.stampImage);
        }
    }
}
