/*
 * Keeps the current user's profile and settings in static fields that the whole process shares,
 * and mirrors them to the default SharedPreferences. loadUserProfile copies the stored values into
 * the statics, saveUserProfile writes most of them back, and addGoodImage, addBadImage and
 * saveDate each store one key. setProfile and getProfile convert between these statics and a
 * Profile, and updateToken replaces id with the FCM registration token when the request completes.
 * Because all callers share the same statics, call order matters: a load overwrites each field
 * whose key is stored.
 */
package hima.app.alpaga.messaging.data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import hima.app.alpaga.messaging.R;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("SameReturnValue")
public class Preferences {

    public static String APPBASENAME = "gaijin";
    private static final String TAG = "Preferences";

    /**
     * Each private constant is a SharedPreferences key, and the public static after it holds that
     * value in memory.
     */
    private static final String USERID = "USERID";
    /**
     * updateToken also overwrites this with the FCM registration token, and setProfile overwrites
     * it with the profile id.
     */
    public static String id;

    private static final String USERNAME = "USERNAME";
    /**
     * These defaults stay in place until loadUserProfile finds the matching key or setProfile
     * runs. userSex here defaults to "1", while Profile's sex defaults to "0".
     */
    public static String userName = "(*_*)";

    private static final String USEROUTID = "USEROUTID";
    public static String userID = "";

    private static final String USERSEX = "USERSEX";
    public static String userSex = "1";

    private static final String USERAGE = "USERAGE";
    public static String userAge = "20";

    private static final String USERPLACE = "USERPLACE";
    public static String userPlace = "";

    private static final String USERTEXT = "USERTEXT";
    public static String userText = "";

    private static final String HASPROFILE = "HASPROFILE";
    public static boolean hasProfile;

    private static final String HASCONTRACT = "HASCONTRACT";
    public static boolean hasContract;

    private static final String PREMIUMBOOL = "PREMIUMBOOL";
    public static boolean isPremium;

    private static final String USERSSIGNALED = "USERSSIGNALED";
    private static final String USERSBLOCKED = "USERSBLOCKED";

    /**
     * saveUserProfile stores copies of these sets. loadUserProfile adds the stored entries to
     * whatever the sets already hold and does not replace them.
     */
    public static Set<String> signaledUsers = new HashSet<>();
    public static Set<String> blockedUsers = new HashSet<>();

    // to check badmot exist in message to chat
    public static boolean CHECK_MESSAGE;

    private static final String LASTDATE = "LASTDATE";
    public static long lastDate;

    private static final String POINTS = "POINTS";
    public static int points;

    /**
     * Only addGoodImage and addBadImage write these counters; saveUserProfile does not.
     */
    private static final String GOODIMAGE = "GOODIMAGE";
    private static final String BADIMAGE = "BADIMAGE";

    public static int uploadGoodImageCount;
    public static int uploadBadImageCount;

    // would show the banner (test or release)
    public static boolean DISPLAY_BANNER = true;
    // would show the inter (test or release)
    public static boolean DISPLAY_INTER = true;
    // would show the recurrent (test or release)
    public static boolean DISPLAY_RECOMP = true;

    public static final int notificationID = 0xa;

    // has to get notification
    public static boolean getNotification = true;

    /**
     * Reads a key only when it is present, so any absent key leaves the current static value
     * unchanged.
     */
    public static void loadUserProfile(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

        // Premium is read before the profile check, so it loads even when no profile was saved.
        if (sharedPref.contains(PREMIUMBOOL)) {
            isPremium = sharedPref.getBoolean(PREMIUMBOOL, false);
        }

        if (sharedPref.contains(HASPROFILE)) {
            hasProfile = sharedPref.getBoolean(HASPROFILE, false);

            // If HASPROFILE is stored as false, the method returns here, and every later field,
            // including the lists and image counters, keeps its in-memory value. If the key is
            // absent, loading goes on.
            if (!hasProfile) {
                return;
            }
        }

        if (sharedPref.contains(HASCONTRACT)) {
            hasContract = sharedPref.getBoolean(HASCONTRACT, false);
        }

        if (sharedPref.contains(USERID)) {
            id = sharedPref.getString(USERID, null);
        }

        if (sharedPref.contains(USERNAME)) {
            userName = sharedPref.getString(USERNAME, activity.getString(R.string.defaultName));
        }

        if (sharedPref.contains(USEROUTID)) {
            userID = sharedPref.getString(USEROUTID, null);
        }

        if (sharedPref.contains(USERSEX)) {
            userSex = sharedPref.getString(USERSEX, null);
        }

        if (sharedPref.contains(USERAGE)) {
            userAge = sharedPref.getString(USERAGE, null);
        }

        if (sharedPref.contains(USERPLACE)) {
            userPlace = sharedPref.getString(USERPLACE, null);
        }

        if (sharedPref.contains(USERTEXT)) {
            userText = sharedPref.getString(USERTEXT, null);
        }

        if (sharedPref.contains(POINTS)) {
            points = sharedPref.getInt(POINTS, 0);
        }

        if (sharedPref.contains(USERSBLOCKED)) {
            blockedUsers.addAll(sharedPref.getStringSet(USERSBLOCKED, new HashSet<>()));
        }

        if (sharedPref.contains(USERSSIGNALED)) {
            signaledUsers.addAll(sharedPref.getStringSet(USERSSIGNALED, new HashSet<>()));
        }

        if (sharedPref.contains(LASTDATE)) {
            lastDate = sharedPref.getLong(LASTDATE, 0);
        }

        if (sharedPref.contains(GOODIMAGE)) {
            uploadGoodImageCount = sharedPref.getInt(GOODIMAGE, 0);
        }

        if (sharedPref.contains(BADIMAGE)) {
            uploadBadImageCount = sharedPref.getInt(BADIMAGE, 0);
        }
    }

    /**
     * Copies all eight fields into the statics but stores nothing; call saveUserProfile to persist
     * them.
     */
    public static void setProfile(Profile profile) {

        id = profile.getId();
        userID = profile.getProfileID();
        userName = profile.getName();
        userSex = profile.getSex();
        userAge = profile.getAge();
        userPlace = profile.getPlace();
        userText = profile.getProfile();
        points = profile.getPoint();

    }

    public static void saveUserProfile(Activity activity) {
        // Saves with hasProfile set to true, so the next loadUserProfile reads every field.
        saveUserProfile(activity, true);
    }

    /**
     * The argument becomes hasProfile, so saving with false makes the next loadUserProfile stop
     * right after the HASPROFILE check. Nothing happens with a null activity.
     */
    public static void saveUserProfile(Activity activity, boolean hasProfile) {

        if (activity == null) {
            return;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(USERID, id);
        editor.putString(USERNAME, userName);
        editor.putString(USEROUTID, userID);
        editor.putString(USERSEX, userSex);
        editor.putString(USERAGE, userAge);
        editor.putString(USERPLACE, userPlace);
        editor.putString(USERTEXT, userText);
        editor.putInt(POINTS, points);
        // The static is updated together with the stored value, so memory and storage agree about
        // the profile flag.
        Preferences.hasProfile = hasProfile;
        editor.putBoolean(HASPROFILE, hasProfile);
        editor.putBoolean(HASCONTRACT, hasContract);
        editor.putBoolean(PREMIUMBOOL, isPremium);
        // Copies go to the editor, so later edits to the static sets don't change the sets being
        // stored.
        editor.putStringSet(USERSSIGNALED, new HashSet<>(signaledUsers));
        editor.putStringSet(USERSBLOCKED, new HashSet<>(blockedUsers));
        editor.putLong(LASTDATE, lastDate);

        // apply updates the in-memory SharedPreferences at once and writes to disk in the
        // background. The image counters are not part of this write.
        editor.apply();

    }

    /**
     * Increments and stores in the default preferences, where loadUserProfile reads it.
     */
    public static void addGoodImage(Activity activity) {
        // Increments in memory first, then stores the new count. For example, a count of 2 becomes
        // 3, and 3 is written under GOODIMAGE.
        uploadGoodImageCount++;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(GOODIMAGE, uploadGoodImageCount);
        editor.apply();
    }

    /**
     * Works like addGoodImage, but for the BADIMAGE counter.
     */
    public static void addBadImage(Activity activity) {
        uploadBadImageCount++;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(BADIMAGE, uploadBadImageCount);
        editor.apply();
    }

    /**
     * Stores lastDate in the default preferences, where loadUserProfile reads it.
     */
    public static void saveDate(Activity activity) {

        // With a null activity, the stored date stays as it was, even if lastDate has changed in
        // memory.
        if (activity == null) {
            return;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(LASTDATE, lastDate);
        editor.apply();

    }

    public static void updateToken() {
        // The token arrives later in this listener, not when updateToken returns. On success only
        // the in-memory id changes, and saveUserProfile is needed to store it. On failure, id
        // keeps its old value and a warning is logged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // Get new FCM registration token
            if (!task.isSuccessful()) {
                Log.w(TAG, "getInstanceId failed", task.getException());
                return;
            }

            id = task.getResult();

            // Log
            Log.d(TAG, id);
        });
    }

    public static Profile getProfile() {
        // The arguments follow the eight-argument Profile constructor, with userID passed as
        // profileID and userText as profile. This is the reverse of setProfile.
        return new Profile(
                id,
                userName,
                userID,
                userSex,
                userAge,
                userPlace,
                userText,
                points
        );
    }

}
