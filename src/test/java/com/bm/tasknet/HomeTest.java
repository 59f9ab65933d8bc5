/*
 * Robolectric tests that drive the home screen against a test backend. Each test first seeds data
 * through the app's own manager classes: registering members, certifying them, publishing and
 * paying tasks, posting circle notes and sending messages. It then builds MainActivity, polls
 * until the lists it needs have loaded, and reads rows through their adapters. setUp resets the
 * user, the city and six category flags so every test starts logged out with no red dots. The
 * back-button test installs a SecurityManager around the exit and restores the previous one in a
 * finally block.
 */
package com.bm.tasknet;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.SharedPreferencesUtil;
import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.usercenter.ChatLstActivity;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.IMManager;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.logic.taskcircle.TaskCircleManage;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.utils.http.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A2: the home screen logged out and logged in (auto-login, unread dialog); A9: leaving with back twice. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String PASSWORD = "abc12345";
    /**
     * Static and shared by all tests: each registration does ++phone first, so every member in a
     * run gets a new number. The random start, anywhere in 13000000000 to 13899999999, makes it
     * unlikely that a run reuses a number already registered on the backend.
     */
    private static long phone = 13000000000L + new Random().nextInt(900000000);

    @Before
    public void setUp() {
        TestBackend.server();
        // Without this a user left by another test would make the home screen show its logged-in
        // layout.
        UserInfo.setInstance(null);
        // publishOpenTask always publishes in 北京市, so the home screen's city task list picks those
        // tasks up.
        CityInfo.getInstance().cityName = "北京市";
        // 新装：六个分类的红点标记都没存过
        for (SharedPreferencesUtil flag : Arrays.asList(AppConstant.task_Class_People, AppConstant.task_Class_Study,
                AppConstant.task_Class_Doctor, AppConstant.task_Class_Shopping, AppConstant.task_Class_Share,
                AppConstant.task_Class_Other)) {
            flag.clear();
        }
    }

    @Test
    public void loggedOutHomeShowsTheBackendsCatalogueCityTasksAndCircle() {
        // If phone is N here, this member is N+1 and its task is titled 帮忙取快递(N+1).
        String publisher = register(String.valueOf(++phone));
        publishOpenTask(publisher, "帮忙取快递" + phone);
        String company = "印刷传单" + phone;
        // The business task comes from member N+2 and is published after the personal one; the
        // assertions expect it at the top of the list.
        publishOpenTask(register(String.valueOf(++phone)), company, true);
        // The note title uses the current counter, N+2, so it is unique to this run.
        call(l -> new TaskCircleManage().publishNote(publisher, "求推荐" + phone, "附近有什么好吃的", null, l));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> circle = (AdapterView<?>) main.findViewById(R.id.lv_task_circle);
        // Only the circle list is awaited; the grid, banner, marquee and task list are then read
        // directly.
        TestBackend.await(() -> circle.getAdapter() != null && circle.getAdapter().getCount() > 0);

        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_userlogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_message).getVisibility());
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_task_classify);
        // Seven categories come back, though setUp clears flags for only the first six.
        assertEquals(Arrays.asList("寻人寻物", "求学", "寻医", "求购", "推广", "其他", "定制"), texts(grid, R.id.tv_text));
        for (int i = 0; i < grid.getCount(); i++) {
            View dot = grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_red_dote_classfy_main);
            // A fresh cell is built for each position, so the dot reflects the flags setUp
            // cleared.
            assertTrue("no red dot before any push, position " + i, dot.getVisibility() != View.VISIBLE);
        }
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_ads)).getAdapter().getCount());
        assertTrue(((TextView) main.findViewById(R.id.tv_marquee)).getText().toString().contains("欢迎使用任务网"));
        AdapterView<?> tasks = (AdapterView<?>) main.findViewById(R.id.lv_mytask);
        List<String> titles = texts(tasks, R.id.tv_taskdescribe);
        assertEquals(company, titles.get(0));
        assertEquals("新", texts(tasks, R.id.tv_taskimageurl).get(0));
        // Only a business-certified publisher's task shows 企.
        assertEquals("企", texts(tasks, R.id.tv_publish_type).get(0));
        // phone - 1 is N+1, the first publisher's number, which locates the personal task; its
        // type label must be empty.
        assertEquals("", texts(tasks, R.id.tv_publish_type).get(titles.indexOf("帮忙取快递" + (phone - 1))));
        assertEquals("求推荐" + phone, texts(circle, R.id.tv_title).get(0));
    }

    @Test
    public void aClearedRedDotGoesFromARedrawnCellAndAClosedHomeHearsNoPush() {
        // The study flag drives the dot of the second cell, position 1 (求学).
        AppConstant.task_Class_Study.setBooleanByKey("task_Class_Study", true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AdapterView<?> grid = (AdapterView<?>) home.get().findViewById(R.id.gv_task_classify);
        TestBackend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        View cell = grid.getAdapter().getView(1, null, grid);
        View dot = cell.findViewById(R.id.iv_red_dote_classfy_main);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // 打开该分类后标记清掉，格子重画
        AppConstant.task_Class_Study.setBooleanByKey("task_Class_Study", false);
        // Passing the old cell as the convertView makes the adapter redraw that same view, so the
        // dot fetched above is the one that must now be hidden.
        grid.getAdapter().getView(1, cell, grid);
        assertEquals(View.GONE, dot.getVisibility());

        Object before = grid.getAdapter();
        // After destroy, a push broadcast must not rebuild the grid; assertSame proves the adapter
        // object was not replaced.
        home.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainActivity.RECEIVE_PUSH));
        ShadowLooper.idleMainLooper();
        assertSame(before, grid.getAdapter());
    }

    @Test
    public void loggedInHomeShowsMyTasksAndTheUnreadDialog() {
        String myPhone = String.valueOf(++phone);
        String me = register(myPhone);
        String publisher = register(String.valueOf(++phone));
        // The publisher's number is the current phone, so both titles below end with the same
        // number.
        String taken = publishOpenTask(publisher, "代买早餐" + phone);
        // Accepting this task as me should make it appear with the 接 label, before my own
        // published task.
        call(l -> new DoTaskTerminalManage().addRecieveTaskRequest(me, taken, l));
        publishOpenTask(me, "遛狗" + phone);
        // A message from the publisher to me is what produces the unread dot and dialog after
        // login.
        call(l -> new IMManager().sendMessageRequest(publisher, me, "你好", "0", l));
        // 上次登录时记住的账号
        SharedPreferencesUtil saved = new SharedPreferencesUtil(ApplicationEx.getInstance(), "userinfo");
        saved.setStringByKey("UserName", myPhone);
        saved.setStringByKey("PassWord", PASSWORD);
        // With these three values stored, MainActivity logs in on its own at startup; no login
        // screen is driven.
        saved.setStringByKey("Logined", "1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends only when a dialog with an OK button is showing, which happens after login
        // and the unread check.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);

        assertEquals(me, UserInfo.getInstance().id);
        assertEquals(View.GONE, main.findViewById(R.id.tv_userlogin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_message).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_new_message).getVisibility());
        AdapterView<?> tasks = (AdapterView<?>) main.findViewById(R.id.lv_mytask);
        assertEquals(Arrays.asList("代买早餐" + phone, "遛狗" + phone), texts(tasks, R.id.tv_taskdescribe));
        assertEquals(Arrays.asList("接", "发"), texts(tasks, R.id.tv_taskimageurl));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您有未读消息。", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK closes the dialog and starts the chat list for a result.
        assertEquals(ChatLstActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Kept so the finally block can put it back; otherwise later tests would run under the
        // test manager.
        SecurityManager before = System.getSecurityManager();
        // System.exit(0) ends the app: keep it from ending the test run
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                // System.exit(n) checks a RuntimePermission named exitVM.n; throwing here turns
                // the exit into a SecurityException that the catch below receives.
                if (perm.getName().startsWith("exitVM")) {
                    throw new SecurityException(perm.getName());
                }
            }

            // Every other permission check passes, so the activity can run normally while the
            // manager is installed.
            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            back(main);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // 2100 ms is past the 2 s window, so the first press expires and the next press only
            // shows the toast again.
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
            // Cleared so the next assertion sees a newly shown toast, not the old one.
            ShadowToast.reset();
            back(main);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // Third press, within 2 s of the second: expected to finish the activity, stop push
            // and call System.exit(0).
            back(main);
            fail("System.exit expected");
        } catch (SecurityException e) {
            assertEquals("exitVM.0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        // Push was stopped before the exit, so it is resumed at the end to leave later tests with
        // push running.
        assertTrue(JPushInterface.isPushStopped(main));
        // MainActivity's exit flag is static: let its 2 s pass so later tests start clean
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        JPushInterface.resumePush(main);
    }

    private static void back(MainActivity main) {
        // Both halves of the key press are sent, as a real key would send them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The text of one view in each row, as the list's adapter draws it. */
    private static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so every row is read, not
            // just those laid out on screen; an empty adapter yields an empty list.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Registers a member through the backend with an SMS code; returns its id. */
    static String register(String phone) {
        return TestBackend.register(phone, PASSWORD, phone + "@example.com").id;
    }

    /** Certifies the member personally, publishes a one-person task in 北京市 and pays it from the balance; returns its id. */
    static String publishOpenTask(String member, String title) {
        return publishOpenTask(member, title, false);
    }

    /** The same, under a business certification when asked. */
    static String publishOpenTask(String member, String title, boolean business) {
        // Personal certification is done before every publish.
        call(l -> new MemberCenterManage().updateCertification("", member, "张三", "110101199001011234", "", "", l));
        if (business) {
            call(l -> new MemberCenterManage().updateBusCertification("", member, "某某公司", "", "", "", "张三", l));
        }
        // The business flag goes in as "1" or "0"; the task runs from today to three days later,
        // and the new task's id is read from the answer's data.
        String task = call(l -> new PublishTaskTerminalManage().SendTaskRequest(title, "1", "说明", "北京市", "", business ? "1" : "0",
                null, "1", "1", 0, "1", "13800000000", "", member, LocalDate.now().toString(),
                LocalDate.now().plusDays(3).toString(), l)).data.taskID;
        // Paying the task completes the flow that makes it open; the test reads the home lists
        // only after this.
        call(l -> new PublishTaskTerminalManage().topPaymentRequest(member, task, "0", "1", l));
        return task;
    }

    /** Sends one request through a manager and waits for its successful answer. */
    private static BaseData call(Consumer<BaseLogic.NListener<BaseData>> request) {
        BaseData answer = TestBackend.call(request);
        // Status 1 counts as success; on any other status the test fails and shows the backend's
        // msg.
        assertEquals(answer.msg, 1, answer.status);
        return answer;
    }
}
