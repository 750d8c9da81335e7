/*
 * Stand-in for firebase-messaging's RemoteMessage, which no registry reachable here serves: what a
 * push carries (sender, data and its notification part), as the push host hands it to
 * FirebaseMessagingService.onMessageReceived.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data == null ? new HashMap<>() : data;
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Keeps only the title, the body and their localization keys. The real Notification also
     * offers getters such as getChannelId, getImageUrl and getIcon.
     */
    public static class Notification {
        private final String title;
        private final String body;
        private final String titleLocalizationKey;
        private final String bodyLocalizationKey;

        public Notification(String title, String body, String titleLocalizationKey, String bodyLocalizationKey) {
            this.title = title;
            this.body = body;
            this.titleLocalizationKey = titleLocalizationKey;
            this.bodyLocalizationKey = bodyLocalizationKey;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getTitleLocalizationKey() {
            return titleLocalizationKey;
        }

        public String getBodyLocalizationKey() {
            return bodyLocalizationKey;
        }
    }
}
