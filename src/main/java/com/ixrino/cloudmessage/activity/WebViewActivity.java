/*
 * Loads the "url" extra in a full-screen WebView, and finishes at once if that extra is absent or
 * empty. A ViewSwitcher shows child 0 while a page loads and child 1 once it has finished. A load
 * error hides the switcher and shows the error text instead. mailto links are handed to another
 * app through ACTION_SENDTO.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.RenleTroActivity;

public class WebViewActivity extends RenleTroActivity {
    private ViewSwitcher mVsRoot;
    private WebView mWebView;
    private TextView mTvError;
    public static final String MAIL_TO = "mailto:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_webview);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initUIComponents();
        final String url = getIntent().getExtras().getString("url");
        // An empty string counts the same as no URL: the activity closes without loading anything.
        if(url != null && url.length() > 0) {
            mWebView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    protected void initUIComponents() {
        mVsRoot = (ViewSwitcher) findViewById(R.id.view_switcher);
        mWebView = (WebView) findViewById(R.id.webview);
        mTvError = (TextView) findViewById(R.id.tv_error);
        // JavaScript is enabled so that script-driven pages work in this viewer.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WeblinkView(this));
    }

    @Override
    protected void addListeners() {

    }

    @Override
    protected void setAdapterIfAny() {

    }

    @Override
    public void addBackgroundTasks() {

    }

    private class WeblinkView extends WebViewClient {

        private final Context context;

        public WeblinkView(Context context) {
            this.context = context;
        }

        // mailto links go to a mail app, everything else stays in this WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL stops the WebView from navigating by itself; other
            // links are loaded explicitly into the same view.
            if(url.startsWith(MAIL_TO)){
                url.replace(MAIL_TO, "");
                // The intent is built from the full mailto URI, because the value returned by
                // replace above is not kept.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                context.startActivity(intent);
            } else{
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            if(mVsRoot != null) {
                // Goes back to child 0 when a new page starts. For example, following a link from
                // a finished page (child 1) brings back the loading child.
                int nextView = mVsRoot.getDisplayedChild();

                if (nextView != 0) {
                    mVsRoot.showPrevious();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            if(mVsRoot != null) {
                // Moves forward only from child 0, so a second finish callback does not move past
                // child 1.
                int prevView = mVsRoot.getDisplayedChild();

                if (prevView == 0) {
                    mVsRoot.showNext();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // After an error the switcher stays hidden and the error text stays shown; nothing
            // here restores them on a later page load.
            super.onReceivedError(view, errorCode, description, failingUrl);
            mTvError.setVisibility(View.VISIBLE);
            mVsRoot.setVisibility(View.GONE);
        }
    }
}
