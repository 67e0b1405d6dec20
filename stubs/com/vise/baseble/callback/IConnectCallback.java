// Stand-in for ViseBle (com.vise.baseble.callback): connection events.
package com.vise.baseble.callback;

import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

public interface IConnectCallback {
    void onConnectSuccess(DeviceMirror deviceMirror);

    void onConnectFailure(BleException exception);

    void onDisconnect(boolean isActive, BluetoothLeDevice device);
}
