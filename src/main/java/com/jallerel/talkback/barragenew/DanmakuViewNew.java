/*
 * Shows chat messages in a ListView, adding them at most once per 500 ms so that bursts of
 * messages cause few adapter refreshes. addChannelMessageInfoToEnd first builds the styled text on
 * the caller's thread. It then posts the message to mHandler, which puts it in mTmpChatList, and
 * doRefreshListView moves that buffer into mArrayListChatEntity. That list is the same instance
 * the adapter shows, so adding to it and calling notifyDataSetChanged is how new rows appear. A
 * separate seconds counter, mSecond, can be formatted as an elapsed-time string.
 */
package com.jallerel.talkback.barragenew;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ListView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.UserData;
import com.dj.zigonglanternfestival.face.FaceChatConversionUtil;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DanmakuViewNew {
    private static final String TAG = DanmakuViewNew.class.getSimpleName();
    private Context context;
    private ListView zhibolistivew;
    private DanmakuViewNewAdapter mChatMsgListAdapter;
    /**
     * Message codes handled by mHandler; REFRESH_LISTVIEW is the delayed tick that drives the
     * throttled flush.
     */
    private static final int UPDAT_WALL_TIME_TIMER_TASK = 1;
    private static final int TIMEOUT_INVITE = 2;
    private static final int REFRESH_LISTVIEW = 5;
    // 最小刷新间隔
    private static final int MINFRESHINTERVAL = 500;

    /**
     * True from a flush until the next tick finds nothing to flush; while it is set, new messages
     * only go into the buffer.
     */
    private boolean mBoolRefreshLock = false;
    /**
     * Set whenever the buffer holds messages that the list has not yet received.
     */
    private boolean mBoolNeedRefresh = false;
    /**
     * Buffer of messages waiting for the next flush; it is only touched from code that runs
     * through mHandler.
     */
    private ArrayList<ChannelMessageInfo> mTmpChatList = new ArrayList<ChannelMessageInfo>();

    private TimerTask mTimerTask = null;
    private final Timer mTimer = new Timer();
    private long mSecond = 0;
    private String formatTime;
    /**
     * Handed to the adapter by reference, so the adapter's trimming to 100 items also shrinks this
     * list.
     */
    private ArrayList<ChannelMessageInfo> mArrayListChatEntity = new ArrayList<ChannelMessageInfo>();

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case UPDAT_WALL_TIME_TIMER_TASK:
                    updateWallTime();
                    break;
                case TIMEOUT_INVITE:
                    String s = "" + message.obj;
                    break;
                case REFRESH_LISTVIEW:
                    doRefreshListView();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Runs on the Timer's own thread and only increments mSecond, which updateWallTime reads.
     */
    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            Log.i(TAG, "timeTask ");
            mSecond++;
        }
    }
    /**
     * The adapter gets the same list instance and registers itself as the ListView's scroll
     * listener.
     */
    public DanmakuViewNew(Context context, ListView zhibolistivew) {
        this.context = context;
        this.zhibolistivew = zhibolistivew;
        mChatMsgListAdapter = new DanmakuViewNewAdapter(context,zhibolistivew,mArrayListChatEntity);
        zhibolistivew.setAdapter(mChatMsgListAdapter);
    }
    /**
     * Splits mSecond into hours, minutes and seconds, and drops the hour field when it is zero:
     * 3725 gives "01:02:05", while 125 gives "02:05".
     */
    private void updateWallTime() {

        long second = mSecond % 3600 % 60;
        long room = mSecond % 3600 / 60;
        long hour = mSecond / 3600;

        String formatTime0;
        String formatTime1;

        formatTime0 = hour < 10 ? "0" + hour : hour + "";
        formatTime1 = room < 10 ? "0" + room : room + "";
        formatTime = second < 10 ? "0" + second : second + "";
        if (formatTime0.equals("00")) {
            formatTime = formatTime1 + ":"
                    + formatTime;
        } else {
            formatTime = formatTime0 + ":"
                    + formatTime1 + ":" + formatTime;
        }
    }

    /**
     * Always buffers the message; it flushes at once only when no flush happened in the last
     * interval, otherwise the pending tick picks it up.
     */
    private void notifyRefreshListView(ChannelMessageInfo channelMessageInfo){
        L.i(TAG, "--->>>notifyRefreshListView mBoolNeedRefresh:"+mBoolNeedRefresh+",mBoolRefreshLock:"+mBoolRefreshLock);
        mBoolNeedRefresh = true;
        mTmpChatList.add(channelMessageInfo);
        if (mBoolRefreshLock) {
            return;
        }
        doRefreshListView();
    }

    /**
     * Each flush reschedules itself, so after a flush one more empty tick follows, which releases
     * the lock and schedules nothing further.
     */
    private void doRefreshListView(){
        L.i(TAG, "--->>>doRefreshListView mBoolNeedRefresh:"+mBoolNeedRefresh);
        // Example: a message at 0 ms flushes at once and sets the lock; messages at 100 and 300 ms
        // only buffer; the tick at 500 ms flushes both and schedules 1000 ms; the tick at 1000 ms
        // finds nothing and releases the lock.
        if(mBoolNeedRefresh){

            mBoolRefreshLock = true;
            mBoolNeedRefresh = false ;
            mArrayListChatEntity.addAll(mTmpChatList);
            mTmpChatList.clear();
            mChatMsgListAdapter.notifyDataSetChanged();

        }else{
            mBoolRefreshLock = false ;
            return;
        }
        // Removing any pending tick before scheduling keeps at most one REFRESH_LISTVIEW in the
        // queue.
        if(mHandler.hasMessages(REFRESH_LISTVIEW)) {
            mHandler.removeMessages(REFRESH_LISTVIEW);
        }
        mHandler.sendEmptyMessageDelayed(REFRESH_LISTVIEW, MINFRESHINTERVAL);
    }

    /**
     * Leaves the flags and any pending tick alone, so a tick that was already scheduled still runs
     * afterwards.
     */
    public void cleanDeque() {
        if (mTmpChatList != null) {
            mTmpChatList.clear();
        }
        if (mArrayListChatEntity != null) {
            mArrayListChatEntity.clear();
            mChatMsgListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Messages with empty text skip all styling but are still queued and shown.
     */
    public void addChannelMessageInfoToEnd(final ChannelMessageInfo channelMessageInfo) {
        final String content = channelMessageInfo.getMessage();
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder spannableStringBuilder = FaceChatConversionUtil.getInstace()
                    .getChatExpressionString(context, content);
            channelMessageInfo.setMessageSpannableStringBuilder(spannableStringBuilder);
            L.i(TAG, "--->>>addChannelMessageInfoToEnd message:" + content);
            // For type 0, the whole text is set white; when a nick exists, it is prefixed with a
            // full-width colon in the head color.
            if (channelMessageInfo.getType() == 0) {
                String nick;
                UserData userData = channelMessageInfo.getUserData();
                if (userData != null && !TextUtils.isEmpty(userData.getNick())) {
                    nick = userData.getNick();
                } else {
                    nick = "";
                }
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (!TextUtils.isEmpty(nick)) {
                    SpannableStringBuilder contentss = new SpannableStringBuilder(nick + "：");
                    contentss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.head_color_panda)), 0, contentss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    contentss.append(spannableStringBuilder);
                    channelMessageInfo.setMessageSpannableStringBuilder(contentss);
                } else {
                    channelMessageInfo.setMessageSpannableStringBuilder(spannableStringBuilder);
                }
            }
        }
        // Posting moves the buffer and flag changes onto mHandler's thread, the same thread the
        // delayed ticks run on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyRefreshListView(channelMessageInfo);
            }
        });

    }

}
