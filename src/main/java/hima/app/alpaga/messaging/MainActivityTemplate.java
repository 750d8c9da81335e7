/*
 * Abstract base activity that hosts four tab fragments, the wall, questions, messages and the
 * profile, in R.id.content, switched by a bottom navigation bar. onCreate only sets the layout and
 * toolbar, so a subclass must call appInit afterwards. appInit sets up Firebase, the user profile,
 * the notification channel and navigation, and shows the wall. It then forwards a notification
 * bundle to MessageActivity, gathers ad consent, and asks for notification permission. It finally
 * runs the contract check, then the profile check. The fragment fields are created lazily and
 * reused, so each tab keeps a single instance across switches.
 */
package hima.app.alpaga.messaging;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;

import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.fragment.MessagesFragment;
import hima.app.alpaga.messaging.fragment.ProfileEditFragment;
import hima.app.alpaga.messaging.fragment.QuestionFragment;
import hima.app.alpaga.messaging.fragment.WallFragment;
import hima.app.alpaga.messaging.tool.Buffer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <<Activity>> Main class, create 4 differents tabs/fragments, the wall, a messaging system, a questions/answers discussions, and the user profile.
 */
public abstract class MainActivityTemplate extends AppCompatActivity {

    /**
     * Kept in a field because the consent form callback reads it after requestConsentInfoUpdate
     * returns.
     */
    private ConsentInformation consentInformation;
    /**
     * Set to true by the first ad initialization. Both the consent callback and the direct check
     * in appInit can try to initialize ads.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    protected MessagesFragment messagesFragment;
    protected ProfileEditFragment profileEditFragment;
    protected QuestionFragment questionFragment;
    protected WallFragment wallFragment;
    // Customize parameters
    protected int mColumnCount = 1;
    /**
     * Filled in onCreate. This class never installs it as the action bar.
     */
    protected Toolbar toolbar;
    /**
     * Listener that handles selections from bottom menu
     */
    protected final OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new OnNavigationItemSelectedListener() {

        // Each branch creates its fragment on first use, replaces the content and pushes a
        // back-stack entry. Example: tapping Questions and then Wall leaves two entries, so Back
        // returns to Questions. Returning true marks the tapped item as selected. Any other id
        // returns false and leaves the selection unchanged.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_wall) {
                if (wallFragment == null) {
                    wallFragment = WallFragment.newInstance(mColumnCount);
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.content, wallFragment).addToBackStack(null).commit();
                return true;
            }
            if (itemId == R.id.navigation_question) {
                if (questionFragment == null) {
                    questionFragment = QuestionFragment.newInstance(mColumnCount);
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.content, questionFragment).addToBackStack(null).commit();
                return true;
            }
            if (itemId == R.id.navigation_messages) {
                if (messagesFragment == null) {
                    messagesFragment = MessagesFragment.newInstance(mColumnCount);
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.content, messagesFragment).addToBackStack(null).commit();
                return true;
            }
            if (itemId == R.id.navigation_profile) {
                if (profileEditFragment == null) {
                    // The profile fragment is the only one built without a column count.
                    profileEditFragment = new ProfileEditFragment();
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.content, profileEditFragment).addToBackStack(null).commit();
                return true;
            }
            return false;
        }
    };

    /**
     * Requires onCreate to have set the layout first, because it looks up R.id.navigation and
     * replaces R.id.content.
     */
    protected void appInit()
    {
        // Runs first, so every later step starts with a FirebaseApp in place.
        FirebaseApp.initializeApp(this);
        Preferences.loadUserProfile(this);
        Preferences.updateToken();
        // The message notifications are posted on the channel named Preferences.APPBASENAME.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 on. Creating a channel whose id already exists does
            // not reset the user's settings for it, so running this on every launch is harmless.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    Preferences.APPBASENAME, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // This runs before the wall fragment is built so that newInstance receives the final
        // column count. Fragments created later from the menu use the same value.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Set the number of columns to two for extra-large screens.
            mColumnCount = 2;
        }

        // Load Wall fragment
        if (wallFragment == null) {
            wallFragment = WallFragment.newInstance(mColumnCount);
        }
        // This first transaction is not added to the back stack, so Back from the initial wall
        // leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, wallFragment).commit();
        // Only the item is checked: running the listener would add a back-stack entry that Back
        // first pops to the same wall.
        navigation.getMenu().findItem(R.id.navigation_wall).setChecked(true);

        // Handle notification's bundles
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Log.i("Bundle", extras.toString());
            // A non-null "user" extra means the launch came from a message notification.
            // MessageActivity is opened on top with all extras forwarded, so Back returns to the
            // wall.
            if (extras.containsKey("user") && extras.getString("user") != null) {
                Log.i("Bundle", "user: "+ extras.getString("user") + ", userName: "+ extras.getString("userName"));
                Intent goingBackIntent = new Intent(this, MessageActivity.class);
                goingBackIntent.putExtras(extras);
                startActivity(goingBackIntent);
            }
        }

        // The consent request does not tag the user as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update is asynchronous. On success the form is shown only if required, and ads start
        // once consent allows it, even when the form itself failed. On failure the error is only
        // logged.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        loadAndShowError -> {
                            if (loadAndShowError != null) {
                                // Consent gathering failed
                                Log.w(
                                        "CONSENT",
                                        String.format(
                                                "%s: %s",
                                                loadAndShowError.getErrorCode(),
                                                loadAndShowError.getMessage()
                                        )
                                );
                            }

                            // Consent has been gathered, if allowed initialize MobileAds SDK
                            if(consentInformation.canRequestAds()) {
                                initializeMobileAdsSdk();
                            }
                        }
                ),
                requestConsentError -> {
                    // Consent gathering failed
                    Log.w(
                            "CONSENT",
                            String.format(
                                    "%s: %s",
                                    requestConsentError.getErrorCode(),
                                    requestConsentError.getMessage()
                            )
                    );
                }
        );

        // Consent stored from an earlier session can allow ads right away, without waiting for the
        // update. The AtomicBoolean stops the callback from initializing a second time.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }

        // Ask for the notification permission on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // 10 is the request code that is returned with the permission result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 10);
        }

        // Check if current user's profile is ok
        if(checkContract(navigation)) {
            checkProfile(navigation);
        }
    }

    /**
     * Returns true when the contract was already accepted. Otherwise it shows a dialog that cannot
     * be cancelled and returns false. Accept stores the flag, saves the profile and continues to
     * checkProfile. Cancel ends the process with System.exit(0).
     */
    protected boolean checkContract(BottomNavigationView navigation) {
        if (!Preferences.hasContract) {
            AlertDialog.Builder finishDialog = new AlertDialog.Builder(this);
            finishDialog.setTitle(R.string.contract_title);
            finishDialog.setMessage(R.string.contract);
            finishDialog.setCancelable(false);
            finishDialog.setNeutralButton(R.string.cancel, (dialog, which) -> System.exit(0));
            finishDialog.setPositiveButton(R.string.accept, (dialog, which) -> {
                Preferences.hasContract = true;
                Preferences.saveUserProfile(MainActivityTemplate.this, false);
                dialog.dismiss();
                checkProfile(navigation);
            });
            finishDialog.create().show();
            return false;
        }
        return true;
    }

    protected void checkProfile(BottomNavigationView navigation) {
        // The profile counts as incomplete when the flag is false, the name is empty or the name
        // still equals the default name string. userName is dereferenced here, so it must not be
        // null.
        if (!Preferences.hasProfile || Preferences.userName.equals("") || Preferences.userName.equals(getString(R.string.defaultName))) {

            if (profileEditFragment == null) {
                profileEditFragment = new ProfileEditFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content, profileEditFragment).addToBackStack(null).commit();
            // setSelectedItemId also calls the selection listener, which replaces the content
            // again with the same cached profile fragment.
            navigation.setSelectedItemId(R.id.navigation_profile);

            AlertDialog.Builder finishDialog = new AlertDialog.Builder(this);
            finishDialog.setTitle(R.string.first_time);
            finishDialog.setMessage(R.string.first_time_exp);
            finishDialog.create().show();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // The seven levels listed are all of the TRIM_MEMORY_ constants, from RUNNING_MODERATE to
        // COMPLETE, so any trim callback clears the buffer.
        if (level == TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_RUNNING_MODERATE || level == TRIM_MEMORY_BACKGROUND
                || level == TRIM_MEMORY_RUNNING_CRITICAL // Release memory cache when memory running low
                || level == TRIM_MEMORY_UI_HIDDEN //Release memory cache when UI is not visible
                || level == TRIM_MEMORY_MODERATE // Release memory resources when running memory moderate
                || level == TRIM_MEMORY_RUNNING_LOW) {
            Buffer.clearBuffer();
        }
        super.onTrimMemory(level);
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value. The first caller sees false and goes on to
        // initialize; every later caller sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout and toolbar are set here. appInit is not called, so the subclass must
        // call it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
    }
}
