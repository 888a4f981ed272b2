/*
 * Shows the signed-in user's wishes in a swipe list, filling it first from a cached JSON copy and
 * then from a server query, and lets the user open a wish, delete one by swiping, or pick one in a
 * selection mode. Other screens switch selection mode on and off through the broadcasts "zhiru"
 * and "zhiruwish", which update the shared isZhiru and selectPosition state. Every array reply
 * rebuilds wList, redraws it and refreshes the cache. Every object reply ends with a new query.
 * The receiver is registered in bindView and unregistered in onDestroy, so the two must stay
 * paired.
 */
package com.wu.life.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wu.life.R;
import com.wu.life.bean.WishBean;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.view.swipe.MyWishAdapter;
import com.wu.life.view.swipe.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的心愿
 */

public class MyWishActivity extends BaseActivity {

    private SwipeListView listView;
    private MyWishAdapter myAdapter;
    /**
     * Replaced with a new list, not edited in place, by initList and onNetJSONArray. Click and
     * swipe positions index whichever list was last passed to showList.
     */
    private List<WishBean> wList = new ArrayList<>();

    /**
     * 选中的心愿位置
     */
    private int selectPosition = -1;

    /**
     * 是否支撑
     */
    private boolean isZhiru = false;

    /**
     * Running bindView before getData puts the cached list on screen while the server query is
     * still pending.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wish);
        bindView();
        getData(); //获取心愿列表
    }

    private void bindView() {
        listView = (SwipeListView) findViewById(R.id.listview);
        // The adapter built in showList reads this width back through getRightViewWidth.
        listView.setRightViewWidth(300);

        findViewById(R.id.ll_add).setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                LogUtil.e("isZhiru:"+isZhiru);
              // In selection mode only wishes whose wish_type is "1" can be picked. Taps on any
              // other row do nothing.
              if(isZhiru){ //支撑时点击
                  if(wList.get(i).getWish_type().equals("1")){
                      selectPosition = i;
                      myAdapter.select(selectPosition);
                      // Tells other screens that a wish is now chosen.
                      broadcastUpdate("zhirubisiable");
                  }
              }else{
                  Intent intent = new Intent();
                  intent.setClass(MyWishActivity.this,WishDetailActivity.class);
                  intent.putExtra("wish_id",wList.get(i).getWish_id());
                  startActivityForResult(intent, 0);
              }
            }
        });
        initList();
        // Unregistered in onDestroy. A second call without that would register the same receiver
        // twice.
        registerReceiver(mUpdateReceiver, makeUpdateIntentFilter());
    }

    private void initList(){
        // The value under this key is the raw array that onNetJSONArray stored. An empty or
        // missing value leaves the list empty until the server replies.
        String cash = PreferenceUtils.getString("cach_mywish");
        if(!TextUtils.isEmpty(cash)){
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(cash);
                wList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    WishBean wishBean = new WishBean();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws JSONException when a field is missing. The loop then stops,
                    // and wList keeps only the entries read before it.
                    String wish_type = jsonObject.getString("wish_type");
                    wishBean.setWish_type(wish_type);
                    String wish_content = jsonObject.getString("wish_content");
                    wishBean.setWish_content(wish_content);
                    String wish_name = jsonObject.getString("wish_name");
                    wishBean.setWish_name(wish_name);
                    String wish_id = jsonObject.getString("wish_id");
                    wishBean.setWish_id(wish_id);
                    String wish_time = jsonObject.getString("wish_time");
                    wishBean.setWish_time(wish_time);
                    String sex = jsonObject.getString("sex");
                    wishBean.setSex(sex);
                    String birthdate = jsonObject.getString("birthdate");
                    wishBean.setBirthdate(birthdate);
                    String list_name = jsonObject.getString("list_name");
                    wishBean.setList_name(list_name);
                    String point_number = jsonObject.getString("point_number");
                    wishBean.setPoint_number(point_number);
                    String comment_number = jsonObject.getString("comment_number");
                    wishBean.setComment_number(comment_number);
                    wList.add(wishBean);
                    showList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_add:
                // Opening the add screen always leaves selection mode.
                isZhiru = false;
                Intent intent = new Intent();
                intent.setClass(this, WishListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUpdateReceiver);
    }

    //广播
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Selection mode is entered only when there is at least one wish. With an empty list
            // the broadcast is ignored.
            if ("zhiru".equals(action)) { //其他页面支撑按中，显示可选择按钮
                if (wList.size() > 0) {
                    isZhiru = true;
                    // each selection starts with no wish chosen
                    selectPosition = -1;
                    showList();
                }
            }else if("zhiruwish".equals(action)){//可支撑时点确认按钮
                LogUtil.e("发布心愿");
                LogUtil.e("isZhiru:"+isZhiru);
                // Acts as a toggle. In selection mode with nothing picked it leaves the mode. With
                // a pick it sends the update, and the reply in onNetJSONObject ends the mode.
                // Outside selection mode it enters the mode, or shows a message when the list is
                // empty.
                if(isZhiru){//隐藏可选择按钮
                    try {
                        if(selectPosition == -1){
                            isZhiru = false;
                            showList();
                        }else{
                            JSONObject jsonObject = new JSONObject();
                            // selectPosition indexes the list shown when the row was tapped. A new
                            // list arriving in between could point it at a different wish.
                            jsonObject.put("wish_id",wList.get(selectPosition).getWish_id());
                            doPost("Bas_WishDetail_update", jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{ //显示可选择按钮
                    if (wList.size() > 0) {
                        isZhiru = true;
                        selectPosition = -1;
                        showList();
                    }else{
                        ToastUtil.showMessage("您还没有心愿!");
                    }
                }
            }else if("mywishlist".equals(action)){//刷新我的心愿列表
                getData();
            }
        }
    };

    /**
     * Lists exactly the three actions that onReceive tests for. Any new action must be added both
     * here and there.
     */
    private static IntentFilter makeUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zhiru");
        intentFilter.addAction("zhiruwish");
        intentFilter.addAction("mywishlist");
        return intentFilter;
    }

    /**
     * 获取我的心愿列表
     */
    private void getData() {
        try {
            String uid = PreferenceUtils.getString("uid");
            LogUtil.e("uid:"+uid);
            // Without a stored uid no query is sent, and the list keeps whatever initList loaded.
            if(!TextUtils.isEmpty(uid)){
                LogUtil.e("uid11:"+uid);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",uid);
                doPost1("Bas_WishDetail_queryByMySelf", jsonObject.toString(), uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every array reply is read as the wish list, whatever its trxcode.
     */
    @Override
    public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
        super.onNetJSONArray(jsonArray, trxcode);
            try {
                // Building a fresh list means a parse error discards the old entries. The screen
                // still shows the last adapter's list until showList runs again.
                wList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    WishBean wishBean = new WishBean();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String wish_type = jsonObject.getString("wish_type");
                    wishBean.setWish_type(wish_type);
                    String wish_content = jsonObject.getString("wish_content");
                    wishBean.setWish_content(wish_content);
                    String wish_name = jsonObject.getString("wish_name");
                    wishBean.setWish_name(wish_name);
                    String wish_id = jsonObject.getString("wish_id");
                    wishBean.setWish_id(wish_id);
                    String wish_time = jsonObject.getString("wish_time");
                    wishBean.setWish_time(wish_time);
                    String sex = jsonObject.getString("sex");
                    wishBean.setSex(sex);
                    String birthdate = jsonObject.getString("birthdate");
                    wishBean.setBirthdate(birthdate);
                    String list_name = jsonObject.getString("list_name");
                    wishBean.setList_name(list_name);
                    String point_number = jsonObject.getString("point_number");
                    wishBean.setPoint_number(point_number);
                    String comment_number = jsonObject.getString("comment_number");
                    wishBean.setComment_number(comment_number);
                    wList.add(wishBean);
                }
                // Reverses the server order, so a reply [a, b, c] is shown as c, b, a.
                Collections.reverse(wList);

                showList();


                // The cache stores the unreversed array. It is written only after every entry
                // parsed, so a failed parse keeps the previous cache.
                PreferenceUtils.putString("cach_mywish",jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        }

    /**
     * Shows wList in the current mode. The mode is passed to the adapter only at construction, so
     * switching isZhiru needs a new adapter; each one deletes a wish on its swiped row.
     */
    private void showList() {
        // Each call replaces the adapter, which drops the highlight set by myAdapter.select. For
        // that reason selectPosition is reset whenever selection mode starts.
        myAdapter  = new MyWishAdapter(this, wList, listView.getRightViewWidth(),isZhiru);
        myAdapter.setOnRightItemClickListener(new MyWishAdapter.onRightItemClickListener(){
            @Override
            public void onRightItemClick(View v, int position) {
                // position indexes the wList shown on screen.
                deleteWish(wList.get(position).getWish_id());
            }
        });
        listView.setAdapter(myAdapter);
    }

    private void deleteWish(String wish_id){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wish_id", wish_id);
            doPost("Bas_WishDetail_delete", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        // A delete reply only refreshes the list. Any other object reply, such as the reply to the
        // update sent from "zhiruwish", ends selection mode, tells other screens and clears the
        // pick before refreshing.
        if(trxcode.contains("Bas_WishDetail_delete")){
            getData(); //删除心愿后刷新列表
        }else{
            broadcastUpdate("zhirugone");
            isZhiru = false;
            selectPosition = -1;
            getData(); //设置心愿后取消支撑并刷新列表
        }
    }
}
