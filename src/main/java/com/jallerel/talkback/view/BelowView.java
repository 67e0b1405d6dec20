package com.jallerel.talkback.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup menu shown just below an anchor view, holding the given layout.
 */
public class BelowView {

    private final View convertView;
    private PopupWindow popupWindow;

    public BelowView(Context context, int resource) {
        this.convertView = LayoutInflater.from(context).inflate(resource, null);
    }

    public View getBelowView() {
        return convertView;
    }

    /**
     * Shows the layout below anchor, moved by xOff/yOff; canceledOnTouchOutside says whether a touch
     * outside closes it.
     */
    public void showBelowView(View anchor, boolean canceledOnTouchOutside, int xOff, int yOff) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(canceledOnTouchOutside);
        popupWindow.setOutsideTouchable(canceledOnTouchOutside);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismissBelowView() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
