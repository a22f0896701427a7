/*
 * Shows a blocking update screen. Its single button opens the URL saved under the "AppUpdateUrl"
 * preference in whatever app handles viewing it. Back is swallowed, so the user cannot leave this
 * screen with the back key.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.base.RenleTroActivity;

public class VersionUpdate extends RenleTroActivity implements View.OnClickListener {

    private Button forceUpdateBtn;
    public static final int NO_UPDATE = -1;
    public static final int FORCE_UPDATE = 1;
    public static final int NORMAL_UPDATE = 2;
    private String appURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_force_version_update);
        getSupportActionBar().hide();
        // An empty string is the default when no URL has been stored.
        appURL = (AppPreference.getInstance()).getString(MessageApplication.getMessageApplicationContext(), "AppUpdateUrl", "");
        initUIComponents();
        addListeners();
    }

    @Override
    protected void initUIComponents() {
        forceUpdateBtn = (Button) findViewById(R.id.force_update_btn);
        forceUpdateBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void addListeners() {
        forceUpdateBtn.setOnClickListener(this);
    }

    @Override
    protected void setAdapterIfAny() {

    }

    @Override
    public void addBackgroundTasks() {

    }

    @Override
    public void onClick(View view) {
        // With no stored URL, tapping the button does nothing.
        if (appURL != null && !appURL.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appURL));
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
    }
}
