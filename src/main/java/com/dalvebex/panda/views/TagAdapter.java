/*
 * Supplies tag views to TagFlowLayout and reports changes through OnDataChangedListener, which the
 * layout registers itself as. addItem and addItemToFrist change the list and then call
 * notifyDataChanged, which makes the layout rebuild all tag views. setRemove asks only for the
 * view at one position to be hidden.
 */
package com.dalvebex.panda.views;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据适配器。列表与调用方共用：addItem/addItemToFrist 改列表并刷新；
 * setRemove 只把该位置的标签隐藏（调用方随后自己从列表删去并 notifyDataChanged）。
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();

        void onHide(int position);
    }

    public TagAdapter(List<T> datas) {
        // The list is kept by reference, so changes the caller makes appear on the next rebuild;
        // null becomes an empty list.
        mTagDatas = datas != null ? datas : new ArrayList<T>();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        // Throws for a position outside the list.
        return mTagDatas.get(position);
    }

    public List<T> getChannnelLst() {
        return mTagDatas;
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public void addItem(T item) {
        mTagDatas.add(item);
        notifyDataChanged();
    }

    public void addItemToFrist(T item) {
        mTagDatas.add(0, item);
        notifyDataChanged();
    }

    public void setRemove(int position) {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onHide(position);
        }
    }

    public abstract View getView(FlowLayoutNew parent, int position, T t);
}
