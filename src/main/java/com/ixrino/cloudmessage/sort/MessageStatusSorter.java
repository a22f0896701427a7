/*
 * Orders saved messages by read state only, in the direction chosen at construction. Messages
 * whose read flags differ are split by that direction, and messages with the same flag compare
 * equal.
 */
package com.ixrino.cloudmessage.sort;

import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.utils.Constants;

import java.util.Comparator;

public class MessageStatusSorter implements Comparator<SavedMessage> {


    public Boolean getSorter() {
        return mParams;
    }

    /**
     * True when read messages sort first; it stays false, meaning unread first, for any sorting
     * parameter other than SORT_READ_MESSAGES_FIRST.
     */
    private boolean mParams;

    public MessageStatusSorter(Constants.MessageSortingParams params) {
        switch (params) {
            case SORT_READ_MESSAGES_FIRST:
                mParams = true;
                break;
            case SORT_UNREAD_MESSAGES_FIRST:
                mParams = false;
                break;
            default:
                break;
        }
    }

    @Override
    public int compare(SavedMessage params, SavedMessage params2) {
        final boolean b1 = Boolean.valueOf(params.getIsRead());
        final boolean b2 = Boolean.valueOf(params2.getIsRead());


        final int result;


        // XOR is true only when exactly one of the two messages is read.
        if (b1 ^ b2) {
            result = getComparisonValue(b1);

        } else {
            result = 0;
        }

        return result;
    }

    private int getComparisonValue(final boolean b) {
        // In read-first mode (true), a read first argument gives true ^ true = false, so -1 and it
        // sorts before the unread one; unread-first mode flips the result to 1.
        return mParams ^ b ? 1 : -1;
    }

    @Override
    public final int hashCode() {
        final int hash = getClass().hashCode();
        // Negating the class hash gives read-first and unread-first instances different hash
        // codes.
        return mParams ? -hash : hash;
    }


    @Override
    public String toString() {
        return "BooleanComparator: " + (mParams ?
                "true low" : "true high");
    }
}
