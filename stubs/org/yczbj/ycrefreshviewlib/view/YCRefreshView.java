// Stand-in for YCRefreshView (org.yczbj.ycrefreshviewlib.view): a RecyclerView inside a SwipeRefreshLayout, driven through one view.
package org.yczbj.ycrefreshviewlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class YCRefreshView extends FrameLayout {
    private final SwipeRefreshLayout mPtrLayout;
    private final RecyclerView mRecyclerView;

    public YCRefreshView(Context context) {
        this(context, null);
    }

    public YCRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YCRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the refresh layout and the list are built here; the library view also holds
        // progress, empty and error views, which showProgress, showEmpty and showError switch
        // between.
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        mPtrLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        // as the library's data observer: rows that arrive end the refresh
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mPtrLayout.setRefreshing(false);
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefreshing) {
        mPtrLayout.setRefreshing(isRefreshing);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.removeOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public boolean fling(int velocityX, int velocityY) {
        return mRecyclerView.fling(velocityX, velocityY);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mRecyclerView.canScrollVertically(direction);
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
        if (mRecyclerView != null) {
            mRecyclerView.setOverScrollMode(mode);
        }
    }
}
