/*
 * Holds the channel id and name that a caller assigns before showing the page. It also has an
 * empty refresh hook that subclasses override when they need one.
 */
package com.dj.zigonglanternfestival.fragment;

import androidx.fragment.app.Fragment;

/**
 * 频道页的基类：每个频道页记住自己的频道 id 和名称；首页底部导航再次点击时
 * 通过 homeNotifyRefersh 通知各页刷新（子类按需覆盖）。
 */
public class ChannelBaseFragment extends Fragment {

    private int channelId;
    private String name;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 首页通知刷新，默认不做处理
     */
    public void homeNotifyRefersh() {
    }
}
