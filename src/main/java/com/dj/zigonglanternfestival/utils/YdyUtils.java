package com.dj.zigonglanternfestival.utils;

/**
 * Whether a screen's guide (引导页) was shown already: com.dalvebex.panda.utils.YdyUtils under
 * the name its lantern-festival and talkback users give.
 */
public class YdyUtils extends com.dalvebex.panda.utils.YdyUtils {
}
