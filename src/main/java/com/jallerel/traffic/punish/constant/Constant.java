/*
 * Holds shared constants for the self-service penalty feature: SharedPreferences file and key
 * names, broadcast action strings, and a mutable window width that starts at zero.
 */
package com.jallerel.traffic.punish.constant;

//常量
public class Constant {
    /**
     * This is not final, so any code may overwrite it; it holds 0 until assigned.
     */
    public static int WIN_WIDTH = 0;
    //自助缴罚的数据保存的文件名
    public static final String TRAFFICCOMMON="TrafficCommon";
    public static final String PANDA="Panda";
    public static final String IS_BIND_CAR="IS_BIND_CAR";
    public static final String IS_BIND_DRIVING="IS_BIND_DRIVING";
    public static final String USERNAME="userName";
    public static final String PASSWORD="passWord";
    public static final String IS_WHO="IS_WHO";//我是车主还是我是驾驶员
    public static final String RECEIVER_BINGD_CAR = "receiver.bingd.car";
    public static final String BIND_CAR_OR_DRIVER_RECEIVER = "com.jallerel.traffic.bind.car.or.driver.receiver";
}
