/*
 * Opens a map app at a destination by sending an ACTION_VIEW intent with a geo: URI. It gives a
 * toast when a coordinate is missing or no app can take the intent.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Hands a destination (jd = longitude, wd = latitude) to a map app installed on the phone.
 */
public class NavigationUtils {

    public static void startNavigation(Context context, String jd, String wd) {
        // An empty coordinate shows a toast. A null context returns silently, since there is
        // nothing to show a toast with.
        if (context == null || TextUtils.isEmpty(jd) || TextUtils.isEmpty(wd)) {
            if (context != null) ToastUtil.makeText(context, "没有目的地的位置", Toast.LENGTH_SHORT).show();
            return;
        }
        // geo: URIs put latitude first, so wd comes before jd. The q part repeats the point so
        // that map apps mark it. Example: jd "104.77" and wd "29.34" give
        // "geo:29.34,104.77?q=29.34,104.77".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + wd + "," + jd + "?q=" + wd + "," + jd));
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeText(context, "请先安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
