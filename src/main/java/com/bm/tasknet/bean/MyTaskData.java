package com.bm.tasknet.bean;

/**
 * Money, headcount and dates are all strings here, so parse them before arithmetic or comparison.
 * publish_Flag is 1 or 2. nTaskType starts at 0.
 */
public class MyTaskData {

	// 任务编号
	public String id;
	// 发送谁的ID
	public String memberID;
	// 分类
	public String classifyID;
	// 是否置顶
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
	// 打款人数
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
	// 城市
	public String city;
	// 任务状态【全部,报名中,待支付,进行中,待审核,审核中,审核不通过,完成】
	public String status;
	// 收款人名称
	public String sendName;
	// 申诉理由
	public String appealReason;
	// 任务驳回
	public String rejectReason;
	// 是否支持撤单和报名阶段【是,否】
	public String isDel;
	// 任务退单【是,否】
	public String is_return;
	// 任务退单理由
	public String returnReason;
	// 1-个人认证 2-企业认证
	public int publish_Flag;
	public String achievementID;
	// 备用字段1
	public String reservedfield1;
	// 备用字段2
	public String reservedfield2;
	// 备用字段3
	public String reservedfield3;
	// 备用字段4
	public String reservedfield4;
	// 备用字段5
	public String reservedfield5;
	// 任务类型
	public int nTaskType = 0;

	
}
