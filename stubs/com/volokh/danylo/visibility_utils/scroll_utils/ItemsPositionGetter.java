// Stand-in for list-visibility-utils (com.volokh.danylo.visibility_utils.scroll_utils): access to the list's visible rows.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {
    View getChildAt(int position);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();
}
