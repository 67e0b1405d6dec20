/*
 * Static holders for the parent and child lists, shared across views, plus a tag.
 */
package com.dj.zigonglanternfestival.customlv;

public class RecycleViewHelper {

	public static final String TAG_F = "TAG_F";

	public static ParentRecyclerView parentRecyclerView;
	public static ChildRecyclerView childRecyclerView;
}
