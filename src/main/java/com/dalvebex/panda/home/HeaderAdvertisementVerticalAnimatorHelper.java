/*
 * Drives the vertical advertisement strip in a list header. startAnimator shows or hides the
 * strip's container. On the first non-empty call it builds one
 * HeaderAdvertisementVerticalAnimator; on later calls it restarts that animator only when the ads
 * differ from the list it was first built with. Each non-empty call also installs a click
 * listener. Its callbacks open the tapped ad, or the first or second entry of the data list, and
 * items of type "114" ask for camera permission before opening.
 */
package com.dalvebex.panda.home;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.utils.Utils;
import com.yb.permissionlib.PermissionUtils;

import java.util.ArrayList;

/**
 *头部广告和动画等梳理等
 */

public class HeaderAdvertisementVerticalAnimatorHelper {
    private static final String TAG = HeaderAdvertisementVerticalAnimatorHelper.class.getSimpleName();
    private HeaderAdvertisementVerticalAnimator hAnimator;
    private RxPermissions rxPermissions;
    //用于判断是否改变；
    private ArrayList<GGList> oldAnimatorLists;

    public HeaderAdvertisementVerticalAnimatorHelper() {}

    public void startAnimator(Context context, View headerView, ArrayList<GGList> animatorLists, ArrayList<GGList> data, RxPermissions rxPermissions,int unReadNum) {
        this.rxPermissions = rxPermissions;
        if (animatorLists != null && animatorLists.size() > 0) {
            headerView.findViewById(R.id.id_vertical_advertisement_animator_father_ll).setVisibility(View.VISIBLE);
            // Alpha 100 of 255 leaves the container background about 39% opaque.
            headerView.findViewById(R.id.id_vertical_advertisement_animator_father_ll).getBackground().setAlpha(100);//0~255透明度值
            if (hAnimator == null) {
                // This is the only place the field is set, so every later isDataChange call
                // compares against this first list.
                oldAnimatorLists = animatorLists;
                hAnimator = new HeaderAdvertisementVerticalAnimator(context, animatorLists, headerView,data,unReadNum);
                // Animation starts from index 0. Data and unReadNum go through the constructor
                // here, so setViewVisiable is not called on this path.
                hAnimator.startVerticalAnimator(0);
                L.i(TAG, "--->>>startVerticalAnimator");
            } else {
                boolean isCha = isDataChange(animatorLists);
                L.i(TAG, "--->>>isCha:" + isCha);
                L.i(TAG, "--->>>startVerticalAnimator  11");
                if (isCha) {
                    // Restarts from index 0 with the new list only when isDataChange finds a
                    // difference; an identical list leaves the running animation untouched.
                    hAnimator.restartVerticalAnimator(0, animatorLists);
                }
                // Unread count and view visibility are refreshed only for non-empty data; null or
                // empty data keeps what the animator showed before.
                if (data != null && data.size() > 0)  {
                    L.i(TAG, "--->>>startVerticalAnimator  22");
                    hAnimator.setUnReadNum(unReadNum);
                    hAnimator.setViewVisiable(data);
                }
            }

            // Registered again on each non-empty call, so the callbacks use the lists and context
            // from the latest call.
            setClickListener(context, animatorLists,data);
        } else {
            // A null or empty list hides the strip but does not touch hAnimator; only stopAnimator
            // clears it.
            headerView.findViewById(R.id.id_vertical_advertisement_animator_father_ll).setVisibility(View.GONE);
        }
    }

    private void setClickListener(Context context, ArrayList<GGList> animatorLists,ArrayList<GGList> data) {
        hAnimator.setOnLayoutClickListener(new HeaderAdvertisementVerticalAnimator.onLayoutClickListener() {
            @Override
            public void onLayoutClick(int position) {
                // position indexes animatorLists. An out-of-range position, or any failure in the
                // jump, is caught and printed, so the tap does nothing.
                try {
                    String phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
                    Utils.jumpActivity(context, phone, animatorLists.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickAddCar() {
                L.i(TAG,"---> bb data5 onClickAddCar:");
                // The add-car button uses the first data entry. Type "114" goes through the camera
                // permission request before jumping; any other type jumps directly.
                if (data != null && data.size() > 0) {
                    GGList addCarItem = data.get(0);
                    L.i(TAG,"---> bb data5 onClickAddCar hh:"+ JSON.toJSONString(addCarItem));
                    if ("114".equals(addCarItem.getHt_type())) {
                        requestPermission(rxPermissions,context, addCarItem);
                    } else {
                        AdvertisementJump.jumpActivity(context, null, addCarItem);
                    }
                }
            }

            @Override
            public void onScan() {
                L.i(TAG,"---> bb data5 onScan:");
                // Unlike onClickAddCar, scanning needs a non-null rxPermissions field and at least
                // two data entries, and it uses the second entry.
                if(rxPermissions != null) {
                    if (data != null && data.size() > 1) {
                        GGList scanItem = data.get(1);
                        if ("114".equals(scanItem.getHt_type())) {
                            requestPermission(rxPermissions, context, scanItem);
                        } else {
                            AdvertisementJump.jumpActivity(context, null, scanItem);
                        }
                        L.i(TAG, "---> bb data5 onScan hh:" + JSON.toJSONString(scanItem));
                    }
                }
            }
        });
    }

    //请求相机权限
    public void requestPermission(RxPermissions rxPermissions,final Context context, final GGList ggList) {
        L.d(TAG, "--> rxPermissions:00");
        PermissionUtils.requestPermission(rxPermissions, context, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted() {
                AdvertisementJump.jumpActivity(context, null, ggList);
            }

            @Override
            public void onClickAsker(boolean isNeverAsk) {
                //用户未选择不再询问时重新申请权限
                if (!isNeverAsk) {
                    // Each refusal without never-ask starts a new request, so the user is asked
                    // again until they grant or choose never-ask.
                    requestPermission(rxPermissions,context, ggList);
                }
            }

            @Override
            public void onCloseDialog() {}
        }, android.Manifest.permission.CAMERA);
    }

    //用于判断数据是否改变
    private boolean isDataChange(ArrayList<GGList> animatorLists) {
        try {
            int count = 0;
            L.i(TAG, "--->>>oldAnimatorLists:" + oldAnimatorLists + ",oldAnimatorLists:" + oldAnimatorLists);
            // Items are compared position by position through toString. Example: old [A, B]
            // against new [A, C] gives count 1 of 2, so the method returns true. Differing sizes
            // leave count at 0, so any non-empty new list counts as changed.
            if (oldAnimatorLists != null && animatorLists != null && oldAnimatorLists.size() == animatorLists.size()) {
                L.i(TAG, "--->>>oldAnimatorLists:" + oldAnimatorLists.size() + ",oldAnimatorLists:" + oldAnimatorLists.size());
                for (int i = 0; i < oldAnimatorLists.size(); i++) {
                    if (oldAnimatorLists.get(i).toString().equals(animatorLists.get(i).toString())) {
                        count++;
                        L.i(TAG, "--->>>count:" + count + ",animatorLists size:" + animatorLists.size());
                    }
                }
            }
            if (count == animatorLists.size()) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    //停止动画播放
    public void stopAnimator() {
        // Before the first startAnimator there is no animator, so this does nothing.
        if (hAnimator != null) {
            hAnimator.clearAnimator();
        }
    }
}
