/*
 * Keeps one process-wide chat connection as a lazily created singleton. The singleton owns the
 * current SocketClass, the server ConnectConfig, the logged-in user's uid, name and password, and
 * a Context given through setContext. login and reLogin each replace the socket and install a
 * listener that answers CONNECT_SUCCESS by sending CHECK_USER credentials, then stores the user
 * and starts OnlineService on CHECK_USER_SUCCESS. sendData writes on a new thread when connected;
 * otherwise it starts reConnectServer, a background loop that calls reLogin every 10 seconds until
 * a socket connects or exitLogin sets stopConnect.
 */
package com.jallerel.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerel.chat.data.MessageType.USER_LOGIN;
import com.jallerel.chat.data.UserAndPass;
import com.jallerel.chat.data.UserInfo;
import com.jallerel.chat.servers.OnlineService;
import com.jallerel.chat.utils.Util;

import java.io.IOException;

public class ConnectManager {

	private static ConnectManager connectManager = null;
	/**
	 * While this is null, connectServer only logs an error and never opens a socket.
	 */
	private ConnectConfig ConnectConfig;
	private SocketClass socketClass;
	private Context context;
	/**
	 * -1 means no user; reset restores it, and getUid may replace it with a value stored in
	 * preferences.
	 */
	private int uid = -1;
	private String username;
	private String password;
	private UserInfo mUserInfo;
	private SharedPreferences mPrefs;
	private String TAG = this.getClass().getName();
	/**
	 * Remembered from the last reLogin so the reconnect loop reports to the same listener.
	 */
	private LoginListener reloginHandler;
	/**
	 * Set before the reconnect thread starts and cleared when its loop ends, so repeated
	 * reConnectServer calls start one thread.
	 */
	private boolean reconnectionLoop = false;
	/**
	 * Set by exitLogin to end the reconnect loop at its next check; login clears it again.
	 */
	private boolean stopConnect = false;

	/**
	 * Receives USER_LOGIN action codes such as CHECK_USER_SUCCESS, CHECK_USER_FAIL or
	 * CONNECT_FAIL.
	 */
	public interface LoginListener {
		void sendEmptyMessage(int what);
	}

	/**
	 * Synchronized so concurrent first calls get one shared instance.
	 */
	public static synchronized ConnectManager getConnectManager() {
		if (connectManager == null) {
			connectManager = new ConnectManager();
			Log.i("ConnectManager", "connectManager == null");
		}
		return connectManager;
	}

	/**
	 * Relies on login or reLogin having assigned socketClass just before calling this.
	 */
	public void connectServer() {
		if (ConnectConfig != null) {
			Log.i(TAG, "connectServer");
			socketClass.SocketConnect(ConnectConfig.getServer_address(), ConnectConfig.getPort());
		} else {
			Log.e(TAG, "ConnectConfig must set");
		}
	}

	public void login(final String Nusername, final String Npassword, final LoginListener loginHandler) {
		// Cleared so that an earlier exitLogin does not stop reconnects for this new session.
		stopConnect = false;
		final UserAndPass userAndPass = new UserAndPass(Nusername, Npassword, Util.getDeviceId(context));
		// Closes the previous socket so the old connection and its listener do not stay live next
		// to the new one.
		if (socketClass != null) {
			socketClass.closeSocket();
		}
		socketClass = new SocketClass();
		socketClass.setMessageListenerl(new MessageListener() {
			@Override
			public void onProcessMessage(int action, String json) {
				Log.i("11", "k_test login action=" + action + ",json=" + json);
				if (action == USER_LOGIN.CONNECT_SUCCESS.getValue()) {
					Log.i(TAG, "连接服务器成功！");
					// Credentials are sent only once the connection is up; sendData tags them with
					// getUid().
					sendData(USER_LOGIN.CHECK_USER.getValue(), userAndPass);
				} else if (action == USER_LOGIN.CHECK_USER_SUCCESS.getValue()) {
					UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
					setmUserInfo(userInfo);
					setUid(userInfo.getUid());
					setUsername(userInfo.getUsername());
					// The username comes from the server reply, but the password is the one passed
					// in, which the reconnect loop reuses later.
					setPassword(Npassword);
					Log.i(TAG, "验证成功！");
					if (context == null) {
						Log.e(TAG, "context 没有给实例，请在首次调用ConnectManager时，调用setContext(Context context)配置");
					} else {
						Intent intent = new Intent(context, OnlineService.class);
						Log.i(TAG, "k_test startService");
						// From Android 8.0 (API 26) a service started from the background has to
						// be started as a foreground service.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							context.startForegroundService(intent);
						} else {
							context.startService(intent);
						}
						// The handler is notified only when context was set, so with a null
						// context the caller hears nothing about a successful check.
						if (loginHandler != null) {
							loginHandler.sendEmptyMessage(action);
						}
					}
				} else if (action == USER_LOGIN.CHECK_USER_FAIL.getValue()) {
					Log.e(TAG, "账号密码验证失败");
					if (loginHandler != null) {
						loginHandler.sendEmptyMessage(action);
					}
				} else if (action == USER_LOGIN.CONNECT_FAIL.getValue()) {
					Log.e(TAG, "连接服务器失败");
					// Here a failed connection is only reported; unlike reLogin, login does not
					// start reconnecting.
					if (loginHandler != null) {
						loginHandler.sendEmptyMessage(action);
					}
				}
			}
		});
		Log.i(TAG, "login()  stopConnect == " + stopConnect);
		connectServer();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * With a null context the data is dropped silently; when disconnected it is also dropped, not
	 * queued, and reconnection starts instead.
	 */
	public void sendData(final int action, final Object object) {
		if (context == null) {
			return;
		}
		if (isSocketConnected()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The uid is read on the sender thread at send time, so getUid may fall
						// back to the stored preference value.
						socketClass.sendData(getUid(), action, object);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}).start();
		} else {
			reConnectServer();
		}
	}

	public ConnectConfig getConnectConfig() {
		return ConnectConfig;
	}

	public void setConnectConfig(ConnectConfig connectConfig) {
		this.ConnectConfig = connectConfig;
	}

	public SocketClass getSocketClass() {
		return socketClass;
	}

	public void setSocketClass(SocketClass socketClass) {
		this.socketClass = socketClass;
	}

	public boolean isSocketConnected() {
		if (socketClass == null) {
			return false;
		}
		return socketClass.isSocketConnected();
	}

	public void reConnectServer() {

		if (!reconnectionLoop) {
			reconnectionLoop = true;
			Thread reconnectionLoopThread = new Thread() {
				@Override
				public void run() {
					// The condition is re-read on each pass because reLogin replaces socketClass
					// with a new instance.
					while (socketClass == null || !socketClass.isSocketConnected()) {
						if (stopConnect) {
							break;
						}
						Log.e(TAG, "正在重连服务器...");
						// Without network the attempt is skipped, but the thread still waits
						// before checking again.
						if (Util.isNetworkAvailable(context)) {
							// Uses the username and password stored by a successful check or by
							// reLogin's CONNECT_FAIL branch.
							reLogin(username, password, reloginHandler);
						}
						try {
							// Waits 10,000 ms between attempts, so a server that stays down is
							// retried about six times a minute.
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.d(TAG, "stopConnect == " + stopConnect);
					// Cleared on exit so a later reConnectServer can start a new loop.
					reconnectionLoop = false;
				}
			};
			reconnectionLoopThread.start();// 启动线程
		}
	}

	/**
	 * 重新登入，服务已在运行时带上isReConnect标记再次启动服务；连接失败时继续重连
	 * 
	 * @param Nusername
	 *            用户名
	 * @param Npassword
	 *            用户密码
	 * @param reloginHandler
	 *            登录回调
	 */
	public void reLogin(final String Nusername, final String Npassword, final LoginListener reloginHandler) {
		// Stored so the reconnect loop keeps reporting to this handler.
		this.reloginHandler = reloginHandler;
		final UserAndPass userAndPass = new UserAndPass(Nusername, Npassword, Util.getDeviceId(context));
		if (socketClass != null) {
			socketClass.closeSocket();
		}
		socketClass = new SocketClass();
		socketClass.setMessageListenerl(new MessageListener() {
			@Override
			public void onProcessMessage(int action, String json) {
				Log.i("11", "k_test reLogin action=" + action + ",json=" + json);
				if (action == USER_LOGIN.CONNECT_SUCCESS.getValue()) {
					Log.i(TAG, "连接服务器成功！");
					sendData(USER_LOGIN.CHECK_USER.getValue(), userAndPass);
				} else if (action == USER_LOGIN.CHECK_USER_SUCCESS.getValue()) {
					// Unlike login, a null context here returns before any user data is stored.
					if (context == null) {
						Log.e(TAG, "context 没有给实例，请在首次调用ConnectManager时，调用setContext(Context context)配置");
						return;
					}
					UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
					setmUserInfo(userInfo);
					setUid(userInfo.getUid());
					setUsername(userInfo.getUsername());
					setPassword(Npassword);
					// A service that is not running is started plainly; a running one is started
					// again with the isReConnect extra set to true.
					if (!Util.isServiceRunning(context, "com.jallerel.chat.servers.OnlineService")) {

					Log.i(TAG, "k_test startService isReConnect");
					Intent intent = new Intent(context, OnlineService.class);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						context.startForegroundService(intent);
					} else {
						context.startService(intent);
					}
					}else {
						Intent intent = new Intent(context, OnlineService.class);
						Log.i(TAG, "k_test startService  isReConnect true");
						intent.putExtra("isReConnect", true);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							context.startForegroundService(intent);
						} else {
							context.startService(intent);
						}
					}

					if (reloginHandler != null) {
						Log.i(TAG, "checklogin reloginHandler sendEmptyMessage(action)=" + action);
						reloginHandler.sendEmptyMessage(action);
					}
				} else if (action == USER_LOGIN.CHECK_USER_FAIL.getValue()) {
					Log.e(TAG, "账号密码验证失败");
					if (reloginHandler != null) {
						reloginHandler.sendEmptyMessage(action);
					}
				} else if (action == USER_LOGIN.CONNECT_FAIL.getValue()) {
					Log.e(TAG, "连接服务器失败");
					if (reloginHandler != null) {
						reloginHandler.sendEmptyMessage(action);
					}
					// Stores the credentials so the loop's reLogin can reuse them; reConnectServer
					// does nothing if a loop is already running.
					setUsername(Nusername);
					setPassword(Npassword);
					reConnectServer();
				}
			}
		});
		Log.i(TAG, "login()  stopConnect == " + stopConnect);
		connectServer();
	}

	public void exitLogin() {
		Log.i(TAG, "exitLogin");
		// LOG_OUT is sent only if both credentials are non-empty; the uid is read before reset,
		// and the socket is closed by the send thread once the send has finished.
		boolean closedBySender = false;
		if (username != null && !username.equals("") && password != null && !password.equals("")) {
			if (context != null && isSocketConnected()) {
				final SocketClass logoutSocket = socketClass;
				final int logoutUid = getUid();
				closedBySender = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							logoutSocket.sendData(logoutUid, USER_LOGIN.LOG_OUT.getValue(), logoutUid);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							logoutSocket.closeSocket();
						}
					}
				}).start();
			} else {
				// With no context sendData returns at once; with a context but no connection it
				// starts reConnectServer instead of sending.
				sendData(USER_LOGIN.LOG_OUT.getValue(), getUid());
			}
		}
		// Clears uid, name, user info and password before stopConnect is set.
		reset();
		stopConnect = true;
		// Without a socket it returns early, so OnlineService is not stopped in that case.
		if (socketClass == null) {
			return;
		}
		// Skips the close when the logout thread owns it, so the socket is not closed before
		// LOG_OUT is written.
		if (!closedBySender) {
			socketClass.closeSocket();
		}
		Intent intent = new Intent(getContext(), OnlineService.class);
		getContext().stopService(intent);
	}

	/**
	 * Returns the session fields to their logged-out values: uid -1, with name, user info and
	 * password null.
	 */
	private void reset() {
		setUid(-1);
		setUsername(null);
		setmUserInfo(null);
		setPassword(null);
	}

	private void setUsername(String username) {
		this.username = username;
	}

	/**
	 * When disconnected or when uid <= 0, and context is set, reads WEIBO_PHONE from the
	 * Panda_DATA preferences as an int. A missing key yields 0, and a parse failure keeps -1. For
	 * example, uid -1 with "1234" stored becomes 1234 and is kept in the field. A connected
	 * session with uid 57 returns 57 without reading preferences.
	 */
	public int getUid() {
		Log.d(TAG, "--->>>ssssssssssssssssssssssss uid:" + uid);
		if ((!isSocketConnected() || uid <= 0) && context != null) {
			int localUid = -1;
			if (context != null) {
				if (mPrefs == null) {
					// Preferences are looked up once and then cached in mPrefs.
					mPrefs = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
				}
				try {
					localUid = Integer.parseInt(mPrefs.getString("WEIBO_PHONE", "0"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (localUid != uid) {
				if (!isSocketConnected() || uid <= 0) {
					uid = localUid;
				}
			}
		}
		return uid;
	}

	private void setUid(int uid) {
		this.uid = uid;
	}

	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
