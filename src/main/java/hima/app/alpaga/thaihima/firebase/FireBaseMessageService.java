package hima.app.alpaga.thaihima.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.thaihima.MainActivity;
import hima.app.alpaga.thaihima.R;

import java.util.Objects;

/**
 * Firebase messaging service that turns incoming messages carrying a notification payload into
 * system notifications that open MainActivity.
 */
public class FireBaseMessageService extends FirebaseMessagingService {

    private final static String TAG = "NOTIFICATION";

    public FireBaseMessageService() {
    }

    /**
     * Réception d'une notification.
     *
     * @param remoteMessage la notification
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // This local TAG shadows the class constant, so logs from this method use the canonical
        // class name.
        String TAG = this.getClass().getCanonicalName();
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.i(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // The "user" and "userName" data fields are read here and passed to the notification,
            // which forwards them to MainActivity as extras. Either one may be null if the sender
            // omitted it.
            String senderUserId = remoteMessage.getData().get("user");
            String senderUserName = remoteMessage.getData().get("userName"); // nom de l'émetteur
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();
            try {
                String titleLoc = remoteMessage.getNotification().getTitleLocalizationKey();
                String bodyLoc = remoteMessage.getNotification().getBodyLocalizationKey();
                if (titleLoc != null) {
                    // getIdentifier returns 0 for an unknown key, and getString(0) then throws.
                    // The catch below keeps the unlocalized title or body in that case.
                    int id = getResources().getIdentifier(titleLoc, "string", getPackageName());
                    title = getString(id);
                    Log.i(TAG, "Message Notification titleLoc: " + titleLoc + " (" + id + ") -> " + title);
                }
                if (bodyLoc != null) {
                    int id = getResources().getIdentifier(bodyLoc, "string", getPackageName());
                    // The localized body is prefixed with the sender name and a full-width colon.
                    // If "userName" is absent, the prefix reads "null".
                    message = senderUserName + "：" + getString(id);
                    Log.i(TAG, "Message Notification bodyLoc: " + bodyLoc + " (" + id + ") -> " + message);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in localization", e);
            }
            createNotification(title, message, senderUserId, senderUserName);
        }

    }

    /**
     * Creation de la notification systeme qui s'affiche.
     *
     * @param title       Le titre du message
     * @param message     Le message.
     * @param senderUid   Le sender id.
     * @param senderName  Le nom de l'emetteur.
     */
    private void createNotification(String title, String message, String senderUid, String senderName) {
        // The notification is posted on the channel named by Preferences.APPBASENAME.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, Preferences.APPBASENAME)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("user", senderUid);
        intent.putExtra("userName", senderName);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // The parent stack is added so that Back from the opened MainActivity follows its declared
        // parent chain.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);

        // The request code comes from the sender, so each sender's notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT gives it the extras of that sender's latest message.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(Objects.hashCode(senderUid), flags));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag senderUid with the fixed notificationID keeps one notification per sender, and a new
        // message from the same sender replaces the previous one.
        notificationManager.notify(senderUid, Preferences.notificationID, notificationBuilder.build());
    }

    /**
     * Mémorise le nouveau token de l'appareil.
     *
     * @param token identifiant de compte.
     */
    @Override
    public void onNewToken(String token) {
        // Only the static Preferences.id is updated. The token is not persisted here.
        Log.d(TAG, "Refreshed token: " + token);
        Preferences.id = token;
    }

}
