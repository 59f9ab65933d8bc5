/*
 * Robolectric tests for the money screens, all on one member's ledger: the balance with its
 * payment, income and withdrawal records, binding an Alipay account, and withdrawing behind the
 * pay password. Money enters the ledger through refund, which pays a task through the backend's
 * Alipay notify URL and then cancels the task. The tests then read the amounts off the screens.
 * The static helpers count and read pull-to-refresh rows without the list's own header views, and
 * they drive pulls by calling the refresh listener directly. MyPay's paid flag is reset after
 * every test.
 */
package com.bm.tasknet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.MyPay;
import com.bm.tasknet.activity.getmoney.ApplyForCashActivity;
import com.bm.tasknet.activity.getmoney.CommissionManagementActivity;
import com.bm.tasknet.activity.getmoney.PayRecordActivity;
import com.bm.tasknet.activity.getmoney.PrefectAlipayActivity;
import com.bm.tasknet.activity.task.PassworldVerificationActivity;
import com.bm.tasknet.activity.usercenter.UserCenterActivity;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.logic.getmoney.CommissionManagementManage;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.utils.http.URLs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bm.tasknet.TestBackend.alipay;
import static com.bm.tasknet.TestBackend.call;
import static com.bm.tasknet.TestBackend.certified;
import static com.bm.tasknet.TestBackend.logIn;
import static com.bm.tasknet.TestBackend.open;
import static com.bm.tasknet.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1 to G3: the balance and its records, binding an Alipay account, and withdrawing, on one ledger. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Before
    public void setUp() {
        TestBackend.server();
        UserInfo.setInstance(null);
    }

    @After
    public void tearDown() {
        // The flag is set through a static method, so it is cleared after each test to keep an
        // Alipay result from carrying over into the next test.
        MyPay.setPaid(false);
    }

    /** A task paid through Alipay and then cancelled: one payment, and its reward back in the balance. */
    private static void refund(String id, String reward) {
        PublishTaskTerminalManage tasks = new PublishTaskTerminalManage();
        // One person, with the reward used as both price and total, so the task costs exactly
        // reward.
        String taskId = call(l -> tasks.SendTaskRequest("退款任务", "1", "说明", "北京", "", "0", null, "1", reward, 0,
                reward, "", "", id, "2030-01-01", "2030-01-05", l)).data.taskID;
        // The notify's out_trade_no joins the member id, the task id, a 0 and the reward, and the
        // fee posted equals the reward. The cancel that follows must answer status 1.
        alipay("123456789012345_" + id + "_" + taskId + "_0_" + reward, reward, URLs.POST_topPayment_notify);
        assertEquals(1, call(l -> tasks.cancelTaskRequest(taskId, l)).status);
    }

    private static void bindAlipay(String id) {
        CommissionManagementManage money = new CommissionManagementManage();
        call(l -> money.memberAliPayInfoSubmit(id, "pay@example.com", "张三", l));
        call(l -> money.modifyPayPwd(id, "123456", l));
    }

    static void waitText(Activity a, int id, String expected) {
        TestBackend.await(() -> expected.equals(text(a, id)));
    }

    /** The rows the list shows (without the pull headers). */
    static int rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // PullToRefreshListView wraps its data in header and footer rows, so these are subtracted.
        // An adapter with 17 entries, one header and one footer gives 15 rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static String row(PullToRefreshListView list, int position, int id) {
        ListView lv = list.getRefreshableView();
        // Data positions start after the header rows, so position 0 maps to the first row of real
        // data.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A pull released past the threshold: the list goes refreshing and tells its listener. */
    static void pull(PullToRefreshListView list, boolean up) throws Exception {
        PullToRefreshBase.OnRefreshListener2<ListView> listener = TestBackend.pullListener(list);
        // The list is put into the refreshing state first. The await at the end can then see it
        // leave that state once the listener's request has been answered.
        list.setRefreshing();
        if (up) {
            listener.onPullUpToRefresh(list);
        } else {
            listener.onPullDownToRefresh(list);
        }
        TestBackend.await(() -> !list.isRefreshing());
    }

    @Test
    public void g1BalanceAndRecordsWithTotalsAndPaging() throws Exception {
        String id = certified();
        for (int i = 0; i < 16; i++) {
            // Sixteen 5 元 refunds bring the balance from the starting 10.00 to 90.00, which the
            // screen is checked for below.
            refund(id, "5");
        }
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_commissionmanagement).performClick();
        CommissionManagementActivity commission = open(center, CommissionManagementActivity.class);
        waitText(commission, R.id.tv_commission_money, "90.00");

        commission.findViewById(R.id.tv_pay_out).performClick();
        PayRecordActivity payments = open(commission, PayRecordActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) payments.findViewById(R.id.lv_pay_record);
        // Fifteen is the page size, so the sixteenth payment stays on page 2.
        TestBackend.await(() -> rows(list) == 15);
        assertEquals("支付明细", text(payments, R.id.tv_title));
        // The total covers all sixteen payments, 16 × 5 = 80, even though only fifteen rows are
        // drawn.
        assertEquals("￥80.00", text(payments, R.id.tv_total_pay));
        assertEquals("-￥5.00", row(list, 0, R.id.tv_pay_amount));
        assertEquals("退款任务", row(list, 0, R.id.tv_task_title));
        // PayRecordActivity:193-197: a failed or refused pull-up must not skip its page.
        TestBackend.server().failNext("findPayRecord", 500);
        pull(list, true);
        TestBackend.server().failNext("findPayRecord", 200);
        pull(list, true);
        assertEquals(15, rows(list));
        pull(list, true);
        assertEquals(16, rows(list));
        // A pull-down starts again from page 1, so the list shrinks back to the first fifteen
        // rows.
        pull(list, false);
        assertEquals(15, rows(list));

        commission.findViewById(R.id.tv_pay_in).performClick();
        PayRecordActivity income = open(commission, PayRecordActivity.class);
        PullToRefreshListView incomeList = (PullToRefreshListView) income.findViewById(R.id.lv_pay_record);
        TestBackend.await(() -> rows(incomeList) == 15);
        // The income total matches the 90.00 balance shown on the commission screen.
        assertEquals("￥90.00", text(income, R.id.tv_total_pay));
        assertEquals("+￥5.00", row(incomeList, 0, R.id.tv_pay_amount));
    }

    /** CommissionManagementActivity:37-41, ApplyForCashActivity:39: opened with no user, they crashed. */
    @Test
    public void moneyScreensCloseWithoutAUser() {
        assertTrue(Robolectric.buildActivity(CommissionManagementActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ApplyForCashActivity.class).setup().get().isFinishing());
    }

    @Test
    public void g2BindAnAlipayAccount() {
        logIn();
        CommissionManagementActivity commission = Robolectric.buildActivity(CommissionManagementActivity.class).setup().get();
        waitText(commission, R.id.tv_commission_money, "0.00");
        commission.findViewById(R.id.tv_applyfor_cash).performClick();
        // With no account bound yet, the withdraw button starts the bind screen instead of the
        // withdrawal screen.
        TestBackend.await(() -> shadowOf(commission).peekNextStartedActivity() != null);
        PrefectAlipayActivity bind = open(commission, PrefectAlipayActivity.class);

        // Submitting with both fields empty fails on the first check, the user name, and the
        // screen stays open.
        bind.findViewById(R.id.tv_decided_submit).performClick();
        assertEquals("用户名不能为空……", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        ((TextView) bind.findViewById(R.id.et_alipay_num)).setText("13900001111");
        ((TextView) bind.findViewById(R.id.et_alipay_name)).setText("李四");
        bind.findViewById(R.id.tv_decided_submit).performClick();
        TestBackend.await(bind::isFinishing);

        // After saving, the bind screen itself starts the withdrawal screen, which shows the
        // account just saved.
        ApplyForCashActivity cash = open(bind, ApplyForCashActivity.class);
        waitText(cash, R.id.tv_account_number, "13900001111");
        assertEquals("李四", text(cash, R.id.tv_account_name));
    }

    @Test
    public void g3WithdrawBehindThePayPassword() {
        String id = certified();
        // The starting 10.00 plus a 30 元 refund gives the 40.00 checked below.
        refund(id, "30");
        bindAlipay(id);
        CommissionManagementActivity commission = Robolectric.buildActivity(CommissionManagementActivity.class).setup().get();
        waitText(commission, R.id.tv_commission_money, "40.00");
        commission.findViewById(R.id.tv_applyfor_cash).performClick();
        TestBackend.await(() -> shadowOf(commission).peekNextStartedActivity() != null);
        ApplyForCashActivity cash = open(commission, ApplyForCashActivity.class);
        waitText(cash, R.id.tv_account_money, "40.00");
        assertEquals("pay@example.com", text(cash, R.id.tv_account_number));

        ((TextView) cash.findViewById(R.id.et_how_much_money_want)).setText("25.50");
        cash.findViewById(R.id.tv_decided_submit).performClick();
        // The submit starts the password check; its intent is taken and built into the screen by
        // hand.
        TestBackend.await(() -> shadowOf(cash).peekNextStartedActivity() != null);
        Intent verifyIntent = shadowOf(cash).getNextStartedActivity();
        PassworldVerificationActivity verify = Robolectric.buildActivity(PassworldVerificationActivity.class, verifyIntent).setup().get();
        ((TextView) verify.findViewById(R.id.et_pwd_verification)).setText("123456");
        // Typing the six digits is enough for the password check to finish, with no button
        // pressed.
        TestBackend.await(verify::isFinishing);
        shadowOf(cash).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestBackend.await(cash::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(cash).getResultIntent();
        // The withdrawal screen's result intent goes to the commission screen with RESULT_OK. The
        // balance then reads 40.00 − 25.50 = 14.50.
        shadowOf(commission).receiveResult(cash.getIntent(), Activity.RESULT_OK, result);
        assertEquals("14.50", text(commission, R.id.tv_commission_money));

        commission.findViewById(R.id.tv_withdraw).performClick();
        PayRecordActivity records = open(commission, PayRecordActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.lv_pay_record);
        TestBackend.await(() -> rows(list) == 1);
        assertEquals("提现明细", text(records, R.id.tv_title));
        assertEquals("￥25.50", text(records, R.id.tv_total_pay));
        assertEquals("-￥25.50", row(list, 0, R.id.tv_pay_amount));
    }

    @Test
    public void withdrawalChecksTheMinimumTheBalanceAndTheAmountsForm() {
        bindAlipay(certified());
        ApplyForCashActivity cash = Robolectric.buildActivity(ApplyForCashActivity.class).setup().get();
        waitText(cash, R.id.tv_account_money, "10.00");
        TextView amount = (TextView) cash.findViewById(R.id.et_how_much_money_want);
        View submit = cash.findViewById(R.id.tv_decided_submit);
        // An empty amount, a zero and a string that is not a number all give the same message.
        // Each bad input is used as the assertion message, so a failure names the input that
        // caused it.
        for (String bad : new String[] {"", "0", "1.2.3"}) {
            amount.setText(bad);
            submit.performClick();
            assertEquals(bad, "提现金额不能为  \"0\" 或 \"空\"", ShadowToast.getTextOfLatestToast());
        }
        amount.setText("19.99");
        submit.performClick();
        assertEquals("满20元起可提现", ShadowToast.getTextOfLatestToast());
        // 20 meets the 20 元 minimum but exceeds the 10.00 balance. The result is a dialog, no
        // password screen is started, and the screen stays open.
        amount.setText("20");
        submit.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("余额不足，请重新输入提现金额", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        assertNull(shadowOf(cash).getNextStartedActivity());
        assertFalse(cash.isFinishing());
    }
}
