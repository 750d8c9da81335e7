/*
 * Both ends of push messages are tested: FireBaseMessageService turning a RemoteMessage into a
 * notification that leads to the chat, and Link2App.sendNotification posting JSON to the push
 * server. The first test feeds messages to a service built by Robolectric and inspects
 * ShadowNotificationManager, then follows the tap intent through a new MainActivity. The second
 * points the static FirebaseTool.serverUrl at a local HttpServer and parses the body it received.
 */
package hima.app.alpaga.thaihima;

import static hima.app.alpaga.thaihima.AppTestSupport.idle;
import static hima.app.alpaga.thaihima.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import hima.app.alpaga.messaging.MessageActivity;
import hima.app.alpaga.messaging.R;
import hima.app.alpaga.messaging.data.Preferences;
import hima.app.alpaga.messaging.link2app.Link2App;
import hima.app.alpaga.thaihima.firebase.FireBaseMessageService;
import hima.app.alpaga.thaihima.firebase.FirebaseTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Each test starts the app as a returning user; Preferences.id from that start is the sender id
 * the second test expects in the posted data.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.returningUser();
        main = startApp();
    }

    /**
     * Every message from this helper carries user u2 and userName ハナコ, so all of them share the
     * notification tag u2 with id 10; the last four arguments are title, body and their
     * localization keys.
     */
    private static RemoteMessage push(String title, String body, String titleKey, String bodyKey) {
        Map<String, String> data = new HashMap<>();
        data.put("user", "u2");
        data.put("userName", "ハナコ");
        return new RemoteMessage("sender", data, new RemoteMessage.Notification(title, body, titleKey, bodyKey));
    }

    @Test
    public void receivedPushShowsNotificationThatOpensChatAndConversationsClearIt() {
        FireBaseMessageService service = Robolectric.buildService(FireBaseMessageService.class).create().get();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        service.onMessageReceived(push("t", "やあ", null, null));
        assertEquals("やあ", notifications.getNotification("u2", 10).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The second message for u2 replaces the first (size stays 1), and with keys set the title
        // is getNewMessage and the text is the sender name, a full-width colon, then the message
        // string, instead of the raw body b.
        service.onMessageReceived(push("t", "b", "getNewMessage", "message"));
        Notification notification = notifications.getNotification("u2", 10);
        assertEquals(1, notifications.size());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(main.getString(R.string.getNewMessage), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("ハナコ：" + main.getString(R.string.message), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Map<String, String> other = new HashMap<>();
        other.put("user", "u3");
        other.put("userName", "サブロウ");
        // Another user gets a separate notification, so the count goes to 2.
        service.onMessageReceived(new RemoteMessage("sender", other, new RemoteMessage.Notification("t", "よう", null, null)));
        assertEquals(2, notifications.size());

        // The last saved intent of the content PendingIntent is the one delivered on tap; it
        // targets MainActivity, which may start other activities first, so the loop skips ahead to
        // the MessageActivity intent.
        Intent[] tapped = shadowOf(notification.contentIntent).getSavedIntents();
        Intent opened = tapped[tapped.length - 1];
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity fromNotification = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        Intent chat = shadowOf(fromNotification).getNextStartedActivity();
        while (chat != null && !MessageActivity.class.getName().equals(chat.getComponent() == null ? null : chat.getComponent().getClassName())) {
            chat = shadowOf(fromNotification).getNextStartedActivity();
        }
        assertEquals("u2", chat.getStringExtra("user"));
        assertEquals("ハナコ", chat.getStringExtra("userName"));

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messages);
        idle();
        assertEquals(0, notifications.size());

        // A new token is taken as Preferences.id.
        service.onNewToken("new-token");
        assertEquals("new-token", Preferences.id);
    }

    /**
     * The server binds port 0 to get a free port and captures the first body posted to /fcm/send;
     * the ten-second wait on the future fails the test instead of hanging if nothing arrives.
     */
    @Test
    public void sendNotificationPostsTheMessageToThePushServer() throws Exception {
        CompletableFuture<String> received = new CompletableFuture<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fcm/send", exchange -> {
            received.complete(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // serverUrl is static, so this local address stays set after the test.
            FirebaseTool.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
            Link2App.sendNotification("token-u2", "タロウ", "こんにちは", "getNewMessage", "message");
            JSONObject json = new JSONObject(received.get(10, TimeUnit.SECONDS));

            assertEquals("token-u2", json.getJSONArray("registration_ids").getString(0));
            JSONObject notification = json.getJSONObject("notification");
            assertEquals("タロウ", notification.getString("title"));
            assertEquals("こんにちは", notification.getString("body"));
            assertEquals("getNewMessage", notification.getString("title_loc_key"));
            assertEquals("message", notification.getString("body_loc_key"));
            // The data block names the sender by Preferences.id and タロウ, the values the receiving
            // side reads back as user and userName.
            assertEquals(Preferences.id, json.getJSONObject("data").getString("user"));
            assertEquals("タロウ", json.getJSONObject("data").getString("userName"));
            // The started app has installed a FirebaseTool as Link2App.notification, the hook that
            // ChatTest replaces with a recorder.
            assertTrue(Link2App.notification instanceof FirebaseTool);
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }
}
