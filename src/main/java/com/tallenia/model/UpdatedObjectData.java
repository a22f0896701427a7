package com.tallenia.model;

import java.util.Map;

/**
 * Holds a key together with the values to update under that key
 */
public class UpdatedObjectData {
    private String key;
    private Map<String, Object> object;

    /**
     * The map is kept by reference, so later changes to it show through getObject.
     */
    public UpdatedObjectData(String key, Map<String, Object> object) {
        this.key = key;
        this.object = object;
    }

    public String getKey() {
        return key;
    }

    public Map<String, Object> getObject() {
        return object;
    }
}
