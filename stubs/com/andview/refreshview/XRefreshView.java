// Stand-in for XRefreshView (com.andview.refreshview): wraps one scrolling child; a pull down at its top calls onRefresh(true)
// (the custom header shows until stopRefresh), reaching its end calls onLoadMore (the footer shows until stopLoadMore).
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    private static final float PULL_DISTANCE_DP = 60f;

    private XRefreshViewListener mListener;
    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mAutoLoadMore = true;
    private boolean mMoveForHorizontal;
    private boolean mMoveFootWhenDisablePullLoadMore = true;
    private int mPinnedTime;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY = -1;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContentView = child;
                break;
            }
        }
        watchContentEnd();
    }

    private void watchContentEnd() {
        if (mContentView == null) {
            return;
        }
        mContentView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Load-more starts from a scroll change that reaches the content's end; unlike the
                // real view there is no pull-up gesture, and the footer only turns visible.
                if (mAutoLoadMore && mPullLoadEnable && !mLoadingMore && !mRefreshing && mListener != null
                        && mContentView.canScrollVertically(-1) && !mContentView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    public void setCustomHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header != null) {
            addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.setVisibility(GONE);
        }
    }

    public void setCustomFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        if (footer != null) {
            addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setVisibility(GONE);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * Stored but never read here, so horizontal moves, the pinned time and footer movement have no
     * effect in this stub.
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
        mMoveFootWhenDisablePullLoadMore = move;
    }

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void startRefresh() {
        if (mRefreshing || mListener == null) {
            return;
        }
        mRefreshing = true;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
        }
        mListener.onRefresh();
        mListener.onRefresh(true);
    }

    public void stopRefresh() {
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
    }

    private void startLoadMore() {
        mLoadingMore = true;
        if (mFooterView != null) {
            mFooterView.setVisibility(VISIBLE);
        }
        mListener.onLoadMore(false);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Unlike the real view, the header doesn't follow the finger, onHeaderMove and
                // onRelease are never called, and the touch is never consumed. A refresh starts
                // only on lifting after a downward drag past 60 dp with the content at its top; at
                // density 3 the drag must exceed 180 px.
                float distance = mDownY < 0 ? 0 : ev.getRawY() - mDownY;
                mDownY = -1;
                boolean atTop = mContentView == null || !mContentView.canScrollVertically(-1);
                if (mPullRefreshEnable && atTop && !mLoadingMore
                        && distance > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    startRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
