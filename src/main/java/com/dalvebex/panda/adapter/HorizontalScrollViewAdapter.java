/*
 * Fills each cell of a horizontal gift strip from a MyLW list. A cell layout is inflated once, and
 * its three views are cached in a ViewHolder stored as the view's tag. Each later call only
 * rebinds the image, name and count.
 */
package com.dalvebex.panda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.MyLWEntity;

import java.util.List;

/**
 * 我的礼物：横向滑动条（MyHorizontalScrollView）的每一格，礼物图片、名称和数量。
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {

    private Context context;
    private List<MyLWEntity.MyLW> list;
    private LayoutInflater mInflater;

    public HorizontalScrollViewAdapter(Context context, List<MyLWEntity.MyLW> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the strip shows no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating against parent without attaching gives the cell the parent's layout params;
        // recycled views take the cached holder instead of repeating findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_horizontal_scroll_gift, parent, false);
            holder = new ViewHolder();
            holder.id_gift_iv = (ImageView) convertView.findViewById(R.id.id_gift_iv);
            holder.id_gift_name_tv = (TextView) convertView.findViewById(R.id.id_gift_name_tv);
            holder.id_gift_num_tv = (TextView) convertView.findViewById(R.id.id_gift_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyLWEntity.MyLW lw = list.get(position);
        // Image loading goes through Universal Image Loader with the shared
        // PandaApplication.options display settings.
        ImageLoader.getInstance().displayImage(lw.getLw_url(), holder.id_gift_iv, PandaApplication.options);
        holder.id_gift_name_tv.setText(lw.getLw_mc());
        // The count gets an x prefix, and a null count shows as x0; a count of 3 shows x3.
        holder.id_gift_num_tv.setText("x" + (lw.getNum() == null ? "0" : lw.getNum()));
        return convertView;
    }

    class ViewHolder {
        ImageView id_gift_iv;
        TextView id_gift_name_tv;
        TextView id_gift_num_tv;
    }
}
