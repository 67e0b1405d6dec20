/*
 * Shows a dialog, which cannot be cancelled, asking the user to grant permissions. It has an open
 * button and an optional close button; both dismiss the dialog and then report to
 * OnClickDialogButtonListener. Only one such dialog is held at a time, in a static field.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

/**
 * 用来提示用户打开所需相关权限
 */

public class PermissionDialog {


    /**
     * The most recent dialog is kept here. Each call dismisses a visible earlier dialog and builds
     * a new one with the given Context and a newly inflated view, to which the listeners below are
     * attached.
     */
    private static AlertDialog dialog;

    /**
     * 显示权限提示
     * isHidenCloseBtn为false：不隐藏取消，为true：隐藏取消按钮
     */
    public static void showPermissionDialog(Context context, String content, OnClickDialogButtonListener listener) {
        // This overload always shows the close button.
        showPermissionDialog(context, content, false, listener);
    }

    /**
     * 显示权限提示
     */
    public static void showPermissionDialog(Context context, String content, boolean isHidenCloseBtn, final OnClickDialogButtonListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.permissions_layout, null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        TextView tvPermissionContent = (TextView) view.findViewById(R.id.tv_permission_content);
        Button btnOpenClick = (Button) view.findViewById(R.id.btn_open_permission);
        TextView btn_close_permission = (TextView) view.findViewById(R.id.btn_close_permission);

        // A null or empty content falls back to the default message.
        tvPermissionContent.setText(TextUtils.isEmpty(content) ? "需要开启部分权限才能使用！" : content);

        if (isHidenCloseBtn) {
            btn_close_permission.setVisibility(View.GONE);
        }

        btnOpenClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a callback that opens
                // another dialog through this class finds none still showing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickOpen();
                }
            }
        });

        btn_close_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickClose();
                }
            }
        });

        // Neither outside taps nor the back key close the dialog, so the buttons are the only way
        // out; with the close button hidden, only open remains.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        // The size is applied after show so that it replaces the window's default layout. Integer
        // arithmetic gives 864 by 1152 for a screen 1080 wide and 1920 high.
        dialog.getWindow().setLayout(AndroidUtil.getScreenWidth(context) * 4 / 5,
                AndroidUtil.getScreenHeight(context) * 3 / 5);

    }


    /**
     * Only one of the two methods runs per dialog, depending on which button is tapped.
     */
    public interface OnClickDialogButtonListener {
        void onClickOpen();

        void onClickClose();
    }
}
