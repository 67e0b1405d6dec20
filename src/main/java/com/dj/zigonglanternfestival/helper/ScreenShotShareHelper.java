/*
 * Turns a captured bitmap into a shareable image file and then opens a share dialog. The entry
 * points getAndSaveCacheBitmap and saveBitmapAndShare place the bitmap into a prepared share
 * layout. They then store either the bitmap itself or a rendering of the whole layout (header,
 * picture, caption, bottom image) to the path in
 * MapScreenShotShareUtils.mapScreenShotShareImageUrl. After storing, a success listener runs
 * shareLocalBitmapDialogByShareTypes on the UI thread, and that dialog shares the same stored
 * path. Failures during capture or storage are caught and shown as a toast, and then no dialog
 * appears.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MapScreenShotShareUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPShareHelper;

import java.util.ArrayList;

public class ScreenShotShareHelper {
    private static final String TAG = ScreenShotShareHelper.class.getSimpleName();

    /**
     * Static flag shared by all callers and read when the share-by-types dialog is confirmed; only
     * the value 1 triggers the Weex JS call.
     */
    public static int ISWEEX = -1;


    public interface OnScreenShotSuccessListener {
        void OnScreenShotSuccess(ShareContentEntity shareContentEntity, Activity context);
    }


    /**
     * Default path: the bitmap is framed by the share layout, and the whole layout is rendered and
     * stored.
     */
    public static void saveFullBitmapAndShare(Bitmap bitmap, ShareContentEntity shareContentEntity, Activity context, View shareView, OnScreenShotSuccessListener listener) {
        saveFullBitmapAndShareNoBackGround(bitmap, shareContentEntity, context, shareView, false, listener);
    }


    /**
     * @param bitmap
     * @param shareContentEntity
     * @param context
     * @param havaBackGround     为true时直接保存传入的图片，不加底板
     * @param listener
     */
    public static void saveFullBitmapAndShareNoBackGround(Bitmap bitmap, ShareContentEntity shareContentEntity, Activity context, View shareView, boolean havaBackGround, OnScreenShotSuccessListener listener) {
        try {


            //底部图片 id_img_bottom
            ImageView id_img_bottom = (ImageView) shareView.findViewById(R.id.id_img_bottom);

            // All views are looked up inside shareView, which must contain these ids; a missing
            // one leads to a NullPointerException that the catch below turns into the failure
            // toast.
            LinearLayout ll_include_shareview_middle = (LinearLayout) shareView.findViewById(R.id.ll_root_view);
            LinearLayout ll_root_headview = (LinearLayout) shareView.findViewById(R.id.ll_root_headview);
            ImageView iv_share_img = (ImageView) shareView.findViewById(R.id.id_map_share_iv);
            L.i("---> bb havaBackGround:" + havaBackGround);
            // With havaBackGround true the frame is stripped: white background, header and bottom
            // image hidden, and the picture stretched with FIT_XY to fill its view.
            if (havaBackGround) {
                ll_include_shareview_middle.setBackgroundColor(Color.WHITE);
                ll_root_headview.setVisibility(View.GONE);
                id_img_bottom.setVisibility(View.GONE);
                iv_share_img.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            L.i("---> bb havaBackGround 00 :" + iv_share_img.getScaleType());
            iv_share_img.setImageBitmap(bitmap);
            L.i("---> bb havaBackGround 11:" + iv_share_img.getScaleType());
            TextView id_share_content_tv = (TextView) shareView.findViewById(R.id.id_share_content_tv);
            String ShareContentStr = shareContentEntity.getShare_page_content();

            L.i(TAG, "--->>>shareContentEntity:" + shareContentEntity.toString());
            // A null or empty caption keeps whatever text the layout already shows.
            if (!TextUtils.isEmpty(ShareContentStr)) {
                id_share_content_tv.setText(ShareContentStr);
            }
            // True stores the passed bitmap directly, so the layout changes above only affect the
            // on-screen view; false stores a rendering of shareView instead.
            if (havaBackGround) {
                //bitmap就是有背景的
                ImageFactory.storeImage(bitmap, MapScreenShotShareUtils.mapScreenShotShareImageUrl);
            } else {

                //截图之后的bitmap
                Bitmap fullBitmap = createViewBitmap(shareView);
                // Both branches write to the same path, so each share replaces the previous image.
                ImageFactory.storeImage(fullBitmap, MapScreenShotShareUtils.mapScreenShotShareImageUrl);

            }
            // The listener runs only after storing returned without an exception.
            if (listener != null) {
                listener.OnScreenShotSuccess(shareContentEntity, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeText(context, "截屏失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws for a zero width or
     * height; callers in this class catch that. ARGB_4444 uses 2 bytes per pixel, so 1080 x 1920
     * needs 4,147,200 bytes, half of what ARGB_8888 would need.
     */
    public static Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v
                .getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and its children at their current laid-out size into the bitmap.
        v.draw(canvas);
        return bitmap;
    }


    /**
     * Shows the share dialog for the stored image with no restriction on share types; both button
     * handlers do nothing. A null entity gives the default dialog text with an empty title and
     * content.
     */
    @SuppressWarnings("deprecation")
    public static void shareLocalBitmapDialog(ShareContentEntity shareContentEntity, Context context) {
        String dialogContentStr = "";
        String shareTitle = "";
        String shareContent = "";
        if (shareContentEntity != null) {
            dialogContentStr = shareContentEntity.getDialogContent();
            shareTitle = shareContentEntity.getShareTitle();
            shareContent = shareContentEntity.getShareContent();
        } else {
            dialogContentStr = "分享给好友，可得10积分！";
        }
        ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
        shareNoCancleButtonDialogEntify.setTitleStr("分享至");
        shareNoCancleButtonDialogEntify.setContext(context);
        shareNoCancleButtonDialogEntify.setContentStr(dialogContentStr);

        shareNoCancleButtonDialogEntify.setShareTitle(shareTitle);
        shareNoCancleButtonDialogEntify.setShareContent(shareContent);
        // The dialog shares the file written by saveFullBitmapAndShareNoBackGround, so that step
        // has to run first.
        shareNoCancleButtonDialogEntify.setShareImageUrl(MapScreenShotShareUtils.mapScreenShotShareImageUrl);
        shareNoCancleButtonDialogEntify.setShareWapLink(null);
        shareNoCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {


            }

            @Override
            public void cancelClick() {
            }
        });
        ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);
        AbsCommonDialog dialog = factory.createDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }


    /**
     * Builds the same dialog as shareLocalBitmapDialog, but the factory builds it from shareTypes
     * and the confirm button can notify Weex.
     */
    @SuppressWarnings("deprecation")
    public static void shareLocalBitmapDialogByShareTypes(ShareContentEntity shareContentEntity, Context context, ArrayList<String> shareTypes) {
        String dialogContentStr = "";
        String shareTitle = "";
        String shareContent = "";

        if (shareContentEntity != null) {
            dialogContentStr = shareContentEntity.getDialogContent();
            shareTitle = shareContentEntity.getShareTitle();
            shareContent = shareContentEntity.getShareContent();
        } else {
            dialogContentStr = "分享给好友，可得10积分！";
        }
        ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
        shareNoCancleButtonDialogEntify.setTitleStr("分享至");
        shareNoCancleButtonDialogEntify.setContext(context);
        shareNoCancleButtonDialogEntify.setContentStr(dialogContentStr);

        shareNoCancleButtonDialogEntify.setShareTitle(shareTitle);
        shareNoCancleButtonDialogEntify.setShareContent(shareContent);
        shareNoCancleButtonDialogEntify.setShareImageUrl(MapScreenShotShareUtils.mapScreenShotShareImageUrl);
        shareNoCancleButtonDialogEntify.setShareWapLink(null);
        shareNoCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {

                // Only when ISWEEX equals 1 does the confirm click also call
                // WeexLDPShareHelper.requestJsMethed with "4".
                if (ISWEEX == 1) {
                    WeexLDPShareHelper.requestJsMethed("4");
                }


            }

            @Override
            public void cancelClick() {
            }
        });
        shareNoCancleButtonDialogEntify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {
            @Override
            public void onShare(int index) {
                if (shareTypes != null) {
                    shareTypes.size();
                }
            }
        });
        ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);
        // createDialogByShareType receives shareTypes as passed, null included.
        AbsCommonDialog dialog = factory.createDialogByShareType(shareTypes);
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }


    /**
     * Returns null when getDrawingCache yields no bitmap.
     */
    public static Bitmap getCacheBitmapFromView(Activity activity, View shareView) {
        shareView.setDrawingCacheEnabled(true);
        shareView.buildDrawingCache(true);
        final Bitmap drawingCache = shareView.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            // createBitmap(drawingCache) makes a copy, so the returned bitmap stays valid after
            // the cache is disabled on the next line.
            bitmap = Bitmap.createBitmap(drawingCache);
            shareView.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 1.从view内截图并保存到本地，2.从底部弹出分享
     * @param activity
     * @param shareLayout              截屏所在控件
     * @param shareView                截屏当前view（形状是什么样底板和样式就是什么样）
     * @param shareContentEntity
     * @param share_types
     */
    public static void getAndSaveCacheBitmap(final Activity activity, View shareLayout, View shareView, final ShareContentEntity shareContentEntity, final ArrayList<String> share_types) {
        try {
            // shareLayout is the area that is captured; shareView is the frame the capture is
            // placed into and then rendered from.
            Bitmap cacheBitmap = getCacheBitmapFromView(activity, shareLayout);
            // With a null capture nothing happens: no toast and no dialog.
            if (cacheBitmap != null) {
                saveFullBitmapAndShare(cacheBitmap, shareContentEntity, activity, shareView, new ScreenShotShareHelper.OnScreenShotSuccessListener() {
                    @Override
                    public void OnScreenShotSuccess(final ShareContentEntity entity, final Activity context) {
                        // runOnUiThread runs the dialog at once when already on the UI thread and
                        // posts it otherwise, so callers may start from a worker thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ScreenShotShareHelper.shareLocalBitmapDialogByShareTypes(shareContentEntity, context, share_types);

                            }
                        });
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeText(activity, "截屏失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 1.截图并保存到本地，2.从底部弹出分享
     * @param activity
     * @param cacheBitmap                若传进一张完整图，就用此方法传入，背景为空，传入图片的宽高是多少就是多少
     * @param shareView
     * @param shareContentEntity
     * @param share_types
     * @param type                       为"1"时直接保存传入的图片，不加背景和底板，其他情况传 0 或不传
     */
    public static void saveBitmapAndShare(final Activity activity, final Bitmap cacheBitmap, final View shareView, final ShareContentEntity shareContentEntity, final ArrayList<String> share_types,String type) {
        try {
            if (cacheBitmap != null) {
                // Only the exact string "1" selects the frameless path; null, empty or any other
                // value such as "0" takes the framed path.
                if(!TextUtils.isEmpty(type) &&type.equals("1")){
                    saveFullBitmapAndShareNoBackGround(cacheBitmap, shareContentEntity, activity, shareView,true, new ScreenShotShareHelper.OnScreenShotSuccessListener() {
                        @Override
                        public void OnScreenShotSuccess(final ShareContentEntity entity, final Activity context) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ScreenShotShareHelper.shareLocalBitmapDialogByShareTypes(shareContentEntity, context, share_types);

                                }
                            });
                        }
                    });
                }else{
                    saveFullBitmapAndShare(cacheBitmap, shareContentEntity, activity, shareView, new ScreenShotShareHelper.OnScreenShotSuccessListener() {
                        @Override
                        public void OnScreenShotSuccess(final ShareContentEntity entity, final Activity context) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ScreenShotShareHelper.shareLocalBitmapDialogByShareTypes(shareContentEntity, context, share_types);

                                }
                            });
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeText(activity, "截屏失败！", Toast.LENGTH_SHORT).show();
        }
    }

}
