/*
 * Builds the settings screen: it inflates the layout, binds each row, and routes every click
 * through one onClick switch. A click leads to a settings activity, a web page, a confirmation
 * dialog or the store rating intent. On creation the screen reads the video cache size into a
 * label and shows or hides the test and ad rows from stored values. Each resume checks the login
 * flag again to show or hide the exit button. The clean-cache and exit dialogs work the same way:
 * a CommonDialogEntity carries the text and a click callback into CommonDialogFactory.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.map3d.demo.offlinemap.OfflineMapActivity;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.network.CheckUtil;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dalvebex.panda.HelpAndFeedbackActivity;
import com.dalvebex.panda.HmdListActivity;
import com.dalvebex.panda.LoginPanDaAccountActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.setting.AccountNumberAndSecurityActivity;
import com.dalvebex.panda.setting.DeviceSetActivity;
import com.dalvebex.panda.setting.GeneralSetActivity;
import com.dalvebex.panda.setting.PrivacySettintActivity;
import com.dalvebex.panda.slideswitch.ShareDialog;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.ExitUtil;
import com.dalvebex.panda.utils.FileSizeUtil;
import com.dalvebex.panda.utils.VideoCacheUtil;

import java.util.HashMap;
import java.util.Map;
import android.widget.Toast;

/**
 * 首页界面 设置
 *
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private TextView currenVersion;
    private RelativeLayout relative_account_number_security,// 账号与安全
            relative_privacy_policy, relative_user_agreement,
            relative_ad
            , relative_general_settings, relative_privacy_settings, relative_device_settings,
            relative_feedback,//帮助与反馈
            software_evaluation,//软件评分
            relative_about, relative_common_problems, relative_offline_map;
    private View id_test_rl;
    private TextView txtinfo;
    private TextView tv_exit_login;//退出登录
    private String TAG = "SettingFragment";
    private SharedPreferences.Editor mEditor;
    private PopupWindow popWindow;
    private Context mCtx;
    private SharedPreferences mPrefs;
    private LinearLayout relative_ad_root;
    /**
     * Set by setTestView from the stored SWITCHES_GGZS value; only "1" shows the ad management
     * section.
     */
    private String adSwitch;//广告开关
    private RelativeLayout id_setting_hmd_rl;
    private RelativeLayout id_clean_cache_rl;
    private TextView id_clean_cache_tv;
    /**
     * Main-thread handler for the delayed work posted after cache cleaning; onDestroy clears its
     * pending callbacks.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mCtx is the host activity; it is set before anything else because the preferences and
        // most intents need it as their context.
        mCtx = getActivity();
        mPrefs = mCtx.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        // initView must run before setCacheTextViewData and setTestView, since both write to views
        // that initView looks up; in the other order those fields would still be null.
        View futureView = initView(inflater, container);
        setCacheTextViewData();
        setTestView();
        return futureView;
    }

    /**
     * 缓存信息
     */
    private void setCacheTextViewData() {
        // Any failure while finding the directory or measuring it is caught and printed, so the
        // label keeps the text from the layout or from the previous call.
        try {
            String videoCacheDir = VideoCacheUtil.getRootCacheFilePath(getContext());
            // The size comes back as a double and is shown with "M" appended, so a result of 12.5
            // reads "12.5M".
            double fileSize = FileSizeUtil.getFileOrFilesSize(videoCacheDir, 3);
            L.i(TAG, "--->>>path:" + videoCacheDir + ",size:" + fileSize);
            id_clean_cache_tv.setText(fileSize + "M");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTestView() {
        String weiboPhone = SharedPreferencesUtil.getString("WEIBO_PHONE");
        adSwitch = SharedPreferencesUtil.getString("SWITCHES_GGZS");
        // 仅测试账号显示测试入口
        if (weiboPhone.equals("18000001") || weiboPhone.equals("18000005") || weiboPhone.equals("18000010")) {
            id_test_rl.setVisibility(View.VISIBLE);
        } else {
            id_test_rl.setVisibility(View.GONE);
        }
        //-----------广告位管理开关控制-----------
        if (!TextUtils.isEmpty(adSwitch) && adSwitch.equals("1")) {
            relative_ad_root.setVisibility(View.VISIBLE);
        } else {
            relative_ad_root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the exit button matches the current "login" flag
        // when the user returns from the login or account screens.
        setView();
        setRightIVGone();
    }

    /**
     * 设置界面显示
     */
    private void setView() {
        // Reads the shared boolean "login": true shows the exit button, false hides it.
        if (SharedPreferencesUtil.getBoolean("login")) {
            tv_exit_login.setVisibility(View.VISIBLE);
        } else {
            tv_exit_login.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化组件
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        //加载布局
        View futureView = super.inflater(inflater, R.layout.activity_set, container, false);
        //账号与安全
        relative_account_number_security = (RelativeLayout) futureView.findViewById(R.id.relative_account_number_security);
        //隐私协议
        relative_privacy_policy = (RelativeLayout) futureView.findViewById(R.id.relative_privacy_policy);
        //用户协议
        relative_user_agreement = (RelativeLayout) futureView.findViewById(R.id.relative_user_agreement);
        //广告位管理
        relative_ad = (RelativeLayout) futureView.findViewById(R.id.relative_ad);
        // setTestView shows or hides this container rather than the clickable row, so the whole ad
        // section appears or disappears together.
        relative_ad_root = (LinearLayout) futureView.findViewById(R.id.relative_ad_root);
        //通用设置
        relative_general_settings = (RelativeLayout) futureView.findViewById(R.id.relative_general_settings);
        //隐私设置
        relative_privacy_settings = (RelativeLayout) futureView.findViewById(R.id.relative_privacy_settings);
        //设备设置
        relative_device_settings = (RelativeLayout) futureView.findViewById(R.id.relative_device_settings);
        //帮助与反馈
        relative_feedback = (RelativeLayout) futureView.findViewById(R.id.relative_feedback);
        //软件评分
        software_evaluation = (RelativeLayout) futureView.findViewById(R.id.software_evaluation);
        //关于熊猫
        relative_about = (RelativeLayout) futureView.findViewById(R.id.relative_about);
        //清理缓存
        id_clean_cache_rl = (RelativeLayout) futureView.findViewById(R.id.id_clean_cache_rl);
        //退出登录
        tv_exit_login = (TextView) futureView.findViewById(R.id.tv_exit_login);
        txtinfo = (TextView) futureView.findViewById(R.id.txtinfo);
        //常见问题
        relative_common_problems = (RelativeLayout) futureView.findViewById(R.id.relative_common_problems);
        //离线地图
        relative_offline_map = (RelativeLayout) futureView.findViewById(R.id.relative_offline_map);
        //黑名单
        id_setting_hmd_rl = (RelativeLayout) futureView.findViewById(R.id.id_setting_hmd_rl);
        // Kept as a plain View because only its visibility and click listener are used.
        id_test_rl = futureView.findViewById(R.id.id_test_rl);
        id_clean_cache_tv = (TextView) futureView.findViewById(R.id.id_clean_cache_tv);
        //----------注册监听----------
        //广告位管理
        relative_ad.setOnClickListener(this);
        //通用设置
        relative_general_settings.setOnClickListener(this);
        //隐私设置
        relative_privacy_settings.setOnClickListener(this);
        //设备设置
        relative_device_settings.setOnClickListener(this);
        //帮助与反馈
        relative_feedback.setOnClickListener(this);
        //软件评分
        software_evaluation.setOnClickListener(this);
        //关于熊猫
        relative_about.setOnClickListener(this);
        //清空缓存
        id_clean_cache_rl.setOnClickListener(this);
        //退出登录
        tv_exit_login.setOnClickListener(this);
        //离线地图
        relative_offline_map.setOnClickListener(this);
        //常见问题
        relative_common_problems.setOnClickListener(this);
        // Every row registered here shares this fragment as its listener, so a new row needs both
        // a registration here and a case keyed by its id in onClick.
        id_setting_hmd_rl.setOnClickListener(this);
        id_test_rl.setOnClickListener(this);
        //账号与安全
        relative_account_number_security.setOnClickListener(this);
        //隐私协议
        relative_privacy_policy.setOnClickListener(this);
        //用户协议
        relative_user_agreement.setOnClickListener(this);
        return futureView;
    }

    /**
     * 删除缓存弹窗
     */
    private void deleteCacheDialog() {
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setContext(context);
        entity.setContentStr("确认清除视频缓存？");
        // Confirm cleans the cache, then one second later shows a long toast and measures the size
        // again; cancel does nothing and the label stays as it is.
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                VideoCacheUtil.cleanCache(context);
                // Posted on the handler field rather than run at once, so onDestroy can drop it if
                // the fragment is destroyed within that second.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeText(context, "清除缓存成功", Toast.LENGTH_LONG).show();
                        setCacheTextViewData();
                    }
                }, 1000);
            }

            @Override
            public void cancelClick() {
            }
        });
        CommonDialogFactory factory = new CommonDialogFactory(entity);
        factory.createDialog().show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids without a case fall to default and are ignored.
        switch (v.getId()) {
            case R.id.id_clean_cache_rl:
                deleteCacheDialog();
                break;
            case R.id.id_setting_hmd_rl://黑名单
                startActivity(new Intent(mCtx, HmdListActivity.class));
                break;
            case R.id.id_test_rl:
                // The five-argument form of startBaseWebViewActivity takes a URL and a title plus
                // false and null; the two-argument form used for the policy rows takes only the
                // URL.
                BaseWebViewUtils.startBaseWebViewActivity(mCtx, "https://api.trafficapp.example/xm_olicard/app.php", "测试页面", false, null);
                break;
            case R.id.relative_about://关于熊猫
                // The URL is Config.BASEURL plus a relative path, with an empty title.
                BaseWebViewUtils.startBaseWebViewActivity(context, Config.BASEURL + "wap/about/about_panda.php", "", false, null);
                break;
            case R.id.relative_ad://广告开关
                BaseWebViewUtils.startBaseWebViewActivity(context, Config.BASEURL + "wap/feedback/ad_position.php", "", false, null);
                break;
            case R.id.relative_common_problems://常见问题
                BaseWebViewUtils.startBaseWebViewActivity(mCtx, "http://www.trafficapp.example/faq_wap.php", "常见问题", false, null);
                break;
            case R.id.tv_exit_login://退出登录
                MyAlertDialog();
                break;
            case R.id.relative_general_settings://通用设置
                startActivity(new Intent(mCtx, GeneralSetActivity.class));
                break;
            case R.id.relative_offline_map://离线地图
                startActivity(new Intent(mCtx, OfflineMapActivity.class));
                break;
            case R.id.relative_privacy_settings://隐私设置
                startActivity(new Intent(mCtx, PrivacySettintActivity.class));
                break;
            case R.id.relative_device_settings://设备设置
                startActivity(new Intent(mCtx, DeviceSetActivity.class));
                break;
            case R.id.relative_feedback://帮助与反馈
                Intent intent = new Intent();
                intent.setClass(context, HelpAndFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_account_number_security://账号与安全
                startActivity(new Intent(mCtx, AccountNumberAndSecurityActivity.class));
                break;
            case R.id.relative_privacy_policy://隐私协议
                BaseWebViewUtils.startBaseWebViewActivity(context, Config.XM_PRIVACY_POLICY_URL);
                break;
            case R.id.relative_user_agreement://用户协议
                BaseWebViewUtils.startBaseWebViewActivity(context, Config.XM_USER_AGREEMENT_URL);
                break;
            case R.id.software_evaluation://软件评分
                scoreAction();
                break;
            default:
                break;
        }
    }

    private void test() {
        // Sends message 1 to mHandler, which starts the repeating loop handled there.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 退出登录
     */
    private void MyAlertDialog() {
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setContext(context);
        entity.setContentStr("您确定退出当前帐户？");
        entity.setNoStr("取消");
        entity.setYesStr("确定");
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                // Logout runs first; only after it does backLoaginActivity open the login screen
                // and finish the host.
                ExitUtil.exitLogin(mCtx);
                L.i(TAG, "--->>>onBackListener：" + onBackListener);
                backLoaginActivity();
            }

            @Override
            public void cancelClick() {

            }
        });
        CommonDialogFactory factory = new CommonDialogFactory(entity);
        factory.createDialog().show();
    }

    //退出登录后跳转到登录界面
    private void backLoaginActivity() {
        // The host activity's class is only logged; it has no effect on where the user is sent.
        Class<?> onBackClass = getActivity().getClass();
        L.i(TAG, "--->>>onBackListener1  " + onBackClass.getSimpleName());
        Intent goLoginIntent = new Intent(context, LoginPanDaAccountActivity.class);
        // Passes the simple class name of NearbyFragment as "nextActivity" in the intent extras.
        goLoginIntent.putExtra("nextActivity", NearbyFragment.class.getSimpleName());
        startActivity(goLoginIntent);
        // Finishing the host activity removes the settings screen from the back stack, so Back
        // from the login screen does not return to a logged-out settings page.
        getActivity().finish();
    }

    /**
     * 评分
     */
    private void scoreAction() {
        try {
            // Opens the store listing for this app's own package id through a market: URI;
            // FLAG_ACTIVITY_NEW_TASK lets the store run in its own task.
            Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + mCtx.getPackageName()));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } catch (Exception e) {
            // If startActivity throws, for example because no activity handles the market URI, the
            // share dialog opens in its shop mode instead.
            ShareDialog shareDialog = new ShareDialog(mCtx);
            shareDialog.showshop();
            shareDialog.show();
        }
    }


    /**
     * Message 1 gets the key from Utils and wraps a fixed sample map with CheckUtil's formatting
     * and common parameters. It serializes the result with fastjson and passes it to
     * Utils.getKeyGeneratorEnc1. It then sends message 1 again after 200 ms, so once started it
     * repeats every 200 ms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    L.i(TAG, "---> yb djKey: 0000");
                    String djKey = Utils.getDjkey();
                    // Logs only whether a key was returned, not the key itself.
                    L.i(TAG, "---> yb djKey loaded: " + (djKey != null));

                    Map<String, String> map = new HashMap<>();
                    map.put("firstName", "Peter");
                    map.put("lastName", "Jones");
                    map.put("state", "true");
                    map.put("type", "android");

                    // dealFormatHttp formats the map, addCommonParameter adds the shared fields
                    // using the key, and the result is turned into a JSON string.
                    String mapStr = JSON.toJSONString(CheckUtil.addCommonParameter(CheckUtil.dealFormatHttp(context, map, 0), djKey));

                    Utils.getKeyGeneratorEnc1(mapStr);

                    mHandler.sendEmptyMessageDelayed(1,200);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing callbacks with a null token drops everything pending on this handler, including
        // the toast-and-refresh runnable from deleteCacheDialog.
        handler.removeCallbacksAndMessages(null);
    }

}
