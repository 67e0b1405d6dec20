/*
 * Declares an empty class with no fields or methods.
 */
package com.jallerel.traffic.gson;

public class GsonTools {
}
