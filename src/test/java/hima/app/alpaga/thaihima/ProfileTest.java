/*
 * Robolectric tests cover the own profile tab of MainActivity, its photo upload, and
 * ProfileActivity showing another user. setUp makes a returning user and starts the app. The
 * helpers open the profile tab, fill and send the form, and fire a SwipeRefreshLayout's refresh
 * listener. Results are checked in three places: toasts, the database paths the app writes
 * (profiles, notification, block, signal), and static fields of Preferences. The last test also
 * counts the listeners left on profiles/u2 once the activity is destroyed.
 */
package hima.app.alpaga.thaihima;

import static hima.app.alpaga.thaihima.AppTestSupport.idle;
import static hima.app.alpaga.thaihima.AppTestSupport.listeners;
import static hima.app.alpaga.thaihima.AppTestSupport.post;
import static hima.app.alpaga.thaihima.AppTestSupport.read;
import static hima.app.alpaga.thaihima.AppTestSupport.ref;
import static hima.app.alpaga.thaihima.AppTestSupport.rows;
import static hima.app.alpaga.thaihima.AppTestSupport.startApp;
import static hima.app.alpaga.thaihima.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import hima.app.alpaga.messaging.MessageActivity;
import hima.app.alpaga.messaging.ProfileActivity;
import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.data.Profile;
import hima.app.alpaga.messaging.tool.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The own profile tab, its photos, and another user's profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Replaced in profileTabLoadsTheStoredProfileWhenNoneIsKeptOnTheDevice by a second startApp
     * after the stored profile is written.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.returningUser();
        main = startApp();
    }

    private void openProfileTab() {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        idle();
    }

    /**
     * Sets only name, age and text, so the ID and place fields keep what the test typed before;
     * resetting the toast first makes getTextOfLatestToast return null rather than an older toast
     * if this send shows none.
     */
    private void fill(String name, String age, String text) {
        ((EditText) main.findViewById(R.id.profilEditName)).setText(name);
        ((EditText) main.findViewById(R.id.profilEditAge)).setText(age);
        ((EditText) main.findViewById(R.id.profilEditProfil)).setText(text);
        ShadowToast.reset();
        main.findViewById(R.id.profilSendButton).performClick();
        idle();
    }

    /** Runs what a pull on the list does. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
    }

    /**
     * A valid profile goes to profiles/<id> and to the USERNAME shared preference; age 17, a
     * banned word in the text, and an empty name each get restrictionError.
     */
    @Test
    public void savesProfileLocallyAndToDatabaseAndRefusesBadOnes() {
        openProfileTab();
        ((EditText) main.findViewById(R.id.profilEditID)).setText("taro_id");
        ((TextView) main.findViewById(R.id.profilEditPlace)).setText("バンコク");
        fill("ケンタ", "25", "よろしく");
        assertEquals(main.getString(R.string.profileSave), ShadowToast.getTextOfLatestToast());
        Profile saved = read("profiles/" + Preferences.id).getValue(Profile.class);
        assertEquals("ケンタ", saved.getName());
        assertEquals("taro_id", saved.getProfileID());
        assertEquals("バンコク", saved.getPlace());
        assertEquals("25", saved.getAge());
        assertEquals("ケンタ", PreferenceManager.getDefaultSharedPreferences(main).getString("USERNAME", null));

        // None of the three refused sends may overwrite the stored name, checked once after all of
        // them: it is still ケンタ.
        fill("ケンジ", "17", "");
        assertEquals(main.getString(R.string.restrictionError), ShadowToast.getTextOfLatestToast());
        fill("ケンジ", "25", "エッチな話");
        assertEquals(main.getString(R.string.restrictionError), ShadowToast.getTextOfLatestToast());
        fill("", "25", "");
        assertEquals(main.getString(R.string.restrictionError), ShadowToast.getTextOfLatestToast());
        assertEquals("ケンタ", read("profiles/" + Preferences.id + "/name").getValue(String.class));

        // menuReset returns the name to (*_*) both in Preferences and in the database, and empties
        // the profile text field.
        shadowOf(main).clickMenuItem(R.id.menuReset);
        idle();
        assertEquals("(*_*)", Preferences.userName);
        assertEquals("", ((EditText) main.findViewById(R.id.profilEditProfil)).getText().toString());
        assertEquals("(*_*)", read("profiles/" + Preferences.id + "/name").getValue(String.class));
    }

    /**
     * With hasProfile false, a fresh start must fill the tab from profiles/<id>, including the
     * place, and must leave the swipe spinner off after loading.
     */
    @Test
    public void profileTabLoadsTheStoredProfileWhenNoneIsKeptOnTheDevice() {
        ref("profiles/" + Preferences.id).setValue(new Profile(Preferences.id, "ケンタ", "kenta", "0", "30", "チェンマイ", "よろしく", 2));
        Preferences.hasProfile = false;
        // Started again after the flag and the database row are set, so the new MainActivity sees
        // both from its first setup.
        main = startApp();
        assertEquals("ケンタ", ((EditText) main.findViewById(R.id.profilEditName)).getText().toString());
        assertEquals("チェンマイ", ((TextView) main.findViewById(R.id.profilEditPlace)).getText().toString());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe)).isRefreshing());
    }

    /**
     * Turning the switch off writes accept false under notification/<id> and sets
     * Preferences.getNotification; one tap on the visible point button leaves points at 1, shown
     * as the text "1".
     */
    @Test
    public void notificationSwitchIsStoredAndRewardedAdAddsPoints() {
        openProfileTab();
        ((SwitchMaterial) main.findViewById(R.id.switchNotification)).setChecked(false);
        idle();
        assertFalse(Preferences.getNotification);
        assertEquals(Boolean.FALSE, read("notification/" + Preferences.id + "/accept").getValue(Boolean.class));

        View point = main.findViewById(R.id.buttonPoint);
        assertEquals(View.VISIBLE, point.getVisibility());
        point.performClick();
        idle();
        assertEquals(1, Preferences.points);
        assertEquals("1", ((TextView) main.findViewById(R.id.textViewPoints)).getText().toString());
    }

    /**
     * NATIVE graphics lets setImageURI really decode the file; the 1280x960 picture must be stored
     * with its longer side at 640, for example halved to 640x480.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the picked file
    public void pickedPhotoIsReducedCheckedUploadedAndShown() throws Exception {
        openProfileTab();
        ImageButton image = main.findViewById(R.id.profilImage2);
        Drawable before = image.getDrawable();
        image.performClick();
        // The click starts a GET_CONTENT picker for a result, and that same intent is answered
        // with the file's URI as if the user picked it.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is read from firebase-storage in the files dir at the path Buffer.getImageUrl
        // gives for slot 2; waitFor holds the test until the file exists, then idle lets the UI
        // catch up.
        File stored = new File(main.getFilesDir(), "firebase-storage/" + Buffer.getImageUrl(Preferences.id, "2"));
        waitFor(stored::isFile);
        idle();

        // The good-image counter moves to 1, the button shows a new drawable, and the latest
        // dialog's message is image_sent.
        assertEquals(1, Preferences.uploadGoodImageCount);
        Bitmap uploaded = android.graphics.BitmapFactory.decodeFile(stored.getPath());
        assertEquals(640, Math.max(uploaded.getWidth(), uploaded.getHeight()));
        assertTrue(image.getDrawable() != before);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.image_sent), message.getText().toString());
    }

    /**
     * Clicking a wall post by u2 opens ProfileActivity, which shows the stored profile, opens a
     * full image from the badge, and starts a chat; blocking or signalling u2 then keeps the send
     * button from starting one.
     */
    @Test
    public void otherProfileShowsBlocksReportsAndOpensChat() throws Exception {
        ref("profiles/u2").setValue(new Profile("u2", "ハナコ", "hana", "1", "22", "チェンマイ", "タイ語を勉強中", 0));
        ref("wall/messages").push().setValue(post("u2", "ハナコ", "message", "こんにちは", 1000L));
        idle();
        RecyclerView wall = main.findViewById(R.id.recyclerView);
        rows(wall);
        wall.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        ProfileActivity profile = controller.get();
        idle();
        assertEquals("ハナコ", ((TextView) profile.findViewById(R.id.profilName)).getText().toString());
        // The sex code "1" in u2's profile is shown as the sexF string.
        assertEquals(profile.getString(R.string.sexF), ((TextView) profile.findViewById(R.id.profilSex)).getText().toString());
        profile.findViewById(R.id.profilBadge).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fullimage));

        profile.findViewById(R.id.profilSendButton).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra("user"));

        // Cleared so the null checks below see only activities started after blocking or
        // signalling.
        shadowOf(profile).clearNextStartedActivities();
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        assertEquals(profile.getString(R.string.block), toolbar.getMenu().findItem(R.id.menuBlock).getTitle().toString());
        shadowOf(profile).clickMenuItem(R.id.menuBlock);
        idle();
        assertTrue(Preferences.blockedUsers.contains("u2"));
        assertEquals(Boolean.TRUE, read("block/" + Preferences.id + "/u2").getValue(Boolean.class));
        // While u2 is blocked the menu item reads deblock, and a second click on it unblocks.
        assertEquals(profile.getString(R.string.deblock), toolbar.getMenu().findItem(R.id.menuBlock).getTitle().toString());
        profile.findViewById(R.id.profilSendButton).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());

        shadowOf(profile).clickMenuItem(R.id.menuBlock);
        idle();
        assertFalse(Preferences.blockedUsers.contains("u2"));
        // Signalled after unblocking, so the refused chat below comes from the signal alone; it is
        // written under signal/<id>/u2.
        shadowOf(profile).clickMenuItem(R.id.menuSignal);
        idle();
        assertTrue(Preferences.signaledUsers.contains("u2"));
        assertEquals(Boolean.TRUE, read("signal/" + Preferences.id + "/u2").getValue(Boolean.class));
        profile.findViewById(R.id.profilSendButton).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());

        // Two pulls then destroy must leave no listener on profiles/u2, so refreshing does not
        // leave extra listeners behind.
        pullToRefresh(profile.findViewById(R.id.swipe));
        pullToRefresh(profile.findViewById(R.id.swipe));
        controller.destroy();
        assertEquals(0, listeners("profiles/u2"));
    }
}
