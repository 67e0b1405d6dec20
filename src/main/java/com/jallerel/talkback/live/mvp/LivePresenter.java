/*
 * Chooses between publishing and playing for a live session and passes start, stop and lifecycle
 * calls to a LivePublisherPresenter or a LivePlayPresenter. initData must be called first to store
 * the activity, view, URLs, user id and mode. startLive creates the needed presenter, and the
 * later calls go to whichever one isPush selects.
 */
package com.jallerel.talkback.live.mvp;

import android.app.Activity;

import com.dj.zigonglanternfestival.utils.L;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePresenter {
    private static final String TAG = LivePresenter.class.getSimpleName();
    /**
     * Picks the publisher path when true and the player path when false in every method.
     */
    private boolean isPush;
    private Activity context;
    private TXCloudVideoView txCloudVideoView;
    private boolean mFrontCamera;
    private String pushUrl;
    private String play_url;
    private int userId;

    public LivePublisherPresenter getLivePublisherPresenter() {
        return livePublisherPresenter;
    }

    public LivePlayPresenter getLivePlayPresenter() {
        return livePlayPresenter;
    }

    private LivePublisherPresenter livePublisherPresenter;
    private LivePlayPresenter livePlayPresenter;


    public void initData(Activity context, TXCloudVideoView txCloudVideoView, boolean isPush, boolean mFrontCamera, String pushUrl, String play_url, int userId) {
        this.context = context;
        this.txCloudVideoView = txCloudVideoView;
        this.isPush = isPush;
        this.mFrontCamera = mFrontCamera;
        this.pushUrl = pushUrl;
        this.play_url = play_url;
        this.userId = userId;
    }

    /**
     * A new publisher presenter is created on each call in push mode, while the player presenter
     * is created once and reused on later calls.
     */
    public void startLive() {
        L.i(TAG, "--->>>startLive isPush:" + isPush);
        if (isPush) {
            livePublisherPresenter = new LivePublisherPresenter(context, txCloudVideoView, mFrontCamera, pushUrl, play_url, userId);
            livePublisherPresenter.startPublisher();
        } else {
            if (livePlayPresenter == null) {
                livePlayPresenter = new LivePlayPresenter(context, txCloudVideoView, play_url, userId);
            }
            livePlayPresenter.startPlay();
        }
    }

    /**
     * If startLive has not yet created the presenter for the current mode, the
     * NullPointerException is caught and printed, so the call does nothing.
     */
    public void stopLive() {
        try {
            L.i(TAG, "--->>>stopLive isPush:" + isPush);
            if (isPush) {
                livePublisherPresenter.stopPublisher();
            } else {
                livePlayPresenter.stopPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like stopLive, errors from a missing presenter or from the call itself are caught and
     * printed rather than thrown to the activity.
     */
    public void onResume() {
        try {
            if (isPush) {
                livePublisherPresenter.onResume();
            } else {
                livePlayPresenter.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        try {
            if (isPush) {
                livePublisherPresenter.onStop();
            } else {
                livePlayPresenter.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes destruction to the active presenter; the presenter references are kept, so startLive
     * in play mode would reuse the destroyed player presenter.
     */
    public void onDestory() {
        try {
            if (isPush) {
                livePublisherPresenter.onDestory();
            } else {
                livePlayPresenter.onDestory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
