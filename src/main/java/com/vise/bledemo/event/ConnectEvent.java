/*
 * Event object that reports a connection outcome: a success flag, a disconnected flag and the
 * DeviceMirror involved. Each setter returns this, so an event can be built in one chained
 * expression before it is posted.
 */
package com.vise.bledemo.event;

import com.vise.baseble.core.DeviceMirror;
import com.vise.xsnow.event.IEvent;

public class ConnectEvent implements IEvent{
    private boolean isSuccess;
    private boolean isDisconnected;
    /**
     * Stays null unless setDeviceMirror is called; both flags default to false.
     */
    private DeviceMirror deviceMirror;

    public boolean isSuccess() {
        return isSuccess;
    }

    public ConnectEvent setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public boolean isDisconnected() {
        return isDisconnected;
    }

    public ConnectEvent setDisconnected(boolean disconnected) {
        isDisconnected = disconnected;
        return this;
    }

    public DeviceMirror getDeviceMirror() {
        return deviceMirror;
    }

    public ConnectEvent setDeviceMirror(DeviceMirror deviceMirror) {
        this.deviceMirror = deviceMirror;
        return this;
    }
}
