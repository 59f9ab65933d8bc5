/*
 * Shows a page from the LINK_URL intent extra in a WebView with JavaScript enabled. A back button
 * steps through the page history before closing the screen, and a share button is backed by
 * ShareView. A missing or empty extra shows a toast and closes the screen before ShareView or the
 * WebView is set up.
 */
package com.bm.tasknet.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.bm.tasknet.utils.ShareView;

public class WebViewActivity extends BaseActivity {

    private WebView web_view;
    private LinearLayout ll_web_view_back, ll_web_view_share;
    ShareView shareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViews();
        init();
    }

    @Override
    public void findViews() {
        web_view = (WebView) findViewById(R.id.web_view);
        ll_web_view_back = (LinearLayout) findViewById(R.id.ll_web_view_back);
        ll_web_view_share = (LinearLayout) findViewById(R.id.ll_web_view_share);
        ll_web_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back moves through the WebView's history first and closes the activity only when
                // there is no earlier page.
                if (web_view.canGoBack())
                    web_view.goBack();
                else
                    WebViewActivity.this.finish();
            }
        });
        ll_web_view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareView is created in init only after the link check passes.
                shareView.showView(view);
            }
        });

    }

    DoTaskTerminalManage dttManager = new DoTaskTerminalManage();

    @Override
    public void init() {
        String link = getIntent().getStringExtra("LINK_URL");
        // A missing extra is treated as an empty string, so both cases take the error path below.
        String url = link == null ? "" : link;
        if(url.length() == 0){
            showToast("链接出错");
            finish();
            return;
        }
        shareView = new ShareView(this, 1);

        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.loadUrl(url);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link clicked in the page loads in this same WebView instead of being
                // handed to another app.
                view.loadUrl(url);
                // Handled here, so the WebView does not load the link a second time.
                return true;
            }
        });
    }

    @Override
    public void addListeners() {

    }

    @Override
    protected void onPause() {
        // The current page reloads each time the screen pauses, before the pause reaches the base
        // class.
        web_view.reload();
        super.onPause();
    }
}
