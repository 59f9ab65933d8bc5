/*
 * A serializable push message carrying a message type, a classification id and the message's own
 * id.
 */
package com.bm.tasknet.bean;

import java.io.Serializable;

/**
 * 推送信息实体类
 * 
 */
public class PushInfo implements Serializable {

	/**
	 * The fixed serial version keeps stored instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 5557590223532891584L;
	// 消息类型　{"0" ： "个人系统消息"}
	public String type;
	// 跳转到相应类型的消息界面
	public String classfyID;
	// 推送信息的id
	public String id;

}
