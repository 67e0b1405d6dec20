// Stand-in for list-visibility-utils (com.volokh.danylo.visibility_utils.calculator): keeps the single most visible row active.
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {
    public interface Callback<T extends ListItem> {
        void activateNewCurrentItem(T item, View view, int position);

        void deactivateCurrentItem(T item, View view, int position);
    }

    private final Callback<ListItem> mCallback;
    private final List<? extends ListItem> mListItems;
    private int mActivePosition = -1;
    private View mActiveView;

    @SuppressWarnings("unchecked")
    public SingleListViewItemActiveCalculator(Callback<? extends ListItem> callback, List<? extends ListItem> listItems) {
        mCallback = (Callback<ListItem>) callback;
        mListItems = listItems;
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition) {
        calculateMostVisible(getter, firstVisiblePosition);
    }

    @Override
    public void onScroll(ItemsPositionGetter getter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        calculateMostVisible(getter, firstVisibleItem);
    }

    private void calculateMostVisible(ItemsPositionGetter getter, int firstVisiblePosition) {
        int bestPosition = -1;
        View bestView = null;
        int bestPercents = 0;
        for (int i = 0; i < getter.getChildCount(); i++) {
            int position = firstVisiblePosition + i;
            View view = getter.getChildAt(i);
            if (view == null || position < 0 || position >= mListItems.size()) {
                continue;
            }
            int percents = mListItems.get(position).getVisibilityPercents(view);
            if (percents > bestPercents) {
                bestPercents = percents;
                bestPosition = position;
                bestView = view;
            }
        }
        if (bestPosition < 0 || bestPosition == mActivePosition) {
            return;
        }
        if (mActivePosition >= 0 && mActivePosition < mListItems.size()) {
            mCallback.deactivateCurrentItem(mListItems.get(mActivePosition), mActiveView, mActivePosition);
        }
        mActivePosition = bestPosition;
        mActiveView = bestView;
        mCallback.activateNewCurrentItem(mListItems.get(bestPosition), bestView, bestPosition);
    }
}
