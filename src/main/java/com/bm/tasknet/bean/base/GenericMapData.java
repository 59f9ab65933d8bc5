/*
 * Payload with three lists of one element type T, plus paging details.
 */
package com.bm.tasknet.bean.base;

import java.io.Serializable;
import java.util.List;

public class GenericMapData<T> implements Serializable {
	private static final long serialVersionUID = 2L;

	public List<T> list;
	public List<T> cities;
	public List<T> prod;
	public Page page;
}
