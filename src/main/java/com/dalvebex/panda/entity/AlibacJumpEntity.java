/*
 * Holds four strings, openType, nativeFailMode, pid and jump_url, behind plain getters and setters
 * with no checks; every field is null until its setter runs.
 */
package com.dalvebex.panda.entity;

public class AlibacJumpEntity {
    private String openType;
    private String nativeFailMode;
    private String pid;
    private String jump_url;

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getNativeFailMode() {
        return nativeFailMode;
    }

    public void setNativeFailMode(String nativeFailMode) {
        this.nativeFailMode = nativeFailMode;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * The accessor keeps the field's underscore, so its bean property name is jump_url.
     */
    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
