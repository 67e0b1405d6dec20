/*
 * Carries a single type string, which can be given to the constructor or set later.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class ShareArgsEntity implements Serializable {
    private String type;

    /**
     * Leaves type as null.
     */
    public ShareArgsEntity() {
    }

    public ShareArgsEntity(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
