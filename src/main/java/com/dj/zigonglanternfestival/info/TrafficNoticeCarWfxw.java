/*
 * Pairs a code string with a name string; both are stored unchanged and start as null.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TrafficNoticeCarWfxw implements Serializable {
    /**
     * Text, so values compare by equals and keep any leading zeros.
     */
    private String code;
    private String name;

    public TrafficNoticeCarWfxw() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
