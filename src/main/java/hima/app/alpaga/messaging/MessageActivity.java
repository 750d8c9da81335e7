/*
 * Shows and sends one two-person conversation backed by Firebase Realtime Database. onCreate
 * resolves the other user from the intent extras and builds four references: each user's copy of
 * the conversation and each user's row for it. It then attaches a child listener that feeds
 * messages into the adapter and a value listener that keeps the own row read. sendMessage writes
 * the message into both copies and both rows, or takes the fake branch that writes a generated
 * reply locally. onDestroy detaches every listener that onCreate attached.
 */
package hima.app.alpaga.messaging;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import hima.app.alpaga.messaging.data.Message;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.data.Profile;
import hima.app.alpaga.messaging.data.Stamps;
import hima.app.alpaga.messaging.fake.FakeTools;
import hima.app.alpaga.messaging.fake.ResponseGenerator;
import hima.app.alpaga.messaging.link2app.Link2App;
import hima.app.alpaga.messaging.tool.ItemAnimator;
import hima.app.alpaga.messaging.tool.MessageRecyclerViewAdapter;
import hima.app.alpaga.messaging.tool.Restriction;
import hima.app.alpaga.messaging.tool.Simplification;
import hima.app.alpaga.messaging.tool.StampRecyclerViewAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Chat with one user (the "user" extra). The conversation is kept under both users, and each send
 * also updates both users' conversation rows that MessagesFragment lists. With the fake user, the
 * replies come from ResponseGenerator and nothing is written for the fake side.
 */
public class MessageActivity extends AppCompatActivity {

    /**
     * Holds every message received from the own conversation copy; the child listener below is its
     * only writer.
     */
    private MessageRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private String otherId;
    private String otherName;
    /**
     * Paths, with own id A and other id B: conversationRef is users/A/conversations/B,
     * otherConversationRef users/B/conversations/A, ownRowRef users/A/messages/B, otherRowRef
     * users/B/messages/A. profileRef stays null unless the profile is looked up.
     */
    private DatabaseReference conversationRef, ownRowRef, otherConversationRef, otherRowRef, profileRef;
    /**
     * Listeners are kept in fields so onDestroy can detach exactly these instances.
     */
    private ChildEventListener eventListener;
    private ValueEventListener readListener, profileListener;
    private AlertDialog stampDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        // Missing extras leave both the id and the name null instead of throwing.
        otherId = extras == null ? null : extras.getString("user");
        otherName = extras == null ? null : extras.getString("userName");
        if (otherName == null && FakeTools.FAKE.equals(otherId)) {
            otherName = FakeTools.USERNAME;
        }
        // An unknown name gives an empty title until the profile listener fills it in.
        setTitle(otherName == null ? "" : otherName);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter keeps the newest message first, so the list is laid out from the bottom.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ItemAnimator(this));
        adapter = new MessageRecyclerViewAdapter(this);
        recyclerView.setAdapter(adapter);

        EditText messageEdit = findViewById(R.id.messageEditText);
        Button sendButton = findViewById(R.id.sendButton);
        sendButton.setOnClickListener(view -> {
            // The box is cleared only when sendMessage accepted the text, so refused text stays
            // for editing.
            if (sendMessage(messageEdit.getText().toString().trim())) {
                messageEdit.setText("");
            }
        });

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String base = Preferences.APPBASENAME + "/users/";
        conversationRef = database.getReference(base + Preferences.id + "/conversations/" + otherId);
        ownRowRef = database.getReference(base + Preferences.id + "/messages/" + otherId);
        otherConversationRef = database.getReference(base + otherId + "/conversations/" + Preferences.id);
        otherRowRef = database.getReference(base + otherId + "/messages/" + Preferences.id);

        // The fake user never gets a profile lookup, and a name passed in the extras makes the
        // lookup unnecessary.
        if (isFake()) {
            ResponseGenerator.setUp(getApplicationContext());
        } else if (otherName == null) {
            profileRef = database.getReference(Preferences.APPBASENAME + "/profiles/" + otherId);
            profileListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    Profile profile = dataSnapshot.getValue(Profile.class);
                    // The null check keeps the first name found; later profile changes don't
                    // retitle the screen while the listener stays attached.
                    if (profile != null && otherName == null) {
                        otherName = profile.getName();
                        setTitle(otherName);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };
            profileRef.addValueEventListener(profileListener);
        }

        eventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                Long date = dataSnapshot.child("date").getValue(Long.class);
                // Children without a numeric date are not shown, which also keeps the adapter's
                // date ordering from meeting a null.
                if (date == null) {
                    return;
                }
                adapter.addItem(new Message(dataSnapshot.getKey(),
                        dataSnapshot.child("userFireID").getValue(String.class),
                        dataSnapshot.child("userName").getValue(String.class), true,
                        dataSnapshot.child("message").getValue(String.class), new Date(date)));
                // With the reversed layout, position 0 is the bottom, where the newest message
                // sits.
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                // Only the key is filled in because the adapter finds the item to drop with
                // indexOf on this message.
                adapter.remove(new Message(dataSnapshot.getKey(), null, null, true, null, null));
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        // Only the 50 newest messages by date are kept; when a newer one arrives, the oldest
        // leaves the window and arrives here through onChildRemoved.
        conversationRef.orderByChild("date").limitToLast(50).addChildEventListener(eventListener);

        // While the chat is open, its own conversation row stays marked as read.
        readListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Writing only when the flag is true stops the loop that this listener's own write
                // would otherwise start, since setValue fires onDataChange again with new false.
                if (Boolean.TRUE.equals(dataSnapshot.child("new").getValue(Boolean.class))) {
                    ownRowRef.child("new").setValue(false);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        ownRowRef.addValueEventListener(readListener);
    }

    private boolean isFake() {
        return FakeTools.FAKE.equals(otherId);
    }

    /**
     * Refuses an empty text, and banned words when Preferences.CHECK_MESSAGE is set; otherwise
     * writes the message and both conversation rows, and notifies the other user.
     */
    private boolean sendMessage(String text) {
        // The caller has trimmed the text, so a text of only spaces also ends here.
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Preferences.CHECK_MESSAGE && Restriction.isNotAccepted(text)) {
            Toast.makeText(this, R.string.restrictionError, Toast.LENGTH_SHORT).show();
            return false;
        }

        Map<String, Object> message = messageMap(Preferences.id, Preferences.userName, text);
        // The same map goes into both copies, but each push makes its own key, so the two copies
        // of a message have different ids.
        conversationRef.push().setValue(message);
        // The sender's own row is written with new false, because the sender has already seen the
        // text.
        ownRowRef.setValue(rowMap(otherName, text, false));

        if (isFake()) {
            // A null reply means the generator had nothing to say, and then only the user's
            // message is stored.
            String reply = ResponseGenerator.replyTo(Simplification.simplify(text));
            if (reply != null) {
                // The reply is written only into the own copy, under the fake id, and the own row
                // keeps the user's text, not the reply.
                conversationRef.push().setValue(messageMap(FakeTools.FAKE, FakeTools.USERNAME, reply));
            }
            return true;
        }

        otherConversationRef.push().setValue(message);
        // The other user's row carries the sender's name and new true, which their open chat, if
        // any, resets through its read listener.
        otherRowRef.setValue(rowMap(Preferences.userName, text, true));
        // The other user's notification switch (ProfileEditFragment); a missing node means on.
        FirebaseDatabase.getInstance().getReference(Preferences.APPBASENAME + "/notification/" + otherId + "/accept")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (!Boolean.FALSE.equals(dataSnapshot.getValue(Boolean.class))) {
                            // The notification goes out after a single read of the switch, and
                            // that listener is not kept.
                            Link2App.sendNotification(otherId, Preferences.userName, text, "getNewMessage", "message");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
        return true;
    }

    /**
     * These keys are the ones onChildAdded reads back; the date is the server's timestamp
     * placeholder, replaced by server time when the write is stored.
     */
    private static Map<String, Object> messageMap(String userId, String userName, String text) {
        Map<String, Object> message = new HashMap<>();
        message.put("userFireID", userId);
        message.put("userName", userName);
        message.put("message", text);
        message.put("date", ServerValue.TIMESTAMP);
        return message;
    }

    /**
     * The new flag is the one the read listener clears, and conversationName is the name stored
     * for that row.
     */
    private static Map<String, Object> rowMap(String conversationName, String text, boolean isNew) {
        Map<String, Object> row = new HashMap<>();
        row.put("conversationName", conversationName);
        row.put("message", text);
        row.put("new", isNew);
        row.put("date", ServerValue.TIMESTAMP);
        return row;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menuStamp) {
            showStamps();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The chosen stamp is sent as an ordinary message: Stamps.STAMP followed by the stamp's name,
     * which the adapter turns back into a picture.
     */
    private void showStamps() {
        View view = getLayoutInflater().inflate(R.layout.popup_stamp, null);
        RecyclerView stampRecycler = view.findViewById(R.id.recyclerView);
        stampRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        stampRecycler.setAdapter(new StampRecyclerViewAdapter(this, position -> {
            // stampDialog is already assigned by the time a stamp can be tapped, since the grid is
            // only reachable after show.
            sendMessage(Stamps.STAMP + Stamps.stampsName[position]);
            stampDialog.dismiss();
        }));
        stampDialog = new AlertDialog.Builder(this).setTitle(R.string.stamp).setView(view).create();
        stampDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        // Without these removals the database would keep calling into a finished activity, and the
        // read listener would go on clearing the new flag.
        if (conversationRef != null && eventListener != null)
            conversationRef.removeEventListener(eventListener);
        if (ownRowRef != null && readListener != null)
            ownRowRef.removeEventListener(readListener);
        // profileRef and profileListener exist only when the name had to be looked up, hence the
        // null checks.
        if (profileRef != null && profileListener != null)
            profileRef.removeEventListener(profileListener);
        super.onDestroy();
    }
}
