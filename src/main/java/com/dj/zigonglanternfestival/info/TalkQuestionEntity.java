/*
 * Holds a state string and two separate lists: list, holding TalkMorePopViewEntity items, and
 * lists, holding instances of the inner TalkQuestionList. Each has plain accessors, and there is
 * no link between the two lists. TalkQuestionList is a non-static inner class, so every instance
 * belongs to an enclosing TalkQuestionEntity, must be created through one, and carries it along
 * when serialized.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TalkQuestionEntity implements Serializable {

    private String state;
    private List<TalkMorePopViewEntity> list;
    /**
     * Not derived from list: the two fields are set independently and may differ in length or
     * content.
     */
    private List<TalkQuestionList> lists;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<TalkMorePopViewEntity> getList() {
        return list;
    }

    public void setList(List<TalkMorePopViewEntity> list) {
        this.list = list;
    }

    public List<TalkQuestionList> getLists() {
        return lists;
    }

    public void setLists(List<TalkQuestionList> lists) {
        this.lists = lists;
    }

    public class TalkQuestionList implements Serializable{
        private String wap_link;
        private String content;
        private String ic_url;

        public TalkQuestionList(){}

        public TalkQuestionList(String wap_link, String content, String ic_url) {
            this.wap_link = wap_link;
            this.content = content;
            this.ic_url = ic_url;
        }

        public String getWap_link() {
            return wap_link;
        }

        public void setWap_link(String wap_link) {
            this.wap_link = wap_link;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIc_url() {
            return ic_url;
        }

        public void setIc_url(String ic_url) {
            this.ic_url = ic_url;
        }
    }

}
