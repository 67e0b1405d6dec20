/*
 * Forwards changes from the beauty settings panel to a TXLivePusher, choosing the pusher setter by
 * the key number the panel passes. Beauty and whitening share one setBeautyFilter call, so the
 * last value of each is kept in fields and both are sent again whenever either changes.
 */
package com.jallerel.talkback.live.mvp;

import com.jallerel.talkback.live.mvp.widgit.BeautySettingPannel;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;

public class BeautyParamsChange implements BeautySettingPannel.IOnBeautyParamsChangeListener {
    /**
     * Default smoothing level, sent with the whitening value until the panel first reports key 1.
     */
    private int mBeautyLevel = 5;
    /**
     * Default whitening level, sent with the beauty value until the panel first reports key 2.
     */
    private int mWhiteningLevel = 3;
    private TXLivePusher mLivePusher;
    public BeautyParamsChange(TXLivePusher mLivePusher){
        this.mLivePusher=mLivePusher;
    }
    @Override
    public void onBeautyParamsChange(BeautySettingPannel.BeautyParams params, int key) {
        switch (key) {
            case 0:
                if (mLivePusher != null) {
                    mLivePusher.setExposureCompensation(params.mExposure);
                }
                break;
            case 1:
                //这里不是调用setBeautyDepth
                mBeautyLevel = params.mBeautyLevel;
                if (mLivePusher != null) {
                    mLivePusher.setBeautyFilter(TXLiveConstants.BEAUTY_STYLE_SMOOTH, mBeautyLevel, mWhiteningLevel, 0);
                }
                break;
            case 2:
                //这里不是调用setWhiteningDepth
                mWhiteningLevel = params.mWhiteLevel;
                if (mLivePusher != null) {
                    mLivePusher.setBeautyFilter(TXLiveConstants.BEAUTY_STYLE_SMOOTH, mBeautyLevel, mWhiteningLevel, 0);
                }
                break;
            case 3:
                if (mLivePusher != null) {
                    mLivePusher.setFaceSlimLevel(params.mFaceSlimLevel);
                }
                break;
            case 4:
                if (mLivePusher != null) {
                    mLivePusher.setEyeScaleLevel(params.mBigEyeLevel);
                }
                break;
            case 5:
                if (mLivePusher != null) {
                    mLivePusher.setFilter(params.mFilterBmp);
                }
                break;
            case 6:
                if (mLivePusher != null) {
                    mLivePusher.setMotionTmpl(params.mMotionTmplPath);
                }
                break;
            case 7:
                if (mLivePusher != null) {
                    mLivePusher.setGreenScreenFile(params.mGreenFile);
                }
                break;
            default:
                break;
        }
    }
}
