package com.jallerel.talkback;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.barrage.DanmakuView;
import com.jallerel.talkback.bottom.dialog.TalkRewardPopwindow;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.data.ReGiftData;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.BottomViewGiftAndRewardUtil;
import com.jallerel.talkback.utils.Util;
import com.jallerel.talkback.utils.VipJoinRoomAnimUtil;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GiftViewEntity;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.info.TalkMorePopViewEntity;
import com.dj.zigonglanternfestival.info.TalkQuestionEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TalkActivity extends BaseTalkActivity implements
		View.OnClickListener, OpenPhotoPopWindow.OnLiveOpenPopWindowListener,
		BVRecylcerAdapter.CallItemClickListener {
	List<OtherChannelEntity.OtherEntity> list;
	List<GiftViewEntity.GiftVieItemwEntity> GiftGiveNumberList;
	GiftViewEntity entity;
	BottomViewGiftAndRewardUtil bottomViewUtil_gift_reward;

	private List<TalkMorePopViewEntity> mMoreList;
	private List<TalkQuestionEntity.TalkQuestionList> mTalkQuestionLists;
	private TalkQuestionEntity mTalkQuestionEntity;
	// 帮助打印log信息
	private String TAG = getClass().getName();
	// 标识是否在房间里 true表示在
	private boolean inRoom = false;

	// 频道id
	private int channelId = -1;
	// 是否开启视频
	private boolean isLive = false;

	private AnimationDrawable animation_iv;
	private ArrayList<HttpPostFromServer> httpList = new ArrayList<HttpPostFromServer>();
	private boolean isShowTalkView = false;
	private DanmakuView mDanmakuView;

	boolean isDan = true;
	private VipJoinRoomAnimUtil vipJoinRoomAnimUtil;
	boolean isFirstTimeJoinRoom = true;
	private LinearLayout ll_vip_join_anim_layout;

	/**
	 * 其他频道引导页
	 */
	private boolean isShowChannalImage = false;
	/**
	 * Set while the More overlay is open, so repeated taps do not open it twice.
	 */
	private boolean judgeMoreItemState = false;// 判断更多蒙板是否已显示 防重复点击

	private View bt_talk_tool;
	private Context context;
	private boolean isStop;
	private ImageView iv_network;
	private LinearLayout layout_play;
	private LinearLayout layout_speak;
	private HeaderAdvertisementVerticalAnimatorHelper mHeaderAdvertisementVerticalAnimatorHelper;
	private TalkRewardPopwindow mPopwindow;
	private RelativeLayout rl_network;
	private SpeakSeat selfSpeakSeat;
	private TalkOP talkOP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for the whole session so audio and live video are not cut by the
		// screen timeout.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = this;
		setContentView(R.layout.activity_talk_channel);
		Log.i("infos", "handler -->  3  startTimer() onCreate ");
		// Parsed before initView so the other channel list is ready when the views are built; an
		// empty cache is passed as "".
		getData(SharedPreferencesUtil.getString("otherChannleList", ""));
		initView();
		mHeaderAdvertisementVerticalAnimatorHelper = new HeaderAdvertisementVerticalAnimatorHelper();
		initReceiver();
		initImageLoader();
		// 判断引导页是否显示
		judgeGuideIsShow();
		// Registered in onCreate, so unregistering must happen in the matching teardown or events
		// keep reaching a finished activity.
		EventBus.getDefault().register(this);
		getDataHelper();// 获取数据
		reStartPlayLive();// 开启直播流
		mPopwindow = new TalkRewardPopwindow(TalkActivity.this);
	}

	/**
	 * The guide layout is set only when the stored "is_official" is exactly "1"; a missing value
	 * reads as "0" and shows no guide.
	 */
	private void judgeGuideIsShow() {
		String is_official = SharedPreferencesUtil
				.getString("is_official", "0");
		if (!TextUtils.isEmpty(is_official)) {
			if (is_official.equals("1")) {
				setGuideResId(R.layout.layout_common_ydy_channle);
			}
		}
	}

	/**
	 * Each of these starts with whatever is cached and requests an update, so the screen can show
	 * before the network answers.
	 */
	private void getDataHelper() {
		initData();
		getGiveGiftList();
		requestRewardList();
		judgeMoreItemList();

	}

	/**
	 * The cached menu is parsed first so mMoreList and mTalkQuestionLists have data at once; the
	 * network reply then overwrites both when it arrives.
	 */
	private void judgeMoreItemList() {
		String data = getMoreItemCache();
		if (!TextUtils.isEmpty(data)) {
			parseMoreItemData(data);
		}
		getMoreItemList();
	}

	private void getMoreItemList() {
		getMoreItem();
	}

	/**
	 * A parse failure is only printed and leaves the lists as they were, so callers must expect
	 * null or stale lists.
	 */
	private void parseMoreItemData(String data) {
		try {
			mTalkQuestionEntity = JSON
					.parseObject(data, TalkQuestionEntity.class);
			mTalkQuestionLists = mTalkQuestionEntity.getLists();
			mMoreList = mTalkQuestionEntity.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveMoreItemCache(String data) {
		SharedPreferencesUtil
				.saveString("more_item_question", data);
	}

	private String getMoreItemCache() {
		return SharedPreferencesUtil
				.getString("more_item_question");
	}

	private void getMoreItem() {
		String url = ConfigInfo.BASEURL_VOICE + "/api/menu/more/list.php";
		List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
		args.add(new BasicNameValuePair("token", Utils.getToken(context)));
		args.add(new BasicNameValuePair("channelid", channelId + ""));
		final HttpPostFromServer server = new HttpPostFromServer(context, url,
				false, args);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int statu, String result) {
				switch (statu) {
				case 1:
					try {
						if (result != null) {
							JSONObject jsonObject = new JSONObject(result);
							if (!jsonObject.isNull("state")) {
								String state = jsonObject.getString("state");

								// Only a reply whose "state" is the string "true" replaces the
								// cached menu, so a failed reply never overwrites the last good
								// copy.
								if (state.equals("true")) {
									saveMoreItemCache(result);
									parseMoreItemData(result);
								}

							}
						}
						// Every finished request, successful or not, is taken out of httpList;
						// status 1 is a reply and status 2 a failure, and other statuses leave the
						// request listed.
						httpList.remove(server);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						httpList.remove(server);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		});
		AsyncTaskUtils.executeOnExecutor(server);
		// The request is added to httpList only after it is queued, so a callback that runs first
		// would remove nothing and leave the finished request in the list; keep both calls on the
		// UI thread.
		httpList.add(server);
	}

	/**
	 * Same pattern as the menu: show the cached gift counts at once, then ask the server for fresh
	 * ones.
	 */
	private void getGiveGiftList() {
		String json = GiftNumberCache();// 读缓存
		if (!TextUtils.isEmpty(json)) {
			parseGiftData(json);
		}
		getGiftNumber();// 获取最新数据
	}

	/**
	 * These resource URIs use a fixed package name and a resource id, so they point to drawables
	 * only when that package is the installed one.
	 */
	private String localMapImageUrl = "android.resource://com.dalvebex.panda/"
			+ R.drawable.talk_map;
	private String localOnLineImageUrl = "android.resource://com.dalvebex.panda/"
			+ R.drawable.talk_onlie;
	private String localChatListImageUrl = "android.resource://com.dalvebex.panda/"
			+ R.drawable.talk_channel_list;
	private SpeakSeat lastclickSeat = null;

	/**
	 * These callbacks are called by TalkOP, not necessarily on the UI thread; view work goes
	 * through handler or runOnUiThread, and the changeXxxUI helpers are relied on to do the same.
	 */
	private TalkOP.TalkCallBack callBack = new TalkOP.TalkCallBack() {
		@Override
		public void onUserChange(RoomData roomData) {
			L.d("infos", "initData  -->setCallBack  回调  111 ");
			changeUI(roomData);
		}

		@Override
		public void onRequestTalkSuc(SpeakSeat speakSeat) {
			selfSpeakSeat = selfSpeakSeat;
			L.i(TAG, "--->>>onRequestTalkSuc");
			handler.post(new Runnable() {
				@Override
				public void run() {
					setBannedState(0);
					layout_speak.setEnabled(true);// 恢复可用
				}
			});
			changeSpeakUi(true);
			changeSpeakSeatUI(true, speakSeat);
		}

		@Override
		public void onDownTalkSuc(int result) {
			L.i(TAG, "--->>>onRequestTalkSuc onDownTalkSuc");
			// Message codes sent to handler here (6, 10, 11, 12, 23, 24) must match the cases in
			// its handleMessage; the payload travels in obj as a boxed Integer or a GiveGift.
			Message message = new Message();
			message.what = 6;
			message.obj = result;
			handler.sendMessage(message);

			// Pushing is checked on the UI thread just before stopping, so a stream that already
			// stopped is not stopped twice.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (liveIsPushing()) {
						stopLive();
					}
				}
			});
		}

		@Override
		public void onRequestTalkFail(String error) {
			showToast(error);
		}

		@Override
		public void onJoinRoomSuc(RoomData roomData) {
			handler.sendEmptyMessage(10);
		}

		@Override
		public void onJoinRoomFaild(String error) {
			// The callback is cleared before finish so no later event updates a closing activity;
			// exitRoom runs on a new thread to keep a blocking leave off the UI thread.
			inRoom = false;
			dismissDialog();
			showToast(error);
			talkOP.setCallBack(null);
			finish();
			new Thread() {
				@Override
				public void run() {
					if (talkOP != null) {
						talkOP.exitRoom();
					}
				}
			}.start();
		}

		@Override
		public void onConnectFaild() {
			inRoom = false;
			// The no-network animation is restarted only if it is not already running, so repeated
			// connection failures do not reset it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					changeSpeakUi(false);
					rl_network.setVisibility(View.VISIBLE);
					iv_network
							.setBackgroundResource(R.drawable.animation_list_no_network);
					animation_iv = (AnimationDrawable) iv_network
							.getBackground();
					if (!animation_iv.isRunning()) {
						animation_iv.start();
					}
				}
			});
			// Runs on the calling thread, not inside the Runnable above, so video stops even
			// before the UI updates.
			stopLive();
		}

		@Override
		public void onConnectSuc() {

		}

		// The join is always counted in the UI, but the VIP entry animation is skipped while the
		// activity is stopped; its helper is created lazily on the first join.
		@Override
		public void onNotifySbJoinRoom(UserData userData) {
			changeForJoinUI(true, userData);
			if(isStop){
				return;
			}
			if(vipJoinRoomAnimUtil == null){
				vipJoinRoomAnimUtil = new VipJoinRoomAnimUtil(TalkActivity.this,ll_vip_join_anim_layout);
			}
			vipJoinRoomAnimUtil.addOne(userData);
		}

		@Override
		public void onNotifySbExitRoom(UserData userData) {
			changeForJoinUI(false, userData);
		}

		@Override
		public void onNotifySbTakeSeat(final SpeakSeat speakSeat) {
			changeSpeakSeatUI(true, speakSeat);
		}

		@Override
		public void onNotifySbLeaveSeat(final SpeakSeat speakSeat) {
			changeSpeakSeatUI(false, speakSeat);
		}

		@Override
		public void onBanSpeakSuc(final SpeakSeat speakSeat) {
			changeBanSpeakUI(speakSeat);
		}

		@Override
		public void onBanSpeakFaild(String error) {
			showToast(error);
		}

		@Override
		public void onGetRoomUsersSuc(List<UserData> users) {

		}

		@Override
		public void onGetRoomUsersFaild(String error) {

		}

		@Override
		public void onKickOutUserSuc(UserData userData) {
			if (userData != null) {
				showToast("踢出" + userData.getNick() + "成功");
			}

		}

		@Override
		public void onKickOutUserFaild(String error) {
			showToast(error);
		}

		@Override
		public void onSetLeaveSeatSuc(SpeakSeat speakSeat) {
			showToast("下麦成功");
		}

		@Override
		public void onSetLeaveSeatFaild(String error) {
			showToast(error);
		}

		@Override
		public void onBanSeatFaild(String error) {
			showToast(error);
		}

		@Override
		public void onBanSeatSuc(SpeakSeat speakSeat) {
			changeBanSeatUI(speakSeat);
		}

		@Override
		public void onNotifySetLeaveSeatOther(SpeakSeat speakSeat) {
			if (speakSeat != null && speakSeat != null) {
				showToast(speakSeat.getUserData().getNick() + "被下麦");
			}

		}

		@Override
		public void onNotifySetLeaveSeat(String toId) {
			showToast(toId);
		}

		@Override
		public void onNotifyKickOutOther(UserData outed) {
			showToast(outed.getNick() + "被踢出频道");
		}

		@Override
		public void onNotifyKickOut(String toId) {
			showToast(toId);
			finish();
		}

		@Override
		public void onNotifyBanSpeakOther(SpeakSeat speakSeat) {
			changeBanSpeakUI(speakSeat);
		}

		@Override
		public void onNotifyBanSpeak(String toId) {
			showToast(toId);
			// When this user is banned, the ban is applied to the seat TalkOP reports as this
			// user's own speak id.
			int speakId = talkOP.getSpeakId();
			banSpeak(speakId);
		}

		@Override
		public void onNotifyBanSeat(SpeakSeat speakSeat) {
			changeBanSeatUI(speakSeat);
		}

		@Override
		public void onRelieveBanSpeakFaild(String error) {
			showToast(error);
		}

		@Override
		public void onRelieveBanSpeakSuc(SpeakSeat speakSeat) {
			showToast("解除禁言成功");
			changeBanSpeakUI(speakSeat);
		}

		@Override
		public void onRelieveBanSeatFaild(String error) {
			showToast(error);
		}

		@Override
		public void onRelieveBanSeatSuc(SpeakSeat speakSeat) {
			showToast("解除禁封麦成功");
			changeBanSeatUI(speakSeat);
		}

		@Override
		public void onNotifyRelieveBanSpeak(final SpeakSeat speakSeat) {
			Log.i(TAG, "k_test lll onNotifyRelieveBanSpeak speakSeat == " + JSON.toJSONString(speakSeat));
			changeBanSpeakUI(speakSeat);
			relieveBanSpeak(speakSeat);
		}

		@Override
		public void onNotifyRelieveBanSeat(SpeakSeat speakSeat) {
			changeBanSeatUI(speakSeat);
		}

		@Override
		public void onNotifyFinish(final String m) {
			// Leaving the room is started first on its own thread; talkOP is used again right
			// after without a null check, so it must still be set here.
			new Thread() {
				@Override
				public void run() {
					if (talkOP != null) {
						talkOP.exitRoom();
					}
				}
			}.start();
			showToast(m);
			talkOP.setCallBack(null);
			finish();

		}

		@Override
		public void changeNick(int i) {
			Message msg = new Message();
			msg.what = 11;
			msg.obj = i;
			handler.sendMessage(msg);
		}

		@Override
		public void onNotifyRequestTalk(int i) {
			Message msg = new Message();
			msg.what = 12;
			msg.obj = i;
			handler.sendMessage(msg);

		}

		@Override
		public void setAttentionResult(String result) {

		}

		@Override
		public void onNotifyRefreshTopic(int i) {
			updateTopicAndGg();

		}

		@Override
		public void onNotifyRefreshTalking(int i, boolean isTrue) {
			Log.i(TAG, "onNotifyRefreshTalking   --- seatId == " + i
					+ "  isTalking == " + isTrue);
			changgeSeatTalking(i, isTrue);

		}

		@Override
		public void onNotifyHeadsetOn(final boolean isOn) {
			Log.i(TAG, "k_test onNotifyHeadsetOn isOn == " + isOn);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// While a headset is plugged in, playback control is disabled; on unplugging,
					// the playing state is restored only if TalkOP still reports playback.
					if (isOn) {
						layout_play.setEnabled(false);
						changePlayUi(false);
					} else {
						layout_play.setEnabled(true);
						if (talkOP.isPlay()) {
							changePlayUi(true);
						}
					}
				}
			});
		}

		@Override
		public void onNotifyChannelMessage(final ChannelMessageInfo channelMessageInfo) {
			// Messages are shown after a 1 second delay, and only type 0 with text; isStop is
			// checked when the delay ends, not when the message arrives.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (channelMessageInfo != null
							&& channelMessageInfo.getType() == 0
							&& !TextUtils.isEmpty(channelMessageInfo.getMessage())) {
						if (isStop) {
							return;
						}
						L.i(TAG,"--->>>onNotifyChannelMessage");
						mDanmakuView.addChannelMessageInfoToEnd(channelMessageInfo);
					}
				}
			}, 1000);
		}

		// Both incoming gifts and this user's own successful gifts go to the same handler case 23,
		// and are dropped while stopped.
		@Override
		public void onNotifyGiveGift(GiveGift giveGift) {
			if (isStop) {
				return;
			}
			handler.obtainMessage(23, giveGift).sendToTarget();

		}

		@Override
		public void onNotifyGiveGiftSuc(GiveGift giveGift) {
			if (isStop) {
				return;
			}
			handler.obtainMessage(23, giveGift).sendToTarget();
		}

		@Override
		public void onNotifyGiveGiftFailed(int reqid, int results) {
			// Result 0 means too few coins and offers the top up page; result 1 shows a retry
			// toast; other values are ignored.
			if (results == 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
						commonDialogEntity.setContext(context);
						commonDialogEntity
								.setContentStr(
										"当前金币不足,请前往充值\n");
						commonDialogEntity.setNoStr("取消");
						commonDialogEntity.setYesStr("前往");
						commonDialogEntity
								.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
									@Override
									public void confirmClick() {
										BaseWebViewUtils
												.startBaseWebViewActivity(
														context,
														ConfigInfo.BASEURL
																+ "/wap/gold/index.php",
														"金币", false, null);
									}

									@Override
									public void cancelClick() {
									}
								});
						AbsCommonDialog mCommonDialogBeyond = new CommonDialogFactory(
								commonDialogEntity).createDialog();
						mCommonDialogBeyond.show();
					}
				});
			} else if (results == 1) {
				showToast("数据异常,请重试!");
			}
		}

		@Override
		public void onNotifyIntegal(int integal) {
			handler.sendEmptyMessage(24);
		}

		@Override
		public void onNotifyToStopVideo() {
			if (isLive) {
				stopLive();
			}
		}

		@Override
		public void onNotifyAwardGift(final ReGiftData rewardData) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					L.d("infos", "REQUEST_GEIT_RETURB --> cmd 22");
					// Nothing is shown if the popup has not been created yet or no reward data
					// came with the event.
					if (mPopwindow == null || rewardData == null) {
						return;
					} else {
						L.d("infos", "REQUEST_GEIT_RETURB --> cmd 33");
						// The gift and reward helper is built once, on the first reward, from the
						// gift counts and points known at that moment; later rewards reuse it.
						if (bottomViewUtil_gift_reward == null) {
							bottomViewUtil_gift_reward = new BottomViewGiftAndRewardUtil(
									context, handler, GiftGiveNumberList,
									JSON.parseArray(Util.getGiftData(context),
											Gift.class), talkOP
											.getRemaining_integral(), null,
									false, false);
						}
						mPopwindow.showPop(bt_talk_tool, rewardData,
								bottomViewUtil_gift_reward, talkOP);
					}
				}
			});

		}

	};

	private int otherUid = -1;
}
