/*
 * Holds one business certification record: member, names, contact, three image references, status,
 * delete flag and update audit fields.
 */
package com.bm.tasknet.bean;

public class AuthenticationBusData {

	public String iD;
	/**
	 * The member key is an int, while the record's own id is a string.
	 */
	public int mEMBER_ID;
	public String realName;
	// 用户名
	public String userName;
	// 电话号码
	public String phoneNumber;
	// 营业执照名称
	public String bUSINESS_NAME;
	// 照片：营业执照
	public String iMAGE1;
	// 照片：执照名称
	public String iMAGE2;
	// 照片：法人身份证照片
	public String iMAGE3;
	// 删除标记
	public String dELETE_FLAG;
	// 授信状态（0：未认证 1：已认证 ）
	public String sTATUS;
	public String uPdatetime_USER;
	public String uPdatetime_datetime;

}
