/*
 * Describes a response made of a state, a message and a list of MyData items, each carrying five
 * String fields. The outer object only holds references: the list getData returns is the one
 * passed to setData, so edits through either side are shared. Every field is null until set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyMyTalkEntity implements Serializable {
    /**
     * Declared as ArrayList rather than List, so setData accepts only that concrete class.
     */
    private ArrayList<MyData> data;
    private String msg;
    private String state;

    public ReplyMyTalkEntity() {
    }

    public ArrayList<MyData> getData() {
        return data;
    }

    public void setData(ArrayList<MyData> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Static, so each item holds no link to its enclosing response and can be created or
     * serialized on its own.
     */
    public static class MyData implements Serializable {
        private String content;
        private String page_widgetid;
        private String pic;
        private String reply;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPage_widgetid() {
            return page_widgetid;
        }

        public void setPage_widgetid(String page_widgetid) {
            this.page_widgetid = page_widgetid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
