/*
 * Keeps at most one shared loading dialog for the process and shows or dismisses it through static
 * synchronized calls. Each show method first drops a dialog belonging to a different context,
 * creates one lazily, and shows it only while the activity is not finishing. Both dismiss paths
 * clear the shared reference, so the next show builds a fresh dialog.
 */
package com.amap.map3d.demo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.amap.map3d.demo.R;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;

public class PublicSingerDialog {
    private static Dialog dialog;
    /**
     * Global switch read only by show(Context) and dismiss(); when false those two do nothing,
     * while the flag-taking overloads and dismissForMap ignore it.
     */
    public static boolean isShow;

    public synchronized static void show(Context context) {
        if (isShow) {
            dropIfOwnedByOther(context);
            if (dialog == null) {
                dialog = PublicLoadingDialog.createLoadingDialog(context, context.getResources().getString(R.string.string_loading));
            }
            if (context != null && !((Activity) context).isFinishing() && dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public synchronized static void show(Context context, boolean flag) {
        if (flag) {
            dropIfOwnedByOther(context);
            if (dialog == null) {
                dialog = PublicLoadingDialog.createLoadingDialog(context, context.getResources().getString(R.string.string_loading));
            }
            if (context != null && !((Activity) context).isFinishing() && dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Creates the dialog with the caller's title, but a dialog already held for the same context
     * is reused with its earlier text.
     */
    public synchronized static void show(Context context,String title, boolean flag) {

        if (flag) {
            dropIfOwnedByOther(context);
            if (dialog == null) {
                dialog = PublicLoadingDialog.createLoadingDialogForGaoDe(context, title);
            }
            if (context != null && !((Activity) context).isFinishing() && dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public synchronized static void dismiss() {
        if (isShow) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public synchronized static void dismissForMap() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Stops a dialog created for another context from being reused. An IllegalArgumentException
     * from dismiss is swallowed because that window is already gone, and the reference is cleared
     * either way.
     */
    private static void dropIfOwnedByOther(Context context) {
        if (dialog != null && !ownedBy(dialog, context)) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The previous window is already gone.
            }
            dialog = null;
        }
    }

    private static boolean ownedBy(Dialog d, Context context) {
        Context c = d.getContext();
        // Unwraps the dialog's context layer by layer until it reaches the given context or a
        // non-wrapper, so a dialog built on a wrapper of the activity still counts as owned.
        while (c instanceof ContextWrapper && c != context) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c == context;
    }
}
