/*
 * Shows violation records in a fragment using one of three displays: an adapter over the whole
 * list, an adapter for a single record, or an empty message. The caller passes the data in through
 * setFragmentView. onCreateView reads those fields only when it builds the view, so the data must
 * be set before the view is created. Later calls take effect only the next time the view is
 * created.
 */
package com.dalvebex.panda.views;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvebex.panda.R;
import com.dalvebex.panda.selfpunishment.AllCarIllegalAdapter;
import com.dalvebex.panda.selfpunishment.NewIllegalAdapter;
import com.dalvebex.panda.selfpunishment.bean.IllegalAllData;
import com.dalvebex.panda.selfpunishment.bean.IllegalEntity;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
	private String TAG = BaseFragment.class.getSimpleName();
	private View view;
	private IllegalAllData illegal;
	private ArrayList<IllegalEntity> illegalAllEntity;
	private TextView empty_text;
	private String islock;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		view = inflater.inflate(R.layout.base_fragment, null);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		View empty_view = view.findViewById(R.id.empty_view_i);
		// A non-empty list takes priority over illegal. A null or empty list falls through to the
		// single-record checks. In this branch empty_view keeps whatever visibility the layout
		// gives it.
		if(illegalAllEntity != null && illegalAllEntity.size()>0) {
			lv.setAdapter(new AllCarIllegalAdapter(getActivity(),illegalAllEntity,Config.MY_BREACH_ACTIVITY));
		}else if(illegal != null) {
				String state = illegal.getState();
				// Only the exact string "true" counts. A null or any other value shows the empty
				// message.
				if(state != null && state.equals("true")) {
					empty_view.setVisibility(View.GONE);
					lv.setAdapter(new NewIllegalAdapter(
							getActivity(), illegal,Config.MY_BREACH_ACTIVITY ,islock));
				}else {
					empty_view.setVisibility(View.VISIBLE);
					empty_text = (TextView) empty_view.findViewById(R.id.empty_text);
					empty_text.setText(getActivity().getResources().getString(R.string.cj_empty));
				}
		}else {
			empty_view.setVisibility(View.VISIBLE);
			empty_text = (TextView) empty_view.findViewById(R.id.empty_text);
			empty_text.setText(getActivity().getResources().getString(R.string.cj_empty));
		}
		
		return view;
	}

	/**
	 * Only stores the references. The view is not rebuilt or redrawn here.
	 */
	public void setFragmentView(IllegalAllData illegal,
			ArrayList<IllegalEntity> illegalAllEntity,String islock) {
		this.illegal = illegal;
		this.illegalAllEntity = illegalAllEntity;
		this.islock = islock;
		Log.d(TAG, "setFragmentView");

	}

}
