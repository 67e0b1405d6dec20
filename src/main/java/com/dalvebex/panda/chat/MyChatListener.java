/*
 * Receives the chat library's SingleChat callbacks and turns each one into local effects: database
 * writes, system notifications, and broadcasts. Every broadcast uses one action string and carries
 * a RECIEVER_TYPE code plus a "data" extra. Incoming message batches are queued and stored by a
 * background worker thread, which passes each batch to dealNotification. That method notifies only
 * for senders found in the friends table and asks the server for the friend list when some sender
 * is unknown. onFriendList then replaces the stored friends and runs dealNotification again on the
 * held-back messages, this time without asking for the list again. One shared instance is handed
 * out by getInstance, and the context given on first creation is kept in a static field.
 */
package com.dalvebex.panda.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerel.chat.ConnectManager;
import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.FriendInfo;
import com.jallerel.chat.data.MessageInfo;
import com.jallerel.chat.data.UserInfo;
import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.GetPushMessage;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.database.SingerChatDBMethod;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.FriendMessageNotification;
import com.dalvebex.panda.utils.JumpActivityMethod;
import com.dalvebex.panda.utils.MessageNotifyUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 点对点聊天回调监听，进行初级数据的监听，并发送相关指令
 */
public class MyChatListener implements SingleChat.ChatListener{

	private static final String TAG="MyChatListener";
	/**
	 * Set once by the constructor and then used by every callback for broadcasts, notifications
	 * and screen jumps; later getInstance calls never replace it.
	 */
	private static Context context;
	private static MyChatListener myChatListener=null;
	public static ArrayList<FriendInfo> friendList_temp=new ArrayList<FriendInfo>();
	/**
	 * Guarded by the instance lock: it is set in onReceiveMsg and cleared by the worker inside a
	 * synchronized block, so at most one worker drains the queue at a time.
	 */
	private boolean isInsertDataRuning=false;//True表示正在添加未读消息到数据库，false表示没有再执行
	/**
	 * These four fields are shared by onFriendAgree and onFriendReject, which leave in them the
	 * values of the last entry they looped over.
	 */
	private String nick;
	private String body;
	private int fromUid;
	private int type;
	public static int fixedMsgSaveCount=50;
	/**
	 * FIFO queue of received batches; onReceiveMsg adds to it and only the worker thread takes
	 * from it, so batches are stored in arrival order.
	 */
	private static ConcurrentLinkedQueue<List<MessageInfo>> msgQueue=new ConcurrentLinkedQueue<List<MessageInfo>>();
	/**
	 * Messages whose sender had no nick in the friends table; refilled on every dealNotification
	 * call and replayed from onFriendList after the friend list arrives.
	 */
	public static ArrayList<MessageInfo> MessageInfo_temp=new ArrayList<MessageInfo>();

	private MyChatListener(Context context) {
		this.context=context;
	}
	/**
	 * Not synchronized, so the singleton relies on the first call finishing before another thread
	 * asks; the context argument is ignored once the instance exists.
	 */
	public static MyChatListener getInstance(Context context) {
		if(myChatListener==null)
			myChatListener = new MyChatListener(context);
		return myChatListener;
	}

	/**
	 * Restricting the intent to this app's package keeps the chat data from reaching receivers in
	 * other apps.
	 */
	private static void sendChatBroadcast(Context ctx, Intent intent) {
		intent.setPackage(ctx.getPackageName());
		ctx.sendBroadcast(intent);
	}


	@Override
	public synchronized void onReceiveMsg(List<MessageInfo> msgs) {
		Log.i(TAG, "onReceiveMsg......");
		msgQueue.offer(msgs);
		if(!isInsertDataRuning){
			isInsertDataRuning=true;
			new Thread(){
				@Override
				public void run() {
					List<MessageInfo> msgdata;
					// The loop runs until the queue is empty; the check and the clearing of the flag
					// hold the lock onReceiveMsg holds, so a batch queued meanwhile is either seen
					// here or finds the flag cleared and starts a new worker.
					while (true) {
						synchronized (MyChatListener.this) {
							if (msgQueue.isEmpty()) {
								isInsertDataRuning=false;
								break;
							}
						}
						// Only this worker removes from the queue, so the batch seen as present in
						// the check above is still there.
						msgdata=msgQueue.remove();
						if (msgdata==null) {
							break;
						}
						for(int i=0;i<msgdata.size();i++){
							// A message whose sign is stored already is dropped from the batch,
							// neither stored again nor notified; the rest of the batch goes on.
							if(SingerChatDBMethod.hasMsg(msgdata.get(i).getSign())){
								// Stepping i back after the removal makes the next pass look at
								// the element that slid into slot i; e.g. in a batch of 3 where
								// item 0 is stored already, i goes to -1 and then back to 0, so
								// the old item 1 is examined next.
								msgdata.remove(i);
								i--;
							}else{
								MessageInfo messageInfo=msgdata.get(i);
								ContentValues cv=new ContentValues();
								// friend_uid is the sender, so a received message is filed under
								// the conversation with whoever sent it.
								cv.put("friend_uid", messageInfo.getFrom_uid());
								cv.put("from_uid", messageInfo.getFrom_uid());
								cv.put("uid", ConnectManager.getConnectManager().getUid());
								cv.put("to_uid", messageInfo.getTo_uid());
								cv.put("group_id", messageInfo.getGroup_id());
								cv.put("state", 0);
								cv.put("create_ts", messageInfo.getCreate_ts());
								Log.i(TAG, "onReceiveMsg create_time"+messageInfo.getCreate_ts());
								// receve_ts records the local time of storing, while create_ts
								// keeps the time carried in the message itself.
								cv.put("receve_ts", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
								cv.put("body", messageInfo.getBody());
								cv.put("type", messageInfo.getType());
								cv.put("file_url", messageInfo.getFile_url());
								cv.put("file_time", messageInfo.getFile_time());
								cv.put("file_cover", messageInfo.getFile_cover());
								cv.put("is_group", messageInfo.getIs_group());
								cv.put("sign", messageInfo.getSign());
								cv.put("message_type", messageInfo.getMessage_type());
								cv.put("link_text",messageInfo.getLink_text());
								cv.put("link_wap_url", messageInfo.getLink_wap_url());
								long id = SingerChatDBMethod.insertIntoTable("messages_box", cv);
								Log.i(TAG, "onReceiveMsg insert id = "+id);
			
								if(messageInfo.getIs_group() ==1)
									Log.i(TAG, "group onReceiveMsg group_id:"+messageInfo.getGroup_id()+" userInfo = "+messageInfo.getBody());
							}

						}
						// Gets the batch minus its duplicates; true lets dealNotification request
						// the friend list when a sender is unknown.
						dealNotification(context, msgdata,true);
						try {
							// A 50 ms pause between batches before the queue is checked again.
							sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
			}.start();
		}	
		
	}




	/**
	 * Splits msgs into senders with a stored nick, who trigger one notification and one broadcast,
	 * and unknown senders, who go to MessageInfo_temp. isNoly_clone controls whether unknown
	 * senders trigger a friend-list request; onFriendList passes false, so the request-and-replay
	 * cycle runs at most once per received batch.
	 */
	private void dealNotification(Context context,List<MessageInfo> msgs,boolean isNoly_clone){

		if(null==msgs||msgs.size()<=0){
			return;
		}
		// Safe against the replay from onFriendList because that call passes a clone taken before
		// this clear; unknown senders found during the replay are collected again but not
		// requested again.
		MessageInfo_temp.clear();
		ArrayList<MessageInfo> msgs_temp = new ArrayList<MessageInfo>();
		String nick="";
		String body="";
		int fromUid=0;
		// nick, body and fromUid are overwritten for every known-sender message, so the single
		// notification shows the last one; e.g. a text from A followed by an image from B gives
		// B's nick with the label "图片".
		for (MessageInfo messageInfo : msgs) {
			String friendNick=FriendsDBMethod.getFriendNick(messageInfo.getFrom_uid());
			if(!TextUtils.isEmpty(friendNick)){
				fromUid=messageInfo.getFrom_uid();
				body=messageInfo.getBody();
				int type=messageInfo.getType();
				// Media types 1 to 4 replace the body with a fixed label for the notification
				// text; any other type keeps the message body.
				switch (type) {
					case 1:
						body="语音";
						break;
					case 2:
						body="视频";
						break;
					case 3:
						body="文件";
						break;
					case 4:
						body="图片";
						break;

				}
				msgs_temp.add(messageInfo);
				nick=friendNick;
			}else{
 				MessageInfo_temp.add(messageInfo);
			}

		}

		if(msgs_temp.size()>0){

			FriendMessageNotification.getInstance(context).showNotification(R.drawable.logo, nick, body, fromUid, System.currentTimeMillis(), FriendMessageNotification.TYPE_MESSAGE);
			// Marks the message-centre key as having unread items.
			MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx",true);
			Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
			intent.putExtra("type", Value.RECIEVER_TYPE.RECIEVE_MESSAGE);
			// Only messages from known senders go out in the broadcast; the others wait for the
			// friend list.
			intent.putExtra("data", msgs_temp);
			sendChatBroadcast(context, intent);
		}
		if(MessageInfo_temp.size()>0&&isNoly_clone){
			// The reply to this request comes back through onFriendList, which replays
			// MessageInfo_temp.
			SingleChat.getSingleChat().getFriendList();
		}
	}

	@Override
	public void onFriendList(ArrayList<FriendInfo> friends) {
		// The stored friend list is wiped and replaced wholesale by the server's list, so friends
		// missing from it are dropped locally.
		FriendsDBMethod.deleteFriendInfos();
		for(FriendInfo info:friends){
			L.i(TAG, "--->>>getFriend_name:"+info.getFriend_uid()+",info:"+JSON.toJSONString(info));
		}
		FriendsDBMethod.insertFriendInfos(friends);
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.NEW_FRIENDS_RECEIVER);
		intent.putExtra("data", friends);
		sendChatBroadcast(context, intent);

		// A clone is passed because dealNotification clears MessageInfo_temp before it iterates
		// over its argument.
		dealNotification(context, (ArrayList<MessageInfo>)MessageInfo_temp.clone(), false);

	}
	
	@Override
	public void onQueryUser(ArrayList<UserInfo> users) {
		Log.i(TAG, "onQueryUser");
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.QUERY_FRIEND);
		intent.putExtra("data", users);
		sendChatBroadcast(context, intent);
	}

	@Override
	public void onFriendRequst(List<FriendInfo> friendInfos) {

		// Collects only the requests whose request record was written, and those decide whether
		// anything is shown or broadcast.
		ArrayList<FriendInfo> friendInfos_temp=new ArrayList<FriendInfo>();
		String nick=null;
		String body=null;
		int fromUid=0;
		for(int i=0;i<friendInfos.size();i++){
			FriendInfo friendInfo=friendInfos.get(i);
			nick=friendInfo.getNick();
			body=friendInfo.getRequest_message();
			fromUid=friendInfo.getFriend_uid();
			ContentValues cv = new ContentValues();
			cv.put("uid", ConnectManager.getConnectManager().getUid());
			cv.put("friend_uid", friendInfo.getFriend_uid());
			cv.put("friend_name", friendInfo.getFriend_name());
			cv.put("nick", friendInfo.getNick());
			cv.put("nick_mark", friendInfo.getNick_mark());
			cv.put("head_url", friendInfo.getHead_url());
			cv.put("state", friendInfo.getState());
			// request 2 marks a friend row created from an incoming request; onAgreeFriendSuc
			// later changes it to 1.
			cv.put("request", 2);
			cv.put("type", friendInfo.getType());
			cv.put("sex", friendInfo.getSex());
			cv.put("signature", friendInfo.getSignature());
			Log.e(TAG, "getRequest_time=="+friendInfo.getRequest_time());
			// A result of zero or above means a row already exists for this friend, so it is
			// updated in place rather than duplicated.
			if(FriendsDBMethod.isHaveRecord(friendInfo.getFriend_uid())>=0){
				SingerChatDBMethod.updateIntoTable("user_friends", cv, "friend_uid=? and uid=?", new String[]{String.valueOf(friendInfo.getFriend_uid()),ConnectManager.getConnectManager().getUid()+""});
			}else{
				SingerChatDBMethod.insertIntoTable("user_friends", cv);

			}
			boolean isWriteSuccess=FriendsDBMethod.writeFriendRequest(friendInfo.getFriend_uid(), friendInfo.getRequest_time(),friendInfo.getRequest_message());
			if(isWriteSuccess){
				friendInfos_temp.add(friendInfo);
			}
		}
		Log.e(TAG, "htmk-==friendInfos_temp.size() =="+friendInfos_temp.size());
		if(friendInfos_temp.size()>0) {
			// Shows nick, body and uid from the last request in the list, whether or not that
			// request's write succeeded.
			FriendMessageNotification.getInstance(context).showNotification(R.drawable.logo, nick, body, fromUid, System.currentTimeMillis(), Config.INVITEORADD);
			MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx", true);
			Intent intent = new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
			intent.putExtra("type", Value.RECIEVER_TYPE.NEW_FRIENDS_REQUEST);
			intent.putExtra("data", friendInfos_temp);
			sendChatBroadcast(context, intent);
		}
	}

	@Override
	public void onFriendAgree(List<FriendInfo> friendInfos) {
		// This loop only leaves the last entry's nick, message and uid in the instance fields for
		// the notification below.
		for (int i = 0; i < friendInfos.size(); i++) {
			FriendInfo friendInfo = friendInfos.get(i);
			nick = friendInfo.getNick();
			body = friendInfo.getRequest_message();
			fromUid = friendInfo.getFriend_uid();

			L.d(TAG, "onFriendRequst::fromUid=" + fromUid + ";nick"
					+ nick + ";body" + body);
		}

		for(int i=0;i<friendInfos.size();i++){

			FriendsDBMethod.insertFriendInfo(friendInfos.get(i));

		}

		// Runs even for an empty list, in which case the fields still hold the values from an
		// earlier agree or reject call.
		FriendMessageNotification.getInstance(context)
				.showNotification(R.drawable.logo, nick, body, fromUid,
						System.currentTimeMillis(), Config.FRIENDS_AGREE);
		MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx", true);
		Intent intent = new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.FRIEND_AGREE);
		// The cast fails with ClassCastException if the library passes a List that is not an
		// ArrayList.
		intent.putExtra("data", (ArrayList<FriendInfo>) friendInfos);
		sendChatBroadcast(context, intent);


	}

	@Override
	public void onFriendReject(List<FriendInfo> friendInfos) {
		for (int i = 0; i < friendInfos.size(); i++) {
			FriendInfo bean = friendInfos.get(i);

			fromUid = bean.getFriend_uid();
			nick = bean.getNick();
			body = bean.getRequest_message();
			L.d(TAG, "onFriendReject::fromUid=" + fromUid
					+ ";nick" + nick + ";body" + body);
		}
		// Shows one notification for the last rejecting friend; the broadcast below carries no
		// data extra.
		L.d(TAG, "i=" + 0 + "onFriendReject");
		FriendMessageNotification.getInstance(context).showNotification(
				R.drawable.logo, nick, body, fromUid, System.currentTimeMillis(), Config.FRIENDS_REJECT);
		MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx", true);
		Intent intent = new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.REJECT_FRIEND);
		sendChatBroadcast(context, intent);
	}
	@Override
	public void onDeleteSuccess(final int friendUid) {
		// 删除好友关系
		FriendsDBMethod.deleteFriendInfoByFirendUid(friendUid);
		// Removes the whole stored conversation with this friend together with the friend row.
		SingerChatDBMethod.deleteMsg("messages_box", friendUid);
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type",Value.RECIEVER_TYPE.DELETE_FRIEND_SUC );
		intent.putExtra("data", friendUid);
		sendChatBroadcast(context, intent);
	}

	@Override
	public void onMessageFailNoFriend(String sign, int friendId) {

		// state 0 is the same marking that onSendMessageFailed gives a failed outgoing message.
		ContentValues cv=new ContentValues();
		cv.put("state", 0);
		Log.i(TAG, "message faile sign = "+sign+"  friendId = "+friendId);
		SingerChatDBMethod.updateIntoTable("messages_box", cv,"sign=?", new String[]{sign});
		Intent intent = new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.SEND_MSG_FAIL_NO_FRIEND);
		// The data extra packs the sign and friend id into one string, separated by "||".
		intent.putExtra("data", sign+"||"+friendId);
		Log.i(TAG, "onMessageFail"+sign);
		sendChatBroadcast(context, intent);

		// Adds a local type 5 entry to the conversation with a fresh sign from getOneSign; its
		// body uses "||" to separate its two parts.
		ContentValues cvq=new ContentValues();
		cvq.put("friend_uid", friendId);
		cvq.put("from_uid", ConnectManager.getConnectManager().getUid());
		cvq.put("to_uid", friendId);
		cvq.put("uid", ConnectManager.getConnectManager().getUid());
		cvq.put("group_id", 0);
		cvq.put("state", 1);
		Date curDate=new Date(System.currentTimeMillis());
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		cvq.put("create_ts", format.format(curDate));
		cvq.put("receve_ts", format.format(curDate));
		cvq.put("body", "你和他（她）不是好友，||发送好友验证");
		cvq.put("type", 5);
		cvq.put("is_group", 0);
		cvq.put("sign", SingleChat.getSingleChat().getOneSign());
		cvq.put("message_type", 0);
		long l=SingerChatDBMethod.insertIntoTable("messages_box", cvq);
		Log.i(TAG, "1SQL==  iddd"+l);
	}

	@Override
	public void onRejectFriendSuc(int friendUid) {
		// 拒绝加好友成功，向对面发送拒绝消息
		MessageInfo messageInfo=new MessageInfo();
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str=format.format(new Date(System.currentTimeMillis()));
		messageInfo.setBody("我拒绝了你的好友验证请求");
		messageInfo.setCreate_ts(str);
		messageInfo.setFrom_uid(ConnectManager.getConnectManager().getUid());
		messageInfo.setGroup_id(0);
		messageInfo.setIs_group(0);
		messageInfo.setTo_uid(friendUid);
		// Type 0 is what dealNotification treats as plain text, leaving the body shown as is.
		messageInfo.setType(0);
		SingleChat.getSingleChat().sendMsgTo(messageInfo);
		Intent intentsend = new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intentsend.putExtra("type", Value.RECIEVER_TYPE.REJECT_FRIEND_SUC);
		intentsend.putExtra("data", friendUid);
		sendChatBroadcast(context, intentsend);
	}
	@Override
	public void onRequestFriendTimeout(final int friendUid) {
		FriendsDBMethod.deleteFriendInfoByFirendUid(friendUid);
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.REQUEST_FRIEND_TIMEOUT);
		intent.putExtra("data", friendUid);
		sendChatBroadcast(context, intent);
	}
	@Override
	public void onAgreeFriendSuc(int friendUid) {
		// 同意加好友成功，写入数据库并写入消息盒子数据库
		FriendsDBMethod.updateFriendFlag(1, friendUid);
		ContentValues cv = new ContentValues();
		cv.put("request",1);
		SingerChatDBMethod.updateIntoTable("user_friends", cv, "friend_uid=? and uid=?", new String[]{String.valueOf(friendUid),ConnectManager.getConnectManager().getUid()+""});

		FriendsDBMethod.getFriendRequestInfo(friendUid);
		ContentValues cvq = new ContentValues();
		cvq.put("friend_uid", friendUid);
		cvq.put("from_uid", friendUid);
		cvq.put("to_uid", ConnectManager.getConnectManager().getUid());
		cvq.put("uid", ConnectManager.getConnectManager().getUid());
		cvq.put("group_id", 0);
		cvq.put("state", 1);
		cvq.put("is_group", 0);
		cvq.put("message_type", 0);
		// The nick is looked up from the friends table, which the lines above have just updated
		// for this uid.
		cvq.put("body", "你已添加" + FriendsDBMethod.getFriendNick(friendUid)
				+ ",现在可以开始聊天了。");
		cvq.put("type", 5);
		Date curDate=new Date(System.currentTimeMillis());
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		cvq.put("create_ts", format.format(curDate));
		cvq.put("receve_ts", format.format(curDate));
		cvq.put("sign", SingleChat.getSingleChat().getOneSign());
		SingerChatDBMethod.insertIntoTable("messages_box", cvq);
		Intent intent = new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.AGREE_FRIEND_SUC);
		intent.putExtra("data", friendUid);
		sendChatBroadcast(context, intent);
	}

	@Override
	public void onRequestFriendSuc(FriendInfo bean) {
		FriendsDBMethod.insertDataToUserFriend(bean);
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.REQUEST_FRIEND_SUC);
		intent.putExtra("data", bean);
		sendChatBroadcast(context, intent);
	}
	@Override
	public void onRepeatRequestFriend(final int friendUid) {
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.REPEAT_REQUEST_FRIEND);
		intent.putExtra("data", friendUid);
		sendChatBroadcast(context, intent);
	}
	@Override
	public void onIsOldFriend(final int friendUid) {
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.AREAD_FRIEND);
		intent.putExtra("data", friendUid);
		sendChatBroadcast(context, intent);
	}
	@Override
	public void onDeleteFriendRequestSuc(final int friendUid) {
		int re=FriendsDBMethod.deleteFriendRequestByFirendUid(friendUid);
		FriendsDBMethod.deleteFriendInfoByFirendUid(friendUid);

		Log.i(TAG, "re == "+re);
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.DELETE_NEW_FRIEND_REQUEST_SUC);
		intent.putExtra("data", friendUid);
		sendChatBroadcast(context, intent);
	}

	/**
	 * Static helper: saves a preference flag marking that the fetch was done, then asks the server
	 * for info on every group id returned by getAllNeedGroupId.
	 */
	public static void GetAllNeedGroup() {
		Log.i(TAG, "group_chat--->GetAllNeedGroup");
		ArrayList<Integer> group_ids_temp=new ArrayList<Integer>();
		group_ids_temp = SingerChatDBMethod.getAllNeedGroupId();
		SharedPreferencesUtil.saveBoolean("IS_GET_ALL_NEED_GROUP", true);
		SingleChat.getSingleChat().getGroupInfo(group_ids_temp);

	}
	@Override
	public void onAddOtherJoinGroupSuc(final int from, int group_id) {
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.ADD_GROUP_USER_SUC);
		intent.putExtra("data", from);
		sendChatBroadcast(context, intent);
		Log.i(TAG, "group_setonAddOtherJoinGroupSuc");
	}
	@Override
	public void onAddOtherJoinGroupFail(final int from, int group_id) {
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.ADD_GROUP_USER_FAIL);
		intent.putExtra("data", from);
		sendChatBroadcast(context, intent);
		Log.i(TAG, "group_setonAddOtherJoinGroupFail");

	}
	@Override
	public void onDeleteOtherOnGroupSuc(final int from, int group_id) {
		Log.i(TAG, "group_setonDeleteOtherOnGroupSuc");
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("state", 0);
		// The table name is passed in backquotes, and state 0 marks the removed member's row in
		// that group.
		SingerChatDBMethod.updateIntoTable("`group_user`", cv, "uid=? and group_id=?", new String[]{String.valueOf(from),String.valueOf(group_id)});
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.REMOVE_GROUP_USER_SUC);
		intent.putExtra("data", from);
		sendChatBroadcast(context, intent);
	}
	@Override
	public void onDeleteOtherOnGroupFail(final int from, int group_id) {
		Log.i(TAG, "group_setonDeleteOtherOnGroupFail");
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.REMOVE_GROUP_USER_FAIL);
		intent.putExtra("data", from);
		sendChatBroadcast(context, intent);
	}
	@Override
	public void onRequestFriendFailed(int friendUid, String errMessage) {
		Log.i(TAG, "onRequestFriendFailed");
		Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.REQUEST_FRIEND_FAILED);
		// Uid and error text are joined with "-" into a single string extra.
		intent.putExtra("data", friendUid+"-"+errMessage);
		sendChatBroadcast(context, intent);
	}
	@Override
	public void onOtherPhoneLogin(String body) {
		// Hands the server's message to the login screen when the account is signed in on another
		// phone.
		JumpActivityMethod.jumpLoginPanDaActivity(context,body);
	}
	@Override
	public void onSendMessageSuc(String sign) {
		Log.e(TAG, "line=sign="+sign);
		// The sign identifies which stored outgoing message changes state; no broadcast is sent
		// here.
		SingerChatDBMethod.onSendMessageSucChangeState(sign);
	}
	@Override
	public void onSendMessageFailed(String sign) {
		ContentValues cv=new ContentValues();
		cv.put("state", 0);
		// Resets the stored outgoing message with this sign to state 0, then tells the UI which
		// sign failed.
		SingerChatDBMethod.updateIntoTable("messages_box", cv,"sign=?", new String[]{sign});
		Intent intent = new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		intent.putExtra("type", Value.RECIEVER_TYPE.SEND_PERSSION_FAILED);
		intent.putExtra("data", sign);
		Log.i(TAG, "onSendMessageFailed"+sign);
		sendChatBroadcast(context, intent);
	}
	@Override
	public void onFriendOnLine(int friendUid) {
	}
	@Override
	public void onFriendOffLine(int friendUid) {
	}
	@Override
	public void onNewSystemMessage() {
		L.d(TAG, "--->>>onNewSystemMessage");
		// Only triggers a fetch of push messages; nothing is stored or broadcast here.
		GetPushMessage.getPushMessages(context,true,null);
	}
	@Override
	public void onDeleteFailed(int operation, String errMessage) {
		    Intent intent=new Intent("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
			intent.putExtra("type", Value.RECIEVER_TYPE.DELETE_FRIEND_FAILED);
			// Operation code and error text are joined with "-" into one string.
			intent.putExtra("data", operation+"-"+errMessage);
			sendChatBroadcast(context, intent);
	}
	@Override
	public void onAutoAddServiceFriendCall(final int serviceUid, boolean merchantServer, String welcome, FriendInfo info) {
		BaseWebViewEntity bean = new BaseWebViewEntity();
		bean.setType("2");
		if(info!=null){
			bean.setNick(info.getNick());
			bean.setNick_mark(info.getNick_mark());
			bean.setFriend_Name(info.getFriend_name());
			bean.setService_uid(info.getFriend_uid()+"");
		}else{
			L.i(TAG, "--->>>FriendInfo NULL!");
		}
		if (merchantServer) {
			FriendsDBMethod.insertFriendInfo(info);
			bean.setState("1");
		}else{
			bean.setState("2");
		}
		EventBus.getDefault().post(bean);
	}



}
