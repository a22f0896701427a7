/*
 * Callbacks for a location's children being added, changed, removed or moved, with a previous
 * sibling key where given, and cancellation reported as a message.
 */
package firebase.mobile.client.listener;

import firebase.mobile.client.model.Snapshot;

public interface ChildListener {
    void onChildAdded(Snapshot snapshot, String previousChildKey);

    void onChildChanged(Snapshot snapshot, String previousChildKey);

    void onChildRemoved(Snapshot snapshot);

    void onChildMoved(Snapshot snapshot, String previousChildKey);

    void onCancelled(String errorMessage);
}
