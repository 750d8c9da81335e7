/*
 * Stand-in for firebase-storage's UploadTask (see FirebaseStorage).
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    /**
     * Empty, unlike the real snapshot's metadata and byte counts.
     */
    public static class TaskSnapshot {
    }
}
