/*
 * Reads and writes car and driving-licence binding state in SharedPreferences, choosing the file
 * by the static appName. "Panda" uses USER_PREFERENCES, and "TrafficCommon" uses
 * USER_PREFERENCES_1, which also holds a permission int. Saving either item updates that int from
 * the other item's state and sends the bind broadcast. Other helpers record the screen width,
 * register one SMS receiver held in a static field, and pass activities by reflection to a stack
 * class looked up by name.
 */
package com.jallerel.traffic.punish.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.jallerel.traffic.punish.constant.Constant;
import com.jallerel.traffic.punish.receiver.SmsRecevier;

import java.lang.reflect.Method;
import java.util.HashMap;

public class Util {

    private final static String TAG = "Util";

    public static SmsRecevier recevier;

    public final static String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Read once when the class loads. Every preference helper branches on it, so this one value
     * decides which file all of them use.
     */
    public static String  appName = AppFactory.getAppName("APPName");

    /**
     * 获取屏幕像素
     * @param activity
     */
    public static void getDisplayMetrics(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Only the width is kept, in Constant.WIN_WIDTH; the height is discarded.
        Constant.WIN_WIDTH = metric.widthPixels;
    }

    /**
     * 获取共存储的用户名和密码
     * @param context
     * @return
     */
    public static HashMap<String,String> getSharedPreferencesMap(Context context){
        // Any other appName leaves both values empty, so the map always holds the "userName" and
        // "passWord" keys. userName is read from the phone key, not the username key.
        HashMap<String,String> userMap = new HashMap<>();
        String userName="";
        String passWord="";
        if(appName.equals("Panda")){
            SharedPreferences sharePreferences  = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES, Context.MODE_PRIVATE);
            userName = sharePreferences.getString(ConfigInfo.PREF_PHONE, "");
            passWord = sharePreferences.getString(ConfigInfo.PREF_PASSWORD, "");
        }else if(appName.equals("TrafficCommon")){
            SharedPreferences sharePreferences  = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES_1, Context.MODE_PRIVATE);
            userName = sharePreferences.getString(ConfigInfo.PREF_PHONE_1, "");
            passWord = sharePreferences.getString(ConfigInfo.PREF_PASSWORD_1, "");
        }

        Log.d(TAG,"userName:"+userName);
        userMap.put("userName",userName);
        userMap.put("passWord",passWord);
        return userMap;
    }


    /**
     * 判断是否绑定驾驶证
     * @param context
     * @return
     */
    public static boolean isBindDrivingLicence(Context context) {
        // appName must be "Panda" or "TrafficCommon". Otherwise sp stays null and the getString
        // below throws, and the same holds for every helper here that uses sp.
        SharedPreferences sp = null;
        if(appName.equals("Panda")){
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES, Context.MODE_PRIVATE);
        }else if(appName.equals("TrafficCommon")){
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES_1, Context.MODE_PRIVATE);
        }
        String jszh = sp.getString(ConfigInfo.PREF_JSZH, "");
        Log.d(TAG,"jszh:"+jszh);
        boolean jzsh;
        // Any non-empty value counts as bound. getString returns the "" default when the key is
        // missing.
        if(jszh!=null&&!jszh.equals("")){
            jzsh = true;
        }else{
            jzsh=false;
        }
        return jzsh;
    }

    /**
     * 是否绑定车辆号
     * @param context
     * @return
     */
    public static boolean isBindCar(Context context) {
        SharedPreferences sp = null;
        if(appName.equals("Panda")){
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES, Context.MODE_PRIVATE);
        }else if(appName.equals("TrafficCommon")){
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES_1, Context.MODE_PRIVATE);
        }
        String bindcarInfo = sp.getString(ConfigInfo.PREF_BindcarInfo, "");
        Log.d(TAG,"bindCarInfo:"+bindcarInfo);
        boolean isBindCar;
        // Both an empty string and the text "[]", an empty list, mean no car is bound.
        if(bindcarInfo!=null&&!bindcarInfo.equals("")&&!bindcarInfo.equals("[]")){
            isBindCar = true;
        }else{
            isBindCar = false;
        }
        return isBindCar;
    }

    /**
     * 保存车辆号到SharedPreferences
     * @param context
     * @param content
     * @return
     */
    public static boolean saveCarInfoToSharedPreferences(Context context, String content){
        SharedPreferences sp = null;
        if(appName.equals("Panda")){
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES, Context.MODE_PRIVATE);
        }else if(appName.equals("TrafficCommon")){
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES_1, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ConfigInfo.PREF_BindcarInfo, content);
        // For TrafficCommon the permission int becomes 2 if a driving licence is already stored,
        // and 3 otherwise. The check reads the committed file and ignores the content being saved,
        // so saving "" follows the same rule.
        if(appName.equals("TrafficCommon")){
            if(Util.isBindDrivingLicence(context)){
                editor.putInt(ConfigInfo.PREF_PERMISSIONS_1, 2);
            }else{
                editor.putInt(ConfigInfo.PREF_PERMISSIONS_1, 3);
            }
        }
        // The broadcast goes out before commit runs. The method returns commit's success flag.
        sendBroadCast(context);
        return editor.commit();
    }

    /**
     * 保存驾驶证号到SharedPreferences
     * @param context
     * @param content
     * @return
     */
    public static boolean saveDrivingLienseInfoToSharedPreferences(Context context, String content){
        SharedPreferences sp = null;
        if(appName.equals("Panda")) {
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES, Context.MODE_PRIVATE);
        }else if(appName.equals("TrafficCommon")){
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES_1, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ConfigInfo.PREF_JSZH, content);
        if(appName.equals("TrafficCommon")){
            // Mirrors the car save: 2 if car data is already stored by isBindCar's test, where
            // "[]" counts as none, and 3 otherwise.
            if(Util.isBindCar(context)){
                editor.putInt(ConfigInfo.PREF_PERMISSIONS_1, 2);
            }else{
                editor.putInt(ConfigInfo.PREF_PERMISSIONS_1, 3);
            }
        }
        sendBroadCast(context);
        return editor.commit();
    }

    /**
     * 清除存储的车辆号
     * @param context
     */
    public static void cleanCarInfo(Context context){
        SharedPreferences sp =null;
        if(appName.equals("Panda")) {
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES, Context.MODE_PRIVATE);
        }else if (appName.equals("TrafficCommon")){
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES_1, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        // Only the car entry is removed. The permission int is left unchanged and no broadcast is
        // sent. The log line reads back the "" default once the commit succeeds.
        editor.remove(ConfigInfo.PREF_BindcarInfo);
        editor.commit();
        Log.d(TAG,  sp.getString(ConfigInfo.PREF_BindcarInfo, ""));
    }

    /**
     * 清楚存储的驾驶证号
     * @param context
     */
    public static void cleanDrivingLienseInfo(Context context){
        SharedPreferences sp = null;
        if(appName.equals("Panda")) {
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES, Context.MODE_PRIVATE);
        }else if (appName.equals("TrafficCommon")){
            sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES_1, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        // Works like cleanCarInfo, but for the driving-licence key.
        editor.remove(ConfigInfo.PREF_JSZH);
        editor.commit();
        Log.d(TAG,  sp.getString(ConfigInfo.PREF_JSZH, ""));
    }

    /**
     * 恢复车辆绑定和未绑定标志
     * @param context
     */
    public static boolean cleanCarFlag(Context context){
        // The Panda file keeps no permission int, so nothing is written and false is returned. For
        // TrafficCommon the int is set to 3 and commit's result is returned.
        if(appName.equals("Panda")){
            return false;
        }else if(appName.equals("TrafficCommon")){
            SharedPreferences sp = context.getSharedPreferences(ConfigInfo.USER_PREFERENCES_1, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(ConfigInfo.PREF_PERMISSIONS_1, 3);
            return editor.commit();
        }
        return false;
    }

    /**
     * 更新车辆或驾驶证绑定状态的广播
     * @param context
     */
    public static void sendBroadCast(Context context){
        Intent intent = new Intent("com.jallerel.traffic.bind.car.or.driver.receiver");
        // From API 28 on, the intent is limited to this app's package, so only its own receivers
        // get it. On older versions it goes out as an implicit broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.setPackage(context.getPackageName());
        }
        context.sendBroadcast(intent);
    }


    /**
     * 注册短信拦截广播
     * @param context
     * @param editText
     */
    public static void regisetSmsIntercept(Context context, View editText){
        IntentFilter filter = new IntentFilter(Util.ACTION);
        // The highest priority puts this receiver first among ordered receivers for the SMS
        // action.
        filter.setPriority(Integer.MAX_VALUE);
        // Each call replaces the static recevier, so unRegisetSmsIntercept can only unregister the
        // latest one. Call register and unregister in pairs.
        recevier = new SmsRecevier(editText);
        context.registerReceiver(recevier, filter);
    }

    /**
     * 解注册短信拦截广播
     * @param context
     */
    public static void unRegisetSmsIntercept(Context context){
        // If recevier is not registered with this context, the exception is printed and recevier
        // keeps its value.
        try {
            context.unregisterReceiver(recevier);
            recevier = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将当前类名写入准备销毁的activity栈中
     * @param className
     * @param activity
     */
    public static void writeClassName(String className, Activity activity){
        try {
            // Finds MyStack by name and calls its static put(String, Activity); invoke ignores the
            // first argument for a static method. If the class or the method is absent, the
            // exception is printed and nothing else happens.
            Class classL = Class.forName("com.dalvebex.panda.utils.MyStack");
            Method method = classL.getDeclaredMethod("put", String.class, Activity.class);
            method.invoke(classL, className, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
