/*
 * Back-key callback: hide, or show with the user's channels and whether they changed.
 */
package com.dalvebex.panda.helper;

import com.dalvebex.panda.info.ChannelItem;

import java.util.List;

public interface OnClickKeyBackListener {
	public void doClickBackHide();

	public void doClickBackShow(List<ChannelItem> userChannel,boolean isChanged );
}
