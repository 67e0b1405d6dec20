/*
 * Scenic list built on ParingAdapter that changes only whether rows show a picture, chosen by
 * showType.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;

import com.dj.zigonglanternfestival.info.ChannelItemInfo;

import java.util.List;

/**
 * 景点列表（template 2；template 4 时 showType 为 1，只显示文字不显示图片）：ParingAdapter 的列表，
 * 名称、更新时间和缩略图，selectItem / clickCount 的高亮同 ParingAdapter。
 */
public class ScenicAdapter extends ParingAdapter {

	/**
	 * 1 hides pictures; 0 and every other value keep them.
	 */
	private int showType = 0;

	public ScenicAdapter(Context c, List<ChannelItemInfo> l) {
		super(c, l);
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	@Override
	protected boolean showsPicture() {
		return showType != 1;
	}
}
