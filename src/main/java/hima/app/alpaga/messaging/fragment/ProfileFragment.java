/*
 * Shows another user's profile and lets the current user message, block or report that user. The
 * target id comes from the host activity's intent extras, or else from the fragment arguments, and
 * onCreateView uses it to load six pictures, read the profile and watch a per-pair block flag in
 * Firebase Realtime Database. That block flag and the options menu share isBlocked: the database
 * listener sets it and retitles the menu item, and the block action writes the opposite value
 * back. onDestroy detaches the two database listeners that stay registered.
 */
package hima.app.alpaga.messaging.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import hima.app.alpaga.messaging.MessageActivity;
import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.data.Profile;
import hima.app.alpaga.messaging.tool.Buffer;

public class ProfileFragment extends Fragment {

    private static final String TAG = "ProfileFragment";
    /**
     * Current profile node and its listener, kept so the next getProfile call and onDestroy can
     * detach them.
     */
    private DatabaseReference userProfileRef;
    private ValueEventListener postListener;
    private SwipeRefreshLayout mSwipe;

    /**
     * Id of the profile being shown; onCreateView replaces it before any database path is built
     * from it.
     */
    private String userID = "null";
    /**
     * Mirrors the block flag stored in the database; both blockUser and the menu title read it.
     */
    private boolean isBlocked = false;
    private TextView name, profileId, place, sex, age, profile;

    /**
     * Null until the options menu is created; the block listener checks it before retitling.
     */
    private MenuItem menuBlockItem;
    private ValueEventListener blockListener;
    /**
     * Points at APPBASENAME/block/<own id>/<shown user id>, so each viewer keeps a separate flag
     * for each profile.
     */
    private DatabaseReference blockRef;
    private FirebaseDatabase database;

    public ProfileFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View rootView = inflater.inflate(R.layout.activity_profil, container, false);

        this.setHasOptionsMenu(true); // Menu

        // Activity extras take priority, so a fragment hosted by an activity started with a "user"
        // extra ignores its own arguments.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras == null)
            extras = getArguments();
        final Bundle args = extras;

        // Falls back to the defaultName string when the bundle has no "user" entry, and that value
        // is then used as an id in paths.
        userID = args.getString("user", getString(R.string.defaultName));

        mSwipe = rootView.findViewById(R.id.swipe);

        final Button button = rootView.findViewById(R.id.profilSendButton);

        name = rootView.findViewById(R.id.profilName);
        profileId = rootView.findViewById(R.id.profilIDDisplay);
        place = rootView.findViewById(R.id.profilPlace);
        sex = rootView.findViewById(R.id.profilSex);
        age = rootView.findViewById(R.id.profilAge);
        profile = rootView.findViewById(R.id.profilProfil);

        final ImageButton badge = rootView.findViewById(R.id.profilBadge);
        final ImageButton image1 = rootView.findViewById(R.id.profilImage1);
        final ImageButton image2 = rootView.findViewById(R.id.profilImage2);
        final ImageButton image3 = rootView.findViewById(R.id.profilImage3);
        final ImageButton image4 = rootView.findViewById(R.id.profilImage4);
        final ImageButton image5 = rootView.findViewById(R.id.profilImage5);

        button.setOnClickListener(view -> {
            if (view == null)
                return;

            // Checks the in-memory block and report lists in Preferences, so a user blocked or
            // reported on this device cannot be messaged even before the database flag arrives.
            if (Preferences.blockedUsers.contains(args.getString("user"))
                    || Preferences.signaledUsers.contains(args.getString("user"))) {
                Toast.makeText(getContext(), R.string.block_did, Toast.LENGTH_LONG)
                        .show();
                return;
            }

            if (getActivity() != null && getContext() != null) {
                final Intent intent = new Intent(getContext(), MessageActivity.class);
                // The same bundle that named this profile is forwarded, so MessageActivity
                // receives the "user" key unchanged.
                intent.putExtras(args);
                getContext().startActivity(intent);
            }
        });

        // The spinner is cleared as soon as the listener is replaced; postListener's callbacks
        // also clear it when data or an error arrives.
        mSwipe.setOnRefreshListener(() -> {
            mSwipe.setRefreshing(true);
            getProfile(userID);
            mSwipe.setRefreshing(false);
        });

        // Picture slot "0" is the badge and slots "1" to "5" are the gallery; Buffer.getImageUrl
        // builds each URL from the user id and slot.
        loadImage(userID, "0", badge);
        loadImage(userID, "1", image1);
        loadImage(userID, "2", image2);
        loadImage(userID, "3", image3);
        loadImage(userID, "4", image4);
        loadImage(userID, "5", image5);

        // Each button opens a dialog for its own slot, and the activity is captured now, at view
        // creation.
        badge.setOnClickListener(new ImageShow(userID, "0", getActivity()));
        image1.setOnClickListener(new ImageShow(userID, "1", getActivity()));
        image2.setOnClickListener(new ImageShow(userID, "2", getActivity()));
        image3.setOnClickListener(new ImageShow(userID, "3", getActivity()));
        image4.setOnClickListener(new ImageShow(userID, "4", getActivity()));
        image5.setOnClickListener(new ImageShow(userID, "5", getActivity()));

        database = FirebaseDatabase.getInstance();
        blockRef = database.getReference(Preferences.APPBASENAME
                + "/block/"
                + Preferences.id
                + "/"
                + userID);

        blockListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Callbacks can arrive after the fragment is detached, and getString needs a host,
                // so those are dropped.
                if (getActivity() == null)
                    return;

                // With no stored flag, isBlocked stays false and the menu keeps the "block" title.
                if (!dataSnapshot.exists())
                    return;

                isBlocked = dataSnapshot.getValue(Boolean.class);

                if (menuBlockItem != null)
                    menuBlockItem.setTitle(getString(isBlocked ? R.string.deblock : R.string.block));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        // Stays registered until onDestroy, so changes made elsewhere also update the title while
        // the screen is open.
        blockRef.addValueEventListener(blockListener);

        getProfile(userID);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shares the activity's title view with other fragments, so the title is set again on
        // every resume.
        TextView textView = getActivity().findViewById(R.id.textViewTitle);
        if (textView != null)
            textView.setText(R.string.title_notifications);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        menuBlockItem = menu.findItem(R.id.menuBlock);
        // The menu may be built before or after the first block callback, so the title is set here
        // from the current isBlocked as well.
        menuBlockItem.setTitle(getString(isBlocked ? R.string.deblock : R.string.block));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuBlock) {
            blockUser();
            return true;
        } else if (item.getItemId() == R.id.menuSignal) {
            signalUser();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void blockUser() {
        // Updates the local list at once, but leaves isBlocked alone; the database write below
        // triggers blockListener, which flips it. Example: isBlocked false adds userID, writes
        // true, and the callback sets isBlocked true and the title to "deblock".
        if (isBlocked) {
            Preferences.blockedUsers.remove(userID);
            Toast.makeText(getContext(), R.string.deblock_did, Toast.LENGTH_LONG)
                    .show();
        } else {
            Preferences.blockedUsers.add(userID);
            Toast.makeText(getContext(), R.string.block_did, Toast.LENGTH_LONG)
                    .show();
        }

        Preferences.saveUserProfile(getActivity());

        blockRef.setValue(!isBlocked);
    }

    /**
     * Reporting only ever adds: it adds to the local list, saves, and writes true under
     * APPBASENAME/signal/<own id>/<user id>, and nothing here undoes it.
     */
    private void signalUser() {

        Toast.makeText(getContext(), R.string.signal_did, Toast.LENGTH_LONG)
                .show();

        Preferences.signaledUsers.add(userID);
        Preferences.saveUserProfile(getActivity());

        database.getReference(Preferences.APPBASENAME
                + "/signal/"
                + Preferences.id
                + "/"
                + userID)
                .setValue(true);
    }

    /**
     * Buffer answers through one of two callbacks: getDrawableNow sets the picture right away, and
     * getDrawableWait applies it only if the fragment is still visible when the picture arrives.
     */
    private void loadImage(@NonNull final String userID, @NonNull final String pos, @NonNull final ImageButton imageButton) {
        Buffer.getDrawable(getActivity(), Buffer.getImageUrl(userID, pos), new Buffer.GetDrawable() {
            @Override
            public void getDrawableNow(Drawable drawable) {
                imageButton.setImageDrawable(drawable);
            }

            @Override
            public void getDrawableWait(Drawable drawable) {
                if (isVisible())
                    imageButton.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Each call removes the listener of the call before, so onDestroy has only the last to remove.
     */
    private void getProfile(final String contactId) {
        // Each refresh replaces the profile listener, so only one is ever attached.
        mSwipe.setRefreshing(true);

        if (userProfileRef != null && postListener != null)
            userProfileRef.removeEventListener(postListener);

        userProfileRef = database.getReference(Preferences.APPBASENAME
                + "/profiles/"
                + contactId);

        // Get Contact data and use the values to update the UI
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Profile is mapped from the node's children; a missing node gives null and the
                // fields keep their previous text.
                Profile profile = dataSnapshot.getValue(Profile.class);

                if (profile != null) {
                    setProfile(profile);
                }

                mSwipe.setRefreshing(false);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w(getClass().getCanonicalName(), "loadPost:onCancelled", databaseError.toException());
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();

                mSwipe.setRefreshing(false);
            }
        };

        userProfileRef.addValueEventListener(postListener);
    }

    @Override
    public void onDestroy() {
        if (userProfileRef != null && postListener != null)
            userProfileRef.removeEventListener(postListener);

        if (blockRef != null && blockListener != null)
            blockRef.removeEventListener(blockListener);

        super.onDestroy();
    }

    public void setProfile(final Profile profile) {
        // Updates arriving while the fragment is hidden are dropped, and the next callback or
        // refresh fills the views.
        if (profile == null || !isVisible())
            return;

        name.setText(profile.getName());
        profileId.setText(profile.getProfileID());
        age.setText(profile.getAge());
        // A sex value of "1" shows the sexF string; any other value shows sexM.
        sex.setText(getString(profile.getSex().equals("1") ? R.string.sexF : R.string.sexM));
        place.setText(profile.getPlace());
        this.profile.setText(profile.getProfile());
    }

    /**
     * Static, so it holds no reference to the fragment, only to the activity passed in.
     */
    private static final class ImageShow implements View.OnClickListener {
        private final Activity activity;
        private final String index, user;

        private ImageShow(final String user, final String index, final Activity activity) {
            this.user = user;
            this.index = index;
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // The popup layout is inflated against the activity's layout_root view, and the
            // picture view is then looked up from the returned view.
            final View alertView = layoutInflater.inflate(R.layout.popup_image, activity.findViewById(R.id.layout_root));

            final ImageView image = alertView.findViewById(R.id.fullimage);

            // Unlike loadImage, both callbacks set the picture, since the dialog view is new and
            // has no visibility check.
            Buffer.getDrawable(activity, Buffer.getImageUrl(user, index), new Buffer.GetDrawable() {
                @Override
                public void getDrawableNow(final Drawable drawable) {
                    image.setImageDrawable(drawable);
                }

                @Override
                public void getDrawableWait(Drawable drawable) {
                    image.setImageDrawable(drawable);
                }
            });

            builder.setView(alertView);
            builder.create();
            builder.show();
        }
    }
}
