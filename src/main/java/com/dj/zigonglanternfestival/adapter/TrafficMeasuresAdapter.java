/*
 * Binds a list of RongchengChildContent items to list rows, using one of two row layouts chosen
 * once by the ITEM_TYPE string given to the constructor. getView inflates that layout only when
 * the list hands in no recycled view, and caches the layout's text views in a ViewHolder set as
 * the view's tag. Type "2" rows show the title and update time, and type "1" rows show the content
 * and update time.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.RongchengChildContent;

import java.util.ArrayList;

public class TrafficMeasuresAdapter extends BaseAdapter {

	/**
	 * Public and held by reference, so callers can change this list and then refresh the adapter.
	 */
	public ArrayList<RongchengChildContent> lists;
	private Context context;
	/**
	 * Fixed for the adapter's lifetime, so every recycled row already has the layout that the bind
	 * step expects.
	 */
	private String ITEM_TYPE;
	public TrafficMeasuresAdapter(Context context, ArrayList<RongchengChildContent> lists,String ITEM_TYPE){
		this.context=context;
		this.lists=lists;
		this.ITEM_TYPE=ITEM_TYPE;
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the row's position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			if(ITEM_TYPE.equals("2")){
				convertView=View.inflate(context, R.layout.item_autorefresh, null);
				holder.item_autorefresh_content_tv=(TextView)convertView.findViewById(R.id.item_autorefresh_content_tv);
				holder.item_autorefresh_time_tv=(TextView)convertView.findViewById(R.id.item_autorefresh_time_tv);
			}else if(ITEM_TYPE.equals("1")){
				convertView=View.inflate(context, R.layout.item_road_message, null);
				holder.item_road_message_time_tv=(TextView)convertView.findViewById(R.id.item_road_message_time_tv);
				holder.item_road_message_content_tv=(TextView)convertView.findViewById(R.id.item_road_message_content_tv);
			}
			// Storing the holder lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		RongchengChildContent rc=lists.get(position);
		
		if(ITEM_TYPE.equals("2")){
			holder.item_autorefresh_content_tv.setText(rc.getTitle());
			holder.item_autorefresh_time_tv.setText(rc.getUpdate_ts());
		}else if(ITEM_TYPE.equals("1")){
			holder.item_road_message_content_tv.setText(rc.getContent());
			holder.item_road_message_time_tv.setText(rc.getUpdate_ts());
		}
		return convertView;
	}

	class ViewHolder{
		/**
		 * Each layout fills only its own two fields, and the other two stay null.
		 */
		TextView item_autorefresh_content_tv,item_autorefresh_time_tv,item_road_message_time_tv,item_road_message_content_tv;
	}
}
