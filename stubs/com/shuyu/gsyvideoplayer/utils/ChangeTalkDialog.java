// Stand-in for GSYVideoPlayer's confirm dialog (com.shuyu.gsyvideoplayer.utils): a message with confirm / cancel.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChangeTalkDialog extends Dialog {
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private ClickListenerInterface clickListenerInterface;

    public ChangeTalkDialog(Context context, String message) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(message);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("确定");
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
    }

    public static ChangeTalkDialog getInstance(Context context, String message) {
        return new ChangeTalkDialog(context, message);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
