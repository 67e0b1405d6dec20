/*
 * Has no state of its own and serves only to hold the nested Type4_list, a GGList with six extra
 * strings that can be copied with clone.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class HomePageSomeEntry implements Serializable {

    public HomePageSomeEntry() {
    }


    public static class Type4_list extends GGList implements Cloneable {
        private String btn_content;
        private String content;
        private String img_url;
        /**
         * price and zk_price are both kept as text; nothing here compares or computes them.
         */
        private String price;
        private String title;
        private String zk_price;

        /**
         * Object.clone copies every field one by one, the inherited GGList ones too. The six own
         * fields are immutable Strings, so setting them on a copy never touches the original.
         */
        @Override
        public Type4_list clone() {
            try {
                return (Type4_list) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        public String getBtn_content() {
            return btn_content;
        }

        public void setBtn_content(String btn_content) {
            this.btn_content = btn_content;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getZk_price() {
            return zk_price;
        }

        public void setZk_price(String zk_price) {
            this.zk_price = zk_price;
        }
    }
}
