package com.ixrino.cloudmessage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.Attachment;

import java.util.Objects;

public class ProductAttachment extends RenleTroActivity implements View.OnClickListener {
    private Context appContext;
    private WebView weblinkPreview;
    private Button previewBtn, saveBtn;
    private EditText weblinkText;
    private String webLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requireNonNull throws NullPointerException if the theme gives no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        setContentView(R.layout.ui_activity_weblink_attachment);

        initUIComponents();
        addListeners();
    }

    @Override
    protected void setAdapterIfAny() {
    }

    @Override
    protected void initUIComponents() {
        weblinkPreview = findViewById(R.id.attachment_weblink_view);
        // Enable Javascript
        WebSettings webSettings = weblinkPreview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The activity itself serves as the context for the toast and string lookup.
        appContext = this;
        previewBtn = findViewById(R.id.weblink_preview_btn);
        saveBtn = findViewById(R.id.weblink_save_btn);
        weblinkText = findViewById(R.id.weblink_text);

    }

    @Override
    protected void addListeners() {
        weblinkPreview.setWebViewClient(new WeblinkView());
        previewBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void addBackgroundTasks() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.weblink_preview_btn) {
            onPreviewBtnClicked();
        } else if (id == R.id.weblink_save_btn) {
            onSaveBtnClicked();
        }
    }


    private void onPreviewBtnClicked() {
        Utility.getInstance().showToast(appContext, appContext.getString(R.string.msg_weblink_preview));
        webLink = weblinkText.getText().toString();
        if (!webLink.matches("((https?):(//))+.*")) {
            webLink = "http://" + webLink;
        }
        weblinkPreview.loadUrl(webLink);

    }

    private void onSaveBtnClicked() {
        // The launching intent is reused as the result, so any extras it already carries go back
        // with it.
        Intent returnIntent = getIntent();
        // Saves the URL from the current text, normalised as for the preview.
        webLink = weblinkText.getText().toString();
        if (!webLink.matches("((https?):(//))+.*")) {
            webLink = "http://" + webLink;
        }
        returnIntent.putExtra("attachment_path", webLink);
        returnIntent.putExtra("attachment_type", Attachment.MediaTypesEnum.WEBLINK.ordinal());
        returnIntent.putExtra("attachment_name", webLink);
        // Size is passed as the string "0", not a number, since a link has no file size here.
        returnIntent.putExtra("attachment_size", "0");
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    /**
     * Loading the URL in the same view and returning true keeps links clicked in the preview
     * inside this WebView.
     */
    private class WeblinkView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
