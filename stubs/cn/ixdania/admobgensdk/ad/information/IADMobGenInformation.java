// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.ad.information): one received feed ad.
package cn.ixdania.admobgensdk.ad.information;

import android.view.View;

public interface IADMobGenInformation {
    View getInformationAdView();

    void render();

    boolean isDestroy();

    void destroy();
}
