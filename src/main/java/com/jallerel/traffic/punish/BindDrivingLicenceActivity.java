/*
 * Lets a user bind a driving licence, and optionally the cars listed with it, by requesting a
 * verification code for a phone on record and then posting that code with the stored account name
 * and password. onCreate reads the licence, car list, step key and driver phone from the Intent,
 * builds one checkable row per car, and wires the send and bind buttons. The send button chooses a
 * phone through a dialog and passes the request to Send_YZM together with mHandler. Message 1 on
 * mHandler leads to message 2, which restarts BindDrivingYZMThread and registers a receiver whose
 * integer broadcasts drive the send-button countdown. The bind button posts the checked cars as
 * JSON, and a success reply posts message 3, which closes the screen and saves the licence and
 * chosen cars.
 */
package com.jallerel.traffic.punish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.BindCarInfo;
import com.jallerel.traffic.info.CarInfo;
import com.jallerel.traffic.punish.utils.BindDrivingYZMThread;
import com.jallerel.traffic.punish.utils.SelfConfig;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.jallerel.traffic.sendyzm.Send_YZM;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BindDrivingLicenceActivity extends BaseActivity {

    private String TAG = this.getClass().getName();
    private String driveLicence;
    private ArrayList<CarInfo>myCarList;
    private int SEND_YZM_COUNT = 120;
    private String step_key;
    /**
     * Holds the parsed server reply between the two state callbacks in bindCar, so it outlives a
     * single callback and keeps its last value across bind attempts.
     */
    private JSONObject jsonString;
    /**
     * Set when the user confirms a phone in the send dialog, and copied to
     * SelfConfig.Phone_Bind_Driving when the countdown thread starts.
     */
    private String phone;
    /**
     * JSON of the checked cars built in doWhenClickBindBtn; it is saved on success only when
     * isHaveSelectCar is true.
     */
    private String slectCar;
    private String driver_phone;
    private Button sendBtn;

    private BindDrivingYZMThread yzmThread;
    private EditText txt_yzm;
    /**
     * Written both by checkbox changes (state of the last toggled box) and by the send button
     * (true if any car is checked); message 3 reads it to decide whether to save slectCar.
     */
    private boolean isHaveSelectCar = false;
    /**
     * Tracks whether receiver is currently registered, so registerYZMReceiver and onDestroy only
     * unregister a receiver that was registered.
     */
    private boolean isRegister = false;
    /**
     * Starts true, so every car row is created checked; afterwards it mirrors only the last
     * toggled checkbox, and the bind button uses it to choose between binding at once and showing
     * the warning dialog.
     */
    private boolean isFirst = true;

    /**
     * Runs on the main thread; it steps through code-sent (1), countdown restart (2) and bind
     * success (3).
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.i(TAG, "msg==1");
                ToastUtil.makeText(BindDrivingLicenceActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                // Message 1 always leads straight into message 2, so the countdown restarts right
                // after the toast.
                mHandler.sendEmptyMessage(2);
            }else if (msg.what == 2){
                //验证码按钮显示
                L.d(TAG, "--->>>phone:" + phone);
                // The order matters: the old thread is told to stop before a new one is created,
                // and the receiver is registered last so countdown broadcasts reach the fresh
                // receiver.
                stopThread();
                setGetYZMView();
                startYZMThread();
                registerYZMReceiver();
            }else if (msg.what == 3) {
                Log.i(TAG, "msg==3");
                ToastUtil.makeText(getApplicationContext(), "绑定成功" , Toast.LENGTH_SHORT).show();
                // finish() only schedules the close, so the two save calls below still run in this
                // same message.
                BindDrivingLicenceActivity.this.finish();
                Util.saveDrivingLienseInfoToSharedPreferences(context,driveLicence);
                if (isHaveSelectCar){
                    Util.saveCarInfoToSharedPreferences(context,slectCar);
                }
            }
        }
    };

    /**
     * A time of "0" restores the label and re-enables the button; any other value, e.g. "45",
     * shows "45秒" and blocks clicks until the countdown reaches "0".
     */
    private void setShowView(String time){
        if ("0".equals(time)){
            sendBtn.setText("发送验证码");
            sendBtn.setClickable(true);
        }else {
            sendBtn.setText(time + "秒");
            sendBtn.setClickable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because setContentView builds car rows from myCarList;
        // initThisView needs the inflated layout, and the SMS intercept, listeners and setYzm all
        // use the sendBtn and txt_yzm it picks.
        initData();
        setContentView();
        initThisView();
        Util.regisetSmsIntercept(context,txt_yzm);
        registerListener();
        setYzm();
    }

    //设置验证码按钮
    private void setYzm(){
        // Any value other than 60 in this shared static field is shown on the button, and the
        // receiver is registered again. For example, reopening the screen while it holds 45 shows
        // "45秒" with the button disabled.
        if (SelfConfig.yzmTimeBindDriving != 60){
            setShowView(SelfConfig.yzmTimeBindDriving+"");
            registerYZMReceiver();
        }
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        setTitle("绑定驾驶证");
    }


    private void setContentView(){
        LayoutInflater mInflater = LayoutInflater.from(this);
        final RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.activity_bind_driving_licence, null);
        final LinearLayout relative2 = (LinearLayout) rl.findViewById(R.id.relative2);
        // Each car gets its own inflated row, and each row's listeners capture that car's index in
        // pos.
        if (myCarList != null && myCarList.size()>0){
            for (int i=0;i<myCarList.size();i++){


                LinearLayout relative3 = (LinearLayout) mInflater.inflate(R.layout.bind_car_item,null);
                final LinearLayout linear3 = (LinearLayout) relative3.findViewById(R.id.linear3);
                // The row is detached from its inflated parent because Android allows a view only
                // one parent, and it is added to relative2 below.
                relative3.removeView(linear3);
                final TextView car_no = (TextView) linear3.findViewById(R.id.car_no);
                final TextView car_type = (TextView) linear3.findViewById(R.id.car_type);
                final CheckBox isCheck = (CheckBox)linear3.findViewById(R.id.checkBox1);
                // isFirst is true when the screen is built, so every car starts checked in both
                // the view and its CarInfo.
                isCheck.setChecked(isFirst);
                myCarList.get(i).setCheck(isFirst);

                car_no.setText(myCarList.get(i).getCar_num());
                car_type.setText(myCarList.get(i).getCar_typezh());
                final int pos = i;
                linear3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setChecked also fires the OnCheckedChangeListener below when the state
                        // changes, so a row click updates the car and flags through both paths.
                        isCheck.setChecked(!isCheck.isChecked());
                        isFirst = isCheck.isChecked();
                        myCarList.get(pos).setCheck(isCheck.isChecked());
                        isHaveSelectCar = isCheck.isChecked();
                    }
                });
                isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
                        myCarList.get(pos).setCheck(isCheck);
                        isFirst = isCheck;
                        isHaveSelectCar = isCheck;
                    }
                });
                relative2.addView(linear3);
            }
        }else {
            Log.i(TAG,"noLicence");
            // With no cars, the car selection area is hidden, and initThisView then shows the
            // layout's other section and picks the "long" widgets.
            View drivingType = rl.findViewById(R.id.relative33332);
            drivingType.setVisibility(View.GONE);
        }
        this.setContentView(rl);
    }

    /**
     *
     * 初始化数据
     */
    private void initData(){
        driveLicence = getIntent().getStringExtra("driveLicence");
        Log.i(TAG,"driveLicence=="+driveLicence);
        // The cast assumes the "carInfo" extra is an ArrayList of CarInfo; when the extra is
        // absent the list stays null, which every later use checks before iterating.
        myCarList = (ArrayList<CarInfo>) getIntent().getSerializableExtra("carInfo");
        step_key = getIntent().getStringExtra("step_key");
        driver_phone = getIntent().getStringExtra("driver_phone");

    }

    /**
     * 初始化控件
     */
    private void initThisView(){
        EditText drive_liense = (EditText) findViewById(R.id.txt_drivelicense);
        drive_liense.setText(driveLicence);

        LinearLayout linear_carinfo = (LinearLayout) findViewById(R.id.relative3);
        LinearLayout linear_carno = (LinearLayout) findViewById(R.id.relative4);
        // The layout holds two copies of the send button and code field, and this picks the pair
        // matching whether cars exist. Every later use of sendBtn and txt_yzm depends on this
        // choice.
        if (myCarList != null && myCarList.size() > 0){
            linear_carinfo.setVisibility(View.VISIBLE);
            linear_carno.setVisibility(View.GONE);
            sendBtn = (Button) findViewById(R.id.btn_send_short);
            txt_yzm = (EditText) findViewById(R.id.txt_yzm_short);
        }else{
            linear_carinfo.setVisibility(View.GONE);
            linear_carno.setVisibility(View.VISIBLE);
            sendBtn = (Button) findViewById(R.id.btn_send_long);
            txt_yzm = (EditText) findViewById(R.id.txt_yzm_long);
        }
    }

    private void doWhenClickBindBtn(){
        ArrayList<BindCarInfo>temp = new ArrayList<BindCarInfo>();
        if (myCarList != null && myCarList.size()>0){
            for (CarInfo mInfo : myCarList) {
                if (mInfo.isCheck()){
                    BindCarInfo bInfo = new BindCarInfo();
                    // The first character of the car number is dropped before sending, e.g.
                    // "A12345" becomes "12345".
                    bInfo.setCar_num(mInfo.getCar_num().substring(1,mInfo.getCar_num().length()));
                    bInfo.setCar_type(mInfo.getCar_type());

                    temp.add(bInfo);
                    // Rebuilt after each added car, so it ends as the JSON of all checked cars; if
                    // none is checked it keeps its earlier value.
                    slectCar = JSON.toJSONString(temp);
                }
            }
        }
        //出入参数进行绑定
        String car_info = JSON.toJSONString(temp);
        Log.i(TAG, "car_info=="+car_info);
        bindCar(car_info);
    }

    /**
     * 监听事件
     */
    private void registerListener(){

        SubmitButton btn_save = (SubmitButton) findViewById(R.id.btn_save);
        btn_save.setText("绑定");
        //保存按钮
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //检查参数
                if (TextUtils.isEmpty(txt_yzm.getText().toString())){
                    ToastUtil.makeText(context,"请输入验证码", Toast.LENGTH_SHORT).show();
                }else{
                    // isFirst is false only when the last toggled checkbox was unchecked, even if
                    // other cars are still checked.
                    if (isFirst){
                        doWhenClickBindBtn();
                    }else {
                        CommonDialogEntity entity = new CommonDialogEntity();
                        entity.setTitleStr("温馨提示");
                        entity.setContentStr("未同步绑定名下车辆，将无法进行网上自助处罚");
                        entity.setContext(context);
                        entity.setNoStr("取消");
                        entity.setYesStr("继续绑定");
                        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                            @Override
                            public void confirmClick() {
                                doWhenClickBindBtn();
                                // Both dialog buttons reset isFirst to true, so the next bind
                                // click goes straight to doWhenClickBindBtn until a checkbox is
                                // unchecked again.
                                isFirst = true;
                            }

                            @Override
                            public void cancelClick() {
                                isFirst = true;
                            }
                        });
                        CommonDialogFactory factory = new CommonDialogFactory(entity);
                        factory.createDialog().show();
                    }

                }
            }

        });

        sendBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                L.d(TAG, "--->>>sendBtn");
                final ArrayList<CarInfo> temp = new ArrayList<CarInfo>();
                final ArrayList<CarInfo>infoBack = new ArrayList<CarInfo>();

                // Recomputed on every click from all checkboxes, replacing whatever the last
                // checkbox toggle left.
                isHaveSelectCar = false;
                if (myCarList != null && myCarList.size() > 0){
                    for (CarInfo info : myCarList){
                        if (info.isCheck()){
                            //如果从选择了，再判断有没有联系手机同样的数据
                            if (info.getCar_phone() != null && !info.getCar_phone().equals("")){
                                //判断当前的手机列表有没有保存过同样的手机号码
                                boolean isHave = false;
                                // Cars are kept one per distinct non-empty phone: the first
                                // checked car with a given phone is kept, and later cars with the
                                // same phone are skipped.
                                for (CarInfo carInfo : temp){
                                    if (carInfo.getCar_phone() != null && carInfo.getCar_phone().equals(info.getCar_phone())){
                                        isHave = true;
                                        break;
                                    }
                                }
                                Log.d(TAG, "isHave:" + isHave);
                                if (!isHave){
                                    Log.d(TAG, "info.getCar_phone:" + info.getCar_phone());
                                    temp.add(info);
                                }
                            }
                            isHaveSelectCar = true;
                        }
                    }

                }

                L.d(TAG, "--->>>isHaveSelectCar:" + isHaveSelectCar);
                if (isHaveSelectCar){
                    // At least one car is checked, but none has a phone, so the user only sees a
                    // message and no code is requested.
                    if (temp.size() <= 0){
                        new CommonDialog(context, "您的机动车尚未登记联系人电话，请到车管所进行联系方式备案", CommonDialog.OK ,new CommonDialog.CommonDialogClick() {

                            @Override
                            public void confirmClick() {
                            }

                            @Override
                            public void cancelClick() {
                            }
                        }).show();
                    }else {
                        // For each kept car whose phone differs from driver_phone, a bare entry
                        // holding driver_phone is appended. For example, with car phones P1 and P2
                        // and driver phone D, the dialog lists P1, P2, D, D.
                        for (CarInfo info : temp){
                            if (!info.getCar_phone().equals(driver_phone)){
                                CarInfo info2 = new CarInfo();
                                info2.setCar_phone(driver_phone);
                                infoBack.add(info2);
                                L.d(TAG, "--->>>phoneSelectListBack driver_phone:" + driver_phone);
                            }
                        }
                        CopyPhoneSelectListBackToPhoneSelectList(temp,infoBack);
                        new CommonDialog(BindDrivingLicenceActivity.this, "确认在车管所备案的手机号", temp, CommonDialog.OKCANCLE, new CommonDialog.CommonDialogClick() {

                            @Override
                            public void confirmClick() {
                                // The chosen entry is read through the static
                                // CommonDialog.selectedIndex. Entries added for driver_phone are
                                // fresh CarInfo objects, so their car number and type are whatever
                                // a new CarInfo holds.
                                CarInfo info = temp.get(CommonDialog.selectedIndex);
                                phone = info.getCar_phone();
                                Send_YZM yzm = new Send_YZM(BindDrivingLicenceActivity.this, mHandler);
                                String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_driver_information_two.php";
                                // Send_YZM gets mHandler, which is where messages 1 and 2 arrive.
                                yzm.SendYZM(info.getCar_num(), info.getCar_type(), step_key, null, url);
                            }

                            @Override
                            public void cancelClick() {

                            }
                        }).show();
                    }
                }else {
                    // With no car checked, only the driver's own phone is offered; without one the
                    // user is told to register a contact phone.
                    if (driver_phone != null && (driver_phone != null && !driver_phone.equals(""))){
                        final ArrayList<CarInfo> carInfoList = new ArrayList<CarInfo>();
                        CarInfo info = new CarInfo();
                        info.setCar_phone(driver_phone);
                        carInfoList.add(info);
                        new CommonDialog(BindDrivingLicenceActivity.this, "确认在车管所备案的手机号", carInfoList, CommonDialog.OKCANCLE, new CommonDialog.CommonDialogClick() {

                            @Override
                            public void confirmClick() {
                                CarInfo info = carInfoList.get(CommonDialog.selectedIndex);
                                phone = info.getCar_phone();
                                Send_YZM yzm = new Send_YZM(BindDrivingLicenceActivity.this, mHandler);
                                String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_driver_information_two.php";
                                yzm.SendYZM(info.getCar_num(), info.getCar_type(), step_key, null, url);
                            }

                            @Override
                            public void cancelClick() {

                            }
                        }).show();
                    }else {
                        new CommonDialog(context, "您的驾驶证尚未登记联系人电话，请到车管所进行联系方式备案", CommonDialog.OK ,new CommonDialog.CommonDialogClick() {

                            @Override
                            public void confirmClick() {
                            }

                            @Override
                            public void cancelClick() {
                            }
                        }).show();
                    }
                }
            }
        });
    }

    /**
     * Appends every entry of the second list to the first in order, keeping duplicates; the first
     * list is the one shown in the phone dialog.
     */
    private void CopyPhoneSelectListBackToPhoneSelectList(ArrayList<CarInfo>phoneSelectList,ArrayList<CarInfo>phoneSelectListBack){
        L.d(TAG, "--->>>infoBack1");
        for (CarInfo infoBack : phoneSelectListBack){
            L.d(TAG, "--->>>infoBack2");
            phoneSelectList.add(infoBack);
        }
    }


    /**
     *
     * 绑定车辆
     */
    private void bindCar(String car_info){
        String urlString = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_driver_information_three.php";
        // The account name and password come from the saved preferences; the name is sent as the
        // "phone" field of the request.
        HashMap<String ,String> mHashMap = Util.getSharedPreferencesMap(context);
        String username = mHashMap.get("userName").trim();//用户名
        String pwd = mHashMap.get("passWord").trim();//密码
        String code = txt_yzm.getText().toString();
        // Repeats the empty-code check from the bind button, so bindCar refuses an empty code even
        // when called by another route.
        if (code == null || code.equals("")){
            ToastUtil.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else{
            List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
            postParameters.add(new BasicNameValuePair("phone",username));
            postParameters.add(new BasicNameValuePair("pass",pwd));
            postParameters.add(new BasicNameValuePair("code", code));
            postParameters.add(new BasicNameValuePair("step_key", step_key));
            postParameters.add(new BasicNameValuePair("car_info", car_info));
            Log.e(TAG, "urlString====="+urlString);
            Log.e(TAG, "username=====" + username);
            Log.i(TAG, "code=="+code);
            HttpGetFromServer http = new HttpGetFromServer(context, urlString, true, "正在绑定...", postParameters);

            http.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                public void state(int what, String JSONString) {

                    // Case 0 parses the reply into jsonString and case 1 acts on it, so case 1
                    // relies on case 0 having stored this reply. A parse failure leaves jsonString
                    // as it was, and case 1 returns only when it is still null.
                    switch (what) {
                        case 0:
                            // 解析返回数据
                            try {
                                try {
                                    jsonString = new JSONObject(JSONString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
                            } catch (Exception e) {
                                ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            // 处理解析后的结果
                            try {
                                if (jsonString == null) {
                                    return;
                                }
                                try {
                                    // Only a state equal to the string "false" counts as failure
                                    // and shows the server's msg; any other state value posts
                                    // message 3.
                                    if ("false".equals(jsonString.get("state"))){
                                        ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    }else{
                                        mHandler.sendEmptyMessage(3);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            }
                            break;

                        default:
                            break;
                    }

                }
            });
            http.execute();
        }
    }


    private MyBroadcastReceiver receiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the SMS intercept registered in onCreate.
        Util.unRegisetSmsIntercept(context);
        // The exception is caught and logged, so a receiver that is no longer registered does not
        // break onDestroy.
        if (receiver != null && isRegister){
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the static stop flag on BindDrivingYZMThread, then blocks the calling thread for 1200
     * ms; when called from mHandler this is the main thread.
     */
    private void stopThread() {

        BindDrivingYZMThread.isStop = true;
        try{
            Thread.sleep(1200);
        }catch(InterruptedException ex){
            ex.printStackTrace();
        }
    }

    private void setGetYZMView() {
        sendBtn.setClickable(false);
    }

    private void startYZMThread() {
        // The chosen phone goes into shared static config before the thread starts, so it is
        // available to code outside this activity.
        SelfConfig.Phone_Bind_Driving = phone;
        yzmThread = new BindDrivingYZMThread(this);
        yzmThread.start();
    }

    /**
     * Each call unregisters the earlier receiver, then creates and registers a new one. The field
     * keeps only the latest one, and onDestroy unregisters it.
     */
    private void registerYZMReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        // The receiver only hears broadcasts with exactly this action string.
        intentFilter.addAction("receiver.com.jallerel.traffic.punish.bind.driving.licence.activity");
        if (isRegister && receiver != null){
            unregisterReceiver(receiver);
        }
        receiver=new MyBroadcastReceiver();
        registerReceiver(receiver,intentFilter);
        isRegister = true;
    }



    public class MyBroadcastReceiver extends BroadcastReceiver
    {

        public void onReceive(Context context, Intent intent) {
            // The value is read as an int and passed on as text, so a broadcast of 0 restores the
            // "发送验证码" label and re-enables the button.
            int message = intent.getExtras().getInt(SelfConfig.VALUE_YZM_BIND_DRIVING);
            setShowView(""+message);
        }

    }

}
