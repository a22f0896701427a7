/*
 * Ties one ChildListener to a Firebase reference or query. Each constructor wraps the listener
 * once in a CustomChildEventListener. The add and remove methods then register or unregister that
 * same wrapper, and they skip silently when the reference, query or listener is null.
 */
package firebase.mobile.client.observer;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import firebase.mobile.client.listener.ChildListener;
import firebase.mobile.client.model.CustomChildEventListener;

public class ChildObserver extends BaseObserver {

    private ChildListener listener;
    private CustomChildEventListener childEventListener;

    private Query query;

    public ChildObserver(DatabaseReference ref, ChildListener listener) {
        super(ref);
        this.listener = listener;
        initializeChildObserver();
    }

    /**
     * A null query throws NullPointerException in the super call, because getRef is called on it
     * before anything else.
     */
    public ChildObserver(Query query, ChildListener childListener) {
        super(query.getRef());
        this.query = query;
        this.listener = childListener;
        initializeChildObserver();
    }

    private void initializeChildObserver() {
        childEventListener = new CustomChildEventListener(this.listener);
    }

    @Override
    public void addObserver() {
        if (getRef() != null && this.listener != null) {
            getRef().addChildEventListener(childEventListener);
        }
    }

    @Override
    public void addObserver(int limit) {
        if (getRef() != null && this.listener != null) {
            // Registers on a new limitToLast query over the reference, so only the last limit
            // children report; Firebase rejects a limit below 1.
            getRef().limitToLast(limit).addChildEventListener(childEventListener);
        }
    }

    @Override
    public void removeObserver() {
        // childEventListener is set in both constructors, so only a null reference skips removal.
        if (getRef() != null && childEventListener != null) {
            getRef().removeEventListener(childEventListener);
        }
    }

    @Override
    public void addObserverWithQuery() {
        if (query != null && this.listener != null) {
            query.addChildEventListener(childEventListener);
        }
    }

}
