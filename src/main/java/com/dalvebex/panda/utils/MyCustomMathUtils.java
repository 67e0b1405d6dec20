/*
 * Clamps a float or int into a range; for example, constrain(15, 0, 10) gives 10 and constrain(-3,
 * 0, 10) gives 0.
 */
package com.dalvebex.panda.utils;

public class MyCustomMathUtils {


    public static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    public static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

}
