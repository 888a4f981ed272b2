/*
 * Shows the signed-in user's wish-comment conversations in a paged, pull-to-refresh list, plus a
 * badge counting unread likes. On start it rebuilds rows from the cached first page; server
 * replies arrive in onNetJSONArray, which merges rows that pair the same wish with the same two
 * users in reverse roles, summing their unread counts. A "MESSAGE" broadcast first queries the
 * like count, and that reply then reloads page one. Both unread sources feed a shared preference
 * flag that is announced by a "wish_notification" broadcast. Long-press deletion goes through a
 * confirm dialog, whose callback sends the delete request and drops the row.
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
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.bean.MessageBean;
import com.wu.life.bean.MsgBean;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.view.dialog.DialogLisenterBack;
import com.wu.life.view.dialog.LoginDialog;
import com.wu.life.view.listview.AutoListView;
import com.wu.life.view.swipe.MsgAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener,DialogLisenterBack{
    private AutoListView listView;
    /**
     * Unread likes from the last point query; zero here and a false isUnRead are the only case in
     * which the notification flag is cleared.
     */
    private int unReadSize =0;
    /**
     * Raw list position from the last long press, still including the header offset; okLisenger
     * reads it after the dialog closes.
     */
    private int deletePosition = 0;
    /**
     * One-based page sent as pageNo; page 1 means the reply replaces msgList rather than appending
     * to it.
     */
    private int curentPage = 1;
    /**
     * Row count after the previous load, used as the scroll target when the next page is appended.
     */
    private int pageSize = 0;
    private List<MessageBean> mList;
    private TextView tvNum;
    private MsgAdapter myAdapter;
    private List<MsgBean> msgList;
    /**
     * Set when any parsed row has a non-"0" unread count; getData resets it before each fetch so
     * it reflects only the newest data.
     */
    private boolean isUnRead = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The receiver is registered in bindView, before any broadcast can ask for a refresh, and
        // onDestroy unregisters it.
        bindView();
        initList();
    }

    private void bindView() {
        listView = (AutoListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new OnItemClick());
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemLongClickListener(new OnItemLongClick());
        msgList = new ArrayList<>();
        tvNum = (TextView) findViewById(R.id.tv_num);
        findViewById(R.id.ll_zan).setOnClickListener(this);
        // Registered here and unregistered in onDestroy; the two must stay paired or the receiver
        // leaks or unregisters twice.
        registerReceiver(mUpdateReceiver, makeUpdateIntentFilter());
    }

    private void initList() {
        // Holds the raw JSON array of the last first page saved by onNetJSONArray, so the list can
        // show before the network answers.
        String cachMessage = PreferenceUtils.getString("cach_message");
        if(TextUtils.isEmpty(cachMessage)){
            return;
        }else {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(cachMessage);
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject json =   jsonArray.getJSONObject(i);
                    MsgBean msgBean = new MsgBean();
                    String to_user = json.getString("to_user");
                    msgBean.setTo_user(to_user);
                    String birthdate = json.getString("birthdate");
                    msgBean.setBirthdate(birthdate);
                    String to_comment_id = json.getString("to_comment_id");
                    msgBean.setTo_comment_id(to_comment_id);
                    String wish_id = json.getString("wish_id");
                    msgBean.setWish_id(wish_id);
                    String user_id = json.getString("user_id");
                    msgBean.setUser_id(user_id);
                    String sex = json.getString("sex");
                    msgBean.setSex(sex);
                    String unread_counts = json.getString("unread_counts");
                    msgBean.setUnread_counts(unread_counts);
                    String comment_id = json.getString("comment_id");
                    msgBean.setComment_id(comment_id);
                    String message = json.getString("message");
                    LogUtil.e("message:"+message);
                    msgBean.setMessage(message);
                    String time14 = json.getString("time14");
                    msgBean.setTime14(time14);
                    // A row matches an existing one when wish_id is equal and the stored row's
                    // user_id and to_user are this row's to_user and user_id, swapped; such
                    // reverse-direction rows collapse into one conversation.
                    boolean isContain =   isContainWish(wish_id,user_id,to_user);
                    if(!isContain){
                        msgList.add(msgBean);
                        // Only rows with a non-zero unread count raise the notification flag; the
                        // flag is written before the broadcast so listeners read the new value.
                        if(!msgBean.getUnread_counts().equals("0")){
                            isUnRead = true;
                            PreferenceUtils.putString("notification", "aa");
                            broadcastUpdate("wish_notification");
                        }
                    }else {
                        // Called only after isContainWish found a match, so the index returned is
                        // a real match rather than the fallback 0.
                        int position =   isWishPosition(wish_id,user_id,to_user);
                        MsgBean msgBean1 = msgList.get(position);
                        LogUtil.e("time1:"+Long.parseLong(time14));
                        LogUtil.e("time2:"+Long.parseLong(msgBean1.getTime14()));
                        LogUtil.e("time3:"+(Long.parseLong(msgBean1.getTime14())- Long.parseLong(time14)));
                     // The message and time are replaced when the incoming time is equal or later;
                     // e.g. stored 100, incoming 120 gives 20, which is at least 0, so the text
                     // updates.
                     if(Long.parseLong(time14)-Long.parseLong(msgBean1.getTime14())>=0) {
                         msgBean1.setMessage(message);
                         msgBean1.setTime14(time14);
                     }
                        // Counts are summed as integers and stored back as text, e.g. "2" and "3"
                        // become "5", whether or not the message itself was replaced.
                        msgBean1.setUnread_counts(""+(Integer.parseInt(unread_counts)+Integer.parseInt(msgBean1.getUnread_counts())));
                        msgList.set(position,msgBean1);
                        // This checks the incoming row's own count, not the merged total.
                        if(!msgBean.getUnread_counts().equals("0")){
                            isUnRead = true;
                            PreferenceUtils.putString("notification", "aa");
                            broadcastUpdate("wish_notification");
                        }
                    }
                }
                myAdapter = new MsgAdapter(this, msgList);
                listView.setAdapter(myAdapter);
                // Fewer than 10 cached rows cannot fill more pages, so the load-more footer is
                // closed.
                if (msgList.size() < 10)
                    listView.closeFoot();
                // The flag is cleared only when neither comments nor likes are unread, so an
                // unread like count keeps the notification set.
                if(!isUnRead&&unReadSize==0){   PreferenceUtils.putString("notification", "");
                    broadcastUpdate("wish_notification");}
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUpdateReceiver);
    }

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The "MESSAGE" action starts a chain: the like count query's reply ends by reloading
            // page one of the comments.
            if ("MESSAGE".equals(action)) {
                getPointList();
            } else if ("message_zan".equals(action)) {
                // Clears the like badge locally without a server call; the notification is only
                // cleared if no comment is unread.
                tvNum.setText("0");
                tvNum.setVisibility(View.GONE);
                unReadSize = 0;
                if(!isUnRead){     PreferenceUtils.putString("notification", "");
                    broadcastUpdate("wish_notification");}

            } else if ("message_review".equals(action)) {

            }
        }
    };
    private static IntentFilter makeUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the ones tested in mUpdateReceiver.onReceive.
        intentFilter.addAction("MESSAGE");
        intentFilter.addAction("message_zan");
        intentFilter.addAction("message_review");
        return intentFilter;
    }
    @Override
    public void onRefresh() {
        // Page 1 makes onNetJSONArray replace the list; clearing here also empties the view at
        // once while the request runs.
        curentPage = 1;
        msgList.clear();
        // no adapter yet when nothing was cached or has come
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    public void onLoad() {
        // The page is advanced before the request, so onNetJSONArray sees the new number and
        // appends instead of clearing.
        curentPage++;
        getData();
    }

    @Override
    public void cancelLisenger() {

    }

    @Override
    public void okLisenger(String serviceId, String msg) {
        // Only the confirm callback tagged "100" deletes; any other id is ignored.
        if(serviceId.equals("100")){
            // list positions include the header row
            LogUtil.e("deletePosition:"+(deletePosition-1));
            LogUtil.e("size:"+msgList.size());
            // The server delete and the local removal both use the same index, so the row is
            // removed at once without waiting for the reply.
            deleteWish(msgList.get(deletePosition-1).getWish_id(),msgList.get(deletePosition-1).getUser_id(),msgList.get(deletePosition-1).getTo_user());
            msgList.remove(deletePosition-1);
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void okLisenger1(String serviceId, String msg, String sid) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.ll_zan){
            Intent intent = new Intent();
            intent.setClass(this,ZanActivity.class);
            // Request code 1 opens the likes screen; the badge and unReadSize are zeroed
            // immediately, on the assumption that opening it reads the likes.
            startActivityForResult(intent,1);
            tvNum.setText("0");
            unReadSize = 0;
            tvNum.setVisibility(View.GONE);
        }
    }

    class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The click position counts the header row, so i - 1 maps it to msgList; position 1 is
            // msgList index 0.
            String to_user = msgList.get(i - 1).getTo_user();
            String user_id = msgList.get(i - 1).getUser_id();
            String uid = PreferenceUtils.getString("uid");
            // The row is marked read locally before opening the conversation, so the list shows no
            // unread count on return.
            msgList.get(i - 1).setUnread_counts("0");
            myAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.setClass(MessageActivity.this, ReviewActivity.class);
            intent.putExtra("wish_id", msgList.get(i - 1).getWish_id());
            // The pair is ordered so the current uid goes in to_user when the row has it there;
            // otherwise the two ids are swapped, e.g. a row from uid U to A becomes to_user A,
            // user_id U.
            if (to_user.equals(uid)) {
                intent.putExtra("to_user", to_user);
                intent.putExtra("user_id", user_id);
            } else {
                intent.putExtra("to_user", user_id);
                intent.putExtra("user_id", to_user);
            }
            LogUtil.e("wish_id:"+msgList.get(i - 1).getWish_id());
            LogUtil.e("to_user:"+msgList.get(i - 1).getTo_user());
            LogUtil.e("user_id:"+msgList.get(i - 1).getUser_id());
            startActivityForResult(intent, 0);
        }
    }

    class OnItemLongClick implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Only the position is stored here; deletion waits for the dialog's okLisenger
            // callback.
            deletePosition = i;
            LoginDialog dialog = new LoginDialog(MessageActivity.this, MessageActivity.this);
            dialog.setContent("确定删除吗?");
            dialog.setOkText("确定");
            dialog.setCancelText("取消");
            dialog.show();
            // Returning true consumes the long press, so it does not also fire OnItemClick.
            return true;
        }
    }
    private void getData() {
        try {
            isUnRead = false;
            String uid = PreferenceUtils.getString("uid");
            if (!TextUtils.isEmpty(uid)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", uid);
                jsonObject.put("pageNo", curentPage + "");
                // The page size of 50 requested here is the threshold onNetJSONArray uses to
                // decide that no further page exists.
                jsonObject.put("pageSize", "50");
                // Nothing is sent without a stored uid, so a signed-out user keeps whatever the
                // cache showed.
                doPostVersion("Bas_WishComment_queryByUserId", jsonObject.toString(), "1.0.1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getPointList() {
        String uid = PreferenceUtils.getString("uid");
        if (!TextUtils.isEmpty(uid)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", uid);
                // The reply to this request comes back through onNetJSONArray under the same
                // service name.
                doPost("Bas_WishPointNum_queryMySelf", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetJSONObject(JSONObject paramJSONObject, String servicesType) {
        super.onNetJSONObject(paramJSONObject, servicesType);
        // reloads from the first page, which replaces the list instead of merging into it
        curentPage = 1;
        getData();
    }

    @Override
    public void onNetJSONArray(JSONArray jsonArray, String services) {
        super.onNetJSONArray(jsonArray, services);
        try {
            if (services.contains("Bas_WishComment_queryByUserId")) {
                // Only a first-page reply clears the list; later pages merge into what is already
                // there.
                if (curentPage == 1)
                    msgList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json =   jsonArray.getJSONObject(i);
                    MsgBean msgBean = new MsgBean();
                    String to_user = json.getString("to_user");
                    msgBean.setTo_user(to_user);
                    String birthdate = json.getString("birthdate");
                    msgBean.setBirthdate(birthdate);
                    String to_comment_id = json.getString("to_comment_id");
                    msgBean.setTo_comment_id(to_comment_id);
                    String wish_id = json.getString("wish_id");
                    msgBean.setWish_id(wish_id);
                    String user_id = json.getString("user_id");
                    msgBean.setUser_id(user_id);
                    String sex = json.getString("sex");
                    msgBean.setSex(sex);
                    String unread_counts = json.getString("unread_counts");
                    msgBean.setUnread_counts(unread_counts);
                    String comment_id = json.getString("comment_id");
                    msgBean.setComment_id(comment_id);
                    String message = json.getString("message");
                    msgBean.setMessage(message);
                    String time14 = json.getString("time14");
                    msgBean.setTime14(time14);
                    LogUtil.e("message:"+message+"--->"+"time14:"+time14);
                    boolean isContain =   isContainWish(wish_id,user_id,to_user);
                    if(!isContain){
                        msgList.add(msgBean);
                        if(!msgBean.getUnread_counts().equals("0")){
                            isUnRead = true;
                         }
                    }else {
                        int position =   isWishPosition(wish_id,user_id,to_user);
                        MsgBean msgBean1 = msgList.get(position);
                        // Times are compared as strings here, which follows numeric order only
                        // while both strings have the same length and only digits.
                        if(time14.compareTo(msgBean1.getTime14())>0){
                            msgBean1.setMessage(message);
                            msgBean1.setTime14(time14);
                        }
                        msgBean1.setUnread_counts(""+(Integer.parseInt(unread_counts)+Integer.parseInt(msgBean1.getUnread_counts())));
                        msgList.set(position,msgBean1);
                        if(!msgBean.getUnread_counts().equals("0")){
                            isUnRead = true;
                         }
                    }
                }

                // Both the refresh and load-more indicators are stopped, since this reply may
                // answer either one.
                listView.onRefreshComplete();
                listView.onLoadComplete();
                LogUtil.e("size:"+msgList.size());
                if (msgList.size() < 10)
                    listView.closeFoot();
                // A page shorter than the 50 requested means the server has no more rows, so the
                // footer closes even when the list is long.
                if (jsonArray.length() < 50)
                    listView.closeFoot();


                // The adapter is rebuilt for each reply, so the swipe-delete listener has to be
                // attached again each time.
                myAdapter = new MsgAdapter(this, msgList);
                listView.setAdapter(myAdapter);
                myAdapter.setOnRightItemClickListener(new MsgAdapter.onRightItemClickListener() {
                    @Override
                    public void onRightItemClick(View v, int position) {
                        // Swipe delete uses the adapter position without the header offset and
                        // sends only the server request; the row stays until the next reload.
                        deleteWish(msgList.get(position).getWish_id(),msgList.get(position).getUser_id(),msgList.get(position).getTo_user());
                    }
                });
                // For later pages the view scrolls to the old row count, near where the new rows
                // start; e.g. 50 rows, then 30 more gives setSelection(50) and pageSize 80.
                if (curentPage == 1)
                    listView.setSelection(0);
                else
                    listView.setSelection(pageSize);
                pageSize = msgList.size();

                if(!isUnRead&&unReadSize==0){
                    PreferenceUtils.putString("notification", "");
                    broadcastUpdate("wish_notification");
                }
                // the cache holds the first page, which a start shows
                if (curentPage == 1)
                    PreferenceUtils.putString("cach_message",jsonArray.toString());
             } else if (services.contains("Bas_WishPointNum_queryMySelf")) {
                // Counts rows whose read_status is "0"; e.g. statuses "0","1","0" give 2 and show
                // the badge.
                int size = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String read_status = jsonObject.getString("read_status");
                    if (read_status.equals("0"))
                        size++;
                }
                if (size == 0)
                    tvNum.setVisibility(View.GONE);
                else {
                    PreferenceUtils.putString("notification", "aa");
                    broadcastUpdate("wish_notification");
                    tvNum.setVisibility(View.VISIBLE);
                }
                unReadSize = size;
                tvNum.setText(size + "");
                LogUtil.e("点赞数:"+size);
                // After the like count is known, the comment list reloads from page one, so the
                // notification check there sees the new unReadSize.
                curentPage = 1;
                getData();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the conversation's ids ordered like OnItemClick's extras: when to_user is not uid the
     * two ids are swapped, e.g. a row from U to A is sent as user_id A, to_user U.
     */
    private void deleteWish(String wish_id,final String userId, final String to_user) {
        try {
            String uid = PreferenceUtils.getString("uid");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wish_id", wish_id);
            if (to_user.equals(uid)) {
                jsonObject.put("user_id", userId);
                jsonObject.put("to_user", to_user);
            } else {
                jsonObject.put("user_id", to_user);
                jsonObject.put("to_user", userId);
            }
            doPost("Bas_WishComment_deleteDialog", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reversed-pair test as isContainWish and returns the first matching index, or 0
     * when nothing matches.
     */
    private int  isWishPosition(String wish_id,String user_id,String to_user){
        for(int i = 0;i < msgList.size();i++){
            if(msgList.get(i).getWish_id().equals(wish_id)){
                LogUtil.e("==>"+msgList.get(i).getWish_id()+"-->"+wish_id);
                LogUtil.e("==>"+msgList.get(i).getUser_id().equals(to_user));
                LogUtil.e("==>"+msgList.get(i).getTo_user().equals(user_id));
                if(msgList.get(i).getUser_id().equals(to_user)&&msgList.get(i).getTo_user().equals(user_id)){
                    return  i;
                }

            }
        }
    return  0;
    }
    /**
     * Returns true as soon as one row has the same wish_id with user_id and to_user swapped;
     * same-direction rows with that wish_id do not count.
     */
    private boolean  isContainWish(String wish_id,String user_id,String to_user){

            for(int i = 0;i < msgList.size();i++){
                if(msgList.get(i).getWish_id().equals(wish_id)){
                    LogUtil.e("==>"+msgList.get(i).getWish_id()+"-->"+wish_id);
                    LogUtil.e("==>"+msgList.get(i).getUser_id().equals(to_user));
                    LogUtil.e("==>"+msgList.get(i).getTo_user().equals(user_id));
                    if(msgList.get(i).getUser_id().equals(to_user)&&msgList.get(i).getTo_user().equals(user_id)){
                        return  true;
                    }

                }
            }
        return  false;
    }
    private int  isPositionWish(String wish_id){
        for(int i = 0;i < mList.size();i++){
            if(mList.get(i).getWish_id().equals(wish_id)){
                return  i;

            }
        }
        return  0;
    }
    private boolean isContain(String user_id){
        for(int i = 0;i < mList.size();i++){
            if(mList.get(i).getUser_id().equals(user_id)){
                return  true;
            }
        }
        return  false;
    }
}
