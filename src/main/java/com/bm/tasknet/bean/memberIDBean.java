/*
 * A serializable wrapper holding a single member id string.
 */
package com.bm.tasknet.bean;

import java.io.Serializable;

/***
 * 成员ID实体类
 */
public class memberIDBean implements Serializable {
	private static final long serialVersionUID = 2375068564781655646L;
	public String memberID;
}
