/*
 * Opens the report entry screen based on the "traffic_report_msg" preference. Once the notice has
 * been confirmed the flag is true and the user goes straight to
 * TrafficReportsActivity_TrafficCommon; otherwise the notice screen opens, and confirming there
 * sets the flag.
 */
package com.dj.zigonglanternfestival.report;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

public class StartReportUtil {

        /**
         * 跳转到对应的上报界面
         */
        public static void startReportActivity(Activity context) {
            // Defaults to false, so on first use the notice screen is shown.
            boolean isRead = SharedPreferencesUtil.getBoolean(
                    "traffic_report_msg", false);
            Log.i("infos","StartReportUtil -->  isRead  "+isRead);
            if (isRead) {
                context.startActivity(new Intent(context, TrafficReportsActivity_TrafficCommon.class));
            } else {
                context.startActivity(new Intent(context, TrafficIllegalReportInformsActivity.class));
            }
        }
    }
