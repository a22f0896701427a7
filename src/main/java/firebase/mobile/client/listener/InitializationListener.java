/*
 * Reports an initialization result: the app name on success, the exception on failure.
 */
package firebase.mobile.client.listener;

public interface InitializationListener {
    void onInitializationSuccessful(String appName);

    void onInitializationFailed(Exception exception);
}
