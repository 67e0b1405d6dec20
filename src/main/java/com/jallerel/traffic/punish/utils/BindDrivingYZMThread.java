/*
 * Runs the same one-second countdown as the car thread, but on SelfConfig.yzmTimeBindDriving and
 * ACTION_SEND_BIND_DRIVING and with its own static isStop, so the two countdowns run apart.
 */
package com.jallerel.traffic.punish.utils;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;

public class BindDrivingYZMThread extends Thread {
    private Context context;

    public static boolean isStop;

    public BindDrivingYZMThread(Context context) {
        this.context = context;
        SelfConfig.yzmTimeBindDriving = SelfConfig.M_TIME;
        isStop = false;
    }

    @Override
    public void run() {
        super.run();
        // The thread sleeps before it lowers the counter, so with M_TIME 60 the value 59 goes out
        // after one second and 0 after sixty. The inline reset then sets isStop and restores 60,
        // so the loop exits without another sleep.
        do {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SelfConfig.yzmTimeBindDriving--;
            sendYZMBradCast();
        } while (SelfConfig.yzmTimeBindDriving >= 0 && !isStop);
    }

    private void sendYZMBradCast() {
        L.d("", "--->>>SelfConfig.yzmTimeZc zc:" + SelfConfig.yzmTimeBindDriving);
        if (SelfConfig.yzmTimeBindDriving >= 0) {
            Intent intent = new Intent();
            intent.setAction(SelfConfig.ACTION_SEND_BIND_DRIVING);
            intent.putExtra(SelfConfig.VALUE_YZM_BIND_DRIVING, SelfConfig.yzmTimeBindDriving);
            context.sendBroadcast(intent);
            if (SelfConfig.yzmTimeBindDriving == 0) {
                SelfConfig.yzmTimeBindDriving = SelfConfig.M_TIME;
                SelfConfig.Phone_Bind_Driving = "";
                isStop = true;
            }
        }
    }
}
