/*
 * Adapts Firebase child events for a ChildListener. Each callback wraps the library's DataSnapshot
 * in a Snapshot and forwards it together with the unchanged sibling-key string. A cancellation is
 * reduced to its error message.
 */
package firebase.mobile.client.model;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import firebase.mobile.client.listener.ChildListener;

public class CustomChildEventListener implements ChildEventListener {

    /**
     * Receives every forwarded event. It is never checked for null here, so a null listener fails
     * on the first callback.
     */
    private ChildListener listener;

    public CustomChildEventListener(ChildListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        listener.onChildAdded(new Snapshot(dataSnapshot), s);
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        listener.onChildChanged(new Snapshot(dataSnapshot), s);
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        listener.onChildRemoved(new Snapshot(dataSnapshot));
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        listener.onChildMoved(new Snapshot(dataSnapshot), s);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        listener.onCancelled(databaseError.getMessage());
    }
}
