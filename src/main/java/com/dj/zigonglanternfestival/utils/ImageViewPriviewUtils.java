/*
 * The one shared instance holds only masterChannalList; requestMasterChannalList replaces that
 * list when the server answers, and getMasterChannalList hands it out as it is. Everything else is
 * static. Preview builds the address array that ShowImgsActivity reads, and saving loads the
 * bitmap through GlideImageLoaderUtils and inserts it into MediaStore. Forwarding a talk and
 * setting or removing a channel picture both post through HttpGetFromServer and report through
 * showResult. Setting a picture first uploads it through ImageUpdateUpYunUtils and then posts the
 * cloud address.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.ShowImgsActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.info.MasterChannal;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteImageShareToChannalHttpUrl;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

/**
 * Picture preview and save, and the channel-master helpers that go with pictures: the list of
 * channels the user is master of (asked once after start, then kept), forwarding a talk to one of
 * them, and setting or removing a channel's picture.
 */
public class ImageViewPriviewUtils {
    private static final String TAG = ImageViewPriviewUtils.class.getSimpleName();
    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * list.
     */
    private static final ImageViewPriviewUtils instance = new ImageViewPriviewUtils();

    /** Listener of isSetChannalImageByMaster; may be null. */
    public interface OnSetChannalImageListener {
        void onSetChannalImage(boolean success, String imageUrl);
    }

    /**
     * Never null: it is only ever replaced by a non-null data list or a new empty one. A list a
     * caller already holds is not updated by a later answer.
     */
    private ArrayList<MasterChannal.MasterChannalInner> masterChannalList = new ArrayList<MasterChannal.MasterChannalInner>();

    public static ImageViewPriviewUtils getInstance() {
        return instance;
    }

    /** The channels the user is master of (empty until requestMasterChannalList answered). */
    @SuppressWarnings("rawtypes")
    public ArrayList getMasterChannalList() {
        return masterChannalList;
    }

    public void requestMasterChannalList(Context context) {
        String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_master_channel_list.php";
        HttpGetFromServer server = new HttpGetFromServer(context, url, false, new ArrayList<BasicNameValuePair>());
        server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String resultStr) {
                // Only state 1 is parsed; any other state leaves the list as it was.
                if (state != 1) return;
                try {
                    MasterChannal channal = JSON.parseObject(resultStr, MasterChannal.class);
                    // An answer whose state is not "true", or that has no data, empties the list.
                    // A parse error keeps the old list.
                    if (channal != null && "true".equals(channal.getState()) && channal.getData() != null) {
                        masterChannalList = channal.getData();
                    } else {
                        masterChannalList = new ArrayList<MasterChannal.MasterChannalInner>();
                    }
                } catch (Exception e) {
                    L.e(TAG, "--->>>requestMasterChannalList " + e);
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(server);
    }

    /** Shows one picture full screen. */
    public static void priview(Activity activity, String imgUrl) {
        if (activity == null || TextUtils.isEmpty(imgUrl)) return;
        Intent intent = new Intent(activity, ShowImgsActivity.class);
        intent.putExtra(ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS, new String[]{imgUrl});
        activity.startActivity(intent);
    }

    /** Shows the pictures full screen, starting at current (the others follow in list order). */
    public static void priviews(Activity activity, List<String> imgUrls, String current) {
        if (activity == null || imgUrls == null || imgUrls.isEmpty()) return;
        // A current that is not in the list (indexOf answers -1) starts at the first picture.
        int start = Math.max(0, imgUrls.indexOf(current));
        String[] urls = new String[imgUrls.size()];
        for (int i = 0; i < urls.length; i++) {
            // Rotates the list so that current comes first and the rest follow with wrap-around;
            // for example, [a,b,c,d] with current c gives [c,d,a,b].
            urls[i] = imgUrls.get((start + i) % urls.length);
        }
        Intent intent = new Intent(activity, ShowImgsActivity.class);
        intent.putExtra(ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS, urls);
        activity.startActivity(intent);
    }

    /** Saves the picture at imgUrl to the phone's gallery. */
    public static void saveImageToGalleryByImageUrl(final Context context, final String imgUrl) {
        if (context == null || TextUtils.isEmpty(imgUrl)) return;
        // The application context lives beyond the activity, so the asynchronous load and the
        // toasts hold no reference to a closed screen.
        final Context app = context.getApplicationContext();
        GlideImageLoaderUtils.cacheBitmap(app, imgUrl, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
            @Override
            public void onResourceReady(Bitmap resource) {
                String saved = null;
                try {
                    // insertImage answers null when it cannot save, and that picks the failure
                    // toast. imgUrl is stored as the picture's description.
                    saved = MediaStore.Images.Media.insertImage(app.getContentResolver(), resource,
                            "panda_" + System.currentTimeMillis(), imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.makeText(app, saved != null ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed() {
                ToastUtil.makeText(app, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void downloadPic(Activity activity, String imgUrl) {
        saveImageToGalleryByImageUrl(activity, imgUrl);
    }

    /** Lets the user pick one of his channels and forwards the talk page_widgetid to it. */
    public static void talkShareToChannal(final Context context, final ArrayList<JumpChannels> channels, final String page_widgetid) {
        if (context == null || channels == null || channels.isEmpty()) return;
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = channels.get(i).getMc();
        }
        // The items follow the order of channels, so the tapped index picks the matching
        // JumpChannels.
        new AlertDialog.Builder(context).setTitle("转发到频道").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JumpChannels channel = channels.get(which);
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("channelid", "" + channel.getChannelid()));
                params.add(new BasicNameValuePair("page_widgetid", "" + page_widgetid));
                String url = ZiGongConfig.BASEURL + "/user_api/zigong/share_topic_to_channel.php";
                HttpGetFromServer server = new HttpGetFromServer(context, url, true, "转发中...", params);
                server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                    @Override
                    public void state(int state, String resultStr) {
                        // State 0 gets no toast; every other state goes to showResult, which reads
                        // the answer only for state 1 and otherwise shows the failure text.
                        if (state == 0) return;
                        showResult(context, state, resultStr, "转发成功", "转发失败");
                    }
                });
                AsyncTaskUtils.executeOnExecutor(server);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Sets (path of a local picture, uploaded first) or removes (isDelete) the picture of a
     * channel the user is master of.
     */
    public static void isSetChannalImageByMaster(final Context context, final String channalId, String path,
                                                 final boolean isDelete, final OnSetChannalImageListener listener) {
        if (context == null) return;
        // A removal posts an empty img_url and needs no upload.
        if (isDelete) {
            postChannalImage(context, channalId, "", listener);
            return;
        }
        // Setting a picture needs a path and an Activity, because the upload reports through the
        // activity. Otherwise the call returns without calling the listener.
        if (TextUtils.isEmpty(path) || !(context instanceof Activity)) return;
        // The upload calls back only on success; a failed upload just toasts, so nothing is posted
        // and the listener is not called.
        ImageUpdateUpYunUtils.uploadImage((Activity) context, path, new ConcreteImageShareToChannalHttpUrl(), new UpdataUpYunListener() {
            @Override
            public void onImageUpdateUpYun(String imgUpYunUrl) {
                postChannalImage(context, channalId, imgUpYunUrl, listener);
            }
        }, null);
    }

    private static void postChannalImage(final Context context, String channalId, final String imgUrl, final OnSetChannalImageListener listener) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Null values go as empty strings, so both parameters are always sent.
        params.add(new BasicNameValuePair("channelid", channalId == null ? "" : channalId));
        params.add(new BasicNameValuePair("img_url", imgUrl == null ? "" : imgUrl));
        String url = ZiGongConfig.BASEURL + "/user_api/zigong/set_channel_image.php";
        HttpGetFromServer server = new HttpGetFromServer(context, url, true, "提交中...", params);
        server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String resultStr) {
                if (state == 0) return;
                // An empty imgUrl means a removal, which picks the removal text. The listener gets
                // the same imgUrl that was posted.
                boolean ok = showResult(context, state, resultStr, TextUtils.isEmpty(imgUrl) ? "已删除图片" : "图片已更新", "操作失败");
                if (listener != null) listener.onSetChannalImage(ok, imgUrl);
            }
        });
        AsyncTaskUtils.executeOnExecutor(server);
    }

    private static boolean showResult(Context context, int state, String resultStr, String okText, String failText) {
        boolean ok = false;
        String msg = null;
        // For example, {"state":"true","msg":""} shows okText and answers true, while
        // {"state":"false","msg":"no right"} shows "no right" and answers false. optString gives
        // "" for a missing key, so the fixed text is used.
        if (state == 1) {
            try {
                JSONObject json = new JSONObject(resultStr);
                // optString turns a JSON boolean true into "true" as well, so both forms count as
                // success.
                ok = "true".equals(json.optString("state"));
                msg = json.optString("msg");
            } catch (Exception e) {
                L.e(TAG, "--->>>showResult " + e);
            }
        }
        ToastUtil.makeText(context, !TextUtils.isEmpty(msg) ? msg : (ok ? okText : failText), Toast.LENGTH_SHORT).show();
        return ok;
    }
}
