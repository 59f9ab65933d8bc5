package com.bm.tasknet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.pay.MyPay;
import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.backend.BackendServer;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.logic.membercenter.UserLoginManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the backend replacement, started once on a free loopback port, with the app's
 * ROOT_URL setting pointed at it before the app's URLs class is first read; and the helpers the tests share.
 */
public final class TestBackend {

    private static final Random RANDOM = new Random();

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("tasknet.root", server.rootUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds; answers from the backend arrive there. */
    public static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("condition not reached");
    }

    /** One manager call, waited for until its answer lands. */
    public static BaseData call(Consumer<BaseLogic.NListener<BaseData>> request) {
        final BaseData[] answer = new BaseData[1];
        request.accept(new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                answer[0] = data;
            }

            @Override
            public void onErrResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** A phone number no member has yet. */
    public static String newPhone() {
        return "13" + (100000000 + RANDOM.nextInt(900000000));
    }

    /** Registers a member through the managers with an SMS code and returns it as the backend answered. */
    public static UserInfo register(String phone, String password, String email) {
        UserLoginManager users = new UserLoginManager();
        call(l -> users.getSMSCode(phone, "zc", l));
        String code = server().lastSmsCode(phone, "zc");
        return call(l -> users.register(password, phone, email, code, "0", l)).data.member;
    }

    /** Registers a fresh member and makes it the logged-in user. */
    public static UserInfo logIn() {
        return logIn(newPhone());
    }

    /** Registers a member with this phone and makes it the logged-in user. */
    public static UserInfo logIn(String phone) {
        UserInfo u = register(phone, "abc123", "");
        UserInfo.setInstance(u);
        return u;
    }

    /** A personal certification, which the backend rewards with 10 元. */
    public static void certify(String id) {
        call(l -> new MemberCenterManage().updateCertification(null, id, "张三", "110101199001011234", "", "", l));
    }

    /** A fresh member with a personal certification, logged in; returns its id. */
    public static String certified() {
        String id = logIn().id;
        certify(id);
        return id;
    }

    /** Pays through the Alipay stand-in, which posts the trade to the backend's notify URL. */
    public static void alipay(String tradeNo, String amount, String notifyUrl) {
        MyPay.setPaid(true);
        final boolean[] paid = new boolean[1];
        new MyPay().pay(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                paid[0] = true;
            }
        }, tradeNo, amount, null, notifyUrl);
        await(() -> paid[0]);
        MyPay.setPaid(false);
    }

    /** Checks the intent starts a type and opens that screen. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen this one started, which must be a type. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Clicks, then waits for a toast. */
    public static String clickForToast(View v) {
        ShadowToast.reset();
        v.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static String clickForToast(Activity a, int id) {
        return clickForToast(a.findViewById(id));
    }
}
