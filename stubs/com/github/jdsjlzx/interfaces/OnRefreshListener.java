// Stand-in for LRecyclerView (com.github.jdsjlzx): pull-to-refresh callback.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
