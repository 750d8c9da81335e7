/*
 * Robolectric tests drive the conversations tab of a started MainActivity and MessageActivity.
 * They write rows straight into the database paths the app reads, then read back what the app
 * wrote. setUp makes a returning user, starts the app and swaps Link2App.notification for a lambda
 * that records each push as one pipe-joined string in notified. That lets the tests count pushes
 * without a server. The helpers openChat and send open a chat and type then tap send, and each
 * calls idle() before returning so the assertions after them see the resulting writes and rows.
 */
package hima.app.alpaga.thaihima;

import static hima.app.alpaga.thaihima.AppTestSupport.children;
import static hima.app.alpaga.thaihima.AppTestSupport.idle;
import static hima.app.alpaga.thaihima.AppTestSupport.post;
import static hima.app.alpaga.thaihima.AppTestSupport.read;
import static hima.app.alpaga.thaihima.AppTestSupport.ref;
import static hima.app.alpaga.thaihima.AppTestSupport.rows;
import static hima.app.alpaga.thaihima.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;

import hima.app.alpaga.messaging.MessageActivity;
import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.data.Profile;
import hima.app.alpaga.messaging.fake.FakeTools;
import hima.app.alpaga.messaging.link2app.Link2App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Conversations (the messages tab) and the chat with one user. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The activity started in setUp; the conversations list, the navigation bar and the intents it
     * starts are all checked through it.
     */
    private MainActivity main;
    /**
     * One entry per push requested through Link2App.notification, shaped
     * token|title|body|titleKey|bodyKey, for example u2|タロウ|こんにちは|getNewMessage|message; JUnit
     * gives each test a fresh instance and so an empty list.
     */
    private final List<String> notified = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.returningUser();
        main = startApp();
        // The field is static, so the recorder is installed again before every test; tests that
        // expect no push just check that notified stays empty.
        Link2App.notification = (token, title, body, titleKey, bodyKey) -> notified.add(token + "|" + title + "|" + body + "|" + titleKey + "|" + bodyKey);
    }

    /**
     * Builds MessageActivity through its full setup with the peer id as the user extra; userName
     * is added only when non-null, so a test can check that the title then comes from the stored
     * profile or from FakeTools.
     */
    private MessageActivity openChat(String user, String userName) {
        Intent intent = new Intent(main, MessageActivity.class).putExtra("user", user);
        if (userName != null) {
            intent.putExtra("userName", userName);
        }
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    /**
     * Goes through the real field and send button so the activity's own checks run; for example "
     * " ends in the error toast in emptyOrBannedMessageIsNotWritten.
     */
    private void send(MessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.messageEditText)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        idle();
    }

    /**
     * A conversation row as the messages tab reads it: a post with null sender id and name and
     * type message, plus conversationName and the new flag that the list shows as the unread mark.
     */
    private static Map<String, Object> row(String name, String text, boolean isNew, long date) {
        Map<String, Object> row = post(null, null, "message", text, date);
        row.put("conversationName", name);
        row.put("new", isNew);
        return row;
    }

    /**
     * Two rows, the newer one unread, must list after a placeholder hint row in newest-first
     * order, with the unread mark only on the new one.
     */
    @Test
    public void conversationsListPlaceholderFirstThenNewestWithUnreadMark() {
        ref("users/" + Preferences.id + "/messages/u2").setValue(row("ハナコ", "やあ", true, 2000L));
        ref("users/" + Preferences.id + "/messages/u3").setValue(row("サブロウ", "またね", false, 1000L));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messages);
        idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        List<String> rows = rows(list);
        // Row 0 is the hint text alone, so every real conversation sits one index later than its
        // rank.
        assertEquals(main.getString(R.string.hint) + "\n", rows.get(0));
        assertTrue(rows.get(1).startsWith("ハナコ\n" + main.getString(R.string.midoku) + "\n"));
        assertTrue(rows.get(2).startsWith("サブロウ\n") && !rows.get(2).contains(main.getString(R.string.midoku)));

        // Making u3 newer and unread while deleting u2 checks that the list follows both a change
        // and a removal: two rows means the hint plus u3.
        ref("users/" + Preferences.id + "/messages/u3").setValue(row("サブロウ", "新しい話", true, 3000L));
        ref("users/" + Preferences.id + "/messages/u2").setValue(null);
        idle();
        rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).contains("新しい話"));

        // Index 1 is the first real row; the started intent must carry u3, the key of the row's
        // database path.
        list.getChildAt(1).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u3", chat.getStringExtra("user"));
    }

    /**
     * Sending to u2 must write both conversation copies and both conversation rows, each side's
     * row named after the other, plus one push; an answer written under the own path then shows
     * above the sent message and marks the own row read.
     */
    @Test
    public void twoUsersChatShowsBothSidesAndUpdatesBothRows() {
        ref("profiles/u2").setValue(new Profile("u2", "ハナコ", "", "1", "22", "", "", 0));
        MessageActivity chat = openChat("u2", null);
        assertEquals("ハナコ", chat.getTitle().toString());
        send(chat, "こんにちは");

        String own = "users/" + Preferences.id;
        // The own copy under conversations/u2 and the peer's copy under u2/conversations/<own id>
        // both hold the sent entry, with the test user's name タロウ as userName.
        assertEquals("こんにちは", children(own + "/conversations/u2").get(0).child("message").getValue(String.class));
        assertEquals("タロウ", children("users/u2/conversations/" + Preferences.id).get(0).child("userName").getValue(String.class));
        DataSnapshot theirRow = read("users/u2/messages/" + Preferences.id);
        assertEquals("タロウ", theirRow.child("conversationName").getValue(String.class));
        // The peer's row is flagged new so their list shows it unread, while the own row carries
        // the peer's name ハナコ taken from the profile written above.
        assertEquals(Boolean.TRUE, theirRow.child("new").getValue(Boolean.class));
        assertEquals("ハナコ", read(own + "/messages/u2/conversationName").getValue(String.class));
        // Exactly one push, with the peer id as token and the getNewMessage and message keys next
        // to the plain title and body.
        assertEquals(Arrays.asList("u2|タロウ|こんにちは|getNewMessage|message"), notified);

        // The other device answers.
        ref(own + "/conversations/u2").push().setValue(post("u2", "ハナコ", "message", "元気？", System.currentTimeMillis() + 1));
        ref(own + "/messages/u2").setValue(row("ハナコ", "元気？", true, System.currentTimeMillis() + 1));
        idle();
        List<String> rows = rows(chat.findViewById(R.id.recyclerView));
        assertTrue(rows.get(0).startsWith("ハナコ\n") && rows.get(0).contains("元気？"));
        assertTrue(rows.get(1).startsWith("タロウ\n") && rows.get(1).contains("こんにちは"));
        // The row arrives while the chat is open, and its new flag is turned back to false.
        assertEquals(Boolean.FALSE, read(own + "/messages/u2/new").getValue(Boolean.class));

        // Once their arrival has been animated, the rows are recycled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildViewHolder(list.getChildAt(i)).isRecyclable());
        }

        // A receiver who switched notifications off gets the message but no push.
        ref("notification/u5/accept").setValue(false);
        send(openChat("u5", "ゴロウ"), "おーい");
        assertEquals("おーい", read("users/u5/messages/" + Preferences.id + "/message").getValue(String.class));
        assertEquals(1, notified.size());
    }

    /**
     * Picking a cell of the stamp grid must close the dialog, store the stamp as a STAMP:-prefixed
     * message, and show the chat row as a picture with the text view gone.
     */
    @Test
    public void stampIsSentAndShownAsItsPicture() {
        MessageActivity chat = openChat("u2", "ハナコ");
        shadowOf(chat).clickMenuItem(R.id.menuStamp);
        Dialog stamps = ShadowDialog.getLatestDialog();
        RecyclerView grid = stamps.findViewById(R.id.recyclerView);
        // The returned texts are not used; the call comes before getChildAt so the grid's cells
        // are there to click.
        rows(grid);
        grid.getChildAt(2).performClick();
        idle();

        assertFalse(stamps.isShowing());
        // Grid position 2 gives the stamp named face, stored in the peer's copy as the text
        // STAMP:face.
        assertEquals("STAMP:face", children("users/u2/conversations/" + Preferences.id).get(0).child("message").getValue(String.class));
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        rows(list);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewMessage).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.userMessage).getVisibility());
    }

    /**
     * Chatting with FakeTools.FAKE yields a rule-based reply: the own conversation holds two
     * entries, the sent text then おやすみなさい credited to FAKE, while nothing is written under
     * users/FAKE and no push is recorded.
     */
    @Test
    public void karenRepliesFromTheRulesAndNothingIsWrittenForHer() {
        MessageActivity chat = openChat(FakeTools.FAKE, null);
        assertEquals(FakeTools.USERNAME, chat.getTitle().toString());
        send(chat, "おやすみ!");

        List<DataSnapshot> conversation = children("users/" + Preferences.id + "/conversations/" + FakeTools.FAKE);
        assertEquals(2, conversation.size());
        assertEquals(FakeTools.FAKE, conversation.get(1).child("userFireID").getValue(String.class));
        assertEquals("おやすみなさい", conversation.get(1).child("message").getValue(String.class));
        // Row 0 is the reply, the newer of the two entries.
        assertTrue(rows(chat.findViewById(R.id.recyclerView)).get(0).startsWith(FakeTools.USERNAME + "\n"));
        assertFalse(read("users/" + FakeTools.FAKE).exists());
        assertTrue(notified.isEmpty());
    }

    @Test
    public void emptyOrBannedMessageIsNotWritten() {
        // Set before the chat opens so this send runs the banned-word check; the field is static
        // and keeps the value after this test.
        Preferences.CHECK_MESSAGE = true;
        MessageActivity chat = openChat("u2", "ハナコ");
        // Whitespace-only text gets the generic error toast and a banned word gets
        // restrictionError; neither creates the conversation path nor records a push.
        send(chat, "  ");
        assertEquals(chat.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        send(chat, "ばか");
        assertEquals(chat.getString(R.string.restrictionError), ShadowToast.getTextOfLatestToast());
        assertFalse(read("users/" + Preferences.id + "/conversations/u2").exists());
        assertTrue(notified.isEmpty());
    }
}
