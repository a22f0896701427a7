// Stand-in for Realm's io.realm.Realm: an in-memory object store per realm file path, one instance per thread.
package io.realm;

import android.content.Context;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final ThreadLocal<Map<RealmConfiguration, Realm>> INSTANCES = ThreadLocal.withInitial(HashMap::new);
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final Store store;
    private final Thread thread = Thread.currentThread();
    private int references;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            configuration = defaultConfiguration;
        }
        Map<RealmConfiguration, Realm> open = INSTANCES.get();
        Realm realm = open.get(configuration);
        if (realm == null) {
            realm = new Realm(configuration, openStore(configuration));
            open.put(configuration, realm);
        }
        realm.references++;
        return realm;
    }

    private static synchronized Store openStore(RealmConfiguration configuration) {
        String path = new File(applicationContext.getFilesDir(), configuration.name).getAbsolutePath();
        Store store = STORES.get(path);
        if (store == null) {
            store = new Store();
            STORES.put(path, store);
        } else if (configuration.schemaVersion < store.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                    + " is less than last set version " + store.schemaVersion + ".");
        }
        store.schemaVersion = configuration.schemaVersion;
        return store;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        if (!configuration.allowWritesOnUiThread && Looper.getMainLooper() != null && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled. It can be enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction for " + configuration.name);
        }
        store.writeLock.lock();
        Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        Map<RealmObject, Object[]> values = new IdentityHashMap<>();
        synchronized (store) {
            for (Map.Entry<Class<?>, List<RealmObject>> table : store.tables.entrySet()) {
                tables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    values.put(row, valuesOf(row));
                }
            }
        }
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            synchronized (store) {
                store.tables.values().forEach(rows -> rows.forEach(row -> row.store = null));
                store.tables.clear();
                store.tables.putAll(tables);
                for (Map.Entry<RealmObject, Object[]> row : values.entrySet()) {
                    List<Field> fields = fieldsOf(row.getKey().getClass());
                    for (int i = 0; i < fields.size(); i++) {
                        set(fields.get(i), row.getKey(), row.getValue()[i]);
                    }
                    row.getKey().store = store;
                }
            }
            throw e;
        } finally {
            store.writeLock.unlock();
        }
    }

    public void insert(RealmModel object) {
        checkOpen();
        store.insert(checkSchema(object.getClass()), object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkOpen();
        for (RealmModel object : objects) {
            store.insert(checkSchema(object.getClass()), object);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, checkSchema(clazz));
    }

    /**
     * Does nothing beyond its checks. Every instance for one file shares one live Store, so writes
     * from other threads show up at once. Realm shows them only after a refresh or a looper-driven
     * update.
     */
    public void refresh() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        if (!(realmObject instanceof RealmObject) || ((RealmObject) realmObject).store != store) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return copy(realmObject);
    }

    public void deleteAll() {
        checkOpen();
        store.checkWrite();
        synchronized (store) {
            store.tables.values().forEach(rows -> rows.forEach(row -> row.store = null));
            store.tables.clear();
        }
    }

    @Override
    public void close() {
        checkThread();
        if (references > 0 && --references == 0) {
            INSTANCES.get().remove(configuration);
        }
    }

    void checkOpen() {
        checkThread();
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkThread() {
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    private <C extends Class<?>> C checkSchema(C clazz) {
        if (configuration.schema != null && !configuration.schema.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
        return clazz;
    }

    static List<Field> fieldsOf(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> type = c; type != RealmObject.class && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fieldsOf(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] valuesOf(Object row) {
        List<Field> fields = fieldsOf(row.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = get(fields.get(i), row);
        }
        return values;
    }

    /**
     * The copy is shallow: referenced objects and lists are shared with the source, whereas
     * Realm's insert and copyFromRealm also copy the linked objects.
     */
    @SuppressWarnings("unchecked")
    static <E> E copy(E source) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Field field : fieldsOf(source.getClass())) {
                field.set(copy, field.get(source));
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(source.getClass().getName() + " needs a public no-argument constructor.", e);
        }
    }

    static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        long schemaVersion;

        void checkWrite() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        void insert(Class<?> clazz, RealmModel object) {
            checkWrite();
            // Only RealmObject subclasses are accepted, whereas Realm also takes classes that
            // implement RealmModel and carry @RealmClass.
            if (!(object instanceof RealmObject) || ((RealmObject) object).store != null) {
                throw new IllegalArgumentException("Only unmanaged RealmObjects can be inserted.");
            }
            RealmObject row = (RealmObject) copy(object);
            synchronized (this) {
                List<RealmObject> rows = tables.computeIfAbsent(clazz, c -> new ArrayList<>());
                for (Field key : fieldsOf(clazz)) {
                    if (key.isAnnotationPresent(PrimaryKey.class)) {
                        Object value = get(key, row);
                        for (RealmObject other : rows) {
                            if (Objects.equals(get(key, other), value)) {
                                // Realm reports a duplicate primary key with
                                // RealmPrimaryKeyConstraintException, not
                                // IllegalArgumentException.
                                throw new IllegalArgumentException("Primary key value already exists: " + value + " .");
                            }
                        }
                    }
                }
                rows.add(row);
                row.store = this;
            }
        }

        void delete(RealmObject row) {
            checkWrite();
            synchronized (this) {
                List<RealmObject> rows = tables.get(row.getClass());
                if (rows != null) {
                    rows.removeIf(other -> other == row);
                }
                row.store = null;
            }
        }

        synchronized List<RealmObject> rows(Class<?> clazz) {
            List<RealmObject> rows = tables.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }
    }
}
