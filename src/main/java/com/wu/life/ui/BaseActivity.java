/*
 * Base for the app's screens: it registers each screen with MyApplication, wraps the page layout
 * under a shared title bar, and sends POST requests through one lazily created Volley queue.
 * Replies are parsed in onResponse and routed by result code to onNetJSONArray or onNetJSONObject,
 * which subclasses override, as they do onRightLisenter and onLoginDialog. setLayout must run
 * before any title-bar setter.
 */
package com.wu.life.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wu.life.R;
import com.wu.life.http.Config;
import com.wu.life.util.LogUtil;
import com.wu.life.util.MyApplication;
import com.wu.life.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有页面的基类：标题栏与网络请求
 */
public class BaseActivity extends Activity implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener {

	/**
	 * Created on the first post and reused for every later request from this screen.
	 */
	private RequestQueue mQueue;
	private View titleLayout;
	private TextView tvTitle;
	private TextView tvRight;
	private ImageView ivRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, matching this screen's lifetime.
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 把页面布局放到标题栏下面
	 */
	public void setLayout(int layoutRes) {
		setContentView(R.layout.activity_base);
		FrameLayout flContent = (FrameLayout) findViewById(R.id.fl_base_content);
		// attachToRoot true puts the page layout straight into the content frame below the title
		// bar.
		LayoutInflater.from(this).inflate(layoutRes, flContent, true);
		titleLayout = findViewById(R.id.rl_title);
		tvTitle = (TextView) findViewById(R.id.tv_base_title);
		tvRight = (TextView) findViewById(R.id.tv_base_right);
		ivRight = (ImageView) findViewById(R.id.iv_base_right);
		findViewById(R.id.tv_base_back).setOnClickListener(this);
		tvRight.setOnClickListener(this);
		ivRight.setOnClickListener(this);
	}

	/**
	 * Overloads Activity.setTitle with a String parameter, so string calls set the title bar text;
	 * tvTitle is null until setLayout runs.
	 */
	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setRightText(String text) {
		tvRight.setText(text);
		// Empty or null text hides the text button; the icon is hidden either way, so only one
		// right-hand control shows.
		tvRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		ivRight.setVisibility(View.GONE);
	}

	public void setRightDrawable(int resId) {
		ivRight.setImageResource(resId);
		ivRight.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.GONE);
	}

	/**
	 * 是否显示标题栏 false为隐藏
	 */
	public void setTitleLayoutVisiable(boolean isVisiable) {
		titleLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Back finishes by default; both right-hand controls share one hook.
		if (v.getId() == R.id.tv_base_back) {
			onBackLisenter();
		} else if (v.getId() == R.id.tv_base_right || v.getId() == R.id.iv_base_right) {
			onRightLisenter();
		}
	}

	public void onBackLisenter() {
		finish();
	}

	/**
	 * Empty by default; screens with a right-hand button override it.
	 */
	public void onRightLisenter() {

	}

	/**
	 * 需要登录时调用
	 */
	public void onLoginDialog() {

	}

	/**
	 * The URL-encoded JSON goes right after Config.SERVER_ADDRESS, then the trxcode; null params
	 * mean no form body is sent.
	 */
	public void doPost(String trxcode, String json) {
		post(Config.SERVER_ADDRESS + encode(json) + "&trxcode=" + trxcode, null);
	}

	public void doPostVersion(String trxcode, String json, String version) {
		post(Config.SERVER_ADDRESS + encode(json) + "&trxcode=" + trxcode + "&version=" + version, null);
	}

	/**
	 * 未登录时不请求，弹出登录
	 */
	public void doPost1(String trxcode, String json, String uid) {
		// An empty or null uid sends nothing and calls onLoginDialog, which does nothing unless
		// overridden.
		if (TextUtils.isEmpty(uid)) {
			onLoginDialog();
		} else {
			doPost(trxcode, json);
		}
	}

	/**
	 * 参数放在请求体中（上传图片）
	 */
	public void doEncodePost(String trxcode, String json) {
		// Sent as the form field jsonParameters in the request body instead of in the URL.
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonParameters", json);
		post(Config.UPLOAD_IMG_ADDRESS + "?trxcode=" + trxcode, params);
	}

	private String encode(String json) {
		try {
			// UTF-8 is always available in Java, so the wrapped exception is not expected in
			// practice.
			return URLEncoder.encode(json, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private void post(String url, final Map<String, String> params) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		mQueue.add(new StringRequest(Request.Method.POST, url, this, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		});
	}

	/**
	 * The reply must be a JSON object with resCode. For "0000", resBody is read: if its datas is a
	 * JSONArray, as in {"resCode":"0000","resBody":{"datas":[...]}}, that array goes to
	 * onNetJSONArray, otherwise the whole resBody goes to onNetJSONObject. "9999" shows resMessage
	 * as a toast; any other code is ignored.
	 */
	@Override
	public void onResponse(String response, String trxcode) {
		LogUtil.e("responce:" + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			String resCode = jsonObject.getString("resCode");
			if (resCode.equals("0000")) {
				JSONObject jsonBody = jsonObject.getJSONObject("resBody");
				// opt gives null for a missing datas key, which also takes the object branch.
				Object datas = jsonBody.opt("datas");
				if (datas instanceof JSONArray) {
					onNetJSONArray((JSONArray) datas, trxcode);
				} else {
					onNetJSONObject(jsonBody, trxcode);
				}
			} else if (resCode.equals("9999")) {
				ToastUtil.showMessage(jsonObject.getString("resMessage"));
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing resCode or resBody ends here, after logging, with no
			// callback to the subclass.
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Network failures are only logged; subclasses get no callback.
		LogUtil.e("onErrorResponse:" + volleyError);
	}

	public void onNetJSONObject(JSONObject jsonObject, String trxcode) {

	}

	public void onNetJSONArray(JSONArray jsonArray, String trxcode) {

	}

	public void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action));
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, counted as unavailable.
		return info != null && info.isConnected();
	}
}
