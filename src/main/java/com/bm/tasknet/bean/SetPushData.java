package com.bm.tasknet.bean;

/**
 * 订阅频道实体类
 *
 */
public class SetPushData {
	/**
	 * sort is text, so a string comparison puts "10" before "9" unless it is parsed first.
	 */
	public String id;
	// 类型名称
	public String name;
	// 说明
	public String explain;
	// 序号（排序）
	public String sort;
	// 图片
	public String image;
	// 状态（0：启用 1：置空）
	public String status;
	// 备用字段
	public String reservedfield1;

}
