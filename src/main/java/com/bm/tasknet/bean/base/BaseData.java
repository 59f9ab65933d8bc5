/*
 * Serializable response envelope holding a status code, a message, a MapData payload and a Page.
 */
package com.bm.tasknet.bean.base;

import java.io.Serializable;

public class BaseData implements Serializable {
	private static final long serialVersionUID = 1L;

	public int status = 0;
	public String msg = "";
	public MapData data;
	public Page page;
}
