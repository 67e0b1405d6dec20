/*
 * Binds list items whose id is "11" to a one-photo layout and fills its title, image and user name
 * with fixed text and a fixed drawable rather than with data from the item. The adapter calls
 * isForViewType to choose this delegate, inflates the layout it returns, and then calls convert
 * for each row it binds.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.Log;
import com.dalvebex.panda.selfpunishment.bean.FindTest;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class OnePhotoSiftOriginalItemDelagate implements ItemViewDelegate<FindTest> {
    private static final String TAG = "SlidingMeanActivity";
    private Context context;

    public OnePhotoSiftOriginalItemDelagate(Context context){
        this.context = context;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.sift_original_layout1;
    }

    @Override
    public boolean isForViewType(FindTest item, int position) {
        // The match is an exact string comparison against "11", so "011" or " 11" does not match,
        // and a null id throws.
        return item.getId().equals("11");
    }

    @Override
    public void convert(ViewHolder helper, FindTest item, int position) {
        Log.d(TAG, "helperone :" + helper + "view Id : " + R.id.tv_title_sift_original_layout1);
        // None of the three values come from the item, so every matching row looks the same.
        helper.setText(R.id.tv_title_sift_original_layout1, "张三农药222");
        helper.setImageResource(R.id.iv_image_sift_original_layout1, R.drawable.btn_share_weixin_circle);
        helper.setText(R.id.tv_username_sift_original_layout1, "开心小飞机");
    }
}
