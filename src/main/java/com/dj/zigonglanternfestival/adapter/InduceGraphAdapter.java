/*
 * ListView adapter for traffic-guidance channel rows: each row shows a title, update time and a
 * thumbnail loaded through Universal Image Loader, and tapping the thumbnail opens
 * TrafficInducedMapActivity with the large image URL. The row background depends on selectItem and
 * clickCount, which the owner sets before refreshing the list.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.TrafficInducedMapActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class InduceGraphAdapter extends BaseAdapter{

	private String TAG = "ParingAdapter";
	List<ChannelItemInfo> listData;
	Context context;
	private DisplayImageOptions options;
	/**
	 * Holds a channel ccid, not a list position, and is compared against each row's ccid; -1 means
	 * nothing is selected.
	 */
	private int selectItem = -1;
	/**
	 * Switches the background rules in getView: 0 highlights the selected row, 1 resets it to the
	 * selector.
	 */
	private int clickCount = 0;

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/**
	 * Relative paths are prefixed with ZiGongConfig.BASEURL; a null or empty path clears the
	 * ImageView so a recycled row does not keep an earlier thumbnail.
	 */
	private void refreshCurrentPicture(final ImageView riv_img, String url) {
		if (url != null && !url.equals("")) {
			String head_url = ZiGongConfig.BASEURL + url;
			Log.i(TAG, "head_url == " + head_url);
			ImageLoader.getInstance().displayImage(head_url, riv_img, options,
					new AnimateFirstDisplayListener());
		} else {
			riv_img.setImageDrawable(null);
		}
	}
	public InduceGraphAdapter(Context c, List<ChannelItemInfo> l) {
		listData = l;
		context = c;
		initImageLoader();
	}
	
	/**
	 * Configures the process-wide ImageLoader singleton with a 60-file disk cache and MD5 file
	 * names; options caches in memory and on disk, and RoundedBitmapDisplayer(0) applies no corner
	 * rounding.
	 */
	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60).build();

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();

		ImageLoader.getInstance().init(config);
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
		final ChannelItemInfo info = listData.get(position);
		Holder h = null;
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zigong_induce_graph_info, null);
			h.name = (TextView) convertView.findViewById(R.id.name);
			h.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
			h.headPic = (ImageView) convertView.findViewById(R.id.headImage);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		// With clickCount 0 the row whose ccid equals selectItem gets the highlight colour and
		// every other row the selector; with clickCount 1 only the selected row is reset to the
		// selector and other rows keep whatever background they already had. Example: selectItem
		// 12 and clickCount 0 highlight the row whose ccid is 12.
		if (clickCount == 0){
			if (selectItem != -1 && selectItem == Integer.valueOf(info.getCcid())){
				convertView.setBackgroundResource(R.color.listview_select_color);
			}else{
				convertView.setBackgroundResource(R.drawable.zigong_listview_selector);
			}
		}else if(clickCount == 1){
			if (selectItem != -1 && selectItem == Integer.valueOf(info.getCcid())){
				convertView.setBackgroundResource(R.drawable.zigong_listview_selector);
			}
		}
		Log.i(TAG, "InduceGraph_ccid==" + info.getCcid());
		Log.i(TAG, "InduceGraph_selectItem==" + selectItem);

		h.name.setText(info.getTitle());
		h.updateTime.setText(info.getUpdate_ts());

		refreshCurrentPicture(h.headPic, info.getHead_small());

		h.headPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a non-empty large-image URL starts the map screen, passed as the url extra
				// along with the title; it is sent as stored, without the BASEURL prefix.
				if (info.getHead_big() != null && !info.getHead_big().equals("")) {

					Intent intent = new Intent(context, TrafficInducedMapActivity.class);
					intent.putExtra("url", info.getHead_big());
					intent.putExtra("title", info.getTitle());
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

}
