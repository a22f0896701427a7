/*
 * Delivers whole-value snapshots of a Firebase reference or query to a DataListener. The
 * constructor builds one ValueEventListener. It turns each DataSnapshot into a Snapshot for
 * onDataRetrieved, and each cancellation into its message for onError. Every add method registers
 * that one instance, and removeObserver unregisters it from the reference.
 */
package firebase.mobile.client.observer;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

public class ValueObserver extends BaseObserver {

    private DataListener listener;
    private ValueEventListener valueEventListener;
    private Query query;

    public ValueObserver(Query query, DataListener listener) {
        super(query.getRef());
        this.query = query;
        this.listener = listener;
        initializeValueObserver();
    }

    /**
     * Leaves query null, so addObserverWithQuery does nothing on an observer built this way.
     */
    public ValueObserver(DatabaseReference reference, DataListener listener) {
        super(reference);
        this.listener = listener;
        initializeValueObserver();
    }

    private void initializeValueObserver() {
        // The anonymous listener reads the outer listener field at each callback, not once at
        // construction.
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                listener.onDataRetrieved(new Snapshot(dataSnapshot));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onError(databaseError.getMessage());
            }
        };
    }

    @Override
    public void addObserver() {
        if (getRef() != null && this.listener != null) {
            getRef().addValueEventListener(valueEventListener);
        }
    }

    @Override
    public void addObserver(int value) {
        if (getRef() != null && this.listener != null) {
            // Wraps the reference in limitToLast(value), so each snapshot holds at most the last
            // value children; Firebase rejects a value below 1.
            getRef().limitToLast(value).addValueEventListener(valueEventListener);
        }
    }

    @Override
    public void removeObserver() {
        // valueEventListener is set in both constructors, so only a null reference skips removal.
        if (getRef() != null && valueEventListener != null) {
            getRef().removeEventListener(valueEventListener);
        }
    }

    @Override
    public void addObserverWithQuery() {
        if (query != null && this.listener != null) {
            query.addValueEventListener(valueEventListener);
        }
    }
}
