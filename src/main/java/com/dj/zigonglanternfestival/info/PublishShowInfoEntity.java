/*
 * Non-serializable response model for a publish screen: state and msg status strings, default and
 * user gold counts, a default tag id, FAQ tag and template lists, a task-completion flag with its
 * URL, and a FAQ page id. All fields start null and are stored exactly as set, so counts stay
 * strings and the lists are kept by reference.
 */
package com.dj.zigonglanternfestival.info;

import java.util.List;

public class PublishShowInfoEntity {
    /**
     * Gold counts are strings; callers must parse or compare them and also handle null.
     */
    private String default_gold_count;
    /**
     * Stored and returned by reference; a caller that edits the returned list edits this object's
     * list.
     */
    private List<PublicTalkTagEntity> faq_tag;
    private String default_tag_id;
    /**
     * Flag kept as a raw string with no boolean conversion.
     */
    private String is_finish_task;
    private String gold_task_url;
    private List<PublicTalkTempletEntity> faq_templet;
    private String user_gold_count;
    private String faq_pageid;
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUser_gold_count() {
        return user_gold_count;
    }

    public void setUser_gold_count(String user_gold_count) {
        this.user_gold_count = user_gold_count;
    }

    public String getDefault_gold_count() {
        return default_gold_count;
    }

    public void setDefault_gold_count(String default_gold_count) {
        this.default_gold_count = default_gold_count;
    }

    public String getIs_finish_task() {
        return is_finish_task;
    }

    public void setIs_finish_task(String is_finish_task) {
        this.is_finish_task = is_finish_task;
    }

    public String getGold_task_url() {
        return gold_task_url;
    }

    public void setGold_task_url(String gold_task_url) {
        this.gold_task_url = gold_task_url;
    }

    public List<PublicTalkTagEntity> getFaq_tag() {
        return faq_tag;
    }

    public void setFaq_tag(List<PublicTalkTagEntity> faq_tag) {
        this.faq_tag = faq_tag;
    }

    public List<PublicTalkTempletEntity> getFaq_templet() {
        return faq_templet;
    }

    public void setFaq_templet(List<PublicTalkTempletEntity> faq_templet) {
        this.faq_templet = faq_templet;
    }

    public String getDefault_tag_id() {
        return default_tag_id;
    }

    public void setDefault_tag_id(String default_tag_id) {
        this.default_tag_id = default_tag_id;
    }

    public String getFaq_pageid() {
        return faq_pageid;
    }

    public void setFaq_pageid(String faq_pageid) {
        this.faq_pageid = faq_pageid;
    }
}
