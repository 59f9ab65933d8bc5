/*
 * Robolectric tests that build the account screens, type into their fields and click their
 * buttons, then check toasts, finished screens, started intents and the UserInfo singleton against
 * TestBackend. Helpers on TestBackend register users, read the last SMS code sent to a phone and
 * wait on conditions; call runs a manager request directly and gives back its result. Each test
 * makes its own phone numbers with newPhone so accounts do not clash. Several tests check what a
 * new MainActivity does at start, so they depend on what the login screen saved.
 */
package com.bm.tasknet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.appbasic.SettingActivity;
import com.bm.tasknet.activity.login.ForgetLoginPwdActivity;
import com.bm.tasknet.activity.login.ForgetPayPwdActivity;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.activity.login.OtherLoginPerfectActivity;
import com.bm.tasknet.activity.login.RegisterActivity;
import com.bm.tasknet.activity.login.RegisterDealActivity;
import com.bm.tasknet.activity.usercenter.UserCenterActivity;
import com.bm.tasknet.activity.usercenter.UserSpaceActivity;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;
import com.bm.tasknet.logic.membercenter.UserLoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static com.bm.tasknet.TestBackend.call;
import static com.bm.tasknet.TestBackend.clickForToast;
import static com.bm.tasknet.TestBackend.newPhone;
import static com.bm.tasknet.TestBackend.open;
import static com.bm.tasknet.TestBackend.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1 to B6: log in, register, reset the passwords, QQ login and log out, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Gives b5 a fresh QQ id on each run.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        TestBackend.server();
        // Clears the singleton so no test starts logged in from the one before.
        UserInfo.setInstance(null);
    }

    @After
    public void tearDown() {
        // Undoes b5's ShareSDK.signIn so a QQ account does not carry into other tests.
        ShareSDK.signOut(QQ.NAME);
    }

    /**
     * Logs in through UserLoginManager without any screen and returns the status; the tests read 1
     * as accepted and 0 as refused.
     */
    private static int login(String phone, String pwd) {
        return call(l -> new UserLoginManager().login(phone, pwd, l)).status;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Asks for an SMS code; the button counts down once the backend has sent it. */
    private static void getCode(Activity a, int id) {
        click(a, id);
        // The code button's text ends with the seconds unit only while its countdown runs.
        TestBackend.await(() -> ((TextView) a.findViewById(id)).getText().toString().endsWith("秒"));
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static LoginActivity logIn(String phone, String pwd, boolean remember) {
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_phonum_content, phone);
        type(login, R.id.et_login_passwor_content, pwd);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_rem_passw)).setChecked(remember);
        // Reset first so the wait below sees only a toast from this click.
        ShadowToast.reset();
        click(login, R.id.btn_login);
        // A success finishes the screen; a refusal shows a toast and leaves it open.
        TestBackend.await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    private static boolean headerLoggedIn(MainActivity main) {
        // Logged in means the avatar area shows and the login text is gone.
        return main.findViewById(R.id.ll_userimage).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.tv_userlogin).getVisibility() == View.GONE;
    }

    private static MainActivity startHome() {
        // Cleared first, so any logged-in user afterwards comes from MainActivity's own start with
        // saved credentials.
        UserInfo.setInstance(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long until = System.currentTimeMillis() + 500;
        // Waits half a second through TestBackend.await so the home screen's start-up requests can
        // finish before the test looks.
        TestBackend.await(() -> System.currentTimeMillis() > until);
        return main;
    }

    @Test
    public void b1_loginWithRememberLogsInAgainAtStart() {
        String phone = newPhone();
        UserInfo member = register(phone, "abc123", "a@b.com");

        // Remember is checked even for the wrong password; the toast appears and the screen stays
        // open.
        LoginActivity wrong = logIn(phone, "abc999", true);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());

        LoginActivity login = logIn(phone, "abc123", true);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(member.id, UserInfo.getInstance().id);

        // A new home screen must log in again by itself from the remembered phone and password.
        MainActivity main = startHome();
        TestBackend.await(() -> UserInfo.getInstance() != null && headerLoggedIn(main));
        assertEquals(member.id, UserInfo.getInstance().id);
        LoginActivity again = loginScreen();
        // The login screen fills in the remembered password.
        assertEquals("abc123", ((EditText) again.findViewById(R.id.et_login_passwor_content)).getText().toString());
    }

    /** LoginActivity:302-306 with MainActivity:718-722: a login without "remember" kept an earlier password. */
    @Test
    public void b1_loginWithoutRememberIsNotUsedAtNextStart() {
        String first = newPhone(), second = newPhone();
        register(first, "abc123", "a@b.com");
        register(second, "xyz789", "a@b.com");
        assertTrue(logIn(first, "abc123", true).isFinishing());
        // The second login, without remember, must leave nothing for the next start.
        assertTrue(logIn(second, "xyz789", false).isFinishing());

        ShadowToast.reset();
        MainActivity main = startHome();
        // Besides no user, the fresh start must show no toast and leave the password field empty.
        assertNull(UserInfo.getInstance());
        assertFalse(headerLoggedIn(main));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) loginScreen().findViewById(R.id.et_login_passwor_content)).getText().toString());
    }

    @Test
    public void b2_registerWithSmsCodeAndTheAgreement() {
        String taken = newPhone(), phone = newPhone();
        register(taken, "abc123", "a@b.com");
        LoginActivity login = loginScreen();
        click(login, R.id.btn_user_register);
        RegisterActivity reg = open(login, RegisterActivity.class);

        // The agreement screen must load non-empty HTML into its WebView, and its OK button closes
        // it.
        click(reg, R.id.tv_servercontract);
        RegisterDealActivity deal = open(reg, RegisterDealActivity.class);
        WebView web = (WebView) deal.findViewById(R.id.webview);
        TestBackend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.length() > 0);
        click(deal, R.id.tv_ok);
        assertTrue(deal.isFinishing());

        type(reg, R.id.et_reg_phone, taken);
        // A phone that is already registered is refused when asking for a code.
        assertEquals("该手机号已注册", clickForToast(reg, R.id.btn_reg_getcode));
        type(reg, R.id.et_reg_phone, phone);
        getCode(reg, R.id.btn_reg_getcode);
        // Reads the last code of type "zc" sent to this phone; the password resets read "fp".
        String code = TestBackend.server().lastSmsCode(phone, "zc");
        type(reg, R.id.et_reg_email, "new@b.com");
        type(reg, R.id.et_reg_pwd, "abc123");
        type(reg, R.id.et_reg_pwd_agein, "abc123");
        // A wrong code that surely differs from the real one: "111111" if the real code is
        // "000000", else "000000".
        type(reg, R.id.et_reg_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码不正确", clickForToast(reg, R.id.btn_reg_submit));
        type(reg, R.id.et_reg_code, code);
        assertEquals("注册成功", clickForToast(reg, R.id.btn_reg_submit));

        assertTrue(reg.isFinishing());
        // After success the new user's space screen opens for the id now in UserInfo, and the new
        // account can log in with status 1.
        Intent space = shadowOf(reg).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(UserInfo.getInstance().id, space.getStringExtra("szUserId"));
        assertEquals(1, login(phone, "abc123"));
    }

    @Test
    public void b2_registerScreenChecksItsInput() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds phone, code, email, password, confirmation and the expected toast. Each
        // row fails at a later field, so the toasts show the order of the checks. The mixed-case
        // address passes the email check and stops at the password.
        String[][] steps = {
                {"", "", "", "", "", "手机号码不能为空!"},
                {"2581234567", "", "", "", "", "手机号码格式不正确!"},
                {"13912345678", "", "", "", "", "请输入验证码！"},
                {"13912345678", "123456", "", "", "", "请键入邮箱地址"},
                {"13912345678", "123456", "a@b", "", "", "邮箱地址不正确"},
                {"13912345678", "123456", "a@b.com", "", "", "请键入密码"},
                {"13912345678", "123456", "Li.Ming@Example.COM", "", "", "请键入密码"},
                {"13912345678", "123456", "a@b.com", "abc12", "", "请输入至6六位密码"},
                {"13912345678", "123456", "a@b.com", "abcdef", "", "密码太简单，请输入英文与数字的组合"},
                {"13912345678", "123456", "a@b.com", "abc123", "", "请键入确认密码"},
                {"13912345678", "123456", "a@b.com", "abc123", "abc124", "两次输入的密码不一致"},
        };
        // All five fields are overwritten for every row, so no value carries over.
        for (String[] s : steps) {
            type(reg, R.id.et_reg_phone, s[0]);
            type(reg, R.id.et_reg_code, s[1]);
            type(reg, R.id.et_reg_email, s[2]);
            type(reg, R.id.et_reg_pwd, s[3]);
            type(reg, R.id.et_reg_pwd_agein, s[4]);
            click(reg, R.id.btn_reg_submit);
            assertEquals(s[5], ShadowToast.getTextOfLatestToast());
        }
        type(reg, R.id.et_reg_phone, "");
        click(reg, R.id.btn_reg_getcode);
        assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
        // Ten digits also fail the format check for the code button.
        type(reg, R.id.et_reg_phone, "1391234567");
        click(reg, R.id.btn_reg_getcode);
        assertEquals("手机号码格式不正确!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void b3_resetTheLoginPasswordWithSmsCode() {
        String phone = newPhone();
        register(phone, "abc123", "a@b.com");
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget_passw);
        ForgetLoginPwdActivity reset = open(login, ForgetLoginPwdActivity.class);
        // ForgetLoginPwdActivity shows the login-password title when opened from the login screen.
        assertEquals("重置登录密码", ((TextView) reset.findViewById(R.id.tv_forgpwd_text)).getText().toString());

        type(reset, R.id.et_fpa_phone, phone);
        getCode(reset, R.id.btn_get_code);
        type(reset, R.id.et_fpa_pwd, "xyz789");
        type(reset, R.id.et_fpa_pwd_agein, "xyz789");
        // A wrong code is refused before the real one is accepted.
        type(reset, R.id.et_find_code, "x");
        assertEquals("验证码不正确", clickForToast(reset, R.id.btn_find_submit));
        type(reset, R.id.et_find_code, TestBackend.server().lastSmsCode(phone, "fp"));
        assertEquals("密码修改成功", clickForToast(reset, R.id.btn_find_submit));
        assertTrue(reset.isFinishing());
        // After the reset the old password is refused (0) and the new one accepted (1).
        assertEquals(0, login(phone, "abc123"));
        assertEquals(1, login(phone, "xyz789"));
    }

    /** ForgetPayPwdActivity:32,147-152: the code was checked only on the phone, and "null" passed before one was sent. */
    @Test
    public void b4_resetThePayPasswordFromSettings() {
        String phone = newPhone();
        UserInfo.setInstance(register(phone, "abc123", "a@b.com"));
        String id = UserInfo.getInstance().id;
        CommissionManagementManage cmm = new CommissionManagementManage();
        // The first pay password is accepted (1) and a second change through the same call returns
        // 0, so a pay password exists before the reset screen is used.
        assertEquals(1, call(l -> cmm.modifyPayPwd(id, "111111", l)).status);
        assertEquals(0, call(l -> cmm.modifyPayPwd(id, "222222", l)).status);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rl_uppassword);
        // The settings item opens a dialog whose pay-password button leads to the reset screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_passworld_pay).performClick();
        ForgetPayPwdActivity reset = open(setting, ForgetPayPwdActivity.class);

        type(reset, R.id.et_fpa_phone_pay, phone);
        type(reset, R.id.et_fpa_pwd_pay, "123456");
        type(reset, R.id.et_fpa_pwd_agein_pay, "123456");
        // The literal text "null", typed before any code was sent, must be refused.
        type(reset, R.id.et_find_code_pay, "null");
        assertEquals("验证码不正确", clickForToast(reset, R.id.btn_find_submit_pay));
        getCode(reset, R.id.btn_get_code_pay);
        type(reset, R.id.et_find_code_pay, "x");
        assertEquals("验证码不正确", clickForToast(reset, R.id.btn_find_submit_pay));
        type(reset, R.id.et_find_code_pay, TestBackend.server().lastSmsCode(phone, "fp"));
        type(reset, R.id.et_fpa_pwd_pay, "abc123");
        type(reset, R.id.et_fpa_pwd_agein_pay, "abc123");
        // Even with a valid code, a password that is not six digits is refused.
        assertEquals("支付密码应为6位数字", clickForToast(reset, R.id.btn_find_submit_pay));
        type(reset, R.id.et_fpa_pwd_pay, "123456");
        type(reset, R.id.et_fpa_pwd_agein_pay, "123456");
        assertEquals("支付密码设置成功", clickForToast(reset, R.id.btn_find_submit_pay));
        assertTrue(reset.isFinishing());
        // The new pay password passes the backend's check.
        assertTrue(call(l -> cmm.payPwdChechout(id, "123456", l)).data.checkStatus);
    }

    @Test
    public void b5_qqLoginThenCompleteTheProfile() {
        String qqId = "qq" + RANDOM.nextInt(1000000000), phone = newPhone();
        // Signs a QQ account into ShareSDK so the QQ button returns it; tearDown signs it out.
        ShareSDK.signIn(QQ.NAME, qqId, "小明", "http://example.com/a.png", "token");
        LoginActivity login = loginScreen();
        click(login, R.id.ll_qqlogin);
        // The first QQ login for this id goes on to the profile-completion screen with the QQ
        // nickname filled in.
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        OtherLoginPerfectActivity perfect = open(login, OtherLoginPerfectActivity.class);
        assertEquals("小明", ((EditText) perfect.findViewById(R.id.et_reg_username)).getText().toString());

        type(perfect, R.id.et_reg_phone, phone);
        getCode(perfect, R.id.btn_reg_getcode);
        type(perfect, R.id.et_reg_code, TestBackend.server().lastSmsCode(phone, "zc"));
        type(perfect, R.id.et_reg_email, "qq@b.com");
        click(perfect, R.id.btn_reg_submit);
        TestBackend.await(perfect::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(perfect).getResultCode());
        assertEquals(phone, UserInfo.getInstance().phoneNumber);
        // Hands the completion screen's OK back to the login screen, which then finishes.
        shadowOf(login).receiveResult(new Intent(login, OtherLoginPerfectActivity.class), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // A second QQ login with the same id logs straight in, with the phone given before and the
        // QQ nickname.
        UserInfo.setInstance(null);
        LoginActivity again = loginScreen();
        click(again, R.id.ll_qqlogin);
        TestBackend.await(again::isFinishing);
        assertEquals(phone, UserInfo.getInstance().phoneNumber);
        assertEquals("小明", UserInfo.getInstance().username);
    }

    @Test
    public void b6_logOutFromTheUserCentre() {
        String phone = newPhone();
        register(phone, "abc123", "a@b.com");
        assertTrue(logIn(phone, "abc123", true).isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The avatar opens the user centre for a result.
        click(main, R.id.ll_userimage);
        Intent toCentre = shadowOf(main).getNextStartedActivityForResult().intent;
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, toCentre).setup().get();
        // Waits for the profile to load (username shown) before logging out.
        TestBackend.await(() -> ((TextView) centre.findViewById(R.id.tv_member_username)).length() > 0); // loaded
        click(centre, R.id.ll_logout);
        assertTrue(centre.isFinishing());
        assertNull(UserInfo.getInstance());
        // Passing the centre's result back lets the home header switch back to logged out.
        shadowOf(main).receiveResult(toCentre, Activity.RESULT_OK, null);
        assertFalse(headerLoggedIn(main));

        // A new start after logging out finds no user, even though the login was remembered.
        MainActivity later = startHome();
        assertNull(UserInfo.getInstance());
        assertFalse(headerLoggedIn(later));
    }
}
