/*
 * Opens UnLoginIllegalListActivity for one car. The car id travels as an extra under the key
 * "mycarid=" exactly as written, so the receiving screen must read that same key.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.content.Intent;

import com.dalvebex.panda.UnLoginIllegalListActivity;

public class AanonymityQueryUtils {

    public static void startUnLoginIllegalListActivity(Activity activity, String carId) {
        Intent intent = new Intent(activity, UnLoginIllegalListActivity.class);
        intent.putExtra("mycarid=", carId);
        activity.startActivity(intent);
    }
}
