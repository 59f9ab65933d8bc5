package com.bm.tasknet.bean;

/**
 * 帖子（文章）实体类
 *
 */
public class PostData {

	public static final long serialVersionUID = 1L;
	// 编号(笔记主键)
	public String iD;
	// 發表者主鍵
	public int mEMBER_ID;
	// 認證表主鍵
	public String cer_bus_id;
	// 認證第二張表內主鍵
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
	// 點贊數
	public String zanCount;
	// 回复数
	public String replyCount;
	// 状态（0：正常，１：隐藏）
	public int status;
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
	// 刪除標記（０：正常，１：刪除）
	public String dELETE_FLAG;
	/**
	 * Last-update audit fields as text. status is an int here while dELETE_FLAG stays a string,
	 * and isZan "0" means already liked.
	 */
	public String uPdatetime_USER;
	public String uPdatetime_datetime;

	

	// isZan是 判断是否已经点赞（0：已点赞，1：no）
	public String isZan;
}
