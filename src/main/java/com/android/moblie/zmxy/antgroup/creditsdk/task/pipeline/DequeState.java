/*
 * The three fill states of a RingDeque; storing one makes equal head and tail positions
 * unambiguous.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

/**
 * Fill state of a RingDeque (head == tail is either Empty or Full).
 */
enum DequeState {
    Empty,
    Normal,
    Full
}
