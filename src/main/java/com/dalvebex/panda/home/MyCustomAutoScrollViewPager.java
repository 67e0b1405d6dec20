/*
 * Turns a ViewPager into a carousel: a main-thread Handler reposts one delayed message to itself,
 * and each delivery advances one page while the isAutoScroll flag is set. startAutoScroll sets the
 * flag and queues the first message, and stopAutoScroll clears it and drops the queued one. Every
 * post first removes the previous message, so at most one step is ever pending.
 */
package com.dalvebex.panda.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，翻过最后一页回到第一页，
 * stopAutoScroll 停止。
 */
public class MyCustomAutoScrollViewPager extends ViewPager {

    public static final int DEFAULT_INTERVAL = 3000;
    private static final int SCROLL_WHAT = 0;

    /**
     * Read at each repost, so a setInterval call takes effect from the next step, not the one
     * already queued.
     */
    private long interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll = false;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The flag ends the loop: once it is cleared, a delivered message neither scrolls nor
            // reposts.
            if (msg.what == SCROLL_WHAT && isAutoScroll) {
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    };

    public MyCustomAutoScrollViewPager(Context context) {
        super(context);
    }

    public MyCustomAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Removing first keeps a single pending step, so calling startAutoScroll twice does not
        // double the speed.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /** 翻到下一页，最后一页之后回到第一页 */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count;
        if (adapter == null || (count = adapter.getCount()) <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example: with 3 pages and page 2 showing, next is 3, so the pager jumps to 0 without
        // animation; adapters with 0 or 1 page are left alone.
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so no message reaches a detached view; isAutoScroll keeps its
        // value.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }
}
