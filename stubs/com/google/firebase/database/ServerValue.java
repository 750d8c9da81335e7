/*
 * Stand-in for firebase-database's ServerValue (see FirebaseDatabase): TIMESTAMP, written anywhere
 * in a value, becomes the time of the write in milliseconds.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
