/*
 * Runs one process-wide audio-room session over a SocketClass connection: outgoing requests go
 * through sendMsg as numbered actions, and every incoming command lands in messageListener, which
 * updates roomData, the seat array, userList and the message lists before notifying the
 * TalkCallBack, broadcasts or EventBus. A session starts with getInstance and connect;
 * CONNECT_SUCCESS sends the device description, command 57 calls joinRoom, and command 2 stores
 * roomData and starts audio. The AudioChannelHelper exists only between startPlayerAll and
 * stopPlayerAll. The handler serializes reconnect attempts, mic start and stop, and timed
 * live-request resends, while exitRoom tears everything down and drops the singleton.
 */
package com.jallerel.talkback.function;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalravik.newbi.AudioCenter;
import com.dalravik.newbi.AudioChannelHelper;
import com.jallerel.talkback.UserMapActivity;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.connect.SocketClass;
import com.jallerel.talkback.data.AttentionStateEventType;
import com.jallerel.talkback.data.ButtonControl;
import com.jallerel.talkback.data.CMD;
import com.jallerel.talkback.data.ChannelButtonControl;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.DeviceInfo;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.data.InviteLive;
import com.jallerel.talkback.data.LiveInfo;
import com.jallerel.talkback.data.MusicListInfo;
import com.jallerel.talkback.data.MyLatLng;
import com.jallerel.talkback.data.ReGiftData;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.RoomIdAndUserData;
import com.jallerel.talkback.data.SimpleMsg;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.data.UserMoveChannel;
import com.jallerel.talkback.helper.ChatListMentionCacheHelper;
import com.jallerel.talkback.utils.BottomViewGiftAndRewardUtil;
import com.jallerel.talkback.utils.BottomViewGiftLiveUtil;
import com.jallerel.talkback.utils.BottomViewGiftUtil;
import com.jallerel.talkback.utils.GiftImageLoaderUtil;
import com.jallerel.talkback.utils.RationList;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.MyMoreVoiceChannel;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.DateUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.message.BasicNameValuePair;

public class TalkOP {

	/**
	 * Remembers whether the speaker was on when a headset was plugged in, so that unplugging turns
	 * the speaker back on only if it had been on before.
	 */
	private boolean isOpenOld = false;
	private static final String TAG = TalkOP.class.getSimpleName();
	/**
	 * Static attempt counter shared by the open, close and invite live resends. It starts at 1,
	 * each timed resend adds one, and once it passes MAX_LIVE_COUNT the resend chain stops and the
	 * counter returns to 1. A reply that cancels a pending resend also resets it to 1.
	 */
	private static int LIVE_COUNT = 1;
	/**
	 * The single shared instance. exitRoom sets it to null, so the next getInstance call builds a
	 * fresh object with fresh state.
	 */
	public static TalkOP talkOP;
	public static String user_nick = "";
	/**
	 * Null until startPlayerAll builds it, and null again after stopPlayerAll. Methods such as
	 * noSpeack and setRecord dereference it without a check, so they assume audio has been
	 * started.
	 */
	private AudioChannelHelper audioChannelHelper;
	private SocketClass socketClass;
	/**
	 * Null whenever the client is not in a room. It is filled by command 2 and replaced wholesale
	 * by command 13, and most request methods return early while it is null.
	 */
	public RoomData roomData;

	/**
	 * channelId, password, site and port are stored by connect so that the handler's reconnect and
	 * the command 57 join can reuse them without the caller passing them again.
	 */
	private int channelId;
	private String password;
	private String site;
	private int port;

	/**
	 * When true, both attentionChannel response callbacks return before handling the result.
	 */
	private boolean isPass;
	private boolean notNeedPass;

	/**
	 * Parsed from a non-empty command 57 payload and handed to the AudioChannelHelper constructor,
	 * so it only takes effect for a helper built after that command arrives.
	 */
	private DeviceInfo deviceInfo;

	/**
	 * Registered on the application context by the constructor and unregistered in exitRoom.
	 */
	private BroadcastReceiver headsetPlugReceiver;

	/**
	 * Holds the most recent invitation received through command 90, already marked with
	 * isClickLiveDialog set to 1.
	 */
	public InviteLive inviteLive = null;
	/**
	 * Toast text shown when the open-live resends run out.
	 */
	private String openLiveError = "开直播失败！";
	private ArrayList<Integer> praiseUserList = new ArrayList<Integer>();

	/**
	 * Starts as the application context from getInstance, but requestTalk with a Context argument
	 * replaces it with the caller's context, which later toasts and broadcasts then use.
	 */
	private Context context;
	/**
	 * True while the microphone is capturing. The silence callback in startPlayerAll reports
	 * talking state only while this is set.
	 */
	private boolean isRecord = false;
	/**
	 * Becomes false when the user mutes through clickNoSpeack. Command 51 resumes capture
	 * automatically only while this is true, so a user's own mute survives a seat unban.
	 */
	private boolean isSelfRecord = true;
	/**
	 * Set by exitRoom so that a pending handler message 1 does not reconnect. exitRoom also drops
	 * the singleton, so a new instance starts with false again.
	 */
	private boolean isExit = false;
	/**
	 * Remembered speaker state. startPlayerAll applies it again each time audio is started.
	 */
	private boolean isPlay = true;
	/**
	 * Makes the first command 2 of this instance record Command.joinChannelTime. Later join
	 * replies on the same instance leave that time unchanged.
	 */
	private boolean isFirst = true;
	/**
	 * Written by getAttentionState and by the room-scoped attentionChannel overload.
	 */
	public boolean isAttention = false;
	public String voice_title = "";
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor editor;
	/**
	 * Index of the seat this client holds, or -1 when it holds none. Command 8 sets it, and
	 * handler case 4 and reconnect reset it; takeSpeack, startEncode and stopEncode all depend on
	 * it being in range.
	 */
	private int speakId = -1;

	/**
	 * Receives both this user's successful gifts and gifts from others. getGive_gift_list_frist
	 * trims it down to the last two entries in place.
	 */
	private List<GiveGift> give_gift_list = new ArrayList<GiveGift>();

	/**
	 * Every access in this class synchronizes on the list itself. Each command 2 (join success)
	 * clears it before the new room data is stored.
	 */
	private RationList<ChannelMessageInfo> channelMessageList = new RationList<ChannelMessageInfo>();
	/** 频道中的@list */
	private ArrayList<ChannelMessageInfo> mentionUsersMessageList = new ArrayList<ChannelMessageInfo>();
	/**
	 * Upper bound on the mention list, kept by checkMetionListLimitMax and by
	 * addMentionUsersMessagesToList.
	 */
	public static final int METION_MAX_COUNT = 100;
	/**
	 * Gates only addMentionUsersMessagesToListByFirst. The other mention adders ignore it.
	 */
	private boolean isCanAddMentionToList = true;
	/**
	 * Last value received through command 74.
	 */
	private int remaining_integral;
	private ChannelButtonControl buttonControl;
	/**
	 * Replaced by command 5, extended by command 15 and pruned by command 16, always under a lock
	 * on the list itself.
	 */
	private List<UserData> userList = new ArrayList<UserData>();
	/**
	 * Key used with SharedPreferencesUtil to read the user type when the local user record is
	 * rebuilt.
	 */
	public static final String USER_TYPE = "USER_TYPE";

	/**
	 * May be null. Every use below is guarded, and command 38 sets it to null after a kick-out so
	 * that later commands no longer reach the UI.
	 */
	private TalkCallBack callBack;

	/**
	 * Handler message codes 5 to 7 carry a LiveInfo or InviteLive payload. They sit apart from
	 * codes 1 to 4, which have no payload.
	 */
	public static final int OPEN_LIVE = 5;
	public static final int CLOSE_LIVE = 6;
	public static final int INVITE_OPEN_LIVE = 7;
	/**
	 * Delay in milliseconds between a live request and its automatic resend.
	 */
	private static final long LIVE_DELATE = 5000;
	private static final int MAX_LIVE_COUNT = 3;

	public int getSpeakId() {
		return speakId;
	}

	/**
	 * Created without an explicit Looper, so it binds to the Looper of the thread that first calls
	 * getInstance. That thread needs a Looper, and all work posted here, including toasts and
	 * EventBus posts, runs on it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reconnect attempt scheduled by reconnect. It builds a fresh SocketClass with the
			// site and port saved by connect, but only while still disconnected and not exited.
			case 1:

				if (!isConnected() && !isExit) {
					if (socketClass != null)
						socketClass.closeSocket();
					socketClass = new SocketClass();
					socketClass.SocketConnect(site, port, messageListener);
				}
				break;
			// Posted by command 2, so audio setup runs on the handler's thread rather than inside
			// the socket listener.
			case 2:
				startPlayerAll();

				break;
			// Posted by command 8 once speakId holds the granted seat, so startEncode can take
			// that mic.
			case 3:
				startEncode();
				ToastUtil.makeText(context, "上麦成功", Toast.LENGTH_SHORT).show();
				break;
			// Posted by command 11. stopEncode must run while speakId still holds the old seat
			// because it range-checks it, and only after that is speakId cleared to -1.
			case 4:
				stopEncode();
				startPlayAudio(speakId);
				speakId = -1;
				break;
			// Resend chain: openLive sends with LIVE_COUNT at 1; after 5 s the count becomes 2 and
			// openLive sends again, then 3 with a third send, and on the next firing 4 exceeds 3,
			// so a toast appears and the count resets to 1. A success or failure reply cancels the
			// chain earlier.
			case OPEN_LIVE:
				TalkOP.LIVE_COUNT++;
				if (TalkOP.LIVE_COUNT <= MAX_LIVE_COUNT) {
					LiveInfo live_info = (LiveInfo) msg.obj;
					openLive(live_info);
				} else {
					ToastUtil.makeText(context, openLiveError, Toast.LENGTH_SHORT).show();
					TalkOP.LIVE_COUNT = 1;
				}

				L.i(TAG, "--->>>OPEN_LIVE OPEN_LIVE_COUNT:" + TalkOP.LIVE_COUNT);
				break;
			// Same chain as OPEN_LIVE, but giving up shows no toast.
			case CLOSE_LIVE:
				TalkOP.LIVE_COUNT++;
				if (TalkOP.LIVE_COUNT <= MAX_LIVE_COUNT) {
					LiveInfo close_info = (LiveInfo) msg.obj;
					closeLive(close_info);
				} else {
					TalkOP.LIVE_COUNT = 1;
				}
				L.i(TAG, "--->>>CLOSE_LIVE CLOSE_LIVE_COUNT:" + TalkOP.LIVE_COUNT);
				break;

			// Same chain for an invite, cancelled by command 89 through
			// removeInviteOpenLiveHandler.
			case INVITE_OPEN_LIVE:
				TalkOP.LIVE_COUNT++;
				if (TalkOP.LIVE_COUNT <= MAX_LIVE_COUNT) {
					InviteLive invite_live = (InviteLive) msg.obj;
					inviteOpenLive(invite_live);
				} else {
					TalkOP.LIVE_COUNT = 1;
				}
				L.i(TAG, "--->>>INVITE_OPEN_LIVE INVITE_OPEN_LIVE_COUNT:" + TalkOP.LIVE_COUNT);
				break;

			}
		};
	};

	/**
	 * Endpoint chosen by the latest attentionChannel call. Its callbacks compare this field
	 * against the follow endpoint when the response arrives to decide which event type to post.
	 */
	String url;

	/**
	 * Private so that getInstance is the only constructor path, which means the headset receiver
	 * is registered once per instance.
	 */
	private TalkOP(Context context) {
		this.context = context;
		mPrefs = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		editor = mPrefs.edit();
		registerHeadsetPlugReceiver();
	}

	/**
	 * Lazy singleton built on the application context. LIVE_COUNT is reset only when a new
	 * instance is created, which happens for the first call and after exitRoom.
	 */
	public static TalkOP getInstance(Context context) {
		if (talkOP == null) {
			LIVE_COUNT = 1;
			talkOP = new TalkOP(context.getApplicationContext());
		}
		return talkOP;
	}

	/**
	 * Saves the connection parameters and replaces any open socket with a new one. Results arrive
	 * in messageListener as CONNECT_SUCCESS or CONNECT_FAILD; nothing is sent from here.
	 */
	public void connect(int channelId, String password, boolean notNeedPass, String site, int port, boolean isPass) {

		this.channelId = channelId;
		this.password = password;
		this.notNeedPass = notNeedPass;

		this.site = site;
		this.port = port;
		this.isPass = isPass;

		if (socketClass != null) {
			socketClass.closeSocket();
		}
		socketClass = new SocketClass();
		Log.i(TAG, "connect");
		Log.d(TAG, "connection fail,ip:" + site + ", port:" + port);
		socketClass.SocketConnect(site, port, messageListener);
	}

	/**
	 * Drops audio and room state, then schedules one reconnect after 3 s. stopEncode runs first,
	 * while roomData and speakId still describe the seat, and the hasMessages check stops repeated
	 * failures from stacking several pending attempts.
	 */
	private void reconnect() {
		stopEncode();
		if (roomData != null && audioChannelHelper != null) {
			audioChannelHelper.exitChannel();
		}
		stopPlayerAll();
		roomData = null;
		speakId = -1;
		if (!handler.hasMessages(1))
			handler.sendEmptyMessageDelayed(1, 3000);
	}

	/**
	 * Closes the socket before running the reconnect path, so the scheduled attempt in handler
	 * case 1 sees a disconnected state and opens a new socket.
	 */
	public void refreshConnect() {
		if (socketClass != null) {
			socketClass.closeSocket();
		}
		reconnect();
	}

	/**
	 * Frees audio and closes the socket but keeps roomData and the singleton. exitRoom calls this
	 * as its last step.
	 */
	public void stop() {
		stopPlayerAll();
		if (socketClass != null) {
			socketClass.closeSocket();
		}
	}

	/**
	 * User-driven mute. Clearing isSelfRecord keeps command 51 from turning capture back on.
	 */
	public void clickNoSpeack() {
		isSelfRecord = false;
		noSpeack();
	}

	/**
	 * isSelfRecord is set only when takeSpeack actually succeeded, that is, when the client is in
	 * a room and holds a seat.
	 */
	public boolean clickTakeSpeack() {

		if (takeSpeack()) {
			isSelfRecord = true;
			return true;
		}

		return false;
	}

	/**
	 * Mutes capture. Through setRecord(false) it also sends action 55 with the current mic and
	 * tells the UI that mic stopped talking.
	 */
	public void noSpeack() {
		audioChannelHelper.noSpeack();
		setRecord(false);
	}

	/**
	 * Succeeds only in a room with a held seat. It returns false and changes nothing otherwise.
	 */
	public boolean takeSpeack() {

		if (roomData != null && speakId >= 0) {

			audioChannelHelper.takeSpeack();
			setRecord(true);
			return true;
		}

		return false;
	}

	public void setCallBack(TalkCallBack callBack) {
		this.callBack = callBack;
	}

	public TalkCallBack getCallBack() {
		return callBack;
	}

	/**
	 * The gift id goes into the extra named "failed_type", matching the second part of the command
	 * 67 payload.
	 */
	private void giveGiftFailed(int uid, int gift_id) {
		Intent intent = new Intent("com.jallerel.talkback.notify_give_gift_failed");
		intent.putExtra("uid", uid);
		intent.putExtra("failed_type", gift_id);
		context.sendBroadcast(intent);
	}

	/**
	 * Room type 1 updates the live gift timestamps, any other type the regular ones, and the
	 * combined gift-and-reward timestamp is updated in both cases before the gift is added to the
	 * list and broadcast.
	 */
	protected void giveGiftSuc(GiveGift giveGift) {
		if (roomData != null && roomData.getRoom_type() == 1) {
			BottomViewGiftLiveUtil.updateLastTime(giveGift.getGift_id(), System.currentTimeMillis());
		} else {
			BottomViewGiftUtil.updateLastTime(giveGift.getGift_id(), System.currentTimeMillis());
		}
		BottomViewGiftAndRewardUtil.updateLastTime(giveGift.getGift_id(), System.currentTimeMillis());
		give_gift_list.add(giveGift);
		Intent intent = new Intent("com.jallerel.talkback.notify_give_gift_suc");
		intent.putExtra("gift", giveGift);
		context.sendBroadcast(intent);
	}

	/**
	 * Gifts from other users go into the same list as this user's own successful gifts.
	 */
	protected void notifyGiveGift(GiveGift giveGift) {

		give_gift_list.add(giveGift);

		Intent intent = new Intent("com.jallerel.talkback.notify_give_gift");
		intent.putExtra("gift", giveGift);
		context.sendBroadcast(intent);
	}

	/**
	 * Stores the JSON first, then parses the stored copy back out of Util for image preloading, so
	 * the preload sees whatever Util keeps rather than the raw message.
	 */
	protected void onGiftList(String json) {
		Util.setGiftData(context, json);
		Intent intent = new Intent("com.jallerel.talkback.notify_gift_list");
		context.sendBroadcast(intent);
		ArrayList<Gift> giftList = (ArrayList<Gift>) JSON.parseArray(Util.getGiftData(context), Gift.class);
		GiftImageLoaderUtil.getInstance(context).loadImageUrlList(giftList);
	}

	/**
	 * Sends action 77 carrying the target uid and channel. Incoming command 77 is handled
	 * separately by moveToOther.
	 */
	public void moveUserToOther(int uid, int channelId) {
		UserMoveChannel userMoveChannel = new UserMoveChannel();
		userMoveChannel.setUid(uid);
		userMoveChannel.setChannelId(channelId);
		sendMsg(77, userMoveChannel);
	}

	/**
	 * Rebuilds Command.localUserData from stored preferences when it is missing; an absent uid
	 * defaults to "-1", which fails the uid check and ends in onNotifyFinish instead of a join.
	 * Integer.parseInt throws on any stored value that is not numeric. The join goes out as action
	 * 1 only while connected, because sendMsg drops everything otherwise.
	 */
	public void joinRoom(int roomId, String password, boolean notNeedPass) {
		AMapLocationUtils.getInstance(context).init();
		if (Command.localUserData == null) {
			SharedPreferences mPrefs = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
			Command.localUserData = new UserData();
			int uid = Integer.parseInt(mPrefs.getString("CHANNEL_UID", "-1"));
			String nick = mPrefs.getString("CHANNEL_USERNAME", "-1");
			String avatar = mPrefs.getString("CHANNEL_HEADICON", "-1");
			int age = Integer.parseInt(mPrefs.getString("CHANNEL_AGE", "0"));
			int sex = Integer.parseInt(mPrefs.getString("CHANNEL_SEX", "0"));
			String signature = mPrefs.getString("CHANNEL_SIGNATURE", "");
			Command.localUserData.setAge(age);
			Command.localUserData.setSex(sex);
			Command.localUserData.setUid(uid);
			Command.localUserData.setNick(nick);
			Command.localUserData.setAvatar(avatar);
			Command.localUserData.setSignature(signature);
			Command.localUserData.setShareGPS(PrivacySettingUtils.isLocationUpdate());
			Command.localUserData.setUser_type(SharedPreferencesUtil.getString(USER_TYPE));
			Command.localUserData.setVip_type(SharedPreferencesUtil.getString("VIP_TYPE"));
		}
		if (Command.localUserData != null && Command.localUserData.getUid() >= 0) {
			RoomIdAndUserData roomIduserdata = new RoomIdAndUserData();
			roomIduserdata.setRoomId(roomId);
			roomIduserdata.setPassword(password);
			roomIduserdata.setAppVersion(Utils.getVerName(context));
			roomIduserdata.setPhoneType(2);
			roomIduserdata.setNotNeedPass(notNeedPass);
			roomIduserdata.setUserData(Command.localUserData);
			sendMsg(1, roomIduserdata);
		} else {
			if (callBack != null) {
				callBack.onNotifyFinish("数据出错,请退出重新登录");
			}
		}
	}

	/**
	 * Teardown order matters. The singleton is dropped and the exit flag set first, the headset
	 * receiver is unregistered (an already-unregistered receiver only throws into the empty
	 * catch), and the socket listener is detached so late commands are ignored. A client that
	 * never joined only clears mentions and stops. A joined client caches its mention list under
	 * the room id, sends action 12 with that id, and only then calls stop, because stop closes the
	 * socket that sendMsg needs.
	 */
	public void exitRoom() {
		isExit = true;
		channelId = 0;
		talkOP = null;
		querue.clear();
		
		if (headsetPlugReceiver != null) {
			try {
				context.getApplicationContext().unregisterReceiver(headsetPlugReceiver);
			} catch (Exception e) {

			}

		}
		if (socketClass != null) {
			socketClass.setMessageListenerl(null);
		}
		if (roomData == null) {
			clearMentionUsersList();
			stop();
			return;
		}

		if (audioChannelHelper != null) {
			audioChannelHelper.exitChannel();
		}
		ChatListMentionCacheHelper.saveChatListMentionToCache(context, String.valueOf(roomData.getRoomId()), mentionUsersMessageList);
		clearMentionUsersList();

		int roomId = roomData != null ? roomData.getRoomId() : 0;
		sendMsg(12, roomId);
		stop();
		L.i(TAG, "--->>>exitRoom");
	}

	/**
	 * Sends action 4 with the current room id and does nothing outside a room.
	 */
	public void getRoomUsers(int index) {
		if (roomData == null) {
			return;
		}
		sendMsg(4, roomData.getRoomId());

	}

	/**
	 * Sends action 21 with the room id. Command 2 also calls this when UserMapActivity.isAction is
	 * set, and location data later arrives as command 22.
	 */
	public void requestUsersLocation(int index) {
		if (roomData == null) {
			return;
		}
		sendMsg(21, roomData.getRoomId());

	}

	/**
	 * Sends action 23 with the room id, and only inside a room.
	 */
	public void exitUsersLocation(int index) {
		if (roomData == null) {
			return;
		}
		sendMsg(23, roomData.getRoomId());

	}

	/**
	 * Single-seat request: passes isDoule as false and takes the caller's context.
	 */
	public SpeakSeat requestTalk(int index, Context context) {
		return requestTalk(context, index, false);
	}

	/**
	 * Returns the seat when it is already held or occupied, and otherwise returns null after
	 * either a toast or sending action 7. With isDoule set, action 7 is sent at once and the
	 * caller's context is not kept. Command.localUserData must be non-null, and index must lie
	 * inside the speakers array.
	 */
	public SpeakSeat requestTalk(Context context, int index, boolean isDoule) {
		if (roomData == null) {
			return null;
		}
		if (isDoule) {
			sendMsg(7, index);
			return null;
		}
		this.context = context;
		// A tap on the seat this client already holds returns that seat without any request.
		if (speakId == index && index >= 0) {
			return roomData.getSpeakers()[index];
		}
		Log.i(TAG, "speakerId 000 == " + index);
		// Users who are neither in the master list nor in the service list. An empty seat is
		// refused while already seated or when it is seat 0; any other empty seat falls through to
		// action 7, and an occupied seat is returned so the caller can show its occupant.
		if (!(roomData.getMaster().contains(Command.localUserData.getUid())) && !(roomData.getServiceUsers() != null && roomData.getServiceUsers().contains(Command.localUserData.getUid()))) {
			if (!(roomData.getSpeakers()[index] != null && roomData.getSpeakers()[index].getUserData() != null)) {
				if (speakId >= 0) {
					ToastUtil.makeText(context, "你正在麦上", Toast.LENGTH_SHORT).show();
					return null;
				} else {
					if (index == 0) {
						ToastUtil.makeText(context, "你不是主持人", Toast.LENGTH_SHORT).show();
						return null;
					}
				}
				Log.i(TAG, "speakerId 2222 == " + index);
			} else {
				if (roomData.getSpeakers()[index] != null && roomData.getSpeakers()[index].getUserData() != null) {
					return roomData.getSpeakers()[index];
				} else if (roomData.getSpeakers()[index].isBanSeat() && !roomData.getSpeakers()[index].isSetGuest()) {
					ToastUtil.makeText(context, "当前麦已被禁封", Toast.LENGTH_SHORT).show();
					return null;
				} else if (roomData.getSpeakers()[index].isSetGuest()) {
					ToastUtil.makeText(context, "你不是嘉宾，不能上该麦", Toast.LENGTH_SHORT).show();
					return null;
				} else if (index == 0) {
					ToastUtil.makeText(context, "你不是主持人", Toast.LENGTH_SHORT).show();
					return null;
				}
			}

			Log.i(TAG, "speakerId 3333 == " + index);
		} else {
			// Master or service user on a seat other than 0: the existing seat is returned, or a
			// new empty SpeakSeat with that id is stored into roomData and returned, and in both
			// cases no request is sent. For example, seat 3 being null yields a fresh seat 3.
			if (index != 0) {
				if (roomData.getSpeakers()[index] != null) {
					Log.i(TAG, "" + roomData.getSpeakers()[index].isBanSeat());
					return roomData.getSpeakers()[index];
				} else {
					SpeakSeat speakSeat = new SpeakSeat();
					speakSeat.setId(index);
					roomData.getSpeakers()[index] = speakSeat;
					return speakSeat;
				}
			} else if (roomData.getSpeakers()[index] != null && roomData.getSpeakers()[index].getUserData() != null) {
				return roomData.getSpeakers()[index];
			} else if (speakId >= 0) {
				ToastUtil.makeText(context, "你正在麦上", Toast.LENGTH_SHORT).show();
				return null;
			}
		}
		sendMsg(7, index);
		return null;

	}

	/**
	 * Checks in this order: already seated, banned seat that is not a guest seat, occupied seat,
	 * then guest seat open only to members of the room's guest list. Anything else sends action 7.
	 * A null seat entry skips every check and is requested directly.
	 */
	public void masterRequestTalk(int index) {
		if (roomData == null) {
			return;
		}
		if (speakId >= 0) {
			ToastUtil.makeText(context, "你正在麦上", Toast.LENGTH_SHORT).show();
		} else {
			if (roomData.getSpeakers()[index] != null && roomData.getSpeakers()[index].isBanSeat() && !roomData.getSpeakers()[index].isSetGuest()) {
				ToastUtil.makeText(context, "当前麦已被禁封", Toast.LENGTH_SHORT).show();
			} else if (roomData.getSpeakers()[index] != null && roomData.getSpeakers()[index].getUserData() != null) {
				ToastUtil.makeText(context, "当前麦已被占用", Toast.LENGTH_SHORT).show();
			} else if (roomData.getSpeakers()[index] != null && roomData.getSpeakers()[index].isSetGuest()) {
				if (!talkOP.getRoomData().getGuestsList().contains(Command.localUserData.getUid()))
					ToastUtil.makeText(context, "你不是嘉宾，不能上该麦", Toast.LENGTH_SHORT).show();
				else {
					sendMsg(7, index);
				}
			} else {
				sendMsg(7, index);
			}
		}

	}

	/**
	 * Payload is the string "uid-index", for example uid 42 and seat 3 give "42-3".
	 */
	public void requestOtherTalk(int uid, int index) {
		sendMsg(53, uid + "-" + index);

	}

	/**
	 * Sends action 10 and calls changeNick at once, before any reply. The seat state itself is
	 * cleared later by command 11.
	 */
	public void downTalk(int index) {
		sendMsg(10, index);
		if (callBack != null)
			callBack.changeNick(index);
	}

	public void setMusicVolume(double volume) {
		sendMsg(65, volume);
	}

	/**
	 * False when no socket has been created yet.
	 */
	public boolean isConnected() {
		return socketClass != null ? socketClass.isSocketConnected() : false;
	}

	/**
	 * Command.localUserData must be non-null. Command 2 calls this with zero coordinates and "0"
	 * speed just after storing the room data.
	 */
	public void sendLocation(double latitude, double longitude, String speed, boolean shareGPS) {
		MyLatLng myLatLng = new MyLatLng();
		myLatLng.setUid(Command.localUserData.getUid());
		myLatLng.setLatitude(latitude);
		myLatLng.setLongitude(longitude);
		myLatLng.setShareGPS(shareGPS);
		myLatLng.setSpeed(speed);
		sendMsg(20, myLatLng);
	}

	public void setLeaveSeat(int index) {
		sendMsg(34, index);
	}

	public void banSeat(int index) {
		sendMsg(25, index);
	}

	public void banSpeak(int index) {
		sendMsg(28, index);
	}

	public void relieveBanSpeak(int index) {
		sendMsg(47, index);
	}

	public void relieveBanSeat(int index) {
		sendMsg(44, index);
	}

	/**
	 * Resolves a seat index to its occupant's uid and sends action 31. roomData is dereferenced
	 * without a check, so the caller must be in a room. An out-of-range index and an empty seat
	 * each produce a different toast.
	 */
	public void kickOutBySeatId(int index) {
		if (index >= 0 && index < roomData.getSpeakers().length) {
			if (roomData.getSpeakers()[index] != null && roomData.getSpeakers()[index].getUserData() != null) {
				sendMsg(31, roomData.getSpeakers()[index].getUserData().getUid());
			} else {
				ToastUtil.makeText(context, "该麦没人", Toast.LENGTH_SHORT).show();
			}

		} else {
			ToastUtil.makeText(context, "没有该麦", Toast.LENGTH_SHORT).show();
		}
	}

	public void kickOutByUserId(int userId) {
		sendMsg(31, userId);
	}

	/**
	 * Uses the channelId stored by connect rather than the room id. Command 60 is filtered against
	 * the same channelId.
	 */
	public void getMusicList() {
		if (roomData != null)
			sendMsg(59, channelId);

	}

	public void playMusic(int music_id) {
		if (roomData != null)
			sendMsg(61, music_id);

	}

	public void stopMusic(int music_id) {
		if (roomData != null)
			sendMsg(63, music_id);

	}

	public void setGuests(int uid) {
		sendMsg(94, uid);
	}

	public void cancleSetGuests(int uid) {
		sendMsg(96, uid);
	}

	/**
	 * Sends first, then stamps the local user and the current time onto the same object and
	 * appends it to the local list, so the sender's own message appears without waiting for an
	 * echo.
	 */
	public void sendChannelMessage(ChannelMessageInfo channelMessageInfo) {
		if (roomData != null) {
			sendMsg(58, channelMessageInfo);
			channelMessageInfo.setUserData(Command.localUserData);
			channelMessageInfo.setCreate_ts(DateUtils.getFormatCurrentTime());
			addMessageToList(channelMessageInfo);
		}

	}

	/**
	 * visibleMsg serves both as the constructor text and as the message set on the local copy.
	 */
	public void sendChannelMessage(int type, String visibleMsg, String realMsg) {
		if (roomData != null) {
			ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo(roomData.getRoomId(), type, visibleMsg);
			sendMsg(58, channelMessageInfo);
			channelMessageInfo.setUserData(Command.localUserData);
			channelMessageInfo.setCreate_ts(DateUtils.getFormatCurrentTime());
			channelMessageInfo.setMessage(visibleMsg);
			addMessageToList(channelMessageInfo);
		}

	}

	public void getGiftList() {
		if (roomData == null) {
			return;
		}
		sendMsg(70, roomData.getRoomId());
	}

	/**
	 * Sends action 75 with the local uid. Command 74 stores the returned value and broadcasts it.
	 */
	public void getRemainingIntegral() {
		if (roomData == null) {
			return;
		}
		sendMsg(75, Command.localUserData.getUid());
	}

	/**
	 * The Gift carries only its id. The outcome comes back through command 68, which calls
	 * giveGiftSuc, or command 67, which calls giveGiftFailed.
	 */
	public void giveGift(int to_uid, int gift_id, int gift_num) {
		if (roomData == null) {
			return;
		}
		GiveGift giveGift = new GiveGift();
		giveGift.setChannel_id(roomData.getRoomId());
		giveGift.setFrom_uid(Command.localUserData.getUid());
		giveGift.setTo_uid(to_uid);
		Gift gift = new Gift();
		gift.setGift_id(gift_id);
		giveGift.setGift(gift);
		giveGift.setGift_num(gift_num);
		sendMsg(66, giveGift);
	}

	/**
	 * reward_type is stored in the count field of ReGiftData. This uses action 98, the same action
	 * as awardGift, only with a different payload type.
	 */
	public void giveReward(String content, int reward_type, Gift gift) {
		if (roomData == null) {
			return;
		}
		ReGiftData reGiftData = new ReGiftData();
		reGiftData.setContent(content);
		reGiftData.setCount(reward_type);
		reGiftData.setGift(gift);
		sendMsg(98, reGiftData);
	}

	/**
	 * Same action 98 as giveReward, but with a GiveGift that has no recipient uid set.
	 */
	public void awardGift(int gift_id, int gift_num) {
		if (roomData == null) {
			return;
		}
		GiveGift giveGift = new GiveGift();
		giveGift.setChannel_id(roomData.getRoomId());
		giveGift.setFrom_uid(Command.localUserData.getUid());
		Gift gift = new Gift();
		gift.setGift_id(gift_id);
		giveGift.setGift(gift);
		giveGift.setGift_num(gift_num);
		sendMsg(98, giveGift);
	}

	/**
	 * Builds the helper lazily with the local uid and the deviceInfo from command 57, then enters
	 * the room's audio server and ports on every call. If a wired headset is already on when the
	 * helper is built, the speaker is closed and isPlay becomes false, so the final
	 * setPlay(isPlay) keeps it closed.
	 */
	public boolean startPlayerAll() {

		if (roomData == null) {
			return false;
		}

		if (audioChannelHelper == null) {
			audioChannelHelper = new AudioChannelHelper(Command.localUserData.getUid(), context, deviceInfo);
			audioChannelHelper.setTalkingCallBack(new com.dalravik.newbi.AudioCenter.Callback() {
				@Override
				public void onSilenceDetected(int silenceState) {

					// Talking state is reported only while this client holds a mic and is
					// recording. Silence state 0 sends action 55 and marks the mic not talking,
					// and any other state sends action 52 and marks it talking.
					if (audioChannelHelper.getCurrent_mic() >= 0 && isRecord) {

						if (silenceState == 0) {
							sendMsg(55, audioChannelHelper.getCurrent_mic());

							if (callBack != null)
								callBack.onNotifyRefreshTalking(audioChannelHelper.getCurrent_mic(), false);
						} else {
							sendMsg(52, audioChannelHelper.getCurrent_mic());

							if (callBack != null)
								callBack.onNotifyRefreshTalking(audioChannelHelper.getCurrent_mic(), true);

						}

					}

				}
			});

			if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()) {
				setPlay(false);
				if (callBack != null) {
					callBack.onNotifyHeadsetOn(true);
				}
			}
		}
		Log.i("info", "=============================>>>>>===========================2:");
		audioChannelHelper.init();
		audioChannelHelper.enterChannel(roomData.getAudioServer(), roomData.getAudioPorts());
		setPlay(isPlay);

		return true;
	}

	/**
	 * Nulling the field forces the next startPlayerAll to build a new helper with the current
	 * deviceInfo.
	 */
	private void stopPlayerAll() {
		if (audioChannelHelper != null) {
			audioChannelHelper.free();
			audioChannelHelper = null;
		}
	}

	/**
	 * Takes the mic of the held seat. It does nothing outside a room or without a seat.
	 */
	public boolean startEncode() {
		Log.i(TAG, "startEncode roomData speakId = " + speakId);
		if (roomData != null && speakId >= 0) {
			audioChannelHelper.takeMic(speakId);
			setRecord(true);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Acts only when speakId is inside the seat range. setRecord(false) runs before freeMic so the
	 * current mic is still known when action 55 is sent. roomData must be non-null whenever
	 * speakId is 0 or above.
	 */
	public void stopEncode() {
		if (speakId >= 0 && speakId < roomData.getSpeakers().length) {
			setRecord(false);
			if (audioChannelHelper != null) {
				audioChannelHelper.freeMic();
			}
		}
	}

	/**
	 * Silently drops the request when not connected. It rebuilds the local user from preferences
	 * when missing, and a uid below 0 ends in onNotifyFinish instead of sending. Each send runs on
	 * its own new thread, so this method does not order two consecutive sends.
	 */
	public void sendMsg(final int action, final Object object) {

		if (isConnected()) {
			if (Command.localUserData == null) {
				SharedPreferences mPrefs = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);

				Command.localUserData = new UserData();

				int uid = Integer.parseInt(mPrefs.getString("CHANNEL_UID", "-1"));
				String nick = mPrefs.getString("CHANNEL_USERNAME", "-1");
				String avatar = mPrefs.getString("CHANNEL_HEADICON", "-1");
				String signature = mPrefs.getString("CHANNEL_SIGNATURE", "");
				int age = Integer.parseInt(mPrefs.getString("CHANNEL_AGE", "0"));
				int sex = Integer.parseInt(mPrefs.getString("CHANNEL_SEX", "0"));
				Command.localUserData.setAge(age);
				Command.localUserData.setSex(sex);
				Command.localUserData.setUid(uid);
				Command.localUserData.setNick(nick);
				Command.localUserData.setSignature(signature);
				Command.localUserData.setShareGPS(PrivacySettingUtils.isLocationUpdate());
				Command.localUserData.setAvatar(avatar);
				Command.localUserData.setUser_type(SharedPreferencesUtil.getString(USER_TYPE));
				Command.localUserData.setVip_type(SharedPreferencesUtil.getString("VIP_TYPE"));

			}
			if (Command.localUserData != null && Command.localUserData.getUid() >= 0) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						socketClass.sendData(Command.localUserData.getUid(), action, object);
					}
				}).start();
			} else {
				if (callBack != null) {
					callBack.onNotifyFinish("数据出错,请退出重新登录");
				}
			}
		}
	}

	/**
	 * Plug state 1 remembers whether the speaker was on and closes it; state 0 reopens it only if
	 * it had been on, and both report to the callback. It is registered on the application context
	 * to match the unregister in exitRoom.
	 */
	private void registerHeadsetPlugReceiver() {
		headsetPlugReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_HEADSET_PLUG) && intent.hasExtra("state")) {
					if (intent.getIntExtra("state", 0) == 1) {

						isOpenOld = TalkOP.this.isPlay();

						if (isOpenOld) {
							setPlay(false);
						}
						if (callBack != null) {
							callBack.onNotifyHeadsetOn(true);
						}
					} else if (intent.getIntExtra("state", 0) == 0) {
						if (isOpenOld) {
							setPlay(true);
						}
						if (callBack != null) {
							callBack.onNotifyHeadsetOn(false);
						}
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		context.getApplicationContext().registerReceiver(headsetPlugReceiver, filter);
	}

	public boolean isRecord() {
		return isRecord;
	}

	/**
	 * Turning recording off also reports the current mic as not talking, both to the server
	 * through action 55 and to the UI. audioChannelHelper must exist.
	 */
	public void setRecord(boolean isRecord) {
		this.isRecord = isRecord;
		if (!isRecord) {
			sendMsg(55, audioChannelHelper.getCurrent_mic());
			if (callBack != null) {
				callBack.onNotifyRefreshTalking(audioChannelHelper.getCurrent_mic(), false);
			}
		}

	}

	public AudioChannelHelper getAudioChannelHelper() {
		return audioChannelHelper;
	}

	public ArrayList<Integer> getPraiseUserList() {
		return praiseUserList;
	}

	public boolean isPlay() {
		return isPlay;
	}

	/**
	 * Without a helper this returns before updating isPlay, so a value requested while audio is
	 * down is lost. startPlayerAll applies the stored value again after entering the channel.
	 */
	public void setPlay(boolean isPlay) {
		if (getAudioChannelHelper() == null) {
			return;
		}
		if (isPlay) {
			getAudioChannelHelper().OpenSpeaker(context);
		} else {
			getAudioChannelHelper().CloseSpeaker(context);
		}
		this.isPlay = isPlay;
	}

	public RoomData getRoomData() {
		return roomData;
	}

	public String getSite() {
		return site;
	}

	public int getPort() {
		return port;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getPassword() {
		return password;
	}

	public boolean isNotNeedPass() {
		return notNeedPass;
	}

	public boolean isPass() {
		return isPass;
	}

	public RationList<ChannelMessageInfo> getChannelMessageList() {
		return channelMessageList;
	}

	public ChannelButtonControl getButtonControl() {
		return buttonControl;
	}

	public void setButtonControl(ChannelButtonControl buttonControl) {
		this.buttonControl = buttonControl;
	}

	public int getRemaining_integral() {
		return remaining_integral;
	}

	public void setRemaining_integral(int remaining_integral) {
		this.remaining_integral = remaining_integral;
	}

	/**
	 * Trims the shared list in place to its last two entries, for example five gifts leave the
	 * fourth and fifth. The field is replaced by a subList view of the old list.
	 */
	public List<GiveGift> getGive_gift_list_frist() {
		if (give_gift_list.size() > 2)
			give_gift_list = give_gift_list.subList(give_gift_list.size() - 2, give_gift_list.size());
		return give_gift_list;
	}

	public List<GiveGift> getGive_gift_list() {
		return give_gift_list;
	}

	public void removeGiveGift(GiveGift giveGift) {
		give_gift_list.remove(giveGift);
	}

	public List<UserData> getUserList() {
		return userList;
	}

	/**
	 * Replaces the user data on every stored message from the same uid, then broadcasts that the
	 * message list changed. Any exception during the loop, such as a message with no user data, is
	 * printed and stops the remaining updates.
	 */
	private void upUserDataInMessage(UserData userData) {

		synchronized (channelMessageList) {
			try {
				for (ChannelMessageInfo channelMessageInfo : channelMessageList) {
					if (userData.getUid() == channelMessageInfo.getUserData().getUid()) {
						channelMessageInfo.setUserData(userData);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent("com.jallerel.talkback.updata_channel_msg_list");
		context.sendBroadcast(intent);
	}

	public boolean addMessageToList(ChannelMessageInfo channelMessageInfo) {
		synchronized (channelMessageList) {
			return channelMessageList.add(channelMessageInfo);
		}

	}

	public boolean removeMessageFromList(ChannelMessageInfo channelMessageInfo) {
		synchronized (channelMessageList) {
			return channelMessageList.remove(channelMessageInfo);
		}

	}

	/**
	 * Inserts at the front without applying the METION_MAX_COUNT cap.
	 */
	public void addMentionUserMessageToFirstList(ChannelMessageInfo channelMessageInfo) {
		synchronized (mentionUsersMessageList) {
			if (channelMessageInfo != null) {
				mentionUsersMessageList.add(0, channelMessageInfo);
			}
		}
	}

	/**
	 * Appends at the end until the list reaches 100, and further entries are dropped. For example,
	 * with 95 stored and 10 incoming, only the first 5 are added.
	 */
	public void addMentionUsersMessagesToList(ArrayList<ChannelMessageInfo> channelMessageInfos) {
		synchronized (mentionUsersMessageList) {
			if (channelMessageInfos != null) {
				for (ChannelMessageInfo channelMessageInfo : channelMessageInfos) {
					if(mentionUsersMessageList.size() < METION_MAX_COUNT)
					mentionUsersMessageList.add(channelMessageInfo);
				}
				L.i(TAG, "--->>>channelMessageInfos size:" + channelMessageInfos.size());
			}

		}
	}

	/**
	 * Walks the incoming list backwards and inserts each entry at index 0, so the incoming order
	 * is kept at the front: with [a, b, c], c goes in first, then b, then a. Only messages that
	 * mention this user are kept, and the cap is applied before each insert.
	 */
	public void addMentionUsersMessagesToListByFirst(ArrayList<ChannelMessageInfo> channelMessageInfos) {
		synchronized (mentionUsersMessageList) {
			if (channelMessageInfos != null && isCanAddMentionToList()) {
				for (int i = channelMessageInfos.size() - 1; i >= 0; i--) {
					L.i(TAG, "--->>>addMentionUsersMessagesToListByFirst i:" + i);
					ChannelMessageInfo channelMessageInfo = channelMessageInfos.get(i);
					if (isMentionMy(channelMessageInfo)) {
						checkMetionListLimitMax(mentionUsersMessageList);
						mentionUsersMessageList.add(0, channelMessageInfo);
					}

				}
			}

		}
	}
	
	public boolean isMentionMy(ChannelMessageInfo channelMessageInfo){
		return isMention(channelMessageInfo) && isExistMentionMy(channelMessageInfo);
	}
	
	/**
	 * At 100 entries or more this removes index 99, which is the last slot at exactly 100, so the
	 * following front insert brings the size back to 100.
	 */
	private void checkMetionListLimitMax(ArrayList<ChannelMessageInfo> mentionUsersMessageList){
		if(mentionUsersMessageList.size()>=METION_MAX_COUNT)
			mentionUsersMessageList.remove(METION_MAX_COUNT - 1);
	}

	/**
	 * 是否是@消息
	 */
	private boolean isMention(ChannelMessageInfo channelMessageInfo) {
		// Only an is_mention value of exactly 1 counts, and any exception from the getter yields
		// false.
		try {
			return channelMessageInfo != null && channelMessageInfo.getIs_mention() == 1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 被@的用户中是否有自己
	 */
	private boolean isExistMentionMy(ChannelMessageInfo channelMessageInfo) {
		// Compares this user's stored id string with each mentioned uid turned into text, for
		// example "1234" matches uid 1234. A missing stored id throws inside the try and yields
		// false.
		if (channelMessageInfo != null) {
			try {
				String myId = SharedPreferencesUtil.getString("WEIBO_PHONE");
				ArrayList<Integer> mentionUsers = channelMessageInfo.getMentionUsers();
				if (mentionUsers != null && mentionUsers.size() > 0) {
					Iterator<Integer> iterator = mentionUsers.iterator();
					while (iterator.hasNext()) {
						if (myId.equals("" + iterator.next())) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public ChannelMessageInfo getFirstMentionUsersMessage() {
		synchronized (mentionUsersMessageList) {
			if (mentionUsersMessageList != null && mentionUsersMessageList.size() > 0)
				return mentionUsersMessageList.get(0);
		}
		return null;
	}

	public boolean isCanAddMentionToList() {
		return isCanAddMentionToList;
	}

	public void setCanAddMentionToList(boolean isCanAddMentionToList) {
		this.isCanAddMentionToList = isCanAddMentionToList;
	}

	/**
	 * The contains check guards the removal, and an absent message is logged and reported as
	 * false.
	 */
	public boolean removeMentionUsersMessageBySelectChannelMessageInfo(ChannelMessageInfo channelMessageInfo) {
		synchronized (mentionUsersMessageList) {
			if (mentionUsersMessageList.contains(channelMessageInfo))
				return mentionUsersMessageList.remove(channelMessageInfo);
			else
				L.i(TAG, "--->>>不存在这条消息");
		}
		return false;
	}

	public int getMentionUsersMessageListCount() {
		synchronized (mentionUsersMessageList) {
			return mentionUsersMessageList.size();
		}
	}

	public void clearMentionUsersList() {
		synchronized (mentionUsersMessageList) {
			mentionUsersMessageList.clear();
		}
	}

	/**
	 * Does nothing outside a room. On flag 1 it reads "state" from the response: the text "true"
	 * sets isAttention to false and anything else sets it to true. Flag 0 clears it, other flags
	 * leave it as it was, and a parse failure shows a JSON error toast.
	 */
	public void getAttentionState(final boolean show_loading) {
		String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdsfgz.php";
		if (TalkOP.getInstance(context).getRoomData() == null)
			return;
		BasicNameValuePair basicNameValuePair41 = new BasicNameValuePair("pdid", TalkOP.getInstance(context).getRoomData().getRoomId() + "");
		BasicNameValuePair basicNameValuePair4 = new BasicNameValuePair("userid", Command.localUserData.getUid() + "");
		List<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
		basicNameValuePairs.add(basicNameValuePair4);
		basicNameValuePairs.add(basicNameValuePair41);

		HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url, show_loading, basicNameValuePairs);
		httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int flag, String json) {
				switch (flag) {
				case 0:
					isAttention = false;
					break;
				case 1:
					try {
						String state = JSONObject.parseObject(json).get("state").toString();
						if (state.equals("true")) {
							isAttention = false;
						} else {
							isAttention = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Util.toastJsonError(context);
					}
					break;
				}
			}
		});
		httpPostFromServer.execute();
	}

	/**
	 * Chooses the follow or unfollow endpoint and returns outside a room. On flag 1 the response
	 * must contain "msg", or the error toast is shown; then isAttention takes the requested value,
	 * two EventBus events are posted with type 1 for the follow endpoint and 2 otherwise, and the
	 * same result text goes to the callback in both directions.
	 */
	public void attentionChannel(final boolean isAttention, boolean show_loading) {
		if (isAttention) {
			url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php";
		} else {
			url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdqxgz.php";
		}
		L.i(TAG, "TalkOP1" + TalkOP.getInstance(context).getRoomData());
		if (TalkOP.getInstance(context).getRoomData() == null)
			return;
		BasicNameValuePair basicNameValuePair51 = new BasicNameValuePair("pdid", talkOP.getRoomData().getRoomId() + "");
		BasicNameValuePair basicNameValuePair5 = new BasicNameValuePair("userid", Command.localUserData.getUid() + "");
		List<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
		basicNameValuePairs.add(basicNameValuePair5);
		basicNameValuePairs.add(basicNameValuePair51);
		HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url, show_loading, basicNameValuePairs);
		httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int flag, String json) {
				if (TalkOP.this.isPass()) {
					return;
				}
				switch (flag) {
				case 0:
					break;
				case 1:
					try {
						String magString = JSONObject.parseObject(json).get("msg").toString();
						TalkOP.this.isAttention = isAttention;
						MyMoreVoiceChannel myMoreVoiceChannel = new MyMoreVoiceChannel();
						if (url != null && url.equals(ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php")) {
							myMoreVoiceChannel.setIsGz_type(1);
						} else {
							myMoreVoiceChannel.setIsGz_type(2);
						}
						myMoreVoiceChannel.setId(TalkOP.this.getRoomData().getRoomId() + "");
						sendEventBus(myMoreVoiceChannel);
						if (callBack != null) {
							callBack.setAttentionResult("已关注");
						}
					} catch (Exception e) {
						Util.toastJsonError(context);
					}
					break;
				}
			}
		});
		httpPostFromServer.execute();
	}

	/**
	 * Variant for an explicit channel id: it needs no current room and leaves isAttention
	 * unchanged, and otherwise handles the response like the room-scoped version.
	 */
	public void attentionChannel(final boolean isAttention, boolean show_loading, final int channel_id) {
		if (isAttention) {
			url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php";
		} else {
			url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdqxgz.php";
		}
		BasicNameValuePair basicNameValuePair51 = new BasicNameValuePair("pdid", channel_id + "");
		BasicNameValuePair basicNameValuePair5 = new BasicNameValuePair("userid", Command.localUserData.getUid() + "");
		List<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
		basicNameValuePairs.add(basicNameValuePair5);
		basicNameValuePairs.add(basicNameValuePair51);
		HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url, show_loading, basicNameValuePairs);
		httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int flag, String json) {
				if (TalkOP.this.isPass()) {
					return;
				}
				switch (flag) {
				case 0:
					break;
				case 1:
					try {
						String magString = JSONObject.parseObject(json).get("msg").toString();
						MyMoreVoiceChannel myMoreVoiceChannel = new MyMoreVoiceChannel();
						if (url != null && url.equals(ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php")) {
							myMoreVoiceChannel.setIsGz_type(1);
						} else {
							myMoreVoiceChannel.setIsGz_type(2);
						}
						myMoreVoiceChannel.setId(channel_id + "");
						sendEventBus(myMoreVoiceChannel);
						if (callBack != null) {
							callBack.setAttentionResult("已关注");
						}
					} catch (Exception e) {
						Util.toastJsonError(context);
					}
					break;
				}
			}
		});
		httpPostFromServer.execute();
	}
	

	 /**
	  * Sends action 71 with the message. Incoming commands 71 to 73 report the deletion.
	  */
	 public void deleteChannelMessage(ChannelMessageInfo msg){
		sendMsg(71, msg);
	}
	
	
	/**
	 * Sends action 81 and schedules an OPEN_LIVE resend after LIVE_DELATE. Command 85 or 86
	 * cancels the pending resend.
	 */
	public void openLive(LiveInfo live_info) {
		sendMsg(81, live_info);
		Message message = new Message();
		message.obj = live_info;
		message.what = OPEN_LIVE;
		handler.sendMessageDelayed(message, LIVE_DELATE);
	}

	/**
	 * Sends action 82 and schedules a CLOSE_LIVE resend, which command 87 cancels.
	 */
	public void closeLive(LiveInfo live_info) {
		sendMsg(82, live_info);
		Message message = new Message();
		message.obj = live_info;
		message.what = CLOSE_LIVE;
		handler.sendMessageDelayed(message, LIVE_DELATE);
	}

	public void stopOtherLive(int toUid) {
		L.i(TAG, "--->>>stopOtherLive otherUid:" + toUid);
		sendMsg(91, toUid);
	}

	/**
	 * Sends action 88 and schedules an INVITE_OPEN_LIVE resend, which command 89 cancels.
	 */
	public void inviteOpenLive(InviteLive invite_live) {
		L.i(TAG, "--->>>inviteOpenLive otherUid:" + invite_live.getToUid());
		sendMsg(88, invite_live);
		Message message = new Message();
		message.obj = invite_live;
		message.what = INVITE_OPEN_LIVE;
		handler.sendMessageDelayed(message, LIVE_DELATE);
	}

	/**
	 * Posts the channel change first, then an AttentionStateEventType, on the default EventBus.
	 */
	private void sendEventBus(MyMoreVoiceChannel myVoiceChannel) {
		EventBus.getDefault().post(myVoiceChannel);
		EventBus.getDefault().post(new AttentionStateEventType());
	}

	/**
	 * Not read or written here except for the clear in exitRoom.
	 */
	public ConcurrentLinkedQueue querue = new ConcurrentLinkedQueue();

	private SocketClass.MessageListener messageListener = new SocketClass.MessageListener() {

		@Override
		public void onProcessMessage(int cmd, String msg) {
			Log.i(TAG, "k_test receive cmd:" + cmd + " data:" + msg);

			// Toasts and several EventBus posts below go through handler.post so that they run on
			// the handler's thread. Many branches dereference roomData directly and assume command
			// 2 has already arrived.
			switch (cmd) {
			case CMD.CONNECT_SUCCESS:

				// The join is not sent here: the device description goes out as action 56, and
				// joinRoom follows when command 57 arrives.
				sendMsg(56, AudioCenter.getInstance().getDeviceDesc());

				if (callBack != null) {
					callBack.onConnectSuc();
				}

				break;

			case CMD.CONNECT_FAILD:

				// Failure drops audio and room state and schedules a retry after 3 s before the UI
				// is told.
				reconnect();

				if (callBack != null) {
					callBack.onConnectFaild();
				}

				break;

			case 1:

				break;
			case 2:
				// Join success: the first join time is recorded once, old messages are cleared,
				// the room is stored, a zero location is sent, audio is started through handler
				// message 2, users and the gift list are requested, and locations are requested
				// only while the map screen reports itself active.
				if (isFirst) {
					Command.joinChannelTime = System.currentTimeMillis();
					isFirst = false;
				}

				synchronized (channelMessageList) {
					channelMessageList.clear();
				}
				roomData = JSON.parseObject(msg, RoomData.class);
				sendLocation(0, 0, "0", PrivacySettingUtils.isLocationUpdate());

				handler.sendEmptyMessage(2);
				getRoomUsers(0);
				getGiftList();

				if (callBack != null) {
					callBack.onJoinRoomSuc(roomData);
				}

				if (UserMapActivity.isAction) {
					requestUsersLocation(0);
				}
				Log.i("infos", "isAttention    ------- >>>>>    " + 1111);

				break;
			case 3:
				if (callBack != null) {
					callBack.onJoinRoomFaild(JSON.parseObject(msg, String.class));
				}
				break;
			case 4:

				break;
			case 5:
				// The user list is replaced under its lock, and the raw JSON is also broadcast for
				// receivers that parse it themselves.
				List<UserData> userDatas = JSON.parseArray(msg, UserData.class);
				synchronized (userList) {
					userList.clear();
					userList.addAll(userDatas);
				}

				Intent intent2 = new Intent("com.jallerel.talkback.room_list_data");
				intent2.putExtra("json", msg);
				context.sendBroadcast(intent2);

				if (callBack != null) {
					callBack.onGetRoomUsersSuc(userDatas);
				}
				break;
			case 6:
				if (callBack != null) {
					callBack.onGetRoomUsersFaild(JSON.parseObject(msg, String.class));
				}
				break;
			case 7:

				break;
			case 8:
				// Seat granted: the UDP target becomes the room audio server plus the port at the
				// seat's index, so seat 2 with five ports uses ports[2]. An id outside the port
				// array returns before any callback. Inside the speaker range, speakId is set,
				// handler message 3 starts encoding, and the seat is stored; the callback receives
				// a separately parsed copy.
				SpeakSeat speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				Command.udpSocketIp = roomData.getAudioServer();

				if (speakSeat.getId() < 0 || speakSeat.getId() >= roomData.getAudioPorts().length)
					return;
				Command.udpSocketPort = roomData.getAudioPorts()[speakSeat.getId()];

				if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getSpeakers().length) {
					speakId = speakSeat.getId();
					Log.i(TAG, "speakId == " + speakId);
					handler.sendEmptyMessage(3);
					roomData.getSpeakers()[speakId] = speakSeat;
				}
				if (callBack != null) {
					callBack.onRequestTalkSuc(JSON.parseObject(msg, SpeakSeat.class));
				}

				isSelfRecord = true;

				break;
			case 9:
				if (callBack != null) {
					callBack.onRequestTalkFail(JSON.parseObject(msg, String.class));
				}
				break;
			case 11:
				// The client's own seat is released. The occupant is cleared and the UDP target
				// reset here, but speakId stays set until handler case 4 has stopped encoding.
				if (speakId >= 0 && speakId < roomData.getSpeakers().length) {
					roomData.getSpeakers()[speakId].setUserData(null);
					if (callBack != null) {
						callBack.onDownTalkSuc(speakId);
					}
				}

				Command.udpSocketIp = "";
				Command.udpSocketPort = 0;
				handler.sendEmptyMessage(4);
				break;
			case 12:

				break;
			case 13:

				// Replaces the whole room object, including the seat array that speakId indexes.
				roomData = JSON.parseObject(msg, RoomData.class);

				if (callBack != null) {
					callBack.onUserChange(roomData);
				}

				break;
			case 14:
				break;
			case 15:
				Log.i(TAG, "k_test NOTIFY_SB_JOIN_ROOM:0000");
				// Util.addUser receives the service and master lists along with the new user. The
				// online count is then incremented on roomData.
				UserData joinUserData = JSON.parseObject(msg, UserData.class);
				Log.i(TAG, "k_test NOTIFY_SB_JOIN_ROOM:0000  JSON parseObject");
				synchronized (userList) {
					Util.addUser(joinUserData, userList, roomData.getServiceUsers(), roomData.getMaster());
				}
				Log.i(TAG, "k_test NOTIFY_SB_JOIN_ROOM:0000  synchronized userList");
				Intent joinRoomIntent = new Intent("com.jallerel.talkback.notify_sb_join_room");
				joinRoomIntent.putExtra("json", msg);
				context.sendBroadcast(joinRoomIntent);

				int onlineNum = getRoomData().getOnlineNum();
				getRoomData().setOnlineNum(onlineNum += 1);

				Log.i(TAG, "k_test NOTIFY_SB_JOIN_ROOM:0000  synchronized userList");

				if (callBack != null) {
					callBack.onNotifySbJoinRoom(joinUserData);
				}

				break;
			case 16:
				UserData exitUserData = JSON.parseObject(msg, UserData.class);
				synchronized (userList) {
					// Walks backwards so removing an entry does not skip the one after it, and
					// every entry with the leaving uid is removed.
					for (int i = userList.size() - 1; i >= 0; i--) {
						if (userList.get(i).getUid() == exitUserData.getUid()) {
							userList.remove(i);
						}
					}
				}
				Intent exitRoomIntent = new Intent(ConfigInfo.BROADCAST_TYPE.NOTIFY_SB_EXIT_ROOM);
				exitRoomIntent.putExtra("json", msg);
				context.sendBroadcast(exitRoomIntent);
				getRoomData().setOnlineNum(getRoomData().getOnlineNum() - 1);
				if (callBack != null) {
					callBack.onNotifySbExitRoom(exitUserData);
				}
				break;
			case 17:
				// An id outside the speakers array is not stored but still reaches the callback;
				// the other seat updates below follow the same pattern.
				SpeakSeat speakSeat1 = JSON.parseObject(msg, SpeakSeat.class);
				if (speakSeat1.getId() >= 0 && speakSeat1.getId() < roomData.getSpeakers().length) {
					roomData.getSpeakers()[speakSeat1.getId()] = speakSeat1;
				}
				if (callBack != null) {
					callBack.onNotifySbTakeSeat(speakSeat1);
				}

				break;
			case 18:
				// The seat entry is kept and only its occupant cleared, and that seat is also
				// marked as not talking.
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getSpeakers().length && roomData.getSpeakers()[speakSeat.getId()] != null) {
					roomData.getSpeakers()[speakSeat.getId()].setUserData(null);
				}
				if (callBack != null) {
					callBack.onNotifySbLeaveSeat(speakSeat);
				}

				if (callBack != null) {
					callBack.onNotifyRefreshTalking(speakSeat.getId(), false);
				}
				break;
			case 19:

				break;
			case 20:

				break;
			case 21:
				break;
			case 22:

				// Location data is only broadcast as raw JSON and is not stored here.
				Intent intent1 = new Intent("com.jallerel.talkback.room_user_location");
				intent1.putExtra("json", msg);
				context.sendBroadcast(intent1);

				break;
			case 23:

				break;
			case 24:

				break;
			case 25:
				break;
			case 26:
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getSpeakers().length) {
					roomData.getSpeakers()[speakSeat.getId()] = speakSeat;
				}
				if (callBack != null) {
					callBack.onBanSeatSuc(speakSeat);
				}

				break;
			case 27:
				if (callBack != null) {
					callBack.onBanSeatFaild(JSON.parseObject(msg, String.class));
				}
				break;
			case 28:

				break;
			case 29:
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getSpeakers().length) {
					roomData.getSpeakers()[speakSeat.getId()] = speakSeat;
				}
				if (callBack != null) {
					callBack.onBanSpeakSuc(speakSeat);
				}

				break;
			case 30:
				if (callBack != null) {
					callBack.onBanSpeakFaild(JSON.parseObject(msg, String.class));
				}
				break;
			case 31:
				break;
			case 32:
				// The kicked user's data goes to both a broadcast and the callback.
				UserData kickOutsucUserData = JSON.parseObject(msg, UserData.class);
				Intent kickoutintent = new Intent("com.jallerel.talkback.kick_out_user_suc");
				kickoutintent.putExtra("json", msg);
				context.sendBroadcast(kickoutintent);
				if (callBack != null) {
					callBack.onKickOutUserSuc(kickOutsucUserData);
				}
				break;
			case 33:
				if (callBack != null) {
					callBack.onKickOutUserFaild(JSON.parseObject(msg, String.class));
				}
				break;
			case 34:
				break;
			case 35:
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (callBack != null) {
					callBack.onSetLeaveSeatSuc(speakSeat);
				}

				break;
			case 36:
				if (callBack != null) {
					callBack.onSetLeaveSeatFaild(JSON.parseObject(msg, String.class));
				}
				break;
			case 37:
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (roomData.getSpeakers().length > speakSeat.getId() && speakSeat.getId() >= 0) {
					roomData.getSpeakers()[speakSeat.getId()] = speakSeat;
				}
				if (callBack != null) {
					callBack.onNotifyBanSeat(speakSeat);
				}

				break;
			case 38:
				// This client was kicked. exitRoom runs on a new thread, which also detaches the
				// socket listener, and the callback is cleared after it is told, so later commands
				// do not reach the UI.
				String to_uid = JSON.parseObject(msg, String.class);
				Intent  notify_user_out_roomintent = new Intent("com.jallerel.talkback.notify_user_out_room");
				notify_user_out_roomintent.putExtra("data", to_uid);
				context.sendBroadcast(notify_user_out_roomintent);
				new Thread() {
					@Override
					public void run() {
						exitRoom();
					}

				}.start();

				if (callBack != null) {
					callBack.onNotifyKickOut(to_uid);
				}
				setCallBack(null);
				break;
			case 39:
				UserData userData = JSON.parseObject(msg, UserData.class);
				if (callBack != null) {
					callBack.onNotifyKickOutOther(userData);
				}
				break;
			case 40:
				// Muting runs before the seat flag changes, so setRecord(false) still reports the
				// current mic as not talking.
				String message = JSON.parseObject(msg, String.class);

				noSpeack();
				if (speakId >= 0 && speakId < roomData.getSpeakers().length && roomData.getSpeakers()[speakId] != null) {
					roomData.getSpeakers()[speakId].setBanSpeak(true);
				}

				if (callBack != null) {
					callBack.onNotifyBanSpeak(message);
				}
				break;
			case 41:
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (roomData.getSpeakers().length > speakSeat.getId() && speakSeat.getId() >= 0) {
					roomData.getSpeakers()[speakSeat.getId()] = speakSeat;
				}
				if (callBack != null) {
					callBack.onNotifyBanSpeakOther(speakSeat);
				}

				break;
			case 42:
				// A forced seat release runs the normal downTalk path with the client's own
				// speakId.
				String to_uid1 = JSON.parseObject(msg, String.class);

				downTalk(speakId);
				if (callBack != null) {
					callBack.onNotifySetLeaveSeat(to_uid1);
				}
				break;
			case 43:
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);

				if (callBack != null) {
					callBack.onNotifySetLeaveSeatOther(speakSeat);
				}

				break;
			case 44:
				break;
			case 45:

				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getSpeakers().length) {
					roomData.getSpeakers()[speakSeat.getId()] = speakSeat;
				}
				if (callBack != null) {
					callBack.onRelieveBanSeatSuc(speakSeat);
				}
				break;
			case 46:
				if (callBack != null) {
					callBack.onRelieveBanSeatFaild(JSON.parseObject(msg, String.class));
				}
				break;
			case 47:
				break;
			case 48:
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getSpeakers().length) {
					roomData.getSpeakers()[speakSeat.getId()] = speakSeat;
				}
				if (callBack != null) {
					callBack.onRelieveBanSpeakSuc(speakSeat);
				}
				break;
			case 49:
				message = JSON.parseObject(msg, String.class);
				if (callBack != null) {
					callBack.onRelieveBanSpeakFaild(message);
				}
				break;
			case 50:
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getSpeakers().length) {
					roomData.getSpeakers()[speakSeat.getId()] = speakSeat;
				}

				if (callBack != null) {
					callBack.onNotifyRelieveBanSeat(speakSeat);
				}
				break;
			case 51:
				// After a seat unban, capture resumes only when the seat belongs to this user and
				// the user had not muted themselves through clickNoSpeack.
				speakSeat = JSON.parseObject(msg, SpeakSeat.class);
				if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getSpeakers().length) {
					roomData.getSpeakers()[speakSeat.getId()] = speakSeat;
					if (speakSeat.getUserData() != null && speakSeat.getUserData().getUid() == Command.localUserData.getUid() && isSelfRecord) {
						takeSpeack();
					}
				}
				if (callBack != null) {
					callBack.onNotifyRelieveBanSpeak(speakSeat);
				}

				break;
			case 52:
				// Commands 52 and 55 are the incoming counterparts of the talking reports sent
				// from the silence callback.
				int position = JSON.parseObject(msg, Integer.class);

				if (callBack != null) {
					callBack.onNotifyRefreshTalking(position, true);
				}

				break;
			case 53:
				position = JSON.parseObject(msg, Integer.class);
				if (callBack != null) {
					callBack.onNotifyRequestTalk(position);
				}
				break;
			case 54:
				position = JSON.parseObject(msg, Integer.class);
				if (callBack != null) {
					callBack.onNotifyRefreshTopic(position);
				}
				break;
			case 55:
				position = JSON.parseObject(msg, Integer.class);
				if (callBack != null) {
					callBack.onNotifyRefreshTalking(position, false);
				}
				break;
			case 57:

				// An empty payload keeps any earlier deviceInfo. The join always follows, using
				// the parameters saved by connect.
				if (msg != null && !msg.equals("")) {
					DeviceInfo deviceInfo = JSON.parseObject(msg, DeviceInfo.class);
					TalkOP.this.deviceInfo = deviceInfo;
				}

				joinRoom(channelId, password, notNeedPass);

				break;
			case 58:
				// An incoming message is appended, its raw JSON broadcast, and the parsed object
				// passed to the callback.
				ChannelMessageInfo channelMessageInfo = JSON.parseObject(msg, ChannelMessageInfo.class);
				addMessageToList(channelMessageInfo);
				Intent channelMsgIntent = new Intent("com.jallerel.talkback.recieve_channel_msg");
				channelMsgIntent.putExtra("data", msg);
				context.sendBroadcast(channelMsgIntent);
				if (callBack != null) {
					callBack.onNotifyChannelMessage(channelMessageInfo);
				}
				break;
			case 60:
				MusicListInfo musicListInfo = JSON.parseObject(msg, MusicListInfo.class);
				// Music updates for any other channel are ignored.
				if (channelId == musicListInfo.getChannelId()) {
					Intent musicChangeIntent = new Intent("com.jallerel.talkback.recieve_channel_music_change");
					musicChangeIntent.putExtra("data", msg);
					context.sendBroadcast(musicChangeIntent);
				}
				break;
			case 61:

				break;
			case 62:
				String playCallJson = JSON.parseObject(msg, String.class);
				Intent playCallIntent = new Intent("com.jallerel.talkback.recieve_channel_music_play_call");
				playCallIntent.putExtra("data", playCallJson);
				context.sendBroadcast(playCallIntent);
				break;
			case 63:

				break;
			case 64:
				String json = JSON.parseObject(msg, String.class);
				Intent playmusicintent = new Intent("com.jallerel.talkback.recieve_channel_music_stop_call");
				playmusicintent.putExtra("data", json);
				context.sendBroadcast(playmusicintent);
				break;
			case 65:
				break;
			case 66:
				break;
			case 67:
				// Payload format is "uid-type", for example "42-3" gives uid 42 and type 3. An
				// empty payload or one that does not split into exactly two parts is ignored, and
				// non-numeric parts make Integer.parseInt throw.
				String userdatastring = JSON.parseObject(msg, String.class);
				if (userdatastring == null || userdatastring.equals("")) {

				} else {
					String[] message_list = userdatastring.split("-");
					if (message_list == null || message_list.length != 2) {

					} else {
						int uid = Integer.parseInt(message_list[0]);
						int failed_type = Integer.parseInt(message_list[1]);
						giveGiftFailed(uid, failed_type);
						if (callBack != null) {
							callBack.onNotifyGiveGiftFailed(uid, failed_type);
						}

					}
				}
				break;
			case 68:
				// Own gift accepted: the timestamps are updated and the gift added to the list
				// before the callback.
				GiveGift giveGift = JSON.parseObject(msg, GiveGift.class);
				giveGiftSuc(giveGift);
				if (callBack != null) {
					callBack.onNotifyGiveGiftSuc(giveGift);
				}
				break;
			case 69:
				giveGift = JSON.parseObject(msg, GiveGift.class);

				notifyGiveGift(giveGift);
				Log.e("ttt", "htmk-=callBack=" + String.valueOf(callBack));

				if (callBack != null) {
					callBack.onNotifyGiveGift(giveGift);
				}
				break;
			case 70:
				// The parsed list is not passed on; onGiftList receives the raw JSON.
				Log.e("ttt", "htmk-=GET_GIVE_GIFT_LIST=");
				List<Gift> winLotteryUsers = JSON.parseArray(msg, Gift.class);
				onGiftList(msg);

				break;
			case 71:
				// Commands 71 and 72 both remove every matching message from the local list but
				// broadcast different actions.
				onDeleteChannelMessage(msg);
				break;
			case 72:
				onDeleteChannelMessageSuc(msg);
				break;
			case 73:
				ChannelMessageInfo message2 = JSON.parseObject(msg, ChannelMessageInfo.class);
				onDeleteChannelMessageFailed(message2);
				break;
			case 74:

				// The value is stored, broadcast and passed to the callback in that order.
				int integal = JSON.parseObject(msg, Integer.class);
				setRemaining_integral(integal);
				dealIntegal(integal);
				if (callBack != null) {
					callBack.onNotifyIntegal(integal);
				}
				break;
			case 75:
				break;

			case 76:
				// Replaces the local user record only when the uid is this user's, while every
				// user's cached message data is refreshed.
				UserData userData2 = JSON.parseObject(msg, UserData.class);
				if (userData2.getUid() == Command.localUserData.getUid()) {
					Command.localUserData = userData2;
				}

				upUserDataInMessage(userData2);
				break;
			case 77:
				// The callback stops video before the jump to the target channel.
				if (callBack != null) {
					callBack.onNotifyToStopVideo();
				}
				int roomId = JSON.parseObject(msg, Integer.class);
				moveToOther(context, roomId);
				break;
			case 78:
			case 79:
				try {
					// Commands 78 and 79 carry plain toast text, shown on the handler's thread.
					final String msg1 = JSON.parseObject(msg, String.class);
					handler.post(new Runnable() {

						@Override
						public void run() {
							ToastUtil.makeText(context, msg1, Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 80:
				// 获取@列表
				try {
					// The mention list from the server goes through the same filter as
					// onReceiveMentionMessage, so only mentions of this user are kept.
					ArrayList<ChannelMessageInfo> channelMessageInfos = (ArrayList<ChannelMessageInfo>) JSON.parseArray(msg, ChannelMessageInfo.class);
					L.i(TAG, "--->>>channelMessageInfos size0:" + channelMessageInfos.size());
					onReceiveMentionMessage(channelMessageInfos);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 83:
				// Live state 1 is posted without any data from the payload.
				try {
					LiveInfo liveInfo = new LiveInfo();
					liveInfo.setState(1);
					EventBus.getDefault().post(liveInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 84:
				// The room's live info is cleared and live state 2 is posted with the closed
				// channel id.
				try {
					int closeOldChannelId = JSON.parseObject(msg, Integer.class);
					TalkOP.getInstance(context).getRoomData().setLiveInfo(null);
					LiveInfo liveInfo = new LiveInfo();
					liveInfo.setState(2);
					liveInfo.setChannelId(closeOldChannelId);
					EventBus.getDefault().post(liveInfo);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 85:
				// 开直播成功
				L.i(TAG, "--->>>OPEN_LIVE_SUC");
				// The parsed object is not used; a toast is shown and the pending open resend is
				// cancelled.
				try {
					LiveInfo live_info_suc = JSON.parseObject(msg, LiveInfo.class);
					showToast("开直播成功!");
					removeOpenLiveHandler();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 86:
				// 开直播失败
				L.i(TAG, "--->>>OPEN_LIVE_FAILED");
				// The pending resend is cancelled first, so a failure reply stops the retry chain
				// even when no toast follows.
				try {
					SimpleMsg open_live_simplemsg = JSON.parseObject(msg, SimpleMsg.class);
					removeOpenLiveHandler();
					notifyOpenLiveFailMessage(open_live_simplemsg);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 87:
				// 关直播成功
				try {
					// Only the pending close resend is cancelled.
					SimpleMsg close_live_simplemsg = JSON.parseObject(msg, SimpleMsg.class);
					removeCloseLiveHandler();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 89:

				try {
					SimpleMsg invite_open_live_simplemsg = JSON.parseObject(msg, SimpleMsg.class);
					inviteLiveOperation(invite_open_live_simplemsg);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 90:
				// 邀请开直播
				try {
					InviteLive invite_live = JSON.parseObject(msg, InviteLive.class);
					invite_live.setIsClickLiveDialog(1);
					inviteLive = invite_live;
					handler.post(new Runnable() {

						@Override
						public void run() {
							LiveInfo liveInfo = new LiveInfo();
							liveInfo.setState(3);
							EventBus.getDefault().post(liveInfo);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 92:
				// 取消邀请开直播

				try {
					int uid = JSON.parseObject(msg, Integer.class);
					handler.post(new Runnable() {

						@Override
						public void run() {
							LiveInfo liveInfo = new LiveInfo();
							liveInfo.setState(4);
							EventBus.getDefault().post(liveInfo);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 93:
				// 开关按钮
				try {
					final ButtonControl buttonControl = JSON.parseObject(msg, ButtonControl.class);
					handler.post(new Runnable() {

						@Override
						public void run() {
							EventBus.getDefault().post(buttonControl);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 95:
			case 97:
				// Commands 95 and 97 show a toast only when the result is not a success.
				try {
					SimpleMsg open_live_simplemsg = JSON.parseObject(msg, SimpleMsg.class);
					if(!open_live_simplemsg.isSuc()){
						showToast(open_live_simplemsg.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 99:
				// Reward results are forwarded only to the callback.
				try {
					ReGiftData rewads = JSON.parseObject(msg, ReGiftData.class);
					L.d("infos", "REQUEST_GEIT_RETURB --> cmd 00");
					if (callBack != null) {
						L.d("infos", "REQUEST_GEIT_RETURB --> cmd 11");
						callBack.onNotifyAwardGift(rewads);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Posts to the handler so the toast is shown on the handler's thread, whatever thread calls
	 * this.
	 */
	private void showToast(final String content) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				ToastUtil.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * LIVE_COUNT is reset only when a resend was actually pending.
	 */
	private void removeOpenLiveHandler() {
		if (handler.hasMessages(OPEN_LIVE)) {
			handler.removeMessages(OPEN_LIVE);
			LIVE_COUNT = 1;
		}
	}

	/**
	 * A toast and live state 2 follow only when the result is not a success and its message is
	 * non-empty. A null result does nothing.
	 */
	private void notifyOpenLiveFailMessage(final SimpleMsg open_live_simplemsg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				String msg = "";
				if (open_live_simplemsg != null) {
					msg = open_live_simplemsg.getMsg();

					if (!(open_live_simplemsg.isSuc() || TextUtils.isEmpty(msg))) {
						showToast(msg);
						LiveInfo open_live_info = new LiveInfo();
						open_live_info.setState(2);
						EventBus.getDefault().post(open_live_info);
					}
				}

			}
		});

	}

	private void removeCloseLiveHandler() {
		if (handler.hasMessages(CLOSE_LIVE)) {
			handler.removeMessages(CLOSE_LIVE);
			LIVE_COUNT = 1;
		}
	}

	private void removeInviteOpenLiveHandler() {
		if (handler.hasMessages(INVITE_OPEN_LIVE)) {
			handler.removeMessages(INVITE_OPEN_LIVE);
			LIVE_COUNT = 1;
		}
	}

	/**
	 * The invite resend is cancelled in every case, but the toast appears only for a failure with
	 * a non-empty message.
	 */
	private void inviteLiveOperation(final SimpleMsg invite_open_live_simplemsg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				String msg = invite_open_live_simplemsg.getMsg();
				if (!(invite_open_live_simplemsg.isSuc() || TextUtils.isEmpty(msg))) {
					showToast(msg);
				}
				removeInviteOpenLiveHandler();
			}
		});

	}

	/**
	 * Looks up a class by name through reflection and calls its static jumpActivity(Context,
	 * String, GGList) with the target channel id and the jump dialog suppressed. Any failure,
	 * including the class being absent, is logged and nothing else happens.
	 */
	public void moveToOther(Context context, int channelId) {
		try {
			Method method = Class.forName("com.dalvebex.panda.advertisement.jump.AdvertisementJump").getMethod("jumpActivity", Context.class, String.class, GGList.class);
			GGList ggList = new GGList();
			ggList.setHt_type("2");
			ggList.setHt_id("" + channelId);
			ggList.setNoShowJumpOtherChannelDialog(true);
			method.invoke(null, context, "", ggList);
		} catch (Exception e) {
			Log.e("onMoveUserToOther", "onMoveUserToOther异常");
			e.printStackTrace();
		}
	}

	/**
	 * Removal repeats until remove returns false, so every entry equal to the parsed message under
	 * ChannelMessageInfo.equals is removed.
	 */
	protected void onDeleteChannelMessage(String msg) {
		
		ChannelMessageInfo message = JSON.parseObject(msg, ChannelMessageInfo.class);
		while (removeMessageFromList(message));
		Intent intent = new Intent("com.jallerel.talkback.delete_channel_content");
		intent.putExtra("channelMessageInfo", msg);
		try {
			context.sendBroadcast(intent);
		} catch (Exception e) {
			
		}
	}

	protected void onReceiveMentionMessage(ArrayList<ChannelMessageInfo> channelMessageInfos) {
		addMentionUsersMessagesToListByFirst(channelMessageInfos);
	}

	protected void onDeleteChannelMessageSuc(String msg) {
		ChannelMessageInfo message = JSON.parseObject(msg, ChannelMessageInfo.class);
		while (removeMessageFromList(message));
		Intent intent = new Intent("com.jallerel.talkback.delete_content_suc");
		intent.putExtra("channelMessageInfo", msg);
		try {
			context.sendBroadcast(intent);
		} catch (Exception e) {
			
		}
	}

	/**
	 * Broadcasts the new integral value, and any exception from sending the broadcast is ignored.
	 */
	private void dealIntegal(int integal) {
		Intent intent = new Intent("com.jallerel.talkback.notify_flush_integal");
		intent.putExtra("integal", integal);
		try {
			context.sendBroadcast(intent);
		} catch (Exception e) {
			
		}

	}

	protected void onDeleteChannelMessageFailed(ChannelMessageInfo msg) {
		Intent intent = new Intent("com.jallerel.talkback.delete_content_fail");
		context.sendBroadcast(intent);
	}

	private boolean startPlayAudio(int speakId) {
		return false;
	}

	/**
	 * Every call into this interface sits behind a null check on callBack. changeNick is called by
	 * downTalk before any reply arrives, while the other methods follow incoming commands,
	 * connection results or local audio events.
	 */
	public interface TalkCallBack {
		public void onBanSeatFaild(String msg);

		public void onBanSeatSuc(SpeakSeat speakSeat);

		public void onBanSpeakFaild(String msg);

		public void onBanSpeakSuc(SpeakSeat speakSeat);

		public void onConnectFaild();

		public void onConnectSuc();

		public void onDownTalkSuc(int onSpeakId);

		public void onGetRoomUsersFaild(String msg);

		public void onGetRoomUsersSuc(List<UserData> userDatas);

		public void onJoinRoomFaild(String msg);

		public void onJoinRoomSuc(RoomData roomData);

		public void onKickOutUserFaild(String msg);

		public void onKickOutUserSuc(UserData userData);

		public void onNotifyBanSeat(SpeakSeat speakSeat);

		public void onNotifyBanSpeak(String msg);

		public void onNotifyBanSpeakOther(SpeakSeat speakSeat);

		public void onNotifyFinish(String msg);

		public void onNotifyKickOut(String msg);

		public void onNotifyKickOutOther(UserData userData);

		public void onNotifyRelieveBanSeat(SpeakSeat speakSeat);

		public void onNotifyRelieveBanSpeak(SpeakSeat speakSeat);

		public void onNotifySbExitRoom(UserData userData);

		public void onNotifySbJoinRoom(UserData userData);

		public void onNotifySbLeaveSeat(SpeakSeat speakSeat);

		public void onNotifySbTakeSeat(SpeakSeat speakSeat);

		public void onNotifySetLeaveSeat(String uid);

		public void onNotifySetLeaveSeatOther(SpeakSeat speakSeat);

		public void onRelieveBanSeatFaild(String msg);

		public void onRelieveBanSeatSuc(SpeakSeat speakSeat);

		public void onRelieveBanSpeakFaild(String msg);

		public void onRelieveBanSpeakSuc(SpeakSeat speakSeat);

		public void onRequestTalkFail(String msg);

		public void onRequestTalkSuc(SpeakSeat speakSeat);

		public void onSetLeaveSeatFaild(String str);

		public void onSetLeaveSeatSuc(SpeakSeat speakSeat);

		public void onUserChange(RoomData roomData);

		public void onNotifyHeadsetOn(boolean state);

		public void onNotifyRequestTalk(int position);

		public void onNotifyRefreshTopic(int position);

		public void onNotifyRefreshTalking(int position, boolean start);

		public void setAttentionResult(String msg);

		public void onNotifyGiveGiftSuc(GiveGift giveGift);

		public void onNotifyGiveGiftFailed(int uid, int gift_id);

		public void onNotifyGiveGift(GiveGift giveGift);

		public void onNotifyChannelMessage(ChannelMessageInfo channelMessageInfo);

		public void onNotifyToStopVideo();

		public void onNotifyIntegal(int integal);

		public void onNotifyAwardGift(ReGiftData rewards);

		public void changeNick(int position);

	}

}
