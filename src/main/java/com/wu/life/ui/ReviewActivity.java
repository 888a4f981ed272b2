/*
 * Shows one wish's detail with its comment thread, and lets the logged-in user like the wish,
 * comment on it or reply to a comment. onCreate reads the wish, user and to_user extras and
 * requests the detail. The detail response builds wishBean, binds the header views, then requests
 * the comments, picking the query by whether to_user was given. The comment response fills the
 * list and, when to_user is set, marks comments addressed to this user as read and switches to
 * reply mode. The send button's label ("评论" comment or "回复" reply) holds the mode, which both the
 * button and the keyboard send action read, and a successful comment or reply clears the box and
 * reloads the list.
 */
package com.wu.life.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wu.life.R;
import com.wu.life.bean.ReviewBean;
import com.wu.life.bean.WishBean;
import com.wu.life.util.DateUtil;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.view.image.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:心愿
 */
public class ReviewActivity extends BaseActivity {

    /**
     * Comments from the latest array response, in server order. Each response replaces the whole
     * list, and replyReview reads it by index when to_user is absent.
     */
    private List<ReviewBean> rList;
    private EditText etReview;
    private TextView tvPointNum;
    private TextView tvReView;
    private String wishId, userId, toUser;
    /**
     * Position of the comment whose reply button was last tapped; set to 0 when to_user is given.
     */
    private int curentItem;
    private ListView listView;
    private WishBean wishBean;
    /**
     * Holds {"id": ...} entries for loaded comments that are addressed to the logged-in user and
     * not yet read; setPointRead sends them.
     */
    private JSONArray itemsArray;
    private ImageView ivDianzan;
    /**
     * Like count as first loaded from the detail; on leaving, a displayed count that differs from
     * it triggers the update broadcast.
     */
    String pointNum;
    /**
     * Comment id a reply targets: the last loaded comment by default, overwritten when a row's
     * reply button is tapped.
     */
    private String toCommentId;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_review);

        // to_user may be absent; bindView turns a null value into "" before any comment query
        // reads it.
        wishId = getIntent().getStringExtra("wish_id");
        userId = getIntent().getStringExtra("user_id");
        toUser = getIntent().getStringExtra("to_user");
        // Views are bound only once the detail response arrives, so no view field is set until
        // then.
        getDetail();
    }

    /**
     * Fills the header from wishBean and wires the input, send and like views; runs once per
     * detail response, before the comment query is sent.
     */
    private void bindView() {
        setTitle("心愿详情");
        if (TextUtils.isEmpty(toUser)) {
            toUser = "";
        }
        TextView tvDate = (TextView) findViewById(R.id.tv_date);
        ForegroundColorSpan SelectSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        ForegroundColorSpan NormalSpan = new ForegroundColorSpan(Color.parseColor("#b1b1b1"));
        // The title is list_name, a space, then wish_name; the text up to and including the last
        // '#' is drawn black and the rest grey.
        String item = wishBean.getList_name() + " " + wishBean.getWish_name();
        tvDate.setText(item);
        // Example: "ab# cd" gives index 2, so "ab#" (0..3) is black and " cd" (3..6) grey; with no
        // '#' the index is -1, the black span is empty and the whole title is grey.
        int index = item.lastIndexOf("#");
        SpannableStringBuilder builder = new SpannableStringBuilder(
                tvDate.getText().toString());
        builder.setSpan(SelectSpan, 0, index + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(NormalSpan, index + 1, item.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDate.setText(builder);
        //性别
        ImageView ivSex = (ImageView) findViewById(R.id.iv_sex);
        // Sex "1" shows img_nan; any other value shows img_nv.
        if (wishBean.getSex().equals("1")) {
            ivSex.setBackgroundResource(R.mipmap.img_nan);
        } else {
            ivSex.setBackgroundResource(R.mipmap.img_nv);
        }

        //点赞
        ivDianzan = (ImageView) findViewById(R.id.iv_dianzan);
        // An already liked wish gets the liked icon and no listener on the icon, but fl_dianzan
        // still gets one, so onClick checks isZan again.
        if (wishBean.isZan()) {
            ivDianzan.setBackgroundResource(R.mipmap.btn_dianz_c);
            ivDianzan.setOnClickListener(null);
        } else {
            ivDianzan.setBackgroundResource(R.mipmap.dianzan_w);
            ivDianzan.setOnClickListener(this);
        }

        TextView tvAge = (TextView) findViewById(R.id.tv_age);
        if (!TextUtils.isEmpty(wishBean.getBirthdate())) {
            tvAge.setText(DateUtil.getYear(wishBean.getBirthdate()) + "+");  //年龄
        }
        tvPointNum = (TextView) findViewById(R.id.tv_point_num);
        //点赞数
        tvPointNum.setText(wishBean.getPoint_number() + "");

        // point_number must parse as an int or parseInt throws here; a zero count is hidden but
        // kept as "0" so the like handler can still add 1 to it.
        if (Integer.parseInt(wishBean.getPoint_number()) == 0) {
            tvPointNum.setText("0");
            tvPointNum.setVisibility(View.INVISIBLE);
        }
        etReview = (EditText) findViewById(R.id.et_review);

        // Shows the keyboard for the review box 300 ms later from the timer's own thread, then
        // cancels the timer so that thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etReview.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etReview, 0);
                timer.cancel();
            }
        }, 300);

        tvReView = (TextView) findViewById(R.id.tv_review);
        tvReView.setOnClickListener(this);

        // The keyboard send action makes the same comment-or-reply choice as tapping tv_review,
        // keyed on the button label.
        etReview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (tvReView.getText().toString().equals("评论")) {
                        addReview();
                    } else if (tvReView.getText().toString().equals("回复")) {
                        replyReview();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        findViewById(R.id.fl_dianzan).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
    }

    /**
     * 获取心愿个人详情信息
     */
    private void getDetail() {
        try {
            String uid = PreferenceUtils.getString("uid");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wish_id", wishId);
            jsonObject.put("user_id", uid);
            // Sent through doPostVersion with version "1.0.1"; onNetJSONObject matches the
            // response by this name, builds wishBean and calls bindView.
            doPostVersion("Bas_WishDetail_queryOneById", jsonObject.toString(), "1.0.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置评论已读
     */
    private void setPointRead() {
        // Called only from onNetJSONArray after itemsArray has been rebuilt; nothing is posted
        // when no unread comment is addressed to this user.
        LogUtil.e("items:" + itemsArray.toString());
        try {
            if (itemsArray.length() > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("items", itemsArray);
                doPost("Bas_WishComment_read", jsonObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取评论
     */
    private void getReview() {
        // Used when to_user is set: the query carries the user_id and to_user extras, while the
        // logged-in uid is only logged.
        try {
            String uid = PreferenceUtils.getString("uid");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wish_id", wishId);
            jsonObject.put("user_id", userId);
            jsonObject.put("to_user", toUser);
            LogUtil.e("user_id:" + uid + "----->toUser:" + toUser);
            doPost("Bas_WishComment_queryDetail", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取评论
     */
    private void getReviewByWishId() {
        // Used when to_user is empty: the query carries the logged-in uid, and to_user_id is ""
        // here because bindView has already turned a null toUser into "".
        try {
            String uid = PreferenceUtils.getString("uid");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wish_id", wishId);
            jsonObject.put("user_id", uid);
            jsonObject.put("to_user_id", toUser);
            LogUtil.e("user_id:" + uid + "----->toUser:" + toUser);
            doPost("Bas_WishComment_queryByWishId", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论
     */
    private void addReview() {
        try {
            // The message is trimmed first, so an empty or whitespace-only message only shows a
            // toast and sends nothing.
            String message = etReview.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                ToastUtil.showMessage("请先输入评论内容");
            } else {
                String id = PreferenceUtils.getString("uid");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", id);
                // The comment goes from the logged-in user to the wish's author; on success the
                // box is cleared and the list reloaded.
                jsonObject.put("to_user", wishBean.getUser_id());
                jsonObject.put("message", message);
                jsonObject.put("wish_id", wishBean.getWish_id());
                doPost("Bas_WishComment_add", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复评论
     */
    private void replyReview() {
        try {
            String message = etReview.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                ToastUtil.showMessage("请先输入回复内容");
            } else {
                String id = PreferenceUtils.getString("uid");
                LogUtil.e("user_id:" + id);
                // Opened with a to_user extra, the sender and receiver come from the extras.
                // Without it, the visitor replies as the logged-in user to the author of the
                // comment whose reply button was tapped. The target comment is the one chosen in
                // the list, or else the last one loaded.
                String receiver = TextUtils.isEmpty(toUser) ? rList.get(curentItem).getUser_id() : userId;
                LogUtil.e("to_user:" + receiver);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", TextUtils.isEmpty(toUser) ? id : toUser);
                jsonObject.put("to_user", receiver);
                jsonObject.put("message", message);
                jsonObject.put("wish_id", wishId);
                // toCommentId is still null if no comment has loaded and no row was tapped, and
                // org.json's put with a null value leaves the key out.
                jsonObject.put("to_comment_id", toCommentId);
                // On success the label returns to comment mode, but a to_user thread switches it
                // back to reply when the reloaded list arrives.
                doPost("Bas_WishComment_reply", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_review) {
            if (tvReView.getText().toString().equals("评论")) {
                addReview();
            } else if (tvReView.getText().toString().equals("回复")) {
                replyReview();
            }

        } else if ((view.getId() == R.id.fl_dianzan || view.getId() == R.id.iv_dianzan) && !wishBean.isZan()) {
            try {
                String uid = PreferenceUtils.getString("uid");
                String nickname = PreferenceUtils.getString("nickname");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("wish_id", wishId);
                jsonObject.put("point_userId", uid);
                jsonObject.put("point_userName", nickname);
                // The request carries the logged-in uid and stored nickname; the count on screen
                // rises only when the success response returns.
                doPost("Bas_WishPointNum_new", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
        super.onNetJSONArray(jsonArray, trxcode);
        try {
            String uid = PreferenceUtils.getString("uid");
            // Every array response rebuilds the list and the unread ids from scratch, so a reload
            // after a comment or reply replaces the old rows.
            rList = new ArrayList<>();
            itemsArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                ReviewBean rBean = new ReviewBean();
                String to_user = json.getString("to_user");
                rBean.setTo_user(to_user);
                String wish_id = json.getString("wish_id");
                rBean.setWish_id(wish_id);
                String user_id = json.getString("user_id");
                rBean.setUser_id(user_id);
                String comment_id = json.getString("comment_id");
                rBean.setComment_id(comment_id);
                String message = json.getString("message");
                rBean.setMessage(message);
                String time14 = json.getString("time14");
                rBean.setTime14(time14);
                String id = json.getString("id");
                rBean.setId(id);
                String birthdate = json.getString("birthdate");
                rBean.setBirthdate(birthdate);
                String sex = json.getString("sex");
                rBean.setSex(sex);
                String read_status = json.getString("read_status");
                // A comment is queued to be marked read only if its read_status is not "1" and it
                // is addressed to the logged-in user.
                if (!read_status.equals("1") && uid.equals(to_user)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    itemsArray.put(jsonObject);
                }

                rList.add(rBean);
            }

            MyAdapter myAdapter = new MyAdapter(this, 0, rList);
            listView.setAdapter(myAdapter);

            // With to_user set, unread comments are marked read, the first row becomes the default
            // reply target and the button switches to reply mode.
            if (!TextUtils.isEmpty(toUser)) {
                setPointRead();
                curentItem = 0;
                tvReView.setText("回复");
            }

            // On an empty list toCommentId keeps its previous value.
            if (rList.size() > 0) {
                toCommentId = rList.get(rList.size() - 1).getId();
                LogUtil.e("toCommentId:" + toCommentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        // Responses are matched by substring of the transaction name, checked in this order.
        if (trxcode.contains("Bas_WishPointNum_new")) {
            LogUtil.e("点赞成功");
            wishBean.setZan(true);
            ivDianzan.setOnClickListener(null);
            ivDianzan.setBackgroundResource(R.mipmap.btn_dianz_c);
            // Adds one to the shown count, so a hidden "0" becomes a visible "1"; on leaving,
            // comparing it with pointNum shows whether a like was made.
            tvPointNum.setText((Integer.parseInt(tvPointNum.getText().toString()) + 1) + "");
            tvPointNum.setVisibility(View.VISIBLE);
        } else if (trxcode.contains("Bas_WishComment_add")) {
            etReview.setText("");
            if (TextUtils.isEmpty(toUser)) {
                getReviewByWishId();
            } else {
                getReview();
            }
        } else if (trxcode.contains("Bas_WishComment_reply")) {
            // A successful reply clears the box and drops back to comment mode before reloading.
            etReview.setText("");
            tvReView.setText("评论");
            if (TextUtils.isEmpty(toUser)) {
                getReviewByWishId();
            } else {
                getReview();
            }
        } else if (trxcode.contains("Bas_WishDetail_queryOneById")) {
            try {
                // Each detail response builds a fresh wishBean; a missing key or a non-boolean
                // point_state throws JSONException, which is printed, and then neither bindView
                // nor the comment query runs.
                wishBean = new WishBean();
                String wish_type = jsonObject.getString("wish_type");
                wishBean.setWish_type(wish_type);
                String birthdate = jsonObject.getString("birthdate");
                wishBean.setBirthdate(birthdate);

                String wish_content = jsonObject.getString("wish_content");
                wishBean.setWish_content(wish_content);

                String wish_id = jsonObject.getString("wish_id");
                wishBean.setWish_id(wish_id);

                String user_id = jsonObject.getString("user_id");
                wishBean.setUser_id(user_id);

                String wish_time = jsonObject.getString("wish_time");
                wishBean.setWish_time(wish_time);

                String sex = jsonObject.getString("sex");
                wishBean.setSex(sex);

                String list_name = jsonObject.getString("list_name");
                wishBean.setList_name(list_name);

                String wish_name = jsonObject.getString("wish_name");
                wishBean.setWish_name(wish_name);

                boolean point_state = jsonObject.getBoolean("point_state");
                wishBean.setZan(point_state);
                String point_number = jsonObject.getString("point_number");
                wishBean.setPoint_number(point_number);
                // Kept as the baseline for the back-navigation broadcast.
                pointNum=point_number;
                // bindView must come before the comment query, because it sets toUser to "" when
                // absent and assigns listView and tvReView, which the list response uses.
                bindView();
                if (TextUtils.isEmpty(toUser)) {
                    getReviewByWishId();
                } else {
                    getReview();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one row's views so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tvDate;
        TextView tvReply;
        ImageView ivLogo;
        ImageView ivAge;
        TextView tvType;
        TextView tvTime;
    }


    /**
     * Row adapter over rList; the resource id passed is 0 because getView inflates its own layout.
     */
    class MyAdapter extends ArrayAdapter<ReviewBean> {
        private DisplayImageOptions options;

        public MyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<ReviewBean> objects) {
            super(context, resource, objects);
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }

        @Override
        public
        @NonNull
        View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the row views on first use; otherwise reuses the holder stored
            // in the row's tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.listview_item_review, null);
                holder = new ViewHolder();
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tvReply = (TextView) convertView.findViewById(R.id.tv_reply);
                holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.ivAge = (ImageView) convertView.findViewById(R.id.iv_age);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // recycled rows may have been hidden by an earlier item
            holder.ivAge.setVisibility(View.VISIBLE);
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvDate.setText(getItem(position).getMessage());

            String uid = PreferenceUtils.getString("uid");
            // A row is labelled "我", with no sex icon and no reply button, if the logged-in user
            // wrote it or its to_user equals its author; any other row shows DateUtil.getYear of
            // the birthdate followed by "岁的".
            if (uid.equals(getItem(position).getUser_id())) {
                holder.ivAge.setVisibility(View.GONE);
                holder.tvType.setText("我");
                holder.tvReply.setVisibility(View.GONE);
            } else if (getItem(position).getTo_user().equals(getItem(position).getUser_id())) {
                holder.ivAge.setVisibility(View.GONE);
                holder.tvType.setText("我");
                holder.tvReply.setVisibility(View.GONE);
            } else {
                holder.tvType.setText(DateUtil.getYear(getItem(position).getBirthdate()) + "岁的");
            }

            // iv_age carries the sex icon: img_nan for "1", img_nv otherwise.
            if (getItem(position).getSex().equals("1")) {
                holder.ivAge.setBackgroundResource(R.mipmap.img_nan);
            } else {
                holder.ivAge.setBackgroundResource(R.mipmap.img_nv);
            }

            holder.tvTime.setText(DateUtil.rulesDate(getItem(position).getTime14()));
            // A new listener is set on every bind and captures this row's position, so a recycled
            // row never replies to the item it showed before.
            holder.tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Makes this comment the target of replyReview and switches to reply mode,
                    // then shows the keyboard 300 ms later.
                    curentItem = position;
                    tvReView.setText("回复");
                    toCommentId = getItem(position).getId();
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) etReview.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(etReview, 0);
                            timer.cancel();

                        }
                    }, 300);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onBackLisenter() {
        super.onBackLisenter();
        // message_review is always broadcast. message_UPDATE is broadcast only if the like count
        // shown differs from the one loaded; before the detail has come no count is shown.
        broadcastUpdate("message_review");
        if (tvPointNum != null && !pointNum.equals(tvPointNum.getText().toString())) {
            broadcastUpdate("message_UPDATE");
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key sends the same broadcasts as onBackLisenter.
        super.onBackPressed();
        broadcastUpdate("message_review");
        if (tvPointNum != null && !pointNum.equals(tvPointNum.getText().toString())) {
            broadcastUpdate("message_UPDATE");
        }
    }
}
