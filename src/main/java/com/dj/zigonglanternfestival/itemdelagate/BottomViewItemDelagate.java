/*
 * Supplies the fixed home_page_layout6 row for list items whose ht_type is exactly "10000000000",
 * with no data binding.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class BottomViewItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {

    private Context context;

    public BottomViewItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout6;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        //判断是 标签行    layout6
        return item.getHt_type().equals("10000000000");
    }

    /**
     * Binds nothing, so the inflated layout shows as designed and the item and position are
     * ignored.
     */
    @Override
    public void convert(ViewHolder holder, MyVioceChannelListEntity.LBEntity info, int position) {
    }


}
