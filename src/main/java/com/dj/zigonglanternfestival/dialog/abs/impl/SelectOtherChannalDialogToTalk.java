/*
 * Presents a channel list in the common dialog's extra area, highlights one row and records the
 * picked channel. Construction inflates the list and binds the adapter. It then posts a task that,
 * after layout, always selects and saves the first row. Tapping a row moves the highlight and
 * saves that channel. The choice is kept in static fields shared by all instances of this class,
 * separate from those of the reward dialog.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ListViewInnerListViewUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择频道的对话框
 * 
 */
public class SelectOtherChannalDialogToTalk extends CommonDialog implements AdapterView.OnItemClickListener {

	private ArrayList<BaseAdapterHelper>		checkItemViews	= new ArrayList<BaseAdapterHelper>();

	private SelectChannalAdapter				quickAdapter;
	private ListView							mListView;
	private List<JumpChannels>					lbs;
	/**
	 * Overwritten each time a dialog of this class opens with a non-empty list, because the posted
	 * task saves row 0 every time.
	 */
	public static JumpChannels					NORMAL_CHANNEL;
	public static int							NORMAL_POSITION;
	private LinearLayout id_common_need_add_view_ll;

	public SelectOtherChannalDialogToTalk(Context context, CommonDialogShowContentEntity nContent, AbsCommonDialog.AbsCommonDialogClick nclick, List<JumpChannels> lbs) {
		super(context, nContent, nclick);
		this.lbs = lbs;
		initView();
		setAdapter();
	}

	private void initView() {
		id_common_need_add_view_ll = (LinearLayout) findViewById(R.id.id_common_need_add_view_ll);
		id_common_need_add_view_ll.setVisibility(View.VISIBLE);
		LayoutInflater nFlater = this.getLayoutInflater();
		View view = nFlater.inflate(R.layout.select_listview_to_talk, null);
		mListView = (ListView) view.findViewById(R.id.select_listView);
		id_common_need_add_view_ll.addView(view);
		setSelectOtherChannalDialogStyle();
	}

	private void setAdapter() {
		quickAdapter=new SelectChannalAdapter(context, R.layout.item_selece_channal, lbs);
		mListView.setAdapter(quickAdapter);
		ListViewInnerListViewUtils.setListViewHeightBasedOnChildren(mListView,context);
		mListView.setOnItemClickListener(this);
		// Posted so the first row exists as a child view when it is tinted; before layout the list
		// has no children.
		mListView.post(new Runnable() {
			@Override
			public void run() {
				if (mListView.getChildAt(0) != null) {
					mListView.getChildAt(0).setBackgroundResource(R.drawable.belowview_button_press_at_new);
				}
				// Any earlier NORMAL_POSITION is ignored here. With an empty list, saveChannalInfo
				// stores nothing and index 0 matches no row.
				quickAdapter.setSelectedPosition(0);
				saveChannalInfo(0);
				quickAdapter.notifyDataSetChangedNew();
			}
		});
	}

	private class SelectChannalAdapter extends QuickAdapter<JumpChannels>{
		/**
		 * -1 matches no row, so all rows are white until the posted task sets 0.
		 */
		private int selectedPosition = -1;// 选中的位置
		public SelectChannalAdapter(Context context, int layoutid,
				List<JumpChannels> data) {
			super(context, layoutid, data);
		}

		public void setSelectedPosition(int position) {
		      selectedPosition = position;
		}

		@Override
		protected void convert(BaseAdapterHelper helper, JumpChannels jumpChannels) {
			int position=helper.getPosition();
			TextView textChannal=helper.getView(R.id.item_text_channal);
			ImageView mIvHead=helper.getView(R.id.item_iv_head_huati);
			ImageLoader.getInstance().displayImage(jumpChannels.getTb(), mIvHead,ImageLoaderOptions.getGGOptions(context));
			textChannal.setText(jumpChannels.getMc());
			if(!checkItemViews.contains(helper)){
				checkItemViews.add(helper);
			}
			setItemView(helper, position);
		}

		private void setItemView(BaseAdapterHelper helper, int position) {
			ViewGroup fatherLayout=helper.getView(R.id.father_ll);
			// Example: with selectedPosition 0, row 0 is tinted and rows 1 and up are painted
			// white; every bound row is repainted, so a recycled row loses a stale tint.
			if (selectedPosition == position ) {
				fatherLayout.setBackgroundResource(R.drawable.belowview_button_press_at_new);
			}else{
				fatherLayout.setBackgroundColor(Color.WHITE);
			}
		}
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		quickAdapter.setSelectedPosition(position);
		quickAdapter.notifyDataSetChangedNew();
		setCheckItemBackgroudByPosition(position);
		saveChannalInfo(position);
	}

	/**
	 * 保存position对应Item的频道信息
	 * @param position
	 */
	private void setCheckItemBackgroudByPosition(int position) {
		// Saves only for an index equal to position, so an out-of-range position stores nothing
		// here.
		for(int i=0;i<lbs.size();i++){
			if(i==position){
				saveChannalInfo(i);
			}
		}
	}

	/**
	 * 保存频道的信息
	 * @param position
	 */
	private void saveChannalInfo(int position) {
		// A null or empty list stores nothing; otherwise position must lie in 0..size-1 or
		// List.get throws.
		if(lbs!=null&&lbs.size()>0){
				NORMAL_CHANNEL=lbs.get(position);
				NORMAL_POSITION=position;
		}
	}

}
