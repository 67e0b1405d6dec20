/*
 * State 0, which the message SQL classes treat as unread.
 */
package com.dalvebex.panda.database.abs.impl;

import com.dalvebex.panda.database.abs.AbsMessageState;

/**
 * 未阅读
 * 
 */
public class UnReadMessageState extends AbsMessageState{

	@Override
	public int getState() {
		return 0;
	}

}
