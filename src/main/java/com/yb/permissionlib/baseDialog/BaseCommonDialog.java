/*
 * Shows a confirm dialog whose title, message, button labels and single-button mode are stored by
 * setters and applied to the views only in onCreate, so they must be set before the first show.
 * Both buttons dismiss the dialog first and then call the matching OnCilckListener method, if one
 * is set. Two static helpers do not use the dialog state: one probes camera access by opening the
 * camera, and one opens the system app-details settings screen for the calling package, choosing
 * the intent form by API level.
 */
package com.yb.permissionlib.baseDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.yb.permissionlib.R;

/**
 * 主要功能：基础 dialog
 */
public class BaseCommonDialog extends Dialog {
    /**
     * URI scheme passed to Uri.fromParts, giving a "package:<name>" data URI that
     * ACTION_APPLICATION_DETAILS_SETTINGS reads.
     */
    private static final String SCHEME = "package";
    /**
     * 调用系统InstalledAppDetails界面所需的Extra名称(用于Android 2.1及之前版本)
     */
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    /**
     * 调用系统InstalledAppDetails界面所需的Extra名称(用于Android 2.2)
     */
    private static final String APP_PKG_NAME_22 = "pkg";
    /**
     * InstalledAppDetails所在包名
     */
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    /**
     * InstalledAppDetails类名
     */
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    /**
     * Empty defaults mean that when setView is never called, onCreate hides the title and message
     * views and the sure button shows empty text.
     */
    private String dialogContent = "";
    private String sureContent = "";
    private String title = "";
    /**
     * Null until set; a null or empty value leaves the cancel label that the layout already has.
     */
    private String leftBtnContent; // 左侧 按钮 文本 默认取消
    private boolean onlyYesButton = false; // 只有一个确定按钮
    private boolean setTextSize = false;  // 设置文字大小 true 14sp  false 18sp

    private TextView tv_content;
    private TextView tv_ms;
    private TextView tv_sure;
    private TextView tv_cancle;
    private View view_line;

    /**
     * Optional; both click handlers check for null, so without a listener the buttons only dismiss
     * the dialog.
     */
    private OnCilckListener listener;

    /**
     * 是否成功打开相机，若能正常打开，代表有权限，若不能正常打开，则代表没有权限
     */
    public static boolean isCameraCanUse() {
        // Starts true, and only the catch block turns it false.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera.open returns null when the device has no back-facing camera, so getParameters
            // then throws and is caught, also giving false; any failure to open, read or set
            // parameters counts as no access.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);

        } catch (Exception e) {
            canUse = false;
        }

        // Released after the try, so the camera is freed both on success and when a later step
        // failed after opening.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    public BaseCommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnCilckListener(OnCilckListener listener) {
        this.listener = listener;
    }

    /**
     * 设置布局文本内容
     *
     * @param title         标题
     * @param onlyYesButton 是否只有一个确定按钮
     * @param sureContent   支持自定义文本
     */
    public void setView(String title, String dialogContent, String sureContent, boolean onlyYesButton) {
        // Only stores the values; onCreate reads them once, so calling this after the dialog was
        // first shown does not change the views.
        this.title = title;
        this.dialogContent = dialogContent;
        this.sureContent = sureContent;
        this.onlyYesButton = onlyYesButton;
    }

    /**
     * @param leftBtnContent 左侧 按钮 文本 默认取消
     */
    public void setLeftBtnContent(String leftBtnContent) {
        this.leftBtnContent = leftBtnContent;
    }

    /**
     * @param setTextSize 是否修改文字大小 true 14sp  false 18sp
     */
    public void setTitleSize(boolean setTextSize) {
        this.setTextSize = setTextSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_dialog);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_ms = (TextView) findViewById(R.id.tv_ms);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        view_line = (View) findViewById(R.id.view_line);
        // In single-button mode the cancel button and its divider line are removed from the
        // layout, not just hidden.
        if (onlyYesButton) {
            tv_cancle.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            tv_cancle.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
        // An empty or null title hides the title view, and the 14sp or 18sp choice applies only
        // when it is shown.
        if (!TextUtils.isEmpty(title)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(title);
            if (setTextSize) {
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        } else {
            tv_content.setVisibility(View.GONE);
        }

        // An empty message hides its view, so a title-only dialog takes up less space.
        if (!TextUtils.isEmpty(dialogContent)) {
            tv_ms.setVisibility(View.VISIBLE);
            tv_ms.setText(dialogContent);
        } else {
            tv_ms.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftBtnContent)) {
            tv_cancle.setText(leftBtnContent);
        }
        tv_sure.setText(sureContent);
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the listener runs with the dialog already
                // closing, for example while it starts another activity.
                BaseCommonDialog.this.dismiss();
                if (listener != null) {
                    listener.click();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseCommonDialog.this.dismiss();
                if (listener != null) {
                    listener.clickCancle();
                }
            }
        });
    }

    /**
     * 调用系统InstalledAppDetails界面显示已安装应用程序的详细信息。 对于Android 2.3（Api Level
     * 9）以上，使用SDK提供的接口； 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）。
     */
    public static void showInstalledAppDetails(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Example: package name com.example.app gives the data URI package:com.example.app.
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        } else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
            // 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
            final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22
                    : APP_PKG_NAME_21);
            // Below API 9, the extra key that carries the package name is "pkg" on level 8 and the
            // longer settings key on lower levels, and the explicit class name sends the intent
            // straight to the settings app's details activity.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                    APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        // startActivity throws ActivityNotFoundException if no activity on the device handles the
        // intent.
        context.startActivity(intent);
    }


    /**
     * The sure button calls click and the left button calls clickCancle, each after the dialog is
     * dismissed.
     */
    public interface OnCilckListener {

        public void click();

        public void clickCancle();

    }
}
