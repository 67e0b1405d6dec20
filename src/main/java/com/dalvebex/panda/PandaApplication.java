/*
 * Sets up the app process: in the main process only, it installs image-loading defaults, the
 * preference helpers and other initializers, and registers itself for activity lifecycle
 * callbacks. Those callbacks keep two lists: activities that are created, and activities that are
 * started. When the last started activity stops while the user is logged in, a handler timer
 * fetches a popup advert in the background and preloads its image. If an activity then starts
 * after more than ten minutes away and the image is ready, the advert is shown as a dialog over
 * that activity. A video cache proxy is also created lazily and shared through a static getter.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.multidex.MultiDexApplication;

import com.alibaba.fastjson.JSON;
import com.danikula.videocache.HttpProxyCacheServer;
import com.di.common_lib.SharedPreferencesDeviceUtil;
import com.dornedex.key.KeyGenerator;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.GGSingerEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ApplicationUtils;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.bugly.beta.Beta;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.FileCreateUtil;
import com.dalvebex.panda.utils.InitUtils;
import com.dalvebex.panda.utils.SDKHelper;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.Tools;
import com.dalvebex.panda.utils.UpdateCode;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PandaApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = PandaApplication.class.getSimpleName();

    /**
     * Set in the constructor and again in onCreate, so the static getters work as soon as the
     * object exists, before onCreate has run.
     */
    public static PandaApplication sInstance;

    private static final int WHAT_GET_ADVERTISEMENT = 1;

    private static final int WHAT_SHOW_NOTIFY = 2;

    /**
     * A 10000 ms margin. The first background fetch starts this much before step, and later
     * fetches start this much after it.
     */
    private static final int GET_ADVERTISEMENT_SPACE = 10 * 1000;

    public UpdateCode mUpdateCode;
    public static DisplayImageOptions options;
    public static DisplayImageOptions optionsHead;

    public static DisplayImageOptions options_no_loading_iv;

    public static DisplayImageOptions optionfriend;
    public static DisplayImageOptions optionsGroup;// 群头像默认显示图片
    public static DisplayImageOptions optionfriend_circle;// shequ
    public static DisplayImageOptions options_;
    public static DisplayImageOptions options_chat;// 聊天
    public Intent serviceIntent = new Intent();

    private boolean isDebug = false;

    /**
     * Activities that are started but not yet stopped. When this list is empty the app is in the
     * background. Only the lifecycle callbacks on the main thread touch it, with no lock.
     */
    private ArrayList<Activity> list_start_activity = new ArrayList<Activity>();
    /**
     * Activities that are created but not yet destroyed. Every access is synchronized on the list
     * itself, because other threads may query it.
     */
    private ArrayList<Activity> list_running_activity = new ArrayList<Activity>();
    /**
     * Time of the last activity stop. Before any stop it holds the construction time, so no advert
     * can show in the first ten minutes after launch.
     */
    public long time_ad = System.currentTimeMillis();

    /**
     * 600000 ms (ten minutes). The app must stay in the background longer than this before an
     * advert may show.
     */
    int step = 10 * 60 * 1000;
    private String url_ad = Config.BASEURL + "/api40/gg/tcgg.php";

    /**
     * Last parsed advert response. Its first data entry is the click target for the dialog image.
     */
    GGSingerEntity ggEntity;
    /**
     * True only after an advert image has been preloaded and its display size computed. It is
     * cleared by every activity start, every new fetch and every failed or cancelled preload.
     */
    boolean INIT = false;

    /**
     * Runs on the thread that creates the application, so the timers, fetch callbacks and
     * lifecycle callbacks all see INIT, imageUrl and isShow without locks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_GET_ADVERTISEMENT:
                    getAdvertisementMsg();
                    resetRequestAdvertisement();
                    break;
                case WHAT_SHOW_NOTIFY:
                    // The first fetch is scheduled 600000 - 10000 = 590000 ms after the 500 ms
                    // delay, so the image is usually ready just before the ten-minute threshold
                    // checked on the next start.
                    handler.sendEmptyMessageDelayed(WHAT_GET_ADVERTISEMENT,step - GET_ADVERTISEMENT_SPACE);
                    break;
            }
        }

        // Removes any pending fetch first so only one is ever queued. It then schedules the next
        // one 600000 + 10000 = 610000 ms later, so fetches repeat for as long as the app stays in
        // the background.
        private void resetRequestAdvertisement() {
            if (handler.hasMessages(WHAT_GET_ADVERTISEMENT)) {
                handler.removeMessages(WHAT_GET_ADVERTISEMENT);
            }
            handler.sendEmptyMessageDelayed(WHAT_GET_ADVERTISEMENT, step + GET_ADVERTISEMENT_SPACE);
        }
    };
    /**
     * Image URL from the last successful fetch, with the pixel size the dialog image is laid out
     * at. isShow is true while an advert dialog is on screen, which stops a second one from
     * opening.
     */
    private String imageUrl;
    boolean isShow = false;
    int width_image;
    int heigh_image;

    public PandaApplication() {
        sInstance = this;
    }

    private HttpProxyCacheServer proxy;

    /**
     * The cast requires a context of this app. The proxy is built on first use and reused after
     * that. If building it throws, newProxy returns null, so the next call tries again.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        PandaApplication app = (PandaApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        HttpProxyCacheServer httpProxyCacheServer = null;
        try {
            httpProxyCacheServer = new HttpProxyCacheServer(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpProxyCacheServer;
    }

    protected void setStrictMode() {
        // The thread policy permits everything, so disk and network work on the main thread is
        // never flagged. The VM policy detects every check and only logs violations.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "--->>>PandaApp Application onCreate start1");
        sInstance = this;
        // Secondary processes skip all of the setup below, including the lifecycle registration,
        // so adverts and activity tracking run only in the main process.
        if (isAppMainProcess()) {

            /**
             * 开启StrictMode模式
             */
            setStrictMode();

            ApplicationUtils.getInstance().setApplicationContext(this.getApplicationContext());

            initImageLoader();// imageLoader加载图片
            // Registered here, so the activity lists and the advert timers only start working once
            // onCreate has reached this point.
            registerActivityLifecycleCallbacks(this);
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            int limit = activityManager.getMemoryClass();
            L.i(TAG, "--->>>PandaApp Application onCreate end1!the devices heapSize is:" + limit);
            SharedPreferencesUtil.initialize(this);
            com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.initialize(this);
            try {
                SharedPreferencesDeviceUtil.initialize(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            KeyGenerator.init(this);
            Tools.initialize(this);
            FileCreateUtil.initCreateFile();
            InitUtils.getInstance().init(getApplicationContext());
            // Third-party SDKs start only after the user has agreed to the privacy terms. An app
            // that starts before agreement runs without them until a later launch.
            boolean isAgreePrivacy = com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getBoolean("IS_AGREE_PRIVACY");
            if (isAgreePrivacy) {
                SDKHelper.init(this);
            }
        }
    }

    public void initImageLoader() {
        // Two loader threads process tasks in FIFO order over a weak-reference memory cache and a
        // disk cache capped at 300 files. The option sets below differ only in placeholder images,
        // colour depth and corner radius.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(300)
                .threadPoolSize(2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new WeakMemoryCache())
                .build();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.huati_head_default)
                .showImageForEmptyUri(R.drawable.huati_head_default)
                .showImageOnFail(R.drawable.huati_head_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        optionsHead = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_head)
                .showImageForEmptyUri(R.drawable.ic_head)
                .showImageOnFail(R.drawable.ic_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Has no placeholders. It is used to preload the advert image quietly, before the dialog
        // exists.
        options_no_loading_iv = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        optionfriend = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.huati_head_default)
                .showImageForEmptyUri(R.drawable.friend_default_b)
                .showImageOnFail(R.drawable.friend_default_b)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        optionsGroup = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.group_head_b)
                .showImageForEmptyUri(R.drawable.group_head_b)
                .showImageOnFail(R.drawable.group_head_b)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        optionfriend_circle = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_head)
                .showImageForEmptyUri(R.drawable.ic_head)
                .showImageOnFail(R.drawable.ic_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        options_chat = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.placeholderimage)
                .showImageForEmptyUri(R.drawable.placeholderimage)
                .showImageOnFail(R.drawable.placeholderimage)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        // The options above are built before init but only used when images are loaded later, so
        // this order makes no difference to them.
        ImageLoader.getInstance().init(config);
    }

    public static Context getContext() {
        // Depends on sInstance, which the constructor sets. It gives the application context even
        // to code running before onCreate, such as isAppMainProcess.
        return sInstance.getApplicationContext();
    }

    public static PandaApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {
        synchronized (list_running_activity) {
            list_running_activity
                    .add(activity);

        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        list_start_activity.remove(activity);
        time_ad = System.currentTimeMillis();
        // Only the last stop starts the advert timer. When moving between activities, Android
        // starts the new activity before stopping the old one, so the list is not empty then.
        if (list_start_activity.size() <= 0) {
            if (com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getBoolean("login", false)) {
                if (handler.hasMessages(WHAT_SHOW_NOTIFY)) {
                    handler.removeMessages(WHAT_SHOW_NOTIFY);
                }
                // Any earlier pending notify message is removed first, so rapid stop/start cycles
                // leave exactly one timer. The 500 ms delay lets an activity start in that window
                // cancel it.
                handler.sendEmptyMessageDelayed(WHAT_SHOW_NOTIFY, 500);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        list_start_activity.add(activity);
        long currentTimeMillis = System.currentTimeMillis();

        // Pending fetches and notify messages are removed so no advert request runs while the app
        // is in the foreground.
        if (handler.hasMessages(WHAT_GET_ADVERTISEMENT)) {
            handler.removeMessages(WHAT_GET_ADVERTISEMENT);
        }
        if (handler.hasMessages(WHAT_SHOW_NOTIFY)) {
            handler.removeMessages(WHAT_SHOW_NOTIFY);
        }
        //在这里判断显示
        if (isShowAdvertisement(currentTimeMillis)) {
            if (!isShow) {//没有展示
                if (com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getBoolean("login", false)) {//已经登录
                    // Example: last stop at T, start at T + 605000. The gap is 605000 > 600000, so
                    // if INIT is true, a URL exists, no dialog is open and the user is logged in,
                    // the dialog is built on this activity.
                    showAdvertisement(activity);
                }
            }
        }
        // The preloaded advert is offered on this one start only. A later start needs a new
        // background fetch to set INIT again.
        INIT = false;
        Log.i(TAG, "---> startLocationService onActivityStarted activity:" + activity);
    }

    private void showAdvertisement(Activity activity) {
        // The dialog is only shown from the image loader callback, after the picture is displayed.
        // If loading fails or is cancelled, nothing appears and isShow stays false.
        final Dialog adDialog = new Dialog(activity, R.style.ADDialog);
        View ad_view = LayoutInflater.from(activity).inflate(R.layout.dialog_ad, null);
        adDialog.setContentView(ad_view);
        ImageView iv = (ImageView) ad_view.findViewById(R.id.iv);
        // Uses the size computed when the image was preloaded. Those fields are 0 if no preload
        // has completed, but the INIT check in onActivityStarted prevents that here.
        iv.setLayoutParams(new RelativeLayout.LayoutParams(width_image, heigh_image));
        ImageView iv_close = (ImageView) ad_view.findViewById(R.id.iv_close);
        ImageLoader.getInstance().displayImage(imageUrl, iv, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                isShow = true;
                INIT = false;
                adDialog.show();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialog.dismiss();
                isShow = false;
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image opens the target of the first advert entry from the last
                // response, then closes the dialog.
                if (ggEntity != null && ggEntity.getData() != null && ggEntity.getData().get(0) != null) {
                    AdvertisementJump.jumpActivity(activity, "", ggEntity.getData().get(0));
                }
                isShow = false;
                adDialog.dismiss();
            }
        });
        // The back key cannot dismiss the dialog, but a tap outside it can. The dismiss listener
        // resets isShow for every way the dialog closes.
        adDialog.setCancelable(false);
        adDialog.setCanceledOnTouchOutside(true);
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShow = false;
            }
        });
    }

    private boolean isShowAdvertisement(long currentTimeMillis) {
        boolean isShow ;
        // All three must hold: the background gap exceeds step, a preload has finished since the
        // last start, and a non-empty image URL is stored.
        isShow = (currentTimeMillis - time_ad > step) && INIT && !TextUtils.isEmpty(imageUrl);
        L.d(TAG, "--->>>isShow:" + isShow + ",imageUrl:" + imageUrl + ",INIT:" + INIT);
        return isShow;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (list_running_activity) {
            list_running_activity
                    .remove(activity);
        }
    }

    public void startService() {

    }

    public void stopService() {

    }

    private void getAdvertisementMsg() {
        // Cleared before the request, so an advert from an earlier fetch cannot be shown while
        // this one is in flight or after it fails.
        INIT = false;
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        // Sends the saved longitude and latitude, using fixed defaults when none are stored, plus
        // fixed device and id_type values and the app version name.
        nameValuePairs.add(new BasicNameValuePair("jd",
                com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getString("longitude", "104.06")));
        nameValuePairs.add(new BasicNameValuePair("wd",
                com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getString("latitude", "30.67")));

        nameValuePairs.add(new BasicNameValuePair("device", "1"));
        nameValuePairs.add(new BasicNameValuePair("id_type", "1"));
        nameValuePairs.add(new BasicNameValuePair("version", Utils.getVerName(getApplicationContext())));

        HttpGetFromServer getGgMsg = new HttpGetFromServer(getApplicationContext(), url_ad, "", false, nameValuePairs);

        getGgMsg.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int return_code, String return_msg) {
                // Only return code 1 is handled. A parse error, a state other than "true" or an
                // empty image URL leaves INIT false, so no advert shows.
                if (return_code == 1) {
                    try {
                        ggEntity = JSON.parseObject(return_msg, GGSingerEntity.class);
                        if (ggEntity.getState().equals("true")) {
                            imageUrl = ggEntity.getData().get(0).getImg_url();
                            if (TextUtils.isEmpty(imageUrl)) {
                                INIT = false;
                                return;
                            }
                            // Loads the image without a view so it sits in the loader's caches,
                            // and the later displayImage in showAdvertisement can show it without
                            // waiting on the network.
                            ImageLoader.getInstance().loadImage(imageUrl, options_no_loading_iv, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    INIT = false;
                                    L.i(TAG, "--->>>onLoadingFailed imageUrl:" + imageUrl);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    L.i(TAG, "--->>>onLoadingComplete imageUrl:" + imageUrl);
                                    // Width-to-height ratio of the image. Example: a 600×800 image
                                    // gives 0.75.
                                    float ad = (float) loadedImage.getWidth() / (float) loadedImage.getHeight();
                                    DisplayMetrics dm = getResources().getDisplayMetrics();
                                    width_image = dm.widthPixels - (90 / dm.densityDpi);//左右间隔
                                    // Height keeps the image's ratio. With width_image 1080 and a
                                    // ratio of 0.75, heigh_image is (int)(1080 / 0.75) = 1440.
                                    heigh_image = (int) ((float) width_image / ad);
                                    INIT = true;
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    L.i(TAG, "--->>>onLoadingCancelled imageUrl:" + imageUrl);
                                    INIT = false;
                                }
                            });
                            L.i(TAG, "--->>>getAdvertisementMsg");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(getGgMsg);
    }

    public int getRunningActivityCount() {
        // Read without the lock used elsewhere, so the count may be stale on another thread.
        return list_running_activity.size();
    }

    public boolean isRunningActivity(String className) {
        // A null or empty name never matches.
        if (className == null || className.equals("")) {
            return false;
        }
        synchronized (list_running_activity) {
            for (int i = 0; i < list_running_activity.size(); i++) {
                // Compares canonical class names, so callers must pass the fully qualified name,
                // not the simple name.
                String canonicalName = list_running_activity.get(i).getClass().getCanonicalName();
                if (className.equals(canonicalName)) {
                    return true;
                }
            }
        }
        return false;

    }

    private HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate, so it is set up
        // before any other initialization in this class.
        Beta.installTinker();
    }

    private static final String PROCESS_NAME = "com.dalvebex.panda";

    /**
     * 是否是APP 主进程
     *
     * @return
     */
    public static boolean isAppMainProcess() {
        // An empty process name, or any exception, is treated as the main process, so full
        // initialization runs whenever the check cannot decide. The name comparison ignores case.
        try {
            int pid = android.os.Process.myPid();
            String process = getAppNameByPID(getContext(), pid);
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (PROCESS_NAME.equalsIgnoreCase(process)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Gets current process name by current pid.
     *
     * @param context context used to get the ActivityManager
     * @param pID     process id
     * @return process name, or an empty string if pID does not belong to a running process.
     */
    public static String getAppNameByPID(Context context, int pID) {
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Returns the first running process whose pid matches. It returns an empty string if none
        // matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pID) {
                processName = processInfo.processName;
                return processName;
            }
        }
        return processName;
    }

}
