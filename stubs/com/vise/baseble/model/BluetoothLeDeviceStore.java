// Stand-in for ViseBle (com.vise.baseble.model): the devices a scan found, by address.
package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BluetoothLeDeviceStore {
    private final Map<String, BluetoothLeDevice> mDeviceMap = new LinkedHashMap<>();

    public void addDevice(BluetoothLeDevice device) {
        if (device != null && device.getAddress() != null) {
            mDeviceMap.put(device.getAddress(), device);
        }
    }

    public void clear() {
        mDeviceMap.clear();
    }

    public Map<String, BluetoothLeDevice> getDeviceMap() {
        return mDeviceMap;
    }

    public List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<>(mDeviceMap.values());
    }
}
