package com.jallerel.talkback.command;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain question dialog with an OK button and, when hasCancel is true, a cancel button.
 */
public class PublicDialog {

    public static Dialog createDialog(Context context, String msg, boolean hasCancel, final OnBtnClick onBtnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onBtnClick != null) {
                    onBtnClick.onClickOK();
                }
            }
        });
        if (hasCancel) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (onBtnClick != null) {
                        onBtnClick.onClickCancel();
                    }
                }
            });
        }
        builder.setCancelable(hasCancel);
        return builder.create();
    }

    public interface OnBtnClick {
        void onClickOK();

        void onClickCancel();
    }
}
