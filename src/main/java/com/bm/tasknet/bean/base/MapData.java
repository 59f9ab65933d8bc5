/*
 * A single flat payload class gathers the fields that many responses use: user, ad, post, task,
 * payment, certification, news and settings data, along with counters and flags. It has public
 * fields and no logic. Any field that is never filled keeps Java's default of null, zero or false,
 * so readers must check fields before using them. Because it is Serializable, each bean it
 * references that is non-null when an instance is serialized must also be serializable.
 */
package com.bm.tasknet.bean.base;

import com.bm.tasknet.bean.AccountMoney;
import com.bm.tasknet.bean.AuthCodeData;
import com.bm.tasknet.bean.AuthenticationBusData;
import com.bm.tasknet.bean.AuthenticationData;
import com.bm.tasknet.bean.ChatRecordInfo;
import com.bm.tasknet.bean.CityData;
import com.bm.tasknet.bean.DocumentData;
import com.bm.tasknet.bean.FeedBackReplyData;
import com.bm.tasknet.bean.HomrpageNoticeBean;
import com.bm.tasknet.bean.MeagessData;
import com.bm.tasknet.bean.MemberResultInfo;
import com.bm.tasknet.bean.MessageListData;
import com.bm.tasknet.bean.MyReplyModel;
import com.bm.tasknet.bean.MyTaskData;
import com.bm.tasknet.bean.PayRecordData;
import com.bm.tasknet.bean.PostData;
import com.bm.tasknet.bean.PostReplyData;
import com.bm.tasknet.bean.ReceiveTask;
import com.bm.tasknet.bean.ResourcesData;
import com.bm.tasknet.bean.SentTaskData;
import com.bm.tasknet.bean.SetPushData;
import com.bm.tasknet.bean.TaskClassifyData;
import com.bm.tasknet.bean.UserAlipayInfo;
import com.bm.tasknet.bean.UserCenter;
import com.bm.tasknet.bean.UserInfo;
import com.bm.tasknet.bean.ViewPagerData;

import java.io.Serializable;
import java.util.List;

public class MapData implements Serializable {
	/**
	 * Changing this value makes MapData instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;

	/** 用户信息 */
	public UserInfo member;

	/** 广告 */
	public ViewPagerData ad;
	public List<ViewPagerData> adList;

	/** 公告 */
	public List<HomrpageNoticeBean> noticeList;

	/** 文本信息 */
	public DocumentData article;

	/** 投稿 */
	public List<PostData> noteList;
	public PostData noteDetail;

	/** 签到成就 */
	public List<MemberResultInfo> achievementList;
	public MemberResultInfo model;

	/** 消息列表 */
	public List<MeagessData> memberList;

	/** 城市列表 */
	public List<CityData> cityList;

	/** 任务分类 */
	public List<TaskClassifyData> taskClassfyList;

	/** 任务列表 */
	public List<MyTaskData> taskList;
	public List<ResourcesData> resourceList;

	/** 个人中心 */
	public UserCenter memberCenter;
	public List<MyTaskData> myReTaskList;
	public List<MyTaskData> mySeTaskList;

	/** 支付宝账户信息 */
	public UserAlipayInfo withdrew;

	/** 我的任务、任务大厅 */
	public MyTaskData task;
	public List<MyTaskData> pageClassifyTaskList;
	public List<MyTaskData> stickClassifyTaskList;
	public List<MyTaskData> pageStickClassifyTaskList;

	/** 任务详情相关 */
	public SentTaskData initUpdateTask;
	public List<SentTaskData> SeTaskList;
	public String taskID;
	public ReceiveTask receiveTask;

	/** 帖子回复 */
	public List<PostReplyData> noteReplyList;

	/** 发帖 */
	public boolean checkStatus;

	/** 支付宝交易记录 */
	public List<PayRecordData> recordList;

	// 新闻列表
	public List<MessageListData> newsList;
	// 新闻详情
	public List<ChatRecordInfo> newsDetailList;

	// 社区
	public List<MyReplyModel> myReplyList;// 个人回复
	public List<FeedBackReplyData> replyList;// 反馈回复

	public AuthenticationBusData BusinessCerInfo;
	public AuthenticationData PersonCerInfo;

	/**
	 * These counters default to zero, so a zero value cannot be told apart from a value that was
	 * never set.
	 */
	public int count;
	public double sum;
	public int totalCount;

	/**
	 * exist defaults to false and versionUrl to null when they are not set.
	 */
	public boolean exist;
	public String versionUrl;

	public AccountMoney account;
	
	public AuthCodeData memberCode;
	
	//设置页面的状态
	public List<SetPushData> findPushSetList;
}
