// Stand-in for XSnow (com.vise.xsnow.ui.adapter.helper): single-layout list adapter; subclasses fill rows in HelpConvert().
package com.vise.xsnow.ui.adapter.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HelperAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public HelperAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public HelperAdapter(Context context, int layoutId, List<T> list) {
        mContext = context;
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mList = list == null ? new ArrayList<T>() : list;
    }

    public void setListAll(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (mList != null && mList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelperViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof HelperViewHolder)) {
            convertView = mInflater.inflate(mLayoutId, parent, false);
            holder = new HelperViewHolder(convertView, position);
        } else {
            holder = (HelperViewHolder) convertView.getTag();
            holder.setPosition(position);
        }
        HelpConvert(holder, position, mList.get(position));
        return convertView;
    }

    public abstract void HelpConvert(HelperViewHolder holder, int position, T item);
}
