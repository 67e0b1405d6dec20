/*
 * Serializable holder for a topic's like flag and like count, both kept as strings exactly as set,
 * with no parsing or checks.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class LikeInfo implements Serializable {
    /**
     * 是否喜欢话题
     */
    private String is_like;

    /**
     * 喜欢个数
     */
    private String like;

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }
}
