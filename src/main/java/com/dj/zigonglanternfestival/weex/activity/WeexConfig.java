/*
 * Holds the four values with no parsing or checks of its own. backgroundColor stays the raw
 * "r,g,b" text and naviBarStyle the raw style name, so any splitting or comparison happens where
 * they are read.
 */
package com.dj.zigonglanternfestival.weex.activity;

/**
 * 小程序（weex/网页）的界面配置，来自小程序目录下的 config.txt：
 * naviBarStyle 为 "naviBarBlackStyle" 时用黑色标题栏图标，backgroundColor 为 "r,g,b"，
 * 另有标题和加载图标地址。
 */
public class WeexConfig {

    private String naviBarStyle;
    private String backgroundColor;
    private String title;
    private String img_url;

    public String getNaviBarStyle() {
        return naviBarStyle;
    }

    public void setNaviBarStyle(String naviBarStyle) {
        this.naviBarStyle = naviBarStyle;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
