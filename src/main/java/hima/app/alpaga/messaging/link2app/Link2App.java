package hima.app.alpaga.messaging.link2app;

public class Link2App {

    /**
     * Single static hook; while it is null every sendNotification call is silently dropped.
     */
    public static Notification notification;

    public static void sendNotification(String type, String title, String body, String url, String data) {
        if(notification != null) {
            notification.sendNotification(type, title, body, url, data);
        }
    }

    public interface Notification {
        void sendNotification(String type, String title, String body, String url, String data);
    }
}
