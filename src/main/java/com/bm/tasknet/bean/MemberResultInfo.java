package com.bm.tasknet.bean;

import java.io.Serializable;

/**
 * 任务成果 实体类（成果确认列表 achievementList、评价 model）
 */
public class MemberResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	// 成果ID
	public String id;
	// 任务ID
	public String taskID;
	// 提交成果的会员ID
	public String memberID;
	// 领取任务记录ID
	public String receiveTaskId;
	// 状态（"2"：已提交待确认）
	public String status;
	// 是否已退回（0：未退回）
	public int isReturn;
	// 提交时间
	public String grabDate;
	// 成果内容
	public String reservedfield1;
	// 成果内容（评价页显示）
	public String achievement;
	// 提交时间（评价页显示）
	public String releaseDate;
	// 评价
	public String comment;
	// 成果图片
	public String image1;
	public String image2;
	public String image3;
	public String image4;
	public String image5;
	public String image6;
	public String image7;
	public String image8;
	public String image9;
}
