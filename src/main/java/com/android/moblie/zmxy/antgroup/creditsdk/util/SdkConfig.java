/*
 * Holds process-wide static state; only the app id changes at run time, through setAppId.
 * readModelAsset copies the whole asset into memory, and urlEncode never throws: it returns empty
 * text for null and the raw value when encoding fails.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

/**
 * SDK settings: the merchant app id (set by CreditApp from the server's init answer), the gateway
 * addresses, the merchant keys (none: the SDK has none of its own), log and biz names of the face
 * check, and the liveness model asset.
 */
public class SdkConfig {

    public static final String DEFAULT_APP_ID = "";
    private static final String OPEN_URL = "https://zmopenapi.zmxy.com.cn/openapi.do";
    private static final String ZMSDK_URL = "https://zmopenapi.zmxy.com.cn/sdk.htm";
    /**
     * Asset path that readModelAsset opens through the context's AssetManager.
     */
    private static final String MODEL_ASSET = "livenessmodel";

    /**
     * Shared by the whole process; the last setAppId wins.
     */
    private static String appId = DEFAULT_APP_ID;

    public static void setAppId(String id) {
        // null resets to the default, so getAppId never returns null.
        appId = id == null ? DEFAULT_APP_ID : id;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Compares with equals, so an id equal to the default counts as default whether it was set or
     * never set.
     */
    public static boolean isDefaultAppId() {
        return DEFAULT_APP_ID.equals(appId);
    }

    public static String getOpenUrl() {
        return OPEN_URL;
    }

    public static String getZmsdkUrl() {
        return ZMSDK_URL;
    }

    /**
     * Returns null on every call, as getPublicKey does.
     */
    public static String getPrivateKey() {
        return null;
    }

    public static String getPublicKey() {
        return null;
    }

    /** Log name of the face-detection records (LogManager). */
    public static String getFaceDetectName() {
        return "FaceDetect";
    }

    /** biz_type sent with the face init and verify calls. */
    public static String getFaceActionName() {
        return "FACE";
    }

    /** The liveness model from assets, or null when the asset is absent. */
    public static byte[] readModelAsset(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(MODEL_ASSET);
            // Reads in 4096-byte chunks until read returns -1, so an asset of any size is copied
            // whole; a 10000-byte asset may arrive as 4096, 4096 and 1808.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Logger.get().e("SdkConfig", "readModelAsset:" + e.toString());
            return null;
        } finally {
            // The stream is closed on both paths, and a failing close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String urlEncode(String value) {
        // null becomes empty text, never the word null.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
