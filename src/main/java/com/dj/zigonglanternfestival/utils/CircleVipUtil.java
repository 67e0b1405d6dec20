/*
 * Maps a VIP type string to one of three badge drawables through badge, which answers 0 for any
 * other value. Both setters hide the view on 0 and show it otherwise. setVipType sets the badge as
 * the image content, while setVipTypeCircleNew sets it as the background, keeping the view's own
 * image on top.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;

/**
 * The VIP badge of a profile ("1" common, "2" gold, "3" platinum; hidden otherwise), as a
 * picture (setVipType) or on the round head frame (setVipTypeCircleNew).
 */
public class CircleVipUtil {

    private static int badge(String vipType) {
        // Comparing with the constant first means an unexpected value simply falls through to 0.
        if (VipViewUtils.VIP_TYPE_PLATINUM.equals(vipType)) return R.drawable.ic_vip_bj;
        if (VipViewUtils.VIP_TYPE_GLOD.equals(vipType)) return R.drawable.ic_vip_hj;
        if (VipViewUtils.VIP_TYPE_COMMON.equals(vipType)) return R.drawable.ic_vip_pt;
        return 0;
    }

    public static void setVipType(ImageView view, String vipType) {
        if (view == null) return;
        // A null or empty type hides the badge, the same as an unknown one.
        int res = TextUtils.isEmpty(vipType) ? 0 : badge(vipType);
        if (res == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(res);
        }
    }

    public static void setVipTypeCircleNew(ImageView view, String vipType) {
        if (view == null) return;
        int res = TextUtils.isEmpty(vipType) ? 0 : badge(vipType);
        if (res == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // As a background the badge is drawn behind whatever image the view already shows.
            view.setBackgroundResource(res);
        }
    }
}
