/*
 * Robolectric tests for the publisher's side after publishing: the list of their own tasks by
 * status, the takers of a task, and the results those takers submit. Each test first builds its
 * data through the managers and the PublishTest helpers publish, take and submit. It then opens
 * the screens and checks rows as their adapters draw them, waiting with TestBackend.await because
 * replies reach the screens asynchronously. Backend state is checked afterwards through the same
 * managers. Results between screens are passed by hand with receiveResult.
 */
package com.bm.tasknet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.tasknet.activity.task.TaskAppealRejectReasonActivity;
import com.bm.tasknet.activity.usercenter.TaskDoingMemberLstActivity;
import com.bm.tasknet.activity.usercenter.TaskEvaluateActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForPublishActivity;
import com.bm.tasknet.activity.usercenter.TaskResultLstActivity;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.MeagessData;
import com.bm.tasknet.bean.MemberResultInfo;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.SentTaskData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.logic.taskterminal.DoTaskTerminalManage;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.views.ViewTaskImageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.bm.tasknet.PublishTest.balance;
import static com.bm.tasknet.PublishTest.dialog;
import static com.bm.tasknet.PublishTest.logIn;
import static com.bm.tasknet.PublishTest.next;
import static com.bm.tasknet.PublishTest.publish;
import static com.bm.tasknet.PublishTest.rows;
import static com.bm.tasknet.PublishTest.submit;
import static com.bm.tasknet.PublishTest.take;
import static com.bm.tasknet.TestBackend.call;
import static com.bm.tasknet.TestBackend.member;
import static com.bm.tasknet.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C4, C6 and C7: manage published tasks, their takers and their results. */
@RunWith(RobolectricTestRunner.class)
public class ManageTasksTest {

    /**
     * Incremented in every setUp, so the titles one test publishes carry a number that no earlier
     * test in this class used.
     */
    private static int seq;

    @Before
    public void setUp() {
        // Called before anything else, so the backend is ready before any manager call or screen.
        // UserInfo is then cleared so that each test logs in its own member.
        TestBackend.server();
        UserInfo.setInstance(null);
        // Set to a real city, because PublishTest shows that the send screen refuses to go on when
        // cityName reads 定位失败.
        CityInfo.getInstance().cityName = "北京市";
        ShadowToast.reset();
        seq++;
    }

    private static String label(View row, int id) {
        // The cast requires id to name a TextView inside row. A missing id makes findViewById
        // return null, and the call then fails with a NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Each row of a list as its adapter draws it. */
    private static List<View> drawn(ListAdapter adapter) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate every row fresh, so no row carries over
            // views or state from another row.
            out.add(adapter.getView(i, null, null));
        }
        return out;
    }

    /** Clicks a row's button, confirms in the dialog it opens and waits for the toast that follows. */
    private static String clickAndConfirm(View button) {
        // Reset first so the await below can only be satisfied by the toast that this click's
        // confirmation produces, not by one left from an earlier step.
        ShadowToast.reset();
        button.performClick();
        dialog(R.id.btn_ok);
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static TaskDoingMemberLstActivity takers(String task) {
        // setup() drives the screen through create, start and resume, so it begins loading the
        // takers for the szTaskID extra at once.
        return Robolectric.buildActivity(TaskDoingMemberLstActivity.class, new Intent().putExtra("szTaskID", task)).setup().get();
    }

    /** A plain list's adapter, once its first rows have come. */
    private static ListAdapter list(Activity a, int id) {
        TestBackend.await(() -> firstRow(a, id) != null);
        // The adapter is read only after the wait. This way the caller gets the adapter that holds
        // the rows, even if the list received a new adapter while loading.
        return ((ListView) a.findViewById(id)).getAdapter();
    }

    /** The first row of a plain list as drawn now, or null while the list is empty. */
    private static View firstRow(Activity a, int id) {
        ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter();
        return adapter.getCount() == 0 ? null : adapter.getView(0, null, null);
    }

    /** The first taker's state as its row shows it ("" while the list is empty). */
    private static String firstTakerState(Activity takers) {
        View row = firstRow(takers, R.id.lv_taskuserlist);
        return row == null ? "" : label(row, R.id.tv_inspection_achievement);
    }

    /** The worker's own taking of the task, as its receive list shows it. */
    private static MyTaskData taking(String worker) {
        // Asks for page 1 with an empty second argument. get(0) throws if the worker has no
        // takings; every worker in these tests takes exactly one task, so index 0 is the taking
        // for the task at hand.
        return call(l -> new DoTaskTerminalManage().receivedTaskRequest(worker, "", 1, l)).data.taskList.get(0);
    }

    // ---------------------------------------------------------------- C4

    @Test
    public void c4ManagePublishedTasksByStatus() {
        UserInfo me = logIn(member(true));
        String old = "旧书回收" + seq, run = "陪跑步" + seq;
        publish(me.id, old, 1, 1);
        String running = publish(me.id, run, 1, 1);
        publish(me.id, "null ", 1, 1);
        // Only running gets a taker, which is what separates its row state and buttons from old's.
        take(member(true).id, running);

        // The newest task's title, typed "null ", is kept as "null": that row is left out, the rest still shows.
        TaskLstForPublishActivity list = PublishTest.publishedList();
        ListAdapter rows = rows(list, R.id.lv_senttaskmanagementlixt);
        // Two rows, not three: the list is newest first, so row 0 is run and row 1 is old.
        TestBackend.await(() -> rows.getCount() == 2);
        List<View> drawn = drawn(rows);
        assertEquals(run, label(drawn.get(0), R.id.tv_senttaskname));
        assertEquals("状态：等待确认", label(drawn.get(0), R.id.tv_senttask_state));
        assertTrue(shown(drawn.get(0), R.id.tv_look) && !shown(drawn.get(0), R.id.tv_canceltask));
        assertEquals(old, label(drawn.get(1), R.id.tv_senttaskname));
        assertEquals("状态：抢单中", label(drawn.get(1), R.id.tv_senttask_state));
        assertTrue(!shown(drawn.get(1), R.id.tv_look) && shown(drawn.get(1), R.id.tv_amend));

        // Cancel the task nobody took; it turns failed.
        assertEquals("取消成功", clickAndConfirm(drawn.get(1).findViewById(R.id.tv_canceltask)));
        // The wait needs both the count and the new state, because the reload may arrive after the
        // toast. Reading index 1 assumes the order run, old is kept after the cancel.
        TestBackend.await(() -> rows.getCount() == 2 && "状态：失败".equals(label(rows.getView(1, null, null), R.id.tv_senttask_state)));

        // The 失败 tab holds it alone; delete it there.
        list.findViewById(R.id.ll_fail).performClick();
        TestBackend.await(() -> rows.getCount() == 1);
        View failed = rows.getView(0, null, null);
        assertEquals(old, label(failed, R.id.tv_senttaskname));
        assertEquals("删除成功", clickAndConfirm(failed.findViewById(R.id.tv_delete)));
        TestBackend.await(() -> rows.getCount() == 0);
        // The manager still returns two entries, with run at index 1. So the delete removed only
        // old, and the task whose row was hidden is still in the backend's list.
        List<SentTaskData> held = call(l -> new PublishTaskTerminalManage().sentTaskRequest(me.id, "", 1, l)).data.SeTaskList;
        assertEquals(2, held.size());
        assertEquals(run, held.get(1).title);

        // See who took the running task.
        list.findViewById(R.id.ll_alltask).performClick();
        // Back on the all tab only run is left, so its row is the one at index 0.
        TestBackend.await(() -> rows.getCount() == 1);
        rows.getView(0, null, null).findViewById(R.id.tv_look).performClick();
        TaskDoingMemberLstActivity takers = next(list, TaskDoingMemberLstActivity.class);
        TestBackend.await(() -> "等待确认".equals(firstTakerState(takers)));
    }

    /** With nobody logged in the list just closes; a pull-up that fails asks for the same page again. */
    @Test
    public void c4ListNeedsAUserAndAFailedPullUpLosesNoPage() throws Exception {
        // setUp cleared UserInfo, so this screen is built with nobody logged in, and setup() alone
        // must leave it finishing.
        assertTrue(Robolectric.buildActivity(TaskLstForPublishActivity.class).setup().get().isFinishing());

        UserInfo me = logIn(member(true));
        // Sixteen tasks: one more than the fifteen rows the first page shows, so exactly one row
        // can only come from page 2.
        for (int i = 0; i < 16; i++) {
            call(l -> new PublishTaskTerminalManage().SendTaskRequest("代取快递" + seq, "6", "说明足够长的文字", "北京市", "", "0",
                    null, "1", "10", 0, "10", "13800000000", "", me.id, PublishTest.ymd(PublishTest.daysFromNow(0)), PublishTest.ymd(PublishTest.daysFromNow(3)), l));
        }
        TaskLstForPublishActivity list = Robolectric.buildActivity(TaskLstForPublishActivity.class).setup().get();
        ListAdapter rows = rows(list, R.id.lv_senttaskmanagementlixt);
        TestBackend.await(() -> rows.getCount() == 15);
        PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.lv_senttaskmanagementlixt);
        // Only the next findMySeTask request fails with HTTP 500, and the first pull-up below
        // makes that request.
        TestBackend.server().failNext("findMySeTask", 500);
        TestBackend.pullListener(view).onPullUpToRefresh(view);
        // The latest dialog no longer showing marks the end of the failed request, so the second
        // pull-up is not sent while the first is still pending.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestBackend.pullListener(view).onPullUpToRefresh(view);
        // Reaching 16 shows that the retry asked for page 2 again. If the failure had advanced the
        // page counter, the sixteenth row would never arrive.
        TestBackend.await(() -> rows.getCount() == 16);
    }

    // ---------------------------------------------------------------- C6

    @Test
    public void c6ConfirmRefuseRevokeAnAppealAndReadTheRejectReason() {
        UserInfo me = logIn(member(true));
        // Two people at price 1, so both takers below fit into the task.
        String task = publish(me.id, "发传单" + seq, 2, 1);
        String first = member(true).id, second = member(true).id;
        take(first, task);
        take(second, task);
        TaskDoingMemberLstActivity takers = takers(task);
        ListAdapter rows = list(takers, R.id.lv_taskuserlist);
        TestBackend.await(() -> rows.getCount() == 2);

        // Confirm the first taker.
        assertEquals("确认成功", clickAndConfirm(rows.getView(0, null, null).findViewById(R.id.tv_confirm)));
        TestBackend.await(() -> "进行中".equals(firstTakerState(takers)));

        // Refuse the second: a reason is required; the deposit goes back.
        list(takers, R.id.lv_taskuserlist).getView(1, null, null).findViewById(R.id.tv_reject_order).performClick();
        // Pressing OK while the reason box is still empty must leave the dialog open, which the
        // next line checks.
        dialog(R.id.btn_ok);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("人已经够了");
        ShadowToast.reset();
        dialog(R.id.btn_ok);
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已拒绝该接单", ShadowToast.getTextOfLatestToast());
        assertEquals("7", taking(second).status);
        assertEquals("人已经够了", taking(second).rejectReason);
        // Compared with the 10.00 that member(true) holds in PublishTest's balance payment, 10.00
        // here means the 6 元 deposit paid in take came back.
        assertEquals("10.00", balance(second));
        // The refused taker's row shows no state button, also when drawn into a row that showed one.
        ListView takerList = (ListView) takers.findViewById(R.id.lv_taskuserlist);
        // Waiting until item 1's reservedfield2 reads 7 ensures the adapter holds the refreshed
        // data before the refused row is drawn.
        TestBackend.await(() -> takerList.getAdapter().getCount() == 2
                && "7".equals(((MeagessData) takerList.getAdapter().getItem(1)).reservedfield2));
        ListAdapter now = takerList.getAdapter();
        // Row 0's view, which shows the state label, is passed as convertView for row 1. The
        // adapter must therefore hide the label explicitly when it reuses a view.
        assertTrue(!shown(now.getView(1, now.getView(0, null, null), null), R.id.tv_inspection_achievement));

        // The first taker's result is returned and appealed; the publisher revokes the appeal.
        submit(first, task);
        // returnResult needs the result's own id and its receiveTaskId, and both come from the
        // first entry of first's results.
        MemberResultInfo result = call(l -> new PublishTaskTerminalManage().taskMemberResultLstRequest(task, first, l)).data.achievementList.get(0);
        call(l -> new PublishTaskTerminalManage().returnResult(task, first, result.id, result.receiveTaskId, "照片不清楚", l));
        call(l -> new PublishTaskTerminalManage().achievementAppeal(task, first, "照片是清楚的", l));
        // A fresh takers screen rather than a reload of the old one, so its first load already
        // reflects the appeal.
        TaskDoingMemberLstActivity again = takers(task);
        View row = list(again, R.id.lv_taskuserlist).getView(0, null, null);
        assertEquals("申诉中", label(row, R.id.tv_appeal_state));
        row.findViewById(R.id.tv_revoke_appeal).performClick();
        dialog(R.id.btn_ok);
        // The condition redraws the first row on every check until the appeal label disappears,
        // which covers the list reloading after the revoke.
        TestBackend.await(() -> firstRow(again, R.id.lv_taskuserlist) != null
                && !shown(firstRow(again, R.id.lv_taskuserlist), R.id.tv_appeal_state));
        assertEquals("0", taking(first).reservedfield4);

        // Appealed again and rejected by the platform: the publisher reads the reason.
        call(l -> new PublishTaskTerminalManage().achievementAppeal(task, first, "照片是清楚的", l));
        // Sets the platform's rejection and its reason on the server side, so the screen opened
        // next sees the appeal as rejected.
        TestBackend.server().rejectAppeal(task, first, "成果与任务要求不符");
        TaskDoingMemberLstActivity last = takers(task);
        row = list(last, R.id.lv_taskuserlist).getView(0, null, null);
        assertEquals("申诉驳回", label(row, R.id.tv_appeal_state));
        row.findViewById(R.id.tv_reject_reason).performClick();
        TaskAppealRejectReasonActivity reason = next(last, TaskAppealRejectReasonActivity.class);
        assertEquals("成果与任务要求不符", text(reason, R.id.tv_appeal_reject_reason));
    }

    // ---------------------------------------------------------------- C7

    @Test
    public void c7ReturnAResultThenAcceptTheNextWithAnEvaluation() throws InterruptedException {
        UserInfo me = logIn(member(true));
        // One person at price 1. The confirm is done through the manager, so the takers screen
        // opens straight at the submitted result.
        String task = publish(me.id, "拍店铺照片" + seq, 1, 1);
        String worker = member(true).id;
        take(worker, task);
        call(l -> new PublishTaskTerminalManage().confirmReceiveTask(task, worker, l));
        submit(worker, task);

        // From the takers, open the submitted result and return it with a reason.
        TaskDoingMemberLstActivity takers = takers(task);
        TestBackend.await(() -> "查看成果".equals(firstTakerState(takers)));
        ((ListView) takers.findViewById(R.id.lv_taskuserlist)).performItemClick(null, 0, 0);
        TaskResultLstActivity results = next(takers, TaskResultLstActivity.class);
        View row = list(results, R.id.lv_task_achievement_list).getView(0, null, null);
        assertEquals("已完成，请查收", label(row, R.id.tv_looktext));
        row.findViewById(R.id.tv_result_return).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("照片太暗");
        dialog(R.id.btn_ok);
        // The returned result loses its accept button. The wait redraws the row each time, since
        // the list reloads after the return.
        TestBackend.await(() -> firstRow(results, R.id.lv_task_achievement_list) != null
                && !shown(firstRow(results, R.id.lv_task_achievement_list), R.id.tv_ok));
        assertEquals("1", taking(worker).is_return);

        // Back on the takers, the list is fresh: the taker is at work again.
        results.findViewById(R.id.ll_look_back).performClick();
        // Robolectric does not carry results between screens on its own. receiveResult hands the
        // results screen's result code to the takers screen, and that screen then reloads.
        shadowOf(takers).receiveResult(results.getIntent(), shadowOf(results).getResultCode(), null);
        TestBackend.await(() -> "进行中".equals(firstTakerState(takers)));

        // The second result comes a second later with two images; a row reused for the first shows none of them.
        Thread.sleep(1100);
        String image = TestBackend.server().rootUrl() + "upload/placeholder.png";
        submit(worker, task, image, image);
        TaskDoingMemberLstActivity again = takers(task);
        TestBackend.await(() -> "查看成果".equals(firstTakerState(again)));
        ((ListView) again.findViewById(R.id.lv_taskuserlist)).performItemClick(null, 0, 0);
        TaskResultLstActivity second = next(again, TaskResultLstActivity.class);
        ListAdapter rows = list(second, R.id.lv_task_achievement_list);
        TestBackend.await(() -> rows.getCount() == 2);
        View withImages = rows.getView(1, null, null);
        // The row for the second result draws its grid with one tile per image URL: two.
        assertEquals(2, ((GridView) withImages.findViewById(R.id.nsgv_result_sumited_images)).getAdapter().getCount());
        // Row 0 is drawn into the view that held the two images, so it must set its grid adapter
        // back to null rather than keep those images.
        assertNull(((GridView) rows.getView(0, withImages, null).findViewById(R.id.nsgv_result_sumited_images)).getAdapter());
        // Each shows its own submit time.
        assertNotEquals(label(rows.getView(0, null, null), R.id.tv_looktime), label(rows.getView(1, null, null), R.id.tv_looktime));

        // Accept it with an evaluation; its images open from the evaluation screen.
        rows.getView(1, null, null).findViewById(R.id.tv_ok).performClick();
        dialog(R.id.btn_ok);
        TaskEvaluateActivity evaluate = next(second, TaskEvaluateActivity.class);
        GridView images = (GridView) evaluate.findViewById(R.id.nsgv_result_sumited_images);
        // The tile is drawn with the grid as its parent, so its click handler can start the image
        // viewer from the evaluation screen.
        images.getAdapter().getView(0, null, images).findViewById(R.id.item_publishimage).performClick();
        next(evaluate, ViewTaskImageActivity.class);
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("拍得很好");
        evaluate.findViewById(R.id.tv_ok).performClick();
        TestBackend.await(evaluate::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The results are passed back one level at a time: the evaluation result makes the results
        // screen finish, and that screen's result then makes the takers list reload.
        shadowOf(second).receiveResult(evaluate.getIntent(), shadowOf(evaluate).getResultCode(), null);
        assertTrue(second.isFinishing());
        shadowOf(again).receiveResult(second.getIntent(), shadowOf(second).getResultCode(), null);
        TestBackend.await(() -> "已确认".equals(firstTakerState(again)));

        assertEquals("3", taking(worker).status);
        // Starting from 10.00 with a 6 元 deposit, 11.00 means 7 元 came back on acceptance: the
        // deposit plus the task's 1 元 price.
        assertEquals("11.00", balance(worker));
        String accepted = taking(worker).achievementID;
        assertEquals("拍得很好", call(l -> new PublishTaskTerminalManage().findComment(accepted, l)).data.model.comment);
    }
}
