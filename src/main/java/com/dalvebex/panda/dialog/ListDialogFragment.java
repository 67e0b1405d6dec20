/*
 * A dialog fragment showing a titled list whose title, adapter and size come from the caller.
 * Title and adapter can be set before the dialog exists: they are kept in fields and applied in
 * onCreateDialog, or at once if the views already exist. Each tap records the position and item
 * and then goes to the outside listener.
 */
package com.dalvebex.panda.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvebex.panda.R;

public class ListDialogFragment extends DialogFragment implements
		OnItemClickListener {

	public static final String TAG = ListDialogFragment.class.getSimpleName();
	/**
	 * Argument keys for the window size in dp, read in onStart.
	 */
	public static final String SETTING_WIDTH = "setting_width";
	public static final String SETTING_HEIGHT = "setting_height";

	private String mTitle;
	private TextView titleTv;
	private ListView mListView;
	private BaseAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;
	private int mSelectPosition = 0;
	private Object mSelectItem;

	public static ListDialogFragment newInstance() {
		return new ListDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_list, null);
		titleTv = (TextView) view
				.findViewById(R.id.constom_item_dialog_title);
		mListView = (ListView) view.findViewById(android.R.id.list);

		// Applies a title or adapter that was set before the views were created.
		if (mTitle != null) {
			titleTv.setText(mTitle);
		}
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
		}

		mListView.setOnItemClickListener(this);

		Dialog dialog = new Dialog(getActivity(), R.style.loading_dialog);

		dialog.setContentView(view);
		Log.i(TAG, "--->>>onCreateDialog");
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStart runs for a fragment with no dialog too, so sizing is skipped there.
		if (getDialog() == null) {
			return;
		}

		// getArguments() must be set; a missing key reads as 0 dp.
		int width = dpToPx(getArguments().getInt(SETTING_WIDTH));
		int height = dpToPx(getArguments().getInt(SETTING_HEIGHT));
		getDialog().getWindow().setLayout(width, height);
	}

	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;

		// Adds 0.5 before the cast so the result rounds: 100 dp at density 1.5 gives 150.5, then
		// 150 px.
		return (int) (dp * density + 0.5);
	}

	public void setTitle(String title) {
		mTitle = title;
		if (titleTv != null) {
			titleTv.setText(title);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		if(mListView!=null){
			mListView.setAdapter(adapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		mSelectPosition = position;
		mSelectItem = parent.getItemAtPosition(position);
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(parent, view, position, id);
		}
	}

	public int getSelectPosition() {
		return mSelectPosition;
	}

	public Object getSelectItem() {
		Log.i(TAG, "--->>>mSelectItem:"+mSelectItem+",mListView:"+mListView);
		// Reads from the adapter at the stored position, so an adapter must be set; position 0 is
		// returned before any tap.
		return mAdapter.getItem(mSelectPosition);
	}

	public void setSelectPosition(int position) {
		mSelectPosition = position;
		// Before the list exists only the stored position changes; onCreateDialog does not apply
		// it.
		if(mListView==null){
			return;		}
		mListView.setSelection(position);
	}
}
