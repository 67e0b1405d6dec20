/*
 * RecyclerView adapter for FindTest items that does nothing but register four item delegates with
 * MultiItemTypeAdapter, which hands each item to a delegate that accepts it for layout and
 * binding.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;

import com.dalvebex.panda.selfpunishment.bean.FindTest;
import com.dj.zigonglanternfestival.itemdelagate.NoPhotoSiftOriginalItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.OneImageSiftOriginalItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.OnePhotoSiftOriginalItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.ThreePhotoSiftOriginalItemDelagate;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 精选原创列表：按条目 id 选用四种样式（11 一张照片，12 无照片，13 三张照片，14 一张大图）
 */
public class SiftOriginalRecycleViewAdapter extends MultiItemTypeAdapter<FindTest> {

    public SiftOriginalRecycleViewAdapter(Context context, List<FindTest> datas) {
        super(context, datas);
        // Each item is drawn by whichever of these four delegates claims it. The choice is made
        // inside the delegates, not here.
        addItemViewDelegate(new OnePhotoSiftOriginalItemDelagate(context));
        addItemViewDelegate(new NoPhotoSiftOriginalItemDelagate(context));
        addItemViewDelegate(new ThreePhotoSiftOriginalItemDelagate(context));
        addItemViewDelegate(new OneImageSiftOriginalItemDelagate(context));
    }
}
