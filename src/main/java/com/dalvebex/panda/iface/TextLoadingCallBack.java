/*
 * Declares three no-argument callbacks for failure and pre-loading events.
 */
package com.dalvebex.panda.iface;

public interface TextLoadingCallBack {
	public void onFailurenext();
	public void onFailure();
	public void onLoadingpre();
}
