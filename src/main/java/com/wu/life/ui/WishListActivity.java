/*
 * Offers wish lists to choose from: each time the screen resumes it requests all public lists and,
 * when a uid is stored, the user's own. Each reply refills its own list and wList is rebuilt from
 * both for the adapter, so replies may arrive in either order. Picking a row opens
 * AddWishActivity, and a result code of 10 closes this screen as well.
 */
package com.wu.life.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.bean.WishListBean;
import com.wu.life.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心愿单：选一个心愿单添加心愿，或创建心愿单
 */
public class WishListActivity extends BaseActivity {

    private List<WishListBean> allList = new ArrayList<>();//公共心愿单
    private List<WishListBean> myList = new ArrayList<>();//自己创建的心愿单
    /**
     * Rows actually shown, rebuilt as myList followed by allList after each reply.
     */
    private List<WishListBean> wList = new ArrayList<>();
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wish_list);
        bindView();
    }

    private void bindView() {
        setTitle("选择心愿单");
        setRightText("创建");
        ListView listView = (ListView) findViewById(R.id.listview);
        // Resource 0 is never inflated because getView below supplies its own layout.
        myAdapter = new MyAdapter(this, 0, wList);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(WishListActivity.this, AddWishActivity.class);
                intent.putExtra("type", wList.get(position).getTitle_name());
                intent.putExtra("list_id", wList.get(position).getList_id());
                // Started for result so onActivityResult can close this screen too.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * 创建心愿单回来后重新获取
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, right after onCreate, so the lists load without a separate
        // call there.
        getData();
    }

    private void getData() {
        try {
            doPost("Bas_WishList_queryAll", new JSONObject().toString());
            String uid = PreferenceUtils.getString("uid");
            // Without a uid, only the public query is sent.
            if (!TextUtils.isEmpty(uid)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", uid);
                doPost("Bas_WishList_queryMySelf", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        Intent intent = new Intent();
        intent.setClass(this, AddWishListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
        super.onNetJSONArray(jsonArray, trxcode);
        try {
            // The trxcode picks the target list: replies to Bas_WishList_queryMySelf fill myList,
            // every other array reply fills allList.
            List<WishListBean> list = trxcode.contains("Bas_WishList_queryMySelf") ? myList : allList;
            // Cleared first so a repeat fetch on resume replaces rows instead of duplicating them.
            list.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                WishListBean bean = new WishListBean();
                // getString throws if list_id or title_name is missing, ending the loop with the
                // rows added so far, and wList is not rebuilt for that reply.
                bean.setList_id(jsonObject.getString("list_id"));
                bean.setTitle_name(jsonObject.getString("title_name"));
                list.add(bean);
            }
            // 自己的心愿单在前
            wList.clear();
            wList.addAll(myList);
            wList.addAll(allList);
            myAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加心愿成功（结果码10）后一起关闭
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so result code 10 from any child started for result closes
        // this screen.
        if (resultCode == 10) {
            finish();
        }
    }

    /**
     * Shows only each list's title_name in a reused row view.
     */
    class MyAdapter extends ArrayAdapter<WishListBean> {

        public MyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<WishListBean> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Inflates a row only when no recycled view is offered.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.listview_item_wishlist, null);
            }
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvTitle.setText(getItem(position).getTitle_name());
            return convertView;
        }
    }
}
