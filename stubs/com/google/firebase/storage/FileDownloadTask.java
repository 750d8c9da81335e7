/*
 * Stand-in for firebase-storage's FileDownloadTask (see FirebaseStorage).
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    /**
     * Empty, unlike the real snapshot's byte counts.
     */
    public static class TaskSnapshot {
    }
}
