/*
 * Signs a user in, either with a phone number and password typed into the form or through a QQ
 * sign-in. On success it stores the member in the UserInfo singleton and finishes with RESULT_OK.
 * onCreate wires the views, prefills the form from the "userinfo" preferences and attaches the
 * listeners. The login button calls loginRequest. The QQ button starts a third-party flow whose
 * completion callback is posted to the handler and handled by loginRequestWithOther. A third-party
 * account with no phone number is sent on to OtherLoginPerfectActivity, and a RESULT_OK from that
 * screen is passed back through onActivityResult.
 */
package com.bm.tasknet.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.SharedPreferencesUtil;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.tasknet.ApplicationEx;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.UserLoginManager;
import com.bm.tasknet.utils.ThirdPartLogin;
import com.bm.tasknet.utils.ThirdPartUser;

import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtUserName;
    private EditText edtPwd;
    private Button btnLogin;
    private CheckBox cbRemPwd;
    private TextView tvForgetPwd;
    Button btnRegister;
    LinearLayout llQQLogin;
    LinearLayout llUserback;
    /**
     * Preference store shared by init, which reads UserName, PassWord and Rember from it, and by
     * remLocalLoginPwd, which writes them after a successful password login.
     */
    SharedPreferencesUtil userInfoSpu = new SharedPreferencesUtil(ApplicationEx.getInstance(), "userinfo");
    /**
     * Created while the activity is built, so the Runnable posted from the third-party callback
     * runs on that thread's looper rather than on whichever thread delivered the callback.
     */
    Handler handler = new Handler();
    UserLoginManager loginManager = new UserLoginManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        // Order matters: init and addListeners both use the view fields that findViews assigns.
        findViews();

        init();

        addListeners();
    }

    /**
     * 查找控件
     *
     * @return void
     */
    @Override
    public void findViews() {
        edtUserName = (EditText) findViewById(R.id.et_login_phonum_content);
        edtPwd = (EditText) findViewById(R.id.et_login_passwor_content);
        btnLogin = (Button) findViewById(R.id.btn_login);
        cbRemPwd = (CheckBox) findViewById(R.id.cb_rem_passw);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_passw);
        // 下划线
        tvForgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPwd.getPaint().setAntiAlias(true);

        llQQLogin = (LinearLayout) findViewById(R.id.ll_qqlogin);
        llUserback = (LinearLayout) findViewById(R.id.ll_userback);
        btnRegister = (Button) findViewById(R.id.btn_user_register);

    }

    /**
     * 初始化
     *
     * @return void
     */
    @Override
    public void init() {
        String UserName = userInfoSpu.getStringByKey("UserName");
        String PassWord = userInfoSpu.getStringByKey("PassWord");
        String Rember = userInfoSpu.getStringByKey("Rember");
        if (!TextUtils.isEmpty(UserName))
            edtUserName.setText(UserName);
        Log.e("Rember", Rember);
        // Any stored Rember value other than "0" ticks the box. The password is prefilled only
        // when a saved user name is also present, so a password stored without a user name is not
        // shown.
        if (!Rember.equals("0")) {
            cbRemPwd.setChecked(true);
            if (!TextUtils.isEmpty(UserName) && !TextUtils.isEmpty(PassWord)) {
                edtPwd.setText(PassWord);
            }
        }
    }

    /**
     * 监听
     *
     * @return void
     */
    @Override
    public void addListeners() {

        tvForgetPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        llUserback.setOnClickListener(this);
        llQQLogin.setOnClickListener(this);
        // The listener is registered on ThirdPartLogin statically rather than on the instance used
        // by the QQ button, so it is in place before that button can be clicked.
        ThirdPartLogin.setOnThirdPartCompleteListener(new ThirdPartLogin.onThirdPartCompleteListener() {

            @Override
            public void onThirdPartComplete(final ThirdPartUser _userinfo) {
                System.out.println(_userinfo.userId);
                // Posting defers the dialog and the network request to the handler's thread
                // instead of running them inside the third-party callback.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        loginRequestWithOther(_userinfo);
                    }

                });
            }

        });
    }

    /**
     * 监听点击事件
     *
     * @return void
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_userback:
                finish();
                break;
            case R.id.tv_forget_passw:
                startActivity(new Intent(this, ForgetLoginPwdActivity.class));
                break;
            case R.id.ll_qqlogin:
                // 登陆QQ
                ThirdPartLogin.getInstanse(this).QQLogin();
                break;
            case R.id.btn_user_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_login: {
                String szUserName = edtUserName.getText().toString().trim();
                String szPwd = edtPwd.getText().toString().trim();
                // Both values are trimmed before the check, so a field holding only spaces counts
                // as empty, and no request or dialog is started.
                if (TextUtils.isEmpty(szUserName) || TextUtils.isEmpty(szPwd)) {
                    Toast.makeText(this, "用户名密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 登录请求
                loginRequest(szUserName, szPwd);
            }
            break;
            default:
                break;
        }

    }

    /**
     * 登陆请求
     *
     * @param userPhone 用户手机号码
     * @param passWord  用户密码
     * @return void
     */
    private void loginRequest(final String userPhone, final String passWord) {
        // Both callbacks stop the progress dialog first, so it closes whether the server answers
        // or the network call fails; onErrResponse does nothing else and shows no message.
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在登录，请稍候...");

        loginManager.login(userPhone, passWord, new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {
                LoginActivity.this.mDialogHelper.stopProgressDialog();
                System.out.println("status = " + data.status);

                // Success needs status 1 plus a non-null data and member. Every other case shows a
                // toast and leaves the form open for another try, using the server's msg when it
                // is non-empty.
                if (data.status == 1) {
                    if (data.data != null) {
                        if (data.data.member != null) {
                            // Binds the push alias to the member id. A non-zero result code is
                            // only reported in a toast and does not stop the login from
                            // completing.
                            JPushInterface.setAlias(LoginActivity.this, data.data.member.id, new TagAliasCallback() {

                                @Override
                                public void gotResult(int code, String alias, Set<String> tags) {
                                    if (code != 0) {
                                        ToastMgr.show("推送初始化失败      状态" + code + "  别名" + alias);
                                    }
                                }
                            });
                            UserInfo.getInstance().setInstance(data.data.member);
                            // Credentials are saved only after the server accepted them, so a
                            // rejected attempt never overwrites the stored user name or password.
                            remLocalLoginPwd();
                            setResult(RESULT_OK);

                            finish();

                        } else {
                            LoginActivity.this.showToast("服务器返回错误！");
                        }
                    } else {
                        LoginActivity.this.showToast("服务器返回错误！");
                    }
                } else {
                    if (!TextUtils.isEmpty(data.msg))
                        LoginActivity.this.showToast(data.msg);
                    else
                        LoginActivity.this.showToast("服务器返回错误！");
                }

            }

            @Override
            public void onErrResponse(VolleyError error) {
                LoginActivity.this.mDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * 第三方登录请求
     *
     * @param userinfo
     */
    private void loginRequestWithOther(final ThirdPartUser userinfo) {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在登录，请稍候...");

        // Sends the third-party user id and name. Unlike loginRequest, this path never calls
        // remLocalLoginPwd, so the stored form credentials stay as they were.
        loginManager.LoginWithOther(userinfo.userId, userinfo.name, new BaseLogic.NListener<BaseData>() {

            @Override
            public void onResponse(BaseData data) {
                LoginActivity.this.mDialogHelper.stopProgressDialog();
                System.out.println("status = " + data.status);

                if (data.status == 1) {
                    if (data.data != null) {
                        // Also requires a non-null id, because that id is both the push alias and
                        // the "userId" extra handed to OtherLoginPerfectActivity.
                        if (data.data.member != null && data.data.member.id != null) {
                            JPushInterface.setAlias(LoginActivity.this, data.data.member.id, new TagAliasCallback() {

                                @Override
                                public void gotResult(int code, String alias, Set<String> tags) {
                                    if (code != 0) {
                                        ToastMgr.show("推送初始化失败      状态" + code + "  别名" + alias);
                                    }
                                }
                            });
                            // A null, empty or literal "null" phone number marks the account as
                            // incomplete. UserInfo is not set here, and this activity stays open
                            // until the completion screen returns.
                            if (data.data.member.phoneNumber == null || "".equals(data.data.member.phoneNumber) || "null".equals(data.data.member.phoneNumber)) {
                                LoginActivity.this.showToast("请完善资料");
                                Intent intent = new Intent(LoginActivity.this, OtherLoginPerfectActivity.class);
                                intent.putExtra("userId", data.data.member.id);
                                intent.putExtra("szIconUrl", userinfo.avatar);
                                intent.putExtra("userName", userinfo.name);
                                // The request code from BaseActivity.getTag must match the one
                                // onActivityResult compares against, so both sides use the same
                                // class.
                                LoginActivity.this.startActivityForResult(intent, BaseActivity.getTag(OtherLoginPerfectActivity.class));
                            } else {
                                UserInfo.getInstance().setInstance(data.data.member);

                                setResult(RESULT_OK);

                                finish();
                            }
                        } else {
                            LoginActivity.this.showToast("服务器异常");
                        }
                    } else {
                        LoginActivity.this.showToast("服务器异常");
                    }
                } else {
                    if (!TextUtils.isEmpty(data.msg))
                        LoginActivity.this.showToast(data.msg);
                    else
                        LoginActivity.this.showToast("服务器返回错误！");
                }

            }

            @Override
            public void onErrResponse(VolleyError error) {
                LoginActivity.this.mDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * Stores the trimmed form values. UserName and Logined "1" are written in both branches;
     * PassWord and Rember "1" only when the box is ticked, otherwise Rember becomes "0". Example:
     * logging in as "abc" with the box unticked leaves UserName "abc", Rember "0" and an empty
     * PassWord, so the next init fills only the name.
     */
    private void remLocalLoginPwd() {
        userInfoSpu.setStringByKey("UserName", edtUserName.getText().toString().trim());
        userInfoSpu.setStringByKey("Logined", "1");
        if (cbRemPwd.isChecked()) {
            userInfoSpu.setStringByKey("PassWord", edtPwd.getText().toString().trim());
            userInfoSpu.setStringByKey("Rember", "1");
        } else {
            userInfoSpu.setStringByKey("Rember", "0");
            // 不记住密码时清掉之前存的密码，否则下次启动 MainActivity.loginRequest 会用它自动登录
            userInfoSpu.setStringByKey("PassWord", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful return from the completion screen closes this activity and forwards
        // RESULT_OK; if the user backs out there, the login form stays on screen.
        if (resultCode == RESULT_OK && requestCode == BaseActivity.getTag(OtherLoginPerfectActivity.class)) {
            setResult(resultCode);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
