/*
 * Bound from each item of the article's image array. src feeds the pager's image loader, and alt,
 * when non-empty, feeds the caption.
 */
package com.dj.zigonglanternfestival.webview.html;

/**
 * 文章里的一张图片（article.img 的一项）：src 图片地址，alt 图片说明
 */
public class NewsPagerEntity {

    private String src;
    private String alt;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }
}
