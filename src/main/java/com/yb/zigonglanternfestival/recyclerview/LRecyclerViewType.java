/*
 * View-type codes that an entity's view_type is compared with, choosing a list, grid or fallback
 * row.
 */
package com.yb.zigonglanternfestival.recyclerview;

/**
 * 功能: LRecyclerView 显示的类型
 */

public class LRecyclerViewType {

    public static final int COMMON_LIST_TYPE  = 1;
    public static final int COMMON_GRID_TYPE  = 2;
    /**
     * The adapter never tests this value; it reaches the fallback row like any other unmatched
     * code.
     */
    public static final int COMMON_TYPE  = 3;

}
