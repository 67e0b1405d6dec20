/*
 * Plain data holder with a getter and setter per field and no logic. Fields keep server values as
 * strings except commentId, and reply_list holds the same type, so entries can nest into a tree.
 */
package com.dj.zigonglanternfestival.webview.html;

import java.util.ArrayList;

/**
 * 一条评论（或评论下的回复）：服务器 comments 里的一项，reply_list 为它引用的上层回复
 */
public class ConvertCommentsEntity {

    /**
     * Numeric, unlike the string ids next to it, and 0 until set.
     */
    private int commentId;
    private String replyid;
    private String docid;
    private String userid;
    private String user;
    private String nick;
    private String avatar;
    private String content;
    private String create_time;
    /**
     * Counts and flags such as like, is_like and reply_count are kept as the server's strings, so
     * parse them before any arithmetic.
     */
    private String like;
    private String is_like;
    private String reply_count;
    /**
     * vip_type and user_type are stored as given, with no check of their values.
     */
    private String vip_type;
    private String user_type;
    /**
     * Null until setReply_list is called, so callers must check before looping.
     */
    private ArrayList<ConvertCommentsEntity> reply_list;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public ArrayList<ConvertCommentsEntity> getReply_list() {
        return reply_list;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setReply_list(ArrayList<ConvertCommentsEntity> reply_list) {
        this.reply_list = reply_list;
    }
}
