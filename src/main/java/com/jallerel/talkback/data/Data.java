/*
 * Plain mutable holder for one record's text fields and three arrays of UrlData entries. Each
 * field has a getter/setter pair that does no validation and no copying, so a caller that changes
 * a returned array changes this object too.
 */
package com.jallerel.talkback.data;

public class Data {
    /**
     * Kept as a String: nothing here parses or checks it, so whatever was set is returned
     * unchanged.
     */
    private String create_ts;
    private String title;
    private String content;
    /**
     * The three arrays stay null until their setters run, since no empty default is assigned, so
     * readers must check for null.
     */
    private UrlData[] voice;
    private UrlData[] pic;
    private UrlData[] video;
    private String page_widgetid;
    private String pdmc;

    public String getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(String create_ts) {
        this.create_ts = create_ts;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UrlData[] getVoice() {
        return voice;
    }

    public void setVoice(UrlData[] voice) {
        this.voice = voice;
    }

    public UrlData[] getPic() {
        return pic;
    }

    public void setPic(UrlData[] pic) {
        this.pic = pic;
    }

    public UrlData[] getVideo() {
        return video;
    }

    public void setVideo(UrlData[] video) {
        this.video = video;
    }

    public String getPage_widgetid() {
        return page_widgetid;
    }

    public void setPage_widgetid(String page_widgetid) {
        this.page_widgetid = page_widgetid;
    }

    public String getPdmc() {
        return pdmc;
    }

    public void setPdmc(String pdmc) {
        this.pdmc = pdmc;
    }
}
