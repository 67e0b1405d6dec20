package com.jallerel.chat;

/**
 * Receives each socket message as a type code with a JSON body.
 */
public interface MessageListener {
	/**
	 * 
	 * @param messageType
	 *            消息类型表
	 * @param json
	 *            消息内容
	 */
	void onProcessMessage(int messageType, String json);
}
