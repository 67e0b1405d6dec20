/*
 * Fetches pending push messages and feeds each one to PushMessageDisposeNew. requestPushMessages
 * builds a single request. getPushMessages adds a repeating main-thread timer held in two static
 * fields shared by all callers, so only one poll loop exists until cancelTimer clears it. Each
 * timer tick requests with notifications on and no listener, then schedules itself again.
 */
package com.dalvebex.panda.advertisement.jump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvebex.panda.utils.Utils;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.jallerel.chat.data.MessageInfo;

import java.util.List;

/**
 * 拉取服务器上我的推送消息（Utils.url：/user_api/zigong/get_my_push_msg.php），
 * 逐条交给 PushMessageDisposeNew 存入消息盒子并通知。
 * getPushMessages 拉取一次后按 POLL_INTERVAL 定时继续拉取，getPushMessagesOneTime 只拉取一次，
 * cancelTimer（退出登录时）停止定时拉取。
 * 应答：{"state":"true","list":[MessageInfo…]}（list 也可为 "data"）。
 */
public class GetPushMessage {
    private static final String TAG = GetPushMessage.class.getSimpleName();
    /** 定时拉取间隔 */
    private static final long POLL_INTERVAL = 5 * 60 * 1000;

    private static Handler timerHandler;
    private static Runnable timerRunnable;

    public static void getPushMessages(final Context context, final boolean isShowNotify, final SaveUnReadBDMsgListener listener) {
        requestPushMessages(context, isShowNotify, listener);
        startTimer(context);
    }

    public static void getPushMessagesOneTime(Context context, boolean isShowNotify, SaveUnReadBDMsgListener listener) {
        requestPushMessages(context, isShowNotify, listener);
    }

    /**
     * Clearing timerRunnable lets a later getPushMessages start a fresh loop; the handler is kept
     * for reuse.
     */
    public static synchronized void cancelTimer() {
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerRunnable = null;
    }

    private static synchronized void startTimer(final Context context) {
        // A running loop is left as it is, so repeated getPushMessages calls do not stack timers.
        if (timerRunnable != null) {
            return;
        }
        if (timerHandler == null) {
            timerHandler = new Handler(Looper.getMainLooper());
        }
        // The runnable lives in a static field, so it holds the application context rather than
        // the caller's Activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                requestPushMessages(appContext, true, null);
                timerHandler.postDelayed(this, POLL_INTERVAL);
            }
        };
        timerHandler.postDelayed(timerRunnable, POLL_INTERVAL);
    }

    private static void requestPushMessages(final Context context, final boolean isShowNotify, final SaveUnReadBDMsgListener listener) {
        // When logged out no request is made; a running timer keeps ticking, but each tick then
        // does nothing.
        if (context == null || !Utils.isLogin()) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HttpGetFromServer getFromServer = new HttpGetFromServer(appContext, Utils.url, false, null);
        // Errors stay silent: there is no network toast, and a failed state, an empty body or a
        // parse error ends without calling the listener.
        getFromServer.setIsShowNetWordErrorToast(false);
        getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String info) {
                if (state != 1 || TextUtils.isEmpty(info)) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(info);
                    if (!"true".equals(jsonObject.getString("state"))) {
                        return;
                    }
                    // Items are read from list, falling back to data. With neither, no message is
                    // handled, but the listener still gets onSuccess as long as state is "true".
                    JSONArray array = jsonObject.getJSONArray("list");
                    if (array == null) {
                        array = jsonObject.getJSONArray("data");
                    }
                    if (array != null) {
                        List<MessageInfo> messageInfos = JSON.parseArray(array.toJSONString(), MessageInfo.class);
                        for (MessageInfo messageInfo : messageInfos) {
                            PushMessageDisposeNew.disposeData(appContext, messageInfo, isShowNotify);
                        }
                        L.i(TAG, "--->>>push message count:" + messageInfos.size());
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(getFromServer);
    }
}
