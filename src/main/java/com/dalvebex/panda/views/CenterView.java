/*
 * Wraps a Dialog that shows one content view at the centre or the top of the screen. Build it with
 * a theme and either a layout id or a ready view. Call setTopIfNecessary and setAnimation if
 * needed, then showCenterView or show. Position and animation are read only while the dialog is
 * built, so setting them afterwards has no effect on a dialog that already exists.
 */
package com.dalvebex.panda.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CenterView {
	private View convertView;
	private Context context;
	private int theme;
	private boolean isTop = false;
	private Dialog dialog;
	private int animationStyle;

	public CenterView(Context context, int theme, int layoutId) {
		this.theme = theme;
		this.context = context;
		this.convertView = View.inflate(context, layoutId, null);
	}

	public CenterView(Context context, int theme, View contentView) {
		this.theme = theme;
		this.context = context;
		this.convertView = contentView;
	}

	public void showCenterView(boolean isCancel) {
		// A theme of 0 means the platform's default dialog theme.
		if (theme == 0) {
			dialog = new Dialog(context);
		} else {
			dialog = new Dialog(context, theme);
		}
		dialog.setCanceledOnTouchOutside(isCancel);
		// Android requires window features to be requested before content is set, so this call
		// must stay above setContentView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(convertView);
		Window win = dialog.getWindow();
		win.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		if (isTop) {
			params.gravity = Gravity.TOP;
		} else {
			params.gravity = Gravity.CENTER;
		}
		if(animationStyle != 0) {
			win.setWindowAnimations(animationStyle);  //设置窗口弹出动画
		}
		win.setAttributes(params);
		dialog.show();
	}

	// 设置靠顶部的位置
	public void setTopIfNecessary() {
		isTop = true;
	}


	public void setAnimation(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	public View getView() {
		return convertView;
	}

	// 取消弹出框
	public void dismissCenterView() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Reuses the dialog built earlier, with its old settings. isCancel is used only when no dialog
	 * exists yet.
	 */
	public void show(boolean isCancel) {
		if (dialog != null) {
			dialog.show();
		} else {
			showCenterView(isCancel);
		}
	}
}
