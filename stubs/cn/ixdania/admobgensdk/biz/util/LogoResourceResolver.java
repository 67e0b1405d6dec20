// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.biz.util): drawable of an ad platform's logo. The platform logos
// are not part of this build, so there is none (0).
package cn.ixdania.admobgensdk.biz.util;

public class LogoResourceResolver {
    public static int getLogoResource(String logoKey, boolean large) {
        return 0;
    }

    public static int getPlatformIconResource(String platform) {
        return 0;
    }
}
