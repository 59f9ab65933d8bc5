package com.bm.tasknet.bean;

/**
 * status and money are text; status is "0" pending, "1" failed, "2" succeeded.
 */
public class UserAlipayInfo {

	// 编号
	public String id;
	// 会员编号
	public String memberID;
	// 支付宝姓名
	public String alipayName;
	// 支付宝账户
	public String alipayAccount;
	// 申请金额
	public String money;
	// 申请时间
	public String applicationDate;
	// 状态,0:待审核 1:失败 2:成功
	public String status;
	
	
}
