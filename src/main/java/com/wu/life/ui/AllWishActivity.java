/*
 * Shows a paged list of wishes with a notice row, likes and comment counts, and sends taps to a
 * web page, a detail page or a review page. On create it first fills the list from the last page
 * cached in preferences, then asks for the notice. The notice reply adds the notice row and
 * requests page one, and each page reply fills wList and the adapter. Pull-to-refresh, load-more
 * and two broadcasts all lead to getData, and curentPage decides whether the reply rebuilds the
 * adapter or only notifies it. A like is sent from a row's click handler and applied to the
 * adapter entry at selectPosition when the server replies.
 */
package com.wu.life.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.bean.WishBean;
import com.wu.life.util.DateUtil;
import com.wu.life.util.LogUtil;
import com.wu.life.util.MyApplication;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.view.dialog.DialogLisenterBack;
import com.wu.life.view.dialog.LoginDialog;
import com.wu.life.view.listview.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllWishActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, DialogLisenterBack {

    private AutoListView listView;
    /**
     * Holds the entries that network replies add; the adapter built for page one wraps this same
     * list, so changes show after notifyDataSetChanged.
     */
    private List<WishBean> wList;
    /**
     * Stays null until the cache or a page-one reply builds it, which is why several paths check
     * it first.
     */
    private MyAdapter myAdapter;
    /**
     * Row index of the last like tap, read later by onNetJSONObject to update that entry.
     */
    private int selectPosition = 0;
    /**
     * One-based page number sent as pageNo; refresh resets it to 1 and load-more raises it before
     * requesting.
     */
    private int curentPage = 1;
    private WishBean noticeWish;
    /**
     * False while a like request is pending, so further like taps send nothing until a like reply
     * or a page reply sets it back to true.
     */
    private boolean isClick = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_wish);
        bindView();

        // The notice reply calls getData, so page one is requested only after the notice reply has
        // arrived.
        getNotice();
    }

    /**
     * 绑定控件
     */
    private void bindView() {
        // Registered here and unregistered in onDestroy, so broadcasts refresh the list for the
        // whole life of the activity, including while it is in the background.
        registerReceiver(mUpdateReceiver, makeUpdateIntentFilter());
        listView = (AutoListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new onItemClick());
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        // Shows the cached page at once, before any network reply.
        intiList();
        // Runs after intiList, so wList becomes a new empty list, apart from the one the cached
        // adapter shows; network replies go into this new list.
        wList = new ArrayList<>();
    }

    private void intiList() {
        // The cache is a JSON array of raw wish objects written by onNetJSONArray; an empty or
        // missing value skips this step and leaves the list with no adapter.
        String cach = PreferenceUtils.getString("cach_allwish");

        if (!TextUtils.isEmpty(cach)) {
            try {

                JSONArray jsonArray = new JSONArray(cach);
                wList = new ArrayList<>();
                // getString throws on any missing key, which jumps to the catch before setAdapter,
                // so one bad entry means no cached rows are shown.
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
                    String point_number = jsonObject.getString("point_number");
                    wishBean.setPoint_number(point_number);
                    String point_statue = jsonObject.getString("point_state");
                    // Boolean.parseBoolean makes only the text "true", in any letter case, count
                    // as liked; anything else is unliked.
                    wishBean.setZan(Boolean.parseBoolean(point_statue));
                    String user_id = jsonObject.getString("user_id");
                    wishBean.setUser_id(user_id);
                    String sex = jsonObject.getString("sex");
                    wishBean.setSex(sex);
                    String birthdate = jsonObject.getString("birthdate");
                    wishBean.setBirthdate(birthdate);
                    String list_name = jsonObject.getString("list_name");
                    wishBean.setList_name(list_name);
                    String comment_number = jsonObject.getString("comment_number");
                    wishBean.setComment_number(comment_number);
                    wList.add(wishBean);
                }
                // Resource 0 is never used because MyAdapter.getView inflates its own row layout.
                myAdapter = new MyAdapter(this, 0, wList);
                listView.setAdapter(myAdapter);
                listView.setOnItemClickListener(new onItemClick());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void getNotice() {
        // Sends an empty JSON object; the reply is handled by the Bas_Notice_query branch of
        // onNetJSONArray.
        doPost("Bas_Notice_query", new JSONObject().toString());
    }


    @Override
    public void onRefresh() {
        LogUtil.e("刷新啊");
        // Clearing wList also removes the notice row, which only the notice reply adds.
        curentPage = 1;
        wList.clear();
        // no adapter yet when no answer or cache has come
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    public void onLoad() {
        // Raised before the request, so the reply sees curentPage > 1 and appends; after page 1,
        // for example, a load-more asks for pageNo "2".
        curentPage++;
        LogUtil.e("jiazaigengduo");
        getData();
    }

    @Override
    public void cancelLisenger() {

    }

    @Override
    public void okLisenger(String key, String value) {
        // Acts on the key the login dialog passes back: "100" exits the app through MyApplication
        // and opens LoginActivity, and any other key does nothing.
        if (key.equals("100")) {
            MyApplication.getInstance().extiApp();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else if (key.equals("101")) {

        }
    }

    @Override
    public void okLisenger1(String key, String value, String num) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUpdateReceiver);
    }


    /**
     * Opens the page for a tapped row: a notice row opens MallActivity, and a wish row needs a
     * stored uid or else shows a login dialog.
     */
    class onItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The rows on screen may still be the cached ones, which are not in wList, so a row is
            // taken from the adapter that shows it.
            if (myAdapter == null || myAdapter.getCount() == 0)
                return;
            LogUtil.e("size:" + myAdapter.getCount());
            // list positions are offset by one for the list header
            if (myAdapter.getItem(i - 1).isNotice()) {
                Intent intent = new Intent();
                intent.setClass(AllWishActivity.this, MallActivity.class);
                // A notice row keeps its URL in comment_number, set in the notice reply.
                intent.putExtra("url", myAdapter.getItem(i - 1).getComment_number());
                startActivity(intent);
            } else {
                String uid = PreferenceUtils.getString("uid");
                if (TextUtils.isEmpty(uid)) {
                    LoginDialog dialog = new LoginDialog(AllWishActivity.this, AllWishActivity.this);
                    dialog.show();
                } else {
                    Intent intent = new Intent();
                    // The wish's own author goes to WishDetailActivity and anyone else goes to
                    // ReviewActivity; both get the wish_id.
                    if (uid.equals(myAdapter.getItem(i - 1).getUser_id())) {
                        intent.setClass(AllWishActivity.this, WishDetailActivity.class);
                    } else {
                        intent.setClass(AllWishActivity.this, ReviewActivity.class);

                    }
                    intent.putExtra("wish_id", myAdapter.getItem(i - 1).getWish_id());
                    // Request code 0; onActivityResult looks only at resultCode.
                    startActivityForResult(intent, 0);
                }
            }
        }
    }

    /**
     * Requests one page of up to 50 wishes for the stored uid; with no uid nothing is sent, so the
     * list keeps what the cache showed.
     */
    private void getData() {
        try {
            String token = PreferenceUtils.getString("uid");
            if (!TextUtils.isEmpty(token)) {
                JSONObject jsonObject = new JSONObject();
                // The page number is sent as a string, so curentPage 3 gives "3".
                jsonObject.put("pageNo", "" + curentPage);
                jsonObject.put("pageSize", "50");
                jsonObject.put("user_id", token);

                doPost("Bas_WishDetail_queryAll", jsonObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the two actions that mUpdateReceiver handles.
     */
    private static IntentFilter makeUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zhirugone");
        intentFilter.addAction("message_UPDATE");
        return intentFilter;
    }


    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("zhirugone".equals(action)) {
                ToastUtil.showMessage("发布成功");
                LogUtil.e("发布成功");
                // A "zhirugone" broadcast shows a toast and reloads the list from the first page.
                onRefresh();
            } else if ("message_UPDATE".equals(action)) {
                LogUtil.e("sss");
                LogUtil.e("MESSAGE_UPDATE");
                // A "message_UPDATE" broadcast reloads the list from the first page.
                onRefresh();
            }
        }
    };

    /**
     * Binds WishBean rows; sex and point_number are read for every row, so both must be set and
     * point_number must parse as an integer.
     */
    class MyAdapter extends ArrayAdapter<WishBean> {
        /**
         * In wish rows, black colours the text up to and including the last '#' and grey colours
         * the rest.
         */
        ForegroundColorSpan SelectSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        ForegroundColorSpan NormalSpan = new ForegroundColorSpan(Color.parseColor("#686868"));

        public MyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<WishBean> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.listview_item_wish, null);
                viewHolder = new ViewHolder();
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.ivDianzan = (ImageView) convertView.findViewById(R.id.iv_dianzan);
                viewHolder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
                viewHolder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
                viewHolder.tvPointNum = (TextView) convertView.findViewById(R.id.tv_point_num);
                viewHolder.flDianzan = (LinearLayout) convertView.findViewById(R.id.fl_dianzan);
                viewHolder.llMenu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
                viewHolder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A new listener is set on each bind, so a recycled row acts on the position it now
            // shows.
            viewHolder.flDianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The like response updates the adapter's entry at this index.
                    selectPosition = position;

                    try {
                        String id = PreferenceUtils.getString("uid");
                        String name = PreferenceUtils.getString("nickname");
                        // Only unliked rows send a request; a tap on a liked row does nothing
                        // here.
                        if (!getItem(position).isZan()) {
                            if (isClick) {
                                String uid = PreferenceUtils.getString("uid");
                                if (TextUtils.isEmpty(uid)) {
                                    LoginDialog dialog = new LoginDialog(AllWishActivity.this, AllWishActivity.this);
                                    dialog.show();
                                } else {
                                    // Cleared before sending so that a second tap cannot send
                                    // another like before the reply.
                                    isClick = false;
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("wish_id", getItem(position).getWish_id());
                                    jsonObject.put("point_userId", id);
                                    jsonObject.put("point_userName", name);

                                    doPost("Bas_WishPointNum_new", jsonObject.toString());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Sex "1" shows img_nan; any other value shows img_nv.
            if (getItem(position).getSex().equals("1")) {
                viewHolder.ivSex.setBackgroundResource(R.mipmap.img_nan);
            } else {
                viewHolder.ivSex.setBackgroundResource(R.mipmap.img_nv);
            }
            // An empty birthdate leaves tvAge untouched, so a recycled row keeps the age text of
            // the row it showed before.
            if (!TextUtils.isEmpty(getItem(position).getBirthdate())) {
                viewHolder.tvAge.setText(DateUtil.getYear(getItem(position).getBirthdate()) + "+");
            }
            viewHolder.tvPointNum.setText(getItem(position).getPoint_number());

            if (getItem(position).isNotice()) {
                viewHolder.tvDate.setText(getItem(position).getList_name());
                viewHolder.llMenu.setVisibility(View.GONE);
            } else {
                String item = getItem(position).getList_name() + " " + getItem(position).getWish_name();
                viewHolder.tvDate.setText(item);
                // With list_name "#a#" and wish_name "x" the text is "#a# x" and index is 2, so
                // indices 0–3 are black and 3–5 grey; with no '#', index is -1 and the whole text
                // is grey.
                int index = item.lastIndexOf("#");
                SpannableStringBuilder builder = new SpannableStringBuilder(viewHolder.tvDate.getText().toString());
                builder.setSpan(SelectSpan, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(NormalSpan, index + 1, item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvDate.setText(builder);
                viewHolder.llMenu.setVisibility(View.VISIBLE);

            }

            if (getItem(position).isZan()) {
                viewHolder.ivDianzan.setBackgroundResource(R.mipmap.btn_dianz_c);
            } else {
                viewHolder.ivDianzan.setBackgroundResource(R.mipmap.dianzan_w);
            }
            String pointNum = getItem(position).getPoint_number();
            // "0" or a negative count hides the number with INVISIBLE, so it still takes its place
            // in the layout; a non-numeric value makes parseInt throw.
            if (Integer.parseInt(pointNum) > 0) {
                viewHolder.tvPointNum.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPointNum.setVisibility(View.INVISIBLE);
            }

            String comment_number = getItem(position).getComment_number();
            LogUtil.e("comment_number" + comment_number);
            // An empty comment_number leaves the visibility the recycled row had before. A notice
            // row holds its URL here, not a count.
            if (!getItem(position).isNotice() && !TextUtils.isEmpty(comment_number)) {
                if (Integer.parseInt(comment_number) > 0) {
                    viewHolder.tvCommentNum.setText(comment_number);
                    viewHolder.tvCommentNum.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvCommentNum.setVisibility(View.GONE);
                }
            }


            return convertView;
        }
    }

    /**
     * Holds a row's views in its tag, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView tvDate, tvPointNum, tvAge, tvList, tvCommentNum;
        ImageView ivSex, ivDianzan;
        LinearLayout flDianzan, llMenu;

    }


    /**
     * Handles array replies by trxcode: either a page of wishes or the notice.
     */
    @Override
    public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
        super.onNetJSONArray(jsonArray, trxcode);
        try {

            JSONArray itemArray = new JSONArray();
            if (trxcode.contains("Bas_WishDetail_queryAll")) {
                List<WishBean> dList = new ArrayList<>();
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
                    String point_number = jsonObject.getString("point_number");
                    wishBean.setPoint_number(point_number);
                    String point_statue = jsonObject.getString("point_state");
                    wishBean.setZan(Boolean.parseBoolean(point_statue));
                    wishBean.setNotice(false);
                    String user_id = jsonObject.getString("user_id");
                    wishBean.setUser_id(user_id);
                    String sex = jsonObject.getString("sex");
                    wishBean.setSex(sex);
                    String birthdate = jsonObject.getString("birthdate");
                    wishBean.setBirthdate(birthdate);
                    String list_name = jsonObject.getString("list_name");
                    wishBean.setList_name(list_name);
                    wishBean.setComment_number(jsonObject.getString("comment_number"));
                    dList.add(wishBean);
                    // Raw objects are collected so that the cache stores exactly this reply; each
                    // page reply overwrites it, so after page 2 the cache holds page 2 only.
                    itemArray.put(jsonObject);

                }
                // Page replies also turn like taps back on.
                isClick = true;
                //缓存
                PreferenceUtils.putString("cach_allwish", itemArray.toString());

                wList.addAll(dList);
                // Both indicators are ended whatever action started the request.
                listView.onRefreshComplete();
                listView.onLoadComplete();
                // Page one builds a new adapter over wList and scrolls to the top; later pages
                // only notify the adapter that exists.
                if (curentPage > 1) {
                    myAdapter.notifyDataSetChanged();
                } else if (curentPage == 1) {
                    myAdapter = new MyAdapter(AllWishActivity.this, 0, wList);
                    listView.setAdapter(myAdapter);
                    listView.setSelection(0);

                }
            } else if (trxcode.contains("Bas_Notice_query")) {
                LogUtil.e("调用");
                if (jsonArray.length() > 0) {
                    // Only the first element of the reply is used.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String message = jsonObject.getString("message");
                    String url = jsonObject.getString("url");
                    noticeWish = new WishBean();

                    // point_number "1" lets parseInt in getView succeed and shows a count of 1;
                    // sex and birthdate are set because getView reads them for every row.
                    noticeWish.setPoint_number("1");
                    noticeWish.setZan(false);
                    // The URL goes into comment_number, which the item click passes to
                    // MallActivity and getView skips for notice rows.
                    noticeWish.setComment_number(url);
                    noticeWish.setList_name("");
                    noticeWish.setSelected(false);
                    noticeWish.setWish_content(message);
                    noticeWish.setWish_type("");
                    noticeWish.setBirthdate("19900412");
                    noticeWish.setWish_time("20171121001202");
                    noticeWish.setWish_time(message);
                    // list_name is the text getView puts in tvDate for a notice row.
                    noticeWish.setList_name(message);
                    noticeWish.setSex("1");
                    noticeWish.setNotice(true);
                    LogUtil.e("jsonArray:" + jsonArray.length());
                    // Added before getData runs, so on a first load the notice sits at index 0,
                    // ahead of the page-one wishes.
                    wList.add(noticeWish);
                    // no adapter yet when nothing was cached
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    LogUtil.e("huidiao");
                }
                // Called whether or not the reply held a notice.
                getData();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies like replies to the adapter entry at selectPosition: point_number "3" becomes "4" on
     * a like and goes back to "3" on a delete.
     */
    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        if (trxcode.contains("Bas_WishPointNum_new")) {
            LogUtil.e("点赞成功");
            isClick = true;
            try {
                // The returned id is stored as the entry's zanId.
                String id = jsonObject.getString("id");

                myAdapter.getItem(selectPosition).setZanId(id);
                myAdapter.getItem(selectPosition).setZan(true);
                int pointNum = Integer.parseInt(myAdapter.getItem(selectPosition).getPoint_number());
                myAdapter.getItem(selectPosition).setPoint_number("" + (pointNum + 1));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Outside the try, so the list redraws even when the reply has no id.
            myAdapter.notifyDataSetChanged();
        } else if (trxcode.contains("Bas_WishPointNum_delete")) {
            LogUtil.e("取消点赞成功");
            myAdapter.getItem(selectPosition).setZanId("");
            myAdapter.getItem(selectPosition).setZan(false);
            int pointNum = Integer.parseInt(myAdapter.getItem(selectPosition).getPoint_number());
            myAdapter.getItem(selectPosition).setPoint_number("" + (pointNum - 1));
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume:");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult");
        // resultCode 100 carries a "wishid" extra, which is only logged.
        if (resultCode == 100) {
            String wishId = data.getStringExtra("wishid");
            LogUtil.e("wishId:" + wishId);
        }
    }
}
