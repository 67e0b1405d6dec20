package com.dj.zigonglanternfestival.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dj.zigonglanternfestival.utils.L;

public class ListViewHeighHelper {
	private static final String TAG = ListViewHeighHelper.class.getSimpleName();
	/**
	 * 按所有子项重新计算并设置ListView的高度
	 * 
	 * @param listView
	 * @return 返回总的高度
	 */
	public static int setListViewHeightBasedOnChildren(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回0  
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			L.i(TAG, "--->>>listAdapter:"+listAdapter);
			return 0;
		}

		L.i(TAG, "--->>>listAdapter.getCount():"+listAdapter.getCount());

		// 获取listview的高度
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is inflated afresh and measured unconstrained; this only gives correct
			// heights for rows whose height does not depend on width.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// 最后再加上子项间分隔符的总高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 50px with 2px dividers gives 150 + 2×2 = 154. With zero rows no
		// divider height is added.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

		L.i(TAG, "--->>>listAdapter h:"+params.height);

		listView.setLayoutParams(params);

		return params.height;
	}
}
