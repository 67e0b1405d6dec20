/*
 * Counts 30 seconds down, one decrement per delayed message, on the Looper this handler is bound
 * to, and lets callers poll isTimeUp(). Message 0 clears the queue and starts the ticks, message 1
 * ticks once a second until zero, and message 2 clears the queue.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.os.Handler;
import android.os.Message;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class CountdownHandler extends Handler {
    private int countdown;

    public boolean isTimeUp() {
        Logger.get().v("TimerHandler", "time is " + countdown);
        return countdown == 0;
    }

    public void startCountdown() {
        Logger.get().i("TimerHandler", "timer start");
        // Thirty ticks 1000 ms apart, so isTimeUp turns true about 30 s after the start; calling
        // again resets the count to 30.
        countdown = 30;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Dropping queued messages first means a restart ends the old tick chain instead
                // of running two chains at once.
                removeCallbacksAndMessages(null);
                sendEmptyMessage(1);
                break;
            case 1:
                // At zero the chain stops ticking and sends 2, which clears whatever is still
                // queued.
                if (countdown <= 0) {
                    Logger.get().d("TimerHandler", "count down timeout.");
                    sendEmptyMessage(2);
                } else {
                    countdown -= 1;
                    sendEmptyMessageDelayed(1, 1000L);
                }
                break;
            case 2:
                removeCallbacksAndMessages(null);
                break;
        }
    }
}
