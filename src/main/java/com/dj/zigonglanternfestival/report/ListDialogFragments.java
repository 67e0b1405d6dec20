/*
 * Shows a titled ListView inside a plain Dialog styled with loading_dialog. setTitle and
 * setAdapter store their value in a field and also push it to the views if they already exist, and
 * onCreateDialog applies whatever was stored earlier, so the setters work before or after the
 * dialog is shown. onStart sizes the window from the SETTING_WIDTH and SETTING_HEIGHT arguments
 * given in dp. Each item click records the position and item and then forwards the event to an
 * optional external listener.
 */
package com.dj.zigonglanternfestival.report;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class ListDialogFragments extends DialogFragment  implements AdapterView.OnItemClickListener{

    public static final String TAG = ListDialogFragments.class.getSimpleName();

    public static final String SETTING_WIDTH = "setting_width";
    public static final String SETTING_HEIGHT = "setting_height";
    private BaseAdapter mAdapter;
    private TextView  titleTv;
    private ListView mListView;
    private String mTitle;
    /**
     * Defaults to 0, so getSelectItem returns the adapter's first item when nothing has been
     * clicked yet.
     */
    private int mSelectPosition=0;
    private Object mSelectItem;

    public static  ListDialogFragments newInstance(){
        return  new ListDialogFragments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lists,null,false);
         titleTv = (TextView) view.findViewById(R.id.constom_item_dialog_title);
         mListView = (ListView)view.findViewById(android.R.id.list);
        if (mTitle!=null){
            titleTv.setText(mTitle);
        }
        if(mAdapter!=null){
            mListView.setAdapter(mAdapter);
        }
        mListView.setOnItemClickListener(this);

        Dialog dialog = new Dialog(getActivity() , R.style.loading_dialog);
        dialog.setContentView(view);

        Log.i(TAG , "--->>>onCreateDialog");
        return  dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;

        // getArguments() must be non-null here and newInstance sets none, so the caller has to
        // call setArguments with both keys before showing. A missing key reads as 0 and gives a
        // zero-pixel side.
        int dialogWidth = dpToPx(getArguments().getInt(SETTING_WIDTH));
        int dialogHeight = dpToPx(getArguments().getInt(SETTING_HEIGHT));
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 300 dp at density 2.75 gives 825 + 0.5 = 825.5, which
        // truncates to 825.
        return (int) (dp * density + 0.5);
    }

    public void setTitle(String title){
        mTitle = title;
        if (titleTv!=null){
            titleTv.setText(title);
        }
    }

    public void setAdapter(BaseAdapter adapter){
        mAdapter = adapter;
        if(mListView!=null){
            mListView.setAdapter(mAdapter);
            // Refreshes the list when the adapter is swapped after the dialog's views exist.
            mAdapter.notifyDataSetChanged();
        }
    }
    private AdapterView.OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSelectPosition = position;
        // Stored only for logging; getSelectItem looks the item up through the adapter instead.
        mSelectItem = parent.getItemAtPosition(position);
        if (mOnItemClickListener!=null)
        mOnItemClickListener.onItemClick(parent,view,position,id);
    }

    public int getSelectPosition(){
        return mSelectPosition;
    }

    public Object getSelectItem(){
        Log.i(TAG , "--->>>mSelectItem:"+ this.mSelectItem+",mListView:"+mListView);
        // Needs setAdapter to have been called; mAdapter is dereferenced without a null check.
        return  mAdapter.getItem(mSelectPosition);
    }

    /**
     * If called before onCreateDialog, only the stored position changes. onCreateDialog does not
     * scroll the list to it.
     */
    public  void setSelectPosition(int position){
        mSelectPosition = position;
        if(mListView==null)
            return;
        mListView.setSelection(position);
    }

}
