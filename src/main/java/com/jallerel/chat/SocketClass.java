/*
 * Keeps one TCP connection to the chat server and turns its traffic into listener callbacks.
 * SocketConnect opens the socket on a new thread, stores client, in and out, reports
 * CONNECT_SUCCESS to the listener and by broadcast, then starts the reader thread. The reader
 * decodes XMessage frames for as long as the socket stays connected. sendData writes JSON-encoded
 * objects to the same out stream from the caller's thread. closeSocket sets isStop so that
 * failures caused by a deliberate close are not reported as CONNECT_FAIL.
 */
package com.jallerel.chat;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerel.chat.config.MyConfig;
import com.jallerel.chat.data.BroadcastData;
import com.jallerel.chat.data.MessageType;
import com.jallerel.chat.data.XMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketClass
{
    public Socket client;
    private MessageListener messageListener;

    int counter=0;
    public String TAG = "SocketClass";
    /**
     * Only closeSocket sets this, and nothing in this class resets it; while it is true, both
     * failure paths skip the CONNECT_FAIL callback.
     */
    public boolean  isStop = false;


    /**
     * Reader thread. A Java Thread cannot be restarted, so it runs at most once per instance, and
     * only after a successful connect has set in and out.
     */
    Thread thread = new Thread(new Runnable(){
        @Override
        public void run() {
            Log.i(TAG, "start read message");

            // After an exception the catch closes client, so this check turns false and the loop
            // ends; one failed read therefore gives at most one CONNECT_FAIL before the thread
            // exits.
            while (isSocketConnected()) {
                try {
                    Log.e(TAG, "reconnection 11 isSocketConnected=" + isSocketConnected());
                    XMessage xMessage = getMessage();
                    int cmd = xMessage.getCmd();
                    // Command 0 is MessageType.HEARTBEAT; it is answered at once with a
                    // no-argument XMessage and is not passed to the listener.
                    if (cmd == 0) {
                        System.out.println("收到心跳包");
                        XMessage xMessage1 = new XMessage();
                        out.write(xMessage1.getBytes());
                        out.flush();
                    } else {
                        String jsonStr = xMessage.getData();

                        Log.i(TAG, "k_test recevie cmd:" + cmd + "  jsonStr:" + jsonStr + "  messageListener=" + messageListener);
                        if (messageListener != null) {
                            messageListener.onProcessMessage(cmd, jsonStr);
                        }
                    }
                }catch (Exception e){
                    Log.e(TAG, "reconnection 11 start 连接服务器失败");
                    e.printStackTrace();
                    if(client!=null){
                        try {
                            client.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // closeSocket sets isStop before it closes the streams, so the read failure
                    // that close provokes here is not passed on as CONNECT_FAIL.
                    if(!isStop) {
                        if (messageListener != null) {
                            messageListener.onProcessMessage(MessageType.USER_LOGIN.CONNECT_FAIL.getValue(), null);
                        }
                    }

                }
            }
        }
    });

    InputStream in  ;
    OutputStream out;
    String site;
    int port;


    public void SocketConnect(final  String site,final int port){
        //链接
        this.site = site;
        this.port = port;
        new Thread()
        {
            @Override
            public void run()
            {
                Log.i(TAG, "k_test kkk create new socket");
                try
                {
                    InetSocketAddress dataSocketAddress = new InetSocketAddress(site, port);
                    client = new Socket();
                    // Waits up to 10000 ms for the TCP connect; a timeout lands in the catch
                    // below.
                    client.connect(dataSocketAddress, 10000);
                    out = client.getOutputStream();
                    in = client.getInputStream();

                    // No null check here, so setMessageListenerl must have been called before
                    // SocketConnect; otherwise this line throws and the catch closes the socket.
                    messageListener.onProcessMessage(MessageType.USER_LOGIN.CONNECT_SUCCESS.getValue(), null);

                    BroadcastData broadcastData = new BroadcastData(BroadcastData.ReceiverType.CONNECT_SUCCESS.getValue(), "");
                    Intent intent = new Intent(MyConfig.SEND_BROADCAST); //action标签
                    intent.putExtra("data", broadcastData);
                    ConnectManager.getConnectManager().getContext().sendBroadcast(intent);

                    // Started only after in and out are assigned, since both the reader and its
                    // heartbeat reply use them.
                    thread.start();

                }
                catch (Exception e)
                {
                    Log.e(TAG,"connection fail,ip:"+site+", port:"+port);
                    if(client!=null){
                        try {
                            client.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if(!isStop) {
                        if (messageListener != null) {
                            messageListener.onProcessMessage(MessageType.USER_LOGIN.CONNECT_FAIL.getValue(), null);
                        }
                    }
                    e.printStackTrace();
                }

            }
        }.start();

    }


    //判断 socket 是否 连接上
    public boolean isSocketConnected(){
        // True only for a socket that exists, has connected and is not closed; the isClosed test
        // matters because Socket.isConnected stays true after close.
        boolean isSocketConnected=false;
        if(client!=null && client.isConnected() && !client.isClosed()){
            isSocketConnected = true;
        }else{
            Log.e(TAG,"server not connect");
            isSocketConnected = false;

            return isSocketConnected;
        }

        return isSocketConnected;
    }

    /**
     * When the socket is not connected it returns without writing anything; otherwise fastjson
     * serializes obj and XMessage frames it with cmd and action.
     */
    public void sendData(int cmd, int action, Object obj) throws IOException {
        if(!isSocketConnected()){
            return;
        }
        Log.i(TAG, "k_test action=="+action+"  data=="+ JSON.toJSONString(obj));
        XMessage xMessage = new XMessage(cmd, action, JSON.toJSONString(obj));
        out.write(xMessage.getBytes());
        out.flush();

    }

    private XMessage getMessage() throws IOException {
        return XMessage.createByInputStream(in);
    }

    public void closeSocket(){

        // Set first so that the reader's resulting exception is treated as a deliberate stop.
        isStop = true;

        if(client!=null){

            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(out!=null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void setMessageListenerl(MessageListener messageListener){
        Log.i(TAG, "k_test setMessageListenerl messageListener = "+messageListener);
        this.messageListener = messageListener;
    }


}
