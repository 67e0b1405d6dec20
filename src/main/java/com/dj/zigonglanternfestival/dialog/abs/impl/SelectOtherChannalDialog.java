/*
 * Puts a list of the given channels into the common dialog's extra-content area and records the
 * tapped one in static fields. It redraws the list so the chosen row is highlighted. The
 * constructor preselects index 0, so a confirm with no tap still yields the first channel.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;

import java.util.List;

/**
 * 选择要把用户移到哪个频道的对话框：列出其它频道，点选的一项保存在静态的 NORMAL_CHANNEL，
 * 打开时默认选中第一项；确认后由调用方读取 NORMAL_CHANNEL。
 */
public class SelectOtherChannalDialog extends CommonDialog implements AdapterView.OnItemClickListener {

	/**
	 * Shared by every instance and never cleared here. With a null or empty list, a new dialog
	 * leaves in place whatever an earlier dialog chose.
	 */
	public static OtherChannelEntity.OtherEntity NORMAL_CHANNEL;
	/**
	 * Index of the highlighted row. getView compares each position against it, so it must agree
	 * with NORMAL_CHANNEL.
	 */
	public static int NORMAL_POSITION;

	private List<OtherChannelEntity.OtherEntity> lbs;
	private ChannalAdapter adapter;

	public SelectOtherChannalDialog(Context context, CommonDialogShowContentEntity nContent, AbsCommonDialog.AbsCommonDialogClick nclick,
									List<OtherChannelEntity.OtherEntity> lbs) {
		super(context, nContent, nclick);
		this.lbs = lbs;
		LinearLayout id_common_need_add_view_ll = (LinearLayout) findViewById(R.id.id_common_need_add_view_ll);
		id_common_need_add_view_ll.setVisibility(View.VISIBLE);
		View view = getLayoutInflater().inflate(R.layout.select_listview_to_talk, null);
		ListView mListView = (ListView) view.findViewById(R.id.select_listView);
		id_common_need_add_view_ll.addView(view);
		setSelectOtherChannalDialogStyle();
		adapter = new ChannalAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		// Default choice: with a list of 3, this sets NORMAL_CHANNEL to lbs.get(0) and
		// NORMAL_POSITION to 0 before any tap.
		saveChannalInfo(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		saveChannalInfo(position);
		// Forces getView to run again, so the old row loses the highlight and the new one gets it.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 保存选中频道；列表为空时保留之前的选择
	 */
	private void saveChannalInfo(int position) {
		// The size check also blocks index 0 on an empty list (0 > 0 is false), so the previous
		// selection is kept.
		if (lbs != null && lbs.size() > position) {
			NORMAL_CHANNEL = lbs.get(position);
			NORMAL_POSITION = position;
		}
	}

	private class ChannalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lbs == null ? 0 : lbs.size();
		}

		@Override
		public Object getItem(int position) {
			return lbs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are plain TextViews built in code, so a recycled view is reused only when it is
			// a TextView. Padding is 12dp, which is 24px at density 2.0.
			TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(pad, pad, pad, pad);
			textView.setTextColor(Color.BLACK);
			textView.setText("频道 " + lbs.get(position).getId());
			// Compares against the static index, so the highlight follows the last selection made
			// in any dialog.
			if (position == NORMAL_POSITION) {
				textView.setBackgroundResource(R.drawable.belowview_button_press_at_new);
			} else {
				textView.setBackgroundColor(Color.WHITE);
			}
			return textView;
		}
	}
}
