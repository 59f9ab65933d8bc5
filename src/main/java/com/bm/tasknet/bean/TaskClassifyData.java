package com.bm.tasknet.bean;

/**
 * 公会任务实体类
 *
 */
public class TaskClassifyData {

	// 编号
	public String id;
	// 类型名称
	public String name;
	// 说明
	public String explain;
	// 序号（排序）
	public int sort;
	// 图片
	public String image;
	// 状态（0：启用 1：置空）
	public int status;
	// 是否需要选择城市(０:不需要，１:需要)
	public int relationCity;

	/**
	 * Shows name wherever the object is turned into text; gives null if name is unset.
	 */
	@Override
	public String toString() {
		return name;
	}
}
