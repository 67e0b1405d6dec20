/*
 * A list adapter that inflates each row once and caches its views in a Holder kept as the view's
 * tag. It fills the name, update time and thumbnail, then hands the rest of the row to bind.
 * layout, bind and showsPicture are the hooks that subclasses override. selectItem and clickCount
 * are set from outside and read by the default bind, so changes to them show only on the next
 * getView.
 */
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
 * 停车场列表（template 1）：名称、更新时间和缩略图；selectItem 为要高亮的 ccid，
 * clickCount 为 0 时高亮该行，用户点过后（clickCount 1）恢复普通背景。ScenicAdapter 可不显示缩略图。
 */
public class ParingAdapter extends BaseAdapter {

	private List<ChannelItemInfo> listData;
	private Context context;
	/**
	 * A value of -1 means no row is highlighted.
	 */
	private int selectItem = -1;
	private int clickCount = 0;

	public ParingAdapter(Context c, List<ChannelItemInfo> l) {
		listData = l;
		context = c;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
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
		// Reused rows keep their old content until it is overwritten, which is why the picture and
		// background are reset on every call.
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(layout(), null);
			h.name = (TextView) convertView.findViewById(R.id.name);
			h.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
			h.headPic = (ImageView) convertView.findViewById(R.id.headImage);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		h.name.setText(info.getTitle());
		h.updateTime.setText(info.getUpdate_ts());
		String url = info.getHead_small();
		h.headPic.setVisibility(showsPicture() ? View.VISIBLE : View.GONE);
		if (showsPicture() && url != null && !url.equals("")) {
			// The stored address is relative, so BASEURL is put in front of it.
			ImageLoader.getInstance().displayImage(ZiGongConfig.BASEURL + url, h.headPic);
		} else {
			// Clearing the image stops a recycled row from showing the previous row's picture.
			h.headPic.setImageDrawable(null);
		}
		bind(position, convertView, h, info);
		return convertView;
	}

	/** 行的布局 */
	protected int layout() {
		return R.layout.zigong_induce_graph_info;
	}

	/** 行的其余部分：selectItem 那一行在 clickCount 为 0 时高亮，其它行普通背景。RadioAdapter 在这里显示播放图标。 */
	protected void bind(int position, View row, Holder h, ChannelItemInfo info) {
		// The ccid text is parsed only when an item is selected. For example, selectItem 12 with
		// ccid "12" highlights that row while clickCount is 0.
		boolean selected = selectItem != -1 && selectItem == Integer.valueOf(info.getCcid());
		if (clickCount == 0 && selected) {
			row.setBackgroundResource(R.color.listview_select_color);
		} else {
			row.setBackgroundResource(R.drawable.zigong_listview_selector);
		}
	}

	/** 是否显示缩略图 */
	protected boolean showsPicture() {
		return true;
	}
}
