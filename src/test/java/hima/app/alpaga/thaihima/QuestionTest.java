/*
 * Robolectric tests of the question tab. A question with its responses is stored under
 * wall/questions and listed; short or incomplete questions and banned words are refused with a
 * toast; switching tabs does not pile up database listeners. setUp starts the app as a returning
 * user and opens the question tab. ask fills the form as a user would, adding response fields as
 * needed.
 */
package hima.app.alpaga.thaihima;

import static hima.app.alpaga.thaihima.AppTestSupport.children;
import static hima.app.alpaga.thaihima.AppTestSupport.idle;
import static hima.app.alpaga.thaihima.AppTestSupport.listeners;
import static hima.app.alpaga.thaihima.AppTestSupport.rows;
import static hima.app.alpaga.thaihima.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;

import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.returningUser();
        activity = startApp();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_question);
        idle();
    }

    /** Types the question and one response a field, adding fields as needed, and sends. */
    private void ask(String question, String... responses) {
        ((EditText) activity.findViewById(R.id.questionTextEdit)).setText(question);
        LinearLayout fields = activity.findViewById(R.id.responseLayout);
        // The form starts with one field (the first test sees 2 after one add), so for n responses
        // the add button is clicked n−1 times, each just before the field it creates is filled.
        for (int i = 0; i < responses.length; i++) {
            if (i >= fields.getChildCount()) {
                activity.findViewById(R.id.addResponseButton).performClick();
            }
            ((EditText) fields.getChildAt(i)).setText(responses[i]);
        }
        activity.findViewById(R.id.wallSendButton).performClick();
        idle();
    }

    /**
     * The listed row reads name, a second line, the question, then each response; the second line
     * is copied from the row itself, so only the other lines are checked.
     */
    @Test
    public void questionWithTwoResponsesIsPushedAndListedWithThem() {
        LinearLayout fields = activity.findViewById(R.id.responseLayout);
        activity.findViewById(R.id.addResponseButton).performClick();
        assertEquals(2, fields.getChildCount());

        ask("好きな食べ物は", "カオマンガイ", "トムヤムクン");

        List<DataSnapshot> questions = children("wall/questions");
        assertEquals(1, questions.size());
        assertEquals("好きな食べ物は", questions.get(0).child("question").getValue(String.class));
        // responses is stored as an ordered list and read back with a GenericTypeIndicator.
        assertEquals(Arrays.asList("カオマンガイ", "トムヤムクン"), questions.get(0).child("responses").getValue(
                new com.google.firebase.database.GenericTypeIndicator<List<String>>() {
                }));
        List<String> rows = rows(activity.findViewById(R.id.recyclerView));
        assertEquals("タロウ\n" + rows.get(0).split("\n")[1] + "\n好きな食べ物は\nカオマンガイ\nトムヤムクン\n", rows.get(0));
    }

    @Test
    public void refusesShortQuestionOrNoResponseAndShowsHelp() {
        // A one-character question and an empty response each give the error toast; the reset
        // between them makes the second assertion see only its own toast.
        ask("え", "はい");
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ask("質問です", "");
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(children("wall/questions").isEmpty());

        // menuHelp shows an AlertDialog whose message is question_explanation.
        shadowOf(activity).clickMenuItem(R.id.menuHelp);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.question_explanation), shadowOf(help).getMessage().toString());
    }

    /**
     * Visiting profile, wall, question and profile again must leave exactly one listener on each
     * of wall/messages, wall/questions and notification/<id>.
     */
    @Test
    public void tabsShownAgainKeepOneListenerEach() throws Exception {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        int[] tabs = {R.id.navigation_profile, R.id.navigation_wall, R.id.navigation_question, R.id.navigation_profile};
        for (int tab : tabs) {
            navigation.setSelectedItemId(tab);
            idle();
        }
        assertEquals(1, listeners("wall/messages"));
        assertEquals(1, listeners("wall/questions"));
        assertEquals(1, listeners("notification/" + Preferences.id));
    }

    /**
     * After a refused response, the corrected form sends at once, and the database and the list
     * each hold one question, so the refused try added nothing.
     */
    @Test
    public void questionRefusedForAResponseCanBeCorrectedAndSentAtOnce() {
        ask("週末は何する", "バカ");
        assertEquals(activity.getString(R.string.restrictionError), ShadowToast.getTextOfLatestToast());
        assertTrue(children("wall/questions").isEmpty());

        ask("週末は何する", "旅行");
        assertEquals(1, children("wall/questions").size());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
