/*
 * Robolectric tests that drive MainActivity through its own views and the static Preferences
 * state, each starting after AppTestSupport.returningUser(). The first saves a profile, an image
 * count and a wall post, calls AppTestSupport.newInstall(), starts again and expects every value
 * back, including the last post time, which then blocks a new post. The second reads the Buffer
 * image cache from the order of its callbacks: a fetch, a cache hit, then a fetch again after
 * onTrimMemory.
 */
package hima.app.alpaga.thaihima;

import static hima.app.alpaga.thaihima.AppTestSupport.idle;
import static hima.app.alpaga.thaihima.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.google.firebase.storage.FirebaseStorage;

import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.tool.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        AppTestSupport.returningUser();
    }

    /**
     * Types into the wall text box and presses send, then idles so the post's outcome can be
     * asserted.
     */
    private static void post(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.wallTextEdit)).setText(text);
        activity.findViewById(R.id.wallSendButton).performClick();
        idle();
    }

    @Test
    public void settingsAndLastPostDateSurviveARestart() {
        MainActivity first = startApp();
        String id = Preferences.id;
        Preferences.blockedUsers.add("u5");
        Preferences.signaledUsers.add("u6");
        Preferences.isPremium = true;
        Preferences.points = 3;
        Preferences.saveUserProfile(first);
        Preferences.addGoodImage(first);
        post(first, "最初の投稿");
        // Kept to compare after the restart; a value above zero shows the post recorded its time.
        long posted = Preferences.lastDate;
        assertTrue(posted > 0);

        AppTestSupport.newInstall();
        // Zeroed by hand so the expected 1 can only come from the second start, not from the
        // static field the first start left behind.
        Preferences.uploadGoodImageCount = 0;
        MainActivity second = startApp();
        assertEquals(1, Preferences.uploadGoodImageCount);
        assertTrue(Preferences.hasContract && Preferences.hasProfile);
        assertEquals("タロウ", Preferences.userName);
        assertEquals(id, Preferences.id);
        assertTrue(Preferences.blockedUsers.contains("u5"));
        assertTrue(Preferences.signaledUsers.contains("u6"));
        assertTrue(Preferences.isPremium);
        assertEquals(3, Preferences.points);
        assertEquals(posted, Preferences.lastDate);
        post(second, "二回目の投稿");
        // The restored time is only moments old, so posting again is refused with the dateError
        // toast.
        assertEquals(second.getString(R.string.dateError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trimMemoryEmptiesTheImageCache() {
        MainActivity activity = startApp();
        String url = Buffer.getImageUrl("u2", "0");
        // One byte at the image path gives the first lookup something to fetch.
        FirebaseStorage.getInstance().getReference().child(url).putBytes(new byte[]{1});
        List<String> answers = new ArrayList<>();
        Buffer.GetDrawable record = new Buffer.GetDrawable() {
            @Override
            public void getDrawableNow(Drawable drawable) {
                answers.add("now");
            }

            @Override
            public void getDrawableWait(Drawable drawable) {
                answers.add("fetched");
            }
        };
        Buffer.getDrawable(activity, url, record);
        idle();
        // No idle here: the answer must come at once, through getDrawableNow, from the cache the
        // first call filled.
        Buffer.getDrawable(activity, url, record);
        // Running low on memory empties the cache, so the third call has to fetch again.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        Buffer.getDrawable(activity, url, record);
        idle();
        assertEquals(List.of("fetched", "now", "fetched"), answers);
    }
}
