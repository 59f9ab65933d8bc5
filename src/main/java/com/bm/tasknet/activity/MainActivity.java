package com.bm.tasknet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.bm.corelibs.logic.BaseLogic;
import com.bm.corelibs.utils.SharedPreferencesUtil;
import com.bm.corelibs.utils.ToastMgr;
import com.bm.corelibs.views.NoScrollingGridView;
import com.bm.corelibs.views.NoScrollingListView;
import com.bm.tasknet.ApplicationEx;
import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;
import com.bm.tasknet.activity.login.LoginActivity;
import com.bm.tasknet.activity.task.SendTaskActivity;
import com.bm.tasknet.activity.task.TaskDetailsActivity;
import com.bm.tasknet.activity.task.TaskHelpActivity;
import com.bm.tasknet.activity.task.TaskLstActivity;
import com.bm.tasknet.activity.taskcircle.PostDetailActivity;
import com.bm.tasknet.activity.taskcircle.TaskCircleActivity;
import com.bm.tasknet.activity.usercenter.ChatLstActivity;
import com.bm.tasknet.activity.usercenter.UserCenterActivity;
import com.bm.tasknet.adapter.TaskCircleMainAdapter;
import com.bm.tasknet.adapter.TaskClassifyAdapter;
import com.bm.tasknet.adapter.TaskLstAdapter;
import com.bm.tasknet.bean.CityInfo;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.PostData;
import com.bm.tasknet.bean.TaskClassifyData;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.base.BaseData;
import com.bm.tasknet.fragment.ViewPrageFragment;
import com.bm.tasknet.logic.membercenter.MemberCenterManage;
import com.bm.tasknet.logic.membercenter.UserLoginManager;
import com.bm.tasknet.logic.taskcircle.TaskCircleManage;
import com.bm.tasknet.logic.taskterminal.HomePagerManager;
import com.bm.tasknet.logic.taskterminal.TaskSelecterManage;
import com.bm.tasknet.views.CommonDialogEx;
import com.bm.tasknet.views.MarqueeTextView;
import com.bm.tasknet.views.city.SelectCityList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity {

    private ViewPrageFragment viewPagerFragMent;
    /**
     * 分类Girdview
     **/
    private NoScrollingGridView gvTaskClassify;
    /**
     * 分类列表数据
     **/
    private List<TaskClassifyData> classifyData;
    /**
     * 分类列表适配器
     **/
    private TaskClassifyAdapter classifyAdapter;
    /**
     * 我的任务列表
     **/
    private TaskLstAdapter myTaskAdapter;
    /**
     * 我的任务条目数据
     **/
    private List<MyTaskData> myTaskData;
    private NoScrollingListView lvMyTask;
    /**
     * 跳转任务圈
     **/
    private LinearLayout llTaskCircle;
    /**
     * 获取任务圈列表条目数据
     **/
    private List<PostData> myTaskCircleData;
    /**
     * 任务圈适配器
     **/
    private TaskCircleMainAdapter taskCircleAdapter;
    private NoScrollingListView lvTaskCircle;
    /**
     * 消息框、用户中心
     **/
    private LinearLayout llUserImage;
    /**
     * 消息，用户登录
     **/
    private RelativeLayout rlMessage;
    /**
     * 消息提示红点
     **/
    private ImageView ivNewMessagePoint;
    /**
     * 用户登录、注册
     **/
    private TextView tvUserLogin;
    /**
     * 用户提示消息
     **/
    private TextView tvUserPrompt;
    /**
     * 发表任务
     **/
    private LinearLayout llSendTask;
    /**
     * 切换城市
     **/
    private LinearLayout llSelectCity;
    /**
     * 当前定位城市
     **/
    private TextView tvLocationCity;
    /**
     * 任务帮助
     **/
    private TextView tvTaskHelp;
    MarqueeTextView tvMarquee;
    public static boolean isInFront;
    /**
     * 是否处在Mainactivity
     **/
    public static boolean MainactivityIsInFront = false;

    private static boolean isExit = false;

    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        registerBoradcastReceiver();
        findViews();
        init();
        addListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MainactivityIsInFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainactivityIsInFront = false;

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pushBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void findViews() {
        viewPagerFragMent = (ViewPrageFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fm_viewpragefragment);
        gvTaskClassify = (NoScrollingGridView) findViewById(R.id.gv_task_classify);
        lvMyTask = (NoScrollingListView) findViewById(R.id.lv_mytask);
        llTaskCircle = (LinearLayout) findViewById(R.id.ll_task_circle);
        lvTaskCircle = (NoScrollingListView) findViewById(R.id.lv_task_circle);
        llUserImage = (LinearLayout) findViewById(R.id.ll_userimage);
        rlMessage = (RelativeLayout) findViewById(R.id.rl_message);
        ivNewMessagePoint = (ImageView) findViewById(R.id.iv_new_message);
        tvUserLogin = (TextView) findViewById(R.id.tv_userlogin);
        tvUserPrompt = (TextView) findViewById(R.id.tv_userprompt);
        llSendTask = (LinearLayout) findViewById(R.id.ll_sendtask);
        llSelectCity = (LinearLayout) findViewById(R.id.ll_selectcity);
        tvLocationCity = (TextView) findViewById(R.id.tv_home_locationcity);
        tvMarquee = ((MarqueeTextView) findViewById(R.id.tv_marquee));
        tvTaskHelp = (TextView) findViewById(R.id.tv_task_help);
    }

    @Override
    public void init() {
        //初始化当前所在城市
        initLocalCity();
        //登录初始化
        loginRequest();

        //判断用户是否已经登录
        if (UserInfo.getInstance() == null) {
            //未登录
            tvUserLogin.setVisibility(View.VISIBLE);
            llUserImage.setVisibility(View.GONE);
            rlMessage.setVisibility(View.GONE);
            tvUserPrompt.setVisibility(View.VISIBLE);
        } else {
            //已经登录
            tvUserLogin.setVisibility(View.GONE);
            llUserImage.setVisibility(View.VISIBLE);
            rlMessage.setVisibility(View.VISIBLE);
            tvUserPrompt.setVisibility(View.GONE);

        }
        //广告、GridView分类、
        initviewPagerRequest();

        noticeRequest();
    }

    @Override
    public void addListeners() {
        /**点击切换当前城市**/
        llSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SelectCityList.class);
                startActivityForResult(intent, getTag(SelectCityList.class));
            }
        });

        /**点击头像**/
        llUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getInstance() == null) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, getTag(LoginActivity.class));
                } else {
                    Intent intent = new Intent(MainActivity.this, UserCenterActivity.class);
                    startActivityForResult(intent, getTag(UserCenterActivity.class));
                }
            }
        });

        /**点击登录**/
        tvUserLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getInstance() == null) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, getTag(LoginActivity.class));
                } else {
                    Intent intent = new Intent(MainActivity.this, UserCenterActivity.class);
                    startActivityForResult(intent, getTag(UserCenterActivity.class));
                }
            }
        });

        /**点击分类的gridview**/
        gvTaskClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String city = tvLocationCity.getText().toString();
                if (city.equals("定位失败") || TextUtils.isEmpty(city)) {
                    showToast("定位失败，请选择当前城市");
                    Intent intent = new Intent(MainActivity.this, SelectCityList.class);
                    startActivityForResult(intent, getTag(SelectCityList.class));
                } else {
                    TaskClassifyData data = classifyAdapter.getItem(position);
                    Intent intent = new Intent(MainActivity.this, TaskLstActivity.class);
                    intent.putExtra("TASKCLASSIFY", data.id);
                    startActivityForResult(intent, getTag(TaskLstActivity.class));
                }
            }
        });


        /**点击我的任务列表**/
        lvMyTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String taskId = myTaskData.get(position).id;
                Intent intent = new Intent(MainActivity.this, TaskDetailsActivity.class);
                intent.putExtra("TASKID", taskId);
                startActivityForResult(intent, getTag(TaskDetailsActivity.class));
            }
        });

        /**点击发表任务**/
        llSendTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getInstance() != null) {
                    String city = tvLocationCity.getText().toString();
                    if (city.equals("定位失败") || TextUtils.isEmpty(city)) {
                        showToast("定位失败，请选择当前城市");
                        Intent intent = new Intent(MainActivity.this, SelectCityList.class);
                        startActivityForResult(intent, getTag(SelectCityList.class));
                    } else {
                        Intent intent = new Intent(MainActivity.this, SendTaskActivity.class);
                        startActivityForResult(intent, getTag(SendTaskActivity.class));
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, getTag(LoginActivity.class));
                }
            }
        });

        /**点击消息**/
        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChatLstActivity.class);
                startActivityForResult(intent, getTag(ChatLstActivity.class));
            }
        });

        /**点击帮助按钮**/
        tvTaskHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TaskHelpActivity.class);
                startActivityForResult(intent, getTag(TaskHelpActivity.class));
            }
        });

        /**点击任务圈查看更多**/
        llTaskCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TaskCircleActivity.class);
                startActivityForResult(intent, getTag(TaskCircleActivity.class));
            }
        });

        /**任务圈列表**/
        lvTaskCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    Intent intent = new Intent(MainActivity.this, PostDetailActivity.class);
                                                    intent.putExtra("post_id", myTaskCircleData.get(position).iD);
                                                    startActivityForResult(intent, getTag(PostDetailActivity.class));
                                                }
                                            }
        );
    }

    /**
     * 广告请求
     **/
    private void initviewPagerRequest() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        HomePagerManager pm = new HomePagerManager();
        pm.advertiSementRequest(new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    if (data.data != null && data.data.adList != null
                            && data.data.adList.size() > 0) {
                        viewPagerFragMent.setAds(data.data.adList);
                    }
                } else if (!TextUtils.isEmpty(data.msg)) {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
                /** 加载分类列表**/
                taskClassifyRequester();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                /** 加载分类列表**/
                taskClassifyRequester();
            }
        });
    }

    /**
     * 分类列表
     **/
    private void taskClassifyRequester() {
        Log.d("分类列表初始化", "开始……");
        classifyData = new ArrayList<TaskClassifyData>();
        classifyAdapter = new TaskClassifyAdapter(classifyData, MainActivity.this);
        gvTaskClassify.setAdapter(classifyAdapter);
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        TaskSelecterManage hm = new TaskSelecterManage();
        hm.taskClassfyListRequest(new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                Log.d("分类列表初始化", "请求结束……返回正确");
                if (data.status == 1) {
                    if (data.data != null && data.data.taskClassfyList != null
                            && data.data.taskClassfyList.size() > 0) {
                        classifyData.clear();
                        classifyData.addAll(data.data.taskClassfyList);
                        classifyAdapter.notifyDataSetChanged();
                        Log.d("分类列表初始化", "成功……");
                    }
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
                /** 我的任务列表**/
                initTaskRequest();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                /** 我的任务列表**/
                initTaskRequest();
                Log.d("分类列表初始化", "请求结束……返回错误");
            }
        });
        Log.d("分类列表初始化", "结束……");
    }

    /**
     * 任务列表（我的、发表、最新）
     **/
    public void initTaskRequest() {
        String city = tvLocationCity.getText().toString();
        System.out.println("city..................." + city);
        myTaskData = new ArrayList<MyTaskData>();
        myTaskAdapter = new TaskLstAdapter(myTaskData, MainActivity.this);
        lvMyTask.setAdapter(myTaskAdapter);
        /**判断是否登录**/
        if (UserInfo.getInstance() == null) {
            notMyTaskRequester(city);
        } else {
            myTaskRequester(city);
        }
    }

    /**
     * 我的任务 （登录）
     **/
    private void myTaskRequester(String city) {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        String memberID = UserInfo.getInstance().id;
        HomePagerManager hm = new HomePagerManager();
        hm.MyTaskRequest(memberID, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    /**我发起的任务和接受的任务合并**/
                    myTaskData.clear();
                    /**我接受的任务**/
                    if (data.data != null && data.data.myReTaskList != null && data.data.myReTaskList.size() > 0) {
                        for (int i = 0; i < data.data.myReTaskList.size(); i++) {
                            //设置任务类型标识
                            data.data.myReTaskList.get(i).nTaskType = 0;
                            if (data.data.myReTaskList.get(i).title != null && !data.data.myReTaskList.get(i).title.equals("null")
                                    && data.data.myReTaskList.get(i).id != null && !data.data.myReTaskList.get(i).id.equals("null")
                                    ) {
                                myTaskData.add(data.data.myReTaskList.get(i));
                            }

                        }
                    }
                    /**我的发布**/
                    if (data.data != null && data.data.mySeTaskList != null && data.data.mySeTaskList.size() > 0) {
                        for (int i = 0; i < data.data.mySeTaskList.size(); i++) {
                            //设置任务类型标识
                            data.data.mySeTaskList.get(i).nTaskType = 1;
                            if (data.data.mySeTaskList.get(i).title != null && !data.data.mySeTaskList.get(i).title.equals("null")
                                    && data.data.mySeTaskList.get(i).id != null && !data.data.mySeTaskList.get(i).id.equals("null")
                                    ) {
                                myTaskData.add(data.data.mySeTaskList.get(i));
                            }
                        }
                    }
                    myTaskAdapter.notifyDataSetChanged();
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();

                /**加载任务圈列表**/
                initTaskCircleRequest();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                /**加载任务圈列表**/
                initTaskCircleRequest();
            }
        });

    }

    /**
     * 最新任务 (未登录)
     **/
    private void notMyTaskRequester(String city) {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        HomePagerManager hm = new HomePagerManager();
        hm.notMyTaskRequest(city, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    myTaskData.clear();
                    if (data.data != null && data.data.taskList != null
                            && data.data.taskList.size() > 0) {
                        myTaskData.addAll(data.data.taskList);
                        myTaskAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
                /**加载任务圈列表**/
                initTaskCircleRequest();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                /**加载任务圈列表**/
                initTaskCircleRequest();
            }
        });
    }

    /**
     * 首页任务圈列表
     **/
    private void initTaskCircleRequest() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        myTaskCircleData = new ArrayList<PostData>();
        final String memberId = UserInfo.getInstance() == null ? "" : UserInfo.getInstance().id;
        taskCircleAdapter = new TaskCircleMainAdapter(MainActivity.this, myTaskCircleData);
        lvTaskCircle.setAdapter(taskCircleAdapter);
        TaskCircleManage tcm = new TaskCircleManage();
        tcm.mainFindTaskCircle(memberId, "1", "3", new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    myTaskCircleData.clear();
                    if (data.data != null && data.data.noteList != null
                            && data.data.noteList.size() > 0) {
                        myTaskCircleData.addAll(data.data.noteList);
                        taskCircleAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
                /**是否显示红点**/
                if (!memberId.isEmpty()) {
                    findIsRead();
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
                /**是否显示红点**/
                if (!memberId.isEmpty()) {
                    findIsRead();
                }
            }
        });
    }


    /**
     * 获取未读消息条数
     **/
    private void findIsRead() {
        mDialogHelper.startProgressDialog();
        mDialogHelper.setDialogMessage("正在加载，请稍候...");
        String memberId = UserInfo.getInstance() == null ? "" : UserInfo.getInstance().id;
        MemberCenterManage mcm = new MemberCenterManage();
        mcm.findIsRead(memberId, new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    if (data.data.count == 0) {
                        ivNewMessagePoint.setVisibility(View.GONE);
                    } else {
                        ivNewMessagePoint.setVisibility(View.VISIBLE);
                        final CommonDialogEx dialog = new CommonDialogEx(MainActivity.this, "提示", "您有未读消息。");
                        dialog.show();
                        dialog.setPositiveListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, ChatLstActivity.class);
                                startActivityForResult(intent, getTag(ChatLstActivity.class));
                            }
                        });
                    }
                } else {
                    showToast(data.msg);
                }
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                mDialogHelper.stopProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 如果是切换城市的返回结果**/
        if (getTag(SelectCityList.class) == requestCode
                && resultCode == RESULT_OK) {
            //全局变量
            CityInfo.getInstance().cityName = data.getStringExtra("CITYNAME");
            //更新数据
            tvLocationCity.setText(data.getStringExtra("CITYNAME"));
        } else if (getTag(SendTaskActivity.class) == requestCode
                && resultCode == RESULT_OK) {

        } else {
            if (resultCode == RESULT_OK) {
                tvLocationCity.setText(CityInfo.getInstance().cityName);
            }
        }

        if (getTag(TaskLstActivity.class) == requestCode) {
            Log.d("列表红点", "返回刷新");
            taskClassifyRequester();
        } else {
            /** 我的任务列表**/
            initTaskRequest();
        }

        //判断用户是否已经登录
        if (UserInfo.getInstance() == null) {
            //未登录
            tvUserLogin.setVisibility(View.VISIBLE);
            llUserImage.setVisibility(View.GONE);
            rlMessage.setVisibility(View.GONE);
            tvUserPrompt.setVisibility(View.VISIBLE);
        } else {
            //已经登录
            tvUserLogin.setVisibility(View.GONE);
            llUserImage.setVisibility(View.VISIBLE);
            rlMessage.setVisibility(View.VISIBLE);
            tvUserPrompt.setVisibility(View.GONE);

        }
        /**进入聊天界面**/
        if (getTag(ChatLstActivity.class) == requestCode && RESULT_OK == resultCode) {
            init();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 双击返回键退出程序
     **/
    private void exit() {
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出程序");
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            JPushInterface.stopPush(ApplicationEx.getInstance());
            finish();
            System.exit(0);
        }
    }

    /**
     * 定位当前所在城市
     **/
    public void initLocalCity() {
        //定位获取当前所在城市
        System.out.println("++++++++++++++++");
        System.out.println(CityInfo.getInstance().District + "====区县");
        System.out.println(CityInfo.getInstance().Address + "===详细地址");
        tvLocationCity.setText(CityInfo.getInstance().cityName);
    }

    /**
     * 登录请求
     **/
    public void loginRequest() {
        UserLoginManager loginManager = new UserLoginManager();
        //获取本地登录信息
        final SharedPreferencesUtil userInfoSpu = new SharedPreferencesUtil(ApplicationEx.getInstance(), "userinfo");
        if (userInfoSpu.getStringByKey("Logined").equals("1")) {
            String UserName = userInfoSpu.getStringByKey("UserName");
            String PassWord = userInfoSpu.getStringByKey("PassWord");
            //用户名和密码不为空
            if (!"".equals(UserName) && !"".equals(PassWord) && UserName != null && PassWord != null) {
                mDialogHelper.startProgressDialog();
                mDialogHelper.setDialogMessage("正在登录，请稍候...");
                loginManager.login(UserName, PassWord, new BaseLogic.NListener<BaseData>() {
                    @Override
                    public void onResponse(BaseData data) {
                        mDialogHelper.stopProgressDialog();
                        System.out.println("status = " + data.status);
                        if (data.status == 1) {
                            if (data.data != null && data.data.member != null) {
                                JPushInterface.setAlias(MainActivity.this, data.data.member.id, new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int code, String alias, Set<String> tags) {
                                        if (code != 0)
                                            ToastMgr.show("推送初始化失败      状态" + code + "  别名" + alias);
                                    }
                                });
                                userInfoSpu.setStringByKey("Logined", "1");
                                //用户信息
                                UserInfo.getInstance().setInstance(data.data.member);

                                tvUserLogin.setVisibility(View.GONE);
                                llUserImage.setVisibility(View.VISIBLE);
                                rlMessage.setVisibility(View.VISIBLE);
                                tvUserPrompt.setVisibility(View.GONE);
                            } else {
                                showToast("服务器返回错误！");
                            }
                        } else {
                            tvUserLogin.setVisibility(View.VISIBLE);
                            llUserImage.setVisibility(View.GONE);
                            rlMessage.setVisibility(View.GONE);
                            tvUserPrompt.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(data.msg)) {
                                showToast(data.msg);
                            } else {
                                showToast("服务器返回错误！");
                            }
                        }
                    }

                    @Override
                    public void onErrResponse(VolleyError error) {
                        mDialogHelper.stopProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * 推送消息
     **/
    public static final String RECEIVE_PUSH = "收到推送";

    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(RECEIVE_PUSH);
        //注册广播
        registerReceiver(pushBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver pushBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(RECEIVE_PUSH)) {
                Log.d("列表红点", "收到推送刷新");
                taskClassifyRequester();
            }
        }
    };

    private void noticeRequest() {
        HomePagerManager hp = new HomePagerManager();
        hp.HomePageNoticeRequest(new BaseLogic.NListener<BaseData>() {
            @Override
            public void onResponse(BaseData data) {
                if (data.status == 1) {
                    if (data.data != null && data.data.noticeList != null && data.data.noticeList.size() > 0) {
                        String text = "          "+data.data.noticeList.get(0).content+"          ";
                        tvMarquee.setText(text);
                    }
                } else {
                    showToast("获取通知失败！！");
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {

            }
        });
    }
}
