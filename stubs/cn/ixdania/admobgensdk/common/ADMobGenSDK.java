// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.common): SDK entry (settings, optional image loader, screen width).
package cn.ixdania.admobgensdk.common;

import android.content.Context;

import cn.ixdania.admobgensdk.entity.ADMobGenSdkConfig;
import cn.ixdania.admobgensdk.entity.IImageLoader;

public class ADMobGenSDK {
    private static final ADMobGenSDK INSTANCE = new ADMobGenSDK();
    private Context context;
    private ADMobGenSdkConfig config;
    private IImageLoader imageLoader;

    public static ADMobGenSDK instance() {
        return INSTANCE;
    }

    public void initSdk(Context context, ADMobGenSdkConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    public ADMobGenSdkConfig getConfig() {
        return config;
    }

    public void setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** The image loader given with setImageLoader, or null. */
    public IImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getScreenWidthDp(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density + 0.5f);
    }
}
