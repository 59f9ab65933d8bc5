/*
 * Lets a user reset or change the login password with a phone number and an SMS code. onClick
 * dispatches the three controls. The code button validates the phone, requests an SMS and starts a
 * 60-second TimeCount that locks the button. The submit button validates all four fields in order
 * and sends the phone, new password and code through UserLoginManager.upDatePwd. The title depends
 * on the "FORGETPWD" extra read in init, and the shared timer is cancelled in onDestroy.
 */
package com.bm.tasknet.activity.login;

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
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.UserLoginManager;
import com.bm.tasknet.utils.CommentUtils;

public class ForgetLoginPwdActivity extends BaseActivity implements View.OnClickListener {

    EditText edtPhone;
    EditText edtCode;
    EditText edtPwd;
    EditText edtPwdAgein;
    Button btnGetCode;
    private Button btnSubmit ;
    /**
     * Countdown started after each successful code request; null until the first one, hence the
     * check in onDestroy.
     */
    private TimeCount time;
    LinearLayout llFindBack;
    private TextView tvForgpwdText;

    /**
     * Value of the "FORGETPWD" extra; null when the launcher sent none.
     */
    private String key =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_passwork);
        findViews();
        init();
        addListeners();
    }



    @Override
    public void findViews() {
        edtPhone = (EditText) findViewById(R.id.et_fpa_phone);
        edtCode = (EditText) findViewById(R.id.et_find_code);
        edtPwd =(EditText) findViewById(R.id.et_fpa_pwd);
        edtPwdAgein = (EditText) findViewById(R.id.et_fpa_pwd_agein);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        btnSubmit = (Button) findViewById(R.id.btn_find_submit) ;
        llFindBack = (LinearLayout) findViewById(R.id.ll_findback);
        tvForgpwdText = (TextView) findViewById(R.id.tv_forgpwd_text);
    }

    @Override
    public void init() {

        key = getIntent().getStringExtra("FORGETPWD");
        // Putting the constant first keeps a missing extra from throwing; null or any other value
        // selects the reset title.
        if("changePassword".equals(key)){
            tvForgpwdText.setText("修改登录密码");
        }else
            tvForgpwdText.setText("重置登录密码");
    }

    @Override
    public void addListeners() {

        btnGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        llFindBack.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_findback:
                finish();
                break;
            case R.id.btn_get_code:
                // Trimmed here, so a number typed with surrounding spaces is checked and sent
                // without them; submit reads the same field untrimmed.
                String szPhone = edtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(szPhone)) {
                    showToast("手机号码不能为空!");
                } else if (!CommentUtils.isMobileNO(szPhone)) {
                    showToast("手机号码格式不正确!");
                } else
                    getcodeRequeter(szPhone);
                break;

            case R.id.btn_find_submit:
                submit();
                break;
        }
    }

    private void getcodeRequeter(String phone){
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在发送，请稍候...");
        UserLoginManager rm = new UserLoginManager();
        // The second argument, "fp", is passed to getSMSCode unchanged; the pay-password screen
        // sends the same value.
        rm.getSMSCode(phone,"fp", new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status==1){
                    // The countdown starts only once the server reports status 1, so a rejected
                    // number leaves the button usable.
                    time = new TimeCount(60000, 1000);
                    time.start();
                }else {
                    // Prefers the server's reason and falls back to a fixed text when msg is null
                    // or empty.
                    if (!TextUtils.isEmpty(data.msg)){
                        showToast(data.msg);
                    }else{
                        showToast("服务器返回错误！");
                    }
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                //暂不处理错误信息
                mDialogHelper.stopProgressDialog();
            }
        });


    }

    /**
     * The checks run in order and stop at the first failure, so only one toast shows. For example,
     * "abc12" fails the length check before isPassOk is consulted. Unlike the code button, this
     * reads the phone without trimming.
     */
    private void submit(){
        final String szPhone = edtPhone.getText().toString();
        final String szCode = edtCode.getText().toString();
        final String szPwd = edtPwd.getText().toString();
        final String szPwdAgein = edtPwdAgein.getText().toString();

        if (TextUtils.isEmpty(szPhone)) {
            showToast("手机号码不能为空!");
        } else if (!CommentUtils.isMobileNO(szPhone)) {
            showToast("手机号码格式不正确!");
        } else if (TextUtils.isEmpty(szCode)) {
            showToast("验证码不能为空!");
        } else if (TextUtils.isEmpty(szPwd)) {
            showToast("密码不能为空!");
        }else if (szPwd.length() < 6) {
            showToast("请输入至少6位密码!");
        }else if(!CommentUtils.isPassOk(szPwd)){
            showToast("密码太简单，请输入英文与数字的组合");
        }else if (TextUtils.isEmpty(szPwdAgein)) {
            showToast("确认密码不能为空!");
        } else if (!szPwd.equals(szPwdAgein)) {
            showToast("两次密码输入不一致！");
        } else {
            retrieveRequest(szPhone, szPwd, szCode);
        }
    }

    private void retrieveRequest(String phone , String password , String code){
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在提交，请稍候...");
        UserLoginManager fm = new UserLoginManager();
        fm.upDatePwd(phone, password, code, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // Status 1 shows the server's message and closes the screen; any other status
                // shows the message and keeps the form.
                if (data.status == 1) {
                    showToast(data.msg);
                    finish();
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                showToast("请求服务器发生错误！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps ticks from updating the button after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Locks the code button while counting down and unlocks it when the countdown ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetCode.setText("重新验证");
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Set on every tick so the button stays unclickable for the whole countdown until
            // onFinish restores it.
            btnGetCode.setClickable(false);
            // Integer division drops the fraction, so 59,400 ms left shows "59秒".
            btnGetCode.setText(millisUntilFinished / 1000 + "秒");

        }
    }
}
