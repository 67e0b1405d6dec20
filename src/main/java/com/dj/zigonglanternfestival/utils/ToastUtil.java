/*
 * Builds toasts in one of two modes, chosen by ZiGongConfig.IS_TEST. In test mode it creates a
 * plain platform toast, always long, and shows it at once. Otherwise it inflates the app's toast
 * layout, puts the text in it and returns a centred custom toast that the caller must show. A null
 * context outside test mode yields null.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * 自定义Toast
 */
public class ToastUtil {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        // The duration argument is ignored here, and the toast is already showing when it is
        // returned.
        if (ZiGongConfig.IS_TEST) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.show();
            return toast;
        } else {
            if (context != null) {
                // The layout is inflated from the application context, while setTextView builds
                // the Toast itself from the caller's context.
                View view = getView(context.getApplicationContext());
                TextView textView = (TextView) view.findViewById(R.id.id_toast_tv);
                textView.setText(text);
                return setTextView(context, duration, textView, view);

            }
            return null;
        }
    }

    /** Shows a short toast at once. */
    public static void showShortToast(Context context, String text) {
        Toast toast = makeText(context, text, Toast.LENGTH_SHORT);
        // In test mode makeText has already shown the toast, so it is shown here only in the other
        // mode.
        if (toast != null && !ZiGongConfig.IS_TEST) toast.show();
    }

    public static Toast makeText(Context context, int resId, int duration) {
        if (ZiGongConfig.IS_TEST) {
            Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
            toast.show();
            return toast;
        } else {
            if (context != null) {
                View view = getView(context.getApplicationContext());
                TextView textView = (TextView) view.findViewById(R.id.id_toast_tv);
                // The resource is turned into text here, so the same TextView path serves both
                // overloads.
                textView.setText(context.getResources().getString(resId));
                return setTextView(context, duration, textView, view);
            }
        }
        return null;
    }


    private static Toast setTextView(Context context, int duration, TextView textView, View view) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        // Centred on screen with no offset, in place of the platform's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        return toast;
    }

    private static View getView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so each call gets a fresh, detached view.
        return inflater.inflate(R.layout.layout_toast, null);
    }


}
