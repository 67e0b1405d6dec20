package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import java.util.Queue;

/**
 * A queue taken from the head and filled at the tail.
 */
public interface Deque2<E> extends Queue<E> {
}
