/*
 * Reacts to any broadcast it is registered for by starting PushMesssageService with the extras
 * getInfo=true and fresh="1". On Android 8.0 and later it uses the foreground-start call instead.
 */
package com.dalvebex.panda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jallerel.traffic.punish.utils.Log;
import com.dalvebex.panda.service.PushMesssageService;

/**
 * 绑定成功后的通知
 */
public class BindCarOrDirvingReceiver extends BroadcastReceiver {
    private static final String TAG = BindCarOrDirvingReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "--->intent.getAction:" + intent.getAction());
        Intent mIntent = new Intent(context, PushMesssageService.class);
        mIntent.putExtra("getInfo", true);
        mIntent.putExtra("fresh", "1");

        // API 26 and up restrict plain service starts from the background, so
        // startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= 26) {//8.0
            context.startForegroundService(mIntent);
        } else {
            context.startService(mIntent);
        }

    }
}
