package com.vise.bledemo.event;

import com.vise.xsnow.event.IEvent;

/**
 * Carries the outcome of an operation on a device channel (read, write, enable notify). Setters
 * return this so the event can be built in one chain.
 */
public class CallbackDataEvent implements IEvent {
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public CallbackDataEvent setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }
}
