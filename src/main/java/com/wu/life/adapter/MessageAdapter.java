/*
 * Feeds a list of MsgBean messages into a RecyclerView, one row per message. Rows are inflated
 * from listview_item_message1 and wrapped in ViewHolder, which looks up the child views once per
 * row. onBindViewHolder then fills those views from the bean at the given position, reading the
 * signed-in uid from PreferenceUtils to tell the user's own messages from other people's.
 */
package com.wu.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.bean.MsgBean;
import com.wu.life.util.DateUtil;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * Holds the list passed to the constructor by reference, so the adapter reads whatever the
     * caller later changes in it; getItemCount takes its size on each call.
     */
    public List<MsgBean> mList;

    public MessageAdapter(List<MsgBean> list){
        mList = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvDate;
        TextView tvTime;
        TextView tvReply;
        TextView tvType;
        TextView tvName;
        LinearLayout item_left;
        TextView tvFinish;
        ImageView ivLogo;
        ImageView ivAge;

        public ViewHolder(View view){
            super(view);
            this.tvDate = (TextView) view.findViewById(R.id.tv_date);
            this.tvReply = (TextView) view.findViewById(R.id.tv_reply);
            this.tvType = (TextView) view.findViewById(R.id.tv_type);
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
            this.ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
            this.ivAge = (ImageView)view.findViewById(R.id.iv_age);
        }
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's own params apply.
        View view =inflater.inflate(R.layout.listview_item_message1, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder viewHolder, int i) {
        viewHolder.tvDate.setText(mList.get(i).getMessage());
        String uid = PreferenceUtils.getString("uid");
        // Calls equals on the row's user id, so that id must not be null; a null uid only makes
        // equals return false and shows the age text.
        if(!mList.get(i).getUser_id().equals(uid)){
            viewHolder.tvType.setText(DateUtil.getYear(mList.get(i).getBirthdate())+"岁的");
        }else{
            viewHolder.tvType.setText("我");
        }

        if(mList.get(i).getSex().equals("1")){
            viewHolder.ivAge.setBackgroundResource(R.mipmap.img_nan);
        }else{
            viewHolder.ivAge.setBackgroundResource(R.mipmap.img_nv);
        }
        viewHolder.tvTime.setText(DateUtil.rulesDate(mList.get(i).getTime14()));
        LogUtil.e("count:"+mList.get(i).getUnread_counts());
        viewHolder.tvReply.setText(mList.get(i).getUnread_counts()+"");
        // Visibility is set in both branches because a recycled row keeps whatever state its last
        // binding left.
        if(Integer.parseInt(mList.get(i).getUnread_counts())==0){
            viewHolder.tvReply.setVisibility(View.GONE);
        }else{
            viewHolder.tvReply.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
