/*
 * Gathers static helpers used across the app: starting activities behind a login check, sending
 * verification-code, favourite, unfollow and nickname requests, formatting times, distances and
 * map scales, installing a bundled APK, checking offline map downloads and reading the current
 * voice room. Most state lives in SharedPreferencesUtil under string keys such as "login",
 * "WEIBO_PHONE" and "WEIBO_USERNAME"; several methods read these keys and cleanCache blanks them.
 * The network helpers hand form parameters to HttpPostFromServer, HttpGetFromServer or
 * HttpsPostFromServer and react in a listener. Where a listener gets a type 0 callback and then a
 * type 1 callback, the first parses the reply into the shared static jsonString and the second
 * reads it. isFirstOpenApp works together with saveOpenAppParement, which clears the first-open
 * flag. showOffLineMapDialog keeps its dialog factory in a static field so that its button
 * callbacks can read the checkbox.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.map3d.demo.utils.OfflineMapUtils;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.RadioButtonDialogFactory;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.RadioButtonDialogEntity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.network.CheckUtil;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.LoginPanDaAccountActivity;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static except isServiceRunning, which can only be called on an instance of
 * Utils.
 */
public class Utils {
	public static final String RESPONSE_METHOD = "method";
	public static final String RESPONSE_ERRCODE = "errcode";
	public static final String RESPONSE_CONTENT = "content";
	public static final String	ACTIVITYINDEX = "activityindex";
	public static final String	CAMERA = "camerabroadcast";
	public static final String	TRAFFIC = "trafficbroadcast";
	public static final String	JAM = "jamrecalculation";
	public static final String	DEVIATION = "deviationrecalculation";
	public static final String	SCREEN = "screenon";
	public static final String	DAY_NIGHT_MODE = "daynightmode";
	/**
	 * Integer codes 0 to 3, one for each navigation kind named by the constant.
	 */
	public static final int SIMPLEHUDNAVIE = 0;
	public static final int EMULATORNAVI = 1;
	public static final int SIMPLEGPSNAVI = 2;
	public static final int SIMPLEROUTENAVI = 3;
	/**
	 * Boolean aliases let callers pass mode switches by name; DAY_MODE has the same value as
	 * NO_MODE and CLOSE_MODE, and NIGHT_MODE the same value as YES_MODE and OPEN_MODE, so these
	 * values cannot be told apart once passed.
	 */
	public static final boolean YES_MODE = true;
	public static final boolean NO_MODE = false;
	public static final String	ISEMULATOR = "isemulator";
	public static final String	THEME = "theme";
	public static final boolean DAY_MODE = false;
	public static final boolean NIGHT_MODE = true;
	public static final boolean OPEN_MODE = true;
	public static final boolean CLOSE_MODE = false;
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String EXTRA_MESSAGE = "message";
    protected static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String TAG = "PushDemoActivity";
    /**
     * Built from Config.BASEURL when the class is initialised, so the value is fixed from then on
     * even if Config.BASEURL is reassigned later.
     */
    public static final String url = Config.BASEURL+"/user_api/zigong/get_my_push_msg.php";
    //普通话题
    public static String huati_url = Config.BASEURL+"/api40/ht/get_topic_header.php";
	public static String logStringCache = "";

	/**
	 * Shared by every request made here. The type 0 callbacks of GetYZM and of the nickname dialog
	 * overwrite it with the latest parsed reply, and the matching type 1 callbacks read it back,
	 * so a type 1 callback examines whichever reply was parsed last.
	 */
	public static JSONObject jsonString;
	/**
	 * Login endpoint on the plain BASEURL; loginurlhttps below points at BASEURL_HTTPS instead.
	 */
	public static String loginurl = Config.BASEURL+"/panda_api_new/login.php";
	public static String loginurlhttps = Config.BASEURL_HTTPS+"/login/panda_api_new1/login202039.php";
    /**
     * Stores the default display's width in pixels in the global Config.WIN_WIDTH, so any code
     * reading that field sees the width from the last activity passed here; the height is not
     * recorded.
     */
    public static void getDisplayMetrics(Activity activity){
        // 取得窗口属性
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place from the activity's window manager, so the activity must
        // already have its window.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 窗口的宽度
        Config.WIN_WIDTH = dm.widthPixels;
        Log.d(TAG, "util Config.WIN_WIDTH:"+Config.WIN_WIDTH);
    }


    /**
     * 验证是否为合法的手机号码
     *
     * @param tel
     *            验证的手机号码
     * @return true:是 false：否
     */
    public static boolean checkPhone(String tel) {
        // Accepts exactly 11 digits: a three-digit prefix from 130–159, 170–189, 199, 198 or 166,
        // followed by eight more digits. For example 13812345678 matches, while 16012345678 and
        // any 12-digit input do not.
        String regex = "^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9])|14[0-9]|199|198|166)\\d{8}$";
        return Pattern.compile(regex).matcher(tel).matches();
    }

    /**
     * 获取sd卡上面的可用空间
     *
     */
    public static long readSdCardAvailableint() {
        String sdStatus = Environment.getExternalStorageState();
        // Returns 0 unless external storage is mounted, so a result of 0 means either no free
        // space or no usable storage.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            // 获取sd卡路径
            File file = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr;
            StatFs statFs = new StatFs(file.getPath());
            // Each int getter is widened to long on assignment, so the multiplications below are
            // done in long and do not overflow on large cards.
            long blockSize = statFs.getBlockSize();// block的size
            long totalBlocks = statFs.getBlockCount();// 总block数目
            long availableBlocks = statFs.getAvailableBlocks();// 可用的block数目
            Log.d(TAG, "block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:"
                    + (totalBlocks * blockSize) / 1024 + "KB");
            // Free bytes are available blocks times block size; for example, 1000 blocks of 4096
            // bytes gives 4096000. The log lines show these figures divided by 1024 as KB.
            long freeSpaceSize = availableBlocks * blockSize;
            Log.d(TAG, "可用的block数目：:" + availableBlocks + ",剩余空间:" + freeSpaceSize / 1024
                    + "KB");
            return freeSpaceSize;
        }
        return 0;
    }

    /**
     * 把assets目录下的Apk文件拷到缓存目录并安装
     *
     * @param assetFileName
     */
    public static void getAssetFileAndInstall(Context ctx, String assetFileName) {
        // Copies the named asset to the fixed path Util.FILE_CONCECT_APK and then starts the
        // system installer on it. An IOException from opening the asset or creating the file
        // prints its trace and returns before the installer is started.
        AssetManager am = ctx.getAssets();
        InputStream inputStream;
        try {
            inputStream = am.open(assetFileName);
            if (inputStream == null) {
                Log.v(TAG, "no file");
                return;
            }
            // mkdir creates only the last directory level, so the parent of Util.tempFilePath must
            // already exist for the copy to succeed.
            File tempFile = new File(Util.tempFilePath);
            if (!tempFile.exists()) {
                tempFile.mkdir();
            }
            File fileConcect = new File(Util.FILE_CONCECT_APK);
            if (!fileConcect.exists()) {
                fileConcect.createNewFile();
                writeStreamToFile(inputStream, fileConcect);
            } else {
                fileConcect.delete();
                fileConcect.createNewFile();
                writeStreamToFile(inputStream, fileConcect);
            }
            // Runs only after writeStreamToFile has returned, and by then it has closed both
            // streams.
            installApk(ctx, Util.FILE_CONCECT_APK);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把一个inpustream写到到文件
     */
    public static void writeStreamToFile(InputStream inputStream, File file) {
        // Copies the stream in 1 KB chunks until read returns -1, then flushes and closes the
        // file. The inner finally closes the output even when a read or write throws, and the
        // outer finally always closes inputStream, so the caller must not use that stream again.
        // Every exception is printed and swallowed, so the caller cannot tell whether the copy
        // completed.
        OutputStream out = null;
        try {
            try {
                out = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                try {
                    byte[] buffer = new byte[1024];
                    int n;
                    // n is the number of bytes actually read, so only that part of buffer is
                    // written; the last chunk is usually shorter than 1024.
                    while ((n = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static void installApk(Context ctx, String filePath) {
        // Asks the system to view the file with the APK MIME type, which opens the package
        // installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed when ctx is not an Activity, such as the application
        // context, because starting an activity from such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(filePath);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }

    /**
     * 计算是否需要从百度服务器拿取简要的消息内容
     *
     * @return
     */
    public static boolean isNeedGetBDUnReadMsg() {
        // Throttles fetching by time. "FIRST_TIME" holds the last accepted moment as a decimal
        // string of milliseconds, and an empty value means no fetch has been allowed yet.
        String dateFirst = SharedPreferencesUtil.getString("FIRST_TIME", "");
        long currTime = System.currentTimeMillis();
        if (!dateFirst.equals("")) {
            long millsBefore = Long.parseLong(dateFirst);
            long mills = currTime - millsBefore;
            // Integer division truncates, so the gap must reach 7000 ms: 6999 ms gives 6 and
            // returns false, while 7000 ms gives 7 and returns true.
            long sec = mills / 1000;
            if (sec > 6) {// 超过6秒请求从百度拿新的消息
                // Only a true answer moves the stored time forward, so calls inside the window
                // keep measuring from the last time true was returned.
                SharedPreferencesUtil.saveString("FIRST_TIME", Long.toString(currTime));
                return true;
            }
            return false;
        } else {
            // The first call ever records the current time and answers true.
            SharedPreferencesUtil.saveString("FIRST_TIME", Long.toString(currTime));
        }
        return true;
    }

    /**
     * 收藏接口
     *
     * @param context
     * @param phone
     * @param pass
     * @param collect_id
     * @param urlString
     */
    public static void CollectHttpRequest(final Context context,
                                          String phone, String pass, String collect_id, String urlString) {
        // Sends phone, pass and collect_id as form fields to the URL passed in by the caller, so
        // the same helper serves whichever endpoint the caller chooses.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("pass", pass));
        params.add(new BasicNameValuePair("collect_id", collect_id));

        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context,
                urlString, true, params);
        httpPostFromServer
                .setStateListener(new HttpPostFromServer.VerCodeStateListener() {
                    @Override
                    public void state(int type, String jsonString) {
                        // Only type 1 is acted on; any other callback type produces no toast.
                        if (type == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        jsonString);
                                // Shows the server's msg text whatever the outcome. A reply
                                // without msg raises JSONException, which is only printed, so the
                                // user sees nothing in that case.
                                ToastUtil
                                        .makeText(
                                                context,
                                                jsonObject.getString("msg"),
                                                Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                // Any exception other than JSONException shows the generic
                                // load-failure string instead.
                                ToastUtil
                                        .makeText(
                                                context,
                                                context.getResources().getString(
                                                        R.string.app_load_data_fail),
                                                Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                });
        httpPostFromServer.execute();
    }

    /**
     * Returns this app's versionName, or "" when the package lookup fails.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verName;
    }

    /**
     * Same as the method above, but for any installed package; it returns "" when that package is
     * not found.
     */
    public static String getVerName(Context context, String packageName) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verName;
    }

    /**
     * Returns 0 when the package is not installed. isFirstOpenApp and saveOpenAppParement call it
     * with this app's own package name.
     */
    public static int getVerCode(Context context, String packageName) {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verCode;
    }

    /**
     * 统一结构用于头图（头条），第三方跳转，自身提供的功能模块（文件名，网址）
     *
     * @param context     上下文
     * @param classPath   class路径
     * @param ggList广告数据
     */
    public static void jumpActivity(Context context, String classPath,
                                    GGList ggList) {
        // All routing for head images, third-party jumps and built-in modules is done by
        // AdvertisementJump; this method only forwards its arguments.
        AdvertisementJump.jumpActivity(context, classPath, ggList);
    }

    /**
     * 判断是否要跳转登录界面
     *
     * @param context
     * @param isToLogin  true需要登录，false不需要登录
     * @param cls        去向的界面
     * @param intentname
     * @param value
     * @param intentflag
     */
    public static void startActivity(Context context, boolean isToLogin,
                                     Class<?> cls, String[] intentname, String[] value, Integer intentflag) {
        // When login is required and the "login" preference is false, the login screen is opened
        // instead of cls. The intended class name still travels along in the "nextActivity" extra.
        Class<?> ntextActivity = cls;
        if (isToLogin)
            if (!SharedPreferencesUtil.getBoolean("login"))
                ntextActivity = LoginPanDaAccountActivity.class;
        Intent intent = new Intent(context, ntextActivity);
        if (intentflag != null)
            intent.setFlags(intentflag);
        // fromActivity carries the caller's fully qualified class name; for example, a call made
        // from SlidingMeanActivity passes that class's full name.
        intent.putExtra("fromActivity", context.getClass().getName());
        if (cls != null)
            intent.putExtra("nextActivity", cls.getName());
        // intentname and value are parallel arrays: key i gets value i, so value must be at least
        // as long as intentname. The length >= 0 test always holds, so only the two null checks
        // decide whether extras are added.
        if (intentname != null && value != null && intentname.length >= 0)
            for (int i = 0; i < intentname.length; i++) {
                intent.putExtra(intentname[i], value[i]);
            }
        // context must be an Activity, because right after starting it is cast to one to apply the
        // slide-in transition.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
    }


    public static void startActivity(Context context, boolean isToLogin,
                                     Class<?> cls) {
        // Passes no extras and the flag value 2, as it stands, to the full overload.
        Utils.startActivity(context, isToLogin, cls, null, null,
                2);
    }

    /**
     * 是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        // Reads the same "login" key that startActivity checks before redirecting to the login
        // screen.
        return SharedPreferencesUtil.getBoolean("login");
    }

    /**
     * 提取5分钟10分钟数据值并且做个取整
     *
     * @param data 当前的数字
     * @return
     */
    public static String getCalculateEnterTenData(int data) {
        // Rounds up to a multiple of ten by working on the decimal digits. data is expected to be
        // non-negative, because for short inputs a leading '-' reaches Integer.parseInt below and
        // throws.
        String string=String.valueOf(data);
        StringBuffer sb = new StringBuffer(string);
        // For three or more digits only the third character decides. If it is '0' the value is
        // returned unchanged; for example, 120 gives "120".
        if(string.length()>2){
            if(sb.substring(2,3).equals("0")) {
                return sb.toString();
            }else {
                //进一层
                data+=10;
                // Otherwise 10 is added and the result keeps its first two digits followed by 0;
                // for example, 125 becomes 135, then "13" plus "0", giving "130".
                String newstring=""+data;
                sb = new StringBuffer(newstring);
                data=Integer.parseInt(sb.substring(0,2)+"0");
                return String.valueOf(data).toString();
            }
        }else {
            //分钟
            string=String.valueOf(data);
            sb = new StringBuffer(string);
            // A single digit is padded to two characters so that tens and units can be read by
            // position; for example, 7 becomes "07".
            if(sb.length()<2) {
                sb.insert(0,"0");
            }
            String ssb=sb.substring(1,2);
            int dssb=Integer.parseInt(sb.substring(0,1));
            // A units digit of 0 returns the input unchanged, so 30 gives "30" and 0 gives "0".
            // Otherwise the tens digit is raised by one and followed by 0, so 7 gives "10" and 45
            // gives "50".
            if(ssb.equals("0")) {
                return string;
            }else {
                dssb+=1;
                ssb=String.valueOf(dssb+"0");
                return ssb.toString();
            }
        }

    }

    /**
     * 删除关注的频道
     */
    public static void DeleteGZChannal(final Context context,
                                       String username, String pass, String valueOf, final Object obj, String qxgz_url, final Handler mHandler) {
        // One Message is created per call and filled inside the callback. what 1001 carries the
        // caller's obj back on success, and 1002 carries the server's msg text on failure.
        final Message message = new Message();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The parameter names depend on the endpoint. Config.YYPD_QXGZ takes userid and pdid; any
        // other URL takes phone, pass and channelid. username and valueOf fill the matching slots
        // in either form.
        if (qxgz_url.equals(Config.YYPD_QXGZ)) {
            params.add(new BasicNameValuePair("userid", username));
            params.add(new BasicNameValuePair("pdid", valueOf));
        } else {
            params.add(new BasicNameValuePair("phone", username));
            params.add(new BasicNameValuePair("pass", pass));
            params.add(new BasicNameValuePair("channelid", valueOf));
        }
        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context,
                qxgz_url, true, params);
        httpPostFromServer
                .setStateListener(new HttpPostFromServer.VerCodeStateListener() {
                    @Override
                    public void state(int type, String jsonString) {
                        // Only type 1 replies reach the handler; other callback types send
                        // nothing.
                        if (type == 1) {
                            // 加载成功更新Ui
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        jsonString);
                                String state = "", msgDetail = "";
                                // The isNull checks let a missing state or msg fall back to "". A
                                // reply without state therefore counts as a failure and sends 1002
                                // with whatever msg was found.
                                if (!jsonObject.isNull("state")) {
                                    state = jsonObject.getString("state");
                                }
                                if (!jsonObject.isNull("msg")) {
                                    msgDetail = jsonObject.getString("msg");
                                }
                                if (state.equals("true")) {
                                    message.obj = obj;
                                    message.what = 1001;
                                    mHandler.sendMessage(message);
                                } else {
                                    message.obj = msgDetail;
                                    message.what = 1002;
                                    mHandler.sendMessage(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        httpPostFromServer.execute();
    }
    /**
     * Shows a nickname prompt. On OK it sends the trimmed nickname to set.php together with the
     * stored phone and password. Once the server accepts it, the nickname is saved and the talk
     * channel for videoTalkinfo and ggList is opened.
     */
    private static void MyAlertDialog( final Context mCtx,  String strMsg, final VideoTalkInfo videoTalkinfo, final GGList ggList) {
        View view = LayoutInflater.from(mCtx).inflate(
                R.layout.join_channle_show_dialog, null);
        final Dialog dialog = new Dialog(mCtx,R.style.custom_dialog);
        dialog.setContentView(view);
        // With setCancelable(false) the back key cannot close the dialog; only the two buttons
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        final LinearLayout ll_set_nick = (LinearLayout) view.findViewById(R.id.ll_set_nick);
        ll_set_nick.setVisibility(View.VISIBLE);
        final EditText et_nick = (EditText) view.findViewById(R.id.etnick);
        TextView txtInfo = (TextView) view.findViewById(R.id.txtinfo);
        // The info text line is hidden and the nickname row is shown, so the dialog presents only
        // the input field and the two buttons.
        txtInfo.setVisibility(View.GONE);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final  String  et_txt = et_nick.getText().toString().trim();
                // A blank or empty nickname leaves the dialog open and sends no request.
                if(TextUtils.isEmpty(et_nick.getText().toString().trim())){
                    return ;
                }
                dialog.dismiss();
                ll_set_nick.setVisibility(View.GONE);
                String phone_num = SharedPreferencesUtil.getString("WEIBO_PHONE","");
                String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD", "");
                String urlSring;
                urlSring = Config.BASEURL + "/panda_api_new/set.php";
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("phone", phone_num));
                params.add(new BasicNameValuePair("pass", pass));
                params.add(new BasicNameValuePair("name", et_txt));
                Log.e(TAG, "urlString=====" + urlSring);
                // The listener receives type 0 and then type 1. Type 0 parses the reply into the
                // shared Utils.jsonString, and type 1 acts on what was stored there.
                HttpGetFromServer httpGetFromServer = new HttpGetFromServer(
                        mCtx, urlSring, "用户名修改中...", true, params);
                httpGetFromServer
                        .setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                            @Override
                            public void state(int type, String jsonString) {
                                switch (type) {
                                    case 0:
                                        try {
                                            Utils.jsonString = new JSONObject(jsonString);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Log.e(TAG,
                                                " urlString===== jsonString====="
                                                        + Utils.jsonString);
                                        break;

                                    case 1:
                                        try {
                                            // A state of "false" shows the server's msg. Any other
                                            // state saves the nickname under WEIBO_USERNAME, which
                                            // is the key isSetHeadSexNichengAge checks, and then
                                            // opens the channel. A reply without state throws
                                            // JSONException, which is only printed.
                                            if ("false"
                                                    .equals(Utils.jsonString
                                                            .get("state"))) {
                                                ToastUtil
                                                        .makeText(
                                                                mCtx,
                                                                Utils.jsonString
                                                                        .get("msg")
                                                                        .toString(),
                                                                Toast.LENGTH_SHORT)
                                                        .show();
                                            } else {
                                                SharedPreferencesUtil.saveString("WEIBO_USERNAME", et_txt);
                                                    AdvertisementJump.jumpToTalkChannelActivity(mCtx,videoTalkinfo,ggList);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        });
                httpGetFromServer.execute();
            }
        });
        // Cancel only closes the prompt: nothing is saved and the channel is not opened.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ll_set_nick.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Returns true when a nickname is stored. Otherwise it shows the nickname prompt and returns
     * false; the prompt then opens the channel itself after a successful save, so the caller
     * should open it only when true is returned.
     */
    public static boolean isSetHeadSexNichengAge(final Context mCtx, VideoTalkInfo videoTalkinfo, GGList ggList){
        String strHeadIcon = SharedPreferencesUtil.getString("WEIBO_HEADICON","");
        String strSex = SharedPreferencesUtil.getString("WEIBO_SEX","");
        String strAge = SharedPreferencesUtil.getString("WEIBO_AGE","");
        String strNicheng = SharedPreferencesUtil.getString("WEIBO_USERNAME","");
        StringBuilder sb = new StringBuilder();
        // Each missing item is appended after a "、" separator, and a leading separator is removed
        // before the text is passed on; for example, "、昵称" becomes "昵称".
        if(TextUtils.isEmpty(strNicheng)){
            sb.append("、昵称");
        }
        if(!TextUtils.isEmpty(sb)){
            if( sb.toString().startsWith("、") ){
                String newStr = sb.substring(1, sb.length());
                L.d(TAG, "newStr:"+newStr);
                MyAlertDialog(mCtx,newStr, videoTalkinfo, ggList);
                return false ;
            }
            MyAlertDialog(mCtx, sb.toString(), videoTalkinfo, ggList);
            return false ;
        }

        return true ;
    }

    /**
     * 判读服务时候在运行
     * @return
     */
    public  boolean isServiceRunning(Context mContext, String className) {
        // Looks at no more than 30 running services and compares each component's class name
        // exactly with className, so a fully qualified class name must be given.
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(30);
        // An empty list returns false without entering the loop.
        if (info.size() <= 0) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断app是否第一次打开
     *
     * @param ctx
     * @return
     */
    public static boolean isFirstOpenApp(Context ctx) {
        // Only channel id "10000" can count as a first open; every other channel returns false at
        // once.
        String channelID = CheckUtil.getChannelIdStr(ctx);
        if(!channelID.equals("10000")) {
            return false;
        }
        // The flag defaults to true until saveOpenAppParement stores false, so a fresh install on
        // channel "10000" reports a first open.
        boolean isFirstOpenApp = SharedPreferencesUtil
                .getBoolean("pref_is_first_open_app", true);
        // The version codes are only logged here; the result depends on the stored flag alone.
        int verCodeNew = Utils.getVerCode(ctx, "com.dalvebex.panda");
        L.i(TAG, "--->>>isFirstOpenApp currentVerCode:" + verCodeNew + ",verCode:"
                + SharedPreferencesUtil.getInt("VER_CODE", 0)
                + ",isFirstOpenApp:" + isFirstOpenApp);
        if (isFirstOpenApp) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存初次打开应用的参数，即版本号，是否第一次打开应用
     *
     * @param ctx
     */
    public static void saveOpenAppParement(Context ctx) {
        // Clears the first-open flag and stores this app's current version code under VER_CODE.
        // Call it after handling the first open, so that later isFirstOpenApp calls return false.
        SharedPreferencesUtil.saveBoolean("pref_is_first_open_app", false);
        int verCode = Utils.getVerCode(ctx, "com.dalvebex.panda");
        L.i(TAG, "--->>>saveOpenAppParement verCode:" + verCode);
        SharedPreferencesUtil.saveInt("VER_CODE", verCode);
    }

    /**
     * 获取验证码调用的函数
     *
     * @param context
     * @param telesit
     * @param yzmUrl
     */
    public static void GetYZM(final Context context, String telesit,
                              String yzmUrl) {
        // An empty phone number stops here with a toast, before any request is built.
        if (TextUtils.isEmpty(telesit)) {
            ToastUtil.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("phone", telesit));
        // Requests the code with a plain GET that carries only the phone number.
        HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context, yzmUrl,
                "验证码获取中...", params);
        httpGetFromServer
                .setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                    @Override
                    public void state(int type, String jsonString) {
                        switch (type) {
                            case 0:
                                try {
                                    // Parses the reply into the shared jsonString; type 1 reads it
                                    // afterwards.
                                    Utils.jsonString = new JSONObject(jsonString);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                try {
                                    // Both outcomes show the server's msg text. The state only
                                    // matters in the overloads below, which notify a Handler.
                                    if ("false".equals(Utils.jsonString.get("state"))) {
                                        ToastUtil
                                                .makeText(
                                                        context,
                                                        Utils.jsonString.get("msg")
                                                                .toString(),
                                                        Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        ToastUtil
                                                .makeText(
                                                        context,
                                                        Utils.jsonString.get("msg")
                                                                .toString(),
                                                        Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });
        httpGetFromServer.execute();
    }
    /**
     * 获取验证码调用的函数
     *
     * @param context
     * @param telesit
     * @param rzm_Url
     */
    public static void GetYZM(final Context context, String telesit,
                              String rzm_Url, final Handler handler, String singleKey) {
        // An empty phone number stops here with a toast, and the handler receives nothing.
        if (TextUtils.isEmpty(telesit)) {
            ToastUtil.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        String deviceId = AndroidUtil.getDeviceId(context);
        HashMap<String, String> params = new HashMap<String, String>();
        // The signature is the MD5 of phone, device id and singleKey joined in that order, so the
        // server must build the same string. Changing the order or any part changes the singlekey
        // value sent.
        String encStringSign = telesit + deviceId + singleKey;
        // djkey comes from the class of the same name in com.dj.zigonglanternfestival.utils, not
        // from this one.
        params.put("djkey", com.dj.zigonglanternfestival.utils.Utils.getDjkey());
        params.put("uuid", deviceId);
        params.put("panda_phone", telesit);
        params.put("singlekey", Tools.getMD5(encStringSign));
        // Uses the HttpsPostFromServer constructor with a leading false argument; the overload
        // below uses the constructor without it.
        HttpsPostFromServer httpPostFromServer = new HttpsPostFromServer(
                false, context, rzm_Url, params, true, "验证码获取中...");
        httpPostFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int type, String jsonString) {
                switch (type) {
                    case 0:
                        try {
                            Utils.jsonString = new JSONObject(jsonString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            // A failure while parsing shows the generic load-failure text; the
                            // failed parse does not replace the jsonString stored earlier.
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        try {
                            // State "false" sends YZM_SEND_FAIL to the handler and any other state
                            // sends YZM_SEND_SUCCESS; the msg text is toasted first in both cases.
                            if ("false".equals(Utils.jsonString.get("state"))) {
                                ToastUtil.makeText(context, Utils.jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();

                                handler.sendEmptyMessage(Config.YZM_SEND_FAIL);
                            } else {
                                ToastUtil.makeText(context, Utils.jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                handler.sendEmptyMessage(Config.YZM_SEND_SUCCESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            // When the reply cannot be read, the generic load-failure text is
                            // shown and nothing is sent to the handler, so the caller receives
                            // neither the success nor the failure message.
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        httpPostFromServer.execute();
    }
    /**
     * Follows the same flow as the overload above but also sends set_phone. Only telesit is
     * checked for emptiness, and only telesit enters the signature.
     */
    public static void GetYZM(final Context context, String telesit,String set_telesit,
                              String rzm_Url, final Handler handler, String singleKey) {
        if (TextUtils.isEmpty(telesit)) {
            ToastUtil.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        String deviceId = AndroidUtil.getDeviceId(context);
        HashMap<String, String> params = new HashMap<String, String>();
        String encStringSign = telesit + deviceId + singleKey;
        params.put("djkey", com.dj.zigonglanternfestival.utils.Utils.getDjkey());
        params.put("uuid", deviceId);
        params.put("panda_phone", telesit);
        params.put("set_phone", set_telesit);
        params.put("singlekey", Tools.getMD5(encStringSign));
        HttpsPostFromServer httpPostFromServer = new HttpsPostFromServer(
                context, rzm_Url, params, true, "验证码获取中...");
        httpPostFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int type, String jsonString) {
                switch (type) {
                    case 0:
                        try {
                            Utils.jsonString = new JSONObject(jsonString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        try {
                            // Sends the same result codes as the overload above: YZM_SEND_FAIL for
                            // state "false" and YZM_SEND_SUCCESS otherwise.
                            if ("false".equals(Utils.jsonString.get("state"))) {
                                ToastUtil.makeText(context, Utils.jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();

                                handler.sendEmptyMessage(Config.YZM_SEND_FAIL);
                            } else {
                                ToastUtil.makeText(context, Utils.jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                handler.sendEmptyMessage(Config.YZM_SEND_SUCCESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        httpPostFromServer.execute();
    }
    //离线地图判断是否有已经下载有地图
    public static void checkHaveExistOffLine(Context context, String cityAddress){
        // Counts offline map cities, downloaded or still downloading, whose name appears inside
        // cityAddress. The download prompt is offered only when none match.
        try {
            // A new OfflineMapManager with a null listener is created on every call, so its lists
            // reflect the state at that moment.
            OfflineMapManager  	mOffpMapManager = new OfflineMapManager(context, null);
            List<OfflineMapCity> downLoadedOfflineMapCity = mOffpMapManager.getDownloadOfflineMapCityList();
            int citySize = 0;
            for(OfflineMapCity city : downLoadedOfflineMapCity){
                String offCityName = city.getCity();
                // The test is substring containment on the address, so a single downloaded or
                // downloading city named in the address is enough to skip the prompt.
                if(cityAddress.contains(offCityName)){
                    citySize++;
                }
            }
            List<OfflineMapCity> downloadingCityList = mOffpMapManager.getDownloadingCityList();
            for(OfflineMapCity city : downloadingCityList){
                String offCityName = city.getCity();
                if(cityAddress.contains(offCityName)){
                    citySize++;
                }
            }
            if (citySize == 0) {
                showOffLineMapDialog(context);
            }
        } catch (Exception e) {
            // Any exception is printed and also shown to the user as raw text in a toast.
            e.printStackTrace();
            ToastUtil.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Kept static so that the button callbacks, which are created before it is assigned, can read
     * the checkbox state when clicked. Each call to showOffLineMapDialog replaces it.
     */
    private static RadioButtonDialogFactory rFactory;
    private static void showOffLineMapDialog(final  Context context) {

        final String titleStr = context.getResources().getString(R.string.offline_download_title);
        final String contentStr = context.getResources().getString(R.string.download_offline);
        final RadioButtonDialogEntity rEntity = new RadioButtonDialogEntity();
        rEntity.setTitleStr(titleStr);
        rEntity.setContentStr(contentStr);
        rEntity.setCheckBoxContentStr("下次不再显示");
        rEntity.setNoStr("取消");
        rEntity.setYesStr("下载");
        rEntity.setContext(context);
        rEntity.setChecked(false);
        // Both buttons save the checkbox state under Config.IGNORE, so ticking it and pressing
        // either button suppresses the prompt on later calls. The confirm button casts context to
        // Activity to open the download screen.
        rEntity. setaClick(new AbsCommonDialog.AbsCommonDialogClick(){

            @Override
            public void confirmClick() {
                //跳转到离线地图下载页面
                OfflineMapUtils.startOfflineMapActivity((Activity) context);
                SharedPreferencesUtil.saveBoolean(Config.IGNORE, rFactory.isChecked());
            }

            @Override
            public void cancelClick() {
                //不跳转到离线地图下载页面
                SharedPreferencesUtil.saveBoolean(Config.IGNORE, rFactory.isChecked());
            }
        });
        rFactory = new RadioButtonDialogFactory(rEntity);
        // The factory is built on every call, but the dialog is created and shown only while
        // Config.IGNORE is not true.
        boolean isCheck = SharedPreferencesUtil.getBoolean(Config.IGNORE, false);
        if(!isCheck){
            AbsCommonDialog dialog = rFactory.createDialog();
            dialog.show();
        }

    }


    /**
     * 获取当前语音房间的ID
     * @param context
     * @return
     */
    public static String getCurrentYyid(Context context){
        // Returns null when TalkOP has no room. Otherwise the value is joined with "" to make
        // text, so a null value comes out as the string "null" rather than as null.
        RoomData curRoomData= TalkOP.getInstance(context).getRoomData();
        if(curRoomData != null){
            return curRoomData.getRoomId()+"";
        }
        return null;
    }
    /**
     * 获取当前语音房间的名字
     * @param context
     * @return
     */
    public static String getCurrentYyName(Context context){
        // Same rule as getCurrentYyid: no room gives null, and a room whose name is null gives
        // "null".
        RoomData curRoomData= TalkOP.getInstance(context).getRoomData();
        if(curRoomData != null){
            return curRoomData.getName()+"";
        }
        return null;
    }
    /**
     * 获取当前语音房间的描述
     * @param context
     * @return
     */
    public static String getCurrentYyContent(Context context){
        // Same null rule for the room description.
        RoomData curRoomData= TalkOP.getInstance(context).getRoomData();
        if(curRoomData != null){
            return curRoomData.getInfo()+"";
        }
        return null;
    }
    /**
     * 获取当前语音房间的图片
     * @param context
     * @return
     */
    public static String getCurrentYyImage(Context context){
        // Same null rule for the room image URL.
        RoomData curRoomData= TalkOP.getInstance(context).getRoomData();
        if(curRoomData != null){
            return curRoomData.getImgUrl()+"";
        }
        return null;
    }

    public static void cleanCache() {
        // Resets permissions to 0 and blanks the stored phone, password, avatar, email, nickname
        // and token. After this, isSetHeadSexNichengAge finds no nickname and shows the prompt
        // again.
        SharedPreferencesUtil.saveInt("WEIBO_PERMISSIONS", 0);
        SharedPreferencesUtil.saveString("WEIBO_PHONE", "");
        SharedPreferencesUtil.saveString("WEIBO_USER_PHONE", "");
        SharedPreferencesUtil.saveString("WEIBO_PASSWORD", "");
        SharedPreferencesUtil.saveString("WEIBO_HEADICON", "");
        SharedPreferencesUtil.saveString("WEIBO_EMAIL", "");
        SharedPreferencesUtil.saveString("WEIBO_USERNAME", "");
        SharedPreferencesUtil.saveString("WEIBO_TOKEN", "");
    }
    /**
     * 上报图片的Http的url
     * @return
     */
    public static String getReportImgHttpUrl(){
        // Builds a relative path from the date text of TimeUtils.formateDateOne,
        // "/report/images/", the stored phone, "_", the current milliseconds and ".jpg". The
        // random number from 0 to 99 is the fallback passed to getString in place of the phone.
        return TimeUtils.formateDateOne(new Date())+"/report/images"+File.separator+
                SharedPreferencesUtil.getString("WEIBO_PHONE","" + new Random().nextInt(100))+"_"+System.currentTimeMillis()+".jpg";
    }
    public static String getVedioHttpUrl(String suffix){
        // Uses the same layout under /report/vedio but keeps the extension from the last dot of
        // suffix; for example, "a.mp4" gives ".mp4". suffix must contain a dot, or substring(-1)
        // throws.
        return TimeUtils.formateDateOne(new Date())+"/report/vedio"+File.separator+
                SharedPreferencesUtil.getString("WEIBO_PHONE","" + new Random().nextInt(100))+"_"+System.currentTimeMillis()+suffix.substring(suffix.lastIndexOf("."));
    }
    /**
     * 分享邀请码
     *
     * @param context
     */
    public static void ShardYQM(Context context) {
        // Returns quietly when no invite-friends share content is available. Otherwise it puts the
        // stored invite code in place of the {*} placeholder and opens the share UI with a title,
        // text and dialog text, but no image or link.
        ShareContentEntity contentEntity = AllShareContentUtils.getInstance().getInvite_friends();
        if(contentEntity == null){
            return;
        }
        String dialogString = contentEntity.getDialogContent();
        String shareTitle = contentEntity.getShareTitle();
        String shareContent = contentEntity.getShareContent();
        if(shareContent.contains("{*}")){
            shareContent = shareContent.replace("{*}", SharedPreferencesUtil.getString("WEIBO_INVITE_CODE"));
        }
        String settitle = shareTitle;
        String setcontent = shareContent;
        String imageurl = null;
        String url = null;
        ShardSDKUtil.showShare(context,settitle, setcontent, imageurl, url, dialogString);
    }
    /**
     * 分享给朋友邀请码
     * @param context
     */
    public static void ShardToFriendsYQM(Context context) {
        // Same flow as ShardYQM but uses the person_share content entry.
        ShareContentEntity contentEntity = AllShareContentUtils.getInstance().getPerson_share();
        if(contentEntity == null){
            return;
        }
        String dialogString = contentEntity.getDialogContent();
        String shareTitle = contentEntity.getShareTitle();
        String shareContent = contentEntity.getShareContent();
        if(shareContent.contains("{*}")){
            shareContent = shareContent.replace("{*}", SharedPreferencesUtil.getString("WEIBO_INVITE_CODE"));
        }
        String settitle = shareTitle;
        String setcontent = shareContent;
        String imageurl = null;
        String url = null;
        ShardSDKUtil.showShare(context,settitle, setcontent, imageurl, url, dialogString);
    }

    public static void startPushServer(Context mContext, final String UID) {
    }

    public static void stopPushServer(Context mContext){
    }
    public static String getCurrentData(String mDate) {
        // Turns "yyyy-MM-dd HH:mm" text into a relative label. Null or empty input, and text that
        // fails to parse, both return "".
        L.d(TAG, "--->>>mDate："+mDate);
        String mData = "";
        // Parsing and the later formatting use the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date current_date = new Date(System.currentTimeMillis());
        try {
            if (mDate != null && !mDate.equals("")) {
                Date  d = df.parse(mDate);
                // A time on the same day whose hour is less than one below the current hour counts
                // as recent. The minutes shown are the absolute difference of the minute fields:
                // at 14:20, an input of 14:05 gives "15 分钟之前". At 14:10, an input of 13:50 has an
                // hour difference of 1, so it falls to the today branch as "今天13:50".
                if (d.getYear() == current_date.getYear()
                        && d.getMonth() == current_date.getMonth()
                        && current_date.getDate() == d.getDate()
                        && current_date.getHours()
                        - d.getHours() < 1) {
                    String minutes = String.valueOf(Math.abs(current_date
                            .getMinutes() - d.getMinutes()));
                    // A difference of zero minutes gives "刚刚" instead of a count.
                    if (!TextUtils.isEmpty(minutes) && minutes.equals("0")) {
                        mData = "刚刚";
                    } else {
                        mData = minutes + " 分钟之前";
                    }
                } else if (d.getYear() == current_date.getYear()
                        && d.getMonth() == current_date
                        .getMonth()
                        && current_date
                        .getDate() == d.getDate()) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "HH:mm");
                    mData = "今天"
                            + dateFormat.format(d);
                } else if (d.getYear() == current_date.getYear()
                        && d.getMonth() == current_date
                        .getMonth()
                        && current_date
                        .getDate()
                        - d.getDate() == 1) {
                    // Yesterday is detected only within the same month. On the first day of a
                    // month, the previous day falls through to the "MM-dd HH:mm" form instead.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "HH:mm");
                    mData = "昨天"
                            + dateFormat.format(d);
                } else if (d.getYear() == current_date.getYear()) {
                    // Other dates in the current year drop the year; dates from other years keep
                    // the full pattern.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "MM-dd HH:mm");
                    mData = dateFormat.format(d);
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm");
                    mData = dateFormat
                            .format(d);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mData;
    }

    /**
     * 把距离（米）转换为显示的文字
     * @param distance
     * @return
     */
    public static String getCalculateDistance(String distance) {
        // Null or empty input gives "0m". Otherwise the text must be a whole number of meters, or
        // Integer.parseInt throws NumberFormatException.
        String distanceStr = "";
        if (distance == null || distance.equals("")) {
            return "0m";
        } else {
            int meter = Integer.parseInt(distance);
            // Values from 0 to 999 return the original text with "m". Values from 1000 to 1000000
            // become whole kilometres by integer division; for example, 2500 gives "2km". Anything
            // larger, or negative, gives "1000+km".
            if (meter >= 0 && meter <= 999) {
                return distance+"m";
            } else if (meter >= 1000 && meter <= 1000000) {
                distanceStr = meter / 1000 + "km";
            } else{
                distanceStr = "1000+km";
            }
        }
        return distanceStr;
    }
    /**
     * Thumbnail file name; getVideoThumnail derives its own file name from the video path instead.
     */
    public static String THUMB_PIC = "thumb.jpg";
    /**
     * 获取视频第一帧图并且保存到本地路径
     * @param videoPath
     * @return
     */
    public static String getVideoThumnail(Context mContext, String videoPath) {
        // A null or zero-size bitmap means no frame could be taken, so the user is asked to record
        // again and "" is returned.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
        if(bitmap == null || bitmap.getByteCount() == 0) {
            ToastUtil.makeText(mContext, "请重新拍摄", Toast.LENGTH_LONG).show();
            return "";
        }

        // The JPEG is written beside the video with the extension swapped; for example,
        // /x/clip.mp4 gives /x/clip.jpg. videoPath must contain a dot.
        final String picPath = videoPath.substring(0,videoPath.lastIndexOf("."))+".jpg";
        try {
            FileOutputStream out = new FileOutputStream(picPath);
            // Compresses at JPEG quality 80. The bitmap is recycled straight after compressing, so
            // it must not be drawn or read again.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bitmap.recycle();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, because the exception is only printed.
        return picPath;
    }


    /**
     * 网络不可用时展示给用户的信息
     *
     * @param mContext
     * @return
     */
    public static String getNetWorkErrorNotify(Activity mContext) {
        // Returns "" for a null or finishing activity, so no resource lookup runs on it.
        if (mContext != null && !mContext.isFinishing()) {
            return mContext.getResources().getString(R.string.app_network_error);
        } else {
            return "";
        }
    }


    public static void startIllegalHistory(Context context) {
        String phoneLogin = SharedPreferencesUtil.getString("WEIBO_PHONE");
        String passLogin = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
        // The page URL is Config.BASEURL followed directly by "wap/wfcljfjl.php", opened in the
        // shared web view activity.
        String urlString = Config.BASEURL+"wap/wfcljfjl.php";
        BaseWebViewUtils.startBaseWebViewActivity(context, urlString, "", false, null);

    }

    /**
     * 是否需要跳转主界面
     * @return
     */
    public static boolean isToMainActivity() {
        // Returns true when fewer than three activities are running and SlidingMeanActivity is not
        // among them. For example, two running activities without it give true, while three give
        // false.
        int runCount = PandaApplication.getInstance().getRunningActivityCount();
        boolean isShowSlidingMeanActivity = PandaApplication
                .getInstance().isRunningActivity(
                        SlidingMeanActivity.class.getCanonicalName());
        if (runCount < 3 && !isShowSlidingMeanActivity) {
            return true;
        }
        return false;
    }

    /**
     * 根据地图的缩放级别设置比例尺
     * @param scane
     * @return
     */
    public static String getMapScale(float scane){
        // Maps a zoom level to a scale-bar label using half-open bands [n, n+1); for example, 12.7
        // gives "5公里". Level 3 counts only when it is exactly 3, and level 20 only when it is
        // exactly 20. Any other value outside 4 to 20, such as 3.5 or 2, gives "".
        String str ="";
        if(scane == 3f ||(scane >=4f && scane<5f)){
            str = "1000公里";
        }else if(scane >=5f && scane<6f){
            str = "500公里";
        }else if(scane >=6f && scane<7f){
            str = "200公里";
        }else if(scane >=7f && scane<8f){
            str = "100公里";
        }else if(scane >=8f && scane<9f){
            str = "50公里";
        }else if(scane >=9f && scane<10f){
            str = "30公里";
        }else if(scane >=10f && scane<11f){
            str = "20公里";
        }else if(scane >=11f && scane<12f){
            str = "10公里";
        }else if(scane >=12f && scane<13f){
            str = "5公里";
        }else if(scane >=13f && scane<14f){
            str = "2公里";
        }else if(scane >=14f && scane<15f){
            str = "1公里";
        }else if(scane >=15f && scane<16f){
            str = "500米";
        }else if(scane >=16f && scane<17f){
            str = "200米";
        }else if(scane >=17f && scane<18f){
            str = "100米";
        }else if(scane >=18f && scane<19f){
            str = "50米";
        }else if(scane >=19f && scane<20f){
            str = "25米";
        }else if(scane == 20f){
            str = "10米";
        }
        return str;
    }
}
