/*
 * Reuses the common dialog unchanged. The only change is to show the close icon id_cancle_ic_tv,
 * which happens after the parent constructor has built the views.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.view.View;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

/**
 * 企业会员提示对话框：与通用对话框相同，右上角多一个关闭图标
 */
public class CompanyVipDialog extends CommonDialog {

    public CompanyVipDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialog.AbsCommonDialogClick cClick) {
        super(context, content, cClick);
        id_cancle_ic_tv.setVisibility(View.VISIBLE);
    }
}
