package firebase.mobile.client;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;

import firebase.mobile.client.listener.ChildListener;
import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.listener.FirebaseListener;
import firebase.mobile.client.listener.InitializationListener;
import firebase.mobile.client.model.FirebaseQuery;
import firebase.mobile.client.model.Snapshot;
import firebase.mobile.client.observer.ChildObserver;
import firebase.mobile.client.observer.ValueObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is just a client for firebase.
 * Basically, you do not want to write a bunch of boiler plates to write data into firebase or read,
 * you only want to call a simple function and does everything for you.
 */
public class FirebaseClient implements FirebaseListener {
    private static final String DATA_NULL_ERROR_MESSAGE = "Data passed to be written cannot be null!";
    private static final String PATH_NULL_ERROR_MESSAGE = "Path cannot be null!";
    private static final String PRIORITY_VALUE_NULL_ERROR_MESSAGE = "Priority value cannot be null!";
    private static final String PARAMETERS_NULL_ERROR_MESSAGE = "Functions parameters cannot be null!";
    private static final String FUNCTION_NAME_NULL_ERROR_MESSAGE = "Function name cannot be null!";
    private static final String LISTENER_NULL_ERROR_MESSAGE = "Listener cannot be null!";
    private static final int DEFAULT_LIMIT = 25;

    private final Context context;
    private String appName;
    private String apiKey;
    private String projectId;
    private String applicationId;
    private String databaseUrl;
    private String jwtToken;

    /**
     * This is the shared key for root observers and for every observer built by the buildQuery
     * methods. Each map holds one observer per key, so adding any of these detaches and replaces
     * the previous one under this key.
     */
    private String rootObserverKey = "root_observer_key";

    /**
     * field that hold ValueObserver instances. All observers (which is typed with ValueObserver) are
     * in this map. e.g. All observers you have made to listen Value changes inside your App,
     * are in this map.
     */
    private Map<String, ValueObserver> valueObserverMap;

    // field that hold ChildObserver instances. (As explained at field: valueObserverMap)
    private Map<String, ChildObserver> childObserverMap;


    /**
     * FirebaseClient constructor which takes application context.
     * The context is required to initialize FirebaseApp.
     */
    public FirebaseClient(Context context, String appName) {
        // The context is kept only to initialize the app later. This appName is used until
        // initialize replaces it.
        this.context = context;
        this.appName = appName;
        // initialing value observers and child observers
        this.childObserverMap = new HashMap<>();
        // Each map holds one observer per path, and a path can have both a child and a value
        // observer at the same time.
        this.valueObserverMap = new HashMap<>();
    }

    /**
     * Throws IllegalStateException when no app with this name exists, so every database, auth and
     * functions call needs initialize to have run for appName first.
     */
    private FirebaseApp getCurrentFirebaseApp() {
        return FirebaseApp.getInstance(appName);
    }

    //region Authentication Module
    public FirebaseClient withApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public FirebaseClient withProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    public FirebaseClient withApplicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public FirebaseClient withDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
        return this;
    }

    public FirebaseClient withJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
        return this;
    }

    /**
     * Initializes firebase app and authenticates with given JWT Token.
     */
    @Override
    public synchronized void initializeAndAuthenticate(final String appName, final InitializationListener listener) {
        // initializing firebase app
        initialize(appName);
        // authenticating in firebase
        if (!isNullOrEmpty(jwtToken)) {
            // Without a token no sign-in happens and the listener is never called, neither on
            // success nor on failure.
            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(getCurrentFirebaseApp());

            firebaseAuth.signInWithCustomToken(jwtToken)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            // Runs once sign-in completes; the listener gets either the task's
                            // exception or the app name passed in.
                            if (!task.isSuccessful()) {
                                listener.onInitializationFailed(task.getException());
                            } else {
                                listener.onInitializationSuccessful(appName);
                            }
                        }
                    });
        }
    }

    /**
     * Initializes FirebaseApp with the given name unless it already exists.
     */
    @Override
    public void initialize(String appName) {
        // An app already registered under this name is reused as is. The with* settings only take
        // effect the first time a name is initialized in the process.
        FirebaseApp firebaseApp = null;
        try {
            firebaseApp = FirebaseApp.getInstance(appName);
        } catch (IllegalStateException e) {
            // This exception occurs when there is no FirebaseApp created with provided name.
        }

        if (firebaseApp == null) {
            // firebase app has not initialized yet so, it must be initialized
            FirebaseOptions options;
            if (projectId == null) {
                options = new FirebaseOptions.Builder()
                        .setApiKey(apiKey)
                        .setApplicationId(applicationId)
                        .setDatabaseUrl(databaseUrl)
                        .build();
            } else {
                options = new FirebaseOptions.Builder()
                        .setApiKey(apiKey)
                        .setApplicationId(applicationId)
                        .setDatabaseUrl(databaseUrl)
                        .setProjectId(projectId)
                        .build();
            }

            // Initializing FirebaseApp with given name
            FirebaseApp.initializeApp(context, options, appName);
        }

        // Later calls resolve the app by this name, replacing the one given to the constructor.
        this.appName = appName;
    }
    //endregion

    //region Custom Functions
    //region Write Data Functions

    /**
     * Writes data into firebase root.
     *
     * @param data data that is going to be written.
     */
    @Override
    public void writeData(Object data) {
        // Null is rejected because setValue with null deletes the location. At the root any value
        // written here replaces everything below it.
        if (data == null) {
            throw new IllegalArgumentException(DATA_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(null);

        // writing data in the database
        databaseReference.setValue(data);
    }

    /**
     * Writes data with specific name.
     *
     * @param path generated path for data.
     * @param data data that is going to be written.
     */
    @Override
    public void writeData(String path, Object data) {
        // Data is checked before path, so a call with both null reports the data message.
        if (data == null) {
            throw new IllegalArgumentException(DATA_NULL_ERROR_MESSAGE);
        }

        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(path);

        // writing data in the database
        databaseReference.setValue(data);
    }

    /**
     * Updates child values to multiple paths.
     *
     * @param updatedChildren data that is going to be updated.
     */
    public void updateData(Map<String, Object> updatedChildren) {
        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(null);
        // Each map key is a path relative to the root, and only those paths change; siblings are
        // kept, unlike setValue.
        databaseReference.updateChildren(updatedChildren);
    }

    // This function is not implemented in interface
    // Take care to use it
    public void writeDataWithCompletionListener(String path, Object data,
                                                DatabaseReference.CompletionListener listener) {
        // No argument checks here: a null path resolves to the root reference, and the listener
        // reports when the server has accepted or rejected the write.
        getDatabaseReference(path).setValue(data, listener);
    }

    private boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Writes data in firebase root with auto generated id.
     *
     * @param data data that is going to be written.
     * @return returns auto generated id.
     */
    @Override
    public String writeDataByAutoId(Object data) {
        if (data == null) {
            throw new IllegalArgumentException(DATA_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(null);

        // generating the new record
        DatabaseReference pushReference = databaseReference.push();

        // writing data into database
        pushReference.setValue(data);
        // push creates the key on the client, so it is returned at once, before the asynchronous
        // write reaches the server.
        return pushReference.getKey();
    }

    /**
     * Writes data inside given path with auto generated id
     *
     * @param data data that is going to be written.
     * @return returns auto generated id.
     */
    @Override
    public String writeDataByAutoId(String orderId, Object data) {
        // Unlike the other path overloads, orderId is not checked, and null targets the root
        // through getDatabaseReference.
        if (data == null) {
            throw new IllegalArgumentException(DATA_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(orderId);

        // generating the new record
        DatabaseReference pushReference = databaseReference.push();

        // writing data into database
        pushReference.setValue(data);
        return pushReference.getKey();
    }

    /**
     * Writes data into firebase root with auto generated id.
     *
     * @param data     data that is going to be written.
     * @param listener if we need to ensure data is saved to server.
     * @return returns auto generated id.
     */
    public String writeDataByAutoId(Object data, DatabaseReference.CompletionListener listener) {
        if (data == null) {
            throw new IllegalArgumentException(DATA_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(null);

        // generating the new record
        DatabaseReference pushReference = databaseReference.push();

        // writing data into database
        pushReference.setValue(data, listener);
        // The key is returned immediately; completion of the write is reported only through
        // listener.
        return pushReference.getKey();
    }

    // This function is not implemented in interface
    public String writeDataByAutoId(String path, Object data,
                                    DatabaseReference.CompletionListener listener) {
        if (data == null) {
            throw new IllegalArgumentException(DATA_NULL_ERROR_MESSAGE);
        }

        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(path);

        // generating the new record
        DatabaseReference pushReference = databaseReference.push();

        // writing data into database
        pushReference.setValue(data, listener);
        return pushReference.getKey();
    }

    /**
     * Data and priority are stored in one write on the new child, which lets orderByPriority
     * queries sort it later.
     */
    @Override
    public String writeDataByAutoIdAndSetPriority(String path, Object data, Object priority) {
        if (data == null) {
            throw new IllegalArgumentException(DATA_NULL_ERROR_MESSAGE);
        }

        if (priority == null) {
            throw new IllegalArgumentException(PRIORITY_VALUE_NULL_ERROR_MESSAGE);
        }

        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(path);

        // generating the new record
        DatabaseReference pushReference = databaseReference.push();

        // writing data into database
        pushReference.setValue(data, priority);
        return pushReference.getKey();
    }

    @Override
    public void setPriority(Object priority) {
        if (priority == null) {
            throw new IllegalArgumentException(PRIORITY_VALUE_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(null);

        databaseReference.setPriority(priority);
    }

    @Override
    public void setPriority(String path, Object priority) {
        if (priority == null) {
            throw new IllegalArgumentException(PRIORITY_VALUE_NULL_ERROR_MESSAGE);
        }

        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(path);

        databaseReference.setPriority(priority);
    }

    @Override
    public void setServerTimeAsPriority(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(path);

        // setting server time as priority
        databaseReference.setPriority(ServerValue.TIMESTAMP);
    }

    //endregion

    //region Observer Functions
    // Observer Implementations

    // Add Observer Functions
    @Override
    public void addChildObserver(ChildListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        DatabaseReference databaseReference = getDatabaseReference(null);

        ChildObserver childObserver = new ChildObserver(databaseReference, listener);
        childObserver.addObserver();
        // adding the ChildEventListener to utility map (inside FirebaseClient)
        addChildObserver(rootObserverKey, childObserver);
    }

    @Override
    public void addChildObserver(String path, ChildListener listener) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        DatabaseReference databaseReference = getDatabaseReference(path);
        ChildObserver childObserver = new ChildObserver(databaseReference, listener);
        childObserver.addObserver();
        // adding the ChildEventListener to utility map (inside FirebaseClient)
        addChildObserver(path, childObserver);
    }

    @Override
    public void addChildObserver(String path, int limit, ChildListener listener) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        DatabaseReference databaseReference = getDatabaseReference(path);
        ChildObserver childObserver = new ChildObserver(databaseReference, listener);
        // Non-positive limits fall back to DEFAULT_LIMIT, so a limit of 0 or -3 observes 25 items
        // while a limit of 10 observes 10.
        if (limit > 0) {
            childObserver.addObserver(limit);
        } else {
            childObserver.addObserver(DEFAULT_LIMIT);
        }
        // adding the ChildEventListener to utility map (inside FirebaseClient)
        addChildObserver(path, childObserver);
    }

    /**
     * The old observer is detached before the new one is stored. Putting first would overwrite the
     * map entry and leave the old listener attached with no way to remove it.
     */
    private void addChildObserver(String path, ChildObserver observer) {
        // removing if there is an old observer, for given path
        // it's because there will be repetition of childObserver for same path
        // also maybe because user wants to get data in different order
        removeChildObserverFromList(path);
        // adding new observer to map
        childObserverMap.put(path, observer);
    }

    // Remove Observer Functions

    @Override
    public void removeChildObserver(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        // Both maps are created in the constructor and never reassigned, so only the empty check
        // can skip the removal. Removing an absent path does nothing.
        if (childObserverMap != null && !childObserverMap.isEmpty()) {
            removeChildObserverFromList(path);
        }
    }

    private void removeChildObserverFromList(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        // if there is no observer for given path, there is nothing to remove
        if (childObserverMap.containsKey(path)) {
            // The entry leaves the map before its listener is detached.
            ChildObserver childObserver = childObserverMap.remove(path);
            childObserver.removeObserver();
        }
    }

    // Value Observer Implementation
    @Override
    public void addValueObserver(DataListener listener) {
        // A new root value observer replaces any observer stored under the root key, including one
        // set by a buildQuery method.
        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        DatabaseReference databaseReference = getDatabaseReference(null);
        ValueObserver valueObserver = new ValueObserver(databaseReference, listener);
        valueObserver.addObserver();
        // adding the ValueEventListener to utility map (inside FirebaseClient)
        addValueObserver(rootObserverKey, valueObserver);
    }

    @Override
    public void addValueObserver(String path, int limit, DataListener listener) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(path);
        ValueObserver valueObserver = new ValueObserver(databaseReference, listener);

        // Same fallback as for child observers: any limit of zero or below becomes 25.
        if (limit > 0) {
            valueObserver.addObserver(limit);
        } else {
            valueObserver.addObserver(DEFAULT_LIMIT);
        }
        // adding the ValueEventListener to utility map (inside FirebaseClient)
        addValueObserver(path, valueObserver);
    }

    @Override
    public void addValueObserver(String path, DataListener listener) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(path);
        ValueObserver valueObserver = new ValueObserver(databaseReference, listener);
        valueObserver.addObserver();
        // adding the ValueEventListener to utility map (inside FirebaseClient)
        addValueObserver(path, valueObserver);
    }

    /**
     * Same replace rule as for child observers: detach the previous observer on this path, then
     * store the new one.
     */
    private void addValueObserver(String path, ValueObserver observer) {
        // removing if there is an old observer, for given path
        // it's because there will be repetition of observer for same path
        // also maybe because user wants to get data in different order
        removeValueObserverFromList(path);
        // adding new observer to map
        valueObserverMap.put(path, observer);
    }

    private void removeValueObserverFromList(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        // if there is no observer for given path, there is nothing to remove
        if (valueObserverMap.containsKey(path)) {
            ValueObserver observer = valueObserverMap.remove(path);
            observer.removeObserver();
        }
    }

    @Override
    public void removeValueObserver(String path) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        if (valueObserverMap != null && !valueObserverMap.isEmpty()) {
            removeValueObserverFromList(path);
        }
    }

    /**
     * removes every observer from map.
     */
    @Override
    public void removeAllObservers() {
        // checking child observer map for removing functions
        if (childObserverMap != null && !childObserverMap.isEmpty()) {
            // Observers are detached while iterating and the map is cleared only after the loop.
            // Removing entries inside the loop would throw ConcurrentModificationException.
            for (ChildObserver observer : childObserverMap.values()) {
                observer.removeObserver();
            }
            // all observer has been removed, so clearing map is fine
            childObserverMap.clear();
        }

        // checking value observer map for removing functions
        if (valueObserverMap != null && !valueObserverMap.isEmpty()) {
            for (ValueObserver observer : valueObserverMap.values()) {
                observer.removeObserver();
            }
            // all observer has been removed, so clearing map is fine
            valueObserverMap.clear();
        }
    }
    //endregion

    //region Read Data Functions

    /**
     * Reads data once from firebase with a single value event listener.
     *
     * @param path     it's the path where the data is.
     * @param listener it's notified with the retrieved data or the error.
     */
    @Override
    public void readData(String path, final DataListener listener) {
        if (isNullOrEmpty(path)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        // retrieving the reference
        DatabaseReference databaseReference = getDatabaseReference(path);

        // Fires once with the current value and then detaches, so later changes are not reported.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A NullPointerException from building the Snapshot or from the listener is caught
                // and printed here, so it does not escape into the Firebase callback.
                // readDataFromRoot has no such catch.
                try {
                    listener.onDataRetrieved(new Snapshot(dataSnapshot));
                } catch (NullPointerException exceptionNull) {
                    exceptionNull.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Called when the read is cancelled, for example when database rules deny access.
                // Only the message text is passed on.
                listener.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * This function automatically returns will retrieve the firebase database with current firebase
     * app. Then if path is not null it will retrieve a reference with given path, otherwise it
     * will retrieve reference of root directory.
     *
     * @param path is database url. It will be the url which after database url in firebase console.
     * @return returns database reference.
     */
    public DatabaseReference getDatabaseReference(String path) {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(getCurrentFirebaseApp());

        DatabaseReference databaseReference;
        // Only null selects the root. Any other string, including one the checked methods would
        // reject, is passed to getReference as given.
        if (path == null) {
            databaseReference = firebaseDatabase.getReference();
        } else {
            databaseReference = firebaseDatabase.getReference(path);
        }

        return databaseReference;
    }

    /**
     * Reads data from firebase root once. Very heavy method.
     *
     * @param listener it's notified with the retrieved data or the error.
     */
    @Override
    public void readDataFromRoot(final DataListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        DatabaseReference databaseReference = getDatabaseReference(null);

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                listener.onDataRetrieved(new Snapshot(dataSnapshot));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onError(databaseError.getMessage());
            }
        });
    }
    //endregion

    //region Helper Functions

    /**
     * Retrieving servers time as a Map data structure of key value.
     *
     * @return returns server time as a map.
     */
    @Override
    public Object getServerTimestamp() {
        // Returns the placeholder, not a time. It becomes a number only after the server applies a
        // write that contains it.
        return ServerValue.TIMESTAMP;
    }

    /**
     * Logout the application from  firebase.
     */
    @Override
    public void logoutUser() {
        // Signs out only the auth instance of the named app; observers registered here stay in the
        // maps.
        FirebaseAuth.getInstance(getCurrentFirebaseApp()).signOut();
    }

    /**
     * Builds Query from parameters which is passed by FirebaseQuery object.
     *
     * @return returns the proper Query.
     */
    private Query buildQueryParams(FirebaseQuery firebaseQuery, String url) {
        // Bounds are compared against priorities as numbers, so they are passed as longs. Firebase
        // accepts only one limit per query, so having both limitToFirst and limitToLast set makes
        // the second call throw.
        Query query = getDatabaseReference(url).orderByPriority();

        if (firebaseQuery.getStartAt() != null) {
            query = query.startAt(firebaseQuery.getStartAt().longValue());
        }

        if (firebaseQuery.getEndAt() != null) {
            query = query.endAt(firebaseQuery.getEndAt().longValue());
        }

        if (firebaseQuery.getLimitToFirst() != null) {
            query = query.limitToFirst(firebaseQuery.getLimitToFirst());
        }

        if (firebaseQuery.getLimitToLast() != null) {
            query = query.limitToLast(firebaseQuery.getLimitToLast());
        }

        return query;
    }

    /**
     * Builds Query by order by priority and with value observer.
     */
    @Override
    public void buildQuery(FirebaseQuery firebaseQuery, String url, DataListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        Query firebaseQueryParam = buildQueryParams(firebaseQuery, url);
        ValueObserver valueObserver = new ValueObserver(firebaseQueryParam, listener);
        valueObserver.addObserverWithQuery();
        // Stored under the root key, so this query replaces any root or earlier query value
        // observer rather than running alongside it.
        addValueObserver(rootObserverKey, valueObserver);
    }

    /**
     * Builds Query by order by priority and with child observer.
     */
    @Override
    public void buildQuery(FirebaseQuery firebaseQuery, String url, ChildListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        Query firebaseQueryParam = buildQueryParams(firebaseQuery, url);
        ChildObserver childObserver = new ChildObserver(firebaseQueryParam, listener);
        childObserver.addObserverWithQuery();
        // Like the value variant, this displaces the child observer kept under the root key.
        addChildObserver(rootObserverKey, childObserver);
    }

    /**
     * Builds Query by order by key and with value observer.
     */
    @Override
    public void buildQueryOrderByKey(FirebaseQuery firebaseQuery, String url, DataListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        Query firebaseQueryParam = buildQueryParamsForOrderByKey(firebaseQuery, url);
        ValueObserver valueObserver = new ValueObserver(firebaseQueryParam, listener);
        valueObserver.addObserverWithQuery();
        addValueObserver(rootObserverKey, valueObserver);
    }

    /**
     * Builds Query from parameters which is passed by FirebaseQuery object.
     *
     * @return returns the proper Query.
     */
    private Query buildQueryParamsForOrderByKey(FirebaseQuery firebaseQuery, String url) {
        Query query = getDatabaseReference(url).orderByKey();

        if (firebaseQuery.getStartAt() != null) {
            // Keys are strings, so the bounds go through toString; a bound of 100 becomes "100".
            query = query.startAt(firebaseQuery.getStartAt().toString());
        }

        if (firebaseQuery.getEndAt() != null) {
            query = query.endAt(firebaseQuery.getEndAt().toString());
        }

        if (firebaseQuery.getLimitToFirst() != null) {
            query = query.limitToFirst(firebaseQuery.getLimitToFirst());
        }

        if (firebaseQuery.getLimitToLast() != null) {
            query = query.limitToLast(firebaseQuery.getLimitToLast());
        }

        return query;
    }

    /**
     * Builds Query by order by child and with value observer.
     * e.g. db.ref.orderByChild( lastText ) => ordered by last message.
     */
    @Override
    public void buildQueryOrderByChild(FirebaseQuery firebaseQuery, String url, String childKey, DataListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        Query firebaseQueryParam = buildQueryParamsForOrderByChild(firebaseQuery, url, childKey);
        ValueObserver valueObserver = new ValueObserver(firebaseQueryParam, listener);
        valueObserver.addObserverWithQuery();
        addValueObserver(rootObserverKey, valueObserver);
    }

    /**
     * Builds Query by order by child and with child observer.
     */
    @Override
    public void buildQueryOrderByChild(FirebaseQuery firebaseQuery, String url, String childKey, ChildListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        Query firebaseQueryParam = buildQueryParamsForOrderByChild(firebaseQuery, url, childKey);
        ChildObserver childObserver = new ChildObserver(firebaseQueryParam, listener);
        childObserver.addObserverWithQuery();
        addChildObserver(rootObserverKey, childObserver);
    }

    /**
     * Builds Query from parameters which is passed by FirebaseQuery object.
     *
     * @return returns the proper Query.
     */
    private Query buildQueryParamsForOrderByChild(FirebaseQuery firebaseQuery, String url, String childKey) {
        // Bounds are passed as longs, matching numeric values stored under childKey.
        Query query = getDatabaseReference(url).orderByChild(childKey);

        if (firebaseQuery.getStartAt() != null) {
            query = query.startAt(firebaseQuery.getStartAt().longValue());
        }

        if (firebaseQuery.getEndAt() != null) {
            query = query.endAt(firebaseQuery.getEndAt().longValue());
        }

        if (firebaseQuery.getLimitToFirst() != null) {
            query = query.limitToFirst(firebaseQuery.getLimitToFirst());
        }

        if (firebaseQuery.getLimitToLast() != null) {
            query = query.limitToLast(firebaseQuery.getLimitToLast());
        }

        return query;
    }

    /**
     * Calls firebase cloud functions inside given @functionName and passes given @param.
     *
     * @param functionName    is the name of function that wants to be called.
     * @param params          is the parameters that is going to pass to function.
     * @param successListener returns if function worked.
     * @param failureListener returns if any failure occurred for function.
     */
    public void triggerFirebaseCloudFunction(String functionName, Map<String, Object> params,
                                             OnSuccessListener<Object> successListener, OnFailureListener failureListener) {
        // Both listeners are required because the call's outcome is only reported through them.
        // The params map is passed through unchecked.
        if (successListener == null || failureListener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        if (functionName == null) {
            throw new IllegalArgumentException(FUNCTION_NAME_NULL_ERROR_MESSAGE);
        }

        callFirebaseCloudFunction(functionName, params, successListener, failureListener);
    }

    private void callFirebaseCloudFunction(String functionName, Map<String, Object> params,
                                           OnSuccessListener<Object> successListener, OnFailureListener failureListener) {
        // Functions are resolved on the named app, so initialize must have run first.
        FirebaseFunctions firebaseFunctions = FirebaseFunctions.getInstance(getCurrentFirebaseApp());
        firebaseFunctions.getHttpsCallable(functionName)
                .call(params)
                .addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }
    //endregion
    //endregion
}
