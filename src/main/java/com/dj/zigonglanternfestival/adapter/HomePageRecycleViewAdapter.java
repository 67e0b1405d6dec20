/*
 * ListView adapter for the home page channel list that registers one item delegate per row kind;
 * the base MultiItemTypeAdapter asks each delegate whether it handles an item and lets that
 * delegate bind the row. The constructor keeps the same list it hands to the base class, so
 * replaceAll changes the shown data in place, and the question-answer delegate is kept in a field
 * so its position can be read later.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.itemdelagate.AdertisementlItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.BottomViewItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.CharChannelItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.CharShopItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.HotItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.NewsItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.QustionAnswerItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.TopciChannelItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.ViewPagerItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.WeelfareItemDelagate;
import com.dj.zigonglanternfestival.utils.L;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class HomePageRecycleViewAdapter extends MultiItemTypeAdapter<MyVioceChannelListEntity.LBEntity>{
    public static final int QUESTION_TYPE2 = 2;
    public static final int QUESTION_TYPE3 = 3;
    public static final int QUESTION_TYPE5 = 5;
    public static final int QUESTION_TYPE6 = 6;
    private static final String TAG = HomePageRecycleViewAdapter.class
            .getSimpleName();
    private QustionAnswerItemDelagate mItemDelagate;
    private ArrayList<MyVioceChannelListEntity.LBEntity> data4;
    private ViewPagerItemDelagate viewPagerItemDelagate;

    public HomePageRecycleViewAdapter(Context context, ArrayList<MyVioceChannelListEntity.LBEntity> data,
                                      Fragment fragment, ViewPagerItemDelagate.OnSelectViewPagerListener listener) {
        super(context, data);
        data4 = data;
        if (mItemDelagate == null){
            mItemDelagate = new  QustionAnswerItemDelagate(context);
        }
        addItemViewDelegate(new CharChannelItemDelagate(context));
        addItemViewDelegate(new TopciChannelItemDelagate(context));
        addItemViewDelegate(mItemDelagate);
        addItemViewDelegate(new CharShopItemDelagate(context));
        addItemViewDelegate(new AdertisementlItemDelagate(context));
        addItemViewDelegate(new BottomViewItemDelagate(context));
        addItemViewDelegate(new WeelfareItemDelagate(context));
        addItemViewDelegate(new HotItemDelagate(context));
        addItemViewDelegate(new NewsItemDelagate(context));
        L.i(TAG, "---> addItemViewDelegate 00");
    }

    /**
     * Clears and refills the list shared with the base adapter rather than swapping the reference,
     * so the adapter sees the new rows; it does not notify, so callers must call
     * notifyDataSetChanged afterwards. newDatas must not be null, or addAll throws
     * NullPointerException.
     */
    public void replaceAll(ArrayList<MyVioceChannelListEntity.LBEntity> newDatas) {
        L.i(TAG, "--->replaceAll 00");
        if (data4 != null) {
            data4.clear();
            data4.addAll(newDatas);
        }
    }

    /**
     * Forwards to the question-answer delegate's own position; 0 when that delegate is absent.
     */
    public int getQustionPosition() {
        if (mItemDelagate != null) {
            return mItemDelagate.getPosition();
        }
        return 0;
    }

    /**
     * Returns the stored ViewPager delegate, or null while the field is unset.
     */
    public ViewPagerItemDelagate getViewPagerItemDelagate (){
        if (viewPagerItemDelagate != null) {
            return viewPagerItemDelagate;
        }
        return null;
    }
}
