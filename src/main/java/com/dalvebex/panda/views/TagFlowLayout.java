/*
 * Flow layout whose children are the adapter's tag views. setAdapter registers this view as the
 * adapter's change listener and builds the views; onChanged rebuilds them all, and onHide makes
 * one invisible. Each click handler keeps the position it was built with, so positions stay
 * correct only if every list change is followed by a rebuild.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由 TagAdapter 填充的流式标签布局，点击标签回调 OnTagClickListener。
 */
public class TagFlowLayout extends FlowLayoutNew implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagFlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (mTagAdapter == null) {
            return;
        }
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            // A view that has no params yet gets FlowLayoutNew's default: wrap-content
            // MarginLayoutParams with no margins.
            addView(tagView);
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @Override
    public void onHide(int position) {
        if (position >= 0 && position < getChildCount()) {
            // INVISIBLE rather than GONE, so the hidden tag keeps its place and the other tags do
            // not move until the next rebuild.
            getChildAt(position).setVisibility(View.INVISIBLE);
        }
    }
}
