/*
 * Shows one wish with its like count and the comment threads on it, and lets the current user like
 * it. onCreate requests the wish detail, and onResume requests the comment list, so the list is
 * fetched again each time the activity comes back to the front. Replies arrive through the base
 * class callbacks. Array replies rebuild rList and the list adapter. Object replies either fill
 * the header from the detail or, for any other trxcode, apply a like. A like click posts a request
 * whose object reply updates the like icon and count in the header.
 */
package com.wu.life.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wu.life.R;
import com.wu.life.bean.ReviewBean;
import com.wu.life.util.DateUtil;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.view.image.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**我的心愿--我的详情页面
 */
public class WishDetailActivity extends BaseActivity{
    private ListView listView;
    /**
     * Replaced on every comment reply. Item clicks and the merge helpers read it, and it is the
     * same list object handed to the adapter, so a row position always indexes the bean shown in
     * that row.
     */
    private List<ReviewBean> rList;
    private TextView tvDate;
    private TextView tvPointNum;
    private ImageView ivZan;
    /**
     * Read from the "wish_id" intent extra in bindView. It is sent with the detail, comment and
     * like requests and passed on to ReviewActivity.
     */
    private String wish_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wish_detail);
        bindView();
        getDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the comment list is
        // requested each time the activity becomes visible.
        getReview();
    }

    private void bindView() {
        setTitle("心愿详情");
        wish_id = getIntent().getStringExtra("wish_id");
        tvDate = (TextView) findViewById(R.id.tv_date);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(WishDetailActivity.this, ReviewActivity.class);
                // The position indexes rList, which backs the adapter, so the extras come from the
                // tapped row.
                intent.putExtra("to_user", rList.get(position).getTo_user());
                intent.putExtra("wish_id", wish_id);
                intent.putExtra("user_id", rList.get(position).getUser_id());
                startActivity(intent);
            }
        });

    }

    private void getDetail(){
        try {
            String uid = PreferenceUtils.getString("uid");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wish_id", wish_id);
            jsonObject.put("user_id", uid);
            // The reply is handled by the branch of onNetJSONObject that matches this trxcode.
            doPostVersion("Bas_WishDetail_queryOneById",jsonObject.toString(),"1.0.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private  void getReview(){
        try {
            String uid = PreferenceUtils.getString("uid");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id",uid);
            jsonObject.put("wish_id",wish_id);
            // Its array reply is handled by onNetJSONArray.
            doPostVersion("Bas_WishComment_queryByUserId",jsonObject.toString(),"1.0.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
        super.onNetJSONArray(jsonArray, trxcode);
        try {
            // Built from scratch so rows from a previous load do not remain.
            rList = new ArrayList<>();

            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ReviewBean rBean = new ReviewBean();
                String to_user = jsonObject.getString("to_user");
                rBean.setTo_user(to_user);
                String wish_id = jsonObject.getString("wish_id");
                rBean.setWish_id(wish_id);
                String user_id = jsonObject.getString("user_id");
                rBean.setUser_id(user_id);
                String comment_id = jsonObject.getString("comment_id");
                rBean.setComment_id(comment_id);
                String message = jsonObject.getString("message");
                rBean.setMessage(message);
                String unread_counts = jsonObject.getString("unread_counts");
                rBean.setUnread_counts(unread_counts);
                String birthdate = jsonObject.getString("birthdate");
                rBean.setBirthdate(birthdate);
                String sex = jsonObject.getString("sex");
                rBean.setSex(sex);
                // An element on the same wish whose user_id and to_user are an existing row's
                // to_user and user_id swapped counts as the same conversation. It gets no row of
                // its own; its unread count is added to that row's count. Example: row A→B with
                // unread "2", then incoming B→A with "3", gives one row A→B showing "5".
                boolean isContain  = isContainWish(wish_id, user_id, to_user);
                if(!isContain){
                    rList.add(rBean);
                }else {
                    // isWishPosition returns 0 when nothing matches. It is reached here only after
                    // isContainWish found a match using the same test, so the index is that of the
                    // matched row.
                    int position = isWishPosition(wish_id,user_id,to_user);
                    ReviewBean msgBean1 = rList.get(position);
                    msgBean1.setUnread_counts("" +(Integer.parseInt(unread_counts)+Integer.parseInt(msgBean1.getUnread_counts())));
                    rList.set(position,msgBean1);
                }

            }
            // Resource 0 is passed because getView inflates its own row layout.
            MyAdapter myAdapter = new MyAdapter(this,0,rList);
            listView.setAdapter(myAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private int forPosition = 0;
    private boolean isContain(String s1){
        for(int i=0;i<rList.size();i++){
            if(rList.get(i).getUser_id().equals(s1)){
                forPosition = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first row on the given wish whose user_id equals to_user and whose to_user equals
     * user_id, which is the reverse direction of the incoming element. It returns 0 if no row
     * matches. The log lines trace each comparison.
     */
    private int isWishPosition(String wishId,String user_id,String to_user){

        for(int i=0;i<rList.size();i++){
            if(rList.get(i).getWish_id().equals(wishId)){
                LogUtil.e("==>"+rList.get(i).getWish_id()+"-->"+wishId);
                LogUtil.e("==>"+rList.get(i).getUser_id().equals(to_user));
                LogUtil.e("==>"+rList.get(i).getTo_user().equals(user_id));
                if(rList.get(i).getUser_id().equals(to_user)&&rList.get(i).getTo_user().equals(user_id)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Uses the same test as isWishPosition but reports only whether a match exists. The two must
     * stay in step, or the merge would pick the wrong row.
     */
    private boolean isContainWish(String wishId,String user_id,String to_user){

        for(int i=0;i<rList.size();i++){
            if(rList.get(i).getWish_id().equals(wishId)){
                LogUtil.e("==>"+rList.get(i).getWish_id()+"-->"+wishId);
                LogUtil.e("==>"+rList.get(i).getUser_id().equals(to_user));
                LogUtil.e("==>"+rList.get(i).getTo_user().equals(user_id));
                if(rList.get(i).getUser_id().equals(to_user)&&rList.get(i).getTo_user().equals(user_id)){
                    return true;
                }
            }
        }
        return false;
    }

    class MyAdapter extends ArrayAdapter<ReviewBean> {

        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        public MyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<ReviewBean> objects) {
            super(context, resource, objects);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = View.inflate(getContext(), R.layout.listview_item_wishdetail,null);
                holder = new ViewHolder();
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tvReply = (TextView) convertView.findViewById(R.id.tv_reply);
                holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.ivAge = (ImageView) convertView.findViewById(R.id.iv_age);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // recycled rows may have been hidden by an earlier item
            holder.ivAge.setVisibility(View.VISIBLE);
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvDate.setText(getItem(position).getMessage());
            String uid = PreferenceUtils.getString("uid");
            // Rows written by the current user, or rows whose to_user equals their user_id, show
            // "我" with no sex icon and no unread badge. Other rows show the age derived from
            // birthdate followed by "岁的".
            if(uid.equals(getItem(position).getUser_id())){
                holder.ivAge.setVisibility(View.GONE);
                holder.tvType.setText("我");
                holder.tvReply.setVisibility(View.GONE);
            }else {
                if(getItem(position).getTo_user().equals(getItem(position).getUser_id())){
                    holder.ivAge.setVisibility(View.GONE);
                    holder.tvType.setText("我");
                    holder.tvReply.setVisibility(View.GONE);
                }else {
                    holder.tvType.setText(DateUtil.getYear(getItem(position).getBirthdate())+"岁的");
                }
            }

            // A sex value of "1" selects img_nan; any other value selects img_nv.
            if (getItem(position).getSex().equals("1")) {
                holder.ivAge.setBackgroundResource(R.mipmap.img_nan);
            }else {
                holder.ivAge.setBackgroundResource(R.mipmap.img_nv);
            }
            holder.tvReply.setText(""+getItem(position).getUnread_counts());

            // The count string must parse as an integer. A count of 0 hides the badge set just
            // above.
            if (Integer.parseInt(getItem(position).getUnread_counts()) == 0) {
                holder.tvReply.setVisibility(View.GONE);
            }

            return convertView;
        }


    }
    class ViewHolder{
        TextView tvType;
        TextView tvReply;
        ImageView ivAge;
        ImageView ivLogo;
        TextView tvDate;
        TextView tvTime;
    }
    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        try {
            // Any other object response is taken as the reply to the like request. That branch
            // uses ivZan and tvPointNum, which are only assigned here, so this detail branch must
            // have run first.
            if(trxcode.contains("Bas_WishDetail_queryOneById")){
                String wish_type = jsonObject.getString("wish_type");
                String birthdate = jsonObject.getString("birthdate");
                String wish_content = jsonObject.getString("wish_content");
                String wish_id = jsonObject.getString("wish_id");
                String user_id = jsonObject.getString("user_id");
                String wish_time = jsonObject.getString("wish_time");
                String sex = jsonObject.getString("sex");
                String list_name = jsonObject.getString("list_name");
                String wish_name = jsonObject.getString("wish_name");

            /* 加载的时候改变A标签中某个字母（符号）的颜色
            字母下标从0开始*/
                ForegroundColorSpan SelectSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                ForegroundColorSpan  NormalSpan = new ForegroundColorSpan(Color.parseColor("#b1b1b1"));
                // Example: list_name "#Travel#" and wish_name "Paris" give "#Travel# Paris".
                // lastIndexOf('#') is 7, so characters 0–8 ("#Travel#") are black and 8–14 ("
                // Paris") are grey.
                String str = list_name+" "+wish_name;
                tvDate.setText(str);
                int index=str.lastIndexOf("#");
                SpannableStringBuilder ss2 = new SpannableStringBuilder(tvDate.getText().toString());
                // With no '#', index is -1. The black span is then empty and the whole text is
                // grey.
                ss2.setSpan(SelectSpan, 0, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss2.setSpan(NormalSpan, index+1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDate.setText(ss2);


                ImageView ivSex = (ImageView) findViewById(R.id.iv_sex);
                if(sex.equals("1")){ //男
                    ivSex.setBackgroundResource(R.mipmap.img_nan);
                }else {//女
                    ivSex.setBackgroundResource(R.mipmap.img_nv);
                }
                TextView tvAge = (TextView) findViewById(R.id.tv_age);
                if(!TextUtils.isEmpty(birthdate)){
                    // The age is shown as years plus "+". The view is left unchanged when
                    // birthdate is empty.
                    tvAge.setText(""+ DateUtil.getYear(birthdate)+"+");
                }

                String point_number = jsonObject.getString("point_number");
                tvPointNum = (TextView) findViewById(R.id.tv_point_num);
                tvPointNum.setText(point_number+"");
                // A zero count is hidden but kept as the text "0". The like reply parses this text
                // and adds 1, so the count shows "1" after a first like.
                if (Integer.parseInt(point_number)==0) {
                    tvPointNum.setText("0");
                    tvPointNum.setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.fl_dianzan).setOnClickListener(this);
                boolean point_state = jsonObject.getBoolean("point_state");//点赞状态
                ivZan = (ImageView) findViewById(R.id.iv_dianzan);
                // If already liked, both click targets lose their listeners, so no second like
                // request can be sent. Otherwise the icon becomes clickable too, alongside
                // fl_dianzan set above.
                if(point_state){
                    ivZan.setBackgroundResource(R.mipmap.btn_dianz_c);
                    ivZan.setOnClickListener(null);
                    findViewById(R.id.fl_dianzan).setOnClickListener(null);
                }else {
                    ivZan.setBackgroundResource(R.mipmap.dianzan_w);
                    ivZan.setOnClickListener(this);
                }
            }else {
                // The like reply disables both targets, shows the liked icon, and raises the shown
                // count by one locally instead of reloading the detail.
                ivZan.setOnClickListener(null);
                findViewById(R.id.fl_dianzan).setOnClickListener(null);
                ivZan.setBackgroundResource(R.mipmap.btn_dianz_c);
                tvPointNum.setText(""+(Integer.parseInt(tvPointNum.getText().toString())+1));
                tvPointNum.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the frame and the icon post the same request. Its object reply lands in the
        // non-detail branch of onNetJSONObject.
        switch (v.getId()){
            case  R.id.fl_dianzan:
            case  R.id.iv_dianzan:
                LogUtil.e("点赞");
                try {
                    String uid = PreferenceUtils.getString("uid");
                    String nickname = PreferenceUtils.getString("nickname");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("wish_id",wish_id);
                    jsonObject.put("point_userId",uid);
                    jsonObject.put("point_userName",nickname);
                    doPost("Bas_WishPointNum_new",jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
