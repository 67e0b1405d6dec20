// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.entity): look of a native feed ad (sizes in dp/sp, colours as "#rrggbb",
// image width as "N%" or "Npx", empty for full width).
package cn.ixdania.admobgensdk.entity;

public class InformationAdStyle {
    private float paddingTop = 0f;
    private float paddingRight = 0f;
    private float paddingBottom = 0f;
    private float paddingLeft = 0f;
    private String background = "#FFFFFF";
    private String replaceColor = "#FFFFFF";
    private String imageWidth = "";
    private float adTextFontSize = 10f;
    private String adTextColor = "#FFFFFF";
    private String adTextBackground = "#3790EF";
    private float adTextPaddingLeftRight = 4f;
    private float adTextPaddingTopBottom = 1f;
    private float adTextMinHeight = 14f;
    private float titleFontSize = 16f;
    private String titleColor = "#333333";
    private float titleMarginLeft = 12f;
    private float titleMarginTop = 10f;
    private float titleMarginRight = 12f;
    private float titleMarginBottom = 6f;
    private float desFontSize = 13f;
    private String desColor = "#666666";
    private int desMaxLine = 2;
    private float desMarginLeft = 12f;
    private float desMarginTop = 4f;
    private float desMarginRight = 12f;
    private float desMarginBottom = 10f;
    private float leftTopRadius = 0f;
    private float rightTopRadius = 0f;
    private float rightBottomRadius = 0f;
    private float leftBottomRadius = 0f;

    public float getPaddingTop() {
        return paddingTop;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public String getBackground() {
        return background;
    }

    public String getReplaceColor() {
        return replaceColor;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public float getAdTextFontSize() {
        return adTextFontSize;
    }

    public String getAdTextColor() {
        return adTextColor;
    }

    public String getAdTextBackground() {
        return adTextBackground;
    }

    public float getAdTextPaddingLeftRight() {
        return adTextPaddingLeftRight;
    }

    public float getAdTextPaddingTopBottom() {
        return adTextPaddingTopBottom;
    }

    public float getAdTextMinHeight() {
        return adTextMinHeight;
    }

    public float getTitleFontSize() {
        return titleFontSize;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public float getTitleMarginLeft() {
        return titleMarginLeft;
    }

    public float getTitleMarginTop() {
        return titleMarginTop;
    }

    public float getTitleMarginRight() {
        return titleMarginRight;
    }

    public float getTitleMarginBottom() {
        return titleMarginBottom;
    }

    public float getDesFontSize() {
        return desFontSize;
    }

    public String getDesColor() {
        return desColor;
    }

    public int getDesMaxLine() {
        return desMaxLine;
    }

    public float getDesMarginLeft() {
        return desMarginLeft;
    }

    public float getDesMarginTop() {
        return desMarginTop;
    }

    public float getDesMarginRight() {
        return desMarginRight;
    }

    public float getDesMarginBottom() {
        return desMarginBottom;
    }

    public float getLeftTopRadius() {
        return leftTopRadius;
    }

    public float getRightTopRadius() {
        return rightTopRadius;
    }

    public float getRightBottomRadius() {
        return rightBottomRadius;
    }

    public float getLeftBottomRadius() {
        return leftBottomRadius;
    }
}
