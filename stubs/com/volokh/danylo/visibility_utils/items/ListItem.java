// Stand-in for list-visibility-utils (com.volokh.danylo.visibility_utils.items): a row that can tell how visible it is and be made active.
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

public interface ListItem {
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
