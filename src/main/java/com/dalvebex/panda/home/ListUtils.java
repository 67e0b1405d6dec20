/*
 * Counts the items of a GGList list, returning 0 for a null or empty list and logging only
 * non-zero sizes.
 */
package com.dalvebex.panda.home;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

public class ListUtils {
    public static int getSize(ArrayList<GGList> mData) {
        if (mData == null || mData.size() <= 0) {
            return 0;
        }
        L.d("", "--->>>getSize:" + mData.size());
        return mData.size();
    }

}
