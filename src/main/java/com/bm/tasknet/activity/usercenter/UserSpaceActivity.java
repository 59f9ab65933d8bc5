/*
 * Shows a member's profile and, when the profile is the logged-in user's own, lets that user edit
 * and save it. onCreate binds the views, and init then picks read-only or edit mode from the
 * "factivity" extra, decides whose profile to show from the "szUserId" extra, and loads it through
 * memberDetailRequest. setInfo fills every view from the returned UserInfo and, for the user's own
 * profile, copies the tag ids into the shared UserInfo singleton; Save checks those singleton ids
 * before it calls memberDetailUpdateRequest. A new avatar goes from the photo dialog through
 * onActivityResult to uploadImg, and results from the tag and authentication screens rerun init to
 * reload everything.
 */
package com.bm.tasknet.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.adapter.UserResourcesAdapter;
import com.bm.tasknet.bean.ResourcesData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.utils.CommentUtils;
import com.bm.tasknet.utils.ImageUploader;
import com.bm.tasknet.views.CommonDialogEx;
import com.bm.tasknet.views.PhotoSelecterDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员空间
 */
public class UserSpaceActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llUserMessageAmend; // 基本资料修改
	private LinearLayout llMessageImage; // 消息图标，打开对话
	private ImageView ivPreImageUrl; // 头像
	private TextView tv_name; // 名字
	private TextView tv_zhuceriqi; // 注册日期
	private LinearLayout llAuthenticationTop; // 认证
	private LinearLayout llPersonalBack; // 返回
	private TextView tv_jiedan, tv_wancheng; // 接单、完成数

	private TextView tvUserName; // 昵称
	private EditText etUserName; // 昵称输入
	private CheckBox cbMan; // 男
	private CheckBox cbWoman; // 女
	private TextView tvAge; // 年龄
	private EditText etAge; // 年龄输入
	private LinearLayout llResouces; // 资源
	private NoScrollingGridView gvResouces; // 资源显示
	private LinearLayout llIndustry; // 行业
	private NoScrollingGridView gvIndustry; // 行业显示
	private LinearLayout llCareer; // 职业
	private NoScrollingGridView gvCareer; // 职业显示
	private LinearLayout llAuthentication; // 认证
	private TextView tvAuthentication; // 认证显示
	private LinearLayout llNeeds; // 需求
	private NoScrollingGridView gvNeeds; // 需求显示
	private EditText etSiteInput; // 地区输入
	private TextView tvSiteText; // 地区文字
	private EditText etMessageInput; // 留言输入
	private TextView tvMessageText; // 留言文字
	private TextView tvSave; // 保存

	String fromActivity; // 从哪里来:注册时完善资料(regist)，完善资源信息处(PerfectResourcesActivity)，点击头像进入(nil)
	/**
	 * Filled from the username in setInfo and passed to ChatActivity as the chat partner's name.
	 */
	String reciverName; // 接收者名字
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private PhotoSelecterDialog imagedialog;
	/**
	 * Current avatar URL: setInfo sets it from the loaded profile, and the upload response's
	 * "img1" value replaces it.
	 */
	private String szPhotoURL = ""; // 图片URL
	/**
	 * Files handed to ImageUploader.post. Only the key "img1" is ever written, so a newly picked
	 * photo replaces the previous file instead of adding a second one.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();
	private ImageUploader uploader;
	MemberCenterManage mcManager = new MemberCenterManage(); // 管理类
	String szUserId = "AAA"; // 传递过来的用户id :"AAA"无意义，可做为用户ID查询：UserInfo.getInstance().id
	String myId; // 登录用户的id，未登录（从帖子作者打开）时为null

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViews must run before init, because init and setEdit use the bound views. Listeners
		// are attached last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter);
		// May be null when the caller sets no extra; init turns null into "".
		fromActivity = getIntent().getStringExtra("factivity");
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		
		llUserMessageAmend = (LinearLayout) findViewById(R.id.ll_usermessageamend);
		llMessageImage = (LinearLayout) findViewById(R.id.ll_messageimage);
		ivPreImageUrl = (ImageView) findViewById(R.id.iv_preimageurl);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_zhuceriqi = (TextView) findViewById(R.id.tv_zhuceriqi);
		llAuthenticationTop = (LinearLayout) findViewById(R.id.ll_authentication_top);
		tvSiteText = (TextView) findViewById(R.id.tv_sitetext);
		etSiteInput = (EditText) findViewById(R.id.ev_siteinput);
		tvMessageText = (TextView) findViewById(R.id.tv_messagetext);
		etMessageInput = (EditText) findViewById(R.id.ev_messageinput);
		tv_jiedan = (TextView) findViewById(R.id.tv_jiedan);
		tv_wancheng = (TextView) findViewById(R.id.tv_wancheng);
		tvSave = (TextView) findViewById(R.id.tv_save);
		llPersonalBack = (LinearLayout) findViewById(R.id.ll_personal_back);
		tvUserName = (TextView) findViewById(R.id.tv_username);
		etUserName = (EditText) findViewById(R.id.et_username);
		cbMan = (CheckBox) findViewById(R.id.cb_man);
		cbWoman = (CheckBox) findViewById(R.id.cb_woman);
		llResouces = (LinearLayout) findViewById(R.id.ll_resources);
		gvResouces = (NoScrollingGridView) findViewById(R.id.gv_resources);
		llIndustry = (LinearLayout) findViewById(R.id.ll_industry);
		gvIndustry = (NoScrollingGridView) findViewById(R.id.gv_industry);
		llCareer = (LinearLayout) findViewById(R.id.ll_career);
		gvCareer = (NoScrollingGridView) findViewById(R.id.gv_career);
		llAuthentication = (LinearLayout) findViewById(R.id.ll_authentication);
		tvAuthentication = (TextView) findViewById(R.id.tv_authentication);
		tvAge = (TextView) findViewById(R.id.tv_age);
		etAge =  (EditText) findViewById(R.id.et_age);
		llNeeds = (LinearLayout) findViewById(R.id.ll_needs);
		gvNeeds = (NoScrollingGridView) findViewById(R.id.gv_needs);
	}

	@Override
	public void init() {
		// 上传图片
		uploader = new ImageUploader(this);
		// Null becomes "" so the equals checks below cannot throw.
		fromActivity= fromActivity==null?"":fromActivity;
		// Arriving from registration, the resource picker or business authentication opens the
		// form already editable. Any other source, including none, starts read-only.
		if (fromActivity.equals("regist")||fromActivity.equals("PerfectResourcesActivity")||fromActivity.equals("AuthenticationBusinessActivity")) {
			setEdit(true);
		} else {
			setEdit(false);
		}

		// 1、先看是不是有用户ID，有：直接查询资料。无：用UserInfo.getInstance().id查询资料2、看UserInfo.getInstance().id是否为打开的用户的ID，是：隐藏聊天按钮
		szUserId = getIntent().getStringExtra("szUserId");
		// A missing extra falls back to the "AAA" sentinel, which selects the logged-in user's own
		// profile.
		szUserId = szUserId == null ? "AAA" : szUserId;
		// myId stays null when nobody is logged in, so szUserId.equals(myId) is then false.
		myId = UserInfo.getInstance() == null ? null : UserInfo.getInstance().id;
		Log.d("UserInfo.getInstance.id", "" + myId);
		Log.d("szUserId", szUserId);
		// Own profile: hide chat, show the edit entry and load by the logged-in id. Another
		// member: show chat, hide the edit entry and load by the passed id. For example, szUserId
		// "AAA" takes the first branch even though it is not a real id.
		if (szUserId.equals("AAA") || szUserId.equals(myId)) {
			llMessageImage.setVisibility(View.GONE);
			llUserMessageAmend.setVisibility(View.VISIBLE);
			initUserInfo(UserInfo.getInstance().id);
		} else {
			llMessageImage.setVisibility(View.VISIBLE);
			llUserMessageAmend.setVisibility(View.GONE);
			initUserInfo(szUserId);
		}
	}

	@Override
	public void addListeners() {
		llUserMessageAmend.setOnClickListener(this);
		llPersonalBack.setOnClickListener(this);
		ivPreImageUrl.setOnClickListener(this);
		llMessageImage.setOnClickListener(this);
		cbMan.setOnClickListener(this);
		cbWoman.setOnClickListener(this);
		llResouces.setOnClickListener(this);
		llIndustry.setOnClickListener(this);
		llCareer.setOnClickListener(this);
		llAuthentication.setOnClickListener(this);
		llNeeds.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_preimageurl: // 头像
			// 此会员是当前用户才可以修改
			Log.d("szUserId", szUserId);
			Log.d("UserInfo.getInstance.id", "" + myId);
			// The avatar may only be changed on the user's own profile; on any other profile the
			// click does nothing.
			if(!szUserId.equals(myId) && !szUserId.equals("AAA")){
				break;
			}
			// The dialog is built once and reused. The isShowing check keeps a second tap from
			// showing it twice.
			if (imagedialog == null) {
				imagedialog = new PhotoSelecterDialog(UserSpaceActivity.this, R.style.editview_dialog_save_style);
				imagedialog.setTitle("选择头像");
			}
			if (!imagedialog.isShowing()) {
				imagedialog.show();
			}
			break;
		case R.id.ll_personal_back: // 返回
			// Leaving a profile that was opened from registration clears the UserInfo singleton,
			// which ends that session; onBackPressed follows the same rule.
			if ("regist".equals(fromActivity)) {
				UserInfo.setInstance(null);
			}
			this.finish();
			break;
		case R.id.ll_usermessageamend: // 基本资料修改
			// Only switches the widgets to edit mode; no data is reloaded.
			setEdit(true);

			break;
		case R.id.ll_messageimage: // 留言消息
		{
			// Chat needs a logged-in user. Otherwise a dialog appears, and its positive button
			// opens LoginActivity.
			if (UserInfo.getInstance() != null) {
				Intent mIntent = new Intent(this, ChatActivity.class);
				mIntent.putExtra("reciverID", szUserId);
				mIntent.putExtra("reciverName", reciverName);
				startActivity(mIntent);

			} else {
				// 未登录
				final CommonDialogEx dialog = new CommonDialogEx(this, "提示", "只有登录才可以聊天，请先登录");
				dialog.show();

				dialog.setPositiveListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

						Intent intent = new Intent(UserSpaceActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				});

			}
		}
			break;
		case R.id.cb_man: // 男
			// The two boxes act as a radio pair: clicking one forces the other off, so at most one
			// is checked at save time.
			cbMan.setChecked(true);
			cbWoman.setChecked(false);
			break;
		case R.id.cb_woman: // 女
			cbMan.setChecked(false);
			cbWoman.setChecked(true);
			break;
		case R.id.ll_resources: // 资源
		{
			// The resource, industry, career and needs rows all open PerfectResourcesActivity,
			// with "resrouce_Type" 0, 1, 2 and 3, under the same request code. onActivityResult
			// therefore cannot tell them apart and reloads the whole profile for any of them.
			Intent intent = new Intent(this, PerfectResourcesActivity.class);
			intent.putExtra("resrouce_Type", 0);
			startActivityForResult(intent, (getTag(PerfectResourcesActivity.class)));
			// Edit mode stays on while the picker runs. After it returns with RESULT_OK, init sets
			// the mode again from fromActivity.
			setEdit(true);
		}
			break;
		case R.id.ll_industry: // 行业
		{
			Intent intent = new Intent(this, PerfectResourcesActivity.class);
			intent.putExtra("resrouce_Type", 1);
			startActivityForResult(intent, (getTag(PerfectResourcesActivity.class)));
			setEdit(true);
		}
			break;
		case R.id.ll_career: // 职业
		{
			Intent intent = new Intent(this, PerfectResourcesActivity.class);
			intent.putExtra("resrouce_Type", 2);
			startActivityForResult(intent, (getTag(PerfectResourcesActivity.class)));
			setEdit(true);
		}
			break;
		case R.id.ll_authentication: // 认证
		{
			Intent intent = new Intent(this, AuthenticationActivity.class);
			// Authentication uses its own request code from getTag, which onActivityResult checks
			// separately.
			startActivityForResult(intent, (getTag(AuthenticationActivity.class)));
			setEdit(true);
		}
			break;
		case R.id.ll_needs: // 需求
		{
			Intent intent = new Intent(this, PerfectResourcesActivity.class);
			intent.putExtra("resrouce_Type", 3);
			startActivityForResult(intent, (getTag(PerfectResourcesActivity.class)));
			setEdit(true);
		}
			break;
		case R.id.tv_save: // 保存
		{
			// Checks run in a fixed order: name, sex, age, area, then the four tag ids. The first
			// failure focuses its field, shows a toast and returns without sending anything.
			String name = etUserName.getText().toString();
			// Man gives "0" and woman gives "1"; the value stays empty when neither box is
			// checked.
			String sex = "";
			if(cbMan.isChecked()){
				sex = "0";
			}
			if(cbWoman.isChecked()){
				sex = "1";
			}
			String age = etAge.getText().toString();
			String address = etSiteInput.getText().toString();
			// Only empty text is rejected here; text made only of spaces passes.
			if (name.equals("")) {
				etUserName.setFocusable(true);
				etUserName.setFocusableInTouchMode(true);
				etUserName.requestFocus();
				etUserName.requestFocusFromTouch();
				showToast("请输入昵称");
				return;
			}
			if (sex.equals("")) {
				cbMan.setFocusable(true);
				cbMan.setFocusableInTouchMode(true);
				cbMan.requestFocus();
				cbMan.requestFocusFromTouch();
				showToast("请选择性别");
				return;
			}
			if (age.equals("")) {
				etAge.setFocusable(true);
				etAge.setFocusableInTouchMode(true);
				etAge.requestFocus();
				etAge.requestFocusFromTouch();
				showToast("请输入年龄");
				return;
			}
			if (address.equals("")) {
				etSiteInput.setFocusable(true);
				etSiteInput.setFocusableInTouchMode(true);
				etSiteInput.requestFocus();
				etSiteInput.requestFocusFromTouch();
				showToast("请输入地区");
				return;
			}
			// These four checks read the ids stored in the UserInfo singleton, not the grids on
			// screen. setInfo writes those ids only when the profile shown is the user's own.
			if (UserInfo.getInstance().resource_ID == null || UserInfo.getInstance().resource_ID.equals("")) {
				llResouces.setFocusable(true);
				llResouces.setFocusableInTouchMode(true);
				llResouces.requestFocus();
				llResouces.requestFocusFromTouch();
				showToast("请至少选择一个资源");
				return;
			}
			if (UserInfo.getInstance().industry_ID == null || UserInfo.getInstance().industry_ID.equals("")) {
				llIndustry.setFocusable(true);
				llIndustry.setFocusableInTouchMode(true);
				llIndustry.requestFocus();
				llIndustry.requestFocusFromTouch();
				showToast("请至少选择一个行业");
				return;
			}
			if (UserInfo.getInstance().career_ID == null || UserInfo.getInstance().career_ID.equals("")) {
				llCareer.setFocusable(true);
				llCareer.setFocusableInTouchMode(true);
				llCareer.requestFocus();
				llCareer.requestFocusFromTouch();
				showToast("请至少选择一个职业");
				return;
			}
			if (UserInfo.getInstance().requirement_ID == null || UserInfo.getInstance().requirement_ID.equals("")) {
				llNeeds.setFocusable(true);
				llNeeds.setFocusableInTouchMode(true);
				llNeeds.requestFocus();
				llNeeds.requestFocusFromTouch();
				showToast("请至少选择一个需求");
				return;
			}
			// 保存-->修改会员资料接口：memberDetailUpdateRequest()
			mDialogHelper.startProgressDialog();
			mDialogHelper.setDialogMessage("正在加载，请稍候...");
			// Saves under the logged-in id. The message text is sent as it is and is never
			// checked, so it may be empty.
			mcManager.memberDetailUpdateRequest(UserInfo.getInstance().id, name, sex, age, address, etMessageInput.getText().toString(), new BaseLogic.NListener<BaseData>() {

				@Override
				public void onResponse(BaseData data) {
					// On status 1 the form returns to read-only and refills from the returned
					// member. RESULT_OK is set so the calling screen sees a change when this one
					// finishes.
					if (data.status == 1) {
						setEdit(false);
						setInfo(data.data.member);
						UserSpaceActivity.this.setResult(RESULT_OK);
					} else {
						UserSpaceActivity.this.showToast(data.msg);
					}
					UserSpaceActivity.this.mDialogHelper.stopProgressDialog();
				}

				@Override
				public void onErrResponse(VolleyError error) {
					UserSpaceActivity.this.mDialogHelper.stopProgressDialog();
				}
			});
		}
			break;
		}
	}

	// 设置是否可编辑
	private void setEdit(boolean editable) {
		// Switches the paired display/input widgets for name, age, area and message, enables the
		// tag rows and gender boxes, and shows Save only in edit mode. setInfo writes the same
		// text into both widgets of each pair, so switching modes shows the same value.
		if (editable) {
			llResouces.setEnabled(true);// 资源
			llIndustry.setEnabled(true);// 行业
			llCareer.setEnabled(true);// 职业
			llAuthentication.setEnabled(true);// 认证
			llNeeds.setEnabled(true);// 需求
			tvSiteText.setVisibility(View.GONE);// 地区文字
			etSiteInput.setVisibility(View.VISIBLE);// 地区输入
			tvSave.setVisibility(View.VISIBLE);// 保存
			etMessageInput.setVisibility(View.VISIBLE);// 留言输入
			tvMessageText.setVisibility(View.GONE);// 留言文字
			tvUserName.setVisibility(View.GONE);//昵称显示
			etUserName.setVisibility(View.VISIBLE);// 昵称输入
			cbMan.setEnabled(true);// 男
			cbWoman.setEnabled(true);// 女
			tvAge.setVisibility(View.GONE);//年龄显示
			etAge.setVisibility(View.VISIBLE);// 年龄输入
		} else {
			// 不可编辑
			llResouces.setEnabled(false);// 资源
			llIndustry.setEnabled(false);// 行业
			llCareer.setEnabled(false);// 职业
			llAuthentication.setEnabled(false);// 认证
			llNeeds.setEnabled(false);// 需求
			tvSiteText.setVisibility(View.VISIBLE);// 地区文字
			etSiteInput.setVisibility(View.GONE);// 地区输入
			tvSave.setVisibility(View.GONE);// 保存
			etMessageInput.setVisibility(View.GONE);// 留言输入
			tvMessageText.setVisibility(View.VISIBLE);// 留言文字
			tvUserName.setVisibility(View.VISIBLE);//昵称显示
			etUserName.setVisibility(View.GONE);// 昵称输入
			cbMan.setEnabled(false);// 男
			cbWoman.setEnabled(false);// 女
			tvAge.setVisibility(View.VISIBLE);//年龄显示
			etAge.setVisibility(View.GONE);// 年龄输入
		}
	}

	// 初始化用户信息接口:memberDetailRequest()
	private void initUserInfo(String userId) {
		// The progress dialog stays up until a callback arrives; each callback stops it before
		// doing anything else.
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		mcManager.memberDetailRequest(userId, new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData data) {
				UserSpaceActivity.this.mDialogHelper.stopProgressDialog();
				// Status 1 with no data or no member is reported as a server error. Any other
				// status shows the server's msg.
				if (data.status == 1) {
					if (data.data != null && data.data.member != null) {
						setInfo(data.data.member);
					} else {
						UserSpaceActivity.this.showToast("服务器反回错误");
					}
				} else {
					UserSpaceActivity.this.showToast(data.msg);
				}
			}

			@Override
			public void onErrResponse(VolleyError error) {
				UserSpaceActivity.this.mDialogHelper.stopProgressDialog();
				UserSpaceActivity.this.showToast("加载失败，请检查网络");
			}
		});

	}

	// 为界面赋值
	private void setInfo(UserInfo userInfo) {
		// 头像、名字、注册日期、认证
		if (userInfo.photo != null && !"".equals(userInfo.photo) && !"null".equals(userInfo.photo)) {
			Picasso.with(this).load(userInfo.photo).placeholder(R.drawable.progressbar_dialog_view).error(R.drawable.no_pic).into(ivPreImageUrl);
		}
		// The same test is repeated so that a missing photo resets szPhotoURL to "" instead of
		// leaving an older URL behind.
		if (userInfo.photo != null && !"null".equals(userInfo.photo) && !"".equals(userInfo.photo)) {
			szPhotoURL = userInfo.photo;
		} else {
			szPhotoURL = "";
		}
		tv_name.setText(userInfo.username);
		tv_zhuceriqi.setText(CommentUtils.timeFormt(userInfo.createDate));
		// The top authentication badge shows whenever cer_bus_ID is non-null, even if it is an
		// empty string.
		if (userInfo.cer_bus_ID == null) {
			llAuthenticationTop.setVisibility(View.GONE);
		} else {
			llAuthenticationTop.setVisibility(View.VISIBLE);
		}

		// 昵称
		tvUserName.setText(userInfo.name);
		etUserName.setText(userInfo.name);

		// 性别
		if (userInfo.sex != null) {
			// "0" checks man and "1" checks woman. Null or any other value leaves both boxes as
			// they were.
			if (userInfo.sex.equals("0")) {
				cbMan.setChecked(true);
				cbWoman.setChecked(false);
			} else {
				if (userInfo.sex.equals("1")) {
					cbMan.setChecked(false);
					cbWoman.setChecked(true);
				}
			}
		}
		
		//年龄
		tvAge.setText(userInfo.age);
		etAge.setText(userInfo.age);

		// 地区
		tvSiteText.setText(userInfo.city);
		etSiteInput.setText(userInfo.city);

		// 留言
		tvMessageText.setText(userInfo.profile);
		etMessageInput.setText(userInfo.profile);

		// 接收者名字
		reciverName = userInfo.username;
		
		// 接单、完成
		if (userInfo.reservedfield3 == null || "null".equals(userInfo.reservedfield3) || "".equals(userInfo.reservedfield3)) {
			userInfo.reservedfield3 = "0";
		}
		if (userInfo.reservedfield2 == null || "null".equals(userInfo.reservedfield2) || "".equals(userInfo.reservedfield2)) {
			userInfo.reservedfield2 = "0";
		}
		tv_jiedan.setText(userInfo.reservedfield3); // 接单
		tv_wancheng.setText(userInfo.reservedfield2);// 完成
		
		// 资源（标签和认证的id只在看自己的资料时写进登录用户）
		boolean mine = szUserId.equals("AAA") || szUserId.equals(myId);
		if (mine) UserInfo.getInstance().resource_ID = userInfo.resource_ID;
		// Each grid gets a fresh list. A null list from the server gives an empty grid rather than
		// a null list inside the adapter.
		List<ResourcesData> resourcesDatas = new ArrayList<ResourcesData>();
		if (userInfo.resourceList != null)
			resourcesDatas.addAll(userInfo.resourceList);
		UserResourcesAdapter adapter = new UserResourcesAdapter(this, resourcesDatas, null);
		gvResouces.setAdapter(adapter);

		// 行业
		if (mine) UserInfo.getInstance().industry_ID = userInfo.industry_ID;
		List<ResourcesData> industryDatas = new ArrayList<ResourcesData>();
		if (userInfo.industryList != null)
			industryDatas.addAll(userInfo.industryList);
		UserResourcesAdapter industryAdapter = new UserResourcesAdapter(this, industryDatas, null);
		gvIndustry.setAdapter(industryAdapter);

		// 职业
		if (mine) UserInfo.getInstance().career_ID = userInfo.career_ID;
		List<ResourcesData> careerDatas = new ArrayList<ResourcesData>();
		if (userInfo.careerList != null)
			careerDatas.addAll(userInfo.careerList);
		UserResourcesAdapter careerAdapter = new UserResourcesAdapter(this, careerDatas, null);
		gvCareer.setAdapter(careerAdapter);
		
		// 需求
		if (mine) UserInfo.getInstance().requirement_ID = userInfo.requirement_ID;
		List<ResourcesData> needsDatas = new ArrayList<ResourcesData>();
		if (userInfo.requirementList != null)
			needsDatas.addAll(userInfo.requirementList);
		UserResourcesAdapter needsAdapter = new UserResourcesAdapter(this, needsDatas, null);
		gvNeeds.setAdapter(needsAdapter);

		// 认证
		if (mine) UserInfo.getInstance().cer_ID = userInfo.cer_ID;
		// The label depends on cer_ID being non-empty, while the top badge only checks cer_bus_ID
		// for null.
		if (userInfo.cer_ID != null && !userInfo.cer_ID.isEmpty()) {
			tvAuthentication.setText("已认证");
		} else {
			tvAuthentication.setText("未认证");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes through PhotoSelecterDialog first; a non-null bitmap means a photo
		// request returned an image.
		Bitmap bitmap = PhotoSelecterDialog.getBitmapFromActivityResult(requestCode, resultCode, data);
		if (bitmap != null) {
			File fItm;
			try {
				// The bitmap is written to a file and then recycled, so after this only the file
				// is used: it is stored under "img1", previewed at 480x480 with center crop, and
				// uploaded.
				fItm = uploader.bitmapTofile(bitmap);
				bitmap.recycle();
				files.put("img1", fItm);
				// 局部预览
				Picasso.with(UserSpaceActivity.this).load(fItm).resize(480, 480).centerCrop().into(ivPreImageUrl);
				uploadImg();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// Any result that carries extras replaces fromActivity. If the extras lack "factivity",
		// Bundle.getString returns null, and init later turns that into "".
		if (data != null && data.getExtras() != null) {
			fromActivity = data.getExtras().getString("factivity");
		}
		
		// 完善资源成功
		if (resultCode == RESULT_OK && getTag(PerfectResourcesActivity.class) == requestCode) {
			init();
		}
		
		// 完善认证成功
		if (resultCode == RESULT_OK && getTag(AuthenticationActivity.class) == requestCode) {
			init();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadImg() {
		// Sends the files map, then registers the success and error listeners on the same
		// uploader.
		uploader.post(files);
		uploader.setOnResultOkListener(new ImageUploader.OnResultOk() {

			@Override
			public void onResultOk(int key, int resultCode, String data) {
				JSONObject obj_Json;
				String status;
				String msg;
				try {
					obj_Json = new JSONObject(data);
					status = obj_Json.optString("status");
					msg = obj_Json.optString("msg");
					// The upload counts as successful only when status is the string "1". The
					// returned data.img1 becomes szPhotoURL and is then saved with
					// memberPhotoUpdateRequest under the logged-in id.
					if ("1".equals(status)) {
						JSONObject data_Json = obj_Json.optJSONObject("data");
						szPhotoURL = data_Json.optString("img1");
						// 更新头像
						// 修改头像:memberPhotoUpdateRequest
						mDialogHelper.startProgressDialog();
						mDialogHelper.setDialogMessage("正在加载，请稍候...");
						// This local manager shadows the mcManager field.
						MemberCenterManage mcManager = new MemberCenterManage();
						mcManager.memberPhotoUpdateRequest(UserInfo.getInstance().id, szPhotoURL, new BaseLogic.NListener<BaseData>() {

							@Override
							public void onResponse(BaseData data) {
								if (data.status == 1) {
									// 返回改变头像的结果
									 UserSpaceActivity.this.setResult(RESULT_OK);
								} else {
									UserSpaceActivity.this.showToast(data.msg);
								}
								UserSpaceActivity.this.mDialogHelper.stopProgressDialog();
								
							}

							@Override
							public void onErrResponse(VolleyError error) {
								UserSpaceActivity.this.mDialogHelper.stopProgressDialog();
							}
						});
						
					} else {
						showToast(msg);
					}
					mDialogHelper.stopProgressDialog();
				} catch (JSONException e) {
					// A response that is not valid JSON only prints a stack trace; no toast is
					// shown.
					e.printStackTrace();
				}
			}
		});

		uploader.setOnResultErrListener(new ImageUploader.OnResultErr() {

			@Override
			public void onResultErr(int key, int resultCode, String data) {
				mDialogHelper.stopProgressDialog();
				// The uploader's raw error text is shown to the user as it is.
				showToast(data);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back key follows the back button's rule: leaving a profile opened from registration
		// clears the UserInfo singleton.
		if ("regist".equals(fromActivity)) {
			UserInfo.setInstance(null);
		}
		this.finish();
	}
}
