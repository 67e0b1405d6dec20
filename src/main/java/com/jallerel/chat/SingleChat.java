/*
 * Dispatches incoming server messages by numeric type to a single registered ChatListener, and
 * builds and sends outgoing chat, friend, group and location requests through ConnectManager.
 * Incoming JSON is parsed with fastjson, turned into typed values and handed to the listener.
 * Outgoing chat messages and friend requests are keyed by a sign string and registered with
 * SendRecevierPermission. Server acknowledgements and failures for a sign come back through
 * dealSingleChat, which then calls reMoverTimer for that sign. The class is a lazily created
 * singleton, so every caller shares the same listener.
 */
package com.jallerel.chat;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerel.chat.data.BroadcastData;
import com.jallerel.chat.data.FriendInfo;
import com.jallerel.chat.data.MessageInfo;
import com.jallerel.chat.data.MessageType;
import com.jallerel.chat.data.RequestFriendMessage;
import com.jallerel.chat.data.RequestFriendMessageNew;
import com.jallerel.chat.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SingleChat
{
	/**
	 * Lazily created by getSingleChat and shared by all callers, so one listener serves the whole
	 * process.
	 */
	private static SingleChat  singleChat;
	private String TAG ="" ;
	/**
	 * Only one listener is kept. While it is null, incoming messages are still parsed and their
	 * side effects (broadcast, timer removal, read acks) still run, but nothing is reported.
	 */
	private ChatListener chatListener;
	
	
	private SingleChat()
	{
		TAG=this.getClass().getName();
	}
	
	/**
	 * Synchronized so that two threads calling this at the same time cannot both see null and
	 * create two instances with separate listeners.
	 */
	public static synchronized SingleChat getSingleChat()
	{
		if(singleChat==null)
			singleChat=new SingleChat();
		return singleChat;
	}
	
	
	/**
	 * Compares type with each MessageType value in turn and handles only the first match. A type
	 * that matches nothing is ignored. Any parse or format exception in a branch is caught at the
	 * bottom, so a malformed payload drops that event without reaching the listener.
	 */
	public void dealSingleChat(int type,String jsonData)
	{
		Log.i(TAG, "k_test  type=="+type+",jsonData=="+jsonData);
		try
		{
			if(type== MessageType.FRIEND.I_FRIEND_LIST.getValue())
			{
				// The payload is a JSON array of friend objects; the cast to ArrayList is needed
				// because onFriendList takes an ArrayList rather than a List.
				ArrayList<FriendInfo> friendLists= (ArrayList<FriendInfo>) JSON.parseArray(jsonData, FriendInfo.class);
				if(chatListener!=null)
					chatListener.onFriendList(friendLists);
			}
			else if(type==MessageType.FRIEND.SEND_PERSSION.getValue())
			{
				// The payload is a bare JSON string holding the sign of a message this client sent
				// earlier, for example the value returned by sendMsgTo.
				String sign=JSON.parseObject(jsonData, String.class);
				//获取到sign之后，去掉定时器
				Intent intent=new Intent();
				// Other components can learn of the delivery through this broadcast action even
				// when no ChatListener is set. The broadcast is sent before the timer for the sign
				// is removed and before the listener is told.
				intent.setAction("com.jallerel.chat.send_broadcast");
				intent.putExtra("data", new BroadcastData(BroadcastData.ReceiverType.SEND_MESSAGE_SUCCESS.getValue(),sign));
				ConnectManager.getConnectManager().getContext().sendBroadcast(intent);
				// Clears the entry that sendMsgTo or addFriend registered under this sign.
				SendRecevierPermission.getInstance().reMoverTimer(sign);
				if(chatListener!=null)
					chatListener.onSendMessageSuc(sign);
			}
			else if(type==MessageType.FRIEND.SEND_MSG.getValue())
			{
				//发送相应的权
				List<MessageInfo> messageInfos=JSON.parseArray(jsonData, MessageInfo.class);
				Log.i(TAG, "messageInfos == "+messageInfos);
				for(MessageInfo info:messageInfos)
				{
					// Each received message is acknowledged back to the server by its sign, one
					// send per message, before the listener sees the list.
					ConnectManager.getConnectManager().sendData(MessageType.FRIEND.RECEIV_PERSSION.getValue(), info.getSign());
				}
				if(chatListener!=null)
					chatListener.onReceiveMsg(messageInfos);
			}
			else if(type==MessageType.FRIEND.REQUEST_FRIEND.getValue())
			{
				List<FriendInfo> friendInfos=JSON.parseArray(jsonData, FriendInfo.class);
				if(chatListener!=null)
					chatListener.onFriendRequst(friendInfos);
			}
			else if(type==MessageType.FRIEND.AGREE_FRIEND.getValue())
			{
				List<FriendInfo> friendInfos=JSON.parseArray(jsonData, FriendInfo.class);
				if(chatListener!=null)
					chatListener.onFriendAgree(friendInfos);
			}
			else if(type==MessageType.FRIEND.REJECT_FRIEND.getValue())
			{
				List<FriendInfo> friendInfos=JSON.parseArray(jsonData, FriendInfo.class);
				if(chatListener!=null)
					chatListener.onFriendReject(friendInfos);
			}
			else if(type==MessageType.FRIEND.DELETE_FRIEND_SUCCESS.getValue())
			{
				// Unboxing the parsed Integer throws if the payload is JSON null; that is caught
				// below and the event is dropped.
				int friend_uid=JSON.parseObject(jsonData, Integer.class);
				if(chatListener!=null)
					chatListener.onDeleteSuccess(friend_uid);
			}
			else if(type==MessageType.FRIEND.DELETE_FRIEND_FAILED.getValue())
			{
				String errof=JSON.parseObject(jsonData, String.class);
				// The payload has the form "code-description", for example "3-busy", which gives
				// code 3 and description "busy". If the description itself contains a dash, the
				// split yields more than two parts and the listener is not called.
				String[] erros=errof.split("-");
				if(erros.length==2)
				{
					// A non-numeric code throws NumberFormatException, which the outer catch
					// swallows.
					int code=Integer.parseInt(erros[0]);
					String errorDesc=erros[1];
					if(chatListener!=null)
						chatListener.onDeleteFailed(code, errorDesc);
				}
			}
			else if(type==MessageType.FRIEND.SEND_MSG_FAIL_NO_FRIEND.getValue())
			{
				String sign_friend_uid=JSON.parseObject(jsonData, String.class);
				// Pipes are regex metacharacters, so they are escaped to split on the literal
				// "||". For example "abc123||42" gives sign "abc123" and friend uid 42.
				String[] signs=sign_friend_uid.split("\\|\\|");
				if(signs.length==2)
				{
					String sign=signs[0];
					String friend_uid=signs[1];
					// The timer is cleared before the uid is parsed, so a non-numeric uid still
					// clears it but then skips the listener.
					SendRecevierPermission.getInstance().reMoverTimer(sign);
					if(chatListener!=null)
						chatListener.onMessageFailNoFriend(sign, Integer.parseInt(friend_uid));
				}
			}
			else if(type==MessageType.FRIEND.SEND_PERSSION_FAILED.getValue())
			{
				// The payload is the sign of a message the server refused. Its timer is cleared
				// the same way as on success, but no broadcast is sent.
				String sign=JSON.parseObject(jsonData, String.class);
				SendRecevierPermission.getInstance().reMoverTimer(sign);
				if(chatListener!=null)
					chatListener.onSendMessageFailed(sign);
			}
			else if(type==MessageType.FRIEND.FRIEND_OFFLINE.getValue())
			{
				int friend_uid=JSON.parseObject(jsonData, Integer.class);
				if(chatListener!=null)
					chatListener.onFriendOffLine(friend_uid);
			}
			else if(type==MessageType.FRIEND.FRIEND_ONLINE.getValue())
			{
				int friend_uid=JSON.parseObject(jsonData, Integer.class);
				if(chatListener!=null)
					chatListener.onFriendOnLine(friend_uid);
			}
			else if(type==MessageType.FRIEND.QUERY_FRIEND.getValue())
			{
				// The payload is a JSON array of user records matching an earlier queryUser call.
				ArrayList<UserInfo> infos=(ArrayList<UserInfo>) JSON.parseArray(jsonData,UserInfo.class);
				if(chatListener!=null)
					chatListener.onQueryUser(infos);
			}
			else if(type==MessageType.FRIEND.REJECT_FRIEND_SUC.getValue())
			{
				int friend_uid=JSON.parseObject(jsonData, Integer.class);
				if(chatListener!=null)
					chatListener.onRejectFriendSuc(friend_uid);
			}
			else if(type==MessageType.FRIEND.REQUEST_FRIEND_TIMEOUT.getValue())
			{
				int friend_uid=JSON.parseObject(jsonData, Integer.class);
				if(chatListener!=null)
					chatListener.onRequestFriendTimeout(friend_uid);
			}
			else if(type==MessageType.FRIEND.AGREE_FRIEND_SUC.getValue())
			{
				int friend_uid=JSON.parseObject(jsonData, Integer.class);
				if(chatListener!=null)
					chatListener.onAgreeFriendSuc(friend_uid);
			}
			else if(type==MessageType.FRIEND.REQUEST_FRIEND_SUC.getValue())
			{
				// The payload is a single friend object, not an array like the other friend
				// branches.
				FriendInfo friendInfo=JSON.parseObject(jsonData,FriendInfo.class);
				if(chatListener!=null)
					chatListener.onRequestFriendSuc(friendInfo);
			}
			else if(type==MessageType.FRIEND.REQUEST_FRIEND_FAILED.getValue())
			{
				// This branch uses the same "code-description" format as the delete-failure
				// branch. Unlike that branch, the listener is still called when the format does
				// not match, with code 0 and an empty message; for example the payload "oops"
				// reports (0, "").
				String errofRes=JSON.parseObject(jsonData, String.class);
				String[] errors=errofRes.split("-");
				int code=0;
				String messaget="";
				if(errors.length==2)
				{
					code=Integer.parseInt(errors[0]);
					messaget=errors[1];
				}
				if(chatListener!=null)
					chatListener.onRequestFriendFailed(code, messaget);
			}
			else if(type==MessageType.FRIEND.REPEAT_REQUEST_FRIEND.getValue())
			{
				int friend_uid=JSON.parseObject(jsonData, Integer.class);
				if(chatListener!=null)
					chatListener.onRepeatRequestFriend(friend_uid);
			}
			else if(type==MessageType.FRIEND.IS_OLD_FRIEND.getValue())
			{
				int friend_uid=JSON.parseObject(jsonData, Integer.class);
				if(chatListener!=null)
					chatListener.onIsOldFriend(friend_uid);
			}
			else if(type==MessageType.FRIEND.DELETE_FRIEND_REQUEST_SUC.getValue())
			{
				int friend_uid=JSON.parseObject(jsonData, Integer.class);
				if(chatListener!=null)
					chatListener.onDeleteFriendRequestSuc(friend_uid);
			}
			else if(type==MessageType.FRIEND.CREATE_GROUP_SUC.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.GET_AROUND_USER.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.GET_POLYGON_USER.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.JOIN_GROUP_SUC.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.EXIT_GROUP_SUC.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.JOIN_GROUP.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.EXIT_GROUP.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.GET_GROUP_INFO.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.USER_GROUP_INFO_LIST.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.ADD_OTHER_JOIN_GROUP_SUC.getValue())
			{
				// The payload is a two-element array [uid, groupid], for example [42, 7]. This is
				// the same order that addOtherJoinGroup sends. Any other length is ignored.
				ArrayList<Integer> list= (ArrayList<Integer>) JSON.parseArray(jsonData, Integer.class);
				if(list.size()==2)
				{
					int uid=list.get(0);
					int groupid=list.get(1);
					if(chatListener!=null)
						chatListener.onAddOtherJoinGroupSuc(uid, groupid);
				}
			}
			else if(type==MessageType.FRIEND.ADD_OTHER_JOIN_GROUP_FAIL.getValue())
			{
				ArrayList<Integer> list= (ArrayList<Integer>) JSON.parseArray(jsonData, Integer.class);
				if(list.size()==2)
				{
					int uid=list.get(0);
					int groupid=list.get(1);
					if(chatListener!=null)
						chatListener.onAddOtherJoinGroupFail(uid, groupid);
				}
			}
			else if(type==MessageType.FRIEND.DELETE_OTHER_ON_GROUP.getValue())
			{
				
			}
			else if(type==MessageType.FRIEND.DELETE_OTHER_ON_GROUP_SUC.getValue())
			{
				// Uses the same [uid, groupid] layout that deleteOtherJoinGroup sends.
				ArrayList<Integer> list= (ArrayList<Integer>) JSON.parseArray(jsonData, Integer.class);
				if(list.size()==2)
				{
					int uid=list.get(0);
					int groupid=list.get(1);
					if(chatListener!=null)
						chatListener.onDeleteOtherOnGroupSuc(uid, groupid);
				}
			}
			else if(type==MessageType.FRIEND.DELETE_OTHER_ON_GROUP_FAIL.getValue())
			{
				ArrayList<Integer> list= (ArrayList<Integer>) JSON.parseArray(jsonData, Integer.class);
				if(list.size()==2)
				{
					int uid=list.get(0);
					int groupid=list.get(1);
					if(chatListener!=null)
						chatListener.onDeleteOtherOnGroupFail(uid, groupid);
				}
			}
			else if(type==MessageType.USER_LOGIN.OTHER_PHONE_LOGIN.getValue())
			{
				String info=JSON.parseObject(jsonData, String.class);
				if(chatListener!=null)
					chatListener.onOtherPhoneLogin(info);
			}
			else if(type==MessageType.FRIEND.AUTO_ADD_SERVICE_FRIEND_SUC.getValue())
			{
				// When the payload is JSON null, friendInfo is null, and getFriend_uid throws; the
				// outer catch absorbs the exception.
				FriendInfo friendInfo=JSON.parseObject(jsonData, FriendInfo.class);
				if(chatListener!=null)
					chatListener.onAutoAddServiceFriendCall(friendInfo.getFriend_uid(), true, null, friendInfo);
			}
			else if(type==MessageType.FRIEND.AUTO_ADD_SERVICE_FRIEND_FAILED.getValue())
			{
				// On failure the payload has the form "serviceUid-description", for example
				// "15-full", which reports uid 15, not successful, the message "full" and no
				// FriendInfo.
				String result=JSON.parseObject(jsonData, String.class);
				String[] results=result.split("-");
				if(results.length==2)
				{
					int serview_uid=Integer.valueOf(results[0]);
					String error_des=results[1];
					if(chatListener!=null)
						chatListener.onAutoAddServiceFriendCall(serview_uid, false, error_des, null);
				}
			}
			else if(MessageType.SYSTEMTYPE.hasValue(type))
			{
				// Reached only after every FRIEND and login type above has failed to match, so a
				// system type that shares a value with an earlier type is never handled here.
				dealSystem(type, jsonData);
			}
		}
		catch(Exception e)
		{
			// Errors are only printed, so the caller cannot tell whether a message was handled.
			e.printStackTrace();
		}
	}
	
	/**
	 * 发消息（推荐使用）
	 * @param messageInfo 发送消息的具体封装类MessageInfo，这里需要强调几点：1.每次创建MessageInfo对象时必须用getOneSign()方
	 * 法获取唯一的sign值 。2.setGroup_id()只需在群聊天时使用，单聊时不需要用。3.如果今天消息的发送类型需要是群聊的话必须要setGroup_id(),
	 * 并且需要将is_group设置为1
	 * @return
	 */
	public String sendMsgTo(MessageInfo messageInfo)
	{
		// A sign set by the caller is reused; a null or empty sign is replaced with a new one and
		// written back into messageInfo, so the caller's object is changed.
		String sign=messageInfo.getSign();
		Log.i(TAG, "SEND_PERSSION = old sign= "+sign);
		if(sign==null||sign.equals(""))
		{
			sign=this.getOneSign();
			messageInfo.setSign(sign);
		}
		Log.i(TAG, "SEND_PERSSION = sign= "+sign);
		// The message is sent first and registered with SendRecevierPermission second; the ack,
		// failure and no-friend branches of dealSingleChat later clear that registration by sign.
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.SEND_MSG.getValue(), messageInfo);
		SendRecevierPermission.getInstance().sendOneMsg(messageInfo);
		// The caller keeps this sign to match the later onSendMessageSuc, onSendMessageFailed or
		// onMessageFailNoFriend callback.
		return sign;
	}
	
	/**
	 * 发一条消息给好友
	 * @param friend_uid
	 * @param msg
	 * @return
	 */
	public String sendMsgTo(int friend_uid,String msg)
	{
		MessageInfo messageInfo=new MessageInfo();
		messageInfo.setTo_uid(friend_uid);
		messageInfo.setFrom_uid(ConnectManager.getConnectManager().getUid());
		// Fills the fixed values for a single-chat message; group id 0 because, as the doc comment
		// on sendMsgTo says, a group id is needed only for group chat.
		messageInfo.setType(0);
		messageInfo.setBody(msg);
		messageInfo.setGroup_id(0);
		// A new sign is always generated here, so each call yields a separately tracked message.
		String sign=this.getOneSign();
		messageInfo.setSign(sign);
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.SEND_MSG.getValue(), messageInfo);
		SendRecevierPermission.getInstance().sendOneMsg(messageInfo);
		Log.i(TAG, "SEND_PERSSION =sign= "+sign);
		return sign;
	}
	
	public String getOneSign()
	{
		// Concatenates the current uid, a random integer from 0 to 999 and the current time in
		// milliseconds with no separators. For example uid 42, random 517 and millis 1000 give
		// "425171000".
		String uuid=ConnectManager.getConnectManager().getUid()+(int)(Math.random()*1000)+"";
		return uuid+System.currentTimeMillis();
	}
	
	/**
	 * 删除好友申请通知
	 * @param friend_uid
	 */
	public void deleteFriendRequest(int friend_uid)
	{
		// Uids of zero or less are silently ignored; the same guard appears in several request
		// methods below.
		if(friend_uid>0)
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.DELETE_FRIEND_REQUEST.getValue(), friend_uid);
	}
	
	/**
	 * 添加服务商号
	 * @param service_uid
	 */
	public void autoAddServiceFriend(int service_uid)
	{
		if(service_uid>0)
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.AUTO_ADD_SERVICE_FRIEND.getValue(), service_uid);
	}
	
	public void sendGPS(double lat,double lon)
	{
		// The coordinate pair (0, 0) is treated as "no position" and not sent. Otherwise the
		// payload is "lat,lon", for example "31.2,121.5".
		if(lat==0&&lon==0)
			return;
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.SEND_GPS.getValue(), ""+lat+","+lon+"");
	}
	
	public void getAround(double lat,double lon,long radis)
	{
		if(lat==0&&lon==0)
			return;
		// Same (0, 0) guard as sendGPS; the payload adds the radius as a third comma-separated
		// field, for example "31.2,121.5,500".
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.GET_AROUND_USER.getValue(), ""+lat+","+lon+","+radis+"");
	}
	
	public void getPolygon(String polygon)
	{
		if(polygon!=null&&!polygon.equals(""))
		{
			
		}
		// The polygon string is sent as given, including when it is null or empty.
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.GET_POLYGON_USER.getValue(), polygon);
	}
	
	/**
	 * 添加好友
	 * @param friend_uid
	 * @param msg 附带的消息内容
	 */
	public void addFriend(int friend_uid,String msg)
	{
		// Builds the friend request (request type 0) and a companion MessageInfo for the same
		// text. Both are wrapped in one RequestFriendMessageNew and sent under REQUEST_FRIEND_NEW.
		RequestFriendMessage requestFriendMessage=new RequestFriendMessage();
		requestFriendMessage.setFriendUid(friend_uid);
		requestFriendMessage.setRequestType(0);
		requestFriendMessage.setUid(ConnectManager.getConnectManager().getUid());
		requestFriendMessage.setMessage(msg);
		//拿到当前时间
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date data=new Date(System.currentTimeMillis());
		String currentTime=df.format(data);
		// getSingleChat is static and returns this same instance, so this is equivalent to calling
		// getOneSign directly.
		String sign=this.getSingleChat().getOneSign();
		//将msg封装成MessageInfo，其中sign是唯一
		MessageInfo messageInfo=new MessageInfo();
		messageInfo.setBody(msg);
		messageInfo.setCreate_ts(currentTime);
		messageInfo.setFrom_uid(ConnectManager.getConnectManager().getUid());
		messageInfo.setGroup_id(0);
		messageInfo.setIs_group(0);
		messageInfo.setTo_uid(friend_uid);
		messageInfo.setType(0);
		messageInfo.setSign(sign);
		// Marks this MessageInfo as the text of a friend request; the same value is set in the
		// other addFriend overload.
		messageInfo.setMessage_type(4);
		// Unlike sendMsgTo, the message is registered before it is sent.
		SendRecevierPermission.getInstance().sendOneMsg(messageInfo);
		
		RequestFriendMessageNew requestFriendMessageNew=new RequestFriendMessageNew();
		requestFriendMessageNew.setRequestFriendMessage(requestFriendMessage);
		requestFriendMessageNew.setMessageInfo(messageInfo);
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.REQUEST_FRIEND_NEW.getValue(), requestFriendMessageNew);
	}
	
	/**
	 * 发送添加好友的请求
	 * @param friend_uid 需要对方的uid
	 * @param messageInfo 封装好具体的添加好友的消息类
	 */
	public void addFriend(int friend_uid,MessageInfo messageInfo)
	{
		// Uses the caller's MessageInfo: its body becomes the request text and its message_type is
		// overwritten with 4. The sign is not filled in here, so the caller must set it before
		// SendRecevierPermission registers the message.
		RequestFriendMessage requestFriendMessage=new RequestFriendMessage();
		requestFriendMessage.setFriendUid(friend_uid);
		requestFriendMessage.setRequestType(0);
		requestFriendMessage.setUid(ConnectManager.getConnectManager().getUid());
		requestFriendMessage.setMessage(messageInfo.getBody());
		
		messageInfo.setMessage_type(4);
		SendRecevierPermission.getInstance().sendOneMsg(messageInfo);
		
		RequestFriendMessageNew requestFriendMessageNew=new RequestFriendMessageNew();
		requestFriendMessageNew.setRequestFriendMessage(requestFriendMessage);
		requestFriendMessageNew.setMessageInfo(messageInfo);
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.REQUEST_FRIEND_NEW.getValue(), requestFriendMessageNew);
	}
	/**
	 * 请求增加对讲通道形势
	 * @param friend_uid
	 */
	public void requestFriendChannelVoice(int friend_uid)
	{
		// Request type 1 is sent under the older REQUEST_FRIEND type, with no message text and no
		// MessageInfo, so nothing is registered with SendRecevierPermission.
		RequestFriendMessage requestFriendMessage=new RequestFriendMessage();
		requestFriendMessage.setFriendUid(friend_uid);
		requestFriendMessage.setRequestType(1);
		requestFriendMessage.setUid(ConnectManager.getConnectManager().getUid());
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.REQUEST_FRIEND.getValue(), requestFriendMessage);
	}
	
	/**
	 * 查询条件为i_query的用户
	 * @param i_query
	 */
	public void queryUser(String i_query)
	{
		// A null or empty query is not sent, so no onQueryUser callback follows.
		if(i_query!=null&&!i_query.equals(""))
		{
			ConnectManager.getConnectManager().sendData(MessageType.FRIEND.QUERY_FRIEND.getValue(), i_query);
		}
	}
	
	/**
	 * 同意好友请求
	 */
	public void sendAgreeFriendTo(int friend_uid)
	{
		// Unlike deleteFriend, no check is made on the uid before sending.
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.AGREE_FRIEND.getValue(), friend_uid);
	}
	/**
	 * 拒绝是好友请求
	 */
	public void sendRejectFriendTo(int friend_uid)
	{
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.REJECT_FRIEND.getValue(), friend_uid);
	}
	
	/**
	 * 创建一个新群
	 * @param uids
	 */
	public void createGroup(ArrayList<Integer> uids)
	{
		// A null or empty uid list is not sent.
		if(uids!=null&&uids.size()>0)
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.CREATE_GROUP.getValue(), uids);
	}
	
	/**
	 * 加入群
	 * @param group_id
	 */
	public void joinGroup(int group_id)
	{
		if(group_id>0)
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.JOIN_GROUP.getValue(), group_id);
	}
	
	/**
	 * 将别人加入群聊
	 * @param uid
	 * @param group_id
	 */
	public void addOtherJoinGroup(int uid,int group_id)
	{
		if(group_id>0&&uid>0)
		{
			// The order [uid, group_id] must match what the ADD_OTHER_JOIN_GROUP_SUC and FAIL
			// branches of dealSingleChat read back: index 0 is the uid and index 1 is the group.
			ArrayList<Integer> list=new ArrayList<Integer>();
			list.add(uid);
			list.add(group_id);
			ConnectManager.getConnectManager().sendData(MessageType.FRIEND.ADD_OTHER_JOIN_GROUP.getValue(), list);
		}
	}
	
	public void getFriendList()
	{
		// The payload is this client's own uid; the reply arrives as I_FRIEND_LIST and is
		// delivered through onFriendList.
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.GET_FRIEND_LIST.getValue(), ConnectManager.getConnectManager().getUid());
	}
	/**
	 * 将别人踢出群聊
	 * @param uid
	 * @param group_id
	 */
	public void deleteOtherJoinGroup(int uid,int group_id)
	{
		if(group_id>0&&uid>0)
		{
			// Same [uid, group_id] order that the DELETE_OTHER_ON_GROUP_SUC and FAIL branches
			// parse.
			ArrayList<Integer> list=new ArrayList<Integer>();
			list.add(uid);
			list.add(group_id);
			ConnectManager.getConnectManager().sendData(MessageType.FRIEND.DELETE_OTHER_ON_GROUP.getValue(), list);
		}
	}
	
	
	/**
	 * 获取群的推荐通知
	 */
	public void getSuggestMessage()
	{
		
	}
	
	/**
	 * 退出群聊
	 * @param group_id
	 */
	public void exitGroup(int group_id)
	{
		if(group_id>0)
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.EXIT_GROUP.getValue(), group_id);
	}
	
	/**
	 * 获取群信息
	 */
	public void getGroupInfo(ArrayList<Integer> group_ids)
	{
		// A null or empty id list is not sent.
		if(group_ids!=null&&group_ids.size()>0)
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.GET_GROUP_INFO.getValue(), group_ids);
	}
	
	
	/**
	 * 删除好友
	 * @param friend_uid
	 */
	public void deleteFriend(int friend_uid)
	{
		// Uids of zero or less return early; the result arrives later as DELETE_FRIEND_SUCCESS or
		// DELETE_FRIEND_FAILED.
		if(friend_uid<=0)
			return;
		ConnectManager.getConnectManager().sendData(MessageType.FRIEND.DELETE_FRIEND.getValue(), friend_uid);
	}
	
	
	/**
	 * 处理系统消息推送
	 * @param type
	 * @param jsonData
	 */
	private void dealSystem(int type, String jsonData)
	{
		// Of the system types, only the new-notice type reaches the listener, and its payload is
		// not read; other system types are ignored.
		if(type==MessageType.SYSTEMTYPE.NEW_SYSTEM_MESSAGE_NOTICE.getValue())
		{
			if(chatListener!=null)
				chatListener.onNewSystemMessage();
		}
	}
	
	/**
	 * Each callback runs on whichever thread called dealSingleChat, and only for messages that
	 * parsed without error.
	 */
	public interface ChatListener
	{
		public void onFriendRequst(List<FriendInfo> lists);
		public void onFriendAgree(List<FriendInfo> lists);//好友申请同意推送
		public void onFriendList(ArrayList<FriendInfo> friendLists);//获取好友列表
		public void onFriendReject(List<FriendInfo> lists);//好友拒绝
		public void onReceiveMsg(List<MessageInfo> infos);
		public void onDeleteSuccess(int friend_uid);
		public void onDeleteFailed(int code,String reason);
		public void onMessageFailNoFriend(String message_sign,int friend_uid);
		public void onSendMessageSuc(String message_sign);
		public void onSendMessageFailed(String message_sign);
		public void onFriendOnLine(int friend_uid);
		public void onFriendOffLine(int friend_uid);
		public void onQueryUser(ArrayList<UserInfo> infos);//查询用户的回调
		public void onRejectFriendSuc(int friend_uid);//拒绝好友请求成功
		public void onRequestFriendTimeout(int friend_uid);//请求好友超时
		public void onAgreeFriendSuc(int friend_uid);//同意好友申请成功
		public void onRequestFriendSuc(FriendInfo friendInfo);//请求好友成功
		public void onRequestFriendFailed(int code,String ex);//请求加好友失败
		public void onRepeatRequestFriend(int friend_uid);//重复请求加好友
		public void onIsOldFriend(int friend_uid);//老朋友
		public void onDeleteFriendRequestSuc(int friend_uid);//删除好友请求成功
		public void onAddOtherJoinGroupSuc(int friend_uid,int group_id);//被添加的用户成功
		public void onAddOtherJoinGroupFail(int friend_uid,int group_id);//被添加的用户失败
		public void onDeleteOtherOnGroupSuc(int friend_uid,int group_id);//被踢出的用户成功
		public void onDeleteOtherOnGroupFail(int friend_uid,int group_id);//被踢出的用户失败
		public void onAutoAddServiceFriendCall(int uid,boolean isSuc,String msg,FriendInfo info);//添加服务商号的回调
		public void onOtherPhoneLogin(String ex);//被踢出（其他设备登陆）
		public void onNewSystemMessage();//新的消息通知
	}
	
	/**
	 * Replaces any earlier listener; passing null stops callbacks, although incoming messages are
	 * still processed.
	 */
	public void setChatListener(ChatListener listener)
	{
		this.chatListener=listener;
	}
	
}
