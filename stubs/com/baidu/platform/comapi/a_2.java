// Stand-in for the Baidu map SDK (com.baidu.platform.comapi): the native map engine, which can't be had: it never starts.
package com.baidu.platform.comapi;

import android.content.Context;

public class a_2 {
    public boolean a(Context context) {
        return false;
    }

    public boolean a() {
        return false;
    }

    public boolean b() {
        return false;
    }

    /** Releases the engine (nothing to release). */
    public void c() {
    }
}
