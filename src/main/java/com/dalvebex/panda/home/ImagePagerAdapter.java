/*
 * Supplies banner pages from a list of GGList items. getView inflates or reuses a page view, loads
 * the item's image into its cached ImageView stretched to fill, and reports taps with the list
 * index rather than the pager position. setData replaces the list and its cached size.
 * getItemPosition makes every page rebuild whenever notifyDataSetChanged runs.
 */
package com.dalvebex.panda.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.R;

import java.util.ArrayList;

/**
 * Banner pager adapter; in infinite-loop mode a non-empty list reports Integer.MAX_VALUE pages and
 * maps each page back onto the list with a modulo.
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private static final String TAG = ImagePagerAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<GGList> imageIdList;
    /**
     * Cached count used by getPosition. The constructor and setData refresh it, while getCount
     * re-reads the list each time.
     */
    private int size;
    private boolean isInfiniteLoop;
    private int mChildCount = 0;
    public onImageClickListener onClickListener;

    public void setOnImageClickListener(onImageClickListener onImageClickListener) {
        this.onClickListener = onImageClickListener;
    }

    public ImagePagerAdapter(Context context, ArrayList<GGList> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        this.size = ListUtils.getSize(imageIdList);
        // Looping stays off until setInfiniteLoop(true) is called.
        isInfiniteLoop = false;
    }

    /**
     * Does not trigger a refresh by itself; notifyDataSetChanged must follow for the pager to
     * rebuild its pages.
     */
    public void setData(ArrayList<GGList> imageIdList) {
        this.imageIdList = imageIdList;
        this.size = ListUtils.getSize(imageIdList);
    }

    @Override
    public int getCount() {
        // Example: three items give Integer.MAX_VALUE pages when looping and 3 otherwise; a null
        // or empty list gives 0 either way.
        return isInfiniteLoop && ListUtils.getSize(imageIdList) > 0 ? Integer.MAX_VALUE : ListUtils.getSize(imageIdList);
    }

    /**
     * get really position
     */
    public int getPosition(int position) {
        // Example: with 3 images, page 7 maps to image 1. An empty list has no pages, so no page
        // asks for a modulo by 0.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so findViewById runs only
        // when a new page is inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_home_page, null);
            holder.imageView = (ImageView) view.findViewById(R.id.id_home_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String img_url = imageIdList.get(getPosition(position)).getImg_url();

        GlideImageLoaderUtils.longPandaimageLoader(context,img_url,holder.imageView);

        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // A new listener is set on every bind, so each tap reports this page's own position mapped
        // to the list index.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onImageClick(getPosition(position));
                }
            }
        });

        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop set the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so the call can be chained after the constructor.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public interface onImageClickListener {
        void onImageClick(int position);
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = imageIdList.size();
        L.d(TAG, "--->>>imageIdList size:" + (imageIdList!=null?imageIdList.size():"0") + ",isInfiniteLoop:" + isInfiniteLoop);
        super.notifyDataSetChanged();
    }

    //返回POSITION_NONE，刷新时重建所有页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
