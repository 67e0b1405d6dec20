/*
 * Base for upload-path builders; the one-argument getHttpUrl returns its input unchanged unless
 * overridden.
 */
package com.dj.zigonglanternfestival.upyun;

/**
 * 构造HttpUrl的抽象类
 */
public abstract class AbsHttpUrl {

    public abstract String getHttpUrl();


    /**
     * 默认直接返回传入的地址
     */
    public String getHttpUrl(String secrectPath) {
        return secrectPath;
    }
}
