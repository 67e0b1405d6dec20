package com.draritix.share;


/**
 * One entry of the share sheet: the platform (1 WeChat, 2 Moments) and its label.
 */
public class ShareListBean {
    private int sharePlatform;
    private String name;

    public ShareListBean() {
    }

    public ShareListBean(int sharePlatform, String name) {
        this.sharePlatform = sharePlatform;
        this.name = name;
    }

    public int getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
