/*
 * Builds a common dialog and then hides both the cancel button and the id_slip_v view, so only the
 * confirm button is left.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.view.View;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

/**
 * 只有确定按钮（没有取消按钮）的对话框
 */
public class NoCancleButtonDialog extends CommonDialog {

    public NoCancleButtonDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialog.AbsCommonDialogClick cClick) {
        this(context, content, cClick, false);
    }

    /**
     * isLeft goes straight to the parent constructor. The hiding runs after that call, so the
     * views already exist when they are hidden, and the two-argument constructor passes false.
     */
    public NoCancleButtonDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialog.AbsCommonDialogClick cClick, boolean isLeft) {
        super(context, content, cClick, isLeft);
        id_common_no_btn.setVisibility(View.GONE);
        id_slip_v.setVisibility(View.GONE);
    }
}
