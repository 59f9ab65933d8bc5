/*
 * Holds a verification code tied to a phone number, along with its creation time.
 */
package com.bm.tasknet.bean;

public class AuthCodeData {
	
	public String id;
	// 手机号码，做身份唯一标识
	public String phone;
	// 验证码
	public String code;
	// 创建时间
	public String createDate;
	
}
