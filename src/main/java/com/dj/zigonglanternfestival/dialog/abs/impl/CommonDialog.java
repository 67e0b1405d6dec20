package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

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
        id_cb_father_ll.setVisibility(View.GONE);
        id_cancle_ic_tv.setVisibility(View.GONE);
        if (isLeft) {
            id_common_content_tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            id_common_content_tv.setGravity(Gravity.CENTER);
        }
    }
}
