package com.bm.tasknet.bean;

/**
 * 留言板 实体类
 *
 */
public class MeagessData {

	// 留言板主键
	public String id;
	// 领取任务ID
	public String receiveTaskId;
	// 头像
	public String photo;
	// 用户名
	public String username;
	
	// 最新位置
	public String latestPosition;
	// 密码
	public String password;
	// 手机号码
	public String phoneNumber;
	// 邮箱账号
	public String mailBox;
	// 第三方平台id
	public String thirdID;
	// 第三方账号
	public String thirdAccount;
	// 登录类型
	public String loginType;
	
	// 状态（0：冻结，1：启用）
	public String status;
	// 注册时序号
	public String serialNumber;
	// 创建方式（０ ：注册， １：快捷）
	public String createMode;
	// 创建时间
	public String createDate;
	// 上次登录时间
	public String lastLoginDate;

	// 备用字段1
	public String reservedfield1;
	
	// 备用字段2
	public String reservedfield2;
	// 备用字段3
	public String reservedfield3;
}
