// Stand-in for ViseBle (com.vise.baseble.callback.scan): a scan, collecting found devices and passing events on.
package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

public class ScanCallback {
    protected final IScanCallback scanCallback;
    protected final BluetoothLeDeviceStore bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
    private boolean isScanning;

    public ScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public boolean isScanning() {
        return isScanning;
    }

    public void setScanning(boolean scanning) {
        isScanning = scanning;
    }

    public void onDeviceFound(BluetoothLeDevice device) {
        bluetoothLeDeviceStore.addDevice(device);
        if (scanCallback != null) {
            scanCallback.onDeviceFound(device);
        }
    }

    public void onScanFinish() {
        isScanning = false;
        if (scanCallback != null) {
            scanCallback.onScanFinish(bluetoothLeDeviceStore);
        }
    }

    public void onScanTimeout() {
        isScanning = false;
        if (scanCallback != null) {
            scanCallback.onScanTimeout();
        }
    }
}
