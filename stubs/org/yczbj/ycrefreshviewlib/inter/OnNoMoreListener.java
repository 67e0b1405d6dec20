// Stand-in for YCRefreshView (org.yczbj.ycrefreshviewlib.inter): the "no more" footer was shown or tapped.
package org.yczbj.ycrefreshviewlib.inter;

public interface OnNoMoreListener {
    void onNoMoreShow();

    void onNoMoreClick();
}
