/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), which no registry
 * reachable here serves. It keeps the application the Firebase stand-ins (database, storage,
 * messaging) belong to; a new application gets a new, empty set of them.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext();
        // Another context replaces the app here; Firebase keeps the first default app.
        if (instance == null || instance.context != appContext) {
            instance = new FirebaseApp(appContext);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
