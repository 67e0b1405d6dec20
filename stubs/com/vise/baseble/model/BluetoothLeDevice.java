// Stand-in for ViseBle (com.vise.baseble.model): a found BLE device with its signal strength.
package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device == null ? null : device.getAddress();
    }

    @SuppressWarnings("MissingPermission")
    public String getName() {
        return device == null ? null : device.getName();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
