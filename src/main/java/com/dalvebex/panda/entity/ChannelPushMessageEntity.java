/*
 * Bundles a ChannelMessageInfo with a MyVioceChannelListEntity.LBEntity so both travel as one
 * object. It is Serializable, but Java serialization of an instance succeeds only if each non-null
 * referenced object is serializable too, otherwise it throws NotSerializableException.
 */
package com.dalvebex.panda.entity;

import com.jallerel.talkback.data.ChannelMessageInfo;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;

import java.io.Serializable;

public class ChannelPushMessageEntity implements Serializable{
    private ChannelMessageInfo messageInfo;
    private MyVioceChannelListEntity.LBEntity channelInfo;

    public ChannelMessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(ChannelMessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public MyVioceChannelListEntity.LBEntity getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(MyVioceChannelListEntity.LBEntity channelInfo) {
        this.channelInfo = channelInfo;
    }
}
