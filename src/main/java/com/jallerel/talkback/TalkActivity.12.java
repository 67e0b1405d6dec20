package com.jallerel.talkback;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.barrage.DanmakuView;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.AttentionStateEventType;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.data.LiveInfo;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.leftanimator.LeftAnimatorHelper;
import com.jallerel.talkback.leftanimator.RecordServerAllLeftAnimatorQueue;
import com.jallerel.talkback.live.mvp.LivePresenter;
import com.jallerel.talkback.utils.BottomViewMoreUtil;
import com.jallerel.talkback.utils.GiftImageLoaderUtil;
import com.jallerel.talkback.utils.VipJoinRoomAnimUtil;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.valmera.anim.AnimListener;
import com.valmera.anim.FlowerAnim;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

public class TalkActivity extends BaseTalkActivity implements View.OnClickListener, OpenPhotoPopWindow.OnLiveOpenPopWindowListener, BVRecylcerAdapter.CallItemClickListener{
	private BottomViewMoreUtil bottomViewMoreUtil;
	private Context context;
	RelativeLayout contextView;
	private TextView id_gz_tv;
	private LinearLayout id_vertical_advertisement_animator_father_ll;
	private boolean isStop;
	private ImageView iv_play;
	private ImageLoadingListener iv_talkLoadListener;
	private LinearLayout layout_speak;
	List<OtherChannelEntity.OtherEntity> list;
	private boolean noHeadOrNick;
	NoNickOrHeadDialogUtil util;
	private  Dialog  progressDialog;
	private TalkOP talkOP;
	private TextView tv_play;
	DisplayImageOptions options;
	private BroadcastReceiver phoneReceiver;
	private RelativeLayout.LayoutParams lp1;
	private FlowerAnim fa;
	private VipJoinRoomAnimUtil vipJoinRoomAnimUtil;
	private String TAG = getClass().getName();
	private ImageView[] iv_talk = new ImageView[4];
	private ImageView[] iv_gift = new ImageView[4];
	private ImageView[] iv_talk_no_speak = new ImageView[4];
	private boolean canExecutionDownAnim = true;
	private LivePresenter livePresenter = null;
	private String gglists_temp_str = "";

	private void changePlayUi(boolean isopen){
		if(isopen){
			iv_play.setImageResource(R.drawable.channel_talk_play_open_bg);
			tv_play.setTextColor(Color.parseColor("#f07023"));
		}else {
			iv_play.setImageResource(R.drawable.channel_talk_play_closed_bg);
			tv_play.setTextColor(Color.parseColor("#9e9e9e"));
		}

	}


	/**
	 * Renders the four seats from the room's seat array. A null array resets every seat. Entries
	 * missing from a shorter array, or null entries, are shown as empty seats. Index 0 is the
	 * compere seat and uses its own placeholder and master badge.
	 */
	public void setSpeakSeat(SpeakSeat speakers[]){
		boolean  ishavelocalUid = false;
		if (speakers==null) {
			for (int i = 0; i < iv_talk.length; i++) {
				// This cancels any pending avatar load so a late completion cannot paint over the
				// placeholder.
				ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
				setItemCommonViewData(i, null);
				cancalWaveAnimation(i);
				if(i==0){
					setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_compere_bg);
					setMasterImageViewVisible(View.INVISIBLE);
				}else {
					setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_add_bg);
				}
				iv_gift[i].setTag("");
				iv_gift[i].setVisibility(View.INVISIBLE);
			}
		}else {
			int length = iv_talk.length;
			for (int i = 0; i < length; i++) {
				Log.i(TAG, "speakers["+i+"] = " + (speakers.length > i ? speakers[i] : null));
				if (!(speakers.length > i) || speakers[i] == null) {
					iv_gift[i].setTag("");
					iv_gift[i].setVisibility(View.INVISIBLE);
					iv_talk_no_speak[i].setVisibility(View.GONE);
					cancalWaveAnimation(i);
					setItemCommonViewData(i, null);
					ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
					if(i==0){
						setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_compere_bg);
						setMasterImageViewVisible(View.INVISIBLE);
					}else {
						setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_add_bg);
					}

				}else {
					if (speakers[i].getUserData() !=null) {
						// This is remembered across all seats so the speak control can be shown
						// only when the local user occupies a seat.
						if(speakers[i].getUserData().getUid()==Command.localUserData.getUid()
								){
							ishavelocalUid = true;
						}
						setUserDataOperation(speakers[i], i);
					}else {
						// A seat with no user is shown as a guest seat or a sealed seat before
						// falling back to the plain empty placeholder.
						if(speakers[i].isSetGuest()){
							ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
							setIv_talkImage(iv_talk[i], R.drawable.ic_guests_position);
							setItemCommonViewData(i, null);
						}else if(speakers[i].isBanSeat()){
							ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
							setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_seal_bg);
							setItemCommonViewData(i, null);
						}else {
							setItemCommonViewData(i, null);
							cancalWaveAnimation(i);
							ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
							if(i==0){
								setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_compere_bg);
							}else {
								setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_add_bg);
							}
						}
					}

					if (speakers[i].isBanSpeak()) {
						iv_talk_no_speak[i].setVisibility(View.VISIBLE);
					} else {
						iv_talk_no_speak[i].setVisibility(View.GONE);
					}
				}
				setLiveViewVisible(speakers, i);
			}
			// The speak layout is shown only when the local user was found in a seat. When the
			// array is null, its visibility is left unchanged.
			if(ishavelocalUid){
				setBannedState(View.VISIBLE);
			}else {
				setBannedState(View.GONE);
			}
		}
	}

	private void setUserDataOperation(SpeakSeat speaker,int i) {
		setItemImageViewData(iv_talk[i], speaker.getUserData().getAvatar());
		setGiftViewData(speaker, i);
		// The name area is filled only when the nick is non-empty. Otherwise it keeps whatever it
		// showed before.
		if (!TextUtils.isEmpty(speaker.getUserData().getNick())) {
			setItemCommonViewData(i, speaker);
		}
		if (i == 0) {
			setMasterImageViewVisible(View.VISIBLE);
		}
	}


	private void setGiftViewData(SpeakSeat speaker,int i){
		if(speaker.getUserData().getGift()!=null){
			GiftImageLoaderUtil.getInstance(context).displayImage(speaker.getUserData().getGift().getPic_url(), iv_gift[i]);
			iv_gift[i].setTag(speaker.getUserData().getGift().getPic_url());
			iv_gift[i].setVisibility(View.VISIBLE);
		}else {	
			iv_gift[i].setTag("");
			iv_gift[i].setVisibility(View.INVISIBLE);
		}
	}

	private void setLiveViewVisible(SpeakSeat speakers[], int i) {
		if (speakers.length > i && speakers[i] != null && speakers[i].getUserData() != null) {
			// This stays -1 when there is no room, no live info or a live uid of 0. No user should
			// have uid -1, so the live marker is hidden in those cases.
			int uid=-1;
			try{
				if(TalkOP.getInstance(context).getRoomData()!=null
						&&TalkOP.getInstance(context).getRoomData().getLiveInfo()!=null
						&&TalkOP.getInstance(context).getRoomData().getLiveInfo().getUid()!=0){
					uid=TalkOP.getInstance(context).getRoomData().getLiveInfo().getUid();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			if (speakers[i].getUserData().getUid() == uid) {
				setLiveViewVisibleByPosition(i, View.VISIBLE);
			} else {
				setLiveViewVisibleByPosition(i, View.GONE);
			}
		} else {
			setLiveViewVisibleByPosition(i, View.GONE);
		}
	}

	/**
	 * The tag caches the drawable id as a string so the same placeholder is not set again on every
	 * seat refresh. It also makes a later avatar URL compare unequal, which forces that avatar to
	 * load.
	 */
	public void setIv_talkImage(ImageView iv_talk, int drawable_id) {
		if (!(iv_talk.getTag()!=null && iv_talk.getTag().equals(""+drawable_id))) {
			iv_talk.setImageResource(drawable_id);
		}
		iv_talk.setTag(""+drawable_id);
	}

	public  void setItemImageViewData(final ImageView imageView, final String url) {
		if(iv_talkLoadListener==null){
			iv_talkLoadListener = new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


				}

				@Override
				public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
					// The URL is written into the tag only after a successful load. A failed or
					// cancelled load leaves the old tag, so the next call with the same URL
					// retries instead of being skipped.
					view.setTag(imageUrl);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			};
		}
		// This skips reloading when the view already shows this URL. The tag also holds drawable
		// ids from setIv_talkImage, so a seat that was showing a placeholder never matches a URL
		// and always reloads.
		if (imageView.getTag()==null || !imageView.getTag().equals(url)) {
			ImageLoader.getInstance().displayImage(url, imageView, options, iv_talkLoadListener);	
		}
	}

	/*** 麦序环节结束 ***/


	public void changeUI(RoomData roomData) {
		// Every state change is posted to the handler with a numeric "what" code. The views are
		// then touched on the handler's thread instead of the caller's.
		Message msg = new Message();
		msg.what = 3;
		msg.obj = roomData;
		handler.sendMessage(msg);
	}

	/**
	 *
	 * 讨论：某个人加上麦序或下麦序
	 * @param isTake 是否加入或下麦，true 加入，false下去。
	 */
	public void changeSpeakSeatUI(boolean isTake, SpeakSeat speakSeat) {
		Log.i(TAG,"isTake == "+ isTake+" speakSeat = "+speakSeat);
		if (isTake) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = speakSeat;
			handler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = 9;
			msg.obj = speakSeat;
			handler.sendMessage(msg);

		}
	}

	/**
	 *
	 * @Title: changeBanSeatUI
	 * @Description: 封麦
	 */
	public void changeBanSeatUI(SpeakSeat speakSeat) {
		Message msg = new Message();
		msg.what = 17;
		msg.obj = speakSeat;
		handler.sendMessage(msg);
	}

	/**
	 *
	 * @Title: changeBanSpeakUI
	 * @Description: 禁言
	 */
	public void changeBanSpeakUI(SpeakSeat speakSeat) {
		Message msg = new Message();
		msg.what = 18;
		msg.obj = speakSeat;
		handler.sendMessage(msg);
	}

	public void changeForJoinUI(boolean ishasUserData,UserData userData) {
		if (ishasUserData) {
			Message msg = new Message();
			msg.what = 7;
			msg.obj = userData;
			handler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = 8;
			msg.obj = userData;
			handler.sendMessage(msg);
		}
	}

	public void banSpeak(final int id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ids outside the seat range are ignored so an out-of-range seat from a message
				// cannot index past the arrays.
				if (id >= 0 && id < iv_talk_no_speak.length) {
					changeSpeakUi(false);
					iv_talk_no_speak[id].setVisibility(View.VISIBLE);
					layout_speak.setEnabled(false);
				}
			}
		});

	}

	public void relieveBanSpeak(SpeakSeat speakSeat) {
		// Only an unban aimed at the local user re-enables the speak control. The control's state
		// then follows whether recording is active.
		if (speakSeat != null && speakSeat.getUserData()!=null && speakSeat.getUserData().getUid() == Command.localUserData.getUid()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(talkOP.isRecord()){
						changeSpeakUi(true);
					}else {
						changeSpeakUi(false);
					}
					layout_speak.setEnabled(true);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		// Flags and seats are restored here because onStop cleared the queues and animators. Seats
		// are re-rendered from the current room data.
		ConfigInfo.isLeftAnimatorItemFullyComeOut=true;
		isStop=false;
		super.onStart();
		mDanmakuView.show();
		if(talkOP!=null&&talkOP.getRoomData()!=null){
			setSpeakSeat(talkOP.getRoomData().getSpeakers());
		}
		delayedPollGiveGiftMessage();
		L.i(TAG, "--->>>onStart");
		//如果广告数据为空就不播放广告
		if(mHeaderAdvertisementVerticalAnimatorHelper!=null&&!TextUtils.isEmpty(gglists_temp_str)){
			ArrayList<GGList> temp=(ArrayList<GGList>) JSON.parseArray(gglists_temp_str, GGList.class);
			mHeaderAdvertisementVerticalAnimatorHelper.startAnimator(context, Command.localUserData.getUid(), id_vertical_advertisement_animator_father_ll,
					temp);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStop=true;
		if(mHeaderAdvertisementVerticalAnimatorHelper!=null){
			mHeaderAdvertisementVerticalAnimatorHelper.stopAnimator();
		}
		// Pending handler messages are dropped so queued UI updates do not run while the activity
		// is stopped.
		removeMessage();
		clearData();

		if(livePresenter!=null){
			livePresenter.onStop();
		}
		L.i(TAG, "--->>>onStop");
	}

	private void sendCMDCloseLive() {
		LiveInfo liveInfo = new LiveInfo();
		// This throws if the stored user id is missing or not numeric.
		liveInfo.setUid(Integer.parseInt(SharedPreferencesUtil.getString("PREF_USER_ID")));
		TalkOP.getInstance(context).closeLive(liveInfo);
	}

	private void clearData() {
		mDanmakuView.cleanDeque();
		setBannedState(View.GONE);
		if(talkOP!=null){
			// Pending gift animations are discarded. With canExecutionDownAnim left unchanged, a
			// running animation's end callback then finds the queue empty and reopens the flag.
			talkOP.querue.clear();
		}
		leftAnimatorHelper.stopLeftAnimatorHelper();
		RecordServerAllLeftAnimatorQueue.getInstance().clear();
		if(livePresenter!=null){
			livePresenter.onStop();
		}
		if(vipJoinRoomAnimUtil!=null){
			vipJoinRoomAnimUtil.cancleAnimator();
			vipJoinRoomAnimUtil.destoery();
			vipJoinRoomAnimUtil=null;
		}
		bottomViewMoreUtil=null;

	}

	public void onEventMainThread(AttentionStateEventType event){
		L.i(TAG,"--->>>onEventMainThread");
		changeGzViewState();
	}

	/**
	 * 改变我是已关注还是未关注的ui。
	 */
	private void changeGzViewState() {
		L.i(TAG,"--->>>TalkOP.getInstance(context).isAttention:"+TalkOP.getInstance(context).isAttention);
		if(!TalkOP.getInstance(context).isAttention){
			id_gz_tv.setVisibility(View.VISIBLE);
		}else {
			id_gz_tv.setVisibility(View.GONE);
			closeTimer();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDanmakuView.clear();
		if(this.progressDialog!=null&&this.progressDialog.isShowing()){
			this.progressDialog.dismiss();						
		}
		unregisterReceiver(phoneReceiver);
		destoryHttpRequest();
		if(vipJoinRoomAnimUtil!=null){
			vipJoinRoomAnimUtil.cancleAnimator();
			vipJoinRoomAnimUtil.destoery();
			vipJoinRoomAnimUtil=null;
		}
		EventBus.getDefault().unregister(this);
		// The callback is cleared so the shared TalkOP no longer delivers events to a destroyed
		// activity.
		TalkOP.getInstance(this).setCallBack(null);
		if(fa!=null){
			fa.cleanAllAnimator();
		}
		stopLive();
		closeTimer();
		//整个活动关闭就不轮询
		if(livePresenter!=null){
			livePresenter.onDestory();
		}
	}

	private void removeMessage() {
		handler.removeCallbacksAndMessages(null);
	}

	private void show() {
		if(noHeadOrNick){
			util.showDialog();
			util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
				@Override
				public void clickOK() {

				}

				@Override
				public void clickCancel() {
					Utils.startPersonInfoFragment((Activity) context);
				}
			});
		}
	}

	private void setBannedState(int visible) {
		L.i(TAG, "--->>>setBannedState visible:"+visible);
		layout_speak.setVisibility(visible);
	}

	private LeftAnimatorHelper leftAnimatorHelper;
	private HeaderAdvertisementVerticalAnimatorHelper mHeaderAdvertisementVerticalAnimatorHelper;//滚动公告
	private DanmakuView  mDanmakuView;//弹幕控件


	private void DownAnimUtil(final GiveGift downAnimState){
		L.i(TAG, "--->>>downAnimOperation3");
		if(talkOP.getRoomData()==null)return;
		// This stays -1 when the recipient is not on any seat. The flower animation then gets no
		// target view.
		int speak_num_temp=-1;
		for (int i = 0; i < talkOP.getRoomData().getSpeakers().length; i++) {
			SpeakSeat speaker=talkOP.getRoomData().getSpeakers()[i];
			if(speaker!=null&&speaker.getUserData()!=null){
				if(speaker.getUserData().getUid()==downAnimState.getTo_uid()){
					// The seat's own id, not the loop index, is used to index iv_gift, so ids must
					// stay within 0..3.
					speak_num_temp=speaker.getId();
					Log.i("anim", "anim-==getId == "+speak_num_temp+" i == "+i);
					break;
				}
			}
		}
		final int speak_num=speak_num_temp;
		// The layout params are built once and reused for every gift animation: top of the parent,
		// centered horizontally.
		if(lp1==null){
			lp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		}
		final LinearLayout fl = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.image_item, null);
		GiftImageLoaderUtil.getInstance(context).displayImage(
				downAnimState.getGift_url(), (ImageView) fl
				.findViewById(R.id.image_src), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The animation is created only after the gift image has loaded. Its end
						// callback is what starts the next queued gift.
						fa = new FlowerAnim(fl,speak_num==-1?null:iv_gift[speak_num], contextView,
								new AnimListener() {
									@Override
									public void onAnimationEnd(View animView) {
										L.i(TAG, "--->>>downAnimOperation4");
										getGiveGiftAndRestartDownAnim();
									}
								});
						// Gifts whose integral reaches ConfigInfo.MaxIntegral use the long
						// animation.
						if(downAnimState.getGift().getIntegral()>=ConfigInfo.MaxIntegral){
							fa.setLong_time(true);
						}else {
							fa.setLong_time(false);
						}
						fa.setAddAnimViewLp(lp1);
						fa.startAnim(downAnimState.getGift_num());
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});

	}
	/**
	 * 礼物下落动画操作方法
	 */
	private void downAnimOperation(GiveGift downAnimState){
		L.i(TAG, "--->>>downAnimOperation1");
		// Only one gift animation runs at a time. While one is running, later gifts wait in
		// TalkOP's shared queue.
		if (canExecutionDownAnim) {
			canExecutionDownAnim=false;
			DownAnimUtil(downAnimState);
		}else {
			synchronized (TalkOP.getInstance(context).querue) {
				TalkOP.getInstance(context).querue.add(downAnimState);
				L.i(TAG, "--->>>downAnimOperation2");
			}
		}
	}
	/**
	 * 继续执行等待开始的礼物下落动画
	 */
	private void getGiveGiftAndRestartDownAnim() {
		// This takes the next gift under the same lock used to enqueue. Only an empty queue
		// reopens the flag, so a gift added now is never stranded.
		synchronized (TalkOP.getInstance(context).querue) {
			if (!TalkOP.getInstance(context).querue.isEmpty()) {
				DownAnimUtil((GiveGift) TalkOP.getInstance(context).querue.remove());
			}else {
				canExecutionDownAnim=true;
			}
		}
	}


	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		L.i(TAG, "--->>>custom startActivityForResult");
		// While a live stream is pushing, leaving the screen first asks for confirmation, since
		// the live stream continues after switching.
		if(liveIsPushing()){
			showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {
				@Override
				public void confirmClick() {
					try {
						// The three-argument overload is called so that this override is not
						// entered again and the prompt does not repeat.
						TalkActivity.this.startActivityForResult(intent,requestCode, null);
					}catch (Exception e1){
						e1.printStackTrace();
					}
				}

				@Override
				public void cancelClick() {

				}
			},"切换界面将继续直播！");
		}else {
			try {
				startActivityForResult(intent,requestCode, null);
			}catch (Exception e1){
				e1.printStackTrace();
			}
		}
	}
}
