/*
 * Builds and shows a non-cancelable, two-button permission dialog from permissions_layout, filling
 * its title and body and forwarding each button press to a caller listener after dismissing.
 * PermissionUtils.showDialog calls it here; the static field keeps only the most recent dialog.
 */
package com.yb.permissionlib;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 统一权限弹窗
 */
public class PermissionsDialog {

    /**
     * Only one dialog is tracked. Each call replaces it, and the click handlers dismiss the dialog
     * they were created for.
     */
    private static Dialog dialog;

    /**
     * Empty or null title and content fall back to built-in defaults; with a null listener, the
     * buttons only dismiss the dialog.
     */
    public static void showPermissionDialog(Context context, String title, String content, final  OnClickDialogButtonListener listener  ) {
        View view = LayoutInflater.from(context).inflate(R.layout.permissions_layout,null);
        dialog = new Dialog(  context, R.style.custom_dialog);
        // The handlers capture this local rather than the static field, so a later call that
        // replaces the field cannot make them dismiss the wrong dialog.
        final Dialog shownDialog = dialog;
        dialog.setContentView(view);
        TextView tvContent = view.findViewById(R.id.tv_permission_content);
        TextView tvTitle =  view.findViewById( R.id.tv_title);
        Button btnOpen = view.findViewById( R.id.btn_open_permission);
        TextView btnClose = view.findViewById( R.id.btn_close_permission);
        tvTitle.setText(TextUtils.isEmpty(title) ? "温馨提示" : title );
        tvContent.setText(TextUtils.isEmpty(content) ? "检测到部分权限未开启，是否前往手机“设置”中开启该权限？" : content );
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownDialog.dismiss();
                if( listener != null){
                    listener.onClickOpen();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownDialog.dismiss();
                if( listener != null){
                    listener.onClickClose();
                }
            }
        });
        // Back presses and outside touches are disabled, so the two buttons are the only way to
        // close it.
        dialog.setCanceledOnTouchOutside( false);
        dialog.setCancelable( false);
        if( dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog.show();

    }

    public interface  OnClickDialogButtonListener{
        /***
         * 点击开启按钮
         */
        void onClickOpen();
        void onClickClose();
    }
}
