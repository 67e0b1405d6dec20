/*
 * Streams a remote audio URL through a local cache with one shared static MediaPlayer. playMusic
 * starts caching, releases any previous player, builds a new one, points it at the cache URL and
 * prepares asynchronously, starting playback once prepared; stopMusic releases the player and
 * clears the field. Looping works by calling playMusic again on completion, not by the player's
 * own looping.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.danikula.videocache.CacheListener;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.R;

import java.io.File;

/**
 * 播放在线语音
 */

public class MediaPlayerHelper {

    private static MediaPlayer mMediaPlayer;
    private static final String TAG = "MediaPlayerHelper";

    /**
     * @param is_loop 1 循环播放，其他非循环播放
     */
    public static void playMusic(final Context context, final String musicUrl, final String is_loop){
        try{
            cacheMusic(context,musicUrl);
            stopMusic();
            // stopMusic has just cleared the field, so a new player is created on every call.
            if(mMediaPlayer == null){
                mMediaPlayer = MediaPlayer.create(context, R.raw.null_music);
            }
            final String url = VideoCacheUtil.getCacheUrl(context,musicUrl);
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once, and playback begins in the prepared listener.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.i(TAG,"--->>>onCompletion is_loop:"+is_loop);
                    // Only the exact string "1" loops; null, empty or any other value stops after
                    // one play. The replay passes the resolved cache url as the new music URL, so
                    // each loop repeats caching, stop, create and prepare.
                    if(!TextUtils.isEmpty(is_loop) && is_loop.equals("1")){
                        playMusic(context,url,is_loop);
                    }
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.i(TAG,"--->>>onPrepared");
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int i) {
                    Log.i(TAG,"--->>>onBufferingUpdate i:"+i);
                }
            });
        }catch (Exception e){
            // Failures while setting up the player show a short toast instead of propagating to
            // the caller.
            Toast.makeText(context,"播放异常",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void stopMusic(){
        if(mMediaPlayer != null){
            try{
                mMediaPlayer.stop();
            }catch (Exception e){
                e.printStackTrace();
                // If stop throws, a fresh player replaces the field so the release below still has
                // an instance to release.
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private static void cacheMusic(final Context context, final String musicUrl) {
        try{
            L.i(TAG, "--->>>startVideoCache");
            VideoCacheUtil.startVideoCache(context, musicUrl, new CacheListener() {
                @Override
                public void onCacheAvailable(File file, String url, int percentsAvailable) {
                    L.i(TAG, "--->>>percentsAvailable:" + percentsAvailable);
                    // Once the cache reports 100 percent, the listener removes itself through
                    // VideoCacheUtil.
                    if (percentsAvailable >= 100) {
                        VideoCacheUtil.unRegisterCacheListener(context, this);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
