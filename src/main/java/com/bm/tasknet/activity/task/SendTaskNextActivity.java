/*
 * Second step of posting or editing a task: the user picks a head count (1–100), a per-person
 * reward, an optional pin, contact details and a start and end date. A live total and pin fee are
 * shown from these. On submit, publish() checks the dates and the reward, then sends an edit
 * request or, after a notice dialog, a create request, and routes to the payment screen when money
 * is due. A "TAG" extra of "UPDATE" switches to edit mode. In edit mode the fields are filled from
 * the serialized task, and the count and price inputs are locked. The fields people, topMoney,
 * szActivityType and upDataTask carry state between the UI handlers and the request callbacks.
 */
package com.bm.tasknet.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.tasknet.AppManager;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.MainActivity;
import com.bm.tasknet.activity.usercenter.TaskLstForPublishActivity;
import com.bm.tasknet.bean.SentTaskData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.logic.taskterminal.PublishTaskTerminalManage;
import com.bm.tasknet.utils.CommentUtils;
import com.bm.tasknet.utils.http.AppConstant;
import com.bm.tasknet.views.CommonDialogEx;
import com.bm.tasknet.views.DateDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @function 发任务第二步
 */
public class SendTaskNextActivity extends BaseActivity {
	
	private TextView tvSbuRelease,tv_top_money,tv_countPrice;
	private TextView tvStartTime, tvEndTime,tvNextTitle;
	private EditText etSubmitPrice, etSubQQ;
	private EditText tvSubPhone;
	/**
	 * Selected head count as text; "1" matches the first spinner item so the total can be computed
	 * before any selection event.
	 */
	private String people = "1";
	private LinearLayout llSubmitTaskBack;
	private CheckBox cbSubmitStick;
	// 选择数量spinner控件
	private Spinner Sendselect;
	private List<String> data_list;
	private ArrayAdapter<String> arr_adapter;
	
	
	/**
	 * Keys passed to getDate to tell the start picker from the end picker.
	 */
	private final int STARTTIME = 110022;
	private final int STOPTIME = 110033;
	
	private String szActivityType;
	/**
	 * Task being edited, read from the "UPDATATASK" extra; only set in edit mode.
	 */
	private SentTaskData upDataTask;

	/**
	 * Pin fee in yuan, recomputed by getCountPrice and read later by the request callbacks to pass
	 * to the payment screen.
	 */
	private int topMoney = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submittasknext);
		
		// init reads UserInfo.getInstance() fields, so without a logged-in user the screen closes
		// before any view is set up.
		if (UserInfo.getInstance() == null) {
			finish();
			return;
		}
		
		findViews();

		
		init();

		addListeners();

	}

	@Override
	public void findViews() {
		Sendselect = (Spinner) findViewById(R.id.s_submitselect);
		
		tvSbuRelease = (TextView) findViewById(R.id.tv_sburelease);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		etSubmitPrice = (EditText) findViewById(R.id.te_submitprice);
		tvSubPhone = (EditText) findViewById(R.id.et_subphone);
		etSubQQ = (EditText) findViewById(R.id.et_subQQ);
		cbSubmitStick = (CheckBox) findViewById(R.id.cb_submit_stick);
		tv_top_money = (TextView) findViewById(R.id.tv_top_money);
		tv_countPrice = (TextView) findViewById(R.id.tv_countPrice);

		tvNextTitle = (TextView) findViewById(R.id.tv_sendtasknesta_title);

		llSubmitTaskBack = (LinearLayout) findViewById(R.id.ll_submittask_back);

	}

	@Override
	public void init() {
		//设置联系方式
		tvSubPhone.setText(UserInfo.getInstance().phoneNumber);
		//初始化时间
		initCurrentTime(tvEndTime);
		//初始化spinner
		initSpinnerSelect();
		//判断是否为修改任务
		isUpDataTask();

		// Recomputes the total from the current fields, replacing the total that isUpDataTask
		// copied from the stored task.
		getCountPrice();
	}

	//监听
	@Override
	public void addListeners() {
		//开始时间监听
		tvStartTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDate(tvStartTime,STARTTIME);
			}
		});

		//结束时间监听
		tvEndTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDate(tvEndTime,STOPTIME);
			}
		});

		//发布监听
		tvSbuRelease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				publish();
			}
		});

		//下拉人数监听
		Sendselect
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// data_list holds "1".."100", so position 0 gives "1".
						people = data_list.get(position);
						getCountPrice();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		cbSubmitStick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCountPrice();
			}
		});
		/**
		 * 单价输入框监听
		 */
		etSubmitPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getCountPrice();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//返回监听
		llSubmitTaskBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void isUpDataTask(){
		Intent intent = getIntent();
		//判断当前是修改任务还是发布任务
		szActivityType = intent.getStringExtra("TAG");

		if ("UPDATE".equals(szActivityType)){
			tvNextTitle.setText("修改任务");
			tvSbuRelease.setText("提交");
			upDataTask = (SentTaskData) intent.getSerializableExtra("UPDATATASK");
			// Head count n maps to spinner index n-1 because the list starts at "1".
			Sendselect.setSelection(CommentUtils.parseInt(upDataTask.people)-1);
			etSubmitPrice.setText(upDataTask.remuneration);
			// A stored top value of "1" means the task is already pinned; any other value leaves
			// the box unchecked.
			if (upDataTask.top.equals("1")){
				cbSubmitStick.setChecked(true);
			}else{
				cbSubmitStick.setChecked(false);
			}
			tv_countPrice.setText(upDataTask.remunerationTotal);
			tvSubPhone.setText(upDataTask.phone);
			etSubQQ.setText(upDataTask.qQ);
			tvStartTime.setText(CommentUtils.timeFormt(upDataTask.startDate));
			tvEndTime.setText(CommentUtils.timeFormt(upDataTask.endDate));
			// In edit mode the count and the unit price cannot be changed, so the stored reward
			// stays fixed.
			Sendselect.setEnabled(false);
			etSubmitPrice.setEnabled(false);
		}
	}

	/**
	 * 获取金额,置顶,实际总金额
	 */
	private void getCountPrice(){
		//获取发布单价
		String priceStr = etSubmitPrice.getText().toString();
		// Empty text is treated as a price of 0 so the total can still be shown while the field is
		// cleared.
		if ("".equals(priceStr) && priceStr.length() <= 0){
			priceStr = "0";
		}
		double price = Double.parseDouble(priceStr);
		//获取发布数量
		int count = Integer.parseInt(people);
		//计算实际费用
		double countPrice = price * count;
		// Worked example: price 60 and 10 people give 600, which is over 500, so the pin fee is
		// (int)(600*0.01) = 6 and the pinned total is 606. Price 20 and 10 people give 200, so the
		// fee stays 5.
		if (countPrice > 500){
			//大于500按1%计费
			topMoney =(int) (countPrice * 0.01);
		}else {
			topMoney = 5;
		}
		if (cbSubmitStick.isChecked()){
			//选择置顶发布金额加上置顶金额
			countPrice = countPrice + topMoney;
		}
		tv_top_money.setText(" 费用："+topMoney+"元");
		tv_countPrice.setText(CommentUtils.doubleFormt(countPrice));
	}

	/**
	 * 发布
	 */
	private void publish() {
		String szPrice = etSubmitPrice.getText().toString();
		// The checks run in a fixed order and only the first failing one is shown: empty reward,
		// start date, end before start, span, then minimum reward.
		if ("".equals(szPrice) || szPrice.length() == 0) {
			showToast("请输入任务酬金");
			return;
		}

		Calendar clNow = Calendar.getInstance();
		String startDate = tvStartTime.getText().toString();
		String endDate = tvEndTime.getText().toString();
		if ("今天".equals(startDate)){
			startDate = CommentUtils.calendarToString(clNow,"yyyy-MM-dd");
		}
		Log.d("startDate",startDate+"");
		Log.d("endDate",endDate+"");
		// The start is taken at midnight and the end at 23:59:59, so a start and end on the same
		// day pass the end-before-start check.
		Calendar clStart = CommentUtils.stringToCalendar(startDate + " 00:00:00","yyyy-MM-dd HH:mm:ss");
		Calendar clEnd = CommentUtils.stringToCalendar(endDate + " 23:59:59","yyyy-MM-dd HH:mm:ss");
		long  startMillis = clStart.getTimeInMillis();
		long  stopMillis = clEnd.getTimeInMillis();
		// Whole days, truncated. An end 15 calendar days after the start gives 15 days plus 86399
		// s, which is 15 and passes. An end 16 days after gives 16 and is rejected.
		long diffDays =  (stopMillis - startMillis) / (1000 * 60 * 60 * 24);
		long nowMax = clNow.getTimeInMillis();
		// 86400000 ms is 24 hours, so this rejects a start date before today, and "today" passes
		// until midnight.
		long msAfterStartDay = (nowMax - startMillis - 86400000);
		if (msAfterStartDay > 0) {
			showToast("开始时间不得早于当前时间");
		}else if (stopMillis < startMillis){
			showToast("结束时间需晚于起始时间");
		}else if (diffDays > 15){
			showToast("最大时间间隔不得超过15天");
		}else if (Integer.valueOf(etSubmitPrice.getText().toString()) < 10){
			showToast("任务酬金每单最少10元");
		}else{
			//判断当前是发布任务还是修改任务
			if ("UPDATE".equals(szActivityType)) {
				upDataTaskRequester();
			} else {
				// New tasks need the user to confirm the escrow notice first; the request is sent
				// only from the positive button.
				final CommonDialogEx dialog = new CommonDialogEx(SendTaskNextActivity.this, "发单须知", "发单须提前将任务酬金托管至平台，任务确认完成后，会自动转入威客账户；如任务超时未完成或取消，则将退还酬金");
				dialog.show();
				dialog.setPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Marks that the user has published before, in the shared preference,
						// before the request goes out.
						AppConstant.spIsFirstPublishTask.setBooleanByKey("FirstPublishTask",true);
						sendTaskRequester();
					}
				});
			}
		}
	}


    /**
     * 修改任务接口方法
     */
    private void upDataTaskRequester() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");

        Intent intent = getIntent();
        String title = intent.getStringExtra("SENDTITLE");
        String classifyID = intent.getStringExtra("SENDCLASSIFYID");
        String explain = intent.getStringExtra("SENDEXPLAIN");
        String city = intent.getStringExtra("SENDCITY");
        String http_url = intent.getStringExtra("HTTP_URL");
        ArrayList<String> imagreArrayList = intent.getStringArrayListExtra("PHOTO_URL_LIST");
        String remuneration = etSubmitPrice.getText().toString();
        String remunerationTotal = tv_countPrice.getText().toString();
        String phone = tvSubPhone.getText().toString();
        String QQ = etSubQQ.getText().toString();

        if (UserInfo.getInstance() == null) {
            showToast("请登录后重试！");
        }
        String startDate = tvStartTime.getText().toString();
        String endDate = tvEndTime.getText().toString();
        // Edits are keyed by the id of the task passed in, so upDataTask must be set, which only
        // happens in edit mode.
        String taskID = upDataTask.id;
        if ("今天".equals(startDate)){
            Calendar clNow = Calendar.getInstance();
            startDate = CommentUtils.calendarToString(clNow,"yyyy-MM-dd");
        }
		int top;
		if (cbSubmitStick.isChecked()) {
			top = 1;
		}else {
			top = 0;
		}
        PublishTaskTerminalManage stm = new PublishTaskTerminalManage();
        stm.upDataTaskRequest(taskID,title,classifyID,explain,city,http_url,imagreArrayList,people,remuneration,
				top,
                remunerationTotal,phone, QQ, startDate, endDate,
                        new BaseLogic.NListener<BaseData>() {

                    @Override
                    public void onResponse(BaseData response) {
                        if (response.status == 1) {
							// Payment is needed only when the pin is newly added, meaning the
							// stored task was "0" and the box is now checked. In that case the
							// amount paid is the pin fee alone.
							if (upDataTask.top.equals("0") && cbSubmitStick.isChecked() == true){
								Intent intent = new Intent(SendTaskNextActivity.this,TaskPayActivity.class);
								intent.putExtra("szTaskId",upDataTask.id);
								intent.putExtra("szMoney",String.valueOf(topMoney));
								intent.putExtra("topMoney",topMoney);
								intent.putExtra("GOALPAY","SUBMIT");
								startActivity(intent);
							}else {
								setResult(RESULT_OK);
								showToast("修改成功");
								// Pops activities off the app's stack until MainActivity is on
								// top, then opens the list of published tasks.
								while (!(AppManager.getAppManager()
										.currentActivity() instanceof MainActivity)) {
									AppManager.getAppManager()
											.finishActivity();
								}
								Intent intent = new Intent(SendTaskNextActivity.this,TaskLstForPublishActivity.class);
								startActivity(intent);
							}
                        }
						// Closes the progress dialog for every successful response, whatever its
						// status.
						mDialogHelper.stopProgressDialog();
                    }

                    @Override
                    public void onErrResponse(VolleyError error) {
                        mDialogHelper.stopProgressDialog();
                    }
                });
    }


    /**
     * 发布接口方法
     */
    private void sendTaskRequester() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");

        Intent intent = getIntent();
        String title = intent.getStringExtra("SENDTITLE");
        String classifyID = intent.getStringExtra("SENDCLASSIFYID");
        String explain = intent.getStringExtra("SENDEXPLAIN");
        String city = intent.getStringExtra("SENDCITY");
        String http_url = intent.getStringExtra("HTTP_URL");
        String publish_flag = intent.getStringExtra("PUBLISH_FLAG");
        ArrayList<String> imagreArrayList = intent.getStringArrayListExtra("PHOTO_URL_LIST");
        String remuneration = etSubmitPrice.getText().toString();
        final String remunerationTotal = tv_countPrice.getText().toString();
        String phone = tvSubPhone.getText().toString();
        String QQ = etSubQQ.getText().toString();
        String memberID = UserInfo.getInstance().id;

        Time t = new Time();
        t.setToNow();
		String startDate;
		// For "today" the start is the current date and time. A picked date instead gets the
		// current hour, minute and second appended without zero padding, for example 9:5:3.
		if ("今天".equals(tvStartTime.getText().toString())){
			Calendar clNow = Calendar.getInstance();
			startDate = CommentUtils.calendarToString(clNow,"yyyy-MM-dd HH:mm:ss");
		}else{
			startDate = tvStartTime.getText().toString()+" "+t.hour+":"+t.minute+":"+t.second  ;
		}
        // The end date also gets the current time of day, not an end-of-day time.
        String endDate = tvEndTime.getText().toString()+" "+t.hour+":"+t.minute+":"+t.second;
		int top;
		if (cbSubmitStick.isChecked()) {
			top = 1;
		}else {
			top = 0;
		}
        PublishTaskTerminalManage stm = new PublishTaskTerminalManage();
        stm.SendTaskRequest(title,
                classifyID,explain,city,http_url,publish_flag,imagreArrayList,people,remuneration,
				top,
                remunerationTotal,
                phone, QQ, memberID, startDate, endDate,
                new BaseLogic.NListener<BaseData>() {

                    @Override
                    public void onResponse(BaseData response) {
						mDialogHelper.stopProgressDialog();
						if(response.status == 1) {
							// Payment opens only when the server returns data carrying the new
							// task id. A non-1 status shows the server's message instead.
							if (response.data != null){
								Intent intent = new Intent(SendTaskNextActivity.this,TaskPayActivity.class);
								intent.putExtra("szTaskId",response.data.taskID);
								// The displayed total already includes the pin fee when pinned;
								// topMoney is added separately only in that case.
								intent.putExtra("szMoney",remunerationTotal);
								if (cbSubmitStick.isChecked() == true){
									intent.putExtra("topMoney",topMoney);
								}
								intent.putExtra("GOALPAY","SUBMIT");
								startActivity(intent);
							}
						}else{

							showToast(response.msg);
						}
                    }

                    @Override
                    public void onErrResponse(VolleyError error) {
                        mDialogHelper.stopProgressDialog();
                    }
                });
    }

    
    //选择任务数量
    private void initSpinnerSelect() {
		data_list = new ArrayList<String>();
		// Head counts 1 to 100 as strings, so a count's index is the count minus 1.
		for (int i = 1; i <= 100; i++) {
			data_list.add(i + "");
		}
		arr_adapter = new ArrayAdapter<String>(this,
				R.layout.item_spinner, data_list);
		arr_adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		Sendselect.setAdapter(arr_adapter);

		if ("UPDATE".equals(szActivityType)){
			for (int i = 0 ; i < data_list.size();i++){
				if (upDataTask.people.equals(data_list.get(i))){
					Sendselect.setSelection(i);
				}
			}
			arr_adapter.notifyDataSetChanged();
		}
		
	}
    
    // 填入15天后的日期
   	private void initCurrentTime(TextView textView) {
   		Calendar calendar = Calendar.getInstance();
   		// DAY_OF_MONTH addition rolls over into the following month or year as needed.
   		calendar.add(Calendar.DAY_OF_MONTH,15);
   		textView.setText(CommentUtils.calendarToString(calendar,"yyyy-MM-dd"));
   	}
    
      private String getCurrentTime() {
   		Calendar c = Calendar.getInstance();
   		int year = c.get(Calendar.YEAR);
   		int month = c.get(Calendar.MONTH)+1;
   		int day = c.get(Calendar.DAY_OF_MONTH);
   		// The day is always prefixed with "0", e.g. day 7 gives "-07" and day 15 gives "-015".
   		// Both parse back to the day number in getYMDArray, since Integer.valueOf accepts leading
   		// zeros.
   		return year + "-" + month + "-0" + day;
   	}
      
      //弹出日期对话框
      public void getDate(final TextView textVIew ,final int key) {
      	DisplayMetrics dm = new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(dm);
          int mScreenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
          int mScreenHeight = dm.heightPixels;
              // The picker opens on the date already shown in the field, so the field text must be
              // "今天" or a "-"-separated year, month and day.
              String curDate = textVIew.getText().toString();
              if ("今天".equals(curDate)){
                  curDate = getCurrentTime();
              }
          
          
          int[] date=getYMDArray(curDate,"-");
          DateDialog dateDiolog = new DateDialog(SendTaskNextActivity.this,
                  new DateDialog.PriorityListener() {

                      @Override
                      public void refreshPriorityUI(String year,
                              String month,String day) {

                          // Whatever the dialog returns is written back as year-month-day, which
                          // publish() later parses with the yyyy-MM-dd pattern.
                          textVIew.setText(year + "-" + month
                                  + "-" + day);

                      }
                  }, date[0], date[1], date[2], mScreenWidth, mScreenHeight,"年份");
          Window window = dateDiolog.getWindow();
          window.setGravity(Gravity.BOTTOM);
          window.setWindowAnimations(R.style.dialogstyle);
          dateDiolog.setCancelable(true);
          dateDiolog.show();

      }

      /**
       * Splits a date string on the separator into up to five ints, left to right. For example
       * "Y-M-D" gives [Y, M, D, 0, 0]. Null or empty input returns all zeros.
       */
      public static int[] getYMDArray(String datetime,String splite) {

      	int[] date={0,0,0,0,0};
      	
      	if(datetime!=null&&datetime.length()>0) {
      		String []dates = datetime.split(splite);
      		int position = 0;
      		for(String temp : dates) {
      			
      			date[position] = Integer.valueOf(temp);
      			position++;
      		}
      	}

  		return date;

      }
}
