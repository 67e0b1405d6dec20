package com.dalvebex.panda.info;

import java.io.Serializable;

/**
 * One child tab of a feed channel (ChannelItem.data).
 */
public class ChannelChildItem implements Serializable {
}
