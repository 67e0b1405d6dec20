// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.entity): size wanted for express feed ads.
package cn.ixdania.admobgensdk.entity;

public class TTNativeExpressParam {
    private int width;
    private int height;
    private boolean withoutLowVersion;

    public TTNativeExpressParam(int width) {
        this.width = width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWithoutLowVersion(boolean withoutLowVersion) {
        this.withoutLowVersion = withoutLowVersion;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
