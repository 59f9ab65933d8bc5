package com.bm.tasknet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.tasknet.activity.AdvertActivity;
import com.bm.tasknet.activity.GuidancePagerActivity;
import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would (not part of the test run): the backend replacement, then the launcher's
 * WelcomeActivity, following the app's own hand-offs to MainActivity, once as a first run (guide pages) and
 * once as a later run (advert). Each screen reached is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    private final File screens = new File("target/screens");

    @Test
    public void run() throws IOException {
        TestBackend.server();
        screens.mkdirs();

        // 第一次启动：欢迎页 → 引导页 → 首页
        Intent next = welcome("1-welcome");
        ActivityController<GuidancePagerActivity> guide = Robolectric.buildActivity(GuidancePagerActivity.class, next).setup();
        ViewPager pager = (ViewPager) guide.get().findViewById(R.id.whatsnew_viewpager);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shot(guide.get(), "1-guide-" + (i + 1));
        }
        pager.findViewById(R.id.guidance_pager_imageView).performClick();
        home(shadowOf(guide.get()).getNextStartedActivity(), "1-main");
        guide.destroy();

        // 以后的启动：欢迎页 → 广告 → 首页
        next = welcome("2-welcome");
        ActivityController<AdvertActivity> advert = Robolectric.buildActivity(AdvertActivity.class, next).setup();
        TextView time = (TextView) advert.get().findViewById(R.id.tv_time);
        ImageView image = (ImageView) advert.get().findViewById(R.id.iv_ad_img);
        // the ad image is fitted after the first frame: let frames pass (under a second, the countdown's step)
        for (int i = 0; i < 40 && !(time.getText().toString().endsWith("秒") && image.getDrawable() != null); i++) {
            idle(20);
        }
        for (int i = 0; i < 12; i++) {
            idle(20); // Picasso fades the image in
        }
        shot(advert.get(), "2-advert");
        for (int i = 0; i < 6 && !advert.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        home(shadowOf(advert.get()).getNextStartedActivity(), "2-main");
        advert.destroy();
    }

    /** Launches the welcome screen, shoots it and waits until it hands on; returns that hand-off. */
    private Intent welcome(String name) throws IOException {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shot(welcome.get(), name);
        for (int i = 0; i < 10 && !welcome.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        welcome.pause().stop().destroy();
        return next;
    }

    /** Opens the home screen, lets its requests land, shoots it and closes it. */
    private void home(Intent intent, String name) throws IOException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        for (int i = 0; i < 100; i++) {
            idle(50);
        }
        shot(main.get(), name);
        ((ScrollView) main.get().findViewById(R.id.scrollView1)).fullScroll(View.FOCUS_DOWN);
        for (int i = 0; i < 40; i++) {
            idle(50);
        }
        shot(main.get(), name + "-bottom");
        main.pause().stop().destroy();
    }

    /** Lets ms of the main looper's time pass, and a little real time for the backend's answers. */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream o = new FileOutputStream(new File(screens, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen: " + new File(screens, name + ".png"));
    }
}
