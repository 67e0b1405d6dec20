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

    public InformationAdStyle setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public InformationAdStyle setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public InformationAdStyle setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public InformationAdStyle setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public String getBackground() {
        return background;
    }

    public InformationAdStyle setBackground(String background) {
        this.background = background;
        return this;
    }

    public String getReplaceColor() {
        return replaceColor;
    }

    public InformationAdStyle setReplaceColor(String replaceColor) {
        this.replaceColor = replaceColor;
        return this;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public InformationAdStyle setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
        return this;
    }

    public float getAdTextFontSize() {
        return adTextFontSize;
    }

    public InformationAdStyle setAdTextFontSize(float adTextFontSize) {
        this.adTextFontSize = adTextFontSize;
        return this;
    }

    public String getAdTextColor() {
        return adTextColor;
    }

    public InformationAdStyle setAdTextColor(String adTextColor) {
        this.adTextColor = adTextColor;
        return this;
    }

    public String getAdTextBackground() {
        return adTextBackground;
    }

    public InformationAdStyle setAdTextBackground(String adTextBackground) {
        this.adTextBackground = adTextBackground;
        return this;
    }

    public float getAdTextPaddingLeftRight() {
        return adTextPaddingLeftRight;
    }

    public InformationAdStyle setAdTextPaddingLeftRight(float adTextPaddingLeftRight) {
        this.adTextPaddingLeftRight = adTextPaddingLeftRight;
        return this;
    }

    public float getAdTextPaddingTopBottom() {
        return adTextPaddingTopBottom;
    }

    public InformationAdStyle setAdTextPaddingTopBottom(float adTextPaddingTopBottom) {
        this.adTextPaddingTopBottom = adTextPaddingTopBottom;
        return this;
    }

    public float getAdTextMinHeight() {
        return adTextMinHeight;
    }

    public InformationAdStyle setAdTextMinHeight(float adTextMinHeight) {
        this.adTextMinHeight = adTextMinHeight;
        return this;
    }

    public float getTitleFontSize() {
        return titleFontSize;
    }

    public InformationAdStyle setTitleFontSize(float titleFontSize) {
        this.titleFontSize = titleFontSize;
        return this;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public InformationAdStyle setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public float getTitleMarginLeft() {
        return titleMarginLeft;
    }

    public InformationAdStyle setTitleMarginLeft(float titleMarginLeft) {
        this.titleMarginLeft = titleMarginLeft;
        return this;
    }

    public float getTitleMarginTop() {
        return titleMarginTop;
    }

    public InformationAdStyle setTitleMarginTop(float titleMarginTop) {
        this.titleMarginTop = titleMarginTop;
        return this;
    }

    public float getTitleMarginRight() {
        return titleMarginRight;
    }

    public InformationAdStyle setTitleMarginRight(float titleMarginRight) {
        this.titleMarginRight = titleMarginRight;
        return this;
    }

    public float getTitleMarginBottom() {
        return titleMarginBottom;
    }

    public InformationAdStyle setTitleMarginBottom(float titleMarginBottom) {
        this.titleMarginBottom = titleMarginBottom;
        return this;
    }

    public float getDesFontSize() {
        return desFontSize;
    }

    public InformationAdStyle setDesFontSize(float desFontSize) {
        this.desFontSize = desFontSize;
        return this;
    }

    public String getDesColor() {
        return desColor;
    }

    public InformationAdStyle setDesColor(String desColor) {
        this.desColor = desColor;
        return this;
    }

    public int getDesMaxLine() {
        return desMaxLine;
    }

    public InformationAdStyle setDesMaxLine(int desMaxLine) {
        this.desMaxLine = desMaxLine;
        return this;
    }

    public float getDesMarginLeft() {
        return desMarginLeft;
    }

    public InformationAdStyle setDesMarginLeft(float desMarginLeft) {
        this.desMarginLeft = desMarginLeft;
        return this;
    }

    public float getDesMarginTop() {
        return desMarginTop;
    }

    public InformationAdStyle setDesMarginTop(float desMarginTop) {
        this.desMarginTop = desMarginTop;
        return this;
    }

    public float getDesMarginRight() {
        return desMarginRight;
    }

    public InformationAdStyle setDesMarginRight(float desMarginRight) {
        this.desMarginRight = desMarginRight;
        return this;
    }

    public float getDesMarginBottom() {
        return desMarginBottom;
    }

    public InformationAdStyle setDesMarginBottom(float desMarginBottom) {
        this.desMarginBottom = desMarginBottom;
        return this;
    }

    public float getLeftTopRadius() {
        return leftTopRadius;
    }

    public InformationAdStyle setLeftTopRadius(float leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
        return this;
    }

    public float getRightTopRadius() {
        return rightTopRadius;
    }

    public InformationAdStyle setRightTopRadius(float rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        return this;
    }

    public float getRightBottomRadius() {
        return rightBottomRadius;
    }

    public InformationAdStyle setRightBottomRadius(float rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        return this;
    }

    public float getLeftBottomRadius() {
        return leftBottomRadius;
    }

    public InformationAdStyle setLeftBottomRadius(float leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        return this;
    }
}
