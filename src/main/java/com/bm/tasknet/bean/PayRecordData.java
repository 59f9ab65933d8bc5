package com.bm.tasknet.bean;

/**
 * money keeps its sign in the text, as in "+100.20" or "-100.20"; status is an int code.
 */
public class PayRecordData {
	public String id;
	// 会员编号
	public String memberID;
	// 金额[+100.20,-100.20]
	public String money;
	// 类型[任务收入,提现申请,考核支出,雇佣支出,任务支出]
	public String type;
	// 交易编号
	public String typeID;
	// 备注
	public String classname;
	// 状态[待审核，成功，失败，已完成，待支付]
	public int status;
	// 创建时间
	public String recordDate;
	// 创建时间格式化显示
	public String recordDateFormat;
	// 任务标题
	public String tasktitle;
	// 任务ID
	public String taskID;
}
