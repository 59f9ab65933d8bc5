/*
 * Checks the launch path: the welcome screen hands off to the guide pages on first launch or to
 * the advert on later launches, and both end at the main screen. The isOpened flag in
 * AppConstant.spIsFirstApp picks the branch, so the tests that build the welcome screen set it
 * first. Timed hand-offs are driven by advancing the Robolectric main looper, except the guide's
 * delayed exit, which runs on a thread and is waited out in real time. Other tests check that
 * pressing back before a timer ends keeps the later screen from opening, and that the guide opens
 * home only once.
 */
package com.bm.tasknet;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v4.view.ViewPager;

import com.amap.api.location.AMapLocation;

import com.bm.tasknet.activity.AdvertActivity;
import com.bm.tasknet.activity.GuidancePagerActivity;
import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.WelcomeActivity;
import com.bm.tasknet.utils.http.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the start, through the welcome screen's own hand-offs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Each test starts with TestBackend.server(); the advert screen loads its content from the
        // backend.
        TestBackend.server();
    }

    private Intent leaveWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing 5 s and then 3 s, 8 s in all, carries the welcome screen through its timed
        // steps until it has finished and started the next screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuidePagesThenHome() {
        AppConstant.spIsFirstApp.setBooleanByKey("isOpened", false);
        Intent next = leaveWelcome();
        assertEquals(GuidancePagerActivity.class.getName(), next.getComponent().getClassName());

        GuidancePagerActivity guide = Robolectric.buildActivity(GuidancePagerActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.whatsnew_viewpager);
        // Page 3 is the last guide page, and its image tap leads home.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        pager.findViewById(R.id.guidance_pager_imageView).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchShowsTheAdvertThenHome() {
        AppConstant.spIsFirstApp.setBooleanByKey("isOpened", true);
        Intent next = leaveWelcome();
        assertEquals(AdvertActivity.class.getName(), next.getComponent().getClassName());

        final AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, next).setup().get();
        // A countdown text ending in 秒 shows the countdown has begun; the 6 s advance below lets
        // it run out.
        TestBackend.await(() -> ((android.widget.TextView) advert.findViewById(R.id.tv_time)).getText().toString().endsWith("秒"));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user presses back: the screen finishes and goes. */
    private static <T extends Activity> T back(ActivityController<T> screen) {
        // Presses back, checks that the screen is finishing, then runs the lifecycle through
        // destroy, so any pending timer has to be stopped by the screen itself.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        return screen.pause().stop().destroy().get();
    }

    @Test
    public void leavingTheWelcomeOrTheAdvertEarlyOpensNothingLater() {
        AppConstant.spIsFirstApp.setBooleanByKey("isOpened", true);
        ActivityController<WelcomeActivity> noFix = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Only 1 s passes, well before the welcome screen's hand-off.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        back(noFix);
        // a fix at once: the welcome screen would stay up 3 s more
        ActivityController<WelcomeActivity> fixed = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Delivers a location update right after setup, before pressing back.
        fixed.get().onLocationChanged(new AMapLocation(new Location("gps")));
        back(fixed);
        ActivityController<AdvertActivity> advert = Robolectric.buildActivity(AdvertActivity.class).setup();
        TestBackend.await(() -> TestBackend.text(advert.get(), R.id.tv_time).endsWith("秒"));
        back(advert);

        // Runs the looper 6 s further; none of the three destroyed screens may have started
        // anything.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(noFix.get()).getNextStartedActivity());
        assertNull(shadowOf(fixed.get()).getNextStartedActivity());
        assertNull(shadowOf(advert.get()).getNextStartedActivity());
    }

    @Test
    public void theGuidesDelayedExitOpensHomeOnceAndNotAfterBack() throws InterruptedException {
        // the last page, a step back and the last page again within 3 s
        GuidancePagerActivity guide = Robolectric.buildActivity(GuidancePagerActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.whatsnew_viewpager);
        pager.setCurrentItem(3);
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        // the last page, then back within 3 s
        ActivityController<GuidancePagerActivity> left = Robolectric.buildActivity(GuidancePagerActivity.class).setup();
        ((ViewPager) left.get().findViewById(R.id.whatsnew_viewpager)).setCurrentItem(3);
        back(left);

        // The 3500 ms sleep outlasts the 3 s delay, and idling the main looper then delivers
        // whatever the thread posted.
        Thread.sleep(3500); // the guide's own delay runs on a thread
        ShadowLooper.idleMainLooper();
        // Reaching the last page twice still starts the main screen exactly once.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(guide).getNextStartedActivity());
        // The guide that was left with back starts nothing after its delay.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
