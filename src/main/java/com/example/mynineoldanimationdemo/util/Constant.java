/*
 * Static integer constants shared by the demo: animation durations, movement values, a start
 * position and service-category type codes; the type codes are distinct but not contiguous,
 * jumping from 2 to 9.
 */
package com.example.mynineoldanimationdemo.util;

/**
 *  Constant:常量类
 * 
 */
public class Constant {


    /**  动画执行的时间   */
    public static final int ANIMATOR_DURATION = 1200;
    public static final int ANIMATOR_TO_LEFT_DURATION = 800;

    /** 动画移动距离差 */
    public static final int DY = 60;
    /**  动画移动范围 */
    public static final int MEAN_DY = 1;

    /**  开始位置 */
    public static final int START_POSITION = 200;

    /**  扩展类服务 */
    public static final int TYPE_EXTENSION_SERVICE = 0;
    /**  通话渠道   */
    public static final int TYPE_TALK_CHANNAL = 1;
    /**  语音渠道    */
    public static final int TYPE_VOICE_CHANNEL = 2;
    /**  交通违章    */
    public static final int TYPE_TRAFFIC_OPERATION = 9;
}
