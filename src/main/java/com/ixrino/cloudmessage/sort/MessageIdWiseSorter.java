/*
 * Orders saved messages by message ID compared as integers, largest first, so higher IDs come
 * before lower ones.
 */
package com.ixrino.cloudmessage.sort;

import com.ixrino.cloudmessage.model.SavedMessage;

import java.util.Comparator;

public class MessageIdWiseSorter implements Comparator<SavedMessage> {
    @Override
    public int compare(SavedMessage savedMessage, SavedMessage savedMessage2) {
        return Integer.valueOf(savedMessage2.getMessageID()).compareTo(Integer.valueOf(savedMessage.getMessageID()));

    }
}
