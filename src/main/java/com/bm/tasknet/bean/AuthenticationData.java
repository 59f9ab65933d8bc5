package com.bm.tasknet.bean;

/**
 * mEMBER_ID is an int and reads 0 when unset; sTATUS is the text "0" or "1".
 */
public class AuthenticationData {
	// 编号
	public String iD;
	// TN我的帐户主键
	public int mEMBER_ID;
	// 真实姓名
	public String rEAL_NAME;
	// 电话号码
	public String phoneNumber;
	// 用户名
	public String userName;
	// 身份证号码
	public String iDENTIFICATION_NUM;
	// 照片：身份证正面
	public String iDENTIFICATION_FACE;
	// 照片：身份证反面
	public String iDENTIFICATION_BACK;
	// 授信时间
	public String createDate;

	// 授信状态（0：未认证 1：已认证 ）
	public String sTATUS;
	// 删除标记
	public String dELETE_FLAG;
	public String uPdatetime_USER;
	public String uPdatetime_datetime;

}
