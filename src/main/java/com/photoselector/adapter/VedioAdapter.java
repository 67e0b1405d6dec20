/*
 * Feeds Vedio items to a grid of VedioItemView cells and tracks which videos are checked. Each
 * cell reports check changes to the adapter, which updates its own set, forwards the event to the
 * outer listener, and then honours any veto that listener made by unchecking the button.
 */
package com.photoselector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.photoselector.model.Vedio;
import com.photoselector.view.VedioItemView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid adapter of the video picker; cells are square, a third of the given width each.
 */
public class VedioAdapter extends BaseAdapter implements VedioItemView.OnVedioItemCheckedListener {
    private final Context context;
    private List<Vedio> vedios;
    private VedioItemView.OnVedioItemCheckedListener checkedListener;
    private int itemWidth;
    /**
     * Entries match by Vedio.equals, which compares ids, so a checked video stays checked when the
     * list is replaced with new objects carrying the same ids.
     */
    private final Set<Vedio> checked = new HashSet<>();

    public VedioAdapter(Context context, List<Vedio> vedios) {
        this.context = context;
        this.vedios = vedios;
    }

    /**
     * Does not refresh the grid; the caller must notify the adapter afterwards.
     */
    public void setVedios(List<Vedio> vedios) {
        this.vedios = vedios;
    }

    public void setCheckedListener(VedioItemView.OnVedioItemCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /** Three columns share the screen width. */
    public void setItemWidth(int screenWidth) {
        // Uses integer division, so both 1080 and 1081 give 360.
        this.itemWidth = screenWidth / 3;
    }

    @Override
    public int getCount() {
        return vedios == null ? 0 : vedios.size();
    }

    @Override
    public Vedio getItem(int position) {
        return vedios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VedioItemView itemView;
        if (convertView instanceof VedioItemView) {
            itemView = (VedioItemView) convertView;
        } else {
            itemView = new VedioItemView(context, this);
            // The width is applied only when a cell is created; recycled cells keep the width they
            // had. Set it before the grid first lays out.
            if (itemWidth > 0) {
                itemView.setItemWidth(itemWidth);
            }
        }
        Vedio vedio = getItem(position);
        itemView.setVedio(vedio, checked.contains(vedio));
        return itemView;
    }

    @Override
    public void OnVedioCheckedChange(Vedio vedio, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checked.add(vedio);
        } else {
            checked.remove(vedio);
        }
        if (checkedListener != null) {
            checkedListener.OnVedioCheckedChange(vedio, buttonView, isChecked);
        }
        // The listener may undo the check (limit reached).
        if (isChecked && !buttonView.isChecked()) {
            checked.remove(vedio);
        }
    }
}
