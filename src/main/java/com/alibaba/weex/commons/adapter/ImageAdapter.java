/*
 * Weex image loader that picks an image source from the form of the url and shows it in the given
 * ImageView, mostly through GlideUtil. setImage moves all work to the UI thread. There, an inline
 * base64 payload is decoded to a Bitmap, an http url is fetched with GlideUtil.cacheBitmap and
 * then bound to the view, and any other url is resolved against the static localPath.
 * setWeexLocalPath must run before relative local images are requested, because localPath is read
 * at load time.
 */
package com.alibaba.weex.commons.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.weex.commons.util.GlideUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {

    private static final String TAG = "ImageAdapter";
    /**
     * Every adapter instance shares this field, and each setWeexLocalPath call replaces it for all
     * later local loads.
     */
    private static String localPath;
    public static final String BASE_64  ="base64,";


    public static void setWeexLocalPath(String path) {
        localPath = path;
        Log.i(TAG, "--->>>localPath setWeexLocalPath:" + localPath);

    }


    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        // The work is posted with zero delay so that the ImageView and Glide's into() are only
        // touched on the UI thread.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {


            @Override
            public void run() {
                if (view != null && view.getLayoutParams() != null) {
                    // An empty url clears the current image. This happens before the size check,
                    // so views without a size are still cleared.
                    if (TextUtils.isEmpty(url)) {
                        view.setImageBitmap(null);
                        return;
                    }
                    String tempUrl = url;
                    Log.i("", "--->>>url:" + url);
                    // A url that starts with // gets an http: prefix, so it takes the http branch
                    // below.
                    if (url.startsWith("//")) {
                        tempUrl = "http:" + url;
                    }
                    // MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero sizes all stop here, so only
                    // views with explicit positive pixel sizes load anything.
                    if (view.getLayoutParams().width <= 0 || view.getLayoutParams().height <= 0) {
                        return;
                    }
                    // The placeholder is requested first, so the real image replaces it later when
                    // it arrives.
                    if (!TextUtils.isEmpty(strategy.placeHolder)) {
                        GlideUtil.imageLoader(WXEnvironment.getApplication(), strategy.placeHolder, view);
                    }

                    // The base64 check runs before the http check. A matching url is decoded on
                    // the UI thread and never reaches Glide. If decoding fails, the view keeps
                    // whatever it already shows, and the image listener is not called.
                    if(tempUrl.contains(BASE_64)){
                        Bitmap bt=parseAndGetBitmapByBase64(tempUrl);
                        if(bt!=null) {

                            view.setImageBitmap(bt);
                        }
                    }else {
                        if (tempUrl.startsWith("http")) {
                            Log.i(TAG, "--->>>localPath http:" + tempUrl);
                            String finalTemp = tempUrl;
                            // The bitmap is fetched first. Only when that succeeds is the url
                            // bound to the view and the listener told true. On failure the
                            // listener gets false. Both callbacks report the original url, not
                            // tempUrl.
                            GlideUtil.cacheBitmap(WXEnvironment.getApplication(), tempUrl, new GlideUtil.OnCacheBigmatSuccess() {
                                @Override
                                public void onResourceReady(Bitmap resource) {
                                    GlideUtil.imageLoader(WXEnvironment.getApplication(), finalTemp, view);
                                    if (strategy.getImageListener() != null)
                                        strategy.getImageListener().onImageFinish(url, view, true, null);
                                }

                                @Override
                                public void onLoadFailed() {
                                    if (strategy.getImageListener() != null)
                                        strategy.getImageListener().onImageFinish(url, view, false, null);
                                }
                            });

                        } else {
                            Activity activity = (Activity) view.getContext();
                            String imgUrl = localPath + tempUrl;
                            if (!imgUrl.startsWith("file://")) {
                                imgUrl = "file://" + imgUrl;
                            }

                            GlideUtil.imageLoader(activity, imgUrl, view);
                            Log.i(TAG, "--->>>localPath:" + localPath + ",finalImgUrl：" + imgUrl);
                        }
                    }
                }
            }
        }, 0);
    }



    /**
     * Converts dp to pixels and rounds to nearest for positive values. For example, 3dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dip2px(float dpValue) {
        final float scale = WXEnvironment.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }



    /**
     * Takes the text after the first "base64," marker. For example, data:image/png;base64,AAAA
     * yields AAAA. If nothing follows the marker, split drops the empty tail and split[1] throws.
     * That error, bad base64 and any other exception are caught, and null is returned.
     * decodeByteArray also returns null for bytes that are not an image.
     */
    public static Bitmap parseAndGetBitmapByBase64(String vagueBase) {
        try {
            String[] split = vagueBase.split(BASE_64);
            String vagueBaseString = split[1];
            Log.i("", "--->>>base64Data:" + vagueBaseString);
            byte[] vagueBaseByte = Base64.decode(vagueBaseString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(vagueBaseByte, 0, vagueBaseByte.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
