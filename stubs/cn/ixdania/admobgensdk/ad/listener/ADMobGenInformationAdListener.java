// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.ad.listener): events of a feed-ad request.
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

public interface ADMobGenInformationAdListener {
    void onADReceiv(IADMobGenInformation ad);

    void onADExposure(IADMobGenInformation ad);

    void onADClick(IADMobGenInformation ad);

    void onADFailed(String error);

    void onADClose(IADMobGenInformation ad);
}
