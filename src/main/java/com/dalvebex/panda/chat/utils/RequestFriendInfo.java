/*
 * Extends FriendInfo with one int request state, read and written through a plain getter and
 * setter; it starts at 0 until set.
 */
package com.dalvebex.panda.chat.utils;

import com.jallerel.chat.data.FriendInfo;

/**
 * A friend request kept in the local friend table: the friend's data plus the request state
 * (request == 2 is a new, unanswered request).
 */
public class RequestFriendInfo extends FriendInfo {
	private int request;

	public int getRequest() {
		return request;
	}

	public void setRequest(int request) {
		this.request = request;
	}
}
