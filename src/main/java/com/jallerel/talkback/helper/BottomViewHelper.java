/*
 * Builds a bottom popup once, holding a vertical RecyclerView of DialogEntity items and a cancel
 * view that dismisses it, and keeps the popup and its adapter in fields. Later calls reuse that
 * instance, and getAdapter exposes the adapter so callers can work with the list after the build.
 */
package com.jallerel.talkback.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.data.DialogEntity;
import com.jallerel.talkback.view.BottomView;

import java.util.ArrayList;

/**
 * @Describe BottomView帮助类
 */
public class BottomViewHelper {
    private  BVRecylcerAdapter bvAdapter;
    private BottomView bv;

    public BottomView getBottomViewPopWindow(Context context, ArrayList<DialogEntity> list, BVRecylcerAdapter.CallItemClickListener calItemClickListener) {
        // The popup is built only on the first call; later calls return the cached instance and
        // ignore their context, list and listener arguments.
        if(this.bv == null){
            bv = new BottomView(context,  R.style.BottomViewTheme_Defalut, R.layout.bottom_view_channel);
            bv.setAnimation(R.style.BottomToTopAnim);
            bv.showBottomView(true);

            RecyclerView listView = (RecyclerView) bv.getView().findViewById(R.id.lv_list);
            listView.setLayoutManager(new LinearLayoutManager(context));
            bvAdapter = new BVRecylcerAdapter(context, R.layout.item_pop_button_channel, list);
            listView.setAdapter(bvAdapter);
            View img = bv.getView().findViewById(R.id.iv_bottom_view_cancel);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bv.dismissBottomView();
                }
            });
            // The click listener is attached once, so a listener passed on a later call never
            // reaches the adapter.
            bvAdapter.setCallItemClickListener(calItemClickListener);
        }

        return bv;
    }

    /**
     * Yields null until getBottomViewPopWindow has built the popup.
     */
    public BVRecylcerAdapter getAdapter() {
        if (bvAdapter != null) {
            return bvAdapter;
        }

        return null;
    }
}
