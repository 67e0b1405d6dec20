/*
 * Fetches one vehicle's binding details from the server and lists them as label/value rows.
 * initData reads the car type and number from the Intent and posts them, with the stored phone and
 * password, through HttpGetFromServer. The listener's state 0 parses the response into two
 * DrivingInfo lists held in fields. State 1 reads the JSONObject left by state 0, then either
 * shows the server message or posts message 1 to mHandler. That handler inflates car rows, a
 * spacer and then driver rows, and makes them the activity's content.
 */
package com.jallerel.traffic.punish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarInfoActivity extends BaseActivity {
    
    /**
     * Set by listener state 0 and read by state 1; the fields are the only link between the two
     * states.
     */
    private JSONObject jsonString;
    private String TAG = getClass().getName();
    private ArrayList<DrivingInfo> driver_infoList = new ArrayList<DrivingInfo>();
    /**
     * Holds DrivingInfo entries, whose name and value become the label and value of each car row.
     */
    private ArrayList<DrivingInfo> car_infoList = new ArrayList<DrivingInfo>();
    private String car_type;
    private String car_no;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initData();
    }
    
    private void initData() {
        Intent intent = getIntent();
        car_type = intent.getStringExtra("car_type");
        car_no = intent.getStringExtra("car_no");
        // Drops the first character, so "A12345" becomes "12345"; a null or empty number is sent
        // as it is.
        if(car_no!=null&&!car_no.equals("")){
            car_no = car_no.substring(1, car_no.length());
        }
        getInfo(SelfHelpPunishConfig.BASEURL + "/user_api/api1/have_binding_car_information.php");
    }
    
    @Override
    public void initView(View view) {
        super.initView(view);
        
        setTitle("车辆信息");
    }
    
    /** 从网络获取数据 */
    private void getInfo(String urlString) {
        
        HashMap<String, String> map = Util.getSharedPreferencesMap(this);
        
        // If either key is missing from the map, trim() throws NullPointerException.
        String username = map.get("userName").trim();
        String pwd = map.get("passWord").trim();
        
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("phone", username));
        nameValuePairs.add(new BasicNameValuePair("pass", pwd));
        nameValuePairs.add(new BasicNameValuePair("car_num", car_no));
        nameValuePairs.add(new BasicNameValuePair("car_type", car_type));
        
        Log.e(TAG, "urlString====="+urlString);
        Log.e(TAG, "username====="+username);
        HttpGetFromServer getFromServer = new HttpGetFromServer(this, urlString, true, "正在获取车辆信息...", nameValuePairs);
        getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int enum_type, String response) {
                // Only states 0 and 1 are handled; other values are ignored.
                switch (enum_type) {
                
                case 0:
                    try {
                        
                        jsonString = new JSONObject(response);
                        
                        /** 解析数据，分等级放在driver_info，car_info中 */
                        String drive_info = jsonString.get("driver_info").toString();
                        String car_info = jsonString.get("car_info").toString();
                        
                        Log.i(TAG, "drive_info=="+drive_info);
                        Log.i(TAG, "car_info=="+car_info);
                        
                        // JSON.parseArray returns a List, which is cast to ArrayList here.
                        driver_infoList = (ArrayList<DrivingInfo>) JSON.parseArray(
                                drive_info, DrivingInfo.class);
                        car_infoList = (ArrayList<DrivingInfo>) JSON.parseArray(car_info,
                                DrivingInfo.class);
                        
                    } catch (JSONException e1) {
                        // A JSONException is only logged, so the lists keep their earlier contents
                        // and state 1 can still run.
                        e1.printStackTrace();
                    } catch (Exception e) {
                        ToastUtil.makeText(context,
                                context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    
                    Log.e(TAG, "jsonString====="+jsonString);
                    break;
                    
                case 1:
                    try {
                        // With no parsed response, state 1 ends without any message.
                        if (null == jsonString)
                            return;
                        try {
                            // Only a string value "false" counts as failure; a missing "state" key
                            // throws JSONException, which is logged.
                            boolean failed = "false".equals(jsonString
                                    .get("state"));
                            if (failed) {
                                ToastUtil.makeText(MyCarInfoActivity.this,
                                        jsonString.get("msg")
                                                .toString(), Toast.LENGTH_SHORT).show();
                                
                            } else {
                                // Posts to mHandler so the rows are built in handleMessage.
                                mHandler.sendEmptyMessage(1);
                            }
                            
                        } catch (JSONException e) {
                            e.printStackTrace();
                            
                        }
                    } catch (Exception e) {
                        ToastUtil.makeText(context,
                                context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                
            }
        });
        
        getFromServer.execute();
    }
    
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
            case 1:
                setViewShow();
                break;
            
            default:
                break;
            }
            
        }
    };
    
    @SuppressLint("InflateParams")
    private void setViewShow() {
        // The outer layout is inflated with no parent, and its child with id root collects the
        // rows.
        LinearLayout inflate = (LinearLayout) View.inflate(context, R.layout.dl_my_car_info_father,
                null);
        
        LinearLayout root = (LinearLayout) inflate.findViewById(R.id.root);
        // Adds one inflated row per car entry, in list order.
        for (int i = 0; i < car_infoList.size(); i++) {
            
            LinearLayout child = (LinearLayout) View.inflate(context,
                    R.layout.dl_my_car_info_child, null);
            
            TextView ve = (TextView) child.findViewById(R.id.tv_my_car_info_key);
            TextView value = (TextView) child.findViewById(R.id.tv_my_car_info_value);
            
            ve.setText(car_infoList.get(i).name);
            value.setText(car_infoList.get(i).value);
            
            root.addView(child);
        }
        
        // setHeight takes pixels, so this is a 20-pixel transparent gap between car rows and
        // driver rows.
        TextView submitView = new TextView(context);
        submitView.setHeight(20);
        submitView.setBackgroundColor(0x00000000);
        root.addView(submitView);
        
        for (int i = 0; i < driver_infoList.size(); i++) {
            
            LinearLayout child = (LinearLayout) View.inflate(context,
                    R.layout.dl_my_car_info_child, null);
            
            TextView ve = (TextView) child.findViewById(R.id.tv_my_car_info_key);
            TextView value = (TextView) child.findViewById(R.id.tv_my_car_info_value);
            
            ve.setText(driver_infoList.get(i).name);
            value.setText(driver_infoList.get(i).value);
            
            root.addView(child);
        }
        // Replaces the activity's whole content with the built layout.
        setContentView(inflate);
    }
    
}
