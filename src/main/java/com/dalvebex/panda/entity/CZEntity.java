/*
 * Carries two strings, xmb and xmb_je, through plain getters and setters; both start null and are
 * never checked.
 */
package com.dalvebex.panda.entity;

public class CZEntity {
    private String xmb_je;
    private String xmb;

    public String getXmb() {
        return xmb;
    }

    public void setXmb(String xmb) {
        this.xmb = xmb;
    }

    public String getXmb_je() {
        return xmb_je;
    }

    public void setXmb_je(String xmb_je) {
        this.xmb_je = xmb_je;
    }
}
