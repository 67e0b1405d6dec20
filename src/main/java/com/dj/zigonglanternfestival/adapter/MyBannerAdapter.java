/*
 * Backs a ViewPager with the ad list. With more than one ad it reports a huge page count and maps
 * each page back to an ad with modulo, so paging never ends. startRoll binds the pager, jumps near
 * the middle and schedules rollRunnable. The runnable steps one page and reschedules itself every
 * ROLL_INTERVAL until stopRoll removes it; the handler, the runnable and the bound pager are the
 * state these share.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dj.zigonglanternfestival.info.GGList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 广告轮播：多于一张时可无限左右滑动，startRoll 后每 3 秒自动翻页；
 * 点击某张图通过 OnPagerChangeeListener 回传它在列表中的位置。
 */
public class MyBannerAdapter extends PagerAdapter {

    private static final long ROLL_INTERVAL = 3000;

    private Context context;
    private ArrayList<GGList> ggList;
    private OnPagerChangeeListener onPagerChangeeListener;
    private ViewPager rollViewPager;
    /**
     * Bound to the main looper, so page changes run on the UI thread whichever thread calls
     * startRoll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops by itself when no pager is bound or there is at most one ad.
            if (rollViewPager != null && getCount() > 1) {
                rollViewPager.setCurrentItem(rollViewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, ROLL_INTERVAL);
            }
        }
    };

    public interface OnPagerChangeeListener {
        void onPagerChange(int position);
    }

    public MyBannerAdapter(Context context, ArrayList<GGList> ggList) {
        this.context = context;
        // A null list becomes empty, which gives zero pages.
        this.ggList = ggList == null ? new ArrayList<GGList>() : ggList;
    }

    public void setOnPagerChangeeListener(OnPagerChangeeListener onPagerChangeeListener) {
        this.onPagerChangeeListener = onPagerChangeeListener;
    }

    private int getRealCount() {
        return ggList.size();
    }

    @Override
    public int getCount() {
        // For example, three ads give Integer.MAX_VALUE pages, one ad gives one page with no
        // wrapping, and no ads give zero.
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with three ads page 7 shows ad 1, and a click reports that real index, not
        // the page number.
        final int realPosition = position % getRealCount();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(ggList.get(realPosition).getImg_url(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPagerChangeeListener != null) {
                    onPagerChangeeListener.onPagerChange(realPosition);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 开始自动轮播，从中间位置开始以便向左也能滑动
     */
    public void startRoll(ViewPager viewPager) {
        // Clearing first keeps repeated startRoll calls from stacking several timers.
        stopRoll();
        rollViewPager = viewPager;
        int count = getRealCount();
        if (count > 1) {
            int middle = Integer.MAX_VALUE / 2;
            // Rounding middle down to a multiple of count makes the first page ad 0: with two ads,
            // 1073741823 becomes 1073741822.
            viewPager.setCurrentItem(middle - middle % count, false);
            // With one ad or none, the pager is still bound but nothing is scheduled.
            handler.postDelayed(rollRunnable, ROLL_INTERVAL);
        }
    }

    public void stopRoll() {
        handler.removeCallbacks(rollRunnable);
    }
}
