package com.jallerel.talkback.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A panel that slides up from the bottom of the screen: a dialog in the given theme that holds
 * the given layout across the full width.
 */
public class BottomView {

    private final Context context;
    private final int theme;
    private final View convertView;
    private Dialog bv;
    private int animationStyle;
    private DialogInterface.OnDismissListener onDismissListener;

    public BottomView(Context context, int theme, int resource) {
        this.context = context;
        this.theme = theme;
        this.convertView = LayoutInflater.from(context).inflate(resource, null);
    }

    /**
     * Creates the dialog on the first call and shows it; canceledOnTouchOutside says whether a
     * touch outside the panel closes it.
     */
    public void showBottomView(boolean canceledOnTouchOutside) {
        if (bv == null) {
            bv = theme == 0 ? new Dialog(context) : new Dialog(context, theme);
            bv.requestWindowFeature(Window.FEATURE_NO_TITLE);
            bv.setContentView(convertView);
            Window window = bv.getWindow();
            if (window != null) {
                WindowManager.LayoutParams p = window.getAttributes();
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(p);
                window.setGravity(Gravity.BOTTOM);
                if (animationStyle != 0) {
                    window.setWindowAnimations(animationStyle);
                }
            }
            if (onDismissListener != null) {
                bv.setOnDismissListener(onDismissListener);
            }
        }
        bv.setCanceledOnTouchOutside(canceledOnTouchOutside);
        bv.setCancelable(true);
        bv.show();
    }

    /** Shows the panel again (creating it first if it was never shown). */
    public void show(boolean canceledOnTouchOutside) {
        showBottomView(canceledOnTouchOutside);
    }

    public View getView() {
        return convertView;
    }

    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
        if (bv != null && bv.getWindow() != null) {
            bv.getWindow().setWindowAnimations(animationStyle);
        }
    }

    public void setOnDismissListenrer(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        if (bv != null) {
            bv.setOnDismissListener(onDismissListener);
        }
    }

    public void dismissBottomView() {
        if (bv != null && bv.isShowing()) {
            bv.dismiss();
        }
    }
}
