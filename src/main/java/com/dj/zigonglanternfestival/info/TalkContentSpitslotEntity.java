package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TalkContentSpitslotEntity implements Serializable {
    private String more;
    private List<TalkReply> reply;
    private String replytotal;

    public TalkContentSpitslotEntity() {
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public List<TalkReply> getReply() {
        return reply;
    }

    public void setReply(List<TalkReply> reply) {
        this.reply = reply;
    }

    public String getReplytotal() {
        return replytotal;
    }

    public void setReplytotal(String replytotal) {
        this.replytotal = replytotal;
    }

}
