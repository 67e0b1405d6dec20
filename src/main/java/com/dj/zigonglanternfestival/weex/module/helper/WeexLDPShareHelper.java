/*
 * Turns a share request from a Weex page into one of several native share flows, and reports each
 * outcome back to the page as JSON. action copies the optional JSON keys into instance fields and
 * then picks one route. If wx_mini_type is "1", it does a WeChat mini program share. If
 * con_img_url is set, it shares a downloaded image. If share_top_notity is set, it shares a
 * screenshot. Otherwise otherShare either targets one platform chosen by form_type or opens the
 * general share dialog. All callbacks go through the static requestJsMethed, which reads the
 * callback from a static field, so results from every instance reach the callback stored by the
 * most recently built helper.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONArray;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.ScreenShotShareHelper;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteImageReportHttpUrl;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.MapScreenShotShareUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.ShareWechatMiniProgramUtil;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description weex 分享帮助类
 */
public class WeexLDPShareHelper {
    /**
     * Must be an Activity for the image, screenshot and upload routes, because they cast it to
     * one.
     */
    private Context context;
    public static final String TAG = WeexLDPShareHelper.class.getSimpleName();
    /**
     * Static so the static requestJsMethed can reach it; each constructor overwrites it.
     */
    private static JSCallback callback;
    /**
     * Filled only by action, and never reset, so an instance that is reused keeps old values for
     * keys that a later call leaves out.
     */
    String title, share_title, share_content, share_img_url, share_wap_link, con_img_url,share_top_notity;
    String dialog_content, shareTypes, form_type, customStyle, wx_mini_type;

    public WeexLDPShareHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void action(JSONObject args) {

        try {

            // Set before any branch, so every route, including the early-returning mini program
            // one, runs with ISWEEX equal to 1.
            ScreenShotShareHelper.ISWEEX = 1;

            // isNull is true for both a missing key and a JSON null, so either case leaves the
            // field unchanged.
            if (!args.isNull("title")) {
                title = args.getString("title");
            }
            if (!args.isNull("share_title")) {
                share_title = args.getString("share_title");
            }
            if (!args.isNull("share_content")) {
                share_content = args.getString("share_content");
            }
            if (!args.isNull("share_img_url")) {
                share_img_url = args.getString("share_img_url");
            }
            if (!args.isNull("share_wap_link")) {
                share_wap_link = args.getString("share_wap_link");
            }
            if (!args.isNull("dialog_content")) {
                dialog_content = args.getString("dialog_content");
            }
            if (!args.isNull("share_top_notity")) {
                share_top_notity = args.getString("share_top_notity");
            }
            if (!args.isNull("con_img_url")) {
                con_img_url = args.getString("con_img_url");
            }
            if (!args.isNull("form_type")) {
                form_type = args.getString("form_type");
            }
            if (!args.isNull("customStyle")) {
                customStyle = args.getString("customStyle");
            }
            if (!args.isNull("wx_mini_type")) {
                wx_mini_type = args.getString("wx_mini_type");
            }

            // These three keys are read with getString, which throws JSONException when a key is
            // missing; the outer catch then swallows it, nothing is shared and the page gets no
            // callback.
            if (!TextUtils.isEmpty(wx_mini_type) && wx_mini_type.equals("1")) {

                String icl_type = args.getString("wx_wapurl");
                String wx_param_name = args.getString("wx_param_name");
                String wx_param_path = args.getString("wx_param_path");

                Log.i(TAG, "--->>>icl_type  wx_wapurl:" + icl_type + ",wx_param_name:" + wx_param_name + ",wx_param_path:" + wx_param_path);
                new ShareWechatMiniProgramUtil(context).shareMini(icl_type, wx_param_name, wx_param_path, share_title, share_content, share_img_url);

                return;
            }

            ArrayList<String> shareTypeList = null;
            if (!args.isNull("shareTypes")) {
                shareTypes = args.getString("shareTypes");
                Log.i(TAG, "--->>>shareTypes:" + shareTypes);

                // Parses a JSON string array such as ["a","b"] into a two-element list; malformed
                // text throws and ends action in the catch below.
                shareTypeList = (ArrayList<String>) JSONArray.parseArray(shareTypes, String.class);
                Log.i(TAG, "--->>>shareTypes string:" + shareTypeList.toString());
            }

            Log.i(TAG, "--->>>args:" + args.toString());

            // In custom style, a missing or empty shareTypes list means nothing runs and no
            // callback is sent. Otherwise con_img_url takes priority over share_top_notity, which
            // takes priority over otherShare. The old style below uses the same order but passes a
            // null list.
            if (!TextUtils.isEmpty(customStyle) && customStyle.equals("1")) {

                if (shareTypeList != null && shareTypeList.size() > 0) {
                    // 自定义样式
                    if (!TextUtils.isEmpty(con_img_url)) {

                        // The returns after the image and screenshot routes stop action once a
                        // route has started.
                        cacheBitmapAndShareBitmap(share_title, share_content, dialog_content, share_top_notity, con_img_url, (Activity) context, shareTypeList);
                        return;
                    } else if (!TextUtils.isEmpty(share_top_notity)) {

                        screenShotShare(share_title, share_content, dialog_content, share_top_notity, (Activity) context, shareTypeList);
                        return;
                    } else {

                        otherShare(shareTypeList);
                    }
                }
            } else {
                // 旧样式
                if (!TextUtils.isEmpty(con_img_url)) {

                    cacheBitmapAndShareBitmap(share_title, share_content, dialog_content, share_top_notity, con_img_url, (Activity) context, null);
                    return;
                } else if (!TextUtils.isEmpty(share_top_notity)) {

                    screenShotShare(share_title, share_content, dialog_content, share_top_notity, (Activity) context, null);
                    return;
                } else {

                    otherShare(null);
                }
            }
        } catch (Exception e) {
            // Errors are only printed; the page receives no state for them.
            e.printStackTrace();
        }
    }

    /**
     * @param shareTypeList
     * @description 其他分享方式
     */
    private void otherShare(ArrayList<String> shareTypeList) {

        // 特殊类型的分享渠道
        if (!TextUtils.isEmpty(form_type)) {

            // A non-empty form_type of "1" to "5" goes straight to that single platform, and any
            // other non-empty value shares nothing and sends no callback. An empty or missing
            // form_type falls to the general dialog, titled by title or, if title is empty, by
            // dialog_content.
            if (form_type.equals("1")) {
                // 微信
                ShardSDKUtil.showShare(context, share_title, share_content, share_img_url, "", share_wap_link, Wechat.NAME, new OnekeyShare.OnProceedShareOperation() {
                    @Override
                    public void onShare(int state) {
                        // The platform's integer state is forwarded unchanged, as a string.
                        requestJsMethed(state + "");
                    }
                });

            } else if (form_type.equals("2")) {
                // 朋友圈
                ShardSDKUtil.showShare(context, share_content, share_title, share_img_url, "", share_wap_link, WechatMoments.NAME, new OnekeyShare.OnProceedShareOperation() {
                    @Override
                    public void onShare(int state) {
                        requestJsMethed(state + "");
                    }
                });
            } else if (form_type.equals("3")) {
                // QQ
                ShardSDKUtil.getInstance().customShareQQAndQzon(context, share_title, share_content, share_img_url, "", share_wap_link, QQ.NAME, new OnekeyShare.OnProceedShareOperation() {
                    @Override
                    public void onShare(int state) {
                        requestJsMethed(state + "");
                    }
                });
            } else if (form_type.equals("4")) {
                // QZONE 空间
                if (!TextUtils.isEmpty(share_img_url) && share_img_url.equals(MapScreenShotShareUtils.mapScreenShotShareImageUrl)) {
                    // 截屏转URL分享
                    final Dialog loadingDialog = PublicLoadingDialog.createLoadingDialog(context);
                    loadingDialog.show();
                    ImageUpdateUpYunUtils.uploadImage((Activity) context, share_img_url, new ConcreteImageReportHttpUrl(), new UpdataUpYunListener() {
                        @Override
                        public void onImageUpdateUpYun(String uploadImageName) {

                            // Runs only after the upload reports a name; the loading dialog was
                            // handed to uploadImage rather than dismissed here.
                            ShardSDKUtil.getInstance().customShareQQAndQzon(context, share_title, share_content, uploadImageName, "", uploadImageName, QZone.NAME, new OnekeyShare.OnProceedShareOperation() {
                                @Override
                                public void onShare(int state) {
                                    requestJsMethed(state + "");
                                }
                            });
                        }
                    }, loadingDialog);


                } else {

                    ShardSDKUtil.getInstance().customShareQQAndQzon(context, share_title, share_content, share_img_url, "", share_wap_link, QZone.NAME, new OnekeyShare.OnProceedShareOperation() {
                        @Override
                        public void onShare(int state) {
                            requestJsMethed(state + "");
                        }
                    });
                }
            } else if (form_type.equals("5")) {
                // 新浪微博

                if (!TextUtils.isEmpty(share_img_url) && share_img_url.equals(MapScreenShotShareUtils.mapScreenShotShareImageUrl)) {
                    // 截屏默认图转URL分享
                    final Dialog loadingDialog = PublicLoadingDialog.createLoadingDialog(context);
                    loadingDialog.show();
                    // The check compares share_img_url, but the file uploaded here is
                    // ShardSDKUtil.shareImageUrl; its uploaded name then serves as both image and
                    // link for Weibo.
                    ImageUpdateUpYunUtils.uploadImage((Activity) context, ShardSDKUtil.shareImageUrl, new ConcreteImageReportHttpUrl(), new UpdataUpYunListener() {
                        @Override
                        public void onImageUpdateUpYun(String uploadImageName) {

                            ShardSDKUtil.showShare(context, share_title, share_content, uploadImageName, "", uploadImageName, SinaWeibo.NAME, new OnekeyShare.OnProceedShareOperation() {
                                @Override
                                public void onShare(int state) {
                                    requestJsMethed(state + "");
                                }
                            });
                        }
                    }, loadingDialog);

                } else {
                    // A normal Weibo share uses share_wap_link as the link, unlike the screenshot
                    // case above.
                    ShardSDKUtil.showShare(context, share_title, share_content, share_img_url, "", share_wap_link, SinaWeibo.NAME, new OnekeyShare.OnProceedShareOperation() {
                        @Override
                        public void onShare(int state) {
                            requestJsMethed(state + "");
                        }
                    });
                }
            }
        } else {
            // 通用分享
            commonWapShare(TextUtils.isEmpty(title) ? dialog_content : title, share_title, share_content, share_img_url, share_wap_link, context, form_type, shareTypeList);
        }

    }

    /**
     * @param share_title
     * @param share_content
     * @param dialog_content
     * @param con_img_url
     * @param context
     * @description 缓存Bitmap
     */
    private void cacheBitmapAndShareBitmap(String share_title, String share_content, String dialog_content, String share_top_notity, String con_img_url, Activity context, ArrayList<String> shareTypeList) {

        // The loading dialog stays up until Glide reports either success or failure, and both
        // paths dismiss it.
        final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "");

        dialog.show();

        GlideImageLoaderUtils.cacheBitmap(context, con_img_url, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
            @Override
            public void onResourceReady(Bitmap bitmap) {

                try {

                    // Dismissed before building the share, so the dialog is already gone if
                    // saveBitmapAndShare throws; the catch dismisses it again.
                    dialog.dismiss();

                    ShareContentEntity shareContentEntity = getShareContentEntity(share_title, share_content, dialog_content, share_top_notity);

                    // An empty list is turned into null here, so ScreenShotShareHelper receives
                    // either a non-empty list or null.
                    if (shareTypeList != null && shareTypeList.size() > 0) {

                        // The loaded bitmap is combined with the id_custom_local_share_view_inc
                        // view, which must exist in the activity's layout for findViewById to find
                        // it.
                        ScreenShotShareHelper.saveBitmapAndShare(context, bitmap, context.findViewById(R.id.id_custom_local_share_view_inc), shareContentEntity, shareTypeList, null);

                    } else {


                        ScreenShotShareHelper.saveBitmapAndShare(context, bitmap, context.findViewById(R.id.id_custom_local_share_view_inc), shareContentEntity, null, null);

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                    dialog.dismiss();

                    // A thrown error while sharing reports state "3", the same state sent for a
                    // failed image load.
                    requestJsMethed("3");

                }
            }

            @Override
            public void onLoadFailed() {

                dialog.dismiss();

                // Load failure sends {"id_type":"Android","state":"3"} to the page.
                requestJsMethed("3");

            }
        });
    }

    /**
     * @param context
     * @param shareTypeList
     * @description 自定义地方弹窗分享样式
     */
    private void commonWapShare(String dialog_title, String share_title, String share_content, String share_img_url, String share_wap_url, Context context, String special, ArrayList<String> shareTypeList) {
        // The dialog heading comes from the share_to string resource, and dialog_title becomes the
        // body text.
        ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
        shareNoCancleButtonDialogEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        shareNoCancleButtonDialogEntify.setContext(context);
        shareNoCancleButtonDialogEntify.setContentStr(dialog_title);
        shareNoCancleButtonDialogEntify.setShareTitle(share_title);
        shareNoCancleButtonDialogEntify.setShareContent(share_content);
        shareNoCancleButtonDialogEntify.setShareImageUrl(share_img_url);
        shareNoCancleButtonDialogEntify.setShareWapLink(share_wap_url);
        shareNoCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                // Confirming the dialog reports "4"; cancelling sends nothing.
                requestJsMethed("4");
            }

            @Override
            public void cancelClick() {

            }
        });

        // Platform results from inside the dialog are forwarded the same way as the direct shares
        // in otherShare.
        shareNoCancleButtonDialogEntify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {
            @Override
            public void onShare(int state) {
                requestJsMethed(state + "");
            }
        });

        ShareNoCancleButtonDialogFactory shareNoCancleButtonDialogFactory = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);
        Dialog dialog;

        // A non-empty list limits the dialog to those share types; otherwise the factory's default
        // dialog is used.
        if (shareTypeList != null && shareTypeList.size() > 0) {

            dialog = shareNoCancleButtonDialogFactory.createDialogByShareType(shareTypeList);
        } else {
            dialog = shareNoCancleButtonDialogFactory.createDialog();
        }

        dialog.show();

    }

    /**
     * @param shareTitle
     * @param shareContent
     * @param dialogContent
     * @param share_page_content
     * @param context
     * @description 截屏分享
     */
    private void screenShotShare(String shareTitle, String shareContent, String dialogContent, String share_page_content, Activity context, ArrayList<String> shareTypeList) {

        // The screenshot is taken from id_ydy_view, and id_custom_local_share_view_inc is passed
        // as the share view; both ids must resolve in the activity.
        ShareContentEntity shareContentEntity = getShareContentEntity(shareTitle, shareContent, dialogContent, share_page_content);

        if (shareTypeList != null && shareTypeList.size() > 0) {
            ScreenShotShareHelper.getAndSaveCacheBitmap(context, context.findViewById(R.id.id_ydy_view), context.findViewById(R.id.id_custom_local_share_view_inc), shareContentEntity, shareTypeList);
        } else {
            ScreenShotShareHelper.getAndSaveCacheBitmap(context, context.findViewById(R.id.id_ydy_view), context.findViewById(R.id.id_custom_local_share_view_inc), shareContentEntity, null);
        }
    }

    /**
     * @param shareTitle
     * @param shareContent
     * @param dialogContent
     * @param share_page_content
     * @return
     * @description 通用ShareContentEntity
     */
    private ShareContentEntity getShareContentEntity(String shareTitle, String shareContent, String dialogContent, String share_page_content) {
        // share_page_content receives the share_top_notity text from action.
        ShareContentEntity shareContentEntity = new ShareContentEntity();
        shareContentEntity.setShareTitle(shareTitle);
        shareContentEntity.setShareContent(shareContent);
        shareContentEntity.setDialogContent(dialogContent);
        shareContentEntity.setShare_page_content(share_page_content);
        return shareContentEntity;
    }


    /**
     * @param jsCallbackStr
     * @description 分享结果回调
     */
    public static void requestJsMethed(String jsCallbackStr) {

        // For example, requestJsMethed("1") sends {"id_type":"Android","state":"1"}; the log line
        // runs even when no callback is set.
        try {
            JSONObject object = new JSONObject();
            object.put("id_type", "Android");
            object.put("state", jsCallbackStr);
            if (callback != null)
                callback.invoke(object.toString());

            Log.i(TAG, "--->>>onEventMainThread r1:" + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
