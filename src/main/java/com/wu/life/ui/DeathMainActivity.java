/*
 * Main screen with a drag-open side menu, navigation buttons and a four-cell grid. bindView wires
 * the clicks to this activity and fills the grid; onClick starts the matching activity or opens
 * the menu.
 */
package com.wu.life.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.view.menu.DragLayout;

import java.util.ArrayList;
import java.util.List;

public class DeathMainActivity extends BaseActivity {
    private TextView tvDay;
    private DragLayout dlMenu;
    private GridView gridview;
    private List<String> sList;
    /**
     * Text for each grid cell, indexed by position; it must have at least as many entries as
     * sList, or getView goes out of bounds.
     */
    private String[] data = new String[]{"10", "20", "30", "40"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_death_main);
        bindView();

    }

    /**
     * 绑定控件
     */
    private void bindView() {
        tvDay = (TextView) findViewById(R.id.tv_day);
        gridview = (GridView) findViewById(R.id.gridview);
        findViewById(R.id.tv_client).setOnClickListener(this);
        findViewById(R.id.tv_personal).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.iv_date).setOnClickListener(this);
        findViewById(R.id.iv_wish).setOnClickListener(this);
        findViewById(R.id.btn_live).setOnClickListener(this);
        findViewById(R.id.iv_age).setOnClickListener(this);

        dlMenu = (DragLayout) findViewById(R.id.id_menu);
        // Four empty strings only set the adapter's count to 4; the cell text comes from data, not
        // from these items.
        sList = new ArrayList<>();
        sList.add("");
        sList.add("");
        sList.add("");
        sList.add("");
        // Resource 0 is never used because getView inflates its own layout.
        MyAdapter myAdapter = new MyAdapter(this, 0, sList);
        gridview.setAdapter(myAdapter);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_client) {
            Intent intent = new Intent();
            intent.setClass(this, CustomerActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_personal) {
            Intent intent = new Intent();
            intent.setClass(this, UserCenterActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.iv_menu) {
            // Opens the side menu held in the DragLayout.
            dlMenu.open();
        } else if (view.getId() == R.id.iv_wish) {
            startActivity(new Intent(this, WishActivity.class));
        } else if (view.getId() == R.id.iv_date) {
            startActivity(new Intent(this, TargetActivity.class));
        } else if (view.getId() == R.id.btn_live) {
            // Passes "value" = "2" to SelectBirthActivity.
            startActivity(new Intent(this, SelectBirthActivity.class).putExtra("value", "2"));
        } else if (view.getId() == R.id.iv_age) {

        }
    }

    class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.gridview_death_mian, null);
                viewHolder = new ViewHolder();
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Builds each cell's text from data by position, so position 2 gives "吃30次饭".
            viewHolder.tvDate.setText("吃" + data[position] + "次饭");

            return convertView;


        }
    }

    class ViewHolder {
        TextView tvDate;
    }


}
