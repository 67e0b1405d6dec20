/*
 * Passes the context, row layout and string array straight to ArrayAdapter and overrides nothing.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;

import android.widget.ArrayAdapter;

/**
 * 下拉选择列表的适配器：每行是布局中的一个 TextView，显示一项文字。
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, int resource, String[] items) {
		super(context, resource, items);
	}
}
