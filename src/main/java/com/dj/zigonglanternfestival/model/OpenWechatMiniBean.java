/*
 * A plain serializable holder for the three values of a mini program request, set and read through
 * unchecked getters and setters.
 */
package com.dj.zigonglanternfestival.model;

import java.io.Serializable;

/**
 * A WeChat mini program to open, as a web page asks for it: the program's original id (ysid),
 * the page path in it, and the program type (0 release, 1 test, 2 preview).
 */
public class OpenWechatMiniBean implements Serializable {
    private String ysid;
    private String path;
    /**
     * The type code is kept exactly as given. Nothing limits it to 0, 1 or 2, and it stays 0 until
     * it is set.
     */
    private int WXMiniProgramType;

    public String getYsid() {
        return ysid;
    }

    public void setYsid(String ysid) {
        this.ysid = ysid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWXMiniProgramType() {
        return WXMiniProgramType;
    }

    public void setWXMiniProgramType(int WXMiniProgramType) {
        this.WXMiniProgramType = WXMiniProgramType;
    }
}
