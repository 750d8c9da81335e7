/*
 * Lists one row per message, each showing the user's name, the message date and the user's first
 * profile image; a tap on the row or the image opens ProfileActivity for that user. The list of
 * Message objects is changed in place by addItemSimple and remove, which send the matching
 * RecyclerView notifications. Images load through Buffer. A cached image is set straight away,
 * while an image still downloading causes a full rebind once it arrives, and that rebind then
 * finds it in the cache.
 */
package hima.app.alpaga.messaging.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hima.app.alpaga.messaging.ProfileActivity;
import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProfileRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Message> mValues;
    private final Context context;
    protected final SimpleDateFormat sdf;

    public ProfileRecyclerViewAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public ProfileRecyclerViewAdapter(Context context, List<Message> items) {
        this.context = context;
        // The given list is kept, not copied, so the caller and the adapter share it; changes made
        // elsewhere need their own notify calls.
        mValues = items;
        // The date pattern comes from the date_format string resource, with the default locale.
        sdf = new SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault());
    }

    /**
     * Example: with rows [A, B, C] and a new message from C, C's old row at 2 is removed and the
     * new message is inserted at 0, giving [C, A, B]. Only the first row with that user is
     * replaced, and a message from a user not listed is simply inserted at 0.
     */
    public void addItemSimple(Message message) {
        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).getUser().equals(message.getUser())) {
                mValues.remove(i);
                mValues.add(0, message);
                // Row count is unchanged, so a move notification keeps the animation and the
                // positions consistent; the row is then bound again to show the new message.
                notifyItemMoved(i, 0);
                notifyItemChanged(0);
                return;
            }
        }
        mValues.add(0, message);
        notifyItemInserted(0);
    }

    public void remove(Message message) {
        // The lookup uses Message.equals, and a message not in the list is ignored.
        int pos = mValues.indexOf(message);
        if (pos >= 0) {
            mValues.remove(pos);
            notifyItemRemoved(pos);
        }
    }
    /**
     * There is a single view type, so every row uses fragment_liste_profile.
     */
    @Override
    public int getItemViewType(int position) {return 0;}


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_liste_profile, parent, false);
        return new ViewHolderGeneric(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolderGeneric holder = (ViewHolderGeneric) viewHolder;
        final Message message = mValues.get(position);
        // The bundle carries the user under the key "user" as the extras for ProfileActivity.
        Bundle bundle = new Bundle();

        bundle.putString("user", message.getUser());
        holder.mUserName.setText(message.getUserName());

        holder.mDate.setText(sdf.format(mValues.get(position).getDate()));

        // The image is reset to the launcher icon first, so a recycled holder does not keep the
        // previous user's image while this one loads.
        holder.mImage.setImageResource(R.mipmap.ic_launcher);

        setListenerProfile(holder.mImage, bundle);
        setListenerProfile(holder.mView, bundle);

        // A cached image is set at once through getDrawableNow. Otherwise getDrawableWait rebinds
        // every row, and this call then hits the cache; the holder is not touched in that path
        // because it may be bound to another row by then.
        Buffer.getDrawable(holder.itemView.getContext(), Buffer.getImageUrl(message.getUser(), "0"), new Buffer.GetDrawable() {
            @Override
            public void getDrawableNow(Drawable drawable) {
                holder.mImage.setImageDrawable(drawable);
            }

            @Override
            public void getDrawableWait(Drawable drawable) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    private void setListenerProfile(View view, final Bundle bundle) {
        // findViewById gives null when the layout lacks the id, so a missing view is skipped.
        if (view == null) {
            return;
        }
        view.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    public static class ViewHolderGeneric extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mDate;
        public final TextView mUserName;
        public final ImageView mImage;

        public ViewHolderGeneric(View view) {
            super(view);
            mView = view;
            mDate = view.findViewById(R.id.messageDate);
            mUserName = view.findViewById(R.id.userName);
            mImage = view.findViewById(R.id.imageView);
        }
    }
}
