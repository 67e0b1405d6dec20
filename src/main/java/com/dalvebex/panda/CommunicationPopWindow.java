/*
 * Shows a full-width popup menu built from a supplied layout with four tappable rows. The
 * constructor wires each row to onClick, which calls the matching ClickHandle method and then
 * closes the popup. The layout must contain all four row ids before construction. The group chat
 * row can later be shown or hidden.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class CommunicationPopWindow extends PopupWindow implements OnClickListener{
	
	/**
	 * Must be non-null, because onClick calls it without a check.
	 */
	private ClickHandle clicHandle;
	private RelativeLayout lanchChatButton;
	
	////四个点击事件要调用这四个方法
	//发起聊天 发起群聊 加好友 邀请好友；
	public interface ClickHandle{
		public void startTalk();
		public void lauchChat();
		public void addFriend();
		public void invitationFriend();
	}
	
	public CommunicationPopWindow(Context context,View view,ClickHandle handle){
		super(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		this.clicHandle = handle;
		
		this.setFocusable(true);
		this.setTouchable(true);	
		// The background drawable is set so that touches outside the popup can dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		registerListener(view);
	}
	private void registerListener(View view){
		LinearLayout startTalkLayout = (LinearLayout) view.findViewById(R.id.start_talk);
		LinearLayout addFriendLayout = (LinearLayout) view.findViewById(R.id.add_friend);
		LinearLayout invitationLayout = (LinearLayout) view.findViewById(R.id.ll_invitation_friend);
		lanchChatButton = (RelativeLayout)view.findViewById(R.id.relative_lauch_chat);
		lanchChatButton.setOnClickListener(this);
		startTalkLayout.setOnClickListener(this);
		addFriendLayout.setOnClickListener(this);
		invitationLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Any other id does nothing; for the four rows, the handler runs before dismiss.
		switch (v.getId()) {
		case R.id.start_talk:
			clicHandle.startTalk();
			dismiss();
			break;
		case R.id.add_friend:
			clicHandle.addFriend();
			dismiss();
			break;
		case R.id.ll_invitation_friend:
			clicHandle.invitationFriend();
			dismiss();
			break;
		case R.id.relative_lauch_chat:
			clicHandle.lauchChat();
			dismiss();
			break;
		}
	}
	
	public void setLauchChatButtonVisble(){
		lanchChatButton.setVisibility(View.VISIBLE);
	}
	
	public void setLauchChatButtonGone(){
		// GONE also frees the row's space, so the rows below move up.
		lanchChatButton.setVisibility(View.GONE);
	}
}
