/*
 * Holds the current city, district, address and location value in one shared instance that is
 * created lazily.
 */
package com.bm.tasknet.bean;

public class CityInfo {

	private static CityInfo instance = null;

	/**
	 * The first call creates an empty instance if none is set. The check is unsynchronized.
	 */
	public static CityInfo getInstance() {
		if (instance == null) {
			instance = new CityInfo();
		}
		return instance;
	}

	/**
	 * Replaces the shared instance. Passing null makes the next getInstance create a fresh empty
	 * one.
	 */
	public static void setInstance(CityInfo cityInfo) {
		instance = cityInfo;
	}

	public String cityName;
	public String District;
	public String Address;
	public int LOCATION;

}
