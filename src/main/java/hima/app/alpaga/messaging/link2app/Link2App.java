/*
 * Static hook for sending notifications: code elsewhere assigns an implementation to notification,
 * and sendNotification forwards all five arguments to it.
 */
package hima.app.alpaga.messaging.link2app;

public class Link2App {

    public static Notification notification;

    public static void sendNotification(String token, String title, String body, String titleLocKey, String bodyLocKey) {
        // While no implementation is set, the call does nothing.
        if(notification != null) {
            notification.sendNotification(token, title, body, titleLocKey, bodyLocKey);
        }
    }

    public interface Notification {
        void sendNotification(String token, String title, String body, String titleLocKey, String bodyLocKey);
    }
}
