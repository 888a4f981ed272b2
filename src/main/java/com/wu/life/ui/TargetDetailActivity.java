/*
 * Shows one target's details: a list of remarks grouped by day, a line chart of time put in per
 * day, and today's and total time. onCreate reads the TargetBean and flags from the intent and
 * posts the time query, and each onResume posts the remark query. Replies arrive in
 * onNetJSONArray, chosen by trxcode: remarks become day groups for MyAdapter, and time records
 * become a day-by-day series (display, then setDayTime) that initChart plots and updateUI totals.
 * Picking a day posts Bas_TargetTime_new, whose reply in onNetJSONObject reloads the times. The
 * share button saves a snapshot of ll_share and opens a share dialog on that image.
 */
package com.wu.life.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lvfq.pickerview.TimePickerView2;
import com.wu.life.R;
import com.wu.life.bean.DateTimeBean;
import com.wu.life.bean.TargetBean;
import com.wu.life.bean.TargetDetailBean;
import com.wu.life.bean.TargetRemarkBean;
import com.wu.life.http.Config;
import com.wu.life.share.onekeyshare.OnekeyShare;
import com.wu.life.share.onekeyshare.ResourcesManager;
import com.wu.life.util.DateUtil;
import com.wu.life.util.ImageUtil;
import com.wu.life.util.ListViewUtils;
import com.wu.life.util.LogUtil;
import com.wu.life.util.Util;
import com.wu.life.view.dialog.DialogLisenterBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目标详情
 */
public class TargetDetailActivity extends BaseActivity implements DialogLisenterBack{

	private TextView tvTime;
	/**
	 * Remark groups, one per run of rows with the same creation_date day key, each holding its
	 * remarks in tList.
	 */
	private List<TargetRemarkBean> trList;
	private ListView listView;
	private TargetBean tBean;
	private LineChart mChart;
	private LinearLayout llHistory;
	private TextView tvToday,tvHistory;
	/**
	 * Day-by-day series for the chart, built by display from the first time record through the end
	 * day; days with no record hold "0".
	 */
	private List<DateTimeBean> dtList;
	/**
	 * Time records exactly as the server returned them; updateUI sums these, not dtList.
	 */
	private List<DateTimeBean> dList;
	/**
	 * Read from the "type" extra, defaulting to true; false hides the today and add controls and
	 * shows completion time against the deadline.
	 */
	private boolean type;//true未完成

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_target_detail);
		bindView();
		getTimeDay();
	}

	private void bindView() {
		setTitle("目标详情");
		tBean = (TargetBean) getIntent().getSerializableExtra("bean");
		TextView tvDate = (TextView) findViewById(R.id.tv_target);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvDate.setText(tBean.getTarget());
		mChart = (LineChart) findViewById(R.id.chart1);
		tvToday = (TextView) findViewById(R.id.tv_today);
		tvHistory = (TextView) findViewById(R.id.tv_history);
		llHistory = (LinearLayout) findViewById(R.id.ll_history);
		llHistory.setOnClickListener(this);
		LinearLayout llToday = (LinearLayout) findViewById(R.id.ll_today);
		llToday.setOnClickListener(this);
		LinearLayout llAdd = (LinearLayout) findViewById(R.id.ll_add);
		LinearLayout llAddLayout = (LinearLayout) findViewById(R.id.ll_add_layout);
		llAdd.setOnClickListener(this);
		type = getIntent().getBooleanExtra("type",true);
		if (!type){
			llToday.setVisibility(View.GONE);
			llAddLayout.setVisibility(View.GONE);
			// The deadline is the end of the target_time day (23:59:59); the sign of the
			// comparison with the storage time picks the overdue or early label, and both labels
			// show the same dateReduce span.
			int timeDiff = DateUtil.compare_date(DateUtil.formatYMDHMS(tBean.getStorage_time()),tBean.getTarget_time()+" 23:59:59");//结束时间
			if (timeDiff > 0) {
				tvTime.setText("逾期完成:"+DateUtil.dateReduce(DateUtil.formatYMDHMS(tBean.getStorage_time()),tBean.getTarget_time()+" 23:59:59"));
			}else {
				tvTime.setText("提前完成:"+DateUtil.dateReduce(DateUtil.formatYMDHMS(tBean.getStorage_time()),tBean.getTarget_time()+" 23:59:59"));
			}
		}else {
			tvTime.setText("截止时间:"+tBean.getTarget_time()+" 23:59:59");
			llToday.setVisibility(View.VISIBLE);
			llAddLayout.setVisibility(View.VISIBLE);
		}
		listView = (ListView) findViewById(R.id.listview);
		// A non-empty "share" extra turns the title's right text into a share button and opens
		// with the chart shown and the history tab greyed, the same state onClick uses for
		// "expanded".
		String share = getIntent().getStringExtra("share");
		if (!TextUtils.isEmpty(share)){
			setRightText("分享");
			mChart.setVisibility(View.VISIBLE);
			llHistory.setBackgroundColor(Color.parseColor("#e9e9e9"));
		}
	}

	/********************************  统  计   *********************************/
	private void initChart(){
		// no description text
		mChart.setDescription("");
		mChart.setNoDataTextDescription("");
		mChart.setNoDataText("");

		// enable touch gestures
		mChart.setTouchEnabled(true);
		/************  x轴，y轴滑动  *********************/
		mChart.setDragDecelerationFrictionCoef(0.9f);

		// enable scaling and dragging
		mChart.setDragEnabled(true);
		// Scaling is enabled here and Y scaling is turned off below, so pinch and zoom only
		// stretch the date axis.
		mChart.setScaleEnabled(true);  //x，y轴同时缩放

		mChart.setDrawGridBackground(false);
		mChart.setHighlightPerDragEnabled(true);

		// 禁止y轴缩放
		mChart.setScaleYEnabled(false);

		mChart.setPinchZoom(true);
		// set an alternative background color
		mChart.setBackgroundColor(Color.WHITE);

		// Data must be set before the legend and axes are styled below; initChart runs again on
		// every time query reply, rebuilding the data each time.
		setData();

		mChart.animateX(1000);

		// The font is loaded from assets on each initChart call.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
		// get the legend (only possible after setting data)
		Legend l = mChart.getLegend();
		// modify the legend ...
		l.setForm(Legend.LegendForm.LINE);

		l.setTypeface(tf);
		l.setTextSize(11f);
		l.setTextColor(Color.parseColor("#313131"));
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTypeface(tf);
		xAxis.setTextSize(12);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(Color.parseColor("#313131"));
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1);

		YAxis leftAxis = mChart.getAxisLeft(); //y轴的左边 
		leftAxis.setTypeface(tf);  //字体
		leftAxis.setTextColor(Color.parseColor("#313131")); 
		// Y values are hours of one day written as hour.minute, so the left axis tops out at 24.
		leftAxis.setAxisMaxValue(24f);
		leftAxis.setDrawGridLines(true);

		YAxis rightAxis = mChart.getAxisRight();    //y轴的右边
		rightAxis.setTypeface(tf);  //字体
		rightAxis.setTextColor(Color.parseColor("#313131")); 
		// The right axis is pinned to zero at both ends; the data set is bound to the left axis in
		// setData.
		rightAxis.setAxisMaxValue(0);
		rightAxis.setStartAtZero(false);

		rightAxis.setAxisMinValue(0f); //除了数据点的位置，可以设定最小值
		rightAxis.setDrawGridLines(false);
	}

	private void setData() {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < dtList.size(); i++) {
			// Drops the first four characters of the date, so a yyyy-MM-dd day such as
			// "2017-01-05" is labelled "-01-05".
			xVals.add(dtList.get(i).getTarget_date().substring(4));
		}
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();   //保存真正的数据    
		//初始化y轴数据 
		for (int i = 0; i < dtList.size(); i++) {
			// A time is "0", "h.mm" from display, or a raw server value from setDayTime.
			String time = dtList.get(i).getTarget_time();
			int index = time.lastIndexOf(" ");
			LogUtil.e("time:" +time.substring(index + 1));
			// Text after the last space, with ":" turned into ".", is parsed as a float: "1:30"
			// plots as 1.30, "0" (no space, index -1) stays 0.
			String times = time.substring(index + 1).replace(":", ".");
			// The x index i ties each value to the label at the same position in xVals.
			yVals1.add(new Entry(Float.parseFloat(times), i));
		}

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals1, "");  //显示在比例图上
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);   	//设置轴线
		set1.setColor(ColorTemplate.getHoloBlue());   			//设置折线的颜色
		set1.setCircleColor(Color.parseColor("#313131"));   
		set1.setLineWidth(2f);  								//设置折现的宽度
		set1.setCircleSize(3f);									//设置圆点的大小
		set1.setFillAlpha(65);
		set1.setFillColor(ColorTemplate.getHoloBlue());   
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setDrawCircleHole(false);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);

		// create a data object with the datasets
		LineData data = new LineData(xVals,dataSets);
		// Transparent value text hides the number drawn at each point.
		data.setValueTextColor(Color.TRANSPARENT);
		data.setValueTextSize(9f);

		// set data
		mChart.setData(data);
	}

	/********************************  统  计 ****************************************/

	@Override
	public void onRightLisenter() {
		// The view is saved as "img_target" before sharing, the same name onOneKeyShare passes as
		// the image path; a failed save is only logged and sharing still opens.
		super.onRightLisenter();
		//获取需要截图的控件
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_share);
		//加载要截图的Bitmap
		Bitmap bitmap = ImageUtil.loadBitmapFromView(ll);
		try {
			ImageUtil.saveImage(bitmap, "img_target");
		} catch (Exception e) {
			e.printStackTrace();
		}
		onOneKeyShare();
	}

	private void onOneKeyShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.setAddress("12345678901");

		ResourcesManager manager = ResourcesManager.getInstace(getApplicationContext());
		LogUtil.e("path:"+Config.IMG_ADDRESS+"img_target");
		oks.setImagePath(Config.IMG_ADDRESS+"img_target");
		oks.setTitle("一生");

		// A null text from ResourcesManager becomes an empty share text.
		String ver = manager.getText();
		if (ver != null) {
			oks.setText(ver);
		} else {
			oks.setText("");
		}
		oks.setCallback(new PlatformActionListener() {

			public void onError(Platform platform, int action, Throwable t) {
			}

			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			}

			public void onCancel(Platform platform, int action) {
			}
		});
		oks.show(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from AddRemarkActivity reloads the remark list.
		getData();
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_history){
			// Toggles the chart; the history tab's grey background marks the open state.
			if (mChart.getVisibility() == View.VISIBLE){
				llHistory.setBackgroundColor(Color.WHITE);
				mChart.setVisibility(View.GONE);
			}else {
				mChart.setVisibility(View.VISIBLE);
				llHistory.setBackgroundColor(Color.parseColor("#e9e9e9"));
			}
		}else if (v.getId() == R.id.ll_add){
			Intent intent = new Intent();
			// AddRemarkActivity gets the target id; the new remark shows up through the reload in
			// onResume.
			intent.putExtra("id",tBean.getId());
			intent.setClass(this,AddRemarkActivity.class);
			startActivity(intent);
		}else if (v.getId() == R.id.ll_today){
			// The picker returns the chosen day as yyyy-MM-dd, which addToday sends as
			// target_time.
			Util.alertInputDayPickerView(this, TimePickerView2.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
				@Override
				public void onTimeSelect(String date) {
					LogUtil.e("date:"+date);
					addToday(date);
				}
			});
		}
	}

	/**
	 * The reply comes back through onNetJSONArray and is matched by this transaction code.
	 */
	private void getData(){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("targetId",tBean.getId());
			doPost("Bas_TargetRemark_queryAllByTargetId",jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加更新投入时间的次数
	 * @param time	2017-01-01
	 */
	private void addToday(String time){
		// The reply comes through onNetJSONObject, which then requeries the times.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("target_Id",tBean.getId());
			jsonObject.put("target_time",time);
			LogUtil.e("time:"+time);
			doPost("Bas_TargetTime_new",jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from onCreate and again after each added day; the reply rebuilds dtList, the chart
	 * and the totals.
	 */
	private void getTimeDay(){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("target_Id",tBean.getId());
			doPost("Bas_TargetTime_queryByTargetId",jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Required by DialogLisenterBack; this screen does nothing on these dialog events.
	 */
	@Override
	public void cancelLisenger() {

	}

	@Override
	public void okLisenger(String title, String content) {

	}

	@Override
	public void okLisenger1(String pwd, String confirmPwd, String oldPwd) {

	}

	@Override
	public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
		super.onNetJSONArray(jsonArray, trxcode);
		LogUtil.e("length:"+jsonArray.length());
		// Codes are matched with contains, not equals.
		if (trxcode.contains("Bas_TargetRemark_queryAllByTargetId")){
			// Day key of the last group opened; empty at first, so the first row opens a group.
			String curentDate = "";
			try {
				trList = new ArrayList<>();
				for (int i=0;i<jsonArray.length();i++){
					TargetRemarkBean trBean = new TargetRemarkBean();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String remark_content = jsonObject.getString("remark_content");
					trBean.setRemark_content(remark_content);
					String remark_time = jsonObject.getString("remark_time");
					trBean.setRemark_time(remark_time);
					String targetId = jsonObject.getString("targetId");
					trBean.setTargetId(targetId);
					String creation_date = jsonObject.getString("creation_date");
					trBean.setCreation_date(creation_date);

					// The first eight characters of creation_date are the day key. Only
					// consecutive rows with the same key merge, so a day that shows up again after
					// another day opens a new group.
					String curent = creation_date.substring(0, 8);
					LogUtil.e("curent:" +curent);
					trBean.setDate(DateUtil.formatData(curent));



					if (curent.equals(curentDate)) {
						TargetDetailBean tbd = new TargetDetailBean();
						tbd.setRemark_content(remark_content);
						tbd.setRemark_time(remark_time);
						// Later rows of the same day are added at the front of the last group, not
						// kept as headers, so a day's rows show newest first.
						trList.get(trList.size() - 1).gettList().add(0, tbd);
					} else {
						// A new group's header bean also carries the first row's remark as the
						// first entry of its tList.
						curentDate = curent;
						TargetDetailBean tbd = new TargetDetailBean();
						tbd.setRemark_content(remark_content);
						tbd.setRemark_time(remark_time);
						List<TargetDetailBean> tList = new ArrayList<>();
						tList.add(tbd);
						trBean.settList(tList);
						trList.add(trBean);
					}
				}

				for (int a = 0; a < trList.size(); a++) {
					LogUtil.e("size:" +trList.get(a).gettList().size());
				}
				// Flips the group order before display; the rows inside each group are already
				// newest first.
				Collections.reverse(trList);
				// Resource 0 is unused because getView inflates its own row layout.
				MyAdapter myAdapter = new MyAdapter(this, 0, trList);
				listView.setAdapter(myAdapter);
				// The list's height is set to fit all its rows.
				ListViewUtils.setListViewHeightBasedOnChildren(listView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (trxcode.contains("Bas_TargetTime_queryByTargetId")){
			dList = new ArrayList<>();
			try{
				for (int i=0;i<jsonArray.length();i++){
					JSONObject jo = jsonArray.getJSONObject(i);
					DateTimeBean dtBean = new DateTimeBean();

					String target_date = jo.getString("target_date");
					String target_time = jo.getString("target_time");
					dtBean.setTarget_date(target_date);
					dtBean.setTarget_time(target_time);
					dList.add(dtBean);
					// The first record seeds dtList from its day to the end day (the completion
					// day when finished, today otherwise); each later record overwrites its
					// matching day. For example, a first record on day D at 1:30 with today at D+2
					// gives D "1.30", D+1 "0", D+2 "0".
					if (i == 0){
						if (!type){
							//结束时间
							display(DateUtil.formatData(target_date),DateUtil.formatData(tBean.getStorage_time()),target_time);
						}else {
							display(DateUtil.formatData(target_date), DateUtil.getCurentYMD(), target_time);
						}
					}else {
						setDayTime(target_date,target_time);
					}
				}
				// With no records display never runs, so an empty dtList is set before the chart
				// is built.
				if (jsonArray.length() == 0){
					dtList = new ArrayList<>();
				}
				initChart();
				updateUI();
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示投入时间
	 * @param start	开始时间
	 * @param end	结束时间
     * @param target_time	开始时间点
     */
	private void display(String start,String end,String target_time){
		// Replaces the series on each call. If parsing fails before the first add, it stays empty.
		dtList = new ArrayList<>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date1 = sdf.parse(start);
			Date date2 = sdf.parse(end);
			Calendar c1 = Calendar.getInstance();
			c1.setTime(date1);
			int index = target_time.lastIndexOf(" ");
			int index1 = target_time.lastIndexOf(":");
			// The hour and minute come from around the last ":" after the last space: "08:05"
			// gives hour 8, minute 5.
			int hour = Integer.parseInt(target_time.substring(index + 1, index1));
			int minite = Integer.parseInt(target_time.substring(index1 + 1));
			DateTimeBean dd = new DateTimeBean();
			dd.setTarget_date(start);
			// Minutes are padded to two digits so 1:05 becomes "1.05" rather than "1.5", which
			// setData would read as 1.50.
			dd.setTarget_time(hour + "." + (minite < 10 ? "0" : "") + minite);
			dtList.add(dd);

			// Both dates are midnight, so the loop adds one "0" day at a time until c1 reaches the
			// end day. A start after the end leaves only the start entry.
			while (c1.getTime().before(date2)){
				c1.add(Calendar.DATE,1);
				DateTimeBean dBean = new DateTimeBean();
				dBean.setTarget_date(sdf.format(c1.getTime()));
				dBean.setTarget_time("0");
				dtList.add(dBean);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every dtList day equal to the formatted td takes the raw time tt; setData converts its ":"
	 * later. A td with no matching day is left out of the chart, but it is still counted in
	 * updateUI.
	 */
	private void setDayTime(String td,String tt){
		for (int i=0;i<dtList.size();i++){
			LogUtil.e("st" + dtList.get(i).getTarget_date());
			LogUtil.e("en" + DateUtil.formatData(td));
			if (dtList.get(i).getTarget_date().equals(DateUtil.formatData(td).trim())){
				dtList.get(i).setTarget_time(tt);
			}
		}
	}
	
	/**
	 * Today's label is set only when a record date equals today in yyyyMMdd form. Hours and
	 * minutes are summed, every 60 minutes carried into an hour, e.g. 1:40 and 0:30 show as "2小时10分".
	 */
	public void updateUI(){
		int totleHoure = 0;
		int totleMinite = 0;
		for (int i=0;i<dList.size();i++){
			String xx = dList.get(i).getTarget_date();
			String yy = dList.get(i).getTarget_time();
			// Today's date is compared with its dashes removed, so a record date must be in
			// yyyyMMdd form to match.
			if (xx.equals(DateUtil.getCurentYMD().replaceAll("-",""))){
				int index = yy.lastIndexOf(" ");
				// substring(index) keeps the leading space, so "x 1:30" shows "今日投入 1小时30分".
				tvToday.setText("今日投入"+ yy.substring(index).replace(":","小时")+"分");
			}
			int hour = 0;
			int minite = 0;
			// "0" means no time that day and adds nothing.
			if (yy.equals("0")){
				hour = 0;
				minite = 0;
			}else {
				int index = yy.lastIndexOf(" ");
				int index1 = yy.lastIndexOf(":");
				LogUtil.e("target_time:" +yy);
				hour = Integer.parseInt(yy.substring(index + 1, index1));
				minite = Integer.parseInt(yy.substring(index1 + 1));
			}
			LogUtil.e("hour:" + hour);
			LogUtil.e("minite:" + minite);
			totleHoure = totleHoure + hour;
			totleMinite = totleMinite + minite;
		}
		totleHoure = totleHoure + totleMinite / 60;
		totleMinite = totleMinite % 60;
		if (TextUtils.isEmpty(tvToday.getText().toString())){
			tvToday.setText("今日投入:");
		}
		// A zero total shows the label with no number.
		if (totleHoure == 0 && totleMinite == 0){
			tvHistory.setText("历史总计:");
		}else {
			tvHistory.setText("历史总计:"+ totleHoure +"小时"+totleMinite+"分");
		}
	}

	@Override
	public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
		super.onNetJSONObject(jsonObject, trxcode);
		// A successful add reloads the time records, which redraws the chart and the totals.
		if (trxcode.contains("Bas_TargetTime_new")){
			getTimeDay();
		}
	}

	/**
	 * Lays out one remark group per row: the date header plus one TextView per remark.
	 */
	class MyAdapter extends ArrayAdapter<TargetRemarkBean>{
		private View view;
		private TextView tvDetail;
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth;
		int screenHeight;
		int tvHeight;

		public MyAdapter(@NonNull final Context context, @LayoutRes int resource, @NonNull List<TargetRemarkBean> objects) {
			super(context,resource,objects);
			screenWidth = display.getWidth(); // 屏幕宽（像素，如：480px）
			screenHeight = display.getHeight(); // 屏幕高（像素，如：800px）
			// Row height scales 50 px against a 1812 px-tall screen, so an 1812 px screen gives 50
			// and a 906 px screen gives 25.
			tvHeight = screenHeight * 50/1812;
			view = View.inflate(getContext(),R.layout.listview_item_remarkdetail,null);
			tvDetail = (TextView) view.findViewById(R.id.tv_detail);
		}

		@Override
		public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			final ViewHolder holder;
			// New rows are inflated once and keep their views in a ViewHolder tag. Recycled rows
			// reuse them.
			if (convertView==null){
				convertView = View.inflate(getContext(),R.layout.listview_item_targetdetail,null);
				holder = new ViewHolder();
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				holder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			LogUtil.e("screenWidth:" + screenWidth);
			LogUtil.e("screenHeight:" + screenHeight);
			LogUtil.e("tvHeight:" + tvHeight);
			holder.tvDate.setText(getItem(position).getDate());
			List<TargetDetailBean> tList = getItem(position).gettList();
			// a recycled or rebound row drops the remarks it showed before
			holder.llContent.removeAllViews();

			for (int i=0;i<tList.size();i++){
				TextView text = new TextView(TargetDetailActivity.this);
				text.setPadding(0,3,0,3);
				text.setText(tList.get(i).getRemark_content());
				int length = tList.get(i).getRemark_content().length();
				// Assumes about 18 characters per line. Each remark gets tvHeight × (lines + 1)
				// plus 10 px per remark in the group: 40 characters, 3 remarks and tvHeight 50
				// give 50 × 3 + 30 = 180.
				int tvLine = length/18;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,tvHeight * (tvLine + 1) + tList.size() * 10);
				holder.llContent.addView(text,params);
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's date text and remark container so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView tvDate;
		LinearLayout llContent;
	}

}
