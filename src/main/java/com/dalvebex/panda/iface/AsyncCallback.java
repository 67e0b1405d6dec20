/*
 * Async result callback: subclasses must implement onSuccess, while onStateFalse does nothing
 * unless overridden.
 */
package com.dalvebex.panda.iface;

/**
 * 异步回调
 */
public abstract class AsyncCallback {
	public abstract void onSuccess(Object result);
	
	/**
	 * 有数据，但是state返回的不成功可以回调的方式
	 */
	public void onStateFalse(String desc){
		
	}
}
