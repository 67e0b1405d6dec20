// Stand-in for ViseBle (com.vise.baseble.core): a connected device. No BLE radio here: every data operation reports a failure to the bound callback.
package com.vise.baseble.core;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.HashMap;
import java.util.Map;

public class DeviceMirror {
    private final BluetoothLeDevice bluetoothLeDevice;
    private final Map<String, IBleCallback> notifyListeners = new HashMap<>();
    private IBleCallback boundCallback;

    public DeviceMirror(BluetoothLeDevice bluetoothLeDevice) {
        this.bluetoothLeDevice = bluetoothLeDevice;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    /**
     * Always null in this stub; ViseBle returns the connection's BluetoothGatt.
     */
    public BluetoothGatt getBluetoothGatt() {
        return null;
    }

    public void bindChannel(IBleCallback bleCallback, BluetoothGattChannel channel) {
        // The channel is ignored, so one callback serves every operation, unlike ViseBle's
        // per-channel callbacks.
        boundCallback = bleCallback;
    }

    public void setNotifyListener(String key, IBleCallback callback) {
        notifyListeners.put(key, callback);
    }

    public void readData() {
        fail("read");
    }

    public void writeData(byte[] data) {
        fail("write");
    }

    public void registerNotify(boolean isIndication) {
        fail("notify");
    }

    private void fail(String what) {
        if (boundCallback != null) {
            boundCallback.onFailure(new BleException(-1, "BLE " + what + " is not available"));
        }
    }
}
