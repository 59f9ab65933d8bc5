/*
 * Shows a full-screen popup of share buttons and hands the chosen platform to ShareSDK's
 * OnekeyShare. The constructors initialize ShareSDK, and showView toggles the popup, building it
 * lazily through initView. Each platform button runs showShare in silent mode with a fixed
 * platform name. shareType picks the content: 0 shares the app's promotion page under
 * URLs.ROOT_URL, and any other value shares a fixed partner link. For Sina Weibo a progress toast
 * is shown first, and a success toast is posted through the handler when the share completes.
 */
package com.bm.tasknet.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bm.corelibs.utils.ToastMgr;
import com.bm.tasknet.R;
import com.bm.tasknet.utils.http.URLs;

import java.util.HashMap;

public class ShareView implements View.OnClickListener {
	private Context context;
	private PopupWindow popupWindow;
	private Button share_qq, share_sina, share_weixin, share_qzone;
	ImageView popupwindow_back;
	/**
	 * 0 selects the promotion page in showShare; any other value selects the partner link.
	 */
	private int shareType = 0;
	/**
	 * Passed to setShareFromQQAuthSupport; nothing in this class changes it from false.
	 */
	private boolean shareFromQQLogin = false;
	/**
	 * Created on the constructing thread, so posted runnables run on that thread's looper rather
	 * than on the share callback's thread.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(context, "分享成功", 2).show();
		}
	};

	public ShareView(Context context) {
		this.context = context;
		init();
	}

	public ShareView(Context context, int shareType) {
		this.context = context;
		this.shareType = shareType;
		init();
	}

	/**
	 * Both constructors call this, so SDK initialization comes before any share.
	 */
	private void init() {
		// 在使用 SDK 各种功能之前，需要调用 SDK 初始化（启动）方法。
		ShareSDK.initSDK(context);
	}

	public void showView(View v) {
		// Works as a toggle: a second call while the popup is visible dismisses it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// The window is built once and reused unless the root-view touch listener has nulled
			// it, in which case it is rebuilt.
			if (popupWindow == null) {
				initView();
			}

			// 这里设置显示PopuWindow之后,在手机上点击返回键和Home键的响应
			popupWindow.setFocusable(true);// 获取焦点
			popupWindow.setOutsideTouchable(true);
			// PopupWindow relies on a background drawable to dismiss on outside touches and the
			// back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.update();
			// Anchored at the bottom of the window that holds v.
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

		}
	}

	private void initView() {
		View popview = LayoutInflater.from(context).inflate(R.layout.share, null);
		share_qq = (Button) popview.findViewById(R.id.share_qq);
		share_sina = (Button) popview.findViewById(R.id.share_sina);
		share_weixin = (Button) popview.findViewById(R.id.share_weixin);
		share_qzone = (Button) popview.findViewById(R.id.share_qzone);
		popupwindow_back = (ImageView) popview.findViewById(R.id.popwindow_back);
		popupwindow_back.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		share_qzone.setOnClickListener(this);
		share_weixin.setOnClickListener(this);

		// 设置popupWindow的宽和高
		popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 设置Popupwindow的显示和消失动画
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// Touches that reach the root layout without being consumed by a button dismiss the window
		// and drop it, which forces initView on the next showView; returning false leaves the
		// event unconsumed.
		popview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;

				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popwindow_back:
			// The back image only dismisses, so the window is kept for reuse.
			popupWindow.dismiss();
			break;
		case R.id.share_qq:
			// Every platform button shares silently to its named platform, with captureView false.
			showShare(true, "QQ", false);
			break;
		case R.id.share_sina:
			showShare(true, "SinaWeibo", false);
			break;
		case R.id.share_weixin:
			showShare(true, "Wechat", false);
			break;
		case R.id.share_qzone:
			showShare(true, "QZone", false);
			break;

		default:
			break;
		}
	}

	// 调用ShareSDK执行分享
	private void showShare(boolean silent, final String platform, boolean captureView) {
		 // Only Sina Weibo gets the in-progress toast and, on completion, the success toast.
		 if(platform.equals("SinaWeibo")){
			 ToastMgr.show("正在分享", 2);
		 }
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
		// title标题
		oks.setTitle("任务网");
		// titleUrl是标题的网络链接
		
		String text = null;
		// shareType 0 builds the promotion text and page link; other values use the fixed partner
		// link and text.
		if (shareType == 0) {
			oks.setTitleUrl(URLs.ROOT_URL + "spread/spread.html");
			
			text = "Hi,我正在使用任务网，我不仅可以发布我的购买需求，还很容易找到可以为我工作的人，真是足不出户，一点即可啊！你也可以通过各大应用市场搜索“任务网”,或者点击下方的地址下载" + URLs.ROOT_URL + "spread/spread.html";
			// Site and URL come from CustomShareFieldsPage.getString, with the promotion page as
			// the fallback.
			oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl", URLs.ROOT_URL + "spread/spread.html"));
			oks.setUrl(CustomShareFieldsPage.getString("url", URLs.ROOT_URL + "spread/spread.html"));
		} else {
			oks.setSiteUrl(CustomShareFieldsPage.getString("siteUrl", "http://wx.partner.example/follow/genewelcome?inviter=31007&from=groupmessage&isappinstalled=0"));
			oks.setUrl(CustomShareFieldsPage.getString("url", "http://wx.partner.example/follow/genewelcome?inviter=31007&from=groupmessage&isappinstalled=0"));
			oks.setTitleUrl("http://wx.partner.example/follow/genewelcome?inviter=31007&from=groupmessage&isappinstalled=0");
			text ="本次活动由“示例伙伴”携手“任务网”共同发起，“乐善好施，定有福报”注册加入“示例伙伴”成为会员，限时专享基因检测产品爱心公益价，差价部分由“示例组织”承担。http://wx.partner.example/follow/genewelcome?inviter=31007&from=groupmessage&isappinstalled=0";
		}
		if (text != null) {
			oks.setText(text);
		}
		// Image, site and venue fields are the same for both share types.
		oks.setImageUrl(URLs.ROOT_URL + "upload/201608311820256840.jpeg");
		oks.setSite(CustomShareFieldsPage.getString("site", context.getString(R.string.app_name)));
		oks.setVenueName(CustomShareFieldsPage.getString("venueName", "ShareSDK"));
		oks.setVenueDescription(CustomShareFieldsPage.getString("venueDescription", "This is a beautiful place!"));
		// silent is true from every button, which asks OnekeyShare for a direct share rather than
		// its editor.
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(shareFromQQLogin);
		// onClick, the only caller, always passes a platform name, so the share targets the chosen
		// platform.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// 在自动授权时禁用SSO方式
		oks.disableSSOWhenAuthorize();
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				// 操作失败的处理代码
				System.out.println("onError" + action);
				// Errors are only printed; the user sees no message.
				t.printStackTrace();
			}

			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				// 成功的处理代码
				System.out.println("onComplete");
				// The callback may arrive off the UI thread, so the toast is posted through
				// handler instead of being shown here.
				if(platform.equals("SinaWeibo")){
					handler.post(runnable);
				}
			}

			@Override
			public void onCancel(Platform plat, int action) {
				// 取消的处理代码
				System.out.println("onCancel");
			}
		});

		oks.show(context);
	}
}
