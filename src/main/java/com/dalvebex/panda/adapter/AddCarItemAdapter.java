/*
 * Feeds a list of PersonCarInfo entries to an AdapterView, showing each entry's plate text in
 * upper case after a fixed prefix character. getView inflates car_item only when no recycled row
 * is given, and keeps the found views in a ViewHolder tag so reused rows skip the findViewById
 * lookups.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.PersonCarInfo;

import java.util.ArrayList;

public class AddCarItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so the no-argument constructor gives a count of zero. The
     * two-argument constructor replaces it with the caller's own list without copying it, so
     * changes the caller makes show up after notifyDataSetChanged.
     */
    private ArrayList<PersonCarInfo> carInfo = new ArrayList<PersonCarInfo>();

    public AddCarItemAdapter() {
		super();
	}

	public AddCarItemAdapter(Context mContext,ArrayList<PersonCarInfo> carInfo) {
		super();
		this.mContext = mContext;
		this.carInfo = carInfo;
	}

	@Override
	public int getCount() {
		return carInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return carInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated once and
		// its views are cached in the tag; otherwise the cached holder is read back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.car_item,
					null);
			holder = new ViewHolder();
			holder.txt_cphm = (TextView) convertView.findViewById(R.id.txt_cphm);
			holder.img0 = (ImageView) convertView.findViewById(R.id.img0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the text is rebound for each position; img0 is looked up but never changed here.
		// For example, a getClhp value of "ab123" shows as the prefix character followed by
		// "AB123".
		holder.txt_cphm.setText("川" +  carInfo.get(position).getClhp().toUpperCase());
		return convertView;
	}

	@SuppressWarnings("unused")
	private class ViewHolder {
		private TextView txt_cphm;
		private ImageView img0;
	}
}
