package com.alibaba.weex.commons.util;

/**
 * Precondition checks for the weex pages.
 */
public class AssertUtil {
    /** Throws e when object is null. */
    public static void throwIfNull(Object object, RuntimeException e) {
        if (object == null) {
            throw e;
        }
    }
}
