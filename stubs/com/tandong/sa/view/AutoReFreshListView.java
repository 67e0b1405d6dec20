// Stand-in for SmartAndroid (com.tandong.sa.view): AutoReFreshListView, a ListView with pull-down refresh and automatic load-more at the end.
package com.tandong.sa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AutoReFreshListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final float PULL_DISTANCE_DP = 60f;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnScrollListener mUserScrollListener;
    private TextView mFooter;
    private boolean mCanRefresh = true;
    private boolean mCanLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY = -1;

    public AutoReFreshListView(Context context) {
        super(context);
        init(context);
    }

    public AutoReFreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoReFreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setText("加载中...");
        mFooter.setVisibility(GONE);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getFooterViewsCount() == 0) {
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mUserScrollListener = l;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        if (!canLoadMore) {
            mFooter.setVisibility(GONE);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float distance = mDownY < 0 ? 0 : ev.getRawY() - mDownY;
                mDownY = -1;
                if (mCanRefresh && mRefreshListener != null && !mRefreshing && !mLoadingMore
                        && !canScrollVertically(-1)
                        && distance > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    mRefreshing = true;
                    mRefreshListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mUserScrollListener != null) {
            mUserScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE && mCanLoadMore && mLoadMoreListener != null
                && !mLoadingMore && !mRefreshing && getCount() > getFooterViewsCount() + getHeaderViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            mLoadingMore = true;
            mFooter.setVisibility(VISIBLE);
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mUserScrollListener != null) {
            mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
