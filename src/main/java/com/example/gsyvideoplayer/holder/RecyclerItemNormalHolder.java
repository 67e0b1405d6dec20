package com.example.gsyvideoplayer.holder;

/**
 * Tag of the players that play inside list rows: the list compares GSYVideoManager's play tag
 * with it to know that the playing video belongs to a row.
 */
public class RecyclerItemNormalHolder {
    public static final String TAG = "RecyclerView2List";
}
