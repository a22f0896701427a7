// Stand-in for Realm's io.realm.RealmObject (in-memory store, see Realm).
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by a Realm or was already deleted.");
        }
        store.delete(this);
    }
}
