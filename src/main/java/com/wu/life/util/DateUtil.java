/*
 * Static date helpers: the current time as text, comparing and subtracting yyyy-MM-dd HH:mm:ss
 * strings, slicing compact digit strings into display form, age from a birthdate, and relative
 * times. Each call builds a new SimpleDateFormat with the default locale and time zone.
 */
package com.wu.life.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：生日 yyyyMMdd，时间 yyyyMMddHHmmss，界面 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

	private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

	public static String getCurentDate() {
		return new SimpleDateFormat(YMDHMS).format(new Date());
	}

	public static String getCurentYMD() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * a晚于b返回1，早于b返回-1，相同返回0
	 */
	public static int compare_date(String a, String b) {
		SimpleDateFormat df = new SimpleDateFormat(YMDHMS);
		try {
			// Both strings must match yyyy-MM-dd HH:mm:ss; if either fails to parse, the result is
			// 0, the same as for equal times.
			long diff = df.parse(a).getTime() - df.parse(b).getTime();
			return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * yyyyMMdd... 转为 yyyy-MM-dd
	 */
	public static String formatData(String date) {
		// Pure slicing with no checks: "12345678" becomes "1234-56-78", and input shorter than 8
		// characters throws StringIndexOutOfBoundsException.
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/**
	 * yyyyMMddHHmmss 转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatYMDHMS(String time14) {
		return formatData(time14) + " " + time14.substring(8, 10) + ":" + time14.substring(10, 12) + ":" + time14.substring(12, 14);
	}

	/**
	 * 两个时间相差的天、小时、分钟
	 */
	public static String dateReduce(String a, String b) {
		SimpleDateFormat df = new SimpleDateFormat(YMDHMS);
		try {
			// Whole minutes of the absolute gap, so argument order does not matter; 1500 minutes
			// gives 1天1小时0分钟 (1500/1440 = 1 day, the 60 left make 1 hour, 1500%60 = 0).
			long minutes = Math.abs(df.parse(a).getTime() - df.parse(b).getTime()) / 60000;
			return minutes / (24 * 60) + "天" + minutes % (24 * 60) / 60 + "小时" + minutes % 60 + "分钟";
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 由生日 yyyyMMdd 算出周岁
	 */
	public static int getYear(String birthdate) {
		try {
			Calendar birth = Calendar.getInstance();
			birth.setTime(new SimpleDateFormat("yyyyMMdd").parse(birthdate));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			// Subtract one if this year's birthday has not come yet; the same month with an
			// earlier day of month still counts as before it.
			if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
					&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
				age--;
			}
			return age;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * yyyyMMddHHmmss 显示为刚刚、几分钟前、几小时前或日期
	 */
	public static String rulesDate(String time14) {
		try {
			Date time = new SimpleDateFormat("yyyyMMddHHmmss").parse(time14);
			// Whole minutes elapsed, truncated: 90 minutes gives 1小时前 below, and 1440 or more uses
			// the dated form.
			long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
			// A time in the future gives a negative count, which also shows as 刚刚.
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			}
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
		} catch (ParseException e) {
			return "";
		}
	}
}
