/*
 * Holds one reply-page response: state and message strings, several flag and count values kept as
 * strings, and a list of TalkReply items. Each member is a plain getter or setter with no checks,
 * and every field stays null until it is set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TalkContentBean implements Serializable{

    /** 回复数*/
    private String answer_count;

    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    /** 是否显示回复中按钮*/
    private String is_display_best_button;

    public String getIs_display_best_button() {
        return is_display_best_button;
    }

    public void setIs_display_best_button(String is_display_best_button) {
        this.is_display_best_button = is_display_best_button;
    }


    private String more;
    private String msg;
    private String peek_over;
    private String state;
    /**
     * Declared as List, unlike the ArrayList that TalkInfo uses for its reply field, so any List
     * implementation can be set here.
     */
    private List<TalkReply> reply;

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPeek_over() {
        return peek_over;
    }

    public void setPeek_over(String peek_over) {
        this.peek_over = peek_over;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /* 官方回复数 */
    private String replytotal;

    public String getReplytotal() {
        return replytotal;
    }

    public void setReplytotal(String replytotal) {
        this.replytotal = replytotal;
    }

    public List<TalkReply> getReply() {
        return reply;
    }
    /**
     * Keeps the passed list object itself, so the caller and this bean share it.
     */
    public void setReply(List<TalkReply> reply) {
        this.reply = reply;
    }



}
