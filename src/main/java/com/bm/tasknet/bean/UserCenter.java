package com.bm.tasknet.bean;

/**
 *  报存 用户数据
 *
 */
public class UserCenter {

	/**
	 * Similar to UserInfo, but loginType, status and createMode are strings here, not ints.
	 * Convert them when copying between the two.
	 */
	public String id;
	
	// 照片
	public String photo;
	// 用户名
	public String username;
	// 坐标
	public String latestPosition;
	// 密码
	public String password;
	// 电话号码
	public String phoneNumber;
	// 邮箱账号
	public String mailBox;
	// 第三方平台id
	public String thirdID;
	// 第三方平台用户名
	public String thirdAccount;
	// 登录类型（0：普通用户，１：阿里巴巴用户，２：微信用户，３：ＱＱ用户）
	public String loginType;
	// 状态（0：冻结，1：启用）
	public String status;
	// 序列号
	public String serialNumber;
	// 创建方式（0:注册，1:快捷）
	public String createMode;
	// 创建时间
	public String createDate;
	// 上次登录时间
	public String lastLoginDate;
	
	// 所在城市
	public String city;
	// 个人认证申请（0：未申请，１：申请ing，２：已审核）
	public String cer_ID;
	// 企业认证申请（0：未申请，１：申请ing，２：已审核）
	public String cer_bus_ID;
	// 行业编号（0：未选择，其他表示分类编号）
	public String industry_ID;
	// 职业编号（0：未选择，其他表示分类编号）
	public String career_ID;
	// 需求编号（0：未选择，其他表示分类编号）
	public String requirement_ID;
	// 资源编号（0：未选择，其他表示分类编号）
	public String resource_ID;
	public String profile;
	public String reservedfield1;
	public String reservedfield2;
	public String reservedfield3;
	
	public String cer_ID_status;
	public String cer_bus_ID_status;
	
	
	
}
