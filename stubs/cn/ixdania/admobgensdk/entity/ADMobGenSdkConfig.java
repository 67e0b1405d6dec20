// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.entity): SDK settings (app id, ad platforms).
package cn.ixdania.admobgensdk.entity;

public class ADMobGenSdkConfig {
    private final String appId;
    private final String[] platforms;

    private ADMobGenSdkConfig(Builder builder) {
        appId = builder.appId;
        platforms = builder.platforms;
    }

    public String getAppId() {
        return appId;
    }

    public String[] getPlatforms() {
        return platforms;
    }

    public static class Builder {
        private String appId;
        private String[] platforms;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder platforms(String[] platforms) {
            this.platforms = platforms;
            return this;
        }

        public ADMobGenSdkConfig build() {
            return new ADMobGenSdkConfig(this);
        }
    }
}
