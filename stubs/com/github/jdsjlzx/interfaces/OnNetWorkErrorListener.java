// Stand-in for LRecyclerView (com.github.jdsjlzx): tap on the "network error" footer.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
