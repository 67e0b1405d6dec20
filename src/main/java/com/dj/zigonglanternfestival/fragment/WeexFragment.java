/*
 * Hosts a Weex page whose JS comes from a versioned zip package that is cached on the device.
 * onCreateView builds the view once and reads the launch arguments in initUrl. It then assembles a
 * JSON options string (bundleUrl) and, when a base URL is present, posts to it. setWxView compares
 * the returned version with the entity cached in SharedPreferences and either downloads and unzips
 * a new zip or reuses the cached folder. loadViewUrl records the chosen entity in localsmall,
 * resolves the local JS file and renders it through the WXSDKInstance, whose onViewCreated
 * callback swaps the rendered view into the container. The fields fragmentStr, WEEX_BASE_URL,
 * pushUrlStr, bundleUrl and localsmall carry state between these steps, so their assignment order
 * in onCreateView matters.
 */
package com.dj.zigonglanternfestival.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.weex.commons.adapter.ImageAdapter;
import com.alibaba.weex.commons.util.AssertUtil;
import com.alibaba.weex.commons.util.ScreenUtil;
import com.alibaba.weex.commons.util.WxLoadJs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dj.zigonglanternfestival.BaseCacheDataCommonViewFragment;
import com.dj.zigonglanternfestival.JsAddFriend;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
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
import com.dj.zigonglanternfestival.weex.activity.WeexConfig;
import com.dj.zigonglanternfestival.weex.helper.WeexTaskManager;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own render listener: the WXSDKInstance made in createWeexInstance reports back
 * through onViewCreated and the other IWXRenderListener methods here.
 */
public class WeexFragment extends BaseCacheDataCommonViewFragment implements IWXRenderListener {
    public static final String TAG = WeexFragment.class.getSimpleName();
    /**
     * Prefix of the SharedPreferences key holding the last unzipped package entity; the full key
     * is KEY_WEEX + WEEX_BASE_URL + fragmentStr, so each base URL and channel pair keeps its own
     * entry. Example: base URL B on channel 3 uses "Weex:" + B + "fragmentStr_3".
     */
    private static final String KEY_WEEX = "Weex:";
    private static final int INSTALL_SHORTCUT_CODE = 1001;
    /**
     * Argument key for the base URL that getNetWx posts to; initUrl also extracts its query for
     * clickCount.
     */
    public static final String JUMP_URL = "url";
    /**
     * Argument key for extra query text merged into the con field of bundleUrl.
     */
    public static final String JUMP_BUNDLE_URL = "JUMP_BUNDLE_URL";
    public static final String JUMP_TITLE = "title";
    /**
     * Argument key for a push URL; when empty, the activity intent's data URI is used instead.
     */
    public static final String JUMP_PUSH_URL = "push_url";
    public static final String JUMP_SOURCETYPE = "sourceType";
    public static final String JUMP_IMG_URL = "jump_img_url";
    /**
     * Argument key for a JS name that, when set, replaces the package's js_url in loadViewUrl.
     */
    public static final String JUMP_ORIENTATION_JS_NAME = "JUMP_ORIENTATION_JS_NAME";
    /**
     * Root view inflated on the first onCreateView and kept, so later calls return it instead of
     * rebuilding the page.
     */
    private View fatherView;
    private Context context;
    protected ViewGroup mContainer;
    protected WXSDKInstance mInstance;
    /**
     * Icon loaded on a worker thread in setTaskName; addShortcut reuses it as the shortcut icon,
     * so it is null until that load finishes.
     */
    private Bitmap bitmap;
    /**
     * Local file path or http URL set by setUrl; renderPage picks the render route from its
     * prefix.
     */
    private String mUrl;
    /**
     * JSON text built by appendAndGetNewBundlerUrl and passed as the bundleUrl render option;
     * isHomePage searches it for home_page=1.
     */
    private String bundleUrl = "";
    /**
     * Base URL from the arguments; when empty, onCreateView makes no request and nothing is
     * rendered from it.
     */
    private String WEEX_BASE_URL = "";
    /**
     * Set by initUrl when a base URL exists and cleared at the end of setTaskName, so the task
     * description is applied at most once per fragment.
     */
    private boolean issetTaskName;

    private static final String DEFAULT_IP = "your_current_IP";
    private static final String CURRENT_PAGE_LOAD_OBJECT = "CURRENT_PAGE_LOAD_OBJECT";

    private View dl_navigation_rl, ll_load_view, menu_right_ll, menu_right_line;
    private ImageButton navigation_back;
    private TextView navigation_title;
    private ImageView iv_load_image, close_button, iv_load_icon;
    private ImageView moreMenu;
    private String title;
    private Uri pushUrl;
    private String pushUrlStr = "";
    private String getJumpSourcetype = "";
    /**
     * Entity of the package currently shown; read by the shortcut, task description, config and
     * image adapter code, and replaced on every loadViewUrl.
     */
    private SmallAppEntity localsmall;
    private JsAddFriend jsAddFriend;
    /**
     * Handler bound to the thread that creates the fragment; download and image results are posted
     * through it so view work runs there, and message 111 triggers addShortcut.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                addShortcut();
            }
        }
    };
    /**
     * When non-empty, replaces the entity's js_url in loadViewUrl.
     */
    private String orientation_js_name = "";
    private int fragmentId = -1;
    private String fragmentStr;
    private String loadUrl;
    /**
     * Key under which the host activity is stored in WeexRefershActivityStack: the fragment's
     * toString plus js_url, so two fragments loading the same js_url still get different keys.
     */
    private String savaActivityKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        L.i(TAG, "---> weexFragment onCreateView:");
        // Creates the instance only when none exists; createWeexInstance first destroys any
        // previous one.
        if (mInstance == null) {
            createWeexInstance();
        }
        // Reuse path: a View can have only one parent, so the kept root is detached from its old
        // parent before being returned for the new container.
        if (fatherView != null) {
            ViewGroup parent = (ViewGroup) fatherView.getParent();
            if (parent != null) {
                parent.removeView(fatherView);
            }
            return fatherView;
        } else {
            super.onCreateView(inflater, container, savedInstanceState);
            fatherView = super.inflater(inflater, R.layout.activity_index, container, false);
            context = getActivity();
            View mainView = initView(fatherView);
            fragmentId = getChannelId();
            // fragmentStr must be set here, before appendAndGetNewBundlerUrl runs below, because
            // it is part of the preferences key that method reads.
            fragmentStr = "fragmentStr_" + getChannelId();

            // On CPUs the Weex native library does not support, the loading view is shown.
            if (!WXSoInstallMgrSdk.isCPUSupport()) {
                ll_load_view.setVisibility(View.VISIBLE);
            }
            setContainer((ViewGroup) mainView.findViewById(R.id.index_container));
            jsAddFriend = new JsAddFriend(context);
            // initUrl fills pushUrl, WEEX_BASE_URL, orientation_js_name and the title and icon
            // views, all of which the branches below rely on.
            initUrl();
            String jumpUrl = "";
            Bundle arguments = getArguments();
            if (arguments != null) {
                jumpUrl = arguments.getString(JUMP_BUNDLE_URL);
            }
            L.i(TAG, "--->WeexTest:" + context.getFilesDir().getAbsolutePath()
                    + File.separator + "WeexTest");
            // Push path: the push URL's query is moved into jumpUrl and pushUrlStr keeps only the
            // part before '?'. Example: pushUrlStr p.js?a=1 with jumpUrl x=2 gives pushUrlStr p.js
            // and jumpUrl x=2&a=1; with no jumpUrl, jumpUrl becomes a=1.
            if (pushUrl != null) {
                L.i(TAG, "---> bb pushUrl 00:" + pushUrl);
                pushUrlStr = getUrl(pushUrl);
                L.i(TAG, "---> bb pushUrl 11:" + pushUrlStr);
                // The title is read from the full URL before its query is stripped on the next
                // lines.
                title = getCurrentTitle(pushUrlStr);
                if (pushUrlStr.contains("?")) {
                    String[] split = pushUrlStr.split("\\?");
                    pushUrlStr = split[0];
                    if (!TextUtils.isEmpty(jumpUrl)) {

                        jumpUrl = jumpUrl + "&" + split[1];
                    } else {
                        jumpUrl = split[1];
                    }
                    L.i(TAG, "---> bb pushUrl 22:" + jumpUrl);
                }
                bundleUrl = appendAndGetNewBundlerUrl(jumpUrl);
            } else {
                // Without a push URL the page is marked as the home page: jumpUrl a gives
                // a&home_page=1, an empty one gives home_page=1. finishOperation later relies on
                // this marker.
                StringBuilder sb = new StringBuilder("");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    sb.append(jumpUrl);
                    sb.append("&home_page=1");
                } else {
                    sb.append("home_page=1");
                }

                String homePageStr = sb.toString();
                L.i(TAG, "---> bb pushUrl 33:" + homePageStr);
                bundleUrl = appendAndGetNewBundlerUrl(homePageStr);
            }

            // Only a non-empty base URL starts the package check; the loading view stays visible
            // until the Weex view replaces the container content.
            if (!TextUtils.isEmpty(WEEX_BASE_URL)) {
                ll_load_view.setVisibility(View.VISIBLE);
                getNetWx(WEEX_BASE_URL);
                L.i(TAG, "---> bb isLightColor 22222");
            }
        }
        // Reports data success to the base class on every call, including the reuse path.
        setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
        return fatherView;
    }

    /**
     * Posts an empty parameter map to the base URL. The listener passes the JSON to setWxView when
     * what is 1, and an empty string when what is 2, so a failed request still falls back to the
     * cached package; other values are ignored.
     */
    private void getNetWx(String url) {
        L.i(TAG, "getNetWx --->>>url:" + url);
        final HashMap<String, String> hashMap = new HashMap<>();
        HttpsPostFromServer postNet = new HttpsPostFromServer(context, url, hashMap, false, "初始化中...");
        postNet.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int what, String json) {
                L.i(TAG, "state:" + what + "   json:" + json);
                if (what == 1) {
                    setWxView(json);
                } else if (what == 2) {//请求接口失败
                    setWxView("");
                }
            }
        });
        postNet.execute();
    }

    /**
     * Decides between the cached and a fresh package. The cache is used only when it has a local
     * path and the network JSON is empty, unparseable or carries the same version; every other
     * case calls downloadFile. Example: cached version 3 and network version 4 download, both 3
     * load the cache.
     */
    private void setWxView(String netJson) {
        //先取出本地的
        String localJson = SharedPreferencesUtil.getString(KEY_WEEX + WEEX_BASE_URL + fragmentStr);
        Log.i(TAG, "localJson:" + localJson + "  \n netJson:" + netJson);
        if (!TextUtils.isEmpty(localJson)) {
            localsmall = JSON.parseObject(localJson, SmallAppEntity.class);
            Log.i(TAG, "   localsmallA.getVersion():" + localsmall.getVersion());
            if (!TextUtils.isEmpty(localsmall.getLoaclPath())) {
                boolean isLoad = false;
                if (!TextUtils.isEmpty(netJson)) {
                    Log.i(TAG, "   netJson ！= null ");
                    try {
                        SmallAppEntity netSmallA = JSON.parseObject(netJson, SmallAppEntity.class);
                        Log.i(TAG, "netSmallA.getVersion():" + netSmallA.getVersion() + "  \n localsmallA.getVersion():" + localsmall.getVersion());
                        // Any difference counts, not only a higher version; a null network version
                        // throws, is caught, and leaves isLoad false so the cache is used.
                        isLoad = !netSmallA.getVersion().equals(localsmall.getVersion());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isLoad) {
                    downloadFile(netJson);
                } else {
                    // A push URL overrides the package's own js_url, so the pushed page is opened
                    // from the cached folder.
                    if (!TextUtils.isEmpty(pushUrlStr)) {
                        localsmall.setJs_url(pushUrlStr);
                    }
                    loadViewUrl(localsmall, true);
                }

            } else {
                downloadFile(netJson);
            }
        } else {
            downloadFile(netJson);
        }
    }

    /**
     * On Android O and later, requests a pinned shortcut through ShortcutManager; earlier versions
     * send the launcher install broadcast. Both launch intents carry the task's base URL and the
     * package image URL as extras and use bitmap from setTaskName as the icon.
     */
    private void addShortcut() {
        boolean isAndroidO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        L.i(TAG, "--->>>addShortcut isAndroidO:" + isAndroidO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            boolean isSupport = shortcutManager.isRequestPinShortcutSupported();
            L.i(TAG, "--->>>addShortcut isSupport:" + isSupport);
            Intent shutcutIntent = new Intent();
            shutcutIntent.setClassName("com.dalvebex.panda", "com.dalvebex.panda.EntranceActivityWeex");
            shutcutIntent.setAction(Intent.ACTION_VIEW);
            shutcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shutcutIntent.putExtra("jump_xcx_url", WeexTaskManager.getInstance().getTaskIdBaseUrl(getActivity().getTaskId()));
            if (localsmall != null)
                shutcutIntent.putExtra("jump_xcx_url_image", localsmall.getImg_url());
            // The shortcut id is the task's base URL, so repeated requests for the same base URL
            // target the same shortcut.
            ShortcutInfo info = new ShortcutInfo.Builder(context, WeexTaskManager.getInstance().getTaskIdBaseUrl(getActivity().getTaskId()))
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setShortLabel(localsmall.getTitle())
                    .setIntent(shutcutIntent)
                    .build();
            shortcutManager.requestPinShortcut(info, null);
        } else {
            Intent shutCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shutCutIntent.putExtra("duplicate", false);    // 是否重复创建了
            shutCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, localsmall.getTitle());   // 名字
            shutCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap); // 图标

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.dalvebex.panda", "com.dalvebex.panda.EntranceActivityWeex");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("jump_xcx_url", WeexTaskManager.getInstance().getTaskIdBaseUrl(getActivity().getTaskId()));
            if (localsmall != null)
                intent.putExtra("jump_xcx_url_image", localsmall.getImg_url());
            shutCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);//设置要跳转的Intent
            context.sendBroadcast(shutCutIntent);
        }
        // The package title itself is the preferences key and value, so the completion dialog is
        // shown only the first time a given title is added.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString(localsmall.getTitle()))) {
            SharedPreferencesUtil.saveString(localsmall.getTitle(), localsmall.getTitle());
            showAddShortcutAddFinishDialog();
        }
    }

    /**
     * Informational dialog whose button only dismisses it.
     */
    private void showAddShortcutAddFinishDialog() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("已尝试添加到桌面，如果在桌面未能找到该小程序的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Downloads the zip to files/WeexTest/<MD5 of base URL>.zip, so each base URL has one zip and
     * one folder that a newer download overwrites. On success it unzips, saves the entity with its
     * local path under the cache key and renders it on the handler thread; on failure it falls
     * back to localsmall. Parse or setup exceptions are only logged, leaving the page unrendered.
     */
    private void downloadFile(String netJson) {
        try {
            final SmallAppEntity netSmallA = JSON.parseObject(netJson, SmallAppEntity.class);
            String loaclSavePath = getActivity().getFilesDir().getAbsolutePath()
                    + File.separator + "WeexTest" + File.separator + Utils.getMD5(WEEX_BASE_URL) + ".zip";
            Log.i(TAG, "downloadFile  savePath  reallyPath:" + loaclSavePath);
            DownloadFile.downFullFile(netSmallA.getZip_url(), getActivity().getFilesDir().getAbsolutePath()
                    + File.separator + "WeexTest" + File.separator + Utils.getMD5(WEEX_BASE_URL) + ".zip", new DownloadFile.OnDownloadListener() {
                @Override
                public void onSuc(String path) {
                    try {
                        Log.i(TAG, "downloadFile  onSuc  path:" + path);
                        // The folder is the zip path without its extension. Example:
                        // .../WeexTest/abc.zip unzips into .../WeexTest/abc, which becomes the
                        // local path.
                        String substring = path.substring(0, path.lastIndexOf("."));
                        ZipUtils.UnZipFolder(path, substring);
                        netSmallA.setLoaclPath(substring);
                        String json = JSON.toJSONString(netSmallA);
                        // The cache entry is written before rendering, so the next start compares
                        // against this version even if rendering fails.
                        SharedPreferencesUtil.putString(KEY_WEEX + WEEX_BASE_URL + fragmentStr, json);
                        // View and render work is posted through handler so it runs on the
                        // fragment's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(pushUrlStr)) {
                                    netSmallA.setJs_url(pushUrlStr);
                                }
                                loadViewUrl(netSmallA, true);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFaild(String msg) {
                    Log.i(TAG, msg);
                    // localsmall is set in setWxView only when a cache entry existed, so a failed
                    // first download renders nothing.
                    final SmallAppEntity oldSmallA = localsmall;
                    if (oldSmallA != null && !TextUtils.isEmpty(oldSmallA.getLoaclPath())) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(pushUrlStr)) {
                                    oldSmallA.setJs_url(pushUrlStr);
                                }
                                loadViewUrl(oldSmallA, true);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Weex delivers the rendered page's root here; the container is cleared first so a re-render
     * replaces the old page instead of stacking on it.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        L.i(TAG, "---> weexFragment onViewCreated:");
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    /**
     * Each time the fragment becomes visible, the static ImageAdapter path is pointed back at this
     * fragment's package, because loadViewUrl in other fragments overwrites that one shared
     * setting.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.i(TAG, "---> weexFragment isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser) {
            setImageAdapterLoadPic();
        }
    }

    /**
     * Unregisters the listener before destroying, so no render callback reaches the fragment
     * afterwards; nulling mInstance lets createWeexInstance build a fresh one.
     */
    protected void destoryWeexInstance() {
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    /**
     * pre render the page before render weex
     */
    protected void preRenderPage() {
    }

    /**
     * post render the page after render weex
     */
    protected void postRenderPage() {
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    /**
     * Looks up the navigation and loading views and starts the loading animation. iv_load_image's
     * background must be an AnimationDrawable, or the cast fails. The navigation bar and more
     * button start hidden; close ends every activity of this task, back goes through
     * finishOperation.
     */
    private View initView(View contentView) {
        ll_load_view = contentView.findViewById(R.id.ll_load_view);
        iv_load_image = (ImageView) contentView.findViewById(R.id.iv_load_image);
        iv_load_icon = (ImageView) contentView.findViewById(R.id.iv_load_icon);
        dl_navigation_rl = contentView.findViewById(R.id.dl_navigation_rl);
        menu_right_ll = contentView.findViewById(R.id.menu_right_ll);
        menu_right_line = contentView.findViewById(R.id.menu_right_line);
        moreMenu = contentView.findViewById(R.id.more_button);
        close_button = contentView.findViewById(R.id.close_button);
        moreMenu.setVisibility(View.GONE);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeexTaskManager.getInstance().closeTaskActivitys(getActivity().getTaskId());
            }
        });
        navigation_back = (ImageButton) contentView.findViewById(R.id.navigation_back);
        navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOperation();
            }
        });
        navigation_title = contentView.findViewById(R.id.navigation_title);
        ((AnimationDrawable) iv_load_image.getBackground()).start();
        dl_navigation_rl.setVisibility(View.GONE);
        return contentView;
    }

    /**
     * Any old instance is destroyed before a new one is created and registered with this fragment
     * as listener.
     */
    protected void createWeexInstance() {
        destoryWeexInstance();
        if (mInstance == null) {
            mInstance = new WXSDKInstance(getActivity());
            mInstance.registerRenderListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // The Weex instance is released before the base class tears the fragment down.
        destoryWeexInstance();
        super.onDestroy();
    }

    /**
     * A push URL in the arguments wins over the activity intent's data URI. The title and icon
     * views are filled from the arguments. With a base URL, its query is reported through
     * clickCount and issetTaskName is set, so the first loadViewUrl updates the task description.
     */
    private void initUrl() {
        Intent intent = getActivity().getIntent();
        Bundle arguments = getArguments();
        String pushUrlS = arguments.getString(JUMP_PUSH_URL);
        if (!TextUtils.isEmpty(pushUrlS)) {
            pushUrl = Uri.parse(pushUrlS);
        } else {
            pushUrl = intent.getData();
        }

        WEEX_BASE_URL = arguments.getString(JUMP_URL);
        if (arguments != null) {
            WEEX_BASE_URL = arguments.getString(JUMP_URL);
            Log.i(TAG, "--->>>WEEX_BASE_URL jump_url:" + WEEX_BASE_URL);
        }


        orientation_js_name = arguments.getString(JUMP_ORIENTATION_JS_NAME);
        String title_r = arguments.getString(JUMP_TITLE);
        String img_url = arguments.getString(JUMP_IMG_URL);
        Log.i(TAG, "--->>>WEEX_BASE_URL iv_load_icon img_url 00:" + img_url + ",WEEX_BASE_URL:" + WEEX_BASE_URL);
        if (!TextUtils.isEmpty(img_url))
            GlideImageLoaderUtils.imageLoader(context, img_url, iv_load_icon);
        if (!TextUtils.isEmpty(title_r)) {
            navigation_title.setText(title_r);
        }

        // Example: base URL U?k=1 sends query k=1; a base URL without '?' sends null, which
        // clickCount treats as no extra query.
        if (!TextUtils.isEmpty(WEEX_BASE_URL)) {
            String query_r = null;
            String[] split_r = WEEX_BASE_URL.split("\\?");
            if (split_r != null && split_r.length>1){
                query_r = split_r[1];
            }
            clickCount(WEEX_BASE_URL,query_r);
            issetTaskName = true;
        }
        Log.i(TAG, "--->>>WEEX_BASE_URL:" + WEEX_BASE_URL + ",pushUrl:" + pushUrl);
    }

    //    uri 拼接url
    private String getUrl(Uri uri) {
        // For hierarchical http or https URIs, a non-empty _wx_tpl query parameter replaces the
        // whole URL; any other URI is returned as its string form.
        String url = uri.toString();
        String scheme = uri.getScheme();
        if (uri.isHierarchical()
                && (TextUtils.equals(scheme, "http")
                || TextUtils.equals(scheme, "https"))) {
            String wx_tpl = uri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(wx_tpl)) {
                url = wx_tpl;
            }
        }
        return url;
    }

    /**
     * Parses the query with Utils.getMapByUrlParm and URL-decodes its title value. The contains
     * check is a plain substring test. Exceptions are logged; if the map has no title, decode
     * throws after title was set to null, so null is returned and callers must treat null like
     * empty.
     */
    private String getCurrentTitle(String jumpUrl) {
        String title = "";
        try {
            L.i(TAG, "--->>>getCurrentTitle");
            if (jumpUrl.contains("title")) {
                HashMap mapByUrlParm = Utils.getMapByUrlParm(jumpUrl);
                L.i(TAG, "--->>>getCurrentTitle parm:" + mapByUrlParm.toString());
                if (mapByUrlParm != null) {
                    title = (String) mapByUrlParm.get("title");
                    title = URLDecoder.decode(title);
                    L.i(TAG, "--->>>title:" + title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Builds the bundleUrl option as a JSON object string. It holds the token, app version, a
     * device flag, the query text as con, djKey and fragmentStr, plus localUrl when a cached
     * entity with a local path exists. isHomePage later finds home_page=1 inside the con value.
     */
    private String appendAndGetNewBundlerUrl(String jumpUrl) {
        HashMap hashMap = new HashMap<>();
        hashMap.put("token", Utils.getToken(context));
        hashMap.put("version", Utils.getVerName(context));
        hashMap.put("device ", "1");

        hashMap.put("con", jumpUrl);
        hashMap.put("djKey", Utils.getDjkey());
        L.i(TAG, "===> appendAndGetNewBundlerUrl fragmentId:" + fragmentId + ",fragmentStr:" + fragmentStr);
        hashMap.put("fragmentId", fragmentStr);
        String localJson = SharedPreferencesUtil.getString(KEY_WEEX + WEEX_BASE_URL + fragmentStr);
        if (!TextUtils.isEmpty(localJson)) {
            SmallAppEntity savedSmallApp = JSON.parseObject(localJson, SmallAppEntity.class);
            if (!TextUtils.isEmpty(savedSmallApp.getLoaclPath())) {
                hashMap.put("localUrl", savedSmallApp.getLoaclPath());
            }
        }
        return JSON.toJSONString(hashMap);
    }

    /**
     * Reloads the entity last saved under fragmentStr by loadViewUrl, optionally points it at
     * pushUrl, and renders it without saving it again; an empty entry does nothing.
     */
    private void getPushSmallAppEntityByPushUrl(String pushUrl) {
        String localJson = SharedPreferencesUtil.getString(getCURRENT_PAGE_LOAD_OBJECT_ByTask());
        Log.i(TAG, "--->>>getPushSmallAppEntityByPushUrl localJson:" + localJson + ",pushUrl:" + pushUrl);
        if (!TextUtils.isEmpty(localJson)) {
            localsmall = JSON.parseObject(localJson, SmallAppEntity.class);
            if (!TextUtils.isEmpty(pushUrl)) {
                localsmall.setJs_url(pushUrl);
            }
            loadViewUrl(localsmall, false);
        }
    }

    /**
     * Failures are caught and only logged, so a bad entity never breaks the visibility callback.
     */
    private void setImageAdapterLoadPic() {
        try {
            L.i(TAG, "---> weexFragment isVisibleToUser 11:");
            if (localsmall != null && !TextUtils.isEmpty(localsmall.getLoaclPath())) {
                L.i(TAG, "---> weexFragment isVisibleToUser 22:" + getChannelId() + ",json:" + JSON.toJSONString(localsmall));
                ImageAdapter.setWeexLocalPath(localsmall.getLoaclPath());
            }
        } catch (Exception e) {
            L.i(TAG, "---> weexFragment isVisibleToUser 33:");
        }
    }

    /**
     * Central render step. It saves the entity under fragmentStr when isSava is true and sets the
     * title, preferring the URL title over the package title. It points ImageAdapter at the
     * package folder, then renders only the file name of js_url from that folder. Example: local
     * path /d/abc with js_url pages/home.js loads /d/abc/home.js.
     */
    private void loadViewUrl(SmallAppEntity smallApp, boolean isSava) {
        L.i(TAG, "--->>>title:" + title + ",smallApp:" + smallApp.toString());
        if (isSava) {
            SharedPreferencesUtil.putString(getCURRENT_PAGE_LOAD_OBJECT_ByTask(), JSON.toJSONString(smallApp));
        }
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            setTitleText(smallApp.getTitle());
        }
        ImageAdapter.setWeexLocalPath(smallApp.getLoaclPath());

        // Set before rendering so visibility, shortcut and task-name code see the package being
        // shown.
        localsmall = smallApp;
        String js_url = smallApp.getJs_url();
        if (!TextUtils.isEmpty(orientation_js_name)) {
            js_url = orientation_js_name;
        }
        L.i(TAG, "--->>>orientation_js_name:" + orientation_js_name);
        // only the file name part of js_url is loaded from the local folder
        String jsFileName = js_url;
        if (js_url.contains("/")) {
            jsFileName = js_url.substring(js_url.lastIndexOf("/") + 1, js_url.length());
        }
        loadUrl = smallApp.getLoaclPath() + File.separator + jsFileName;
        // Uses the bundleUrl built in onCreateView, so every page of this fragment gets the same
        // options.
        loadUrl(loadUrl, bundleUrl);
        savaActivityKey = this.toString() + js_url;
        WeexRefershActivityStack.put(savaActivityKey, getActivity());
        Log.i(TAG, "--->>>loadViewUrl loadUrl:" + loadUrl + ",savaActivityKey:" + savaActivityKey + ",this.toString():" + this.toString());
        // Runs only on the first load because setTaskName clears issetTaskName.
        setTaskName();
    }

    /**
     * naviBarBlackStyle selects dark icons and black title text; any other or null style selects
     * the white set. A non-empty image URL replaces the loading icon.
     */
    private void setMyTitleTheme(WeexConfig weexConfig) {
        if (weexConfig == null) {
            return;
        }
        if (weexConfig.getNaviBarStyle() != null && weexConfig.getNaviBarStyle().equals("naviBarBlackStyle")) {
            navigation_back.setBackgroundResource(R.drawable.ic_title_icon_back_black_new);
            moreMenu.setImageResource(R.drawable.weex_right_more_black);
            close_button.setImageResource(R.drawable.weex_right_close_black);
            navigation_title.setTextColor(Color.BLACK);
            menu_right_ll.setBackgroundResource(R.drawable.shape_weex_right_button_bg_black);
            menu_right_line.setBackgroundResource(R.color.weex_right_button_bg_black_color);
        } else {
            navigation_back.setBackgroundResource(R.drawable.ic_title_icon_back_new);
            moreMenu.setImageResource(R.drawable.weex_right_more_white);
            close_button.setImageResource(R.drawable.weex_right_close_white);
            navigation_title.setTextColor(Color.WHITE);
            menu_right_ll.setBackgroundResource(R.drawable.shape_weex_right_button_bg_white);
            menu_right_line.setBackgroundResource(R.color.weex_right_button_bg_white_color);
        }
        Log.i(TAG, "--->>>WEEX_BASE_URL iv_load_icon img_url 11:" + weexConfig.getImg_url());
        if (!TextUtils.isEmpty(weexConfig.getImg_url()))
            GlideImageLoaderUtils.imageLoader(context, weexConfig.getImg_url(), iv_load_icon);
    }

    /**
     * Lookup order: the per-task cache in WeexTaskManager, then config.txt in the package folder,
     * then defaults. Whatever is found or built is stored for the task, so later calls skip the
     * file read.
     */
    private WeexConfig getWeexConfig() {
        WeexConfig config = WeexTaskManager.getInstance().getWeexConfig(getActivity().getTaskId());
        if (config == null) {
            if (localsmall != null) {
                String configFromSD = FileUtil.getFileString(localsmall.getLoaclPath() + File.separator + "config.txt");
                if (configFromSD != null) {
                    try {
                        config = JSON.parseObject(configFromSD, WeexConfig.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A missing or unparseable config.txt falls back to a white background, the black
                // bar style and the package's title and image.
                if (config == null) {
                    config = new WeexConfig();
                    config.setBackgroundColor("255,255,255");
                    config.setNaviBarStyle("naviBarBlackStyle");
                    config.setTitle(localsmall.getTitle());
                    config.setImg_url(localsmall.getImg_url());
                }
            } else {
                config = new WeexConfig();
                config.setBackgroundColor("255,255,255");
                config.setNaviBarStyle("naviBarBlackStyle");
            }
            WeexTaskManager.getInstance().putWeexConfig(getActivity().getTaskId(), config);
        }
        return config;
    }

    /**
     * Sets the recents title and icon once. With an image URL, a worker thread loads a 100dp
     * square bitmap through Glide, blocking on get(), and posts the update through handler.
     * Without one, the title and any earlier bitmap are applied at once.
     */
    private void setTaskName() {
        if (issetTaskName) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final String img_url = localsmall.getImg_url();
                if (localsmall != null && !TextUtils.isEmpty(img_url)) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                int dip2px = AndroidUtil.dip2px(context, 100);
                                bitmap = Glide.with(context)
                                        .asBitmap()
                                        .load(img_url)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .into(dip2px, dip2px).get();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getActivity() returns null once the fragment has
                                        // detached while the image was loading, so the update is
                                        // skipped.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
                                            if (bitmap == null) {
                                                getActivity().setTaskDescription(
                                                        new ActivityManager.TaskDescription(localsmall.getTitle()));
                                            } else {
                                                getActivity().setTaskDescription(
                                                        new ActivityManager.TaskDescription(localsmall.getTitle(), bitmap));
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

                } else {
                    if (bitmap == null) {
                        getActivity().setTaskDescription(new ActivityManager.TaskDescription(localsmall.getTitle()));
                    } else {
                        getActivity().setTaskDescription(
                                new ActivityManager.TaskDescription(localsmall.getTitle(), bitmap));
                    }
                }
            }
            issetTaskName = false;
        }
    }

    /**
     * Sends a GET to the URL stored under PREF_WEEX_PAGE_COUNT with the task's base URL and the
     * page; nothing is sent when no URL is stored, and the response is ignored.
     */
    private void pageCount(String weex_url) {
        String weex_page_count_url = SharedPreferencesUtil.getString("PREF_WEEX_PAGE_COUNT");
        if (!TextUtils.isEmpty(weex_page_count_url)) {
            String base_weex_url = WeexTaskManager.getInstance().getTaskIdBaseUrl(getActivity().getTaskId());
            List<BasicNameValuePair> listParams = new ArrayList<>();
            listParams.add(new BasicNameValuePair("config_url", base_weex_url));
            listParams.add(new BasicNameValuePair("page", weex_url));
            HttpGetFromServer getServer = new HttpGetFromServer(context, weex_page_count_url, listParams);
            getServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int what, String json) {
                }
            });
            getServer.execute();
        }
    }

    /**
     * @param text title content
     */
    private void setTitleText(String text) {
        navigation_title.setText(text);
    }

    /**
     * The key for the current page entity is just fragmentStr, so it is per channel rather than
     * per task.
     */
    public String getCURRENT_PAGE_LOAD_OBJECT_ByTask() {
        String result = fragmentStr;
        L.i(TAG, "--- addTaskIdActivity getTaskIdBaseUrl getActivity:" + getActivity());
        return result;
    }

    /**
     * @param url jsBundle url
     */
    public void loadUrl(String url, String bundleUrl) {
        // setUrl must run first, because renderPage reads mUrl and bundleUrl.
        setUrl(url, bundleUrl);
        renderPage();
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    protected final void setContainer(ViewGroup mContainer) {
        this.mContainer = mContainer;
    }

    /**
     * An http-prefixed mUrl is rendered by URL; anything else, including null, is treated as a
     * local file path. Subclass hooks run before and after.
     */
    protected void renderPage() {
        preRenderPage();
        if (mUrl != null && mUrl.startsWith("http")) {
            renderPageByURL(mUrl, bundleUrl);
        } else {
            renderPageByPath(mUrl, bundleUrl);
        }
        postRenderPage();
    }

    /**
     * Reads the JS text from the path with WxLoadJs and renders it asynchronously, with bundleUrl
     * as the only option.
     */
    protected void renderPageByPath(String path, String bundleUrl) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);
        mInstance.render(
                getPageName(),
                WxLoadJs.loadFile(path, context),
                options,
                null,
                WXRenderStrategy.APPEND_ASYNC
        );
    }

    protected void renderPageByURL(String url, String bundleUrl) {
        // Fails fast when setContainer was never called, since onViewCreated needs the container.
        AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);
        int screenHeight = AndroidUtil.getScreenHeight(getActivity());
        // The height passed to Weex is the screen height minus 70dp.
        screenHeight = screenHeight - AndroidUtil.dip2px(context, 70);
        mInstance.renderByUrl(
                getPageName(),
                url,
                options,
                bundleUrl,
                ScreenUtil.getDisplayWidth(getActivity()),
                screenHeight,
                WXRenderStrategy.APPEND_ASYNC
        );
    }

    protected String getPageName() {
        return TAG;
    }

    public void setUrl(String url, String bundleUrl) {
        this.mUrl = url;
        this.bundleUrl = bundleUrl;
    }

    /**
     * On the home page, back closes every activity in this task; otherwise only the host activity
     * finishes.
     */
    private void finishOperation() {
        if (isHomePage(bundleUrl)) {
            WeexTaskManager.getInstance().closeTaskActivitys(getActivity().getTaskId());
        }
        getActivity().finish();
    }

    /**
     * Plain substring test over the whole bundleUrl text; null or empty returns false.
     */
    private boolean isHomePage(String bundleUrl) {

        boolean isCon = false;
        if (!TextUtils.isEmpty(bundleUrl)) {
            if (bundleUrl.contains("home_page=1")) {
                isCon = true;
            }
        }
        L.i(TAG, "--->>>bundleUrl:" + bundleUrl + ",isCon:" + isCon);
        if (isCon) {
            return true;
        }
        return false;
    }

    /**
     * Adds the search query to the stored click-count URL with '&' when the URL already has a '?',
     * otherwise with '?'. Example: stored C?x=1 plus k=1 gives C?x=1&k=1. The GET carries
     * config_url, its response is ignored, and nothing is sent when no URL is stored.
     */
    private void clickCount(String config_url,String search_query){
        String clickCountUrl = SharedPreferencesUtil.getString("PREF_WEEX_CLICK_COUNT");
        if (!TextUtils.isEmpty(clickCountUrl) && !TextUtils.isEmpty(search_query)){
            if (clickCountUrl.contains("?")){
                clickCountUrl = clickCountUrl +"&"+search_query;
            }else {
                clickCountUrl = clickCountUrl +"?"+search_query;
            }

        }
        if (!TextUtils.isEmpty(clickCountUrl)) {
            BasicNameValuePair config_url_n = new BasicNameValuePair("config_url", config_url);
            List<BasicNameValuePair> listParams = new ArrayList<>();
            listParams.add(config_url_n);
            HttpGetFromServer getServer = new HttpGetFromServer(context, clickCountUrl, listParams);
            getServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int what, String json) {
                }
            });
            getServer.execute();
        }
    }
}
