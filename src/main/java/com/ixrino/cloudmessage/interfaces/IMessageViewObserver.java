package com.ixrino.cloudmessage.interfaces;

import com.ixrino.cloudmessage.model.BaseModel;

import java.util.List;

/**
 * Interface for observing message view updates.
 */
public interface IMessageViewObserver {

    /**
     * Called with the updated list of messages.
     */
    void onUpdate(List<BaseModel> messages, int position, int itemsCount);

    /**
     * Called when a view update begins.
     */
    void beginUpdate(int position);
}
