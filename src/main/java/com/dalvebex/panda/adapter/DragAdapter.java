/*
 * Adapts a list of ChannelItem to plain TextView cells that show each title. The list reference is
 * kept, not copied, so remove() also shrinks the caller's list. Two fields drive the
 * moving-channel effect: isVisible hides the last cell, and remove_position marks the index that
 * remove() deletes before it resets the mark to -1.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvebex.panda.info.ChannelItem;

import java.util.List;

/**
 * 频道管理"我的频道"网格（DragGrid）的适配器。
 * While a channel flies between the two grids, setVisible(false) hides the last cell (the one
 * just added) and remove() drops the cell marked by setRemove once the move has ended.
 * OtherAdapter is the same grid with white cells.
 */
public class DragAdapter extends BaseAdapter {

    private Context context;
    private List<ChannelItem> channelList;
    private boolean isVisible = true;
    private int remove_position = -1;
    /**
     * Color string parsed with Color.parseColor when a cell is first created; OtherAdapter passes
     * its own.
     */
    private final String cellColor;

    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this(context, channelList, "#F2F2F2");
    }

    protected DragAdapter(Context context, List<ChannelItem> channelList, String cellColor) {
        this.context = context;
        this.channelList = channelList;
        this.cellColor = cellColor;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item_text;
        // A recycled view is reused only when it is a TextView. Padding, gravity and colors are
        // set once, on creation, because every cell of one adapter shares them.
        if (convertView instanceof TextView) {
            item_text = (TextView) convertView;
        } else {
            item_text = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            item_text.setPadding(padding, padding, padding, padding);
            item_text.setGravity(Gravity.CENTER);
            item_text.setTextColor(Color.parseColor("#333333"));
            item_text.setBackgroundColor(Color.parseColor(cellColor));
        }
        item_text.setText(getItem(position).getTitle());
        // The newest cell stays hidden until its animation ends.
        boolean hidden = !isVisible && position == getCount() - 1;
        // With 5 channels and setVisible(false), only position 4 is invisible; INVISIBLE still
        // keeps its space in the grid.
        item_text.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return item_text;
    }

    /**
     * Only stores the flag; the grid changes only after the caller refreshes it.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // A mark of -1 or past the end, for example after the list shrank, leaves the list
        // unchanged but still resets the mark and refreshes.
        if (remove_position >= 0 && remove_position < getCount()) {
            channelList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }
}
