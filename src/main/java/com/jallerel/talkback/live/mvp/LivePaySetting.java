/*
 * Wires the player screen's rotation, render-mode and cache-strategy controls in the given
 * Activity to a shared TXLivePlayer and TXLivePlayConfig. The constructor stores the player and
 * config and sets the starting render mode and rotation. It then calls init, which looks up the
 * views, attaches listeners and finally applies the automatic cache strategy. Each toggle keeps
 * its current value in a field, so the next tap flips it and swaps the button background without
 * querying the player. setCacheStrategy mutates the shared config and pushes it with setConfig,
 * and a tap on the root layout hides the strategy panel.
 */
package com.jallerel.talkback.live.mvp;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePaySetting implements View.OnClickListener {
    
    private Activity activity;
    private TXLivePlayer mLivePlayer = null;
    private boolean mVideoPlay;

    private Button mBtnPlay;
    private Button mBtnHWDecode;
    private Button mBtnRenderRotation, mBtnRenderMode;
    private Button mBtnCacheStrategy;
    private Button mBtnLog;

    private LinearLayout mLayoutCacheStrategy;

    private Button mRatioFast;
    private Button mRatioSmooth;
    private Button mRatioAuto;

    private TextView mTextStart, mTextDuration;

    private ImageView mLoadingView;

    private ScrollView mScrollView;
    private SeekBar mSeekBar;
    private TXCloudVideoView mPlayerView;

    private boolean mHWDecode = false;
    /**
     * Starts at 0, which matches none of the strategy constants, so the first setCacheStrategy
     * call from init always passes the change check and applies a config.
     */
    private int  mCacheStrategy = 0;
    private long mTrackingTouchTS = 0;
    private boolean mStartSeek = false;
    private boolean mVideoPause = false;
    private int  mPlayType = 0;
    private int  mCurrentRenderMode; 
    private int  mCurrentRenderRotation; 
    private long mStartPlayTS = 0;
    private TXLivePlayConfig mPlayConfig;

    private static final int CACHE_STRATEGY_FAST  = 1; //极速
    private static final int CACHE_STRATEGY_SMOOTH  = 2; //流畅
    private static final int CACHE_STRATEGY_AUTO    = 3; //自动

    private static final int CACHE_TIME_FAST   = 1; //极速 
    private static final int CACHE_TIME_SMOOTH = 5; //流畅 
    private static final int CACHE_TIME_AUTO_MIN = 5; //自动最小 
    private static final int CACHE_TIME_AUTO_MAX = 10; //自动最大 

    public LivePaySetting(Activity activity,TXLivePlayer livePlayer,TXLivePlayConfig playConfig){
        this.activity = activity;
        this.mLivePlayer = livePlayer;
        // The toggle handlers read these fields instead of asking the player, so render mode 1 and
        // rotation 0 are taken as the starting state.
        mCurrentRenderMode = 1;
        this.mPlayConfig = playConfig;
        mCurrentRenderRotation = 0;
        init();
    }
    
    private void init(){
        
        // The Activity must already contain these view ids, since init dereferences each
        // findViewById result straight away.
        activity.findViewById(R.id.id_live_play_setting_root_fl).setOnClickListener(this);
        
        mBtnRenderRotation = (Button) activity.findViewById(R.id.btnOrientation);
        mBtnRenderRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLivePlayer != null) {
                    // 0 为竖屏，270 为横屏
                    if (mCurrentRenderRotation == 0) {
                        mBtnRenderRotation.setBackgroundResource(R.drawable.portrait);
                        mCurrentRenderRotation = 270;
                    }
                    else if (mCurrentRenderRotation == 270) {
                        mBtnRenderRotation.setBackgroundResource(R.drawable.landscape);
                        mCurrentRenderRotation = 0;
                    }
                    // The player is updated after the branch, so from 0 a tap stores 270, shows
                    // the portrait icon and applies 270; the next tap restores 0.
                    mLivePlayer.setRenderRotation(mCurrentRenderRotation);
                }
            }
        });

        mBtnRenderMode = (Button) activity.findViewById(R.id.btnRenderMode);
        mBtnRenderMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLivePlayer != null) {
                    // Mode 1 leads to setRenderMode(0) with the adjust_mode icon, and mode 0 leads
                    // to setRenderMode(1) with the fill_mode icon; any other value leaves
                    // everything unchanged.
                    if (mCurrentRenderMode == 0) {
                        mLivePlayer.setRenderMode(1);
                        mBtnRenderMode.setBackgroundResource(R.drawable.fill_mode);
                        mCurrentRenderMode = 1;
                    }
                    else if (mCurrentRenderMode == 1) {
                        mLivePlayer.setRenderMode(0);
                        mBtnRenderMode.setBackgroundResource(R.drawable.adjust_mode);
                        mCurrentRenderMode = 0;
                    }
                }
            }
        });
        mBtnCacheStrategy = (Button)activity.findViewById(R.id.btnCacheStrategy);
        mLayoutCacheStrategy = (LinearLayout) activity.findViewById(R.id.layoutCacheStrategy);

        mBtnCacheStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE counts as not visible here, so it becomes VISIBLE on the next tap.
                mLayoutCacheStrategy.setVisibility( mLayoutCacheStrategy.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE) ;
            }
        });

        // Applied once at construction, which writes the 5 to 10 auto-adjust bounds into the
        // config and the player.
        setCacheStrategy(CACHE_STRATEGY_AUTO);
    }
    

     /**
     * 设置播放器的缓存策略
     * @param nCacheStrategy 播放策略
     *                       1、极速：cachetime 1s
     *                       2、流畅：cachetime 5s
     *                       3、自动：cachemintime 5s cachemaxtime 10s
     */
    public void setCacheStrategy(int nCacheStrategy) {
        // Repeating the current strategy does nothing. An unknown value such as 7 is stored but
        // matches no case, so the config is left as it was.
        if(mCacheStrategy != nCacheStrategy) {
            mCacheStrategy = nCacheStrategy;
            switch (nCacheStrategy) {
                case CACHE_STRATEGY_FAST: {
                    // 极速
                    mPlayConfig.setAutoAdjustCacheTime(true);
                    // Auto-adjust stays on, but min and max are both set to 1, which pins the
                    // cache time to a single value.
                    mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                    mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                    mLivePlayer.setConfig(mPlayConfig);
                    break;
                }
                case CACHE_STRATEGY_SMOOTH:{
                    // 流畅
                    mPlayConfig.setAutoAdjustCacheTime(false);
                    mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
                    mLivePlayer.setConfig(mPlayConfig);
                    break;
                }
                case CACHE_STRATEGY_AUTO:{
                    // 自动
                    mPlayConfig.setAutoAdjustCacheTime(true);
                    mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
                    mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
                    mLivePlayer.setConfig(mPlayConfig);
                    break;
                }
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the root id is handled; clicks from any other view fall through.
        switch (viewId){
            case R.id.id_live_play_setting_root_fl:
                mLayoutCacheStrategy.setVisibility(View.GONE);
                break;
        }
    }
}
