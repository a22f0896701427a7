package com.renleTro.fileExplorer.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Extended data holder.
 */
public class ExtendedDataHolder {

    /**
     * The instance is created lazily and shared process-wide. Values are held only in memory and
     * are lost if the process is killed.
     */
    private static ExtendedDataHolder ourInstance = null;

    /**
     * Only getInstance is synchronized; the map itself is not, so puts and gets must stay on one
     * thread.
     */
    private final Map<String, Object> extras = new HashMap<>();

    private ExtendedDataHolder() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static synchronized ExtendedDataHolder getInstance() {
        if (ourInstance == null) {
            ourInstance = new ExtendedDataHolder();
        }
        return ourInstance;
    }

    /**
     * Put extra.
     *
     * @param key   the key
     * @param value the value
     */
    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        // Returns null both for a missing key and for a key stored with null. Use hasExtra to tell
        // them apart.
        return extras.get(key);
    }

    /**
     * Has extra boolean.
     *
     * @param key the key
     * @return the boolean
     */
    public boolean hasExtra(String key) {
        return extras.containsKey(key);
    }

    /**
     * Clear.
     */
    public void clear() {
        extras.clear();
    }
}
