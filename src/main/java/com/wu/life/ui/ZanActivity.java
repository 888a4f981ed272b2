/*
 * Lists the likes the current user has received, lets a row be deleted by swiping, and opens the
 * liked wish on tap. getData requests the list. onNetJSONArray rebuilds zList and the adapter,
 * then reports the unread entries as read. A delete reply triggers getData again, so the list
 * reloads. Leaving by the back key or by the title back action broadcasts "message_zan".
 */
package com.wu.life.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wu.life.R;
import com.wu.life.bean.ZanBean;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.view.swipe.SwipeListView;
import com.wu.life.view.swipe.ZanAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得的祝福点赞
 */
public class ZanActivity extends BaseActivity{

    private SwipeListView listView;
    /**
     * Rebuilt on every reply. The delete callback and item clicks look up entries by row position
     * in this list.
     */
    private List<ZanBean> zList;
    /**
     * Holds the ids of unread likes of the last load, to mark as read.
     */
    private JSONArray jsonItems;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_zan);
        bindView();
        getData();
    }

    private void bindView() {
        setTitle("获得的祝福");
        listView = (SwipeListView) findViewById(R.id.swipe_list);
        listView.setOnItemClickListener(new OnItemClick());
        jsonItems = new JSONArray();
    }

    private void getData(){
        String uid = PreferenceUtils.getString("uid");
        // Without a stored uid no request is sent, and the list stays empty.
        if (!TextUtils.isEmpty(uid)){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",uid);
                doPost("Bas_WishPointNum_queryMySelf",jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
        super.onNetJSONArray(jsonArray, trxcode);

        try {
            zList = new ArrayList<>();
            // Reset on each load so ids already reported by an earlier load are not sent again
            // after a reload.
            jsonItems = new JSONArray();
            for (int i =0;i<jsonArray.length();i++){
                ZanBean zanBean = new ZanBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String wish_id = jsonObject.getString("wish_id");
                zanBean.setWish_id(wish_id);
                String point_userName = jsonObject.getString("point_userName");
                zanBean.setPoint_userName(point_userName);
                String point_time = jsonObject.getString("point_time");
                zanBean.setPoint_time(point_time);
                String point_userId = jsonObject.getString("point_userId");
                zanBean.setPoint_userId(point_userId);
                String id = jsonObject.getString("id");
                zanBean.setId(id);
                String list_name = jsonObject.getString("list_name");
                zanBean.setList_name(list_name);
                String wish_name = jsonObject.getString("wish_name");
                zanBean.setWish_name(wish_name);
                String birthdate = jsonObject.getString("birthdate");
                zanBean.setBirthdate(birthdate);
                String sex = jsonObject.getString("sex");
                zanBean.setSex(sex);
                String read_status = jsonObject.getString("read_status");
                // A read_status of "0" marks an unread like. Each such id is wrapped as an object
                // with key "id" and added to the items array.
                if (read_status.equals("0")){
                    JSONObject jj = new JSONObject();
                    jj.put("id",id);
                    jsonItems.put(jj);
                }

                zList.add(zanBean);
            }

            // The width is set before the adapter is built, because the adapter receives it at
            // construction.
            listView.setRightViewWidth(300);
            ZanAdapter swipeAdapter = new ZanAdapter(this,zList,listView.getRightViewWidth());
            swipeAdapter.setOnDeleteItemClickListener(new ZanAdapter.onDeleteItemClickListener() {
                @Override
                public void onDeleteItemClick(View view, int position) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The position indexes zList, the list the adapter was built from.
                        jsonObject.put("id",zList.get(position).getId());
                        doPost("Bas_WishPointNum_delete",jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            listView.setAdapter(swipeAdapter);
            // Runs once the adapter is set. It posts only when this load found unread likes.
            setPointRead();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        // Only delete replies are acted on. They reload the list so the removed row disappears.
        if (trxcode.contains("Bas_WishPointNum_delete")){
            getData();
        }
    }


    private void setPointRead(){
        try {
            if (jsonItems.length()>0){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("items",jsonItems);
                doPost("Bas_WishPointNum_read",jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackLisenter() {
        super.onBackLisenter();
        // Both exit paths send the same broadcast.
        broadcastUpdate("message_zan");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        broadcastUpdate("message_zan");
    }

    class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(ZanActivity.this, WishDetailActivity.class);
            intent.putExtra("wish_id",zList.get(position).getWish_id());
            startActivity(intent);

        }
    }

}
