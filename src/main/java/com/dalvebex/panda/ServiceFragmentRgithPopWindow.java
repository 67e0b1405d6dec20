/*
 * Popup menu with three entries: lauch_talk, send_question and my_baoguang. Each tap calls the
 * matching ClickHandle method and then dismisses the popup, so a handler can open another screen
 * without closing the menu itself.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class ServiceFragmentRgithPopWindow extends PopupWindow implements View.OnClickListener{
	
	
	private RelativeLayout lanchChatButton;
	
	private ClickHandle clicHandle;

	public ServiceFragmentRgithPopWindow(Context context, View contentView,ClickHandle clickHandle){
		
		// Full parent width and content height.
		super(contentView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		this.clicHandle = clickHandle;
		
		this.setFocusable(true);
		this.setTouchable(true);
        // A non-null background together with outside touch lets taps outside the popup dismiss
        // it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
		
        registerListener(contentView);

	}

	/**
	 * contentView must contain all three ids, otherwise setOnClickListener throws on a missing
	 * view.
	 */
	private void registerListener(View contentView) {
		LinearLayout lauchTalk  = (LinearLayout) contentView.findViewById(R.id.lauch_talk);
		LinearLayout sendQuestion  = (LinearLayout) contentView.findViewById(R.id.send_question);
		LinearLayout myBaoguang  = (LinearLayout) contentView.findViewById(R.id.my_baoguang);
		lauchTalk.setOnClickListener(this);
		sendQuestion.setOnClickListener(this);
		myBaoguang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lauch_talk:
			clicHandle.lauchTalk();
			dismiss();
			break;
		case R.id.send_question:
			clicHandle.sendQuestion();
			dismiss();
			break;
		case R.id.my_baoguang:
			clicHandle.baoGuang();
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Implemented by the owner; exactly one method runs per tap, before dismiss.
	 */
	public interface ClickHandle{
		void lauchTalk();
		void sendQuestion();
		void baoGuang();
	}

}
