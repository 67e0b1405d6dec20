/*
 * Opens the dialer with the tel: URL's number filled in, without placing the call.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallPhoneStrategy extends UrlInterceptStrategy {

    @Override
    public void urlIntercept(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        // NEW_TASK lets this start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
