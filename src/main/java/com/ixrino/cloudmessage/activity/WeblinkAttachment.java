/*
 * Lets the user type a web link, preview it in an embedded WebView and return it to the calling
 * activity as a weblink attachment. formatLink turns the typed text into webLink before both
 * preview and save. Save writes the attachment extras onto the launching intent and finishes with
 * RESULT_OK. The progress bar sits in the action bar's custom view and shows while a preview page
 * loads and while saving.
 */
package com.ixrino.cloudmessage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.Attachment;

public class WeblinkAttachment extends RenleTroActivity implements View.OnClickListener{

    private String webLink;
    private Button saveBtn, previewBtn;
    private EditText webLinkText;
    private WebView weblinkPreview;
    private Context appContext;
    private ProgressBar loadingMoreMessagesProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The custom action-bar view must be set before initUIComponents, because that method
        // finds the progress bar inside it.
        super.onCreateProgressive(savedInstanceState);
        getSupportActionBar().setCustomView(R.layout.ui_actionbar_progress);
        setContentView(R.layout.ui_activity_weblink_attachment);
        initUIComponents();
        addListeners();
    }

    @Override
    protected void initUIComponents() {
        weblinkPreview = (WebView)findViewById(R.id.attachment_weblink_view);
        weblinkPreview.getSettings().setJavaScriptEnabled(true);
        weblinkPreview.setWebViewClient(new WeblinkView());
        // The activity itself serves as the context for toasts and string lookups.
        appContext = this;
        previewBtn = (Button) findViewById(R.id.weblink_preview_btn);
        saveBtn = (Button) findViewById(R.id.weblink_save_btn);
        webLinkText = (EditText) findViewById(R.id.weblink_text);
        loadingMoreMessagesProgressBar = (ProgressBar) getSupportActionBar().getCustomView().findViewById(R.id.progress_bar);
        // Indeterminate and invisible until a page load or a save begins.
        loadingMoreMessagesProgressBar.setIndeterminate(true);
        loadingMoreMessagesProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void addListeners() {
        previewBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void setAdapterIfAny() {

    }

    @Override
    public void addBackgroundTasks() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.weblink_preview_btn) onPreviewBtnClicked();
        else if(viewId == R.id.weblink_save_btn) onSaveBtnClicked();
    }

    private void onPreviewBtnClicked() {
        // This checks the raw text length, spaces included, while save checks the trimmed text.
        if(webLinkText.length() > 0) {
            Utility.getInstance().showToast(appContext, appContext.getString(R.string.msg_weblink_preview));
            formatLink();
            weblinkPreview.loadUrl(webLink);
        } else{
            Utility.getInstance().showToast(appContext, appContext.getString(R.string.error_link_required));
        }
    }

    private void onSaveBtnClicked() {
        loadingMoreMessagesProgressBar.setVisibility(View.VISIBLE);
        // formatLink runs before the empty check, so webLink is always updated even when the save
        // is then refused.
        formatLink();
        if(webLinkText.getText().toString().trim().length() > 0) {
            // Puts the result extras on the intent that started this screen. The type is the
            // WEBLINK ordinal, the size is the string "0", and the link itself serves as path,
            // name and display name.
            Intent weblinkIntent = getIntent();
            weblinkIntent.putExtra("attachment_path", webLink);
            weblinkIntent.putExtra("attachment_type", Attachment.MediaTypesEnum.WEBLINK.ordinal());
            weblinkIntent.putExtra("attachment_name", webLink);
            weblinkIntent.putExtra("attachment_size", "0");
            weblinkIntent.putExtra("attachment_display_name", webLink);
            weblinkIntent.putExtra("attachment_unique_name", "");
            setResult(Activity.RESULT_OK, weblinkIntent);
            finish();
        } else{
            // On empty input the progress bar is hidden again and the user stays on this screen.
            loadingMoreMessagesProgressBar.setVisibility(View.INVISIBLE);
            Utility.getInstance().showToast(appContext, appContext.getString(R.string.error_link_required));
        }
    }

    // prefixes "http://" when the link has no http/https scheme
    private void formatLink() {
        webLink = webLinkText.getText().toString().trim();
        if(!webLink.matches("((https?):(//))+.*")){
            webLink = "http://" + webLink;
        }
    }

    private class WeblinkView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link clicked in the preview stays inside this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // The bar is shown at each page start and hidden on finish, so it follows redirects
            // and link clicks too.
            loadingMoreMessagesProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            loadingMoreMessagesProgressBar.setVisibility(View.GONE);
        }
    }
}
