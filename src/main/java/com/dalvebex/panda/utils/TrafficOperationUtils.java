/*
 * Stores and reads one boolean flag that controls whether the operations-activity red dot is
 * shown, kept through SharedPreferencesUtil under a single fixed key.
 */
package com.dalvebex.panda.utils;

/**
 * 运营需求相关的配置
 */

public class TrafficOperationUtils {
    public static final String SET_REAFFIC_OPERATION_RED_POINT_IS_SHOW = "set_reaffic_operation_red_point_is_show";

    /**
     * 设置运营活动小红点是否显示显示
     */
    public static void setTrafficOperationRedPointShowState(boolean isShow) {
        SharedPreferencesUtil.saveBoolean(SET_REAFFIC_OPERATION_RED_POINT_IS_SHOW, isShow);
    }


    /**
     * 获取运营活动小红点是否显示显示
     * @return true为显示,false不显示
     */
    public static boolean getTrafficOperationRedPointShowState() {
        // Defaults to false, so the dot stays hidden until a true value has been saved.
        return SharedPreferencesUtil.getBoolean(SET_REAFFIC_OPERATION_RED_POINT_IS_SHOW, false);
    }

}
