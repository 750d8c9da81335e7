/*
 * Shows a three-column grid of the users who most recently posted in one wall category, and
 * records the current user's own entry there. onCreate reads the category from the intent and
 * builds the path APPBASENAME/wall/subjects/<category>. It then attaches a child listener to a
 * query for the 30 newest entries by date, and only after that pushes the user's entry. The
 * listener turns each snapshot into a Message and adds it to the adapter or removes it. onDestroy
 * detaches the listener.
 */
package hima.app.alpaga.messaging;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import hima.app.alpaga.messaging.data.Message;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.tool.ProfileRecyclerViewAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Grid contents; only the listener callbacks change it after onCreate.
     */
    private ProfileRecyclerViewAdapter adapter;
    private ChildEventListener eventListener;
    private DatabaseReference wallRef;
    /**
     * Category name read from the intent; it is used both in the database path and in every
     * Message built here.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        RecyclerView categoryRecycler = findViewById(R.id.recyclerView);
        categoryRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ProfileRecyclerViewAdapter(this);
        categoryRecycler.setAdapter(adapter);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setNestedScrollingEnabled(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When extras exist but have no "category" key, the category falls back to "hima".
            type = extras.getString("category", "hima");
        }

        wallRef = FirebaseDatabase.getInstance().getReference(Preferences.APPBASENAME + "/wall/subjects/" + type);
        // Each callback builds a Message from the same three children (userFireID, userName,
        // date), using the child key as its id.
        eventListener = new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Log.i("Database", "getValue:" + dataSnapshot);
                try {
                    String subID = dataSnapshot.getKey();
                    String fireID = dataSnapshot.child("userFireID").getValue(String.class);
                    String userName = dataSnapshot.child("userName").getValue(String.class);
                    Long timestamp = dataSnapshot.child("date").getValue(Long.class);
                    // An entry without a date is skipped. The stored value is epoch milliseconds,
                    // which Date takes as-is.
                    if (timestamp == null) {
                        return;
                    }
                    Date date = new Date(timestamp);
                    // Entries from users in either the blocked or the signaled list are never
                    // added to the grid.
                    if (!Preferences.blockedUsers.contains(fireID) && !Preferences.signaledUsers.contains(fireID)) {
                        Log.i("Database", "Adding message:" + subID + " " + fireID + " " + userName + " " + date);
                        adapter.addItemSimple(new Message(subID, fireID, userName, true, type, date));
                    }
                } catch (Exception | Error e) {
                    Log.e("Database", "Error in onChildAdded", e);
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {
            }

            // On a limitToLast query this also fires when an entry is pushed out of the 30-item
            // window, not only when it is deleted.
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                try {
                    String subID = dataSnapshot.getKey();
                    String fireID = dataSnapshot.child("userFireID").getValue(String.class);
                    String userName = dataSnapshot.child("userName").getValue(String.class);
                    if (!dataSnapshot.hasChild("date")) {
                        return;
                    }
                    Long timestamp = dataSnapshot.child("date").getValue(Long.class);
                    if (timestamp == null) {
                        return;
                    }
                    Date date = new Date(timestamp);
                    Message userMessage = new Message(subID, fireID, userName, true, type, date);
                    adapter.remove(userMessage);
                } catch (Exception | Error e) {
                    Log.e("Database", "Error in onChildRemoved", e);
                }
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        // Ordering by date with limitToLast(30) delivers the 30 entries with the largest
        // timestamps. Registering before the push below means the user's own new entry also
        // arrives through onChildAdded.
        wallRef.orderByChild("date").limitToLast(30).addChildEventListener(eventListener);

        Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("userFireID", Preferences.id);
        messageMap.put("userName", Preferences.userName);
        messageMap.put("date", ServerValue.TIMESTAMP);
        // push() generates a new child key, so each visit adds an entry. ServerValue.TIMESTAMP is
        // replaced by the server clock in milliseconds.
        wallRef.push().setValue(messageMap);

    }

    @Override
    public void onDestroy() {
        // Both fields are assigned in onCreate. The null check covers an onCreate that stopped
        // before reaching them.
        if (wallRef != null && eventListener != null)
            wallRef.removeEventListener(eventListener);
        super.onDestroy();
    }

}
