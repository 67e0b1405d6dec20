/*
 * A popup menu with two rows, process and pay, built around a view the caller passes in. A tap on
 * either row sends a fixed string resource to the ClickHandle and then closes the popup.
 */
package com.dalvebex.panda.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalvebex.panda.R;

/**
 * 
 * 违章通知，弹出菜单
 * 
 */
public class CommunicationPopWindow extends PopupWindow implements
		View.OnClickListener {

	private Context context;
	private ClickHandle clicHandle;

	public CommunicationPopWindow(Context context, View mMenuView,
			ClickHandle clicHandle) {
		// Full screen width, height fits the content.
		super(mMenuView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		this.clicHandle = clicHandle;
		this.context = context;
		this.setFocusable(true);
		this.setTouchable(true);
		// Setting a background drawable is what lets PopupWindow close on an outside touch,
		// together with setOutsideTouchable below.
		this.setBackgroundDrawable(new BitmapDrawable());// do not show background
		this.setOutsideTouchable(true);
		this.registerListener(mMenuView);
	}

	/**
	 * The view passed in must contain both ids, or findViewById gives null and setting the
	 * listener throws.
	 */
	private void registerListener(View mMenuView) {
		LinearLayout lly_process = (LinearLayout) mMenuView
				.findViewById(R.id.illegal_process);
		LinearLayout lly_pay = (LinearLayout) mMenuView
				.findViewById(R.id.illegal_pay);
		lly_process.setOnClickListener(this);
		lly_pay.setOnClickListener(this);
	}

	public interface ClickHandle {
		void illegalProcess(String message);
		void illegalPay(String message);
	}

	@Override
	public void onClick(View v) {
		// clicHandle is called with no null check, so the constructor needs a real handler.
		switch (v.getId()) {
		case R.id.illegal_process:
			clicHandle.illegalProcess(context.getResources().getString(
					R.string.transation_record_tv1));
			dismiss();
			break;
		case R.id.illegal_pay:
			clicHandle.illegalPay(context.getResources().getString(
					R.string.transation_record_tv2));
			dismiss();
			break;
		}
	}

}
