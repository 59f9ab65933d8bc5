/*
 * Turns timestamps into text. It covers pattern formatting in the Chinese locale, photo dates
 * taken from a file's last-modified time, re-formatting a date string from one pattern to another,
 * and a "time ago" label that names the largest unit the elapsed time exceeds.
 */
package com.bm.tasknet.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天
    /**
     * A month is fixed at 31 days and a year at 12 such months (372 days), so the relative labels
     * are approximate.
     */
    private static final long month = 31 * day;// 月
    private static final long year = 12 * month;// 年

    public static String timeFormat(long time, String pattern) {
        // A new formatter is built on each call and uses the default time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(time));
    }

    /**
     * 将日期转换成照片的日期格式
     */
    public static String formatPhotoDate(long time) {
        return timeFormat(time, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        // A missing file gives this fixed string instead of formatting time 0, which in a time
        // zone west of UTC would come out as the previous day.
        return "1970-01-01";
    }

    /**
     * 日期格式字符串转换成另一种格式 参数1需要转换的日期字符串 旧日期格式（如"yyyy/MM/dd"） 新日期格式
     */
    @SuppressLint("SimpleDateFormat")
    public static final String StringPattern(String date, String oldPattern, String newPattern) {
        if (date == null || oldPattern == null || newPattern == null)
            return "";
        // Both formatters use the default locale, unlike timeFormat.
        SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern); // 实例化模板对象
        SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern); // 实例化模板对象
        Date d = null;
        try {
            d = sdf1.parse(date); // 将给定的字符串中的日期提取出来
        } catch (Exception e) { // 如果提供的字符串格式有错误，则进行异常处理
            e.printStackTrace(); // 打印异常信息
        }
        // A parse failure is only printed, so an unparseable date yields an empty string.
        if (d == null)
            return "";
        return sdf2.format(d);
    }

    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        // A date in the future makes diff negative, so it fails every check below and gets the
        // last label.
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        // The comparisons are strict: exactly one hour (3,600,000 ms) is not greater than hour, so
        // it reports 60 minutes. For 40 days, 40/31 gives 1 month.
        if (diff > year) {
            r = (diff / year);
            return r + "年前";
        }
        if (diff > month) {
            r = (diff / month);
            return r + "个月前";
        }
        if (diff > day) {
            r = (diff / day);
            return r + "天前";
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "个小时前";
        }
        // One minute or less falls through to the final label.
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

}
