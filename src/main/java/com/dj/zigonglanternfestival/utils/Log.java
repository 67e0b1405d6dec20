package com.dj.zigonglanternfestival.utils;

/**
 * 用于输出信息的工具类: com.dalvebex.panda.util.Log under the name the lantern-festival code gives
 * (one switch isDug for both).
 */
public class Log extends com.dalvebex.panda.util.Log {
}
