/*
 * Keeps the chat message listener attached as a foreground Service, which is started after a
 * successful socket login. onCreate and onStartCommand both install the MyChatListener instance on
 * the SingleChat singleton, so each start command attaches it again. While the service is alive,
 * it listens for the chat library's send broadcast. When a send fails, it marks that message as
 * failed in the local messages_box table. onDestroy undoes the receiver registration and the
 * foreground state.
 */
package com.dalvebex.panda.chat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jallerel.chat.ConnectManager;
import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.BroadcastData;
import com.dalvebex.panda.chat.MyChatListener;
import com.dalvebex.panda.database.BaseDBMethod;
import com.yb.permissionlib.BackGroundServiceUtil;

public class ChatServer extends Service {

    private boolean stop = false;
    private String TAG = "com.dalvebex.panda.service.ChatServer";

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives while the service
     * exists. Broadcasts with another action or another data type are ignored.
     */
    BroadcastReceiver SendMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            if ("com.jallerel.chat.send_broadcast".equals(intent.getAction())) {
                BroadcastData data = (BroadcastData) intent.getSerializableExtra("data");
                Log.i(TAG, "SEND_BROADCAST");

                // The payload of a failed-send broadcast is the message's sign. State 0 is written
                // to the messages_box rows with that sign and the current uid, so rows with the
                // same sign under another uid keep their state. The uid is appended to "" to turn
                // it into a selection argument string.
                if (data.getType() == BroadcastData.ReceiverType.SEND_MESSAGE_FAIL.getValue()) {
                    String sign = (String) data.getData();
                    ContentValues cv = new ContentValues();
                    cv.put("state", 0);
                    Log.i(TAG, "message faile sign" + sign);
                    BaseDBMethod.updateIntoTable("messages_box", cv, "sign=? and uid =?", new String[]{sign, ConnectManager.getConnectManager().getUid() + ""});
                }
            }
        }
    };

    public ChatServer() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ChatServer", "checklogin ChatServer onStartCommand()");
        BackGroundServiceUtil.startForegroundNotify(this);
        SingleChat singleChat = SingleChat.getSingleChat();
        singleChat.setChatListener(MyChatListener.getInstance(ChatServer.this));
        // Returns the default start mode chosen by Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BackGroundServiceUtil.startForegroundNotify(this);
        Log.i("ChatServer", "checklogin ChatServer onCreate()");
        SingleChat singleChat = SingleChat.getSingleChat();
        singleChat.setChatListener(MyChatListener.getInstance(ChatServer.this));

        IntentFilter filter = new IntentFilter("com.jallerel.chat.send_broadcast");
        // From Android 13 an export flag must be given; on older versions ContextCompat guards the
        // receiver with the app's signature permission. Either way it takes only this app's own
        // broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ChatServer.this.registerReceiver(SendMsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(ChatServer.this, SendMsgReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        Log.i("ChatServer", "ChatServer onDestroy()");
        stop = true;
        // Must pair with the registration in onCreate, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        ChatServer.this.unregisterReceiver(SendMsgReceiver);
        BackGroundServiceUtil.stopForeground(this);
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start and stop the service.
        return null;
    }

}
