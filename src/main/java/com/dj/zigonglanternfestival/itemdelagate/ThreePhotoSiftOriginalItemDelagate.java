/*
 * Binds list items whose id is "13" to a three-photo layout. convert fills the title, three image
 * slots and the user name with fixed strings and drawables instead of reading the item, and logs
 * the holder it received. The adapter picks this delegate through isForViewType and inflates the
 * layout it returns before each convert call.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.Log;
import com.dalvebex.panda.selfpunishment.bean.FindTest;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ThreePhotoSiftOriginalItemDelagate implements ItemViewDelegate<FindTest> {
    private static final String TAG = "SlidingMeanActivity";
    private Context context;

    public ThreePhotoSiftOriginalItemDelagate(Context context){
        this.context = context;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.sift_original_layout3;
    }

    @Override
    public boolean isForViewType(FindTest item, int position) {
        // The match is an exact string comparison against "13", and a null id throws here.
        return item.getId().equals("13");
    }

    @Override
    public void convert(ViewHolder helper, FindTest item, int position) {
        Log.d(TAG, "helperthree :" + helper );
        // None of the title, images or name depend on the item, so all matching rows render
        // identically.
        helper.setText(R.id.tv_title_sift_original_layout3, "张三农药444乐扣乐扣绿绿绿绿1，为保证发的发打发大幅度萨尔瓦房店热是非得失");
        helper.setImageResource(R.id.iv_img1_sift_original_layout3, R.drawable.btn_share_weixin);
        helper.setImageResource(R.id.iv_img2_sift_original_layout3, R.drawable.btn_share_qq);
        helper.setImageResource(R.id.iv_img3_sift_original_layout3, R.drawable.btn_share_weibo);
        helper.setText(R.id.tv_username_sift_original_layout3, "张三农药444小飞机");
    }
}
