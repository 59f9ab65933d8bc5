/*
 * Shows a server-held HTML document in a WebView, looked up by the string in the intent's title
 * extra, which also becomes the header text. SettingActivity opens it with 关于软件 or 帮助中心. init
 * sends the request as soon as the views are bound, and the back row just closes the screen.
 */
package com.bm.tasknet.activity.appbasic;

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
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.appbasic.AppInfoManager;

public class HelpCenterActivity extends BaseActivity {

    private LinearLayout llHelpBack;
    TextView tvTitle;
    private WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter);
        if (UserInfo.getInstance() == null) {
            finish();
        }

        findViews();

        init();

        addListeners();
    }

    @Override
    public void findViews() {
        llHelpBack = (LinearLayout) findViewById(R.id.ll_helpback);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.web_help);
    }

    @Override
    public void init() {
        String szTitle = getIntent().getStringExtra("title");

        // The same string serves as the header and as the lookup key passed to getDocumentByTitle.
        tvTitle.setText(szTitle);

        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正加载，请稍候...");

        AppInfoManager aiManager = new AppInfoManager();
        aiManager.getDocumentByTitle(szTitle, new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {
                if (1 == data.status) {
                    if (data.data != null && data.data.article != null){
                        // The settings are applied only when an article arrives, and before
                        // loadDataWithBaseURL, so they hold for that content: script runs, local
                        // files can't be read, and zoom controls are hidden.
                        WebSettings webSettings = webview.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setAllowFileAccess(false); //不允许访问本地文件
                        webSettings.setBuiltInZoomControls(false); //关闭内置缩放控件
                        // With a null base URL and a null history URL, the article's HTML is
                        // loaded as given, decoded as UTF-8.
                        webview.loadDataWithBaseURL(null,data.data.article.content, "text/html", "UTF-8", null);
                    } else {
                        showToast("服务器返回错误！");
                    }
                } else {
                    // A refused request shows the server's msg when it has one, otherwise the
                    // generic error text.
                    if (!TextUtils.isEmpty(data.msg))
                        showToast(data.msg);
                    else
                        showToast("服务器返回错误！");
                }
                // Reached on every reply branch, so the dialog closes whether or not content was
                // shown.
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
            }
        });


    }

    @Override
    public void addListeners() {
        llHelpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
