/*
 * Shows or hides a VIP badge by type code. "3", "2" and "1" each pick their own background
 * drawable and make the view visible, while an empty, null or unrecognised code hides it with
 * GONE. A null view is ignored.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;
import android.view.View;

import com.dj.zigonglanternfestival.R;

public class VipViewUtils {
    private static final String TAG = VipViewUtils.class.getSimpleName();
    //黄金VIP
    public static final String VIP_TYPE_GLOD = "2";
    //白金VIP
    public static final String VIP_TYPE_PLATINUM = "3";
    //普通VIP
    public static final String VIP_TYPE_COMMON = "1";

    /**
     * 设置VIP 的view背景显示
     */
    public static void setVipViewType(View vip_bg, String vip_type) {
        L.i(TAG, "--->>>vipType:" + vip_type);
        if (vip_bg == null) {
            return;
        }
        if (TextUtils.isEmpty(vip_type)) {
            vip_bg.setVisibility(View.GONE);
        } else {
            vip_bg.setVisibility(View.VISIBLE);
            // Codes match by exact string equality, so " 2" or "02" count as unrecognised.
            if (vip_type.equals(VIP_TYPE_PLATINUM)) {
                vip_bg.setBackgroundResource(R.drawable.ic_vip_bj);
            } else if (vip_type.equals(VIP_TYPE_GLOD)) {
                vip_bg.setBackgroundResource(R.drawable.ic_vip_hj);
            } else if (vip_type.equals(VIP_TYPE_COMMON)) {
                vip_bg.setBackgroundResource(R.drawable.ic_vip_pt);
            } else {
                vip_bg.setVisibility(View.GONE);
            }
        }
    }
}
