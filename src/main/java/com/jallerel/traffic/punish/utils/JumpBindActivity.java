/*
 * Opens MainActivity and uses the IS_WHO extra to tell it which item to bind next, checking the
 * car first and the driving licence second.
 */
package com.jallerel.traffic.punish.utils;

import android.content.Context;
import android.content.Intent;

import com.jallerel.traffic.punish.MainActivity;

/**
 * Desc:跳转绑定车辆页面/驾驶证页面
 */
public class JumpBindActivity {

    public static void jump(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // If neither item is bound, or only the car is unbound, the extra is IS_BIND_CAR. If only
        // the licence is unbound it is IS_BIND_DRIVING. With both bound no extra is set.
        if ((!Util.isBindCar(context)) && !(Util.isBindDrivingLicence(context))) {
            intent.putExtra("IS_WHO", "IS_BIND_CAR");
        } else {
            if (!Util.isBindCar(context)) {
                intent.putExtra("IS_WHO", "IS_BIND_CAR");
            } else if (!Util.isBindDrivingLicence(context)) {
                intent.putExtra("IS_WHO", "IS_BIND_DRIVING");
            }
        }
        context.startActivity(intent);
    }
}
