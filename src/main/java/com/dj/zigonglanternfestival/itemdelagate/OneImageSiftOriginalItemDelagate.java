/*
 * Binds recycler rows whose FindTest id is "14" to sift_original_layout4 and puts a fixed drawable
 * in the image view, without reading the item's own data.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.Log;
import com.dalvebex.panda.selfpunishment.bean.FindTest;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class OneImageSiftOriginalItemDelagate implements ItemViewDelegate<FindTest> {

    private static final String TAG = "SlidingMeanActivity";
    private Context context;

    public OneImageSiftOriginalItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sift_original_layout4;
    }

    @Override
    public boolean isForViewType(FindTest item, int position) {
        // Only the id "14" matches; "12" belongs to the no-photo delegate.
        return item.getId().equals("14");
    }

    @Override
    public void convert(ViewHolder holder, FindTest findTest, int position) {
        Log.d(TAG, "helperno :" + holder);
        // The image is a bundled resource, so every matching row looks the same.
        holder.setImageResource(R.id.iv_discover_original, R.drawable.discoverlogo);

    }


}
