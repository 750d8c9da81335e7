/*
 * Holds a list of Message items and binds each to a row layout or to a placeholder layout. The
 * list has two parts: the first firstItems entries are pinned in the order addFirstItem gave them,
 * and the rest are sorted by date, newest first. addItem, addFirstItem and remove keep that split
 * and send the matching insert or remove notice. Binding turns stamp texts into images, shows
 * question responses and a play button for sounds, and loads the user's picture through Buffer.
 */
package hima.app.alpaga.messaging.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hima.app.alpaga.messaging.MessageActivity;
import hima.app.alpaga.messaging.ProfileActivity;
import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Message;
import hima.app.alpaga.messaging.data.Question;
import hima.app.alpaga.messaging.data.Stamps;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists messages newest first; the items given to addFirstItem stay above them. Tapping a row or
 * its picture opens that user's profile, and a conversation row (its id is the other user's id)
 * opens the chat.
 */
public class MessageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A message whose text equals this value is drawn with the placeholder layout instead of a
     * message row.
     */
    private static final String NO_MESSAGE = "NO_MESSAGE";
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_NO_MESSAGE = 1;

    /**
     * The first firstItems entries are pinned; past them, every entry needs a non-null date for
     * addItem's ordering.
     */
    private final List<Message> mValues = new ArrayList<>();
    private final Context context;
    protected final SimpleDateFormat sdf;
    private int firstItems = 0;

    public MessageRecyclerViewAdapter(Context context) {
        this.context = context;
        sdf = new SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault());
    }

    /**
     * Returns the backing list itself, so changes made through it bypass both the notifications
     * and the firstItems count.
     */
    public List<Message> getItems() {
        return mValues;
    }

    /**
     * Puts the message at its place by date, newest first; an item with the same id is replaced.
     */
    public void addItem(Message message) {
        // Removing first means a second arrival with the same identity replaces the old item
        // instead of doubling it.
        remove(message);
        int pos = firstItems;
        // The scan starts after the pinned items and skips only strictly newer entries, so a date
        // tie goes above the existing item. Example: dates 10:05, 10:03, 10:01 with no pinned
        // items and a new 10:03 stop at position 1, before the old 10:03.
        while (pos < mValues.size() && mValues.get(pos).getDate().after(message.getDate())) {
            pos++;
        }
        mValues.add(pos, message);
        notifyItemInserted(pos);
    }

    public void addFirstItem(Message message) {
        mValues.add(0, message);
        // The newest pinned item goes on top, pushing earlier pinned items down, and the count
        // moves the sorted part's start by one.
        firstItems++;
        notifyItemInserted(0);
    }

    public void remove(Message message) {
        int pos = mValues.indexOf(message);
        if (pos >= 0) {
            mValues.remove(pos);
            // Removing a pinned item shrinks the pinned part so that addItem still starts its scan
            // at the first sorted entry.
            if (pos < firstItems) {
                firstItems--;
            }
            notifyItemRemoved(pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return NO_MESSAGE.equals(mValues.get(position).getMessage()) ? TYPE_NO_MESSAGE : TYPE_MESSAGE;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_NO_MESSAGE) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_no_message, parent, false)) {
            };
        }
        return new ViewHolderMessage(inflater.inflate(R.layout.fragment_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder holder has nothing to bind.
        if (!(viewHolder instanceof ViewHolderMessage)) {
            return;
        }
        final ViewHolderMessage holder = (ViewHolderMessage) viewHolder;
        final Message message = mValues.get(position);

        holder.mUserName.setText(message.getUserName());
        holder.mDate.setText(sdf.format(message.getDate()));
        holder.mRead.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
        holder.mStar.setVisibility(message.premium ? View.VISIBLE : View.GONE);

        String text = message.getMessage() == null ? "" : message.getMessage();
        // Example: a text made of Stamps.STAMP followed by the third name in stampsName gives 2,
        // and the image at index 2 of Stamps.stamps is shown. An unknown name or any other text
        // gives -1 and is shown as text.
        int stamp = text.startsWith(Stamps.STAMP)
                ? Arrays.asList(Stamps.stampsName).indexOf(text.substring(Stamps.STAMP.length())) : -1;
        if (stamp >= 0) {
            holder.mStamp.setImageResource(Stamps.stamps[stamp]);
        }
        holder.mStamp.setVisibility(stamp >= 0 ? View.VISIBLE : View.GONE);
        holder.mMessage.setVisibility(stamp >= 0 ? View.GONE : View.VISIBLE);
        // The text is set even for stamps, where that view is hidden.
        holder.mMessage.setText(text);

        // Only a Question with a response list gets the responses line, with one response per
        // line.
        boolean isQuestion = message instanceof Question && ((Question) message).getResponses() != null;
        holder.mResponses.setVisibility(isQuestion ? View.VISIBLE : View.GONE);
        if (isQuestion) {
            holder.mResponses.setText(TextUtils.join("\n", ((Question) message).getResponses()));
        }

        boolean isSound = "sound".equals(message.type) && message.sound != null;
        holder.mPlay.setVisibility(isSound ? View.VISIBLE : View.GONE);
        // The listener is reset to null when the message is not a sound, so a recycled holder
        // doesn't play an earlier row's sound.
        holder.mPlay.setOnClickListener(isSound ? view -> playSound(message.sound) : null);

        Bundle bundle = new Bundle();
        bundle.putString("user", message.getUser());
        bundle.putString("userName", message.getUserName());
        // A conversation row carries the other user's id as its own id. A chat message's id is its
        // push key, so tapping it opens the profile instead.
        boolean isConversation = message.getId() != null && message.getId().equals(message.getUser());
        setListener(holder.mView, isConversation ? MessageActivity.class : ProfileActivity.class, bundle);
        setListener(holder.mImage, ProfileActivity.class, bundle);

        // The launcher icon is set first so a recycled row never shows the previous user's picture
        // while the new one loads.
        holder.mImage.setImageResource(R.mipmap.ic_launcher);
        Buffer.getDrawable(context, Buffer.getImageUrl(message.getUser(), "0"), new Buffer.GetDrawable() {
            @Override
            public void getDrawableNow(Drawable drawable) {
                holder.mImage.setImageDrawable(drawable);
            }

            @Override
            public void getDrawableWait(Drawable drawable) {
                // A picture that had to be waited for triggers a rebind of the whole list instead
                // of being set on this holder, which may already show another row.
                notifyDataSetChanged();
            }
        });
    }

    private void playSound(String url) {
        // Both callbacks play the file, whether it was ready at once or had to be waited for.
        Buffer.getSound(context, url, new Buffer.GetSound() {
            @Override
            public void getSoundNow(File file) {
                play(file);
            }

            @Override
            public void getSoundWait(File file) {
                play(file);
            }
        });
    }

    private void play(File file) {
        // MediaPlayer.create returns null when the file can't be played, and that case is silently
        // ignored.
        MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(file));
        if (player != null) {
            player.start();
        }
    }

    private void setListener(View view, Class<?> activity, Bundle bundle) {
        // The bundle is captured at bind time, so the tap opens the user bound last to this row.
        view.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, activity);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's views so that binding doesn't search the layout again.
     */
    static class ViewHolderMessage extends RecyclerView.ViewHolder {

        final View mView;
        final TextView mUserName;
        final TextView mDate;
        final TextView mMessage;
        final TextView mRead;
        final TextView mResponses;
        final ImageView mImage;
        final ImageView mStar;
        final ImageView mStamp;
        final Button mPlay;

        ViewHolderMessage(View view) {
            super(view);
            mView = view;
            mUserName = view.findViewById(R.id.userName);
            mDate = view.findViewById(R.id.messageDate);
            mMessage = view.findViewById(R.id.userMessage);
            mRead = view.findViewById(R.id.messageRead);
            mResponses = view.findViewById(R.id.textView);
            mImage = view.findViewById(R.id.imageView);
            mStar = view.findViewById(R.id.imageViewStar);
            mStamp = view.findViewById(R.id.imageViewMessage);
            mPlay = view.findViewById(R.id.playButton);
        }
    }
}
