// Stand-in for XSnow (com.vise.xsnow.ui.adapter.helper): row holder with cached view lookup.
package com.vise.xsnow.ui.adapter.helper;

import android.util.SparseArray;
import android.view.View;

public class HelperViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    public HelperViewHolder(View convertView, int position) {
        mConvertView = convertView;
        mPosition = position;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }
}
