/*
 * Lists self-driving entries in the common dialog's extra area and tracks which one is chosen.
 * Selection goes through setSelectByPosition, which stores the index in the adapter, refreshes the
 * rows and saves the entry into static fields. The constructor selects DEFAULT_POSITION and a tap
 * selects the tapped row. notifyNewData swaps in a new list and resets the choice to that default.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.graphics.Color;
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
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.SelfDrivingIQueEntity;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ListViewInnerListViewUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自驾条目的对话框
 * 
 */
public class SelectSelfDrivingIQueDialog extends CommonDialog implements AdapterView.OnItemClickListener {

	private ArrayList<BaseAdapterHelper>		checkItemViews	= new ArrayList<BaseAdapterHelper>();

	private SelectChannalAdapter				quickAdapter;
	private ListView							mListView;
	private List<SelfDriving>					lbs;
	/**
	 * Static, shared by every instance and kept after dismiss; holds the entry last passed through
	 * saveChannalInfo.
	 */
	public static SelfDriving         NORMAL_CHANNEL;
	public static int							NORMAL_POSITION;
	/**被选中到Item的默认位置*/
	public static final int DEFAULT_POSITION=0;
	
	private LinearLayout id_common_need_add_view_ll;

	public SelectSelfDrivingIQueDialog(Context context, CommonDialogShowContentEntity nContent, AbsCommonDialog.AbsCommonDialogClick nclick, List<SelfDriving> lbs) {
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
	/**
	 * 传入数据，更新ListView的数据
	 * @param entity
	 */
	public void notifyNewData(SelfDrivingIQueEntity entity){
		// lbs is replaced before the selection step, so saveChannalInfo reads from the new list
		// rather than the old one.
		lbs=entity.getList();
		// The cast requires getList to return an ArrayList; any other List type throws
		// ClassCastException.
		quickAdapter.replaceAll((ArrayList<SelfDriving>) lbs);
		setSelectByPosition(DEFAULT_POSITION);
		// Re-run because the new list can hold a different number of rows than the old one.
		ListViewInnerListViewUtils.setListViewHeightBasedOnChildren(mListView,context);
	}
	
	private void setAdapter() {
		quickAdapter=new SelectChannalAdapter(context, R.layout.item_selece_channal, lbs);
		mListView.setAdapter(quickAdapter);
		ListViewInnerListViewUtils.setListViewHeightBasedOnChildren(mListView,context);
		mListView.setOnItemClickListener(this);
		// Unlike the channel dialogs, this is not posted. The highlight comes from the adapter's
		// selected index, so no laid-out child view is needed.
		setSelectByPosition(DEFAULT_POSITION);
	}

	private class SelectChannalAdapter extends QuickAdapter<SelfDriving>{
		private int selectedPosition = -1;// 选中的位置
		public SelectChannalAdapter(Context context, int layoutid,
				List<SelfDriving> data) {
			super(context, layoutid, data);
		}

		public void setSelectedPosition(int position) {
		      selectedPosition = position;
		}

		@Override
		protected void convert(BaseAdapterHelper helper, SelfDriving jumpChannels) {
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
		setSelectByPosition(position);
	}

	/**
	 * 设置被选中的ListView条目的postion
	 * @param position
	 */
	private void setSelectByPosition(int position) {
		// The index is set first, then the rows are refreshed, then the entry is saved; this order
		// lets redrawn rows see the new index.
		quickAdapter.setSelectedPosition(position);
		quickAdapter.notifyDataSetChangedNew();
		saveChannalInfo(position);
	}

	/**
	 * 保存频道的信息
	 * @param position
	 */
	private void saveChannalInfo(int position) {
		// With a null or empty lbs nothing is saved. Otherwise position must be in range:
		// DEFAULT_POSITION 0 needs at least one entry, which the size check ensures.
		if(lbs!=null&&lbs.size()>0){
				NORMAL_CHANNEL=lbs.get(position);
				NORMAL_POSITION=position;
				Log.i("infos", "NORMAL_POSITION"+"  ----  ＞１１　"+position);
		}
	}

}
