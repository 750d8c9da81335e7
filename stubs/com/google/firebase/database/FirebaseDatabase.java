/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), whose
 * server can't be had here: a small working database held in the process. Values are trees of
 * maps; every write makes new maps along its path, so a snapshot never changes after it is taken.
 * As with the real client, listeners hear of each change later, on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    /**
     * Everything written is held only in process memory and is gone when the process ends, unlike
     * the real client, which keeps the data on its server.
     */
    private Object root;
    private long lastPushTime;
    private long pushCount;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    /** A key that is unique and sorts after every key pushed before it. */
    synchronized String nextPushKey() {
        // Keys here are a dash followed by decimal digits. The real client's push keys instead
        // encode the time and random characters in a 64-character alphabet.
        lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
        return String.format("-%013d%06d", lastPushTime, ++pushCount % 1000000);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    synchronized void write(List<String> path, Object value) {
        root = with(root, path, 0, DataConverter.toData(value));
        mainHandler.post(() -> {
            for (Registration registration : new ArrayList<>(registrations)) {
                deliver(registration);
            }
        });
    }

    private static Object with(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>(DataConverter.KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll(DataConverter.asMap(node));
        }
        Object child = with(copy.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            copy.remove(path.get(index));
        } else {
            copy.put(path.get(index), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    synchronized void addRegistration(Registration registration) {
        registrations.add(registration);
        mainHandler.post(() -> deliver(registration));
    }

    synchronized void removeRegistration(List<String> path, Object listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(path));
    }

    private void deliver(Registration registration) {
        List<Map.Entry<String, Object>> window;
        Object value;
        synchronized (this) {
            if (!registrations.contains(registration)) {
                return;
            }
            value = read(registration.query.path);
            window = registration.query.window(value);
        }
        registration.deliver(value, window);
    }

    /** A listener attached to a query, with what it was last told. */
    static class Registration {
        final Query query;
        final Object listener;
        private boolean delivered;
        private Object lastValue;
        private List<Map.Entry<String, Object>> lastWindow = new ArrayList<>();

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliver(Object value, List<Map.Entry<String, Object>> window) {
            if (listener instanceof ValueEventListener) {
                if (!delivered || !Objects.equals(lastValue, value)) {
                    delivered = true;
                    lastValue = value;
                    ((ValueEventListener) listener).onDataChange(new DataSnapshot(query.getKey(), value));
                }
                return;
            }
            // No onChildMoved call is made when a child's place in the order changes, unlike the
            // real client, which reports such moves.
            ChildEventListener childListener = (ChildEventListener) listener;
            Map<String, Object> before = new TreeMap<>();
            for (Map.Entry<String, Object> entry : lastWindow) {
                before.put(entry.getKey(), entry.getValue());
            }
            Map<String, Object> after = new TreeMap<>();
            for (Map.Entry<String, Object> entry : window) {
                after.put(entry.getKey(), entry.getValue());
            }
            lastWindow = window;
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!after.containsKey(entry.getKey())) {
                    childListener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : window) {
                if (!before.containsKey(entry.getKey())) {
                    childListener.onChildAdded(new DataSnapshot(entry.getKey(), entry.getValue()), previous);
                }
                previous = entry.getKey();
            }
            previous = null;
            for (Map.Entry<String, Object> entry : window) {
                Object old = before.get(entry.getKey());
                if (old != null && !old.equals(entry.getValue())) {
                    childListener.onChildChanged(new DataSnapshot(entry.getKey(), entry.getValue()), previous);
                }
                previous = entry.getKey();
            }
        }
    }

    static List<String> child(List<String> path, String child) {
        List<String> result = new ArrayList<>(path);
        result.addAll(split(child));
        return result;
    }
}
