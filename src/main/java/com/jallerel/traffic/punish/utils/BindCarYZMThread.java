/*
 * Counts the shared SelfConfig.yzmTimeBindCar down once a second and broadcasts each value, so
 * screens can show how long remains. Constructing a thread resets the counter to M_TIME and clears
 * the static isStop flag, which any caller can set to end the loop.
 */
package com.jallerel.traffic.punish.utils;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;

public class BindCarYZMThread extends Thread {

    private Context context;

    public static boolean isStop;

    public BindCarYZMThread(Context context) {
        this.context = context;
        SelfConfig.yzmTimeBindCar = SelfConfig.M_TIME;
        isStop = false;
    }

    @Override
    public void run() {
        super.run();
        // The counter drops before the first sleep, so with M_TIME 60 the value 59 goes out at
        // once and 0 goes out 59 seconds later. The reset then sets isStop, and the loop exits
        // after one more sleep. An interrupt only cuts one sleep short.
        do {
            SelfConfig.yzmTimeBindCar--;
            sendYZMBradCast();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (SelfConfig.yzmTimeBindCar >= 0 && !isStop);
    }

    private void sendYZMBradCast() {
        L.d("", "--->>>SelfConfig.yzmTimeZc zc:" + SelfConfig.yzmTimeBindCar);
        if (SelfConfig.yzmTimeBindCar >= 0) {
            Intent intent = new Intent();
            intent.setAction(SelfConfig.ACTION_SEND_BIND_CAR);
            intent.putExtra(SelfConfig.VALUE_YZM_BIND_CAR, SelfConfig.yzmTimeBindCar);
            context.sendBroadcast(intent);
            resetBindCarThread();
        }
    }

    /**
     * Acts only when the counter is exactly 0: it stops the loop, restores the counter to M_TIME
     * and clears Phone_Bind_Car, so the next countdown starts fresh.
     */
    public static synchronized void resetBindCarThread() {
        L.i("", "--->>>resetBindCarThread SelfConfig.yzmTimeBindCar:" + SelfConfig.yzmTimeBindCar);
        if (SelfConfig.yzmTimeBindCar == 0) {
            isStop = true;
            SelfConfig.yzmTimeBindCar = SelfConfig.M_TIME;
            SelfConfig.Phone_Bind_Car = "";
        }
    }
}
