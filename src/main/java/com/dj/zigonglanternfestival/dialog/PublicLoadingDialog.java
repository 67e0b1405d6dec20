/*
 * Builds loading dialogs that show an animated image and an optional message from the
 * loading_common_dialog layout, through static factory overloads that differ in how cancellation
 * is configured. Every overload except the context-only one sets the message only when it is
 * non-empty and starts the image's AnimationDrawable background. Each one creates a Dialog in the
 * custom_dialog style and passes it to setDialog before returning it. Overloads that take an
 * OnCancleDialogListener stop the animation and call the listener when the dialog is cancelled.
 * dismissDialog closes any of these dialogs without letting dismissal errors propagate.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.L;

public class PublicLoadingDialog {
    private static final String TAG = PublicLoadingDialog.class.getSimpleName();
    private OnCancleDialogListener onCancleDialogListener;


    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_common_dialog, null);
        // 加载布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        // 提示文字
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // 加载动画
        ImageView imgView = (ImageView) view.findViewById(R.id.img);
        AnimationDrawable ad;
        L.i(TAG, "--->>>msg:" + msg);
        // A null or empty msg leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);// 设置提示加载信息
        }
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        ad = (AnimationDrawable) imgView.getBackground();
        // The animation starts only if the background is a non-null AnimationDrawable that is not
        // already running; the cast throws if the layout gives the image some other drawable type.
        if (null != ad && !ad.isRunning()) {
            ad.start();
        }

        // No cancel settings are changed here, so the Dialog keeps the platform default of being
        // cancellable, and nothing stops the animation when it is cancelled.
        Dialog loadingDialog = new Dialog(context, R.style.custom_dialog);// 创建自定义样式dialog
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        setDialog(loadingDialog,context);
        return loadingDialog;

    }


    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialogForGaoDe(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_common_dialog, null);
        // 加载布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        // 提示文字
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // 加载动画
        ImageView imgView = (ImageView) view.findViewById(R.id.img);
        AnimationDrawable ad;
        L.i(TAG, "--->>>msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);// 设置提示加载信息
        }
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        ad = (AnimationDrawable) imgView.getBackground();
        if (null != ad && !ad.isRunning()) {
            ad.start();
        }

        Dialog loadingDialog = new Dialog(context, R.style.custom_dialog);// 创建自定义样式dialog
        // Unlike the plain two-argument overload, this dialog can't be closed by the back key or
        // an outside touch, so the caller must dismiss it, for example through dismissDialog.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        setDialog(loadingDialog,context);
        return loadingDialog;

    }

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean isCancleAble,
                                             final OnCancleDialogListener onCancleDialogListener) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_common_dialog, null);
        // 加载布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        // 提示文字
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // 加载动画
        ImageView imgView = (ImageView) view.findViewById(R.id.img);
        L.i(TAG, "--->>>msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);// 设置提示加载信息
        }
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        final AnimationDrawable ad = (AnimationDrawable) imgView.getBackground();
        if (null != ad && !ad.isRunning()) {
            ad.start();
        }

        Dialog loadingDialog = new Dialog(context, R.style.custom_dialog);// 创建自定义样式dialog
        // When cancellable, both the back key and an outside touch cancel the dialog and fire the
        // listener; otherwise neither cancels it and the listener argument goes unused.
        if (isCancleAble) {
            loadingDialog.setCancelable(true);// 可以用“返回键”取消
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // The animation is stopped before the optional listener is notified, so a
                    // cancelled dialog's drawable is left idle.
                    if (null != ad && ad.isRunning()) {
                        ad.stop();
                    }
                    if (onCancleDialogListener != null) {
                        onCancleDialogListener.onDialogCancle();
                    }
                }
            });
        } else {

            loadingDialog.setCancelable(false);// 不可以用“返回键”取消
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        setDialog(loadingDialog,context);
        return loadingDialog;

    }

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean isCancleAble,
                                             boolean isCanceledOnTouchOutside,
                                             final OnCancleDialogListener onCancleDialogListener) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_common_dialog, null);
        // 加载布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        // 提示文字
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // 加载动画
        ImageView imgView = (ImageView) view.findViewById(R.id.img);
        L.i(TAG, "--->>>msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);// 设置提示加载信息
        }
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        final AnimationDrawable ad = (AnimationDrawable) imgView.getBackground();
        if (null != ad && !ad.isRunning()) {
            ad.start();
        }

        Dialog loadingDialog = new Dialog(context, R.style.custom_dialog);// 创建自定义样式dialog
        if (isCancleAble) {
            loadingDialog.setCancelable(true);// 可以用“返回键”取消
            // Here outside-touch cancelling follows its own flag instead of always being on, as it
            // is in the four-argument overload.
            loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != ad && ad.isRunning()) {
                        ad.stop();
                    }
                    if (onCancleDialogListener != null) {
                        onCancleDialogListener.onDialogCancle();
                    }
                }
            });
        } else {
            loadingDialog.setCancelable(false);// 不可以用“返回键”取消
            // With isCancleAble false and isCanceledOnTouchOutside true, the platform's
            // setCanceledOnTouchOutside(true) turns cancelable back on. An outside touch can then
            // cancel the dialog, but no cancel listener is installed on this branch.
            loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        }

        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        setDialog(loadingDialog,context);
        return loadingDialog;

    }


    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg,
                                             final OnCancleDialogListener onCancleDialogListener) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_common_dialog, null);
        L.d("", "--->>>sssssssssssssssss");
        // 加载布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        // 提示文字
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // 加载动画
        ImageView imgView = (ImageView) view.findViewById(R.id.img);
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);// 设置提示加载信息
        }
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        final AnimationDrawable ad = (AnimationDrawable) imgView.getBackground();
        // This overload requires the image background to be an AnimationDrawable, since start is
        // called without the null and running checks the other overloads make.
        ad.start();

        Dialog loadingDialog = new Dialog(context, R.style.custom_dialog);// 创建自定义样式dialog
        // This dialog can always be cancelled by the back key and by an outside touch; cancelling
        // stops the animation and then notifies the listener.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != ad && ad.isRunning()) {
                    ad.stop();
                }
                if (onCancleDialogListener != null) {
                    onCancleDialogListener.onDialogCancle();
                }
            }
        });
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(true);

        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        setDialog(loadingDialog,context);
        return loadingDialog;

    }

    /**
     * Leaves the message and the animation as the layout defines them, registers a cancel listener
     * that does nothing, and sets only back-key cancelling explicitly.
     */
    public static Dialog createLoadingDialog(Context context) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_common_dialog, null);

        // 加载布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);

        Dialog loadingDialog = new Dialog(context, R.style.custom_dialog);// 创建自定义样式dialog
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // 可以用“返回键”取消
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        setDialog(loadingDialog,context);
        return loadingDialog;

    }

    private static void setDialog(Dialog dialog, Context mAct) {
    }

    /**
     * Does nothing for a null dialog or one that is not showing; any exception thrown by dismiss,
     * such as when the owning window has gone, is printed instead of propagated.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCancleDialogListener(OnCancleDialogListener onCancleDialogListener) {
        this.onCancleDialogListener = onCancleDialogListener;
    }

    /**
     * Called from the cancel listeners that the listener-taking overloads install, after the
     * animation has been stopped.
     */
    public interface OnCancleDialogListener {
        public void onDialogCancle();
    }

}
