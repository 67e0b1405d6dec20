/*
 * A single reset method for objects that are cleared and reused.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

/**
 * An object that can be cleared for reuse.
 */
public interface Resettable {
    void reset();
}
