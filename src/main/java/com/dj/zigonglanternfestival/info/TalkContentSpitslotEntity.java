/*
 * Holds an ArrayList of TalkReply items with the more and replytotal strings.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalkContentSpitslotEntity implements Serializable {
    /**
     * A String, not a boolean; callers decide what its values mean.
     */
    private String more;
    private ArrayList<TalkReply> reply;
    /**
     * Held as text and not tied to the list: nothing checks it against reply.size(), and either
     * may be null.
     */
    private String replytotal;

    public TalkContentSpitslotEntity() {
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public ArrayList<TalkReply> getReply() {
        return reply;
    }

    public void setReply(ArrayList<TalkReply> reply) {
        this.reply = reply;
    }

    public String getReplytotal() {
        return replytotal;
    }

    public void setReplytotal(String replytotal) {
        this.replytotal = replytotal;
    }

}
