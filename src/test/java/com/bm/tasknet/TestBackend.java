package com.bm.tasknet;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.pay.MyPay;
import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.activity.imageseletor.ImageSelectorActivity;
import com.bm.tasknet.backend.BackendServer;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.logic.membercenter.UserLoginManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the backend replacement, started once on a free loopback port, with the app's
 * ROOT_URL setting pointed at it before the app's URLs class is first read; and the helpers the tests share.
 */
public final class TestBackend {

    /** The password of the members that the helpers register. */
    public static final String PASSWORD = "abc123";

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
        UserInfo u = register(phone, PASSWORD, "");
        UserInfo.setInstance(u);
        return u;
    }

    /** A fresh member (registered with an SMS code), certified if asked. */
    public static UserInfo member(boolean certified) {
        UserInfo u = register(newPhone(), PASSWORD, "");
        if (certified) {
            certify(u.id);
        }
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

    /** Saves n pictures in the device's MediaStore, where the image selector finds them. */
    public static void pictures(int n) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < n; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "picture" + i + ".jpg");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            v.put(MediaStore.Images.Media.DATE_ADDED, i);
            try (Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), null, null, null, null)) {
                c.moveToFirst();
                File file = new File(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                file.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
            }
        }
    }

    /** Opens the image selector that a screen started, taps its first n pictures and hands them back. */
    public static void select(Activity from, Intent toSelector, int n) {
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, toSelector).setup().get();
        GridView pictures = (GridView) selector.findViewById(R.id.image_grid);
        for (int i = 1; i <= n; i++) {
            pictures.performItemClick(null, i, i);
        }
        selector.findViewById(R.id.commit).performClick();
        shadowOf(from).receiveResult(toSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /** The listener of a pull-to-refresh view, which a released pull calls. */
    @SuppressWarnings("unchecked")
    public static <V extends View> PullToRefreshBase.OnRefreshListener2<V> pullListener(PullToRefreshBase<V> view) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<V>) f.get(view);
    }

    /** A plain HTTP request, as a shell sends one: a GET, or a POST of the form when one is given. Checks the status code; returns the body. */
    public static byte[] http(String url, String form, int code) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(code, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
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
