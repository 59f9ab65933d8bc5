/*
 * Serializable holder for a status, four image strings and a url map; isUrlEmpty treats null or
 * zero-length strings as empty.
 */
package com.bm.tasknet.utils;

import java.io.Serializable;
import java.util.HashMap;

public class ImageUrls implements Serializable {

	private static final long serialVersionUID = -4182370464414943115L;
	public HashMap<String, String> urls;

	public String status;
	public String img1;
	public String img2;
	public String img3;
	public String img4;

	public boolean isUrlEmpty(String url) {

		return url == null || url.length() <= 0;
	}

}
