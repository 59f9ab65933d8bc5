/*
 * Covers the city picker and the category task lists. setUp makes 北京市 the current city and logs
 * out; task() seeds tasks through PublishTaskTerminalManage followed by an Alipay notification.
 * The picker helpers search SelectCityList, tap its last matching row and hand the result back to
 * the caller by hand. Tests read adapter counts once the backend's answers have arrived, page
 * through the pull-to-refresh listener, and use failNext to check how the screens behave when the
 * backend refuses a call.
 */
package com.bm.tasknet;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.task.SendTaskActivity;
import com.bm.tasknet.activity.task.TaskDetailsActivity;
import com.bm.tasknet.activity.task.TaskLstActivity;
import com.bm.tasknet.activity.task.TaskLstForStickActivity;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.utils.http.URLs;
import com.bm.tasknet.views.city.MyLetterListView;
import com.bm.tasknet.views.city.SelectCityList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static com.bm.tasknet.TestBackend.alipay;
import static com.bm.tasknet.TestBackend.call;
import static com.bm.tasknet.TestBackend.certified;
import static com.bm.tasknet.TestBackend.open;
import static com.bm.tasknet.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3 (switch city) and A4 (browse a category and all its pinned tasks), from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CityAndCategoryTest {

    /**
     * Before each test: the current city is 北京市, which the picker's first row shows as the located
     * city, and no member is logged in.
     */
    @Before
    public void setUp() {
        TestBackend.server();
        UserInfo.setInstance(null);
        CityInfo.getInstance().cityName = "北京市";
        CityInfo.getInstance().LOCATION = 1;
    }

    /** A task for 10 元 paid through Alipay (pinned for 5 元 more), so it is open for taking. */
    static String task(String member, String city, String classify, String title, boolean pinned) {
        // Publishes a 10 元 task, then sends the pay notification. For member m1, task 42 and
        // pinned, the order string is 123456789012345_m1_42_5_10 with an amount of 15; a task that
        // is not pinned gets _0_10 and 10.
        String taskId = call(l -> new PublishTaskTerminalManage().SendTaskRequest(title, classify, "说明文字", city, "",
                "0", null, "1", "10", pinned ? 1 : 0, "10", "", "", member, "2030-01-01", "2030-01-05", l)).data.taskID;
        alipay("123456789012345_" + member + "_" + taskId + "_" + (pinned ? "5_10" : "0_10"), pinned ? "15" : "10",
                URLs.POST_topPayment_notify);
        return taskId;
    }

    /**
     * Counts rows of any AdapterView, read straight from its adapter.
     */
    static int rows(Activity a, int id) {
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
    }

    /**
     * Builds a fresh row and reads its name label.
     */
    static String cityRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    /** The city picker the caller opened, once its cities have loaded. */
    static SelectCityList picker(Activity caller) {
        // Takes the picker intent from the caller's started-for-result queue. The wait for an
        // adapter is the wait for the cities to load.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        SelectCityList picker = Robolectric.buildActivity(SelectCityList.class, started).setup().get();
        TestBackend.await(() -> ((ListView) picker.findViewById(R.id.city_list)).getAdapter() != null);
        return picker;
    }

    /** Searches the picker, picks the last city found, and hands the result back to the caller. */
    static void choose(Activity caller, SelectCityList picker, String search) {
        // Filtering happens as the text is set, so the tap reaches the last match at once. In a3,
        // 州 leaves 苏州市 last.
        ListView list = (ListView) picker.findViewById(R.id.city_list);
        ((EditText) picker.findViewById(R.id.et_inputcity)).setText(search);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.name).performClick();
        assertTrue(picker.isFinishing());
        // The picker's own intent is used as the request, so the caller gets the result it asked
        // for.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void a3SwitchCityForHomeCategoryAndPublish() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_selectcity).performClick();
        SelectCityList picker = picker(main);
        ListView list = (ListView) picker.findViewById(R.id.city_list);
        // the located city, 5 hot cities, then all 12 cities by initial
        assertEquals(18, list.getAdapter().getCount());
        // Row 0 shows the located city; row 2 is the second hot city.
        assertEquals("定位城市：北京市", cityRow(list, 0));
        assertEquals("广州市", cityRow(list, 2));
        assertEquals("西安市", cityRow(list, 17));

        MyLetterListView letters = (MyLetterListView) picker.findViewById(R.id.cityLetterListView);
        // Treats the letter bar as 27 equal slots and touches the middle of slot 3. With a height
        // of 270, y is 35, between 30 and 40.
        float y = letters.getHeight() * 3.5f / 27; // "C", after "GPS", "A" and "B"
        letters.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, y, 0));
        // The looper is run so the list's jump to the letter takes effect before the first visible
        // row is read.
        ShadowLooper.idleMainLooper();
        assertEquals("成都市", cityRow(list, list.getFirstVisiblePosition()));

        EditText search = (EditText) picker.findViewById(R.id.et_inputcity);
        search.setText("s");
        // The filter s leaves 5 rows.
        assertEquals(5, list.getAdapter().getCount());
        search.setText("拉萨");
        assertEquals("没有您要搜索的城市", ShadowToast.getTextOfLatestToast());
        choose(main, picker, "州");
        assertEquals("苏州市", text(main, R.id.tv_home_locationcity));

        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_task_classify);
        TestBackend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        // Position 0 opens the first category.
        grid.performItemClick(null, 0, 0);
        TaskLstActivity category = open(main, TaskLstActivity.class);
        category.findViewById(R.id.tv_cutcity).performClick();
        choose(category, picker(category), "杭州");
        assertEquals("杭州市", text(category, R.id.tv_classifycity));
        // No result intent is passed, so the 杭州市 shown on the home screen must come from state
        // outside that intent.
        shadowOf(main).receiveResult(category.getIntent(), shadowOf(category).getResultCode(), null);
        assertEquals("杭州市", text(main, R.id.tv_home_locationcity));

        // Publishing needs a certified member, whom certified() provides before the publish button
        // is tapped.
        certified();
        main.findViewById(R.id.ll_sendtask).performClick();
        SendTaskActivity send = open(main, SendTaskActivity.class);
        send.findViewById(R.id.btn_sendselected_city).performClick();
        picker = picker(send);
        // From the publish screen the picker is titled 城市选择.
        assertEquals("城市选择", text(picker, R.id.tv_select_cutcity));
        choose(send, picker, "天津");
        assertEquals("天津市", text(send, R.id.btn_sendselected_city));
    }

    @Test
    public void a4BrowseACategoryPagedWithItsPinnedTasks() throws Exception {
        String member = certified();
        UserInfo.setInstance(null);
        String pinned = task(member, "西安市", "7", "置顶的任务", true);
        // 17 tasks in 西安市, category 7: page 1 of the new list holds 15. The pinned task also
        // counts there, so page 2 brings the total to 17.
        for (int i = 0; i < 16; i++) {
            task(member, "西安市", "7", "新任务" + i, false);
        }
        CityInfo.getInstance().cityName = "西安市";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_task_classify);
        TestBackend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        // Position 6 is the seventh category tile.
        grid.performItemClick(null, 6, 6);
        TaskLstActivity category = open(main, TaskLstActivity.class);
        TestBackend.await(() -> rows(category, R.id.lv_tasklist_new) == 15);
        assertEquals(1, rows(category, R.id.lv_tasklist_stick));

        @SuppressWarnings("unchecked")
        PullToRefreshBase<ScrollView> scroll = (PullToRefreshBase<ScrollView>) category.findViewById(R.id.scrollView1);
        TestBackend.pullListener(scroll).onPullUpToRefresh(scroll);
        TestBackend.await(() -> rows(category, R.id.lv_tasklist_new) == 17);
        // After the last page only pull-down remains.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, scroll.getMode());

        // a city switch reloads from page 1
        category.findViewById(R.id.tv_cutcity).performClick();
        // Choosing the same city again still reloads page 1.
        choose(category, picker(category), "西安");
        TestBackend.await(() -> rows(category, R.id.lv_tasklist_new) == 15);

        TestBackend.pullListener(scroll).onPullUpToRefresh(scroll);
        TestBackend.await(() -> rows(category, R.id.lv_tasklist_new) == 17);
        TestBackend.pullListener(scroll).onPullDownToRefresh(scroll);
        TestBackend.await(() -> rows(category, R.id.lv_tasklist_new) == 15);

        ListView stick = (ListView) category.findViewById(R.id.lv_tasklist_stick);
        // Tapping the pinned row opens the details screen for that task's id.
        stick.getAdapter().getView(0, null, stick).performClick();
        Intent details = shadowOf(category).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(pinned, details.getStringExtra("TASKID"));

        category.findViewById(R.id.ll_moresticktask).performClick();
        TaskLstForStickActivity all = open(category, TaskLstForStickActivity.class);
        TestBackend.await(() -> MoneyTest.rows((PullToRefreshListView) all.findViewById(R.id.lv_tasklist_stick)) == 1);

        // the nationwide tab has no city switch
        LinearLayout tabs = (LinearLayout) category.findViewById(R.id.ll_titleBtn);
        // 7 tabs, with the nationwide tab at index 4.
        assertEquals(7, tabs.getChildCount());
        tabs.getChildAt(4).findViewById(R.id.tv_title).performClick();
        assertEquals(View.GONE, category.findViewById(R.id.tv_cutcity).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(4).findViewById(R.id.iv).getVisibility());
        // Only the tapped tab shows its indicator. The nationwide tab shows no pinned tasks.
        assertEquals(View.GONE, tabs.getChildAt(6).findViewById(R.id.iv).getVisibility());
        assertEquals(0, rows(category, R.id.lv_tasklist_stick));
    }

    @Test
    public void a3TheLetterOverlayGoesWithThePickerAndSearchWaitsForTheCities() {
        ActivityController<SelectCityList> picker = Robolectric.buildActivity(SelectCityList.class).setup();
        ListView list = (ListView) picker.get().findViewById(R.id.city_list);
        TestBackend.await(() -> list.getAdapter() != null);
        WindowManager windows = (WindowManager) picker.get().getSystemService(Activity.WINDOW_SERVICE);
        View overlay = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (v instanceof TextView) {
                overlay = v;
            }
        }
        assertTrue(overlay != null);
        picker.pause().stop().destroy();
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(overlay));

        // the full city list fails when the user types; the refused hot cities' toast shows it was asked for
        TestBackend.server().failNext("findHotCity", 200);
        TestBackend.server().failNext("findAllCity", 500);
        SelectCityList failed = Robolectric.buildActivity(SelectCityList.class).setup().get();
        TestBackend.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) failed.findViewById(R.id.et_inputcity)).setText("州");
        // With no cities loaded, typing a search builds no list.
        assertNull(((ListView) failed.findViewById(R.id.city_list)).getAdapter());
    }

    @Test
    public void a4ACategoryTabStillOpensAfterAReloadFails() throws Exception {
        String member = certified();
        UserInfo.setInstance(null);
        String city = "重载测试市" + System.nanoTime();
        task(member, city, "7", "置顶的任务", true);
        CityInfo.getInstance().cityName = city;

        TaskLstActivity category = Robolectric.buildActivity(TaskLstActivity.class,
                new Intent().putExtra("TASKCLASSIFY", "7")).setup().get();
        TestBackend.await(() -> rows(category, R.id.lv_tasklist_stick) == 1);
        // A refused category reload is triggered through the push broadcast. Its pinned row stays,
        // and tapping tab 0 still marks it.
        TestBackend.server().failNext("findTaskClassification", 500);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TaskLstActivity.RECEIVE_PUSH_LIST));
        TestBackend.await(() -> rows(category, R.id.lv_tasklist_stick) == 1);
        LinearLayout tabs = (LinearLayout) category.findViewById(R.id.ll_titleBtn);
        tabs.getChildAt(0).findViewById(R.id.tv_title).performClick();
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.iv).getVisibility());

        TaskLstForStickActivity all = Robolectric.buildActivity(TaskLstForStickActivity.class,
                new Intent().putExtra("taskClassifyId", "7").putExtra("city", city)).setup().get();
        PullToRefreshListView pinned = (PullToRefreshListView) all.findViewById(R.id.lv_tasklist_stick);
        TestBackend.await(() -> MoneyTest.rows(pinned) == 1);
        // The same refused reload, here triggered by a pull-down on the full pinned list, leaves
        // its row and tab 0 working.
        TestBackend.server().failNext("findTaskClassification", 500);
        TestBackend.pullListener(pinned).onPullDownToRefresh(pinned);
        TestBackend.await(() -> MoneyTest.rows(pinned) == 1);
        tabs = (LinearLayout) all.findViewById(R.id.ll_titleBtn);
        tabs.getChildAt(0).findViewById(R.id.tv_title).performClick();
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.iv).getVisibility());
    }
}
