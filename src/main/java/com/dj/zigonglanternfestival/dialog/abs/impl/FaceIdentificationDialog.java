/*
 * Shows the checkbox dialog before face recognition. Touching outside no longer dismisses it, so
 * the user can only leave through the dialog's own controls.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

/**
 * 人脸识别前的提示对话框：带同意勾选框，勾选状态通过 isChecked() 读取
 */
public class FaceIdentificationDialog extends RadioButtonDialog {

    public FaceIdentificationDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialog.AbsCommonDialogClick cClick) {
        super(context, content, cClick);
        // 需要用户主动勾选同意
        setCanceledOnTouchOutside(false);
    }
}
