/*
 * Shows a fixed help text in a WebView, with a back button that closes the screen. onCreate
 * inflates the layout, then binds the views, fills the title and page, and wires the button, in
 * that order.
 */
package com.bm.tasknet.activity.task;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;

public class TaskHelpActivity extends BaseActivity {

    LinearLayout llBack;
    TextView tvTitle;
    WebView webHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_help);
        // Must run before init and addListeners, which use the view fields it sets.
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webHelper = (WebView) findViewById(R.id.tv_webview);
    }

    @Override
    public void init() {
        tvTitle.setText("任务帮助");
        // Plain-text help on posting tasks, accepting tasks and withdrawals, with sections split
        // by blank lines and a dashed rule.
        String helpData = "发布任务\n" +
                "\n" +
                "1.雇主任务发布数量最高不可超过100单，  默认最低1单。\n" +
                "\n" +
                "2.雇主发布任务同时必须将任务酬金提前托管至平台，如雇主取消任务或任务超时未完成，则系统将自动退还酬金至雇主账户。\n" +
                "\n" +
                "3.雇主在收到任务确认提示后，需尽快对任务进行确认验收，超出8小时后，如雇主不做任何操作，系统将默认确认，并将托管酬金转入威客账户。\n" +
                "\n" +
                "———————————————————\n" +
                "接受任务\n" +
                "\n" +
                "1.威客接受任务时需提前支付接单佣金（任务酬金低于300元（含）统一收取6元；高于300元任务酬金，按任务酬金2%收取。\n" +
                "\n" +
                "2.威客只可接受同种任务一次，不可重复领取。\n" +
                "\n" +
                "3.威客接受任务如超时未完成任务，佣金将不予退回\n" +
                "\n" +
                "———————————————————\n" +
                "提现须知\n" +
                "\n" +
                "1.账户金额须满20元用户才可进行提现；20-100元每次提现平台将收取2元手续费，超出100元则收取2%的手续费。\n" +
                "\n" +
                "*以上帮助说明最终解释权归任务网所有";
        // CRLF is replaced before bare LF so each Windows line break becomes one <br/>. Otherwise
        // a stray \r would be left behind, and HTML would collapse the raw newlines into spaces.
        helpData = helpData.replace("\r\n", "<br/>");
        helpData = helpData.replace("\n", "<br/>");


        WebSettings settings = webHelper.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // Pinch and zoom controls are turned off, so the text shows at its default scale.
        settings.setBuiltInZoomControls(false);

        // The text/html type makes the <br/> tags render as breaks, and UTF-8 lets the Chinese
        // text decode.
        webHelper.loadDataWithBaseURL(null, helpData, "text/html", "UTF-8", null);
    }

    @Override
    public void addListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskHelpActivity.this.finish(); // 返回
            }
        });
    }
}
