/*
 * Builds a WeexFragment for a channel item and appends it to a fragment list that the caller owns,
 * copying the item's GGList fields into the fragment's bundle arguments. Items without a Weex
 * GGList add nothing to the list.
 */
package com.dalvebex.panda.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.fragment.ChannelBaseFragment;
import com.dj.zigonglanternfestival.fragment.WeexFragment;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.info.ChannelItem;

import java.util.ArrayList;

public class WeexJumpUtil {
    public static final String TAG = WeexJumpUtil.class.getSimpleName();

    public static void jumpWeexFormFragment(ChannelItem item, ArrayList<ChannelBaseFragment> fragmentList){
        L.i(TAG,"===> WeexJumpUtil jumpWeexFormFragment item:"+item.getPageid());
        WeexFragment weexFragment = new WeexFragment();
        L.i(TAG,"===> WeexJumpUtil jumpWeexFormFragment item new Fragment:"+weexFragment);
        Bundle bundle = new Bundle();
        // The fragment is created before this check but is configured and added only when the item
        // carries a GGList.
        if (null != item.getWeexGglist()) {
            GGList ggList = item.getWeexGglist();
            bundle.putString("JUMP_ORIENTATION_JS_NAME", ggList.getOrientation_js_name());
            bundle.putString("url", ggList.getWap_link());

            String img_url=ggList.getImg_url();
            String icon="";
            // The mini-program icon is used when it is not empty; otherwise the image URL takes
            // its place.
            if (!TextUtils.isEmpty(ggList.getXcx_icon())){
                icon=ggList.getXcx_icon();
            } else {
                icon=img_url;
            }
            bundle.putString("jump_img_url", icon);
            bundle.putString("title", ggList.getTitle());
            bundle.putString("JUMP_BUNDLE_URL",ggList.getHt_id());
            // push_url is put only when it is not empty, so otherwise the key is absent from the
            // bundle rather than set to an empty value.
            if(!TextUtils.isEmpty(ggList.getPushUrl())){
                bundle.putString("push_url",ggList.getPushUrl());
            }

            weexFragment.setArguments(bundle);
            L.i(TAG,"===> WeexJumpUtil jumpWeexFormFragment item new weexFragment.setArguments:");
            // Integer.valueOf throws NumberFormatException if pageid is not a decimal integer;
            // arguments are already set by then, but the fragment is not added.
            weexFragment.setChannelId(Integer.valueOf(item.getPageid()));
            weexFragment.setName(item.getTitle());
            fragmentList.add(weexFragment);
            L.i(TAG,"===> WeexJumpUtil jumpWeexFormFragment item new fragments.add哦 title:"+ggList.getTitle() +",jumpUrl:"+ggList.getWap_link());
        }
    }
}
