/*
 * Maps each letter of LOWER to the letter at the same index in UPPER. As a transformation method,
 * it changes only what is drawn; the field's stored text keeps the case the user typed.
 */
package com.jallerel.traffic.punish.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters typed into a field as upper case.
 */
public class InputLowerToUpper extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
