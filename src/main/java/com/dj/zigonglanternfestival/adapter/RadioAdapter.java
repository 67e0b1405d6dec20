/*
 * Gives ParingAdapter the radio row layout and sets each row's play icon from two values the
 * caller sets: which position is playing and what state it is in. Neither setter redraws anything,
 * so the icons change only when rows are next bound.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;

import java.util.List;

/**
 * 电台节目列表：ParingAdapter 的行（名称、更新时间和缩略图），布局 zigong_radio_info；正在播放的那一行（playItem）
 * 按 radio_button_status 显示 0 加载中、1 播放中、2 暂停 的图标，其它行显示播放图标。
 */
public class RadioAdapter extends ParingAdapter {

	/**
	 * 0 means loading, 1 means playing, and any other value means paused; it is read only for the
	 * row at playItem.
	 */
	private int radio_button_status = 0;
	/**
	 * -1 matches no position, so every row shows the plain play icon until a position is set.
	 */
	private int playItem = -1;

	public RadioAdapter(Context c, List<ChannelItemInfo> l) {
		super(c, l);
	}

	public void setRadio_button_status(int radio_button_status) {
		this.radio_button_status = radio_button_status;
	}

	public void setPlayItem(int playItem) {
		this.playItem = playItem;
	}

	@Override
	protected int layout() {
		return R.layout.zigong_radio_info;
	}

	@Override
	protected void bind(int position, View row, Holder h, ChannelItemInfo info) {
		// Holders are reused across rows, so the icon view is looked up once per holder and then
		// kept.
		if (h.radioPlay == null) {
			h.radioPlay = (ImageView) row.findViewById(R.id.radioPlay);
		}
		if (position == playItem) {
			if (radio_button_status == 0) {
				h.radioPlay.setImageResource(R.drawable.radio_loading);
			} else if (radio_button_status == 1) {
				h.radioPlay.setImageResource(R.drawable.radio_playing);
			} else {
				h.radioPlay.setImageResource(R.drawable.radio_pause);
			}
		} else {
			h.radioPlay.setImageResource(R.drawable.radio_play);
		}
	}
}
