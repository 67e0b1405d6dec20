/*
 * Opens the dialer with the number filled in through an ACTION_DIAL intent with a tel: URI. The
 * user places the call, so no call permission is used. Surrounding spaces are trimmed. A null
 * context or an empty number does nothing.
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
 * Opens the dialer with a number filled in (the user places the call).
 */
public class PhoneUtils {

    public static void call(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // Starting from a non-activity context needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A toast appears when no app on the phone handles dialing.
            ToastUtil.makeText(context, "无法拨打电话", Toast.LENGTH_SHORT).show();
        }
    }
}
