package garrolor.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import garrolor.widget.media.IjkVideoView;

/**
 * Plays one stream in the activity's view with id video_view and reports its state: loading
 * (buffering), play, complete and error. For a live stream the end of data counts as a break,
 * not as the end, and is reported as loading.
 */
public class PlayerManager {

    public interface PlayerStateListener {
        void onComplete();

        void onError();

        void onLoading();

        void onPlay();
    }

    private final Activity activity;
    private final IjkVideoView videoView;
    private PlayerStateListener playerStateListener;
    private boolean isLive;
    private boolean fullScreenOnly;
    private String url;

    public PlayerManager(final Activity activity) {
        this.activity = activity;
        this.videoView = (IjkVideoView) activity.findViewById(com.vise.bledemo.R.id.video_view);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (playerStateListener == null) {
                            return false;
                        }
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            playerStateListener.onLoading();
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                                || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            playerStateListener.onPlay();
                        }
                        return false;
                    }
                });
                if (playerStateListener != null) {
                    playerStateListener.onPlay();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playerStateListener == null) {
                    return;
                }
                if (isLive) {
                    playerStateListener.onLoading();
                } else {
                    playerStateListener.onComplete();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playerStateListener != null) {
                    playerStateListener.onError();
                }
                return true;
            }
        });
    }

    /** A live stream has no end: its completion is reported as loading. */
    public void live(boolean isLive) {
        this.isLive = isLive;
    }

    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
        if (fullScreenOnly) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** "fitXY" fills the view; anything else keeps the video's aspect ratio. */
    public void setScaleType(String scaleType) {
        videoView.setScaleType(scaleType);
    }

    /** Full screen: landscape without status bar; otherwise the screen's own orientation. */
    public void playInFullScreen(boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (!fullScreenOnly) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public void play(String url) {
        this.url = url;
        if (url == null) {
            if (playerStateListener != null) {
                playerStateListener.onError();
            }
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
    }
}
