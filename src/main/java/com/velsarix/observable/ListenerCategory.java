/*
 * Listener groups; get maps an ordinal back to its constant and throws outside 0 to 4.
 */
package com.velsarix.observable;

public enum ListenerCategory {

    SEARCH, DOWNLOAD, EDIT_ATTACHMENT, MEDIA, FOCUS;

    public static ListenerCategory get(int index) {
        return ListenerCategory.values()[index];
    }
}
