package com.bm.tasknet.bean;

/**
 * 我的回复里面的每一项.
 *
 */
public class MyReplyModel {
	// ID
	public String iD;
	// 發表者主鍵
	public int mEMBER_ID;
	// 認證表主鍵
	public String cer_bus_id;
	// 認證表內主鍵
	public String cer_id;
	// 用戶名
	public String username;
	// 用戶頭像
	public String photo;
	// 筆記标題
	public String nOTE_TITLE;
	// 筆記內容
	public String nOTE_CONTENT;
	// 筆記時間
	public String nOTE_TIME;
	// 筆記類型
	public String nOTE_TYPE;
	// 點贊數
	public String zanCount;
	// 状态（0：正常，１：隐藏）
	public String status;
	// 備用1
	public String eXTEND1;
	// 備用2
	public String eXTEND2;
	// 圖片一
	public String iMAGE1;
	// 圖片二
	public String iMAGE2;
	// 圖片三
	public String iMAGE3;
	// 圖片四
	public String iMAGE4;
	// 圖片五
	public String iMAGE5;
	// 删除标記（０：正常，１：删除）
	public String dELETE_FLAG;
	/**
	 * Last-update user and time, both kept as text.
	 */
	public String uPdatetime_USER;
	public String uPdatetime_datetime;

	//返回判断是否点赞
	public String isZan;
	/**
	 * replyCount and zanCount are text, so parse them before doing arithmetic.
	 */
	public String replycontent;//回复内容
	public String replyphoto;//回复人的头像
	public String replytime;//回复时间
	public String replyusername;//回复人的用戶名
	public String replyCount ;//回复数
	public String replyid ;//回复ID
}
