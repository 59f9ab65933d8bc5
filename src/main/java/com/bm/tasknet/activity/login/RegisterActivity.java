/*
 * Collects the registration form, requests an SMS verification code and submits the new account
 * through UserLoginManager. The code button validates the phone, then getCodeRequest asks the
 * server; a status of 1 starts a TimeCount held in the time field, which shows the seconds left on
 * the button for 60 seconds. Submitting runs registerIsNull, whose nested checks stop at the first
 * failing field with a toast, so only a fully valid form reaches registerRequester. A successful
 * registration stores the returned member in UserInfo and replaces this screen with
 * UserSpaceActivity, and onDestroy cancels any countdown still running.
 */
package com.bm.tasknet.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.usercenter.UserSpaceActivity;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.UserLoginManager;
import com.bm.tasknet.utils.CommentUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
    private LinearLayout llRegBack;// 返回
    private Button btnGetCode;// 获取验证码
    private EditText etUserPhone;// 输入手机号
    private EditText etCode;// 输入验证码
    private Button btnSubmit;// 提交
    private EditText etEMail;//输入邮箱
    private EditText etUserPwd;// 密码
    private EditText etPwdAgein;// 在次输入密码
    private TextView tvRegisterLogin;//登录
    private TextView tvServerContract; // 服务协议

    /**
     * Stays null until the first successful code request, which is why onDestroy checks it before
     * cancelling.
     */
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registe);

        // Views must be looked up before addListeners runs, because every listener dereferences
        // these fields.
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        tvRegisterLogin = (TextView) findViewById(R.id.tv_register_login);
        tvServerContract = (TextView) findViewById(R.id.tv_servercontract);
        llRegBack = (LinearLayout) findViewById(R.id.ll_reg_back);
        btnGetCode = (Button) findViewById(R.id.btn_reg_getcode);
        etUserPhone = (EditText) findViewById(R.id.et_reg_phone);
        etCode = (EditText) findViewById(R.id.et_reg_code);
        etEMail = (EditText) findViewById(R.id.et_reg_email);
        etUserPwd = (EditText) findViewById(R.id.et_reg_pwd);
        etPwdAgein = (EditText) findViewById(R.id.et_reg_pwd_agein);
        btnSubmit = (Button) findViewById(R.id.btn_reg_submit);
    }

    @Override
    public void init() {
    }

    @Override
    public void addListeners() {
        tvRegisterLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvServerContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this , RegisterDealActivity.class);
                startActivity(intent);
            }
        });
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is trimmed before both checks, so surrounding spaces neither count as
                // input nor fail the format test.
                String szPhone = etUserPhone.getText().toString().trim();
                if (TextUtils.isEmpty(szPhone)) {
                    showToast("手机号码不能为空!");
                } else {
                    if (!CommentUtils.isMobileNO(szPhone)) {
                        showToast("手机号码格式不正确!");
                    } else {
                        getCodeRequest(szPhone);
                    }
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerIsNull();
            }
        });
        llRegBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void getCodeRequest(String phone) {
        // The dialog opens before the request, and both callbacks below close it, whatever the
        // outcome.
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在发送，请稍候...");
        UserLoginManager rm = new UserLoginManager();
        rm.getSMSCode(phone, "zc", new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {
                RegisterActivity.this.mDialogHelper.stopProgressDialog();
                // A status of 1 means the code was sent; any other status shows the server's
                // message, or a generic error text when that message is empty.
                if (data.status == 1) {
                    // Sixty seconds in total, one tick per second, so the button counts down once
                    // per second until onFinish.
                    time = new TimeCount(60000, 1000);
                    time.start();
                } else {
                    if (!TextUtils.isEmpty(data.msg)){
                        showToast(data.msg);
                    }else {
                        showToast("服务器返回错误！");
                    }
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // A network failure only closes the dialog: no message appears and no countdown
                // starts, so the user can tap again at once.
                RegisterActivity.this.mDialogHelper.stopProgressDialog();
            }
        });
    }
    /**
     * Fields are checked in a fixed order (phone, code, email, password length, isPassOk,
     * confirmation), and each failure shows exactly one toast and sends nothing.
     */
    private void registerIsNull() {
        String szPhone = etUserPhone.getText().toString().trim();
        if (TextUtils.isEmpty(szPhone)) {
            showToast("手机号码不能为空!");
        } else {
            if (!CommentUtils.isMobileNO(szPhone)) {
                showToast("手机号码格式不正确!");
            } else {
                String code = etCode.getText().toString();
                // Unlike the phone, the code is not trimmed, so any non-empty text, even spaces,
                // passes here and is sent as typed.
                if (!("").equals(code) && code.length() > 0) {
                    String email = etEMail.getText().toString();
                    if(!("").equals(email) &&email.length()>0){
                        // The email must be non-empty and also match the pattern in isemailNO.
                        if(!isemailNO(etEMail.getText().toString())){//是否符合邮箱规则
                            showToast("邮箱地址不正确");
                        }else{
                            String inputPwd = etUserPwd.getText().toString();
                            if (!("").equals(inputPwd) && inputPwd.length() > 0) {
                                // For example, "abc12" has 5 characters and is rejected here
                                // before isPassOk is consulted.
                                if (inputPwd.length() < 6) {
                                    showToast("请输入至6六位密码");
                                }
                                else{
                                    if(!CommentUtils.isPassOk(inputPwd)){
                                        showToast("密码太简单，请输入英文与数字的组合");
                                    }else {
                                        // The confirmation must equal the password exactly,
                                        // character for character, before the request is sent.
                                        String pwdAgein = etPwdAgein.getText().toString();
                                        if (!("").equals(pwdAgein) && inputPwd.length() > 0) {
                                            if (!inputPwd.equals(pwdAgein)) {
                                                showToast("两次输入的密码不一致");
                                            } else {
                                                // Arguments follow register's order: password first,
                                                // then phone, email and code, with "0" passed as the
                                                // login type.
                                                registerRequester(inputPwd, szPhone, email, code, "0");
                                            }
                                        } else {
                                            showToast("请键入确认密码");
                                        }
                                    }
                                }
                            } else {
                                showToast("请键入密码");
                            }
                        }
                    }else {
                        showToast("请键入邮箱地址");
                    }
                } else {
                    showToast("请输入验证码！");
                }
            }
        }
    }
    private void registerRequester(String password, String phone, String email, String code, String logintype) {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在注册，请稍候...");
        UserLoginManager rm = new UserLoginManager();
        rm.register(password, phone, email, code, logintype, new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    showToast("注册成功");
                    // The returned member becomes the current UserInfo, so the user is treated as
                    // signed in right after registering.
                    UserInfo.setInstance(data.data.member);

                    Intent intent = new Intent(RegisterActivity.this, UserSpaceActivity.class);
                    // The extras tell UserSpaceActivity that it was opened from registration and
                    // which member id to show.
                    intent.putExtra("factivity", "regist");
                    intent.putExtra("szUserId", data.data.member.id);
                    startActivity(intent);
                    // Finishing removes the filled-in form from the back stack.
                    finish();
                } else {
                    showToast(data.msg);
                }
                // Closed after both branches, so a rejected registration also clears the dialog.
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // As with the code request, a network error only closes the dialog and shows
                // nothing.
                RegisterActivity.this.mDialogHelper.stopProgressDialog();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls that would otherwise change the
        // button after the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so its callbacks reach this activity's btnGetCode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetCode.setText("重新验证");
            // Once the countdown ends, the button can be tapped again to request a new code.
            btnGetCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // For example, 42,700 ms left shows "42秒", since integer division drops the remainder.
            btnGetCode.setClickable(false);
            btnGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private boolean isemailNO(String email) {//验证邮箱规则
        Pattern p = Pattern
                .compile("[\\w.-]+@(\\w+.)+[a-zA-Z]{2,}");
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
