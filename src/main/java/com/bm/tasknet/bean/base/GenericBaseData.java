/*
 * Typed form of the envelope, whose payload is a GenericMapData of T.
 */
package com.bm.tasknet.bean.base;

import java.io.Serializable;

public class GenericBaseData<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	public int status;
	public String msg;
	public GenericMapData<T> data;
}
