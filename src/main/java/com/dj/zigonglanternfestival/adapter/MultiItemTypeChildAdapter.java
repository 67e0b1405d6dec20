/*
 * RecyclerView multi-type adapter for news entities that edits, in place, the list it passed to
 * the base adapter.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;

import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class MultiItemTypeChildAdapter extends MultiItemTypeAdapter<NewsFragmentInfoEntity> {

    private List<NewsFragmentInfoEntity> mList;

    public MultiItemTypeChildAdapter(Context context, List<NewsFragmentInfoEntity> data) {
        super(context, data);
        mList = data;
    }

    /**
     * Clears then refills; like addAllData it calls no notify method, so callers must refresh the
     * adapter themselves.
     */
    public void replyAllData(List<NewsFragmentInfoEntity> list) {
        if (mList != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    public void addAllData(List<NewsFragmentInfoEntity> list) {
        if (mList != null) {
            mList.addAll(list);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter the adapter's data.
     */
    public List<NewsFragmentInfoEntity> getAllList(){

        return  mList;
    }
}
