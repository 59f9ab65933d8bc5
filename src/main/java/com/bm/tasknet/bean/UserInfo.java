package com.bm.tasknet.bean;

import java.util.List;

public class UserInfo {
	
	
	private static UserInfo instance = null;
	
	/**
	 * Returns null until setInstance is called; unlike CityInfo, nothing is created here.
	 */
	public static UserInfo getInstance() {
		return instance;
	}
	
	/**
	 * Replaces the shared user; passing null makes getInstance return null again.
	 */
	public static void setInstance(UserInfo _instance) {
		instance = _instance;
	}
	

	//个人ID
	public String id;
	// 侧边栏展示需要用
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
	// 姓名
	public String name;
	// 年龄
	public String age;
	// 性别
	public String sex;
	// 第三方平台id
	public String thirdID;
	// 第三方平台用户名
	public String thirdAccount;
	// 登录类型（0：普通用户，１：阿里巴巴用户，２：微信用户，３：ＱＱ用户）
	public int loginType;
	// 状态（0：冻结，1：启用）
	public int status;
	// 序列号
	public String serialNumber;
	// 创建方式（0:注册，1:快捷）
	public int createMode;
	// 创建时间
	public String createDate;
	// 上次登录时间
	public String lastLoginDate;
	// 所在城市
	public String city;
	// 个人认证申请（0：未申请，１：申请ing，２：已审核）
	public String cer_ID;
	public String cer_ID_status;
	// 企业认证申请（0：未申请，１：申请ing，２：已审核）
	public String cer_bus_ID;
	public String cer_bus_ID_status;
	// 行业编号（0：未选择，其他表示分类编号）
	public String industry_ID;
	// 职业编号（0：未选择，其他表示分类编号）
	public String career_ID;
	// 需求编号（0：未选择，其他表示分类编号）
	public String requirement_ID;
	// 资源编号（0：未选择，其他表示分类编号）
	public String resource_ID;
	// 用户签名
	public String profile;
	// 备用字段1
	public String reservedfield1;
	// 备用字段2
	public String reservedfield2;
	// 备用字段3
	public String reservedfield3;
	// 行业
	public List<ResourcesData> industryList; //行业的中文描述
	// 职业
	public List<ResourcesData> careerList; //职业的中文描述
	// 需求
	public List<ResourcesData> requirementList; //需求的中文描述
	// 资源
	public List<ResourcesData> resourceList; // 资源的中文描述


}
