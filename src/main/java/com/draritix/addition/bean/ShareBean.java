/*
 * A share request is built either through the six-argument constructor, which fills the texts,
 * picture and link, or through setters. That constructor never sets shareDialogType or
 * sharePlatform, so they stay 0 and null unless set afterwards.
 */
package com.draritix.addition.bean;


/**
 * What a page asks to share: the texts and picture of the share, the sheet's title and text, the
 * sheet type (1 WeChat only, 2 Moments only, else both) and the chosen platform's name.
 */
public class ShareBean {
    private String shareTitle;
    private String shareContent;
    private String dialogTitle;
    private String dialogDec;
    private String imageUrl;
    private String h5Url;
    /**
     * Defaults to 0 when unset, which falls into the case showing both platforms.
     */
    private int shareDialogType;
    private String sharePlatform;

    /**
     * Leaves every field at its default so the bean can be filled setter by setter.
     */
    public ShareBean() {
    }

    /**
     * All six arguments are strings, so swapping two of them, such as dialogTitle and dialogDec,
     * still compiles. Keep the order when calling.
     */
    public ShareBean(String shareTitle, String shareContent, String dialogTitle, String dialogDec, String imageUrl, String h5Url) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.dialogTitle = dialogTitle;
        this.dialogDec = dialogDec;
        this.imageUrl = imageUrl;
        this.h5Url = h5Url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogDec() {
        return dialogDec;
    }

    public void setDialogDec(String dialogDec) {
        this.dialogDec = dialogDec;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getShareDialogType() {
        return shareDialogType;
    }

    public void setShareDialogType(int shareDialogType) {
        this.shareDialogType = shareDialogType;
    }

    public String getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(String sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

}
