/*
 * Lists the delivery status of recipients in one named group of a message, extending the base
 * delivery report. The group name comes from the launch bundle. Each request sends the message id,
 * inbox flag, group name and current page to FetchDeliveriesGroupTask. onFinished then merges the
 * returned page into the shared delivery list and rebuilds the options menu.
 */
package com.ixrino.cloudmessage.activity;

import android.os.Bundle;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.async.FetchDeliveriesGroupTask;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.utils.Utility;

import java.util.List;

/**
 * This activity process a deliver report for deep messages of a group.
 *
 */
public class DeliveryReportDeepRecipients extends DeliveryReport {
    /**
     * Name of main group.
     */
    private String groupName = null;

    @Override
    protected void initUIComponents() {
        super.initUIComponents();
        // The footer is attached once here, so populateListView can later show it or detach it
        // depending on the size of each page.
        getDeliveryListView().addFooterView(getFooterView());
    }

    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);
        // Read after the base handler has processed the same bundle; if the key is absent,
        // groupName stays null and null is what the task receives.
        groupName = bundle.getString("groupName");
    }

    @Override
    public void onFinished(boolean success, Object result, String errMsg) {
        // The recipient flag is reset for every result, and updateIfRecipientStatus only runs
        // after a successful non-null page, so a failed request leaves it false.
        setHasRecipient(false);
        if (success) {
            if (result != null) {
                populateListView((List<BaseModel>) result);
                updateIfRecipientStatus();
            }
        } else {
            Utility.getInstance().showToast(this, getString(R.string.error_request));
        }
        // Runs on success and on failure, so the options menu always reflects the flag set above.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void sendRequestForNext() {
        // The base step runs first, so the task built in sendRequest reads whatever page number
        // that step leaves behind.
        super.sendRequestForNext();
        sendRequest();
    }

    @Override
    protected void sendRequest() {
        invokeBackgroundTasks(new FetchDeliveriesGroupTask(this, getMessageID(), isInbox(), groupName, this, getPageNumber()));
    }

    /**
     * Populates the list view with the fetched recipients.
     *
     * @param result The new list of recipients.
     */
    private void populateListView(List<BaseModel> result) {
        if (result != null) {
            // A full page of 100 or more keeps the footer for loading more; a page of, say, 40
            // means no further pages, so the footer is detached.
            if (result.size() >= 100) {
                showHideFooterView(true);
            } else {
                detachFooter(getDeliveryListView());
            }
            // Page 1 replaces earlier rows, while later pages append to them.
            if (getPageNumber() == 1) {
                getDeliveryList().clear();
            }
            getDeliveryList().addAll(result);
            getDeliveryAdapter().notifyDataSetChanged();
        } else {
            detachFooter(getDeliveryListView());
        }
    }
}
