package hima.app.alpaga.thaihima.firebase;

import android.os.AsyncTask;
import android.util.Log;

import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.link2app.Link2App;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Classe des outils firebase.
 */
public class FirebaseTool implements Link2App.Notification {

    private static final String SERVER_KEY = "YOUR_FCM_SERVER_KEY";

    /**
     * Address of the push server the messages are posted to.
     */
    public static String serverUrl = "https://fcm.googleapis.com/fcm/send";

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Envoi d'un message a un user par son token.
     *
     * @param token la cle a atteindre.
     * @param title le titre du message
     * @param text  le contenu du message.
     * @param title_loc_key key titre localisé (peut être null)
     * @param body_loc_key key body localisé (peut être null)
     */
    @Override
    public void sendNotification(String token, String title, String text, String title_loc_key, String body_loc_key) {
        // The HTTP call runs on AsyncTask's shared executor because network I/O is not allowed on
        // the main thread.
        AsyncTask.execute(() -> {
            try {
                OkHttpClient client = new OkHttpClient();

                JSONObject json = new JSONObject();
                JSONObject notificationJson = new JSONObject();
                notificationJson.put("body", text);
                notificationJson.put("title", title);
                // Both the "tag" and the "user" data field carry this device's token. The receiver
                // uses "user" as its notification tag, so it groups notifications per sending
                // device.
                notificationJson.put("tag", Preferences.id );
                // Localization keys are only added when non-null. The receiver then uses them in
                // place of the plain title and body.
                if ( title_loc_key != null )
                    notificationJson.put("title_loc_key", title_loc_key);
                if ( body_loc_key != null )
                    notificationJson.put("body_loc_key", body_loc_key);
                json.put("notification", notificationJson);

                JSONObject dataJson = new JSONObject();
                dataJson.put("user", Preferences.id );
                dataJson.put("userName", Preferences.userName );
                json.put("data", dataJson);

                JSONArray array = new JSONArray();
                array.put(token);
                json.put("registration_ids", array);
                json.put("collapseKey", "message");
                RequestBody body = RequestBody.create(JSON, json.toString());
                Request request = new Request.Builder()
                        .header("Authorization", "key=" + SERVER_KEY)
                        .url(serverUrl)
                        .post(body)
                        .build();
                Log.d( FirebaseTool.class.getCanonicalName(), "send: " + json.toString());
                // The response is closed unchecked, so server-side rejections go unnoticed. Only
                // exceptions thrown while building or sending the request are logged.
                client.newCall(request).execute().close();
            } catch (Exception | Error e) {
                Log.e(FirebaseTool.class.getCanonicalName(), "send error", e);
            }
        });
    }


}
