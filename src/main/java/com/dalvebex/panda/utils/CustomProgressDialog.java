/*
 * Shows a themed dialog holding a progress bar and a text that reads the progress out of 100; the
 * views are looked up once in the constructor, and setProgress updates both of them.
 */
package com.dalvebex.panda.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvebex.panda.R;

public class CustomProgressDialog extends Dialog {

	private ProgressBar bar;
	private TextView size;
	private TextView rate;
	/**
	 * Bound to the looper of the thread that builds the dialog, so text updates posted through it
	 * run on that thread even when setProgress is called from elsewhere.
	 */
	private Handler myHandler = new Handler();

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.my_progress_dialog);
		bar = (ProgressBar) findViewById(R.id.progress_dialog);
		size = (TextView) findViewById(R.id.size);
		rate = (TextView) findViewById(R.id.rate);

	}

	public CustomProgressDialog(Context context) {
		this(context, R.style.CustomProgressDialog);
	}

	public void setProgress(int progress) {
		bar.setProgress(progress);
		// For example, progress 42 gives the text "42/100".
		final String rateString = String.valueOf(progress) + "/100";
		myHandler.post(new Runnable() {
			public void run() {
				rate.setText(rateString);
			}
		});
	}
}
