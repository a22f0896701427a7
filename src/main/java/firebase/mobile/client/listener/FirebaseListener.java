/*
 * Contract for a realtime database client covering app setup by name and writes at the current or
 * a given path. Writes may use generated keys and priorities. Child and value observers attach and
 * detach by path. It also offers one-off reads from a path or the root, and query builders ordered
 * by key or child that report through DataListener or ChildListener. A server timestamp value and
 * logout complete the contract.
 */
package firebase.mobile.client.listener;

import firebase.mobile.client.model.FirebaseQuery;

public interface FirebaseListener {
    /**
     * Reports to the InitializationListener either success with the app name or failure with the
     * exception; initialize below takes no listener.
     */
    void initializeAndAuthenticate(String appName, InitializationListener listener);

    void initialize(String appName);

    void writeData(Object data);

    void writeData(String path, Object data);

    String writeDataByAutoId(Object data);

    String writeDataByAutoId(String path, Object data);

    String writeDataByAutoIdAndSetPriority(String path, Object data, Object priority);

    void setPriority(Object priority);

    void setPriority(String path, Object priority);

    void setServerTimeAsPriority(String path);

    void addChildObserver(ChildListener listener);

    void addChildObserver(String path, ChildListener listener);

    void addChildObserver(String path, int limit, ChildListener listener);

    void removeChildObserver(String path);

    void addValueObserver(DataListener listener);

    void addValueObserver(String path, int limit, DataListener listener);

    void addValueObserver(String path, DataListener listener);

    void removeValueObserver(String path);

    void removeAllObservers();

    void readData(String path, DataListener listener);

    void readDataFromRoot(DataListener listener);

    Object getServerTimestamp();

    void logoutUser();

    void buildQuery(FirebaseQuery firebaseQuery, String url, DataListener listener);

    void buildQuery(FirebaseQuery firebaseQuery, String url, ChildListener listener);

    void buildQueryOrderByKey(FirebaseQuery firebaseQuery, String url, DataListener listener);

    void buildQueryOrderByChild(FirebaseQuery firebaseQuery, String url, String childKey, DataListener listener);

    void buildQueryOrderByChild(FirebaseQuery firebaseQuery, String url, String childKey, ChildListener listener);
}
