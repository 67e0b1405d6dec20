/*
 * Holds seven Strings about what to share and how to show it: titles, content texts,
 * share_image_url, wap_url and query_share_count. Field names mix camelCase and snake_case;
 * because Java serialization keys fields by name, renaming any of them stops copies written
 * earlier from loading.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class ShareContentEntity implements Serializable {
    /**
     * Separate from shareContent; the two are set independently and nothing keeps them in step.
     */
    private String dialogContent;
    /**
     * Held as text; nothing here converts it to a number, so callers must handle null or
     * non-numeric values.
     */
    private String query_share_count;
    private String shareContent;
    private String shareTitle;
    private String share_image_url;
    private String share_page_content;
    private String wap_url;

    public ShareContentEntity() {
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getQuery_share_count() {
        return query_share_count;
    }

    public void setQuery_share_count(String query_share_count) {
        this.query_share_count = query_share_count;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public String getShare_page_content() {
        return share_page_content;
    }

    public void setShare_page_content(String share_page_content) {
        this.share_page_content = share_page_content;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

}
