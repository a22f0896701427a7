// Stand-in for firebase-database's com.google.firebase.database.DatabaseReference: reads and writes one location of the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(MemoryTree tree, List<String> path) {
        super(tree, path, BY_PRIORITY, null, null, null, 0, false);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(tree, MemoryTree.join(path, pathString));
    }

    public DatabaseReference push() {
        return child(MemoryTree.pushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        return setValue(value, (Object) null);
    }

    public Task<Void> setValue(Object value, Object priority) {
        tree.set(path, value, priority, null);
        return Tasks.forResult(null);
    }

    /**
     * The write always succeeds here, so the listener always gets a null error, posted to the main
     * thread.
     */
    public void setValue(Object value, CompletionListener listener) {
        tree.set(path, value, null, () -> listener.onComplete(null, this));
    }

    public Task<Void> setPriority(Object priority) {
        tree.setPriority(path, priority);
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        tree.update(path, update);
        return Tasks.forResult(null);
    }
}
