/*
 * Plain ListView adapter over a list the caller owns. Each row is inflated once with its three
 * text views cached in a Holder tag, then refilled from the item's title, content and update time
 * whenever the row is reused.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.RongchengChildContent;

import java.util.List;

/**
 * 交通管理措施列表：每行显示标题、内容摘要和更新时间
 */
public class RongchengTransportationManagerEAdapter extends BaseAdapter {

	private List<RongchengChildContent> listData;
	private Context context;

	public RongchengTransportationManagerEAdapter(Context c, List<RongchengChildContent> l) {
		listData = l;
		context = c;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView read listData directly, and the list
		// only asks for positions below this count.
		return listData == null ? 0 : listData.size();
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
		RongchengChildContent info = listData.get(position);
		Holder h;
		// A recycled row already carries its Holder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zigong_rongcheng_tme_item, null);
			h.name = (TextView) convertView.findViewById(R.id.name);
			h.preview = (TextView) convertView.findViewById(R.id.preview);
			h.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		h.name.setText(info.getTitle());
		h.preview.setText(info.getContent());
		h.updateTime.setText(info.getUpdate_ts());
		return convertView;
	}
}
