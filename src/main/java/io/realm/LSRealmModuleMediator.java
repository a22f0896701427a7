/*
 * Maps Realm's per-class operations onto the proxy classes of three model types: LiveStreamStatus,
 * LiveStreamFollowingUser and LiveStreamFollowerUser. Each method first finds the model class,
 * from a Class argument, a simple name, or an object's runtime class. For an object it steps up to
 * the superclass when the object is a proxy. It then calls the matching proxy's static method with
 * the same arguments. Any other class or name falls to the base class's missing-proxy exception.
 * The set, the schema map, the simple names and every branch list the same three classes and must
 * change together.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
@SuppressWarnings("cast")
class LSRealmModuleMediator extends RealmProxyMediator {
    /**
     * The three model classes this mediator serves. They are wrapped unmodifiable so callers of
     * getModelClasses cannot alter the set.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(3);
        modelClasses.add(com.bridalio.model.database.LiveStreamStatus.class);
        modelClasses.add(com.bridalio.model.database.LiveStreamFollowingUser.class);
        modelClasses.add(com.bridalio.model.database.LiveStreamFollowerUser.class);
        // Assigned once in the static block, before any instance method can read it.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A fresh map is built on each call, holding the schema each proxy expects; its keys must
        // match MODEL_CLASSES.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(3);
        infoMap.put(com.bridalio.model.database.LiveStreamStatus.class, com_bridalio_model_database_LiveStreamStatusRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.bridalio.model.database.LiveStreamFollowingUser.class, com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.bridalio.model.database.LiveStreamFollowerUser.class, com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        // Uses an exact equals comparison, so a proxy subclass passed as clazz matches no branch
        // and ends in the exception, unlike hasPrimaryKeyImpl, which accepts subclasses.
        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            return com_bridalio_model_database_LiveStreamStatusRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            return com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            return com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached for any class outside the three above.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // These names are the reverse of getClazzImpl's table; renaming one side without the other
        // breaks the round trip from class to name and back.
        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            return "LiveStreamStatus";
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            return "LiveStreamFollowingUser";
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            return "LiveStreamFollowerUser";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        // Matching is exact and case-sensitive, so "livestreamstatus" falls through to the
        // exception.
        if (className.equals("LiveStreamStatus")) {
            return com.bridalio.model.database.LiveStreamStatus.class;
        } else if (className.equals("LiveStreamFollowingUser")) {
            return com.bridalio.model.database.LiveStreamFollowingUser.class;
        } else if (className.equals("LiveStreamFollowerUser")) {
            return com.bridalio.model.database.LiveStreamFollowerUser.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // All three models report a primary key. isAssignableFrom also accepts their proxy
        // subclasses, and any other class yields false rather than an exception.
        return com.bridalio.model.database.LiveStreamStatus.class.isAssignableFrom(clazz)
                || com.bridalio.model.database.LiveStreamFollowingUser.class.isAssignableFrom(clazz)
                || com.bridalio.model.database.LiveStreamFollowerUser.class.isAssignableFrom(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The shared object context is filled before the proxy is built, so the new proxy is
        // created while realm, row and column info are in place.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
                // The proxy subclasses the model class, so clazz.cast succeeds.
                return clazz.cast(new com_bridalio_model_database_LiveStreamStatusRealmProxy());
            } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
                return clazz.cast(new com_bridalio_model_database_LiveStreamFollowingUserRealmProxy());
            } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
                return clazz.cast(new com_bridalio_model_database_LiveStreamFollowerUserRealmProxy());
            } else {
                // Thrown inside the try, so the finally block still clears the context.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit, including when checkClass throws, so nothing set above outlasts
            // this call.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the same unmodifiable set on every call.
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // clazz comes from the superclass when obj is a proxy, so both a managed proxy of
        // LiveStreamStatus and a plain new LiveStreamStatus() land in this first branch.
        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            // Column info is looked up in the realm's schema on each call and cast to this proxy's
            // own column info type; update, cache and flags pass through unchanged.
            return clazz.cast(com_bridalio_model_database_LiveStreamStatusRealmProxy.copyOrUpdate(realm, (com_bridalio_model_database_LiveStreamStatusRealmProxy.LiveStreamStatusColumnInfo) realm.getSchema().getColumnInfo(com.bridalio.model.database.LiveStreamStatus.class), (com.bridalio.model.database.LiveStreamStatus) obj, update, cache, flags));
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.copyOrUpdate(realm, (com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.LiveStreamFollowingUserColumnInfo) realm.getSchema().getColumnInfo(com.bridalio.model.database.LiveStreamFollowingUser.class), (com.bridalio.model.database.LiveStreamFollowingUser) obj, update, cache, flags));
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.copyOrUpdate(realm, (com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.LiveStreamFollowerUserColumnInfo) realm.getSchema().getColumnInfo(com.bridalio.model.database.LiveStreamFollowerUser.class), (com.bridalio.model.database.LiveStreamFollowerUser) obj, update, cache, flags));
        } else {
            // An object of any other type throws here without reaching a proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        // Resolves the class as copyOrUpdate does and returns the proxy's insert result; cache is
        // handed to the proxy as given.
        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            return com_bridalio_model_database_LiveStreamStatusRealmProxy.insert(realm, (com.bridalio.model.database.LiveStreamStatus) object, cache);
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            return com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.insert(realm, (com.bridalio.model.database.LiveStreamFollowingUser) object, cache);
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            return com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.insert(realm, (com.bridalio.model.database.LiveStreamFollowerUser) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache is shared by the single insert and the bulk insert below, sized to the
        // collection.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection does nothing and throws nothing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // The first element alone picks the proxy, and all later elements go to that same
            // proxy.
            if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
                com_bridalio_model_database_LiveStreamStatusRealmProxy.insert(realm, (com.bridalio.model.database.LiveStreamStatus) object, cache);
            } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
                com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.insert(realm, (com.bridalio.model.database.LiveStreamFollowingUser) object, cache);
            } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
                com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.insert(realm, (com.bridalio.model.database.LiveStreamFollowerUser) object, cache);
            } else {
                // A first element of any other type throws before anything is inserted.
                throw getMissingProxyClassException(clazz);
            }
            // The iterator already stands past the first element. For [a, b, c], a is inserted
            // above and b and c here. A one-element collection skips this block.
            if (iterator.hasNext()) {
                if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
                    com_bridalio_model_database_LiveStreamStatusRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
                    com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
                    com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Cannot be reached: clazz either matched a branch above or the method has
                    // already thrown.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        // Resolves the class as insert does and returns the proxy's insertOrUpdate result.
        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            return com_bridalio_model_database_LiveStreamStatusRealmProxy.insertOrUpdate(realm, (com.bridalio.model.database.LiveStreamStatus) obj, cache);
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            return com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.insertOrUpdate(realm, (com.bridalio.model.database.LiveStreamFollowingUser) obj, cache);
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            return com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.insertOrUpdate(realm, (com.bridalio.model.database.LiveStreamFollowerUser) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Mirrors the collection insert: one shared cache sized to the collection, and nothing
        // done when it is empty.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // The first element routes the whole collection.
            if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
                com_bridalio_model_database_LiveStreamStatusRealmProxy.insertOrUpdate(realm, (com.bridalio.model.database.LiveStreamStatus) object, cache);
            } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
                com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.insertOrUpdate(realm, (com.bridalio.model.database.LiveStreamFollowingUser) object, cache);
            } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
                com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.insertOrUpdate(realm, (com.bridalio.model.database.LiveStreamFollowerUser) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Elements from the second on are passed through the same iterator to the first
            // element's proxy.
            if (iterator.hasNext()) {
                if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
                    com_bridalio_model_database_LiveStreamStatusRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
                    com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
                    com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // Cannot be reached, since an unmatched clazz already threw above.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Unlike the object-based methods, the class comes from clazz rather than from an
        // instance; update is passed through to the proxy.
        checkClass(clazz);

        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamStatusRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // A class outside the three throws before any JSON is read.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Reads the stream into a new object of the given class; an IOException from the proxy
        // propagates to the caller.
        checkClass(clazz);

        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamStatusRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj may be the original type extending directly from RealmObject.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The superclass of the runtime class decides the branch, so a proxy of LiveStreamStatus
        // resolves to LiveStreamStatus.
        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            // Copying starts at depth 0 and goes down to maxDepth; cache passes through to the
            // proxy.
            return clazz.cast(com_bridalio_model_database_LiveStreamStatusRealmProxy.createDetachedCopy((com.bridalio.model.database.LiveStreamStatus) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamFollowingUserRealmProxy.createDetachedCopy((com.bridalio.model.database.LiveStreamFollowingUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            return clazz.cast(com_bridalio_model_database_LiveStreamFollowerUserRealmProxy.createDetachedCopy((com.bridalio.model.database.LiveStreamFollowerUser) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // None of the three models is embedded; an unknown class throws instead of returning
        // false.
        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            return false;
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            return false;
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E obj, E parentObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only the parent's superclass is examined, and every branch throws, since none of the
        // three classes is embedded.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) parentObject.getClass().getSuperclass();

        if (clazz.equals(com.bridalio.model.database.LiveStreamStatus.class)) {
            throw getNotEmbeddedClassException("com.bridalio.model.database.LiveStreamStatus");
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowingUser.class)) {
            throw getNotEmbeddedClassException("com.bridalio.model.database.LiveStreamFollowingUser");
        } else if (clazz.equals(com.bridalio.model.database.LiveStreamFollowerUser.class)) {
            throw getNotEmbeddedClassException("com.bridalio.model.database.LiveStreamFollowerUser");
        } else {
            // Reached only when the parent is not one of the three model classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean transformerApplied() {
        // Returns the constant true on every call.
        return true;
    }
}
