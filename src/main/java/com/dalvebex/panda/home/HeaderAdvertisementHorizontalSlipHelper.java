/*
 * Builds and tears down the home header for a host screen. startScroll creates a
 * HeaderAdvertisementHorizontalSlip with ad loading when the ad list is non-empty and renders its
 * banner, plus the message marquee in the variant that takes messages. With a null or empty list
 * it hides the banner's parent container instead. stopScroll releases auto-scroll, the marquee and
 * the ad.
 */
package com.dalvebex.panda.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dj.zigonglanternfestival.info.GGList;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.MyPushMsg;

import java.util.ArrayList;

public class HeaderAdvertisementHorizontalSlipHelper {
    private HeaderAdvertisementHorizontalSlip hSlip;
    public void startScroll(Context context, ViewGroup mViewGroup, ArrayList<GGList> ads) {

        // No instance is created for a null or empty list, so hSlip keeps any earlier value.
        if (ads != null && ads.size() > 0) {
            mViewGroup.findViewById(R.id.id_bannaer_viewpager_point_father_ll).setVisibility(View.VISIBLE);
            hSlip = new HeaderAdvertisementHorizontalSlip(mViewGroup, context, ads, true);
            hSlip.setAdapterFormHomeBanaer();

        } else {
            mViewGroup.findViewById(R.id.id_bannaer_viewpager_point_father_ll).setVisibility(View.GONE);

        }
    }


    public void startScroll(Context context, ViewGroup mViewGroup, ArrayList<GGList> ads, ArrayList<MyPushMsg> systenNews, ArrayList<MyPushMsg> noReadSystemNews) {

        if (ads != null && ads.size() > 0) {
            mViewGroup.findViewById(R.id.id_bannaer_viewpager_point_father_ll).setVisibility(View.VISIBLE);
            hSlip = new HeaderAdvertisementHorizontalSlip(mViewGroup, context, ads, true, systenNews, noReadSystemNews);
            hSlip.setAdapterFormHomeBanaer();
            hSlip.showSystemNotify();
        } else {
            mViewGroup.findViewById(R.id.id_bannaer_viewpager_point_father_ll).setVisibility(View.GONE);
            // Stops the marquee of an instance built by an earlier call, since the banner area is
            // now hidden.
            if (hSlip != null) {
                hSlip.stopMarQuee();
            }
        }
    }


    public void stopScroll() {
        // Does nothing when startScroll never built an instance.
        if (hSlip != null) {
            hSlip.stopAutoScroll();
            hSlip.stopMarQuee();
            hSlip.destroyAdMobGenInformation();
        }
    }
}
