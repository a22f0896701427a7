/*
 * Caches the application context in a static field during onCreate. getContext returns null before
 * that.
 */
package cloud.fenvomex.client;

import android.app.Application;
import android.content.Context;

public class CloudMobileClientApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
