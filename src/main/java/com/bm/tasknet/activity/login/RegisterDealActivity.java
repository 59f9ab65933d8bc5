/*
 * Shows the registration agreement: init asks AppInfoManager for the document titled "注册协议" and
 * renders the returned article's HTML in the WebView. The back area and the OK text both just
 * finish the screen, returning to whatever opened it.
 */
package com.bm.tasknet.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.appbasic.AppInfoManager;

public class RegisterDealActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llDealBack;
    private WebView webview;
    private TextView tvOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerdeal);
        // findViews must run first, because the response callback and the listeners both use the
        // fields it sets.
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llDealBack = (LinearLayout) findViewById(R.id.ll_deal_back);//返回
        webview = (WebView) findViewById(R.id.webview);//协议明细
        tvOK = (TextView) findViewById(R.id.tv_ok);//确定
    }

    @Override
    public void init() {
        AppInfoManager registerDealDetails = new AppInfoManager();
        registerDealDetails.getDocumentByTitle("注册协议", new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {
                // Content is shown only when the status is 1 and both data and article are
                // present; otherwise a toast explains the failure.
                if (1 == data.status) {
                    if (data.data != null && data.data.article != null) {
                        WebSettings webSettings = webview.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setAllowFileAccess(true);
                        webSettings.setBuiltInZoomControls(false);
                        // The article content is an HTML string loaded directly as UTF-8
                        // text/html, with no base URL.
                        webview.loadDataWithBaseURL(null, data.data.article.content, "text/html", "UTF-8", null);
                    } else {
                        showToast("服务器返回错误！");
                    }
                } else {
                    if (!TextUtils.isEmpty(data.msg)) {
                        showToast(data.msg);
                    } else {
                        showToast("服务器返回错误！");
                    }
                }
                // Reached on every response path, so the dialog closes whether or not the content
                // loaded.
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // On a network error the WebView stays empty and no message is shown.
                mDialogHelper.stopProgressDialog();
            }
        });

    }

    @Override
    public void addListeners() {
        llDealBack.setOnClickListener(this);
        tvOK.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Both handled ids finish the screen; any other view id does nothing.
        switch (v.getId()) {
            case R.id.ll_deal_back:
                finish();
                break;
            case R.id.tv_ok:
                finish();
                break;
            default:
                break;
        }
    }
}
