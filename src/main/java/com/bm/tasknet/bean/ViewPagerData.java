package com.bm.tasknet.bean;

/**
 * 轮播图的实体类
 *
 */
public class ViewPagerData {

	
	// 首页轮播图id
	public String id;
	// 轮播图图片
	public String image;
	// 轮播图SRC地址
	public String linkSrc;
	// 任务ID
	public String taskID;
	// 位置（0：首页，1：任务中心，2：频道入口）
	public int position;
	// 轮播排序（整数类型，数字越大优先展示）
	public String sort;
	// 轮播状态（0：启用 1：关闭（默认）2：置空）
	public int status;
	/**
	 * sort is text but a larger number shows first, so compare it as a number: 10 must rank above
	 * 9.
	 */
	public String title;
	public String extend1;// 备用字段1
	public String extend2;// 备用字段2
	public String updateDate;// 更新日期
	public String createDate;
	
	
}
