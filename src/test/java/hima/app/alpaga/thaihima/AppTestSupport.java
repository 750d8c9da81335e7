package hima.app.alpaga.thaihima;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import hima.app.alpaga.messaging.data.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the app as the launcher does, and reads and writes its database as another device would. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Puts the process-wide settings back as a new install has them. */
    static void newInstall() {
        // Every path built by ref() starts with this base, so tests and the app read and write the
        // same tree.
        Preferences.APPBASENAME = "gaijin";
        Preferences.id = null;
        Preferences.userName = "(*_*)";
        Preferences.userID = "";
        Preferences.userSex = "1";
        Preferences.userAge = "20";
        Preferences.userPlace = "";
        Preferences.userText = "";
        Preferences.hasProfile = false;
        Preferences.hasContract = false;
        Preferences.isPremium = false;
        // These collections are static and outlive a single test, so entries from the previous
        // test are cleared here.
        Preferences.signaledUsers.clear();
        Preferences.blockedUsers.clear();
        Preferences.CHECK_MESSAGE = false;
        Preferences.lastDate = 0;
        Preferences.points = 0;
        Preferences.getNotification = true;
        // Every test passes through here, so the default app exists before ref() or startApp()
        // reaches FirebaseDatabase.getInstance().
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** A user who accepted the contract and saved a profile; カレン's wall post is kept away. */
    static void returningUser() {
        newInstall();
        Preferences.hasContract = true;
        Preferences.hasProfile = true;
        Preferences.userName = "タロウ";
        Preferences.blockedUsers.add("fake");
    }

    static MainActivity startApp() {
        // setup() takes the activity through create, start and resume; the idle then runs the work
        // those steps queued.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task queued on the main looper so far; the tests call this after each step so
        // that database callbacks and posted UI work have happened before they assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(Preferences.APPBASENAME + "/" + path);
    }

    /** The value at the path (under the app's base) as it is now. */
    static DataSnapshot read(String path) {
        // An array is used so the anonymous listener can store the snapshot from inside its
        // callback.
        DataSnapshot[] result = new DataSnapshot[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        ref(path).addValueEventListener(listener);
        idle();
        // The listener is removed so later writes don't call it and listeners() does not count it;
        // result[0] stays null if no callback came during the idle.
        ref(path).removeEventListener(listener);
        return result[0];
    }

    /** The children at the path (under the app's base), in key order. */
    static List<DataSnapshot> children(String path) {
        DataSnapshot snapshot = read(path);
        List<DataSnapshot> children = new ArrayList<>();
        // A leaf value or a missing path gives an empty list instead of failing.
        if (snapshot.getValue() instanceof Map) {
            for (Object key : ((Map<?, ?>) snapshot.getValue()).keySet()) {
                children.add(snapshot.child((String) key));
            }
        }
        return children;
    }

    /** How many listeners the stand-in database holds at the path (under the app's base). */
    static int listeners(String path) throws ReflectiveOperationException {
        // These private field names must match the database classes on the test classpath; if they
        // are renamed, this fails with NoSuchFieldException.
        Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
        Field query = Class.forName(FirebaseDatabase.class.getName() + "$Registration").getDeclaredField("query");
        Field queryPath = Query.class.getDeclaredField("path");
        registrations.setAccessible(true);
        query.setAccessible(true);
        queryPath.setAccessible(true);
        Object wanted = queryPath.get(ref(path));
        int count = 0;
        for (Object registration : (List<?>) registrations.get(FirebaseDatabase.getInstance())) {
            // Paths are compared with equals, so only listeners on exactly this path count, not
            // those on a parent or a child.
            if (wanted.equals(queryPath.get(query.get(registration)))) {
                count++;
            }
        }
        return count;
    }

    /** Lets the main looper run until the condition holds, for work that a background thread does. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, so about five seconds. Each round idles so that results the
        // background thread posts to the main looper get delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more because the loop also ends when the round limit is reached.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static Map<String, Object> post(String userId, String userName, String field, String text, long date) {
        Map<String, Object> post = new HashMap<>();
        post.put("userFireID", userId);
        post.put("userName", userName);
        // The text's key varies by caller; for example, "message" holds a chat message.
        post.put(field, text);
        post.put("date", date);
        return post;
    }

    /** Lays the list out and returns the texts each of its rows shows. */
    static List<String> rows(RecyclerView list) {
        // A fixed 480 by 4000 size lets the list lay out its rows; rows below 4000 px are not
        // children and are missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The visible texts of a view and its children, one line each. */
    static String texts(View view) {
        // A view that is INVISIBLE or GONE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty TextViews add no line, so a row reads, for example, "ハナコ\n" + "やあ\n" with no
            // blank lines.
            return text.length() == 0 ? "" : text + "\n";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
