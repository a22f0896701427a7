// Stand-in for Realm's io.realm.RealmResults: the rows a RealmQuery matched.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        realm.checkOpen();
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        realm.store.checkWrite();
        boolean deleted = false;
        // Rows deleted through other results still sit in this fixed list and are skipped here;
        // Realm's live results would no longer hold them.
        for (E row : rows) {
            if (((RealmObject) row).store != null) {
                ((RealmObject) row).deleteFromRealm();
                deleted = true;
            }
        }
        rows.clear();
        return deleted;
    }

    public void setBoolean(String fieldName, boolean value) {
        realm.checkOpen();
        realm.store.checkWrite();
        Field field = Realm.field(clazz, fieldName);
        if (field.getType() != boolean.class && field.getType() != Boolean.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a boolean field.");
        }
        for (E row : rows) {
            Realm.set(field, row, value);
        }
    }
}
