package com.bm.tasknet.utils;

import java.util.HashMap;

/**
 * 分享时可替换的字段，没有设置过的取默认值
 */
public class CustomShareFieldsPage {

	private static final HashMap<String, String> fields = new HashMap<String, String>();

	public static void setString(String key, String value) {
		fields.put(key, value);
	}

	public static String getString(String key, String defaultValue) {
		String value = fields.get(key);
		return value == null ? defaultValue : value;
	}
}
