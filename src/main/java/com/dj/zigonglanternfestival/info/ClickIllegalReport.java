/*
 * A single-method callback with no arguments and no return value; implementers supply the
 * reaction.
 */
package com.dj.zigonglanternfestival.info;

/***
 * 点击违章举报
 */
public interface ClickIllegalReport {
    void onClickIllegalReport();
}
