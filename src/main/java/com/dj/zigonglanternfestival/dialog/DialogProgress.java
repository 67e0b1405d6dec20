/*
 * Builds its whole layout in code in the constructor: a spinner and a label in one padded
 * horizontal row.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 处理中的等待对话框：转圈 + "正在处理..."，不可取消
 */
public class DialogProgress extends Dialog {

    public DialogProgress(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp, which is 32 px at density 2. The same value also spaces the label away from the
        // spinner.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在处理...");
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Neither the back key nor a touch outside closes it, so the caller must call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
