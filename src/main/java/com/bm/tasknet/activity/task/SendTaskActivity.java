/*
 * Collects a task's title, description, category, city, optional web link and up to nine images,
 * then hands them to SendTaskNextActivity. The "MODIFY_TASK" extra set to "UPTASK" switches it to
 * modify mode: the form is pre-filled from a SentTaskData, and the next step calls uploadImages
 * directly instead of first asking for personal or enterprise publishing and checking
 * certification. uploadImages posts any new local images, and the uploader's success listener
 * joins the returned URLs with the kept server URLs before calling getTaskInfo. The images list,
 * ClassifyId, szActivityType and PUBLISH_FLAG are shared by the listeners, the grid adapter and
 * onActivityResult.
 */
package com.bm.tasknet.activity.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic.NListener;
import com.bm.corelibs.utils.ViewHolder;
import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.imageseletor.ImageSelectorActivity;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.activity.usercenter.AuthenticationActivity;
import com.bm.tasknet.activity.usercenter.AuthenticationBusinessActivity;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.ImageBeanSelecter;
import com.bm.tasknet.bean.SentTaskData;
import com.bm.tasknet.bean.TaskClassifyData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.logic.taskterminal.TaskSelecterManage;
import com.bm.tasknet.utils.ImageUploader;
import com.bm.tasknet.utils.ImageUploader.OnResultErr;
import com.bm.tasknet.utils.ImageUploader.OnResultOk;
import com.bm.tasknet.views.CommonDialogEx;
import com.bm.tasknet.views.city.SelectCityList;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description:发布需求，第一步，填写信息
 */
public class SendTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Spinner Sendselect;
	private TextView tvTitle;
	private LinearLayout llSendtaskBack;
	private TextView tvSendTaskNext;
	private Button btn_sendselected_city;
	private EditText etTotleText, etTaskDescribe;
	private NoScrollingGridView nsgv_show_Image;
	private GridViewAdapter gridViewAdapter;
	/**
	 * Backing list of the image grid. Each entry holds a server URL (first constructor argument),
	 * a local file path (second argument), or neither; the empty entry is the trailing "add" cell.
	 * The code keeps real entries at nine or fewer and appends the empty entry only while the list
	 * has fewer than 9 items.
	 */
	private ArrayList<ImageBeanSelecter> images;
	private LinearLayout llAddOther;
	private TextView tvAddOther, tvOther;

	private ImageUploader uploader;
	/**
	 * szActivityType holds the raw "MODIFY_TASK" extra, and "UPTASK" means modify mode. ClassifyId
	 * stays null until the spinner selects an entry or the category response preselects one, and
	 * it is "" for the "无" entry.
	 */
	private String szActivityType, ClassifyId;

	private List<TaskClassifyData> data_list;
	private ArrayAdapter<TaskClassifyData> arr_adapter;
	/**
	 * The task being edited. It is read only when szActivityType is "UPTASK", and in that mode it
	 * must not be null.
	 */
	private SentTaskData upDataTask;
	protected String ClassifyName;
	
	//发布方式：0为个人，1为企业
	private String PUBLISH_FLAG="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendtask);

		// finish() only asks for the activity to close and then returns, so the setup below still
		// runs for this call.
		if (UserInfo.getInstance() == null)
			finish();

		// findViews must run first because init and initclassify write into the views.
		// addListeners must come after init because it attaches listeners to the uploader that
		// init creates.
		findViews();
		init();
		addListeners();
	}

	@Override
	public void findViews() {
		Sendselect = (Spinner) findViewById(R.id.s_sendselect);
		tvTitle = (TextView) findViewById(R.id.tv_sendtask_title);
		llSendtaskBack = (LinearLayout) findViewById(R.id.ll_sendtask_back);
		tvSendTaskNext = (TextView) findViewById(R.id.tv_sendtask_next);
		btn_sendselected_city = (Button) findViewById(R.id.btn_sendselected_city);
		// Starts from the current located city. In modify mode initclassify replaces it with the
		// task's saved city.
		btn_sendselected_city.setText(CityInfo.getInstance().cityName);
		etTotleText = (EditText) findViewById(R.id.et_totletext);
		etTaskDescribe = (EditText) findViewById(R.id.et_taskdescribe);
		nsgv_show_Image = (NoScrollingGridView) findViewById(R.id.nsgv_show_Image);
		llAddOther = (LinearLayout) findViewById(R.id.ll_add_other);
		tvAddOther = (TextView) findViewById(R.id.tv_add_other);
		tvOther = (TextView) findViewById(R.id.tv_other);
	}

	@Override
	public void init() {
		uploader = new ImageUploader(this);
		uploader.setParamsMoreImages("file");
		// Starts the category request. Its response handler reads szActivityType and upDataTask,
		// which initclassify sets just below.
		initSpinnerSelect();
		images = new ArrayList<>();

		// With only the placeholder, the grid shows a single add cell. In modify mode
		// setModifyImage clears the list and rebuilds it from the task's URLs.
		images.add(new ImageBeanSelecter(null, null));
		initclassify();
		gridViewAdapter = new GridViewAdapter(this);
		nsgv_show_Image.setAdapter(gridViewAdapter);
	}

	@Override
	public void addListeners() {
		nsgv_show_Image.setOnItemClickListener(this);
		etTaskDescribe.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from intercepting the gesture, so the multi-line description
				// can scroll inside a scrolling container. Returning false leaves focus and cursor
				// handling to the EditText.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		btn_sendselected_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SendTaskActivity.this, SelectCityList.class);
				intent.putExtra("SELECTCITY", "SENDTASK");
				// onActivityResult uses request code 22 to read the chosen city from the
				// "CITYNAME" extra.
				startActivityForResult(intent, 22);
			}
		});
		tvSendTaskNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A logged-out user is sent to login. Otherwise the input is checked, and only
				// valid input reaches the upload or the publish-mode dialog.
				if (UserInfo.getInstance() != null) {
					if (checkInput()) {
						if ("UPTASK".equals(szActivityType)) {
							uploadImages();
						} else {
							// The left button chooses enterprise publishing and the right button
							// chooses personal publishing. Each one sets PUBLISH_FLAG before
							// asking the member center for certification state.
							CommonDialogEx dialog = new CommonDialogEx(SendTaskActivity.this, "请选择您的发布方式", 2);
							dialog.setLeftBtnListener("企业发布", new OnClickListener() {
								public void onClick(final View view) {
									PUBLISH_FLAG="1";
									dialog.dismiss();	
									MemberCenterManage mcm = new MemberCenterManage();
									// Goes on only if an enterprise certification id exists.
									// Status "0" offers the company-information screen and "9"
									// reports that review is pending. Any other status, or a
									// response status other than 1, shows nothing, and the user
									// stays here.
									mcm.memberCenterRequest(UserInfo.getInstance().id, new NListener<BaseData>() {
										public void onResponse(BaseData data) {
											// 判断用户信息
											if (data.status == 1 && data.data != null && data.data.memberCenter != null) {
												// 已有企业认证信息，直接进入下一步
												if (data.data.memberCenter.cer_bus_ID != null && !data.data.memberCenter.cer_bus_ID.isEmpty()) {
														uploadImages();
													
												} else {
													
													if ((data.data.memberCenter.cer_bus_ID_status).equals("0")) {
														CommonDialogEx dialog = new CommonDialogEx(SendTaskActivity.this, "温馨提示",
																"由于您没有完善公司信息，您不能发布需求，请先前往个人中心完善公司信息");
														dialog.setLeftBtnListener("再想想", new OnClickListener() {
															@Override
															public void onClick(View v) {
																dialog.dismiss();
															}
														});
														dialog.setRightBtnListener("去完善", new OnClickListener() {
															@Override
															public void onClick(View v) {
																dialog.dismiss();
																Intent intent = new Intent(SendTaskActivity.this,
																		AuthenticationBusinessActivity.class);
																startActivity(intent);
															}
														});
														dialog.show();
													}

													if ((data.data.memberCenter.cer_bus_ID_status).equals("9")) {
														CommonDialogEx dialog = new CommonDialogEx(SendTaskActivity.this, "信息", "企业认证在审核中",1);												
														dialog.setPositiveListener(new OnClickListener() {
															@Override
															public void onClick(View v) {
																dialog.dismiss();
															}
														});
														dialog.show();
													}
												}
											}
										}

										@Override
										public void onErrResponse(VolleyError error) {
											// On a network error the progress dialog is stopped
											// and the flow ends on this screen.
											mDialogHelper.stopProgressDialog();
										}
									});
								}
							});
							dialog.setRightBtnListener("个人发布", new OnClickListener() {
								public void onClick(final View view) {
									PUBLISH_FLAG="0";
									dialog.dismiss();	
									MemberCenterManage mcm = new MemberCenterManage();
									// Mirrors the enterprise path, using cer_ID and cer_ID_status
									// and routing to AuthenticationActivity for status "0".
									mcm.memberCenterRequest(UserInfo.getInstance().id, new NListener<BaseData>() {
										public void onResponse(BaseData data) {
											// 判断用户信息
											if (data.status == 1 && data.data != null && data.data.memberCenter != null) {
												// 已有个人认证信息，直接进入下一步
												if (data.data.memberCenter.cer_ID != null && !data.data.memberCenter.cer_ID.isEmpty()) {
													
														uploadImages();
													
												} else {
													
													if ((data.data.memberCenter.cer_ID_status).equals("0")) {
														CommonDialogEx dialog = new CommonDialogEx(SendTaskActivity.this, "完善信息",
																"完善个人信息，实名认证可得10元任务金");
														dialog.setLeftBtnListener("取消", new OnClickListener() {
															@Override
															public void onClick(View v) {
																dialog.dismiss();
															}
														});
														dialog.setRightBtnListener("确认", new OnClickListener() {
															@Override
															public void onClick(View v) {
																dialog.dismiss();
																Intent intent = new Intent(SendTaskActivity.this,
																		AuthenticationActivity.class);
																startActivity(intent);
															}
														});
														dialog.show();
													}

													if ((data.data.memberCenter.cer_ID_status).equals("9")) {
														CommonDialogEx dialog = new CommonDialogEx(SendTaskActivity.this, "信息", "个人认证在审核中",1);												
														dialog.setPositiveListener(new OnClickListener() {
															@Override
															public void onClick(View v) {
																dialog.dismiss();
															}
														});
														dialog.show();
													}
												}
											}
										}

										@Override
										public void onErrResponse(VolleyError error) {
											mDialogHelper.stopProgressDialog();
										}
									});
								};
							});
							dialog.show();
						}
					}
				} else {
					Intent intent = new Intent(SendTaskActivity.this, LoginActivity.class);
					// onActivityResult matches only request codes 1 and 22, so this login result
					// is left to the superclass.
					startActivityForResult(intent, BaseActivity.getTag(LoginActivity.class));
				}
			}
		});
		Sendselect.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the "无" entry with an empty id, which checkInput rejects as no
				// category chosen. When modifying, only the template and city below are skipped.
				ClassifyId = data_list.get(position).id;
				ClassifyName = data_list.get(position).name;
				if (!"UPTASK".equals(szActivityType)) {
					// Every new selection, including the spinner's initial one, overwrites the
					// description with a category template or with an empty string, which discards
					// any typed text. "推广" sets the city text to "全国", and checkInput accepts that
					// as a city.
					if (ClassifyName.equals("推广")) {
						btn_sendselected_city.setText("全国");
						etTaskDescribe.setText("任务要求：\n\n推广软文：");
					} else {
						// Any other category resets the button's color and enabled state and
						// restores the located city, which replaces a city the user picked
						// earlier.
						btn_sendselected_city.setTextColor(Color.parseColor("#000000"));
						btn_sendselected_city.setText(CityInfo.getInstance().cityName);
						btn_sendselected_city.setEnabled(true);
						if (ClassifyName.equals("寻人寻物")) {
							etTaskDescribe.setText("寻找目标：\n\n地点：\n\n时间：\n\n详情描述：");
						} else if (ClassifyName.equals("定制")) {
							etTaskDescribe.setText("定制目标：\n\n材料：\n\n尺寸：                 数量：\n\n制作周期：\n\n目标物详情描述：");
						} else if (ClassifyName.equals("求购")) {
							etTaskDescribe.setText("物品名称：\n\n数量：\n\n时间：\n\n交货地点：\n\n数量：详情描述");
						} else {
							etTaskDescribe.setText("");
						}
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		llSendtaskBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 图片上传结果处理
		uploader.setOnResultOkListener(new OnResultOk() {

			// Runs after uploader.post. On status "1", the uploaded URLs come first (with spaces
			// removed) and the kept server URLs follow in grid order. For example, two new photos
			// plus one kept URL give [new1, new2, kept].
			public void onResultOk(int key, int resultCode, String data) {
				System.out.println("图片返回" + data);
				try {
					ArrayList<String> photoesUrList = new ArrayList<>();
					JSONObject obj_Json = new JSONObject(data);
					String status = obj_Json.optString("status");
					String msg = obj_Json.optString("msg");
					if ("1".equals(status)) {
						showToast("上传成功！！");
						// imagelist真实地址
						JSONObject objData = obj_Json.optJSONObject("data");
						// The server's list is read under the exact key "imagelList".
						JSONArray jsonArray = objData.getJSONArray("imagelList");
						for (int i = 0; i < jsonArray.length(); i++) {
							photoesUrList.add(jsonArray.getString(i).replace(" ", ""));
						}
						for (ImageBeanSelecter image : images) {
							if (image.imageURL != null) {
								photoesUrList.add(image.imageURL);
							}
						}

						for (String url : photoesUrList) {
							System.out.println(url + "-----------------------------------------------------------------------");
						}
					} else {
						showToast(msg);
					}
					mDialogHelper.stopProgressDialog();
					for (String url : photoesUrList) {
						Log.e("上传后的所有images地址", url);
					}
					// Only a successful upload goes on; on failure the message is shown and the
					// images stay, so the user can try again.
					if ("1".equals(status))
						getTaskInfo(photoesUrList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		uploader.setOnResultErrListener(new OnResultErr() {
			
			// An upload failure stops the progress dialog and shows the error text that the
			// uploader passes in.
			public void onResultErr(int key, int resultCode, String data) {
				mDialogHelper.stopProgressDialog();
				showToast(data);
			}
		});

		// The entered link text is stored only as tvOther's text, with no format check.
		// getTaskInfo later reads it from there as HTTP_URL.
		llAddOther.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// 网页链接输入框
				final CommonDialogEx dialog = new CommonDialogEx(SendTaskActivity.this, "请插入网页链接", 1);
				dialog.show();
				dialog.setPositiveListener(new CommonDialogEx.InputTypeListener() {
					@Override
					public void inputClick(String inputStr) {
						dialog.dismiss();
						tvAddOther.setVisibility(View.GONE);
						tvOther.setVisibility(View.VISIBLE);
						tvOther.setText(inputStr);
					}
				});
			}
		});
	}

	/**
	 * Reads the mode and the task from the launching intent. In modify mode it fills title,
	 * description, city, link and images before the listeners are attached.
	 */
	private void initclassify() {
		Intent intent = getIntent();
		szActivityType = intent.getStringExtra("MODIFY_TASK");
		upDataTask = (SentTaskData) intent.getSerializableExtra("UPDATATASK_INFO");
		if ("UPTASK".equals(szActivityType)) {
			tvTitle.setText("修改任务");
			etTotleText.setText(upDataTask.title);
			etTaskDescribe.setText(upDataTask.explain);
			btn_sendselected_city.setText(upDataTask.city);
			if (!TextUtils.isEmpty(upDataTask.http_url)) {
				tvAddOther.setVisibility(View.GONE);
				tvOther.setVisibility(View.VISIBLE);
				tvOther.setText(upDataTask.http_url);
			}
			setModifyImage(upDataTask);
		}
	}

	/**
	 * Keeps non-empty image1 to image9 in their field order. For example, if only image1 and
	 * image3 are set, the list becomes [url1, url3, placeholder], while nine URLs leave no
	 * placeholder.
	 */
	private void setModifyImage(SentTaskData data) {
		images.clear();
		if (data.image1 != null && !data.image1.equals("")) {
			images.add(new ImageBeanSelecter(data.image1, null));
		}
		if (data.image2 != null && !data.image2.equals("")) {
			images.add(new ImageBeanSelecter(data.image2, null));
		}
		if (data.image3 != null && !data.image3.equals("")) {
			images.add(new ImageBeanSelecter(data.image3, null));
		}
		if (data.image4 != null && !data.image4.equals("")) {
			images.add(new ImageBeanSelecter(data.image4, null));
		}
		if (data.image5 != null && !data.image5.equals("")) {
			images.add(new ImageBeanSelecter(data.image5, null));
		}
		if (data.image6 != null && !data.image6.equals("")) {
			images.add(new ImageBeanSelecter(data.image6, null));
		}
		if (data.image7 != null && !data.image7.equals("")) {
			images.add(new ImageBeanSelecter(data.image7, null));
		}
		if (data.image8 != null && !data.image8.equals("")) {
			images.add(new ImageBeanSelecter(data.image8, null));
		}
		if (data.image9 != null && !data.image9.equals("")) {
			images.add(new ImageBeanSelecter(data.image9, null));
		}
		for (ImageBeanSelecter image : images) {
			Log.e("初始化后的images地址", image.imageURL);
		}
		if (images.size() < 9)
			images.add(new ImageBeanSelecter(null, null));
	}

	/**
	 * Gathers only entries with a local path. Server URLs are never uploaded again; they are added
	 * back after a successful upload or passed on directly.
	 */
	private void uploadImages() {
		List<String> imagePaths = new ArrayList<String>();
		for (ImageBeanSelecter data : images) {
			if (data.ImagePath != null)
				imagePaths.add(data.ImagePath);
		}

		if (imagePaths.size() > 0) {
			mDialogHelper.startProgressDialog();
			mDialogHelper.setDialogMessage("正在上传信息，请稍候...");
			HashMap<String, File> params = new HashMap<String, File>();
			for (int i = 0; i < imagePaths.size(); i++) {
				if (imagePaths.get(i) == null) {
					imagePaths.remove(i);
				}
			}
			// The keys are numbered from the list that compressFiles returns. For example, [path1,
			// path2] posts image1 and image2. The result comes back through the listeners set in
			// addListeners.
			imagePaths = uploader.compressFiles(imagePaths);
			for (int i = 0; i < imagePaths.size(); i++) {
				Log.e("上传前的image路径", imagePaths.get(i));
				params.put("image" + (i + 1), new File(imagePaths.get(i)));
			}
			Log.e("params", params.toString() + "-----------------------------------");
			uploader.post(params);
		} else {
			// With no local images nothing is posted, and the kept server URLs go straight to the
			// next step.
			ArrayList<String> photoesUrList = new ArrayList<>();
			for (ImageBeanSelecter image : images) {
				if (image.imageURL != null) {
					photoesUrList.add(image.imageURL);
				}
			}
			for (String url : photoesUrList) {
				Log.e("修改时无需上传图片所有images地址", url);
			}
			// Passing null or an empty list has the same effect, because getTaskInfo adds
			// PHOTO_URL_LIST only for a non-empty list.
			if (photoesUrList.size() > 0)
				getTaskInfo(photoesUrList);
			else
				getTaskInfo(null);
		}
	}

	private void initSpinnerSelect() {
		data_list = new ArrayList<>();
		// The adapter wraps data_list itself, so the list mutations in the category response show
		// up after notifyDataSetChanged.
		arr_adapter = new ArrayAdapter<TaskClassifyData>(this, R.layout.item_spinner, data_list);
		arr_adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		Sendselect.setAdapter(arr_adapter);
		taskClassifyRequester();
	}

	private void taskClassifyRequester() {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		TaskSelecterManage hm = new TaskSelecterManage();
		hm.taskClassfyListRequest(new NListener<BaseData>() {

			@Override
			public void onResponse(BaseData data) {
				if (data.status == 1) {
					// An error status shows the server message. A success with an empty or missing
					// list adds nothing.
					if (data.data != null && data.data.taskClassfyList != null && data.data.taskClassfyList.size() > 0) {
						TaskClassifyData model = new TaskClassifyData();
						model.name = "无";
						model.id = "";
						// The "无" entry is added only when the server returns a non-empty list.
						// Otherwise the spinner stays empty and ClassifyId stays null, so
						// checkInput blocks the next step.
						data_list.add(0,model);
						data_list.addAll(data.data.taskClassfyList);
						if ("UPTASK".equals(szActivityType)) {
							System.out.println("upDataTask.classifyID ==== " + upDataTask.classifyID);
							// Compares ids with the task's classifyID. If no category matches, no
							// preselection happens and ClassifyId is not set here.
							for (int i = 0; i < data.data.taskClassfyList.size(); i++) {
								if (data.data.taskClassfyList.get(i).id.equals(upDataTask.classifyID)) {
									// data_list holds "无" at 0, so the category sits at i + 1.
									Sendselect.setSelection(i + 1);
									ClassifyId = data.data.taskClassfyList.get(i).id;
								}
							}
						}
						// Needed because data_list was changed in place after it was bound to the
						// spinner.
						arr_adapter.notifyDataSetChanged();
					}
				} else {
					showToast(data.msg);
				}
				mDialogHelper.stopProgressDialog();
		
			}

			@Override
			public void onErrResponse(VolleyError error) {
				// A network failure only closes the progress dialog, which leaves the spinner
				// empty.
				mDialogHelper.stopProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The outer switch tests resultCode and the inner switch tests requestCode, so a cancelled
		// picker or city screen changes nothing here.
		switch (resultCode) {

		case Activity.RESULT_OK:
			Log.e("cityName", data.getStringExtra("CityInfo_getInstance_cityName")+"--------------------------");
			switch (requestCode) {
			case 1:
				// 获得选择的图片路径，并展示
				List<String> tempList = data.getStringArrayListExtra("select_result");
				// Keeps the server URLs loaded for modification and replaces the local paths, which
				// the picker received as its default list.
				for (int i = images.size() - 1; i >= 0; i--) {
					// For example, [url, oldPath, placeholder] with the picker result [oldPath,
					// newPath] becomes [url], then [url, oldPath, newPath], and a placeholder is
					// appended because the size is below 9.
					if (images.get(i).imageURL == null)
						images.remove(i);
				}

				for (String path : tempList) {
					images.add(new ImageBeanSelecter(null, path));
				}
				if (images.size() < 9)
					images.add(new ImageBeanSelecter(null, null));
				gridViewAdapter.notifyDataSetChanged();
				break;
			case 22:
				// 获得选择的城市，并展示
				Log.e("cityName", data.getStringExtra("CityInfo_getInstance_cityName")+"--------------------------");
				// The returned city replaces the button text, and checkInput validates it at the
				// next step.
				String city = data.getStringExtra("CITYNAME");
				btn_sendselected_city.setText(city);

				break;
			default:
				break;
			}

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * For content URIs it queries the MediaStore DATA column and adds "/mnt" unless the path
	 * starts with "/storage" or "/mnt". It returns null for a null URI, an empty cursor or any
	 * other scheme.
	 */
	public String getImagePathFromUri(Uri fileUrl) {// 工具类
		System.out.println(fileUrl);
		String fileName = null;
		if (fileUrl != null) {
			if (fileUrl.getScheme().compareTo("content") == 0) { // content://开头的uri
				Cursor cursor = getContentResolver().query(fileUrl, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					fileName = cursor.getString(column_index); // 取出文件路径

					if (!fileName.startsWith("/storage") && !fileName.startsWith("/mnt")) {
						// 检查是否有前缀
						fileName = "/mnt" + fileName;
					}

					cursor.close();
				}
			} else if (fileUrl.getScheme().compareTo("file") == 0) { // file:///开头的uri
				fileName = fileUrl.toString().replace("file://", "");

				int index = fileName.indexOf("/sdcard");
				if (index != -1) {
					fileName = fileName.substring(index);
				}
				if (!fileName.startsWith("/mnt")) {
				}
			}
		}
		return fileName;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Acts only on the last grid position. The current local paths are sent as "default_list"
		// so the picker shows them as already chosen, and its result replaces them.
		if (position + 1 == images.size()) {
			Intent intent = new Intent(this, ImageSelectorActivity.class);
			intent.putExtra("show_camera", true);
			intent.putExtra("select_count_mode", 1);
			ArrayList<String> imageSelectPath = new ArrayList<>();
			int urlCount = 0;
			for (ImageBeanSelecter image : images) {
				if (image.ImagePath != null)
					imageSelectPath.add(image.ImagePath);
				else if (image.imageURL != null)
					urlCount++;
			}
			// Matches the 9-slot cap kept by the images list; kept server URLs take their slots.
			intent.putExtra("max_select_count", 9 - urlCount);
			if (imageSelectPath.size() > 0)
				intent.putStringArrayListExtra("default_list", imageSelectPath);
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * Reads the activity's images list directly, so each change to that list must be followed by
	 * notifyDataSetChanged on this adapter.
	 */
	class GridViewAdapter extends BaseAdapter {
		private Context context;

		public GridViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SendTaskActivity.this).inflate(R.layout.item_publishcicleimage, null);
			}
			ImageView item_publishimage = ViewHolder.get(convertView, R.id.item_publishimage);
			ImageView item_publishdelete = ViewHolder.get(convertView, R.id.item_publishdelete);

			// An empty entry shows the add image with no delete button. Entries with a file or a
			// URL are loaded at 320x320 and get a delete button, and a local path wins over a URL.
			if (position <= 8 && images.get(position).ImagePath == null && images.get(position).imageURL == null)// 显示添加按钮
			{
				item_publishimage.setVisibility(View.VISIBLE);
				item_publishdelete.setVisibility(View.GONE);
				Picasso.with(SendTaskActivity.this).load(R.drawable.item_publishimage).into(item_publishimage);
			} else if (images.get(position).ImagePath != null)// 显示图标
			{
				item_publishdelete.setVisibility(View.VISIBLE);
				item_publishimage.setVisibility(View.VISIBLE);
				Picasso.with(context).load(new File(images.get(position).ImagePath)).resize(320, 320)
						.into(item_publishimage);
			} else if (images.get(position).imageURL != null)// 显示图标
			{
				item_publishdelete.setVisibility(View.VISIBLE);
				item_publishimage.setVisibility(View.VISIBLE);
				Picasso.with(context).load(images.get(position).imageURL).resize(320, 320).into(item_publishimage);
			}

			// The tag carries the cell position to the click handler. After a removal, a
			// placeholder is added back only if the last entry is now a real image. For example,
			// deleting one of nine images leaves eight plus an add cell.
			item_publishdelete.setTag(position);
			item_publishdelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					images.remove(Integer.parseInt(v.getTag() + ""));
					if (images.get(images.size() - 1).ImagePath != null || images.get(images.size() - 1).imageURL != null)
						images.add(new ImageBeanSelecter(null, null));
					gridViewAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	// 判断输入内容是否合法
	private boolean checkInput() {
		// Checks run in order, and the first failure shows its message and returns false. The
		// title must be 3 to 50 characters long, untrimmed. "无" fails the category check. Every
		// category template is longer than 5 characters, so an untouched template passes the
		// description check.
		String title = etTotleText.getText().toString();
		String explain = etTaskDescribe.getText().toString();
		if (TextUtils.isEmpty(title)) {
			showToast("请填写任务标题");
			return false;
		}
		if (title.length() < 3 || title.length() > 50) {
			showToast("标题长度3-50字符！");
			return false;
		}
		if (TextUtils.isEmpty(ClassifyId)) {
			showToast("请选择任务分类");
			return false;
		}
		if (TextUtils.isEmpty(explain)) {
			showToast("请填写任务描述");
			return false;
		}
		if (explain.length() < 5) {
			showToast("需求说明内容不能低于5个字符");
			return false;
		}

		String city = btn_sendselected_city.getText().toString();
		if (city.equals("定位失败") || TextUtils.isEmpty(city)) {
			showToast("定位失败，请选择目标城市");
			return false;
		}
		return true;
	}

	/**
	 * 携带填写的信息进入发布的下一步
	 */
	private void getTaskInfo(ArrayList<String> imageUrlList) {
		// 需要传递到下一页的信息
		String title = etTotleText.getText().toString();
		// Reads the views when it is called, so it sends what they show once the upload has
		// finished. Modify mode adds TAG "UPDATE" and the task object, and new tasks send TAG
		// "PUBLISH".
		String explain = etTaskDescribe.getText().toString();
		String city = btn_sendselected_city.getText().toString();
		String http_url = tvOther.getText().toString();
		Intent intent = new Intent(this, SendTaskNextActivity.class);
		intent.putExtra("SENDTITLE", title);
		intent.putExtra("SENDEXPLAIN", explain);
		intent.putExtra("SENDCITY", city);
		intent.putExtra("SENDCLASSIFYID", ClassifyId);
		intent.putExtra("HTTP_URL", http_url);
		intent.putExtra("PUBLISH_FLAG", PUBLISH_FLAG);
		if (imageUrlList != null && imageUrlList.size() > 0) {
			intent.putStringArrayListExtra("PHOTO_URL_LIST", imageUrlList);
		}

		if ("UPTASK".equals(szActivityType)) {
			intent.putExtra("TAG", "UPDATE");
			intent.putExtra("UPDATATASK", upDataTask);
		} else {
			intent.putExtra("TAG", "PUBLISH");
		}
		// The request code comes from BaseActivity.getTag. This class does not handle that result,
		// so the superclass receives it.
		startActivityForResult(intent, BaseActivity.getTag(SendTaskNextActivity.class));
	}
}
