/*
 * Starts and stops music playback for a Weex page by calling static methods of a media player
 * class that is looked up by name through reflection. startPlay pulls the URL and loop flag from
 * the JSON and passes both on as strings, and stopPlay calls the no-argument stopMusic. A missing
 * key, class or method is caught and printed, so the call then does nothing.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class WeexPlayMusicHelper {
    public static void startPlay(Context mContext, JSONObject jsonObject) {
        try {
            // Both keys are required; if either is missing, JSONException is caught below and
            // nothing plays.
            String weex_play_music_net_url = jsonObject.getString("weex_play_music_net_url");
            String is_loop = jsonObject.getString("is_loop");

            playMusicByReflect(mContext,weex_play_music_net_url,is_loop);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void stopPlay() {
        try {
            stopPlayByReflect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void playMusicByReflect(Context mContext,String netUrl ,String isLoop) {
        try {
            String className = "com.dalvebex.panda.utils.MediaPlayerHelper";
            Class<?> classType = Class.forName(className);
            // Lookup needs an exact (Context, String, String) signature; is_loop is forwarded
            // unparsed as a string.
            Method method = classType.getDeclaredMethod("playMusic",Context.class,String.class,String.class);
            //静态方法调用invoke时目标对象会被忽略
            method.invoke(method,mContext,netUrl,isLoop);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void stopPlayByReflect() {
        try {
            String className = "com.dalvebex.panda.utils.MediaPlayerHelper";
            Class<?> classType = Class.forName(className);
            Method method = classType.getDeclaredMethod("stopMusic");
            method.invoke(method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
