/*
 * Full-width popup wrapping a caller-supplied view whose three rows (nickname, blacklist, delete)
 * forward taps to a ClickHandle callback. Each handled tap runs its callback and then dismisses
 * the popup.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/***
 * 好友点击操作界面，编辑昵称，添加到黑名单，删除该好友
 */
public class MorePopWindow extends PopupWindow implements
		View.OnClickListener {

	/**
	 * Supplied by the constructor and never null-checked, so it must be non-null before any row is
	 * tapped.
	 */
	private ClickHandle clicHandle;


	public MorePopWindow(Context context, View v, ClickHandle event) {

		super(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置回调触发事件
		clicHandle = event;
		// 设置pop显示和影藏效果
		setFocusable(true);
		setTouchable(true);
		// PopupWindow needs a background drawable for outside-touch dismissal to take effect
		// together with setOutsideTouchable(true).
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		// 获取pop所有控件
		getAllWidget(v);

	}


	/***
	 * 获取所有控件
	 */
	private void getAllWidget(View v) {

		// The passed view must contain all three ids, or the setOnClickListener calls below fail.
		LinearLayout set_nick = (LinearLayout) v.findViewById(R.id.setting_nick);
		LinearLayout add_hmd = (LinearLayout) v.findViewById(R.id.add_hmd);
		LinearLayout deal_friend = (LinearLayout) v.findViewById(R.id.deal_friend);
		set_nick.setOnClickListener(this);
		add_hmd.setOnClickListener(this);
		deal_friend.setOnClickListener(this);


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.setting_nick:


				clicHandle.set_nick();
				dismiss();
				break;

			case R.id.add_hmd:

				clicHandle.add_hmd();
				dismiss();
				break;

			case R.id.deal_friend:

				clicHandle.deal_friend();
				dismiss();
				break;

		}
	}

	// 回调接口
	public interface ClickHandle {


		/**
		 * Each method is called on the tap of its matching row, just before the popup dismisses
		 * itself.
		 */
		public void set_nick();
		public void add_hmd();
		public void deal_friend();

	}

}
