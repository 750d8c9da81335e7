/*
 * Stand-in for Firebase Cloud Storage's client (com.google.firebase:firebase-storage), whose server
 * can't be had here: files are kept by path in a folder of the app's own storage.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseStorage(app);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(app.getApplicationContext(), new File(app.getApplicationContext().getFilesDir(), "firebase-storage"));
    }
}
