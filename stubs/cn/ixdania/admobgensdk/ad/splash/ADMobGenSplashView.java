// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.ad.splash): the splash-ad view. No ad network can be reached here,
// so loadAd reports onADFailed.
package cn.ixdania.admobgensdk.ad.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;

public class ADMobGenSplashView extends FrameLayout {
    private final double heightRatio;
    private final int adIndex;
    private ADMobGenSplashAdListener listener;
    private boolean immersive = true;
    private boolean destroyed;

    public ADMobGenSplashView(Activity activity, double heightRatio, int adIndex) {
        super(activity);
        this.heightRatio = heightRatio;
        this.adIndex = adIndex;
    }

    public void setListener(ADMobGenSplashAdListener listener) {
        this.listener = listener;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onADFailed("no ad: the ad network is not available");
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
