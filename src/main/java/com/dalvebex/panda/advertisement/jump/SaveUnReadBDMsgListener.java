/*
 * Callback interface whose single method, onSuccess, takes no arguments and returns nothing.
 */
package com.dalvebex.panda.advertisement.jump;

public interface SaveUnReadBDMsgListener {
	void onSuccess();
}
