/*
 * Receives one Snapshot of read data, or an error message.
 */
package firebase.mobile.client.listener;

import firebase.mobile.client.model.Snapshot;

public interface DataListener {
    void onDataRetrieved(Snapshot snapshot);

    void onError(String errorMessage);
}
