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
	 * Only writes a log line; it takes no socket action and ignores its arguments.
	 */
	public void relogin(Context context, String username, String password){
		L.i("LoginChat", "k_test LoginChat relogin() 取消socket 登录");
	}
}
