/*
 * Shows a one-to-one chat with the member whose ID and name arrive as Intent extras, reloads the
 * conversation every ten seconds, and sends text or picked images. IMRecordRequest fetches page 1
 * of the history and replaces the contents of the list that MyChatAdapter also holds. It runs once
 * from init, again from each poll, and again after every successful send. Text goes straight to
 * sendMsg with status "0". A picked photo goes through onActivityResult to a file, is uploaded by
 * ImageUploader, and the returned image URL is sent with status "1". The polling loop ends only
 * when onDestroy sets blIsDestroyed.
 */
package com.bm.tasknet.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.DisplayUtil;
import com.bm.corelibs.utils.ViewHolder;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.bean.ChatRecordInfo;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.membercenter.IMManager;
import com.bm.tasknet.utils.ImageUploader;
import com.bm.tasknet.views.PhotoSelecterDialog;
import com.bm.tasknet.views.ViewTaskImageActivity;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements View.OnClickListener{
	private PhotoSelecterDialog imagedialog;
	public static final int ME = 0;
	public static final int OTHER = 1;
	/**
	 * Result code sent back on the in-page back button; ChatLstActivity reloads its list when it
	 * receives 11.
	 */
	private static final int RESULT_OK_1 = 11;
	private TextView reciverNameTextView;
	private ListView chatListView = null;
	/**
	 * The same list instance is handed to MyChatAdapter, so responses must clear and refill it
	 * rather than assign a new list, or the adapter would keep showing the old one.
	 */
	List<ChatRecordInfo> newsDetailList = null;
	private MyChatAdapter adapter = null;
	private LinearLayout LL_back_chat = null;
	private LinearLayout  LL_send_picture = null;
	private EditText editText = null;
	private TextView tv_send_chat_message = null;
	/**
	 * Always keyed "img1", so a second pick replaces the earlier file instead of adding another
	 * upload.
	 */
	private Map<String, File> files = new LinkedHashMap<String, File>();
	IMManager imManager = new IMManager();
	String reciverID = "";
	/**
	 * Never advanced here, so every poll asks for page 1.
	 */
	int pageNo = 1;
	private ImageUploader uploader;
	/**
	 * Checked by the polling Handler before each request; onDestroy sets it.
	 */
	boolean blIsDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);
		// Returning before init matters because init and IMRecordRequest read
		// UserInfo.getInstance().id.
		if (null == UserInfo.getInstance()) {
			finish();
			return;
		}
			//设置软键盘弹起时不挡住文本编辑框控件
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		uploader = new ImageUploader(this);
		findViews();
		init();
		addListeners();
	}
	@Override
	public void findViews() {
		chatListView = (ListView) findViewById(R.id.chat_list);
		LL_back_chat	= (LinearLayout) findViewById(R.id.ll_back_chat);
		LL_send_picture	= (LinearLayout) findViewById(R.id.ll_send_picture);
		editText		= (EditText) findViewById(R.id.te_message_edit);
		tv_send_chat_message = (TextView) findViewById(R.id.tv_send_chat_message);
		reciverNameTextView = (TextView)findViewById(R.id.tv_chater_name);
	}
	@Override
	public void init() {
		reciverID = getIntent().getStringExtra("reciverID");
		reciverNameTextView.setText(getIntent().getStringExtra("reciverName"));
		pageNo = 1;
		newsDetailList = new ArrayList<ChatRecordInfo>();
		adapter = new MyChatAdapter(this, newsDetailList);
		chatListView.setAdapter(adapter);
		// Closed by the first response or error from IMRecordRequest.
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在登录，请稍候...");
		IMRecordRequest();
		
		// 每10秒刷新一次聊天记录，直到页面销毁
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (!blIsDestroyed)
				{
					IMRecordRequest();
					sendEmptyMessageDelayed(0, 10000);
				}
				
			}
		};
		handler.sendEmptyMessageDelayed(0, 10000);
	}
	
	/**
	 * Loads conversation page pageNo between the current user and reciverID, and swaps the whole
	 * list on success.
	 */
	private void IMRecordRequest() {
		imManager.imDetailRequest(UserInfo.getInstance().id, reciverID, pageNo, new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData data) {
				mDialogHelper.stopProgressDialog();
				if (data.status == 1) {
					if ((null != data.data) && (null != data.data.newsDetailList)) {
						pageNo=1;
						// Read before clear() so the old last ID survives for the comparison
						// below. Example: last ID "42" before and "43" after scrolls and focuses;
						// "42" both times leaves the view where it is.
						String szLastID = newsDetailList.isEmpty() ? null : newsDetailList.get(newsDetailList.size() - 1).id;
						newsDetailList.clear();
						newsDetailList.addAll(data.data.newsDetailList);
						adapter.notifyDataSetChanged();
						// 最后一条变了（打开时、发出或收到新消息）才滚到底部并弹出键盘，轮询没有新消息时不打扰正在翻看记录或收起了键盘的用户
						if (!TextUtils.equals(szLastID, newsDetailList.isEmpty() ? null : newsDetailList.get(newsDetailList.size() - 1).id)) {
						chatListView.setSelection(newsDetailList.size()-1);	
						editText.setCursorVisible(true);
						editText.setFocusableInTouchMode(true);
						editText.requestFocus();
						InputMethodManager im = (InputMethodManager) editText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
						im.showSoftInput(editText, 0);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						}
					}
				} else if (!TextUtils.isEmpty(data.msg)) {
					showToast(data.msg);
				} else {
					showToast("服务器返回错误！");
				}
			}

			@Override
			public void onErrResponse(VolleyError error) {
				// Network errors only close the dialog; the next poll tries again.
				mDialogHelper.stopProgressDialog();
			}

		});
	}
	@Override
	public void addListeners() {
		LL_back_chat.setOnClickListener(this);
		LL_send_picture.setOnClickListener(this);
		tv_send_chat_message.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ll_back_chat:			
			// Only this button returns 11. A system back press finishes with the default canceled
			// result, so the list screen does not reload.
			setResult(RESULT_OK_1, getIntent());
			finish();
			break;
			
		case R.id.ll_send_picture:
			if (null == imagedialog) {
				imagedialog = new PhotoSelecterDialog(ChatActivity.this);
			}
			if (!imagedialog.isShowing()) {
				imagedialog.show();
			}
			
		    break;
		case R.id.tv_send_chat_message:
				String szMessage = editText.getText().toString();
				// Only an empty box is rejected; whitespace-only text is still sent.
				if (0 == szMessage.length())
				{
					showToast("消息不能为空");
					return;
				}
				  // sendMsg puts this placeholder in the box while a text send is in flight, so a
				  // second tap during that time does not send the placeholder itself as a message.
				  if (!szMessage.equals("消息发送中……")){
						sendMsg(szMessage,"0");
				  }
			break;
		default:
			break;
		}
	}
	/**
	 * status "0" sends szMessage as text; "1" sends it as an image URL, matching the check in
	 * getView.
	 */
	private void sendMsg(final String szMessage,String status) {
		// 只有文字消息占用输入框；发图片时输入框里的草稿不动
		final boolean blText = "0".equals(status);
		if (blText) editText.setText("消息发送中……");
		imManager.sendMessageRequest(UserInfo.getInstance().id, reciverID, szMessage,status, new BaseLogic.NListener<BaseData>() {

			@Override
			public void onResponse(BaseData data) {
				if (data.status == 1) {
					  if (blText) editText.setText("");
					  // The reload brings back the new message as the last row, which changes the
					  // last ID and scrolls to the bottom. Its response handler also closes any
					  // progress dialog that uploadImg opened.
					  IMRecordRequest();			
				} else if (!TextUtils.isEmpty(data.msg)) {
					// On a rejected send the typed text is put back so the user can retry.
					if (blText) editText.setText(szMessage);
					showToast(data.msg);
				} else {
					if (blText) editText.setText(szMessage);
					showToast("服务器返回错误！");
				}
			}

			@Override
			public void onErrResponse(VolleyError error) {
				// Closes the dialog that uploadImg may have opened for an image send.
				mDialogHelper.stopProgressDialog();
				// 发送失败时把打的字放回输入框
				if (blText) editText.setText(szMessage);
			}

		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only proceeds when the result yields a bitmap.
		Bitmap bitmap = PhotoSelecterDialog.getBitmapFromActivityResult(requestCode, resultCode, data);
		if (null != bitmap) {
			try {
				files.put("img1", uploader.bitmapTofile(bitmap));
				// The bitmap is recycled only after bitmapTofile has written it out.
				bitmap.recycle();
				System.out.println("filesCount = " + files.size());

			} catch (IOException e) {
				e.printStackTrace();
			}
			uploadImg();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 /**
	  * Shows a progress dialog and posts files. A JSON reply with status "1" has its data.img1 URL
	  * sent as an image message, and that send's reload closes the dialog. Any other status,
	  * unparsable JSON or an upload error closes the dialog directly.
	  */
	 private void uploadImg() {
		mDialogHelper.startProgressDialog();
		mDialogHelper.setDialogMessage("正在加载，请稍候...");
		uploader.post(files);
		uploader.setOnResultOkListener(new ImageUploader.OnResultOk() {

			@Override
			public void onResultOk(int key, int resultCode, String data) {

				try {
					JSONObject obj_Json = new JSONObject(data);
					String status = obj_Json.optString("status");
					String msg = obj_Json.optString("msg");
					if ("1".equals(status)) {
						JSONObject j = obj_Json.optJSONObject("data");
						String image1 = j.optString("img1");
						
						sendMsg(image1,"1");

					} else {
						showToast(msg);
						mDialogHelper.stopProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mDialogHelper.stopProgressDialog();
				}

			}
		});
		uploader.setOnResultErrListener(new ImageUploader.OnResultErr() {

			@Override
			public void onResultErr(int key, int resultCode, String data) {
				mDialogHelper.stopProgressDialog();
				showToast(data);
			}
		});

	}
	
	/**
	 * Builds each row from the shared newsDetailList. A new row is inflated on every call instead
	 * of reusing convertView, because the layout depends on the sender.
	 */
	private class MyChatAdapter extends BaseAdapter {
		Context context = null;
		List<ChatRecordInfo> chatList = null;
		private LayoutInflater mInflater;

		public MyChatAdapter(Context context, List<ChatRecordInfo> chatList) {
			this.context = context;
			this.chatList = chatList;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return chatList.size();
		}

		@Override
		public ChatRecordInfo getItem(int index) {
			Log.e("len", chatList.size() + "");
			Log.e("posation", index + "");
			return chatList.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vw = convertView;
			if (getCount() == 0) {
				vw = null;
			} else {
				final ChatRecordInfo itm = getItem(position);

				// ChatRecordInfo 的 member* 是发送方，type 是文字/图片：按发送方是不是自己分左右
				if (itm.memberID.equals(UserInfo.getInstance().id)) {
					vw = mInflater.inflate(R.layout.item_chat_list_me, parent, false);
				} else {
					vw = mInflater.inflate(R.layout.item_chat_list_other, parent, false);
				}

					ImageView ivHead = ViewHolder.get(vw, R.id.chatlist_image); // 头像
					TextView nameView = ViewHolder.get(vw, R.id.tv_chater_name);
					ImageView ivCharImg = ViewHolder.get(vw, R.id.iv_chet_img);
					TextView textView = ViewHolder.get(vw, R.id.chat_text);
					TextView dateView = ViewHolder.get(vw, R.id.tv_chat_time);

					// Both branches load the avatar the same way: centre-cropped to 70 dp and made
					// oval. An empty photo string is passed as null, which makes Picasso skip the
					// request and leave the placeholder.
					if(itm.memberID.equals(UserInfo.getInstance().id)){
							// 头像
							Picasso.with(context).load(TextUtils.isEmpty(itm.memberPhoto) ? null : itm.memberPhoto)
									.placeholder(R.drawable.progressbar_dialog_view)
									.error(R.drawable.no_pic)
									.centerCrop()
									.resize(DisplayUtil.dip2px(context, 70), DisplayUtil.dip2px(context, 70))
									.transform(new RoundedTransformationBuilder().oval(true).build())
									.into(ivHead);
							nameView.setText(itm.memberName);
					}else{
							// 头像
							Picasso.with(context).load(TextUtils.isEmpty(itm.memberPhoto) ? null : itm.memberPhoto)
									.placeholder(R.drawable.progressbar_dialog_view)
									.error(R.drawable.no_pic)
									.centerCrop()
									.resize(DisplayUtil.dip2px(context, 70), DisplayUtil.dip2px(context, 70))
									.transform(new RoundedTransformationBuilder().oval(true).build())
									.into(ivHead);
							nameView.setText(itm.memberName);
					}

					// Status "1" means message holds an image URL, shown at 200 dp with the text
					// view hidden. Any other status shows message as text.
					if (itm.status.equals("1") ) {
						Picasso.with(context).load(itm.message)
								.placeholder(R.drawable.progressbar_dialog_view)
								.error(R.drawable.no_pic)
								.resize(DisplayUtil.dip2px(context, 200), DisplayUtil.dip2px(context, 200))
								.into(ivCharImg);
						textView.setVisibility(View.GONE);
						ivCharImg.setVisibility(View.VISIBLE);

						// Opens the image viewer with a one-item list, so POSITION is always 0.
						ivCharImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ArrayList<String> lstStr = new ArrayList<String>();

								lstStr.add(itm.message);
								Intent intent = new Intent(MyChatAdapter.this.context, ViewTaskImageActivity.class);
								intent.putExtra("POSITION",0);
								Bundle bundle = new Bundle();
								bundle.putSerializable("IMAGES", lstStr);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					} else {
						textView.setText(itm.message);
						textView.setVisibility(View.VISIBLE);
						ivCharImg.setVisibility(View.GONE);
					}

					dateView.setText(itm.chatDate);
			}
			return vw;
		}
	}
	@Override
	protected void onDestroy() {
		// A poll message that is already queued still fires once, but it sees the flag and neither
		// requests nor re-posts.
		blIsDestroyed=true;
		super.onDestroy();
	}
}
