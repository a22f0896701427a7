// Stand-in for firebase-database's com.google.firebase.database.DataSnapshot: an immutable copy of one location's data.
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final MemoryTree.Node node;

    DataSnapshot(String key, MemoryTree.Node node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return node.value();
    }

    public Object getPriority() {
        return node.priority;
    }

    public boolean hasChildren() {
        return !node.kids.isEmpty();
    }

    public long getChildrenCount() {
        return node.kids.size();
    }
}
