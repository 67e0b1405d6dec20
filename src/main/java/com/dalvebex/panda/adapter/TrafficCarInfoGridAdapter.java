/*
 * Binds TrafficMainWzcjIconItem entries into grid cells, each showing an image or a text icon plus
 * a name. getView reuses a ViewHolder per cell. When iconType is "2", iconUrl is shown as text;
 * otherwise it is loaded as an image, through GifLoadUtils when the URL contains "gif" and through
 * the Glide helper in other cases.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.example.gifloadlibrary.GifLoadUtils;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.TrafficMainWzcjIconItem;

import java.util.List;

/**
 * 车辆信息查询顶部九宫格
 */
public class TrafficCarInfoGridAdapter extends BaseAdapter {

	List<TrafficMainWzcjIconItem> list;
	Context context;
	
	public TrafficCarInfoGridAdapter(Context context, List<TrafficMainWzcjIconItem> list) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, and getItem then returns null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		// Inflated once per cell; reused cells take their views from the tag.
		if (view == null ) {
			view = View.inflate(context, R.layout.item_traffic_car_info_gridview, null);
			viewHolder = new ViewHolder();
			
			viewHolder.iv_img = (ImageView)view.findViewById(R.id.iv_img);
			viewHolder.tv_icon = (TextView)view.findViewById(R.id.tv_icon);
			viewHolder.tv_name = (TextView)view.findViewById(R.id.tv_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Any exception while binding is printed and the partly filled cell is still returned.
		try {
			// A null or any non-"2" iconType is treated as an image icon.
			if (list.get(i).getIconType() == null || !list.get(i).getIconType().equals("2")) {
				viewHolder.tv_icon.setVisibility(View.GONE);
				viewHolder.iv_img.setVisibility(View.VISIBLE);
				// This is a substring test anywhere in the URL: for example, "a.gif?x=1" goes to
				// the GIF loader.
				if (!TextUtils.isEmpty(list.get(i).getIconUrl()) && list.get(i).getIconUrl().contains("gif")){
					GifLoadUtils.getInstance().getImageLoader(context).loadUrl(list.get(i).getIconUrl()).into(viewHolder.iv_img);
				} else {
					GlideImageLoaderUtils.squareNoPandaImageLoader(context, list.get(i).getIconUrl(), viewHolder.iv_img);
				}
				
			} else {			
				viewHolder.tv_icon.setVisibility(View.VISIBLE);
				viewHolder.iv_img.setVisibility(View.GONE);
				// In text mode the iconUrl field holds the text to show rather than a URL.
				viewHolder.tv_icon.setText(list.get(i).getIconUrl());
			}
			viewHolder.tv_name.setText(list.get(i).getIconName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	class ViewHolder{
		ImageView iv_img;
		TextView tv_icon;
		TextView tv_name;
	}

}
