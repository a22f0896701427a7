package firebase.mobile.client.observer;

import com.google.firebase.database.DatabaseReference;

/**
 * Base for observers tied to one DatabaseReference. Subclasses attach and detach through getRef(),
 * or through their own query.
 */
public abstract class BaseObserver {

    private DatabaseReference ref;

    public BaseObserver(DatabaseReference ref) {
        this.ref = ref;
    }

    /**
     * Package-private, so only observers in this package can reach the reference.
     */
    DatabaseReference getRef() {
        return ref;
    }

    /* Adds listener for value change or child changes from the reference provided to the contructor*/
    public abstract void addObserver();

    /* Adds listener to limit operator queries for value or child changes from the reference provided to the contructor*/
    public abstract void addObserver(int value);

    /* Removes listener for value or child changes from the reference provided to the contructor*/
    public abstract void removeObserver();

    /* Adds listener for value change or child changes from query provided to the contructor*/
    public abstract void addObserverWithQuery();
}
