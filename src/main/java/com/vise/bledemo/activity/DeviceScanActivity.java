/*
 * Scans for BLE devices whose names contain "dii", lists them, connects the one the user taps or
 * the one whose transformed address is saved, and shows connected devices with battery and a few
 * test controls. onResume checks permissions and enables Bluetooth, then refreshes the connected
 * list and starts a ViseBle scan. Scan results arrive in periodScanCallback, which fills addList
 * and the scan adapter. Connection results come back as EventBus events in onEventMainThread,
 * which moves a device from addList into the connected adapter, or clears that adapter on failure.
 * The static connectedAdapter lets static helpers update connection state, and it points at the
 * adapter of the most recently created instance.
 */
package com.vise.bledemo.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.beltetra.recordlib.RecordVideoActivity;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.BaseActivity;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.bledemo.R;
import com.vise.bledemo.adapter.DeviceAdapter;
import com.vise.bledemo.adapter.DeviceMainAdapter;
import com.vise.bledemo.common.BluetoothDeviceManager;
import com.vise.bledemo.common.ParseSystemUtil;
import com.vise.bledemo.common.SPUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.vise.bledemo.event.CallbackDataEvent;
import com.vise.bledemo.event.ConnectEvent;
import com.vise.bledemo.event.NotifyDataEvent;
import com.vise.bledemo.view.MyListView;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.event.Subscribe;
import com.vise.xsnow.permission.OnPermissionCallback;
import com.vise.xsnow.permission.PermissionManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceScanActivity extends BaseActivity{
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 100;
    private String TAG = DeviceScanActivity.class.getSimpleName();
    private MyListView deviceScanLv;
    private MyListView deviceConnectLv;
    private DeviceAdapter scanAdapter;
    /**
     * Static, so notifyConnet and notiyAdapter can reach it without an instance. It is null until
     * the first init() runs, and each new instance replaces it.
     */
    public static DeviceMainAdapter connectedAdapter;
    private BluetoothLeDeviceStore bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
    private BluetoothLeDeviceStore bluetoothLeDeviceStoreList = new BluetoothLeDeviceStore();
    private TextView empty_scan;
    private TextView click_me;
    private TextView bind_explain;
    private TextView bind_explain_title;
    private LinearLayout click_me_ll;
    /**
     * True when the 30-second "nothing found" timer should restart at the next unmatched scan
     * result. It is set again on resume, on every matched device, when setTextView finds connected
     * devices, and on a confirmed disconnect.
     */
    private boolean isFirst = true;
    /**
     * startTime marks when the current run of unmatched scan results began, and endTime is the
     * time of the latest result. Their difference drives the 30-second "nothing found" message in
     * onScanFinish.
     */
    private long startTime;
    private long endTime;
    private LinearLayout ll_test_layout;
    private Button btn0;
    private Button btn3;
    private Button btn4;
    private Button btn_5;
    private TextView readNum;
    /**
     * Matched devices not yet connected, kept in first-seen order and unique by address.
     * Copy-on-write lets getAddList append while a for-each loop is walking the same list without
     * a ConcurrentModificationException, because the loop reads a snapshot.
     */
    private CopyOnWriteArrayList<BluetoothLeDevice> addList = new CopyOnWriteArrayList<>();


    /**
     * Linear search by MAC address. An empty list gives false, so the first device is never
     * treated as a duplicate.
     */
    private boolean isContainList(BluetoothLeDevice bluetoothLeDevice){
        if(addList !=null){
            if(addList.size()>0) {
                for (BluetoothLeDevice device : addList) {
                    if(device.getAddress().equals(bluetoothLeDevice.getAddress())){
                        return  true;
                    }
                }
            }

        }
        return false;
    }


    /**
     * Appends the device only when its address is not already in addList, so calling it several
     * times for the same device adds it once. Example: addList holds A and B, and C arrives;
     * isContainList(C) is false, the loop's first element A differs from C, C is appended, and the
     * loop breaks.
     */
    private void getAddList(BluetoothLeDevice bluetoothLeDevice){
        if(addList !=null){
            if(addList.size()>0){
                if(!isContainList(bluetoothLeDevice)) {
                    // The loop iterates a snapshot, so the device appended inside it is not
                    // visited again in this pass.
                    for (BluetoothLeDevice device : addList) {
                            L.i(TAG, "--->yb conn showConnectedDevice: getAddList: ------------   addList 不等null :" + device.getAddress() + ",mac:" + bluetoothLeDevice.getAddress());
                            if(!device.getAddress().equals(bluetoothLeDevice.getAddress())) {
                                addList.add(bluetoothLeDevice);
                                L.i(TAG, "--->yb conn showConnectedDevice: getAddList: ------------   不相同 device.getAddress()："   + device.getAddress() + ",mac.getAddress()："  + bluetoothLeDevice.getAddress());
                                // the device is new, add it only once
                                break;
                            }
                    }
                }
            }else{
                // Empty list: the device is the first match, so it is added directly without the
                // containment check.
                L.i(TAG, "--->yb conn showConnectedDevice: getAddList: ------------   不相同");
                addList.add(bluetoothLeDevice);
            }
        }
    }


    /**
     * Only onScanFinish does real work. Each finished scan's store is walked device by device;
     * named "dii" devices feed addList and may auto-connect, and other devices advance the
     * "nothing found" timer.
     */
    private ScanCallback periodScanCallback = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            Log.i(TAG, "Founded Scan Device:" + bluetoothLeDevice);
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            // A null or empty store goes straight to the else branch, which shows the "not
            // detected" message unless addList already holds a device.
            if (bluetoothLeDeviceStore!=null&&bluetoothLeDeviceStore.getDeviceList()!=null&&bluetoothLeDeviceStore.getDeviceList().size()>0){
                for (BluetoothLeDevice bluetoothLeDevice:bluetoothLeDeviceStore.getDeviceList()){
                    Log.i(TAG, "Founded Scan onScanFinish:" + bluetoothLeDevice.getName());
                    // A device counts as a match only if it has a non-empty name containing "dii";
                    // everything else, including unnamed devices, falls into the timer branch.
                    if (bluetoothLeDevice!=null&& !TextUtils.isEmpty(bluetoothLeDevice.getName())&&bluetoothLeDevice.getName().contains("dii")){
                        if(connectedAdapter !=null){
                                List<BluetoothLeDevice> deviceList = connectedAdapter.getDeviceList();
                                if(deviceList !=null && deviceList.size()>0) {
                                        // getAddList runs once for every connected device whose
                                        // address differs from this one. Its own duplicate check
                                        // keeps addList unique. When the device matches a
                                        // connected entry, that pass adds nothing, but a different
                                        // connected entry can still trigger an add.
                                        for (BluetoothLeDevice device : deviceList) {
                                            if(!device.getAddress().equals(bluetoothLeDevice.getAddress())){
                                                L.i(TAG, "--->yb conn onScanFinish 00:" + bluetoothLeDevice.getAddress());
                                                getAddList(bluetoothLeDevice);
                                            }else{
                                                L.i(TAG, "--->yb conn onScanFinish 11:" + bluetoothLeDevice.getAddress());

                                            }
                                        }
                                }else{
                                        L.i(TAG, "--->yb conn onScanFinish 22:" + bluetoothLeDevice.getAddress());
                                        getAddList(bluetoothLeDevice);
                                }


                        }else{
                            L.i(TAG, "--->yb conn onScanFinish 33:" + bluetoothLeDevice.getAddress());

                            getAddList(bluetoothLeDevice);
                        }
                        // Any match hides the empty message, tries to reconnect the saved device,
                        // and restarts the timer, so the warning can only appear after 30 s with
                        // no match at all.
                        empty_scan.setVisibility(View.GONE);
                        connetSaveBlue(bluetoothLeDevice);
                        endTime = System.currentTimeMillis();
                        startTime = endTime;
                        isFirst = true;
                        L.i(TAG, "--->yb conn showConnectedDevice: adapter: ------------   addList.size:" + addList.size() + "\n-------------------------------------------");
                        // The scan list always mirrors addList in full, not just this scan's
                        // matches.
                        scanAdapter.setListAll(addList);

                    }else{
                        endTime = System.currentTimeMillis();
                        // Example: the first unmatched result at t=0 sets startTime=0 because
                        // isFirst is true, then isFirst turns false. A later unmatched result at
                        // t=31000 gives 31000 ≥ 30000, so the "not detected" text is shown. Any
                        // match in between resets startTime.
                        if ((endTime - startTime) >= 30*1000&&!isFirst) {
                            setTextView("未检测到蓝牙信息，请确认矿机是否开启");
                        }else{
                            if(isFirst){
                                startTime = endTime;
                            }
                            setTextView("正在扫描中...");
                        }

                        // Cleared after every unmatched device, so only the first one of a run
                        // sets startTime.
                        isFirst = false;
                    }
                }
            }else {
                    // Reached when the scan found nothing at all.
                    Log.i(TAG, "Founded Scan onScanTimeout   00:");
                    closeDialogAndSetData("未检测到蓝牙信息，请确认矿机是否开启");
            }
        }

        @Override
        public void onScanTimeout() {
            Log.i(TAG, "Founded Scan onScanTimeout 11: ");
        }
    });

    /**
     * If the connected adapter already lists devices, the message is hidden and isFirst is reset
     * so the 30-second window starts over. Otherwise the text goes through closeDialogAndSetData.
     */
    private void setTextView(String text){

        if(connectedAdapter !=null){
            List<BluetoothLeDevice> deviceList = connectedAdapter.getDeviceList();
            if(deviceList!=null&&deviceList.size()>0){
                empty_scan.setVisibility(View.GONE);
                isFirst = true;
            }else{
                closeDialogAndSetData(text);
            }
        }else{
            closeDialogAndSetData(text);
        }
    }



    /**
     * Shows the given message only while addList is empty. Once any matched device has been seen,
     * the empty view stays hidden.
     */
    private void closeDialogAndSetData(String text) {

            if (judgeIsConnet()) {
                empty_scan.setVisibility(View.GONE);
            } else {
                empty_scan.setVisibility(View.VISIBLE);
                empty_scan.setText(text);
            }

    }

    private int runCount=0;

    /**
     * True when addList has at least one entry.
     */
    private  boolean judgeIsConnet(){
        if(addList !=null&&addList.size()>0){
            return true;
        }
        return false;
    }

    /**
     * 蓝牙图标 晃动动画
     */
    private void startAnim(){
        // One play scales the icon width 1.0→1.1→1.2→1.0 over 500 ms. RESTART with repeat count 2
        // gives three plays, about 1.5 s in all.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(click_me_ll, "scaleX", 1.0f, 1.1f, 1.2f,1.0f);
        scaleAnimator.setDuration(500);
        scaleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleAnimator.setRepeatCount(2);
        runCount=0;
        // Plays the animation every 10 s; the first play starts 10 s after init. The runnable
        // posts itself again after each play, so it keeps running until onDestroy clears the
        // handler's callbacks.
        Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    scaleAnimator.start();
                    if(runCount==1){
                        handler.removeCallbacks(this);
                    }
                    handler.postDelayed(this,10000);
                    runCount++;
                }
            };
            handler.postDelayed(runnable,10000);
        }


    /**
     * Created while the activity object is constructed on the main thread, so posted runnables run
     * there and can touch views.
     */
    private Handler handler=new Handler();

    /**
     * Auto-connects a scanned device only if a saved address exists, the device's
     * getAddressUpsidedown form equals it, and the device is not already connected. Clearing the
     * saved value to "" in the disconnect dialog turns this off.
     */
    private void connetSaveBlue(BluetoothLeDevice bluetoothLeDevice){
        String savemacaddressstring = SharedPreferencesUtil.getString("savemacaddressstring");
        if(!TextUtils.isEmpty(savemacaddressstring)&&bluetoothLeDevice!=null&&ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()).equals(savemacaddressstring)&&!BluetoothDeviceManager.getInstance().isConnected(bluetoothLeDevice)){
            BluetoothDeviceManager.getInstance().connect(bluetoothLeDevice);
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
       // True when the screen was opened from the camera entry; updateConnectedDevice then hands
       // off to the recorder through jumpToCamera.
       isOpen = getIntent().getBooleanExtra("is_open",false);
        setTitle("蓝牙设备");

        // SPUtils is initialised before init() in case the views or adapters built there read from
        // it.
        SPUtils.getInstance().init(this);
        // Two buses are in use: BusManager delivers the @Subscribe methods and EventBus delivers
        // onEventMainThread. Both are unregistered in onDestroy.
        BusManager.getBus().register(this);
        init();
        EventBus.getDefault().register(this);
    }


    /**
     * Each text view keeps its layout text unless a non-empty value was stored.
     */
    private void setBindExplain(){
        String title = SharedPreferencesUtil.getString("PREF_BLETITLE");
        String instruction = SharedPreferencesUtil.getString("PREF_BLEINSTRUCTION");
        if(!TextUtils.isEmpty(title))bind_explain_title.setText(title);
        String explainText;
        if(!TextUtils.isEmpty(instruction)) {
            explainText=instruction;
            // Stored text may hold a literal backslash followed by n; it is turned into a real
            // line break, so "a\\nb" shows as two lines.
            if(instruction.contains("\\n")) {
                explainText = instruction.replace("\\n", "\n");
            }
            bind_explain.setText(explainText);
        }
    }


    /**
     * Sends the string "st=" plus data to the first device in ViseBle's mirror pool; for example
     * btn3 sends "st=3". With an empty pool only a toast is shown.
     */
    private void jump(int data){
        Log.i("saas", "--->>>jump:   jump test : data:"  + data );
        if(  ViseBle.getInstance().getDeviceMirrorPool().getDeviceList().size() > 0 ){
            Log.i("saas", "--->>>jump:   jump test : 11 "   );

            BluetoothDeviceManager.getInstance().writeRTUCUK("st="+data, ViseBle.getInstance().getDeviceMirrorPool().getDeviceList().get(0).getAddress()) ;
        }else{
            ToastUtil.makeText(this,"请连接蓝牙成功后在重试",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Test buttons: three send a command through jump, and btn_5 asks for a power reading. The
     * reading comes back as a BLUE_TOOTH_POWER event.
     */
    private void setTestButtonClick(){
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(0);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(3);
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(4);
            }
        });

        btn_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads power from the first pooled device. With no device connected, only a
                // toast is shown.
                if (ViseBle.getInstance().getDeviceMirrorPool().getDeviceList().size() > 0) {
                    BluetoothDeviceManager.getInstance().readPower(ViseBle.getInstance().getDeviceMirrorPool().getDeviceList().get(0));
                } else {
                    ToastUtil.makeText(DeviceScanActivity.this,"请连接蓝牙成功后在重试",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private Dialog loadingDialog;
    /**
     * Binds the views, builds both adapters and wires the click handlers. It runs once from
     * onCreate and must run before any scan or event callback, since those use empty_scan,
     * scanAdapter and connectedAdapter without null checks.
     */
    private void init() {
        ll_test_layout = (LinearLayout) findViewById(R.id.ll_test_layout);
        btn0 = (Button) findViewById(R.id.btn_0);
        btn3 = (Button) findViewById(R.id.btn_3);
        btn4 = (Button) findViewById(R.id.btn_4);
        btn_5 = (Button) findViewById(R.id.btn_5);
        readNum = (TextView) findViewById(R.id.readNum);
        setTestButtonClick();
        deviceScanLv = (MyListView) findViewById(R.id.list_scan);
        empty_scan = (TextView) findViewById(R.id.empty_scan);
        click_me = (TextView) findViewById(R.id.click_me);
        bind_explain = (TextView) findViewById(R.id.bind_explain);
        bind_explain_title = (TextView) findViewById(R.id.bind_explain_title);
        click_me_ll = (LinearLayout) findViewById(R.id.click_me_ll);
        // Initial text; onScanFinish and setTextView replace it later.
        empty_scan.setText("正在扫描中...");
        setBindExplain();
        scanAdapter = new DeviceAdapter(this);
        deviceScanLv.setAdapter(scanAdapter);
        deviceScanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
                BluetoothDeviceManager.diaConnetNum = 0;
                BluetoothLeDevice bluetoothLeDevice = (BluetoothLeDevice) scanAdapter.getItem(position);
                // A tap on an already connected device does nothing. Otherwise the connection
                // starts and the loading dialog stays up until a connect-fail or close-dialog
                // event calls closeLoadingDialog.
                if (!BluetoothDeviceManager.getInstance().isConnected(bluetoothLeDevice)) {
                    BluetoothDeviceManager.getInstance().connect(bluetoothLeDevice);
                    BluetoothDeviceManager.getInstance().restLikeData();
                    // Item clicks already run on the UI thread, so runOnUiThread shows the dialog
                    // at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingDialog();
                        }
                    });
                }
            }
        });
        deviceConnectLv = (MyListView) findViewById(R.id.list_connected);

        connectedAdapter = new DeviceMainAdapter(this);
        // The adapter starts from the manager's static connection flag; notifyConnet and the
        // disconnect dialog update it later.
        connectedAdapter.setConnetState(BluetoothDeviceManager.isConnet);
        deviceConnectLv.setAdapter(connectedAdapter);
        deviceConnectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
                // Tapping a connected device only asks for confirmation; the disconnect happens in
                // the dialog's confirm handler.
                showDisConnetDialog(position);
            }
        });
        startAnim();
        click_me_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to a built-in guide page when no URL was stored.
                String wapUrl = SharedPreferencesUtil.getString("PREF_BLEWAPURL");
                if(TextUtils.isEmpty(wapUrl))wapUrl="http://ble-guide.example/panda_min_ad/main/wap/blue_wap.php";
                BaseWebViewUtils.startBaseWebViewActivity(context,wapUrl,"矿机使用说明",false,null);
            }
        });

    }




    /**
     * EventBus calls this on the main thread, so view updates here need no posting. It dispatches
     * on the event type; a null event or an unknown type does nothing.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        L.i(TAG,"---> onEventMainThread:" + JSON.toJSONString(eventBusEntity));
        if (eventBusEntity != null && eventBusEntity.getType() == EventBusEntity.BLUE_TOOTH_BATTERY) {
            // For battery events, getHighNum carries the level and the MAC says which row it
            // belongs to.
            int power = eventBusEntity.getHighNum();
            String mac = eventBusEntity.getMac();
            if(connectedAdapter !=null)connectedAdapter.setBattery(power,mac);
        }else if (eventBusEntity != null && eventBusEntity.getType() == EventBusEntity.BLUE_TOOTH_POWER) {
            String powerSize = eventBusEntity.getPower();
            if(!TextUtils.isEmpty(powerSize)){
                // Example: power "-60" with no version known shows "-60db," followed by the
                // "version not read" text.
                readNum.setText(powerSize+"db,版本:"+(BluetoothDeviceManager.blue_version==null?"未获取到版本":BluetoothDeviceManager.blue_version+""));

            }else{
                readNum.setText("未读出数据");
            }
        }else if (eventBusEntity != null && eventBusEntity.getType() == EventBusEntity.BLUE_TOOTH_MAC) {
            // Order matters: showConnetView copies the entries matching the MAC from addList into
            // the connected list before dealEventBus removes them from addList.
            showConnetView(eventBusEntity);
            dealEventBus(eventBusEntity);
        }else if (eventBusEntity != null && eventBusEntity.getType() == EventBusEntity.BLUE_TOOTH_CONNET_FAIL) {
            // On failure the device is dropped from addList, the loading dialog closes and the
            // connected list is emptied.
            dealEventBus(eventBusEntity);
            closeLoadingDialog();
            if(connectedAdapter!=null){
                connectedAdapter.setListAll(null);
            }
        }else if (eventBusEntity != null && eventBusEntity.getType() == EventBusEntity.BLUE_TOOTH_CLOSE_DIALOG) {
            closeLoadingDialog();
        }
    }




    /**
     * Builds the connected list from addList entries whose address equals the event MAC, applies
     * the manager's last battery value to all rows, and shows the list. A MAC missing from addList
     * gives an empty list, and nothing is shown.
     */
    private void showConnetView(EventBusEntity eventBusEntity) {
        String mac = eventBusEntity.getMac();

        L.i(TAG, "--->yb conn onEventMainThread showConnetView:" + JSON.toJSONString(eventBusEntity) + ",mac:" + mac);
        List<BluetoothLeDevice> listAllDevice = new ArrayList<>();

        if (!TextUtils.isEmpty(mac) ) {
            if(addList !=null) {
                if(addList.size()>0) {
                    L.i(TAG, "--->yb conn onEventMainThread showConnetView: addList.size 大于0");

                    for (int i = 0; i < addList.size(); i++) {
                        if (addList.get(i).getAddress().equals(mac)) {
                            listAllDevice.add(addList.get(i));
                        }
                    }
                    int battery = BluetoothDeviceManager.battery;

                    connectedAdapter.setBattery(battery, null);
                    setConnetViewState(listAllDevice);
                    connectedAdapter.setListAll(listAllDevice);
                }else{
                    L.i(TAG, "--->yb conn onEventMainThread showConnetView: addList.size \u5c0f\u5b870\u4e86\u54df");
                }
            }
        }
    }

    /**
     * Only reveals the connected list; an empty list leaves visibility unchanged.
     */
    private void setConnetViewState(List<BluetoothLeDevice> listAllDevice) {
        if(listAllDevice!=null&&listAllDevice.size()>0){
            deviceConnectLv.setVisibility(View.VISIBLE);
            empty_scan.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every addList entry with the event's MAC and refreshes the scan list, so a device
     * moves out of "scanned" once it is connected or has failed.
     */
    private void dealEventBus(EventBusEntity eventBusEntity) {


        String mac = eventBusEntity.getMac();
        int highNum = eventBusEntity.getHighNum();
        // A highNum of 1 marks a failed connection and triggers the retry toast. Other values only
        // update the lists.
        if(highNum==1){
            Toast.makeText(DeviceScanActivity.this, "蓝牙连接失败，请重新连接", Toast.LENGTH_SHORT).show();
        }
        L.i(TAG, "--->yb conn onEventMainThread dealEventBus:" + JSON.toJSONString(eventBusEntity) + ",mac:" + mac);
        List<BluetoothLeDevice> listAllDevice = new ArrayList<>();

        if (!TextUtils.isEmpty(mac) ) {
            if(addList !=null) {
                if(addList.size()>0) {


                    for (int i = 0; i < addList.size(); i++) {
                        if (addList.get(i).getAddress().equals(mac)) {
                            listAllDevice.add(addList.get(i));
                        }
                    }
                    // Removal is by the collected objects, so every entry with that address is
                    // dropped.
                    addList.removeAll(listAllDevice);
                    L.i(TAG, "--->yb conn onEventMainThread  dealEventBus addList.size:" + addList.size());

                    scanAdapter.setListAll(addList);

                }else{
                    L.i(TAG, "--->yb conn onEventMainThread  dealEventBus addList.size: 不大于0");

                }
            }

        }



    }

    /**
     * Asks for confirmation, then disconnects the device at the given row.
     */
    private void showDisConnetDialog(final int position) {
        CommonDialogEntity commonDialog = new CommonDialogEntity();
        commonDialog.setContext(this);
        commonDialog.setContentStr("确定断开蓝牙连接？");
        commonDialog.setYesStr("确定");
        commonDialog.setNoStr("取消");
        commonDialog.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                // Resetting isFirst restarts the 30-second "nothing found" window after the
                // disconnect.
                isFirst=true;
                BluetoothDeviceManager.isConnet = false;
                connectedAdapter.setConnetState(BluetoothDeviceManager.isConnet);
                // position is the row tapped when the dialog opened, read only when confirm is
                // pressed.
                BluetoothLeDevice bluetoothLeDevice = (BluetoothLeDevice) connectedAdapter.getItem(position);
                connectedAdapter.remove(bluetoothLeDevice);
                connectedAdapter.notifyDataSetChanged();
                // The link calls run only when the device is still connected. The row is removed
                // and the saved address cleared either way.
                if (BluetoothDeviceManager.getInstance().isConnected(bluetoothLeDevice)) {

                    BluetoothDeviceManager.getInstance().disconnect(bluetoothLeDevice);
                    BluetoothDeviceManager.getInstance().disConnetWeex(bluetoothLeDevice);
                    BluetoothDeviceManager.getInstance().closeLossTimer(bluetoothLeDevice);
                    // Entries keyed by the getAddressUpsidedown form of this device's address are
                    // removed through the iterator, so the map can be changed while it is being
                    // walked.
                    if(BluetoothDeviceManager.saveMacAddressMap != null && BluetoothDeviceManager.saveMacAddressMap.size() > 0){
                            Iterator<Map.Entry<String,Object>> it = BluetoothDeviceManager.saveMacAddressMap.entrySet().iterator();
                            while(it.hasNext()){
                                Map.Entry<String,Object> entry=it.next();
                                if(entry.getKey().equals(ParseSystemUtil.getAddressUpsidedown(bluetoothLeDevice.getAddress()))){
                                    it.remove();
                                }
                            }
                        }

                }
                // Clearing the saved address stops connetSaveBlue from reconnecting this device on
                // the next scan.
                SharedPreferencesUtil.saveString("savemacaddressstring","");
            }

            @Override
            public void cancelClick() {

            }
        });
        CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialog);
        commonDialogFactory.createDialog().show();
    }


    /**
     * Lets code outside this activity push connection state to the list; it does nothing before
     * the first init().
     */
    public static void notifyConnet(boolean isConnet){
        if(connectedAdapter !=null)connectedAdapter.setConnetState(isConnet);
    }



    /**
     * Disconnects the device and redraws the connected list. The adapter's contents stay as they
     * are.
     */
    public static void notiyAdapter(BluetoothLeDevice bluetoothLeDevice){
        BluetoothDeviceManager.getInstance().disconnect(bluetoothLeDevice);
        if(connectedAdapter !=null)connectedAdapter.notifyDataSetChanged();
    }


    /**
     * Every return to the screen re-runs the permission and Bluetooth checks, which end in a fresh
     * scan.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkBluetoothPermission();
        isFirst = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Scanning stops while the screen is hidden; onResume starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopScan();
        bluetoothLeDeviceStore.clear();
    }

    /**
     * Pending animation runnables are cleared here; otherwise the 10-second repost would keep
     * running after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getBus().unregister(this);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }








    /**
     * The scan list is emptied first, and addList reappears in it at the next matched scan result.
     * addList itself is kept.
     */
    private void startScan() {
        if (scanAdapter != null) {
            scanAdapter.setListAll(new ArrayList<BluetoothLeDevice>());
        }
        ViseBle.getInstance().startScan(periodScanCallback);

    }

    private void stopScan() {
        ViseBle.getInstance().stopScan(periodScanCallback);
    }


    /**
     * Only logs; connection state arrives through EventBus instead.
     */
    @Subscribe
    public void showConnectedDevice(ConnectEvent event) {
       L.i(TAG, "--->yb conn showConnectedDevice: event: ------------   链接" );
    }

    @Subscribe
    public void showDeviceNotifyData(NotifyDataEvent event) {
        L.i(TAG, "--->yb conn showDeviceNotifyData: event: ------------   通知" );

        if (event != null) {
            HexUtil.encodeHexStr(event.getData());
        }
    }

    /**
     * Uses ViseBle's mirror pool as the source of connected devices. A non-empty pool shows them
     * with the manager's battery value; an empty or missing pool shows the empty message instead.
     */
    private void updateConnectedDevice() {
        if (connectedAdapter != null && ViseBle.getInstance().getDeviceMirrorPool() != null) {
            List<BluetoothLeDevice> listAllDevice = ViseBle.getInstance().getDeviceMirrorPool().getDeviceList();
            if(listAllDevice!=null&&listAllDevice.size()>0){
                deviceConnectLv.setVisibility(View.VISIBLE);
                empty_scan.setVisibility(View.GONE);
                // This may start the recorder and finish this activity when it was opened with
                // is_open.
                jumpToCamera();
                int battery = BluetoothDeviceManager.battery;
                connectedAdapter.setBattery(battery,null);
                L.i(TAG, "--->yb conn updateConnectedDevice battery:" + battery);
                connectedAdapter.setListAll(listAllDevice);
            }else{
                empty_scan.setVisibility(View.VISIBLE);
                deviceConnectLv.setVisibility(View.GONE);
            }
        }else{
            empty_scan.setVisibility(View.VISIBLE);
            deviceConnectLv.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 1 is the Bluetooth enable request made in enableBluetooth; on success the check
     * runs again and scanning starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                enableBluetooth();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Any cancelled result closes the screen, whatever its request code.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * On Android 6.0 and later, both coarse location and external storage write must be granted. A
     * refusal, or "don't ask again", closes the activity. Older versions go straight to
     * enableBluetooth.
     */
    private void checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationPermission = ContextCompat.checkSelfPermission(DeviceScanActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int storagePermission = ContextCompat.checkSelfPermission(DeviceScanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (locationPermission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED) {
                PermissionManager.instance().with(this).request(new OnPermissionCallback() {

                    @Override
                    public void onRequestAllow(String permission) {
                        enableBluetooth();
                    }

                    @Override
                    public void onRequestRefuse(String permission) {
                        finish();
                    }

                    @Override
                    public void onRequestNoAsk(String permission) {
                        finish();
                    }
                },  Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The permission callback continues the flow, so nothing else runs here.
                return;
            } else {
            enableBluetooth();
            }
        } else {
            enableBluetooth();
        }
    }

    /**
     * If Bluetooth is off, the system enable request is shown and the flow resumes in
     * onActivityResult. Otherwise the connected list is refreshed and scanning starts, even when
     * BLE support is missing, in which case only a toast is shown.
     */
    private void enableBluetooth() {
        if (!BleUtil.isBleEnable(DeviceScanActivity.this)) {
            BleUtil.enableBluetooth(DeviceScanActivity.this, 1);
        } else {
            boolean isSupported = BleUtil.isSupportBle(DeviceScanActivity.this);
            BleUtil.isBleEnable(DeviceScanActivity.this);
            if (!isSupported) {
                showToast("该设备不支持蓝牙！");
            }
            updateConnectedDevice();
            startScan();
        }
    }



    @Subscribe
    public void showDeviceCallbackData(CallbackDataEvent event){
        Log.i(TAG, "收到   showDeviceCallbackData");
    }


    private String video_dir;//视频文件夹路径
    private String videoPath;//视频路径
    /**
     * Read from the is_open extra in onCreate; false when the extra is absent.
     */
    private boolean isOpen;
    /**
     * 如果是打开摄像头进来的则连接蓝牙后自动跳转至摄像头
     */
    private void jumpToCamera(){
        if(isOpen){
            // The file path is built once per activity instance: a folder under external storage,
            // created if missing, plus the current millisecond time and ".jpg".
            if(TextUtils.isEmpty(videoPath)){
                video_dir = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/beltetra/";
                File filevideo = new File(video_dir);
                if (!filevideo.exists()) {
                    filevideo.mkdirs();
                }
                videoPath = filevideo.getAbsolutePath() + File.separator +System.currentTimeMillis()+".jpg";
            }
            Intent intent = new Intent(DeviceScanActivity.this, RecordVideoActivity.class);
            intent.putExtra("video_path", videoPath);
            startActivity(intent);
            finish();
        }
    }

    private void showToast(String meg){
        ToastUtil.showShortToast(this,meg);
    }



    /**
     * The dialog is created once and reused; a second call while it is showing does nothing.
     */
    private void showLoadingDialog(){
        if(loadingDialog==null) {
            loadingDialog = PublicLoadingDialog.createLoadingDialog(this, "连接中…");
        }
        if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden.
     */
    private void closeLoadingDialog(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


}
