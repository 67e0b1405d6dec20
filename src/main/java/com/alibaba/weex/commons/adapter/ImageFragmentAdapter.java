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

import java.util.HashMap;

public class ImageFragmentAdapter implements IWXImgLoaderAdapter {

    private static final String TAG = "ImageFragmentAdapter";
    /**
     * This field is static, so the last setWeexLocalPath call wins for every instance and every
     * later local load.
     */
    private static String localPath;
    public static final String BASE_64  ="base64,";
    /**
     * Maps realPath to path. Calling again with the same realPath overwrites the earlier path, and
     * a null key is allowed by HashMap.
     */
    private static HashMap<String, String> saveMap = new HashMap<String, String>();

    /**
     * Both effects happen on every call: localPath is replaced, and the pair is recorded in
     * saveMap.
     */
    public static void setWeexLocalPath(String path, String realPath) {
        localPath = path;

        if (saveMap != null) {
            saveMap.put(realPath, path);
        }
    }


    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        // Posting with zero delay keeps the ImageView and Glide binding on the UI thread,
        // whichever thread setImage is called from.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null && view.getLayoutParams() != null) {

                    // An empty url clears the view before any size check, so even unsized views
                    // lose their old image.
                    if (TextUtils.isEmpty(url)) {
                        view.setImageBitmap(null);
                        return;
                    }

                    // The width and height are read once from the layout params. Negative values
                    // such as MATCH_PARENT (-1) and WRAP_CONTENT (-2), or zero, make the size
                    // check below return without loading.
                    final int viewWidth = view.getLayoutParams().width;
                    final int viewHeight = view.getLayoutParams().height;
                    String tempUrl = url;

                    Log.i("", "--->>>url:" + url);
                    // A url that starts with // gets an http: prefix, so the http branch handles
                    // it.
                    if (url.startsWith("//")) {
                        tempUrl = "http:" + url;
                    }
                    if (viewWidth <= 0 || viewHeight <= 0) {
                        return;
                    }
                    // The placeholder load starts before the real image, which replaces it when it
                    // arrives.
                    if (!TextUtils.isEmpty(strategy.placeHolder)) {
                        GlideUtil.imageLoader(WXEnvironment.getApplication(), strategy.placeHolder, view);
                    }




                    // Payloads containing "base64," are decoded synchronously on the UI thread. A
                    // failed decode leaves the view unchanged, and the listener is not called.
                    if(tempUrl.contains(BASE_64)){
                        Bitmap bt=parseAndGetBitmapByBase64(tempUrl);
                        if(bt!=null) {

                            view.setImageBitmap(bt);
                        }
                    } else {
                        if (tempUrl.startsWith("http")) {
                            Log.i(TAG, "--->>>localPath http:" + tempUrl);
                            String finalTemp = tempUrl;
                            // The listener is told true only after the fetch succeeds and the url
                            // is bound to the view, and false on failure. Both callbacks report
                            // the original url.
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
     * Rounds dp times density to the nearest pixel for positive input. For example, 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dip2px(float dpValue) {
        final float scale = WXEnvironment.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Decodes the text after the first "base64," marker into a Bitmap. A missing payload throws at
     * split[1], and that error, invalid base64 and other exceptions all end in null. Undecodable
     * image bytes also produce null from decodeByteArray.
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
