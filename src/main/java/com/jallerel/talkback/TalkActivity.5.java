package com.jallerel.talkback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.leftanimator.LeftAnimatorHelper;
import com.jallerel.talkback.view.BelowView;
import com.jallerel.talkback.view.BottomView;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.Reward;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.List;

public class TalkActivity extends BaseTalkActivity implements View.OnClickListener, OpenPhotoPopWindow.OnLiveOpenPopWindowListener, BVRecylcerAdapter.CallItemClickListener {
	private String TAG = this.getClass().getName();

	private SharedPreferences mPrefs;
	private SharedPreferences.Editor editor;

	private LinearLayout give_gift_msg_view;
	private View id_barrage_view;
	private View id_input_view;

	private ImageView[] iv_talk = new ImageView[4];
	private ImageView[] iv_gift = new ImageView[4];


	private boolean inRoom = false;
	private boolean isPass = false;
	private boolean isShowRewardLayout;
	private TextView id_gz_tv;

	DisplayImageOptions options;



	private GridView more_grid_view;

	private LinearLayout	ll_talk_content;
	private LinearLayout	layout_play;
	private LinearLayout	layout_speak;

	private int channelId = -1;
	private TalkOP talkOP;

	private GGList		msgGgList;
	private VideoTalkInfo videoTalkInfo;
	private String 	gglists_temp_str = "";
	private LeftAnimatorHelper leftAnimatorHelper;
	private LinearLayout id_vertical_advertisement_animator_father_ll;

	private SelfDriving selfDriving = null;
	private BelowView blv;
	private BottomView bv;
	private ViewPager id_ht_gg_vg;


	private boolean isAutoJumpMapActivity = true;
	private boolean isShowShare = false;

	private void initData() {
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		editor = mPrefs.edit();

		Intent intent = getIntent();
		isShowShare = getIntent().getBooleanExtra("isShowShare",false);
		leftAnimatorHelper = new LeftAnimatorHelper();
		if(intent != null) {
			channelId = intent.getIntExtra("channelId",-1);
			isShowRewardLayout = intent.getBooleanExtra("isShowRewardLayout",false);
			try {
				selfDriving = (SelfDriving) intent.getSerializableExtra("SELF_DRIVING_DATA_KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				videoTalkInfo = (VideoTalkInfo) intent.getSerializableExtra("VIDEO_TALK_INFO");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				msgGgList = (GGList) intent.getSerializableExtra("JUMP_TYPE_KEY");
				L.i(TAG,"--->>>msgGgList getJump_type:"+msgGgList.getJump_type());
			} catch (Exception e) {
				e.printStackTrace();
			}
			L.i(TAG, "k_test isShowRewardLayout == " + isShowRewardLayout);
		}
		Log.i(TAG, "k_test channelId == " + channelId);
		// Already in the requested room: restore the UI from the current room state
		if(TalkOP.getInstance(this).getRoomData() != null && (channelId < 0|| channelId == TalkOP.getInstance(this).getRoomData().getRoomId())) {
			inRoom = true;
			channelId = TalkOP.getInstance(TalkActivity.this).getRoomData().getRoomId();
			talkOP = TalkOP.getInstance(TalkActivity.this);
			talkOP.setCallBack(callBack);

			L.d("infos","initData  -->setCallBack  00 ");

			changeUI(TalkOP.getInstance(this).getRoomData());

			layout_play.setEnabled(true);
			layout_speak.setEnabled(true);

			changePlayUi(talkOP.isPlay());


			changeMsgGift();

			if(talkOP.isRecord()) {
				changeSpeakUi(true);
			} else if(talkOP.getSpeakId() >= 0) {
				changeSpeakUi(false);
				if(talkOP.getSpeakId() < talkOP.getRoomData().getSpeakers().length) {
					if((talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()] !=null)&&(talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()].getUserData() != null)) {
						if(talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()].getUserData().getUid() == Command.localUserData.getUid()) {
							if(talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()].isBanSpeak()) {
								layout_speak.setEnabled(false);
							}
						}
					}
				}
			}
			if(isAutoJumpMapActivity()){
				startMapChatActivity();
			}
			readAndJumpChatListActivity();
			startTimer(true);
			updateTopicAndGg();
		} else if(intent != null && intent.hasExtra("uid")) {
			int uid = intent.getIntExtra("uid",-1);
			Log.i(TAG, "k_test intent.getIntExtra(uid) == " + uid);

			for (ImageView tempIv : iv_gift) {
				tempIv.setTag("");
				tempIv.setVisibility(View.INVISIBLE);
			}
			give_gift_msg_view.removeAllViewsInLayout();

			if(TalkOP.getInstance(this).getRoomData() != null) {
				TalkOP.getInstance(this).setCallBack(null);
				TalkOP.getInstance(this).exitRoom();
			}

			if(uid > 0 && channelId > 0) {
				String ip = intent.getStringExtra("tcp_service_ip");
				int port = intent.getIntExtra("tcp_service_port", 0);

				ConfigInfo.CONNECT_IP = ip;
				ConfigInfo.PORT = port;

				String nick = intent.getStringExtra("nick");
				String avatar = intent.getStringExtra("avatar");
				String age = intent.getStringExtra("age");
				String sex = intent.getStringExtra("sex");
				String signature = intent.getStringExtra("signature");
				if (age == null || age.equals("")) {
					age = "0";
				}
				if (sex == null || sex.equals("")) {
					sex = "99";
				}
				notNeedPass = intent.getBooleanExtra("notNeedPass",false);
				channelPassword = intent.getStringExtra("password");
				isPass = intent.getBooleanExtra("isPass", false);
				if(isPass){
					id_gz_tv.setVisibility(View.GONE);
				}
				if(null == nick){
					nick = "";
				}
				if(null == avatar){
					avatar = "";
				}
				editor.putString("CHANNEL_UID", uid +"");
				editor.putString("CHANNEL_USERNAME", nick);
				editor.putString("CHANNEL_HEADICON", avatar);
				editor.putString("CHANNEL_AGE", age);
				editor.putString("CHANNEL_SEX", sex);
				editor.putString("CHANNEL_SIGNATURE", signature);


				editor.commit();

				Command.localUserData = new UserData();

				Command.localUserData.setUid(uid);
				Command.localUserData.setNick(nick);
				Command.localUserData.setAvatar(avatar);
				Command.localUserData.setSignature(signature);
				Command.localUserData.setShareGPS(PrivacySettingUtils.isLocationUpdate());

				Command.localUserData.setSex(Integer.parseInt(sex));
				Command.localUserData.setAge(Integer.parseInt(age));
				Command.localUserData.setUser_type(SharedPreferencesUtil.getString("USER_TYPE"));
				Command.localUserData.setVip_type(SharedPreferencesUtil.getString("VIP_TYPE"));

				reSetAllView();

				connect();
			} else {
				ToastUtil.makeText(this, "用户或频道信息错误", Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}

		} else {
			Log.i(TAG, "k_test intent.getIntExtra(channelId) == " + channelId);
			ToastUtil.makeText(this, "用户或频道信息错误", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		String sfgz = getIntent().getStringExtra("sfgz");
		if(!TextUtils.isEmpty(sfgz)&&sfgz.equals("1")){
			talkOP.isAttention=true;
		}else {
			talkOP.isAttention=false;
		}
		changeGzViewState();
		isShowOldMessageButton();
		getScrollChannel();
		requestGetChannelIInfo();
	}

	private void showRewardLayout(){
		L.i(TAG ," ----- >> id_barrage_rl  66");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				L.i(TAG ," ----- >> id_barrage_rl  77");
				showInputLayout();
				L.i(TAG ," ----- >> id_barrage_rl  88");
			}
		}, 100);
		L.i(TAG ," ----- >> id_barrage_rl  99");
		isShowRewardLayout = false;
	}

	private void showMoreGridView(){
		if (mRewards != null && mRewards.size() > 0 ) {
			if (more_grid_view.getVisibility() == View.VISIBLE) {
				more_grid_view.setVisibility(View.GONE);
			} else {
				more_grid_view.setVisibility(View.VISIBLE);
			}
			setGridViewAdapter();
		} else {
			more_grid_view.setVisibility(View.GONE);
		}
	}

	private List<Reward> mRewards;

	private void changeMsgGift() {
		handler.sendEmptyMessage(22);
	}


	private void reSetAllView() {
		ll_talk_content.setVisibility(View.INVISIBLE);
		id_ht_gg_vg.setVisibility(View.GONE);

		changeSpeakUi(false);
		changePlayUi(true);
		gglists_temp_str ="";
		id_vertical_advertisement_animator_father_ll.setVisibility(View.INVISIBLE);
		resetBelowView();
		resetBottomView();

		if(iv_gift != null) {
			for (ImageView tempIv : iv_gift) {
				if (tempIv != null) {
					tempIv.setVisibility(View.GONE);
				}
			}
		}
	}

	private void resetBelowView(){
		if(blv != null){
			blv.dismissBelowView();
		}
	}

	private void resetBottomView(){
		if(bv != null){
			bv.dismissBottomView();
		}
	}

	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(60).build();

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.channel_talk_seat_person_default)
				.showImageForEmptyUri(R.drawable.channel_talk_seat_person_default).showImageOnFail(R.drawable.channel_talk_seat_person_default)
				.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();

		ImageLoader.getInstance().init(config);
	}

	private void connect() {
		showDialog("正在进入频道...");
		talkOP = TalkOP.getInstance(this);
		talkOP.setCallBack(callBack);
		talkOP.connect(channelId,channelPassword, notNeedPass, ConfigInfo.CONNECT_IP, ConfigInfo.PORT,isPass);
	}

	private static boolean notNeedPass = false;
	private static String channelPassword = null;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showPromptLiveStopDialogOperation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void hideInputView() {
		if(id_input_view.getVisibility() == View.VISIBLE){
			id_input_view.setVisibility(View.GONE);
			id_barrage_view.setVisibility(View.VISIBLE);
			iv_talk[3].setOnClickListener(this);
		}
	}

}
