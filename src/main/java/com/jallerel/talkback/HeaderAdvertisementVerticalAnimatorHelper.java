/*
 * Shows a vertically scrolling header of GGList entries inside a given layout and keeps one
 * HeaderAdvertisementVerticalAnimator across calls: the first non-empty list creates and starts
 * it, later lists restart it from index 0, and an empty or null list hides the layout. Tapping the
 * header opens the tapped entry through Utils.startNearByFragment.
 */
package com.jallerel.talkback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.ArrayList;

public class HeaderAdvertisementVerticalAnimatorHelper {

    /**
     * Created on the first non-empty list and reused afterwards; it stays null until then, which
     * stopAnimator checks.
     */
    private HeaderAdvertisementVerticalAnimator hAnimator;

    public void startAnimator(final Context context, final int uid, ViewGroup vgAnimatorLayout, final ArrayList<GGList> animatorLists) {

        if (animatorLists != null && animatorLists.size() > 0) {
            vgAnimatorLayout.setVisibility(View.VISIBLE);
            if (hAnimator == null) {
                hAnimator = new HeaderAdvertisementVerticalAnimator(context, animatorLists, vgAnimatorLayout);
                // 开始自动循环播放无缝滚动
                hAnimator.startVerticalAnimator(0, true);
            } else {
                // 重新开始展示新的数据
                hAnimator.restartVerticalAnimator(0, animatorLists);
            }
            //设置布局点击事件
            hAnimator.setOnLayoutClickListener(new HeaderAdvertisementVerticalAnimator.onLayoutClickListener() {

                @Override
                public void onLayoutClick(int index) {
                    try {
                        Utils.startNearByFragment(context, uid + "", animatorLists.get(index));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            // INVISIBLE keeps the layout's space, unlike GONE, so the surrounding views do not
            // shift.
            vgAnimatorLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void hideFatherView(ViewGroup vgAnimatorLayout) {
        vgAnimatorLayout.setVisibility(View.INVISIBLE);
    }

    public void stopAnimator() {
        if (hAnimator != null) {
            hAnimator.clearAnimator();
        }
    }

}
