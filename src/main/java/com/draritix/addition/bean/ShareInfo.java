/*
 * Carries the pieces of one share as plain strings: target platforms, title, text, image URL, web
 * link and explanatory dialog text. BridgeBean holds one of these in its share_info field.
 */
package com.draritix.addition.bean;

public class ShareInfo {
    /**
     * Every field may be null, and no setter here validates, trims or parses its input, including
     * the platform string.
     */
    private String share_types;//分享平台
    private String share_title;//分享标题
    private String share_content;//分享内容
    private String share_img_url;//分享图片
    private String share_wap_link;//分享网页链接
    private String dialog_content;//说明信息

    public String getShare_types() {
        return share_types;
    }

    public void setShare_types(String share_types) {
        this.share_types = share_types;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_img_url() {
        return share_img_url;
    }

    public void setShare_img_url(String share_img_url) {
        this.share_img_url = share_img_url;
    }

    public String getShare_wap_link() {
        return share_wap_link;
    }

    public void setShare_wap_link(String share_wap_link) {
        this.share_wap_link = share_wap_link;
    }

    public String getDialog_content() {
        return dialog_content;
    }

    public void setDialog_content(String dialog_content) {
        this.dialog_content = dialog_content;
    }
}
