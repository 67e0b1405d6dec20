/*
 * Adjusts the views inflated by AbsCommonDialog: the constructor hides the checkbox row and the
 * cancel icon and sets the text alignment. Subclasses add their own content to the extra-view area
 * and can switch to the channel-list style.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

/**
 * 通用的确认/取消对话框；isLeft 为 true 时内容文字靠左显示
 */
public class CommonDialog extends AbsCommonDialog {

    public CommonDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialogClick cClick) {
        this(context, content, cClick, false);
    }

    public CommonDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialogClick cClick, boolean isLeft) {
        super(context, content, cClick);
        // Both are hidden for every instance; subclasses make visible only what they need.
        id_cb_father_ll.setVisibility(View.GONE);
        id_cancle_ic_tv.setVisibility(View.GONE);
        if (isLeft) {
            id_common_content_tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            id_common_content_tv.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 选择频道对话框的样式：不显示说明文字，列表区域占满对话框，宽度为屏幕的 90%，点外部可关闭
     */
    protected void setSelectOtherChannalDialogStyle() {
        id_common_content_tv.setVisibility(View.GONE);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 90% of the screen width, for example 972 px on a 1080 px wide screen.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes must be set back on the window for the new size to take effect.
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }
}
