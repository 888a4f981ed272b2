package com.wu.life.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.TimePickerView1;
import com.lvfq.pickerview.TimePickerView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Util {

	public interface TimerPickerCallBack {
		void onTimeSelect(String date);
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static boolean isInstalled(Context context, String packageName) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (info.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isQQClientAvailable(Context context) {
		return isInstalled(context, "com.tencent.mobileqq");
	}

	public static boolean isWeixinAvilible(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	/**
	 * 选择日期，按format返回
	 */
	public static void alertTimerPicker(Activity activity, TimePickerView.Type type, final String format, final TimerPickerCallBack callBack) {
		TimePickerView pickerView = new TimePickerView(activity, type);
		pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				callBack.onTimeSelect(new SimpleDateFormat(format).format(date));
			}
		});
		pickerView.show();
	}

	/**
	 * 从start岁起选择年龄，返回所选的行号
	 */
	public static void alertTimerPickerView(Activity activity, TimePickerView1.Type1 type, String format, int start, final TimerPickerCallBack callBack) {
		TimePickerView1 pickerView = new TimePickerView1(activity, type, start);
		pickerView.setOnTimeSelectListener(new TimePickerView1.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(int index) {
				callBack.onTimeSelect(String.valueOf(index));
			}
		});
		pickerView.show();
	}

	/**
	 * 输入今天投入的时间，返回"今天的日期 H:mm"
	 */
	public static void alertInputDayPickerView(Activity activity, TimePickerView2.Type type, final String format, final TimerPickerCallBack callBack) {
		TimePickerView2 pickerView = new TimePickerView2(activity, type);
		pickerView.setOnTimeSelectListener(new TimePickerView2.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(int hours, int minutes) {
				callBack.onTimeSelect(new SimpleDateFormat(format).format(new Date()) + " " + hours + ":" + (minutes < 10 ? "0" : "") + minutes);
			}
		});
		pickerView.show();
	}
}
