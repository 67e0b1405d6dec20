// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.ad.listener): feed-ad listener whose events default to nothing.
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

public abstract class SimpleADMobGenInformationAdListener implements ADMobGenInformationAdListener {
    @Override
    public void onADReceiv(IADMobGenInformation ad) {
    }

    @Override
    public void onADExposure(IADMobGenInformation ad) {
    }

    @Override
    public void onADClick(IADMobGenInformation ad) {
    }

    @Override
    public void onADFailed(String error) {
    }

    @Override
    public void onADClose(IADMobGenInformation ad) {
    }

    /** The ad was received but could not be drawn. */
    public void onADRenderFailed(IADMobGenInformation ad) {
    }
}
