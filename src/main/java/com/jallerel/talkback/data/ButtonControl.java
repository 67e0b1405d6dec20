/*
 * Wraps a single canLive flag, false until setCanLive is called.
 */
package com.jallerel.talkback.data;

public class ButtonControl {

	private boolean canLive;

	public boolean isCanLive() {
		return canLive;
	}

	public void setCanLive(boolean canLive) {
		this.canLive = canLive;
	}
}
