/*
 * Robolectric tests for publishing a task in two steps and paying for it, by Alipay or from the
 * balance behind a pay password, and for editing a task and paying its pin fee. The file also
 * holds static helpers shared with the other test classes. logIn, publish, take, submit and
 * balance go straight through the managers, while next, rows, dialog, pickDate and category drive
 * screens the way a user would. Tests typically build data through the managers, open a screen,
 * drive it, and then read the stored task back with task to check what the backend kept. setUp
 * resets the shared UserInfo, the city, the toasts and MyPay's flag, and bumps seq.
 */
package com.bm.tasknet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.pay.MyPay;
import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.task.PassworldSettingActivity;
import com.bm.tasknet.activity.task.PassworldVerificationActivity;
import com.bm.tasknet.activity.task.SendTaskActivity;
import com.bm.tasknet.activity.task.SendTaskNextActivity;
import com.bm.tasknet.activity.task.TaskPayActivity;
import com.bm.tasknet.activity.usercenter.AuthenticationActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForPublishActivity;
import com.bm.tasknet.activity.usercenter.UserCenterActivity;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.PayRecordData;
import com.bm.tasknet.bean.SentTaskData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.logic.membercenter.UserLoginManager;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.utils.http.URLs;
import com.bm.tasknet.views.WheelView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import static com.bm.tasknet.TestBackend.call;
import static com.bm.tasknet.TestBackend.certify;
import static com.bm.tasknet.TestBackend.clickForToast;
import static com.bm.tasknet.TestBackend.member;
import static com.bm.tasknet.TestBackend.open;
import static com.bm.tasknet.TestBackend.pictures;
import static com.bm.tasknet.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1, C2, C3 and C5: publish a task in two steps, pay for it, the pay password, edit a task and pay its pin fee. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Incremented in every setUp so titles differ between tests; ManageTasksTest keeps its own
     * counter of the same kind.
     */
    private static int seq;

    @Before
    public void setUp() {
        TestBackend.server();
        seq++;
        UserInfo.setInstance(null);
        CityInfo.getInstance().cityName = "北京市";
        ShadowToast.reset();
        // The Alipay flag starts unpaid in every test, so a payment fails until a test sets it to
        // true.
        MyPay.setPaid(false);
    }

    @After
    public void tearDown() {
        MyPay.setPaid(false);
    }

    // ---------------------------------------------------------------- helpers

    /** Logs the member in as the login screen does. */
    static UserInfo logIn(UserInfo m) {
        // Logs in with the shared TestBackend.PASSWORD and stores the returned member as the
        // current user, which is what the screens read.
        UserInfo u = call(l -> new UserLoginManager().login(m.phoneNumber, TestBackend.PASSWORD, l)).data.member;
        UserInfo.setInstance(u);
        return u;
    }

    static SentTaskData task(String id) {
        return call(l -> new PublishTaskTerminalManage().TaskSelectRequest(id, l)).data.initUpdateTask;
    }

    /** Waits for the screen this one starts next, checks it is a cls and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // peek does not consume the intent, so open can still take it after the wait.
        TestBackend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(from, cls);
    }

    /** The adapter of a pull-to-refresh list, without its header. */
    static ListAdapter rows(Activity a, int id) {
        ListAdapter adapter = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getAdapter();
        // The pull list wraps its adapter to add a header. Unwrapping it makes position 0 the
        // first task, and getItem return the task data rather than a header entry.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Clicks a button of the dialog now showing. */
    static void dialog(int button) {
        // Acts on whichever dialog ShadowDialog reports as the latest, so the caller must have
        // opened it already. A button id the dialog lacks makes findViewById return null, and the
        // click then throws.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Taps the add tile of the step-1 image grid and picks the given pictures in the selector. */
    static void addImages(SendTaskActivity send, int n) {
        GridView grid = (GridView) send.findViewById(R.id.nsgv_show_Image);
        // The add tile is the grid's last item, so its position is count − 1. The click starts the
        // picture selector, whose intent is handed to TestBackend.select with n.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        TestBackend.select(send, shadowOf(send).getNextStartedActivity(), n);
    }

    /** Picks a date in the DateDialog that a tap on the field opens. */
    static void pickDate(Activity a, int field, Calendar day) {
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView year = (WheelView) d.findViewById(R.id.year);
        // The year wheel is moved by the difference between the target year and the year shown
        // now: if the shown item reads Y and the target is Y + 1, it advances one item. Month and
        // day items are indexed from zero, so Calendar's zero-based MONTH is used as is and
        // DAY_OF_MONTH has 1 taken off.
        year.setCurrentItem(year.getCurrentItem() + day.get(Calendar.YEAR) - Integer.parseInt(year.getAdapter().getItem(year.getCurrentItem())));
        ((WheelView) d.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        d.findViewById(R.id.confirm_btn).performClick();
    }

    static Calendar daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    static String ymd(Calendar c) {
        // %tF formats as yyyy-MM-dd, the form in which the screens show dates and in which the
        // stored dates start.
        return String.format("%tF", c);
    }

    /** Selects the category with this name in step 1's spinner, once the backend's list has come. */
    static void category(SendTaskActivity send, String name) {
        Spinner s = (Spinner) send.findViewById(R.id.s_sendselect);
        // Waits until the spinner holds more than one item, meaning the categories have arrived.
        // If no item matches name, the selection is left as it was.
        TestBackend.await(() -> s.getAdapter().getCount() > 1);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).toString().equals(name)) {
                s.setSelection(i);
                // Idling the main looper runs whatever the selection posted before the caller's
                // next step.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    // ---------------------------------------------------------------- C1 + C2 (Alipay)

    @Test
    public void c1PublishFromHomeInTwoStepsThenPayByAlipay() throws Exception {
        // member(false) is not certified, which is what triggers the certification gate further
        // down.
        UserInfo me = logIn(member(false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_sendtask).performClick();
        SendTaskActivity send = next(main, SendTaskActivity.class);

        String title = "找一家好牙医" + seq;
        text(send, R.id.et_totletext, title);
        category(send, "寻医");
        text(send, R.id.et_taskdescribe, "牙疼三天了，求推荐靠谱的牙医");
        pictures(2);
        addImages(send, 2);
        // Two pictures plus the add tile make three grid items.
        assertEquals(3, ((GridView) send.findViewById(R.id.nsgv_show_Image)).getAdapter().getCount());
        send.findViewById(R.id.ll_add_other).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("http://example.com/ya");
        dialog(R.id.btn_ok);
        assertEquals("http://example.com/ya", text(send, R.id.tv_other));

        // The certification gate: a personal publish asks for the personal certification first.
        send.findViewById(R.id.tv_sendtask_next).performClick();
        dialog(R.id.btn_ok); // 个人发布
        TestBackend.await(() -> "完善信息".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
        dialog(R.id.btn_ok); // 确认
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        // Certifies the member through the backend, so the second try at going on passes the gate.
        certify(me.id);

        send.findViewById(R.id.tv_sendtask_next).performClick();
        dialog(R.id.btn_ok);
        SendTaskNextActivity next = next(send, SendTaskNextActivity.class);

        text(next, R.id.te_submitprice, "20");
        ((Spinner) next.findViewById(R.id.s_submitselect)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        next.findViewById(R.id.cb_submit_stick).performClick();
        // Spinner item 1 stores people as 2 (checked below), so the total is 2 × 20 + the 5 元 pin
        // fee = 45.00.
        assertEquals("45.00", text(next, R.id.tv_countPrice));
        pickDate(next, R.id.tv_start_time, daysFromNow(1));
        pickDate(next, R.id.tv_end_time, daysFromNow(5));
        assertEquals(ymd(daysFromNow(1)), text(next, R.id.tv_start_time));
        text(next, R.id.et_subQQ, "12345678");
        next.findViewById(R.id.tv_sburelease).performClick();
        dialog(R.id.btn_ok); // 发单须知
        TaskPayActivity pay = next(next, TaskPayActivity.class);

        // The balance (10 元) is short of 45 元: Alipay; the stand-in answers unpaid first.
        TestBackend.await(() -> text(pay, R.id.tv_balance).contains("10.00"));
        assertEquals("45.00", text(pay, R.id.tv_pay_money));
        // The balance of 10 元 is short of 45 元, so the payment goes through Alipay; with MyPay
        // still unpaid, the first try fails.
        assertEquals("支付失败", clickForToast(pay, R.id.tv_go_pay));
        MyPay.setPaid(true);
        assertEquals("支付成功", clickForToast(pay, R.id.tv_go_pay));

        TaskLstForPublishActivity list = next(pay, TaskLstForPublishActivity.class);
        ListAdapter rows = rows(list, R.id.lv_senttaskmanagementlixt);
        TestBackend.await(() -> rows.getCount() > 0);
        View row = rows.getView(0, null, null);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_senttaskname)).getText().toString());
        assertEquals("状态：抢单中", ((TextView) row.findViewById(R.id.tv_senttask_state)).getText().toString());
        // The row's task is read back from the backend, so the checks below cover what the server
        // stored, not only what the screen shows.
        SentTaskData held = task(((SentTaskData) rows.getItem(0)).id);
        assertEquals(title, held.title);
        assertEquals("3", held.classifyID);
        assertEquals(0, held.status);
        assertEquals("1", held.top);
        assertEquals("2", held.people);
        // image1 is an uploaded picture served from the test server; two pictures give image1 and
        // image2 and leave image3 empty.
        assertTrue(held.image1.startsWith(TestBackend.server().rootUrl()) && held.image2 != null && held.image3 == null);
        assertTrue(held.startDate.startsWith(ymd(daysFromNow(1))));
        assertTrue(held.endDate.startsWith(ymd(daysFromNow(5))));
    }

    /** A paid, unpinned 求学 task in 北京市 with one image, published through the managers. */
    static String publish(String member, String title, int people, int price) {
        ArrayList<String> images = new ArrayList<>(Collections.singletonList(TestBackend.server().rootUrl() + "upload/placeholder.png"));
        // The total is people × price, for example 2 people at 1 元 gives "2".
        String total = String.valueOf(people * price);
        String task = call(l -> new PublishTaskTerminalManage().SendTaskRequest(title, "2", "说明足够长的文字", "北京市", "http://example.com/task", "0",
                images, "" + people, "" + price, 0, total, "13800000000", "", member, ymd(daysFromNow(0)), ymd(daysFromNow(3)), l)).data.taskID;
        // Pays the total, so the task is live when publish returns.
        call(l -> new PublishTaskTerminalManage().topPaymentRequest(member, task, "0", total, l));
        return task;
    }

    /** Home → user centre → 发布管理. */
    static TaskLstForPublishActivity publishedList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_userimage).performClick();
        UserCenterActivity centre = next(main, UserCenterActivity.class);
        centre.findViewById(R.id.ll_senttaskmanage).performClick();
        return next(centre, TaskLstForPublishActivity.class);
    }

    /** The worker takes the task and pays its 6 元 deposit; the taking then waits for the publisher. */
    static void take(String worker, String task) {
        call(l -> new DoTaskTerminalManage().addRecieveTaskRequest(worker, task, l));
        // Pays the 6 元 deposit, after which the taking waits for the publisher's confirm.
        call(l -> new DoTaskTerminalManage().paymentRequest(worker, task, "6", l));
    }

    /** The worker submits a result with these image URLs. */
    static void submit(String worker, String task, String... images) {
        // The receive-task id needed for the submit is looked up first from the task and the
        // worker.
        long rt = call(l -> new PublishTaskTerminalManage().receiveTaskDetailSelect(task, worker, l)).data.receiveTask.id;
        // With no image arguments the list is empty and the result carries no images.
        call(l -> new DoTaskTerminalManage().addAchievementRequest(String.valueOf(rt), "已完成，请查收",
                new ArrayList<>(Arrays.asList(images)), task, worker, l));
    }

    static String balance(String member) {
        return call(l -> new MemberCenterManage().memberAccountSearch(member, l)).data.account.balance;
    }

    /** Clicks and returns the toast it shows at once (null if none). */
    static String toastOf(Activity a, int id) {
        // Reset first so a toast from an earlier step cannot be returned as this click's toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- C2 (balance) and C3

    @Test
    public void c2PayForATaskByBalanceBehindThePayPassword() {
        UserInfo me = logIn(member(true));
        String id = call(l -> new PublishTaskTerminalManage().SendTaskRequest("代取快递" + seq, "6", "说明足够长的文字", "北京市",
                "", "0", null, "1", "10", 0, "10", "13800000000", "", me.id, ymd(daysFromNow(0)), ymd(daysFromNow(3)), l)).data.taskID;
        // Over the home screen, step 2 of publishing hands the new task over to the payment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built by hand with the extras that step 2 passes on: the task id, the amount as text,
        // and GOALPAY set to SUBMIT.
        Intent toPay = new Intent(main, TaskPayActivity.class).putExtra("szTaskId", id).putExtra("szMoney", "10.00")
                .putExtra("GOALPAY", "SUBMIT");
        TaskPayActivity pay = Robolectric.buildActivity(TaskPayActivity.class, toPay).setup().get();
        // The balance (10 元) covers the amount exactly: it pays.
        TestBackend.await(() -> text(pay, R.id.tv_balance).equals("余额支付（￥10.00）"));
        // With the balance equal to the amount, balance payment is checked by default.
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_yue_pay)).isChecked());

        // No pay password yet: it is set first.
        pay.findViewById(R.id.tv_go_pay).performClick();
        PassworldSettingActivity setting = next(pay, PassworldSettingActivity.class);
        text(setting, R.id.et_pwd_setting, "135790");
        text(setting, R.id.et_pwd_setting_compare, "135790");
        assertEquals("支付密码设置成功", clickForToast(setting, R.id.btn_submit));
        // After a successful setting, the password screen finishes on its own, so the pay screen
        // is in front again.
        assertTrue(setting.isFinishing());

        // Then it is checked, and the balance pays.
        pay.findViewById(R.id.tv_go_pay).performClick();
        PassworldVerificationActivity check = next(pay, PassworldVerificationActivity.class);
        assertEquals("10.00", text(check, R.id.tv_howmuch_momey));
        text(check, R.id.et_pwd_verification, "135790");
        // Typing six digits is enough for the check to finish, with no button pressed.
        TestBackend.await(check::isFinishing);
        ShadowToast.reset();
        // The check's result code is handed back by hand; the pay screen then pays from the
        // balance and shows its toast.
        shadowOf(pay).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), null);
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        next(pay, TaskLstForPublishActivity.class);

        assertEquals("0.00", balance(me.id));
        // Type "0", page "1" with 15 per page; the newest payment record comes first and shows the
        // 10.00 as a debit.
        PayRecordData paid = call(l -> new CommissionManagementManage().findPayRecord("0", me.id, "1", "15", l)).data.recordList.get(0);
        assertEquals("-10.00", paid.money);
        assertEquals(0, task(id).status);
    }

    @Test
    public void alipayNotifyIsTakenOnlyForASuccessfulTradeThatCoversTheAmount() throws Exception {
        // The member is created but not logged in; the notify is posted straight to the server.
        UserInfo me = member(true);
        String id = call(l -> new PublishTaskTerminalManage().SendTaskRequest("代取快递" + seq, "6", "说明足够长的文字", "北京市",
                "", "0", null, "1", "10", 0, "10", "13800000000", "", me.id, ymd(daysFromNow(0)), ymd(daysFromNow(3)), l)).data.taskID;
        // The trade id has the same form that refund in MoneyTest uses, here with a 10 元 reward.
        String trade = "out_trade_no=123456789012345_" + me.id + "_" + id + "_0_10";
        // Each case pairs the text added to the body with the expected message: no trade_status,
        // no total_fee, and a fee of 9.99 against the 10 owed.
        String[][] posts = {{"", "交易未成功"}, {"&trade_status=TRADE_SUCCESS", "缺少支付金额"},
                {"&trade_status=TRADE_SUCCESS&total_fee=9.99", "支付金额不足"}};
        for (String[] post : posts) {
            byte[] body = TestBackend.http(URLs.POST_topPayment_notify, trade + post[0], 200);
            BaseData answer = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), BaseData.class);
            // The added text serves as the assertion message, so a failure names the case that
            // caused it.
            assertEquals(post[0], 0, answer.status);
            assertEquals(post[1], answer.msg);
        }
        // After three refused notifications, the task's status reads 4.
        assertEquals(4, task(id).status);
    }

    @Test
    public void c3PayPasswordScreensCheckWhatIsTyped() {
        logIn(member(true));
        PassworldSettingActivity setting = Robolectric.buildActivity(PassworldSettingActivity.class).setup().get();
        text(setting, R.id.et_pwd_setting, "123456");
        text(setting, R.id.et_pwd_setting_compare, "654321");
        assertEquals("两次输入密码不一致，请重新输入！！！", ShadowToast.getTextOfLatestToast());
        // A mismatch clears both fields, so their joined text is empty.
        assertEquals("", text(setting, R.id.et_pwd_setting) + text(setting, R.id.et_pwd_setting_compare));
        text(setting, R.id.et_pwd_setting, "12345");
        text(setting, R.id.et_pwd_setting_compare, "12345");
        // Five digits match each other but are refused as a password when submitted.
        assertEquals("请输入正确的密码", toastOf(setting, R.id.btn_submit));
        text(setting, R.id.et_pwd_setting, "246810");
        text(setting, R.id.et_pwd_setting_compare, "246810");
        assertEquals("支付密码设置成功", clickForToast(setting, R.id.btn_submit));

        Intent withMoney = new Intent().putExtra("money", "15");
        PassworldVerificationActivity check = Robolectric.buildActivity(PassworldVerificationActivity.class, withMoney).setup().get();
        // The money extra "15" is shown with two decimals.
        assertEquals("15.00", text(check, R.id.tv_howmuch_momey));
        ShadowToast.reset();
        text(check, R.id.et_pwd_verification, "111111");
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误请重新输入！！", ShadowToast.getTextOfLatestToast());
        // A wrong password clears the field and leaves the screen open for another try.
        assertEquals("", text(check, R.id.et_pwd_verification));
        assertTrue(!check.isFinishing());
        text(check, R.id.et_pwd_verification, "246810");
        TestBackend.await(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    // ---------------------------------------------------------------- input checks

    /** A time zone in which it is now 23:30. */
    private static TimeZone halfPastEleven() {
        // Minutes since midnight UTC, 0 to 1439.
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The offset that turns the UTC time into 23:30 (1410 minutes), brought into 0 to 1439. At
        // 10:00 UTC (600) it is 810.
        int off = ((23 * 60 + 30 - utc) % 1440 + 1440) % 1440;
        // Offsets above 12 hours become negative, so the range is −719 to +720. The 810 from above
        // becomes −630, giving GMT-10:30, and 10:00 − 10:30 is 23:30 the day before.
        off = off > 720 ? off - 1440 : off;
        return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60));
    }

    @Test
    public void publishScreensCheckTheirInput() {
        logIn(member(true));
        SendTaskActivity send = Robolectric.buildActivity(SendTaskActivity.class).setup().get();
        // Fifty characters, the longest title allowed; with one more added it is refused.
        String fifty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        // Each row holds the title, the category, the description and the toast expected for that
        // input. The rows cover an empty title, two characters, fifty-one characters, no category,
        // an empty description and a description of four characters.
        String[][] step1 = {
                {"", "寻医", "牙疼三天了", "请填写任务标题"},
                {"找牙", "寻医", "牙疼三天了", "标题长度3-50字符！"},
                {fifty + "一", "寻医", "牙疼三天了", "标题长度3-50字符！"},
                {fifty, "无", "牙疼三天了", "请选择任务分类"},
                {"找牙医", "求学", "", "请填写任务描述"},
                {"找牙医", "寻医", "牙疼三天", "需求说明内容不能低于5个字符"},
        };
        for (String[] c : step1) {
            text(send, R.id.et_totletext, c[0]);
            category(send, c[1]);
            text(send, R.id.et_taskdescribe, c[2]);
            assertEquals(c[0], c[3], toastOf(send, R.id.tv_sendtask_next));
        }
        // With the city not located, step 1 refuses to go on even though the other fields are
        // valid.
        CityInfo.getInstance().cityName = "定位失败";
        category(send, "求购");
        text(send, R.id.et_taskdescribe, "牙疼三天了");
        assertEquals("定位失败，请选择目标城市", toastOf(send, R.id.tv_sendtask_next));

        // Step 2, late in the evening: "今天" is still a valid start.
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is set to one where it is now 23:30, so the date checks run near
        // midnight. The finally block restores the zone so later tests keep the default.
        TimeZone.setDefault(halfPastEleven());
        try {
            Intent fromStep1 = new Intent().putExtra("TAG", "PUBLISH");
            SendTaskNextActivity next = Robolectric.buildActivity(SendTaskNextActivity.class, fromStep1).setup().get();
            assertEquals("请输入任务酬金", toastOf(next, R.id.tv_sburelease));
            text(next, R.id.te_submitprice, "9");
            assertEquals("任务酬金每单最少10元", toastOf(next, R.id.tv_sburelease));
            text(next, R.id.te_submitprice, "10");
            // Start and end are given as offsets from today: yesterday, then an end before the
            // start, then a 16-day span, each with its toast below.
            int[][] dates = {{-1, 3}, {2, 1}, {1, 17}};
            String[] toasts = {"开始时间不得早于当前时间", "结束时间需晚于起始时间", "最大时间间隔不得超过15天"};
            for (int i = 0; i < dates.length; i++) {
                pickDate(next, R.id.tv_start_time, daysFromNow(dates[i][0]));
                pickDate(next, R.id.tv_end_time, daysFromNow(dates[i][1]));
                assertEquals(toasts[i], toastOf(next, R.id.tv_sburelease));
            }
            // With the start on day 1 and the end on day 16 the span is 15 days, the most allowed,
            // so no toast appears and the notice dialog opens.
            pickDate(next, R.id.tv_end_time, daysFromNow(16));
            assertEquals(null, toastOf(next, R.id.tv_sburelease));
            assertEquals("发单须知", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // ---------------------------------------------------------------- C5

    @Test
    public void c5EditATaskThenPayThePinFee() throws Exception {
        UserInfo me = logIn(member(true));
        // One person at 10 元. It is paid from member(true)'s 10.00, which leaves the balance at
        // 0.00 for the pin fee payment below.
        String id = publish(me.id, "找个数学家教" + seq, 1, 10);
        TaskLstForPublishActivity list = publishedList();
        ListAdapter rows = rows(list, R.id.lv_senttaskmanagementlixt);
        TestBackend.await(() -> rows.getCount() > 0);
        rows.getView(0, null, null).findViewById(R.id.tv_amend).performClick();
        SendTaskActivity send = next(list, SendTaskActivity.class);

        // Step 1 shows the task; a new category and one more picture.
        Spinner spinner = (Spinner) send.findViewById(R.id.s_sendselect);
        TestBackend.await(() -> spinner.getAdapter().getCount() > 1);
        // Idled so the selection that the edit screen sets for the task's category is in place
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("求学", spinner.getSelectedItem().toString());
        category(send, "求购");
        assertEquals("说明足够长的文字", text(send, R.id.et_taskdescribe));
        assertEquals("http://example.com/task", text(send, R.id.tv_other));
        assertEquals(View.GONE, send.findViewById(R.id.tv_add_other).getVisibility());
        pictures(1);
        addImages(send, 1);
        // The kept image, the new picture and the add tile make three grid items.
        assertEquals(3, ((GridView) send.findViewById(R.id.nsgv_show_Image)).getAdapter().getCount());
        // An upload the server refuses goes no further; the images stay for the next try.
        TestBackend.server().failNext("uploadImgs", 200);
        assertEquals("请求失败", clickForToast(send, R.id.tv_sendtask_next));
        assertNull(shadowOf(send).peekNextStartedActivity());
        send.findViewById(R.id.tv_sendtask_next).performClick();
        SendTaskNextActivity next = next(send, SendTaskNextActivity.class);

        // Step 2: count and price are fixed; newly pinned, the edit goes on to pay the pin fee.
        assertEquals("10", text(next, R.id.te_submitprice));
        // When editing, the price field is disabled, so count and price cannot change.
        assertTrue(!next.findViewById(R.id.te_submitprice).isEnabled());
        next.findViewById(R.id.cb_submit_stick).performClick();
        next.findViewById(R.id.tv_sburelease).performClick();
        TaskPayActivity pay = next(next, TaskPayActivity.class);
        // Pinning was the only paid change, so only the 5 元 pin fee is due.
        assertEquals("5.00", text(pay, R.id.tv_pay_money));
        MyPay.setPaid(true);
        // The balance is 0.00 after the task's own 10 元, so the fee is paid through Alipay, which
        // is now set to paid.
        TestBackend.await(() -> text(pay, R.id.tv_balance).equals("余额支付（￥0.00）"));
        assertEquals("支付成功", clickForToast(pay, R.id.tv_go_pay));

        SentTaskData held = task(id);
        assertEquals("4", held.classifyID);
        assertEquals("1", held.top);
        assertEquals("http://example.com/task", held.http_url);
        // The new upload goes first, the kept image after it.
        String kept = TestBackend.server().rootUrl() + "upload/placeholder.png";
        assertEquals(kept, held.image2);
        assertTrue(!held.image1.equals(kept) && held.image1.startsWith(TestBackend.server().rootUrl()) && held.image3 == null);
    }
}
