/*
 * Builds the header record of the statistics log, of type Head, whose constructor adds five fields
 * in a fixed order: date, user, appid, SDK info and device info at indices 0 to 4. The update
 * methods rely on that order, casting the user at index 1, the appid at index 2 and the device at
 * index 4 and copying a new value into the existing field through updateLogField, or appending
 * when the list is shorter. An empty user or appid, a null device, or a null list leaves the
 * header unchanged.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type;

import android.text.TextUtils;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.DateField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.DeviceField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.SdkDeviceInfo;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.SdkField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.SdkInfo;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.UserField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.ZmAppidField;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.SdkConfig;

import java.util.Arrays;

public class LogHeadType extends LogType {
    static final String TAG  = "LogHeadType";

    @Override
    public void setType () {
        type = "Head";
    }


    /**
     * The order of these addLogField calls fixes the indices the update methods cast from;
     * inserting or reordering a field would make those casts fail or overwrite the wrong field.
     */
    public LogHeadType () {
        super();
        addLogField(new DateField()); // date
        // The user starts empty, so UserField leaves its value unset until updateUserInfo supplies
        // one.
        addLogField(new UserField("")); // user
        addLogField(new ZmAppidField("default")); // appid
        SdkInfo sdkInfo = new SdkInfo();
        sdkInfo.apiVersion = "1.0";
        // RELEASE when SdkConfig.isDefaultAppId() returns true, DEBUG otherwise, which changes the
        // SdkField size by two characters.
        sdkInfo.sdk_build = SdkConfig.isDefaultAppId() ? "RELEASE" : "DEBUG";
        sdkInfo.sdk_version = "3.0";
        sdkInfo.sdkType = "MINI";
        addLogField(new SdkField(sdkInfo)); // sdk_version
        // All device strings start empty, so DeviceField.size counts only the key until
        // updateDeviceInfo replaces the value.
        SdkDeviceInfo deviceInfo = new SdkDeviceInfo();
        deviceInfo.brand = "";
        deviceInfo.network = "";
        deviceInfo.os = "";
        deviceInfo.osVersion = "";
        deviceInfo.phone = "";
        deviceInfo.screen = "";
        deviceInfo.imei = "";
        deviceInfo.imsi = "";

        addLogField(new DeviceField(deviceInfo)); // device_type

    }

    public void updateUserInfo (String user) {
        Logger.get().i(TAG, "updateUserInfo " + user);
        // fields is public and can be reassigned, so it is checked before it is logged or indexed.
        if (null == fields) {
            return;
        }
        Logger.get().i(TAG, "updateUserInfo " + Arrays.toString(fields.toArray()));
        if (TextUtils.isEmpty(user)) {
            Logger.get().i(TAG, "user is empty");
            return; // user为空的话，不更新
        }
        UserField userField = new UserField(user);
        // Fewer than two fields means there is no user slot, so the field is appended; otherwise
        // index 1 is taken to be the constructor's UserField and only its value is overwritten.
        if (fields.size() < 2) {
            addLogField(userField);
        } else {
            updateLogField((UserField)fields.get(1), userField);
        }
    }

    public void updateAppid (String appid) {
        Logger.get().i(TAG, "new Appid " + appid);
        if (null == fields) {
            Logger.get().i(TAG, "appid fields is null ");
            return;
        }
        Logger.get().i(TAG, "updateAppidInfo " + Arrays.toString(fields.toArray()));
        if (TextUtils.isEmpty(appid)) {
            Logger.get().i(TAG, "appid is empty");
            return; // appid为空的话，不更新
        }
        ZmAppidField field = new ZmAppidField(appid);
        // Same scheme as the user update, but at index 2, the ZmAppidField added third in the
        // constructor.
        if (fields.size() < 3) {
            addLogField(field);
        } else {
            ZmAppidField newField = (ZmAppidField)fields.get(2);
            Logger.get().i(TAG, "find appid: " + newField.v);
            updateLogField(newField, field);
        }
    }


    public void updateDeviceInfo (SdkDeviceInfo device) {
        if (null == fields) {
            return;
        }
        if (null == device) {
            return;
        }
        Logger.get().d(TAG, "updateDeviceInfo = " + device.brand + device.screen);
        // The SdkDeviceInfo is stored by reference, so later changes by the caller are seen when
        // the header size is computed.
        DeviceField deviceField = new DeviceField(device);
        // Index 4 is filled by DeviceField in the constructor; a shorter list means the device
        // slot is missing, so the field is appended rather than replaced.
        if (fields.size() < 5) {
            addLogField(deviceField);
        } else {
            updateLogField((DeviceField)fields.get(4), deviceField);
        }
    }

}
