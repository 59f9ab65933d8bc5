package com.bm.tasknet.bean;

/**
 * recommend and status hold codes; recommendName and statusName hold their display text.
 */
public class CityData {

	// 热门城市编号
	public String id;
	// 省份编号
	public String provinceID;
	// 省份名称
	public String provinceName;
	// 城市名称
	public String cityName;
	// 首字母缩写
	public String initial;
	// 是否推荐
	public String recommend;
	// 状态：启用，关闭
	public String status;

	// 是否推荐:不推荐 推荐
	public String recommendName;
	// 状态：启用，关闭
	public String statusName;

}
