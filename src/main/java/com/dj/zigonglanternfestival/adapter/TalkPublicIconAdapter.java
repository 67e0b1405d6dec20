/*
 * Builds each 80 dp cell in code for a caller-owned list of chosen pictures. The entry whose url
 * equals the add marker becomes a grey "+" tile; every other entry becomes an image loaded by
 * Universal Image Loader, optionally with a delete button on top. Deleting is left entirely to the
 * listener, which receives this adapter and the position. The list is never changed here, so any
 * removal and refresh must happen in the listener.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发布话题时已选图片的宫格：url 为 "<+>" 的一项显示为添加按钮，其余显示本地图片；
 * setShowDelete(true) 时图片右上角有删除按钮，点击后交给 OnViewItemListener.deleteItem。
 */
public class TalkPublicIconAdapter extends BaseAdapter {

    /**
     * Marker url compared with equals; an entry carrying it is drawn as the add tile and never as
     * a picture.
     */
    private static final String ADD_ITEM = "<+>";

    private List<ShowPicInfo> picList;
    private Context context;
    private OnViewItemListener onViewItemListener;
    /**
     * Read only while cells are being built, so a change affects only cells built afterwards.
     */
    private boolean showDelete;

    public interface OnViewItemListener {
        void deleteItem(Adapter adapter, int position);
    }

    public TalkPublicIconAdapter(List<ShowPicInfo> picList, Context context, OnViewItemListener onViewItemListener) {
        this.picList = picList;
        this.context = context;
        this.onViewItemListener = onViewItemListener;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public int getCount() {
        return picList == null ? 0 : picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(context);
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ShowPicInfo info = picList.get(position);
        // The add tile returns early, so it never gets a delete button.
        if (ADD_ITEM.equals(info.getUrl())) {
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextSize(32);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(Color.GRAY);
            add.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return cell;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = info.getUrl();
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, imageView);
        if (showDelete) {
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0xCCE53935);
            delete.setGravity(Gravity.CENTER);
            // position is final, so the click reports the position this cell had when it was
            // built.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewItemListener != null) {
                        onViewItemListener.deleteItem(TalkPublicIconAdapter.this, position);
                    }
                }
            });
            // 20 dp square pinned to the top-right corner, which is 40 px at density 2.
            int d = (int) (20 * context.getResources().getDisplayMetrics().density);
            cell.addView(delete, new FrameLayout.LayoutParams(d, d, Gravity.TOP | Gravity.RIGHT));
        }
        return cell;
    }
}
