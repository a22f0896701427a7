/*
 * Shows or hides a list footer as a command, changing both the view's visibility and its
 * attachment to the ListView.
 */
package com.ixrino.cloudmessage.commands;

import android.view.View;
import android.widget.ListView;

import com.ixrino.cloudmessage.utils.Constants;

public class MessageViewFooter implements ICommand {

    private ListView listView;
    private View footerView;

    private Constants.ScreenVisibility screenVisibility;


    public MessageViewFooter(ListView listView, View footerView,Constants.ScreenVisibility screenVisibility) {
        this.screenVisibility = screenVisibility;
        this.listView = listView;
        this.footerView = footerView;
    }

    @Override
    public void executeCommand() {
        // Any other visibility value, including null, leaves both the footer and the list
        // unchanged.
        if(screenVisibility == Constants.ScreenVisibility.SHOW) {
            footerView.setVisibility(View.VISIBLE);
            listView.addFooterView(footerView);
        }
        else if (screenVisibility == Constants.ScreenVisibility.HIDE) {
            footerView.setVisibility(View.GONE);
            listView.removeFooterView(footerView);
        }
    }


}
