// Stand-in for the Baidu map SDK (com.baidu.mapapi): network-change receiver of BMapManager (the map engine is absent, so it does nothing).
package com.baidu.mapapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class b extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
