/*
 * Runs the launch screen: it asks for privacy consent, then logs in with saved credentials and
 * chooses what to show before moving to the home or login page. onCreate reads intent data and
 * push extras, and either jumps straight to a pushed item or calls login(). The login result calls
 * loadGG(), which shows the guide banner on first open. Otherwise it posts TYPE_LOAD_CACHE_GG to
 * mhandler, which picks a splash ad view, a cached image ad or neither. Every path ends in
 * commonJump(), startHome() or startLoginPager(). Those calls read the username,
 * browsableGGListStr, extra and paramJson fields that the earlier steps filled.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.ad.splash.ADMobGenSplashView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.admob.ADMobConfigHelper;
import com.dj.zigonglanternfestival.admob.ADMobGenSDKHelper;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.AdConfig;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.advertisement.jump.GetPushMessage;
import com.dalvebex.panda.chat.LoginChat;
import com.dalvebex.panda.helper.ConsultInfoHelper;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.slidingmean.view.BannerView;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.LoginUtil;
import com.dalvebex.panda.utils.MainNavigationAnimatorDataUtils;
import com.dalvebex.panda.utils.SDKHelper;
import com.dalvebex.panda.utils.Util;
import com.dalvebex.panda.utils.Utils;
import com.dalvebex.panda.views.HomeImageView;
import com.dalvebex.panda.views.NotificationManagerUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;

/**
 * 闪屏页类，首先检测是否登录
 */
public class EntranceActivity extends AppCompatActivity {
    /**
     * Used both as the log tag and as the page name passed to MobclickAgent.onPageStart/onPageEnd.
     */
    private String TAG = this.getClass().getName();
    /**
     * Filled by login() from saved preferences; an empty username means no saved account, and
     * commonJump, jumpOther and jumpWap branch on that, while pwd stays null until login() runs.
     */
    private String username = "", pwd;
    private Context context;
    private View home_rl, gg_rl;
    private HomeImageView gg_iv;
    /**
     * Set once in onCreate; when true, loadGG shows the guide banner instead of any ad, and login
     * failures route to the guide instead of the login page.
     */
    private boolean isFirstOpenApp;
    /**
     * Message codes for mhandler; TYPE_JUMP ends the splash via commonJump and TYPE_LOAD_CACHE_GG
     * chooses which ad path to run.
     */
    private static final int TYPE_JUMP = 6;
    private static final int TYPE_LOAD_CACHE_GG = 8;
    private TextView ll_gg_tg;
    private BannerView bannerView;
    private View id_main_rl;

    /**
     * id_login_admob is assigned in initAdMobView, which both privacy branches call before
     * login(), so it is set by the time mhandler reaches this.
     */
    private void showAdView() {
        id_login_admob.setVisibility(View.VISIBLE);
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so delayed
     * TYPE_JUMP messages and ad decisions run on the UI thread; onDestroy clears all of its
     * pending messages.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_JUMP:
                    commonJump();
                    break;
                case TYPE_LOAD_CACHE_GG:
                    // Priority order: intent-supplied jump data skips all ads, then a configured
                    // ad with id "1" uses the splash SDK, and only otherwise the cached image ad
                    // is tried.
                    if (!TextUtils.isEmpty(browsableGGListStr)) {
                        setGGLayoutGone();
                    } else if (ADMobConfigHelper.getAdMobByid("1") != null) {
                        showAdView();
                        initAdMob();
                    } else {
                        readCancheImageAddress();
                    }
                    break;
            }
        }

    };

    /**
     * Shared end of the splash: a saved username means re-login to chat and go home, otherwise go
     * to the login page without the guide.
     */
    private void commonJump() {
        if (!TextUtils.isEmpty(username)) {
            LoginChat loginChat = new LoginChat();
            // The chat re-login reads the WEIBO_USER_PHONE preference, not the WEIBO_PHONE value
            // held in username, paired with the stored pwd.
            loginChat.relogin(getApplicationContext(), SharedPreferencesUtil.getString("WEIBO_USER_PHONE"), pwd);
            startHome();
        } else {
            startLoginPager(false);
        }
    }

    /**
     * Splash ad display time in milliseconds; may be replaced by the stored GG_TIME preference and
     * is shortened by one second once the image is ready.
     */
    private int ggtime = 5000;

    /**
     * Shows the skip control, then loads the cached first-page ad image; only a successful load
     * schedules TYPE_JUMP, while a missing ad or failed load falls back to setGGLayoutGone.
     */
    private void readCancheImageAddress() {
        ll_gg_tg.setVisibility(View.VISIBLE);
        GGList apInfo = CancheGG.getFirstPageAdvertisement();
        String itim_time = SharedPreferencesUtil.getString("GG_TIME");
        if (!TextUtils.isEmpty(itim_time)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric stored value; there
            // is no catch here.
            ggtime = Integer.parseInt(itim_time);
        }
        if (apInfo != null) {
            String url = apInfo.getImg_url();
            GlideImageLoaderUtils.cacheBitmap(context, url, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
                @Override
                public void onResourceReady(Bitmap resource) {
                    GlideImageLoaderUtils.squareNoPandaImageLoader(context, url, gg_iv);
                    gg_rl.setVisibility(View.VISIBLE);
                    L.i(TAG, "----> gg_tg_tv readCancheImageAddress 11:");
                    // Example: with the default 5000 the jump fires 4000 ms after the image is
                    // shown; a stored value of 800 is left as is, giving an 800 ms delay.
                    if (ggtime > 1000) {
                        ggtime = ggtime - 1000;
                    }
                    mhandler.sendEmptyMessageDelayed(TYPE_JUMP, ggtime);
                }

                @Override
                public void onLoadFailed() {
                    setGGLayoutGone();
                }
            });
        } else {
            setGGLayoutGone();
        }
    }

    /**
     * Hides the ad area, shows the home layout and jumps after 100 ms, so every path without an ad
     * still passes through commonJump.
     */
    private void setGGLayoutGone() {
        gg_rl.setVisibility(View.GONE);
        home_rl.setVisibility(View.VISIBLE);
        mhandler.sendEmptyMessageDelayed(TYPE_JUMP, 100);
    }

    /**
     * The guide banner's jump button records that the app has been opened (so later launches skip
     * the guide) before choosing the login or home page.
     */
    private void setAdapter() {

        //设置本地的轮播图片资源
        bannerView.setLocalImageResources(new int[]{R.drawable.ic_guide_page1, R.drawable.ic_guide_page2,
                R.drawable.ic_guide_page3, R.drawable.ic_guide_page4});
        bannerView.setOnJumpClickListener(new BannerView.OnJumpClickListener() {
            @Override
            public void onClick() {
                Utils.saveOpenAppParement(EntranceActivity.this);
                if (!Utils.isLogin()) {
                    startLoginPager(false);
                } else {
                    startHome();
                }
            }
        });
    }

    /**
     * Guide mode hides the main layout; hideYDY is the reverse and is used on the ad path.
     */
    private void showYDY() {
        bannerView.setVisibility(View.VISIBLE);
        id_main_rl.setVisibility(View.GONE);
        setAdapter();
    }

    private void hideYDY() {
        bannerView.setVisibility(View.GONE);
        id_main_rl.setVisibility(View.VISIBLE);
    }

    private boolean is_agree_privacy;

    /**
     * context is assigned before super.onCreate so it is available to every later step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        L.i(TAG, "--->>>onCreate start EntranceActivity!");

        boolean isRunning = Util.isActivityRunning(context,"com.dalvebex.panda.slidingmean.fragment","SlidingMeanActivity");
        L.i(TAG, "4545564 isRunning = " + isRunning);

        // When the activity is launched again from the launcher icon while the task already has
        // other activities, it finishes at once, so the existing task is resumed instead of a
        // second splash starting.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.login);

        boolean isLogin = Utils.isLogin();
        L.i(TAG, "4545644--->>>onCreate EntranceActivity! isLogin:" + isLogin);

        // Must run before the check below, since it fills extra and paramJson from the intent.
        getBrowsableData();

        // A push opened while already logged in, marked with extra "123" and carrying paramJson,
        // bypasses consent, login and ads and jumps directly to the pushed item; any decode or
        // parse error falls through to the normal flow.
        if (isLogin && Config.isLogin && !TextUtils.isEmpty(extra) && extra.equals("123") && !TextUtils.isEmpty(paramJson)) {
            try {
                GGList ggList = null;
                if (!TextUtils.isEmpty(paramJson)) {
                    // paramJson is Base64 text holding a GGList JSON object.
                    String decode = new String(Base64.decode(paramJson.getBytes(), Base64.DEFAULT));
                    L.i("AAA", "--->>>getPushMessages decode" + decode);
                    ggList = JSON.parseObject(decode, GGList.class);
                    L.d(TAG, "--->>>decode:" + decode);
                }

                if (ggList != null) {
                    AdvertisementJump.jumpActivity(context, null, ggList);
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after getBrowsableData, so jump_xcx_url extras replace any browsableGGListStr
        // decoded from the intent URI.
        setJumpUrl();
        isFirstOpenApp = Utils.isFirstOpenApp(context);
        initView();
        setListener();
        // Read only here; the confirm path below saves the preference but does not update this
        // field.
        is_agree_privacy = SharedPreferencesUtil.getBoolean("IS_AGREE_PRIVACY");
        if (!is_agree_privacy) {
            SpannableString string = new SpannableString("       请你务必审慎阅读、充分理解“隐私政策”各条款，包括但不限于:为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。你可阅读《隐私政策》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");
            string.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    BaseWebViewUtils.startBaseWebViewActivity(context, Config.XM_PRIVACY_POLICY_URL);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.orange));
                    ds.setUnderlineText(false);
                }
            }, 85, 91, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
            commonDialogEntity.setContext(context);
            commonDialogEntity.setTitleStr("隐私政策");
            commonDialogEntity.setContentStr(string);
            commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                    // Consent is stored first, then the SDKs, ad views and login start in the same
                    // order as the already-agreed branch; the SDKHelper.init call is made only on
                    // this path.
                    SharedPreferencesUtil.saveBoolean("IS_AGREE_PRIVACY", true);
                    SDKHelper.init(PandaApplication.getInstance());
                    initUMENG();
                    initAdMobView();
                    NotificationManagerUtil.getInstance().cancleAllNotify();
                    SharedPreferencesUtil.saveString("SAVE_INSTANCE_STATE_KET", "");
                    login();
                }

                @Override
                public void cancelClick() {
                    // Refusing consent finishes the activity and ends the process.
                    finish();
                    System.exit(0);
                }
            });

            new CommonDialogFactory(commonDialogEntity).createDialog("退出", "同意并接受").show();
        } else {
            initUMENG();
            initAdMobView();
            NotificationManagerUtil.getInstance().cancleAllNotify();
            SharedPreferencesUtil.saveString("SAVE_INSTANCE_STATE_KET", "");
            login();
        }
    }

    /**
     * Reads the first signing certificate of this package and logs it as a character string;
     * failures are only printed.
     */
    public void getSignature(Context ctx) {
        try {
            // 通过包管理器获得指定包名包含签名的包信息
            PackageInfo packageInfo = getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            // 通过返回的包信息获得签名数组
            Signature[] signatures = packageInfo.signatures;
            // 取第一个签名
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(signatures[0].toCharsString());

            // 打印签名信息
            Log.i("get signature", stringBuilder.toString());
            L.i("get signature", stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a mini-program jump URL and optional image and content from the intent extras into a
     * GGList JSON string, tagged with ht_type "123", that startHome and startLoginPager forward.
     */
    private void setJumpUrl() {
        String jumpUrl = getIntent().getStringExtra("jump_xcx_url");
        String jumpUrlImage = getIntent().getStringExtra("jump_xcx_url_image");
        String jumpUrlContent = getIntent().getStringExtra("jump_xcx_url_content");
        L.i(TAG, " --->>>:jumpUrl = " + jumpUrl + " ,jumpUrlContent:" + jumpUrlContent);
        if (!TextUtils.isEmpty(jumpUrl)) {
            GGList ggList = new GGList();
            ggList.setHt_type("123");
            ggList.setWap_link(jumpUrl);
            if (!TextUtils.isEmpty(jumpUrlImage)) {
                ggList.setImg_url(jumpUrlImage);
            }
            if (!TextUtils.isEmpty(jumpUrlContent)) {
                ggList.setPushUrl(jumpUrlContent);
            }
            browsableGGListStr = JSON.toJSONString(ggList);
        }
    }


    /**
     * Both the skip text and the ad image cancel the pending timed TYPE_JUMP first, so the splash
     * never navigates twice.
     */
    private void setListener() {
        ll_gg_tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.i(TAG, "----> gg_tg_tv onclick time:");
                if (mhandler.hasMessages(TYPE_JUMP)) {
                    mhandler.removeMessages(TYPE_JUMP);
                }
                mhandler.sendEmptyMessage(TYPE_JUMP);
            }

        });

        gg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mhandler.hasMessages(TYPE_JUMP)) {
                    mhandler.removeMessages(TYPE_JUMP);
                }
                GGList ggList = CancheGG.getFirstPageAdvertisement();
                // The ad image's own link is used only for a logged-in user; otherwise the click
                // just opens the login page.
                if (ggList != null && Utils.isLogin()) {
                    String url = ggList.getWap_link();
                    if (!TextUtils.isEmpty(url)) {
                        jumpWap(url);
                    } else {
                        jumpOther(JSON.toJSONString(ggList));
                    }
                    // The splash finishes after launching the ad target, so back navigation does
                    // not return to it.
                    finish();
                } else {
                    startLoginPager(false);
                }
            }

            // Without a saved username, the login page opens with SlidingMeanActivity as
            // nextActivity; either way the ad JSON travels under cache_advertisement_json.
            private void jumpOther(String ggstr) {
                Intent intent = new Intent();
                if (username.equals("")) {
                    intent.setClass(EntranceActivity.this, LoginPanDaAccountActivity.class);
                    intent.putExtra("nextActivity", SlidingMeanActivity.class.getCanonicalName());
                } else {
                    intent.setClass(EntranceActivity.this, SlidingMeanActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("cache_advertisement_json", ggstr);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.remain);
            }

            // The web view receives the class name of the activity to open afterwards: the login
            // page without a username, otherwise the home page.
            private void jumpWap(String wap_link) {

                try {
                    if (TextUtils.isEmpty(username)) {
                        BaseWebViewUtils.startBaseWebViewActivity(context, wap_link, "", false, LoginPanDaAccountActivity.class.getCanonicalName(), "EntranceActivity");
                    } else {
                        BaseWebViewUtils.startBaseWebViewActivity(context, wap_link, "", false, SlidingMeanActivity.class.getCanonicalName(), "EntranceActivity");
                    }

                } catch (Exception e) {
                    // If launching the web view throws, it is retried with the home page as the
                    // follow-up activity.
                    e.printStackTrace();
                    L.i(TAG, "----> jumpWap error");
                    BaseWebViewUtils.startBaseWebViewActivity(context, wap_link, "", false, SlidingMeanActivity.class.getCanonicalName(), "EntranceActivity");

                }
            }
        });
    }


    /**
     * Called only after consent, from either privacy branch.
     */
    private void initUMENG() {
        UMConfigure.init(this, "Panda", "Panda", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }


    private void initView() {
        home_rl = findViewById(R.id.home_rl);
        gg_rl = findViewById(R.id.gz_rl);
        gg_iv = (HomeImageView) findViewById(R.id.gz_iv);
        ll_gg_tg = (TextView) findViewById(R.id.ll_gg_tg);

        bannerView = (BannerView) findViewById(R.id.bannerview1);
        id_main_rl = findViewById(R.id.id_main_rl);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because is_agree_privacy is not updated after consent, page analytics are skipped for
        // the rest of this instance on the first-agreement launch; adMobResume runs regardless.
        if (is_agree_privacy) {
            MobclickAgent.onPageStart(TAG);
            MobclickAgent.onResume(this);
        }
        adMobResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (is_agree_privacy) {
            MobclickAgent.onPageEnd(TAG);
            MobclickAgent.onPause(this);
        }
        adMobPause();
    }


    private String loginType, third_id;

    /**
     * Loads the saved credentials and login type; without a username it goes straight to loadGG,
     * otherwise the result decides between ads, the guide, a delayed jump or the login page.
     */
    private void login() {
        username = SharedPreferencesUtil.getString("WEIBO_PHONE", "");
        pwd = SharedPreferencesUtil.getString("WEIBO_PASSWORD", "");
        loginType = SharedPreferencesUtil.getString("PREF_LOGIN_TYPE", "");
        third_id = SharedPreferencesUtil.getString("PREF_THIRD_ID", "");

        if (username.equals("")) {
            loadGG();
            return;
        } else {
            L.i(TAG, "--->>>onCreate login!");
            LoginUtil.login(context, username, pwd, new LoginUtil.LoginBackListener() {

                @Override
                public void suc() {
                    Utils.startPushServer(context, null);
                    loadGG();
                    MainNavigationAnimatorDataUtils.getInstance().getMainNavigationAnimatorData(context);
                    new ConsultInfoHelper(EntranceActivity.this, false).getConsultInfo(null);
                }

                @Override
                public void faild(LoginUtil.FAILD_TYPE type, final String msg) {

                    // On a network error the saved account is kept: first open still shows the
                    // guide, other launches jump home after 2 seconds through commonJump.
                    if (type == LoginUtil.FAILD_TYPE.net_error) {
                        if (isFirstOpenApp) {
                            loadGG();
                        } else {
                            mhandler.sendEmptyMessageDelayed(TYPE_JUMP, 2 * 1000);
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            // The toast is posted with runOnUiThread because this callback is not
                            // assumed to arrive on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // Any other failure clears the cache and leaves the splash, passing the
                        // failure text to the login page as reLoginStr.
                        Utils.cleanCache();
                        startLoginPager(isFirstOpenApp, msg);
                    }
                }
            }, loginType, third_id);
        }
    }


    private String browsableGGListStr;

    /**
     * Entry into the display phase; the non-guide branch defers the ad choice to mhandler.
     */
    private void loadGG() {
        if (isFirstOpenApp) {
            showYDY();
        } else {
            hideYDY();
            mhandler.sendEmptyMessage(TYPE_LOAD_CACHE_GG);
        }
    }

    /**
     * Reuses the launching intent, so its data URI and extras carry through to SlidingMeanActivity
     * together with the browsable payload, the push flag and the original extra and paramJson.
     */
    private void startHome() {
        L.i(TAG, "----> gg_tg_tv onclick 登录跳转 startHome:");
        Intent intent = getIntent();
        intent.setClass(this, SlidingMeanActivity.class);
        if (browsableGGListStr != null) {
            intent.putExtra(BROWSABLE_GG_LIST_KEY, browsableGGListStr);
        }
        intent.putExtra("home_key_by_push_boolean", jumpNewContent);
        L.i(TAG, "----> gg_tg_tv onclick 登录跳转 startHome:");
        intent.putExtra("sextra", extra);
        intent.putExtra("paramJson", paramJson);
        startActivity(intent);
        finish();
    }

    /**
     * 显示引导页或跳转到登录页面
     *
     * @param is_run_app 是否显示引导页
     */
    private void startLoginPager(boolean is_run_app) {
        startLoginPager(is_run_app, "");
    }

    /**
     * With is_run_app true it only shows the guide and stays on this screen; otherwise it opens
     * the login page and finishes.
     */
    private void startLoginPager(boolean is_run_app, String reStr) {
        if (is_run_app) {
            //显示引导页
            showYDY();
        } else {
            //直接跳入到登录页面
            Intent intent = new Intent(this, LoginPanDaAccountActivity.class);
            // The push flag is attached only when a browsable payload is also present.
            if (!TextUtils.isEmpty(browsableGGListStr)) {
                Bundle bundle = new Bundle();
                bundle.putString(BROWSABLE_GG_LIST_KEY, browsableGGListStr);
                intent.putExtras(bundle);
                if (!TextUtils.isEmpty(pushType) && pushType.equals("1")) {
                    intent.putExtra("home_key_by_push", "1");
                }
            }
            if (!TextUtils.isEmpty(reStr)) {
                intent.putExtra("reLoginStr", reStr);
            }
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "4545644--->>>onDestroy EntranceActivity!");

        // Removing all pending messages stops a delayed TYPE_JUMP from starting a new activity
        // after this one is destroyed.
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
        }
        adMobDestroy();
    }

    /**
     * Extra key shared by startHome and startLoginPager for the browsable ad JSON.
     */
    public static final String BROWSABLE_GG_LIST_KEY = "BROWSABLE_GG_LIST_KEY";
    Timer timer = new Timer();
    private String extra = "";
    private String paramJson = "";

    /**
     * Decodes a deep-link URI into browsableGGListStr and reads the push extras; when paramJson
     * decodes to a GGList with a sign, that sign is saved under MESSAGE_SIGN.
     */
    private void getBrowsableData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            browsableGGListStr = getCommonGGListByStr(uri.toString());
        }
        if (intent != null) {
            extra = intent.getStringExtra("extra");
            paramJson = intent.getStringExtra("paramJson");
            L.i(TAG, "4545644--->>>getBrowsableData extra:" + extra + ",paramJson:" + paramJson);
            L.i(TAG, "--->>>isJump:" + extra + ",paramJson:" + paramJson);

            try {
                if (!TextUtils.isEmpty(paramJson)) {
                    String decode = new String(Base64.decode(paramJson.getBytes(), Base64.DEFAULT));
                    L.i(TAG, "--->>>getPushMessages decode" + decode);

                    GGList ggList = JSON.parseObject(decode, GGList.class);
                    L.i(TAG, "--->>>decode:" + decode);
                    if (ggList != null && !TextUtils.isEmpty(ggList.getSign())) {
                        SharedPreferencesUtil.saveString(MESSAGE_SIGN, ggList.getSign());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public final static String MESSAGE_SIGN = "message_sign";

    /**
     * Takes the query part after the first question mark, drops its first five characters,
     * Base64-decodes the rest as UTF-8 and returns the empty string if the decoding throws.
     */
    public static String getCommonGGListByStr(String str) {
        String urlEncodeStr = getUrlEncodeStr(str);
        try {
            byte[] decode = com.dj.zigonglanternfestival.utils.Base64.decode(urlEncodeStr);
            return new String(decode, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getUrlEncodeStr(String str) {
        L.i("", "--->>>getUrlEncodeStr string:" + str);
        if (!TextUtils.isEmpty(str)) {
            String[] strings = str.split("\\?");
            if (strings != null && strings.length >= 2) {
                return strings[1].substring(5, strings[1].length());
            }
        }
        return null;
    }

    private @Nullable
    ViewGroup id_login_admob;
    private @Nullable
    ViewGroup flContainer;

    /**
     * Must run before initAdMob and showAdView, which use these two views.
     */
    private void initAdMobView() {
        flContainer = (FrameLayout) findViewById(R.id.flContainer);
        id_login_admob = findViewById(R.id.id_login_admob);
    }

    /**
     * 声明AdView广告
     */
    private @Nullable
    ADMobGenSplashView adMobGenSplashView;

    /**
     * 开屏广告初始化
     */
    private void initAdMob() {
        // The splash view is added to flContainer and starts loading at once; the listener drives
        // the rest of the ad flow.
        adMobGenSplashView = new ADMobGenSplashView(this, -1.0, ADMobGenSDKHelper.adIndex);
        adMobGenSplashView.setImmersive(false);
        adMobGenSplashView.setListener(new ADMobGenSplashAdListener() {

            @Override
            public void onADFailed(String message) {
                Log.e(TAG, "广告获取失败了 ::::: " + message);
                // A failed ad load ends the splash at once through commonJump.
                jumpMain();
            }

            @Override
            public void onADReceiv() {
                Log.e(TAG, "广告获取成功了 ::::: ");
                // Once an ad is received, the main layout is hidden so only the ad shows.
                hideMainView();
            }

            @Override
            public void onADClick() {
                Log.e(TAG, "广告被点击了 ::::: ");
                // A click only marks the ad as finished; the jump then happens in adMobResume once
                // the activity is in the foreground again.
                readyJump = true;
            }

            @Override
            public void onADExposure() {
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: ");
            }

            // Closing the ad jumps only if the activity is currently resumed; otherwise the next
            // onResume completes it.
            @Override
            public void onAdClose() {
                readyJump = true;
                Log.e(TAG, "广告被关闭了 ::::: ");
                checkJump();
            }

        });
        flContainer.addView(adMobGenSplashView);
        adMobGenSplashView.loadAd();
    }

    private void hideMainView() {
        id_main_rl.setVisibility(View.GONE);
    }

    /**
     * needJumpMain follows the resumed state and readyJump marks the ad as done; checkJump
     * navigates only when both are true.
     */
    private boolean needJumpMain = false, readyJump = false;

    private void checkJump() {
        if (needJumpMain && readyJump) {
            jumpMain();
        }
    }

    public void jumpMain() {
        commonJump();
    }

    /**
     * Every resume sets needJumpMain, so after an ad click or close while paused the pending jump
     * happens here.
     */
    protected void adMobResume() {
        Log.e(TAG, "onResume:::::: ");
        needJumpMain = true;
        checkJump();
    }

    /**
     * Cleared on pause so an ad closing in the background does not navigate until the activity
     * resumes.
     */
    protected void adMobPause() {
        Log.e(TAG, "onPause:::::: ");
        needJumpMain = false;
    }

    /**
     * Releases the splash view and drops the reference so a repeated call does nothing.
     */
    protected void adMobDestroy() {
        if (adMobGenSplashView != null) {
            adMobGenSplashView.destroy();
            adMobGenSplashView = null;
        }
    }

    /**
     * Clears ZiGongConfig.adConfigs, then fetches ad settings from the server; the listener is
     * always called on the UI thread, both on success and on a parse error.
     */
    private void getAdConfig(onGetAdConfigListener listener) {
        ZiGongConfig.adConfigs = null;
        String url = ZiGongConfig.BASEURL + "/api50/index/getAdSet.php";
        HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context, url, false, null);
        httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String result) {
                switch (state) {
                    case 1:
                        try {
                            AdConfig parseObject = JSON.parseObject(result, AdConfig.class);
                            // adConfigs is replaced only when the response state is "true";
                            // otherwise it stays null from the reset above.
                            if (parseObject.getState().equals("true")) {
                                ZiGongConfig.adConfigs = parseObject.getAdMob();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onGetAdConfigSuccess();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onGetAdConfigSuccess();
                                    }
                                }
                            });
                        }
                        break;
                    // State 2 also notifies the listener, so callers continue even without ad
                    // settings; any other state never calls the listener.
                    case 2:
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onGetAdConfigSuccess();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onGetAdConfigSuccess();
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        });
        httpGetFromServer.execute();
    }

    private interface onGetAdConfigListener {
        void onGetAdConfigSuccess();
    }

    private String pushType = "";
    /**
     * Handles push callback codes: 1227 fetches push messages, and 1228 sets jumpNewContent, which
     * startHome forwards as home_key_by_push_boolean.
     */
    private Handler mobHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1227:
                    GetPushMessage.getPushMessages(PandaApplication.getContext(), false, null);
                    L.i(TAG, "Callback CancelCheckData:" + msg.obj);
                    break;
                case 1228:
                    L.i(TAG, "Callback CancelCheckData: type 1228" + msg.obj);
                    jumpNewContent = true;
                    break;
            }
        }
    };

    private boolean jumpNewContent;
    private static final String MOB_PUSH_DEMO_URL = "url";
    private static final String MOB_PUSH_DEMO_INTENT = "intent";
    private static final String MOB_PUSH_DEMO_LINK = "mobpush_link_k";
}
