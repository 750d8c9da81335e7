/*
 * Shows the shared wall chat: the 35 newest entries under the wall messages node stream into a
 * RecyclerView adapter, and text or recorded voice messages are pushed back to the same node.
 * onCreateView builds the screen, attaches a Firebase child listener and may schedule one
 * FakeTools message, while onDestroy detaches that listener. Text goes straight through
 * sendMessage. A voice message goes through soundPost, whose dialog records to a local file,
 * uploads it to Firebase Storage and then calls sendMessage with the storage path. The recorder,
 * the recording flag and audioURL are fields shared by the dialog's handlers.
 */
package hima.app.alpaga.messaging.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import hima.app.alpaga.messaging.CategoryActivity;
import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Message;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.fake.FakeTools;
import hima.app.alpaga.messaging.tool.Buffer;
import hima.app.alpaga.messaging.tool.MessageRecyclerViewAdapter;
import hima.app.alpaga.messaging.tool.Restriction;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that lists wall messages in one column, or in a two-column grid on large screens, and
 * hosts the category buttons and the voice-post menu entry.
 */
public class WallFragment extends Fragment{

    /**
     * One Timer shared by every instance, so all delayed FakeTools messages run on a single
     * background thread.
     */
    private static final Timer timer = new Timer();
    private static final Random rand = new Random();
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to 1, which gives a linear list unless an argument or a large screen changes it.
     */
    private int mColumnCount = 1;

    private MessageRecyclerViewAdapter adapter;

    /**
     * Kept as a field so the same listener object can later be removed from wallRef.
     */
    private ChildEventListener eventListener;
    private SwipeRefreshLayout mSwipe;
    private EditText messageEdit;
    private DatabaseReference wallRef;
    /**
     * Recording state for the voice dialog, read by both the cancel handler and the record button
     * to decide whether stop() must be called first.
     */
    private boolean recording = false;
    private MediaRecorder mRecorder = null;
    /**
     * Storage path of the last uploaded recording; it stays null until a recording is stopped, and
     * both Listen and Send check it.
     */
    private String audioURL = null;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public WallFragment() {
    }

    @SuppressWarnings("unused")
    public static WallFragment newInstance(int columnCount) {
        WallFragment fragment = new WallFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mColumnCount keeps its default of 1.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title view belongs to the host activity, so it is looked up there and left alone
        // when that activity has no such view.
        TextView titleView = getActivity().findViewById(R.id.textViewTitle);
        if (titleView != null)
            titleView.setText(R.string.app_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wall_list, container, false);
        // Needed so that onCreateOptionsMenu adds the wall menu and the sound entry reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        Button sendButton = view.findViewById(R.id.wallSendButton);
        messageEdit = view.findViewById(R.id.wallTextEdit);
        mSwipe = view.findViewById(R.id.swipe);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // Applies process-wide to every later ad request, not only to this fragment.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList("TEST_EMULATOR", "A0F6695A67321072CB166207E0B77A55"))
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        Button himaButton = view.findViewById(R.id.buttonHima);
        Button loveButton = view.findViewById(R.id.buttonLove);
        Button soudanButton = view.findViewById(R.id.buttonSoudan);
        Button studyButton = view.findViewById(R.id.buttonStudy);

        // Each of the four category buttons opens CategoryActivity with a different "category"
        // extra; the null check covers a click that arrives after the fragment has been detached.
        himaButton.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            intent.putExtra("category", "hima");
            Activity activity = getActivity();
            if (activity != null)
                activity.startActivity(intent);
        });
        loveButton.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            intent.putExtra("category", "love");
            Activity activity = getActivity();
            if (activity != null)
                activity.startActivity(intent);
        });
        soudanButton.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            intent.putExtra("category", "soudan");
            Activity activity = getActivity();
            if (activity != null)
                activity.startActivity(intent);
        });
        studyButton.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            intent.putExtra("category", "study");
            Activity activity = getActivity();
            if (activity != null)
                activity.startActivity(intent);
        });

        // A view made again (back from another tab) drops the listener of the view before.
        if (wallRef != null && eventListener != null)
            wallRef.removeEventListener(eventListener);
        // The node path is built from Preferences.APPBASENAME, so reads and writes go to the same
        // per-app wall.
        wallRef = FirebaseDatabase.getInstance().getReference(Preferences.APPBASENAME + "/wall/messages");
        sendButton.setOnClickListener(view1 -> {
            String res = messageEdit.getText().toString().trim();
            // A refused text stays in the field.
            if (sendMessage(res, null))
                messageEdit.setText("");
        });

        // A large or extra-large screen forces two columns and overrides any argument; for
        // example, an argument of 1 on a tablet still produces a 2-column grid.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            mColumnCount = 2;
        }
        else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mColumnCount = 2;
        }

        // Set the adapter
        if (mColumnCount <= 1) {
            // A LinearLayoutManager is used for 1 column or fewer, so an argument of 0 or a
            // negative value still gives a list.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        }
        // A new adapter is made on each view creation, so it starts empty and is filled again by
        // the listener's initial onChildAdded calls.
        recyclerView.setAdapter(adapter = new MessageRecyclerViewAdapter(getActivity()));
        recyclerView.setHasFixedSize(true);

        // Converts database children into Message objects for the adapter; the same field names
        // are written by sendMessage.
        eventListener = new ChildEventListener() {

            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {
                Log.i("Database", "getValue:" + snapshot);
                String id = snapshot.getKey();
                String userId = snapshot.child("userFireID").getValue(String.class);
                String userName = snapshot.child("userName").getValue(String.class);
                String message = snapshot.child("message").getValue(String.class);

                // Entries without a usable date are skipped, because ordering and the Message
                // constructor both depend on it.
                if (!snapshot.hasChild("date"))
                    return;
                Long longDate = snapshot.child("date").getValue(Long.class);
                if (longDate==null)
                    return;
                Date date = new Date(longDate);
                // The premium flag is only written when true, so a missing value is read as false.
                Boolean premium = snapshot.child("premium").getValue(Boolean.class);
                if (premium ==null)
                    premium = false;

                // Messages from users listed as blocked or signaled are never added, though they
                // still take up one of the 35 query slots.
                if(!Preferences.blockedUsers.contains(userId) && !Preferences.signaledUsers.contains(userId)) {
                    // The sound form of Message is used only when both "type" and "sound" exist,
                    // so text entries, which have "type" but no "sound", use the shorter
                    // constructor.
                    if (snapshot.hasChild("type") && snapshot.hasChild("sound")) {
                        String type = snapshot.child("type").getValue(String.class);
                        String sound = snapshot.child("sound").getValue(String.class);
                        Message messageObject = new Message(id, userId, userName, true, message, date, type, sound, premium);
                        adapter.addItem(messageObject);
                    } else {
                        Message messageObject = new Message(id, userId, userName, true, message, date, premium);
                        adapter.addItem(messageObject);
                    }
                }
            }

            // Edits to an existing entry are not reflected in the list.
            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            // With limitToLast, this also fires when an entry drops out of the 35-entry window
            // because a newer one arrived. A Message with the same key and fields is built so that
            // the adapter can find and remove its copy.
            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                Log.d("Database", "getValue:" + snapshot);
                String id = snapshot.getKey();
                String userId = snapshot.child("userFireID").getValue(String.class);
                String userName = snapshot.child("userName").getValue(String.class);
                String message = snapshot.child("message").getValue(String.class);
                if (!snapshot.hasChild("date"))
                    return;
                Long longDate = snapshot.child("date").getValue(Long.class);
                if (longDate==null)
                    return;
                Date date = new Date(longDate);
                Boolean premium = snapshot.child("premium").getValue(Boolean.class);
                if (premium ==null)
                    premium = false;

                Message messageObject = new Message(id, userId, userName, true, message, date, premium);
                adapter.remove(messageObject);
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        // Sorting by the server-set "date" and keeping the last 35 delivers the newest entries
        // first, then every later push.
        wallRef.orderByChild("date").limitToLast(35).addChildEventListener(eventListener);
        // A pull only redraws what the adapter already holds, because the data arrives through the
        // live listener; the spinner is then stopped at once.
        mSwipe.setOnRefreshListener(() -> {
            adapter.notifyDataSetChanged();
            mSwipe.setRefreshing(false);
        });

        // Runs right after the listener is attached, when the adapter may still be empty because
        // the first database callbacks usually arrive later.
        checkFake();
        return view;
    }

    private void checkFake() {
        // Nothing is scheduled once the user has blocked or signaled the FakeTools.FAKE id.
        if(Preferences.blockedUsers.contains(FakeTools.FAKE)
                || Preferences.signaledUsers.contains(FakeTools.FAKE)) {
            return;
        }

        // Continues only when the draw is 0.6 or more, which is about 40% of calls.
        if(rand.nextDouble() < 0.6){
            return;
        }

        // Skip when the newest message is less than six hours old
        List<Message> list = adapter.getItems();
        // Treats index 0 of the adapter's list as the newest message; for example, with a newest
        // message at 10:00, nothing is scheduled until after 16:00.
        if(!list.isEmpty()) {
            Message lastMessage = list.get(0);
            if (lastMessage.getDate().getTime() + 21600000L > new Date().getTime())
                return;
        }

        // The task runs on the Timer thread, so it rechecks that the fragment still has an
        // activity and moves the adapter change to the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if(activity == null)
                    return;
                activity.runOnUiThread(() -> adapter.addItem(FakeTools.getFakeMessage()));
            }
        };
        // Delay of 2000 ms, which gives the database listener time to deliver the existing
        // messages first.
        timer.schedule(task, 2000);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.wall_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        Log.i(this.getClass().getSimpleName(), "onOptionsItemSelected");
        // Returning true marks the sound entry as handled; other items go to the default handling.
        if (menuItem.getItemId() == R.id.menuSound) {
            soundPost();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void soundPost() {
        Log.i(this.getClass().getSimpleName(), "soundPost");
        Activity activity = getActivity();
        if(activity==null) {
            Log.e(this.getClass().getSimpleName(), "activity null");
            return;
        }

        // Without the permission and with no rationale to show, the permission is requested and
        // the dialog is not opened, so the user must pick the entry again after granting. When a
        // rationale applies, a toast is shown and the method carries on.
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if(! ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                Log.i(this.getClass().getSimpleName(), "request permission");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return;
            } else {
                Toast.makeText(getContext(), R.string.voice, Toast.LENGTH_LONG).show();
            }
        }

        // A device without a microphone gets an error toast and no dialog.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            return;
        }

        Log.i(this.getClass().getSimpleName(), "record");
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_soud_post, null);
        alertBuilder.setView(dialogView);

        TextView textViewTitle = dialogView.findViewById(R.id.textViewTitle);
        TextView textViewInfo = dialogView.findViewById(R.id.textViewInfo);
        EditText messageEditText = dialogView.findViewById(R.id.messageEditText);
        Button recordButton = dialogView.findViewById(R.id.recordButton);
        Button listenButton = dialogView.findViewById(R.id.buttonListen);
        Button sendButton = dialogView.findViewById(R.id.sendButton);

        // The dialog is created before the handlers so that Send can dismiss it.
        final AlertDialog dialog = alertBuilder.create();

        // Cancelling stops an active recording and releases the recorder; stop() can throw, so
        // release still runs after the catch.
        dialog.setOnCancelListener(dialog1 -> {
            Log.e(this.getClass().getSimpleName(), "onCancel");
            if(mRecorder !=null) {
                try {
                    if (recording)
                        mRecorder.stop();
                } catch (RuntimeException e) {
                    Log.e(this.getClass().getSimpleName(), "stop", e);
                }
                mRecorder.release();
            }
            recording = false;
        });

        // Resets the shared state so that a path from an earlier dialog cannot be sent from this
        // one.
        recording = false;
        audioURL = null;
        final File recordFile = new File(activity.getFilesDir(), "tmp"+ServerValue.TIMESTAMP+".mpg4");

        recordButton.setOnClickListener( view -> {
            if(!recording) {
                if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                    Log.e(this.getClass().getSimpleName(), "error");
                    return;
                }

                try {
                    // A new MediaRecorder is made for each recording and configured in the order
                    // setAudioSource, setOutputFormat, setOutputFile, setAudioEncoder, then
                    // prepare, which MediaRecorder requires.
                    mRecorder = new MediaRecorder();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mRecorder.setOutputFile(recordFile.getPath());
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    // Caps a recording at 60000 ms, that is one minute.
                    mRecorder.setMaxDuration(60000);
                    mRecorder.prepare();

                    // recording is set before start(), so the catch below must reset it when
                    // start() throws.
                    recording = true;
                    audioURL = null;
                    mRecorder.start();
                    textViewTitle.setText(R.string.voice_recording);
                    recordButton.setText(R.string.voice_stop);
                } catch (IOException | RuntimeException e) {
                    // On a failed setup or start, the recorder is released and the dialog stays in
                    // its idle state.
                    mRecorder.release();
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                    recording = false;
                    Log.e(this.getClass().getSimpleName(), "error", e);
                }
            } else {
                // Stopping also starts the upload right away. audioURL is set before the upload
                // finishes, so Send can post the path even if the upload later fails. A stop right
                // after the start throws, as nothing was recorded: then there is nothing to send.
                try {
                    mRecorder.stop();
                } catch (RuntimeException e) {
                    mRecorder.release();
                    recording = false;
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                    Log.e(this.getClass().getSimpleName(), "error", e);
                    return;
                }
                // Only after a successful stop does the Listen button appear and the upload begin.
                mRecorder.release();
                listenButton.setVisibility(View.VISIBLE);
                recording = false;

                FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                StorageReference storageReference = firebaseStorage.getReference();
                // The storage path combines the user id and the current time in milliseconds, so
                // each recording gets its own object.
                audioURL = Buffer.getSoundUrl(Preferences.id, String.valueOf(System.currentTimeMillis()));
                UploadTask uploadTask = storageReference.child(audioURL).putFile(Uri.fromFile(recordFile));
                textViewInfo.setText(R.string.voice_recorded);
                uploadTask.addOnFailureListener(e -> {
                    if(getContext()!=null)
                        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                }).addOnSuccessListener(taskSnapshot -> {
                    if (getContext() != null)
                        Toast.makeText(getContext(), R.string.send_voice, Toast.LENGTH_LONG).show();
                });
            }
        });

        listenButton.setOnClickListener( view -> {
            if(audioURL!=null && !audioURL.isEmpty()) {
                // Plays the local file rather than the upload, so listening works even while the
                // upload is still running; the player releases itself when playback ends.
                MediaPlayer player = MediaPlayer.create(getActivity(), Uri.fromFile(recordFile));
                if (player != null) {
                    player.setVolume(1f, 1f);
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                }
            }
        });

        sendButton.setOnClickListener( view -> {
            String message = messageEditText.getText().toString();

            // Without a recorded sound, or with a refused text, the message is not sent, and the
            // dialog stays open.
            if(audioURL!=null && !audioURL.isEmpty()) {
                if (sendMessage(message, audioURL))
                    dialog.dismiss();
            } else {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            }
        });

        dialog.show();
    }

    /**
     * Validates and pushes one wall entry and returns true only when it was pushed, which both
     * callers use to decide whether to clear the field or close the dialog.
     */
    private boolean sendMessage(String message, String soundUrl) {
        // Anything shorter than two characters is refused; for example, "a" fails while "ok"
        // passes.
        if (message == null || message.length()<2){
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            return false;
        }

        if(Restriction.isNotAcceptedStrict(message)) {
            Toast.makeText(getContext(), R.string.restrictionError, Toast.LENGTH_SHORT).show();
            return false;
        }

        // A true result from Restriction.checkDate() refuses the post, and because this check
        // comes before Preferences.saveDate, refused messages never record a send date.
        if(Restriction.checkDate()){
            Toast.makeText(getContext(), R.string.dateError, Toast.LENGTH_SHORT).show();
            return false;
        }
        Preferences.saveDate(getActivity());

        // Build the message and push it to the wall
        Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("userFireID", Preferences.id);
        messageMap.put("userName", Preferences.userName);
        messageMap.put("userPlace", Preferences.userPlace);
        messageMap.put("userAge", Preferences.userAge);
        messageMap.put("sex", Preferences.userSex);
        messageMap.put("message", message);
        // The "premium" key is only written for premium users, matching the listener's false
        // default.
        if (Preferences.isPremium)
            messageMap.put("premium", true);
        // Sound entries get both "type" and "sound", which is the pair onChildAdded checks for.
        if (soundUrl!=null) {
            messageMap.put("type", "sound");
            messageMap.put("sound", soundUrl);
        } else {
            messageMap.put("type", "text");
        }
        messageMap.put("lang", Locale.getDefault().getLanguage());
        // The server replaces this placeholder with its own millisecond time, which the listener
        // reads as a Long and the query sorts on.
        messageMap.put("date", ServerValue.TIMESTAMP);

        // push() creates a new child key, and the listener then delivers the entry back to this
        // screen through onChildAdded.
        wallRef.push().setValue(messageMap);
        return true;
    }

    @Override
    public void onDestroy() {
        // Detaches the listener so that database callbacks stop reaching this fragment's adapter.
        if(wallRef !=null && eventListener!=null)
            wallRef.removeEventListener(eventListener);
        super.onDestroy();
    }
}
