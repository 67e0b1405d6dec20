/*
 * Fetches voice files for `TalkReply` objects and marks each reply's first voice entry as loaded
 * with a local path. `addTask` first looks in `VOICE_DIR`. On a miss it tags the reply with the
 * url and queues it in `taskMap`, and `doTask` then hands each queued reply to a thread pool,
 * unless loading is locked. A worker downloads into `TEMP_FILE_DIR` and posts the final path to a
 * `Handler`, which moves the file into `VOICE_DIR` and updates the reply. `lock`/`unlock` pause
 * and resume dispatch; queued work waits until `unlock` or the next unlocked `addTask`.
 */
package com.dj.zigonglanternfestival.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dj.zigonglanternfestival.info.TalkReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 语音加载
 *
 */
public class VoiceLoader {

    /**
     * Created lazily by `getInstance`. The constructor is public and ignores its `Context`, so
     * other instances can also exist.
     */
    private static VoiceLoader instance;
    /**
     * While false, `addTask` only queues; `unlock` sets it true and dispatches the queue.
     */
    private boolean allowLoad = true;
    private String TAG = "VoiceLoader";
    private String path = Value.VOICE_DIR;
    private String path_temp = Value.TEMP_FILE_DIR;
    /**
     * Used only by `playMusic`.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Pool size is cores + 1; for example, 4 cores give 5 worker threads.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() + 1);
    /**
     * Keyed by the decimal string of the reply's `hashCode`, so adding the same reply twice before
     * dispatch leaves one entry. Guarded by synchronizing on the map itself.
     */
    private Map<String, TalkReply> taskMap = new HashMap<String, TalkReply>();


    public static VoiceLoader getInstance(Context mContext) {

        if (instance == null) {
            instance = new VoiceLoader(mContext);
        }
        return instance;
    }

    public VoiceLoader(Context context) {
    }

    /**
     * Re-enables loading like `unlock` but does not dispatch anything already queued.
     */
    public void restore() {
        allowLoad = true;
    }

    public void lock() {
        allowLoad = false;
    }

    public void unlock() {
        allowLoad = true;
        doTask();
    }

    public interface OnLoadFinish {
        public void onFinishLoad();
    }

    ;

    private String convertUrlToFileName(String url) {

        String[] strs = url.split("/");
        return strs[strs.length - 1];
    }

    private String getFilePath(String url) {

        String name = convertUrlToFileName(url);
        return path + name;
    }

    /**
     * Requires `img.getVoice()` to have at least one element, since index 0 is used on both paths.
     * A file already in `VOICE_DIR` is used as-is with no download.
     */
    public void addTask(String url, TalkReply img) {
        Log.d(TAG, "downLoad voice url:" + url);
        File file = new File(path, convertUrlToFileName(url));

        if (file.exists()) {
            Log.i(TAG, "文件存在path:" + getFilePath(url));
            img.getVoice().get(0).setbLoaded(true);
            img.getVoice().get(0).setSouceUrl(getFilePath(url));

        } else {
            Log.i(TAG, "开始加裁");
            synchronized (taskMap) {
                // The tag records which url this reply wants; `TaskHandler` compares it before
                // applying a result.
                img.setTag(url);
                taskMap.put(Integer.toString(img.hashCode()), img);
            }
            if (allowLoad) {
                doTask();
            }
        }
    }

    /**
     * Submits every queued reply that has a tag, then empties the map. All of this runs under the
     * map lock, so concurrent `addTask` calls wait until dispatch finishes.
     */
    private void doTask() {
        Log.i(TAG, "doTask");
        synchronized (taskMap) {
            for (TalkReply img : taskMap.values()) {
                if (img != null && img.getTag() != null) {
                    Log.i(TAG, "loadfile");
                    loadFile(img.getTag(), img);
                }
            }
            taskMap.clear();
        }
    }

    private void loadFile(String url, TalkReply img) {
        // `TaskHandler` uses `Handler`'s no-arg constructor, which binds to the calling thread's
        // `Looper`. So this path must run on a thread that has one, and results are handled on
        // that thread.
        executorService.submit(new TaskWithResult(new TaskHandler(url, img), url));
    }

    private class TaskHandler extends Handler {
        String url;
        TalkReply img;

        public TaskHandler(String url, TalkReply img) {
            this.url = url;
            this.img = img;
        }

        @Override
        public void handleMessage(Message msg) {
            // Applies only if the reply still carries this url as its tag and a path arrived. A
            // reply retagged for another url ignores this stale result.
            if (img.getTag().equals(url) && msg.obj != null) {

                File file = new File(path_temp, convertUrlToFileName(url));
                // Moves the finished download from the temp dir into `VOICE_DIR`, where later
                // `addTask` calls find it without downloading.
                file.renameTo(new File(path, convertUrlToFileName(url)));
                img.getVoice().get(0).setbLoaded(true);
                // `msg.obj` is the `VOICE_DIR` path returned by `getFileFromUrl`.
                img.getVoice().get(0).setSouceUrl(msg.obj.toString());
                Log.d(TAG, "msg.obj.toString():" + msg.obj.toString());

            }
        }
    }

    private class TaskWithResult implements Callable<String> {
        private String url;
        private Handler handler;

        public TaskWithResult(Handler handler, String url) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public String call() throws Exception {
            Message msg = new Message();
            Log.i(TAG, "call");
            // A null result means the download failed; no message is sent and the reply stays
            // unloaded.
            msg.obj = getFileFromUrl(url);
            if (msg.obj != null) {
                handler.sendMessage(msg);
            }
            return url;
        }

    }

    /**
     * Streams the response body in 1 KB chunks into `TEMP_FILE_DIR` under the url's last segment.
     * It returns the `VOICE_DIR` path rather than the temp path, because the handler renames the
     * file there. `ClientProtocolException` and `IOException` are logged and give null.
     */
    private String getFileFromUrl(String url) {

        InputStream in = null;
        FileOutputStream fos = null;
        HttpGet httpget = new HttpGet(url);
        HttpClient httpclient = new DefaultHttpClient();

        try {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            long length = entity.getContentLength();
            in = entity.getContent();
            if (in != null) {
                File file = new File(path_temp, convertUrlToFileName(url));
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, n);
                }
            }

            if (fos != null) {
                fos.flush();
                fos.close();
            }

            // Returned path is `VOICE_DIR` plus the file name, for example `VOICE_DIR` + "a.amr".
            return path + convertUrlToFileName(url);
        } catch (ClientProtocolException e) {
            Log.i(TAG, "ClientProtocolException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i(TAG, "IOException");
            Message msg = new Message();
            e.printStackTrace();
        }
        Log.i(TAG, "over");
        return null;
    }

    /**
     * Stops any current playback, then plays the given local path. Any exception is printed and
     * swallowed.
     */
    private void playMusic(String path) {
        Log.i(TAG, "voicepath:" + path);
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // `reset` returns the player to its idle state, the only state in which
            // `setDataSource` is allowed on a reused `MediaPlayer`.
            mMediaPlayer.reset();// 重置为初始状态
            mMediaPlayer.setDataSource(path);
            // `prepare` is synchronous and blocks the calling thread until the source is ready to
            // start.
            mMediaPlayer.prepare();// 缓冲
            //開始播放
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
