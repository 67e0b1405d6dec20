/*
 * Handles a notification-click broadcast by reading the type and CHANNEL_ID extras, then opening
 * whatever page AdvertisementJump maps to an ht_type of "111". The values it reads are only
 * logged, so the jump is the same for every broadcast.
 */
package com.dalvebex.panda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;

/**
 * 点击通知的广播接收器
 */
public class ClickNotifyReceiver extends BroadcastReceiver {
    private static final String TAG = ClickNotifyReceiver.class.getSimpleName();
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String TYPE = "type";
    private int type;
    private String channelId;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field for jumpTalkListActivity and reset on each receive before the jump runs.
        this.context = context;
        L.d(TAG, "--->>>onReceive");
        getData(intent);
        jumpTalkListActivity();
    }

    private void jumpTalkListActivity() {
        try {
            GGList ggList = new GGList();
            ggList.setHt_type("111");
            AdvertisementJump.jumpActivity(context, null, ggList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // With no extras, type and channelId keep their previous values, which are 0 and null
            // on a fresh instance.
            type = bundle.getInt(TYPE);
            channelId = bundle.getString(CHANNEL_ID);
        }
        L.d(TAG, "--->>>type:" + type + ",channelId:" + channelId);
    }
}
