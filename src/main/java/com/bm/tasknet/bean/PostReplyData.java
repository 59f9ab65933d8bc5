package com.bm.tasknet.bean;

/**
 * 帖子（文章）留言板实体类
 *
 */
public class PostReplyData {
	// 编号(回复帖子Id)
	public String iD;
	// 帖子（文章）Id 与笔记主键
	public String nOTE_ID;
	// 回复者的Id[留言板主键的iD]
	public int rEPLY_MEMBER_ID;
	// 回复者的Id[文章主建的iD]无用
	public int rEPLY_USER_ID;
	// 回复者的姓名
	public String username;
	// 回复者的头像
	public String replyphoto;
	// 回复者的的姓名
	public String replyusername;
	// 回复的顺序，便于排序
	public int rEPLY_ORDER;
	// 回复笔记時間
	public String nOTE_TIME;
	// 筆記內容
	public String nOTE_CONTENT;
	// 備用欄位1
	public String eXTEND1;
	// 備用欄位2
	public String eXTEND2;
	// 删除标记（０：正常，１：删除）
	public String dELETE_FLAG;
	// 點贊狀態（0：可點贊，1：已點贊）
	public String sTATUS;
	/**
	 * Last-update audit fields as text. The member ids above are ints and read 0 when unset.
	 */
	public String uPdatetime_USER;
	public String uPdatetime_datetime;
	public String note_reply_id;
}
