/*
 * Shows the stored user's targets in a swipeable list split into an ongoing tab (target_type "1")
 * and a finished tab (target_type "2"). Each onResume calls getData, and onNetJSONArray rebuilds
 * the lists from the response and builds a SwipeAdapter for whichever tab targetType selects; the
 * tab buttons in onClick swap adapters over the lists already loaded. Swipe buttons open
 * DeleteDialog or FinishDialog with this activity as listener, and okLisenger turns key "1" or "2"
 * into a delete or a status-update post. Both responses reload the list, and a status update also
 * sets shareStatue, so the next load opens the detail screen for a finished target.
 */
package com.wu.life.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.bean.TargetBean;
import com.wu.life.util.LogUtil;
import com.wu.life.util.MyApplication;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.view.dialog.DeleteDialog;
import com.wu.life.view.dialog.DialogLisenterBack;
import com.wu.life.view.dialog.FinishDialog;
import com.wu.life.view.dialog.LoginDialog;
import com.wu.life.view.swipe.SwipeAdapter;
import com.wu.life.view.swipe.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 目标管理
 */
public class TargetActivity extends BaseActivity implements DialogLisenterBack {

    private LinearLayout llTargetType;//目标类型布局
    private TextView tvTargetGoing;
    private TextView tvTargetFinish;
    private SwipeListView sListView;
    private SwipeAdapter swipeAdapter;//适配器Adapter
    private LinearLayout llTip;//头部小提示
    private List<TargetBean> fList;//已完成目标
    private List<TargetBean> gList;//正在进行中目标
    private List<TargetBean> tList;//目标列表
    private boolean targetType = true;//目标类型：true：正在进行中，false：已完成
    /**
     * Set only after a Bas_TargetType_update response and consumed by the next list load, which
     * then opens TargetDetailActivity with the "share" extra; onResume clears it.
     */
    private boolean shareStatue = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_target);
        bindView();
    }

    private void bindView() {
        setTitle("目标管理");
        setRightDrawable(R.mipmap.add);
        llTargetType = (LinearLayout) findViewById(R.id.tartget_type_layout);
        llTip = (LinearLayout) findViewById(R.id.ll_tip);

        tvTargetGoing = (TextView) findViewById(R.id.tv_target_going);
        tvTargetGoing.setOnClickListener(this);

        tvTargetFinish = (TextView) findViewById(R.id.tv_target_finish);
        tvTargetFinish.setOnClickListener(this);

        // The initial tab styling matches targetType = true: the ongoing button gets the selected
        // background and white text.
        tvTargetGoing.setBackgroundResource(R.mipmap.btn_zuo_xuan);
        tvTargetFinish.setBackgroundResource(R.mipmap.btn_you_wei);
        tvTargetGoing.setTextColor(Color.WHITE);
        tvTargetFinish.setTextColor(Color.BLACK);

        sListView = (SwipeListView) findViewById(R.id.swipe_list);
        sListView.setOnItemClickListener(new onItemClick());//列表点击事件
    }

    @Override
    public void cancelLisenger() {

    }

    @Override
    public void okLisenger(String key, String value) {
        LogUtil.e("key:" + key);
        // value carries the target id for keys "1" and "2"; key "100" opens LoginActivity, calls
        // extiApp and finishes, "101" only finishes, and unknown keys do nothing.
        if (key.equals("1")) {//删除
            deleteTarget(value);
        } else if (key.equals("2")) {//完成
            finishTarget(value);
        } else if (key.equals("100")) {//登录刷新
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            MyApplication.getInstance().extiApp();
            finish();
        } else if (key.equals("101")) {
            finish();
        }
    }

    @Override
    public void okLisenger1(String key, String value, String num) {

    }

    @Override
    public void onLoginDialog() {
        super.onLoginDialog();
        LoginDialog dialog = new LoginDialog(this, this);
        dialog.show();
    }

    /**
     * Description:获取目标列表
     */
    private void getData() {
        try {
            String id = PreferenceUtils.getString("uid");
            JSONObject obj = new JSONObject();
            // The uid from preferences is sent as userId and also passed as doPost1's third
            // argument; the reply is handled in onNetJSONArray under this trxcode.
            obj.put("userId", id);
            doPost1("Bas_Target_queryAllByUserId", obj.toString(), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 根据id删除
     */
    private void deleteTarget(String targetId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", targetId);
            // Uses doPost rather than doPost1; onNetJSONObject matches the "Bas_Target_delete"
            // trxcode and reloads the list.
            doPost("Bas_Target_delete", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Description:完成目标
     */
    private void finishTarget(String targetId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", targetId);
            // "2" is the same value onNetJSONArray sorts into fList, so after the reload this
            // target appears on the finished tab.
            obj.put("target_type", "2");
            doPost("Bas_TargetType_update", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
        super.onNetJSONArray(jsonArray, trxcode);
        if (trxcode.contains("Bas_Target_queryAllByUserId")) {
            LogUtil.e("jsonArray:" + jsonArray.toString());
            try {
                // The three lists are replaced before parsing. If a field is missing, getString
                // throws and the loop stops; the fields then hold partly filled lists while the
                // list view keeps its previous adapter.
                tList = new ArrayList<TargetBean>();
                gList = new ArrayList<TargetBean>();
                fList = new ArrayList<TargetBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TargetBean tBean = new TargetBean();
                    String target_time = jsonObject.getString("target_time");
                    tBean.setTarget_time(target_time);
                    String storage_time = jsonObject.getString("storage_time");
                    tBean.setStorage_time(storage_time);
                    String target_type = jsonObject.getString("target_type");
                    tBean.setTarget_type(target_type);
                    String id = jsonObject.getString("id");
                    tBean.setId(id);
                    String target = jsonObject.getString("target");
                    tBean.setTarget(target);
                    tList.add(tBean);
                    // Items whose target_type is neither "1" nor "2" land only in tList.
                    if (target_type.equals("1")) {
                        gList.add(tBean);
                    } else if (target_type.equals("2")) {
                        fList.add(tBean);
                    }
                }
                // Reversing flips the server order: a response [A(1), B(2), C(1)] gives gList [C,
                // A], fList [B] and tList [C, B, A].
                Collections.reverse(gList);
                Collections.reverse(fList);
                Collections.reverse(tList);
                // The swipe-revealed area is 600 wide on the ongoing tab and 300 on the finished
                // tab, the same widths onClick sets; the adapter receives that width plus
                // targetType.
                sListView.setRightViewWidth(targetType ? 600 : 300);
                if (targetType) {
                    swipeAdapter = new SwipeAdapter(this, gList, sListView.getRightViewWidth(),targetType);
                } else {
                    swipeAdapter = new SwipeAdapter(this, fList, sListView.getRightViewWidth(),targetType);
                }
                sListView.setAdapter(swipeAdapter);
                // A fresh adapter is built on every load, so both click listeners have to be
                // attached again each time.
                swipeAdapter.setOnDeleteItemClickListener(new OnDeleteClick());
                swipeAdapter.setOnRightItemClickListener(new OnRightClick());
                // After a status update, targetType is set to false only while the Intent is
                // built, so the detail screen gets "type" false with fList's first item. After the
                // reversal that item is the last finished target in the response, and targetType
                // is then set back to true.
                if (shareStatue){
                    shareStatue = false;
                    targetType = false;
                    Intent intent = new Intent();
                    intent.setClass(this, TargetDetailActivity.class);
                    intent.putExtra("type",targetType);
                    intent.putExtra("share","share");
                    intent.putExtra("bean", fList.get(0));
                    startActivity(intent);
                    targetType = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        // Both a delete and a status update reload the whole list; only the update sets
        // shareStatue first.
        if (trxcode.contains("Bas_Target_delete")) {
            getData();
        }else if (trxcode.contains("Bas_TargetType_update")){
            shareStatue = true;
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing shareStatue and reloading here refreshes the lists each time the screen comes
        // back, for example from AddTargetActivity.
        shareStatue = false;
        getData();
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        // gList is only filled once the target list has been loaded
        if (gList != null && gList.size()==3){
            // Adding is refused only when exactly three ongoing targets are loaded; with two it
            // opens AddTargetActivity.
            ToastUtil.showMessage("最多增加三条目标");
        }else {
            Intent intent = new Intent();
            intent.setClass(this, AddTargetActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab click sets targetType, shows the tip row only for the ongoing tab, and swaps
        // the button styling. It then builds a new adapter over the list last loaded by
        // onNetJSONArray, without sending a new request.
        if (v.getId() == R.id.tv_target_going) {
            targetType = true;
            llTip.setVisibility(View.VISIBLE);
            tvTargetGoing.setBackgroundResource(R.mipmap.btn_zuo_xuan);
            tvTargetFinish.setBackgroundResource(R.mipmap.btn_you_wei);
            tvTargetGoing.setTextColor(Color.WHITE);
            tvTargetFinish.setTextColor(Color.BLACK);
            sListView.setRightViewWidth(600);
            swipeAdapter = new SwipeAdapter(this, gList, sListView.getRightViewWidth(),targetType);
            swipeAdapter.setOnDeleteItemClickListener(new OnDeleteClick());
            swipeAdapter.setOnRightItemClickListener(new OnRightClick());
            sListView.setAdapter(swipeAdapter);

        } else if (v.getId() == R.id.tv_target_finish) {
            targetType = false;
            llTip.setVisibility(View.GONE);
            tvTargetGoing.setBackgroundResource(R.mipmap.btn_zuo_wei);
            tvTargetFinish.setBackgroundResource(R.mipmap.btn_you_xuan);
            tvTargetGoing.setTextColor(Color.BLACK);
            tvTargetFinish.setTextColor(Color.WHITE);
            sListView.setRightViewWidth(300);
            swipeAdapter = new SwipeAdapter(this, fList, sListView.getRightViewWidth(),targetType);
            swipeAdapter.setOnDeleteItemClickListener(new OnDeleteClick());
            swipeAdapter.setOnRightItemClickListener(new OnRightClick());
            sListView.setAdapter(swipeAdapter);

        }

    }

    /**
     * Description: 删除
     */
    class OnDeleteClick implements SwipeAdapter.onDeleteItemClickListener {
        @Override
        public void onDeleteItemClick(View view, int position) {
            // position indexes the current tab's list, the same list the adapter was built from,
            // so the id is taken from gList or fList according to targetType.
            DeleteDialog deleteDialog = new DeleteDialog(TargetActivity.this, TargetActivity.this);
            if (targetType){
                deleteDialog.setTargetId(gList.get(position).getId());
            }else {
                deleteDialog.setTargetId(fList.get(position).getId());
            }

            deleteDialog.show();
        }
    }

    /**
     * 完成目标
     */
    class OnRightClick implements SwipeAdapter.onRightItemClickListener {
        @Override
        public void onRightItemClick(View v, int position) {
            // The id is read from gList, the list behind the ongoing tab.
            FinishDialog finishDialog = new FinishDialog(TargetActivity.this, TargetActivity.this);
            finishDialog.setTargetId(gList.get(position).getId());
            finishDialog.setBackgroundColor(Color.WHITE);
            finishDialog.show();
        }
    }

    /**
     * 查看详情
     */
    class onItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Passes targetType as "type" and the tapped TargetBean from the current tab's list;
            // unlike the share path in onNetJSONArray, no "share" extra is set.
            Intent intent = new Intent();
            intent.setClass(TargetActivity.this, TargetDetailActivity.class);
            intent.putExtra("type",targetType);
            if (targetType){
                intent.putExtra("bean", gList.get(position));
            }else {
                intent.putExtra("bean", fList.get(position));
            }

            startActivity(intent);
        }
    }

}
