/*
 * Runs one TCP connection to the chat server and relays server commands to a MessageListener.
 * SocketConnect opens the socket on a background thread, replaces the globally registered
 * Command.socketClass, reports CONNECT_SUCCESS, then starts the read thread. The read thread
 * decodes XMessage frames, answers HEARTBEAT itself and passes every other command with its JSON
 * text to the listener, while sendData serializes objects to JSON and writes frames on the
 * caller's thread. Failures surface as CONNECT_FAILD unless closeSocket has set isStop.
 */
package com.jallerel.talkback.connect;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.CMD;
import com.jallerel.talkback.data.XMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketClass
{

	private MessageListener messageListener;

	public Socket client;

	int oo = 0;

	String site;
	int port;
	OutputStream out;
	InputStream in;
	public String TAG = "SocketClass";

	/**
	 * Set only by closeSocket; once true, connect and read failures are no longer reported as
	 * CONNECT_FAILD.
	 */
	public boolean isStop = false;


	public void SocketConnect(final String site, final int port, final MessageListener messageListener)
	{

		this.site = site;
		this.port = port;
		this.messageListener = messageListener;

		new Thread()
		{


			@Override
			public void run()
			{
				try
				{


					InetSocketAddress socketAddress =
							new InetSocketAddress(site, port);


					// Closes whichever instance is registered globally before dialing, so only one
					// connection stays open; the new instance is registered only after its streams
					// exist.
					if (Command.socketClass != null)
					{
						Command.socketClass.closeSocket();
					}
					client = new Socket();
					client.connect(socketAddress, 10 * 1000);

					out = client.getOutputStream();
					in = client.getInputStream();
					Command.socketClass = SocketClass.this;
					if (SocketClass.this.messageListener != null)
					{
						
						SocketClass.this.messageListener.onProcessMessage(CMD.CONNECT_SUCCESS, null);
					}


					// A Thread can be started only once, so a second successful SocketConnect on
					// the same instance throws here and lands in the catch below as CONNECT_FAILD.
					thread.start();


				}
				catch (Exception e)
				{
					Log.d(TAG, "connection fail,ip:" + site + ", port:" + port + "  e = " + e);
					if (client != null)
					{
						try
						{
							client.close();
						}
						catch (IOException e1)
						{
							e1.printStackTrace();
						}
					}
					if (!isStop && SocketClass.this.messageListener != null)
					{
						SocketClass.this.messageListener.onProcessMessage(CMD.CONNECT_FAILD, null);
					}
					e.printStackTrace();
				}

			}
		}.start();
	}


	

	public boolean isSocketConnected()
	{
		//判断服务器是否连接
		if (client != null && client.isConnected() && !client.isClosed())
		{

			return true;

		}
		Log.e(TAG, "server not connect");
		return false;


	}


	/**
	 * 发送数据
	 * 
	 * @param version
	 * @param cmd
	 * @param data
	 */

	public void sendData(int version, int cmd, Object data)
	{

		// Nothing is queued: data sent while disconnected is dropped without any callback.
		if (!isSocketConnected())
		{
			return;
		}

		String jsonStr = null;
		if (data != null)
		{
			jsonStr = JSON.toJSONString(data);
		}

		Log.i(TAG, "send cmd:"+cmd+" data:" + jsonStr);
		XMessage xMessage = new XMessage(version, cmd, jsonStr);

		try
		{

			//写入缓冲区
			out.write(xMessage.getBytes());
			//通过该函数将缓冲数据中的东东发送出去
			out.flush();
		}

		catch (IOException e)
		{
			// A write failure is reported only if the socket also reads as disconnected and
			// closeSocket has not set isStop.
			if (!isSocketConnected() && !isStop)
			{
				if (messageListener != null)
				{
					messageListener.onProcessMessage(CMD.CONNECT_FAILD, null);
				}
			}
			e.printStackTrace();
		}

	}






	

	Thread thread = new Thread(new Runnable()
	{
		public void run()
		{
			Log.i(TAG, "start read message");

			while (isSocketConnected())
			{

				try
				{

					Log.e(TAG, "reconnection 11 isSocketConnected=" + isSocketConnected());

					XMessage message = getMessage();//会抛出异常

					int cmd = message.getCmd();
					// Heartbeats are answered here with an empty frame and never reach the
					// listener.
					if (cmd == CMD.HEARTBEAT)
					{
						System.out.println("收到心跳包");
						out.write((new XMessage()).getBytes());
						out.flush();
						continue;
					}
					String jsonStr = message.getData();
					if (messageListener != null)
					{
						// Listener exceptions are swallowed so one bad message doesn't end the
						// read loop.
						try
						{

							messageListener.onProcessMessage(cmd, jsonStr);

						}
						catch (Exception e)
						{
						}
					}

				}
				catch (Exception e)
				{
					Log.e(TAG, "reconnection 11 start 连接服务器失败");
					e.printStackTrace();

					// Closing the client makes isSocketConnected false, which ends the while loop
					// after this iteration.
					if (client != null)
					{
						try
						{
							client.close();
						}
						catch (IOException e1)
						{
							e1.printStackTrace();
						}
					}
					if (!isSocketConnected())
					{

					}
					if (!isStop && messageListener != null)
					{
						messageListener.onProcessMessage(CMD.CONNECT_FAILD, null);
					}
					e.printStackTrace();

				}

			}

		}
	});

	private XMessage getMessage() throws IOException
	{
		return XMessage.createByInputStream(in);
	}

	

	/**
	 * 关闭连接
	 */
	public void closeSocket()
	{
		messageListener = null;
		isStop = true;

		Log.i(TAG, "k_test closeSocket  messageListener = " + messageListener + "  isStop = " + isStop);
		if (client != null)
		{
			
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			try
			{
				client.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			
		}
	}

	/**
	 * SocketServer给客户端发消息的接口
	 * 
	 */
	public interface MessageListener
	{
		public void onProcessMessage(int cmd, String jsonStr);
	}

	/**
	 * @return the messageListener
	 */
	public MessageListener getMessageListener()
	{
		return messageListener;
	}

	/**
	 * @param messageListener
	 *            the messageListener to set
	 */
	public void setMessageListenerl(MessageListener messageListener)
	{
		this.messageListener = messageListener;//重新设置监听
	}
}
