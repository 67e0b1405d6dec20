/*
 * Holds a list of gift items, each a content string with a num string; the nested class is static
 * and Serializable like its holder.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class GiftViewEntity implements Serializable {
    private List<GiftVieItemwEntity> list;

    public GiftViewEntity() {
    }

    public List<GiftVieItemwEntity> getList() {
        return list;
    }

    public void setList(List<GiftVieItemwEntity> list) {
        this.list = list;
    }


    public static class GiftVieItemwEntity implements Serializable {
        private String content;
        /**
         * Text, not a number, so any sum over gifts must parse it first.
         */
        private String num;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
