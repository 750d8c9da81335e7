/*
 * Stand-in for firebase-database's Query (see FirebaseDatabase): the children of a path, ordered by
 * one of their children and cut to the last n.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final int limit;

    Query(FirebaseDatabase database, List<String> path, String orderBy, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * A second order replaces the first here, whereas the real client throws
     * IllegalArgumentException when orderBy calls are combined.
     */
    public Query orderByChild(String child) {
        return new Query(database, path, child, limit);
    }

    /**
     * A limit of zero or less means no limit here, and a second call replaces the first, whereas
     * the real client throws IllegalArgumentException in both cases.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, limit);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addRegistration(new FirebaseDatabase.Registration(this, listener));
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addRegistration(new FirebaseDatabase.Registration(this, listener));
        return listener;
    }

    /** Tells the listener of the current value once, then stops listening. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                removeEventListener(this);
                listener.onDataChange(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                removeEventListener(this);
                listener.onCancelled(error);
            }
        });
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeRegistration(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeRegistration(path, listener);
    }

    /** The children that this query shows, in its order. */
    List<Map.Entry<String, Object>> window(Object value) {
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        if (!(value instanceof Map)) {
            return children;
        }
        children.addAll(DataConverter.asMap(value).entrySet());
        if (orderBy != null) {
            children.sort((a, b) -> {
                int order = DataConverter.VALUE_ORDER.compare(
                        new DataSnapshot(a.getKey(), a.getValue()).child(orderBy).getValue(),
                        new DataSnapshot(b.getKey(), b.getValue()).child(orderBy).getValue());
                return order != 0 ? order : DataConverter.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
        }
        if (limit > 0 && children.size() > limit) {
            return new ArrayList<>(children.subList(children.size() - limit, children.size()));
        }
        return children;
    }
}
