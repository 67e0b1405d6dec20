/*
 * Binds each GGList entry to a cell inflated from item_listview_header_other, showing its title,
 * its image and an optional count badge. The cell's three views are filled per item, and the badge
 * shows the constructor-supplied count only for entries whose Ht_type is "9" and only when that
 * count is positive. Images go through a GIF loader when the URL contains "gif" and through Glide
 * as a static bitmap otherwise.
 */
package com.dalvebex.panda.home;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;
import com.example.gifloadlibrary.GifLoadUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.R;

import java.util.List;

public class FunctionAdapter extends QuickAdapter<GGList> {
    /**
     * Count shown on the badge; it stays 0 with the two-argument constructor, which keeps every
     * badge hidden.
     */
    private int size = 0;

    public FunctionAdapter(Context context, List<GGList> mData) {
        super(context, R.layout.item_listview_header_other, mData);
    }

    public FunctionAdapter(Context context, List<GGList> mData, int size) {
        super(context, R.layout.item_listview_header_other, mData);
        this.size = size;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final GGList item) {
        ImageView logoImageView = helper.getView(R.id.id_list_header_other_iv);
        TextView titleTextView = helper.getView(R.id.id_list_header_other_tv);
        TextView circleMemuItemMsgTextView = helper.getView(R.id.id_circle_menu_item_msg_new);
        // Example: size 3 with Ht_type "9" shows "3"; size 0 or any other type sets GONE, which
        // also clears a badge left on a recycled cell.
        if (item.getHt_type().equals("9") && size > 0) {
            circleMemuItemMsgTextView.setVisibility(View.VISIBLE);
            circleMemuItemMsgTextView.setText("" + size);
        } else {
            circleMemuItemMsgTextView.setVisibility(View.GONE);
        }
        circlePandaImageLoader(context, item.getImg_url(), logoImageView);
        titleTextView.setText(item.getTitle());
    }

    private void circlePandaImageLoader(Context context, String path, ImageView iv) {
        // With a null context nothing is loaded, so the view keeps whatever image it already had.
        if (context != null) {
            // This is a plain substring test, so any path containing "gif" anywhere, not only as
            // its extension, takes the GIF loader.
            if (path.contains("gif")) {
                GifLoadUtils.getInstance().getImageLoader(context).loadUrl(path).into(iv);
            } else {
                // Using the application context ties the request to the app's lifecycle; asBitmap
                // decodes a still image, and ic_head1 shows while loading and on failure.
                Glide.with(context.getApplicationContext())//用asBitmap()、asGif() 可以固定格式加载
                        .asBitmap()
                        .load(path)
                        .error(R.drawable.ic_head1)
                        .placeholder(R.drawable.ic_head1)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv);
            }
        }
    }

    /**
     * 获取图片的类型
     */
    private String getImgType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只返回图片的宽高信息
        options.inJustDecodeBounds = true;
        // Because inJustDecodeBounds is set, only the header is read, so outMimeType is filled
        // without allocating pixels; it stays null when the file cannot be decoded.
        BitmapFactory.decodeFile(path, options);
        String imgType = options.outMimeType;
        L.i("--->>>image type:", imgType);
        return imgType;
    }

}
