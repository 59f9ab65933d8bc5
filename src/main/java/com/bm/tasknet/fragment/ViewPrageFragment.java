/*
 * Ad carousel fragment. setAds builds one dot and one ImageView for each ad, then attaches a pager
 * adapter and starts auto-scroll. A Handler reposts a runnable that advances the pager one page
 * every SCROLL_SPEED milliseconds: each page selection cancels and reposts it, onPause cancels it
 * and onResume reposts it. Selecting a page highlights its dot and shows a play button when the ad
 * link ends in a video extension. Tapping an image opens task details or a web page. setAds needs
 * the views and the handler set up in onViewCreated, so it must be called after that.
 */
package com.bm.tasknet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.AdvertPlayActivity;
import com.bm.tasknet.activity.WebViewActivity;
import com.bm.tasknet.activity.task.TaskDetailsActivity;
import com.bm.tasknet.bean.ViewPagerData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class ViewPrageFragment extends Fragment implements View.OnClickListener {
	/**
	 * Delay in milliseconds before each automatic advance, passed to postDelayed.
	 */
	public static final int SCROLL_SPEED = 5000;

	private ViewPager vp_ads;
	private LinearLayout ll_dots;

	private List<ViewPagerData> ads;

	/**
	 * Mirrors ads.size() and is the modulus that maps pager positions to images and dots.
	 */
	private int count = 0;
	private List<View> images;
	private List<View> dots;

	private Handler handler;
	/**
	 * Advances one page. When there are three or more ads the page count is Integer.MAX_VALUE, so
	 * this wraps through the images by modulus. When there are fewer, ViewPager clamps the index
	 * at the last page.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			int current = vp_ads.getCurrentItem();
			vp_ads.setCurrentItem(current + 1);
		}
	};

	private ImageView iv_play_on;
	private String videoUrl;

	private Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity=getActivity();
		return inflater.inflate(R.layout.viewpagerfroment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViews(view);
		init();
		addListeners();
		// findViews must run before init and addListeners, because both use the views it looks up.
		super.onViewCreated(view, savedInstanceState);
	}

	public List<ViewPagerData> getAds() {
		return ads;
	}

	/**
	 * Rebuilds the dots, the images and a new adapter from the given list each time it is called.
	 */
	public void setAds(List<ViewPagerData> ads) {
		this.ads = ads;
		initViews();
		initViewPager();
	}

	private void findViews(View view) {
		vp_ads = (ViewPager) view.findViewById(R.id.vp_ads);
		ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
		iv_play_on = (ImageView) view.findViewById(R.id.iv_play_on);

	}

	private void init() {
		handler = new Handler();
	}

	private void addListeners() {

		iv_play_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity, AdvertPlayActivity.class);
				intent.putExtra("PlayUrl", videoUrl);
				// Plays videoUrl as set by the most recent page selection; the button is visible
				// only when that URL is a video.
				mActivity.startActivityForResult(intent,	BaseActivity.getTag(AdvertPlayActivity.class));

			}
		});

	}

	// 初始化滑动图片的ImageView
	private void initViews() {

		count = ads.size();
		images = new ArrayList<View>();
		dots = new ArrayList<View>();

		// Clears the old dots so that repeated calls do not stack them.
		ll_dots.removeAllViews();

		for (int i = 0; i < count; i++) {
			View v = buildChildView();
			ll_dots.addView(v);

			dots.add(v);
		}

		// 初始化ImageView
		for (int i = 0; i < count; i++) {
			final ImageView imageView = new ImageView(mActivity);
			// The tag lets onClick recover which ad was tapped.
			imageView.setTag(ads.get(i));
			imageView.setOnClickListener(this);
			// An empty image address skips loading and shows the no_pic drawable instead.
			if (!ads.get(i).image.equals("")) {
				RequestCreator rc = Picasso.with(mActivity)
						.load(ads.get(i).image)
						.placeholder(R.drawable.progressbar_dialog_view)
						.error(R.drawable.no_pic);

				// On a successful download the image switches to CENTER_CROP so that it fills the
				// page.
				rc.fetch(new Callback() {

					@Override
					public void onSuccess() {
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}

					@Override
					public void onError() {

					}
				});

				rc.into(imageView);
			} else {
				imageView.setBackgroundResource(R.drawable.no_pic);
			}
			// Set right after the load starts, so the placeholder or fallback stays centered
			// inside until a later success callback switches it to crop.
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			images.add(imageView);
		}
	}

	/**
	 * Index of the image most recently instantiated, compared in destroyItem.
	 */
	private int addedIndex;
	private int removedIndex = 0;

	class RecommendAdAdapter extends PagerAdapter {

		public int getCount() {
			// With fewer than three ads the count is exact and nothing wraps. With three or more,
			// positions run to Integer.MAX_VALUE and are reduced by modulus: with 4 ads, position
			// 9 gives 9 % 4 = 1, the second image. An empty list gives 0 pages, so the modulus is
			// never reached.
			return count < 3 ? count : Integer.MAX_VALUE;
		}

		/**
		 * The page key is the image view itself, as returned by instantiateItem.
		 */
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(View container, int position) {
			addedIndex = position % count;

			// A view can have only one parent, so it is detached from its earlier position before
			// being added again; otherwise addView throws IllegalStateException.
			if (images.get(addedIndex).getParent() != null) {
				((ViewPager) images.get(addedIndex).getParent())
						.removeView(images.get(addedIndex));
			}
			((ViewPager) container).addView(images.get(addedIndex));

			return images.get(addedIndex);
		}

		public void destroyItem(View container, int position, Object object) {

			removedIndex = position % count;

			// When exactly three ads cycle, the page being destroyed can map to the same image
			// just added for a new position. Removing it then would detach the visible page, so
			// removal is skipped.
			if (count == 3 && Math.abs(addedIndex - removedIndex) == 0) {

			} else {
				((ViewPager) container).removeView(images.get(removedIndex));
			}
		}
	}

	// ViewPager状态改变监听
	class RecommendAdPageChangedListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int page) {
			// Cancels the pending advance so that every selection, including a manual swipe, gets
			// a full interval before the next one.
			handler.removeCallbacks(runnable);
			int position = page % count;

			for (int i = 0; i < count; i++) {
				if (i == position) {
					dots.get(i).setBackgroundResource(R.drawable.dot_focused);

				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_normal);
				}
			}

			// An ad without a link is taken as an empty one, which is no video.
			videoUrl = ads.get(position).linkSrc == null ? "" : ads.get(position).linkSrc;
			// Takes the text after the last dot and lowercases it, so "clip.MP4" gives "mp4". With
			// no dot, lastIndexOf returns -1 and the whole string is kept, which matches no
			// extension.
			String fileType = videoUrl.substring(videoUrl.lastIndexOf(".") + 1, videoUrl.length()).toLowerCase();
			String[] videoTypes = new String[] { "mp4", "avi", "mov", "wmv", "asf",	"navi", "3gp", "mkv", "f4v", "rmvb", "webm" };

			// 链接为视频时显示播放按钮
			boolean isVideo = false;
			for (int i = 0; i < videoTypes.length; i++) {
				if (videoTypes[i].equals(fileType)) {
					isVideo = true;
					break;
				}
			}
			if (isVideo) {
				iv_play_on.setVisibility(View.VISIBLE);
			} else {
				iv_play_on.setVisibility(View.GONE);
				// The play button opens videoUrl, so it stays set only for video links.
				videoUrl = null;
			}
			// Schedules the next automatic advance from this selection.
			handler.postDelayed(runnable, SCROLL_SPEED);
		}

	}

	private void initViewPager() {
		vp_ads.setAdapter(new RecommendAdAdapter());
		vp_ads.setOnPageChangeListener(new RecommendAdPageChangedListener());

		// Starts at the first page; the first dot is highlighted directly below.
		vp_ads.setCurrentItem(0);
		// An empty ad list has no dots.
		if (count > 0) {
			dots.get(0).setBackgroundResource(R.drawable.dot_focused);
		}

		handler.postDelayed(runnable, SCROLL_SPEED);
	}

	@SuppressWarnings("deprecation")
	private View buildChildView() {
		View child = new View(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewPrageFragment.dip2px(mActivity, 8),
				ViewPrageFragment.dip2px(mActivity, 8));

		child.setBackgroundResource(R.drawable.dot_normal);
		lp.setMargins(ViewPrageFragment.dip2px(mActivity, 3), 0,
				ViewPrageFragment.dip2px(mActivity, 3), 0);
		child.setLayoutParams(lp);
		return child;
	}

	/**
	 * Scales by screen density and adds 0.5 before truncating, to round: at density 1.5, 3dp gives
	 * 4.5 + 0.5 = 5px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	public void onPause() {

		vp_ads.setEnabled(true);
		// Stops auto-scroll while the fragment is paused; onResume restarts it.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	public void onResume() {
		handler.postDelayed(runnable, SCROLL_SPEED);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// A task ID takes precedence over a link. Without a tag, or when both fields are null,
		// nothing happens.
		ViewPagerData item = (ViewPagerData) v.getTag();
		if (item != null && item.taskID != null) {
			Intent intent = new Intent(mActivity, TaskDetailsActivity.class);
			intent.putExtra("TASKID", item.taskID);
			mActivity.startActivityForResult(intent, BaseActivity.getTag(TaskDetailsActivity.class));

		} else if (item != null && item.linkSrc != null) {
			Intent intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra("LINK_URL", item.linkSrc);
			mActivity.startActivity(intent);
		}
	}
}
