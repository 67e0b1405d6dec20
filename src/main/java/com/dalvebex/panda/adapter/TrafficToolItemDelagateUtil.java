/*
 * Binds one tool row. convert sets or hides the title and sets the grid's column count. It then
 * refills the shared list that both the inner grid adapter and the click listener read. Because
 * they read that field rather than a copy, refilling it and calling notifyDataSetChanged is enough
 * to redraw a reused grid. Only when the grid holds some other adapter are a new adapter and
 * listener attached. Tapping a cell hands that item's htInfo to AdvertisementJump.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.TrafficMainBottomInfo;
import com.dalvebex.panda.entity.TrafficMainBottonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 交管业务页的"工具"模块：标题加图标宫格（列数取 rowNum，缺省 4），点击按 htInfo 跳转。
 * One instance is kept per row helper, so a recycled row keeps its grid adapter and only swaps
 * the data.
 */
public class TrafficToolItemDelagateUtil {

    private static final int DEFAULT_COLUMNS = 4;
    private Context context;
    private TrafficToolGridAdapter gridAdapter;
    /**
     * Changed in place by convert and never reassigned, so the adapter and listener always see the
     * current items.
     */
    private List<TrafficMainBottonData> list = new ArrayList<>();

    public TrafficToolItemDelagateUtil(Context context) {
        this.context = context;
    }

    public void convert(BaseAdapterHelper helper, TrafficMainBottomInfo info) {
        // 没有标题时隐藏标题
        if (!TextUtils.isEmpty(info.getName())) {
            helper.setVisible(R.id.tv_tool_title, true);
            helper.setText(R.id.tv_tool_title, info.getName());
        } else {
            helper.setVisible(R.id.tv_tool_title, false);
        }
        GridView mGridView = helper.getView(R.id.tool_gridview);
        mGridView.setNumColumns(getColumns(info.getRowNum()));
        // Cleared before the refill so items from the previous row bound to this helper do not
        // linger; missing data leaves an empty grid.
        list.clear();
        if (info.getData() != null) {
            list.addAll(info.getData());
        }
        // A fresh or different GridView, whose adapter is not gridAdapter, gets a new adapter and
        // listener; otherwise the existing adapter is only told that the list changed.
        if (gridAdapter == null || mGridView.getAdapter() != gridAdapter) {
            gridAdapter = new TrafficToolGridAdapter();
            mGridView.setAdapter(gridAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Any failure while reading the tapped item or jumping is caught and printed,
                    // so a tap cannot crash the screen.
                    try {
                        GGList htInfo = list.get(position).getHtInfo();
                        AdvertisementJump.jumpActivity(context, null, htInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses rowNum as the column count. "3" gives 3, and "0" or "-2" give 4. null or non-numeric
     * text makes parseInt throw, which also gives 4.
     */
    private int getColumns(String rowNum) {
        try {
            int columns = Integer.parseInt(rowNum);
            return columns > 0 ? columns : DEFAULT_COLUMNS;
        } catch (Exception e) {
            return DEFAULT_COLUMNS;
        }
    }

    private class TrafficToolGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Cells are inflated without a parent, and the holder caches the two views for
                // reuse.
                convertView = View.inflate(context, R.layout.item_traffic_tool_gridview, null);
                holder = new ViewHolder();
                holder.iv_tool_img = (ImageView) convertView.findViewById(R.id.iv_tool_img);
                holder.tv_tool_name = (TextView) convertView.findViewById(R.id.tv_tool_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TrafficMainBottonData data = list.get(position);
            GlideImageLoaderUtils.squareNoPandaImageLoader(context, data.getIconUrl(), holder.iv_tool_img);
            GGList htInfo = data.getHtInfo();
            // The label is htInfo's title, or empty text when htInfo or its title is null, so a
            // recycled cell never keeps an old name.
            holder.tv_tool_name.setText(htInfo != null && htInfo.getTitle() != null ? htInfo.getTitle() : "");
            return convertView;
        }

        class ViewHolder {
            ImageView iv_tool_img;
            TextView tv_tool_name;
        }
    }
}
