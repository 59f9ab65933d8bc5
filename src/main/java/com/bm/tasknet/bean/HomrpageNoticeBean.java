/*
 * Holds one home-page notice: a numeric id, its text content and a creation date string.
 */
package com.bm.tasknet.bean;

public class HomrpageNoticeBean {
	 public long id;
	 public String content;
	 public String createDate;
}
