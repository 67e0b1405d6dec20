/*
 * Builds album rows in code rather than from a layout and binds one VedioAlbum to each row. New
 * rows get a Holder stored as the view tag, and recycled rows reuse it, so binding only resets the
 * text, the mark's visibility and the cover image.
 */
package com.photoselector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photoselector.model.VedioAlbum;

import java.util.List;

/**
 * List adapter of the video albums: cover, name with count, and a mark on the chosen album.
 */
public class VedioAlbumAdapter extends BaseAdapter {
    private final Context context;
    private List<VedioAlbum> models;

    public VedioAlbumAdapter(Context context, List<VedioAlbum> models) {
        this.context = context;
        this.models = models;
    }

    public void setModels(List<VedioAlbum> models) {
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public VedioAlbum getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // 64 dp in pixels sets the row height and the cover side, and through size / 4 the 16
            // dp text padding; at density 3 these are 192 and 48 pixels.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                    context.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // AbsListView.LayoutParams is used because the row goes directly into a list.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder = new Holder();
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.cover.setBackgroundColor(Color.LTGRAY);
            row.addView(holder.cover, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setPadding(size / 4, 0, 0, 0);
            // Width 0 with weight 1 lets the name take all the space left between the cover and
            // the mark.
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.mark = new TextView(context);
            holder.mark.setText("✓");
            holder.mark.setTextColor(Color.rgb(0x1e, 0x88, 0xe5));
            holder.mark.setPadding(0, 0, size / 4, 0);
            row.addView(holder.mark);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        VedioAlbum album = getItem(position);
        // Shows, for example, "Camera (12)".
        holder.name.setText(album.getName() + " (" + album.getCount() + ")");
        // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not their
        // album is chosen.
        holder.mark.setVisibility(album.isCheck() ? View.VISIBLE : View.INVISIBLE);
        // Falls back to the cover video's path when no thumbnail is known.
        String cover = album.getThumbPath() != null ? album.getThumbPath() : album.getRecent();
        // Loading into a recycled ImageView replaces the request made for its previous album.
        Glide.with(context).load(cover).into(holder.cover);
        return convertView;
    }

    private static class Holder {
        ImageView cover;
        TextView name;
        TextView mark;
    }
}
