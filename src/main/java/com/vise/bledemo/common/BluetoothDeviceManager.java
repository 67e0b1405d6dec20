/*
 * Manages BLE connections to the app's devices through ViseBle and layers a server-mediated
 * handshake on top of them. Each command (rt, uc, uk, ss, or st=value) is posted to the write URL.
 * A 40-hex-character reply is decoded to 20 bytes and written to the device's write
 * characteristic. A per-address loss Timer ticks every readValueTime ms: on the first tick after a
 * connection it sends rt, and on later ticks it reads the read characteristic. Each new value read
 * is posted to the read URL, and the cmd in the reply drives the bleCallback switch, which can
 * retry rt, schedule uk, mark the device connected, broadcast a picture request or disconnect. A
 * second per-address Timer polls the battery level and publishes it over EventBus. Most handshake
 * counters and flags are static and shared by every device, and init must run before any channel
 * work because it sets mDeviceMirrorPool.
 */
package com.vise.bledemo.common;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.face.FileUtils;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.weex.module.WeexBLEAction;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.core.DeviceMirrorPool;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.HexUtil;
import com.vise.bledemo.activity.DeviceScanActivity;
import com.vise.bledemo.bean.BleWriteAndReadBean;
import com.vise.bledemo.event.CallbackDataEvent;
import com.vise.bledemo.event.ConnectEvent;
import com.vise.bledemo.event.NotifyDataEvent;
import com.vise.bledemo.event.ScanEvent;
import com.vise.log.ViseLog;
import com.vise.xsnow.event.BusManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

/**
 * Singleton reached through getInstance. Its field initializers build Handlers, so the first
 * getInstance call has to come from a thread that has a Looper, since new Handler() throws without
 * one.
 */
public class BluetoothDeviceManager {

    private final String TAG = BluetoothDeviceManager.class.getSimpleName();

    /**
     * Command names sent as the cmd parameter of the write URL. ST-style commands arrive in
     * writeRTUCUK as "st=value" and are split there into cmd and data parameters.
     */
    private final String RT = "rt";
    private final String UC = "uc";
    private final String UK = "uk";
    private final String SS = "ss";
    public static final String ST = "st";
    /**
     * Two of the cmd values the read URL can return; they are matched in the bleCallback switch
     * alongside the private RETURN_* constants declared further down.
     */
    public static final String RETURN_SS_OK = "ss_ok";
    public static final String RETURN_SS_ERROR = "ss_error";

    private Context context;
    /**
     * Preference key under which dealWhenUkOk saves the latest handshaken address. The map is
     * keyed by the getAddressUpsidedown form of an address and holds the BluetoothLeDevice.
     * reConnetBlueTooth, startTimer, closeBlueTimer and MyTimerTask all iterate it.
     */
    public static final String SAVEMACADDRESSSTRING = "savemacaddressstring";
    public static HashMap<String, Object> saveMacAddressMap = new HashMap<String, Object>();

    /**
     * One event object per kind is reused for every post, so each post changes the fields of the
     * same instance instead of creating a new event.
     */
    private ScanEvent scanEvent = new ScanEvent();
    private ConnectEvent connectEvent = new ConnectEvent();
    private CallbackDataEvent callbackDataEvent = new CallbackDataEvent();
    private NotifyDataEvent notifyDataEvent = new NotifyDataEvent();
    private static BluetoothDeviceManager instance;
    /**
     * Set by connetWeex once a handshake completes and cleared by disConnetWeex and
     * disConnetClearAll.
     */
    public static BluetoothLeDevice myDevice;

    private String hexRT;
    private String hexTL;
    private String hexUC;
    private String hexUK;
    private String contentStr = "";
    /**
     * Broadcast action, extra key and extra values used when the read URL answers keydown; only
     * TAKE_PIC is sent in this class.
     */
    private String MESSAGE_ACTION = "com.ble.demo.bledemo.proximity.MESSAGE_ACTION";
    private String FLAG_PIC = "CAMERA_FLAG_NAME";
    private int TAKE_PIC = 0;
    private int CLOSE_PIC = 1;

    /**
     * Created on the thread that builds the singleton. It runs UI notifications, the delayed uk
     * write after uc_ok, the delayed rt writes and the 1 s clearing of isWriting.
     */
    private Handler handler = new Handler();
    /**
     * Holds the most recently created loss timer; the per-device timers live in lossTimerMap.
     */
    public static Timer lossTimer;
    private Map<String, String> random16Map = new HashMap<String, String>();
    private Map<String, Boolean> isRTReadMap = new HashMap<String, Boolean>();
    private Map<String, Boolean> isFirstRtSendMap = new HashMap<String, Boolean>();
    private Map<String, Boolean> isUpdateUCUKMap = new HashMap<String, Boolean>();
    private Map<String, Boolean> isUKPassMap = new HashMap<String, Boolean>();

    private Map<String, String> new_keyMap = new HashMap<String, String>();
    private Map<String, String> old_keyMap = new HashMap<String, String>();
    private Map<String, String> new_cleartextMap = new HashMap<String, String>();
    private Map<String, String> old_cleartextMap = new HashMap<String, String>();
    private Map<String, String> new_crytographMap = new HashMap<String, String>();
    private Map<String, String> old_crytographMap = new HashMap<String, String>();
    /**
     * One loss Timer per address. Because initLossTimer does nothing while an entry exists,
     * closeTimer must run first whenever the period in readValueTime has to change.
     */
    private Map<String, Timer> lossTimerMap = new HashMap<String, Timer>();
    private Map<String, Boolean> firstSendRTMap = new HashMap<String, Boolean>();
    /**
     * A null or true value means the next MyTimerTask tick for that address sends rt; the tick
     * then stores false. Replies of tryAgain store true again, and closeLossTimer removes the
     * entry.
     */
    private Map<String, Boolean> firstConnectMap = new HashMap<String, Boolean>();
    /**
     * Last accepted battery level in the range 0 to 100, or -1 after a disconnect.
     */
    public static int battery = -1;

    /**
     * Schedules the reconnect attempts; reConnetNum counts how many runs of the current reconnect
     * chain have fired.
     */
    protected Handler mHandler = new Handler(Looper.myLooper());
    private int reConnetNum = 0;

    private IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public void onConnectSuccess(DeviceMirror deviceMirror) {
            L.i(TAG, "---> yb connectCallback 连接回调成功");

            ViseLog.i("Connect Success!");
            if (mHandler != null) {
                // Clears any pending reconnect runnables, so a successful connection ends the
                // 5-second retry chain started by a failure or a disconnect.
                mHandler.removeCallbacksAndMessages(null);
                reConnetNum = 0;
            }


            BusManager.getBus().post(connectEvent.setDeviceMirror(deviceMirror).setSuccess(true));
            BluetoothLeDevice bluetoothLeDevice = deviceMirror.getBluetoothLeDevice();

            // tryAragin resets the battery gating and starts a loss timer if none exists for the
            // address. Its first tick runs at once and sends rt, because firstConnectMap holds no
            // false for a fresh address.
            tryAragin(bluetoothLeDevice);
            sendEventBusForConnet(bluetoothLeDevice);


        }

        @Override
        public void onConnectFailure(BleException exception) {
            L.i(TAG, "---> yb connectCallback 连接回调失败");

            ViseLog.i("Connect Failure!");

            // Failure path: marks the device as not connected, refreshes the scan screen, starts
            // the reconnect chain and, if a device was remembered by connect, reports it as failed
            // with state 1.
            BusManager.getBus().post(connectEvent.setSuccess(false).setDisconnected(false));
            isConnet = false;
            updateView();
            reConnetBy5Second();
            L.i(TAG, "--->yb conn onConnectFailure 连接回调失败:");
            // This is the field kept by connect, not a callback argument. It stays null if connect
            // was only ever given null or only connectFormMac was used.
            if (bluetoothLeDevice != null) {
                L.i(TAG, "--->yb conn onConnectFailure 连接回调失败   != null:");
                if (!ZiGongConfig.isWAP) {
                    WeexBLEAction.setBLEMac(ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()), false);
                }
                sendEventBusForConnetFailed(bluetoothLeDevice, 1);
            }
        }

        @Override
        public void onDisconnect(boolean isActive, BluetoothLeDevice device) {
            ViseLog.i("Disconnect!");


            L.i(TAG, "---> yb connectCallback 连接回调断开-----");


            isConnet = false;

            updateView();

            BusManager.getBus().post(connectEvent.setSuccess(false).setDisconnected(true));

            reConnetBy5Second();
            // uses the last device passed to connect(), not the callback argument
            if (!ZiGongConfig.isWAP) {
                WeexBLEAction.setBLEMac(ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()), false);
            }
            sendEventBusForConnetFailed(bluetoothLeDevice, 2);
        }
    };

    /**
     * Posts a runnable that first fires after 5 s and re-posts itself every 5 s. Runs 1 to 3 call
     * reConnetBlueTooth. Run 4 clears every callback on mHandler and resets the counter, so there
     * are attempts at 5, 10 and 15 s and the chain stops at 20 s. All chains share reConnetNum and
     * mHandler, so a second call adds another chain that counts toward the same limit.
     */
    private void reConnetBy5Second() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper());
        }

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                reConnetNum++;
                /*重连超过3次后停止尝试*/
                if (reConnetNum > 3) {
                    mHandler.removeCallbacksAndMessages(null);
                    reConnetNum = 0;

                } else {
                    reConnetBlueTooth();
                    mHandler.postDelayed(this, 5000);
                }

            }
        }, 5000);
    }

    /**
     * Posts to handler, so DeviceScanActivity.notifyConnet runs on the handler's looper thread
     * instead of the thread of the BLE callback.
     */
    private void updateView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceScanActivity.notifyConnet(false);
            }
        });
    }

    /**
     * Returns at once when no device has been saved. Otherwise, for each saved device, it tells
     * Weex the device is disconnected and calls connect, which also restarts that device's loss
     * timer at the 1 s period.
     */
    public void reConnetBlueTooth() {

        if (saveMacAddressMap == null || saveMacAddressMap.size() <= 0) {
            return;
        }

        if (saveMacAddressMap != null && saveMacAddressMap.size() > 0) {
            //遍历 saveMacAddressMap
            for (Map.Entry<String, Object> entry : saveMacAddressMap.entrySet()) {
                L.i(TAG, "---> yb connectCallback 连接回调断开------的map key:" + entry.getKey() + ",reConnetNum:" + reConnetNum);
                if (!ZiGongConfig.isWAP) {
                    WeexBLEAction.setBLEMac(ParseSystemUtil.getAddressUpsidedown(entry.getKey()), false);
                }
                updateView();
                connect((BluetoothLeDevice) entry.getValue());
            }
        }
    }

    /**
     * Sets s2Time to 0 so the next battery reading passes the 30 s gate at once, and clears
     * haveBattery so a battery timer started afterwards uses the 2 s period. initLossTimer has no
     * effect if a loss timer already exists for the address.
     */
    private void tryAragin(BluetoothLeDevice bluetoothLeDevice) {
        haveBattery = false;
        s1Time = 0;
        s2Time = 0;
        initLossTimer(bluetoothLeDevice);
    }


    /**
     * Both reads are skipped while isWriting is set, that is, while a writeRTUCUK request is
     * pending or within 1 s of the device write that followed it.
     */
    private void readVersion(BluetoothLeDevice device) {
        if (isConnected(device) && !isWriting) {
            readVersionByBlue(device);
        }
    }

    public void readPower(BluetoothLeDevice device) {
        if (isConnected(device) && !isWriting) {
            readPowerByBlue(device);
        }
    }

    /**
     * Publishes the handshaken device as myDevice and, unless ZiGongConfig.isWAP is set, reports
     * the getAddressUpsidedown form of its address to Weex as connected.
     */
    private void connetWeex(BluetoothLeDevice device) {
        myDevice = device;
        if (ZiGongConfig.isWAP) {
            Log.i("ble_test_tag", "连接成功  jinZiGongConfig.isWAP = " + ZiGongConfig.isWAP);
        } else {
            Log.i("ble_test_tag", "连接成功 ZiGongConfig.isWAP = " + ZiGongConfig.isWAP);
            WeexBLEAction.setBLEMac(ParseSystemUtil.getAddressUpsidedown(device.getAddress()), true);
        }
    }

    private MyBatteryTimerTask myBatteryTimerTask = null;

    /**
     * Resets myDevice and battery, posts a disconnected event and refreshes the scan list entry.
     * Unlike disConnetClearAll, it skips the Weex update when ZiGongConfig.isWAP is set.
     */
    public void disConnetWeex(BluetoothLeDevice device) {
        myDevice = null;
        battery = -1;
        BusManager.getBus().post(connectEvent.setSuccess(false).setDisconnected(true));
        if (!ZiGongConfig.isWAP) {
            WeexBLEAction.setBLEMac(ParseSystemUtil.getAddressUpsidedown(device.getAddress()), false);
        }
        DeviceScanActivity.notiyAdapter(device);
    }

    public void disConnetClearAll(BluetoothLeDevice device) {
        myDevice = null;
        battery = -1;
        BusManager.getBus().post(connectEvent.setSuccess(false).setDisconnected(true));
        WeexBLEAction.setBLEMac(ParseSystemUtil.getAddressUpsidedown(device.getAddress()), false);
        DeviceScanActivity.notiyAdapter(device);
    }

    /**
     * The period is 2000 ms unless isTest is false and haveBattery is true, in which case it is
     * 30000 ms. At most one timer exists per address, so callers run closeBatteryTimer first to
     * apply a new period. For example, after an accepted reading sets haveBattery, the restart
     * switches polling to 30 s.
     */
    private void startBatteryTimer(BluetoothLeDevice bluetoothLeDevice) {
        int timel = 2000;
        if (!isTest && haveBattery) {
            timel = 30000;
        }
        if (!batteryTimerMap.containsKey(bluetoothLeDevice.getAddress())) {
            batteryTimer = new Timer();
            myBatteryTimerTask = new MyBatteryTimerTask(bluetoothLeDevice);
            myBatteryTimerTask.setTimel(timel);
            batteryTimer.schedule(myBatteryTimerTask, 0, timel);
            batteryTimerMap.put(bluetoothLeDevice.getAddress(), batteryTimer);
        }
    }

    /**
     * On each tick it reads the battery only while the device is connected and no server write is
     * pending. Once the device is gone, it stops its own address's timer. timel is stored but run
     * does not use it.
     */
    private class MyBatteryTimerTask extends TimerTask {
        private BluetoothLeDevice device;
        private int timel;

        public MyBatteryTimerTask(BluetoothLeDevice ble) {
            this.device = ble;
        }

        @Override
        public void run() {
            if (isConnected(device)) {
                if (!isWriting) {
                    readBattery(device);//读取电量
                }
            } else {
                closeBatteryTimer(device);
            }
        }

        public int getTimel() {
            return timel;
        }

        public void setTimel(int timel) {
            this.timel = timel;
        }
    }

    private Map<String, Timer> batteryTimerMap = new HashMap<String, Timer>();
    private Timer batteryTimer = null;
    private boolean isTest = false;

    /**
     * Only the most recent task object is tracked, and it is cancelled only when it belongs to
     * this device; the per-address Timer is what actually stops polling.
     */
    private void closeBatteryTimer(BluetoothLeDevice bluetoothLeDevice) {
        if (batteryTimerMap.containsKey(bluetoothLeDevice.getAddress())) {
            if (myBatteryTimerTask != null && myBatteryTimerTask.device.getAddress().equals(bluetoothLeDevice.getAddress())) {
                myBatteryTimerTask.cancel();
                myBatteryTimerTask = null;
            }

            Timer timerTest = batteryTimerMap.get(bluetoothLeDevice.getAddress());
            timerTest.cancel();
            timerTest.purge();
            batteryTimerMap.remove(bluetoothLeDevice.getAddress());
        }
    }

    /**
     * Binds a read channel on the version service and characteristic, then reads it. The result
     * reaches the BLUE_VERSION_UUID branch of bleCallback, which stores blue_version.
     */
    public void readVersionByBlue(BluetoothLeDevice device) {
        DeviceMirror deviceMirror = mDeviceMirrorPool.getDeviceMirror(device);
        if (deviceMirror != null) {
            bindChannel(device, PropertyType.PROPERTY_READ, BLUE_VERSION_SERVICE_UUID, BLUE_VERSION_UUID, null);
            read(device);
        }
    }

    /**
     * The result reaches the power branch of bleCallback, which forwards the raw hex string over
     * EventBus.
     */
    public void readPowerByBlue(BluetoothLeDevice device) {
        DeviceMirror deviceMirror = mDeviceMirrorPool.getDeviceMirror(device);
        if (deviceMirror != null) {
            bindChannel(device, PropertyType.PROPERTY_READ, BLUE_POWER_SERVICE_UUID, BLUE_POWER_UUID, null);
            read(device);
        }
    }

    /**
     * The result reaches the battery branch of bleCallback, where it is parsed, range-checked and
     * gated by time.
     */
    public void readBattery(BluetoothLeDevice device) {
        DeviceMirror deviceMirror = mDeviceMirrorPool.getDeviceMirror(device);
        if (deviceMirror != null) {
            bindChannel(device, PropertyType.PROPERTY_READ, BATTERY_SERVICE_UUID, BATTERY_CHARTATIC_UUID, null);
            read(device);
        }
    }

    /**
     * Reads the handshake characteristic. The value goes through the generic branch of
     * bleCallback, where a new value is posted to the read URL.
     */
    public void readValue(BluetoothLeDevice device) {
        DeviceMirror deviceMirror = mDeviceMirrorPool.getDeviceMirror(device);
        if (deviceMirror != null) {
            bindChannel(device, PropertyType.PROPERTY_READ, SERVICE_UUID, READ_UUID, null);
            read(device);
        }
    }

    /**
     * Finds the device in the mirror pool whose address equals blueAddress; if several match, the
     * last one wins. If none matches, it logs and returns without writing. Otherwise it binds the
     * write channel and queues data through write.
     */
    public void writeValue(String blueAddress, byte[] data) {
        BluetoothLeDevice device = null;

        List<BluetoothLeDevice> devices = mDeviceMirrorPool.getDeviceList();

        for (BluetoothLeDevice bluetoothLeDevice : devices) {
            if (bluetoothLeDevice.getAddress().equals(blueAddress)){
                device = bluetoothLeDevice;
            }
        }


        if (device==null){
            Log.e(TAG,"writeValue   写入数据时没有找到相应的设备！");
            return;
        }

        DeviceMirror deviceMirror = mDeviceMirrorPool.getDeviceMirror(device);
        L.i(TAG, "---> writeValue: deviceAddress:" + blueAddress+", isSt :"  + isSt);
        if (deviceMirror != null) {

                bindChannel(device, PropertyType.PROPERTY_WRITE, SERVICE_UUID, WRITE_UUID, null);
                write(device, data);
        }

    }

    /**
     * Resets all static handshake state so the next connection starts fresh. tryAgain returns to
     * true, which allows one more tryAgain or rt_failed retry.
     */
    public static void restLikeData() {
        timeOutNum = 0;
        rtReadtimeOutNum = 0;
        rtTimeOutNum = 0;
        tryAgain = true;
        isFirstRt = false;
        isUkRt = false;
        isConnet = false;
        blue_version = null;
        haveBattery = false;
        s1Time = 0;
        s2Time = 0;
    }

    //通知更新电量
    private void sendEventBus(int battery, String blueAddress) {
        // The mac is passed by callers already in getAddressUpsidedown form, unlike
        // sendEventBusForConnet, which sends the raw address.
        EventBusEntity entity = new EventBusEntity();
        entity.setType(EventBusEntity.BLUE_TOOTH_BATTERY);
        entity.setHighNum(battery);
        entity.setMac(blueAddress);
        EventBus.getDefault().post(entity);
    }

    //通知更新功率
    private void sendEventBusForPower(String power, String blueAddress) {
        EventBusEntity entity = new EventBusEntity();
        entity.setType(EventBusEntity.BLUE_TOOTH_POWER);
        entity.setPower(power);
        entity.setMac(blueAddress);
        EventBus.getDefault().post(entity);
    }


    //通知连接成功
    private void sendEventBusForConnet(BluetoothLeDevice device) {
        // Sends the raw device address, without getAddressUpsidedown, as the MAC of the connected
        // device.
        EventBusEntity entity = new EventBusEntity();
        entity.setType(EventBusEntity.BLUE_TOOTH_MAC);
        entity.setMac(device.getAddress());
        EventBus.getDefault().post(entity);

    }

    //通知关闭弹框
    private void sendEventBusForCloseDialog() {
        EventBusEntity entity = new EventBusEntity();
        entity.setType(EventBusEntity.BLUE_TOOTH_CLOSE_DIALOG);
        EventBus.getDefault().post(entity);

    }

    //参数说明： 1 连接失败；2 断开 更新view显示
    private void sendEventBusForConnetFailed(BluetoothLeDevice device, int state) {
        // State travels in the highNum field, the same field sendEventBus uses for the battery
        // level.
        EventBusEntity entity = new EventBusEntity();
        entity.setType(EventBusEntity.BLUE_TOOTH_CONNET_FAIL);
        entity.setHighNum(state);
        entity.setMac(device.getAddress());
        EventBus.getDefault().post(entity);

    }

    /**
     * Finishes a successful handshake. It sends ss, saves the device for reconnects, marks it
     * connected, publishes it to Weex and restarts the battery timer with the period that
     * haveBattery now selects. It reads the firmware version only if the link is still up.
     */
    private void dealWhenUkOk(BluetoothLeDevice bluetoothLeDevice) {

            writeRTUCUK(SS, bluetoothLeDevice.getAddress());
            diaConnetNum++;
            sendEventBusForCloseDialog();

            address = bluetoothLeDevice.getAddress();
            // The map keeps every handshaken device, while the preference holds only the latest
            // address, both in getAddressUpsidedown form.
            saveMacAddressMap.put(ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()), bluetoothLeDevice);
            SharedPreferencesUtil.saveString(SAVEMACADDRESSSTRING, ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()));
            L.i(TAG, "---> connetSaveBlue:dealWhenUkOk json:" + ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()));
            isFirstRt = false;
            isUkRt = false;
            isConnet = true;
            DeviceScanActivity.notifyConnet(true);
            timeOutNum = 0;
            connetWeex(bluetoothLeDevice);
            // The battery timer is closed before it is started because startBatteryTimer ignores
            // an address that already has a timer.
            closeBatteryTimer(bluetoothLeDevice);
            startBatteryTimer(bluetoothLeDevice);
            if (isConnected(bluetoothLeDevice)) {
                readVersionByBlue(bluetoothLeDevice);
            }
    }
    private BluetoothDeviceManager() {

    }

    /**
     * Creates the instance lazily under a class lock, so only one manager exists even if several
     * threads call at once.
     */
    public static BluetoothDeviceManager getInstance() {

        if (instance == null) {

            synchronized (BluetoothDeviceManager.class) {

                if (instance == null) {

                    instance = new BluetoothDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context is ignored and leaves mDeviceMirrorPool null, so channel methods called later
     * would fail. The ViseBle config must be set before ViseBle.getInstance().init.
     */
    public void init(Context context) {

        if (context == null) {

            return;
        }
        this.context = context;

        ViseBle.config().setScanTimeout(-1)//扫描超时时间，这里设置为永久扫描
                .setScanRepeatInterval(2000)//扫描时间间隔
                .setConnectTimeout(10 * 1000)//连接超时时间
                .setOperateTimeout(5 * 1000)//设置数据操纵超时时间
                .setConnectRetryCount(3)//设置连接失败重试次数
                .setConnectRetryInterval(1000)//设置连接失败重试间隔时间
                .setOperateRetryCount(3)//设置数据操纵失败重试次数
                .setOperateRetryInterval(1000)//设置数据操纵失败重试间隔时间
                .setMaxConnectCount(3);//设置最大连接设备数量
        ViseBle.getInstance().init(context.getApplicationContext());
        mDeviceMirrorPool = ViseBle.getInstance().getDeviceMirrorPool();

        // Hex forms of the command names, computed once from their string values.
        hexRT = ParseSystemUtil.str2HexStr(RT);
        hexUC = ParseSystemUtil.str2HexStr(UC);
        hexUK = ParseSystemUtil.str2HexStr(UK);
        hexTL = ParseSystemUtil.str2HexStr("tl");
    }

    private BluetoothLeDevice bluetoothLeDevice;

    /**
     * Forces the loss timer period back to 1 s before reconnecting: closeTimer must come before
     * initLossTimer or the old period would remain. The device is remembered so the failure and
     * disconnect callbacks can report it.
     */
    public void connect(BluetoothLeDevice bluetoothLeDevice) {
        //重新连接、重新配对
        readValueTime = oneSencondTime;
        closeTimer(bluetoothLeDevice);
        initLossTimer(bluetoothLeDevice);
        if (bluetoothLeDevice != null) {
            this.bluetoothLeDevice = bluetoothLeDevice;
        }
        ViseBle.getInstance().connect(bluetoothLeDevice, connectCallback);
    }

    /**
     * Connects by MAC with the same callback but does not update the remembered device or start a
     * loss timer.
     */
    public void connectFormMac(String mac) {
        ViseBle.getInstance().connectByMac(mac, connectCallback);
    }

    public void disconnect(BluetoothLeDevice bluetoothLeDevice) {

        ViseBle.getInstance().disconnect(bluetoothLeDevice);
    }

    public boolean isConnected(BluetoothLeDevice bluetoothLeDevice) {


        return ViseBle.getInstance().isConnect(bluetoothLeDevice);
    }


    /**
     * Builds a GATT channel on the device's current connection and binds it with bleCallback, so
     * every read and write result in this class reaches bleCallback. It does nothing when the
     * device has no mirror.
     */
    public void bindChannel(BluetoothLeDevice bluetoothLeDevice, PropertyType propertyType, UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID) {


        DeviceMirror mDeviceMirror = mDeviceMirrorPool.getDeviceMirror(bluetoothLeDevice);


        if (mDeviceMirror != null) {

            BluetoothGattChannel bluetoothGattChannel = new BluetoothGattChannel.Builder()
                    .setBluetoothGatt(mDeviceMirror.getBluetoothGatt())
                    .setPropertyType(propertyType)
                    .setServiceUUID(serviceUUID)
                    .setCharacteristicUUID(characteristicUUID)
                    .setDescriptorUUID(descriptorUUID)
                    .builder();

            mDeviceMirror.bindChannel(bleCallback, bluetoothGattChannel);


        }

    }


    private DeviceMirrorPool mDeviceMirrorPool;


    /**
     * Receives notify or indicate data once bleCallback has registered it for such a channel, and
     * forwards the bytes, device and channel on BusManager.
     */
    private IBleCallback receiveCallback = new IBleCallback() {


        @Override
        public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {

            if (data == null) {

                return;
            }

            ViseLog.i("notify success:" + HexUtil.encodeHexStr(data));
            BusManager.getBus().post(notifyDataEvent.setData(data).setBluetoothLeDevice(bluetoothLeDevice).setBluetoothGattChannel(bluetoothGattChannel));
        }



        @Override
        public void onFailure(BleException exception) {

            if (exception == null) {

                return;
            }

            ViseLog.i("notify fail:" + exception.getDescription());
        }
    };


    /**
     * One queue shared by all devices; write replaces it, so a new write drops any packets of an
     * earlier write that have not been sent yet.
     */
    private Queue<byte[]> dataInfoQueue = new LinkedList<>();

    /**
     * Splits data into packets of at most 20 bytes and starts sending on the main looper. The
     * queue is only ever null if something outside these methods sets it to null.
     */
    public void write(final BluetoothLeDevice bluetoothLeDevice, byte[] data) {


        if (dataInfoQueue != null) {

            dataInfoQueue.clear();
            dataInfoQueue = splitPacketFor20Byte(data);
            //移交主线程 执行写数据命令
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    send(bluetoothLeDevice);
                }
            });

        }


    }


    /**
     * Reads whatever channel was bound last on the device's mirror, which is why every read helper
     * calls bindChannel just before read.
     */
    public void read(BluetoothLeDevice bluetoothLeDevice) {


        DeviceMirror mDeviceMirror = mDeviceMirrorPool.getDeviceMirror(bluetoothLeDevice);

        if (mDeviceMirror != null) {

            mDeviceMirror.readData();
        }
    }


    public void registerNotify(BluetoothLeDevice bluetoothLeDevice, boolean enable) {


        DeviceMirror mDeviceMirror = mDeviceMirrorPool.getDeviceMirror(bluetoothLeDevice);

        if (mDeviceMirror != null) {

            mDeviceMirror.registerNotify(enable);
        }
    }





    /**
     * Writes the head packet if the device still has a mirror, then re-posts itself 100 ms later
     * while packets remain. For example, 40 bytes become two packets sent at t and t+100 ms. If
     * the mirror is gone, the head is not removed and retries continue every 100 ms.
     */
    private void send(final BluetoothLeDevice bluetoothLeDevice) {

        if (dataInfoQueue == null || dataInfoQueue.isEmpty()) {

            return;
        }

        DeviceMirror mDeviceMirror = mDeviceMirrorPool.getDeviceMirror(bluetoothLeDevice);

        if (dataInfoQueue.peek() != null && mDeviceMirror != null) {

            mDeviceMirror.writeData(dataInfoQueue.poll());
        }


        if (dataInfoQueue.peek() != null) {


            //移交主线程 执行写命令
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    send(bluetoothLeDevice);
                }
            }, 100);

        }
    }


    /**
     * Cuts data into 20-byte packets with a shorter last one; for example, 45 bytes become 20, 20
     * and 5. A null array yields an empty queue. An empty array still yields one empty packet
     * because the do-while body runs once.
     */
    private Queue<byte[]> splitPacketFor20Byte(byte[] data) {


        Queue<byte[]> packets = new LinkedList<>();

        if (data != null) {
            int index = 0;
            do {

                byte[] surplusData = new byte[data.length - index];//剩余还未拆分的数据
                System.arraycopy(data, index, surplusData, 0, data.length - index);
                byte[] currentPacket;
                if (surplusData.length <= 20) {

                    currentPacket = new byte[surplusData.length];
                    System.arraycopy(surplusData, 0, currentPacket, 0, surplusData.length);
                    index += surplusData.length;
                } else {

                    currentPacket = new byte[20];
                    System.arraycopy(data, index, currentPacket, 0, 20);
                    index += 20;
                }


                packets.offer(currentPacket);
            }
            while (index < data.length);

        }
        return packets;
    }

    /**
     * Routes every bound-channel result by UUID. Battery and power are matched by both service and
     * characteristic, version by characteristic alone, and anything else is treated as handshake
     * data from the read characteristic.
     */
    private IBleCallback bleCallback = new IBleCallback() {


        @Override
        public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {

            if (data == null) {

                return;
            }
            String value = HexUtil.encodeHexStr(data);
            Log.i(TAG, bluetoothLeDevice.getName() + "   收到   HexUtil.encodeHexStr(data) = " + HexUtil.encodeHexStr(data) + "     ParseSystemUtil.parseByte2HexStr(data) = " + ParseSystemUtil.parseByte2HexStr(data));
            ViseLog.i("callback success:" + HexUtil.encodeHexStr(data));
            if (bluetoothGattChannel.getServiceUUID().equals(BATTERY_SERVICE_UUID) && bluetoothGattChannel.getCharacteristicUUID().equals(BATTERY_CHARTATIC_UUID)) {
                Log.i(TAG, "读取电量");
                // Reads the whole hex string as one base-16 int; for example, byte 0x5a becomes
                // "5a", which is 90. Data too long to fit an int makes parseInt throw. Levels
                // outside 0 to 100 are dropped, and the timer restarts at 2 s because haveBattery
                // was just cleared.
                int hex = Integer.parseInt(HexUtil.encodeHexStr(data), 16);
                haveBattery = false;
                if (hex > 100 || hex < 0) {
                    closeBatteryTimer(bluetoothLeDevice);
                    startBatteryTimer(bluetoothLeDevice);
                    return;
                }
                Date date = new Date(System.currentTimeMillis()); // 获取当前时间
                // The log line holds a timestamp, the level, RSSI and diaConnetNum. It is appended
                // on a new thread to a file named after the address with its colons removed.
                final String content = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "," + hex + "," + bluetoothLeDevice.getRssi() + ",次数:" + diaConnetNum;
				Log.i(TAG, "读取电量---------------电量值:" + content);
                s1Time = System.currentTimeMillis();
                if (isTest) {
                    s2Time = s1Time;
                    haveBattery = true;
                    battery = hex;
                    closeBatteryTimer(bluetoothLeDevice);
                    startBatteryTimer(bluetoothLeDevice);
                    sendEventBus(hex, ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()));
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.writeTxtToFile(content, bluetoothLeDevice.getAddress().replace(":", ""));

                        }
                    };
                    thread.start();
                } else {
                    // Outside test mode a reading is accepted only if more than 30 s have passed
                    // since the last accepted one. For example, s2Time 100000 and s1Time 125000
                    // give 25000, so the reading is dropped and the timer keeps its current
                    // period.
                    if (s1Time - s2Time > 30000) {
                        s2Time = s1Time;
                        haveBattery = true;
                        battery = hex;
                        closeBatteryTimer(bluetoothLeDevice);
                        startBatteryTimer(bluetoothLeDevice);
                        sendEventBus(hex, ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()));
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                FileUtils.writeTxtToFile(content, bluetoothLeDevice.getAddress().replace(":", ""));

                            }
                        };
                        thread.start();
                    }
                }
            } else if (bluetoothGattChannel.getCharacteristicUUID().equals(BLUE_VERSION_UUID)) {
                Log.i(TAG, "读取版本 value:" + value);
                blue_version = ParseSystemUtil.hexStr2Str(value);
                Log.i(TAG, "读取版本 blue_version:" + blue_version);

            } else if (bluetoothGattChannel.getServiceUUID().equals(BLUE_POWER_SERVICE_UUID) && bluetoothGattChannel.getCharacteristicUUID().equals(BLUE_POWER_UUID)) {
                Log.i(TAG, "读取功率 value:" + value);
                sendEventBusForPower("" + value, ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()));
            } else {
				// writeRTUCUK sets isSt for st commands, and the first generic value that arrives
				// afterwards is swallowed once instead of being posted to the server.
				if (isSt){
					isSt = false;
					return;
				}
				Log.i(TAG, "----不是读取电量 ssss----" );

                final String cmdValue = value;
                // A value equal to the last one, or shorter than 4 hex characters, counts as no
                // new data. During the handshake, reads 1 to 3 are retried at once. The 4th
                // resends rt and resets the read counter. Once rt has been resent 3 times,
                // rt_failed is sent once (tryAgain); the next escalation disconnects. Both
                // counters are static and carry over between devices.
                if (contentStr.equals(cmdValue) || cmdValue.length() < 4) {
                    if (isFirstRt || isUkRt) {
                        readValueTime = oneSencondTime;
                        closeTimer(bluetoothLeDevice);
                        initLossTimer(bluetoothLeDevice);
                        rtReadtimeOutNum++;
                        if (rtReadtimeOutNum <= 3) {
                            Log.i(TAG, "------------------------------------  重新读取数据  ------------------------------------");
                            readValue(bluetoothLeDevice);

                        } else {
                            rtTimeOutNum++;
                            if (rtTimeOutNum <= 3) {
                                if (isConnected(bluetoothLeDevice)) {
                                    Log.i(TAG, "------------------------------------  重新发送RT  ------------------------------------");

                                    writeRTUCUK(RT, bluetoothLeDevice.getAddress());
                                    rtReadtimeOutNum = 0;
                                }
                            } else {
                                if (tryAgain) {//尝试一次
                                    if (isConnected(bluetoothLeDevice)) {
                                        Log.i(TAG, "------------------------------------  重新发送RETURN_RT_FAILED  ------------------------------------");

                                        writeRTUCUK(RETURN_RT_FAILED, bluetoothLeDevice.getAddress());
                                    }
                                    tryAgain = false;
                                    rtTimeOutNum = 0;
                                } else {
                                    Log.i(TAG, "------------------------------------  断开连接  ------------------------------------");

									disconnect(bluetoothLeDevice);
									disConnetWeex(bluetoothLeDevice);
                                }
                            }
                        }
                    }
                    return;
                } else {
                    // Remembers the value so that identical later reads are not posted again.
                    contentStr = cmdValue;


                    // Posts the raw hex value with the user id and the getAddressUpsidedown form
                    // of the address. The reply is handled asynchronously in the listener below.
                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("cmd", cmdValue));
                    params.add(new BasicNameValuePair("userid", SharedPreferencesUtil.getString("PREF_USER_ID")));
                    params.add(new BasicNameValuePair("deviceAddress", ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress())));
                    HttpPostFromServer readRequest = new HttpPostFromServer(context, ZiGongConfig.BLE_READ_URL, false, params);
                    readRequest.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
                        @Override
                        public void state(int state, String json) {
                            if (state == 1) {
                                Log.i(TAG, "读取数据成功！ state = " + state + "   json = " + json);

                                BleWriteAndReadBean readBean = JSON.parseObject(json, BleWriteAndReadBean.class);
                                // A reply whose state is not "1" is ignored and changes no
                                // handshake state.
                                if (!readBean.getState().equals("1")){
                                    return;
                                }
                                final String cmdReadData = readBean.getCmd();
                                switch (cmdReadData) {
                                    // rt_first_ok carries a number in data. A value above 0
                                    // completes the handshake at once and, unless isPic is set,
                                    // slows the loss timer to the 2-minute period. Zero or less
                                    // requests a uk change instead. Empty data does nothing.
                                    case RETURN_FIRST_RT_SUCCESS:
                                        isConnet = false;
                                        timeOutNum = 0;
                                        Log.i(TAG, "------------------------------------  连接后RT验证成功 修改UK  ------------------------------------");

                                        isFirstRt = false;
                                        isUkRt = true;
                                        final String data = readBean.getData();
                                        if (!TextUtils.isEmpty(data)) {
                                            long time = Long.parseLong(data);
                                            if (time > 0) {
                                                if (!isPic) {
                                                    readValueTime = twoMintesTime;
                                                    closeTimer(bluetoothLeDevice);
                                                    initLossTimer(bluetoothLeDevice);
                                                    L.i(TAG, "---> yb uk_ok------的map key:" + ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()));
                                                }
                                                dealWhenUkOk(bluetoothLeDevice);
                                                Log.i(TAG, "------------------------------------ 连接后RT验证成功  UK修改成功后，隔2分钟修改UK  ------------------------------------");

                                            } else {
                                                if (isConnected(bluetoothLeDevice)) {
                                                    writeRTUCUK(UK, bluetoothLeDevice.getAddress());
                                                }
                                            }
                                        }
                                        break;
                                    // After uc_ok, uk is written once writeUKUCTime (600000 ms,
                                    // which is 10 minutes) has passed, and only if the device is
                                    // still connected then.
                                    case RETURN_UC_SUCCESS:
                                        isConnet = false;
                                        timeOutNum = 0;
                                        Log.i(TAG, "------------------------------------  UC修改成功后，隔2分钟修改UK  ------------------------------------");
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isConnected(bluetoothLeDevice)) {
                                                    writeRTUCUK(UK, bluetoothLeDevice.getAddress());
                                                }
                                            }
                                        }, writeUKUCTime);
                                        break;
                                    // readValueTime switches to 2 minutes even when isPic is set,
                                    // but the timer is only restarted when isPic is false. With
                                    // isPic set, the new period therefore waits for the next
                                    // restart.
                                    case RETURN_UK_SUCCESS:
                                        L.i(TAG, "---> yb uk_ok------的map key:" + ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()));
                                        readValueTime = twoMintesTime;
                                        if (!isPic){
                                            closeTimer(bluetoothLeDevice);
                                            initLossTimer(bluetoothLeDevice);
                                        }
                                        dealWhenUkOk(bluetoothLeDevice);
                                        Log.i(TAG, "------------------------------------  UK修改成功后，隔2分钟修改UK  ------------------------------------");
                                        break;
                                    // keydown restores the 1 s period and broadcasts
                                    // MESSAGE_ACTION with TAKE_PIC under FLAG_PIC.
                                    case RETURN_BTN1_SUCCESS:
                                        readValueTime = oneSencondTime;
                                        closeTimer(bluetoothLeDevice);
                                        initLossTimer(bluetoothLeDevice);
                                        timeOutNum = 0;
                                        //通知拍照
                                        Intent intent = new Intent(MESSAGE_ACTION);
                                        intent.putExtra(FLAG_PIC, TAKE_PIC);
                                        context.sendBroadcast(intent);
                                        Log.i(TAG, "------------------------------------  点击了拍照  ------------------------------------");
                                        break;
                                    case RETURN_OTHER:
                                        break;
                                    // While the device stays connected, timeOutNum values 1 and 2
                                    // resend rt. At 3, the first time sets isJoinFailed, resets
                                    // the count and sends rt_failed; the second time disconnects
                                    // from Weex. MyTimerTask clears isJoinFailed whenever it sends
                                    // the first rt.
                                    case RETURN_RT_FAILED:
                                        readValueTime = oneSencondTime;
                                        closeTimer(bluetoothLeDevice);
                                        initLossTimer(bluetoothLeDevice);
                                        isConnet = false;
                                        DeviceScanActivity.notifyConnet(false);
                                        Log.i(TAG, "------------------------------------  连接后RT验证失败 重新发送RT  ------------------------------------");
                                        if (isConnected(bluetoothLeDevice)) {//如果这个设备还连着
                                            timeOutNum++;
                                            if (timeOutNum >= 3) {
                                                if (isJoinFailed) {
                                                    disConnetWeex(bluetoothLeDevice);
                                                } else {
                                                    isJoinFailed = true;
                                                    timeOutNum = 0;
                                                    writeRTUCUK(RETURN_RT_FAILED, bluetoothLeDevice.getAddress());
                                                }
                                            } else {
                                                writeRTUCUK(RT, bluetoothLeDevice.getAddress());
                                            }
                                        }
                                        break;
                                    // Storing true in firstConnectMap makes the next loss-timer
                                    // tick, now at 1 s, start the handshake over with rt.
                                    case RETURN_RT_TRYAGAIN:
                                        readValueTime = oneSencondTime;
                                        closeTimer(bluetoothLeDevice);
                                        initLossTimer(bluetoothLeDevice);
                                        Log.i(TAG, "------------------------------------  TRYAGAIN  ------------------------------------");

                                        isConnet = false;
                                        timeOutNum = 0;
                                        firstConnectMap.put(bluetoothLeDevice.getAddress(), true);
                                        tryAragin(bluetoothLeDevice);
                                        break;
                                    case RETURN_SS_OK:
                                        Log.i(TAG, "------------------------------------  RETURN_SS_OK  ------------------------------------");

                                        break;
                                    // Authentication failed: resets all static handshake state,
                                    // reports the device as disconnected and shows a toast on the
                                    // handler's thread.
                                    case RETURN_SS_ERROR:
                                        Log.i(TAG, "------------------------------------  RETURN_SS_ERROR  ------------------------------------");
                                        readValueTime = oneSencondTime;
                                        closeTimer(bluetoothLeDevice);
                                        initLossTimer(bluetoothLeDevice);
                                        restLikeData();
                                        isConnet = false;
                                        disConnetWeex(bluetoothLeDevice);
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(context, "蓝牙认证失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        break;
                                    // Any cmd not listed above only resets timeOutNum.
                                    default:
                                            timeOutNum = 0;
                                        break;
                                }
                            } else if (state == 2) {
                                Log.i(TAG, "读取数据失败！ state = " + state + "   json = " + json);
                                readValueTime = oneSencondTime;
                                closeTimer(bluetoothLeDevice);
                                initLossTimer(bluetoothLeDevice);
                                restLikeData();
                                isConnet = false;
                                disConnetWeex(bluetoothLeDevice);
                            }

                        }
                    });
                    AsyncTaskUtils.executeOnExecutor(readRequest);
                }
            }
            // For notify or indicate channels, the data callback is attached so later
            // notifications reach receiveCallback. The read and write channels bound in this class
            // never take this path.
            if (bluetoothGattChannel != null) {

                if (bluetoothGattChannel.getPropertyType() == PropertyType.PROPERTY_INDICATE || bluetoothGattChannel.getPropertyType() == PropertyType.PROPERTY_NOTIFY) {

                    DeviceMirror mDeviceMirror = mDeviceMirrorPool.getDeviceMirror(bluetoothLeDevice);

                    if (mDeviceMirror != null) {

                        mDeviceMirror.setNotifyListener(bluetoothGattChannel.getGattInfoKey(), receiveCallback);
                    }
                }
            }
        }

        @Override
        public void onFailure(BleException exception) {

            if (exception == null) {

                return;
            }

            // A failed read or write only posts a failure event and clears isConnet; it does not
            // touch the timers or the counters.
            ViseLog.i("callback fail:" + exception.getDescription());
            BusManager.getBus().post(callbackDataEvent.setSuccess(false));
            isConnet = false;
        }
    };

    /**
     * Static retry counters shared across devices: timeOutNum for rt_failed replies,
     * rtReadtimeOutNum for re-reads without new data, and rtTimeOutNum for rt resends.
     */
    private static int timeOutNum = 0;//超时（RT）次数计数
    private static int rtReadtimeOutNum = 0;//超时（RT）读取次数计数
    private static int rtTimeOutNum = 0;//超时（RT）次数计数
    private static boolean tryAgain = true;//是否有尝试次
    /**
     * cmd values the read and write URLs can return, matched by the bleCallback switch and
     * writeRTUCUK.
     */
    private final String RETURN_UK_SUCCESS = "uk_ok";
    private final String RETURN_UC_SUCCESS = "uc_ok";
    private final String RETURN_BTN1_SUCCESS = "keydown";
    private final String RETURN_FIRST_RT_SUCCESS = "rt_first_ok";
    private final String RETURN_OTHER = "other";
    private final String RETURN_RT_FAILED = "rt_failed";
    private final String RETURN_RT_TRYAGAIN = "tryAgain";
	public static String blue_version = null;
	/**
	 * Set after an accepted battery reading; startBatteryTimer uses it to choose the 30 s period
	 * instead of the 2 s one.
	 */
	private static boolean haveBattery = false;
	/**
	 * True only between dealWhenUkOk and the next failure, disconnect, or rt_failed/ss_error
	 * handling.
	 */
	public static boolean isConnet = false;
	/**
	 * Service and characteristic pairs bound by readBattery, readValue, writeValue,
	 * readVersionByBlue and readPowerByBlue, and matched in bleCallback.
	 */
	private final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
	private final UUID BATTERY_CHARTATIC_UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");
	private final UUID SERVICE_UUID = UUID.fromString("0000181C-0000-1000-8000-00805f9b34fb");
	private final UUID READ_UUID = UUID.fromString("00002a3e-0000-1000-8000-00805f9b34fb");
	private final UUID WRITE_UUID = UUID.fromString("00002a3d-0000-1000-8000-00805f9b34fb");
	private final UUID BLUE_VERSION_UUID = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");
	private final UUID BLUE_VERSION_SERVICE_UUID = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
	private final UUID BLUE_POWER_SERVICE_UUID = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb");
	private final UUID BLUE_POWER_UUID = UUID.fromString("00002A07-0000-1000-8000-00805f9b34fb");
	/**
	 * Records that one rt_failed escalation has already been sent, so the next run of three
	 * failures disconnects instead.
	 */
	private boolean isJoinFailed = false;
	/**
	 * s1Time is the time of the latest battery reading and s2Time that of the last accepted one;
	 * their difference drives the 30 s gate.
	 */
	private static long s1Time = 0;
	private static long s2Time = 0;
	/**
	 * Loss-timer periods in ms: 1000 while the handshake runs and 120000 once it has completed.
	 */
	private int oneSencondTime = 1000;
	private int twoMintesTime = 1000*60*2;
	/**
	 * Handshake phase flags. While either is set, reads with no new data escalate through the rt
	 * retry path.
	 */
	private static boolean isFirstRt = false;
	private static boolean isUkRt = false;
	private long writeUKUCTime = 600000L;
	/**
	 * Period used by the next initLossTimer. Changing it does not affect a timer that is already
	 * running until closeTimer and initLossTimer are called again.
	 */
	private static int readValueTime = 1000;
	/**
	 * Counts completed handshakes; it is included in each battery log line.
	 */
	public static int diaConnetNum = 0;

	/**
	 * Sets isPic and restarts every saved device's loss timer at 1 s. While isPic stays set,
	 * rt_first_ok no longer slows the timer to 2 minutes, and uk_ok no longer restarts it.
	 */
	public void startTimer() {
		isPic = true;
		if (saveMacAddressMap != null && saveMacAddressMap.size() > 0) {
			//遍历 saveMacAddressMap
			for (Map.Entry<String, Object> entry : saveMacAddressMap.entrySet()) {
				if (entry.getValue() != null) {
					BluetoothLeDevice val = (BluetoothLeDevice) entry.getValue();
					closeTimer(val);
					readValueTime = oneSencondTime;
					initLossTimer(val);
				}
			}
		}
	}

	/**
	 * Stops only the loss timers of saved devices; their battery timers keep polling.
	 */
	public void closeBlueTimer() {
		if (saveMacAddressMap != null && saveMacAddressMap.size() > 0) {
			//遍历 saveMacAddressMap
			for (Map.Entry<String, Object> entry : saveMacAddressMap.entrySet()) {
				if (entry.getValue() != null) {
					BluetoothLeDevice val = (BluetoothLeDevice) entry.getValue();
					closeTimer(val);
				}
			}
		}
	}

	public void setIsPic(boolean isPic) {
		this.isPic = isPic;
	}

	/**
	 * Null is ignored. Removing the map entry after cancelling is what lets initLossTimer create a
	 * new timer for the address.
	 */
	public void closeTimer(BluetoothLeDevice bluetoothLeDevice) {
		if (bluetoothLeDevice != null){
			if (lossTimerMap.containsKey(bluetoothLeDevice.getAddress())) {
				Timer timerTest = lossTimerMap.get(bluetoothLeDevice.getAddress());
				timerTest.cancel();
				timerTest.purge();
				lossTimerMap.remove(bluetoothLeDevice.getAddress());
			}
		}
	}

	private boolean isPic = false;

	/**
	 * The first run is scheduled with delay 0, so a new timer ticks at once and then every
	 * readValueTime ms, using the value current at this call.
	 */
	private void initLossTimer(BluetoothLeDevice bluetoothLeDevice) {
		Log.i(TAG, "  startTimer------->>>realMethod:  55");
		if (!lossTimerMap.containsKey(bluetoothLeDevice.getAddress())) {
			lossTimer = new Timer();
			Log.i(TAG, "-------------------------  为了打印timer的时间： readValueTime: "+readValueTime+"------------");
			lossTimer.schedule(new MyTimerTask(bluetoothLeDevice), 0, readValueTime);
			lossTimerMap.put(bluetoothLeDevice.getAddress(), lossTimer);
		}else {
			Log.i(TAG, "  startTimer------->>>realMethod:  66");
		}
	}
	//关闭蓝牙连接超时的定时器
	public void closeLossTimer(final BluetoothLeDevice bluetoothLeDevice) {
		// Besides cancelling, it forgets firstConnectMap for the address, so any later timer for
		// it treats it as a new connection and sends rt again. Nothing is cleared if no timer
		// exists.
		if (lossTimerMap.containsKey(bluetoothLeDevice.getAddress())) {
			lossTimerMap.get(bluetoothLeDevice.getAddress()).cancel();
			lossTimerMap.remove(bluetoothLeDevice.getAddress());
			firstSendRTMap.remove(bluetoothLeDevice.getAddress());
			firstConnectMap.remove(bluetoothLeDevice.getAddress());
		}

	}

	/////////////////////////////////////////////写入数据////////////////////////////////////////////////////////////////////////////

	private boolean isWriting ;
	/**
	 * Set when a command request starts. It is cleared on a state "0" reply, a failed request, a
	 * reply that is not 40 characters, or 1 s after the device write.
	 */
	private String address = "";
	private boolean isSt = false;

	/**
	 * Any command containing "st" is split on '=', so "st=5" posts cmd "st" with data "5" and sets
	 * isSt. Any other command is posted unchanged. The reply may restart or end the handshake, and
	 * a 40-hex-character cmd is written to the device as 20 bytes.
	 */
	public void writeRTUCUK(final String rtUcUk, final String deviceAddress) {
		Log.i(TAG, "-----------------  "+rtUcUk+"  "+ deviceAddress + "  -----------------");
		isWriting = true;
		String data = "";
		String cmd = "";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", SharedPreferencesUtil.getString("PREF_USER_ID")));
        params.add(new BasicNameValuePair("deviceAddress", ParseSystemUtil.getAddressUpsidedown(deviceAddress)));
		if (rtUcUk.contains("st")) {
			String[] splitCmd = rtUcUk.split("=");
			cmd += splitCmd[0];
			data += splitCmd[1];
			params.add(new BasicNameValuePair("cmd", cmd));
			params.add(new BasicNameValuePair("data", splitCmd[1] + ""));
			isSt = true;
        }else {
			cmd += rtUcUk;
			params.add(new BasicNameValuePair("cmd", rtUcUk));
			isSt = false;
        }

		Log.i(TAG, "---- " + cmd + " ----写入数据返回成功！ data = " + data + "   userid = " + SharedPreferencesUtil.getString("PREF_USER_ID")+",deviceAddress:"+ParseSystemUtil.getAddressUpsidedown(deviceAddress));
		HttpPostFromServer writeRequest = new HttpPostFromServer(context, ZiGongConfig.BLE_WRITE_URL, false, params);
		writeRequest.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				if (state == 1) {
					Log.i(TAG, "---- " + rtUcUk + " ----写入数据返回成功！ state = " + state + "   json = " + json);

					BleWriteAndReadBean readBean = JSON.parseObject(json, BleWriteAndReadBean.class);
					if (readBean.getState().equals("0")) {
						isWriting = false;
						return;
					}
					String rtEncrypt = readBean.getCmd();
					Log.i(TAG, "---- rtEncrypt:" + rtEncrypt);
					// On tryAgain the matching device's loss timer restarts at 1 s with a fresh rt
					// pending. The first time, the battery gating is also reset; the next time,
					// the device is disconnected. Only the first pool entry with that address is
					// handled.
					if (rtEncrypt.equals(RETURN_RT_TRYAGAIN)) {
						readValueTime = oneSencondTime;
						Log.i(TAG, "---- rtEncrypt put true deviceAddress:" + deviceAddress);
						firstConnectMap.put(deviceAddress, true);
						isConnet = false;
						timeOutNum = 0;
						List<BluetoothLeDevice> devices = mDeviceMirrorPool.getDeviceList();
						for (BluetoothLeDevice bluetoothLeDevice : devices) {
							if (bluetoothLeDevice.getAddress().equals(deviceAddress)) {
								closeTimer(bluetoothLeDevice);
								initLossTimer(bluetoothLeDevice);
								if (tryAgain) {//尝试一次
									tryAragin(bluetoothLeDevice);
									tryAgain = false;
                                } else {
                                    disconnect(bluetoothLeDevice);
									disConnetWeex(bluetoothLeDevice);
                                }
                                break;
                            }
                        }
                    }
                    // Forty hex characters decode to exactly 20 bytes, one packet. After a uc or
                    // uk write, rt follows 500 ms later, and that rt sets isWriting again before
                    // the 1 s clear fires.
                    if (!TextUtils.isEmpty(rtEncrypt) && rtEncrypt.length() == 40) {
                        byte[] bytes = ParseSystemUtil.parseHexStr2Byte(rtEncrypt);
                        Log.i(TAG, "---- RT rtEncrypt:" + Arrays.toString(bytes));
                        writeValue(deviceAddress, bytes);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
								Log.i(TAG, "   isWrite-*-*     isWriting = false  ");
								isWriting = false;
							}
						}, 1000);
						if (rtUcUk.equals(UC)) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Log.i(TAG, "   writeRTUCUK-*-*    00000000  ");
									writeRTUCUK(RT, deviceAddress);
								}
							}, 500);
						} else if (rtUcUk.equals(UK)) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Log.i(TAG, "---- "+rtUcUk+" ----   writeRTUCUK-*-*    11111111  ");
									writeRTUCUK(RT, deviceAddress);
								}
							}, 500);
						}
                    } else {
                        isWriting = false;
                    }
                } else if (state == 2) {
                    isWriting = false;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(writeRequest);
    }

    /**
     * Each tick on a connected device either sends the first rt and enters the first-rt phase, or
     * reads the handshake characteristic when no write is pending. A device that is no longer
     * connected stops its own loss timer. With a null device, the same steps run for each saved
     * device.
     */
    private class MyTimerTask extends TimerTask {
        private BluetoothLeDevice device;

        public MyTimerTask(BluetoothLeDevice ble) {
            this.device = ble;
        }

        @Override
        public void run() {
            if (device != null) {
                if (isConnected(device)) {
                    Log.i(TAG, "-------------------------  第一次连接 连接设备 ssss  -----------------------");
                    Log.i(TAG, "-------------------------  第一次连接 为了打印值 ----："+firstConnectMap.get(device.getAddress())+",address:"+device.getAddress());
                    if (firstConnectMap.get(device.getAddress()) == null || firstConnectMap.get(device.getAddress())) {
                        firstConnectMap.put(device.getAddress(), false);
                        Log.i(TAG, "-------------------------  第一次连接成功  -----------------------");
						writeRTUCUK(RT, device.getAddress());
                        isFirstRt = true;
						isJoinFailed = false;
					}else {
						if (!isWriting) {
							readValue(device);
						}
					}
				} else {
                    Log.i(TAG, "-------------------------  第一次连接 没有连接设备  -----------------------");
					closeLossTimer(device);
				}
			}else {
            	if (saveMacAddressMap != null && saveMacAddressMap.size() > 0) {
					for (Map.Entry<String, Object> entry : saveMacAddressMap.entrySet()) {
						BluetoothDevice aa = (BluetoothDevice) entry.getValue();
						if (aa != null) {
							BluetoothLeDevice mdevice = (BluetoothLeDevice) entry.getValue();
							if (isConnected(mdevice)) {
								Log.i(TAG, "-------------------------  第一次连接 连接设备 ssss  -----------------------");
								Log.i(TAG, "-------------------------  第一次连接 为了打印值 ----："+firstConnectMap.get(mdevice.getAddress())+",address:"+mdevice.getAddress());
								if (firstConnectMap.get(mdevice.getAddress()) == null || firstConnectMap.get(mdevice.getAddress())) {
									firstConnectMap.put(mdevice.getAddress(), false);
									Log.i(TAG, "-------------------------  第一次连接成功  -----------------------");
									writeRTUCUK(RT, mdevice.getAddress());
									isFirstRt = true;
									isJoinFailed = false;
								}else {
									if (!isWriting) {
										readValue(mdevice);
									}
								}
							} else {
								Log.i(TAG, "-------------------------  第一次连接 没有连接设备  -----------------------");
								closeLossTimer(mdevice);
							}
						}
					}
				}
            }
        }
    }
}
