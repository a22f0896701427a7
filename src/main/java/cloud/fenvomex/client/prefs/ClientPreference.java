/*
 * Process-wide singleton over one private SharedPreferences file, named after the package plus
 * _CloudMobileClient. The file is opened from the first context passed and reused after that.
 * Reads return null or false for absent keys. Writes use commit, so they block until saved, and
 * putting a null string removes the key.
 */
package cloud.fenvomex.client.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ClientPreference {

    private static ClientPreference prefs;
    private SharedPreferences preferences;

    public static synchronized ClientPreference getInstance() {
        if (prefs == null) {
            prefs = new ClientPreference();
        }
        return prefs;
    }

    private synchronized SharedPreferences preferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getPackageName() + "_CloudMobileClient", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }
}
