/*
 * Returns the supplied default for any share field key; the key is ignored.
 */
package com.bm.tasknet.utils;

/**
 * 分享时可替换的字段：没有替换的字段取默认值
 */
public class CustomShareFieldsPage {

	public static String getString(String key, String defaultValue) {
		return defaultValue;
	}
}
