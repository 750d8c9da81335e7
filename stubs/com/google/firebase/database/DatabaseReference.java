/*
 * Stand-in for firebase-database's DatabaseReference (see FirebaseDatabase): a path in the database,
 * written with setValue (null removes) and extended with child and push.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, 0);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, FirebaseDatabase.child(this.path, path));
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /**
     * Done at once; Firebase waits for the server.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }
}
