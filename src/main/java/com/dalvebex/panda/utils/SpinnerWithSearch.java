/*
 * A LinearLayout that inflates a title, a search box, a clear button and a list, and filters a
 * string list as the user types. Each text change calls doSearch, which sets a new adapter holding
 * either the case-insensitive substring matches or the full list, and shows or hides the clear
 * button. A row click reports the item text and its index in the full list, found through
 * calculatePosition, not the row's position in the filtered list. setOnSpinnerItemClickListener
 * must be called before rows are clicked, because the click handler calls the listener without a
 * null check.
 */
package com.dalvebex.panda.utils;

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

import com.dalvebex.panda.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerWithSearch extends LinearLayout {

    /**
     * The full, unfiltered list; both filtering and index lookup read from it.
     */
    private ArrayList<String> datas = new ArrayList<String>();

    private ListView spinnerList;

    private TextView titleView;

    private EditText sreachEdit;//搜索框

    private ImageView sreachClear;//清空按钮

    private SpinnerItemAdapter adapter;

    private Context mCtx;

    private String title;

    private OnSpinnerItemClickListener onSpinnerItemClickListener;

    /**
     * The layout-inflated constructor starts with an empty list, so data arrives later through
     * update.
     */
    public SpinnerWithSearch(Context context, AttributeSet attrs) {

        super(context, attrs);
        mCtx = context;
        this.initView();

    }

    public SpinnerWithSearch(Context c, ArrayList<String> _datas) {
        super(c);
        mCtx = c;
        datas = _datas;
        this.initView();
    }

    /**
     * Shows the new list unfiltered; any text already in the search box is not applied again until
     * it changes.
     */
    public void update(ArrayList<String> _datas) {
        datas = _datas;
        SpinnerWithSearch.this.adapter = new SpinnerItemAdapter(datas, mCtx);
        SpinnerWithSearch.this.spinnerList.setAdapter(adapter);
    }

    private void initView() {

        // Inflated without a parent and then attached through addView at the end of initView.
        View rootView = LayoutInflater.from(mCtx).inflate(R.layout.spinner_with_search, null);

        titleView = (TextView)rootView.findViewById(R.id.spinner_title);
        sreachEdit = (EditText) rootView.findViewById(R.id.search_edit_view);
        sreachClear = (ImageView) rootView.findViewById(R.id.search_button);
        spinnerList = (ListView) rootView.findViewById(R.id.spinner_listview);

        //给编辑框添加改变监听
        sreachEdit.addTextChangedListener(new TextWatcher() {

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke rescans the whole list and replaces the adapter.
                doSearch(s.toString());

            }

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void afterTextChanged(Editable s) {

            }

        });

        sreachClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sreachEdit.setText("");
                doSearch("");
            }
        });


        //为listview添加点击监听
        spinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the current adapter, so the text matches the row actually shown in
                // the filtered list.
                String item = (String)parent.getAdapter().getItem(position);
                // Throws NullPointerException if no listener has been set.
                onSpinnerItemClickListener.onItemClick(item,calculatePosition(item));
            }
        });

        SpinnerWithSearch.this.adapter = new SpinnerItemAdapter(datas, mCtx);
        SpinnerWithSearch.this.spinnerList.setAdapter(adapter);

        addView(rootView);

    }

    /**
     * 计算行号
     */
    private int calculatePosition(String item) {
        // Returns the first equal entry, so duplicates report the earliest index: with
        // ["A","B","A"], clicking the second "A" reports 0. The result is -1 when the text is not
        // in the list.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 实现搜索
     */
    private void doSearch(String text) {
        // Null or empty text restores the full list and hides the clear button.
        if (text != null && !text.equals("")) {
            sreachClear.setVisibility(VISIBLE);
            List<String> searchResult = new ArrayList<String>();
            for (String data : datas) {
                // Both sides are lowercased, so "ab" matches "CAB".
                if (data.toLowerCase().contains(text.toLowerCase())) {
                    searchResult.add(data);
                }
            }
            SpinnerWithSearch.this.adapter = new SpinnerItemAdapter(searchResult, mCtx);
            SpinnerWithSearch.this.spinnerList.setAdapter(adapter);
        } else {
            SpinnerWithSearch.this.adapter = new SpinnerItemAdapter(datas, mCtx);
            SpinnerWithSearch.this.spinnerList.setAdapter(adapter);
            sreachClear.setVisibility(GONE);
        }
    }

    /**
     * 自定义listview 数据List适配器
     */
    public class SpinnerItemAdapter extends BaseAdapter {

        private List<String> list = new ArrayList<String>();

        private Context mctx;

        public SpinnerItemAdapter(List<String> data, Context c) {

            this.list = data;

            this.mctx = c;

        }

        @Override

        public int getCount() {

            // A null list counts as empty.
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

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {

            SpinnerItem item;

            // A new row is inflated only when none is recycled; the holder in the tag avoids
            // calling findViewById again on reuse.
            if (null == convertView) {

                item = new SpinnerItem();

                convertView = View.inflate(mctx, R.layout.spinner_item, null);

                item.name = (TextView)convertView.findViewById(R.id.item_text);

                convertView.setTag(item);

            }else {

                item = (SpinnerItem)convertView.getTag();

            }

            String data = list.get(position);

            item.name.setText(data);

            return convertView;

        }

        public class SpinnerItem {

            public TextView name;

        }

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
        // The title view is made visible only once a title is set here.
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }
}
