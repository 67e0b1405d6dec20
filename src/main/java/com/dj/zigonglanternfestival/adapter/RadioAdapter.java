package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 电台节目列表：正在播放的那一行（playItem）按 radio_button_status 显示
 * 0 加载中、1 播放中、2 暂停 的图标，其它行显示播放图标。
 */
public class RadioAdapter extends BaseAdapter {

	private List<ChannelItemInfo> listData;
	private Context context;
	private int radio_button_status = 0;
	private int playItem = -1;

	public RadioAdapter(Context c, List<ChannelItemInfo> l) {
		listData = l;
		context = c;
	}

	public void setRadio_button_status(int radio_button_status) {
		this.radio_button_status = radio_button_status;
	}

	public void setPlayItem(int playItem) {
		this.playItem = playItem;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelItemInfo info = listData.get(position);
		Holder h;
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zigong_radio_info, null);
			h.name = (TextView) convertView.findViewById(R.id.name);
			h.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
			h.headPic = (ImageView) convertView.findViewById(R.id.headImage);
			h.radioPlay = (ImageView) convertView.findViewById(R.id.radioPlay);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		h.name.setText(info.getTitle());
		h.updateTime.setText(info.getUpdate_ts());
		String url = info.getHead_small();
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(ZiGongConfig.BASEURL + url, h.headPic);
		} else {
			h.headPic.setImageDrawable(null);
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
		return convertView;
	}
}
