/*
 * Plays a live stream into a TXCloudVideoView through TXLivePlayer, showing a loading animation
 * and a network-error panel taken from the hosting activity's layout. startPlay checks the URL
 * with checkPlayUrl, which also picks the play type, then sets up and starts the player with this
 * object as its listener. Player events reach onPlayEvent, which switches the loading and error
 * views and posts a LiveState on EventBus carrying the speaker seat index of userId. The activity
 * forwards its lifecycle to onResume, onStop and onDestory.
 */
package com.jallerel.talkback.live.mvp;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.info.LiveState;
import com.dj.zigonglanternfestival.utils.L;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;

public class LivePlayPresenter implements ITXLivePlayListener {
    private Activity activity;
    private static final String TAG = LivePlayPresenter.class.getSimpleName();
    private TXCloudVideoView mPlayerView;
    private TXLivePlayer mLivePlayer = null;
    private String playUrl;
    private boolean mHWDecode = false;
    /**
     * Set by checkPlayUrl: 0 for rtmp URLs and 1 for http or https URLs containing ".flv".
     */
    private int mPlayType = 0;
    private TXLivePlayConfig mPlayConfig;
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private ImageView mLoadingView;
    private int userId;
    /**
     * Speaker seat index of userId, -1 until onPlayEvent looks it up; stopPlay posts whatever
     * value it holds at that time.
     */
    private int position = -1;
    private View id_live_loading_ll;
    private View id_live_netword_error_ll;
    private TextView id_live_netword_error_iv;

    public LivePlayPresenter(Activity activity, TXCloudVideoView mPlayerView, String playUrl, int userId) {
        this.activity = activity;
        this.mPlayerView = mPlayerView;
        this.playUrl = playUrl;
        this.userId = userId;
        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        mPlayConfig = new TXLivePlayConfig();
        mLivePlayer = new TXLivePlayer(activity);
        // The layout must contain these ids; if the error text view is missing, findViewById
        // returns null and the setOnClickListener call below throws.
        mLoadingView = (ImageView) this.activity.findViewById(R.id.id_live_loading_iv);
        id_live_loading_ll = this.activity.findViewById(R.id.id_live_loading_ll);
        id_live_netword_error_ll = this.activity.findViewById(R.id.id_live_netword_error_ll);
        id_live_netword_error_iv = (TextView) this.activity.findViewById(R.id.id_live_netword_error_iv);
        id_live_netword_error_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: startPlay starts the loading animation, which also hides the error panel.
                startPlay();
            }
        });
    }

    public boolean isPlaying() {
        return mLivePlayer.isPlaying();
    }

    /**
     * Returns false without touching the player when the URL is rejected or startPlay on the
     * player returns anything but 0; only on success is the loading animation shown.
     */
    public boolean startPlay() {
        L.i(TAG, "--->>>startPlay playUrl：" + playUrl);
        if (!checkPlayUrl(playUrl)) {
            return false;
        }
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setRenderMode(0);
        int result = mLivePlayer.startPlay(playUrl, mPlayType);
        // -2 from the player shows a toast saying the address is not a Tencent Cloud link.
        if (result == -2) {
            Toast.makeText(activity.getApplicationContext(), "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队", Toast.LENGTH_SHORT).show();
        }
        if (result != 0) {
            return false;
        }
        startLoadingAnimation();
        return true;
    }

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://")
                && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(activity.getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (playUrl.startsWith("rtmp://")) {
            mPlayType = 0;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.contains(".flv")) {
            mPlayType = 1;
        } else {
            Toast.makeText(activity.getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Does nothing but log when the player is not playing, so no stop LiveState is posted in that
     * case. The listener is removed before stopping so no further events reach onPlayEvent.
     */
    public void stopPlay() {
        try {
            if (mLivePlayer != null && mLivePlayer.isPlaying()) {
                L.i(TAG, "--->>>stopPlay true");
                stopLoadingAnimation();
                mLivePlayer.setPlayListener(null);
                mLivePlayer.stopPlay(true);
                // 发送停止事件
                postLiveState(false);
            } else {
                L.i(TAG, "--->>>stopPlay false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        L.i(TAG, "--->>>onResume");
        // Types 2 to 4 resume the paused player; any other type starts playback again from the
        // URL, matching onStop, which stops those types instead of pausing.
        if (mPlayType == 2
                || mPlayType == 3
                || mPlayType == 4) {
            if (mLivePlayer != null) {
                mLivePlayer.resume();
                L.i(TAG, "--->>>mLivePlayer.resume()");
            }
        } else {
            startPlay();
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    public void onStop() {
        if (mPlayType == 2
                || mPlayType == 3
                || mPlayType == 4) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        } else {
            stopPlay();
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    /**
     * Stops the player and releases the view without posting a LiveState.
     */
    public void onDestory() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        L.i(TAG, "--->>>event:" + event);
        // On 2004 the seat index is looked up first so the posted LiveState carries it, then the
        // loading view is hidden.
        if (event == 2004) {
            position = getLiveMicroPositionByLiveUserId(userId);
            postLiveState(true);
            stopLoadingAnimation();
            L.i(TAG, "--->>>userId:" + userId + ",position：" + position);
        } else if (event == 2006 || event == -2301) {
            // 停止播放并显示网络错误
            stopPlay();
            stopLoadingAnimation();
            showNetwordView();
        } else if (event == 2007) {
            // On 2007 the loading view is shown again and the error panel hidden.
            startLoadingAnimation();
        }
        if (event >= 0 && event == 2004) {
            stopLoadingAnimation();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    /**
     * The loading image's drawable must be an AnimationDrawable, or the cast throws.
     */
    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            id_live_loading_ll.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
        hideNetwordView();
    }

    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            id_live_loading_ll.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    /**
     * 隐藏直播网络错误
     */
    private void hideNetwordView() {
        id_live_netword_error_ll.setVisibility(View.GONE);
    }

    /**
     * 显示直播网络错误
     */
    private void showNetwordView() {
        id_live_netword_error_ll.setVisibility(View.VISIBLE);
    }

    /**
     * 发送直播状态
     */
    private void postLiveState(boolean b) {
        LiveState liveState = new LiveState();
        liveState.setPosition(position);
        liveState.setOpenLiveState(b);
        EventBus.getDefault().post(liveState);
    }

    /**
     * Returns the index of the first speaker seat whose user uid equals userId, or -1 when the
     * array is null or empty, no seat matches, or the room data lookup throws.
     */
    private int getLiveMicroPositionByLiveUserId(int userId) {
        try {
            SpeakSeat[] speakers = TalkOP.getInstance(activity).getRoomData().getSpeakers();
            if (speakers != null && speakers.length > 0) {
                for (int i = 0; i < speakers.length; i++) {
                    SpeakSeat speakSeat = speakers[i];
                    if (speakSeat != null && speakSeat.getUserData() != null) {
                        if (speakSeat.getUserData().getUid() == userId) {
                            return i;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
