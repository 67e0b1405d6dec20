package com.dj.zigonglanternfestival.utils;

/**
 * 返回上传到又拍云图片 URL 的接口
 */
public interface UpdataUpYunListener {
    /**
     * Called with the URL of one uploaded image once its upload finishes.
     */
    void onImageUpdateUpYun(String imgUpYunUrl);
}
