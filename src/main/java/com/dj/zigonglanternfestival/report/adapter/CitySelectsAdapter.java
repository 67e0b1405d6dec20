/*
 * Feeds a list or grid with one TextView per CityInfo: white on blue when selected, black on white
 * otherwise. The selection lives in the CityInfo objects, so a caller changes it with setSelected
 * and then calls notifyDataSetChanged to redraw. The adapter keeps the caller's list itself and
 * does not enforce a single selection.
 */
package com.dj.zigonglanternfestival.report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 车牌省份简称的选择列表，选中的一项高亮显示
 */
public class CitySelectsAdapter extends BaseAdapter {

    private Context context;
    private List<CityInfo> cityInfos;

    public CitySelectsAdapter(Context context, List<CityInfo> cityInfos) {
        this.context = context;
        this.cityInfos = cityInfos;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView still need a list, but they are only
        // asked for positions below getCount.
        return cityInfos == null ? 0 : cityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return cityInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Reuses any recycled TextView. A fresh one gets centered text and 10 dp padding, e.g. 30
        // px at density 3.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
        }
        CityInfo cityInfo = cityInfos.get(position);
        textView.setText(cityInfo.getCity());
        // Both branches set the text and background colors, so a recycled view never keeps the
        // previous item's highlight.
        if (cityInfo.isSelected()) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        } else {
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundColor(Color.WHITE);
        }
        return textView;
    }

    /**
     * Item whose text is fixed at construction; only the selected flag can change.
     */
    public static class CityInfo {
        private String city;
        private boolean selected;

        public CityInfo(String city, boolean selected) {
            this.city = city;
            this.selected = selected;
        }

        public String getCity() {
            return city;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
