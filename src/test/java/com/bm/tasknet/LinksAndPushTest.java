/*
 * Robolectric tests for what the home screen leads to: the ad banner's web link and share popup,
 * its video, push broadcasts, notification taps and the help page. setUp starts each test logged
 * out in 南京市. Helpers send JPush broadcasts and idle the main looper so the receivers have run
 * before any assertion. opened() reduces the next started activity to its class name, plus the
 * TASKID extra when present. Task creation and row counting are borrowed from CityAndCategoryTest,
 * and screen opening and text reading from TestBackend.
 */
package com.bm.tasknet;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.bm.tasknet.activity.AdvertPlayActivity;
import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.WebViewActivity;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.activity.task.TaskDetailsActivity;
import com.bm.tasknet.activity.task.TaskHelpActivity;
import com.bm.tasknet.activity.task.TaskLstActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForPublishActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForReceiveActivity;
import com.bm.tasknet.activity.usercenter.UserCenterActivity;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.ViewPagerData;
import com.bm.tasknet.fragment.ViewPrageFragment;
import com.bm.tasknet.utils.http.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.bm.tasknet.CityAndCategoryTest.rows;
import static com.bm.tasknet.TestBackend.open;
import static com.bm.tasknet.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5 to A8: an ad's web link and sharing it, an ad's video, push, and the task help, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LinksAndPushTest {

    @Before
    public void setUp() {
        TestBackend.server();
        UserInfo.setInstance(null);
        CityInfo.getInstance().cityName = "南京市";
        CityInfo.getInstance().LOCATION = 1;
    }

    /** The home screen, once its ad banner has loaded. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager ads = (ViewPager) main.findViewById(R.id.vp_ads);
        // Only the adapter is awaited; the first page's child is then read directly.
        TestBackend.await(() -> ads.getAdapter() != null);
        return main;
    }

    @Test
    public void a5AdLinkOpensInTheWebScreenAndShares() {
        MainActivity main = home();
        ViewPager ads = (ViewPager) main.findViewById(R.id.vp_ads);
        // Each page carries its ViewPagerData as its tag, which is how the link is checked before
        // the click.
        View ad = ads.getChildAt(0);
        assertEquals("http://www.example.com/tasknet/guide.html", ((ViewPagerData) ad.getTag()).linkSrc);
        ad.performClick();
        WebViewActivity web = open(main, WebViewActivity.class);
        assertEquals("http://www.example.com/tasknet/guide.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        web.findViewById(R.id.ll_web_view_share).performClick();
        // The share button opens a popup, found through the application shadow's latest popup
        // window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_sina).performClick();
        // The share result is posted to the main looper, so the toast exists only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a6AdVideoPlaysFromThePlayButton() {
        MainActivity main = home();
        View play = main.findViewById(R.id.iv_play_on);
        // The play button starts hidden; after 5 s of simulated looper time it is expected to
        // show.
        assertEquals(View.GONE, play.getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        AdvertPlayActivity player = open(main, AdvertPlayActivity.class);
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        assertEquals("http://www.example.com/tasknet/intro.mp4", shadowOf(video).getVideoURIString());
        // Completion is simulated with a null player; the player screen should finish on it.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void a5TheBannerTakesAnAdWithoutALinkAndAnEmptyList() {
        // The first ad request fails with HTTP 500, so the banner holds only what the test gives
        // it below.
        TestBackend.server().failNext("findAd", 500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPrageFragment banner = (ViewPrageFragment) main.getSupportFragmentManager().findFragmentById(R.id.fm_viewpragefragment);
        // An empty list must be accepted, and so must ads with an empty image and no link, without
        // showing the play button.
        banner.setAds(new ArrayList<>());
        ViewPagerData first = new ViewPagerData();
        first.image = "";
        ViewPagerData second = new ViewPagerData();
        second.image = "";
        banner.setAds(Arrays.asList(first, second));
        ((ViewPager) main.findViewById(R.id.vp_ads)).setCurrentItem(1);
        assertEquals(View.GONE, main.findViewById(R.id.iv_play_on).getVisibility());
    }

    @Test
    public void a7APushWithoutPayloadChangesNothing() {
        AppConstant.task_Class_Study.setBooleanByKey("task_Class_Study", false);
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "");
        // Empty payloads on both actions must leave the study flag unset.
        assertFalse(AppConstant.task_Class_Study.getBooleanByKey("task_Class_Study", false));
    }

    private static void push(String action, String extra) {
        Intent intent = new Intent(action).putExtra("cn.jpush.android.EXTRA", extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling runs the queued receivers before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String opened(String type, String id) {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"" + type + "\",\"id\":\"" + id + "\"}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns, for example, the TaskDetailsActivity class name followed by a colon and the
        // task id, or just the class name when no TASKID extra is set.
        return next.getComponent().getClassName() + (next.hasExtra("TASKID") ? ":" + next.getStringExtra("TASKID") : "");
    }

    private static boolean dot(AdapterView<?> grid, int position) {
        // A fresh cell is built, so the dot reflects the flags as they are now.
        View cell = grid.getAdapter().getView(position, null, grid);
        return cell.findViewById(R.id.iv_red_dote_classfy_main).getVisibility() == View.VISIBLE;
    }

    @Test
    public void a7PushRaisesDotsRefreshesScreensAndOpensItsTarget() {
        AppConstant.task_Class_Study.setBooleanByKey("task_Class_Study", false);
        AppConstant.task_Class_Doctor.setBooleanByKey("task_Class_Doctor", false);
        String member = TestBackend.certified();
        // The home screen must start without a user here; login screens are expected for the first
        // taps below.
        UserInfo.setInstance(null);
        // A city name unique to this run, so its task lists start empty.
        String city = "推送测试市" + System.nanoTime();
        CityInfo.getInstance().cityName = city;

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_task_classify);
        TestBackend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        Object before = grid.getAdapter();
        assertFalse(dot(grid, 1));
        // classfyID 2 is expected to light the dot at grid position 1 and to replace the adapter,
        // which the next wait detects.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":\"0\",\"classfyID\":\"2\",\"id\":\"1\"}");
        TestBackend.await(() -> grid.getAdapter() != before && grid.getAdapter().getCount() == 7);
        assertTrue(dot(grid, 1));

        // Position 2 opens the task list for a category; home is paused as it would be when that
        // screen comes forward.
        grid.performItemClick(null, 2, 2);
        home.pause();
        TaskLstActivity category = open(main, TaskLstActivity.class);
        TestBackend.await(() -> ((LinearLayout) category.findViewById(R.id.ll_titleBtn)).getChildCount() == 7);
        assertEquals(0, rows(category, R.id.lv_tasklist_new));
        // A task is published in category 3 in the fresh city, then announced by a notification
        // push.
        String taskId = CityAndCategoryTest.task(member, city, "3", "推送来的任务", false);
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"0\",\"classfyID\":\"3\",\"id\":\"" + taskId + "\"}");
        // The refreshed list must now hold exactly this one task, with the dot on the tab at index
        // 1 and not on index 2.
        TestBackend.await(() -> rows(category, R.id.lv_tasklist_new) == 1);
        LinearLayout tabs = (LinearLayout) category.findViewById(R.id.ll_titleBtn);
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.iv_red_dot_task_list).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(2).findViewById(R.id.iv_red_dot_task_list).getVisibility());

        assertEquals(TaskDetailsActivity.class.getName() + ":" + taskId, opened("0", taskId));
        // Types 1 and 5 lead to login while no user is set.
        assertEquals(LoginActivity.class.getName(), opened("1", "1"));
        assertEquals(LoginActivity.class.getName(), opened("5", "1"));
        // After this call the same notification types are expected to reach the member screens,
        // with type 5 now opening the user center.
        TestBackend.certified();
        assertEquals(TaskLstForPublishActivity.class.getName(), opened("3", "1"));
        assertEquals(TaskLstForReceiveActivity.class.getName(), opened("2", "1"));
        assertEquals(UserCenterActivity.class.getName(), opened("5", "1"));
    }

    @Test
    public void a8TaskHelpFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_task_help).performClick();
        TaskHelpActivity help = open(main, TaskHelpActivity.class);
        assertEquals("任务帮助", text(help, R.id.tv_title));
        // The help text is loaded as data with a base URL, so it is read from the shadow's last
        // loadDataWithBaseURL call.
        String html = shadowOf((WebView) help.findViewById(R.id.tv_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<br/>接受任务<br/>"));
        assertTrue(html.contains("高于300元任务酬金，按任务酬金2%收取"));
        help.findViewById(R.id.ll_back).performClick();
        assertTrue(help.isFinishing());
    }
}
