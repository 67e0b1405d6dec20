// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.ad.information): a feed-ad request. No ad network can be reached here,
// so loadAd reports onADFailed.
package cn.ixdania.admobgensdk.ad.information;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenInformationAdListener;
import cn.ixdania.admobgensdk.entity.TTNativeExpressParam;

public class ADMobGenInformation {
    private final Activity activity;
    private final int adType;
    private final int adIndex;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADMobGenInformationAdListener listener;
    private TTNativeExpressParam ttNativeExpressParam;
    private boolean destroyed;

    public ADMobGenInformation(Activity activity, int adType, int adIndex) {
        this.activity = activity;
        this.adType = adType;
        this.adIndex = adIndex;
    }

    public void setListener(ADMobGenInformationAdListener listener) {
        this.listener = listener;
    }

    public void setTTNativeExpressParam(TTNativeExpressParam param) {
        this.ttNativeExpressParam = param;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onADFailed("no ad: the ad network is not available");
                }
            }
        });
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
