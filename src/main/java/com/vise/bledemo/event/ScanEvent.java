/*
 * Event object that reports scan progress: whether the scan timed out, whether it finished, and
 * the store of devices found. Setters return this so the fields can be set in one chain before the
 * event is posted.
 */
package com.vise.bledemo.event;

import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.xsnow.event.IEvent;

public class ScanEvent implements IEvent {
    private boolean isScanTimeout;
    private boolean isScanFinish;
    /**
     * Stays null unless setBluetoothLeDeviceStore is called, so readers should check before use.
     */
    private BluetoothLeDeviceStore bluetoothLeDeviceStore;

    public boolean isScanTimeout() {
        return isScanTimeout;
    }

    public ScanEvent setScanTimeout(boolean scanTimeout) {
        isScanTimeout = scanTimeout;
        return this;
    }

    public boolean isScanFinish() {
        return isScanFinish;
    }

    public ScanEvent setScanFinish(boolean scanFinish) {
        isScanFinish = scanFinish;
        return this;
    }

    public BluetoothLeDeviceStore getBluetoothLeDeviceStore() {
        return bluetoothLeDeviceStore;
    }

    public ScanEvent setBluetoothLeDeviceStore(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
        this.bluetoothLeDeviceStore = bluetoothLeDeviceStore;
        return this;
    }
}
