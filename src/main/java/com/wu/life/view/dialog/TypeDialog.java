/*
 * Dialog that lets the user enter a count for one of their options and pick its unit, then reports
 * the option id, the typed value and a type id. The constructor fires two POSTs: one for the
 * current user's option list and one for the list of unit types. Both replies arrive in
 * onResponse, which branches on trxcode and may see them in either order. An option reply rebuilds
 * mList and the adapter and adds a footer that opens TypenameDialog to create a new option; once
 * that creation succeeds, getType reloads both lists. selectPosition and typeId are shared by all
 * rows and are read when OK is tapped.
 */
package com.wu.life.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wu.life.R;
import com.wu.life.bean.TypeBean;
import com.wu.life.bean.TypeUnitBean;
import com.wu.life.util.Constance;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.view.pop.PopManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeDialog extends ComonDialog implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener {

	/**
	 * Null until the first option reply arrives. Each reply replaces it with new beans, so values
	 * typed before a reload are dropped.
	 */
	private List<TypeBean> mList;
	private ListView listView;
	private DialogLisenterBack dBack;
	private MyAdapter myAdapter;
	private Context context;
	private List<TypeUnitBean> ltList;
	/**
	 * One unit for the whole dialog: it starts as the id of the type named 日 and is overwritten by
	 * a pick in any row.
	 */
	private String typeId;
	/**
	 * Keeps reloads from adding the footer a second time.
	 */
	private boolean isAddFootView = false;

	/**
	 * Index into mList that OK returns. It starts at 0 and is set by tapping a row or by typing in
	 * a row's field.
	 */
	private int selectPosition;
	private RequestQueue mQueue;

	public TypeDialog(Context context, DialogLisenterBack dBack) {
		super(context, dBack);
		this.dBack = dBack;
		this.context = context;
		setDialogView(R.layout.dialog_type);
		bindView();
		getType();
	}

	private void bindView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The footer is added after all items, so position mList.size() is the footer and
				// is only logged.
				if (mList.size() != i) {
					selectPosition = i;
					myAdapter.select(selectPosition);
				} else {
					LogUtil.e("aaaaa");
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.tv_ok:
				// no option list yet when it has not arrived or its request failed
				if (mList == null || mList.isEmpty() || TextUtils.isEmpty(mList.get(selectPosition).getValue())) {
					ToastUtil.showMessage("请您先输入次数!");
				} else {
					LogUtil.e("selectPosition:" + selectPosition);
					LogUtil.e("aa:" + mList.get(selectPosition).getValue());
					dismiss();
					// Sends the option id, the typed count as text, and typeId. typeId may still
					// be null if no type reply has arrived, no type is named 日 and no unit was
					// picked.
					dBack.okLisenger1(mList.get(selectPosition).getOption_id(), mList.get(selectPosition).getValue(), typeId);
				}
				break;
		}
	}

	/**
	 * 获取目标
	 */
	private void getType() {
		String uid = PreferenceUtils.getString(Constance.UID);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_id", uid);
			// Only this request carries the version parameter.
			doPostVersion("Bas_Option_query", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even if building the first request failed.
		doPost("Bas_OptionType_query", new JSONObject().toString());

	}

	public void doPostVersion(String trxcode, String address) {
		String urlCodeAddress = null;
		try {
			urlCodeAddress = URLEncoder.encode(address, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The queue is created once and reused for every later request from this dialog.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context);
		}
		// The JSON goes URL-encoded into the query string; getParams returns an empty map, so the
		// POST body carries no form fields.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.example/yisheng/App.do" + "?jsonParameters=" + urlCodeAddress + "&trxcode=" + trxcode + "&version=" + "1.0.1", this, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	public void doPost(String trxcode, String address) {
		String urlCodeAddress = null;
		try {
			urlCodeAddress = URLEncoder.encode(address, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context);
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.example/yisheng/App.do" + "?jsonParameters=" + urlCodeAddress + "&trxcode=" + trxcode, this, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				return map;
			}
		};
		mQueue.add(stringRequest);
	}


	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Any failed request, whatever its trxcode, shows the no-network toast.
		ToastUtil.showMessage("无网络");
	}

	@Override
	public void onResponse(String responce, String trxcode) {
		LogUtil.e("responce:" + responce);
		try {
			JSONObject jsonObject = new JSONObject(responce);
			// All three keys must be present, resBody included, or the JSONException below skips
			// the whole reply, even a 9999 message.
			String resCode = jsonObject.getString("resCode");
			String resMessage = jsonObject.getString("resMessage");
			JSONObject jsonBody = jsonObject.getJSONObject("resBody");
			if (resCode.equals("0000")) {
				// This is a substring match: Bas_OptionType_query does not contain
				// Bas_Option_query because Type sits between, so it falls to the last branch.
				if(trxcode.contains("Bas_Option_query")){
					mList = new ArrayList<>();
					JSONArray jsonArray = jsonBody.getJSONArray("datas");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						TypeBean typeBean = new TypeBean();
						String option_id = json.getString("option_id");
						typeBean.setOption_id(option_id);
						String option_name = json.getString("option_name");
						typeBean.setOption_name(option_name);
						mList.add(typeBean);
					}
					myAdapter = new MyAdapter(context, 0, mList);
					listView.setAdapter(myAdapter);
					// The footer added on the first load keeps the listener set then; on reloads
					// this freshly inflated view is not added to the list.
					View view = LayoutInflater.from(context).inflate(R.layout.dialog_type_footview, null);
					if (!isAddFootView){
						isAddFootView = true;
						listView.addFooterView(view);
					}

					TextView tvType = (TextView) view.findViewById(R.id.result_tv);
					tvType.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TypenameDialog typenameDialog = new TypenameDialog(context, new DialogLisenterBack() {
								@Override
								public void cancelLisenger() {

								}

								@Override
								public void okLisenger(String key, String value) {
									try {
										String uid = PreferenceUtils.getString(Constance.UID);
										JSONObject json = new JSONObject();
										json.put("user_id", uid);
										json.put("option_name", value);
										// A successful creation comes back as Bas_Option_new,
										// which calls getType to reload.
										doPost("Bas_Option_new", json.toString());

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void okLisenger1(String key, String value, String num) {

								}
							});

							typenameDialog.show();
						}
					});
				}else if(trxcode.contains("Bas_Option_new")){

					getType();

				}else {
					ltList = new ArrayList<TypeUnitBean>();
					JSONArray jsonArray = jsonBody.getJSONArray("datas");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						TypeUnitBean typeBean = new TypeUnitBean();
						String type_name = json.getString("type_name");
						typeBean.setType_name(type_name);
						String type_id = json.getString("type_id");
						typeBean.setType_id(type_id);
						ltList.add(typeBean);
						// If several types are named 日, the last one wins.
						if (type_name.equals("日")) {
							typeId = type_id;
						}
					}
				}
			} else if (resCode.equals("9999")) {
				ToastUtil.showMessage(resMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the row's current watcher so a recycled row can detach it.
	 */
	class ViewHolder {
		TextView tvTitle;
		TextView tvUnit;
		EditText etValue;
		TextWatcher watcher;
	}

	class MyAdapter extends ArrayAdapter<TypeBean> {

		/**
		 * Resource 0 is never inflated because getView builds each row itself.
		 */
		public MyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<TypeBean> objects) {
			super(context, resource, objects);
		}

		public void select(int position) {
			// Only an unselected item changes: it is marked and all others are cleared. Either way
			// the list redraws.
			if (!mList.get(position).isSelect()) {
				mList.get(position).setSelect(true);
				for (int i = 0; i < mList.size(); i++) {
					if (i != position) {
						mList.get(i).setSelect(false);
					}
				}
			}
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {


			final ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.listview_item_dialog_type, null);
				holder = new ViewHolder();

				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
				holder.etValue = (EditText) convertView.findViewById(R.id.et_value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvTitle.setText(getItem(position).getOption_name());

			// a recycled row drops the watcher of the item it showed before and shows this item's value
			holder.etValue.removeTextChangedListener(holder.watcher);
			// Runs while no watcher is attached, so loading the stored value does not move
			// selectPosition or rewrite an item.
			holder.etValue.setText(getItem(position).getValue());
			holder.watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					// Typing makes this row the one OK returns, without changing the isSelect
					// marks that select sets.
					selectPosition = position;
					mList.get(selectPosition).setValue(charSequence.toString());
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			};
			holder.etValue.addTextChangedListener(holder.watcher);

			holder.tvUnit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Casts context to Activity, so the dialog must be built with an Activity
					// context.
					PopManager.showSpinner((Activity) context, ltList, holder.tvUnit, holder.tvUnit, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							PopManager.popDismiss();
							// Only this row's label changes, but typeId is shared and applies to
							// whichever row OK returns.
							holder.tvUnit.setText("次/" + ltList.get(i).getType_name());
							typeId = ltList.get(i).getType_id();
						}
					});
				}
			});

			return convertView;
		}

	}

}
