/*
 * Lists the newest questions posted to a shared wall and lets the user post a question with
 * several answer choices. Firebase Realtime Database child events under APPBASENAME/wall/questions
 * feed a MessageRecyclerViewAdapter: added children become Question items unless their author is
 * blocked or reported, and removed children are taken out. Posting reads the question field and
 * every answer field, validates them in sendMessage, pushes a new child and then resets the form.
 * The listener is replaced whenever the view is rebuilt and is detached in onDestroy.
 */
package hima.app.alpaga.messaging.fragment;

import android.app.AlertDialog;
import android.content.res.Configuration;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ServerValue;

import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.data.Question;
import hima.app.alpaga.messaging.tool.MessageRecyclerViewAdapter;
import hima.app.alpaga.messaging.tool.Restriction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A fragment representing a list of Items with Question
 */
public class QuestionFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Answer fields in the order they were added; it starts with the field from the layout and
     * gains one on each add-answer click.
     */
    private final List<EditText> textEditList = new ArrayList<>();
    /**
     * One column gives a vertical list; more give a grid. The screen-size check in onCreateView
     * can override the value from the arguments.
     */
    private int mColumnCount = 1;
    private EditText questionEdit;
    private ImageButton addResponsesButton;
    private LinearLayout responsesLayout;
    private SwipeRefreshLayout mSwipe;
    private DatabaseReference wallQuestionRef;
    private ChildEventListener eventListener;
    private MessageRecyclerViewAdapter adapter;

    public QuestionFragment() {
    }

    /**
     * Stores the column count in the arguments so onCreate can read it back after the fragment is
     * recreated.
     */
    @SuppressWarnings("unused")
    public static QuestionFragment newInstance(int columnCount) {
        QuestionFragment fragment = new QuestionFragment();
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

    @Override
    public void onResume() {
        super.onResume();
        // Shares the activity's title view with other fragments, so the title is set again on each
        // resume.
        TextView textView = getActivity().findViewById(R.id.textViewTitle);
        if (textView != null)
            textView.setText(R.string.title_question);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_list, container, false);

        this.setHasOptionsMenu(true); // Menu

        final Button button;

        button = view.findViewById(R.id.wallSendButton);
        addResponsesButton = view.findViewById(R.id.addResponseButton);
        responsesLayout = view.findViewById(R.id.responseLayout);
        questionEdit = view.findViewById(R.id.questionTextEdit);

        textEditList.add(view.findViewById(R.id.responseTextEdit));

        mSwipe = view.findViewById(R.id.swipe);

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // A view made again (back from another tab) drops the listener of the view before.
        if (wallQuestionRef != null && eventListener != null)
            wallQuestionRef.removeEventListener(eventListener);

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        wallQuestionRef = database.getReference(Preferences.APPBASENAME
                + "/wall/questions");

        // A refused question keeps what was typed. Once sent, every listed field is detached from
        // responsesLayout, so responses can only be typed into fields added afterwards. Fields
        // already detached are still read again on later sends.
        button.setOnClickListener(view12 -> {
            // Trimming first means a question of spaces around one letter, such as " a ", has
            // length 1 and is refused by sendMessage.
            final String question = questionEdit.getText().toString().trim();

            final List<String> responses = new ArrayList<>();
            // Blank answers are skipped, so answers typed as "Yes", "", "No" are stored as a
            // two-item list.
            for (final EditText t : textEditList) {
                final String response = t.getText().toString().trim();

                if (response.isEmpty())
                    continue;

                responses.add(response);
            }

            // On refusal, sendMessage has already shown the reason, and the form keeps what was
            // typed.
            if (!sendMessage(question, responses))
                return;

            questionEdit.setText("");
            for (final EditText t : textEditList) {
                // Remove EditText from layout
                responsesLayout.removeView(t);
                t.setText("");
            }

            // Add a fresh empty response field
            addResponsesButton.callOnClick();
        });

        // Builds a single-line answer field in code, appends it to the layout and registers it so
        // the send button reads it.
        addResponsesButton.setOnClickListener(view1 -> {
            final EditText editText = new EditText(getActivity());
            editText.setHint(R.string.response_waited);
            editText.setSingleLine();

            // Add EditText to layout
            responsesLayout.addView(editText);
            // Add to list
            textEditList.add(editText);
        });

        // Set the layout manager
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Large and extra-large screens always get two columns, whatever newInstance received;
            // for example newInstance(3) on a large tablet shows two columns.
            mColumnCount = 2;
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mColumnCount = 2;
        }

        if (mColumnCount <= 1)
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        else
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));

        final FragmentActivity activity = getActivity();
        adapter = new MessageRecyclerViewAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that item changes do not resize the list itself.
        recyclerView.setHasFixedSize(true);

        // Only add and remove are handled; edits to an existing question are not shown until the
        // view is rebuilt.
        eventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot,
                                     String previousChildName) {
                Log.i("Database", "getValue:" + dataSnapshot);

                final String key = dataSnapshot.getKey();
                final String userId = dataSnapshot.child("userFireID")
                        .getValue(String.class);
                final String userName = dataSnapshot.child("userName")
                        .getValue(String.class);
                final String text = dataSnapshot.child("question")
                        .getValue(String.class);

                // The filter uses the block and report lists as they are when the child arrives;
                // blocking someone later does not remove questions already shown.
                if (Preferences.blockedUsers.contains(userId)
                        || Preferences.signaledUsers.contains(userId))
                    return;

                // A child missing its date makes the Long unboxing throw, and the catch drops that
                // child rather than stopping the listener.
                try {
                    GenericTypeIndicator<List<String>> t = new GenericTypeIndicator<List<String>>() {
                    };
                    List<String> responses = dataSnapshot.child("responses").getValue(t);
                    final Date date = new Date(dataSnapshot.child("date")
                            .getValue(Long.class));

                    Question question = new Question(key, userId, userName, text, responses, date);

                    adapter.addItem(question);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot,
                                       String previousChildName) {
            }

            // Rebuilds a Question from the removed snapshot and hands it to the adapter, which
            // decides which row it matches.
            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                Log.d("Database", "getValue:" + dataSnapshot);

                final String key = dataSnapshot.getKey();
                final String userId = dataSnapshot.child("userFireID")
                        .getValue(String.class);
                final String userName = dataSnapshot.child("userName")
                        .getValue(String.class);
                final String text = dataSnapshot.child("question")
                        .getValue(String.class);

                try {

                    GenericTypeIndicator<List<String>> t = new GenericTypeIndicator<List<String>>() {
                    };
                    List<String> responses = dataSnapshot.child("responses").getValue(t);
                    final Date date = new Date(dataSnapshot.child("date")
                            .getValue(Long.class));

                    Question question = new Question(key, userId, userName, text, responses, date);

                    adapter.remove(question);
                } catch (Exception e) {
                }
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot,
                                     String previousChildName) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };

        // Sorts by the server timestamp and keeps only the 35 most recent questions; when a newer
        // one arrives, the oldest leaves the window and arrives as a removal.
        wallQuestionRef.orderByChild("date")
                .limitToLast(35)
                .addChildEventListener(eventListener);

        // Refresh only redraws rows already held by the adapter; it issues no new database query.
        mSwipe.setOnRefreshListener(() -> {

            adapter.notifyDataSetChanged();

            mSwipe.setRefreshing(false);
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.question_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuHelp) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.question);
            builder.setMessage(R.string.question_explanation);

            builder.create()
                    .show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean sendMessage(final String question, final List<String> responses) {
        // Checked in order: too short or no answers, then the question text, then each answer,
        // then the posting interval. Each refusal shows its own toast and returns false.
        if (question == null || question.length() < 2 || responses == null || responses.isEmpty()) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();

            return false;
        } else if (Restriction.isNotAcceptedStrict(question)) {
            Toast.makeText(getContext(), R.string.restrictionError, Toast.LENGTH_SHORT).show();

            return false;
        }

        boolean emptyRes = true;
        for (final String response : responses) {
            if (!response.isEmpty())
                emptyRes = false;

            // A single rejected answer refuses the whole question.
            if (Restriction.isNotAcceptedStrict(response)) {
                Toast.makeText(getContext(), R.string.restrictionError, Toast.LENGTH_SHORT).show();

                return false;
            }
        }

        if (emptyRes) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();

            return false;
        }

        // The rate limit comes last, so a question refused for its content records no send time.
        if (Restriction.checkDate()) {
            Toast.makeText(getContext(), R.string.dateError, Toast.LENGTH_SHORT).show();

            return false;
        }
        // The send time is saved before the write, so the next interval check counts from this
        // moment.
        Preferences.saveDate(getActivity());

        final Map<String, Object> message = new HashMap<>();

        message.put("userFireID", Preferences.id);
        message.put("userName", Preferences.userName);
        message.put("userPlace", Preferences.userPlace);
        message.put("userAge", Preferences.userAge);
        message.put("sex", Preferences.userSex);
        message.put("question", question);
        message.put("responses", responses);
        message.put("lang", Locale.getDefault()
                .getLanguage());
        // The server fills in its own time when it stores the node, and that time is what
        // orderByChild("date") sorts on.
        message.put("date", ServerValue.TIMESTAMP);

        // push() creates a new child with a generated key, so questions never overwrite each
        // other.
        wallQuestionRef.push().setValue(message);

        return true;
    }

    @Override
    public void onDestroy() {
        // Covers the listener of the last created view; earlier ones were removed when
        // onCreateView ran again.
        if (wallQuestionRef != null && eventListener != null)
            wallQuestionRef.removeEventListener(eventListener);

        super.onDestroy();
    }
}
