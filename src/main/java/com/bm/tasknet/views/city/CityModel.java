/*
 * Gives the inherited CityData fields the getter names the city list uses: the name is cityName
 * and the sort key is initial.
 */
package com.bm.tasknet.views.city;

import com.bm.tasknet.bean.CityData;

/**
 * 城市列表的一行：城市名称和排序用的首字母（定位行为"GPS"）。
 * 与服务器返回的 CityData 是同一个城市，名称存 cityName，首字母存 initial。
 */
public class CityModel extends CityData {

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getNameSort() {
		return initial;
	}

	public void setNameSort(String nameSort) {
		this.initial = nameSort;
	}
}
