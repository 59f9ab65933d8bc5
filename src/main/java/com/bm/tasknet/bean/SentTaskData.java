package com.bm.tasknet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的任务实体类.
 * 
 */
public class SentTaskData implements Serializable {

	/**
	 * Fixed version id for serialized copies; waitPayPeople elements must stay Serializable for
	 * this to work.
	 */
	private static final long serialVersionUID = 1L;
	
	// 任务编号
	public String id;
	// 发送方ID
	public String memberID;
	// 频道
	public String classifyID;
	// 是否置顶[0:否，1:是, 2:其他是置顶]
	public String top;
	// 任务标题
	public String title;
	// 任务描述
	public String explain;
	// 任务链接（发布时的参数 http_url）
	public String http_url;
	// 任务图片1
	public String image1;
	// 任务图片2
	public String image2;
	// 任务图片3
	public String image3;
	// 任务图片4
	public String image4;
	// 任务图片5
	public String image5;
	// 任务图片6
	public String image6;
	// 任务图片7
	public String image7;
	// 任务图片8
	public String image8;
	// 任务图片9
	public String image9;
	// 任务酬劳
	public String remuneration;
	// 任务酬劳总额
	public String remunerationTotal;
	// 打款人数,需要雇用的人数
	public String people;
	// 发布时间
	public String releaseDate;
	// 任务开始时间
	public String startDate;
	// 任务结束时间
	public String endDate;
	// 联系方式qq
	public String qQ;
	// 联系方式phone
	public String phone;
	// 任务所在城市
	public String city;
	// 任务状态【0全部,1报名中,2待支付,3进行中,4待审核,5审核中,6审核不通过,7完成】
	public int status;

	public int flg;//是否报名审核
	/**
	 * Elements are memberIDBean; the list is null until assigned.
	 */
	public List<memberIDBean> waitPayPeople;//报名参与的人员
	
	// 预留数据1
	public String reservedfield1;
	// 预留数据2 可以跳转单人或者批量支付:1单人支付,2批量支付
	public String reservedfield2;
	// 预留数据3 可以1任务跳转，2报名至支付跳转
	public String reservedfield3;
	// 预留数据4 发送推送过一次
	public boolean reservedfield4;
}
