/*
 * Opens the comments flow for a Condition. A non-empty page_widgetid other than "0" becomes a
 * GGList with ht_type "1" and is routed by Utils.jumpActivity, using the phone number saved under
 * "WEIBO_PHONE". Otherwise CommentsActivity opens with the condition as an extra.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.GGList;
import com.dalvebex.panda.CommentsActivity;
import com.dalvebex.panda.model.Condition;

public class CommentsUtils {
    public static void startCommentsActivity(Activity mActivity, Condition condition) {
        String mobile = SharedPreferencesUtil.getString("WEIBO_PHONE");
        // For example, an id of "" or "0" takes the CommentsActivity branch.
        if (!TextUtils.isEmpty(condition.getPage_widgetid()) && !condition.getPage_widgetid().equals("0")) {
            GGList gg_list = new GGList();
            gg_list.setHt_type("1");
            gg_list.setHt_id(condition.getPage_widgetid());
            Utils.jumpActivity(mActivity, mobile, gg_list);
        } else {
            Intent intent = new Intent(mActivity, CommentsActivity.class);
            intent.putExtra("intentkey_condition", condition);
            mActivity.startActivity(intent);
        }
    }
}
