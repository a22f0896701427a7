/*
 * Callback receiving a set of UserObj values through invalidateData.
 */
package com.tallenia.listener;

import com.tallenia.model.UserObj;

import java.util.Set;

public interface PropagateDataListener {
    void invalidateData(Set<UserObj> userObjSet);
}
