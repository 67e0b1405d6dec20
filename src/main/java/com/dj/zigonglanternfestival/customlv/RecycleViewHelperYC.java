/*
 * Same static holders for the YC child type, plus the tag ChildRecyclerViewYC reads.
 */
package com.dj.zigonglanternfestival.customlv;

public class RecycleViewHelperYC {

	public static final String TAG_F = "TAG_F";

	public static ParentRecyclerView parentRecyclerView;
	public static ChildRecyclerViewYC childRecyclerView;
}
