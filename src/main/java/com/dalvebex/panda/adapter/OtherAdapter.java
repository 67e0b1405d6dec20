/*
 * Same grid, list handling, hiding and removal as DragAdapter; only the background color passed up
 * differs.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;

import com.dalvebex.panda.info.ChannelItem;

import java.util.List;

/**
 * 频道管理"更多频道"网格的适配器：DragAdapter's grid with white cells.
 */
public class OtherAdapter extends DragAdapter {

    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        super(context, channelList, "#FFFFFF");
    }
}
