package com.bm.tasknet.bean;

/**
 * type decides message: text when type is "0", a URL when it is "1" or "2".
 */
public class ChatRecordInfo {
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
	// 类型 [0:文字，1:语音，2:图片]
	public String type;
	// 内容 如果type==1，代表的是语音的URL，如果type==2，代表的是图片的URL，如果type==0，代表的是文字内容
	public String message;
	// 文字转语音文字或者图片描述
	public String status;
	// 聊天时间
	public String chatDate;
}
