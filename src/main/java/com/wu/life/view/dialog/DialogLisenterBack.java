/*
 * Callbacks through which dialogs report a cancel or an OK with its values.
 */
package com.wu.life.view.dialog;

/**
 * 弹出层
 */
public interface DialogLisenterBack {

	public void cancelLisenger();
	public void okLisenger(String key, String id);
	public void okLisenger1(String key, String value, String num);
}
