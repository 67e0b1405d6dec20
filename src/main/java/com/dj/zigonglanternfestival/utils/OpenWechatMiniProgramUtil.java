/*
 * Launches a WeChat mini program through a WXLaunchMiniProgram request, after checking that WeChat
 * is installed. userName is the mini program's original id, path is its page, and miniProgramType
 * picks which build the SDK opens.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import android.widget.Toast;

/**
 * Opens a WeChat mini program (by original id and page path) in WeChat; without WeChat on the
 * phone the user is told.
 */
public class OpenWechatMiniProgramUtil {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static void openWechatMini(Context context, String userName, String path, int miniProgramType) {
        if (context == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        // Nothing here waits for WeChat's answer; the call returns once the request is handed
        // over.
        api.sendReq(req);
    }
}
