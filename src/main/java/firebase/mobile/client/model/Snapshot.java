/*
 * Reads key, value, priority, whether children exist and how many there are from a Firebase
 * DataSnapshot once, at construction. The getters afterwards serve these copies without touching
 * the DataSnapshot again.
 */
package firebase.mobile.client.model;

import com.google.firebase.database.DataSnapshot;

public class Snapshot {
    private String key;
    private Object value;
    private Object priority;
    private boolean children;
    private long childCount;

    /**
     * A null dataSnapshot throws NullPointerException on the first getter call, so no Snapshot is
     * created.
     */
    public Snapshot(DataSnapshot dataSnapshot){
        this.key = dataSnapshot.getKey();
        this.value = dataSnapshot.getValue();
        this.priority = dataSnapshot.getPriority();
        this.children = dataSnapshot.hasChildren();
        this.childCount = dataSnapshot.getChildrenCount();
    }

    public Object getPriority() {
        return priority;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public boolean hasChildren() {
        return children;
    }

    public long getChildrenCount() {
        return childCount;
    }

    @Override
    public String toString() {
        // Lists all five fields; value and priority print through their own toString, or as null.
        return "Snapshot{" +
                "key='" + key + '\'' +
                ", value=" + value +
                ", priority=" + priority +
                ", children=" + children +
                ", childCount=" + childCount +
                '}';
    }
}
