/*
 * Hosts one Weex mini-program page inside an Android task. initUrl and onCreate read the launch
 * intent for a base config URL, push URL, title and icon, and wrap query text and session values
 * into a JSON bundle string. The page is then either fetched from the network, version-checked
 * against the descriptor cached in shared preferences and downloaded and unzipped when needed, or
 * rebuilt from the descriptor already cached for this task. Every path ends in loadViewUrl, which
 * resolves the local JS file, renders it, records statistics, names the task and themes the title
 * bar. WeexTaskManager holds per-task state shared by all instances (base URL, activity list,
 * WeexConfig), and the instance count there decides whether a new instance renders or finishes at
 * once.
 */
package com.dj.zigonglanternfestival.weex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.weex.commons.AbsWeexActivity;
import com.alibaba.weex.commons.adapter.ImageAdapter;
import com.alibaba.weex.commons.util.AppConfig;
import com.beltetra.recordlib.RecordVideoActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dj.zigonglanternfestival.JsAddFriend;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.info.SmallAppEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.DownloadFile;
import com.dj.zigonglanternfestival.utils.FileUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.WeexRefershActivityStack;
import com.dj.zigonglanternfestival.utils.ZipUtils;
import com.dj.zigonglanternfestival.weex.helper.WeexTaskManager;
import com.dj.zigonglanternfestival.weex.module.WeexAutoPhoto;
import com.dj.zigonglanternfestival.weex.module.WeexBLEAction;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPChooseLocalImgHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPVedioHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.photoselector.util.SofiaThemeUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

/**
 * Builds on AbsWeexActivity, which supplies loadUrl, createWeexInstance and renderPage; onCreate
 * must call setContainer before any of them, so the base class has a view group to render into.
 */
public class IndexActivity extends AbsWeexActivity {
    private static final String TAG = IndexActivity.class.getSimpleName();

    /**
     * initUrl sets this to true only when a JUMP_URL extra is present. setTaskName clears it on
     * its first run, so later loadViewUrl calls in the same instance leave the task description
     * alone.
     */
    private boolean issetTaskName;//是否设置每个task窗口对应的名称（一个task id对应一个或者多个窗口，如果设置多次每个task窗口会显示多次相同小程序，不是我们需要的）
    /**
     * Taken from the JUMP_PUSH_URL extra when it is non-empty, otherwise from the intent data.
     * null means there is no push target, which makes onCreate build a home_page=1 bundle and
     * finish a duplicate instance.
     */
    private Uri pushUrl;
    private View ll_load_view;
    /**
     * Prefix of the preferences key for the last rendered descriptor of a task.
     * getCURRENT_PAGE_LOAD_OBJECT_ByTask appends the task's base URL to it, unless a fragment id
     * replaces the whole key.
     */
    private static final String CURRENT_PAGE_LOAD_OBJECT = "CURRENT_PAGE_LOAD_OBJECT";

    /**
     * KEY_WEEX + WEEX_BASE_URL is the preferences key for the descriptor JSON saved after a
     * download, including the unzipped local path; setWxView and appendAndGetNewBundlerUrl read it
     * back.
     */
    private static final String KEY_WEEX = "Weex:";
    private static final int INSTALL_SHORTCUT_CODE = 1001;
    private PopupWindow popupWindow;
    /**
     * Value of the JUMP_URL extra, possibly carrying a "?source" suffix. It is the descriptor
     * request URL, part of the cache key and the input to the MD5 zip file name. When it is empty,
     * onCreate never goes to the network.
     */
    private String WEEX_BASE_URL = "";
    /**
     * JSON text built by appendAndGetNewBundlerUrl. It is passed as the second argument of every
     * loadUrl call, and finishOperation searches it for "home_page=1".
     */
    private String bundleUrl = "";
    /**
     * Push URL with _wx_tpl resolved and the query removed by onCreate. When it is non-empty, each
     * render path uses it to replace the descriptor's js_url before loadViewUrl.
     */
    private String pushUrlStr = "";
    /**
     * Intent extra keys read by initUrl and onCreate.
     */
    public static final String JUMP_URL ="url";
    public static final String JUMP_TITLE ="title";
    public static final String JUMP_PUSH_URL ="push_url";
    public static final String JUMP_BUNDLE_URL ="JUMP_BUNDLE_URL";
    public static final String JUMP_IMG_URL ="jump_img_url";
    //到新的小程序activity时是否横竖屏切换的处理js名称
    public static final String JUMP_ORIENTATION_JS_NAME ="JUMP_ORIENTATION_JS_NAME";

    public static final String JUMP_SOURCETYPE ="sourceType";

    private String orientation_js_name = "";  //横竖屏切换的js名称，到新的小程序activity时传递
    private ImageView iv_load_image, iv_load_icon;
    /**
     * Full local path of the JS file last passed to loadUrl, built in loadViewUrl as the unzipped
     * folder plus the file name.
     */
    private String loadUrl;
    /**
     * URL-decoded "title" query value of the push URL. When it is non-empty, loadViewUrl shows it
     * instead of the descriptor title, and pageCount sends it as page_title.
     */
    private String title;
    private ImageView moreMenu,close_button;
    private ImageButton navigation_back;
    private TextView navigation_title;
    private View dl_navigation_rl,menu_right_ll,menu_right_line;
    /**
     * Key under which this instance is stored in WeexRefershActivityStack. It is set in
     * loadViewUrl and removed in onDestroy.
     */
    private String savaActivityKey;
    private Activity context;
    private JsAddFriend jsAddFriend;
    /**
     * Descriptor of the mini-program currently shown. setWxView, getPushSmallAppEntityByPushUrl
     * and loadViewUrl assign it; the shortcut, task name, config and image adapter code read it.
     */
    private SmallAppEntity localsmall;
    /**
     * Icon written by Glide on a worker thread and read on the main thread. Each load replaces it:
     * 100dp for the task icon, 120dp for the shortcut.
     */
    private Bitmap bitmap;
    private String getJumpSourcetype = "";//小程序打开类型

    private static final String DEFAULT_IP = "your_current_IP";

    /**
     * 浅色状态栏（深色字体）模式
     */
    private void setLightMode() {
        // The light status bar flag exists from API 23. setSystemUiVisibility replaces the flags
        // instead of adding to them, so any earlier fullscreen layout flag is cleared here.
        if(android.os.Build.VERSION.SDK_INT>22){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置浅色（深色）状态栏模式
     *
     * @param activity 当前的activity
     * @param isLightMode true 浅色模式
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean isLightMode) {
        View decor = activity.getWindow().getDecorView();
        if (isLightMode) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 状态栏颜色
     * @param activity  当前activity
     * @param isTranslucentStatus  状态栏透明
     * @param isSuperscript  状态栏前景色是否深色
     * @param statusColor    状态栏背景色
     */
    public static void setStatusColor(Activity activity,
                                      boolean isTranslucentStatus, boolean isSuperscript, int statusColor) {
        // Does nothing below API 23, the level the light status bar flag needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            //透明时让应用的主体内容占用系统状态栏的空间
            int option = (isTranslucentStatus ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0)
                    |(isSuperscript?View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR:0);

            // The window has to draw system bar backgrounds, otherwise setStatusBarColor has no
            // visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decorView.setSystemUiVisibility(option);
            // statusColor is a color resource id, not a color value; it is resolved through
            // ContextCompat only when the bar is not translucent.
            window.setStatusBarColor(isTranslucentStatus?Color.TRANSPARENT:ContextCompat.getColor(activity,statusColor));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "---> startLocationService Index oncreate:"  );
        context = this;
        // Preferences must be ready before initUrl, clickCount and appendAndGetNewBundlerUrl read
        // them further down.
        SharedPreferencesUtil.initialize(this.getApplicationContext());
        setContentView(R.layout.activity_index);
        setContainer((ViewGroup) findViewById(R.id.index_container));
        // Lets onEventMainThread receive BaseWebViewEntity events. The registration is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        // On a CPU where the Weex native libraries cannot run, only the loading view is shown and
        // onCreate stops here. initView, initUrl and task registration then never happen for this
        // instance.
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            ll_load_view = findViewById(R.id.ll_load_view);
            ll_load_view.setVisibility(View.VISIBLE);
            return;
        }

        jsAddFriend = new JsAddFriend(this);

        initView();

        // Must run before the bundle is built, because it sets pushUrl and WEEX_BASE_URL, and
        // appendAndGetNewBundlerUrl uses WEEX_BASE_URL to find the cached local path.
        initUrl();
        String getBundleUrl = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 获取封装在Bundle中数据
            getBundleUrl = bundle.getString(JUMP_BUNDLE_URL);//是否存在bundleUrl
        }
        L.i(TAG, "--->WeexTest:"+getFilesDir().getAbsolutePath() + File.separator + "WeexTest");
        // Push launch. Example: pushUrlStr "a/b.js?x=1&title=T" gives title "T", pushUrlStr
        // "a/b.js" and bundle text "x=1&title=T". Existing JUMP_BUNDLE_URL text is kept and joined
        // with "&".
        if(pushUrl != null){
            L.i(TAG, "---> bb pushUrl 00:" + pushUrl);
            pushUrlStr = getUrl(pushUrl);
            L.i(TAG, "---> bb pushUrl 11:" + pushUrlStr);
            // The title is read before the query is removed, because getCurrentTitle parses that
            // query.
            title = getCurrentTitle(pushUrlStr);
            if(pushUrlStr.contains("?")){
                // Only the text between the first and second "?" is kept as the query; anything
                // after a second "?" is dropped.
                String[] stringList = pushUrlStr.split("\\?");
                pushUrlStr = stringList[0];
                if(!TextUtils.isEmpty(getBundleUrl)){
                    getBundleUrl = getBundleUrl + "&" +stringList[1];
                }else{
                    getBundleUrl = stringList[1];
                }
                L.i(TAG, "---> bb pushUrl 22:" + getBundleUrl);
            }
            bundleUrl = appendAndGetNewBundlerUrl(getBundleUrl);
        }else{
            // Without a push target the page is marked as home. Example: extra "a=1" becomes
            // "a=1&home_page=1", and an empty extra becomes "home_page=1". This marker later makes
            // back close the whole task.
            StringBuilder con = new StringBuilder("");
            if(!TextUtils.isEmpty(getBundleUrl)){
                con.append(getBundleUrl);
                con.append("&home_page=1");
            }else{
                con.append("home_page=1");
            }
            getBundleUrl = con.toString();
            L.i(TAG, "---> bb pushUrl 33:" + getBundleUrl);
            bundleUrl = appendAndGetNewBundlerUrl(getBundleUrl);
        }

        // Counts the instances already registered for this task. This instance is added only at
        // the end of onCreate, so a fresh task gives 0.
        int size = WeexTaskManager.getInstance().getTaskIdActivitySize(getTaskId());
        boolean haveFragmentData = getCacheFragmentData();//是否存在fragmenId缓存
        L.i(TAG, "--->>>size:"+size+",pushUrl:"+pushUrl+",haveFragmentData:"+haveFragmentData);
        if(size > 0){//如果 size > 0 代表存在activity，此时如果是本地默认推送小程序、或者应该显示之前小程序、或者应该显示之前小程序+推送小程序
            // In an existing task, a push target reuses that task's cached descriptor with no
            // network call. Without a push target this duplicate instance finishes at once.
            if(pushUrl != null){//应该显示推送小程序 pushUrl != null 或者应该显示之前小程序+推送小程序都显示推送小程序
                getPushSmallAppEntityByPushUrl(pushUrlStr);
            }else{
                finish();
            }
        }else{//否则代表不存在activity，推送小程序或默认推送小程序都应该显示推送小程序
            // Fresh task with a base URL: show the loading view and request the descriptor.
            // Rendering continues asynchronously in setWxView.
            if (!TextUtils.isEmpty(WEEX_BASE_URL)) {
                ll_load_view.setVisibility(View.VISIBLE);
                getNetWx(WEEX_BASE_URL);
                L.i(TAG, "---> bb isLightColor 22222");
                setLightMode();
            }else{
                // Fresh task without a base URL: a page renders only when the push URL carries a
                // fragment id. Otherwise nothing is loaded and this instance stays open without
                // content.
                if(haveFragmentData){
                    if(pushUrl != null){
                        getPushSmallAppEntityByPushUrl(pushUrlStr);
                    }else{
                        finish();
                    }
                }

                L.i(TAG, "---> bb isLightColor 3333");
            }

        }
        // Registered last, so the size read above never includes this instance. onDestroy removes
        // it again.
        WeexTaskManager.getInstance().addTaskIdActivity(this);
    }
    /**
     * 校验fragmenId缓存是否存在,当存在weex小程序的首页是一个fragment时，根据fragmenId返回当前fragment页面的数据
     */
    private boolean getCacheFragmentData(){
        L.i(TAG, "===> getCURRENT_PAGE_LOAD_OBJECT_ByTask getCacheFragmentData:"+pushUrlStr);
        // True only when the push URL, after _wx_tpl resolution, contains
        // "fragmentId=fragmentStr_" and the text after the first "fragmentId=" is non-empty.
        // Example: "p.js?fragmentId=fragmentStr_7" yields "fragmentStr_7", so the result is true.
        if(pushUrl != null){
            String pushUrlStr = getUrl(pushUrl);
            L.i(TAG, "===> getCURRENT_PAGE_LOAD_OBJECT_ByTask getCacheFragmentData 11:"+pushUrlStr.contains("fragmentId=fragmentStr_"));
            if(pushUrlStr.contains("fragmentId=fragmentStr_")){
                String[] stringList = pushUrlStr.split("fragmentId=");
                String fragmentId = stringList[1];
                L.i(TAG, "===> getCURRENT_PAGE_LOAD_OBJECT_ByTask fragmentId:"+fragmentId);
                if(!TextUtils.isEmpty(fragmentId)){
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
    }
    /**
     * 设置每个task窗口对应的名称
     */
    private void setTaskName(){
        // Names the recents entry of this task after the descriptor title, with its icon when one
        // can be loaded. It runs at most once per instance because of the flag.
        if(issetTaskName){//如果不要重复设置同一个task窗口的名称，更换时需要判断之前是否设置过
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                final String imgurl = localsmall.getImg_url();
                if(localsmall != null && !TextUtils.isEmpty(imgurl)) {
                    // Glide's blocking get() cannot run on the main thread, so the icon loads on a
                    // new thread. setTaskDescription is then posted back through handler, which
                    // belongs to the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // 100dp converted to pixels, used as both width and height of the
                                // icon.
                                int imgSize = AndroidUtil.dip2px(IndexActivity.this,100f);

                                bitmap = Glide.with(IndexActivity.this)
                                        .asBitmap()
                                        .load(imgurl)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .into(imgSize,imgSize)
                                        .get();
                                // The callback reads the shared bitmap field. It falls back to a
                                // title-only description when the load produced no bitmap.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                            if(bitmap == null){
                                                setTaskDescription(new ActivityManager.TaskDescription(localsmall.getTitle()));
                                            }else{
                                                setTaskDescription(new ActivityManager.TaskDescription(
                                                        localsmall.getTitle(), // Name of activity
                                                        bitmap));
                                            }
                                        }
                                    }
                                });

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }else{
                    // Without an image URL, any bitmap left from an earlier load in this instance
                    // is reused; if there is none, the description has the title only.
                    if(bitmap == null){
                        setTaskDescription(new ActivityManager.TaskDescription(localsmall.getTitle()));
                    }else{
                        setTaskDescription(new ActivityManager.TaskDescription(
                                localsmall.getTitle(), // Name of activity
                                bitmap));
                    }
                }
            }
            // Cleared right after the load starts and even below API 21, so a second loadViewUrl
            // starts no second load.
            issetTaskName = false;
        }
    }
    private String getCurrentTitle(String pushUrlStr){
        try {
            L.i(TAG, "--->>>getCurrentTitle");
            // Only strings that contain the text "title" anywhere are parsed. The query goes into
            // a map through Utils and the "title" value is URL-decoded, so "p.js?title=My%20App"
            // returns "My App". Any exception returns "".
            if(pushUrlStr.contains(JUMP_TITLE)){
                HashMap<String, String> parm = Utils.getMapByUrlParm(pushUrlStr);
                L.i(TAG, "--->>>getCurrentTitle parm:"+parm.toString());
                if(parm != null){
                    String title = parm.get(JUMP_TITLE);
                    title = URLDecoder.decode(title);
                    L.i(TAG, "--->>>title:"+title);
                    return title;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     *添加桌面快捷方式
     */
    private void addShortcut(){
        boolean isAndroidO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        L.i(TAG, "--->>>addShortcut isAndroidO:"+isAndroidO);
        // From API 26 the pin request goes through ShortcutManager. Older versions send the
        // launcher's install-shortcut broadcast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0版本对应的ROM适配
            ShortcutManager mShortcutManager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
            boolean isRequestPinShortcutSupported = mShortcutManager.isRequestPinShortcutSupported();
            L.i(TAG, "--->>>addShortcut isSupport:"+isRequestPinShortcutSupported);
            Intent shortcutInfoIntent = new Intent();
            // Both branches launch the same fixed package and class. The extras carry the task's
            // base URL as jump_xcx_url and, when present, the icon URL as jump_xcx_url_image.
            String xcxPackageName = "com.dalvebex.panda";//桌面快捷方式点击后启动类的包名
            String xcxClassName = "com.dalvebex.panda.EntranceActivityWeex";//桌面快捷方式点击后启动的类
            shortcutInfoIntent.setClassName(xcxPackageName, xcxClassName);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
            shortcutInfoIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Base URL that initUrl registered for this task through WeexTaskManager.putTaskId.
            String baseUrl = WeexTaskManager.getInstance().getTaskIdBaseUrl(getTaskId());//手动添加的添加到桌面的基础url
            shortcutInfoIntent.putExtra("jump_xcx_url",baseUrl);
            if(localsmall != null){//存储图标地址
                shortcutInfoIntent.putExtra("jump_xcx_url_image",localsmall.getImg_url());
            }

            // The task's base URL is the shortcut id, and the icon is the bitmap loaded by
            // showAddShortcutPop just before this call.
            ShortcutInfo info = new ShortcutInfo.Builder(this, WeexTaskManager.getInstance().getTaskIdBaseUrl(getTaskId()))
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setShortLabel(localsmall.getTitle())
                    .setIntent(shortcutInfoIntent)
                    .build();
            mShortcutManager.requestPinShortcut(info, null);
        }else{//8.0以下版本适配
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // Extra that asks the launcher not to create a second shortcut with the same name.
            addShortcutIntent.putExtra("duplicate", false); // 是否允许重复创建
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, localsmall.getTitle());// 快捷方式的标题
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON,bitmap);// 快捷方式的图标
            // 快捷方式的动作
            Intent intentXcx = new Intent(Intent.ACTION_MAIN);
            String xcxPackageName = "com.dalvebex.panda";//桌面快捷方式点击后启动类的包名
            String xcxClassName = "com.dalvebex.panda.EntranceActivityWeex";//桌面快捷方式点击后启动的类
            intentXcx.setClassName(xcxPackageName, xcxClassName);
            intentXcx.addCategory(Intent.CATEGORY_LAUNCHER);
            String baseUrl = WeexTaskManager.getInstance().getTaskIdBaseUrl(getTaskId());//手动添加的添加到桌面的基础url
            intentXcx.putExtra("jump_xcx_url",baseUrl);
            if(localsmall != null){//存储图标地址
                intentXcx.putExtra("jump_xcx_url_image",localsmall.getImg_url());
            }
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intentXcx);
            sendBroadcast(addShortcutIntent);//发送广播添加到桌面
        }
        // A preference keyed by the title, holding the title itself, marks that the hint dialog
        // was already shown. Only the first add of each title shows it.
        String preUrl = SharedPreferencesUtil.getString(localsmall.getTitle());
        if(TextUtils.isEmpty(preUrl)) {
            SharedPreferencesUtil.saveString(localsmall.getTitle(), localsmall.getTitle());
            showAddShortcutAddFinishDialog();
        }
    }

    private void showAddShortcutAddFinishDialog() {
        // Informational dialog only; the OK button does nothing beyond closing it.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("已尝试添加到桌面，如果在桌面未能找到该小程序的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    private void initView() {
        ll_load_view = findViewById(R.id.ll_load_view);
        iv_load_image = (ImageView) findViewById(R.id.iv_load_image);
        iv_load_icon = (ImageView) findViewById(R.id.iv_load_icon);
        dl_navigation_rl = findViewById(R.id.dl_navigation_rl);
        menu_right_ll = findViewById(R.id.menu_right_ll);
        menu_right_line = findViewById(R.id.menu_right_line);
        moreMenu = findViewById(R.id.more_button);
        close_button = findViewById(R.id.close_button);
        // The more button opens the bottom sheet from showBlowDialog.
        moreMenu.setVisibility(View.VISIBLE);
        moreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBlowDialog();
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every activity registered for this task, not just this one.
                WeexTaskManager.getInstance().closeTaskActivitys(getTaskId());

            }
        });
        navigation_back = (ImageButton)findViewById(R.id.navigation_back);
        navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar arrow follows the same rule as the hardware back key.
                finishOperation();
            }
        });
        navigation_title = (TextView) findViewById(R.id.navigation_title);

        // The layout must give iv_load_image an AnimationDrawable background, or this cast fails.
        // The frame animation runs until onRenderSuccess hides the loading view.
        AnimationDrawable frameAnim = (AnimationDrawable) iv_load_image.getBackground();
        frameAnim.start();

    }
    private void showPop() {
        View popWindowView = LayoutInflater.from(this).inflate(R.layout.layout_pop_mini_menu, null);
        View refresh_layout = popWindowView.findViewById(R.id.refresh_layout);//刷新
        refresh_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null && popupWindow.isShowing() ){
                    popupWindow.dismiss();
                    createWeexInstance();
                    renderPage();
                }

            }
        });
        View close_layout = popWindowView.findViewById(R.id.close_layout);//关闭
        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null && popupWindow.isShowing() ){
                    popupWindow.dismiss();
                    WeexTaskManager.getInstance().closeTaskActivitys(getTaskId());
                }

            }
        });
        View shortcut_layout = popWindowView.findViewById(R.id.shortcut_layout);//添加到桌面
        shortcut_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddShortcutPop();
            }
        });
        int width = AndroidUtil.dip2px(this, 130);   // 宽度
        int height = AndroidUtil.dip2px(this, 137);   // 高度

        popupWindow = new PopupWindow(popWindowView, width, height);
        popupWindow.setFocusable(true);//获取popupwindow焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置popWindow弹出窗体的背景

        popupWindow.setOutsideTouchable(true);  //设置可以触摸弹出框以外的区域
        popupWindow.setTouchable(true); //设置popupwindow可点击


        setWindowBackgroundAlpha(0.7f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                setWindowBackgroundAlpha(1f);
            }
        });

        // 设置好参数之后再show
        popupWindow.showAsDropDown(moreMenu); // 相对当前view所在位置弹出
    }
    private void showAddShortcutPop() {
        // Closes the popup first when it is open, so it does not stay above the confirm dialog.
        if(popupWindow != null && popupWindow.isShowing() ){
            popupWindow.dismiss();
        }
        // Without a descriptor title there is nothing to label the shortcut with, so no dialog is
        // shown.
        if(localsmall == null || TextUtils.isEmpty(localsmall.getTitle()))return;

        new AlertDialog.Builder(this)//是否添加到桌面
                .setTitle("是否将该小程序添加到桌面？")
                .setNegativeButton("否", null)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(localsmall != null){
                            final String imgUrl = localsmall.getImg_url();
                            L.i(TAG, "   桌面快捷方式logo：" + imgUrl);
                            // An empty image URL means the confirm button does nothing, because
                            // addShortcut is reached only after a successful icon load.
                            if(!TextUtils.isEmpty(imgUrl)){
                                new Thread(){
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            // 120dp converted to pixels for a square shortcut
                                            // icon, loaded off the main thread.
                                            int imgSize = AndroidUtil.dip2px(IndexActivity.this,120f);

                                            bitmap = Glide.with(IndexActivity.this)
                                                    .asBitmap()
                                                    .load(imgUrl)
                                                    .skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                    .into(imgSize,imgSize)
                                                    .get();
                                            // Message 111 is handled by handler below, which calls
                                            // addShortcut on the main thread after the bitmap
                                            // field is set.
                                            handler.sendEmptyMessage(111);

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        }
                    }
                }).show();
    }
    private void setWindowBackgroundAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
    private void getPushSmallAppEntityByPushUrl(String pushUrlStr){
        // Reads the descriptor cached for this task; the key may be a fragment id.
        String localJson = SharedPreferencesUtil.getString(getCURRENT_PAGE_LOAD_OBJECT_ByTask());
        Log.i(TAG, "--->>>getPushSmallAppEntityByPushUrl localJson:" + localJson + ",pushUrl:"+pushUrlStr);

        // When no descriptor is cached, nothing renders and the loading view stays.
        if(!TextUtils.isEmpty(localJson)) {//本地小程序存在
            localsmall = JSON.parseObject(localJson, SmallAppEntity.class);
            if(!TextUtils.isEmpty(pushUrlStr)){//push_url
                // A push path replaces the descriptor's js_url, so the pushed page opens instead
                // of the entry page.
                localsmall.setJs_url(pushUrlStr);
            }
            // isSave false: the cache is reused as read and not written back.
            loadViewUrl(localsmall, false);
        }
    }
    /**
     * 获取当前task的页面加载对象缓存key，存在fragmentId时直接使用fragmentId
     */
    public String getCURRENT_PAGE_LOAD_OBJECT_ByTask(){
        L.i(TAG, "===> getCURRENT_PAGE_LOAD_OBJECT_ByTask pushUrlStr:"+pushUrlStr);
        // The local pushUrlStr shadows the field and is rebuilt from pushUrl with _wx_tpl
        // resolved. The log line above prints the field instead.
        if(pushUrl != null){
            String pushUrlStr = getUrl(pushUrl);
            if(pushUrlStr.contains("fragmentId=fragmentStr_")){
                // Text between the first and second "fragmentId=". Example:
                // "...fragmentId=fragmentStr_7&x=1" gives "fragmentStr_7&x=1", which is used whole
                // as the key.
                String fragmentId = pushUrlStr.split("fragmentId=")[1];
                L.i(TAG, "===> getCURRENT_PAGE_LOAD_OBJECT_ByTask fragmentId:"+fragmentId);
                if(!TextUtils.isEmpty(fragmentId)){
                    return fragmentId;
                }
            }
        }
        // Default key: prefix plus the base URL WeexTaskManager holds for this task, so all
        // instances in one task share one cached descriptor.
        return CURRENT_PAGE_LOAD_OBJECT + WeexTaskManager.getInstance().getTaskIdBaseUrl(getTaskId());
    }
    /**
     *根据网络请求到的数据设置值
     * @param netJson
     */
    private void setWxView(String netJson) {
        String localJson = "";
        // Looks for a previously downloaded descriptor for this base URL.
        localJson = SharedPreferencesUtil.getString(KEY_WEEX + WEEX_BASE_URL);
        Log.i(TAG, "localJson:"+localJson+"  \n netJson:"+netJson);
        if(!TextUtils.isEmpty(localJson)) {//本地小程序存在
            //解析本地小程序
            localsmall = JSON.parseObject(localJson, SmallAppEntity.class);
            Log.i(TAG, "   localsmallA.getVersion():"+localsmall.getVersion());
            // A descriptor without a local path counts as not installed and leads to a download.
            if(!TextUtils.isEmpty(localsmall.getLoaclPath())){
                boolean hasUpdate = false;
                // An empty netJson means the request failed (state 2), and the cached package is
                // rendered unchanged.
                if(!TextUtils.isEmpty(netJson)) {//有网络请求时，对比版本号，否则直接使用本地小程序
                    Log.i(TAG, "   netJson ！= null ");
                    try {
                        SmallAppEntity netSmallA = JSON.parseObject(netJson, SmallAppEntity.class);//解码服务器得到小程序
                        Log.i(TAG, "netSmallA.getVersion():"+netSmallA.getVersion()+"  \n localsmallA.getVersion():"+localsmall.getVersion());
                        // Plain string comparison: any difference, including a lower server
                        // version, counts as an update. Example: "1.0.2" cached against "1.0.3"
                        // from the server downloads the new package. If parsing fails, hasUpdate
                        // stays false and the cached package is used.
                        boolean equals = netSmallA.getVersion().equals(localsmall.getVersion());
                        if(!equals){
                            hasUpdate = true;
                        }else{
                            hasUpdate = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An update goes through downloadFile, which renders when it finishes and falls
                // back to localsmall when the download fails.
                if(hasUpdate){//需要更新时更新数据并渲染数据
                    downloadFile(netJson);
                }else{//不需要更新直接渲染数据
                    if(!TextUtils.isEmpty(pushUrlStr)){//push_url
                        localsmall.setJs_url(pushUrlStr);
                    }
                    loadViewUrl(localsmall,true);
                }


            }else{//本地小程序不存在
                // Same download path whether there is no cache entry or no local path. With an
                // empty netJson the exception is caught inside downloadFile and nothing renders.
                downloadFile(netJson);
            }

        }else{//本地小程序不存在
            downloadFile(netJson);
        }
    }
    private void initUrl() {
        String pushUrlStr = "";
        // The local variable shadows the field. The field pushUrlStr is only filled later in
        // onCreate.
        pushUrlStr = getIntent().getStringExtra(JUMP_PUSH_URL);

        // An explicit JUMP_PUSH_URL extra wins over the intent's data URI.
        if(!TextUtils.isEmpty(pushUrlStr)){
            pushUrl = Uri.parse(pushUrlStr);
        }else{
            pushUrl = getIntent().getData();
        }

        // May be null when the extra is absent; the isEmpty checks below treat null and "" alike.
        WEEX_BASE_URL = getIntent().getStringExtra(JUMP_URL);

        // When set, loadViewUrl renders this JS name instead of the descriptor's js_url.
        orientation_js_name = getIntent().getStringExtra(JUMP_ORIENTATION_JS_NAME);
        String title = getIntent().getStringExtra(JUMP_TITLE);
        String img_url = getIntent().getStringExtra(JUMP_IMG_URL);//  桌面 启动快捷方式的title  、 图标 、url
        Log.i(TAG, "--->>>WEEX_BASE_URL iv_load_icon img_url 00:"+img_url+",WEEX_BASE_URL:"+WEEX_BASE_URL);//加载
        // The icon shown on the loading view while the page is prepared.
        if (!TextUtils.isEmpty(img_url)) {
            GlideImageLoaderUtils.imageLoader(this,img_url,iv_load_icon);
        }
        if(!TextUtils.isEmpty(title)){
            setTitleText(title);
        }
        String sourType = null;
        if (!TextUtils.isEmpty(WEEX_BASE_URL)) {
            String weexBaseUrl = WEEX_BASE_URL;
            String[] parts = weexBaseUrl.split("\\?");
            if(parts != null){
                if(parts.length > 1){//大于1说明存在来源参数
                    sourType = parts[1];//来源参数
                }
            }

            clickCount(weexBaseUrl,sourType);//统计活动点击量
            issetTaskName = true;
            WeexTaskManager.getInstance().putTaskId(WEEX_BASE_URL,getTaskId());
        }
        Log.i(TAG, "--->>>WEEX_BASE_URL:" + WEEX_BASE_URL+",pushUrl:"+pushUrl);
    }
    public static String getWeexBaseUrl(String WEEX_BASE_URL){
        String weexBaseUrl = WEEX_BASE_URL;
        String[] parts = weexBaseUrl.split("\\?");
        if(parts != null){
            if(parts.length > 0){
                return parts[0];
            }
        }
        return "";
    }
    /**
     * 统计活动的点击量
     */
    private void clickCount(String WEEX_BASE_URL,String sourType){
        // The counting endpoint comes from preferences. Without it no request is sent.
        String url = SharedPreferencesUtil.getString("PREF_WEEX_CLICK_COUNT");
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(sourType)){
            if(url.contains("?")){
                url = url+"&"+sourType;
            }else{
                url = url+"?"+sourType;
            }

        }
        if(!TextUtils.isEmpty(url)){
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            BasicNameValuePair param = new BasicNameValuePair("config_url",WEEX_BASE_URL);
            params.add(param);

            HttpGetFromServer hpfs = new HttpGetFromServer(context, url, params);
            // The response is ignored; the request only records the click.
            hpfs.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int state, String json) {
                }
            });
            hpfs.execute();
        }
    }
    private void pageCount(String title){
        // Page statistics are sent only when preferences hold an endpoint.
        String url = SharedPreferencesUtil.getString("PREF_WEEX_PAGE_COUNT");
        if(!TextUtils.isEmpty(url)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The parameter title here is the JS file name and becomes "page", while this.title,
            // the push URL title or "", becomes "page_title".
            BasicNameValuePair param = new BasicNameValuePair("config_url",WeexTaskManager.getInstance().getTaskIdBaseUrl(getTaskId()));
            String base64Title;
            if(!TextUtils.isEmpty(this.title)){
                base64Title=this.title;
            }else{
                base64Title="";
            }
            BasicNameValuePair param1 = new BasicNameValuePair("page_title", base64Title);
            BasicNameValuePair param2 = new BasicNameValuePair("page", title);
            params.add(param);
            params.add(param2);
            params.add(param1);
            HttpGetFromServer hpfs = new HttpGetFromServer(context, url, params);
            hpfs.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int state, String json) {
                }
            });
            hpfs.execute();
        }
    }
    private void setTitleText(String title){
        navigation_title.setText(title);
    }
    private String appendAndGetNewBundlerUrl(String con) {
        // Collects session values (token, app version, device flag, the caller's query text as
        // con, djKey) into a map that is serialized to JSON.
        HashMap<String, String> params = new HashMap<>();

        params.put("token", Utils.getToken(this));
        params.put("version", Utils.getVerName(this));
        params.put("device ", "1");//1 代表安卓
        params.put("con", con);
        params.put("djKey", Utils.getDjkey());

        // When a downloaded package exists for this base URL, its folder is sent as localUrl.
        String localJson = SharedPreferencesUtil.getString(KEY_WEEX + WEEX_BASE_URL);
        if(!TextUtils.isEmpty(localJson)) {//本地小程序存在
            SmallAppEntity localsmallA = JSON.parseObject(localJson, SmallAppEntity.class);
            if(!TextUtils.isEmpty(localsmallA.getLoaclPath())){
                params.put("localUrl", localsmallA.getLoaclPath());
            }
        }

        // Example: con "home_page=1" ends up inside the JSON as "con":"home_page=1", which is why
        // isHomePage can still match it with a plain substring search.
        return JSON.toJSONString(params);
    }

    /**
     * 获取完整的url地址
     * http://example.com/test.js?_wx_tpl=https://alibaba.com/test.js
     * @param uri
     * @return
     */
    private String getUrl(Uri uri) {
        String url = uri.toString();
        String scheme = uri.getScheme();
        if (!uri.isHierarchical() || (!TextUtils.equals(scheme, "http") && !TextUtils.equals(scheme, "https"))) {
            return url;
        }
        // On http(s), a non-empty _wx_tpl parameter replaces the whole URL.
        String _wx_tpl = uri.getQueryParameter("_wx_tpl");
        if (!TextUtils.isEmpty(_wx_tpl)) {
            url = _wx_tpl;
        }
        return url;
    }
    /**
     * 下载文件
     */
    private void downloadFile(String netJson) {
        try {
            // A null or empty netJson makes the first use of smallA throw; the outer catch
            // swallows it and no download starts.
            final SmallAppEntity smallA = JSON.parseObject(netJson, SmallAppEntity.class);
            //创建 zip 文件夹的目的是：解压文件的时候，保证解压文件管理不混乱，有规律而且可以自动创建文件
            DownloadFile.downFullFile(smallA.getZip_url(), getFilesDir().getAbsolutePath() + File.separator + "WeexTest" + File.separator+Utils.getMD5(WEEX_BASE_URL)+".zip", new DownloadFile.OnDownloadListener() {
                public void onSuc(final String path) {
                    try {
                        Log.i(TAG, "downloadFile  onSuc  path:" + path);
                        // Strips ".zip" to name the target folder. Example: ".../WeexTest/abc.zip"
                        // unzips into ".../WeexTest/abc".
                        final String unZipPath = path.substring(0, path.lastIndexOf("."));//自动创建与压缩文件名字一样的文件夹
                        ZipUtils.UnZipFolder(path, unZipPath);
                        // The unzipped folder becomes the descriptor's local path, which
                        // loadViewUrl joins with the JS file name.
                        smallA.setLoaclPath(unZipPath);
                        String saveJson = JSON.toJSONString(smallA);
                        // Saved under KEY_WEEX + base URL, so the next launch finds the package in
                        // setWxView and sends it as localUrl.
                        SharedPreferencesUtil.putString(KEY_WEEX + WEEX_BASE_URL, saveJson);
                        // Rendering is posted to handler, which was created on the main thread,
                        // because this callback may arrive on another thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(!TextUtils.isEmpty(pushUrlStr)){//push_url
                                    smallA.setJs_url(pushUrlStr);
                                }
                                loadViewUrl(smallA,true);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFaild(String msg) {
                    Log.i(TAG, msg);
                    // On failure, the descriptor setWxView parsed from the cache is rendered when
                    // it has a local path. On a first install there is none, and the loading view
                    // stays.
                    final SmallAppEntity oldSmallA = localsmall;
                    if(oldSmallA != null && !TextUtils.isEmpty(oldSmallA.getLoaclPath())){//下载失败时渲染本地旧版小程序
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(!TextUtils.isEmpty(pushUrlStr)){//push_url
                                    oldSmallA.setJs_url(pushUrlStr);
                                }
                                loadViewUrl(oldSmallA,true);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStart() {
        // Runs before super.onStart, so the static image path points at this instance's package
        // again when it returns to the front after another instance changed it.
        setImageAdapterLoadPic();
        super.onStart();
    }
    /**
     * 更新ImageAdapter加载weex图片原路径
     */
    private void setImageAdapterLoadPic(){
        try {
            // Silently does nothing until a descriptor with a local path has been loaded, and any
            // exception is ignored.
            if(localsmall == null || TextUtils.isEmpty(localsmall.getLoaclPath()))return;
            ImageAdapter.setWeexLocalPath(localsmall.getLoaclPath());
        } catch (Exception e) {

        }

    }
    /**
     * 加载小程序页面
     *
     * @param smallApp
     */
    private void loadViewUrl(SmallAppEntity smallApp, boolean isSave) {
        L.i(TAG, "--->>>title:"+title+",smallApp:"+smallApp.toString());
        // Saving under the task key lets later push-launched instances in the same task rebuild
        // the page through getPushSmallAppEntityByPushUrl.
        if(isSave){
            SharedPreferencesUtil.putString(getCURRENT_PAGE_LOAD_OBJECT_ByTask(), JSON.toJSONString(smallApp));
        }
        // The push URL title wins over the descriptor title.
        if(!TextUtils.isEmpty(title)){
            setTitleText(title);
        }else{
            setTitleText(smallApp.getTitle());
        }
        // Weex images resolve against this package folder through the static ImageAdapter path.
        ImageAdapter.setWeexLocalPath(smallApp.getLoaclPath());
        localsmall = smallApp;

        String jsUrl = smallApp.getJs_url();

        // An orientation JS name from the intent replaces the descriptor's js_url.
        if(!TextUtils.isEmpty(orientation_js_name)){
            jsUrl = orientation_js_name;
        }
        L.i(TAG, "--->>>orientation_js_name:" + orientation_js_name);
        String reloadJsUrl = "";
        // Only the file name is kept, so the JS must sit at the top of the unzipped folder.
        // Example: "pages/home/index.js" becomes "index.js", and loadUrl becomes localPath +
        // "/index.js".
        if (jsUrl.contains("/")){
            reloadJsUrl = jsUrl.substring(jsUrl.lastIndexOf("/") + 1, jsUrl.length());
        }else {
            reloadJsUrl = jsUrl;
        }

        loadUrl = smallApp.getLoaclPath() + File.separator + reloadJsUrl;
        // The page statistic uses the same file name that gets rendered.
        pageCount(reloadJsUrl);//统计页面点击量
        loadUrl(loadUrl, bundleUrl);
        // toString includes the instance identity, so two instances showing the same JS get
        // different keys.
        savaActivityKey = this.toString() + jsUrl;
        WeexRefershActivityStack.put(savaActivityKey,this);
        Log.i(TAG, "--->>>loadViewUrl loadUrl:" + loadUrl + ",savaActivityKey:"+savaActivityKey+",this.toString():"+this.toString());
        // Both steps read localsmall, which was set a few lines above. The theme comes from the
        // per-task WeexConfig.
        setTaskName();
        setMyTitleTheme(getWeexConfig());
    }
    public void refershCurrentPage(){
        L.i(TAG, "--->>>refershCurrentPage loadUrl:" + loadUrl + ",bundleUrl:"+bundleUrl);
        // Builds a new Weex instance and renders again without reloading the descriptor or the
        // package.
        createWeexInstance();
        renderPage();
    }
    /**
     * 请求网路加载数据
     */
    private void getNetWx(String requestURL) {
        L.i(TAG, "getNetWx --->>>url:" + requestURL);
        HashMap<String, String> params = new HashMap<String, String>();
        String url = requestURL;
        // POST with no parameters and a progress message. The listener below decides what renders.
        HttpsPostFromServer hpfs = new HttpsPostFromServer(this, url, params, false, "初始化中...");
        hpfs.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            public void state(int state, String json) {
                L.i(TAG, "state:" + state + "   json:" + json);
                // State 1 passes the server descriptor and state 2 passes "", so setWxView falls
                // back to the cache. Any other state renders nothing.
                if (state == 1) {
                    //请求网路框架成功加载数据
                    setWxView(json);
                } else if (state == 2) {
                    setWxView("");//请求网路框架失败加载数据
                }
            }
        });
        hpfs.execute();
    }

    @Override
    protected boolean isLocalPage() {
        // The base activity asks this to choose between local and remote bundle loading; AppConfig
        // decides.
        boolean b = AppConfig.isLaunchLocally();
        Log.i(TAG, "--->>>loalPage:" + b);
        return b;
    }

    @Override
    protected void preRenderPage() {
    }
    /**
     * The first successful render hides the loading overlay and its animation.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // you can dismiss loading view here.
        ll_load_view.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i(TAG, "--->>>requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:"+data);
        // Each known request code is handled and returns early. Only unmatched codes reach the
        // scanner parse below.
        if (requestCode == WeexLDPChooseLocalImgHelper.WEB_REQUEST_CAMERA) {
            WeexLDPChooseLocalImgHelper.onActivityResultByCameraOperation(this, resultCode, data);
            return;
        }
        if (requestCode == WeexLDPChooseLocalImgHelper.WEB_REQUESTCODE_SELECT_GALLERY) {
            WeexLDPChooseLocalImgHelper.onActivityResultByGalleryOperation(this, resultCode, data);
            return;
        }
        // The video or photo path returned by the recorder goes to the helper with type 2 for
        // video and 1 for photo.
        if (requestCode == WeexLDPVedioHelper.TAKE_DATA) {
            //录制视频
            if (resultCode == RecordVideoActivity.RESULT_VIDEO) {
                String path = data.getStringExtra("TAKE_VIDEO_PATH");
                WeexLDPVedioHelper.imgUpdateUpYun(path, 2);
            }
            if (resultCode == RecordVideoActivity.RESULT_PHOTO) {//拍摄照片
                String path = data.getStringExtra("TAKE_PHOTO_PATH");
                WeexLDPVedioHelper.imgUpdateUpYun(path, 1);
            }
            return;
        }
        // Request code 201: the photo path and the BLEMac extra go to WeexBLEAction.uploadImg.
        if (requestCode == 201) {//蓝牙固件升级拍照
            if (resultCode == RecordVideoActivity.RESULT_PHOTO) {
                String path = data.getStringExtra("TAKE_PHOTO_PATH");
                String BLEMac = data.getStringExtra("BLEMac");
                WeexBLEAction.uploadImg(BLEMac, path);
            }
            return;
        }
        // The auto photo result is passed to the JS side only when data is present.
        if (requestCode == WeexAutoPhoto.AUTO_TAKE_PHOTO_TYPE) {
            if (data != null) {
                String path = data.getStringExtra("TAKE_PHOTO_PATH");
                WeexAutoPhoto.requestJsMethed(path);
            }
            return;
        }

        // Returns null when the request code is not the scanner's, so the result goes to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,
                resultCode, data);
        // A scan with no contents means the user cancelled it.
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                handleDecodeInternally(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleDecodeInternally(String rawResult) {

        // Empty scans are ignored. The two debug branches apply only when the app is built
        // debuggable.
        if (!TextUtils.isEmpty(rawResult)) {

            Uri uri = Uri.parse(rawResult);
            // A "bundle" parameter switches Weex dynamic mode according to "debug" and the bundle
            // URL, then finishes this activity.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 && uri.getQueryParameterNames().contains("bundle")) {
                WXEnvironment.sDynamicMode = uri.getBooleanQueryParameter("debug", false);
                WXEnvironment.sDynamicUrl = uri.getQueryParameter("bundle");
                String message = WXEnvironment.sDynamicMode ? "Has switched to Dynamic Mode" : "Has switched to Normal Mode";
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                finish();
            } else if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 && uri.getQueryParameterNames().contains("_wx_devtool")) {
                WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
                WXEnvironment.sDebugServerConnectable = true;
                WXSDKEngine.reload();
                Toast.makeText(this, "devtool", Toast.LENGTH_SHORT).show();
            } else if (!rawResult.contains("_wx_debug")) {//_wx_debug 不需要处理
                Toast.makeText(this, rawResult, Toast.LENGTH_SHORT).show();
                // setPackage limits the intent to activities of this app.
                Intent intent = new Intent("com.alibaba.weex.protocol.openurl");
                intent.setPackage(getPackageName());
                intent.setData(Uri.parse(rawResult));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onEventMainThread(BaseWebViewEntity baseWebViewEntity) {
        // EventBus delivers onEventMainThread methods on the main thread. Type "1" starts an
        // add-friend request for the service uid, "2" reports its result, and other types are
        // ignored.
        if (baseWebViewEntity.getType().equals("1")) {
            jsAddFriend.startAddFriend(this, baseWebViewEntity.getService_uid());
        } else if (baseWebViewEntity.getType().equals("2")) {
            jsAddFriend.addFriendResult(baseWebViewEntity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "---> startLocationService Index onDestroy:"  );
        // Undoes the registrations made in onCreate and loadViewUrl, so the shared stack and task
        // manager drop this instance.
        EventBus.getDefault().unregister(this);
        WeexRefershActivityStack.remove(savaActivityKey);
        WeexTaskManager.getInstance().removeTaskIdActivity(this);


    }

    /**
     * 判断是本次打开的小程序否是首页
     * @param url
     * @return
     */
    private boolean isHomePage(String url){
        boolean isCon;
        // A plain substring test on the bundle JSON. Example: con "a=1&home_page=1" gives true,
        // and an empty or null url gives false.
        if(!TextUtils.isEmpty(url) && url.contains("home_page=1")){
            isCon = true;
        }else{
            isCon = false;
        }
        L.i(TAG, "--->>>bundleUrl:" + url + ",isCon:"+isCon);
        if (isCon) {return true;}
        return false;
    }
    private boolean isHomePageEquals2(String url){
        boolean isCon;
        if(!TextUtils.isEmpty(url) && url.contains("home_page=2")){
            isCon = true;
        }else{
            isCon = false;
        }
        L.i(TAG, "--->>>bundleUrl:" + url + ",isCon:"+isCon);
        if (isCon) {return true;}
        return false;
    }
    /**
     * Created during construction on the main thread, so posted work runs there. Only message 111
     * is handled; it pins the shortcut once the icon is loaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    addShortcut();
                    break;
            }
        }
    };
    private void showToast(String str) {

        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed, so the default back handling never runs; finishOperation
        // decides what closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishOperation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishOperation() {
        // On the home page, every activity in the task is closed before this one finishes.
        if(isHomePage(bundleUrl)){//当加载的是home_page = 1 首页 url时，点击左上角退回按钮，会退出所有的Activity
            WeexTaskManager.getInstance().closeTaskActivitys(getTaskId());
        }
        finish();
    }

    private void setIconEnable(Menu menu, boolean enable) {

        try {

            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            //MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
            m.invoke(menu, enable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Current bottom sheet; the click listener sets it back to null after dismissing it.
     */
    Dialog blowDialog;
    //显示Dialog
    public void showBlowDialog() {
        //0.建立布局文件
        //1.建立Dialog对象
        blowDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //2.引入布局
        View blowView = LayoutInflater.from(this).inflate(R.layout.blow_dialog_layout, null);
        // Every button dismisses the sheet first. Refresh rebuilds and renders, the shortcut
        // button opens the confirm dialog, and cancel only dismisses.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blowDialog.dismiss();
                blowDialog = null;
                int id = v.getId();
                if (id == R.id.refresh) {//刷新
                    createWeexInstance();
                    renderPage();
                } else if (id == R.id.shortcut_bt) {//添加到桌面
                    showAddShortcutPop();
                }
            }
        };
        blowView.findViewById(R.id.refresh).setOnClickListener(mOnClickListener);
        blowView.findViewById(R.id.shortcut_bt).setOnClickListener(mOnClickListener);
        blowView.findViewById(R.id.btn_cancel).setOnClickListener(mOnClickListener);

        //3.设置布局
        blowDialog.setContentView(blowView);

        //4.获得dialog所在的窗体
        Window dialogWindow = blowDialog.getWindow();
        // Without a window the sheet is never shown.
        if (dialogWindow == null) {
            return;
        }
        //5.设置对其方式和位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Full width with height wrapped to content; together with the bottom gravity this places
        // it as a bottom sheet.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //去除dialog默认padding
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(layoutParams);
        //6.将View推到低部弹起
        blowDialog.show();
    }
    private void setMyTitleTheme(WeexConfig weexConfig) {
        // Without a config the title bar keeps its current look.
        if(weexConfig == null){
            return;
        }
        // "naviBarBlackStyle" selects dark icons and black text for a light bar. Any other value,
        // including null, selects the white set.
        if(weexConfig.getNaviBarStyle() != null && weexConfig.getNaviBarStyle().equals("naviBarBlackStyle")) {
            navigation_back.setBackgroundResource(R.drawable.ic_title_icon_back_black_new);
            moreMenu.setImageResource(R.drawable.weex_right_more_black);
            close_button.setImageResource(R.drawable.weex_right_close_black);
            navigation_title.setTextColor(Color.BLACK);
            menu_right_ll.setBackgroundResource(R.drawable.shape_weex_right_button_bg_black);
            menu_right_line.setBackgroundResource(R.color.weex_right_button_bg_black_color);
        }else {
            navigation_back.setBackgroundResource(R.drawable.ic_title_icon_back_new);
            moreMenu.setImageResource(R.drawable.weex_right_more_white);
            close_button.setImageResource(R.drawable.weex_right_close_white);
            navigation_title.setTextColor(Color.WHITE);
            menu_right_ll.setBackgroundResource(R.drawable.shape_weex_right_button_bg_white);
            menu_right_line.setBackgroundResource(R.color.weex_right_button_bg_white_color);
        }
        Log.i(TAG, "--->>>WEEX_BASE_URL iv_load_icon img_url 11:"+weexConfig.getImg_url());
        // A config icon replaces the loading icon set from the intent.
        if(!TextUtils.isEmpty(weexConfig.getImg_url())){
            GlideImageLoaderUtils.imageLoader(this,weexConfig.getImg_url(),iv_load_icon);
        }
        if(!TextUtils.isEmpty(weexConfig.getBackgroundColor())){
            String c = weexConfig.getBackgroundColor();
            // Expects "r,g,b" decimals. Example: "255,255,255" gives Color.rgb(255,255,255),
            // white, used for both the nav bar and the status bar.
            String[] colorlist = c.split(",");
            try {
                if(colorlist != null && colorlist.length == 3){
                    int red = Integer.valueOf(colorlist[0]);
                    int green = Integer.valueOf(colorlist[1]);
                    int blue = Integer.valueOf(colorlist[2]);
                    int color = Color.rgb(red,green,blue);

                    dl_navigation_rl.setBackgroundColor(color);
                    SofiaThemeUtil.setCustomStatusBarColor(this,color);
                    // Returns early so the base theme below does not override the custom color. A
                    // count other than 3, or an unparsable number, falls through to it.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fallback status bar theme when no usable background color is configured.
        SofiaThemeUtil.setBaseTheme(this);


    }
    private WeexConfig getWeexConfig(){
        // WeexTaskManager caches one config per task, so only the first instance reads the file
        // and later instances reuse the stored object.
        WeexConfig weexConfig = WeexTaskManager.getInstance().getWeexConfig(getTaskId());//当前task里对应id的weex小程序配置
        if(weexConfig == null){
            if(localsmall != null){
                // config.txt in the unzipped package root, parsed as WeexConfig. Read or parse
                // failures leave weexConfig null.
                String baseUrl = localsmall.getLoaclPath() + File.separator + "config.txt";
                String content = FileUtil.getFileString(baseUrl);
                if(content != null){
                    try {
                        weexConfig = JSON.parseObject(content,WeexConfig.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Default: white background, black style, and the descriptor's title and icon.
                if(weexConfig == null){
                    weexConfig = new WeexConfig();
                    weexConfig.setBackgroundColor("255,255,255");
                    weexConfig.setNaviBarStyle("naviBarBlackStyle");

                    weexConfig.setTitle(localsmall.getTitle());
                    weexConfig.setImg_url(localsmall.getImg_url());
                }
            }else{
                // Without a descriptor, only the color and style defaults are set.
                weexConfig = new WeexConfig();
                weexConfig.setBackgroundColor("255,255,255");
                weexConfig.setNaviBarStyle("naviBarBlackStyle");
            }
            // Stored for the task, so the next call returns this object without touching the file.
            WeexTaskManager.getInstance().putWeexConfig(getTaskId(),weexConfig);
        }
        return weexConfig;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see its extras; nothing is reloaded or
        // re-rendered here.
        setIntent(intent);
        L.i(TAG, "--->>> index onNewIntent");
    }

}
