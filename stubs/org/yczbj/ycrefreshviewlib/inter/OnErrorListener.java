// Stand-in for YCRefreshView (org.yczbj.ycrefreshviewlib.inter): the "error" footer was shown or tapped.
package org.yczbj.ycrefreshviewlib.inter;

public interface OnErrorListener {
    void onErrorShow();

    void onErrorClick();
}
