/*
 * Deletes one friend through SingleChat and learns the outcome from a broadcast. The constructor
 * registers a receiver for the chat message action, and deleteFriend sends the request and shows a
 * loading dialog. A success broadcast for the same uid closes that dialog, unregisters the
 * receiver and shows a success dialog, which is closed three seconds later before the listener is
 * called. A failure broadcast for the same uid cancels the dialog and shows the error part of its
 * payload.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerel.chat.SingleChat;
import com.dj.zigonglanternfestival.dialog.ToastDialog;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.utils.FriendsDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 删除好友
 */
public class DeleteFriend {

	private Context context;
	private int uid;
	private Dialog mdialog;
	private Dialog successDialog;
	private OnDeleteSucListener deleteSucListener;
	/**
	 * Broadcasts whose type extra is missing or is not a RECIEVER_TYPE are ignored.
	 */
	private BroadcastReceiver deleteFriendReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action =intent.getAction();
			if("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever".equals(action)){
				Object typeExtra=intent.getSerializableExtra("type");
				if(!(typeExtra instanceof Value.RECIEVER_TYPE)){
					return;
				}
				Value.RECIEVER_TYPE type=(Value.RECIEVER_TYPE) typeExtra;
				if(Value.RECIEVER_TYPE.DELETE_FRIEND_SUC==type){
					int deletedUid=intent.getIntExtra("data", 0);
					// Acts only while the loading dialog from deleteFriend is showing and the uid
					// matches; a missing uid reads as 0.
					if(mdialog!=null)
					if(mdialog.isShowing()&&uid==deletedUid){
						mdialog.dismiss();
						doAfterDeleteClick("好友删除成功");
					}
				}else if(Value.RECIEVER_TYPE.DELETE_FRIEND_FAILED==type){
					//格式为 "uid-错误信息"
					String str=intent.getStringExtra("data");
					if(str==null){
						return;
					}
					// Payload "42-not found" gives uid 42 and message "not found"; with "42-a-b",
					// only "a" is shown. A non-numeric uid part ends handling.
					String[] data=str.split("-");
					int uid;
					try{
						uid=Integer.parseInt(data[0].trim());
					}catch(NumberFormatException e){
						return;
					}
					if(mdialog!=null)
					if(mdialog.isShowing()&&(DeleteFriend.this.uid!=0&&DeleteFriend.this.uid==uid)){
						mdialog.cancel();
						if(data.length>1){
							String msg=data[1];
							ToastDialog.Toast(DeleteFriend.this.context,msg);
						}
					}	
					
				}
			}
		}
	};
	
	/**
	 * Registers the receiver at once; only doAfterDeleteClick unregisters it, and that runs on
	 * success.
	 */
	public DeleteFriend(Context context,int uid,OnDeleteSucListener deleteSucListener){
		this.context=context;
		this.uid=uid;
		this.deleteSucListener=deleteSucListener;
		context.registerReceiver(deleteFriendReceiver,
				new IntentFilter("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever"));
	}

	
	/**
	 * Unregisters first, so no later broadcast reaches this object; any earlier success dialog is
	 * closed before the field is replaced.
	 */
	private void doAfterDeleteClick(String msg){
		unregisterReceiver();
		dismissSuccessDialog();
		ShowSuccessDialog(msg);
		
		
		TimerTask task = new TimerTask(){
			@Override  
			public void run() {
				dismissSuccessDialog();
				deleteSucListener.onDeleteSuc();
			}
		};

		// Timer(true) runs its task once, on a daemon thread, after 3000 ms.
		Timer timer = new Timer(true);
		timer.schedule(task, 3000);
	}
	
	public void dismissSuccessDialog(){
		if(successDialog!=null)
			successDialog.dismiss();
	}
	
	public void ShowSuccessDialog(String msg){
		successDialog=SuccessDialog(context,msg);
		successDialog.show();
	}
	
	/**
	 * Builds, without showing, a dialog whose tipTextView shows msg.
	 */
	public  static Dialog SuccessDialog(Context context,String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.show_add_friend_success, null);
		LinearLayout  layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context,R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		loadingDialog.setCanceledOnTouchOutside(true);
		return loadingDialog;
	}
	
	public void unregisterReceiver() {
		context.unregisterReceiver(deleteFriendReceiver);
	}

	/**
	 * The request goes out before the loading dialog is shown; the receiver handles results only
	 * while this dialog is showing.
	 */
	public void deleteFriend(){
		SingleChat.getSingleChat().deleteFriend(uid);
		mdialog = FriendsDialog.createLoadingDialog(context, "正在删除好友……");
		mdialog.show();
	}
	
	
	/**
	 * Called on the timer thread three seconds after a successful deletion.
	 */
	public interface OnDeleteSucListener{
		void onDeleteSuc();
	}
	
}
