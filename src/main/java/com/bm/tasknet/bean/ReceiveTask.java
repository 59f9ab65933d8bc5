package com.bm.tasknet.bean;

public class ReceiveTask {

	// 应征task主键，并且有几个flg 去判断是点击的消息，还是点击的我的抢单，甚至是我的任务
	public long id;
	// 任务Id
	public long taskID;
	// 抢单者Id
	public long memberID;
	// 抢单任务状态
	/**
	 * 我抢的单:
	 * WAITING_FOR_PAYMENT = 1;待支付 IN_PROGRESS= 3;//雇主确定抢单者从待支付到进行中
	 * UNDER_REVIEW=5;申请审核 SUCCESS=6; //任务完成 WAIT_VOUCHER=9; //客户支付完毕
	 * CHECKED_FAILED=12; //审核失败
	 * */
	public int status;//抢单任务状态
	/**
	 * A primitive, so an unset value reads 0, the same as rejected.
	 */
	public int isReturn;//0 审核不通过 1审核中 2审核通过
	public int appeal;//申诉标记 0 是未申诉   1 申诉中  2申诉成功或者失败 申诉成功就是抢单任务成功 失败就是抢单任务审核失败
	/**
	 * 任务金额
	 */
	public double commission;
	/**
	 * 抢单时间
	 */
	public String grabDate;
	/**
	 * 申述缘由
	 */
	public String appealReason;

	// 用户任务表的id,任务成功,审核不通过	,申诉时用到,各种申请退单退款的时候用到
	public long receiveTaskId;

	public String rejectReason;
	/**
	 * 是否提醒催单：0 默认不提醒   1表示每次定时只提醒一次   2：表示一直提醒
	 */
	public int sendMessageReceive;
	/**
	 * Nine image slots, image1 to image9; unused ones stay null.
	 */
	public String image1;
	public String image2;
	public String image3;
	public String image4;
	public String image5;
	public String image6;
	public String image7;
	public String image8;
	public String image9;

	public String isDel;

	public String Reservedfield1;
	public String Reservedfield2;
	public String Reservedfield3;
	public String Reservedfield4;
	public String Reservedfield5;

}
