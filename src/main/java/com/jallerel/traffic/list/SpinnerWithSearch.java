/*
 * Custom LinearLayout that inflates a title, a search box, a clear button and a list showing the
 * strings in datas. Each text change rebuilds the adapter with the datas entries matching the
 * query case-insensitively. An empty query restores the full list and hides the clear button. A
 * row click reports the item's text together with its index in the unfiltered datas rather than
 * its filtered row.
 */
package com.jallerel.traffic.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerel.traffic.punish.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerWithSearch extends LinearLayout {
	private TextView titleView;
	private EditText sreachEdit;
	private ImageView sreachClear;
	private ListView spinnerList;
	private Context mCtx;
	private OnSpinnerItemClickListener onSpinnerItemClickListener;
	/**
	 * The full, unfiltered list. Searches always filter from it, and update replaces it.
	 */
	private ArrayList<String> datas = new ArrayList<String>();
	private SpinnerItemAdapter adapter;
	private String title;

	public SpinnerWithSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCtx = context;
		initView();
	}
	
	public SpinnerWithSearch(Context context,ArrayList<String> datas) {
		super(context);
		this.mCtx = context;
		// The caller's list is kept by reference, so later changes to it appear the next time a
		// search or reset rebuilds the adapter.
		this.datas = datas;
		initView();
	}
	
	/**
	 * This shows the complete new list without reapplying the current search text, so a typed
	 * filter has no effect until the text changes again.
	 */
	public void update(ArrayList<String> datas){
		this.datas = datas;
		adapter = new SpinnerItemAdapter(this.datas,mCtx);
		spinnerList.setAdapter(adapter);
	}
	
	private void initView(){
		
		View spinnerView = LayoutInflater.from(mCtx).inflate(R.layout.self_help_punish_spinner_with_search, null);
		titleView = (TextView)spinnerView.findViewById(R.id.spinner_title);
		sreachEdit = (EditText)spinnerView.findViewById(R.id.search_edit_view);
		sreachClear = (ImageView)spinnerView.findViewById(R.id.search_button);
		spinnerList = (ListView)spinnerView.findViewById(R.id.spinner_listview);
		
		//设置搜索监听
		sreachEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke builds a fresh adapter from datas rather than narrowing the
				// previous result.
				doSearch(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		//设置清除搜索
		sreachClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sreachEdit.setText("");
				doSearch("");
			}
		});
		
		spinnerList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The text is read from the adapter currently attached, which may be a filtered
				// one, and is then mapped back to its index in the full list.
				String key = (String)parent.getAdapter().getItem(position);
				// setOnSpinnerItemClickListener must be called before any row is tapped. For
				// example, with datas [A, B, C] and the query "c", the list shows [C], and tapping
				// row 0 reports ("C", 2).
				onSpinnerItemClickListener.onItemClick(key, calculatePosition(key));
			}
		});
		
		adapter = new SpinnerItemAdapter(datas,mCtx);
		spinnerList.setAdapter(adapter);
		
		this.addView(spinnerView);
	}
	
	/**
	 * Returns the index of the first equal entry, so duplicate strings always resolve to the
	 * earliest one, and returns -1 if the key is absent.
	 */
	private int calculatePosition(String key){
		int result = -1;
		for (int i = 0; i < datas.size(); i++) {
			if(datas.get(i).equals(key)){
				result = i;
				break;
			}
		}
		return result;
	}

	private void doSearch(String sreachString){
		// A null or empty query restores the full list and hides the clear button. Any other query
		// shows the button.
		if (sreachString==null||sreachString.equals("")){
			adapter = new SpinnerItemAdapter(datas,mCtx);
			spinnerList.setAdapter(adapter);
			sreachClear.setVisibility(View.GONE);
			return;
		}
		// 按搜索内容过滤列表
		sreachClear.setVisibility(View.VISIBLE);
		List<String> filterList = new ArrayList<String>();
		for (String item : datas) {
			// Both sides are lowercased, so the query "ab" matches "xABy". A null entry in datas
			// would throw here.
			if (item.toLowerCase().contains(sreachString.toLowerCase())) {
				filterList.add(item);
			}
		}
		adapter = new SpinnerItemAdapter(filterList,mCtx);
		spinnerList.setAdapter(adapter);
	}

	public OnSpinnerItemClickListener getOnSpinnerItemClickListener() {
		return onSpinnerItemClickListener;
	}

	public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener onSpinnerItemClickListener) {
		this.onSpinnerItemClickListener = onSpinnerItemClickListener;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		// Makes the title view visible whenever a title is set, including an empty one.
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * spinner适配器
	 */
	@SuppressLint("ViewHolder")
	public class SpinnerItemAdapter extends BaseAdapter {
		/**
		 * The adapter shows exactly the list it is given, without copying it. doSearch passes a
		 * new filtered list, and the other callers pass datas itself.
		 */
		private List<String> list = new ArrayList<String>();
		private Context mctx;

		public SpinnerItemAdapter(List<String> data, Context mctx) {
			this.list = data;
			this.mctx = mctx;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their SpinnerItem tag, so findViewById runs once per inflated row
			// and reused views only get new text.
			if (convertView == null) {
				convertView = View.inflate(mctx, R.layout.self_help_punish_spinner_item, null);
				SpinnerItem tag = new SpinnerItem();
				tag.name = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(tag);
			}
			SpinnerItem holder = (SpinnerItem) convertView.getTag();
			String item = list.get(position);
			holder.name.setText(item);
			return convertView;
		}

		/**
		 * View holder that caches the row's TextView on the view's tag.
		 */
		public class SpinnerItem {
			public TextView name;
		}
	}

}
