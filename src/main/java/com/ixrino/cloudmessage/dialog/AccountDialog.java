/*
 * Shows one button per account, labelled with that account's "firstName", and closes the dialog
 * when any account button or the positive button is tapped. The buttons are built in onStart from
 * the JSON array and the count given to the constructor.
 */
package com.ixrino.cloudmessage.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.DebugHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This dialog class is used for showing the accounts.
 *
 */
public class AccountDialog extends AlertDialog implements DialogInterface.OnClickListener, View.OnClickListener {
    private JSONArray accountsJSON;
    private Context context;

    /**
     * Number of leading entries of accountsJSON to show. It is not checked against the array
     * length.
     */
    private int accCount;

    /**
     * Instantiates a new dialog and sets the required data.
     *
     * @param context application context
     * @param accCount account count
     * @param accountsJSON account json array
     */
    public AccountDialog(Context context, int accCount, JSONArray accountsJSON) {
        super(context);
        this.accountsJSON = accountsJSON;
        this.context = context;
        this.accCount = accCount;
    }

    @Override
    public void onStart() {
        View accountView = LayoutInflater.from(context).inflate(R.layout.ui_dialog_accounts, (ViewGroup) findViewById(R.id.accounts_layout));
        LinearLayout myLayout = (LinearLayout) accountView.findViewById(R.id.accounts_layout);
        for (int i = 0; i < accCount; i++) {
            try {
                // An index past the array end or a non-object entry throws JSONException, so that
                // entry is logged and skipped and the loop goes on.
                JSONObject jsonObject = accountsJSON.getJSONObject(i);
                Button btn = new Button(accountView.getContext());
                btn.setText(jsonObject.getString("firstName"));
                // The tag holds the entry's index, but onClick(View) only dismisses and never
                // reads it.
                btn.setTag(i);
                btn.setOnClickListener(this);
                // Each button is 150 pixels wide and as tall as its text.
                myLayout.addView(btn, new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
        }
        this.setButton(BUTTON_POSITIVE, context.getString(R.string.label_dialog_cancel), this);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dismiss();

    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }

}
