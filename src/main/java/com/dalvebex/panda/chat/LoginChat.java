package com.dalvebex.panda.chat;

import android.content.Context;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.chat.service.SocketLoginAsync;

/**
 * Entry point for the chat socket login.
 */
public class LoginChat {

	/**
	 * A new SocketLoginAsync is created for every call, and "连接中..." is passed to it along with
	 * cancel.
	 */
	public void login(final Context context, String username, String password, boolean cancel, SocketLoginAsync.OnStateListener stateListener){
		Log.i("", "k_test LoginChat");
		SocketLoginAsync loginAsync = new SocketLoginAsync(context, cancel, "连接中...");
		loginAsync.setStateListener(stateListener);
		loginAsync.login(username, password);
	}

	/**
	 * Logs the chat socket in again, silently (no dialog, no toast), unless it is already connected.
	 */
	public void relogin(Context context, String username, String password){
		L.i("LoginChat", "k_test LoginChat relogin() socket 登录");
		new SocketLoginAsync(context, false, null).relogin(username, password);
	}
}
