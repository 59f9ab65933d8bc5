package com.bm.tasknet.bean;

public class FeedBackReplyData {
	// 回复
	/**
	 * 回复内容
	 */
	public String reply_content;
	/**
	 * 回复时间
	 */
	public String reply_time;

	/**
	 * 回复时间
	 */
	public String reply_timeFormat;
	/**
	 * 反馈类型 1建议，2其他
	 */
	public Integer type;
	/**
	 * type is a boxed Integer and may be null, while status is a primitive that reads 0 when
	 * unset.
	 */
	public String typeName;
	/**
	 * 联系人
	 */
	public String contact;
	/**
	 * 0新反馈 1已读 2已回复
	 */
	public int status;
	public String statusName;
	// 内容
	public String content;
	// 会员Id
	public Long memberID;
	// 反馈Id
	public Long id;
	// 创建时间
	public String createDate;
	/**
	 * Formatted form of createDate; both are kept, as with reply_time and reply_timeFormat.
	 */
	public String createDateFormat;
	// 用户名
	public String username;
	public String replyMemberID;

}
