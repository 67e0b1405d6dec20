/*
 * Builds the dialog view in code: a vertical, centered layout with a spinner and an optional white
 * message on a translucent black background, inside a dialog whose own window background is
 * cleared.
 */
package com.dalvebex.panda.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small non-cancelable waiting dialogs: a spinner with a message.
 */
public class LoadingDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context);
		// A window feature has to be requested before the content view is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int pad = AndroidUtil.dip2px(context, 16);
		layout.setPadding(pad, pad, pad, pad);
		// The CC alpha makes the black about 80% opaque.
		layout.setBackgroundColor(Color.parseColor("#CC000000"));
		layout.addView(new ProgressBar(context));
		if (msg != null) {
			TextView tv = new TextView(context);
			tv.setText(msg);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			layout.addView(tv);
		}
		dialog.setContentView(layout);
		if (dialog.getWindow() != null) {
			// Clearing the window background leaves only the padded dark box visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Back does not dismiss this dialog, so the caller must call dismiss.
		dialog.setCancelable(false);
		return dialog;
	}

	/** The waiting dialog shown while the map loads; it may be cancelled with back. */
	public static Dialog createMapLoadingDialog(Context context) {
		Dialog dialog = createLoadingDialog(context, "地图加载中…");
		dialog.setCancelable(true);
		return dialog;
	}
}
