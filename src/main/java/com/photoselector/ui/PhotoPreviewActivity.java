/*
 * Shows a list of pictures one per page in a ViewPager built in code, with a "position/total"
 * label on top. onCreate reads the list and the start index from the intent, clamps the index,
 * builds the views, and keeps the label in step through a page change listener. Tapping any
 * picture finishes the activity.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of the pictures passed as a list of PhotoModel under "PHOTORESULT"; it opens
 * on "CURRENTPAGE" (an extra or a bundle value, from 0) or "open_index" (from 1) and a tap closes it.
 */
public class PhotoPreviewActivity extends Activity {
    /**
     * Starts empty, so a missing or wrongly typed extra gives an empty pager instead of a null
     * list.
     */
    private List<PhotoModel> photos = new ArrayList<>();
    private TextView tvIndex;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle extras = getIntent().getExtras();
        int current = 0;
        if (extras != null) {
            Object list = extras.getSerializable("PHOTORESULT");
            // Only a serialized List is accepted, and its elements are cast to PhotoModel
            // unchecked.
            if (list instanceof List) {
                photos = (List<PhotoModel>) list;
            }
            // open_index wins when present and counts from 1, so open_index 3 opens index 2.
            // Otherwise CURRENTPAGE counts from 0 and defaults to 0.
            current = extras.containsKey("open_index") ? extras.getInt("open_index") - 1 : extras.getInt("CURRENTPAGE", 0);
        }
        // An index outside the list, including any index when the list is empty, falls back to the
        // first page.
        if (current < 0 || current >= photos.size()) {
            current = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PreviewAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        // The 40 is raw pixels, not dp.
        tvIndex.setPadding(0, 40, 0, 0);
        root.addView(tvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(current);
        // Called directly because the pager sends no page-selected event when it starts on index
        // 0; without this call, the label would stay empty.
        showIndex(current);
    }

    private void showIndex(int position) {
        // Shows "3/10" for position 2 of ten pictures, and nothing when the list is empty.
        tvIndex.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            PhotoModel photo = photos.get(position);
            // Prefers the original path and falls back to the thumbnail path when the original is
            // null.
            String path = photo.getOriginalPath() != null ? photo.getOriginalPath() : photo.getSmalllPath();
            Glide.with(PhotoPreviewActivity.this).load(path).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, so pages far from the current one are
            // freed.
            container.removeView((View) object);
        }
    }
}
