/*
 * Accepts broadcasts without acting on them, because onReceive returns at once and starts no work.
 */
package com.dalvebex.panda.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootMessageServiceBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
