/*
 * Plain paging counters: current page number, page size, total item count and page count.
 */
package com.bm.tasknet.bean.base;

public class Page {
	/**
	 * "pageNo": 1, "pageSize": 10, "totalCount": 10, "pageCount": 1
	 */

	public int pageNo;
	public int pageSize;
	public int totalCount;
	public int pageCount;

}
