/*
 * Plain holder for one page of the headline list response, read and written only through its
 * getters and setters.
 */
package com.dj.zigonglanternfestival.webview.html;

import java.util.List;

/**
 * 头条列表接口的返回：more（"0" 表示没有更多）、来源标题和条目列表
 */
public class NewsFragmentEntity {

    /**
     * This is a string compared as text, not a number. It has no default, so it stays null until
     * set.
     */
    private String more;
    private String source_title;
    private List<NewsFragmentInfoEntity> data;

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getSource_title() {
        return source_title;
    }

    public void setSource_title(String source_title) {
        this.source_title = source_title;
    }

    public List<NewsFragmentInfoEntity> getData() {
        return data;
    }

    public void setData(List<NewsFragmentInfoEntity> data) {
        this.data = data;
    }
}
