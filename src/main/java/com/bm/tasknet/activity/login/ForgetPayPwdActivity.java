/*
 * Resets the payment password of the logged-in member using a phone number and an SMS code. The
 * flow mirrors ForgetLoginPwdActivity. onClick routes the back, code and submit controls, and a
 * successful code request starts a 60-second TimeCount that locks the code button. submit
 * validates the fields before sending them. The request goes through
 * CommissionManagementManage.modifyPayPwd with the member id from UserInfo, so a logged-in
 * instance must exist when submitting. onDestroy cancels any running timer.
 */
package com.bm.tasknet.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;
import com.bm.tasknet.logic.membercenter.UserLoginManager;
import com.bm.tasknet.utils.CommentUtils;

public class ForgetPayPwdActivity extends BaseActivity implements View.OnClickListener {

    EditText edtPhone;
    EditText edtCode;
    EditText edtPwd;
    EditText edtPwdAgein;
    Button btnGetCode;
    private Button btnSubmit ;
    /**
     * Countdown started on each successful code request; null until then, which is why onDestroy
     * checks it.
     */
    private TimeCount time;
    LinearLayout llFindBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_pay_password);
        findViews();
        init();
        addListeners();
    }



    @Override
    public void findViews() {
        edtPhone = (EditText) findViewById(R.id.et_fpa_phone_pay);
        edtCode = (EditText) findViewById(R.id.et_find_code_pay);
        edtPwd =(EditText) findViewById(R.id.et_fpa_pwd_pay);
        edtPwdAgein = (EditText) findViewById(R.id.et_fpa_pwd_agein_pay);
        btnGetCode = (Button) findViewById(R.id.btn_get_code_pay);
        btnSubmit = (Button) findViewById(R.id.btn_find_submit_pay) ;
        llFindBack = (LinearLayout) findViewById(R.id.ll_findback_pay);
    }

    @Override
    public void init() {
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
            case R.id.ll_findback_pay:
                finish();
                break;
            case R.id.btn_get_code_pay:
                // Trimmed before validation; submit reads the same field without trimming.
                String szPhone = edtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(szPhone)) {
                    showToast("手机号码不能为空!");
                } else if (!CommentUtils.isMobileNO(szPhone)) {
                    showToast("手机号码格式不正确!");
                } else
                    getcodeRequeter(szPhone);
                break;

            case R.id.btn_find_submit_pay:
                submit();
                break;
        }
    }

    private void getcodeRequeter(String phone){
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在发送，请稍候...");
        UserLoginManager rm = new UserLoginManager();
        // "fp" is passed to getSMSCode as-is, the same value the login-password screen sends.
        rm.getSMSCode(phone,"fp", new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status==1){
                    // The countdown starts only on status 1, so after a failure the button stays
                    // usable for a retry.
                    time = new TimeCount(60000, 1000);
                    time.start();
                }else {
                    // Shows the server's reason, falling back to a fixed text when msg is null or
                    // empty.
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
     * The chain stops at the first failed check and shows one toast.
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
        }else if (szPwd.length() != 6) {
            showToast("请输入6位纯数字密码!");
        }else if (TextUtils.isEmpty(szPwdAgein)) {
            showToast("确认密码不能为空!");
        } else if (!szPwd.equals(szPwdAgein)) {
            showToast("两次密码输入不一致！");
        } else {
            payPwdRequest(szPhone, szPwd, szCode);
        }
    }

    private void payPwdRequest(String phone , String password , String code){
        // 验证码由服务器核对，不对时服务器拒绝并返回原因
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在提交，请稍候...");
        CommissionManagementManage cmm = new CommissionManagementManage();
        // Arguments go as member id, password, phone, code, which differs from this method's own
        // parameter order; UserInfo.getInstance() is read at call time, so a member must be logged
        // in.
        cmm.modifyPayPwd(UserInfo.getInstance().id, password, phone, code, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                // Each branch closes the dialog before its toast; success also finishes the
                // screen.
                if (data.status == 1) {
                    mDialogHelper.stopProgressDialog();
                    showToast(data.msg);
                    finish();
                } else {
                    mDialogHelper.stopProgressDialog();
                    // 服务器拒绝时显示原因
                    showToast(data.msg);
                }
            }
            @Override
            public void onErrResponse(VolleyError error) {
                // Transport failures close the dialog and show a fixed error text instead of a
                // server reason.
                mDialogHelper.stopProgressDialog();
                showToast("请求服务器发生错误！");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Keeps ticks from touching the button after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Disables the code button on each one-second tick and shows the whole seconds left; onFinish
     * restores the label and makes the button clickable.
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
            btnGetCode.setClickable(false);
            // For example, 30,900 ms left prints "30秒" because the division drops the remainder.
            btnGetCode.setText(millisUntilFinished / 1000 + "秒");

        }
    }
}
