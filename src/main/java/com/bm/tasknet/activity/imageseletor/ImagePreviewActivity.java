/*
 * Shows a swipeable full-screen preview of images passed in the launching Intent. init reads the
 * extras and builds one ImageView per image up front, loading each with Picasso either from a
 * local file or from a URL string. addListeners then attaches an adapter that serves those cached
 * views, keeps a 1-based page counter in step with the pager, and jumps to the requested start
 * page. init must run before addListeners because the adapter reads count and imageViews.
 */
package com.bm.tasknet.activity.imageseletor;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */

public class ImagePreviewActivity extends BaseActivity {
    private ViewPager vp_imagepreview;
    private TextView tx_imagepreview_changtxt;
    /**
     * Built once in init and reused by the adapter; index i holds the view for imageUrls.get(i).
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private int count = 0;
    private TextView tx_imagepreview_allcount;
    /**
     * Source flag from the "FROM" extra: 1 means the strings are local file paths, and any other
     * value loads them as URLs.
     */
    private int from;
    /**
     * Index of the page shown first, from the "sonposition" extra, default 0.
     */
    private int sonposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepreview);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        vp_imagepreview = (ViewPager) findViewById(R.id.vp_imagepreview);
        tx_imagepreview_changtxt = (TextView) findViewById(R.id.tx_imagepreview_changtxt);
        tx_imagepreview_allcount = (TextView) findViewById(R.id.tx_imagepreview_allcount);
    }

    @Override
    public void init() {
        from = getIntent().getIntExtra("FROM" ,0);
        String[] photoStrings = getIntent().getExtras().getStringArray("PHOTOES");
        for (int i =0 ; i< photoStrings.length ; i++){
            imageUrls.add(photoStrings[i]);
        }
        sonposition = getIntent().getIntExtra("sonposition" ,0);
        count = imageUrls.size();
        // Total shown beside the current-page counter; for example, three photos give "3".
        tx_imagepreview_allcount.setText(""+count);
        for (int x = 0; x < imageUrls.size(); x++) {
            ImageView imageView = new ImageView(this);
            // Each view is tagged with its own path or URL string.
            imageView.setTag(imageUrls.get(x));
            // 1: local files
            if(from == 1){
                Picasso.with(this).load(new File(imageUrls.get(x))).into(imageView);
            }else {
                Picasso.with(this).load(imageUrls.get(x)).into(imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageViews.add(imageView);
        }
    }

    @Override
    public void addListeners() {
        vp_imagepreview.setAdapter(new ImagePreviewAdapter());
        // The listener is attached before setCurrentItem below, so the jump to the start page is
        // reported here as well.
        vp_imagepreview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based and the counter is 1-based, so page 2 shows "3".
                tx_imagepreview_changtxt.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_imagepreview.setCurrentItem(sonposition);
    }

    class ImagePreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return count;
        }

        /**
         * The view comes from the prebuilt list rather than being created, and the view itself is
         * returned as the page key, which is why isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position), 0);
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
