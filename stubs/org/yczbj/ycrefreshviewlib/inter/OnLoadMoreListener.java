// Stand-in for YCRefreshView (org.yczbj.ycrefreshviewlib.inter): the "more" footer came into view.
package org.yczbj.ycrefreshviewlib.inter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
