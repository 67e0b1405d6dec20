/*
 * Wraps the video-recording screen with a Bluetooth device timer: the manager's timer starts
 * before the parent's setup runs, and when the screen is destroyed the manager's picture flag is
 * cleared and its timer closed after the parent's teardown.
 */
package com.dalvebex.panda;

import android.os.Bundle;

import com.beltetra.recordlib.RecordVideoActivity;
import com.dj.zigonglanternfestival.utils.L;
import com.vise.bledemo.common.BluetoothDeviceManager;

public class BlueToothPicActivty extends RecordVideoActivity {

    private static final String TAG = BlueToothPicActivty.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BluetoothDeviceManager.getInstance().startTimer();
        super.onCreate(savedInstanceState);
        L.i(TAG, "---> BlueToothPicActivty onCreate:");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "---> BlueToothPicActivty onDestroy:");
        BluetoothDeviceManager.getInstance().setIsPic(false);
        BluetoothDeviceManager.getInstance().closeBlueTimer();
    }
}
