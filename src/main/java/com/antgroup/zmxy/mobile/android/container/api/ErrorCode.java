/*
 * Dispatch outcomes whose declaration order fixes the numbers sent to the page, from NONE at 0 to
 * UNKNOWN_ERROR at 4.
 */
package com.antgroup.zmxy.mobile.android.container.api;

/**
 * Outcome of dispatching a page event; the ordinal is what the page receives as "error".
 */
public enum ErrorCode {
    NONE,
    NOT_FOUND,
    FORBIDDEN,
    INVALID_PARAM,
    UNKNOWN_ERROR
}
