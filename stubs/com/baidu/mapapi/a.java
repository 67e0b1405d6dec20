// Stand-in for the Baidu map SDK (com.baidu.mapapi): handler that passes engine messages to BMapManager.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class a extends Handler {
    private final BMapManager manager;

    a(BMapManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.handleEngineMessage(msg);
    }
}
