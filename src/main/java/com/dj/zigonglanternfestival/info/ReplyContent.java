/*
 * Holds one reply record as nine String fields, each stored and returned unchanged through its
 * getter and setter. Nothing is parsed or validated here: create_ts and the type fields stay text,
 * and any field is null until it is set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so adding, removing or renaming a field changes the computed
 * serial version and copies serialized earlier no longer load.
 */
public class ReplyContent implements Serializable {
    private String content;
    /**
     * Kept as a String; callers that need a time must parse it themselves and handle null.
     */
    private String create_ts;
    private String nick;
    private String replyid;
    private String to_name;
    private String tx;
    private String user_type;
    private String userid;
    private String vip_type;

    public ReplyContent() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(String create_ts) {
        this.create_ts = create_ts;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

}
