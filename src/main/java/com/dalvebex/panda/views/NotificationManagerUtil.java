/*
 * Builds and posts one status-bar notification whose tap either opens an activity or sends a
 * broadcast, with sound and vibration taken from stored user switches. Both show methods first
 * store type and send_title in fields, then build a PendingIntent that reads them. getNotification
 * then puts the result into the shared notification field, which setVoiceAndVibrate adjusts before
 * notify posts it under id 0, so each new notification replaces the last. The Context constructor
 * is the one that sets context and notificationManager, which every show path reads.
 */
package com.dalvebex.panda.views;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.broadcast.ClickNotifyOperation;
import com.dalvebex.panda.broadcast.ClickNotifyReceiver;

import java.util.Calendar;

public class NotificationManagerUtil {

    private static final String TAG = "NotificationManagerUtil";

    /**
     * Used as the notify id, the cancel id and the PendingIntent request code, so only one
     * notification from this class is visible at a time.
     */
    private static final int NOTIFYMESSAGEID = 0;
    private Context context;
    private NotificationCompat.Builder builder;
    Notification notification;
    private NotificationManager notificationManager;
    private String send_title;
    private int type;

    /**
     * Minimum gap in milliseconds between two calls that apply sound and vibration; a call inside
     * the gap leaves the values the notification and channel were built with.
     */
    private static final int SOUND_AND_VIBRATE_NOTIFY_SPACE_TIME = 2000;

    public NotificationManagerUtil() {

    }

    /**
     * Holder class: its static instance is created when the holder is first initialised, which
     * getInstance triggers.
     */
    public static class InnerNotificationManagerUtil{

        static NotificationManagerUtil notificationManagerUtil = new NotificationManagerUtil();
    }

    public NotificationManagerUtil(Context mContext) {
        this.context = mContext;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public static NotificationManagerUtil getInstance() {

        return NotificationManagerUtil.InnerNotificationManagerUtil.notificationManagerUtil;
    }

    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.createNotificationChannel(channel);
    }


    /**
     * The order matters: type and send_title must be stored before startActivity runs, because it
     * reads them from the fields.
     */
    public void showNotify(String content, int type_, String title, String send_title_) {

        type = type_;
        send_title = send_title_;

        getNotification(type, title, startActivity(), content);

        notificationManager.notify(NOTIFYMESSAGEID, notification);
    }

    /**
     * Same flow as showNotify, but a tap delivers a broadcast carrying the type and channel id
     * instead of starting an activity.
     */
    public void showChannelChatNotify(String content,  int type_, String title, String send_title_, String channelID) {

        type = type_;
        send_title = send_title_;

        getNotification(type, title, startNotificationClickJumpChannelListActivityReceiver(channelID), content);

        notificationManager.notify(NOTIFYMESSAGEID, notification);
    }


    /**
     * 点击通知栏后跳转到指定页面
     *
     * @return
     */
    private PendingIntent startActivity() {

          Intent switchIntent = new ClickNotifyOperation(type, send_title).getIntent(context);

          // Lets the activity start from a non-Activity context.
          switchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent that already
        // exists gets its extras replaced, so the tap uses the newest type and title.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFYMESSAGEID, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        L.d(TAG, "--->>>PendingIntent.getActivity");

        return pendingIntent;
    }

    //点击通知栏后跳转到指定页面--渠道聊天室消息
    private PendingIntent startNotificationClickJumpChannelListActivityReceiver(String channelID) {

            // 在Android进行通知处理，首先需要重定向到一个Broadcast
            Intent switchIntent = new Intent(context, ClickNotifyReceiver.class);
        switchIntent.putExtra("type", type);
        switchIntent.putExtra("CHANNEL_ID", channelID);

        if (Build.VERSION.SDK_INT >= 28) {
            switchIntent.setPackage(context.getPackageName());
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFYMESSAGEID, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        L.d(TAG, "--->>>startReceiver");

        return pendingIntent;

    }
    /**
     * 设置声音和震动
     */
    long startTime = 0l;
    long endTime = 0l;
    /**
     * The three switches default to true when unset. A no_disturb_kg of "1" applies quiet hours,
     * "0" applies the normal rules, and any other value changes nothing.
     */
    private void setVoiceAndVibrate(NotificationChannel mChannel){

        SharedPreferences sharedPreferences = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);

            boolean vibrate = sharedPreferences.getBoolean("vibrate_switch_state", true);//true表示震动
            boolean voice = sharedPreferences.getBoolean("voice_switch_state", true);//true表示声音
            boolean isPush = sharedPreferences.getBoolean("message_switch_state", true);//true表示推送

        L.d(TAG, "messageSwitch:" + isPush + " ,,vibrateSwitch:" + vibrate + ",,voiceSwitch:" + voice + "NO_DISTURB::" + SharedPreferencesUtil.getString("no_disturb_kg", "0"));

        String noDisturb = SharedPreferencesUtil.getString("no_disturb_kg", "0");
        if (noDisturb.equals("1") ) {//开启提醒免打扰模式

            Calendar calendar = Calendar.getInstance();

            // The two bounds are today's 23:00 and 08:00, keeping the current milliseconds; for
            // example 23:30 and 07:30 count as quiet, while 12:00 takes the normal path.
            long now = calendar.getTimeInMillis();

            //得到晚上23点
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long datatime1 = calendar.getTimeInMillis();
            //得到8点
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long datatime2 = calendar.getTimeInMillis();

            //在免打扰之内(23点之后或8点之前),没有声音
            if (now >= datatime1 || now <= datatime2) {

                notification.sound = null;
                notification.vibrate = null;

                if (mChannel != null) {
                    mChannel.setSound(null, null);
                    mChannel.enableVibration(false);
                }

            } else {//大于8点小于23点，按照正常逻辑走
                isVoiceOrVibrate(isPush, vibrate, voice, mChannel);

            }

        } else if (noDisturb.equals("0")) {//关闭提醒免打扰模式----正常模式

            isVoiceOrVibrate(isPush, vibrate,voice,mChannel);
        }
    }


    /**
     * startTime and endTime are fields shared across calls. The first call always applies the
     * settings because endTime starts at 0; a second call 1500 ms later is skipped since 1500 is
     * not above 2000.
     */
    private void isVoiceOrVibrate(boolean messageSwitch, boolean vibrate, boolean voice,NotificationChannel mChannel){

        startTime = System.currentTimeMillis();

        if ((startTime - endTime) > SOUND_AND_VIBRATE_NOTIFY_SPACE_TIME) {

            if (messageSwitch) {

                if (voice) {

                    if (mChannel != null) {
                        mChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notice), Notification.AUDIO_ATTRIBUTES_DEFAULT);

                    } else {
                        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notice);
                    }

                } else {
                    if(mChannel != null) {
                        mChannel.setSound(null, null);
                    } else {
                        notification.sound = null;
                    }
                }

                if (vibrate) {
                    // Alternating durations in milliseconds, starting with a wait: wait 1000,
                    // vibrate 1000, pause 1000, vibrate 1000, pause 1000.
                    long[] pattern = {1000, 1000, 1000, 1000, 1000};
                    if (mChannel != null) {
                        mChannel.enableVibration(true);
                        mChannel.setVibrationPattern(pattern);

                    } else {
                        notification.vibrate = pattern;
                    }
                } else {
                    // Only the notification field is cleared here; a channel passed in keeps its
                    // vibration state.
                    notification.vibrate = null;
                }

            } else {//设置了不接收消息。  无声音震动

                if (mChannel != null) {
                    mChannel.setSound(null, null);
                    mChannel.enableVibration(false);
                } else {
                    notification.sound = null;
                    notification.vibrate = null;
                }
            }
            // endTime moves only when the settings were applied, so the gap is measured from the
            // last call that changed sound or vibration.
            endTime = startTime;
        }

    }



    private void getNotification(int type, String title, PendingIntent pendingIntent, String content) {

        setNotifycation26(type, title, pendingIntent, content);

    }

    private void setNotifycation26(int type, String title, PendingIntent pendingIntent, String content){

        L.i(TAG,"--->>>creatNotifyForm26 .setNotifycation26:" + Build.VERSION.SDK_INT);



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // This channel is never registered; it only collects the sound and vibration that
            // setVoiceAndVibrate chooses.
            NotificationChannel mChannel = new NotificationChannel("com.dalvebex.panda.message", "消息通知", NotificationManager.IMPORTANCE_DEFAULT);

            builder = new NotificationCompat.Builder(context, mChannel.getId())
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.logo)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setContentText(content)
                    .setAutoCancel(true);
            // setVoiceAndVibrate may write to notification's fields, so notification must already
            // be built before that call.
            notification = builder.build();

            setVoiceAndVibrate(mChannel);

            // A registered channel's sound and vibration cannot be changed by the app later, so
            // each combination gets its own id: sound plus vibration gives
            // "com.dalvebex.panda.message.sound.vibrate", no sound and no vibration gives
            // "com.dalvebex.panda.message.silent".
            NotificationChannel channel = new NotificationChannel(mChannel.getId() + (mChannel.getSound() != null ? ".sound" : ".silent") + (mChannel.shouldVibrate() ? ".vibrate" : ""), mChannel.getName(), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(mChannel.getSound(), mChannel.getAudioAttributes());
            channel.setVibrationPattern(mChannel.getVibrationPattern());
            channel.enableVibration(mChannel.shouldVibrate());

            notificationManager.createNotificationChannel(channel);
            // Rebuilt with the derived channel id. On API 26 and later the channel's settings
            // control sound and vibration, and any field changes made to the earlier build are
            // discarded.
            notification = builder.setChannelId(channel.getId()).build();
        } else {


            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.logo)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .build();

            // Before API 26 there is no channel, so the settings are written straight onto the
            // built notification that notify then posts.
            setVoiceAndVibrate(null);
        }
    }


    /**
     * 清除信息栏消息
     */
    public void cancleNotify() {
        // notificationManager is null when the no-argument constructor was used.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFYMESSAGEID);
        }
    }

    /**
     * 清除所有通知栏通知
     */
    public void cancleAllNotify() {
        if (notificationManager != null) {
            // Removes every notification this app has posted, not only the one with id 0.
            notificationManager.cancelAll();
        }
    }

}
