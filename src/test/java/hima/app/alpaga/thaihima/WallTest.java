/*
 * Robolectric tests of the wall in MainActivity and of CategoryActivity, all starting from
 * AppTestSupport.returningUser() and reading the fake database through ref and children. Posts are
 * either written straight into wall/messages or wall/subjects, or sent through the app's views
 * with send and voicePost; ownPosts picks out what the current user stored. The tests cover the
 * 35-post limit and newest-first order, the text checks, the ten-minute gap between posts, a
 * generated post on a quiet wall, voice uploads and playback, and the category list of visitors.
 */
package hima.app.alpaga.thaihima;

import static hima.app.alpaga.thaihima.AppTestSupport.children;
import static hima.app.alpaga.thaihima.AppTestSupport.idle;
import static hima.app.alpaga.thaihima.AppTestSupport.post;
import static hima.app.alpaga.thaihima.AppTestSupport.ref;
import static hima.app.alpaga.thaihima.AppTestSupport.rows;
import static hima.app.alpaga.thaihima.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ServerValue;

import hima.app.alpaga.messaging.CategoryActivity;
import hima.app.alpaga.messaging.ProfileActivity;
import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.fake.FakeTools;
import hima.app.alpaga.messaging.fragment.WallFragment;
import hima.app.alpaga.messaging.tool.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class WallTest {

    /**
     * Set by each test from startApp before send or voicePost use it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.returningUser();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.wallTextEdit)).setText(text);
        activity.findViewById(R.id.wallSendButton).performClick();
        idle();
    }

    private List<DataSnapshot> ownPosts() {
        List<DataSnapshot> own = children("wall/messages");
        // Keeps only posts whose userFireID equals Preferences.id, so posts pushed for other users
        // drop out.
        own.removeIf(post -> !Preferences.id.equals(post.child("userFireID").getValue(String.class)));
        return own;
    }

    @Test
    public void listsNewest35PostsAndPostsOwnWithProfileFields() {
        activity = startApp();
        // 36 posts from different users, timed 1000 to 36000 ms, one more than the wall lists.
        for (int i = 1; i <= 36; i++) {
            ref("wall/messages").push().setValue(post("u" + i, "user" + i, "message", "post " + i, 1000L * i));
        }
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(35, list.getAdapter().getItemCount());
        // The newest post, user36, is the first row.
        assertTrue(rows(list).get(0).contains("user36\n"));

        Preferences.userAge = "30";
        Preferences.isPremium = true;
        // The surrounding spaces must be gone from the stored message, as checked below.
        send("  はじめまして  ");

        DataSnapshot own = ownPosts().get(0);
        assertEquals("タロウ", own.child("userName").getValue(String.class));
        assertEquals("はじめまして", own.child("message").getValue(String.class));
        assertEquals("30", own.child("userAge").getValue(String.class));
        assertEquals("text", own.child("type").getValue(String.class));
        assertEquals(Boolean.TRUE, own.child("premium").getValue(Boolean.class));
        assertTrue(rows(list).get(0).startsWith("タロウ\n"));
        assertTrue(rows(list).get(0).contains("はじめまして"));
        // Still 35 after the own post joins: the list stays at its limit.
        assertEquals(35, list.getAdapter().getItemCount());
    }

    @Test
    public void refusesShortBannedAndSixDigitTextsAndASecondPostWithin10Minutes() {
        activity = startApp();
        // A single character is too short and gets the general error toast.
        send("あ");
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // Letters split by spaces are still expected to be caught as a banned word.
        send("S e x したい");
        assertEquals(activity.getString(R.string.restrictionError), ShadowToast.getTextOfLatestToast());
        // The six-digit run 123456 is refused as well.
        send("電話して 090-123456");
        assertEquals(activity.getString(R.string.restrictionError), ShadowToast.getTextOfLatestToast());
        assertTrue(ownPosts().isEmpty());

        send("こんにちは");
        // The second post comes right after the first, inside ten minutes, so only one is stored.
        send("もう一回");
        assertEquals(activity.getString(R.string.dateError), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ownPosts().size());
    }

    @Test
    public void quietWallGetsKarenPostAfterTwoSeconds() throws Exception {
        Preferences.blockedUsers.clear();
        // The static Random is reached by reflection and seeded before startApp, so the draw the
        // wall makes is fixed.
        Field rand = WallFragment.class.getDeclaredField("rand");
        rand.setAccessible(true);
        ((Random) rand.get(null)).setSeed(1); // its first draw, 0.73, keeps the fake post
        activity = startApp();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The wall begins empty.
        assertEquals(0, list.getAdapter().getItemCount());

        // A real 2.3 s wait, past the two seconds, then idle() runs what has become due.
        Thread.sleep(2300);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(0).startsWith(FakeTools.USERNAME + "\n"));
    }

    /** Records (the microphone writes the text), stops, and sends a voice post with that text. */
    private void voicePost(String text) throws Exception {
        // Opens the voice dialog from the options menu.
        shadowOf(activity).clickMenuItem(R.id.menuSound);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button record = dialog.findViewById(R.id.recordButton);
        // The first click starts recording; the button then offers to stop.
        record.performClick();
        assertEquals(activity.getString(R.string.voice_stop), record.getText().toString());
        // These bytes become the uploaded recording, which the test later reads back from storage
        // to tell the two posts apart.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "tmp" + ServerValue.TIMESTAMP + ".mpg4"))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // The second click stops; after idle the send_voice toast asks for the post.
        record.performClick();
        idle();
        assertEquals(activity.getString(R.string.send_voice), ShadowToast.getTextOfLatestToast());
        EditText caption = dialog.findViewById(R.id.messageEditText);
        caption.setText("あ"); // too short: the dialog stays, with the recording
        dialog.findViewById(R.id.sendButton).performClick();
        // The rejected caption keeps the dialog open, and the send below reuses the same
        // recording.
        assertTrue(dialog.isShowing());
        caption.setText(text);
        dialog.findViewById(R.id.sendButton).performClick();
        idle();
    }

    @Test
    public void voicePostsUploadEachRecordingUnderItsOwnPathAndPlay() throws Exception {
        // The permission and the microphone feature are both set before the app starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        activity = startApp();
        voicePost("聞いて");
        Preferences.lastDate -= Duration.ofMinutes(10).toMillis(); // the second post comes ten minutes later
        // Five milliseconds pass so the number in the second sound path can differ from the first,
        // as assertNotEquals requires.
        Thread.sleep(5);
        voicePost("また聞いて");

        List<DataSnapshot> own = ownPosts();
        assertEquals(2, own.size());
        String first = own.get(0).child("sound").getValue(String.class);
        String second = own.get(1).child("sound").getValue(String.class);
        assertEquals("sound", own.get(0).child("type").getValue(String.class));
        // getSoundUrl is given a regex in place of the number, so the path must be this user's id
        // with digits.
        assertTrue(first.matches(Buffer.getSoundUrl(Preferences.id, "\\d+")));
        assertNotEquals(first, second);
        // Uploads land under firebase-storage in the files directory, each holding its own text.
        assertEquals("聞いて", new String(Files.readAllBytes(new File(activity.getFilesDir(), "firebase-storage/" + first).toPath()), StandardCharsets.UTF_8));
        assertEquals("また聞いて", new String(Files.readAllBytes(new File(activity.getFilesDir(), "firebase-storage/" + second).toPath()), StandardCharsets.UTF_8));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The result is unused; the call is made so the rows exist before getChildAt(0).
        rows(list);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets 1000 ms of media and no preparation delay, which Robolectric's
        // player needs before it can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        list.getChildAt(0).findViewById(R.id.playButton).performClick();
        idle();
        // The first player the play button created has started.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void categoryButtonsOpenCategoryThatListsVisitorsNewestFirst() {
        // u4 is blocked before the start, so its visit must not be listed.
        Preferences.blockedUsers.add("u4");
        activity = startApp();
        int[] buttons = {R.id.buttonHima, R.id.buttonLove, R.id.buttonSoudan, R.id.buttonStudy};
        String[] categories = {"hima", "love", "soudan", "study"};
        // Ends holding the intent from the last button, study, which starts CategoryActivity
        // below.
        Intent intent = null;
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(categories[i], intent.getStringExtra("category"));
        }
        ref("wall/subjects/study").push().setValue(post("u2", "ハナコ", "userPlace", "", 1000L));
        ref("wall/subjects/study").push().setValue(post("u3", "サブロウ", "userPlace", "", 2000L));
        ref("wall/subjects/study").push().setValue(post("u2", "ハナコ", "userPlace", "", 3000L));
        ref("wall/subjects/study").push().setValue(post("u4", "ブロック", "userPlace", "", 4000L));

        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        idle();
        // Five: the four pushed visits plus one written when the category screen opened, shown as
        // タロウ in row 0.
        assertEquals(5, children("wall/subjects/study").size());
        RecyclerView list = category.findViewById(R.id.recyclerView);
        List<String> rows = rows(list);
        // Three rows, newest first: タロウ's visit, ハナコ once at her later time 3000, then サブロウ at
        // 2000; blocked u4 is left out.
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).startsWith("タロウ\n"));
        assertTrue(rows.get(1).startsWith("ハナコ\n"));
        assertTrue(rows.get(2).startsWith("サブロウ\n"));

        // Row 1, ハナコ, opens her profile by user id u2.
        list.getChildAt(1).performClick();
        Intent profile = shadowOf(category).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2", profile.getStringExtra("user"));

        ref("wall/subjects/study").push().setValue(post("u3", "サブロウ改", "userPlace", "", 5000L));
        idle(); // a newer visit moves サブロウ up, under the new name
        assertTrue(rows(list).get(0).startsWith("サブロウ改\n"));
    }
}
