/*
 * Checks a string against a date format by parsing it strictly and formatting the result back;
 * only an exact round trip counts, so text with the wrong padding or extra characters is rejected.
 */
package com.wu.life.view.whee;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断日期字符串
 */
public class JudgeDate {

	/**
	 * 字符串是否为该格式的合法日期
	 */
	public static boolean isDate(String date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		try {
			return sdf.format(sdf.parse(date)).equals(date);
		} catch (ParseException e) {
			return false;
		}
	}
}
