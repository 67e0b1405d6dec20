/*
 * Builds the Intent that opens a page when a notification is clicked. getIntent first picks the
 * target activity class name from the numeric type, then creates the Intent and adds type-specific
 * extras. If the stored "login" flag is false, it swaps that Intent for the login page and passes
 * the target name as nextActivity, so the flow can continue there after login.
 */
package com.dalvebex.panda.broadcast;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.LoginPanDaAccountActivity;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.Config;

public class ClickNotifyOperation {
    private static final String TAG = ClickNotifyOperation.class.getSimpleName();
    public static final String TYPE = "type";
    public static final String SEND_TITLE = "send_title";
    private int type;
    private String send_title;

    private String nextActivity;

    {
        // Default target, so any type without a branch in setNextCls opens the system message
        // page.
        nextActivity = Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY;//往这个activity跳转
    }

    public ClickNotifyOperation(int type, String send_title) {
        this.type = type;
        this.send_title = send_title;

    }

    public android.content.Intent getIntent(Context context) {
        android.content.Intent intent_pending = null;
        boolean isLogin = SharedPreferencesUtil.getBoolean("login");
        L.d(TAG, "--->>>type:" + type + ",send_title:" + send_title);
        // Must run before setData, which resolves the class from nextActivity.
        setNextCls(type);
        intent_pending = setData(context);
        intent_pending = prepareActivity(context, intent_pending, isLogin);
        return intent_pending;
    }

    /**
     * 未登录时改为跳转登录页，并带上目标页面
     */
    private Intent prepareActivity(Context context, Intent intentPending, boolean isLogin) {
        if (!isLogin) {
            // The Intent from setData and its extras are dropped here, and only nextActivity
            // carries over to the login page.
            intentPending = new Intent(context, LoginPanDaAccountActivity.class);
        }

        intentPending.putExtra("nextActivity", nextActivity);
        // Needed because the Intent may be started from a non-activity context, such as a
        // receiver.
        intentPending.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        L.d("", "--->>>nextActivity2:" + nextActivity);
        return intentPending;
    }

    /**
     * 设置intent参数
     */
    private android.content.Intent setData(Context context) {
        android.content.Intent intent_pending = null;
        try {
            L.d(TAG, "--->>>nextActivity:" + nextActivity);
            // A configured name that does not resolve to a class falls back to
            // SlidingMeanActivity.
            intent_pending = new Intent(context, Class.forName(nextActivity));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            L.d(TAG, "--->>>nextActivity SlidingMeanActivity");
            intent_pending = new Intent(context, SlidingMeanActivity.class);
        }

        // Type 2 adds channel 9 with the 路况信息 title, type 100 passes send_title, and type 6 adds
        // an empty JUMP_TYPE_KEY.
        if (type == 2) {
            intent_pending.putExtra("channelid", "9");
            intent_pending.putExtra("title", "路况信息");
        }  else if (type == 100) {
            intent_pending.putExtra("special_title", send_title);
        } else if (type == 6) {
            intent_pending.putExtra("JUMP_TYPE_KEY", "");
        }

        intent_pending.putExtra("classname", "com.dalvebex.panda");//提醒是通知推送动作
        return intent_pending;
    }


    private void setNextCls(int type) {
        if (type == 2) {//系统公告
            nextActivity = Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY;
        }
        // Not chained to the type 2 check, but type 2 matches none of these branches, so the
        // result is the same.
        if (type == 7) {//推荐信息
            nextActivity = Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY;
        }else if (type == 5) {//奖励信息
            nextActivity = Config.NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY;
        } else if (type == 3) {//路况信息
            nextActivity = Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY;
        } else if (type == 1) {//频道信息
            nextActivity = Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY;
        }
    }
}
