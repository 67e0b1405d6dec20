/*
 * Shows a short message in a styled Dialog and dismisses it automatically after a delay. Every
 * overload ends in the String-plus-duration version, which inflates the layout, shows the dialog
 * and schedules its dismissal on a Timer.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastDialog {

	public static Dialog Toast(Context context,String message) {
		// -1 stands for the default 3000 ms delay.
		return Toast(context, message, -1);
	}
	
	public static Dialog Toast(Context context,int resId) {
		// The resource text is converted to a String, so styling spans in it are dropped.
		return Toast(context, context.getResources().getText(resId).toString(), -1);
	}
	
	public static Dialog Toast(Context context,int resId,int durationMS) {
		return Toast(context, context.getResources().getText(resId).toString(), durationMS);
	}

	public static Dialog Toast(Context context, String message,int durationMS) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_toast, null);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dialog_view);
		TextView tv_message = (TextView) view.findViewById(R.id.tipTextView);
		tv_message.setText(message);

		final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// The back key cannot cancel it, but a touch outside still does (set below).
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.show();
		
		TimerTask timerTask=new TimerTask() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		};
		// The Timer runs on a daemon thread, so it does not keep the process alive. The task runs
		// on that background thread, not the UI thread.
		Timer timer=new Timer(true);
		// For example, -1 schedules dismissal at 3000 ms and 500 schedules it at 500 ms.
		if(durationMS == -1)
			timer.schedule(timerTask , 3000);
		else
			timer.schedule(timerTask , durationMS);
		// Returned so callers can dismiss it before the timer fires.
		return loadingDialog;
	}
	
}
