package com.dj.zigonglanternfestival.dao;

import com.dj.zigonglanternfestival.info.ShopsInformation;

/**
 * 用来判断从后台获取数据是否完成
 *
 */
public interface ShopsLoadingFinishListener {
    /**
     * 数据加载完成
     */
    void loadFinish(ShopsInformation information);

    /**
     * 数据加载开始
     */
    void loadStart();

    /**
     * 数据获取超时
     */
    void loadTimeout();
}
