// Stand-in for firebase-database's com.google.firebase.database.Query: an ordered, bounded and limited view of one location.
package com.google.firebase.database;

import java.util.List;
import java.util.Objects;

public class Query {
    static final int BY_PRIORITY = 0;
    static final int BY_KEY = 1;
    static final int BY_CHILD = 2;

    final MemoryTree tree;
    final List<String> path;
    final int index;
    final String child;
    final Object start;
    final Object end;
    final int limit;
    final boolean fromEnd;

    Query(MemoryTree tree, List<String> path, int index, String child, Object start, Object end, int limit, boolean fromEnd) {
        this.tree = tree;
        this.path = path;
        this.index = index;
        this.child = child;
        this.start = start;
        this.end = end;
        this.limit = limit;
        this.fromEnd = fromEnd;
    }

    /**
     * Each orderBy method replaces any earlier ordering, whereas Firebase's Query throws
     * IllegalArgumentException when a second orderBy call is made.
     */
    public Query orderByPriority() {
        return new Query(tree, path, BY_PRIORITY, null, start, end, limit, fromEnd);
    }

    public Query orderByKey() {
        return new Query(tree, path, BY_KEY, null, start, end, limit, fromEnd);
    }

    public Query orderByChild(String path) {
        return new Query(tree, this.path, BY_CHILD, path, start, end, limit, fromEnd);
    }

    public Query startAt(double value) {
        return new Query(tree, path, index, child, value, end, limit, fromEnd);
    }

    public Query startAt(String value) {
        return new Query(tree, path, index, child, value, end, limit, fromEnd);
    }

    public Query endAt(double value) {
        return new Query(tree, path, index, child, start, value, limit, fromEnd);
    }

    public Query endAt(String value) {
        return new Query(tree, path, index, child, start, value, limit, fromEnd);
    }

    /**
     * Accepts any limit, zero or negative included, and replaces an earlier limit; Firebase's
     * Query throws IllegalArgumentException for a limit below one or for a second limit call.
     */
    public Query limitToFirst(int limit) {
        return new Query(tree, path, index, child, start, end, limit, false);
    }

    public Query limitToLast(int limit) {
        return new Query(tree, path, index, child, start, end, limit, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.listen(this, listener, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        tree.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        tree.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        tree.unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        tree.unlisten(this, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(tree, path);
    }

    boolean isDefault() {
        return index == BY_PRIORITY && start == null && end == null && limit == 0;
    }

    boolean sameSpec(Query q) {
        return index == q.index && Objects.equals(child, q.child) && Objects.equals(start, q.start)
                && Objects.equals(end, q.end) && limit == q.limit && fromEnd == q.fromEnd;
    }
}
