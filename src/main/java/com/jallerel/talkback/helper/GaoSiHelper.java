/*
 * Loads an image with Glide as a bitmap, shrinks and blurs it on a new background thread with
 * FastBlurUtil, then posts the blurred bitmap to the UI thread to set on the ImageView with center
 * crop. Shrinking by scaleRatio before blurring with blurRadius means the blur runs on far fewer
 * pixels.
 */
package com.jallerel.talkback.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dj.zigonglanternfestival.utils.FastBlurUtil;

/**
 * @Describe 高斯模糊工具
 */

public class GaoSiHelper {

    //缩放比例
    private int scaleRatio = 3;
    //模糊图的半径
    private int blurRadius = 10;

    /**
     * 高斯模糊
     *
     * 使用说明：
     *
     *         gaosi((Activity)context,avatar_url,id_gaosi_iv);
     *
     * @param context
     * @param path
     * @param imageView
     */
    public  void gaosi(final Activity context, String path, final ImageView imageView){
        // Each call starts its own load and its own thread, so calls on the same ImageView can
        // finish in any order and the last to finish wins.
        Glide.with(context).asBitmap().load(path).into(new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                // Scaling and blurring run off the main thread; only the final setImageBitmap goes
                // back to it, since views may only be touched there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The image is loaded as a bitmap, so animated and other images are
                        // handled the same way.
                        Bitmap bitmap = resource;
                        // Integer division shrinks each side by scaleRatio, e.g. 900x600 becomes
                        // 300x200 before blurring.
                        bitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth()/scaleRatio,bitmap.getHeight()/scaleRatio,false);
                        final Bitmap blurBitmap = FastBlurUtil.doBlur(bitmap, blurRadius, true);

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //模糊图片
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(blurBitmap);
                            }
                        });

                    }
                }).start();

            }

            // The blurred copy set on the view is separate from Glide's resource, so nothing is
            // undone when Glide clears the load.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }


}
