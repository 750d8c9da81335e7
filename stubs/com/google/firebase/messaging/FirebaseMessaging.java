/*
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging), which no
 * registry reachable here serves. The registration token is made once per install and kept in the
 * app's preferences, so the device keeps its id across restarts.
 */
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String STORE = "com.google.firebase.messaging";
    private static final String TOKEN = "token";

    private static FirebaseMessaging instance;

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /**
     * The token is 32 random hex digits made here, not issued by the FCM server.
     */
    public Task<String> getToken() {
        SharedPreferences store = app.getApplicationContext().getSharedPreferences(STORE, 0);
        String token = store.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }
}
