// Stand-in for zhy base-rvadapter (com.zhy.adapter.recyclerview): picks the ItemViewDelegate for a row.
package com.zhy.adapter.recyclerview.base;

import java.util.ArrayList;
import java.util.List;

public class ItemViewDelegateManager<T> {
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public int getItemViewDelegateCount() {
        return mDelegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        if (delegate != null) {
            mDelegates.add(delegate);
        }
        return this;
    }

    public int getItemViewType(T item, int position) {
        for (int i = mDelegates.size() - 1; i >= 0; i--) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        // An unknown view type throws IndexOutOfBoundsException from this list, unlike the
        // library, whose sparse-array lookup returns null.
        return mDelegates.get(viewType);
    }

    public void convert(ViewHolder holder, T item, int position) {
        for (int i = 0; i < mDelegates.size(); i++) {
            ItemViewDelegate<T> delegate = mDelegates.get(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }
}
