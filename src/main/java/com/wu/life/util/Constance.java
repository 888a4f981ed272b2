/*
 * String constants shared across the app. UID is the preference key TypeDialog passes to
 * PreferenceUtils.getString to read the user id. The other keys match only by their exact,
 * case-sensitive text, so callers should use these constants rather than retyped literals.
 */
package com.wu.life.util;

/**
 * 常量utils
 */

public class Constance {

	public static final String SWITCH = "switch";

	public static final String CACH_ALL_WISH = "cach_allwish";

	public static final String CACH_MY_WISH = "cach_mywish";

	public static final String CACH_OPTION = "cach_option";

	public static final String CACH_MESSAGE = "cach_message";

	public static final String WISH_NOTIFICATION = "wish_notification";

	public static final String UPDATE_NOTIFICATION = "update_notification";

	public static final String NOTIFICATION = "notification";

	public static final String MESSAGE_ZAN = "message_zan";

	public static final String MESSAGE_REVIEW = "message_review";

	/**
	 * The value mixes lower and upper case, unlike most keys here, and must be matched exactly.
	 */
	public static final String MESSAGE_UPDATE = "message_UPDATE";

	public static final String MESSAGE = "MESSAGE";

	public static final String UID = "uid";
	public static final String BIRTHDAY = "birthday";
	public static final String SEX = "sex";
	public static final String NICKNAME = "nickname";
	public static final String IMG = "image";
	public static final String TYPE1 = "type1";
	public static final String TYPE2 = "type2";
	public static final String TYPE3 = "type3";
	public static final String TYPE4 = "type4";
	/**
	 * The stored text is spelled differently from the constant's name, so the value, not the name,
	 * is what matches at runtime.
	 */
	public static final String PWDSWITCH = "PWDSWTICH";
	public static final String PHOTOADDRESS = "photo_url";
	public static final String TARGET = "target";
	public static final String DEATH = "death";
	public static final String YEAR = "year";
	public static final String FIRST = "FIRST";

	public static final String MYWISHLIST = "mywishlist";

	public static final String ZHIRU = "zhiru";

	public static final String ZHIRUGONE = "zhirugone";
	public static final String ZHIRUWISH = "zhiruwish";

	public static final String ZHIRUVISIABE = "zhirubisiable";

	/**
	 * Unlike the other entries, this value carries a file extension.
	 */
	public static final String IMG_MAIN = "main.png";

	public static final String IMG_TARGET = "img_target";
}
