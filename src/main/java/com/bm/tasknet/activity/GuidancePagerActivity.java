/*
 * Runs the first-launch guide: four inflated pages in a ViewPager with four dot indicators, and
 * three ways to leave for MainActivity. On the fourth page, tapping the start image or swiping
 * left more than 200 pixels exits at once. Selecting the fourth page also starts a background
 * thread that sends a message to handler after 3 seconds. The flags delayedExitAllowed and
 * touchEnabled and the lastPageSelections counter are shared by these paths. Leaving the last
 * page, exiting another way or destroying the screen therefore keeps the delayed message from
 * opening MainActivity.
 */
package com.bm.tasknet.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;

import java.util.ArrayList;

public class GuidancePagerActivity extends BaseActivity {
    private ViewPager mviewpager;
    private ImageView mpage0, mpage1, mpage2, mpage3;
    /**
     * X position of the latest ACTION_DOWN, compared with each ACTION_MOVE in dispatchTouchEvent.
     */
    private float xDown;
    /**
     * Cleared by both immediate exits. Once it is false, dispatchTouchEvent passes no further
     * events on to the views.
     */
    private boolean touchEnabled = true;
    private ImageView guidance_pager_imageView;
    /**
     * Gates the delayed exit. It is true only while the last page is selected. Any other page, an
     * explicit exit or leaving the screen clears it, so a pending delayed message does nothing.
     */
    private boolean delayedExitAllowed = true;
    /**
     * Counts the selections of the last page. Each delayed message carries its own count, and only
     * the one from the latest selection may exit.
     */
    private int lastPageSelections;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checked when the message arrives, not when it was sent. Leaving the last page within
            // the 3 seconds cancels the jump, and a message from an earlier selection is ignored.
            if (delayedExitAllowed == true && msg.arg1 == lastPageSelections) {
                //跳转页面;
                Intent intent = new Intent(GuidancePagerActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_guidance_pager);
        findViews();
        init();
        addListeners();
    }

    @Override
    protected void onDestroy() {
        // A delayed message still on its way must not open the main screen after the guide is left.
        delayedExitAllowed = false;
        super.onDestroy();
    }

    @Override
    public void findViews() {
        mviewpager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
        mpage0 = (ImageView) findViewById(R.id.page0);
        mpage1 = (ImageView) findViewById(R.id.page1);
        mpage2 = (ImageView) findViewById(R.id.page2);
        mpage3 = (ImageView) findViewById(R.id.page3);
    }

    @Override
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each page is inflated once with no parent. The adapter below adds and removes these same
        // instances rather than creating new ones.
        View view1 = inflater.inflate(R.layout.welcome_pager_one, null);
        View view2 = inflater.inflate(R.layout.welcome_pager_two, null);
        View view3 = inflater.inflate(R.layout.welcome_pager_three, null);
        View view4 = inflater.inflate(R.layout.welcome_pager_four, null);
        //开始了~imageView
        guidance_pager_imageView = (ImageView) view4.findViewById(R.id.guidance_pager_imageView);

        final ArrayList<View> views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // comparison is enough to match them.
                return view == object;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position,
                                    Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }
        };

        mviewpager.setAdapter(mPagerAdapter);
    }

    @Override
    public void addListeners() {
        // The listener moves the dot indicator and arms the delayed exit when the last page is
        // selected.
        mviewpager.setOnPageChangeListener(new MyOnPagechangeListener());
        //开始了~imageView
        guidance_pager_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are cleared before finishing. No further swipe exit and no pending
                // delayed message can then start MainActivity a second time.
                touchEnabled = false;
                delayedExitAllowed = false;
                Intent intent = new Intent(GuidancePagerActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = false;
        if (touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xDown = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float xMove = event.getX();
                    // 在最后一页继续向左滑动时进入主界面
                    if (xDown - xMove > 200) {
                        if (mviewpager.getCurrentItem() == 3) {
                            touchEnabled = false;
                            delayedExitAllowed = false;
                            Intent intent = new Intent(GuidancePagerActivity.this, MainActivity.class);
                            GuidancePagerActivity.this.startActivity(intent);
                            GuidancePagerActivity.this.finish();
                        }
                    }
                    break;
                }
            }
            // Touches reach the ViewPager only while touchEnabled is true. After an exit starts, every
            // event returns false.
            ret = super.dispatchTouchEvent(event);
        }
        return ret;
    }

    public class MyOnPagechangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Lights the dot for the chosen index and dims the other three. Index 3 is the only one
         * that arms the delayed exit; the others disarm it.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    mpage0.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_selected));
                    mpage1.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    mpage2.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    mpage3.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    delayedExitAllowed = false;
                    break;
                case 1:
                    mpage0.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    mpage1.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_selected));
                    mpage2.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    mpage3.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    delayedExitAllowed = false;
                    break;
                case 2:
                    mpage0.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    mpage1.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    mpage2.setImageDrawable(getResources()
                            .getDrawable(R.drawable.guidance_button_selected));
                    mpage3.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    delayedExitAllowed = false;
                    break;
                case 3:
                    mpage0.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    mpage1.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    mpage2.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_default));
                    mpage3.setImageDrawable(getResources().getDrawable(R.drawable.guidance_button_selected));
                    delayedExitAllowed = true;//跳转
                    // Trace: selecting the last page makes the count 1 and sends arg1 1 after 3 s,
                    // and moving to page 2 clears the flag. Coming back within those 3 s makes the
                    // count 2 and sets the flag true again. The first message is then ignored
                    // because 1 differs from 2, and only the second one, 3 s after the return,
                    // exits.
                    final int selection = ++lastPageSelections;

                    // Sleeps off the main thread. The message is then handled on the main thread
                    // by handler, which checks delayedExitAllowed at delivery time.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interrupt skips sending the message, so that selection never
                                // exits on its own.
                                Thread.sleep(3000);
                                handler.sendMessage(handler.obtainMessage(0, selection, 0));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
            }
        }

    }
}
