/*
 * Handles JPush broadcasts: it logs registration, connection and rich-push events, and for
 * received messages or notifications parses the JSON extra into a PushInfo, marks the matching
 * task category flag in AppConstant preferences and signals foreground screens. When the user
 * opens a notification it picks a screen from the payload type, sending logged-out users to
 * LoginActivity. The list helpers refresh the list in place when it is already the current
 * activity, and otherwise start it with FLAG_ACTIVITY_NEW_TASK, which a receiver context needs to
 * launch an activity.
 */
package com.bm.tasknet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.activity.task.TaskDetailsActivity;
import com.bm.tasknet.activity.task.TaskLstActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForPublishActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForReceiveActivity;
import com.bm.tasknet.activity.usercenter.UserCenterActivity;
import com.bm.tasknet.bean.PushInfo;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.utils.http.AppConstant;
import com.google.gson.Gson;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle walks every extra, so this log shows the whole payload of each broadcast.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// The action string is compared branch by branch, so exactly one branch runs per broadcast
		// and unknown actions fall to the final else.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// The ID is only logged here; this branch then reads the same EXTRA JSON as the
			// notification branch below.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String szJson = bundle.getString("cn.jpush.android.EXTRA");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的内容: " + szJson);
            Gson gson = new Gson();
            PushInfo info = gson.fromJson(szJson, PushInfo.class);
            // Gson returns null for a missing or empty payload, and then there is nothing to do.
            if (info == null) {
                return;
            }
            Log.d("info.type","---- "+info.type+" ------");
            Log.d("info.id","---- "+info.id+" ------");
			Log.d("info.classfyID","---- "+info.classfyID+" ------");
			if (info.classfyID != null){
				// classfyID goes through Integer.valueOf, so "3" becomes 3 and
				// raises task_Class_Doctor. Text that is not an integer throws
				// NumberFormatException.
				switch (Integer.valueOf(info.classfyID)){
					// Values outside 1 to 6 match no case, so no flag is set, yet
					// processCustomMessage still runs.
					case 1:
						// Each category writes true under its own key in its own preference file,
						// as exposed by AppConstant.
						AppConstant.task_Class_People.setBooleanByKey("task_Class_People",true);
						break;
					case 2:
						AppConstant.task_Class_Study.setBooleanByKey("task_Class_Study",true);
						break;
					case 3:
						AppConstant.task_Class_Doctor.setBooleanByKey("task_Class_Doctor",true);
						break;
					case 4:
						AppConstant.task_Class_Shopping.setBooleanByKey("task_Class_Shopping",true);
						break;
					case 5:
						AppConstant.task_Class_Share.setBooleanByKey("task_Class_Share",true);
						break;
					case 6:
						AppConstant.task_Class_Other.setBooleanByKey("task_Class_Other",true);
						break;
				}
				// Runs only when classfyID is present; a payload without it is logged and
				// otherwise ignored.
				processCustomMessage(context, bundle);
			}

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			// Repeats the custom-message handling above: parse EXTRA, set the category flag, then
			// notify foreground screens.
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			String szJson = bundle.getString("cn.jpush.android.EXTRA");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的内容: " + szJson);
			Gson gson = new Gson();
			PushInfo info = gson.fromJson(szJson, PushInfo.class);
			if (info == null) {
				return;
			}
			Log.d("info.type","---- "+info.type+" ------");
			Log.d("info.id","---- "+info.id+" ------");
			Log.d("info.classfyID","---- "+info.classfyID+" ------");
			if (info.classfyID != null){
				// Same mapping as above: "6" sets task_Class_Other, and a null classfyID skips
				// both the flags and the broadcasts.
				switch (Integer.valueOf(info.classfyID)){
					case 1:
						AppConstant.task_Class_People.setBooleanByKey("task_Class_People",true);
						break;
					case 2:
						AppConstant.task_Class_Study.setBooleanByKey("task_Class_Study",true);
						break;
					case 3:
						AppConstant.task_Class_Doctor.setBooleanByKey("task_Class_Doctor",true);
						break;
					case 4:
						AppConstant.task_Class_Shopping.setBooleanByKey("task_Class_Shopping",true);
						break;
					case 5:
						AppConstant.task_Class_Share.setBooleanByKey("task_Class_Share",true);
						break;
					case 6:
						AppConstant.task_Class_Other.setBooleanByKey("task_Class_Other",true);
						break;
				}
				processCustomMessage(context, bundle);
			}

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// Any exception while parsing the JSON or starting an activity is caught and dropped,
			// so a bad payload opens nothing.
			try
			{
				String szJson = bundle.getString("cn.jpush.android.EXTRA");
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的内容: " + szJson);
				Gson gson = new Gson();
				PushInfo info = gson.fromJson(szJson, PushInfo.class);
				// type is compared as a string: "0" opens that task's details with its id as
				// TASKID, "1" and "3" go to the published list, "2" and "4" to the received list,
				// "5" to the user center, and any other value does nothing.
				if (info != null) {
					Log.d("info.type", "---- " + info.type + " ------");
					Log.d("info.id", "---- " + info.id + " ------");
					Log.d("info.classfyID", "---- " + info.classfyID + " ------");

					//			 <!--0.任务,1. 有人接收你发布的任务，3.完成任务通知发布人, 5.你有新的留言-->
					if ("0".equals(info.type)) {
						Intent intentTemp = new Intent(context, TaskDetailsActivity.class);
						intentTemp.putExtra("TASKID", info.id);
						intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intentTemp);
					} else if ("1".equals(info.type)) {
						openPublishLst(context);
					} else if ("2".equals(info.type)) {
						openRecveLst(context);
					} else if ("3".equals(info.type)) {
						openPublishLst(context);
					} else if ("4".equals(info.type)) {
						openRecveLst(context);
					} else if ("5".equals(info.type)) {
						// A null UserInfo.getInstance() is treated as logged out, which routes to
						// LoginActivity instead.
						if(UserInfo.getInstance()==null){
							Intent intentTemp = new Intent(context,LoginActivity.class);
							intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intentTemp);
						}else {
							Intent intentTemp = new Intent(context,UserCenterActivity.class);
							intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intentTemp);
						}

					}
				}
			}catch (Exception e){

			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			// Rich push callbacks and connection changes are only logged.
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Used for push types "2" and "4"; when the received list is already on top its init() reloads
	 * it instead of stacking a new copy.
	 */
	private void openRecveLst(Context context) {
		if(UserInfo.getInstance()==null){
			Intent intentTemp = new Intent(context,LoginActivity.class);
			intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentTemp);
		}else {
			if(AppManager.getAppManager().currentActivity() instanceof TaskLstForReceiveActivity) {
				((TaskLstForReceiveActivity) AppManager.getAppManager().currentActivity()).init();
			}else {
				Intent intentTemp = new Intent(context, TaskLstForReceiveActivity.class);
				intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentTemp);
			}
		}
	}

	/**
	 * Counterpart for types "1" and "3", refreshing an on-top published list through ref().
	 */
	private void openPublishLst(Context context) {
		if(UserInfo.getInstance()==null){
			Intent intentTemp = new Intent(context,LoginActivity.class);
			intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentTemp);
		}else{
			if(AppManager.getAppManager().currentActivity() instanceof TaskLstForPublishActivity){
				((TaskLstForPublishActivity)AppManager.getAppManager().currentActivity()).ref();
			}else {
				Intent intentTemp = new Intent(context, TaskLstForPublishActivity.class);
				intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentTemp);
			}
		}
	}

	//打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Only the notification ID and connection flag are read with their typed getters; every
		// other key is read as a String.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	//通知前台的 MainActivity 和 TaskLstActivity
	private void processCustomMessage(Context context, Bundle bundle) {
		// MainactivityIsInFront is a static flag, so this broadcast goes out only while that
		// screen reports itself in front.
		if (MainActivity.MainactivityIsInFront) {
			Intent mIntent = new Intent("收到推送");
			mIntent.putExtra("GET_PUSH",
					"收到推送");
			context.sendBroadcast(mIntent);
			Log.d("是否运行","广播发送完毕");
		}
		// Checked independently of the first flag, so both broadcasts can be sent for one push;
		// the else branch only logs.
		if (TaskLstActivity.TLactivityIsInFront) {
			Intent mIntent = new Intent("来新任务");
			mIntent.putExtra("GET_PUSH",
					"收到推送");
			Log.d("是否运行","在运行");
			context.sendBroadcast(mIntent);
			Log.d("是否运行","广播发送完毕");
		}
		else {
			Log.d("是否运行","未运行");
		}
	}
}
