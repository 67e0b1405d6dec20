/*
 * Process-wide values kept in static fields: broadcast action strings, the API base address copied
 * from Config at class load, the screen size, section lists parsed from JSON and the app's version
 * name. setScreen and getList overwrite the shared fields in place, so they must run before code
 * reads Screen or gridData.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.dalvebex.panda.entity.PersonCarInfo;
import com.dalvebex.panda.entity.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * 传递的一些值
 *
 */
public class Value {
    public Value() {
        super();
    }


    public static final String MSG_CHANGE = "com.dalvebex.panda.service.PushMesssageService.msg_change";
    public static final String BD_PUSH_MSG_CHANGE = "com.dalvebex.panda.baidu.service.msg_change";
    /**
     * Built by adding a suffix to BD_PUSH_MSG_CHANGE, so changing that action string changes this
     * one too.
     */
    public static final String BD_PUSH_MSG_CHANGE_TRAFFIC_PILICE_NOFITY = BD_PUSH_MSG_CHANGE + ".traffic.pilice.nofity";
    public static final String BAIDUPUSHMSG = "baiduPushMsg";

    public static String TAG = "Value";
    /** 接口根地址 */
    public static String baseurl = Config.BASEURL;

    public static List<Section> gridData = new ArrayList<Section>();
	public static List<Section> listData = new ArrayList<Section>();
	//第一次加载数据
	public static int load_statc = 0;

	public static int di_info = 0;
	public static int vi_info = 0;
	public static int dl_expires = 0;
	public static int operate_count = 0;

	/**
	 * Holds 480 by 800 until setScreen replaces them with the default display's pixel size.
	 */
	public static class Screen{
		public static int width = 480;
		public static int height = 800;
	}

	public static void setScreen(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Screen.width = dm.widthPixels;
        Screen.height = dm.heightPixels;

    }
	/**
	 * 获取app数据进GridData集合
	 */
	public static boolean getList(String gdata) {

        // Returns false only for null or empty input. Otherwise it returns true even when parsing
        // throws, and in that case gridData and load_statc keep their previous values.
        if (gdata==null || "".equals(gdata)) {
            return false;
        }else{
            try {
                gridData = JSON.parseArray(gdata, Section.class);
                load_statc = 1;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
		return true;
	}
	public static int poiPageSize = 20;
	public static final int parkPoiSearchRange = 5000;
	public static final int gasPoiSearchRange = 100000;
	public static ArrayList<PersonCarInfo> BindcarInfo = new ArrayList<PersonCarInfo>();

    public static String getVerName(Context context){
        String versionName = "";
        try {
            // Falls back to an empty string when the package manager cannot find this package.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return versionName;
    }


}
