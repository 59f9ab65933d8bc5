/*
 * Static helpers with no shared state, used across the app. They check phone numbers, passwords
 * and video file names, and parse numbers and dates leniently with fallbacks of 0, null or the
 * input string. They format dates and second counts, including labels for today, yesterday and
 * weekdays. They also resolve image paths, load bitmaps, grab video frames, build the
 * signing-certificate SHA-1 fingerprint and start an APK download through DownloadManager. Many
 * methods catch their own exceptions and print or drop them, so callers get a fallback value
 * instead of an error.
 */
package com.bm.tasknet.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bm.tasknet.ApplicationEx;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentUtils {

	// 手机号
	public static boolean isMobileNO(String mobiles) {

		String telRegex = "[1]\\d{10}"; // "[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0~9的数字，有10位
		// Null or empty input is rejected before matching, and matches() must cover the whole
		// string, so a 10-digit or 12-digit string fails even when it starts with 1.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * Any failure, including null or "12a", is printed and yields 0, so callers cannot tell bad
	 * input from a real "0".
	 */
	public static int parseInt(String sz) {
		int nTemp = 0;
		try {
			nTemp = Integer.parseInt(sz);
		} catch (Exception e) {
			System.out.println("输入字符串格式不对:" + sz);
		}
		return nTemp;
	}

	/**
	 * Same fallback as parseInt: null or unparseable text gives 0.0 after the input is printed.
	 */
	public static double parseDouble(String sz) {
		double dTemp = 0;
		try {
			dTemp = Double.parseDouble(sz);
		} catch (Exception e) {
			System.out.println("输入字符串格式不对:" + sz);
		}
		return dTemp;
	}

	/**
	 * 保留两位小数点
	 * 
	 * @param db
	 * @return
	 */
	public static String doubleFormt(double db) {
		// Rounds to two places with the default locale, so the decimal mark may be a comma;
		// 3.14159 becomes "3.14" and 2 becomes "2.00".
		return String.format("%.2f", db);
	}

	/**
	 * Queues the download into the public Downloads directory under a fixed sub-path, then
	 * registers an UpdateVersionBroadCast on the application context for ACTION_DOWNLOAD_COMPLETE,
	 * so each call adds another receiver; any failure, such as an unparseable URL, is printed and
	 * the method returns quietly.
	 */
	@SuppressLint("NewApi")
	public static void startAppUpdate(String appLoaderUrl) {
		try {
			DownloadManager downloadManager = (DownloadManager) ApplicationEx.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(appLoaderUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// 设置下载的路径（公共目录须是标准目录，否则下载不会开始）
			request.setTitle("正品茂");
			request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "ZhengPinMao/ZhengPinMao.apk");
			request.setDescription("全新版本,重磅归来");
			// The flags are bits ORed together, so the download may run on either mobile data or
			// Wi-Fi.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI
					);
			request.allowScanningByMediaScanner();
			downloadManager.enqueue(request);
			ApplicationEx.getInstance().registerReceiver(new UpdateVersionBroadCast(ApplicationEx.getInstance()),
					new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins with a comma by delegating to the two-argument form.
	 */
	public static String strBufToStr(String[] szBuf) {
		return strBufToStr(szBuf, ",");
	}

	public static String strBufToStr(String[] szBuf, String szSeparator) {
		String szTemp = "";
		// The separator is appended after every element, so one extra separator trails the joined
		// text.
		for (String str : szBuf) {
			szTemp += str + szSeparator;
		}
		// Only the last character is cut, which removes the trailing separator when it is one
		// character long; {"a","b"} builds "a,b," and returns "a,b", while an empty array stays
		// "".
		if (!szTemp.equals("")) {
			szTemp = szTemp.substring(0, szTemp.length() - 1);
		}
		return szTemp;
	}

	/**
	 * 秒数转时间字符串
	 * 
	 * @param ms
	 * @return
	 */

	public static String longToTimeStr(Long ms) {
		// The input is treated as seconds: the units are 60, 3600 and 86400.
		Integer mi = 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		// Each unit takes what remains after the larger ones: 90061 gives 1 day, 1 hour, 1 minute
		// and 1 second, printed as "1:01:01:01".
		Long day = ms / dd;
		Long hour = (ms - day * dd) / hh;
		Long minute = (ms - day * dd - hour * hh) / mi;
		Long second = (ms - day * dd - hour * hh - minute * mi);

		StringBuffer sb = new StringBuffer();
		// Days appear only when positive and are not zero-padded, so 3661 gives "01:01:01".
		if (day > 0) {
			sb.append(day + ":");
		}
		sb.append(hour < 10 ? "0" + hour + ":" : hour + ":");
		sb.append(minute < 10 ? "0" + minute + ":" : minute + ":");
		sb.append(second < 10 ? "0" + second : second);
		return sb.toString();
	}

	/**
	 * 判断时间
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean dateVerify(String startTime, String endTime) {
		// Compares calendar days only: true when the start is on or before the end, so equal dates
		// pass, and false when the start is later or either string fails to parse.
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
		java.util.Date beginDate = null;
		java.util.Date endDate = null;
		try {
			beginDate = sdf.parse(startTime);
			endDate = sdf.parse(endTime);
			if (beginDate.after(endDate)) {
				return false;
			} else {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 取出时间
	 * 
	 * @param szDate
	 * @param szFormt
	 * @return
	 */
	public static Calendar stringToCalendar(String szDate, String szFormt) {
		// Returns null only for null or empty input; if parsing fails, the calendar keeps the
		// current time instead.
		Calendar calendar = null;
		if (szDate != null && !szDate.equals("")) {
			SimpleDateFormat sdf = new SimpleDateFormat(szFormt);
			calendar = Calendar.getInstance();
			try {
				calendar.setTime(sdf.parse(szDate));
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
		return calendar;
	}

	public static String calendarToString(Calendar calendar) {
		// The default pattern gives the date plus 24-hour time with seconds.
		return calendarToString(calendar, "yyyy-MM-dd HH:mm:ss");
	}

	public static String calendarToString(Calendar calendar, String szFormt) {
		SimpleDateFormat sdf = new SimpleDateFormat(szFormt);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 时间格式转化
	 * 
	 * @param szTime
	 * @return
	 */
	public static String timeFormt(String szTime) {
		// Converts a full "yyyy-MM-dd HH:mm:ss" timestamp to its date part only.
		return timeFormt(szTime, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 时间格式转化
	 * 
	 * @param szTime
	 * @return
	 */
	public static String timeFormt(String szTime, String szFormt, String szOldFormt) {
		// szOldFormt parses the input and szFormt formats the output; null or empty input, a null
		// or empty target format, or any parse failure returns szTime unchanged.
		if (szTime != null && !szTime.equals("") && szFormt != null && !szFormt.equals("")) {
			SimpleDateFormat format = new SimpleDateFormat(szOldFormt);
			SimpleDateFormat sdf = new SimpleDateFormat(szFormt);
			try {
				Date dt = format.parse(szTime);
				szTime = sdf.format(dt);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return szTime;
	}

	/**
	 * 将时间转为“今天”、“昨天”或本周的星期几，否则原样返回
	 */
	public static String timeFormtEx(String szTime) {
		try {

			// Three reference points are used: now, the same time yesterday, and the start of the
			// current week.
			Calendar cNow = Calendar.getInstance();
			Calendar cYesterday = Calendar.getInstance();
			cYesterday.add(Calendar.DATE, -1);
			Calendar cThisWeekMondy = Calendar.getInstance();
			// Moves to the Sunday of the current week and keeps the time of day; which Sunday that
			// is follows the default locale's first day of week.
			cThisWeekMondy.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			Calendar cOprCalendar = stringToCalendar(szTime, "yyyy-MM-dd HH:mm");
			// Both day checks compare only the "yyyy-MM-dd" form of an input expected as
			// "yyyy-MM-dd HH:mm"; input in another layout comes back unchanged from timeFormt and
			// matches neither day.
			if (timeFormt(szTime, "yyyy-MM-dd", "yyyy-MM-dd HH:mm")
					.equals(calendarToString(cNow, "yyyy-MM-dd"))) {
				szTime = "今天";
			} else if (timeFormt(szTime, "yyyy-MM-dd", "yyyy-MM-dd HH:mm").equals(calendarToString(cYesterday, "yyyy-MM-dd"))) {
				szTime = "昨天";
			} else if (cOprCalendar.after(cThisWeekMondy)) {
				szTime = "";
				switch (cOprCalendar.get(Calendar.DAY_OF_WEEK)) {
				case 1:
					szTime = "星期日";
					break;
				case 2:
					szTime = "星期一";
					break;
				case 3:
					szTime = "星期二";
					break;
				case 4:
					szTime = "星期三";
					break;
				case 5:
					szTime = "星期四";
					break;
				case 6:
					szTime = "星期五";
					break;
				case 7:
					szTime = "星期六";
					break;
				default:
					break;
				}
				return szTime;
			}
		} catch (Exception e) {
		}

		// Reached after the today or yesterday label, when no rule applies, or after any
		// exception, such as the null pointer a null input causes; returns szTime as last
		// assigned.
		return szTime;
	}

	/**
	 * 判断是否有外部存储设备sdcard
	 * 
	 * @return true | false
	 */
	public static boolean hasSdcard() {
		// Only the mounted, writable state counts; MEDIA_MOUNTED_READ_ONLY returns false.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取图片地址
	 * 
	 * @param context
	 * @param fileUrl
	 * @return
	 */
	public static String getImagePathFromUri(Context context, Uri fileUrl) {
		System.out.println(fileUrl);
		String fileName = null;
		// A null Uri or a scheme other than content or file returns null.
		if (fileUrl != null) {

			if (fileUrl.getScheme().compareTo("content") == 0) {

				Cursor cursor = context.getContentResolver().query(fileUrl, null, null, null, null);// 根据Uri从数据库中找

				if (cursor != null && cursor.moveToFirst()) {

					// Reads the path from the media DATA column; getColumnIndexOrThrow throws if
					// the provider has no such column.
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);// 获取图片路径
					fileName = cursor.getString(column_index);

					// Paths outside /storage and /mnt get a "/mnt" prefix.
					if (!fileName.startsWith("/storage") && !fileName.startsWith("/mnt"))

					{

						fileName = "/mnt" + fileName;

					}

					cursor.close();
				}
			} else if (fileUrl.getScheme().compareTo("file") == 0)

			{

				fileName = fileUrl.toString().replace("file://", "");
				int index = fileName.indexOf("/sdcard");
				if (index != -1) {
					fileName = fileName.substring(index);
				}
				if (!fileName.startsWith("/mnt")) {
				}
			}

		}

		return fileName;

	}

	public static Bitmap getBitmapFromUri(Context context, Uri uri) {

		try {
			// Any load failure, such as a missing file or an unreadable image, gives null.
			return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 保留两位小数点
	 * 
	 * @param remuneration
	 * @return
	 */
	public static String doubleFormt(String remuneration) {
		// Unlike parseDouble, null or bad text throws here instead of falling back to zero.
		double amount = Double.valueOf(remuneration);

		return String.format("%.2f", amount);
	}

	/**
	 * 验证密码
	 * 
	 * @param pass
	 * @return
	 */
	public static boolean isPassOk(String pass) {
		// Accepts 6 to 20 ASCII letters or digits, and the lookaheads reject strings that are all
		// digits or all letters: "abc123" passes, while "123456" and "abcdef" fail.
		String value = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

		Pattern p = Pattern.compile(value);
		Matcher m = p.matcher(pass);
		return m.matches();
	}

	public static String sHA1(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Only the first signature is fingerprinted.
			byte[] cert = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(cert);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < publicKey.length; i++) {
				// Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "FF"; a single
				// hex digit gets a leading zero, so each byte takes two characters followed by a
				// colon.
				String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
				if (appendString.length() == 1)
					hexString.append("0");
				hexString.append(appendString);
				hexString.append(":");
			}
			String result = hexString.toString();
			// Drops the final colon, leaving pairs such as "AB:01" joined by colons.
			return result.substring(0, result.length() - 1);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Null when the package or the SHA1 algorithm is unavailable.
		return null;
	}

	/**
	 * 生成视频缩略图
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap createVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		try {
			android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
			// An empty header map is passed, and getFrameAtTime() with no time lets the retriever
			// pick a representative frame; any failure leaves the bitmap null.
			retriever.setDataSource(filePath, new HashMap<String, String>());
			bitmap = retriever.getFrameAtTime();
			retriever.release();
		} catch (Exception e) {
			e.toString();
		}
		return bitmap;

	}

	/**
	 * 是否为视频
	 * 
	 * @param filename
	 * @return
	 */
	public static boolean checkVideo(String filename) {
		// The extension is the text after the last dot, lower-cased; with no dot, lastIndexOf
		// gives -1 and the whole name is compared, so both "Clip.MP4" and a bare "mp4" return
		// true.
		String fileType = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
		String[] video = { "mp4", "avi", "mov", "wmv", "asf", "navi", "3gp", "mkv", "f4v", "rmvb", "webm" };
		for (int i = 0; i < video.length; i++) {
			if (video[i].equals(fileType)) {
				return true;
			}
		}
		return false;
	}

}
