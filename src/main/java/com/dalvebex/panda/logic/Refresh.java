/*
 * Listener that FHttpRequest calls, by task id, when a request starts, fails or succeeds.
 */
package com.dalvebex.panda.logic;

import com.dalvebex.panda.model.ResponseBase;

public interface Refresh {
	public void onPrepare(int taskId);
	public void onFaild(int taskId, ResponseBase res);
	public void onRefresh(int taskId, Object ... results);
}
