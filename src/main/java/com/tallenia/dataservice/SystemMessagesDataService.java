/*
 * Creates a system message in a chat thread by handing a fixed set of arguments to
 * FirebaseUtils.createMessage.
 */
package com.tallenia.dataservice;

import android.content.Context;

import com.renleTro.fileExplorer.enums.MessageType;
import com.tallenia.config.FirebaseUtils;
import com.tallenia.enums.SystemMessages;

import java.util.ArrayList;
import java.util.UUID;

public class SystemMessagesDataService {
    /**
     * Throws on construction so the class can only be used through its static method.
     */
    private SystemMessagesDataService() {
        throw new IllegalStateException("QCUtility class");
    }

    public static void generateSystemMessage(final Context context, String threadId, String senderId,SystemMessages message,boolean isLobbyPath){
        // Each call gets a fresh random UUID as the message key, so calling twice creates two
        // separate system messages.
        FirebaseUtils.createMessage(context,
                UUID.randomUUID().toString(),
                threadId,
                senderId,
                message.getValue(),
                "", false,
                MessageType.SYSTEM.getValue(),
                null,null,new ArrayList<>(),isLobbyPath);
    }
}
