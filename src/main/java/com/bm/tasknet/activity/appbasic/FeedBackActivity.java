/*
 * Collects a feedback or complaint text plus a contact number and posts them through
 * AppInfoManager.feedBack. onCreate sets the screen up in a fixed order: findViews binds the
 * widgets, init picks the title and hint from the FEEDBACKKEY extra, and addListeners attaches
 * handlers that read those bound fields. Besides submitting, the screen can dial the number shown
 * on it and open FeedBackReplyActivity to read the replies.
 */
package com.bm.tasknet.activity.appbasic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.appbasic.AppInfoManager;

public class FeedBackActivity extends BaseActivity {

    private RelativeLayout rlFeedBackReply;
    private EditText etFeedback;
    private EditText etPhone;
    private TextView tvAllowInputTextNum;
    private TextView tvPhoneNumber;
    private LinearLayout llBack,llCall;
    private TextView tvFeedBackTitle;

    TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (UserInfo.getInstance() == null) {
            finish();
        }

        findViews();

        // init must come after findViews, since it writes to tvFeedBackTitle and etFeedback, which
        // stay null until they are bound.
        init();

        addListeners();
    }


    @Override
    public void findViews() {
        tvFeedBackTitle = (TextView) findViewById(R.id.tv_feedback_title);
        rlFeedBackReply = (RelativeLayout) findViewById(R.id.rl_message);
        etFeedback = (EditText) findViewById(R.id.et_feedbacktext);
        tvAllowInputTextNum = (TextView) findViewById(R.id.tv_allowinputtextnum);
        etPhone = (EditText) findViewById(R.id.et_phone);
        llCall = (LinearLayout) findViewById(R.id.ll_call);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phonenumber);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void init() {

        String key = getIntent().getStringExtra("FEEDBACKKEY");
        // The comparison is made on the literal, so a missing extra (null) falls to the general
        // feedback branch; only the exact key ComplaintaDvice selects the complaint wording.
        if ("ComplaintaDvice".equals(key)) {
            tvFeedBackTitle.setText("投诉建议");
            etFeedback.setHint("请输入内容");

        } else {
            tvFeedBackTitle.setText("意见反馈");
            etFeedback.setHint("如果您遇到问题，请留下宝贵意见和联系方式，我们会及时与您联系，排查解决。");
        }


    }

    @Override
    public void addListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly with whatever text the number view holds,
                // instead of opening the dialer; Android allows this only when the app holds the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvPhoneNumber.getText()));
                startActivity(intent);
            }
        });

        //输入发送文本变化
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down from a 200-character allowance using the whole field, not the
                // changed range: with 12 characters typed it shows 还可以输入188字.
                tvAllowInputTextNum.setText("还可以输入" + (200 - etFeedback.getText().toString().length()) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String szFeedback = etFeedback.getText().toString();
                String szPhone = etPhone.getText().toString();
                // Only an exactly empty string is rejected, so text made of spaces passes both
                // checks; the feedback check runs first, so with both fields empty only its toast
                // shows.
                if (szFeedback.equals("")) {
                    showToast("反馈意见不可为空");
                    return;
                }
                if (szPhone.equals(""))
                {
                    showToast("联系方式不可为空");
                    return;
                }

                // Both callbacks stop this dialog, so it closes whether the request is accepted,
                // refused or fails.
                mDialogHelper.startProgressDialog();
                mDialogHelper.setDialogMessage("正提交，请稍候...");

                AppInfoManager aiManager = new    AppInfoManager();
                aiManager.feedBack(szFeedback, szPhone, new BaseLogic.NListener<BaseData>() {

                    @Override
                    public void onResponse(BaseData data) {
                        mDialogHelper.stopProgressDialog();
                        // Status 1 means accepted, and the screen then closes. Any other status
                        // keeps the screen and the typed text so the user can resubmit, and the
                        // toast appends the server's msg.
                        if (data.status == 1) {
                            showToast("提交成功，感谢您的反馈！");
                            finish();
                        } else {
                            showToast("提交失败，" + data.msg);
                        }
                    }

                    @Override
                    public void onErrResponse(VolleyError error) {
                        // A transport error only hides the dialog; no toast is shown and both
                        // fields stay filled.
                        mDialogHelper.stopProgressDialog();
                    }
                });
            }
        });

        rlFeedBackReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedBackActivity.this, FeedBackReplyActivity.class);
                startActivity(intent);
            }
        });

    }
}
