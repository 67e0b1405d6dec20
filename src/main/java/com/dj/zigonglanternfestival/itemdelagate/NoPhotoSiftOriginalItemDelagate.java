/*
 * Binds recycler rows whose FindTest id is "12" to sift_original_layout2 and fills in fixed sample
 * title and username texts instead of data from the item.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.Log;
import com.dalvebex.panda.selfpunishment.bean.FindTest;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NoPhotoSiftOriginalItemDelagate implements ItemViewDelegate<FindTest> {

    private static final String TAG = "SlidingMeanActivity";
    private Context context;

    public NoPhotoSiftOriginalItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sift_original_layout2;
    }

    @Override
    public boolean isForViewType(FindTest item, int position) {
        // Only the id "12" matches; the sibling delegate claims "14".
        return item.getId().equals("12");
    }

    @Override
    public void convert(ViewHolder holder, FindTest findTest, int position) {
        // Logs the holder only; the FindTest argument is never read.
        Log.d(TAG, "helperno :" + holder);
        holder.setText(R.id.tv_title_sift_original_layout2, "示例用户333");
        holder.setText(R.id.tv_username_sift_original_layout2, "示例用户333小飞机");
    }


}
