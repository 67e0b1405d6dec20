/*
 * Holds a list of entries that each carry only a String id. The nested entry type is static, so
 * entries can be created and serialized without an outer instance.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class OtherChannelEntity implements Serializable {
    /**
     * Null until setList is called; getList returns this same list object, so changes made by a
     * caller show through here.
     */
    private List<OtherEntity> list;

    public OtherChannelEntity() {
    }

    public List<OtherEntity> getList() {
        return list;
    }

    public void setList(List<OtherEntity> list) {
        this.list = list;
    }


    public static class OtherEntity implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
