package com.bm.tasknet;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the start, through the welcome screen's own hand-offs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    private Intent leaveWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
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
        TestBackend.await(() -> ((android.widget.TextView) advert.findViewById(R.id.tv_time)).getText().toString().endsWith("秒"));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
    }
}
