/*
 * Launches the main activity under Robolectric, lets the main looper run, and prints the toolbar
 * title and the visible texts of the content and navigation views. If the latest dialog is a
 * showing AlertDialog, its title and message are printed too. main runs this single check through
 * JUnitCore, writes each failure's trace to stderr and exits with status 0 on success or 1
 * otherwise.
 */
package hima.app.alpaga.thaihima;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import androidx.appcompat.widget.Toolbar;

import hima.app.alpaga.messaging.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): runs the app in its host, Robolectric, as the launcher starts it, and prints
 * what the screen shows. Not a test; the test command doesn't run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        MainActivity activity = AppTestSupport.startApp();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("== toolbar: " + toolbar.getTitle());
        System.out.println("== screen:\n" + AppTestSupport.texts(activity.findViewById(R.id.content))
                + AppTestSupport.texts(activity.findViewById(R.id.navigation)));
        // Only the most recent dialog is checked, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("== dialog: " + shadowOf((AlertDialog) dialog).getTitle());
            System.out.println(shadowOf((AlertDialog) dialog).getMessage());
        }
    }
}
