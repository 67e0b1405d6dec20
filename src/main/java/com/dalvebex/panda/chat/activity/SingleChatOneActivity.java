/*
 * Runs a chat screen for one friend, a group or a fixed channel, showing text, voice, video,
 * picture and notice rows in an XListView and sending new messages through the chat library.
 * History comes from SingerChatDBMethod one page at a time on a worker thread. Each page, the send
 * results, refreshes and finished uploads all reach the shared chatMessageList and its adapter
 * through numbered messages on the main-thread handler. Broadcast receivers registered in onCreate
 * and released in onDestroy turn chat-service events into list changes or handler messages. Voice
 * recording runs from onTouchEvent through a flag state, a 60-second Timer and a SoundMeter poll,
 * while playback shares one MediaPlayer.
 */
package com.dalvebex.panda.chat.activity;

import android.database.sqlite.SQLiteDatabase;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.di.common_lib.UriConfig;
import com.jallerel.chat.ConnectManager;
import com.jallerel.chat.SendRecevierPermission;
import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.BroadcastData;
import com.jallerel.chat.data.BroadcastData.ReceiverType;
import com.jallerel.chat.data.MessageInfo;
import com.dj.zigonglanternfestival.custom.BroadCastService;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceChatConversionUtil;
import com.dj.zigonglanternfestival.face.FaceChatRelativeLayout;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.EditorResult;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.FileUtil;
import com.dj.zigonglanternfestival.utils.GetAndroidInnerFileUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.JudgeMobilePhoneSystemUtil;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.QuPaiVideoUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.SoundMeter;
import com.dj.zigonglanternfestival.utils.TextViewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.UtiToStringUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.AjaxBaseActivity;
import com.dalvebex.panda.MyInformationActivity;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.async.AsyncDataLoader;
import com.dalvebex.panda.async.AsyncDataLoader.OnInsertDataListener;
import com.dalvebex.panda.async.MessageType;
import com.dalvebex.panda.chat.AccUploadManage;
import com.dalvebex.panda.chat.ChatMessageContent;
import com.dalvebex.panda.chat.MyChatListener;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.chat.Value.RECIEVER_TYPE;
import com.dalvebex.panda.chat.view.XListView;
import com.dalvebex.panda.chat.view.XListView.IXListViewListener;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.database.PandaDatabase;
import com.dalvebex.panda.database.SingerChatDBMethod;
import com.dalvebex.panda.fileloader.VoiceLoader;
import com.dalvebex.panda.fileloader.VoiceLoader.VoiceLoadingFinishListener;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.FriendMessageNotification;
import com.dalvebex.panda.utils.JumpActivityMethod;
import com.dalvebex.panda.utils.MyClickableSpan;
import com.dalvebex.panda.utils.MyMsgLCDialog;
import com.dalvebex.panda.utils.UploadAsynUpdateUi;
import com.dalvebex.panda.utils.Util;
import com.dalvebex.panda.views.MyTextView;
import com.yb.permissionlib.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener for the toolbar buttons, dispatching on view id, and its
 * own item listener for the message list, dispatching on row position.
 */
public class SingleChatOneActivity extends AjaxBaseActivity implements
		OnClickListener,  OnItemClickListener {

	/**
	 * Set to true by the 60-second timer after it has sent the recording, so the later finger lift
	 * does not send the same file again; startTimer resets it to false at every new press.
	 */
	private boolean isAlreadySend = false;
	private XListView chat_message_list;
	private MessageInfoAdapter messageInfoAdapter;
	/**
	 * Character cap enforced by the TextWatcher in registerListener; the warning toast text states
	 * the same 200.
	 */
	private int TEXT_MAX = 200;
	/**
	 * The conversation values below are read from the launching intent by initData, and request 1
	 * in onActivityResult can replace group_id, friend_id, title and isGroup.
	 */
	public boolean isGroup;
	public int request_type;
	public int group_id;
	public int friend_id;
	public String title;
	public String channelName;
	private Dialog dialog;
	/**
	 * Tool panel used outside fixed channels; the more button and the face button open and close
	 * it.
	 */
	private LinearLayout more_tool_lay_not_channel;

	/**
	 * Stream address passed to BroadCastService as its "URL" extra when the radio is switched on;
	 * initData turns a missing value into "".
	 */
	public String radioUrl;
	
	private String TAG = "ChannelChatActivity";
	/**
	 * True for a fixed channel: only then is PlayStatusReceiver registered, the speak button uses
	 * its four-state images, and sent texts trim the stored channel history.
	 */
	public boolean isFixed;
	/**
	 * Records whether PlayStatusReceiver was registered, so onDestroy unregisters it only in that
	 * case.
	 */
	private boolean playStatusRegistered = false;
	/**
	 * The single list behind the adapter, oldest message first: history pages are inserted at
	 * index 0, while new, received and uploaded messages are appended at the end.
	 */
	private ArrayList<ChatMessageContent> chatMessageList = new ArrayList<ChatMessageContent>();

	private ImageButton radio_button;
	private RelativeLayout more_lay;
	private ImageButton more_button;
	private ImageButton speak_button;
	private RelativeLayout speak_lay;
	private RelativeLayout radio_lay;
	private RelativeLayout send_speak_lay;
	private RelativeLayout send_text_message_lay;
	private RelativeLayout messge_text_lay;
	private LinearLayout more_tool_lay;
	private Button send_text_message;
	private ImageButton select_text_button;
	private ImageButton select_picture_button;
	private ImageButton select_sounds_button;
	private EditText message_text;
	private RelativeLayout speaker_fragment;
	private TextView press_speak_button;
	private ImageButton face_button_not_channel;
	private String head_url;

	/**
	 * Radio state as drawn by changeUiOfradio_button: 0 loading animation, 1 playing animation, 2
	 * stopped image.
	 */
	private int radio_button_status = 0;
	/**
	 * In a fixed channel: 0 idle, 1 a friend holds the mic, 2 tool panel open, 3 speaker panel
	 * open; in other chats 0 is text input and 1 is hold-to-talk.
	 */
	private int speak_button_status = 0;

	private FaceChatRelativeLayout FaceRelativeLayout_contacts;
	private RelativeLayout ll_facechoose_contacts;
	/**
	 * Intent for BroadCastService, rebuilt on each radio click and used by onDestroy to stop the
	 * service.
	 */
	private Intent broadcastIntent;
	private View voiceMain;
	private View mDeleteVoice;
	/**
	 * Singleton fetched after page loads and uploads; onPause stops its UI thread.
	 */
	private UploadAsynUpdateUi uauu;
	private View mChatPopup;
	/**
	 * Recording gesture state read by onTouchEvent: 1 idle and ready for a press, 2 recording, 3
	 * the too-short hint is on screen and new presses are ignored.
	 */
	private int flag = 1;
	private View mVoiceLoading;
	private View mVoiceRcding;
	private View mVoiceTooshort;
	/**
	 * Recording limit in seconds; startTimer fires after TIME_OUT * 1000 = 60,000 ms and sends the
	 * file with this length.
	 */
	private static final int TIME_OUT = 60;// 超时定时器
	protected static final int UPLOAD_SUCCESS_VIDEO = 1011;
	/** 0表示未点击 1表示点击播放 */
	private static final int VOICE_CLICK = 1 ;
	private static final int VOICE_NO_CLICK = 0 ;
	
	/**
	 * Adapter position of the voice row now playing, -1 for none; getView compares it with each
	 * position to keep that row's animation and stop the others.
	 */
	private int voicePlaying = -1;
	/** 0表示缓存完成 1表示缓存中 */
	private static final int VOICE_CACHE_FINISH = 0 ;
	/**
	 * setVoiceIsCacheFinish shows the spinner for VOICE_CACHEING; the left voice click sets it and
	 * the loader callback sets VOICE_CACHE_FINISH.
	 */
	private static final int VOICE_CACHEING = 1 ;
	/** 语音定时器 */
	private Timer timer ;
	
	/**
	 * Own user id, parsed in onCreate and put into the profile intent when the user taps their own
	 * head.
	 */
	private int myUserId;
	
	/**
	 * 语音缩放部分
	 */
	private long mStartVoiceTime = 0;
	/**
	 * mEndVoiceTime minus mStartVoiceTime, divided by 1000 and truncated, gives the recorded
	 * seconds: 1,800 ms counts as 1 second, while 900 ms counts as 0 and is treated as too short.
	 */
	private long mEndVoiceTime = 0;
	/**
	 * While true, the 300 ms task in downOperation does not switch the loading hint to the
	 * recording hint.
	 */
	private boolean mbShosrt = false;

	private ImageView mVolumeImageView;
	/**
	 * Height of a time header, taken once from the first header laid out; handler message 5 adds
	 * it to the scroll offset.
	 */
	private int timeViewHeight;
	/**
	 * Delay in ms for the callbacks posted by stop, timeShort and recodeVoiceOperation; onCreate
	 * sets it.
	 */
	private static int RECORD_DELATE_TIME = 0;
	
	/**
	 * Created on the main thread, so its messages and posted Runnables run there; worker threads,
	 * the Timer and receivers pass work to it. Codes: 3 send succeeded, 4 send failed, 5 a history
	 * page finished loading, 6 refresh, UPLOAD_SUCCESS and UPLOAD_SUCCESS_VIDEO a media row was
	 * appended.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String obj;
			String index;
		
			switch (msg.what) {
			// For codes 3 and 4, msg.obj is the sign of the message whose send state changed.
			case 3:
				Log.d(TAG, "handleMessage  3");
				obj = (String) msg.obj;
				doWhenSendMsgSuccess(obj);
				break;
			case 4:
				Log.d(TAG, "handleMessage  4");
				obj = (String) msg.obj;
				doWhenSendMsgFail(obj);
				break;
			case 5:
				Log.d(TAG, "handleMessage  5");
				// Clearing loadMsging lets the next pull start another load; onRefresh ignores
				// pulls while it is true.
				loadMsging = false;
				chat_message_list.stopRefresh();

				index = msg.obj.toString();
				// msg.obj is the size of the page just loaded, as text, e.g. "20".
				int index_int = Integer.parseInt(index);
				Log.i(TAG, "handler == 5  index == " + index_int);

				// A page of 0 or fewer after the adapter exists means the history is used up; with
				// no adapter yet, even an empty page falls through to setAdapter so the list gets
				// built.
				if (index_int <= 0 && messageInfoAdapter != null) {
					ToastUtil.makeText(SingleChatOneActivity.this,
							"没有更多信息了", Toast.LENGTH_SHORT).show();

				} else {

					if (messageInfoAdapter == null) {
						setAdapter();
					} else {

						notifyDatasetAdapter();

							// The list is positioned at index_int, the number of rows just
							// inserted at the front, so the view stays at the seam between the new
							// page and the rows already shown instead of jumping to the oldest
							// row.
							long msgtime = -1;
							int scroll_height = 0;
							if (index_int < chatMessageList.size()) {
								// The gap is measured only when index_int is above 1; otherwise
								// msgtime stays -1 and the offset is the header height alone.
								if (index_int > 1 && chatMessageList.size() >= 2) {
									msgtime =Util.getSubtract(
											chatMessageList.get(index_int)
													.getCreate_ts(),
											chatMessageList.get(index_int - 1)
													.getCreate_ts());
									
								}
								// Under 3 * 60 * 1000 = 180,000 ms apart the offset adds
								// timeViewHeight, e.g. a 60,000 ms gap with a 100 px header and a
								// 40 px time view gives 140.
								if (msgtime >= 0 && msgtime < 3 * 60 * 1000) {
									scroll_height = chat_message_list.getHeaderViewHeight()+timeViewHeight;
								} else {
									scroll_height = chat_message_list
											.getHeaderViewHeight();
								}
							} else {
								// A page at least as long as the whole list, as on the first load,
								// targets the last row with an offset of 0.
								index_int = chatMessageList.size() - 1;
							}

							Log.i(TAG, "index = " + index_int);
							chat_message_list.setSelectionFromTop(index_int,
									scroll_height);
					
					}
					// When UploadAsynUpdateUi reports a running task it is handed the current list
					// after each page load.
					uauu = UploadAsynUpdateUi.getInstance();
					Log.d(TAG, "uauu.hasTaskRun():" + uauu.hasTaskRun());
					Log.d(TAG, "chatMessageList size:" + chatMessageList.size());
					if (uauu.hasTaskRun()) {
						uauu.updateUiThread(chatMessageList);
					}
				}

				break;

			// Code 6 is what notifyAdapterDAtaChanged posts; it also builds the adapter when none
			// exists.
			case 6:
				Log.d(TAG, "handleMessage  6");
				if (messageInfoAdapter != null) {
					notifyDatasetAdapter();
				} else {
					setAdapter();
				}
				break;
			// Follows an append by recodeVoiceOperation or selectPhotoResult; after the refresh
			// the list jumps to the last row so the new upload is in view.
			case UPLOAD_SUCCESS :
				Log.d(TAG, "handleMessage  1001");
				if (messageInfoAdapter != null) {
					notifyDatasetAdapter();
				} else {
					setAdapter();
				}
				notifyDatasetAdapter();
				
				chat_message_list.setDivider(null);
				chat_message_list.setSelection(chatMessageList.size() - 1);
				uauu = UploadAsynUpdateUi.getInstance();
				Log.d(TAG, "uauu.hasTaskRun():" + uauu.hasTaskRun());
				if (uauu.hasTaskRun()) {
					uauu.updateUiThread(chatMessageList);
				}
				break;
			// Same as UPLOAD_SUCCESS for video rows, posted by the video result handlers and by
			// request 7.
			case UPLOAD_SUCCESS_VIDEO:
				Log.d(TAG, "handleMessage  1011");
				if (messageInfoAdapter != null) {
					notifyDatasetAdapter();
				} else {
					setAdapter();
				}
				chat_message_list.setDivider(null);
				chat_message_list.setSelection(chatMessageList.size() - 1);
				uauu = UploadAsynUpdateUi.getInstance();
				Log.d(TAG, "uauu.hasTaskRun():" + uauu.hasTaskRun());
				if (uauu.hasTaskRun()) {
					uauu.updateUiThread(chatMessageList);
				}
				break;
			default:
				Log.d(TAG, "handleMessage  other");
				break;
			}
		}

		

	};
	/**
	 * Registered only for fixed channels; when the radio service reports that playback started,
	 * the button moves to status 1, the playing animation.
	 */
	BroadcastReceiver PlayStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Log.i(TAG, "BroadcastAction" + arg1.getAction());
			if ("BroadCastServiceMediaPlayerPlay".equals(arg1.getAction())) {
				radio_button_status = 1;
				changeUiOfradio_button(radio_button_status);
			}
		}
	};

	/**
	 * 监听删除好友广播，当接收到广播就关闭掉聊天界面
	 */
	BroadcastReceiver deal_friend = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Closes this chat on "android.deleteFriend"; the finish override may also open the
			// main screen.
			Log.i(TAG, "deal_friend" + arg1.getAction());
			if ("android.deleteFriend".equals(arg1.getAction())) {
				finish();
			}
		}
	};
	/**
	 * Receives library send results and chat-listener events. Send outcomes go to the handler as
	 * codes 3 and 4 with the sign; the other events change the list directly, since onReceive runs
	 * on the main thread for receivers registered without a Handler.
	 */
	BroadcastReceiver SendMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String sign;
			Log.i(TAG, "BroadcastAction" + arg1.getAction());
			if ("com.jallerel.chat.send_broadcast".equals(arg1.getAction())) {
				BroadcastData broadData = (BroadcastData) arg1
						.getSerializableExtra("data");
				Log.i(TAG, "SEND_BROADCAST");
				// The data of a send broadcast is the sign of the message concerned.
				if (broadData.getType() == ReceiverType.SEND_MESSAGE_FAIL
						.getValue()) {
					sign = (String) broadData.getData();
					Message message = new Message();
					message.obj = sign;
					message.what = 4;
					handler.sendMessage(message);

				} else if (broadData.getType() == ReceiverType.SEND_MESSAGE_SUCCESS
						.getValue()) {
					sign = (String) broadData.getData();
					Log.i(TAG, "message SUCCESS sign" + sign);
					Message message = new Message();
					message.obj = sign;
					message.what = 3;
					handler.sendMessage(message);
				}

			} else if ("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever".equals(arg1
					.getAction())) {
				RECIEVER_TYPE type = (RECIEVER_TYPE) arg1
						.getSerializableExtra("type");
				Log.i(TAG, "CHAT_MSG_RECIEVER_type" + type);
			// Mic events move speak_button_status between 0 and 1 only from the other value, so a
			// state such as 2 or 3 set by the user is kept.
			if (type == RECIEVER_TYPE.FRIEND_HOLD_MIC) {
					if(speak_button_status == 0){
						speak_button_status = 1;
						changeUiOfspeak_button(speak_button_status);
					}
				} else if (type == RECIEVER_TYPE.FRIEND_FREE_MIC) {
					if(speak_button_status == 1){
						speak_button_status = 0;
						changeUiOfspeak_button(speak_button_status);
					}
				} else if (type == RECIEVER_TYPE.JOIN_GROUP_SUC) {

				} else if (RECIEVER_TYPE.REQUEST_FRIEND_FAILED == type) {

					// The data is split on "-" and shown only when there are exactly two parts;
					// for "a-b" the toast shows "b".
					String msgtime_und_write = arg1.getStringExtra("data");
					String[] script = msgtime_und_write.split("-");
					if(script.length==2){
						String time_str = script[1];
						ToastUtil.makeText(arg0,time_str, Toast.LENGTH_SHORT).show();
					}
				}else if (type == RECIEVER_TYPE.SEND_MSG_FAIL_NO_FRIEND) {
					String flag = (String) arg1
							.getSerializableExtra("data");
					// The data has the form "sign||uid", e.g. "s1||42" gives sign "s1" and uid 42.
					// Any other part count is ignored, and events for another friend or for a uid
					// of 0 or less return before the row is touched.
					String[] ss = flag.split("\\|\\|");
					Log.i(TAG, "message faile ss.length = " + ss.length);
					if(ss.length ==2){
					sign = ss[0];
					int from_uid = Integer.parseInt(ss[1]);
					
					if (from_uid != friend_id||from_uid<=0) {
						return;
					} else {
						Message message = new Message();
						message.obj = sign;
						message.what = 4;
						handler.sendMessage(message);
					}
					// A type 5 notice is appended with a "||" in its body; getView shows the part
					// before it as text and the part after as a link that calls addFriend, except
					// when request_type is 1.
					ChatMessageContent cmc = new ChatMessageContent();
					cmc.setBody("你不是他（她）的好友，||发送好友验证");
					cmc.setType(5);
					cmc.setFrom_uid(ConnectManager.getConnectManager().getUid());
					cmc.setTo_uid(from_uid);
					chatMessageList.add(cmc);
					notifyDatasetAdapter();
					chat_message_list.setSelection(chatMessageList.size() - 1);
					}
				} else if(type == RECIEVER_TYPE.SEND_PERSSION_FAILED){
					
					sign = (String) arg1.getSerializableExtra("data");
					Message msg = new Message();
					msg.obj = sign;
					msg.what = 4;
					handler.sendMessage(msg);
				}
				else if (type == RECIEVER_TYPE.REPEAT_REQUEST_FRIEND) {

					Log.i(TAG, "REPEAT_REQUEST_FRIEND");

				} else if (type == RECIEVER_TYPE.REQUEST_FRIEND_SUC) {

					
				} else if (type == RECIEVER_TYPE.AREAD_FRIEND) {

					arg1.getIntExtra("data", -1);
				} else if (type == RECIEVER_TYPE.RECIEVE_MESSAGE) {
					// Each incoming message is kept only if it belongs here: a group message with
					// this group_id in a group chat, or a single message from friend_id in a
					// single chat. Kept messages are marked read in the database by sign and
					// appended.
					ArrayList<MessageInfo> msgInfos = (ArrayList<MessageInfo>) arg1
							.getSerializableExtra("data");

					for (MessageInfo messageInfo : msgInfos) {

						if ((messageInfo.getIs_group() == 1 && isGroup && messageInfo
								.getGroup_id() == group_id)
								|| messageInfo.getIs_group() == 0
										&& !isGroup
										&& messageInfo.getFrom_uid() == friend_id) {
							SingerChatDBMethod.updateMessageReadStateBySign(
									messageInfo.getSign(), 1);
							
							
							ChatMessageContent cmc = new ChatMessageContent();
							cmc.setBody(messageInfo.getBody());
							// voice_type 0 makes a left voice row show its unread red point until
							// playMusic clears it.
							cmc.setVoice_type(0);//有新消息
							cmc.setCreate_ts(messageInfo.getCreate_ts());
							cmc.setFile_name(messageInfo.getFile_name());
							cmc.setFile_url(messageInfo.getFile_url());
							cmc.setFile_cover(messageInfo.getFile_cover());
							cmc.setFriend_id(messageInfo.getFrom_uid());
							cmc.setFile_time(messageInfo.getFile_time());
							cmc.setFrom_uid(messageInfo.getFrom_uid());
							cmc.setGroup_id(messageInfo.getGroup_id());
							cmc.setIs_group(messageInfo.getIs_group());
							cmc.setSign(messageInfo.getSign());
							cmc.setState(1);
							cmc.setTo_uid(messageInfo.getTo_uid());
							cmc.setType(messageInfo.getType());
								if(!TextUtils.isEmpty(messageInfo.getLink_text())&&!TextUtils.isEmpty(messageInfo.getLink_wap_url())){
									cmc.setLink_text(messageInfo.getLink_text());
									cmc.setLink_wap_url(messageInfo.getLink_wap_url());
								}
							
							// Group rows look up each sender's head in the group_user table;
							// single rows cache the friend's head in head_url after the first
							// lookup.
							if (isGroup) {

								String headUrl = FriendsDBMethod
										.getGroupUserHeadUrl("group_user",
												messageInfo.getFrom_uid(),
												messageInfo.getGroup_id());
						
								cmc.setHead_url(headUrl);
							} else {
								if (head_url == null) {
									head_url = FriendsDBMethod
											.getFriendHeadUrl(messageInfo.getFrom_uid());
								}
								cmc.setHead_url(head_url);

							}

							chatMessageList.add(cmc);

						}
						// This refresh sits inside the loop, so it runs once per received message
						// whether it matched or not; with no adapter yet the first pass creates
						// it.
						if (messageInfoAdapter != null) {
							notifyDatasetAdapter();
							chat_message_list.setSelection(chatMessageList
									.size() - 1);
						} else {
							setAdapter();
						}

					}

				} else if (type == RECIEVER_TYPE.AGREE_FRIEND_SUC) {
					// The data is the uid of the friend who accepted; only this chat's friend_id
					// gets the notice row.
					int from_uid = arg1
							.getIntExtra("data", -1);

					if (from_uid != friend_id) {
						return;
					} else {
						ChatMessageContent cmc = new ChatMessageContent();
						cmc.setBody("你已添加" + title + ",现在可以开始聊天了。");
						// The notice gets a timestamp in the same "yyyy-MM-dd HH:mm:ss" form as
						// stored messages, so getView can compare it with the previous row's time.
						String ts =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date(System.currentTimeMillis()));
						cmc.setCreate_ts(ts);
						cmc.setFriend_id(from_uid);
						cmc.setFrom_uid(from_uid);
						cmc.setState(1);
						cmc.setTo_uid(ConnectManager.getConnectManager().getUid());
						cmc.setType(5);
						if (head_url == null) {
							head_url = FriendsDBMethod
									.getFriendHeadUrl(from_uid);
						}

						cmc.setHead_url(head_url);
						chatMessageList.add(cmc);
						if (messageInfoAdapter != null) {
							notifyDatasetAdapter();
							chat_message_list.setSelection(chatMessageList
									.size() - 1);
						} else {
							setAdapter();
						}

					}

			
					
				}
			}

		}

	};

	/**
	 * Whether RECORD_AUDIO is granted; getAudioPermission refreshes it in onResume, the permission
	 * callbacks set it, and onTouchEvent asks for the permission while it is false.
	 */
	boolean isCanAudio = false;

	/**
	 * Binds a new adapter over chatMessageList itself, not a copy, so later list changes appear
	 * after notifyDataSetChanged. Used the first time a load or refresh finds no adapter, and
	 * again after initData or onNewIntent dropped it.
	 */
	private void setAdapter() {
		messageInfoAdapter = new MessageInfoAdapter(this, chatMessageList);
		chat_message_list.setAdapter(messageInfoAdapter);
		chat_message_list.setOnItemClickListener(this);
		chat_message_list.setDivider(null);
		chat_message_list.setSelection(chatMessageList.size() - 1);
	}

	/**
	 * Marks the first row with this sign as sent (state 2); rows without a sign are skipped and an
	 * unknown sign changes nothing. The refresh goes through handler code 6.
	 */
	private void doWhenSendMsgSuccess(String sign) {
		for (int i = 0; i < chatMessageList.size(); i++) {
			if (chatMessageList.get(i).getSign() != null
					&& chatMessageList.get(i).getSign().equals(sign)) {
				Log.i(TAG, "doWhenSendMsgSuccess sign = " + sign);
				chatMessageList.get(i).setState(2);
				notifyAdapterDAtaChanged();
				break;
			}
		}
	}

	/**
	 * Same lookup as doWhenSendMsgSuccess but sets state 0, which setViewVisible draws as a
	 * failure icon that offers a resend.
	 */
	private void doWhenSendMsgFail(String sign) {
		for (int i = 0; i < chatMessageList.size(); i++) {
			if (chatMessageList.get(i).getSign() != null
					&& chatMessageList.get(i).getSign().equals(sign)) {
				Log.i(TAG, "doWhenSendMsgFail  sign" + sign);
				chatMessageList.get(i).setState(0);
				notifyAdapterDAtaChanged();
				break;
			}
		}
	}

	/**
	 * Order matters: the receivers are registered first, the views are found before initData
	 * starts the history load, and initThisView and registerListener read the values initData set.
	 * The page arrives as handler message 5 only after onCreate returns, by which time screenWidth
	 * is set for voice row widths.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		IntentFilter speakIntentFilter = new IntentFilter(
				"com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		speakIntentFilter.addAction("com.jallerel.chat.send_broadcast");
		registerAppReceiver(SendMsgReceiver, speakIntentFilter);
		setContentView(R.layout.activity_channel_chat);
		
		chat_message_list = (XListView) findViewById(R.id.chat_message_list);
		if(JudgeMobilePhoneSystemUtil.isHuaWeiMobile()){
			RECORD_DELATE_TIME = 0;
		}else{
			RECORD_DELATE_TIME = 0;
		}
		
		findView();
		initData();
		Log.i(TAG, "SpeakerFragment  onCreate initThisView");
		initThisView();
		initVoice();
		registerAppReceiver(deal_friend, new IntentFilter("android.deleteFriend"));
		// Init IntentFilter
		if (isFixed) {
			
		      	IntentFilter mediaplayerIntentFilter = new IntentFilter(
		              "BroadCastServiceMediaPlayerPlay");
		      	registerAppReceiver(PlayStatusReceiver, mediaplayerIntentFilter);
		      	playStatusRegistered = true;
	
		}
		registerListener();

		// Display width in pixels, read once; setVoiceBackgroundWidth derives voice bubble widths
		// from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// "WEIBO_PHONE" is parsed as this user's id for the own-profile link; an empty value
		// leaves myUserId at 0, and a non-numeric one would throw NumberFormatException here.
		String userId = SharedPreferencesUtil.getString("WEIBO_PHONE");

		if (!TextUtils.isEmpty(userId)) {
			myUserId = Integer.parseInt(userId);
		}
		

	}

	/**
	 * Every receiver in this class goes through here. On API 33+ the framework overload takes
	 * RECEIVER_NOT_EXPORTED directly; below that ContextCompat applies the same flag, so none of
	 * them is exported.
	 */
	@SuppressLint({"NewApi", "InlinedApi"})
	private Intent registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		return ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Below API 23 there is no runtime permission and isCanAudio keeps its current value; from API
	 * 23 it follows the current RECORD_AUDIO grant.
	 */
	@SuppressLint("NewApi")
	private void getAudioPermission() {

		Log.i(TAG, "onTouchEvent Action getAudioPermission isCanAudio== "+android.os.Build.VERSION.SDK_INT)  ;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if(checkSelfPermission(Manifest.permission.RECORD_AUDIO)==  PackageManager.PERMISSION_GRANTED){

				
				isCanAudio = true ;
			}else{
				isCanAudio = false;
			}
		}

		Log.i(TAG, "onTouchEvent Action getAudioPermission isCanAudio== "+isCanAudio)  ;
		
	}

	
	/**
	 * Asks for RECORD_AUDIO through RxPermissions. If the user dismisses the prompt without
	 * choosing to reject for good, the request is made again; closing the dialog leaves isCanAudio
	 * false.
	 */
	private void requestPermission() {
		
		PermissionUtils.requestPermission(new RxPermissions(this), SingleChatOneActivity.this,
				new PermissionUtils.OnPermissionListener() {
					@Override
					public void onGranted() {
						 isCanAudio = true ;
						
					}
		
					@Override
					public void onClickAsker(boolean isAlwaysRejected) {
						isCanAudio = false ;
						if (!isAlwaysRejected) {
							
							requestPermission() ;
							
						}
					}
	
					@Override
					public void onCloseDialog() {
						 isCanAudio = false ;
						
					}
				}, Manifest.permission.RECORD_AUDIO);
	}




	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent");
		// A new intent can open a different conversation. The old list, adapter and the cached
		// friend's head are dropped before initData reloads history.
		messageInfoAdapter = null;
		chatMessageList.clear();
		head_url = null;
		// setIntent must come before initData, which reads every conversation value from
		// getIntent().
		this.setIntent(intent);
		initData();
		Log.i(TAG, "SpeakerFragment  onNewIntent initThisView");
		initThisView();

	}

	/**
	 * Sets Config.CHATACTIVTYFLAG, which onPause and onDestroy clear, and re-reads the audio
	 * permission each time the screen returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Config.CHATACTIVTYFLAG = true;
		Log.d(TAG, "onResume");
		getAudioPermission();

	}

	/**
	 * Hides the keyboard only when a focused view with a window token exists, then stops the
	 * UploadAsynUpdateUi UI thread started after loads and uploads.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}

		if (uauu != null) {
			uauu.stopUiThread();
		}
		Config.CHATACTIVTYFLAG = false;

	}

	/**
	 * Voice playback ends once the screen is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
		}
		
	}

	/**
	 * Stops the radio service if it was started here, releases the receivers registered in
	 * onCreate and cancels the recording timer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Config.CHATACTIVTYFLAG = false;
		Log.d(TAG, "onDestroy");
		if (broadcastIntent != null) {
			stopService(broadcastIntent);
		}
	
		ChatParam.isInSpeakRoom = false;
		if (playStatusRegistered) {
			// Unregistering must match registration. PlayStatusReceiver is registered only when
			// isFixed was set in onCreate.
			unregisterReceiver(PlayStatusReceiver);
			playStatusRegistered = false;
		}
		unregisterReceiver(SendMsgReceiver);
	
		unregisterReceiver(deal_friend);
		closeTimer() ;
	}

	/**
	 * Reads the conversation from the intent. Missing ints become 0 and speak_button_status keeps
	 * its current value; null strings become "", so setTitle and the later string uses get no
	 * null. The friend's pending notification is cancelled before loading.
	 */
	private void initData() {

		isGroup = this.getIntent().getBooleanExtra("isGroup", false);
		isFixed = this.getIntent().getBooleanExtra("isFixed", false);
		friend_id = this.getIntent().getIntExtra("friend_id", 0);
		request_type = this.getIntent().getIntExtra("request_type", 0);
		FriendMessageNotification.getInstance(this).cancleNotify(friend_id);
		group_id = this.getIntent().getIntExtra("group_id", 0);
		title = this.getIntent().getStringExtra("title");
		channelName = this.getIntent().getStringExtra("channelName");
		radioUrl = this.getIntent().getStringExtra("radioUrl");
		speak_button_status = this.getIntent().getIntExtra("speak_button_status", speak_button_status);

		if(title ==null){
			title ="";
		}
		if(channelName==null){
			channelName = "";
		}
		
		if(radioUrl == null){
			radioUrl ="";
		}
	
		Log.i(TAG, " initdata isGroup: " + isGroup + " ,isFixed: " + isFixed
				+ " ,friend_id: " + friend_id + " ,request_type : "
				+ request_type + " ,group_id: " + group_id + " ,title : "
				+ title + " ,channelName : " + channelName);
		
		Log.i(TAG, "handler initdata loadMoreData");

		// A non-zero request_type drops any loaded rows, so loadMoreData starts again from offset
		// 0.
		if(request_type!=0){
			messageInfoAdapter = null;
			chatMessageList.clear();
		}
		loadMoreData();
	
		
	}



	private void findView() {


		radio_button = (ImageButton) findViewById(R.id.radio_button);
		more_button = (ImageButton) findViewById(R.id.more_button);

		speak_button = (ImageButton) findViewById(R.id.speak_button);

		speak_lay = (RelativeLayout) findViewById(R.id.speak_lay);
		radio_lay = (RelativeLayout) findViewById(R.id.radio_lay);
		send_text_message_lay = (RelativeLayout) findViewById(R.id.send_text_message_lay);
		messge_text_lay = (RelativeLayout) findViewById(R.id.messge_text_lay);
		send_speak_lay = (RelativeLayout) findViewById(R.id.send_speak_lay);
		more_lay = (RelativeLayout) findViewById(R.id.more_lay);
		more_tool_lay = (LinearLayout) findViewById(R.id.more_tool_lay);
		more_tool_lay_not_channel = (LinearLayout) findViewById(R.id.more_tool_lay_not_channel);
	
		send_text_message = (Button) findViewById(R.id.send_text_message);
		select_text_button = (ImageButton) findViewById(R.id.select_text_button);
		select_picture_button = (ImageButton) findViewById(R.id.select_picture_button);

		select_sounds_button = (ImageButton) findViewById(R.id.select_sounds_button);
	
		message_text = (EditText) findViewById(R.id.message_text);
		message_text.setOnClickListener(this);
		speaker_fragment = (RelativeLayout) findViewById(R.id.speaker_fragment);
		press_speak_button = (TextView) findViewById(R.id.press_speak_button);
		face_button_not_channel = (ImageButton) findViewById(R.id.face_button_not_channel);
		FaceRelativeLayout_contacts = (FaceChatRelativeLayout) findViewById(R.id.FaceRelativeLayout_contacts);
		// message_text is handed to the face panel through addEditText.
		FaceRelativeLayout_contacts.addEditText(message_text);
		ll_facechoose_contacts = (RelativeLayout) findViewById(R.id.ll_facechoose_contacts);


	}

	

	/**
	 * Picks the visible input panels. In non-fixed chats, request_type 0 shows the voice toggle
	 * and more button, while any other value shows only the text field with its send button. The
	 * navigation image button gets a group or single icon but is made invisible in both cases.
	 */
	private void initThisView() {

		
		
		setTitle(title);
		if (!isFixed) {
			radio_lay.setVisibility(View.GONE);
			send_speak_lay.setVisibility(View.GONE);

			
			more_tool_lay.setVisibility(View.GONE);
			if (request_type == 0) {
				speak_lay.setVisibility(View.VISIBLE);
				more_lay.setVisibility(View.VISIBLE);

				messge_text_lay.setVisibility(View.VISIBLE);
				
				send_text_message_lay.setVisibility(View.GONE);
			} else {
				speak_lay.setVisibility(View.GONE);
				more_lay.setVisibility(View.GONE);

				messge_text_lay.setVisibility(View.VISIBLE);
				
				send_text_message_lay.setVisibility(View.VISIBLE);
			}

			// Only status 3 keeps the speaker panel visible.
			if (speak_button_status != 3) {
				speaker_fragment.setVisibility(View.GONE);
			}

		
			changeUiOfspeak_button(speak_button_status);
		}
	
		if (isGroup) {
			ImageButton enter_button = (ImageButton) findViewById(R.id.navigation_tool_imagebutton);
			enter_button.setImageResource(R.drawable.chat_group_enter);
			enter_button.setVisibility(View.INVISIBLE);
			enter_button.setOnClickListener(this);

		
		} else { 
			
			ImageButton enter_button = (ImageButton) findViewById(R.id.navigation_tool_imagebutton);
			enter_button.setImageResource(R.drawable.chat_single_enter);
			enter_button.setOnClickListener(this);
			enter_button.setVisibility(View.INVISIBLE);
	
			
		}
	}

	
	/**
	 * Wires the toolbar buttons to onClick, pull-to-refresh to loadMoreData, and the text field's
	 * length cap, send-button toggle and scroll-to-bottom touch.
	 */
	private void registerListener() {
		
		radio_button.setOnClickListener(this);
		more_button.setOnClickListener(this);

		speak_button.setOnClickListener(this);

		send_text_message.setOnClickListener(this);

		select_text_button.setOnClickListener(this);
		select_picture_button.setOnClickListener(this);
		select_sounds_button.setOnClickListener(this);
		face_button_not_channel.setOnClickListener(this);
		chat_message_list.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				Log.i(TAG, "handler chat_message_list onRefresh");
				// A pull while a page is still loading is ignored; handler message 5 clears
				// loadMsging.
				if (loadMsging) {
					return;
				}
				loadMoreData();
			}

		});
		((ImageButton) findViewById(R.id.select_picture_button_not_channel)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.select_speak_button_not_channel)).setOnClickListener(this);

		// Chats with someone who is not a friend get a plain input hint.
		if (!FriendsDBMethod.isMyFriend(friend_id)) {
			message_text.setHint("请输入内容");
		}
		message_text.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = message_text.getSelectionStart();
				selectionEnd = message_text.getSelectionEnd();
				// E.g. pasting 205 characters removes indices 200 to 205 and leaves the cursor at
				// 200.
				if (s.length() > TEXT_MAX) {
					ToastUtil.makeText(context,
							"输入超过限制,最多可输入200字符", Toast.LENGTH_SHORT).show();
					// Text beyond TEXT_MAX (200) characters is cut, from 200 to the end, and
					// the cursor is placed at the limit.
					s.delete(TEXT_MAX, s.length());
					// setText re-enters afterTextChanged, where the length is now 200 and nothing
					// more is cut.
					message_text.setText(s);
					message_text.setSelection(TEXT_MAX);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The trimmed text picks the right-hand button: empty or whitespace-only text in
				// normal mode (request_type 0) shows the more button; any other text, or request
				// mode, shows send.
				String text = message_text.getText().toString().trim();

				if ((text == null || text.equals(""))&&request_type==0) {
					more_lay.setVisibility(View.VISIBLE);
					send_text_message_lay.setVisibility(View.GONE);
				} else {
					more_lay.setVisibility(View.GONE);
					send_text_message_lay.setVisibility(View.VISIBLE);
				}

			}

		});

		message_text.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// On press the list jumps to the newest row 200 ms later; returning false lets the
				// EditText still handle the touch and take focus.
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					chat_message_list.postDelayed(new Runnable() {

						@Override
						public void run() {
							chat_message_list.setSelection(chatMessageList
									.size() - 1);
						}

					}, 200);
				}

				return false;
			}

		});
		// Only logs and returns false; recording is handled in the activity's onTouchEvent, which
		// tests the press against this button's bounds.
		press_speak_button.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Log.i(TAG, "arg1.getAction() == " + arg1.getAction());
				return false;
			}
		});
	
		
	}


	/**
	 * Posts code 6 instead of touching the adapter, so any thread may call it; the handler also
	 * creates the adapter if none exists yet.
	 */
	public void notifyAdapterDAtaChanged() {
		handler.sendEmptyMessage(6);
	}

	/**
	 * Marks a load in progress, then queries the next page off the main thread; the page size sent
	 * with message 5 drives both the "no more" toast and the scroll position.
	 */
	public void loadMoreData() {
		Log.i(TAG, "AsyncDataMsg  onPreExecute ");
		loadMsging = true;
		if(chatMessageList ==null){
			chatMessageList =new ArrayList<ChatMessageContent>();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
			// This runs on a worker thread. The page is added to chatMessageList on the main
			// thread, and the result reaches the adapter through handler message 5.
			ArrayList<ChatMessageContent> messageList =	getChatMessageContents();
				Message ms = new Message();
				ms.what = 5;
				ms.obj = "" + messageList.size();
				handler.sendMessage(ms);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Back closes the keyboard and finishes 50 ms later.
		case R.id.navigation_back:
			KeyBoardUtils.closeKeybord(message_text, context);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();

				}
			}, 50);

			break;

		case R.id.radio_button:
			doWhenClick_radio_button();

			break;
		case R.id.more_button:
			doWhenClick_more_button();
			break;

		case R.id.send_text_message:
			doWhenClick_send_text_message();
			// The field is cleared after the send attempt, even when empty text was refused.
			message_text.setText("");
			break;
		case R.id.face_button_not_channel:
			doWhenClick_face_imagebutton();
			break;
		case R.id.speak_button:
			doWhenClick_speak_button();
			break;
		case R.id.select_text_button:
			doWhenClick_select_text_button();
			break;

		case R.id.select_sounds_button:
			doWhenClick_select_sounds_button();
			break;
		
		// Picks a single picture; the result comes back as request 6 and goes to
		// selectPhotoResult.
		case R.id.select_picture_button_not_channel:
			Intent intent = new Intent(context, PhotoSelectorActivity.class);
			intent.putExtra("key_max", 1);
			intent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
			intent.putExtra("btn_text", "发送" );
			startActivityForResult(intent, 6);
			break;

		case R.id.select_speak_button_not_channel:
			// Video recording can start at most once per 3,000 ms; time_down is shared with the
			// text double-tap check in getView. The result comes back as request 8 with result
			// code 1000.
			if (System.currentTimeMillis() - time_down > 3000) {
			time_down = System.currentTimeMillis();
			Log.e(TAG, "time=="+time_down);
			QuPaiVideoUtils.startRecordActivity(this, 8);
			}
		break;

		default:
			break;
		}
	}

	/**
	 * Opening the faces closes the tool panel and the keyboard while message_text keeps focus.
	 */
	private void doWhenClick_face_imagebutton() {
		more_tool_lay_not_channel.setVisibility(View.GONE);
		ll_facechoose_contacts.setVisibility(View.VISIBLE);
		message_text.requestFocus();
		KeyBoardUtils.closeKeybord(message_text, this) ;
	}

	/**
	 * Needs a network; for a single chat it opens the friend request screen with friend_id and
	 * title, while in a group it only logs.
	 */
	public void addFriend() {
		if (!isNetWorkLink())
			return;
		boolean isGroup = this.isGroup;

		if (!isGroup) {
			Log.i(TAG, "addFriend == " + friend_id);
			JumpActivityMethod.startRequsetActivity(context,
					friend_id, title);
		} else {
			Log.i(TAG, "SEND_MSG_FAIL_NO_FRIEND isGroup  " + isGroup);
		}

	}
	
	

	/**
	 * Template for an outgoing media message of the given type (1 voice, 2 video, 4 picture).
	 * Group messages carry group_id with friend and receiver 0, single ones carry friend_id in
	 * both. It starts in state 2 with empty body and sign and upload percent 50, and is passed to
	 * AsyncDataLoader.
	 */
	private ChatMessageContent getCMC(int type) {
		ChatMessageContent cmc = new ChatMessageContent();
		Log.d(TAG, "isFixed:" + isFixed);
		if (isGroup) {
			cmc.setFriend_id(0);
			cmc.setTo_uid(0);
			cmc.setIs_group(1);
			cmc.setGroup_id(group_id);
		} else {
			cmc.setFriend_id(friend_id);
			cmc.setTo_uid(friend_id);
			cmc.setIs_group(0);
			cmc.setGroup_id(0);
		}
		cmc.setFrom_uid(ConnectManager.getConnectManager().getUid());

		cmc.setState(2);

		cmc.setBody("");

		cmc.setType(type);
		cmc.setSign("");
		cmc.setUpprecent(50);
		L.d(TAG,"(mEndVoiceTime - mStartVoiceTime)=="+(int)(mEndVoiceTime - mStartVoiceTime));
	
		return cmc;
	}

	/**
	 * Sends the typed text. One sign from SingleChat ties together the stored row, the list row
	 * and the later success or failure broadcast; both rows start in state 3, sending.
	 */
	private void doWhenClick_send_text_message() {

		Log.i(TAG, " doWhenClick_send_text_message");
		String messageContent = message_text.getText().toString();

		// Only the empty string is refused; whitespace-only text is sent as typed.
		if (messageContent == null || messageContent.equals("")) {

			ToastUtil.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
			return;
		} else {
			boolean isMsgGroup;

			if (isGroup) {
				isMsgGroup = true;
			} else {
				isMsgGroup = false;
			}

			String ts =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.format(new Date(System.currentTimeMillis()));
			String sign = SingleChat.getSingleChat().getOneSign();
			ContentValues values = new ContentValues();
			values.clear();
			values.put("from_uid", ConnectManager.getConnectManager().getUid());
			values.put("state", 3);// 发送状态
			values.put("group_id", group_id);
			values.put("create_ts", ts);
			values.put("body", messageContent);
			values.put("is_group", isMsgGroup ? 1 : 0);
			values.put("type", 0);
			values.put("sign", sign);
			values.put("to_uid", friend_id);
			values.put("friend_uid", friend_id);
			// request_type 1 stores message_type 4, and the message is then passed to addFriend
			// instead of sendMsgTo.
			if(request_type==1){
				values.put("message_type", 4);
			}else{
				values.put("message_type", 0);
			}
			
			values.put("uid", ConnectManager.getConnectManager().getUid());

			Log.i(TAG, "sendTextMsg");
		
			SingerChatDBMethod.insertIntoTable(
					"messages_box", values);
			
			Log.i(TAG, "doWhenClick_send_text_message_sign"+sign);
			Log.i(TAG, "doWhenClick_send_text_message_group_id"+group_id);
		
			if(isFixed){
				String SQL = String.format("SELECT COUNT(*) AS count FROM %s WHERE group_id=%d and is_group=1 and uid="
						+ ConnectManager.getConnectManager().getUid(), "messages_box", group_id);
				int msgCount = SingerChatDBMethod.getMsgCount(SQL);
				// Fixed channels keep at most fixedMsgSaveCount messages. Once the count goes
				// over, the oldest message of this channel for this user is deleted.
				if (msgCount > MyChatListener.fixedMsgSaveCount) {
					SQLiteDatabase pd = PandaDatabase.getInstance(PandaApplication.getContext());
					// The delete removes every row sharing the oldest create_ts in this channel
					// for this user, so two rows stored in the same second go together.
					SQL = "delete from 'messages_box' where create_ts=(select min(create_ts) from messages_box where group_id="
							+ group_id + " and is_group=1 and uid="
							+ ConnectManager.getConnectManager().getUid()+") and group_id=" + group_id
							+ " and is_group=1 and  uid="+ConnectManager.getConnectManager().getUid();
					pd.execSQL(SQL);
				}
			
			}
			ChatMessageContent cmc = new ChatMessageContent();
			Log.i(TAG, "doWhenClick_send_text_message" + messageContent);
			cmc.setBody(messageContent);
			cmc.setCreate_ts(ts);
			cmc.setFrom_uid(ConnectManager.getConnectManager().getUid());

			cmc.setIs_group(isMsgGroup ? 1 : 0);

			cmc.setSign(sign);

			cmc.setState(3);
			cmc.setTo_uid(friend_id);

			cmc.setType(0); // 0表示文字消息，1表示语音，2表示视频
			cmc.setGroup_id(group_id);
			cmc.setFriend_id(friend_id);
			// Own rows show the user's head icon from preferences.
			String headUrl = SharedPreferencesUtil
					.getString("WEIBO_HEADICON");
			cmc.setHead_url(headUrl);
			chatMessageList.add(cmc);
			// The row is shown at once; the broadcast that follows changes only its state.
			notifyDatasetAdapter();
			chat_message_list.setSelection(chatMessageList.size() - 1);
			MessageInfo smsg = new MessageInfo();
			smsg.setBody(messageContent);
			smsg.setCreate_ts(ts);
			smsg.setFrom_uid(ConnectManager.getConnectManager().getUid());
			smsg.setGroup_id(group_id);
			smsg.setIs_group(isMsgGroup ? 1 : 0);
			smsg.setTo_uid(friend_id);
			smsg.setType(0); // 0表示文字消息，1表示语音，2表示视频
			smsg.setSign(sign);
	
			if(request_type==1){
				SingleChat.getSingleChat().addFriend(friend_id,smsg);
			}else{
				SingleChat.getSingleChat().sendMsgTo(smsg);
			}
		
		}

	}

	/**
	 * Toggles the radio: from 0 (loading) or 1 (playing) it stops the service and shows 2; from 2
	 * it starts the service with radioUrl, as a foreground service on API 26+, and shows 0 until
	 * the play broadcast moves it to 1.
	 */
	private void doWhenClick_radio_button() {

		broadcastIntent = new Intent(this, BroadCastService.class);
		if (radio_button_status == 1 || radio_button_status == 0) {


			radio_button_status = 2;
			stopService(broadcastIntent);
			changeUiOfradio_button(radio_button_status);
		} else if (radio_button_status == 2) {

			radio_button_status = 0;
			broadcastIntent.putExtra("URL", radioUrl);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

				context.startForegroundService(broadcastIntent);
			} else {

				context.startService(broadcastIntent);
			}
			changeUiOfradio_button(radio_button_status);

		}
	}

	/**
	 * Each click closes at most one open panel, checked in the order tool panel, faces, channel
	 * tools. Only when none was open does it open one: in a fixed channel the channel tools if the
	 * text field is hidden, otherwise the tool panel with the text field and speak status 0.
	 */
	private void doWhenClick_more_button() {

		if (more_tool_lay_not_channel.getVisibility() == View.VISIBLE) {
			more_tool_lay_not_channel.setVisibility(View.GONE);
			return;
		}
		if (ll_facechoose_contacts.getVisibility()==View.VISIBLE) {
			ll_facechoose_contacts.setVisibility(View.GONE);
			return;
		}
		
		if (more_tool_lay.getVisibility() == View.VISIBLE) {
			more_tool_lay.setVisibility(View.GONE);
			return;
		}

		if (isFixed) {
			if (messge_text_lay.getVisibility() == View.VISIBLE) {
				message_text.setFocusable(true);
			} else {

				speaker_fragment.setVisibility(View.GONE);
				more_tool_lay.setVisibility(View.VISIBLE);
				speak_button_status = 2;
				changeUiOfspeak_button(speak_button_status);
			}
		} else {


			speaker_fragment.setVisibility(View.GONE);
			more_tool_lay_not_channel.setVisibility(View.VISIBLE);
			messge_text_lay.setVisibility(View.VISIBLE);
			
			send_speak_lay.setVisibility(View.GONE);
			send_text_message_lay.setVisibility(View.GONE);
			speak_button_status = 0;
			changeUiOfspeak_button(speak_button_status);
		}
	
	}

	/**
	 * In a fixed channel the button cycles: 0 or 1 opens the speaker panel as 3, 3 closes it back
	 * to 0, and 2 restores the channel bar and returns to 0. Elsewhere it toggles between text
	 * input (0) and hold-to-talk (1), closing the faces first.
	 */
	private void doWhenClick_speak_button() {

		if (isFixed) {
			if (speak_button_status == 0 || speak_button_status == 1) {
				speak_button_status = 3;
				changeUiOfspeak_button(speak_button_status);
				more_tool_lay.setVisibility(View.GONE);
				Log.i(TAG, "SpeakerFragment  set VISIBLE  1111");
				speaker_fragment.setVisibility(View.VISIBLE);
				

			} else if (speak_button_status == 3) {
				speaker_fragment.setVisibility(View.GONE);
				speak_button_status = 0;
			changeUiOfspeak_button(speak_button_status);

			
			} else if (speak_button_status == 2) {
				speak_lay.setVisibility(View.VISIBLE);
				radio_lay.setVisibility(View.VISIBLE);
				more_lay.setVisibility(View.VISIBLE);

				send_text_message_lay.setVisibility(View.GONE);
				messge_text_lay.setVisibility(View.GONE);
				send_speak_lay.setVisibility(View.GONE);
				more_tool_lay.setVisibility(View.GONE);

				speak_button_status = 0;
			changeUiOfspeak_button(speak_button_status);

			}

		} else {
			if (ll_facechoose_contacts.getVisibility()==View.VISIBLE) {
				ll_facechoose_contacts.setVisibility(View.GONE);
			}
			if (speak_button_status == 0) {
				speak_button_status = 1;
				changeUiOfspeak_button(speak_button_status);
				
				speak_lay.setVisibility(View.VISIBLE);
		
				more_lay.setVisibility(View.VISIBLE);

				send_speak_lay.setVisibility(View.VISIBLE);
				messge_text_lay.setVisibility(View.GONE);
				send_text_message_lay.setVisibility(View.GONE);
				radio_lay.setVisibility(View.GONE);
				more_tool_lay_not_channel.setVisibility(View.GONE);
				speaker_fragment.setVisibility(View.GONE);

			} else {
				speak_button_status = 0;
				changeUiOfspeak_button(speak_button_status);
				
				speak_lay.setVisibility(View.VISIBLE);

				more_lay.setVisibility(View.VISIBLE);

				messge_text_lay.setVisibility(View.VISIBLE);
				send_speak_lay.setVisibility(View.GONE);
				send_text_message_lay.setVisibility(View.GONE);
				radio_lay.setVisibility(View.GONE);
				more_tool_lay_not_channel.setVisibility(View.GONE);
				speaker_fragment.setVisibility(View.GONE);
				
			}

		}
	
	}

	/**
	 * Restores the text-input bar and hides the radio, voice and channel tool panels.
	 */
	private void doWhenClick_select_text_button() {

		
		speak_lay.setVisibility(View.VISIBLE);
	
		more_lay.setVisibility(View.VISIBLE);

		messge_text_lay.setVisibility(View.VISIBLE);
		send_text_message_lay.setVisibility(View.GONE);
		radio_lay.setVisibility(View.GONE);
		send_speak_lay.setVisibility(View.GONE);
		more_tool_lay.setVisibility(View.GONE);
	}

	/**
	 * Shows the hold-to-talk bar in place of the text field and hides the radio and channel tools.
	 */
	private void doWhenClick_select_sounds_button() {

		
		speak_lay.setVisibility(View.VISIBLE);
	
		more_lay.setVisibility(View.VISIBLE);

		send_speak_lay.setVisibility(View.VISIBLE);
		messge_text_lay.setVisibility(View.GONE);
		send_text_message_lay.setVisibility(View.GONE);
		radio_lay.setVisibility(View.GONE);
		more_tool_lay.setVisibility(View.GONE);

	}

	/**
	 * 重发失败的消息
	 * @param messageContent
	 */
	private void reSendMsg(ChatMessageContent messageContent) {
		// The stored row and the item go back to state 3 first, so the row shows sending. Text
		// (type 0) is rebuilt and sent as in doWhenClick_send_text_message; voice, video and
		// pictures are uploaded again from file_url with its last path segment as file name and no
		// insert listener, so no new row is appended. Other types only change state.
		SingerChatDBMethod.updateMessageReadStateBySign(messageContent.getSign(), 3);
		messageContent.setState(3);
		switch (messageContent.getType()) {
		case 0:
			MessageInfo smsg = new MessageInfo();
			smsg.setBody(messageContent.getBody());
			smsg.setCreate_ts(messageContent.getCreate_ts());
			smsg.setFile_name(messageContent.getFile_name());
			smsg.setFile_url(messageContent.getFile_url());
			smsg.setFrom_uid(messageContent.getFrom_uid());
			smsg.setGroup_id(messageContent.getGroup_id());
			smsg.setIs_group(messageContent.getIs_group());
			smsg.setSign(messageContent.getSign());
			smsg.setTo_uid(messageContent.getTo_uid());
			smsg.setType(messageContent.getType());
			if(request_type==1){
				SingleChat.getSingleChat().addFriend(friend_id,smsg);
			}else{
				SingleChat.getSingleChat().sendMsgTo(smsg);
			}
			break;
		case 1:
			new AsyncDataLoader(MessageType.MSGTYPE.VOICE, convertUrlToFileName(messageContent.getFile_url()),
					messageContent.getFile_url(), messageContent, this, null).execute();
			break;
		case 2:
			new AsyncDataLoader(MessageType.MSGTYPE.VIDEO, convertUrlToFileName(messageContent.getFile_url()),
					messageContent.getFile_url(), messageContent, this, null).execute();
			break;
		case 4:
			new AsyncDataLoader(MessageType.MSGTYPE.PIC, convertUrlToFileName(messageContent.getFile_url()),
					messageContent.getFile_url(), messageContent, this, null).execute();
			break;
		default:
			break;
		}
		notifyAdapterDAtaChanged();
	}

	/**
	 * Statuses 0 and 1 load animation resources and start them, which relies on both being
	 * AnimationDrawables; any other status shows the stop image.
	 */
	private void changeUiOfradio_button(int status) {
		if (status == 0) {
			radio_button.setImageResource(R.anim.loading_radio);
			((AnimationDrawable) radio_button.getDrawable()).start();
		} else if (status == 1) {
			radio_button.setImageResource(R.anim.play_radio);
			((AnimationDrawable) radio_button.getDrawable()).start();
		} else {
			radio_button.setImageResource(R.drawable.channel_radio_stop);
			radio_button.clearAnimation();
		}
	}

	/**
	 * Fixed channels change the image: 0 idle, 1 animated while a friend holds the mic, 2 default,
	 * 3 expanded. Other chats swap the background between two drawables, and 1 also closes the
	 * keyboard for hold-to-talk.
	 */
	private void changeUiOfspeak_button(int status) {
		if (isFixed) {
			if (status == 0) {
				speak_button.clearAnimation();
				speak_button.setImageResource(R.drawable.channel_speak_no_play);
			} else if (status == 1) {
				speak_button.setImageResource(R.anim.play_speak);
				((AnimationDrawable) speak_button.getDrawable()).start();
			} else if (status == 2) {
				speak_button.clearAnimation();
				speak_button.setImageResource(R.drawable.channel_speak_daulft);
			} else if (status == 3) {
				speak_button.clearAnimation();
				speak_button.setImageResource(R.drawable.channel_speak_extent);
			}
		} else if (status == 0) {
			speak_button.setBackgroundResource(R.drawable.new_chat_speak);
		} else if (status == 1) {
			speak_button.setBackgroundResource(R.drawable.new_chat_text);
			KeyBoardUtils.closeKeybord(message_text, context);
		}
	}

	/**
	 * Called by the base class to set up the title bar with the image tool button and a back
	 * button routed to onClick.
	 */
	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		showToolImageButton();
		showBackButton();
		ImageButton back_button = (ImageButton) findViewById(R.id.navigation_back);
		back_button.setBackgroundResource(R.drawable.ic_title_icon_back_new);
		back_button.setOnClickListener(this);
	}
	
	/**
	 * Any active, available network counts; with none, a toast is shown and false returned.
	 */
	private boolean isNetWorkLink() {
		boolean flag = false;
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
		// 当前网络连接可用
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			flag = true;
		} else {
			ToastUtil.makeText(this,
					getResources().getString(R.string.app_network_error),
					Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	@Override
	public void onReload(View view) {

	}

	/**
	 * Renders chatMessageList rows from chat_msg_item. Each row holds a left (received) and a
	 * right (own) layout; getView hides every part, then shows the side and parts the message
	 * needs.
	 */
	public class MessageInfoAdapter extends BaseAdapter{


		private String TAG= "MessageInfoAdapter";
		 /**
		  * Animator for the caching spinner of the latest clicked left voice row; the loader
		  * callback cancels it.
		  */
		 private ObjectAnimator ob = null ;
		/**
		 * The same list instance the activity owns, so activity changes reach the adapter without
		 * copying.
		 */
		private ArrayList<ChatMessageContent> chatMessageList;

	
	
		private Context mContext;
		
		public MessageInfoAdapter(Context mContext,
				ArrayList<ChatMessageContent> chatMessageList) {
			this.mContext = mContext;
			this.chatMessageList = chatMessageList;
		}

		@Override
		public int getCount() {
			Log.d(TAG, "chatMessageList size:"+chatMessageList.size());
			// The adapter position is the list index; onItemClick subtracts one for the XListView
			// header.
			return chatMessageList == null ? 0 : chatMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return chatMessageList.get(position);
		}
		


		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Log.i(TAG, "getView");

			View view = null;
			MsgItemHolder msgItem = null;
			final ChatMessageContent messageContent = chatMessageList
					.get(position);
			
			Log.e(TAG, "messageContent= time="+messageContent.getCreate_ts());

			// A new row inflates the layout and fills an MsgItemHolder once; a recycled row reuses
			// the holder stored in its tag.
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.chat_msg_item, null);
				
			
				msgItem = new MsgItemHolder();
				msgItem.new_chat_msg_left_send_result = (ImageView)view.findViewById(R.id.new_chat_msg_left_send_result);
				msgItem.send_time_text = (TextView) view
						.findViewById(R.id.send_time_text);
				msgItem.send_request_text = (TextView) view
						.findViewById(R.id.send_request_text);

				msgItem.chat_msg_right_layout = (RelativeLayout) view
						.findViewById(R.id.chat_msg_right_layout);
				msgItem.chat_msg_right_head_img = (ImageView) view
						.findViewById(R.id.chat_msg_right_head_img);
				msgItem.chat_msg_right_content_pause = (ImageView) view
						.findViewById(R.id.chat_msg_right_content_pause);
				msgItem.chat_msg_right_content_voice_img = (ImageView) view
						.findViewById(R.id.chat_msg_right_content_voice_img);
				msgItem.chat_msg_right_content_text = (TextView) view
						.findViewById(R.id.chat_msg_right_content_text);
				msgItem.chat_msg_right_content_picture_img = (ImageView) view
						.findViewById(R.id.chat_msg_right_content_picture_img);
				msgItem.chat_msg_right_send_result = (ImageView) view
						.findViewById(R.id.chat_msg_right_send_result);
				msgItem.chat_msg_right_send_file_fail = (ImageView) view
						.findViewById(R.id.chat_msg_right_send_file_fail);

				msgItem.linear_right_background = (LinearLayout) view
						.findViewById(R.id.linear_right_background);

				msgItem.tv_right_voice_time_length = (TextView) view
						.findViewById(R.id.tv_right_voice_time_length);
				msgItem.layout_right_img = (LinearLayout) view.findViewById(R.id.layout_right_img);

				/********************** 左侧布局 *********************************/
				msgItem.chat_msg_left_layout = (RelativeLayout) view
						.findViewById(R.id.chat_msg_left_layout);
				msgItem.chat_msg_left_head_img = (ImageView) view
						.findViewById(R.id.chat_msg_left_head_img);
				msgItem.chat_msg_left_content_voice_img = (ImageView) view
						.findViewById(R.id.chat_msg_left_content_voice_img);
				msgItem.chat_msg_left_content_pause = (ImageView) view
						.findViewById(R.id.chat_msg_left_content_pause);
				msgItem.chat_msg_left_content_text = (MyTextView) view
						.findViewById(R.id.chat_msg_left_content_text);
				msgItem.chat_msg_left_content_picture_img = (ImageView) view
						.findViewById(R.id.chat_msg_left_content_picture_img);
				msgItem.chat_msg_left_send_result = (ImageView) view
						.findViewById(R.id.chat_msg_left_send_result);

				msgItem.linear_left_background = (LinearLayout) view
						.findViewById(R.id.linear_left_background);
				msgItem.chat_msg_right_content_text_space = (TextView) view.findViewById(R.id.chat_msg_right_content_text_space);
				msgItem.chat_msg_left_content_text_space = (TextView) view.findViewById(R.id.chat_msg_left_content_text_space);
				msgItem.tv_left_voice_time_length = (TextView) view.findViewById(R.id.tv_left_voice_time_length);
				msgItem.iv_left_voice_type = (ImageView) view.findViewById(R.id.iv_left_voice_type);
				msgItem.layout_left_img = (LinearLayout) view.findViewById(R.id.layout_left_img);
				
			
				view.setTag(msgItem);

			} else {
				view = convertView;
				msgItem = (MsgItemHolder) view.getTag();
			}

			// Recycled rows still show the last message's parts, so every part is hidden here
			// before this message sets its own.
			msgItem.chat_msg_left_content_pause.setVisibility(View.GONE);
			msgItem.chat_msg_left_content_picture_img.setVisibility(View.GONE);
			msgItem.chat_msg_left_content_text.setVisibility(View.GONE);
			msgItem.chat_msg_left_content_text_space.setVisibility(View.GONE);
			msgItem.chat_msg_left_content_voice_img.setVisibility(View.GONE);
			msgItem.chat_msg_left_head_img.setVisibility(View.GONE);
			msgItem.chat_msg_left_layout.setVisibility(View.GONE);
			msgItem.chat_msg_left_send_result.setVisibility(View.GONE);


			msgItem.chat_msg_right_content_pause.setVisibility(View.GONE);
			msgItem.chat_msg_right_content_picture_img.setVisibility(View.GONE);
			msgItem.chat_msg_right_content_text.setVisibility(View.GONE);
			msgItem.chat_msg_right_content_text_space.setVisibility(View.GONE);
			msgItem.chat_msg_right_content_voice_img.setVisibility(View.GONE);
			msgItem.chat_msg_right_head_img.setVisibility(View.GONE);
			msgItem.chat_msg_right_layout.setVisibility(View.GONE);
			msgItem.chat_msg_right_send_file_fail.setVisibility(View.GONE);
			msgItem.chat_msg_right_send_result.setVisibility(View.GONE);
			
			msgItem.iv_left_voice_type.setVisibility(View.GONE);
			msgItem.layout_left_img.setVisibility(View.GONE);
			msgItem.layout_right_img.setVisibility(View.GONE);
			msgItem.linear_left_background.setVisibility(View.GONE);
			msgItem.linear_right_background.setVisibility(View.GONE);

			msgItem.send_request_text.setVisibility(View.GONE);
			msgItem.send_time_text.setVisibility(View.GONE);
			msgItem.tv_left_voice_time_length.setVisibility(View.GONE);
			msgItem.tv_right_voice_time_length.setVisibility(View.GONE);
		
			// Type 5 is a notice: a body without "||" is shown as plain text, while "text||link"
			// shows the text and a link that calls addFriend. In request mode (request_type 1) a
			// two-part notice shows nothing. The row returns early, with no head, bubble or
			// listeners.
			if (messageContent.getType() == 5) {

				msgItem.send_time_text.setVisibility(View.VISIBLE);
				String[] script_text = messageContent.getBody().split("\\|\\|");
				if (script_text.length ==1) {
					msgItem.send_time_text.setText(script_text[0]);
				} else if(script_text.length ==2){
					if (request_type == 1) {
						msgItem.send_time_text.setVisibility(View.GONE);
						msgItem.send_request_text.setVisibility(View.GONE);
					}else{
					msgItem.send_request_text.setVisibility(View.VISIBLE);
					msgItem.send_time_text.setText(script_text[0]);
					msgItem.send_request_text.setText(script_text[1]);
					msgItem.send_request_text.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							addFriend();						
						}
					});
					}
				}

				return view;
			}

			// spacetime stays -1 for the first row or when either timestamp is missing or empty,
			// and a time header is then always shown.
			long spacetime = -1;
			
			if (position < 1 || messageContent.getCreate_ts() == null
					|| chatMessageList.get(position - 1).getCreate_ts() == null || messageContent.getCreate_ts().equals("")
					|| chatMessageList.get(position - 1).getCreate_ts().equals("")) {
				
			} else {
				spacetime =Util.getSubtract(messageContent.getCreate_ts(), chatMessageList.get(position - 1).getCreate_ts());

			}
			// A header also appears when the gap from the previous row is 3 * 60 * 1000 = 180,000
			// ms or more; a 2-minute gap (120,000 ms) shows none.
			if (spacetime == -1||spacetime>=3 * 60 * 1000) {
				msgItem.send_time_text.setVisibility(View.VISIBLE);
				String content_time = Util.getIdealTime(messageContent.getCreate_ts());
				msgItem.send_time_text.setText(content_time);
				// The header height is read after layout, only until a positive value has been
				// taken.
				if(timeViewHeight<=0){
					final MsgItemHolder holder = msgItem;
					msgItem.send_time_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						
						@Override
						public void onGlobalLayout() {
							timeViewHeight = holder.send_time_text.getHeight();
							Log.i(TAG, "timeViewHeight  == "+timeViewHeight);
						}
					});
					
				}
			}

			final Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.send_message_animation);

			Log.i(TAG,
					"--->>>发送还是接受:"
							+ (messageContent.getFrom_uid() == ConnectManager
									.getConnectManager().getUid()));
			// Rows whose sender is the connected user take the right side; all others take the
			// left side.
			if (messageContent.getFrom_uid() == ConnectManager
					.getConnectManager().getUid()) {
				
				msgItem.chat_msg_right_layout.setVisibility(View.VISIBLE);
				msgItem.chat_msg_right_head_img.setVisibility(View.VISIBLE);
				
				
				msgItem.chat_msg_right_layout.setVisibility(View.VISIBLE);
				msgItem.linear_right_background.setVisibility(View.VISIBLE);
				String headUrl = SharedPreferencesUtil.getString("WEIBO_HEADICON");

				GlideImageLoaderUtils.circlePandaImageLoader(context,headUrl, msgItem.chat_msg_right_head_img);
		
				// The content object keeps references to this row's views; the code below and
				// setViewVisible read them back through its getters.
				messageContent.setIvProgressBar(msgItem.chat_msg_right_send_result);
				messageContent.setIvUpdateException(msgItem.chat_msg_right_send_file_fail);
	
				messageContent.setText(msgItem.chat_msg_right_content_text);
				messageContent.setImage_pic(msgItem.chat_msg_right_content_picture_img);
				messageContent.setImage_cover(msgItem.chat_msg_right_content_pause);
				messageContent.setVoice_pic(msgItem.chat_msg_right_content_voice_img);

				// 长按图片
				messageContent.getImage_pic().setOnLongClickListener(
						new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								setLongClickDialog(mContext, messageContent.getImage_pic(),
										messageContent, position, false);
								return true;
							}
						});	
				
				
				
				// Text and voice rows open the long-press menu on the text view; the last argument
				// is true only for text.
				if(messageContent.getType()==0||messageContent.getType() == 1){
					final MsgItemHolder holder = msgItem;
					messageContent.getText().setOnLongClickListener(new OnLongClickListener() {
						boolean flag;
						@Override
						public boolean onLongClick(View v) {
							if(messageContent.getType()==0){
								flag = true;
							}else if(messageContent.getType()==1){
								flag = false;
							}
							setLongClickDialog(mContext, holder.linear_right_background,
									messageContent, position, flag);
							return true;
						}
					});
				}
				
				msgItem.chat_msg_right_head_img
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 自己的个人资料界面
								Intent myInformationIntent = new Intent(
										SingleChatOneActivity.this,
										MyInformationActivity.class);
								myInformationIntent.putExtra("user_id", ""
										+ myUserId);
								myInformationIntent.putExtra("isChannel", 1);
								startActivity(myInformationIntent);
							}
						});

				RelativeLayout.LayoutParams bako_right = (RelativeLayout.LayoutParams) msgItem.chat_msg_right_head_img
						.getLayoutParams();
				bako_right.addRule(
						RelativeLayout.ALIGN_PARENT_BOTTOM,
						R.id.chat_msg_right_layout);
				msgItem.chat_msg_right_head_img
						.setLayoutParams(bako_right);

				
				Log.d(TAG, "State()=="+messageContent.getState());
				// A row in state 3 with neither a pending send timer nor an upload under its sign
				// is shown as failed (state 0).
				if(messageContent.getState()==3){
					//没有重发，置为失败
					if(SendRecevierPermission.getInstance().hasTimer(messageContent.getSign())||AccUploadManage.getInstance().hasUploadSign(messageContent.getSign())){
						
					}else{
						//没有发送，但是状态维doing
						messageContent.setState(0);
					}
				}
			
				Log.i(TAG, "--->>>messageContent.getType():" + messageContent.getType());
				// Message types: 0 text, 1 voice, 2 video, 4 picture.
				switch (messageContent.getType()) {
				case 0: // 0表示文字消息，1表示语音，2表示视频
				{
				
					messageContent.getText().setVisibility(View.VISIBLE);

					// Face codes in the body become images through FaceChatConversionUtil.
					SpannableStringBuilder contentSb = FaceChatConversionUtil
							.getInstace().getChatExpressionString(context,
									messageContent.getBody());

					messageContent.getText().setText(contentSb);
				
					setViewVisible(messageContent, animation);

				}
					break;
				case 1: {
					Log.i(TAG, "--->>>语音");
					final MsgItemHolder holder_voice = msgItem;
					msgItem.chat_msg_right_content_text_space
							.setVisibility(View.VISIBLE);
					msgItem.tv_right_voice_time_length.setVisibility(View.VISIBLE);
					setVoiceBackgroundWidth(messageContent.getFile_time(),
							msgItem.chat_msg_right_content_text_space,msgItem.tv_right_voice_time_length);
					
					// A voice row with a file URL is queued with VoiceLoader; the playing flag
					// tells the loader whether this row is the one playing.
					String fileUrl = messageContent.getFile_url();
					if (fileUrl != null) {
						VoiceLoader loader = VoiceLoader.getInstance(mContext);
						boolean playing = position == voicePlaying;
						L.i(TAG, "--->>>playing:" + playing);
						// The playing row's drawable becomes the shared animationDrawable; any
						// other row stops its own animation, since the recycled view may still be
						// animating.
						if (playing) {
							animationDrawable = (AnimationDrawable) messageContent
									.getVoice_pic().getDrawable();
						} else {
							AnimationDrawable ad = (AnimationDrawable) messageContent
									.getVoice_pic().getDrawable();
							if (ad != null && ad.isRunning())
								ad.stop();

						}
						loader.addTask(fileUrl, messageContent, playing,
								new VoiceLoadingFinishListener() {
									@Override
									public void voiceLoadingFinish(String result) {

									}
								});
					}
					msgItem.linear_right_background
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Log.i(TAG, "--->>>playing onClick");
									// A tap plays only once the file is loaded; the previous
									// animation is stopped and reset to frame 0 before this row's
									// drawable takes over.
									if (messageContent.isbLoaded()) {
										ImageView voiceImageView = messageContent
												.getVoice_pic();
										if (animationDrawable != null
												&& animationDrawable
														.isRunning()) {
											animationDrawable.stop();
											animationDrawable.selectDrawable(0);
										}
										animationDrawable = (AnimationDrawable) voiceImageView
												.getDrawable();

										voicePlaying = position;
										playMusic(messageContent);

									}

								}
							});
					msgItem.linear_right_background
							.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									setLongClickDialog(mContext,
											holder_voice.linear_right_background, messageContent, position, false);
									// Returning false leaves the long press unconsumed, so lifting
									// the finger can still fire the play click.
									return false;
								}
							});
					

					setViewVisible(messageContent, animation);

				}
					break;
				// Own video rows show the local cover file with a pause overlay; a tap plays
				// file_url full screen.
				case 2:
					// 0表示文字消息，1表示语音，2表示视频
					final MsgItemHolder holder = msgItem;
					msgItem.linear_right_background.setVisibility(View.GONE);
					msgItem.layout_right_img.setVisibility(View.VISIBLE);
					messageContent.getImage_cover().setVisibility(View.VISIBLE);
					holder.chat_msg_right_content_picture_img
							.setVisibility(View.VISIBLE);

					String fileUrl = messageContent.getFile_cover();
					Log.e(TAG, "fileurl=="+fileUrl);
					if (fileUrl != null) {
						ImageLoader.getInstance().displayImage(
								"file://" + fileUrl,
								messageContent.getImage_pic(),
								PandaApplication.options_chat, new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String arg0, View arg1) {
									}

									@Override
									public void onLoadingFailed(
											String arg0, View arg1,
											FailReason arg2) {

									}

									@Override
									public void onLoadingComplete(
											String arg0, View arg1,
											Bitmap arg2) {
										try {
											// The loaded cover is scaled through zoomImg so it
											// covers at least 120 by 200 pixels; a failed scale is
											// only logged.
											Bitmap reArg2 = zoomImg(arg2, 120,
													200);
											ImageView view = (ImageView) arg1;
											view.setImageBitmap(reArg2);

										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onLoadingCancelled(
											String arg0, View arg1) {

									}
								});
					}

					messageContent.getImage_pic().setOnClickListener(
							new OnClickListener() {
							
								@Override
								public void onClick(View v) {
									String fileUrl = messageContent.getFile_url();
									L.i(TAG, "k_test video fileUrl:" + fileUrl);

									ScreenVideoPlay.startAct(mContext,fileUrl);
							
								}
							});
						 

			
					setViewVisible(messageContent, animation);

					break;

				// Own picture rows load the local file and open a preview on tap, after stopping
				// any voice animation.
				case 4: 
					
					// 4表示图片
					final MsgItemHolder holder_pic = msgItem;
					msgItem.linear_right_background.setVisibility(View.GONE);
					msgItem.layout_right_img.setVisibility(View.VISIBLE);
					holder_pic.chat_msg_right_content_picture_img
							.setVisibility(View.VISIBLE);
					
					String fileUrl_pic = messageContent.getFile_url();
					L.i(TAG, "---> singleOne fileUrl:" + fileUrl_pic);
					
				
					if (fileUrl_pic != null) {
						ImageLoader.getInstance().displayImage(
								"file://" + fileUrl_pic,
								messageContent.getImage_pic(),
								PandaApplication.options_chat, new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String arg0, View arg1) {
									}

									@Override
									public void onLoadingFailed(
											String arg0, View arg1,
											FailReason arg2) {

									}

									@Override
									public void onLoadingComplete(
											String arg0, View arg1,
											Bitmap arg2) {
										try {
											Bitmap reArg2 = zoomImg(arg2, 120,
													200);
											ImageView view = (ImageView) arg1;
											view.setImageBitmap(reArg2);

										} catch (Exception e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onLoadingCancelled(
											String arg0, View arg1) {

									}
								});
					}

					messageContent.getImage_pic().setOnClickListener(
							new OnClickListener() {
							
								@Override
								public void onClick(View v) {
									clickPicAnimationStop();
									String fileUrl = messageContent.getFile_url();
									L.i(TAG, "--->>>fileUrl old:" + fileUrl);
									L.i(TAG, "--->>>fileUrl:" + fileUrl);
									ImageViewPriviewUtils.priview(SingleChatOneActivity.this, fileUrl);
								}
							});
						 

			
					setViewVisible(messageContent, animation);
				break;
				}
				// Link detection is applied to whichever text view this row bound.
				TextViewUtils.setAutoLinkSingleChatActivity(mContext, messageContent.getText());

			} else {
				
				// Received rows show the sender's head from head_url; the left side binds no
				// failure icon, so setViewVisible is not used here.
				msgItem.chat_msg_left_layout.setVisibility(View.VISIBLE);
				msgItem.chat_msg_left_head_img.setVisibility(View.VISIBLE);

				String headUrl = messageContent.getHead_url();
				GlideImageLoaderUtils.circlePandaImageLoader(context,headUrl, msgItem.chat_msg_left_head_img);
				
		
				messageContent.setIvProgressBar(msgItem.chat_msg_left_send_result);

				messageContent.setText(msgItem.chat_msg_left_content_text);
				messageContent.setImage_pic(msgItem.chat_msg_left_content_picture_img);
				messageContent.setImage_cover(msgItem.chat_msg_left_content_pause);
				messageContent.setVoice_pic(msgItem.chat_msg_left_content_voice_img);
				// Only left rows set this view; playMusic uses its presence to mark a voice
				// message as listened.
				messageContent.setIv_left_voice_type(msgItem.iv_left_voice_type);
		
				final MsgItemHolder holder = msgItem;
				// 长按图片
				msgItem.chat_msg_left_content_picture_img
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {

								setLongClickDialog(mContext,
										holder.chat_msg_left_content_picture_img,
										messageContent, position, false);

								return true;
							}
						});
				if(messageContent.getType()==0||messageContent.getType() == 1){
					msgItem.linear_left_background
							.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									boolean flag = false;
									if(messageContent.getType()==0){
										flag = true;
									}else if(messageContent.getType()==1){
										flag = false;
									}
									setLongClickDialog(mContext,
											holder.linear_left_background,
											messageContent, position, flag);
									return true;
								}
							});
					}

				// 点击头像，判断好友资料界面，自己的资料界面
				msgItem.chat_msg_left_head_img
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 好友的个人资料页
								Intent friendInformationIntent = new Intent(
										SingleChatOneActivity.this,
										MyInformationActivity.class);
								friendInformationIntent.putExtra("user_id", ""
										+ messageContent.getFriend_id());
								friendInformationIntent.putExtra("isChannel", 1);
								startActivity(friendInformationIntent);
							}
						});

				RelativeLayout.LayoutParams bako_left = (RelativeLayout.LayoutParams) msgItem.chat_msg_left_head_img
						.getLayoutParams();
				bako_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						R.id.chat_msg_left_layout);
				msgItem.chat_msg_left_head_img.setLayoutParams(bako_left);

				switch (messageContent.getType()) {
				case 0: // 0表示文字消息，1表示语音，2表示视频
					// 文字为黑字白底框
					msgItem.linear_left_background.setVisibility(View.VISIBLE);
					msgItem.chat_msg_left_content_text.setVisibility(View.VISIBLE);
					// An empty text body hides the bubble; otherwise judgeClickText fills it and
					// sets the link mode.
					if(messageContent.getBody()==null||messageContent.getBody().equals("")){
						msgItem.linear_left_background.setVisibility(View.GONE);
						msgItem.chat_msg_left_content_text.setVisibility(View.GONE);
					}else{
					 judgeClickText(messageContent, msgItem);
					}
					break;
				case 1: {// 语音为消息为图片+时间
					msgItem.chat_msg_left_content_voice_img.setVisibility(View.VISIBLE);
					msgItem.linear_left_background.setVisibility(View.VISIBLE);
					msgItem.chat_msg_left_content_text_space.setVisibility(View.VISIBLE);		
					setVoiceBackgroundWidth(messageContent.getFile_time(),
							msgItem.chat_msg_left_content_text_space,
							msgItem.tv_left_voice_time_length);
					msgItem.tv_left_voice_time_length.setVisibility(View.VISIBLE);
					
					// The row at voicePlaying keeps its animation; other recycled rows stop
					// theirs.
					boolean flag = voicePlaying==position ;
					if(flag){
					animationDrawable = (AnimationDrawable) messageContent.getVoice_pic().getDrawable();
					}else{
						AnimationDrawable ad = (AnimationDrawable) messageContent.getVoice_pic().getDrawable();
						if(ad!=null&&ad.isRunning())
							ad.stop();
					}
					// UploadAsynUpdateUi.taskList maps a sign to true while its upload runs; only
					// then does the progress animation show.
					if (UploadAsynUpdateUi.taskList.containsKey(messageContent.getSign()) && UploadAsynUpdateUi.taskList
							.get(messageContent.getSign())) {
						messageContent.getIvProgressBar().setVisibility(View.VISIBLE);

						messageContent.getIvProgressBar().startAnimation(
								animation);
					} 
					//左侧未读语言消息显示红点
					setIsShowUnReadRedPoint(messageContent) ;
					//正在缓存
					setVoiceIsCacheFinish(messageContent, msgItem) ;
					//左侧语音播放
					msgItem.linear_left_background
							.setOnClickListener(new OnClickListener() {
								// Each tap marks the row as caching, spins the loading icon
								// forever at 500 ms per turn, and queues the file; when loading
								// finishes the spinner is cancelled and playPrepare starts
								// playback.
								@Override
								public void onClick(View v) {
									String fileUrl = messageContent.getFile_url();
										messageContent.setVoice_is_cache_finish(VOICE_CACHEING) ;
										holder.new_chat_msg_left_send_result.setVisibility(View.VISIBLE);
										ob = ObjectAnimator.ofFloat(holder.new_chat_msg_left_send_result, "rotation", 0.0f, 360.0f);
									     ob.setRepeatCount(ValueAnimator.INFINITE) ;
									     ob.setDuration(500) ;
									     ob.start() ;
									
									if (fileUrl != null) {
										VoiceLoader loader = VoiceLoader.getInstance(mContext);
										boolean playing = position == voicePlaying;
										if (playing) {
											animationDrawable = (AnimationDrawable) messageContent
													.getVoice_pic().getDrawable();
										}
										
										loader.addTask(fileUrl, messageContent, playing,
												new VoiceLoadingFinishListener() {
													@Override
													public void voiceLoadingFinish(String result) {
														ob.cancel() ;
														messageContent.setVoice_is_cache_finish(VOICE_CACHE_FINISH);
														holder.new_chat_msg_left_send_result.setVisibility(View.GONE) ;
														playPrepare(position ,messageContent) ;
													}
												});
									}
								}
							});
					break;
				}
				// Received video rows load the remote cover directly and play file_url full screen
				// on tap.
				case 2: {// 视频为图片+暂停字样

					msgItem.layout_left_img.setVisibility(View.VISIBLE);
					msgItem.chat_msg_left_content_picture_img.setVisibility(View.VISIBLE);
					messageContent.getImage_cover().setVisibility(View.VISIBLE);

					String fileUrl = messageContent.getFile_cover();
					if (fileUrl != null) {
						ImageLoader.getInstance().displayImage(fileUrl,
								messageContent.getImage_pic(),
								PandaApplication.options_chat);
					}
					if (UploadAsynUpdateUi.taskList.containsKey(messageContent
							.getSign())&&UploadAsynUpdateUi.taskList
							.get(messageContent.getSign())) {
						messageContent.getIvProgressBar().setVisibility(View.VISIBLE);
						messageContent.getIvProgressBar().startAnimation(
								animation);
					}
				
					messageContent.getImage_pic().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
						
									ScreenVideoPlay.startAct(mContext, messageContent.getFile_url());
								}
							});
					break;
				}
				// Received pictures load file_url with "!200" appended; a tap stops voice
				// animation and opens the full file_url preview.
				case 4: {// 图片

					msgItem.layout_left_img.setVisibility(View.VISIBLE);
					msgItem.linear_left_background.setVisibility(View.GONE);
					msgItem.chat_msg_left_content_picture_img.setVisibility(View.VISIBLE);
				

					String fileUrl = messageContent.getFile_url();
					Log.d(TAG, "fileUrl:" + fileUrl);
					if (fileUrl != null) {
						ImageLoader.getInstance().displayImage(fileUrl+"!200",
								messageContent.getImage_pic(),
								PandaApplication.options_chat);
					}
					if (UploadAsynUpdateUi.taskList.containsKey(messageContent
							.getSign())&&UploadAsynUpdateUi.taskList
							.get(messageContent.getSign())) {
						messageContent.getIvProgressBar().setVisibility(View.VISIBLE);
						messageContent.getIvProgressBar().startAnimation(
								animation);
					}
				
					messageContent.getImage_pic().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									clickPicAnimationStop();
									ImageViewPriviewUtils.priview(SingleChatOneActivity.this, messageContent.getFile_url());
								}
							});
					break;
				}

				}
				// The left text view's type, 0 or 1 as set by judgeClickText, goes along to the
				// link helper.
				TextViewUtils.setAutoLinkSingleChatActivity(mContext, messageContent.getText(), msgItem.chat_msg_left_content_text.getType());
			}
			// Two taps within 350 ms open the text full screen; a slower tap only records its time
			// in time_down.
			messageContent.getText().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (System.currentTimeMillis() - time_down > 350) {
						time_down = System.currentTimeMillis();
					}else{
						final Dialog dialog = new Dialog(mContext,
								R.style.Dialog_Fullscreen);
						View contentView = LayoutInflater.from(mContext).inflate(
								R.layout.dialog_text, null);
					

						TextView dialog_text_txt = (TextView) contentView.findViewById(R.id.text);
						dialog_text_txt.setText(messageContent.getText().getText());
						dialog_text_txt.setMovementMethod(new ScrollingMovementMethod());
						dialog_text_txt.setOnTouchListener(new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() ==MotionEvent.ACTION_DOWN) {
									time_down = System.currentTimeMillis();
								}else if (event.getAction() ==MotionEvent.ACTION_UP) {
									long time = System.currentTimeMillis()-time_down;
									// Inside the dialog, a press released within 150 ms closes it,
									// while longer presses scroll the text.
									if (time <150) {
										dialog.dismiss();
									}
								}
								return false;
							}
						});
						
						dialog.setContentView(contentView);
						dialog.show();
					}
				}
			});
			
		// Any row's text view opens the long-press menu with the copy option enabled, replacing
		// the listener set above on the same view.
		messageContent.getText().setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				setLongClickDialog(mContext, messageContent.getText(),
						messageContent, position, true);
				return true;
			}
		});
		
			return view;
		}

		/**
		 * 由语音缓存是否完成是否显示动画
		 * @param messageContent
		 * @param msgItem
		 */
		private void setVoiceIsCacheFinish(final ChatMessageContent messageContent,
				final MsgItemHolder msgItem) {
			// The spinner follows the row's cache state, so a recycled view shows it only for the
			// row being fetched.
			if(messageContent.getVoice_is_cache_finish()==VOICE_CACHEING){
				msgItem.new_chat_msg_left_send_result.setVisibility(View.VISIBLE) ;
			}else{
				msgItem.new_chat_msg_left_send_result.setVisibility(View.GONE) ;
			
			}
		}

		/**
		 * 是否显示未读语音红点
		 * @param messageContent
		 * --->>>messageContent.getVoice_type():0=有未读消息红点；1=没有红点
		 */
		private void setIsShowUnReadRedPoint(final ChatMessageContent messageContent) {
			// voice_type 0 shows the red point; playMusic sets 1 when played.
			Log.i(TAG , "--->>>messageContent.getVoice_type():"+messageContent.getVoice_type()) ;
			if(messageContent.getVoice_type() ==0){//0=有未读消息红点；1=没有红点
				messageContent.getIv_left_voice_type().setVisibility(View.VISIBLE);
			}else{
				messageContent.getIv_left_voice_type().setVisibility(View.GONE);
			}
		}

		/**
		 * 播放左侧语音的准备
		 * @param position 
		 * @param messageContent
		 */
		private void playPrepare(final int position, final ChatMessageContent messageContent ) {
			// Plays only a loaded file; the previous animation is stopped and rewound, this row's
			// drawable becomes the shared one, and voicePlaying is set so getView keeps its
			// animation.
			if (messageContent.isbLoaded()) {
				ImageView voiceImageView = messageContent
						.getVoice_pic();
				if (animationDrawable != null
						&& animationDrawable
								.isRunning()) {
					animationDrawable.stop();
					animationDrawable.selectDrawable(0);
				}
				animationDrawable = (AnimationDrawable) voiceImageView
						.getDrawable();

				voicePlaying = position;
				playMusic(messageContent);
			}
		}

		/**
		 * 停止动画
		 */
		private void clickPicAnimationStop() {
			// Stops and rewinds the current voice animation before a picture opens; the audio
			// itself is not stopped here.
			if(animationDrawable!=null&&animationDrawable.isRunning()){
				animationDrawable.stop();
				animationDrawable.selectDrawable(0);
			}
		}

		/**
		 * 按发送状态设置进度和失败图标的显示隐藏
		 * @param messageContent
		 * @param animation
		 */
		private void setViewVisible(final ChatMessageContent messageContent,
				final Animation animation) {
			// Draws the send state of an own row: 0 failed shows the icon that asks to resend, 2
			// sent hides both markers, and 3 sending runs the progress animation. Other states
			// leave the views as reset by getView.
			Log.d(TAG, "messageContent.getState():"+messageContent.getState());
			if (messageContent.getState() == 0) {
				messageContent.getIvProgressBar().clearAnimation();
				messageContent.getIvProgressBar().setVisibility(View.GONE);
			
				messageContent.getIvUpdateException().setImageResource(R.drawable.send_message_faile_new);
				messageContent.getIvUpdateException().setVisibility(View.VISIBLE);
				messageContent.getIvUpdateException().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
		
								showReStartSendMSGDialog(messageContent);
							}
							
						
							/**
							 * 提示框是否重发信息
							 * @param messageContent
							 */
							private void showReStartSendMSGDialog(final ChatMessageContent messageContent) {
								CommonDialogEntity cdEntity = new CommonDialogEntity() ;
								cdEntity.setTitleStr("提示") ;
								cdEntity.setContext(SingleChatOneActivity.this) ;
								cdEntity.setContentStr("是否重发信息？") ;
								cdEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
									
									@Override
									public void confirmClick() {
										// Confirming calls reSendMsg, which sets state 3 and
										// refreshes through code 6.
										reSendMsg(messageContent);
									}
									
									@Override
									public void cancelClick() {
										
									}
								});
								CommonDialogFactory commonDialogFactory = new CommonDialogFactory(cdEntity) ;
								AbsCommonDialog acd = commonDialogFactory.createDialog() ;
								acd.show() ;
							}
						});

				
			} else if (messageContent.getState() == 2) {
				messageContent.getIvProgressBar().clearAnimation();

				messageContent.getIvProgressBar().setVisibility(View.INVISIBLE);

				messageContent.getIvUpdateException().setVisibility(View.GONE);

				
			} else if (messageContent.getState() == 3) {

				// The progress view keeps its image space while sending; state 2 makes it
				// INVISIBLE rather than GONE.
				messageContent.getIvProgressBar().setVisibility(View.VISIBLE);
				messageContent.getIvProgressBar().setImageResource(R.anim.sending_messge);
				messageContent.getIvProgressBar().setAnimation(animation);
			
				messageContent.getIvUpdateException().setVisibility(View.GONE);

			}
		}

		/**
		 * View lookups for one row, made once per inflated view and kept as its tag.
		 */
		public class MsgItemHolder {
			public TextView send_time_text;
			public ImageView chat_msg_left_content_pause;
			public RelativeLayout chat_msg_left_layout;
			public ImageView chat_msg_left_content_picture_img;
			public ImageView chat_msg_left_content_voice_img;
			public LinearLayout linear_left_background;
			public RelativeLayout chat_msg_right_layout;
			public ImageView chat_msg_right_content_pause;
			public ImageView chat_msg_right_head_img;
			public ImageView chat_msg_left_head_img;
			public ImageView chat_msg_right_content_picture_img;
			public LinearLayout linear_right_background;
			public ImageView chat_msg_right_content_voice_img;
			public MyTextView chat_msg_left_content_text;
			public TextView chat_msg_right_content_text;

			public ImageView chat_msg_right_send_result;
			// 发送失败感叹号
			public ImageView chat_msg_right_send_file_fail;
			public ImageView chat_msg_left_send_result;
			public TextView send_request_text;
			public TextView chat_msg_right_content_text_space;
			public TextView chat_msg_left_content_text_space;
			public TextView tv_left_voice_time_length ;
			public TextView tv_right_voice_time_length ;
			public ImageView iv_left_voice_type ;
			public ImageView new_chat_msg_left_send_result ;
			public LinearLayout layout_left_img;
			public LinearLayout layout_right_img;

		}

		

	}

	
	/**
	 * Animation started by the last playMusic call; the next one stops it when it interrupts a
	 * playing file.
	 */
	AnimationDrawable ani_old;
	/**
	 * Animation of the voice row chosen to play; clicks and getView stop the previous one before
	 * replacing it.
	 */
	protected AnimationDrawable animationDrawable;
	private AudioManager audioManager;

	/**
	 * Marks a left voice message as listened (voice_type 1 and a database update by sign), stops
	 * any current playback and resets the shared player. It then loads getSourcePath synchronously
	 * and starts. Errors are only printed, so a bad path still reaches start. On completion
	 * voicePlaying returns to -1 and the animation stops.
	 */
	private void playMusic(final ChatMessageContent messageContent) {
		Log.i(TAG, "voicepath:" + messageContent.getSourcePath());
		Log.d(TAG, "playing playMusic--> state:" + messageContent.getSourcePath());

		int voice_type = messageContent.getVoice_type();//0=有未读消息信息，1=没有未读消息信息
		if(messageContent.getIv_left_voice_type()!=null){
			messageContent.setVoice_type(1) ;
			messageContent.getIv_left_voice_type().setVisibility(View.GONE);
			SingerChatDBMethod.changeSingleMsg(messageContent.getSign(), friend_id);
		}

		/* 重置播放指针 */
		Log.i(TAG , "htmk-=="+mMediaPlayer) ;
		if (mMediaPlayer.isPlaying())
		{
			mMediaPlayer.stop();
			if(ani_old!=null)
				ani_old.stop() ;
		}

		Log.i(TAG , "htmk-=="+mMediaPlayer +"reset") ;
		mMediaPlayer.reset();
		Log.i(TAG , "htmk-=="+mMediaPlayer +"setDataSource") ;
		try {
			String sourcePath = messageContent.getSourcePath();
			if(!TextUtils.isEmpty(sourcePath))
				mMediaPlayer.setDataSource(sourcePath);
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (SecurityException e) {

			e.printStackTrace();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		/* 准备文件 */
		try {
			mMediaPlayer.prepare();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		/* 开始播放 */
		mMediaPlayer.start();
		Log.i(TAG , "htmk-=="+mMediaPlayer +"start") ;
		ani_old = startVoiceAnimator(messageContent) ;

		/* 播放结束后执行相应操作 */
		mMediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {
						voicePlaying = -1;
						stopVoiceAnimator(messageContent);
						audioManager.setMode(AudioManager.MODE_NORMAL);

					}
				});

	}

	

	/**
	 * One player for all voice rows; downOperation resets it before recording, and onStop stops
	 * it.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	/**
	 * Direct refresh for main-thread callers; before the adapter exists it does nothing, unlike
	 * notifyAdapterDAtaChanged, which creates one.
	 */
	private void notifyDatasetAdapter() {
		if (messageInfoAdapter != null) {
			messageInfoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * True from the start of a history load until handler message 5; onRefresh ignores pulls
	 * meanwhile.
	 */
	private boolean loadMsging = false;

	
	/**
	 * 按链接文字设置左侧文字消息的内容和点击跳转
	 * @param messageContent
	 * @param msgItem
	 */
	private void judgeClickText(final ChatMessageContent messageContent,
			MessageInfoAdapter.MsgItemHolder msgItem) {
		// A link is made only when both link text and URL are set and the body contains the link
		// text. The first match is coloured #fc843b and opens the URL through Utils.jumpActivity,
		// e.g. body "see promo now" with link "promo" spans 4 to 9. setType records 1 for a link
		// and 0 otherwise.
		if (!TextUtils.isEmpty(messageContent.getLink_text())
				&& !TextUtils.isEmpty(messageContent.getLink_wap_url())) {
			if (!messageContent.getBody().contains(messageContent.getLink_text())) {
				SpannableStringBuilder contentSb = FaceChatConversionUtil
						.getInstace().getChatExpressionString(context,
								messageContent.getBody());
				msgItem.chat_msg_left_content_text.setText(contentSb);
				msgItem.chat_msg_left_content_text.setType(0) ;
			} else {
				int start = messageContent.getBody().indexOf(messageContent.getLink_text()) ;
				SpannableStringBuilder builder = new SpannableStringBuilder(messageContent.getBody()) ;
				builder.setSpan(new MyClickableSpan() {
					 @Override
					    public void onClick(View widget) {
					        
						 GGList mGGList = new GGList();
						 mGGList.setHt_type("0");
						 mGGList.setWap_link(messageContent.getLink_wap_url());
						Utils.jumpActivity(context, "", mGGList);
					    }
				}, start, messageContent.getLink_text().length()+start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc843b")), start,messageContent.getLink_text().length()+start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) ;
				SpannableStringBuilder contentSb = FaceChatConversionUtil
						.getInstace().getChatExpressionString(context,
								builder);
				msgItem.chat_msg_left_content_text.setText(contentSb);
				msgItem.chat_msg_left_content_text
				.setMovementMethod(LinkMovementMethod.getInstance());
				msgItem.chat_msg_left_content_text.setType(1) ;
			}

		
		
		} else {
			SpannableStringBuilder contentSb = FaceChatConversionUtil
					.getInstace().getChatExpressionString(context,
							messageContent.getBody());
			msgItem.chat_msg_left_content_text.setText(contentSb);
			msgItem.chat_msg_left_content_text.setType(0) ;
		}
	}

	/**
	 * Copies the trimmed text through android.text.ClipboardManager.
	 */
	public void copyToClip(String clipStr, Context mContext) {
		// 得到剪贴板管理器
		 ClipboardManager cmb = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(clipStr.trim());
	}
	
	/**
	 * 网络视频的url转化为本地的路径的文件名
	 * @param url 
	 * @return 文件的名称
	 */
	private String convertUrlToFileName(String url) {
		// Returns the part after the last "/", e.g. "a/b/c.amr" gives "c.amr"; a string without
		// "/" is returned whole.
		String[] split = url.split("/") ;
		return split[split.length-1] ;
		
	}

	private int newWidth = 0;
	private int screenWidth ;

	/**
	 * 根据音频大小设置相关的控件宽度
	 * 
	 * @param fileTime
	 * @param content_text_space
	 * @param voicetimelength
	 */
	private void setVoiceBackgroundWidth(final int fileTime,
			final TextView content_text_space, final TextView voicetimelength) {
		
		// 根据播放时长设置相应的白色背景的长度
		float averWidth = screenWidth / 40f;
		// One width unit is a fortieth of the screen: 0 to 2 seconds get no extra width, 3 to 9
		// seconds get one unit per second above 2, and from 11 seconds the bubble grows one unit
		// per ten-second band, up to 14. With screenWidth 1080 a unit is 27 px: 5 s gives 81, 25 s
		// gives 297, 90 s gives 378.
		float screenWidth_2 = screenWidth / 2;
		float smallaWidth = averWidth * 5;
	
			
		
				if (fileTime >= 0 && fileTime <= 2) {
					newWidth = 0;
					
				} else if (fileTime > 2 && fileTime < 10) { // 小于10秒,且大于2秒 的情况

					switch (fileTime) {
					case 3:
						newWidth = (int) (1 * averWidth);
						break;
					case 4:
						newWidth = (int) (2 * averWidth);
						break;
					case 5:
						newWidth = (int) (3 * averWidth);
						break;
					case 6:
						newWidth = (int) (4 * averWidth);
						break;
					case 7:
						newWidth = (int) (5 * averWidth);
						break;
					case 8:
						newWidth = (int) (6 * averWidth);
						break;
					case 9:
						newWidth = (int) (7 * averWidth);
						break;
					case 10:
						newWidth = (int) (8 * averWidth);
						break;
					
					}
			
				} else if (fileTime > 10 && fileTime <= 20) {
					newWidth = (int) (10 * averWidth);
				} else if (fileTime > 20 && fileTime <= 30) {
					newWidth = (int) (11 * averWidth);
				} else if (fileTime > 30 && fileTime <= 40) {
					newWidth = (int) (12 * averWidth);
				} else if (fileTime > 40 && fileTime <= 50) {
					newWidth = (int) (13 * averWidth);

				} else if (fileTime > 50 && fileTime <= 60) {
					newWidth = (int) (14 * averWidth);

				} else if (fileTime > 60) {
					newWidth = (int) (14 * averWidth);

				}
				
				// The pixel value is passed through AndroidUtil.px2dip before it becomes the
				// layout width.
				newWidth = AndroidUtil.px2dip(context, newWidth);
			
	
	
		
		L.d(TAG,
				 ";newWidth=" + newWidth + "screenWidth/2=" + screenWidth_2
						+ "averWidth=" + averWidth + "smallaWidth="
						+ smallaWidth + "fileTime=" + fileTime);

		// Called from getView on the main thread, so the Runnable runs at once with the newWidth
		// just computed; the label shows the seconds followed by two apostrophes, e.g. 5''.
		runOnUiThread(new Runnable() {
			public void run() {
				content_text_space.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams lp = content_text_space
						.getLayoutParams();
				lp.width = newWidth;
				content_text_space.setLayoutParams(lp);
				voicetimelength.setText(fileTime+"''");
			}
		});
	}
	
	/**
	 * The long-press popup; a new one is built on each long press unless the last is still
	 * showing.
	 */
	MyMsgLCDialog myMsgLCDialog;

	/**
	 * Shows the copy and delete popup above the pressed view; isVisible is passed to
	 * setVisibleOrGone and is true only for text rows.
	 */
	public void setLongClickDialog(final Context mContext, View v,
			final ChatMessageContent messageContent, final int position, boolean isVisible) {
		
		if(myMsgLCDialog!=null){
			if(myMsgLCDialog.isShowing()){
				return;
			}
		}
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_msg_longclick, null);
		myMsgLCDialog= new MyMsgLCDialog(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		myMsgLCDialog.setBackgroundDrawable(new BitmapDrawable());

		myMsgLCDialog.setTouchable(true);
		myMsgLCDialog.setOutsideTouchable(true);
		myMsgLCDialog.setVisibleOrGone(isVisible);
		// measure(0, 0) gives the popup its height before showing, and the offset -(dialogHeight +
		// viewHeight) places it above the view, e.g. 120 and 80 px give -200.
		myMsgLCDialog.getContentView().measure(0, 0);
		int dialogHeight = myMsgLCDialog.getContentView().getMeasuredHeight();
		int viewHeight = v.getHeight();
		myMsgLCDialog.showAsDropDown(v, 0, -(dialogHeight + viewHeight));
		myMsgLCDialog.setOnIDialogOnclickInterfaceListener(new MyMsgLCDialog.IDialogOnclickInterface() {
			@Override
			public void copy() {
				if (myMsgLCDialog.isShowing()) {
					myMsgLCDialog.dismiss();
				}

				copyToClip(messageContent.getBody(), mContext);

			}

			@Override
			public void delete() {
				if (myMsgLCDialog.isShowing()) {
					myMsgLCDialog.dismiss();
				}

		
				
				// Delete removes the stored row by sign and friend id and the list entry at the
				// position captured in getView, then code 6 refreshes.
				SingerChatDBMethod.deleteSingleMsg("messages_box", 
						messageContent.getSign(), messageContent.getFriend_id());
				chatMessageList.remove(position);
				handler.sendEmptyMessage(6);
				L.d(TAG, "delete");
	
			}
		});

		L.d(TAG, "onLongClick");
	}

	/**
	 * 说话方 开始说话
	 */
	private AnimationDrawable startVoiceAnimator(ChatMessageContent obj)
	{
		// Starts the row's animation only if it is not already running and returns it, so
		// playMusic can keep it as ani_old.
		resetOtherVoiceIsPlayingDefaultValue(obj) ;
		Log.i(TAG,"--->>>startVoiceAnimator");
		AnimationDrawable animationDrawable = (AnimationDrawable) obj.getVoice_pic().getDrawable();
		if (animationDrawable != null && !animationDrawable.isRunning())
		{
			animationDrawable.start();
		}
		return animationDrawable;
	}
	private void resetOtherVoiceIsPlayingDefaultValue(ChatMessageContent obj) {
		for (int i = 0; i < chatMessageList.size(); i++) {
			int rowId = chatMessageList.get(i).getRowId();
			int rowId2 = obj.getRowId() ;
			
		}
	}
	
	/**
	 * 说话方 停止说话
	 */
	private void stopVoiceAnimator(ChatMessageContent obj)
	{
		// Stops the row's animation and rewinds it to the first frame.
		Log.i(TAG,"--->>>stopVoiceAnimator");
		AnimationDrawable animationDrawable = (AnimationDrawable) obj.getVoice_pic().getDrawable();
		if (animationDrawable != null && animationDrawable.isRunning())
		{
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
		}
	}

	
	
	// 缩放方法
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		// The larger of the two ratios is used, so the result covers at least newWidth by
		// newHeight with its shape kept: 240x400 to 120x200 scales by 0.5, while 600x200 scales by
		// 1.0 and stays 600x200.
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		float scale = scaleWidth>scaleHeight?scaleWidth:scaleHeight;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
	}
	/**
	 * 语音模块
	 */
	public void initVoice() {
		// Finds the recording popup views, creates the SoundMeter and sets the audio mode to
		// normal; it must run before any recording or playback.
		voiceMain = this.findViewById(R.id.voice_main);
		mDeleteVoice = this.findViewById(R.id.del_re);
		mChatPopup = this.findViewById(R.id.rcChat_popup);
		mVoiceLoading = this
				.findViewById(R.id.voice_rcd_hint_loading);
		mVoiceRcding = this.findViewById(R.id.voice_rcd_hint_rcding);
		mVoiceTooshort = this
				.findViewById(R.id.voice_rcd_hint_tooshort);
		mVolumeImageView = (ImageView) this.findViewById(R.id.volume);
		mSensor = new SoundMeter();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		
	}

	/**
	 * Recording gesture. A press inside press_speak_button while idle starts recording and the
	 * 60-second timer; a lift while recording either discards, if it ends over the recording hint,
	 * or sends. Every event also switches the hint between delete and normal by height.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG,
				"onTouchEvent Action == " + event.getAction() + "  Y="
						+ event.getY() + "  X=" + event.getX());
		// Without the storage directory every touch is refused with a toast.
		if (!ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr.exists()) {
			ToastUtil.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
			return false;
		} else {
			Log.i(TAG, "onTouchEvent Action isCanAudio== "+isCanAudio)  ;
			// Without the audio grant the touch only triggers the permission request.
			if(!isCanAudio){
				requestPermission() ;
				return false ;
			}

			// Window positions of the button and the recording hint set the press area and the
			// cancel zone.
			int[] location = new int[2];
			
			press_speak_button.getLocationInWindow(location);
			int baseline_y = location[1];
			int baseline_x = location[0];
			int[] recordingLocation = new int[2];
			mVoiceRcding.getLocationInWindow(recordingLocation);
			int top_y = recordingLocation[1];
			int top_x = recordingLocation[0];
			if ((event.getAction() == MotionEvent.ACTION_DOWN) && flag == 1) {
				// 判断是否是按钮座标
				if ((event.getY() > baseline_y
						&& event.getX() > baseline_x
						&& event.getY() < (baseline_y + press_speak_button
								.getHeight()) && event.getX() < (baseline_x + press_speak_button
						.getWidth()))) {
				
					downOperation();
					startTimer() ;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {
				closeTimer() ;
				press_speak_button.setText("按住  说话");
				press_speak_button.setBackgroundResource(R.drawable.chat_voice_backgroud_1);
				this.mEndVoiceTime = System.currentTimeMillis();
				// 判断松开手势时的座标
				if (event.getY() >= top_y && event.getY() <= top_y + mVoiceRcding.getHeight()*6/5
						&& event.getX() >= top_x && event.getX() <= top_x + mVoiceRcding.getWidth()) {
					// 放弃发送
					 noSend();
				} else {
					
					// Lifting outside the cancel zone sends the recording, unless it is under 1
					// second or the timer has already sent it.
					mVoiceRcding.setVisibility(View.GONE);
					flag = 1;
					// E.g. a press from 10,000 ms to 13,400 ms gives 3 seconds.
					int time = (int) ((mEndVoiceTime - mStartVoiceTime) / 1000);
					if (time < 1) {
						return timeShort();
					}else{
						if(!isAlreadySend)
						  {
							  recodeVoiceOperation(time); 
						  }
						
						
					}
				}
			}
				// The cancel zone reaches 6/5 of the hint's height below its top, e.g. 120 px for
				// a 100 px hint; a finger in it shows the delete hint, and anywhere lower shows
				// the normal one.
				if (event.getY() <= top_y + mVoiceRcding.getHeight()*6/5) {
					
					if (event.getY() >= top_y  && event.getY() <= top_y + mVoiceRcding.getHeight()*6/5
							&& event.getX() >= top_x && event.getX() <= top_x+mVoiceRcding.getWidth()) {
						mDeleteVoice.setVisibility(View.VISIBLE);
						voiceMain.setVisibility(View.GONE);
					}
					
				} else {
					mDeleteVoice.setVisibility(View.GONE);
					voiceMain.setVisibility(View.VISIBLE);
				}
			}
		
		return super.onTouchEvent(event);

	}


	/**
	 * flag 3 blocks new presses until the delayed task stops the meter, returns flag to 1 and
	 * hides the hint; returns false for onTouchEvent.
	 */
	private boolean timeShort() {
		flag = 3;
		this.mbShosrt = true;
		mVoiceLoading.setVisibility(View.GONE);
		mVoiceRcding.setVisibility(View.GONE);
		mVoiceTooshort.setVisibility(View.VISIBLE);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				stop();
				flag = 1;
				mVoiceTooshort.setVisibility(View.GONE);
				mChatPopup.setVisibility(View.GONE);
				mbShosrt = false;
			}
		}, RECORD_DELATE_TIME);
		ToastUtil.makeText(this, "说话时间太短!",Toast.LENGTH_SHORT)
				.show();
		return false;
	}




	/**
	 * Discards the recording: hides the popup, stops the meter, returns to idle and deletes the
	 * file named by Value.THUMB_VOICE.
	 */
	private void noSend() {
		mChatPopup.setVisibility(View.GONE);
		mDeleteVoice.setVisibility(View.GONE);
		voiceMain.setVisibility(View.VISIBLE);
		stop();
		flag = 1;
		File file = new File(Value.VOICE_DIR + Value.THUMB_VOICE);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 按下说话按钮，开始录音
	 */
	private void downOperation() {
	
		// Shows the loading hint, switching to the recording hint after 300 ms unless the press
		// was already too short. It stops voice playback, names the file, starts the meter and
		// sets flag 2, which lets the next lift send.
		mChatPopup.setVisibility(View.VISIBLE);
		mVoiceLoading.setVisibility(View.VISIBLE);
		mVoiceRcding.setVisibility(View.GONE);
		mVoiceTooshort.setVisibility(View.GONE);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!mbShosrt) {
					mVoiceLoading.setVisibility(View.GONE);
					mVoiceRcding.setVisibility(View.VISIBLE);
				}
			}
		}, 300);
		mStartVoiceTime = System.currentTimeMillis();
		
		press_speak_button.setText("松开  结束");
		press_speak_button.setBackgroundResource(R.drawable.chat_voice_backgroud_0);
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
		}
		mMediaPlayer.reset();
		voicePlaying = -1;
		mDeleteVoice.setVisibility(View.GONE);
		voiceMain.setVisibility(View.VISIBLE);
		// The name is friend id, a random number from 0 to 99 and the start time, e.g.
		// "42_7_123456.amr"; it is kept in the static Value.THUMB_VOICE, which noSend and
		// recodeVoiceOperation read later.
		int i = (int) (Math.random() * 100);

		Value.THUMB_VOICE = friend_id + "_" + i
				+ "_" + mStartVoiceTime + ".amr";
		Log.i(TAG, "acc_url :" +Value.THUMB_VOICE);
		start(Value.VOICE_DIR
				+ Value.THUMB_VOICE);
		flag = 2;
	
	}


	/**
	 * Records to the file given to start and reports the amplitude polled by mPollTask.
	 */
	private SoundMeter mSensor;
	/**
	 * Amplitude poll period in ms.
	 */
	public static final int POLL_INTERVAL = 300;


	/**
	 * Schedules the timeout send on a new Timer; closeTimer cancels it when the finger lifts
	 * first.
	 */
	private void startTimer() {
		isAlreadySend = false ;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's thread: restores the button, sends the recording as 60
				// seconds, and sets isAlreadySend so the later lift does not send it again.
				hideVoiceIcon();
				recodeVoiceOperation(TIME_OUT);
				isAlreadySend = true;
			}
		}, TIME_OUT*1000);
		L.d(TAG, "--->>>startTimer");
	}
	
	/**
	 * Cancels the current Timer if one exists; a cancelled Timer cannot be scheduled again, so
	 * startTimer builds a new one each time.
	 */
	private void closeTimer()
	{
		try
		{
			if (timer != null)
			{
				timer.cancel();
				L.d(TAG, "--->>>closeTimer");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Called from the Timer thread, so the view changes go through runOnUiThread.
	 */
	private void hideVoiceIcon(){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				press_speak_button
				.setText("按住  说话");
		press_speak_button
				.setBackgroundResource(R.drawable.chat_voice_backgroud_1);
			mChatPopup.setVisibility(View.GONE);
			mDeleteVoice.setVisibility(View.GONE);
			voiceMain.setVisibility(View.VISIBLE);
			}
		});
		
	}
	/**
	 * 停止录音并发送语音
	 */
	public void recodeVoiceOperation(final int time) {

		// Stops the meter and builds a voice template with the given length, then checks the file
		// on the main thread after RECORD_DELATE_TIME and uploads it. The insert listener appends
		// the row and posts UPLOAD_SUCCESS.
		stop();

		final ChatMessageContent cmc = getCMC(1);
	
		cmc.setFile_time(time);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 如果文件不大于3KB 就不发送
				long size = FileUtil.getFileSize(Value.VOICE_DIR
						+ Value.THUMB_VOICE);
				// A file of 3 * 1024 = 3,072 bytes or less is not sent and a toast asks to check
				// the permission.
				if (size <= 3 * 1024) {
					ToastUtil.makeText(context, "录音失败，请检查权限是否打开",
							Toast.LENGTH_SHORT).show();
				} else {
					AsyncDataLoader sd = new AsyncDataLoader(
							MessageType.MSGTYPE.VOICE,
							Value.THUMB_VOICE, Value.VOICE_DIR
									+ Value.THUMB_VOICE,
							cmc, SingleChatOneActivity.this, new OnInsertDataListener() {
								@Override
								public void InsertDataFinish(ChatMessageContent cmc) {
									
										if (chatMessageList == null) {
											chatMessageList = new ArrayList<ChatMessageContent>();
										}
										chatMessageList.add(cmc);
										Message msg = new Message();
											msg.what = UPLOAD_SUCCESS;
										handler.sendMessage(msg);
								}
							});
					sd.execute();
				}
			}
		}, RECORD_DELATE_TIME);
	}

	/**
	 * Starts recording to audioPath and begins the amplitude poll every 300 ms.
	 */
	public void start(String audioPath) {
		mSensor.start(audioPath);
		L.d(TAG, "--->>>mSensor.start");
		handler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Re-posts itself after each reading, so it runs until stop removes it.
	 */
	public Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			handler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};
	/**
	 * Removes the poll and sleep tasks, stops the meter after RECORD_DELATE_TIME and resets the
	 * volume image on the main thread, so the Timer thread may call it too.
	 */
	public void stop() {
		handler.removeCallbacks(mSleepTask);
		handler.removeCallbacks(mPollTask);
		handler.postDelayed(new Runnable() {
			public void run() {
				mSensor.stop();
			}
		}, RECORD_DELATE_TIME);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mVolumeImageView.setImageResource(R.drawable.amp1);
			}
		});
		
	}

	/**
	 * Calls stop when run; stop removes any pending copy of it.
	 */
	public Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	/**
	 * Posted after a voice or picture row is appended; its case refreshes and scrolls to the
	 * bottom.
	 */
	protected static final int UPLOAD_SUCCESS = 1001;
	/**
	 * Maps the amplitude, truncated, to seven images in pairs: 0–1 amp1, 2–3 amp2, 4–5 amp3, 6–7
	 * amp4, 8–9 amp5, 10–11 amp6, and anything else, including 12 or more, amp7.
	 */
	public void updateDisplay(double amp) {

		switch ((int) amp) {
		case 8:
			// no break
		case 9:
			this.mVolumeImageView.setImageResource(R.drawable.amp5);
			break;
		case 10:
			// no break
		case 11:
			this.mVolumeImageView.setImageResource(R.drawable.amp6);
			break;
		case 4:
			// no break
		case 5:
			this.mVolumeImageView.setImageResource(R.drawable.amp3);
			break;
		case 2:
			// no break
		case 3:
			this.mVolumeImageView.setImageResource(R.drawable.amp2);
			break;
		case 6:
			// no break
		case 7:
			this.mVolumeImageView.setImageResource(R.drawable.amp4);
			break;
		case 0:
			// no break
		case 1:
			this.mVolumeImageView.setImageResource(R.drawable.amp1);
			break;
		default:
			this.mVolumeImageView.setImageResource(R.drawable.amp7);
			break;
		}

	}

	/**
	 * Time of the last text tap or video-record start, in ms; shared by the 350 ms double-tap
	 * check and the 3,000 ms record throttle.
	 */
	long time_down = 0;

	/**
	 * When Utils.isToMainActivity is true, SlidingMeanActivity is started first, with a
	 * "nextActivity" extra if the user is not logged in; the activity finishes in every case.
	 */
	@Override
	public void finish() {
		if(com.dalvebex.panda.utils.Utils.isToMainActivity()){

			if (!com.dalvebex.panda.utils.Utils.isLogin()) {
				Intent intent = new Intent(context, SlidingMeanActivity.class);
				intent.putExtra("nextActivity", SlidingMeanActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, SlidingMeanActivity.class);
				startActivity(intent);
			}
			}
		super.finish();
	}
	
	/**
	 * Same flow as loadMoreData as an AsyncTask: onPreExecute marks loading, the background query
	 * returns the page size as text, and onPostExecute passes it to handler code 5.
	 */
	private class AsyncDataMsg extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return "" + getChatMessageContents().size();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i(TAG, "AsyncDataMsg  onPreExecute ");
			loadMsging = true;
			if(chatMessageList ==null){
				chatMessageList =new ArrayList<ChatMessageContent>();
			}
	
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);

			Message msg = new Message();
			msg.what = 5;
			msg.obj = result;
			handler.sendMessage(msg);
		}

	}

	private ArrayList<ChatMessageContent> getChatMessageContents() {
		// Runs on a worker thread. Before the page query it updates the stored read state and, for
		// single chats, calls setMessageStateFail for the friend, so the page read afterwards
		// reflects both updates.
		SingerChatDBMethod.updateMessageReadedState(isGroup, group_id,
				friend_id);
		// The list size is the offset of the next page, e.g. 40 rows shown asks for the page after
		// the newest 40.
		int index = chatMessageList.size();
		ArrayList<ChatMessageContent> messageList;
		if (isGroup) {
			messageList = SingerChatDBMethod.getGroupChatMessage(
					group_id, index);
		} else {
			SingerChatDBMethod.setMessageStateFail(friend_id);
			messageList = SingerChatDBMethod.getFriendChatMessage(
					friend_id, index, true);

		}

		// History is loaded in pages. Each page is inserted at the front of the list, so older
		// messages sit above newer ones. The current list size is passed as the offset, so each
		// call fetches the page just older than what is already shown. The insert runs on the
		// main thread, before the caller's handler message 5.
		final ArrayList<ChatMessageContent> page = messageList;
		handler.post(new Runnable() {
			@Override
			public void run() {
				chatMessageList.addAll(0, page);
				notifyDatasetAdapter();
			}
		});
		return messageList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG,
				"onActivityResult"  + " requestCode :"
						+ requestCode
						+ ",resultCode:"
						+ resultCode + ",data:"
						+ (data == null ? "data is null" : "data not null"));
		// Request 6 comes from the picture picker and is handled only for RESULT_PHOTO.
		if (requestCode == 6) {// 选择图片or拍摄图片
			if (resultCode == PhotoSelectorActivity.RESULT_PHOTO) {
				selectPhotoResult(data);
			}

		} else if (requestCode == 1) {
			group_id = data.getIntExtra("group_id", group_id);
			friend_id = data.getIntExtra("friend_id", friend_id);
			title = data.getStringExtra("title");

			// The old group flag is kept so the list is cleared only when a single chat turns into
			// a group.
			boolean isGroup = this.isGroup;// 保存上一次是否是群组
			this.isGroup = data.getBooleanExtra("isGroup", isGroup);
			// 如果当前是群组并且上一次不是群组，则清空list
			if (this.isGroup && !isGroup) {
			
				chatMessageList.clear();
				 notifyAdapterDAtaChanged();
			}
			
			setTitle(title);
		} else if (requestCode == 7) {// 接受视频
			// Request 7 returns a finished video row under "cmc", which is appended and shown
			// through UPLOAD_SUCCESS_VIDEO.
			if (data != null) {

				ChatMessageContent cmc = (ChatMessageContent) data
						.getSerializableExtra("cmc");
				chatMessageList.add(cmc);
				Log.d(TAG, "chatMessageList size:" + chatMessageList.size());
				Log.d(TAG, "isGroup :" + isGroup);
				Message msg = new Message();
				msg.what = UPLOAD_SUCCESS_VIDEO;
				handler.sendMessage(msg);
			}
		} else if (requestCode == 8 && data != null && resultCode == 1000) {// 视频处理
			Log.e(TAG, "time==" + System.currentTimeMillis());
			handleVideoTranscribe(data);
		}

	}

	/**
	 * Takes the recorded file path from EditorResult, builds a type 2 template and uploads it; the
	 * insert listener appends the row and posts UPLOAD_SUCCESS_VIDEO. An empty path does nothing,
	 * and an exception while starting shows a "too short" toast.
	 */
	private void handleVideoTranscribe(Intent    data) {
		if (data != null) {
			
			String path = new EditorResult(data).getPath();
			L.i(TAG, "k_test video  --->>>path:" + path);
			if (!TextUtils.isEmpty(path)) {
				try {
					

					AsyncDataLoader.OnInsertDataListener l = new AsyncDataLoader.OnInsertDataListener(){
					
					
						
						@Override
						public void InsertDataFinish(ChatMessageContent cmc) {
							chatMessageList.add(cmc);
							Log.i(TAG , "k_test video getFile_cover="+cmc.getFile_cover()) ;
								
							Message msg = new Message();
							msg.what = UPLOAD_SUCCESS_VIDEO;
							handler.sendMessage(msg);
				
							
						}
					} ;
					
						ChatMessageContent cmc = getCMC(2);
						AsyncDataLoader sd = new AsyncDataLoader(MessageType.MSGTYPE.VIDEO,
								convertUrlToFileName(path), path,
								cmc, context, l);
						sd.execute();
				
				} catch (Exception e) {
					ToastUtil.makeText(context, "拍摄时间过短,请重新拍摄!", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
		}
	
	}

	/**
	 * Same as handleVideoTranscribe, but the path is resolved from a content Uri through
	 * GetAndroidInnerFileUtils.
	 */
	private void handleVideoTranscribe_System(Intent    data) {
		if (data != null) {
			
			String path = GetAndroidInnerFileUtils.getPath(context, data.getData());
			if (!TextUtils.isEmpty(path)) {
				try {
					

					AsyncDataLoader.OnInsertDataListener l = new AsyncDataLoader.OnInsertDataListener(){
					
					
						
						@Override
						public void InsertDataFinish(ChatMessageContent cmc) {
							chatMessageList.add(cmc);
							Log.e(TAG , "url++="+cmc.getFile_cover()) ;
								
							Message msg = new Message();
							msg.what = UPLOAD_SUCCESS_VIDEO;
							handler.sendMessage(msg);
				
							
						}
					} ;
					
						ChatMessageContent cmc = getCMC(2);
						AsyncDataLoader sd = new AsyncDataLoader(MessageType.MSGTYPE.VIDEO,
								convertUrlToFileName(path), path,
								cmc, context, l);
						sd.execute();
				
				} catch (Exception e) {
					ToastUtil.makeText(context, "拍摄时间过短,请重新拍摄!", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
		}
	
	}
	/**
	 *  选择图片|拍照
	 * @param data 
	 */
	private void selectPhotoResult(Intent data) {
		// Uploads each picked photo as a type 4 message; an empty or missing list shows a toast.
		List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable(  
                "PHOTORESULT");  
		if(photos!=null&&!photos.isEmpty()){
			for (PhotoModel pm : photos) {
				String fileName = pm.getOriginalPath();
				
				ChatMessageContent cmc = getCMC(4);
				AsyncDataLoader.OnInsertDataListener  l = new AsyncDataLoader.OnInsertDataListener() {
					
					@Override
					public void InsertDataFinish(ChatMessageContent cmc) {
						chatMessageList.add(cmc);
						Message msg = new Message();
						msg.what = UPLOAD_SUCCESS;
						handler.sendMessage(msg);
					}
				};
				
				// On API 29+ the path is resolved again through a MediaStore content Uri; if that
				// throws, the original path is kept.
				if (Build.VERSION.SDK_INT >= 29) {
					try {
						Log.i("PhotoPreview","---> 上传视频缩略图 start:");
						fileName = UtiToStringUtil.getPath(this,
								UriConfig.getImageContentUri(this, pm.getOriginalPath()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					

				// One loader per picture; each completion appends its own row and posts
				// UPLOAD_SUCCESS, so rows appear in the order uploads finish.
				new AsyncDataLoader(MessageType.MSGTYPE.PIC, convertUrlToFileName(fileName),
						fileName, cmc, context, l).execute();
			}
			
		}else{
			ToastUtil.makeText(this, "没有图片", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Tapping a row closes the keyboard and the faces; the position is reduced by one for the
	 * XListView header, so position 1 is list index 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		KeyBoardUtils.closeKeybord(message_text, this) ;
		if (ll_facechoose_contacts.getVisibility() == View.VISIBLE) {
			ll_facechoose_contacts.setVisibility(View.GONE);
		}
		
		int index = position - 1;
		
		if (chatMessageList.get(index).getType() == 1) {
			
		}
	}
	
	

}
