// Stand-in for LRecyclerView (com.github.jdsjlzx): item click of LRecyclerViewAdapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
