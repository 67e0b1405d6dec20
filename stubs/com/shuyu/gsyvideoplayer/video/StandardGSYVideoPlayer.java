// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video): the standard player view (thumb, title, start, back and full-screen buttons).
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public interface OnVideoClickListener {
        void OnVideoClick();
    }

    private FrameLayout mThumbContainer;
    private TextView mTitleTextView;
    private ImageView mStartButton;
    private ImageView mBackButton;
    private ImageView mFullscreenButton;
    private OnVideoClickListener mOnVideoClickListener;
    private LockClickListener mLockClickListener;
    private boolean mShowBottomContainer = true;
    private boolean mPrepareFinishIsShowStartButton = true;
    private boolean mCanTouchChangeView = true;
    private boolean mRotateViewAuto = true;
    private boolean mLockLand;
    private boolean mShowFullAnimation;
    private boolean mNeedLockFull;
    private boolean mIsTouchWiget = true;
    private StandardGSYVideoPlayer mFullWindowPlayer;
    private static StandardGSYVideoPlayer sFullScreenOwner;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleTextView = new TextView(context);
        addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, StandardGSYVideoPlayer.this);
                }
                startPlayLogic();
            }
        });
        mThumbContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoClickListener != null) {
                    mOnVideoClickListener.OnVideoClick();
                }
            }
        });
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean result = super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(mTitle);
        return result;
    }

    public void setThumbImageView(View view) {
        mThumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mOnVideoClickListener = listener;
    }

    /**
     * Stored only; no lock button here ever calls it, while the library calls it when the
     * full-screen lock is tapped.
     */
    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setIsShowBottomContainer(boolean show) {
        mShowBottomContainer = show;
        mFullscreenButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPrepareFinishIsShowStartButton(boolean show) {
        mPrepareFinishIsShowStartButton = show;
    }

    public void setIsCanTouchChangeView(boolean canTouch) {
        mCanTouchChangeView = canTouch;
    }

    /**
     * Like the next four setters, only stores a flag that nothing here reads; the library uses
     * these for sensor rotation, locked landscape, full-screen animation, the full-screen lock and
     * touch gestures.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public StandardGSYVideoPlayer getFullWindowPlayer() {
        return mFullWindowPlayer;
    }

    /** Shows this player's content over the whole activity window (a full-screen copy). */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are never read here, while the library uses them to hide the
        // action bar and status bar in full screen.
        if (!(context instanceof Activity)) {
            return null;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(context);
        full.setUp(mUrl, mCacheWithPlay, mTitle);
        full.setStandardVideoAllCallBack(mVideoAllCallBack);
        full.mIfCurrentIsFullscreen = true;
        full.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFullscreen();
            }
        });
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullWindowPlayer = full;
        sFullScreenOwner = this;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Leaves full screen if a player shows it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer owner = sFullScreenOwner;
        if (owner != null && owner.mFullWindowPlayer != null) {
            owner.clearFullscreen();
            return true;
        }
        return false;
    }

    private void clearFullscreen() {
        if (sFullScreenOwner == this) {
            sFullScreenOwner = null;
        }
        if (mFullWindowPlayer != null && mFullWindowPlayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFullWindowPlayer.getParent()).removeView(mFullWindowPlayer);
            StandardGSYVideoPlayer full = mFullWindowPlayer;
            mFullWindowPlayer = null;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, full);
            }
        }
    }
}
