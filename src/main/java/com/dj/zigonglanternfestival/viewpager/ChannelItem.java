/*
 * Serializable bean for one home-page channel: id, title, default-display flag, an ordering string
 * and a list of child items. It is filled either by the no-arg constructor plus setters or by the
 * four-argument constructor, and `toString` prints only three of the fields.
 */
package com.dj.zigonglanternfestival.viewpager;

import com.dalvebex.panda.info.ChannelChildItem;

import java.io.Serializable;
import java.util.List;

/**
 * 首页栏目项实体类
 *
 *
 */
public class ChannelItem implements Serializable {


    /**
     * Fixed `serialVersionUID`, so serialized instances stay readable as long as this value is
     * kept when fields change.
     */
    private static final long serialVersionUID = -6465237897027410019L;


    /**
     * 子栏目列表
     */
    private List<ChannelChildItem> data;
    /**
     * The child list is reached only through `getData` and `setData`; no constructor sets it, so
     * it is null until `setData` is called.
     */
    public List<ChannelChildItem> getData() {
        return data;
    }
    public void setData(List<ChannelChildItem> data) {
        this.data = data;
    }

    /**
     * 栏目对应ID
     */
    private String pageid;
    /**
     * 栏目标题
     */
    private String title;
    /**
     * 是否是默认展示
     */
    private String is_default;
    /**
     * Ordering value kept as a string. It is set by the four-argument constructor but left out of
     * `toString`.
     */
    private String faq_order;
    public ChannelItem() {
        super();
    }

    @Override
    public String toString() {
        return "ChannelItem [pageid=" + pageid + ", title=" + title
                + ", is_default=" + is_default + "]";
    }

    /**
     * Sets every field except `data`, which stays null.
     */
    public ChannelItem( String pageid, String title,
                       String is_default,String faq_order) {
        super();
        this.pageid = pageid;
        this.title = title;
        this.is_default = is_default;
        this.faq_order = faq_order;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getFaq_order() {
        return faq_order;
    }

    public void setFaq_order(String faq_order) {
        this.faq_order = faq_order;
    }
}
