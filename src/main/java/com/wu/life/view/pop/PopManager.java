package com.wu.life.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wu.life.bean.TypeUnitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框
 */
public class PopManager {

	private static PopupWindow popupWindow;

	/**
	 * 在anchor下面列出各单位的type_name，宽度与textView相同
	 */
	public static void showSpinner(Activity activity, List<TypeUnitBean> list, View anchor, TextView textView,
								   AdapterView.OnItemClickListener listener) {
		popDismiss();
		List<String> names = new ArrayList<String>();
		for (TypeUnitBean bean : list) {
			names.add(bean.getType_name());
		}
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(listener);
		popupWindow = new PopupWindow(listView, textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
	}

	public static void popDismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
