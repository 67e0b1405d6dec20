/*
 * Unlike the info classes, neither type here implements Serializable, so these objects cannot go
 * through Java serialization as they are; they only hold references set through their setters.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import com.dj.zigonglanternfestival.info.GGList;

import java.util.ArrayList;

/**
 * 视频列表接口的返回：more（是否还有更多）与 data（头部图片、标题和视频列表）
 */
public class VideoListFragmentEntity {

    private String more;
    private DataBean data;

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be built on its own without an enclosing VideoListFragmentEntity.
     */
    public static class DataBean {
        private String img_url;
        private String title;
        /**
         * Null until setList is called; getList returns this same ArrayList, so adding to it
         * changes the stored data.
         */
        private ArrayList<GGList> list;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<GGList> getList() {
            return list;
        }

        public void setList(ArrayList<GGList> list) {
            this.list = list;
        }
    }
}
