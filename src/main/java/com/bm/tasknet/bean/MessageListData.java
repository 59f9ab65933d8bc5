package com.bm.tasknet.bean;

/**
 * status and isRead are text flags, "0" by default and "1" once deleted or read.
 */
public class MessageListData {

	public String id;
	// 发送方ID
	public String memberID;
	// 发送方名称
	public String memberName;
	// 发送发头像
	public String memberPhoto;
	// 接收方ID
	public String oppositeID;
	// 接收方名称
	public String oppositeName;
	// 接收方头像
	public String oppositePhoto;
	// 聊天信息
	public String message;
	// 聊天信息的类型：0:文字 1：语音 2：图片
	public String type;
	// 聊天文字状态默认为０，被删除变为１
	public String status;
	// 聊天发送的时间
	public String chatDate;
	// 是否已读取,默认是０，已读取变为１
	public String isRead;
}
