/*
 * Shares a WeChat mini-program card to a single WeChat chat through the WeChat OpenSDK, optionally
 * with a thumbnail fetched by URL. shareMini builds the api object, the mini-program object and
 * the media message. It then either sends at once or waits for GlideImageLoaderUtils to deliver
 * the thumbnail and sends from that callback. The instance is also the IWXAPIEventHandler passed
 * to handleIntent, and it only logs requests and responses. The constructor's context must be an
 * Activity, because its intent and UI thread are used.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareWechatMiniProgramUtil implements IWXAPIEventHandler {
    public static final String TAG = ShareWechatMiniProgramUtil.class.getSimpleName();

    public static final String WX_MINI_PROGRAM_APP_ID = "YOUR_WECHAT_MINI_PROGRAM_APP_ID";

    /**
     * Created anew on each shareMini call and used later by the thumbnail callback, so it must
     * stay set until that callback runs.
     */
    private IWXAPI api;
    private Context context;
    /**
     * Result slot for returnBitMap, written by its worker thread and read after join.
     */
    private Bitmap bitmap;


    public ShareWechatMiniProgramUtil(Context context) {
        this.context = context;
    }

    public void shareMini(String url, String userName, String path, String title, String description, String thumbUrl) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        api.registerApp("YOUR_WECHAT_APP_ID");

        // Hands the Activity's current intent to the SDK with this object as handler, so any
        // WeChat callback the intent carries reaches onReq or onResp.
        api.handleIntent(((Activity) context).getIntent(), this);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.miniprogramType = 0;

        miniProgramObj.webpageUrl = url;
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;

        final WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);
        mediaMessage.title = title;                    //小程序消息title
        mediaMessage.description = description;        //小程序消息desc

        // With a thumbnail URL, sending waits for the image. On success the message goes out from
        // the callback, with thumbData set only when a bitmap arrived. On failure nothing is sent
        // and a retry toast is shown on the UI thread.
        if (!TextUtils.isEmpty(thumbUrl)) {
            GlideImageLoaderUtils.cacheBitmap(context, thumbUrl, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
                @Override
                public void onResourceReady(Bitmap resource) {
                    if(resource!=null) {
                        // Scales to a fixed 200 x 200 with filtering, ignoring the source aspect
                        // ratio, before converting to bytes for thumbData.
                        Bitmap bitmap = Bitmap.createScaledBitmap(resource, 200, 200, true);
                        mediaMessage.thumbData = MiniUtil.bmpToByteArray(bitmap, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction =  ""  ;           //transaction字段用于唯一标识一个请求
                    // WXSceneSession sends the card to a chat rather than to Moments or
                    // favourites.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    req.message = mediaMessage;        //上面创建的Message对象
                    api.sendReq(req);
                }

                @Override
                public void onLoadFailed() {
                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(context, "请稍后重试",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction =  ""  ;           //transaction字段用于唯一标识一个请求
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.message = mediaMessage;        //上面创建的Message对象
            api.sendReq(req);
        }



    }

    /**
     * Downloads and decodes an image on a new thread, but the caller waits with join until that
     * thread ends. It returns the bitmap, or null when the connection or decoding failed.
     */
    public Bitmap returnBitMap(final String url) {
        Thread thread = (new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageUrl = null;
                try {
                    imageUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
        // Cleared before starting, so a failed download returns null rather than an earlier image.
        bitmap = null;
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // On interrupt the wait ends early and the interrupt flag is restored; the returned
            // bitmap may then still be null.
            Thread.currentThread().interrupt();
        }
        return bitmap;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        L.i(TAG,"---> bb onReq:"+ JSON.toJSONString(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        L.i(TAG,"---> bb onResp:"+JSON.toJSONString(baseResp));
    }
}
