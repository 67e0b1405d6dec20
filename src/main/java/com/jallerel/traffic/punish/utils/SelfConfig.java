/*
 * Holds the broadcast actions, extra keys and shared counters used by the two countdown threads.
 * The counters and phone strings are mutable statics that the threads decrement, reset to M_TIME
 * and clear.
 */
package com.jallerel.traffic.punish.utils;

public class SelfConfig {


    public static final String ACTION_SEND_BIND_CAR = "receiver.com.jallerel.traffic.punish.bind.motor.vehicle.no.bind.driving.licence.activity";
    public static final String ACTION_SEND_BIND_DRIVING = "receiver.com.jallerel.traffic.punish.bind.driving.licence.activity";

    public static String VALUE_YZM_BIND_CAR = "value_yzm_bind_car";
    public static String VALUE_YZM_BIND_DRIVING = "value_yzm_bind_driving";

    public static int yzmTimeBindCar = 60;
    public static int yzmTimeBindDriving = 60;
    public static final int M_TIME = 60;

    public static String Phone_Bind_Car = "";
    public static String Phone_Bind_Driving = "";

    public static final int YZM_SEND_DELAYED = 1200;

}
