/*
 * Holds a single shared int constant; there is no logic here.
 */
package com.dj.zigonglanternfestival.utils;

public class ApkStaticUtil {

    // 判断是否已经赋予权限的标记
    public static final int JUDGE_INSTALL_PERMISSION = 0xff8a;

}
