/*
 * Drives a chat socket login from the UI and reports the result. login and relogin both point the
 * ConnectManager singleton at Config.chat_ip and Config.SOCKET_PORT with this object's context,
 * then hand it one of two LoginListener callbacks. On the success code, the callback starts
 * ChatServer unless it is already running and passes true to the optional OnStateListener. The two
 * failure codes pass false, with a toast only on the login path. The progress dialog from
 * preExecute appears only when isShowDialog is set, and either callback cancels it.
 */
package com.dalvebex.panda.chat.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.jallerel.chat.ConnectConfig;
import com.jallerel.chat.ConnectManager;
import com.jallerel.chat.data.MessageType;
import com.jallerel.chat.utils.Util;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;

public class SocketLoginAsync {
	private ProgressDialog dialog;
	/**
	 * Optional. Set it before login or relogin, because each callback reads it when the result
	 * arrives and skips it while it is null.
	 */
	private OnStateListener stateListener;
	private String userName;
	private Context context;
	private boolean isShowDialog;
	private String promptInfo;

	public void setStateListener(OnStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public interface OnStateListener {
		void state(boolean isSuccess);
	}

	public SocketLoginAsync(Context context, boolean isShowDialog,
			String promptInfo) {
		super();
		this.context = context;
		this.isShowDialog = isShowDialog;
		this.promptInfo = promptInfo;
	}

	/**
	 * login calls this but relogin does not, so a relogin never shows the dialog. The dialog is
	 * not cancelable, so it stays up until a callback cancels it.
	 */
	public void preExecute() {
		if (isShowDialog) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(promptInfo);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	ConnectManager.LoginListener loginHandler = new ConnectManager.LoginListener() {

		@Override
		public void sendEmptyMessage(int what) {

			// The dialog is cancelled for every result code. That includes codes not matched
			// below, which end with no listener call at all.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			if (what == MessageType.USER_LOGIN.CHECK_USER_SUCCESS.getValue()) {
				boolean b = Util.isServiceRunning(context, "ChatServer");
				if (!b) {
					Intent intent = new Intent(context, ChatServer.class);
					// From Android 8, startForegroundService is required to start a service from
					// the background, and the service must then put itself in the foreground.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						context.startForegroundService(intent);
					} else {
						context.startService(intent);
					}
				}
				if (stateListener != null) {
					stateListener.state(true);
				}
			} else if (what == MessageType.USER_LOGIN.CHECK_USER_FAIL.getValue()) {
				ToastUtil.makeText(context,
						"用户名密码错误，登陆失败", Toast.LENGTH_SHORT).show();
				if (stateListener != null) {
					stateListener.state(false);
				}
			} else if (what == MessageType.USER_LOGIN.CONNECT_FAIL.getValue()) {
				ToastUtil.makeText(context,
						"连接服务器失败", Toast.LENGTH_SHORT).show();
				if (stateListener != null) {
					stateListener.state(false);
				}
			}
		}
	};
	/**
	 * Same flow as loginHandler but with no toasts on failure, and it logs each result code.
	 */
	ConnectManager.LoginListener reLoginHandler = new ConnectManager.LoginListener() {

		@Override
		public void sendEmptyMessage(int what) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			L.i("SocketLoginAsync", "checklogin reLoginHandler what=" + what);
			if (what == MessageType.USER_LOGIN.CHECK_USER_SUCCESS.getValue()) {
				boolean b = Util.isServiceRunning(context, "ChatServer");
				L.i("SocketLoginAsync", "checklogin reLoginHandler b=" + b);
				if (!b) {
					Intent intent = new Intent(context, ChatServer.class);
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
						context.startForegroundService(intent);
					} else {
						context.startService(intent);
					}
				}
				if (stateListener != null) {
					stateListener.state(true);
				}

			} else if (what == MessageType.USER_LOGIN.CHECK_USER_FAIL.getValue()) {
				if (stateListener != null) {
					stateListener.state(false);
				}
			} else if (what == MessageType.USER_LOGIN.CONNECT_FAIL.getValue()) {
				if (stateListener != null) {
					stateListener.state(false);
				}
			}
		}
	};

	public void login(final String account, final String password) {
		preExecute();
		ConnectConfig config = new ConnectConfig();
		config.setServer_address(Config.chat_ip);
		config.setPort(Config.SOCKET_PORT);
		ConnectManager.getConnectManager().setConnectConfig(config);
		ConnectManager.getConnectManager().setContext(context);
		ConnectManager.getConnectManager().login(account, password,
				loginHandler);
	}

	/**
	 * 只有socket断开了，才云行重新连接
	 * 
	 * @param account
	 * @param password
	 */
	public void relogin(final String account, final String password) {
		// Does nothing when the socket is still connected, and in that case no listener is called.
		if (!ConnectManager.getConnectManager().isSocketConnected()) {
			ConnectConfig config = new ConnectConfig();
			config.setServer_address(Config.chat_ip);
			config.setPort(Config.SOCKET_PORT);
			ConnectManager.getConnectManager().setConnectConfig(config);
			ConnectManager.getConnectManager().setContext(context);
			ConnectManager.getConnectManager().reLogin(account, password,
					reLoginHandler);
		}
	}
}
