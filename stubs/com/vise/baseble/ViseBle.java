// Stand-in for ViseBle (com.vise.baseble): BLE entry point. There is no BLE radio here: scans find nothing and connects fail.
package com.vise.baseble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.common.BleConfig;
import com.vise.baseble.core.DeviceMirrorPool;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

public class ViseBle {
    private static final ViseBle INSTANCE = new ViseBle();
    private final DeviceMirrorPool deviceMirrorPool = new DeviceMirrorPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public static ViseBle getInstance() {
        return INSTANCE;
    }

    public static BleConfig config() {
        return BleConfig.getInstance();
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public DeviceMirrorPool getDeviceMirrorPool() {
        return deviceMirrorPool;
    }

    public void startScan(final ScanCallback scanCallback) {
        if (scanCallback == null) {
            return;
        }
        scanCallback.setScanning(true);
        int timeout = BleConfig.getInstance().getScanTimeout();
        if (timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scanCallback.isScanning()) {
                        scanCallback.onScanTimeout();
                    }
                }
            }, timeout);
        }
    }

    public void stopScan(ScanCallback scanCallback) {
        if (scanCallback != null && scanCallback.isScanning()) {
            scanCallback.onScanFinish();
        }
    }

    public void connect(BluetoothLeDevice device, final IConnectCallback connectCallback) {
        failConnect(connectCallback);
    }

    public void connectByMac(String mac, IConnectCallback connectCallback) {
        failConnect(connectCallback);
    }

    private void failConnect(final IConnectCallback connectCallback) {
        if (connectCallback == null) {
            return;
        }
        // Unlike ViseBle, which opens a GATT connection, every connect here ends in
        // onConnectFailure, posted to the main thread so it arrives after the call returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectCallback.onConnectFailure(new BleException(-1, "BLE is not available"));
            }
        });
    }

    public void disconnect(BluetoothLeDevice device) {
        deviceMirrorPool.removeDeviceMirror(device);
    }

    public void disconnect() {
        deviceMirrorPool.disconnectAll();
    }

    public boolean isConnect(BluetoothLeDevice device) {
        return deviceMirrorPool.isContainDevice(device);
    }
}
