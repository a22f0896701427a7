/*
 * Applies a new message sort order globally and broadcasts SORT_CHANGE_ACTION through the shared
 * MessageViewObservable.
 */
package com.ixrino.cloudmessage.commands;

import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.sort.Sorter;
import com.ixrino.cloudmessage.utils.Constants;

public class SortCommand implements ICommand {

    private Constants.MessageSortingParams mSortingParams;


    public SortCommand(Constants.MessageSortingParams mSortingParams) {
        this.mSortingParams = mSortingParams;
    }

    @Override
    public void executeCommand() {
        // Params are stored before notifying, so observers reacting to the update already see them
        // in Sorter.
        Sorter.setSortingParams(mSortingParams);
        MessageViewObservable.getInstance().onUpdate(null,
                Constants.SORT_CHANGE_ACTION, 1);
    }

}
