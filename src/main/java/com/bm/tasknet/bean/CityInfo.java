package com.bm.tasknet.bean;

public class CityInfo {

	private static CityInfo in = null;

	/**
	 * Never returns null: a null instance, even one set through setInstance(null), is replaced by
	 * a new empty one.
	 */
	public static CityInfo getInstance() {
		if (in == null) {
			in = new CityInfo();
		}
		return in;
	}

	public static void setInstance(CityInfo in2) {
		in = in2;
	}

	public String cityName;
	public String District;
	public String Address;
	public int LOCATION;

}
