// Stand-in for ViseBle (com.vise.baseble.core): the connected devices.
package com.vise.baseble.core;

import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceMirrorPool {
    /**
     * Nothing in this stub adds to this map, so lookups give null; ViseBle adds a mirror for each
     * successful connection.
     */
    private final Map<String, DeviceMirror> mirrors = new LinkedHashMap<>();

    public synchronized void removeDeviceMirror(BluetoothLeDevice device) {
        if (device != null) {
            mirrors.remove(device.getAddress());
        }
    }

    public synchronized DeviceMirror getDeviceMirror(BluetoothLeDevice device) {
        return device == null ? null : mirrors.get(device.getAddress());
    }

    public synchronized boolean isContainDevice(BluetoothLeDevice device) {
        return getDeviceMirror(device) != null;
    }

    public synchronized List<BluetoothLeDevice> getDeviceList() {
        List<BluetoothLeDevice> list = new ArrayList<>();
        for (DeviceMirror mirror : mirrors.values()) {
            list.add(mirror.getBluetoothLeDevice());
        }
        return list;
    }

    public synchronized void disconnectAll() {
        mirrors.clear();
    }
}
