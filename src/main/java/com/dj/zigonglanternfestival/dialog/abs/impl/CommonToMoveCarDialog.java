/*
 * Adds one optional line to the common confirm dialog: the times text from the content entity,
 * centred in the extra-view area.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

/**
 * 挪车确认对话框：在内容下方显示本年挪车次数/剩余次数
 */
public class CommonToMoveCarDialog extends CommonDialog {

    public CommonToMoveCarDialog(Context context, CommonDialogShowContentEntity content, AbsCommonDialog.AbsCommonDialogClick cClick) {
        super(context, content, cClick);
        String totleTimes = content.getTotleTimes();
        // Null or empty text leaves the extra area untouched, so the dialog looks like a plain
        // CommonDialog.
        if (!TextUtils.isEmpty(totleTimes)) {
            TextView timesTv = new TextView(context);
            timesTv.setGravity(Gravity.CENTER);
            timesTv.setText(totleTimes);
            id_common_need_add_view_ll.setVisibility(View.VISIBLE);
            id_common_need_add_view_ll.addView(timesTv);
        }
    }
}
