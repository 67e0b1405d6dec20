/*
 * Holds three strings, max, collect_id and collected_num, with plain accessors and no checks;
 * AnonymousQuery keeps one as collect_info. All start null, and since the fields are only Strings,
 * instances serialize without extra work.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Describe:图标收藏信息 实体类
 */
public class CollectInfo implements Serializable {
    private String max;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    private String collect_id;
    private String collected_num;

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getCollected_num() {
        return collected_num;
    }

    public void setCollected_num(String collected_num) {
        this.collected_num = collected_num;
    }

}
