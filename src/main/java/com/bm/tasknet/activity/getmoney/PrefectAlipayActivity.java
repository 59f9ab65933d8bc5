/*
 * Collects an Alipay account and the account holder's name, submits them for the logged-in member,
 * and on success moves to ApplyForCashActivity. onCreate binds the views and then wires two
 * listeners. The submit text validates both fields, opens a progress dialog and hands the values
 * to CommissionManagementManage with a callback that routes the result. The back bar simply closes
 * the screen. The member id comes from UserInfo, so a logged-in instance must exist; onCreate
 * closes the screen when there is none.
 */
package com.bm.tasknet.activity.getmoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrefectAlipayActivity extends BaseActivity {
    private TextView tv_decided_submit;
    private LinearLayout llPrefectBack;
    private EditText ET_alipay_name;
    private EditText ET_alipay_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefectalipay);
        // finish() only schedules the close and does not return, so findViews, init and
        // addListeners still run on the layout set above.
        if (UserInfo.getInstance() == null) {
            finish();
        }
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        tv_decided_submit = (TextView) findViewById(R.id.tv_decided_submit);
        llPrefectBack = (LinearLayout) findViewById(R.id.ll_prefectback);
        ET_alipay_name = (EditText) findViewById(R.id.et_alipay_name);
        ET_alipay_num = (EditText) findViewById(R.id.et_alipay_num);
    }

    @Override
    public void init() {

    }

    @Override
    public void addListeners() {
        tv_decided_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommissionManagementManage cmm = new CommissionManagementManage();
                String szalipayAccount = ET_alipay_num.getText().toString();
                String szalipayName = ET_alipay_name.getText().toString();
                // The two checks below run independently rather than stopping at the first
                // failure, so an empty account and an empty name queue two toasts; inputOk stays
                // true only when neither fired.
                boolean inputOk = true;
                // The account is only checked for being non-empty; any typed text, including
                // spaces, passes.
                if (szalipayAccount.length() == 0) {
                    inputOk = false;
                    Toast.makeText(PrefectAlipayActivity.this, "请输入格式正确的支付宝账户……", Toast.LENGTH_SHORT).show();
                }
                if (TextUtils.isEmpty(szalipayName)) {
                    inputOk = false;
                    Toast.makeText(PrefectAlipayActivity.this, "用户名不能为空……", Toast.LENGTH_SHORT).show();
                }
                if (inputOk) {
                    // The dialog is opened before the request and closed in both callbacks, so
                    // every outcome dismisses it.
                    mDialogHelper.startProgressDialog();
                    mDialogHelper.setDialogMessage("正在提交账户信息...");
                    // Safe to dereference here only because onCreate finishes the screen when no
                    // UserInfo instance exists.
                    String memberID = UserInfo.getInstance().id;
                    cmm.memberAliPayInfoSubmit(memberID, szalipayAccount
                            , szalipayName, new BaseLogic.NListener<BaseData>() {
                                @Override
                                public void onResponse(BaseData data) {
                                    // Status 1 means the account was saved: the cash application
                                    // screen opens and this one finishes, so Back does not return
                                    // to the form.
                                    if (data.status == 1) {
                                        Intent intent = new Intent(PrefectAlipayActivity.this, ApplyForCashActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // Any other status shows the server's message and leaves
                                        // the form filled for another try.
                                        showToast(data.msg);
                                    }
                                    mDialogHelper.stopProgressDialog();
                                }

                                @Override
                                public void onErrResponse(VolleyError error) {
                                    // Network failures only dismiss the dialog; no message is
                                    // shown.
                                    mDialogHelper.stopProgressDialog();
                                }
                            });
                }
            }
        });
        //返回上一页
        llPrefectBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private boolean ismobileNO(String mobiles) {
        Pattern p = Pattern.compile(
                "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private boolean isemailNO(String email) {
        Pattern p = Pattern.compile(
                "\\w+@(\\w+.)+[a-z]{2,3}");
        Matcher m = p.matcher(email);
        return m.matches();
    }

}
