/*
 * Robolectric tests of what MainActivity shows when it starts, each after
 * AppTestSupport.newInstall(). With nothing saved, the wall comes up under a contract dialog.
 * Accepting it records the contract, switches the content to the profile editor with the profile
 * tab selected, and raises a first-time prompt. After AppTestSupport.returningUser() the app opens
 * on the wall with no dialog.
 */
package hima.app.alpaga.thaihima;

import static hima.app.alpaga.thaihima.AppTestSupport.idle;
import static hima.app.alpaga.thaihima.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.fake.FakeTools;
import hima.app.alpaga.messaging.fragment.ProfileEditFragment;
import hima.app.alpaga.messaging.fragment.WallFragment;
import hima.app.alpaga.messaging.link2app.Link2App;
import hima.app.alpaga.thaihima.firebase.FirebaseTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.newInstall();
    }

    @Test
    public void firstStartShowsContractOverWallThenProfilePrompt() {
        MainActivity activity = startApp();

        // Once startApp returns, these globals are set: base name, notification tool, fake post
        // bodies and a user id.
        assertEquals("thai", Preferences.APPBASENAME);
        assertTrue(Link2App.notification instanceof FirebaseTool);
        assertTrue(FakeTools.bodies.length > 12);
        assertNotNull(Preferences.id);
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WallFragment);

        // The latest dialog is the contract, shown over the wall; its positive button accepts it.
        AlertDialog contract = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.contract), shadowOf(contract).getMessage().toString());
        contract.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(Preferences.hasContract);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ProfileEditFragment);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(R.id.navigation_profile, navigation.getSelectedItemId());
        // The first-time prompt has replaced the contract as the latest dialog.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.first_time), shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void savedProfileStartsStraightOnTheWall() {
        AppTestSupport.returningUser();
        MainActivity activity = startApp();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WallFragment);
        // Null means no dialog at all was shown during this start.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
