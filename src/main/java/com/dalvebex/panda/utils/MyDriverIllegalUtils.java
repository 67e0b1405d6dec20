/*
 * Opens DriverQueryListActivity for a driver id passed under the extra key "mydriverid=", equals
 * sign included, so the receiving screen must read that exact key.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.content.Intent;

import com.dalvebex.panda.DriverQueryListActivity;

public class MyDriverIllegalUtils {
    public static void startMyDriverIllegalActivity(Activity context, String driverid) {
        Intent intent = new Intent(context, DriverQueryListActivity.class);
        intent.putExtra("mydriverid=",driverid);
        context.startActivity(intent);
    }
}
