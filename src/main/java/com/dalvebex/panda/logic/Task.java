/*
 * Task ids that Requests passes to FHttpRequest and that come back in every Refresh callback.
 */
package com.dalvebex.panda.logic;

/**
 * 异步任务名
 *
 */
public class Task {

	public final static int TASK_SUBMITROADCONDITION = 201;
	public final static int TASK_LISTROADCONDITION = 202;
	public final static int TASK_SUPPORTCONDITION = 203;
	public final static int TASK_COMMITCOMMENT = 204;
	public final static int TASK_LISTCOMMENT = 205;
	
}
