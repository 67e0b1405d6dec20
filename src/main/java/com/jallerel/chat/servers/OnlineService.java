/*
 * Runs as a sticky foreground service that carries incoming chat messages from the connection to
 * SingleChat. On creation and on each later start it binds the ConnectManager singleton to the
 * application context, sets a listener on its socket object and sends I_READY. The listener posts
 * each action and JSON string to a Handler created with the service, and the Handler routes them
 * by MessageType group. With no manager or no socket object, the service stops itself.
 */
package com.jallerel.chat.servers;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.jallerel.chat.ConnectManager;
import com.jallerel.chat.MessageListener;
import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.MessageType;
import com.yb.permissionlib.BackGroundServiceUtil;

public class OnlineService extends Service {
    private String TAG = this.getClass().getName();

    /**
     * True only between onCreate and the first onStartCommand. This stops the first start from
     * connecting again right after onCreate already did.
     */
    private boolean isNew = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        BackGroundServiceUtil.startForegroundNotify(this);
        Log.i(TAG, "k_test onCreate");
        isNew = true;
        setConnect();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BackGroundServiceUtil.startForegroundNotify(this);
        Log.i(TAG, "k_test onStartCommand   intent == "+intent);
        if (!isNew) {
            setConnect();
        }else {
            isNew = false;
        }
        super.onStartCommand(intent, flags, startId);
        //使用super，但是服务被杀死之后可以被重新启动
        return START_STICKY;//可以借此来保活
    }

    /**
     * Returns false and stops the service when no socket object is available. Otherwise a fresh
     * listener is set and I_READY is sent again on every call, including every restart command.
     */
    public boolean setConnect() {
        ConnectManager.getConnectManager().setContext(getApplicationContext());
        ConnectManager connectManager = ConnectManager.getConnectManager();

        Log.i(TAG, "k_test myConnect == "+connectManager+"  myConnect.getSocketClass() == null  stopSelf()");
        if (connectManager == null || connectManager.getSocketClass() == null) {
            Log.i(TAG, "k_test myConnect == "+connectManager+"  myConnect.getSocketClass() == null  stopSelf()");
            stopSelf();
            return false;
        }

        connectManager.getSocketClass().setMessageListenerl(new MessageListener() {

            @Override
            public void onProcessMessage(int action, String json) {
                Log.i(TAG, "k_test setConnect action:" + action + ",json:" + json);
                Message msg = new Message();
                msg.what = action;
                msg.obj = json;
                handler.sendMessage(msg);
            }
        });
        //发送已经准备好接收数据
        connectManager.sendData(MessageType.FRIEND.I_READY.getValue(), "");

        return true;
    }

    /**
     * Groups are checked in order, so an action value found in several groups goes to the first
     * match. Voice actions and unmatched values are dropped. CONNECT_FAIL asks the manager to
     * reconnect, and friend, system and other-phone-login actions go to dealSingleChat.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.i(TAG, "Handler_action:" + msg.what + ",Handler_json:" + msg.obj);
            if (MessageType.FRIEND.hasValue(msg.what)) {
                //单聊消息到达
                String singleJson = msg.obj.toString();
                SingleChat.getSingleChat().dealSingleChat(msg.what, singleJson);
            } else if (MessageType.VOICETYPE.hasValue(msg.what)) {
                //语音消息
            } else if (MessageType.SYSTEMTYPE.hasValue(msg.what)) {
                //系统消息
                SingleChat.getSingleChat().dealSingleChat(msg.what, msg.obj.toString());
            } else if (msg.what == MessageType.USER_LOGIN.CONNECT_FAIL.getValue()) {
                //连接服务器失败
                Log.e(TAG, "连接服务器失败");
                ConnectManager.getConnectManager().reConnectServer();
            }else if (msg.what == MessageType.USER_LOGIN.OTHER_PHONE_LOGIN.getValue()){
                //A帐号在B手机登录，B帐号需要通知断线
                SingleChat.getSingleChat().dealSingleChat(msg.what, msg.obj.toString());
            }
        }
    };

    @Override
    public void onDestroy() {
        Log.d(TAG, "k_test onlineservice onDestroy");
        BackGroundServiceUtil.stopForeground(this);
        super.onDestroy();
    }
}
