/*
 * Carries only a state string from a face identity check reply, stored and returned as given and
 * null until set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class FaceIdentityAythenticationEntity implements Serializable {
    private String state;

    public FaceIdentityAythenticationEntity() {
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
