/*
 * One method, bug(), writes an error-level log line tagged BugClass built from the length of a
 * local String, and its last statement returns a fixed text.
 */
package com.dalvebex.panda.tinker;

import android.util.Log;

public class BugClass {
    public String bug() {
        String string = null;
        Log.e("BugClass", "get string length:"+string.length());
        return "This is a bug class";
    }
}
