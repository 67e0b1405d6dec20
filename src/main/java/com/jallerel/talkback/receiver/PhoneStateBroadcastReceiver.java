/*
 * Listens for phone-state broadcasts and leaves the current talk channel when a call rings or is
 * answered, then rejoins it once the phone is idle again. The static fields carry the channel id,
 * password and no-password flag from one broadcast to the next, and needRejoin marks that an exit
 * happened and a rejoin is pending.
 */
package com.jallerel.talkback.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.Utils;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "PhoneStateBroadcastReceiver";
    /**
     * Static so the pending-rejoin state survives between onReceive calls; it is set when a call
     * forces an exit and cleared on the next idle state.
     */
    private static boolean needRejoin = false;
    private static boolean notNeedPass = false;
    private static String password = "";
    private static int channelId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            doReceivePhone(context, intent);
        }
    }

    public void doReceivePhone(Context context, Intent intent) {
        String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // TelephonyManager对象
        // The state comes from TelephonyManager.getCallState, not from the intent extras; the
        // number extra is only logged.
        int state = telephony.getCallState();
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.i(TAG, "[Broadcast]电话挂断=" + phoneNumber + ",needRejoin:" + needRejoin);
                if (needRejoin) {
                    needRejoin = false;
                    jumpToTalkChannel(context,channelId, ConfigInfo.CONNECT_IP, ConfigInfo.PORT, password, notNeedPass);
                }
                break;
            // No break: ringing falls through to the off-hook case, so an incoming call exits the
            // channel before it is even answered.
            case TelephonyManager.CALL_STATE_RINGING:
                Log.i(TAG, "[Broadcast]等待接电话=" + phoneNumber);
                // 响铃时同样按通话中处理，退出频道
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.i(TAG, "[Broadcast]通话中=" + phoneNumber + ",needRejoin:" + needRejoin);
                // Acts only when a channel is joined (id above zero) and no rejoin is pending, so
                // ringing followed by off-hook saves the channel and exits just once.
                if (TalkOP.getInstance(context).getChannelId() > 0 && !needRejoin) {
                    needRejoin = true;
                    notNeedPass = TalkOP.getInstance(context).isNotNeedPass();
                    password = TalkOP.getInstance(context).getPassword();
                    channelId = TalkOP.getInstance(context).getChannelId();
                    TalkOP.getInstance(context).exitRoom();
                }
                break;
        }
    }


    /**
     * Rejoins by handing Utils.jumpActivity a GGList that carries the saved channel id as text and
     * ht_type "2", with an empty phone string.
     */
    public void jumpToTalkChannel(Context context,int channelId, String ip, int port, String msg, boolean passwored) {
        GGList info = new GGList();
        info.setHt_id(channelId + "");
        info.setHt_type("2");
        Utils.jumpActivity(context,"",info);
    }
}
