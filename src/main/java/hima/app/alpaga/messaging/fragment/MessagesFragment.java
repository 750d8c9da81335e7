/*
 * Shows the user's message list from the realtime database. A header item is added first; then a
 * child listener on the user's messages node, limited to the 25 latest by date, adds, updates and
 * removes adapter items as the data changes. The list is linear for one column and a grid
 * otherwise. The listener is attached in onCreateView and detached in onDestroy, and onResume
 * clears notifications and sets the activity title.
 */
package hima.app.alpaga.messaging.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Message;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.tool.MessageRecyclerViewAdapter;

import java.util.Date;

public class MessagesFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1, a linear list, when no arguments are given.
     */
    private int mColumnCount = 1;
    public MessagesFragment() {
    }

    /**
     * Putting the count in the arguments bundle lets onCreate read it back, also when the system
     * recreates the fragment.
     */
    @SuppressWarnings("unused")
    public static MessagesFragment newInstance(int columnCount) {
        MessagesFragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    /**
     * Set in onCreateView and shared with the listener callbacks, the refresh handler and
     * onDestroy.
     */
    private MessageRecyclerViewAdapter adapter;
    private ChildEventListener eventListener;

    private DatabaseReference myRef;
    private SwipeRefreshLayout mSwipe;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        mSwipe = view.findViewById(R.id.swipe);

        // Path is <APPBASENAME>/users/<id>/messages, read from Preferences each time the view is
        // created.
        myRef = FirebaseDatabase.getInstance().getReference(Preferences.APPBASENAME + "/users/" + Preferences.id + "/messages");
        Context c = view.getContext();
        // Zero or negative counts also fall back to the linear layout.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(c));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(c, mColumnCount));
        }
        adapter = new MessageRecyclerViewAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Header item with id "-1", added before any database data arrives so the list is never
        // empty at start.
        adapter.addFirstItem(new Message("-1", "0", getString(R.string.app_name), true, "NO_MESSAGE", new Date()));
        adapter.notifyDataSetChanged();

        eventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                try {

                    Log.d("Database", "getValue:" + dataSnapshot);
                    String id = dataSnapshot.getKey();
                    String name = dataSnapshot.child("conversationName").getValue(String.class);
                    String text = dataSnapshot.child("message").getValue(String.class);
                    // If "new" is missing this is null and !isNew below throws; the catch logs it
                    // and the child is not shown.
                    Boolean isNew = dataSnapshot.child("new").getValue(Boolean.class);
                    Date date;
                    String type;
                    String sound;

                    // A child without a readable date is skipped, since every Message here needs a
                    // Date.
                    if (!dataSnapshot.hasChild("date")) {
                        return;
                    }
                    Long timestamp = dataSnapshot.child("date").getValue(Long.class);
                    if (timestamp == null) {
                        return;
                    }
                    date = new Date(timestamp);
                    // Type and sound are used only when both exist; a child with a type but no
                    // sound falls through to the plain constructor.
                    if (dataSnapshot.hasChild("type")) {
                        type = dataSnapshot.child("type").getValue(String.class);
                        if (dataSnapshot.hasChild("sound")) {
                            sound = dataSnapshot.child("sound").getValue(String.class);
                            Message m = new Message(id, id, name, !isNew, text, date, type, sound);
                            adapter.addItem(m);
                            return;
                        }
                    }
                    Message m = new Message(id, id, name, !isNew, text, date);
                    adapter.addItem(m);
                } catch (Exception e) {
                    Log.e("Database", "onChildAdded", e);
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                try {
                    // A changed child is rebuilt without type or sound and handed to addItem, so
                    // the adapter receives an id it may already hold.
                    String id = dataSnapshot.getKey();
                    String name = dataSnapshot.child("conversationName").getValue(String.class);
                    String text = dataSnapshot.child("message").getValue(String.class);
                    Boolean isNew = dataSnapshot.child("new").getValue(Boolean.class);
                    Date date;

                    if (!dataSnapshot.hasChild("date")) {
                        return;
                    }
                    Long timestamp = dataSnapshot.child("date").getValue(Long.class);
                    if (timestamp == null) {
                        return;
                    }
                    date = new Date(timestamp);
                    Message m = new Message(id, id, name, !isNew, text, date);
                    adapter.addItem(m);
                } catch (Exception e) {
                    Log.e("Database", "onChildChanged", e);

                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                Log.d("Database", "removeValue:" + dataSnapshot);
                String id = dataSnapshot.getKey();
                // Only the key is read on removal; the Message built here carries it as both ids
                // and as its text, with a null date, for adapter.remove to match on.
                Message m = new Message(id, id, "", true, id, null);
                adapter.remove(m);
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // Do nothing
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Do nothing
            }
        };
        // Ordering by date with limitToLast(25) delivers only the 25 latest messages, and a
        // message pushed out of that window by a newer one is reported through onChildRemoved.
        myRef.orderByChild("date").limitToLast(25).addChildEventListener(eventListener);
        // Refreshing does not query the database again; it only redraws the current items and
        // stops the spinner at once.
        mSwipe.setOnRefreshListener(() -> {
            Toast.makeText(getContext(), getString(R.string.refresh), Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            mSwipe.setRefreshing(false);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationManager mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the message notifications, each posted with its sender's id as tag, when this list
        // becomes visible.
        mNotificationManager.cancelAll();
        // The title view belongs to the host activity and may be absent from its layout, hence the
        // null check.
        TextView tv = getActivity().findViewById(R.id.textViewTitle);
        if (tv != null) {
            tv.setText(R.string.title_activity_message);
        }
    }
    @Override
    public void onDestroy() {
        // Detaching stops callbacks from reaching the adapter after the fragment is gone; myRef is
        // still null if onCreateView never ran.
        if (myRef != null && eventListener != null) {
            myRef.removeEventListener(eventListener);
        }
        super.onDestroy();
    }
}
