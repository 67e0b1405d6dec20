/*
 * Extends the common dialog with a visible checkbox row. When the content carries extra styled
 * text, it also shows a second text view whose link spans respond to taps.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

/**
 * 带一个勾选框的对话框，勾选状态通过 isChecked() 读取
 */
public class RadioButtonDialog extends CommonDialog {

    public RadioButtonDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialog.AbsCommonDialogClick cClick) {
        super(context, content, cClick);
        id_cb_father_ll.setVisibility(View.VISIBLE);
        // The extra view stays hidden when the spanned text is null or empty. LinkMovementMethod
        // makes clickable spans inside it react to touches rather than just render.
        Spanned more = content.getMoreContentSpanned();
        if (!TextUtils.isEmpty(more)) {
            TextView moreTv = (TextView) findViewById(R.id.id_common_more_content_tv);
            moreTv.setVisibility(View.VISIBLE);
            moreTv.setMovementMethod(LinkMovementMethod.getInstance());
            moreTv.setText(more);
        }
    }

    public boolean isChecked() {
        return id_common_cb.isChecked();
    }
}
