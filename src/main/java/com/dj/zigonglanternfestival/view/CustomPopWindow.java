/*
 * The builder fills the fields of one CustomPopWindow, and create() turns them into a PopupWindow
 * once. The show and dismiss calls then act on that PopupWindow and do nothing before create().
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow made with a builder: content view, size, then create(); shown at a place,
 * closed by a touch outside or dissmiss().
 */
public class CustomPopWindow {
    private final Context context;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Defaults are wrap-content size, focusable, and closed by an outside touch, unless the
     * builder changes them.
     */
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private PopupWindow popupWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /**
     * Dismisses only a popup that is showing, so repeated calls do nothing more.
     */
    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    private PopupWindow build() {
        popupWindow = new PopupWindow(contentView, width, height, focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // The transparent background keeps the content's own look; older Android versions only
        // close a popup on an outside touch or the back key when it has a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.contentView = view;
            return this;
        }

        public PopupWindowBuilder setView(int layoutId) {
            // Inflated with no parent, so the layout root's size attributes are dropped and size()
            // decides the popup size (wrap-content by default).
            window.contentView = View.inflate(window.context, layoutId, null);
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            window.outsideTouchable = touchable;
            return this;
        }

        /**
         * Settings changed after create() do not reach the built PopupWindow. A second create()
         * replaces it, and dissmiss() then reaches only the new one.
         */
        public CustomPopWindow create() {
            window.build();
            return window;
        }
    }
}
