/*
 * Holds three server values as strings, set once in the constructor and read only through getters;
 * it is Serializable so it can travel in an Intent or Bundle.
 */
package com.dj.zigonglanternfestival.webview.html;

import java.io.Serializable;

/**
 * 详情页底部栏的数据：是否已点赞、评论数、是否已收藏
 */
public class BottomEntity implements Serializable {

    private String is_like;
    private String replyCount;
    private String is_save;

    public BottomEntity(String is_like, String replyCount, String is_save) {
        this.is_like = is_like;
        this.replyCount = replyCount;
        this.is_save = is_save;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getIs_save() {
        return is_save;
    }
}
