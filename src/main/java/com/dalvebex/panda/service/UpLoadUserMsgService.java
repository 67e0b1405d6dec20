/*
 * Runs as a foreground service that, each time an in-app broadcast arrives, collects the stored
 * login, location and Bluetooth device values and posts them to a server over HTTPS. onCreate
 * loads the credentials and the stored interval, creates the receiver and then registers it. Every
 * broadcast then calls upLoadingMyLocationData, which builds a parameter map and hands the request
 * to an async executor. onDestroy leaves foreground mode and unregisters the receiver.
 */
package com.dalvebex.panda.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.network.CheckUtil;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.FileUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dalvebex.panda.utils.Config;
import com.vise.bledemo.common.BluetoothDeviceManager;
import com.vise.bledemo.common.ParseSystemUtil;
import com.yb.permissionlib.BackGroundServiceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UpLoadUserMsgService extends Service {

    /**
     * Static counter shared by every instance of the service; each upload call takes its current
     * value and then increments it, starting from 0.
     */
    public static int UpLoadId;

    protected static final String TAG = UpLoadUserMsgService.class.getSimpleName();

    /**
     * Default of 180 * 1000 = 180000 ms; static, so a value loaded by getUpDataTime replaces it
     * for all instances.
     */
    private static int REQUEST_LOCATION_TIME = 180 * 1000; // 请求频率.ms
    private Context context;
    private String url = Config.BASEURL_HTTPS + "/login/panda_api_new1/update_user_gps_new.php";
    private BroadcastReceiver receiver;

    /**
     * Read once when the instance is constructed; init() reads the same keys again in onCreate.
     */
    String phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
    String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD");


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Called on every start command as well as in onCreate, so the foreground notification is
        // requested whichever entry point runs.
        BackGroundServiceUtil.startForegroundNotify(this);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        BackGroundServiceUtil.startForegroundNotify(this);
        context = this;

        // Credentials and interval are loaded before the receiver exists, so they are in place
        // before any broadcast can trigger an upload.
        init();
        getUpDataTime();

        // 上传我自己的位置数据
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                L.d(TAG, "--->>>receiver 收到广播:");
                upLoadingMyLocationData();
            }
        };
        // Must come after the receiver is assigned, because register() passes the receiver field.
        register();
    }

    // 动态注册Receiver
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver.com.traffic.panda.utils.UpLoadUserMsgService.upLoadingMyLocationData");
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void getUpDataTime() {
        // An empty default keeps REQUEST_LOCATION_TIME unchanged; a stored "60000" would set it to
        // 60000 ms.
        String time = SharedPreferencesUtil.getString("UPDATATIME", "");
        L.i(TAG, "====> getLocationTime getUpDataTime time:" + time);
        if (!TextUtils.isEmpty(time)) {
            // A value that is not a plain integer makes parseInt throw NumberFormatException,
            // which is not caught here and leaves onCreate.
            REQUEST_LOCATION_TIME = Integer.parseInt(time);
        }
    }

    private void init() {
        phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
        pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
    }

    private void upLoadingMyLocationData() {
        try {

            new ArrayList<>();
            boolean isLogin = SharedPreferencesUtil.getBoolean("login");
            Map<String, String> params = new HashMap<>();

            // Phone and password are added only when the "login" flag is set; otherwise the
            // request carries location and device data alone.
            if (isLogin) {
                params.put("phone", phone);
                params.put("pass", pass);
            }

            // Missing preference keys become empty strings, so every location parameter is always
            // present in the map, even if blank.
            String longitude = SharedPreferencesUtil.getString("longitude", "");
            params.put("jd", longitude);
            longitude = SharedPreferencesUtil.getString("longitude", "");

            String latitude = SharedPreferencesUtil.getString("latitude", "");
            params.put("wd", latitude);
            latitude = SharedPreferencesUtil.getString("latitude", "");

            String province = SharedPreferencesUtil.getString("province", "");
            params.put("provincie", province);

            String city = SharedPreferencesUtil.getString("city", "");
            params.put("city", city);

            String district = SharedPreferencesUtil.getString("district", "");
            params.put("county", district);

            String sd = SharedPreferencesUtil.getString("sd", "");
            params.put("sd", sd);

            String address = SharedPreferencesUtil.getString("address", "");
            params.put("address", address);

            String baiduUid = SharedPreferencesUtil.getString("baidu_uid", "");
            params.put("baidu_uid", baiduUid);

            String djkey = Utils.getDjkey();
            // The signature pairs the key with the current time in milliseconds, and the same
            // timestamp is sent as token_ts so both values match.
            long token_ts = System.currentTimeMillis();
            String token_sign = CheckUtil.getTokenSign(djkey, token_ts);
            params.put("token_sign", token_sign);
            params.put("token_ts", token_ts + "");
            params.put("djkey", djkey);

            // Every device field falls back to an empty string when no device is held in
            // BluetoothDeviceManager.myDevice.
            String mac_address = BluetoothDeviceManager.myDevice == null ? "" : ParseSystemUtil.getAddressUpsidedown(BluetoothDeviceManager.myDevice
                    .getAddress());
            params.put("mac_adress", mac_address);

            String guadian_vibration_battery = (BluetoothDeviceManager.myDevice == null) ? "" : BluetoothDeviceManager.battery + "";
            params.put("battery", guadian_vibration_battery);

            // Empty if either the device or the stored version is null.
            String blueVersion = (BluetoothDeviceManager.myDevice == null || BluetoothDeviceManager.blue_version == null) ? "" : BluetoothDeviceManager.blue_version + "";
            params.put("BLEVersion", blueVersion);

            L.i("infos", "---> savaLocationData:latitude:" + latitude + ",\nlongitude:"
                    + longitude
                    + ",\nprovince:" + province + ",\ncity:" + city + ",\ndistrict:" + district
                    + ",\njd:"
                    + longitude
                    + ",\nwd:" + latitude);

            // Post-increment: the first call gets id 0 and leaves the counter at 1.
            final int id = UpLoadId++;
            int hashcode = UpLoadUserMsgService.class.hashCode();
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String time = format.format(new Date(System.currentTimeMillis()));
            String content = "接口调用 wd:" + latitude + ",jd:" + longitude
                    + ",time:" + time
                    + ",hashcode:" + hashcode
                    + ",myid:" + id;

            String file = FileUtil.getFile("blue_diji.txt");
            TextUtils.isEmpty(file);

            HttpsPostFromServer httpsPostFromServer = new HttpsPostFromServer(context, url, params,
                    false,
                    "");
            httpsPostFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
                @Override
                public void state(int status, String response) {
                    try {
                        int hashcode = UpLoadUserMsgService.class.hashCode();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        String resTime = format.format(new Date(System.currentTimeMillis()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            boolean isUpdataLocation = PrivacySettingUtils.isLocationUpdate();
            L.d(TAG, "--->>>isUpdataLocation:" + isUpdataLocation);
            // The post runs asynchronously, so this method returns before any response; exceptions
            // thrown while building the request are caught below and only printed.
            AsyncTaskUtils.executeOnExecutor(httpsPostFromServer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Leaves foreground mode before the base teardown, then unregisters the receiver
        // registered in onCreate.
        BackGroundServiceUtil.stopForeground(this);
        super.onDestroy();

        destoryHandler();

        // 注销 Receiver
        unregisterReceiver(receiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start this service.
        return null;
    }

    /**
     * Returns the strings "true" or "false", depending on whether a device is held in
     * BluetoothDeviceManager.
     */
    public static String getDevice() {
        return BluetoothDeviceManager.myDevice == null ? "false" : "true";
    }

    private void destoryHandler() {
    }
}
