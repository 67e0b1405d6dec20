package com.dalvebex.panda.utils;

/**
 * Shows typed lower-case letters as upper case (plates, VINs); the transformation of the traffic
 * module under the name panda code imports it by.
 */
public class InputLowerToUpper extends com.jallerel.traffic.punish.utils.InputLowerToUpper {
}
