/*
 * Drives a bottom-sheet drawer that holds a two-page ViewPager: page 0 lists nearby hot spots and
 * page 1 the user's own, each with a tab. The constructor only stores the activity and listeners.
 * setData must run first: it inflates the pages, finds the views, builds the adapter and wires the
 * tab, sheet and button callbacks, and the height and refresh methods rely on what it creates.
 * Sheet state 3 is treated as open, so the arrow icon and onDrawerOpen or onDrawerClose follow
 * each state change, and tab taps or the more button move the sheet into or out of it.
 */
package com.dalvebex.panda.helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.coco.bottomsheetbehaviordemo.behavior.MyCustomBottomSheetBehavior;
import com.dj.zigonglanternfestival.info.IllegalHotListEntity;
import com.dj.zigonglanternfestival.info.IllegalHotTypesEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.google.android.material.tabs.TabLayout;
import com.dalvebex.panda.R;
import com.dalvebex.panda.viewpager.IllegalHotDrawerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IllegalHotDrawerHelper {
	private static final String TAG = IllegalHotDrawerHelper.class.getSimpleName();

	private ArrayList<IllegalHotListEntity> nearby_illegal;
	private TabLayout mTabLayout;
	private ViewPager viewPager;
	private ArrayList<View> views;
	/**
	 * Tab labels, indexed to match the list order in getBottomArrayLists: nearby first, mine
	 * second.
	 */
	String[] mTitles = {"附近高发地", "我的"};
	MyCustomBottomSheetBehavior<View> behavior;
	private View mBottomSheet;
	private List<IllegalHotTypesEntity> imageLis;
	private IllegalHotDrawerPagerAdapter.OnHotItemClickListener listener;
	private ArrayList<IllegalHotListEntity> my_illegal;
	private TextView id_hot_illegal_drawer_tv;//数据量，上下箭头
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	public static final String CACHE_NEAR_BY_ILLEGAL_DATA = "CACHE_NEAR_BY_ILLEGAL_DATA";
	private OnDrawerStateListener onDrawerStateListener;
	/**
	 * Lets openBottomSheet ignore the first tab selection, so that first callback does not expand
	 * the sheet.
	 */
	private boolean isFirst = true;
	private IllegalHotDrawerPagerAdapter mainPagerAdapter;
	private Activity context;


	public IllegalHotDrawerPagerAdapter getMainPagerAdapter() {
		return mainPagerAdapter;
	}

	public IllegalHotDrawerHelper(OnDrawerStateListener onDrawerStateListener, ViewPager.OnPageChangeListener onPageChangeListener, Activity context, IllegalHotDrawerPagerAdapter.OnHotItemClickListener listener) {
		this.mOnPageChangeListener = onPageChangeListener;
		this.context = context;
		this.listener = listener;
		this.onDrawerStateListener = onDrawerStateListener;
	}

	/**
	 * Uses viewPager, which is only assigned in initDrawerView, so setData has to be called before
	 * this.
	 */
	public void setViewPagerHeight(int height) {
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.height = height;
		viewPager.setLayoutParams(params);
	}

	/**
	 * Each call inflates new pages and builds a new adapter from the given lists.
	 */
	public void setData(ArrayList<IllegalHotListEntity> nearby_illegal, ArrayList<IllegalHotListEntity> my_illegal, List<IllegalHotTypesEntity> typeImagesList) {
		this.nearby_illegal = nearby_illegal;
		this.my_illegal = my_illegal;
		this.imageLis = typeImagesList;

		initData();
		initDrawerView();
	}

	private void initData() {
		views = new ArrayList<View>();

		// Both pages use the same layout; the adapter fills each one from the list at the same
		// index.
		View view1 = context.getLayoutInflater().inflate(R.layout.layout_viewpager_illegal_hot, null);
		View view2 = context.getLayoutInflater().inflate(R.layout.layout_viewpager_illegal_hot, null);

		views.add(view1);
		views.add(view2);
	}

	private void initDrawerView() {
		mBottomSheet = context.findViewById(R.id.bottom_sheet);
		behavior = MyCustomBottomSheetBehavior.from(mBottomSheet);

		id_hot_illegal_drawer_tv = (TextView) context.findViewById(R.id.id_hot_illegal_drawer_tv);

		mTabLayout = (TabLayout) context.findViewById(R.id.nts_bottom);
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				L.i(TAG, "--->>>onTabSelected");
				openBottomSheet();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				L.i(TAG, "--->>>onTabUnselected");
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				L.i(TAG, "--->>>onTabReselected");
				openBottomSheet();
			}
		});

		viewPager = (ViewPager) context.findViewById(R.id.view_pager);

		ArrayList<ArrayList<IllegalHotListEntity>> bottomArrayLists = getBottomArrayLists();
		mainPagerAdapter = new IllegalHotDrawerPagerAdapter(context, views, listener, bottomArrayLists, imageLis);
		viewPager.setAdapter(mainPagerAdapter);

		mTabLayout.setupWithViewPager(viewPager);

		// Valid only after setupWithViewPager has created the tabs from the two-page adapter.
		// These labels replace whatever text the tabs were given there.
		mTabLayout.getTabAt(0).setText(mTitles[0]);
		mTabLayout.getTabAt(1).setText(mTitles[1]);

		viewPager.setOnPageChangeListener(mOnPageChangeListener);

		View id_illegal_hot_more_rl = context.findViewById(R.id.id_illegal_hot_more_rl);

		behavior.setBottomSheetCallback(new MyCustomBottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				Log.i(TAG, "新状态：" + newState);
				// 3 is the state the drawer counts as open; every other reported state counts as
				// closed.
				if (newState == 3) {
					id_hot_illegal_drawer_tv.setBackgroundResource(R.drawable.ic_hight_illegal_down);
					onDrawerStateListener.onDrawerOpen();
				} else {
					onDrawerStateListener.onDrawerClose();
					id_hot_illegal_drawer_tv.setBackgroundResource(R.drawable.ic_hight_illegal_up);
				}
			}

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {
				Log.i(TAG, "--->>>onSlide slideOffset:" + slideOffset);
			}
		});

		id_illegal_hot_more_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.i(TAG, "--->>>id_illegal_hot_more_rl onclick!");
				swichBottomSheet();
			}
		});
	}

	/**
	 * From state 3 the sheet goes to 4, and from any other state it goes to 3.
	 */
	private void swichBottomSheet() {
		int state = behavior.getState();
		L.i(TAG, "--->>>state 1:" + state);
		if (state == 3) {
			behavior.setState(4);
		} else {
			behavior.setState(3);
		}
	}

	private void openBottomSheet() {
		L.i(TAG, "--->>>state 2:2131756207");
		if (isFirst) {
			isFirst = false;
		} else {
			// Skips setState when the sheet is already in state 3.
			if (behavior.getState() != 3) {
				behavior.setState(3);
			}
		}
	}

	private ArrayList<ArrayList<IllegalHotListEntity>> getBottomArrayLists() {
		ArrayList<ArrayList<IllegalHotListEntity>> entities = new ArrayList<>();
		entities.add(nearby_illegal);
		entities.add(my_illegal);
		return entities;
	}

	public interface OnDrawerStateListener {
		public void onDrawerClose();

		public void onDrawerOpen();
	}

	/**
	 * 刷新附近高发地列表
	 */
	public void notifyBottomDrawerNearByIllegalHot(final ArrayList<IllegalHotListEntity> newResponseData) {
		// Posted to the UI thread so callers may pass fresh data from a worker thread. Before
		// setData the adapter is null and the update is dropped.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mainPagerAdapter != null) {
					mainPagerAdapter.notifyBottomDrawerNearByIllegalHot(newResponseData);
				}
			}
		});
	}

	/**
	 * 刷新我的列表
	 */
	public void notifyBottomDrawerMyIllegalHot(final ArrayList<IllegalHotListEntity> myIllegalDatas) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mainPagerAdapter != null) {
					mainPagerAdapter.notifyBottomDrawerMyIllegalHot(myIllegalDatas);
				}
			}
		});
	}

	/**
	 * Only toggles the sheet, so when the sheet is not in state 3 this expands it rather than
	 * closing it.
	 */
	public void exit() {
		swichBottomSheet();
	}

	/**
	 * 重置所有选中点为默认状态
	 */
	public void resetAllSelectPosition() {
		// Same UI-thread posting and null-adapter check as the refresh methods.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mainPagerAdapter != null) {
					mainPagerAdapter.resetAllSelectPosition();
				}
			}
		});
	}
}
