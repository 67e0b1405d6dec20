/*
 * Declares an empty class with no fields or methods.
 */
package com.jallerel.traffic.punish.utils;

public class JsonUtils {
}
