// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.ad.listener): events of a splash-ad request.
package cn.ixdania.admobgensdk.ad.listener;

public interface ADMobGenSplashAdListener {
    void onADReceiv();

    void onADExposure();

    void onADClick();

    void onADFailed(String error);

    void onAdClose();
}
