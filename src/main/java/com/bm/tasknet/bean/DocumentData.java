package com.bm.tasknet.bean;

/**
 * Help document entry; all three fields start null and are text.
 */
public class DocumentData {
	// 帮助文档ID
	public String id;
	// 标题
	public String title;
	// 内容
	public String content;
}
