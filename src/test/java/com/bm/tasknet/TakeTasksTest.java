/*
 * Robolectric tests of taking a task, from its details screen through paying the commission, and
 * of the received-task list with result submission, returns, appeals, giving up and deleting. Each
 * test first builds backend state with the static helpers, which issue manager requests through
 * TestBackend.call and wait for the answers. It then sets the logged-in member with
 * UserInfo.setInstance, because the screens it opens next read that shared instance. Screens are
 * then driven by clicks, and the test waits on the main looper for the backend's answers. setUp
 * and tearDown reset the shared user, city, toast and MyPay state between tests.
 */
package com.bm.tasknet;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.MyPay;
import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.WebViewActivity;
import com.bm.tasknet.activity.task.TaskDetailsActivity;
import com.bm.tasknet.activity.task.TaskLstActivity;
import com.bm.tasknet.activity.task.TaskPayActivity;
import com.bm.tasknet.activity.task.TaskResultAppealActivity;
import com.bm.tasknet.activity.usercenter.ChatActivity;
import com.bm.tasknet.activity.usercenter.TaskEvaluateActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForReceiveActivity;
import com.bm.tasknet.activity.usercenter.TaskResultLstActivity;
import com.bm.tasknet.activity.usercenter.TaskResultSubmitActivity;
import com.bm.tasknet.adapter.TaskLstForReceiveAdapter;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.MemberResultInfo;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.utils.http.URLs;
import com.bm.tasknet.views.ViewTaskImageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static com.bm.tasknet.TestBackend.alipay;
import static com.bm.tasknet.TestBackend.call;
import static com.bm.tasknet.TestBackend.clickForToast;
import static com.bm.tasknet.TestBackend.member;
import static com.bm.tasknet.TestBackend.open;
import static com.bm.tasknet.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1 and D2: a task's details (accept, pay the commission, contact the publisher) and the received-task list. */
@RunWith(RobolectricTestRunner.class)
public class TakeTasksTest {

    /**
     * Random suffixes on task titles keep one test's tasks apart from another's on the single
     * backend that TestBackend keeps for the whole run.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        // Calling server() first makes sure the backend is running and its root URL property is
        // set before any screen or manager is built.
        TestBackend.server();
        // No member is logged in until a test picks one, so a user left over from an earlier test
        // cannot leak into this one.
        UserInfo.setInstance(null);
        // The city is set to the one that task() publishes in, so the category lists on the main
        // screen can show those tasks.
        CityInfo.getInstance().cityName = "北京市";
        CityInfo.getInstance().LOCATION = 1;
        // Clears recorded toasts, so the first getLatestToast in a test sees null until something
        // is shown.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // The d1 accept test sets the paid flag before tapping pay; clearing it here stops a later
        // payment from succeeding without being asked to.
        MyPay.setPaid(false);
    }

    // ---------------------------------------------------------------- helpers

    /** An image the backend serves. */
    static String image() {
        // Used both when publishing and when checking the IMAGES extra of the image viewer, so the
        // two always match.
        return TestBackend.server().rootUrl() + "upload/placeholder.png";
    }

    /** A paid task in 北京 (category 7, one order at 10 元) with a link and an image, open for taking. */
    static String task(UserInfo publisher, String title) {
        // The publish request goes through the manager, and call waits for the answer; an error
        // answer throws an AssertionError instead of returning.
        String taskId = call(l -> new PublishTaskTerminalManage().SendTaskRequest(title, "7", "任务说明文字", "北京市",
                "http://example.com/more", "0", new ArrayList<>(Arrays.asList(image())), "1", "10", 0, "10",
                publisher.phoneNumber, "", publisher.id, "2030-01-01", "2030-01-05", l)).data.taskID;
        // Pays the publish amount of 10 through MyPay, with a trade number built from the
        // publisher id and the task id, posted to the top-payment notify URL; only then is the
        // task open for taking.
        alipay("123456789012345_" + publisher.id + "_" + taskId + "_0_10", "10", URLs.POST_topPayment_notify);
        return taskId;
    }

    /** The taker takes the task and pays the commission; the publisher confirms if asked. */
    static void take(UserInfo taker, String taskId, boolean confirmed) {
        // Takes the order first, then pays 6 to the re-task notify URL; the d1 pay screen shows
        // the same 6.00 when a taker pays from the app.
        call(l -> new DoTaskTerminalManage().addRecieveTaskRequest(taker.id, taskId, l));
        alipay("123456789012345_" + taker.id + "_" + taskId, "6", URLs.POST_reTaskpayment_notify);
        // With confirmed false, the order stays waiting for the publisher, which
        // d2ReadTheEvaluationAndTheRejectReason needs so that it can refuse it.
        if (confirmed) {
            call(l -> new PublishTaskTerminalManage().confirmReceiveTask(taskId, taker.id, l));
        }
    }

    /** The receive list's rows once the backend's answer has landed. */
    static ListView receiveRows(TaskLstForReceiveActivity list, int count) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_accepttaskmanagementlixt)).getRefreshableView();
        // The adapter count includes the pull header and footer. One row therefore means a count
        // of 3. await idles the main looper up to 400 times, 10 ms apart, and then fails.
        TestBackend.await(() -> rows.getAdapter().getCount() - 2 == count); // the pull header and footer
        return rows;
    }

    /** Row i of the receive list as its adapter builds it. */
    static View row(ListView rows, int i) {
        // Position i + 1 skips the header. A null convert view makes the adapter build a fresh
        // row, so clicks act on a row bound to the current data.
        return rows.getAdapter().getView(i + 1, null, rows);
    }

    /** A text of the list's first row, once the list has one. */
    static String first(ListView rows, int id) {
        // With only the header and footer (a count of 2), this returns null, so equals checks in
        // await conditions stay false instead of throwing.
        return rows.getAdapter().getCount() > 2 ? text(row(rows, 0), id) : null;
    }

    /** A pull-down on the receive list, as a released pull calls its listener. */
    @SuppressWarnings("unchecked")
    static void pullDown(TaskLstForReceiveActivity list) throws Exception {
        // Taking the listener from the view by reflection and calling onPullDownToRefresh does
        // what a released pull would, without simulating touches.
        PullToRefreshBase<ListView> view = list.lvAcceptTaskManagementLixt;
        TestBackend.pullListener(view).onPullDownToRefresh(view);
    }

    static void dialogOk() {
        // Acts on the most recently shown dialog, so call this only after the click that opens the
        // confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    static String dialogText() {
        // Reads the message of the latest dialog, which the reason and appeal labels open.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** The taker's order on the task (its id is the rtID of the result screens). */
    static long receiveId(UserInfo taker, String taskId) {
        // Reads the order record for this taker and task; the d1 resubmit check compares its id,
        // as a string, with the rtID extra.
        return call(l -> new PublishTaskTerminalManage().receiveTaskDetailSelect(taskId, taker.id, l)).data.receiveTask.id;
    }

    /** The taker's last result on the task, as the publisher's result list holds it. */
    static MemberResultInfo result(UserInfo taker, String taskId) {
        List<MemberResultInfo> results = call(l -> new PublishTaskTerminalManage().taskMemberResultLstRequest(taskId, taker.id, l)).data.achievementList;
        // The list is expected to end with the newest submission; an empty list would throw here.
        return results.get(results.size() - 1);
    }

    static void submit(UserInfo taker, String taskId) {
        // Submits a result with text only (null images) for the taker's order; the order id is
        // turned into a string with "" +.
        call(l -> new DoTaskTerminalManage().addAchievementRequest("" + receiveId(taker, taskId), "排好队了，请查收", null, taskId, taker.id, l));
    }

    /** The publisher returns the taker's result with a reason. */
    static void giveBack(UserInfo taker, String taskId, String reason) {
        MemberResultInfo r = result(taker, taskId);
        // Returns the latest result, using both its own id and the id of its order.
        call(l -> new PublishTaskTerminalManage().returnResult(taskId, taker.id, r.id, r.receiveTaskId, reason, l));
    }

    /** Taps the last cell of the result screen's image grid and picks n pictures in the selector. */
    static void pick(TaskResultSubmitActivity submit, int n) throws Exception {
        GridView grid = (GridView) submit.findViewById(R.id.nsgv_result_images);
        // The last grid cell is the add cell while fewer than nine images are shown; tapping it
        // starts the selector for a result.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent toSelector = shadowOf(submit).getNextStartedActivityForResult().intent;
        // The pictures must be in the MediaStore before select builds the selector, which lists
        // them when it opens.
        TestBackend.pictures(n);
        TestBackend.select(submit, toSelector, n);
    }

    static Intent details(String taskId) {
        // The details screen takes the task id from the TASKID extra.
        return new Intent(RuntimeEnvironment.getApplication(), TaskDetailsActivity.class).putExtra("TASKID", taskId);
    }

    // ---------------------------------------------------------------- D1

    @Test
    public void d1AcceptFromACategoryPayTheCommissionThenCallAndChat() {
        // The publisher is certified and the taker is not, so the taker's balance stays at 0.00 on
        // the pay screen below.
        UserInfo publisher = member(true);
        String taskId = task(publisher, "帮忙排队" + RANDOM.nextInt(1000));
        UserInfo.setInstance(member(false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_task_classify);
        // Waits until the category grid has its seven cells; clicking position 6, the seventh, is
        // expected to list the tasks of category 7.
        TestBackend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        grid.performItemClick(null, 6, 6);
        TaskLstActivity category = open(shadowOf(main).getNextStartedActivityForResult().intent, TaskLstActivity.class);
        ListView news = (ListView) category.findViewById(R.id.lv_tasklist_new);
        // Waits until the newest task of that category is the one just published, since the shared
        // backend also holds tasks from other tests.
        TestBackend.await(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0 && taskId.equals(((MyTaskData) news.getAdapter().getItem(0)).id));
        news.performItemClick(null, 0, 0);
        TaskDetailsActivity details = open(shadowOf(category).getNextStartedActivityForResult().intent, TaskDetailsActivity.class);

        // A task no one has taken yet shows 未抢单. The 10 元 order price shows as ￥10.00/单.
        TestBackend.await(() -> "未抢单".equals(text(details, R.id.tv_task_state)));
        assertEquals("￥10.00/单", text(details, R.id.tv_details_price));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_phone_message).getVisibility());
        // The link field opens the web screen with the published URL in LINK_URL.
        details.findViewById(R.id.tv_http_url).performClick();
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.com/more", web.getStringExtra("LINK_URL"));
        // The first image opens the viewer with the task's whole image list in IMAGES.
        details.findViewById(R.id.iv_details_image1).performClick();
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(ViewTaskImageActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(Arrays.asList(image()), view.getSerializableExtra("IMAGES"));
        // Copy puts the task description on the system clipboard.
        details.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clip = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("任务说明文字", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Download reports how many images it saved; the task has 1.
        assertEquals("已保存1张图片到相册", clickForToast(details.findViewById(R.id.ll_down_pic)));
        // Share shows a popup window rather than starting a screen.
        details.findViewById(R.id.ll_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // 抢单，然后用支付宝付 6 元任务金，落到接单列表
        assertEquals("抢单成功", clickForToast(details.findViewById(R.id.tv_apttask_detail)));
        // A successful accept starts the pay screen for a result, with GOALPAY set to TDETAILS.
        Intent toPay = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("TDETAILS", toPay.getStringExtra("GOALPAY"));
        TaskPayActivity pay = open(toPay, TaskPayActivity.class);
        assertEquals("6.00", text(pay, R.id.tv_pay_money));
        // Waits for the balance to load; an uncertified member has no certification reward, so it
        // is ￥0.00.
        TestBackend.await(() -> text(pay, R.id.tv_balance).equals("余额支付（￥0.00）"));
        // Makes the MyPay payment succeed; tearDown clears the flag again.
        MyPay.setPaid(true);
        assertEquals("支付成功", clickForToast(pay.findViewById(R.id.tv_go_pay)));
        // After a successful payment the pay screen opens the received-task list, where the new
        // order waits for the publisher to confirm.
        TaskLstForReceiveActivity list = open(shadowOf(pay).getNextStartedActivity(), TaskLstForReceiveActivity.class);
        ListView rows = receiveRows(list, 1);
        assertEquals("状态：  等待确认", text(row(rows, 0), R.id.tv_aptstate));

        // 从接单列表回到详情：能看到并拨打发布人电话、和他聊天
        row(rows, 0).findViewById(R.id.ll_content).performClick();
        // Tapping the row's content opens the details of that task again.
        TaskDetailsActivity again = open(shadowOf(list).getNextStartedActivity(), TaskDetailsActivity.class);
        TestBackend.await(() -> "等待确认".equals(text(again, R.id.tv_task_state)));
        // Once the taker holds an order, the publisher's phone row is shown. The phone icon starts
        // a dial intent for the publisher's number.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_phone_show).getVisibility());
        again.findViewById(R.id.iv_tel).performClick();
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + publisher.phoneNumber, dial.getDataString());
        // Chat opens with the publisher's id in the reciverID extra.
        again.findViewById(R.id.iv_chat).performClick();
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(publisher.id, chat.getStringExtra("reciverID"));
    }

    @Test
    public void d1DetailsRefuseOnesOwnTaskAndOfferAResubmitAfterAReturn() {
        UserInfo publisher = member(true);
        String taskId = task(publisher, "代取快递" + RANDOM.nextInt(1000));
        // Logged in as the publisher, the details screen shows the task as the user's own.
        UserInfo.setInstance(publisher);
        TaskDetailsActivity own = open(details(taskId), TaskDetailsActivity.class);
        TestBackend.await(() -> "我发布的任务".equals(text(own, R.id.tv_task_state)));
        // Accepting one's own task only shows a toast and starts no screen.
        assertEquals("不能接自己发布的任务", clickForToast(own.findViewById(R.id.tv_apttask_detail)));
        assertNull(shadowOf(own).getNextStartedActivity());

        UserInfo taker = member(false);
        // Take, confirm, submit and return are done through the managers, so the taker's details
        // screen opens on a returned order.
        take(taker, taskId, true);
        submit(taker, taskId);
        giveBack(taker, taskId, "照片不清楚");
        UserInfo.setInstance(taker);
        TaskDetailsActivity details = open(details(taskId), TaskDetailsActivity.class);
        TestBackend.await(() -> "退回".equals(text(details, R.id.tv_task_state)));
        // After a return, the submit button reads 重新提交. It opens the submit screen with the
        // taker's order id as rtID.
        assertEquals("重新提交", text(details, R.id.tv_submit_result));
        details.findViewById(R.id.tv_submit_result).performClick();
        Intent resubmit = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(TaskResultSubmitActivity.class.getName(), resubmit.getComponent().getClassName());
        assertEquals("" + receiveId(taker, taskId), resubmit.getStringExtra("rtID"));
    }

    // ---------------------------------------------------------------- D2

    @Test
    public void d2SubmitWithImagesThenAppealRevokeGiveUpAndDelete() throws Exception {
        UserInfo publisher = member(true);
        String taskId = task(publisher, "拍店门口照片" + RANDOM.nextInt(1000));
        UserInfo taker = member(false);
        // A confirmed and paid order shows 进行中 in the list.
        take(taker, taskId, true);
        UserInfo.setInstance(taker);
        TaskLstForReceiveActivity list = Robolectric.buildActivity(TaskLstForReceiveActivity.class).setup().get();
        ListView rows = receiveRows(list, 1);
        assertEquals("状态：  进行中", text(row(rows, 0), R.id.tv_aptstate));

        // 提交成果：说明 + 两张图片，发布人的成果列表（C7）里能看到
        row(rows, 0).findViewById(R.id.tv_accomsub).performClick();
        Intent toSubmit = shadowOf(list).getNextStartedActivityForResult().intent;
        // The submit screen is opened from the row's submit button with the intent the list
        // started for a result.
        TaskResultSubmitActivity submit = open(toSubmit, TaskResultSubmitActivity.class);
        ((EditText) submit.findViewById(R.id.et_remark)).setText("照片已拍好");
        // Picks two pictures, so the held result should have image1 and image2 but no image3.
        pick(submit, 2);
        submit.findViewById(R.id.tv_submit).performClick();
        // A successful submit finishes the screen and toasts 提交成功！.
        TestBackend.await(submit::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // Handing the submit screen's result code back to the list makes it reload, and the row
        // moves to 待确认.
        shadowOf(list).receiveResult(toSubmit, shadowOf(submit).getResultCode(), null);
        TestBackend.await(() -> "状态：  待确认".equals(first(rows, R.id.tv_aptstate)));
        // The publisher's result list shows the one submission with its text and two images.
        TaskResultLstActivity results = open(new Intent(list, TaskResultLstActivity.class).putExtra("TaskID", taskId)
                .putExtra("UserID", taker.id), TaskResultLstActivity.class);
        AdapterView<?> achievements = (AdapterView<?>) results.findViewById(R.id.lv_task_achievement_list);
        TestBackend.await(() -> achievements.getAdapter().getCount() == 1);
        MemberResultInfo held = (MemberResultInfo) achievements.getAdapter().getItem(0);
        assertEquals("照片已拍好", held.achievement);
        assertTrue(held.image1 != null && held.image2 != null && held.image3 == null);

        // 被退回：看退回原因，申诉，看申诉理由，撤销申诉
        giveBack(taker, taskId, "照片太暗");
        // The return happens on the backend, so only a pull-down makes the list reload and show
        // 退回.
        pullDown(list);
        TestBackend.await(() -> "状态：  退回".equals(first(rows, R.id.tv_aptstate)));
        // The return-reason label opens a dialog with the publisher's reason.
        row(rows, 0).findViewById(R.id.tv_return_reason).performClick();
        assertEquals("照片太暗", dialogText());
        // Before an appeal, the appeal label starts the appeal screen for a result.
        row(rows, 0).findViewById(R.id.tv_rusult_appeal_state).performClick();
        Intent toAppeal = shadowOf(list).getNextStartedActivityForResult().intent;
        TaskResultAppealActivity appeal = open(toAppeal, TaskResultAppealActivity.class);
        ((TextView) appeal.findViewById(R.id.et_appeal_reason)).setText("照片是白天拍的");
        assertEquals("申诉已提交", clickForToast(appeal.findViewById(R.id.btn_submit_appeal_reason)));
        // Passing the appeal result back reloads the list. The same label then reads 申诉中 and shows
        // the appeal reason in a dialog instead.
        shadowOf(list).receiveResult(toAppeal, shadowOf(appeal).getResultCode(), null);
        TestBackend.await(() -> "申诉中".equals(first(rows, R.id.tv_rusult_appeal_state)));
        row(rows, 0).findViewById(R.id.tv_rusult_appeal_state).performClick();
        assertEquals("照片是白天拍的", dialogText());
        row(rows, 0).findViewById(R.id.tv_cancel_appeal).performClick();
        // Toasts are cleared before confirming, so the check below sees only the cancellation's
        // toast.
        ShadowToast.reset();
        dialogOk();
        // After the cancellation the label reads 申诉 again and the toast is 取消成功.
        TestBackend.await(() -> "申诉".equals(first(rows, R.id.tv_rusult_appeal_state)));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());

        // 无法完成（放弃）→ 已失败标签页 → 删除
        row(rows, 0).findViewById(R.id.tv_connotsub).performClick();
        // Confirms giving up; the row then shows 已放弃.
        dialogOk();
        TestBackend.await(() -> "状态：  已放弃".equals(first(rows, R.id.tv_aptstate)));
        // The given-up order leaves the in-progress tab, which is empty now.
        list.findViewById(R.id.ll_acceptunderway).performClick();
        receiveRows(list, 0);
        list.findViewById(R.id.ll_acceptgrad).performClick();
        // On the grad tab the only row sits at adapter position 1. Its delete button asks for
        // confirmation, and after OK that tab and the all tab are both empty.
        receiveRows(list, 1).getAdapter().getView(1, null, rows).findViewById(R.id.tv_deletetask).performClick();
        dialogOk();
        receiveRows(list, 0);
        list.findViewById(R.id.ll_acceptalltask).performClick();
        receiveRows(list, 0);
    }

    @Test
    public void d2ReadTheEvaluationAndTheRejectReason() {
        UserInfo publisher = member(true);
        String done = task(publisher, "买两杯咖啡" + RANDOM.nextInt(1000));
        String refused = task(publisher, "帮忙占座" + RANDOM.nextInt(1000));
        UserInfo taker = member(false);
        take(taker, done, true);
        submit(taker, done);
        // The publisher accepts the latest result of the first task with a comment, which
        // completes that order.
        call(l -> new PublishTaskTerminalManage().TaskMemberResultEnterRequest(result(taker, done).id, done, taker.id, "又快又好", l));
        // The second order is taken but not confirmed, and the publisher then refuses it with a
        // reason.
        take(taker, refused, false);
        call(l -> new PublishTaskTerminalManage().refuseOrder(refused, taker.id, "" + receiveId(taker, refused), "人已招满", l));

        UserInfo.setInstance(taker);
        TaskLstForReceiveActivity list = Robolectric.buildActivity(TaskLstForReceiveActivity.class).setup().get();
        // Both orders are listed; the test expects the refused one first and the completed one
        // second.
        ListView rows = receiveRows(list, 2);
        assertEquals("状态：  被拒绝", text(row(rows, 0), R.id.tv_aptstate));
        // The reject-reason label opens a dialog with the publisher's refusal reason.
        row(rows, 0).findViewById(R.id.tv_reject_reason).performClick();
        assertEquals("人已招满", dialogText());
        assertEquals("状态：  已完成", text(row(rows, 1), R.id.tv_aptstate));
        // The comment label opens the evaluation screen. It shows the publisher's comment and the
        // text that submit() sent.
        row(rows, 1).findViewById(R.id.tv_look_comment).performClick();
        TaskEvaluateActivity evaluation = open(shadowOf(list).getNextStartedActivity(), TaskEvaluateActivity.class);
        TestBackend.await(() -> "又快又好".equals(text(evaluation, R.id.et_evaluate)));
        assertEquals("排好队了，请查收", text(evaluation, R.id.tv_looktext));
    }

    /** A refused upload submits nothing; back from the submit screen, the list shows the tab it was on. */
    @Test
    public void d2SubmitFromATabAfterARefusedUpload() throws Exception {
        UserInfo publisher = member(true), taker = member(false);
        String working = task(publisher, "拍店门口照片" + RANDOM.nextInt(1000));
        // One order is confirmed and paid; the other is taken but never paid.
        take(taker, working, true);
        String unpaid = task(publisher, "帮忙排队" + RANDOM.nextInt(1000));
        call(l -> new DoTaskTerminalManage().addRecieveTaskRequest(taker.id, unpaid, l));
        UserInfo.setInstance(taker);
        TaskLstForReceiveActivity list = Robolectric.buildActivity(TaskLstForReceiveActivity.class).setup().get();
        // The list first shows both orders; switching to the in-progress tab leaves only the
        // confirmed one.
        receiveRows(list, 2);
        list.findViewById(R.id.ll_acceptunderway).performClick();
        ListView rows = receiveRows(list, 1);

        row(rows, 0).findViewById(R.id.tv_accomsub).performClick();
        Intent toSubmit = shadowOf(list).getNextStartedActivityForResult().intent;
        TaskResultSubmitActivity submit = open(toSubmit, TaskResultSubmitActivity.class);
        ((EditText) submit.findViewById(R.id.et_remark)).setText("照片已拍好");
        pick(submit, 1);
        // The backend fails the next image upload while still answering with status 200; the
        // screen reports 请求失败 and stays open.
        TestBackend.server().failNext("uploadImgs", 200);
        assertEquals("请求失败", clickForToast(submit.findViewById(R.id.tv_submit)));
        // The second tap submits; the backend then holds exactly one result, with its image, so
        // the failed try left nothing behind.
        submit.findViewById(R.id.tv_submit).performClick();
        TestBackend.await(submit::isFinishing);
        List<MemberResultInfo> held = call(l -> new PublishTaskTerminalManage().taskMemberResultLstRequest(working, taker.id, l)).data.achievementList;
        assertEquals(1, held.size());
        assertTrue(held.get(0).image1 != null);

        // After the result comes back, the list still shows the in-progress tab, with its one row
        // now 待确认.
        shadowOf(list).receiveResult(toSubmit, shadowOf(submit).getResultCode(), null);
        TestBackend.await(() -> "状态：  待确认".equals(first(rows, R.id.tv_aptstate)));
        receiveRows(list, 1);
    }

    /** A failed pull-down shows the list it cleared as empty; a failed pull-up asks for the same page again. */
    @Test
    public void d2FailedPullsLoseNoRowsOrPages() throws Exception {
        UserInfo publisher = member(true), taker = member(false);
        // Takes 16 unpaid orders; the first page shows 15, so the 16th is on the next page.
        for (int i = 0; i < 16; i++) {
            String taskId = task(publisher, "发传单" + i);
            call(l -> new DoTaskTerminalManage().addRecieveTaskRequest(taker.id, taskId, l));
        }
        UserInfo.setInstance(taker);
        TaskLstForReceiveActivity list = Robolectric.buildActivity(TaskLstForReceiveActivity.class).setup().get();
        ListView rows = receiveRows(list, 15);
        // The next list request fails with status 500. After the pull-down the list view has only
        // its header and footer (a count of 2).
        TestBackend.server().failNext("findMyReTask", 500);
        pullDown(list);
        TestBackend.await(() -> rows.getCount() == 2); // the list view itself has dropped the rows
        // A second pull-down brings the 15 rows back.
        pullDown(list);
        receiveRows(list, 15);
        // The next page request fails with status 200. The pull-up shows a toast; the retry then
        // loads the 16th row. Had the failure moved the page on, the retry would ask for a page
        // past the last and stay at 15.
        TestBackend.server().failNext("findMyReTask", 200);
        ShadowToast.reset();
        MoneyTest.pull(list.lvAcceptTaskManagementLixt, true);
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        MoneyTest.pull(list.lvAcceptTaskManagementLixt, true);
        receiveRows(list, 16);
    }

    // ---------------------------------------------------------------- the rules under D2

    /** Opening the picker keeps the ninth image, and cancelling it keeps the add cell. */
    @Test
    public void resultPickerKeepsTheImagesAndTheAddCellWhenCancelled() throws Exception {
        UserInfo.setInstance(member(false));
        // The submit screen is built with no intent; its grid starts with only the add cell.
        TaskResultSubmitActivity submit = Robolectric.buildActivity(TaskResultSubmitActivity.class).setup().get();
        GridView grid = (GridView) submit.findViewById(R.id.nsgv_result_images);
        grid.performItemClick(null, 0, 0);
        // Cancelling the selector leaves the grid as it was: one cell.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, grid.getAdapter().getCount());
        // With nine images the grid has nine cells, so the add cell is gone.
        pick(submit, 9);
        assertEquals(9, grid.getAdapter().getCount());
        // Tapping the ninth image opens the selector with all nine paths in default_list;
        // cancelling keeps all nine.
        grid.performItemClick(null, 8, 8);
        Intent toSelector = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(9, toSelector.getStringArrayListExtra("default_list").size());
        shadowOf(submit).receiveResult(toSelector, Activity.RESULT_CANCELED, null);
        assertEquals(9, grid.getAdapter().getCount());
    }

    /** A recycled row of the receive list does not keep the appeal action or label of the row it showed before. */
    @Test
    public void recycledReceiveRowDropsTheOtherRowsAppeal() {
        UserInfo.setInstance(member(false));
        TaskLstForReceiveActivity list = Robolectric.buildActivity(TaskLstForReceiveActivity.class).setup().get();
        // Three rows built in memory; they differ in status and in reservedfield4.
        MyTaskData returned = new MyTaskData(), givenUp = new MyTaskData();
        returned.id = "1";
        returned.status = "1";
        returned.is_return = "1";
        givenUp.id = "2";
        givenUp.status = "4";
        givenUp.is_return = "1";
        MyTaskData appealing = new MyTaskData();
        appealing.id = "3";
        appealing.status = "1";
        appealing.is_return = "1";
        appealing.reservedfield4 = "1";
        TaskLstForReceiveAdapter adapter = new TaskLstForReceiveAdapter(Arrays.asList(returned, givenUp, appealing), list);
        // The view built for the first row is reused for the second. Tapping its appeal label
        // starts nothing, so the first row's action did not survive the rebind.
        View view = adapter.getView(0, null, null);
        adapter.getView(1, view, null).findViewById(R.id.tv_rusult_appeal_state).performClick();
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        // A view built for the third row and reused for the second shows 申诉, not the third row's
        // label.
        assertEquals("申诉", text(adapter.getView(1, adapter.getView(2, null, null), null), R.id.tv_rusult_appeal_state));
    }
}
