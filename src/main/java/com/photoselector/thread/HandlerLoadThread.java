/*
 * A named HandlerThread that doubles as a Handler callback, yet declines every message by
 * returning false.
 */
package com.photoselector.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class HandlerLoadThread extends HandlerThread implements Handler.Callback {

    public HandlerLoadThread(String name) {
        super(name);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
