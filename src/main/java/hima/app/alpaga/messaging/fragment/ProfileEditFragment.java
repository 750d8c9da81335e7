/*
 * Lets the signed-in user edit their profile: name, profile ID, age, sex switch, prefecture, free
 * text, six photo slots and a notification switch, plus a rewarded-ad button that adds points. The
 * form is filled from the profile cached in Preferences, or from the Realtime Database node
 * APPBASENAME/profiles/<id> through a value listener that also serves pull-to-refresh. Saving
 * checks the form, then writes the profile to Preferences and to that node. A picked photo is
 * shrunk, JPEG-encoded and screened by RestrictionImage on a background task, then uploaded to
 * Firebase Storage, either to the user's slot path or to a separate path for rejected images. Both
 * database listeners are kept in fields so they can be detached before being replaced and in
 * onDestroy.
 */
package hima.app.alpaga.messaging.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.data.Profile;
import hima.app.alpaga.messaging.tool.Buffer;
import hima.app.alpaga.messaging.tool.ImageSelect;
import hima.app.alpaga.messaging.tool.ImageTool;
import hima.app.alpaga.messaging.tool.Restriction;
import hima.app.alpaga.messaging.tool.RestrictionImage;

import java.io.ByteArrayOutputStream;

/**
 * Preferences.id is part of every database and storage path; while it is null, listeners, image
 * loads, remote saves and uploads are skipped.
 */
public class ProfileEditFragment extends Fragment {

  /**
   * One dialog is reused for every image-check and upload status message; setDialogText recreates
   * it if it is missing.
   */
  private AlertDialog alertDialog;
  /**
   * Holds the profile listener from the latest getProfile call so the next refresh and onDestroy
   * can detach it instead of stacking listeners.
   */
  private ValueEventListener postListener;
  private FirebaseDatabase database;
  /**
   * userNotificationRef is assigned both in onCreateView and in the switch handler, always to the
   * notification node of the current id.
   */
  private DatabaseReference userProfileRef, userNotificationRef;
  private static final int LOCATION_REQUEST_CODE = 101;
  private SwipeRefreshLayout mSwipe;
  /**
   * uploadImage picks which of these buttons to update from the request code, using only the
   * values 0 to 5.
   */
  private ImageButton image0, image1, image2, image3, image4, image5;
  private EditText name, profileId, age, profile;
  private SwitchMaterial sex;
  private SwitchMaterial switchNotification;

  private AutoCompleteTextView place;


  //設定から通知を受け取るかどうか
  private ValueEventListener userNotificationListener;

  // リワード広告
  private RewardedAd rewardedAd;


  // 所持ポイント数
  private TextView score;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Resets the shared activity title each time the fragment comes back to the foreground; the null
   * check covers activity layouts without that view.
   */
  @Override
  public void onResume(){
    super.onResume();
    TextView title=getActivity().findViewById(R.id.textViewTitle);
    if(title!=null){
      title.setText(R.string.title_notifications);
    }
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

    final View rootView = inflater.inflate(R.layout.fragment_profil_edit, container, false);
    setHasOptionsMenu(true);
    // Without the contract flag the whole process is ended before any view is set up.
    if(!Preferences.hasContract){
      System.exit(0);
    }
    name = rootView.findViewById(R.id.profilEditName);
    profileId = rootView.findViewById(R.id.profilEditID);
    age = rootView.findViewById(R.id.profilEditAge);
    place = rootView.findViewById(R.id.profilEditPlace);

    score=rootView.findViewById(R.id.textViewPoints);

    // Prefecture names from resources feed the place field; a threshold of 1 starts suggestions
    // after one typed character, and a tap opens the full list.
    ArrayAdapter<String> adapter = new ArrayAdapter<>(
      getActivity(),android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.Prefecture));
    place.setOnClickListener(view -> place.showDropDown());
    place.setThreshold(1);
    place.setAdapter(adapter);
    profile = rootView.findViewById(R.id.profilEditProfil);
    sex = rootView.findViewById(R.id.profilEditSex);
    mSwipe = rootView.findViewById(R.id.swipe);
    switchNotification=rootView.findViewById(R.id.switchNotification);


    image0 = rootView.findViewById(R.id.profilImage0);
    image1 = rootView.findViewById(R.id.profilImage1);
    image2 = rootView.findViewById(R.id.profilImage2);
    image3 = rootView.findViewById(R.id.profilImage3);
    image4 = rootView.findViewById(R.id.profilImage4);
    image5 = rootView.findViewById(R.id.profilImage5);

     image0.setOnClickListener(new ImageSelect(this,0));
     image1.setOnClickListener(new ImageSelect(this,1));
     image2.setOnClickListener(new ImageSelect(this,2));
     image3.setOnClickListener(new ImageSelect(this,3));
     image4.setOnClickListener(new ImageSelect(this,4));
     image5.setOnClickListener(new ImageSelect(this,5));
    final Button sendButton = rootView.findViewById(R.id.profilSendButton);
    sendButton.setOnClickListener(view -> saveProfile());
    // Pulling down runs getProfile, which replaces the previous profile listener with a new one.
    mSwipe.setOnRefreshListener(this::loadProfile); // リフレッシュ

    // A cached profile is shown at once; otherwise the spinner runs until the first snapshot or a
    // cancellation arrives.
    if(Preferences.hasProfile) {
      setProfile();
    }else{
      loadProfile();
    }
    // Images load independently of the profile text; each call returns at once while id is null.
    loadImage("0", image0);
    loadImage("1", image1);
    loadImage("2", image2);
    loadImage("3", image3);
    loadImage("4", image4);
    loadImage("5", image5);
    // Assigned before the switch handler can fire. Applying the remote value with setChecked
    // further down also runs the handler, which writes the same value back.
    database = FirebaseDatabase.getInstance();
    switchNotification.setOnCheckedChangeListener((compoundButton, boolean_status) -> {
        userNotificationRef= database.getReference(Preferences.APPBASENAME+"/notification/"+Preferences.id);
        userNotificationRef.child("accept").setValue(boolean_status);
        Preferences.getNotification=boolean_status;
      });
      // Without an id, the rest of setup is skipped, including the profile reference, the
      // notification listener, the dialog and the ad button.
      if(Preferences.id==null) {
          return rootView;
      }
    userProfileRef= database.getReference(Preferences.APPBASENAME+"/profiles/"+Preferences.id);
    // A view made again (back from another tab) drops the listener of the view before.
    if(userNotificationRef!=null&&userNotificationListener!=null) {
      userNotificationRef.removeEventListener(userNotificationListener);
    }
    userNotificationRef= database.getReference(Preferences.APPBASENAME+"/notification/"+Preferences.id);
    userNotificationListener = new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot child) {
        try{
          // If there is no accept child, the switch keeps its layout default.
          if(child.hasChild("accept")){
            // 設定に通知の項目がある
            boolean status=child.child("accept").getValue(Boolean.class);
            switchNotification.setChecked(status);
          }
        } catch ( Exception | Error e) {
          e.printStackTrace();
        }
      }
      @Override
      public void onCancelled(DatabaseError databaseError) {

      }

    };
    userNotificationRef.addValueEventListener(userNotificationListener);
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    alertDialogBuilder.setTitle(R.string.sendImage);
    alertDialog = alertDialogBuilder.create();

    Button point= rootView.findViewById(R.id.buttonPoint);
    // The button stays hidden until an ad loads. After the ad is dismissed, rewardedAd is null
    // again, so the null check ignores further taps.
    point.setVisibility(View.INVISIBLE);
    if(Preferences.DISPLAY_RECOMP){
      point.setOnClickListener(view -> {
        if (rewardedAd!=null) {
          // The reward is added to Preferences.points before saving, for example 120 points plus a
          // reward of 10 gives 130. saveProfile stores the total only if the form passes its
          // checks.
          rewardedAd.show(getActivity(), rewardItem -> {
            Toast.makeText(getActivity(),getString(R.string.gotPoint)+": "+rewardItem.getAmount(),Toast.LENGTH_LONG).show();
            Preferences.points+=rewardItem.getAmount();
            saveProfile();
            setProfile();
          });
        }
      });

      // リワード広告
      FullScreenContentCallback fullScreenContentCallback=new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
          // Called when fullscreen content is dismissed.
          rewardedAd=null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
          // Called when fullscreen content is shown.

        }
      };

      AdRequest adRequest=new AdRequest.Builder().build();
      // The load result alone decides when the button appears; a failed load leaves it hidden.
      RewardedAd.load(getActivity(),getString(R.string.recomp_ad_unit_id),adRequest,new RewardedAdLoadCallback(){
        @Override
        public void onAdLoaded(RewardedAd loadedRewardedAd){
          point.setVisibility(View.VISIBLE);
          rewardedAd=loadedRewardedAd;
          rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);

        }
      });
    }


    return rootView;
  }

  /**
   * Builds the same titled dialog that onCreateView makes; used when the field is still null.
   */
  private void createAlertDialog() {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    alertDialogBuilder.setTitle(R.string.sendImage);
    alertDialog = alertDialogBuilder.create();
  }

  /**
   * Replaces the dialog message and shows it. Callers include the screening and upload callbacks,
   * so any failure to show is caught and only printed.
   */
  private void setDialogText(String settingText) {
    try {
      if (alertDialog == null) {
        createAlertDialog();
      }
      alertDialog.setMessage(settingText);
      alertDialog.show();
    } catch (Error | Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreateOptionsMenu(
    Menu menu, MenuInflater menuInflater) {
    // フラグメントで表示するメニューを指定
    menuInflater.inflate(R.menu.profile_edit_menu, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // The reset item clears the profile and its images; any other item goes to the default
    // handling.
    if (menuItem.getItemId() == R.id.menuReset) {
        resetProfile();
        return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }


  /**
   * Reads and trims every field, rejects the save with a toast on a bad age, on blocked name or
   * profile text, or on an empty name, and otherwise stores the profile locally and then remotely.
   */
  private void saveProfile() {
    String strName = name.getText().toString().trim();
    String strProfileID = profileId.getText().toString().trim();
    // A checked switch is stored as "1" and an unchecked one as "0"; setProfile reads it back the
    // same way.
    String strSex=sex.isChecked() ? "1":"0";
    String strAge = age.getText().toString().trim();
    String strPlace=place.getText().toString().trim();
    String strProfile = profile.getText().toString().trim();

    // Age is optional. "17.5" parses to 17.5 and is refused, "abc" throws and is refused, and "18"
    // passes.
    if(!strAge.isEmpty()){
      // checking restriction
      try {
          double ageNumber = Double.parseDouble(strAge);
          if(ageNumber<18){
            Toast.makeText(getContext(), R.string.restrictionError, Toast.LENGTH_SHORT).show();
            return;
          }
      }catch (NumberFormatException n){
        Toast.makeText(getContext(), R.string.restrictionError, Toast.LENGTH_SHORT).show();
        return;
      }
    }
    boolean invalid = Restriction.isNotAccepted(strName) || Restriction.isNotAccepted(strProfile) ;
    if(invalid || strName.isEmpty()){
      Toast.makeText(getContext(), R.string.restrictionError, Toast.LENGTH_SHORT).show();
    }else {
      // Points come from Preferences.points, not from the form, so a reward added just before the
      // save is included.
      Profile improfile = new Profile(Preferences.id, strName, strProfileID, strSex, strAge,strPlace, strProfile,Preferences.points);
      Preferences.setProfile(improfile);
      Preferences.saveUserProfile(getActivity());
      // The profile is kept locally even when id is null; only the remote write is skipped, after
      // an error toast and a call to Preferences.updateToken.
      if(Preferences.id==null){
        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
        Preferences.updateToken();
        return;
      }
      // The reference is rebuilt here because the id may have been set after onCreateView ran.
      userProfileRef= database.getReference(Preferences.APPBASENAME+"/profiles/"+Preferences.id);
      userProfileRef.setValue(improfile);

      Toast.makeText(getContext(), R.string.profileSave, Toast.LENGTH_SHORT).show();
    }
  }
  private void resetProfile() {
    // これまでデータを消す
    Profile improfile = new Profile(Preferences.id);
    Preferences.setProfile(improfile);
    setProfile();
    // Image paths are built from the id, so deletion needs an id that is not empty; the buttons go
    // back to the camera icon.
    if(Preferences.id!=null&&!Preferences.id.isEmpty()) {
        Buffer.deleteImage(Buffer.getImageUrl(Preferences.id, "0"));
        image0.setImageResource(android.R.drawable.ic_menu_camera);
        Buffer.deleteImage(Buffer.getImageUrl(Preferences.id, "1"));
        image1.setImageResource(android.R.drawable.ic_menu_camera);
        Buffer.deleteImage(Buffer.getImageUrl(Preferences.id, "2"));
        image2.setImageResource(android.R.drawable.ic_menu_camera);
        Buffer.deleteImage(Buffer.getImageUrl(Preferences.id, "3"));
        image3.setImageResource(android.R.drawable.ic_menu_camera);
        Buffer.deleteImage(Buffer.getImageUrl(Preferences.id, "4"));
        image4.setImageResource(android.R.drawable.ic_menu_camera);
        Buffer.deleteImage(Buffer.getImageUrl(Preferences.id, "5"));
        image5.setImageResource(android.R.drawable.ic_menu_camera);
    }
    // The cleared form goes through the same checks as a manual save before anything is written.
    saveProfile();
    if(getView()!=null){
      Snackbar.make(getView(), R.string.didreset, Snackbar.LENGTH_LONG).show();
    }
  }

  private void loadProfile(){
    // The spinner is turned off by the listener callbacks in getProfile, or by getProfile itself
    // when there is no reference.
    mSwipe.setRefreshing(true);
    getProfile();
  }

  /**
   * rank is the slot name "0" to "5" in the storage path. Both the immediate drawable and the one
   * delivered later go to the same button.
   */
  private void loadImage(String rank, final ImageButton imageRank){
      if(Preferences.id==null){
          return;
      }
    Buffer.getDrawable(getActivity(), Buffer.getImageUrl(Preferences.id, rank), new Buffer.GetDrawable() {
      @Override
      public void getDrawableNow(Drawable drawable) {
        imageRank.setImageDrawable(drawable);
      }

      @Override
      public void getDrawableWait(Drawable drawable) {
        imageRank.setImageDrawable(drawable);
      }
    });
  }

  private void getProfile(){
    // [START post_value_event_listener]
      if(userProfileRef==null&&Preferences.id!=null) {
          userProfileRef= FirebaseDatabase.getInstance().getReference(Preferences.APPBASENAME+"/profiles/"+Preferences.id);
      }
      // Detaching the earlier listener stops each refresh from adding another callback on the same
      // node.
      if(userProfileRef!=null&&postListener!=null) {
          userProfileRef.removeEventListener(postListener);
      }
      postListener = new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
              try {
                  // Get Profile object and use the values to update the UI
                  Profile profile = dataSnapshot.getValue(Profile.class);
                  // A snapshot with no stored profile leaves the form as it is but still stops the
                  // spinner.
                  if (profile != null) {
                      Preferences.setProfile(profile);
                      Preferences.saveUserProfile(getActivity());
                      setProfile();
                  }
                  mSwipe.setRefreshing(false);
              } catch (Exception | Error e) {
                  e.printStackTrace();
              }
          }

          @Override
          public void onCancelled(DatabaseError error) {
              // Getting Profile failed, log a message
              Log.w(getClass().getCanonicalName(), "loadPost:onCancelled", error.toException());
              mSwipe.setRefreshing(false);
          }
      };
      // With no id there is nothing to listen to, so the spinner is stopped directly.
      if(userProfileRef!=null) {
          userProfileRef.addValueEventListener(postListener);
      }else{
          mSwipe.setRefreshing(false);
      }
    // [END post_value_event_listener]
  }

  /**
   * Copies the cached profile into the form. It is skipped when the fragment is not attached,
   * because listener callbacks can arrive after it is detached.
   */
  private void setProfile(){
    Profile profile= Preferences.getProfile();
    if(isAdded()) {
          name.setText(profile.getName());
          profileId.setText(profile.getProfileID());
          age.setText(profile.getAge());
          sex.setChecked(profile.getSex().equals("1"));
          place.setText(profile.getPlace());
          this.profile.setText(profile.getProfile());
          score.setText(String.valueOf(profile.getPoint()));

    }
  }

  /**
   * The request code is the slot index, and its text form names the slot in the storage path; a
   * cancelled pick or a detached fragment ends the method early.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, final Intent imageReturnedIntent) {
    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    if(resultCode==Activity.RESULT_CANCELED){
      return;
    }
    if(getContext()==null){
      return;
    }

    String requestCodeText=String.valueOf(requestCode);
    final Uri selectedImage = imageReturnedIntent.getData();

    try {
      // The picked image is reduced through ImageTool with the limit 640, then compressed to JPEG
      // at quality 70 before screening and upload.
      final Bitmap compImage = ImageTool.reduce(getContext(),selectedImage,640);
      if(compImage==null||Preferences.id==null){
        Toast.makeText(getContext(),R.string.error, Toast.LENGTH_LONG).show();
        return;
      }
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      compImage.compress(Bitmap.CompressFormat.JPEG, 70, baos);
      final byte[] data = baos.toByteArray();
      setDialogText(getString(R.string.check_image));
      alertDialog.show();
      // Screening runs off the main thread. Its good, bad and error callbacks update the dialog,
      // count the result in Preferences and pick the upload path.
      AsyncTask.execute(() -> {
        Log.i(Preferences.APPBASENAME,"executeQuery");
        RestrictionImage.checkImage(compImage, new RestrictionImage.ImageResult() {
          @Override
          public void good() {
            setDialogText(getString(R.string.good_image_send));
            Preferences.addGoodImage(getActivity());
            // The request code as text gives the storage slot, and the same code as an int picks
            // the button to refresh.
            uploadImage(data,requestCodeText,requestCode,selectedImage);
          }

          @Override
          public void bad() {
            setDialogText(getString(R.string.bad_image));
            Preferences.addBadImage(getActivity());
            // 不適切な画像はbadimageに保存する
            uploadBadImage(data);
          }

          @Override
          public void error() {
            setDialogText(getString(R.string.error));
          }
        });
      });
    }catch (Exception | Error e) {
      setDialogText(getString(R.string.error));
    }
  }

  /**
   * Stores the bytes at the slot path. On success, the matching button shows the local URI instead
   * of downloading the file again.
   */
  private void uploadImage(byte[] data, String requestCodeText, final int requestCode, final Uri selectedImage){
    // Create a storage reference from our app
    FirebaseStorage storage = FirebaseStorage.getInstance();
    StorageReference storageRef = storage.getReference();
    UploadTask uploadTask = storageRef.child(Buffer.getImageUrl(Preferences.id, requestCodeText)).putBytes(data);
    uploadTask.addOnFailureListener(exception -> setDialogText(getString(R.string.error))).addOnSuccessListener(taskSnapshot -> {
      // A null context means the fragment was detached during the upload, so its views are not
      // touched.
      if(getContext()==null){
        return;
      }
      try{
        setDialogText(getString(R.string.image_sent));
        switch (requestCode) {
          case 0:
            image0.setImageURI(selectedImage);
            break;
          case 1:
            image1.setImageURI(selectedImage);
            break;
          case 2:
            image2.setImageURI(selectedImage);
            break;
          case 3:
            image3.setImageURI(selectedImage);
            break;
          case 4:
            image4.setImageURI(selectedImage);
            break;
          case 5:
            image5.setImageURI(selectedImage);
            break;
        }
      } catch (Exception | Error e) {
        setDialogText(getString(R.string.error));
        e.printStackTrace();
      }

    });

  }

  /**
   * Rejected images go to Buffer.getBadImageUrl with no listener attached, so the result of the
   * upload is not reported.
   */
  private void uploadBadImage(byte[] data){
    FirebaseStorage storage = FirebaseStorage.getInstance();
    StorageReference storageRef = storage.getReference();
    storageRef.child(Buffer.getBadImageUrl()).putBytes(data);
  }

  /**
   * Detaches both listeners so later snapshots do not reach the views of a destroyed fragment.
   */
  @Override
  public void onDestroy() {
    if(userProfileRef!=null&&postListener!=null) {
      userProfileRef.removeEventListener(postListener);
    }
    if(userNotificationRef!=null&&userNotificationListener!=null) {
      userNotificationRef.removeEventListener(userNotificationListener);
    }
    super.onDestroy();
  }
}
