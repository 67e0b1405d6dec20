/*
 * Holds one record as eight String fields, set through setters and returned unchanged. No value is
 * parsed, checked or formatted here, so fkje, jf and xh reach callers as text even where they look
 * numeric.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class IllegalInfoEntity implements Serializable {
    private String a;
    private String b;
    /**
     * A String; summing several records means parsing each one first, and a null or empty value
     * must be handled by the caller.
     */
    private String fkje;
    private String jf;
    private String wzdd;
    /**
     * Stored as given; no time format is applied.
     */
    private String wzsj;
    private String wzxw;
    private String xh;

    public IllegalInfoEntity() {
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getFkje() {
        return fkje;
    }

    public void setFkje(String fkje) {
        this.fkje = fkje;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getWzdd() {
        return wzdd;
    }

    public void setWzdd(String wzdd) {
        this.wzdd = wzdd;
    }

    public String getWzsj() {
        return wzsj;
    }

    public void setWzsj(String wzsj) {
        this.wzsj = wzsj;
    }

    public String getWzxw() {
        return wzxw;
    }

    public void setWzxw(String wzxw) {
        this.wzxw = wzxw;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

}
