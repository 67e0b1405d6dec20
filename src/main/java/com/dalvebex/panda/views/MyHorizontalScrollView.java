/*
 * Horizontal strip built from an adapter. initDatas fills a single horizontal LinearLayout child
 * with one view per adapter item and wires each view's click to OnItemClickListener with its
 * position. After each fill and on every scroll change, notifyCurrent finds the first item whose
 * left edge is at or right of the scroll offset. It calls CurrentImageChangeListener only when
 * that index differs from mCurrentIndex.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滑动的图片条：initDatas 用适配器的全部条目填充一行；点击条目回调 OnItemClickListener，
 * 滑动后最左边完整可见的条目变化时回调 CurrentImageChangeListener。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface CurrentImageChangeListener {
        void onCurrentImgChanged(int position, View viewIndicator);
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Sole direct child, created on the first initDatas and reused afterwards.
     */
    private LinearLayout mContainer;
    private BaseAdapter mAdapter;
    private CurrentImageChangeListener mListener;
    private OnItemClickListener mOnClickListener;
    /**
     * -1 means nothing has been reported yet.
     */
    private int mCurrentIndex = -1;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
    }

    public void initDatas(BaseAdapter adapter) {
        mAdapter = adapter;
        if (mContainer == null) {
            mContainer = new LinearLayout(getContext());
            mContainer.setOrientation(LinearLayout.HORIZONTAL);
            // Clears any earlier children, because a HorizontalScrollView holds only one direct
            // child.
            removeAllViews();
            addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so the adapter builds every item view anew.
            final View item = adapter.getView(i, null, mContainer);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(item, position);
                    }
                }
            });
            mContainer.addView(item);
        }
        // The reset forces a report after every refill, even when the index is unchanged.
        mCurrentIndex = -1;
        notifyCurrent();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyCurrent();
    }

    private void notifyCurrent() {
        if (mContainer == null || mContainer.getChildCount() == 0) {
            return;
        }
        int scrollX = getScrollX();
        int index = 0;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            // Example with 100 px items and a scroll offset of 150: left edges 0, 100 and 200 give
            // index 2. If no child qualifies, index stays 0.
            if (mContainer.getChildAt(i).getLeft() >= scrollX) {
                index = i;
                break;
            }
        }
        if (index != mCurrentIndex) {
            mCurrentIndex = index;
            if (mListener != null) {
                mListener.onCurrentImgChanged(index, mContainer.getChildAt(index));
            }
        }
    }
}
