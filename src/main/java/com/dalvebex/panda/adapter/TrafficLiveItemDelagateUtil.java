/*
 * Binds a live-section row: it sets or hides the row title, fills the row's GridView with one
 * image per data item and sends a tapped item's target to AdvertisementJump. convert runs on each
 * bind with the row's BaseAdapterHelper. The inner grid adapter reads the same list that the click
 * handler indexes into, so grid positions and click positions line up.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.joanzapata.android.BaseAdapterHelper;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.TrafficMainBottomInfo;
import com.dalvebex.panda.entity.TrafficMainBottonData;

import java.util.List;

public class TrafficLiveItemDelagateUtil {

    private static final String TAG = "TrafficLiveItemDelagate";
    private Context context;

    public TrafficLiveItemDelagateUtil(Context context) {
        this.context = context;
    }


    public void convert(BaseAdapterHelper helper, final TrafficMainBottomInfo info) {
        // Logs the whole row, serialized with fastjson, on every bind.
        L.i(TAG, "k_test TrafficLiveItemDelagate lb == " + JSON.toJSONString(info));
        // 没有标题时隐藏标题
        if (info.getName() != null && !info.getName().equals("")) {
            // A null or empty name hides the title view instead of showing a blank one.
            helper.setVisible(R.id.tv_title, true);
            helper.setText(R.id.tv_title, info.getName());
        } else {
            helper.setVisible(R.id.tv_title, false);
        }
        GridView mGridView = helper.getView(R.id.my_view_gridview);
        // A fresh grid adapter and click listener are attached on each bind, replacing whatever a
        // recycled row held before.
        TrafficLiveGridAdapter gridAdapter = new TrafficLiveGridAdapter(context, info.getData());
        mGridView.setAdapter(gridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The position comes from the grid built from this same info.getData() list,
                    // so it selects the matching item; lookup or jump errors are caught and
                    // printed.
                    GGList htInfo = info.getData().get(position).getHtInfo();
                    AdvertisementJump.jumpActivity(context, null, htInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public class TrafficLiveGridAdapter extends BaseAdapter {
        List<TrafficMainBottonData> list;
        Context context;

        public TrafficLiveGridAdapter(Context context, List<TrafficMainBottonData> list) {
            super();
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the grid never asks getView for a row.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {

            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            L.i(TAG, "k_test position == " + position + "  TrafficMainBottonData == " + JSON.toJSONString(list.get(position)));
            ViewHolder holder = null;
            // Holder reuse: a new cell is inflated and tagged once, and later calls read the
            // holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_traffic_live_gridview, null);
                holder = new ViewHolder();
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each call loads the icon for the current position, so a recycled cell is given the
            // new item's image.
            GlideImageLoaderUtils.squareNoPandaImageLoader(context,
                    list.get(position).getIconUrl(), holder.iv_img);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_img;

        }

    }

}
