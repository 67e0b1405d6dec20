/*
 * Pager adapter over an array of image urls. Each page is a new zoomable view that is added to the
 * container on instantiate and removed on destroy, and a tap on any picture finishes the hosting
 * activity.
 */
package com.dj.zigonglanternfestival.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览：每页一张可缩放的网络图片，点击图片关闭界面
 */
public class ViewPagerShowImgsAdapter extends PagerAdapter {

    private Activity activity;
    private String[] imgUrls;

    public ViewPagerShowImgsAdapter(Activity activity, String[] imgUrls) {
        this.activity = activity;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        return imgUrls == null ? 0 : imgUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        // Loading starts as soon as the page is created, including pages the pager builds before
        // they are scrolled into view.
        ImageLoader.getInstance().displayImage(imgUrls[position], photoView);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                activity.finish();
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pairs with the addView in instantiateItem; without it, destroyed pages would stay in the
        // container.
        container.removeView((View) object);
    }
}
