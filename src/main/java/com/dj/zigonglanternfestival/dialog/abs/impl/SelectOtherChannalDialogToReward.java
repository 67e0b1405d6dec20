/*
 * Shows a channel list inside the common dialog's extra-content area and keeps one row highlighted
 * as the current choice. The constructor builds the list, then binds the adapter. Once the list
 * has laid out, a posted task picks the starting row and stores it: the channel whose id equals
 * topicid, or else the last saved position. Taps set the adapter's selected index, refresh the
 * rows and save the tapped channel. The choice lives in static fields shared by every instance, so
 * it outlasts the dialog.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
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
public class SelectOtherChannalDialogToReward extends CommonDialog implements AdapterView.OnItemClickListener {

	private ArrayList<BaseAdapterHelper>		checkItemViews	= new ArrayList<BaseAdapterHelper>();

	private SelectChannalAdapter				quickAdapter;
	private ListView							mListView;
	private List<JumpChannels>					lbs;
	/**
	 * Static, so the value written by saveChannalInfo stays readable after dismiss and becomes the
	 * starting row for the next dialog of this class opened without a topicid.
	 */
	public static JumpChannels					NORMAL_CHANNEL;
	public static int							NORMAL_POSITION;
	private LinearLayout							id_common_need_add_view_ll;
	private String topicid;

	/**
	 * topicid and lbs must be assigned before initView and setAdapter, because the task posted in
	 * setAdapter reads both.
	 */
	public SelectOtherChannalDialogToReward(String topicid,Context context, CommonDialogShowContentEntity nContent, AbsCommonDialog.AbsCommonDialogClick nclick, List<JumpChannels> lbs) {
		super(context, nContent, nclick);
		this.lbs = lbs;
		this.topicid=topicid;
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
		// Posted so it runs after the list has laid out its rows; before that, getChildAt(0)
		// returns null and the first row could not be tinted.
		mListView.post(new Runnable() {
			@Override
			public void run() {
				if (mListView.getChildAt(0) != null) {
					mListView.getChildAt(0).setBackgroundResource(R.drawable.belowview_button_press_at_new);
				}
				
				if(!TextUtils.isEmpty(topicid)){
					int position=0;
					// The scan does not stop at a match, so the last matching index wins: with ids
					// a, b, a and topicid a, position ends at 2, and with no match it stays 0.
					for(int i=0;i<lbs.size();i++){
						if(lbs.get(i).getId().equals(topicid)){
							position=i;
						}
					}
					quickAdapter.setSelectedPosition(position);
					Log.i("infos", "NORMAL_POSITION"+"  ----  ＞22　"+position);
					saveChannalInfo(position);
				}else{
					// NORMAL_POSITION can come from an earlier dialog with a longer list, so it
					// falls back to the first row when out of range for this list.
					int position=NORMAL_POSITION;
					if(lbs!=null&&(position<0||position>=lbs.size())){
						position=0;
					}
					quickAdapter.setSelectedPosition(position);
					Log.i("infos", "NORMAL_POSITION"+"  ----  ＞22　"+position);
					saveChannalInfo(position);
				}
				// Runs after the index is stored, so rows redrawn through convert get their
				// highlight from setItemView.
				quickAdapter.notifyDataSetChangedNew();
			}
		});
	}

	private class SelectChannalAdapter extends QuickAdapter<JumpChannels>{
		/**
		 * Starts at -1, which matches no row index, so every row draws white until a position is
		 * set.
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
		// The selection is set before the refresh so that redrawn rows already see the new index.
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
		// Saves only when an index equals position, so a position outside 0..size-1 stores nothing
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
		// A null or empty list leaves the static fields untouched; for a non-empty list, position
		// must be in range or List.get throws.
		if(lbs!=null&&lbs.size()>0){
				NORMAL_CHANNEL=lbs.get(position);
				NORMAL_POSITION=position;
				Log.i("infos", "NORMAL_POSITION"+"  ----  ＞１１　"+position);
		}
	}




}
