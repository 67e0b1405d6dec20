package com.jallerel.talkback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.ButtonControl;
import com.jallerel.talkback.data.LiveInfo;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.live.mvp.LivePlayPresenter;
import com.jallerel.talkback.live.mvp.LivePresenter;
import com.jallerel.talkback.live.mvp.LivePublisherPresenter;
import com.jallerel.talkback.view.BottomView;
import com.jallerel.talkback.view.MyInterceptRelativeLayout;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.LiveDataEntity;
import com.dj.zigonglanternfestival.info.LiveState;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TalkActivity extends BaseTalkActivity implements View.OnClickListener, OpenPhotoPopWindow.OnLiveOpenPopWindowListener, BVRecylcerAdapter.CallItemClickListener
{
	private String TAG = getClass().getName();

	private BottomView bv;
	private Context context;

	private ViewPager id_ht_gg_vg;

	private MyInterceptRelativeLayout id_father_ll;
	private View id_live_sv;
	private LinearLayout ll_talk_content;
	private View[] id_video_live_view = new View[4];

	private OpenPhotoPopWindow openPhotoPopWindow;

	private String pushUrl;
	private String playUrl;

	private int channelId = -1;
	private LivePresenter livePresenter = null;
	private boolean mFrontCamera = true;

	private int liveState = 0; //1.打开前置 2.打开后置

	private ArrayList<HttpPostFromServer> httpList = new ArrayList<>();
	private boolean isShowChannalImage = false;
	
	/**
	 * Touch listener on the channel view. Two taps within 1000 ms toggle the overlay, and a
	 * vertical swipe of more than 100 px changes channel. onTouch always returns false, so the
	 * view still receives every event.
	 */
	class onDoubleClick implements View.OnTouchListener {  
	    int count = 0;  
	    long firClickTime = 0;  
	    long secClickTime = 0;  
		float y = 0;
		float x = 0;

	    @Override  
	    public boolean onTouch(View v, MotionEvent event) {
   			Log.i(TAG, "event == "+event.getAction());
	    	try {
				if(MotionEvent.ACTION_DOWN == event.getAction()){
	   				y = event.getY();
					x = event.getX();
	   				
			    	// Tap counting runs only when isSetOnDoubleClick() allows it. The start point
			    	// is recorded above that check, so swipe detection works either way.
			    	if(isSetOnDoubleClick()){  
			            /** 
			             * 两次点击间隔需小于1000ms 
			             */  
			            if (System.currentTimeMillis() - firClickTime > 1000) {
			                count = 0;  
			            	firClickTime = 0;
			            	secClickTime = 0;
			            }  
			            count++;  
			            if (count == 1) {  
			                firClickTime = System.currentTimeMillis();
			                
			    			// The first tap of a pair also hides the beauty and cache-strategy
			    			// panels.
			    			setLivePopWindowViewHide();
			            } else if (count == 2) {  
			                secClickTime = System.currentTimeMillis();  
			                if (secClickTime - firClickTime < 1000) {

				    			// The intercept flag and the alpha both follow isShowChannalImage.
				    			// While the overlay is faded out, id_father_ll intercepts touches.
				    			if(!isShowChannalImage){
				    				id_father_ll.setIsIntercept(true);
				    			   	ObjectAnimator.ofFloat(id_father_ll, "alpha", 1f, 0f).setDuration(50).start();
				    			   	ObjectAnimator.ofFloat(id_live_sv, "alpha", 1f, 0f).setDuration(50).start();
				    			}else{
				    				id_father_ll.setIsIntercept(false);
				    			   	ObjectAnimator.ofFloat(id_father_ll, "alpha", 0f, 1f).setDuration(50).start();
				    			   	ObjectAnimator.ofFloat(id_live_sv, "alpha", 0f, 1f).setDuration(50).start();
				    			}

				    			isShowChannalImage = isShowChannalImage?false:true;
			            	}
	
			    			// The counters are reset after every second tap, even one that came
			    			// too late, so the next tap always counts as a first tap.
			    			count = 0;
			    			firClickTime = 0;
			                secClickTime = 0;
	
			            }  
			        }  
				}else if(MotionEvent.ACTION_UP == event.getAction()){
	
                	boolean isIntercept = id_father_ll.getIsIntercept();

       				// Only a mainly vertical move counts as a swipe. For example, dy = 150 and dx
       				// = 40 passes; dy = 150 and dx = 200 is ignored.
       				if(Math.abs(event.getY()-y) > Math.abs(event.getX()-x)){
       					if(event.getY()-y > 100){
       						showDialog("正在进入频道...");
       						Log.i(TAG, "string == 下滑");
       						if(!isIntercept){
       							// A downward swipe calls scrollNextChannel(false) and an upward
       							// swipe calls scrollNextChannel(true). Neither is called while
       							// id_father_ll intercepts.
       							scrollNextChannel(false);
       						}
       					}else if(y-event.getY() > 100){
       						Log.i(TAG, "string == 上滑");
       						if(!isIntercept){
       							showDialog("正在进入频道...");
       							scrollNextChannel(true);
       						}
       					}
       				}            
				}
			} catch (Exception e) {
				e.printStackTrace();
			 }
	        return false;  
	    }  
	}

	private void setFrontCamera(boolean isFrontCamera){
		try {
			livePresenter.getLivePublisherPresenter().setFrontCamera(isFrontCamera);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isMaster(int uid){
		boolean isMaster = false;
		try {
			isMaster = TalkOP.getInstance(context).getRoomData().getMaster().contains(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMaster;
	}

	private void setSelfUpMaiAwardView(SpeakSeat selfCurrentSpeakSeat){
	}

	private boolean selfIsMasterUpMai(){
		boolean selfIsMasterUpMai = false;
		SpeakSeat selfCurrentSpeakSeat = getAlreadyInChannalSelfCurrentSpeakSeat();
		if(selfCurrentSpeakSeat != null){
			selfIsMasterUpMai = isMaster(selfCurrentSpeakSeat.getUserData().getUid());
		}else{
			L.i(TAG, "--->>>selfCurrentSpeakSeat1 NULL");
		}
		return selfIsMasterUpMai;
	}

	private boolean selfIsMasterUpMaiAndOnePosition(){
		boolean selfIsMasterUpMaiAndOnePosition = false;
		try {
            // Only seat 0 is checked here. A missing seat, or a WEIBO_PHONE value that does not
            // parse as an int, gives false.
            SpeakSeat speakSet = TalkOP.getInstance(context).getRoomData().getSpeakers()[0];
			if(speakSet != null && Integer.parseInt(SharedPreferencesUtil.getString("WEIBO_PHONE")) == speakSet.getUserData().getUid()){//主播在麦上
				selfIsMasterUpMaiAndOnePosition = true;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selfIsMasterUpMaiAndOnePosition;
	}

	private boolean isUpMai(){
		boolean isUpMai = false;
		SpeakSeat selfCurrentSpeakSeat = getAlreadyInChannalSelfCurrentSpeakSeat();
		if(selfCurrentSpeakSeat != null){
			isUpMai = true;
		}else{
			L.i(TAG, "--->>>isUpMai NULL");
		}
		return isUpMai;
	}

	/**
	 * Returns the first seat whose user uid equals the WEIBO_PHONE value parsed as an int. Returns
	 * null when there is no such seat or when any lookup or parse throws.
	 */
	private SpeakSeat getAlreadyInChannalSelfCurrentSpeakSeat(){
		try {
			SpeakSeat[] speakers = TalkOP.getInstance(context).getRoomData().getSpeakers();
			if(speakers != null){
				for(SpeakSeat speakSeat : speakers){
					if(speakSeat != null && speakSeat.getUserData() != null && speakSeat.getUserData().getUid() == Integer.parseInt(SharedPreferencesUtil.getString("WEIBO_PHONE"))){
						return speakSeat;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void saveMyChannelState(){
	}

	private void changeGGListView(int visibility){
		id_ht_gg_vg.setVisibility(visibility);
	}

	/**
	 * Showing or hiding the talk content always clears interception and fades both layers back to
	 * full alpha. This undoes the double-tap hidden state.
	 */
	private void changeTalkView(int visibility){
		ll_talk_content.setVisibility(visibility);

		id_father_ll.setIsIntercept(false);
	   	ObjectAnimator.ofFloat(id_father_ll, "alpha", 0f, 1f).setDuration(50).start();
	   	ObjectAnimator.ofFloat(id_live_sv, "alpha", 0f, 1f).setDuration(50).start();
	}

	private void getPushLiveUrl(){
		if(liveDataEntity != null){
			pushUrl = liveDataEntity.getPush_url();
		}
	}

	private void getPlayLiveUrl(){
		if(liveDataEntity != null){
			ArrayList<String> playUrlList = liveDataEntity.getPlay_url();
			// A play URL is taken only when the server sent exactly three entries, and then only
			// the first one. Otherwise playUrl keeps its earlier value.
			if(playUrlList != null && playUrlList.size() == 3){
				playUrl = playUrlList.get(0);
			}
		}
	}
	
	@Override
	public void startActivity(Intent intent)
	{
		L.i(TAG, "--->>>custom startActivity");
		// Every startActivity call on this activity goes through startActivityForResult with
		// request code -1. A negative code means no result is returned to this activity.
		this.startActivityForResult(intent, -1);
	}

	private void setLivePopWindowViewHide(){
		findViewById(R.id.layoutFaceBeauty).setVisibility(View.GONE);
		findViewById(R.id.layoutCacheStrategy).setVisibility(View.GONE);
	}
	private void restartShowOpenPhotoPopWindow(){
	    // isClickLiveDialog == 1 means the invite dialog should be reopened. Its dismiss listener
	    // sets the value to 2.
	    if(TalkOP.getInstance(context).inviteLive != null){
	    	if(TalkOP.getInstance(context).inviteLive.getIsClickLiveDialog() == 1){
				inviteOpenLiveOperation();
	    	}
	    }
	}

	@Override
	public void onLive(int viewId, int positon) {
		// Position 2 opens the camera directly. Any other position first requires the user to hold
		// a seat and no stream to be publishing or playing.
		if(positon == 2){
			liveOperation(viewId);
		}else{
			if(isUpMai()){
				if(liveIsPushing() || liveIsPlaying()){
					ToastUtil.makeText(context, "来晚一步，邀请视频已开启", 0).show();
				}else {
					liveOperation(viewId);
				}
			}else{
				ToastUtil.makeText(context, "你不在麦上", 0).show();
			}
		}
	}

	private void liveOperation(int viewId){
        // viewId 1 means front camera, 2 means rear camera, and any other value stops the live.
        // liveState keeps this value for the next dialog.
        liveState = viewId;
		if(viewId == 1){
			// While already publishing, picking a camera only flips the current camera instead of
			// starting a new stream. Choosing the camera that is already active therefore switches
			// away from it.
			if(liveIsPushing()){
				switchCamera();
			}else{
				mFrontCamera = true;
				startLive(pushUrl, playUrl, Command.localUserData.getUid());
			}
		}else if(viewId == 2){
			if(liveIsPushing()){
				switchCamera();
			}else{
				mFrontCamera = false;
				startLive(pushUrl, playUrl, Command.localUserData.getUid());
			}
		}else{
			stopLive();
		}
	}

	private void switchCamera(){
		mFrontCamera = !mFrontCamera;
		setFrontCamera(mFrontCamera);
	}

	private void startLive(String pushUrl, String playUrl, int uid){
	}

	private void stopLive(){
	}

	private boolean liveIsPushing(){
		if(livePresenter != null) {
			LivePublisherPresenter livePublisherPresenter = livePresenter.getLivePublisherPresenter();
			if(livePublisherPresenter != null) {
				boolean isPushing = livePublisherPresenter.isPushing();
				L.i(TAG, "--->>>liveIsPushing isPushing:" + isPushing);
				return isPushing;
			}
		}

		return false;
	}

	private boolean liveIsPlaying(){
		if(livePresenter != null) {
			LivePlayPresenter livePlayPresenter = livePresenter.getLivePlayPresenter();
			if(livePlayPresenter != null) {
				boolean isPlaying = livePlayPresenter.isPlaying();
				L.i(TAG, "--->>>liveIsPlaying isPlaying:" + isPlaying);
				return isPlaying;
			}
		}

		return false;
	}

	private void showPromptLiveStopDialog(AbsCommonDialog.AbsCommonDialogClick aClick, String str)
	{
		CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
		commonDialogEntity.setContext(this);
		commonDialogEntity.setContentStr(str);
		commonDialogEntity.setaClick(aClick);

		new CommonDialogFactory(commonDialogEntity).createDialog("取消", "确定").show();
	}

	private LiveDataEntity liveDataEntity = null;
	/**
	 * Requests push and play URLs for channelId and the current user. liveInvitePerson is passed
	 * on to the dialog: 1 comes from an invitation and 2 from the user's own action.
	 */
	private void getServerLiveUrl(boolean isShowDialog, final int liveInvitePerson){
		String url = ZiGongConfig.BASEURL_VOICE + "/api/qlive/get_live_url.php";
		List<BasicNameValuePair> paramV = new ArrayList<BasicNameValuePair>();
		paramV.add(new BasicNameValuePair("channelid", channelId+""));
		paramV.add(new BasicNameValuePair("userid", SharedPreferencesUtil.getString("WEIBO_PHONE")));
		final HttpPostFromServer livePost = new HttpPostFromServer(context, url, isShowDialog, paramV);
		livePost.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int httpState, String response) {
				// The request is removed from httpList only when httpState is 1. Other states
				// leave it in the list.
				if(httpState == 1) {
					try{
						liveDataEntity = JSON.parseObject(response, LiveDataEntity.class);
						// Both URLs are read before the dialog opens, because starting a live from
						// the dialog uses pushUrl and playUrl.
						if(liveDataEntity.getState().equals("true")){
							getPlayLiveUrl();
							getPushLiveUrl();

							showLiveDialog(liveInvitePerson);
						}else{
							ToastUtil.makeText(context, liveDataEntity.getMsg(), 0).show();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					httpList.remove(livePost);
				}
			}
		});

		AsyncTaskUtils.executeOnExecutor(livePost);
		// httpList holds the requests started here.
		httpList.add(livePost);
	}

	private void showLiveDialog(int liveInvitePerson){
		openPhotoPopWindow = new OpenPhotoPopWindow(context, id_father_ll, liveState, isHideOnlinePerson, liveInvitePerson);
		openPhotoPopWindow.setOnLiveOpenPopWindowListener(this);
		openPhotoPopWindow.setLiveView(liveState);
		Log.i("infos", "liveState:--->    "+liveState);
		openPhotoPopWindow.showAtLocation();
		openPhotoPopWindow.setOnDismissListener(new OpenPhotoPopWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(TalkOP.getInstance(context).inviteLive != null){
					TalkOP.getInstance(context).inviteLive.setIsClickLiveDialog(2);
					L.i(TAG, "--->>>showLiveDialog onDismiss isClickLiveDialog:"+TalkOP.getInstance(context).inviteLive.getIsClickLiveDialog());
	            }
			}
		});
	}

	private void showOpenPhotoPopWindowOperation(){
		// While publishing, the dialog is reopened without asking the server again. While only
		// playing, a second stream is refused.
		if(!liveIsPushing()){
			if(!liveIsPlaying()){
				getServerLiveUrl(true, 2);
			}else{
				ToastUtil.makeText(context, "暂不支持多人直播，请将当前视频关闭", 0).show();
			}
		}else{
			showLiveDialog(2);
		}
	}

	private void setLiveViewVisibleByPosition(int position, int visibility){
		// position must be within 0..3, the size of id_video_live_view.
		id_video_live_view[position].setVisibility(visibility);
	}
	
	private boolean isPushingByUserId(int userId){
		try {
			if(userId == currentLiveInfo.getUid() && liveIsPlaying()){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean isAllowShowLiveView(){
		boolean isCanLive = false;
		try {
			isCanLive = false;
			L.i(TAG, "--->>>isAllowShowLiveView isCanLive:"+isCanLive);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCanLive;
	}


	//应邀直播处理
	private LiveInfo currentLiveInfo;
	boolean isHideOnlinePerson = true;

	private void joinChannalSuccessStartPlayLive(){
		L.i(TAG, "--->>>joinChannalSuccessStartPlayLive");
		LiveInfo liveInfo = null;
		try {
			liveInfo = TalkOP.getInstance(context).getRoomData().getLiveInfo();
			currentLiveInfo = liveInfo;
			L.i(TAG, "--->>>liveInfo:"+liveInfo.getLiveUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(liveInfo != null){
			playUrl = liveInfo.getLiveUrl();
			startLive(null, playUrl, liveInfo.getUid());
		}
	}

	private void reStartPlayLive(){
		joinChannalSuccessStartPlayLive();
	}

	private void inviteOpenLiveOperation(){
		// An invited live resets liveState to 0 and requests URLs without a progress dialog.
		// Nothing is requested while a stream is already playing.
		liveState = 0;
		if(!liveIsPlaying())
		{
			getServerLiveUrl(false, 1);
		}
	}

	public void onEventMainThread(LiveInfo liveInfo) {
		try {
			currentLiveInfo = liveInfo;
			playUrl = liveInfo.getLiveUrl();
			if(liveInfo != null) {
				L.i(TAG, "--->>>onEventMainThread liveInfo.getState():" + liveInfo.getState());
				// State 1 starts playing the announced stream, 2 and 4 stop it, and 3 is an
				// invitation to open a live. Other values only update currentLiveInfo and playUrl.
				if (liveInfo.getState() == 1) {
					startLive(null, playUrl, liveInfo.getUid());
				}else if(liveInfo.getState() == 2){
					stopLive();
				}else if(liveInfo.getState() == 3){

					inviteOpenLiveOperation();
				}else if(liveInfo.getState() == 4){
					stopLive();
				}
			}
			L.i(TAG, "--->>>onEventMainThread LiveInfo:"+playUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(LiveState liveState) {
		boolean openLiveState = liveState.isOpenLiveState();
		int position = liveState.getPosition();
		L.i(TAG, "--->>>openLiveState:"+openLiveState +",position:"+position);
		// A negative position is ignored and leaves all live views unchanged.
		if(position >= 0) {
			if (openLiveState) {
				setLiveViewVisibleByPosition(position, View.VISIBLE);
			} else {
				setLiveViewVisibleByPosition(position, View.GONE);
			}
		}
	}

	public void onEventMainThread(ButtonControl buttonControl) {
		if(buttonControl != null) {
			// The new button state is stored before acting on it. When live is no longer allowed,
			// the bottom view is closed and the live is stopped.
			TalkOP.getInstance(context).getRoomData().setButtonControl(buttonControl);
			if(!buttonControl.isCanLive()){
				if(bv != null) {
					bv.dismissBottomView();
				}
				stopLive();
			}
		}
	}

	private void showPromptLiveStopDialogOperation(){
		// Leaving asks for confirmation only while publishing. Cancelling keeps the activity open,
		// and otherwise the activity finishes straight away.
		if(liveIsPushing()){
			showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {

				@Override
				public void confirmClick() {
					jumpLastActivity();
				}
				@Override
				public void cancelClick() {

				}
			}, "退出界面将关闭视频直播！");
		}else{
			jumpLastActivity();
		}
	}

	private void jumpLastActivity(){
		finish();
		hideInputView();
	}
}
