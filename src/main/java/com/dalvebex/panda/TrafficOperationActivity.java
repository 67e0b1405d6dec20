package com.dalvebex.panda;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.ContactInformationUpdateUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dalvebex.panda.database.TrafficMenagementMessageNotifyDBMethod;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.selfpunishment.HaveFadang;
import com.dalvebex.panda.selfpunishment.SelfPunishmentInformActivity;
import com.dalvebex.panda.selfpunishment.SelfPunishmentInformLoveActivity;
import com.dalvebex.panda.slidingmean.fragment.TrafficOperationFragment;
import com.dalvebex.panda.slidingmean.fragment.TrafficOperationFragmentOld;
import com.dalvebex.panda.slidingmean.view.GuideMapViewGroup2;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.PromptDialogUtil;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;

public class TrafficOperationActivity extends BaseActivity {
    private View id_my_car_and_message_subscription_rl;

    //车辆操作
    private View id_bind_ll;
    private View id_update_phone_cd;
    private View id_update_phone_fcd;
    private View id_my_car_ll;

    //消息订阅
    private View id_xxdy_ll;

    private View id_wztp_ll;
    private View id_wztp_layout_ll;

    private static final String SET_SHOW = "1";
    private ArrayList<MyPushMsg> trafficUnManagerMsgs;
    /**
     * 轮播公告
     */
    private LinearLayout gg_layout;
    private HttpPostFromServer server;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setTrafficMessageNotifyView();
                    break;

                case 4:
                    try {
                        String json = msg.obj.toString();
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        boolean state = jsonObject.getBoolean("state");
                        if (state) {
                            String data = jsonObject.getString("data");
                            zyggList = (ArrayList<GGList>) JSON.parseArray(data,
                                    GGList.class);
                            initZyggView();
                            layoutAnimator();
                        } else {
                            String message = jsonObject.getString("msg");
                            if (!TextUtils.isEmpty(message) && !isFinishing()) {
                                ToastUtil.makeText(context, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }

    };
    private GuideMapViewGroup2 vg;
    private ObjectAnimator oa;
    private int durationTime;
    private int width;
    private int displayW;
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY)) {
                getUnReadPushMsg();
            }
        }
    };
    private ArrayList<GGList> zyggList = new ArrayList<GGList>();
    private View ll_car_family, id_car_family;
    private String car_family;
    private View ll_add_three;//车辆全家福
    private TextView car_family_style_content0, car_family_style_content1;//车辆全家福
    private String car_family_style, car_family_style_content_0, car_family_style_content_1;
    private TextView car_family_content_0;

    private View ll_car_family_new;//车辆全家福

    private View id_bank_interview;

    private View id_zzcf_ll;
    private View id_zzcf_ll_new;

    private void layoutAnimator() {

        oa = ObjectAnimator.ofFloat(gg_layout, "TranslationX", new float[]{displayW, -width});
        oa.setRepeatCount(ValueAnimator.INFINITE);
        oa.setInterpolator(new LinearInterpolator());
        oa.setDuration(durationTime);
        oa.start();
    }

    private void setTrafficMessageNotifyView() {
        if (trafficUnManagerMsgs != null) {
            int unReadCount = trafficUnManagerMsgs.size();

            vg.setMessageCount(unReadCount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        car_family = SharedPreferencesUtil.getString("car_family");
        car_family_style = SharedPreferencesUtil.getString("car_family_style");
        car_family_style_content_0 = SharedPreferencesUtil.getString("car_family_style_content_0");
        car_family_style_content_1 = SharedPreferencesUtil.getString("car_family_style_content_1");

        setContentView(R.layout.fragment_traffic_operation);
        /**
         * 优先显示类全家福弹框
         */
        PromptDialogUtil promptDialogUtil = new PromptDialogUtil(context);

        promptDialogUtil.isShowPromptDialog();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("交管业务");
        setAddCarIconVisible(View.VISIBLE);
        initTrafficOperation();
        getZygg();
        setTrafficOperationWhetherVisible();
    }

    public void getZygg() {
        String url = Config.BASEURL + "/api40/gg/jgywgg.php";
        new ArrayList<>();
        server = new HttpPostFromServer(context, url,
                false, null);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int type, String json) {
                switch (type) {
                    case 0:
                        try {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = json;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            ToastUtil.makeText(context,
                                    context.getResources().getString(R.string.app_load_data_fail),
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;

                }
            }
        });
        server.execute();
    }

    private void setTrafficOperationWhetherVisible() {
        /**
         * JGYWAPP_NEW 新交管业务 设置是否显示
         * 0不显示
         * 1显示
         */
        //设置第一层交管业务
        String isShow = SharedPreferencesUtil.getString("PREF_JGYWAPP_NEW");
        String isShow_CKWZTP = SharedPreferencesUtil.getString("PREF_CKWZTP");
        if (isShow.equals(SET_SHOW)) {
            setMyCarAndMessageSubscriptionWhetherVisible(View.VISIBLE);
            if (isShow_CKWZTP.equals(SET_SHOW)) {
                id_wztp_layout_ll.setVisibility(View.VISIBLE);
            } else {
                id_wztp_layout_ll.setVisibility(View.GONE);
            }

        } else {
            setMyCarAndMessageSubscriptionWhetherVisible(View.GONE);
        }
    }

    /**
     * 设置  我的车辆》消息订阅 是否显示
     */
    private void setMyCarAndMessageSubscriptionWhetherVisible(int isVisible) {
        id_my_car_and_message_subscription_rl.setVisibility(isVisible);

    }

    private void initZyggView() {
        displayW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        width = 0;
        if (zyggList.size() > 0) {
            gg_layout.removeAllViews();
            gg_layout.clearAnimation();
        }
        for (int i = 0; i < zyggList.size(); i++) {
            final int j = i;
            TextView textView ;
            textView = (TextView) LinearLayout.inflate(context, R.layout.item_text, null);
            textView.setText("公告:" + zyggList.get(i).getTitle());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 150, 0);
            textView.setLayoutParams(layoutParams);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(w, h);
            width += (textView.getMeasuredWidth() + 150);
            ViewGroup.LayoutParams layoutParams2 = gg_layout.getLayoutParams();
            layoutParams2.width = width;
            gg_layout.setLayoutParams(layoutParams2);
            gg_layout.addView(textView);

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utils.jumpActivity(context, userName, zyggList.get(j));
                }
            });

        }

        if (width < displayW) {
            durationTime = 10000;
        } else {
            durationTime = 10000 * width / displayW;
        }
    }

    private void initTrafficOperation() {
        gg_layout = (LinearLayout) findViewById(R.id.gg_layout);
        id_bind_ll = findViewById(R.id.id_bind_ll);
        id_update_phone_cd = findViewById(R.id.id_update_phone_cd);
        id_update_phone_fcd = findViewById(R.id.id_update_phone_fcd);
        id_wztp_layout_ll = findViewById(R.id.id_wztp_layout_ll);
        id_my_car_ll = findViewById(R.id.id_my_car_ll);
        id_xxdy_ll = findViewById(R.id.id_xxdy_ll);
        id_zzcf_ll = findViewById(R.id.id_zzcf_ll);
        id_wztp_ll = findViewById(R.id.id_wztp_ll);
        id_my_car_and_message_subscription_rl = findViewById(R.id.id_my_car_and_message_subscription_rl);
        ll_car_family = findViewById(R.id.ll_car_family);
        id_car_family = findViewById(R.id.id_car_family);
        car_family_style_content0 = (TextView) findViewById(R.id.car_family_style_content_0);
        car_family_style_content1 = (TextView) findViewById(R.id.car_family_style_content_1);
        car_family_content_0 = (TextView) findViewById(R.id.car_family_content_0);
        ll_car_family_new = findViewById(R.id.ll_car_family_new);
        id_bank_interview = findViewById(R.id.id_bank_interview);
        id_zzcf_ll_new = findViewById(R.id.id_zzcf_ll_new);
        ll_add_three = findViewById(R.id.ll_add_three);
        setLlAddThreeState();
        setLinearLayoutState();
        vg = (GuideMapViewGroup2) findViewById(R.id.vg);
        vg.setMeanItemIconAndText(TrafficOperationFragmentOld.resIds,
                TrafficOperationFragmentOld.texts, 0);


        vg.setOnMeanItemClickListener(new GuideMapViewGroup2.OnMeanItemClick() {

            @Override
            public void onMeanItemClick(int position) {
                switch (position) {

                    case 0:
                        String wapUrl = Config.BASEURL + "wap/wfcljfjl.php";
                        BaseWebViewUtils.startBaseWebViewActivity(context, wapUrl, "", false, null);
                        break;

                    case 1:
                        startActivity(context, true,
                                TrafficManagementNotifyActivity.class);
                        break;
                    case 2://违法查询
                        startActivity(context, true, IllegalQuery.class);
                        break;
                    case 3://自主处理
                        startActivity(context, true, SelfPunishmentInformActivity.class);
                        break;
                    case 4://交警提醒
                        startActivity(context, true, HaveFadang.class);
                        break;
                    case 5://车辆-主副驾驶证违法
                        startActivity(context, true, CarAndDriverLicenseIllegalActivity.class);
                        break;

                    default:
                        break;
                }
            }
        });


    }

    private void setLlAddThreeState() {
        if (TextUtils.isEmpty(car_family_style)) {
            return;
        }
        if (car_family_style.equals("1")) {//显示
            ll_add_three.setVisibility(View.VISIBLE);
            car_family_style_content0.setText(car_family_style_content_0);
            car_family_style_content1.setText(car_family_style_content_1);
        } else {//如果不显示
            ll_add_three.setVisibility(View.GONE);
        }
    }

    private void setLinearLayoutState() {
        if (TextUtils.isEmpty(car_family)) {
            return;
        }
        if (car_family.equals("1")) {//显示
            ll_car_family.setVisibility(View.VISIBLE);
            car_family_content_0.setText(car_family_style_content_1);
        } else {//如果不显示
            ll_car_family.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        id_bind_ll.setOnClickListener(this);
        id_update_phone_cd.setOnClickListener(this);
        id_update_phone_fcd.setOnClickListener(this);
        id_add_car_ll.setOnClickListener(this);
        id_my_car_ll.setOnClickListener(this);
        id_xxdy_ll.setOnClickListener(this);
        id_zzcf_ll.setOnClickListener(this);
        id_wztp_ll.setOnClickListener(this);
        id_car_family.setOnClickListener(this);
        ll_car_family_new.setOnClickListener(this);
        id_bank_interview.setOnClickListener(this);
        id_zzcf_ll_new.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBDReceiver();
        getUnReadPushMsg();
    }

    @Override
    public void onPause() {
        super.onPause();
        context.unregisterReceiver(receiver);
    }

    private void registerBDReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY);

        context.registerReceiver(receiver, filter);
    }

    private void getUnReadPushMsg() {
        new getBDPushMsgThread().start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (oa != null && oa.isRunning()) {
            oa.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_add_car_ll:
                String addCarUrl = Config.BASEURL + "/wap/jgyw/tjcl.php?token=" + SharedPreferencesUtil.getString("WEIBO_TOKEN");
                BaseWebViewUtils.startBaseWebViewActivity(context, addCarUrl, "添加车辆", false, null);
                break;
            case R.id.id_update_phone_cd:
                ContactInformationUpdateUtils.startChengDuContactInformationUpdateWap(context);
                break;
            case R.id.id_update_phone_fcd:
                ContactInformationUpdateUtils.startNotChengDuContactInformationUpdateWap(context);
                break;
            case R.id.id_my_car_ll:
                String myCarUrl = Config.BASEURL + "/wap/jgyw/wdcl.php?token=" + SharedPreferencesUtil.getString("WEIBO_TOKEN");
                BaseWebViewUtils.startBaseWebViewActivity(context, myCarUrl, "车辆列表", false, null);
                break;
            case R.id.id_xxdy_ll:
                String messageSubscriptionUrl = Config.BASEURL + "/wap/jgyw/xxdy.php?token=" + SharedPreferencesUtil.getString("WEIBO_TOKEN");
                BaseWebViewUtils.startBaseWebViewActivity(context, messageSubscriptionUrl, "消息订阅", false, null);
                break;
            case R.id.id_wztp_ll:
                String illegalPhotoExplainUrl = Config.BASEURL + "/wap/jgyw/ckwftpexplain.php";
                BaseWebViewUtils.startBaseWebViewActivity(context, illegalPhotoExplainUrl, "", false, null);
                break;
            case R.id.id_bind_ll:
                startActivity(context, true, MainActivity.class);
                break;

            case R.id.id_car_family:
                String uri = Config.BASEURL + "/wap/car_family/index.php?token=" + SharedPreferencesUtil.getString("WEIBO_TOKEN");
                BaseWebViewUtils.startBaseWebViewActivity(context, uri, "", false, null);
                break;
            case R.id.id_zzcf_ll:
                startActivity(context, true,
                        SelfPunishmentInformActivity.class);

                break;
            case R.id.id_bank_interview:
                String uri_1 = Config.BASEURL + "/wap/bank_sign/index.php";
                BaseWebViewUtils.startBaseWebViewActivity(context, uri_1, "", false, null);
                break;
            case R.id.ll_car_family_new:
                String uri_2 = Config.BASEURL + "/wap/car_family/index.php?token=" + SharedPreferencesUtil.getString("WEIBO_TOKEN");
                BaseWebViewUtils.startBaseWebViewActivity(context, uri_2, "", false, null);
                break;
            case R.id.id_zzcf_ll_new:
                startActivity(context, true,
                        SelfPunishmentInformLoveActivity.class);
                break;
            default:
                break;
        }

    }


    private class getBDPushMsgThread extends Thread {
        @Override
        public void run() {
            super.run();
            trafficUnManagerMsgs = TrafficMenagementMessageNotifyDBMethod.queryUnReadMyPushMsgs();
            handler.sendEmptyMessage(0);
        }
    }
}
