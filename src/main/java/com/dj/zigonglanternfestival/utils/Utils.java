/*
 * Static helpers for the app. They parse URL query strings, hash text to hex MD5, format
 * distances, save video thumbnails, load images with Glide or Universal Image Loader, read the
 * stored token and convert dp to pixels. Many methods run no logic of their own: they look up a
 * class by its name at runtime and call a static method on it through reflection, so the target
 * need not be on the compile path. If the lookup or the call fails, the error is only printed, and
 * the method does nothing or returns null or an empty string.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dornedex.key.KeyGenerator;
import com.dj.zigonglanternfestival.info.EachChatChannelListEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    /**
     * Shared key strings and named values; the four ints are the distinct values 0 to 3, and each
     * boolean pair only gives names to true and false.
     */
    public static final String ACTIVITYINDEX = "activityindex";
    public static final String ISEMULATOR = "isemulator";
    public static final String TRAFFIC = "trafficbroadcast";
    public static final int SIMPLEHUDNAVIE = 0;
    public static final int EMULATORNAVI = 1;
    public static final int SIMPLEGPSNAVI = 2;
    public static final int SIMPLEROUTENAVI = 3;
    public static final String DAY_NIGHT_MODE = "daynightmode";
    public static final String DEVIATION = "deviationrecalculation";
    public static final String JAM = "jamrecalculation";
    public static final String CAMERA = "camerabroadcast";
    public static final boolean DAY_MODE = false;
    public static final boolean NIGHT_MODE = true;
    public static final String SCREEN = "screenon";
    public static final boolean OPEN_MODE = true;
    public static final boolean CLOSE_MODE = false;
    public static final String THEME = "theme";
    public static final boolean YES_MODE = true;
    public static final boolean NO_MODE = false;

    //解析URL链接里面的参数
    public static HashMap<String, String> getMapByUrlParm(String url) {
        // Returns null for a null or empty url, or when nothing follows the first '?'. Otherwise
        // the text after the first '?' is split on '&', and each piece that holds '=' maps the
        // text before its first '=' to everything after it. For "page?id=7&q=a=b&flag" the map is
        // {id=7, q=a=b}: "flag" has no '=' and is dropped, and a repeated key keeps its last
        // value.
        HashMap<String, String> map = null;
        String[] str = null;
        String[] strs = null;
        if (url == null || url.equals("")) {
            return null;
        }
        str = url.split("\\?");
        if (str != null && str.length >= 2) {
            // Cuts by the length of the part before the first '?' instead of taking str[1], so any
            // later '?' stays in the query text.
            String paramurl = new StringBuilder(url).substring(str[0].length() + 1, url.length());
            L.i(TAG, "--->>>getMapByUrlParm:" + paramurl);
            strs = paramurl.split("&");
            if (strs != null && strs.length > 0) {
                map = new HashMap<String, String>();
                for (String h : strs) {
                    if (h != null && h.contains("=")) {
                        String[] temp = h.split("=");
                        if (temp != null && temp.length > 0) {
                            // The value is cut from h rather than taken from temp[1], so a value
                            // holding '=' stays whole and "x=" yields an empty value.
                            map.put(temp[0], h.substring(temp[0].length() + 1, h.length()));
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * 获取一串字符串的md5值
     */
    public static String getMD5(String string) {
        // Hashes the string's bytes in the platform default charset and writes each of the 16
        // digest bytes as two lowercase hex digits, giving 32 characters.
        MessageDigest messageDigest = null;
        StringBuffer stringBuffer = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            byte[] digest = messageDigest.digest();
            stringBuffer = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so -1 becomes 255 and prints as "ff". Values below 16 get
                // a leading "0", so 10 prints as "0a" rather than "a", which keeps every byte two
                // digits wide.
                int number = digest[i];
                if (number < 0) {
                    number += 256;
                }
                if (number < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(number));
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * 获取程序的版本号
     */
    public static String getVerName(Context ctx) {
        // Reads the versionName of the app's own package; empty when ctx is null or the package
        // lookup fails.
        String verName = "";
        if (ctx != null) {
            try {
                verName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            L.i("", "--->>>ctx null");
        }

        return verName;
    }

    /**
     * 跳转到个人信息修改页面
     *
     * @param activity 上下文引用
     */

    public static void startPersonInfoFragment(Activity activity) {
        try {
            // The activity class is resolved by name at runtime; if it cannot be loaded, the trace
            // is printed and nothing starts.
            activity.startActivity(new Intent(activity,
                    Class.forName("com.dalvebex.panda.PersonInfoUpdateActivity")));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到周边页面的方法
     *
     * @param context 上下文参数
     * @param url     广告跳转的url
     */

    public static void startNearByFragment(Context context, String url, GGList list) {
        try {
            // Pattern used by the reflective helpers: load a class by name, find a method by its
            // exact parameter types and invoke it with the class object as receiver. That works
            // only for a static method, whose receiver is ignored. Any failure, including one
            // thrown inside the target, is caught and printed.
            Class c = Class.forName("com.dalvebex.panda.advertisement.jump.AdvertisementJump");
            Method method = c.getDeclaredMethod("jumpActivity", Context.class, String.class, GGList.class);
            method.invoke(c, new Object[]{context, url, list});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startTalkActivity(Context context, String url, String title) {
        try {

            Class c = Class.forName("com.dalvebex.panda.advertisement.jump.AdvertisementJump");
            Method method = c.getDeclaredMethod("getTopicInfos", Context.class, String.class, String.class, String.class, String.class);
            // Only url and title come from the caller; the second and fourth String parameters
            // receive empty strings.
            method.invoke(c, new Object[]{context, url, "", title, ""});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startEntranceActivity(Context context) {
        try {
            Class c = Class.forName("com.dalvebex.panda.advertisement.jump.AdvertisementJump");
            Method method = c.getDeclaredMethod("jumpEntranceActivity", Context.class);
            method.invoke(c, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预览图片
     *
     * @param urls  预览图地址数组
     * @param index 当前预览第几张
     */


    public static void startPandaPreViewActivity(Context context, String[] urls, int index) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.WebImageViewUtil");
            // int.class, not Integer.class, is needed to match a primitive int parameter; index is
            // boxed into the array and unboxed by invoke.
            Method method = c.getDeclaredMethod("startPreViewActivity", Context.class, String[].class, int.class);
            method.invoke(c, new Object[]{context, urls, index});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setChannelItemMessageClickIsOldMessageByChannelId(String channelId, int count) {
        try {
            Class c = Class.forName("com.dalvebex.panda.helper.ChannelItemMessageHelper");
            Method method = c.getDeclaredMethod("setChannelItemMessageClickIsOldMessageByChannelId", String.class, int.class);
            method.invoke(c, new Object[]{channelId, count});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //启动路况播报
    public static void startTrafficOperation(Context context) {
        // Sets just ht_type to "9" and routes it with an empty url through jumpActivity, so the
        // destination depends on that type value.
        GGList tempGGList = new GGList();
        tempGGList.setHt_type("9");
        jumpActivity(context, "", tempGGList);

    }

    public static void startJumpActivityMethod(Context context, String url, TextView tv, String type) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.JumpActivityMethod");
            Method method = c.getDeclaredMethod("jumpActivityMethod", Context.class, String.class, TextView.class, String.class);
            method.invoke(c, new Object[]{context, url, tv, type});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据url跳转到指定的页面的通用方法
     *
     * @param context Activity上下文
     * @param url     跳转到的url地址
     * @param gg      跳转参数
     */
    public static void jumpActivity(Context context, String url, GGList gg) {
        try {
            // Delegates to a same-named static method of a class loaded at runtime;
            // startTrafficOperation reaches it through here.
            Class c = Class.forName("com.dalvebex.panda.utils.Utils");
            Method method = c.getDeclaredMethod("jumpActivity", Context.class, String.class, GGList.class);
            method.invoke(c, new Object[]{context, url, gg});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //当前屏幕的yyid
    public static String getCurrentYyid(Context context) {
        try {
            // Returns the reflected result cast to String. The result is null when the class or
            // method is missing, when the call throws, or when the result is not a String, since
            // the failed cast is caught too.
            Class c = Class.forName("com.dalvebex.panda.utils.Utils");
            Method method = c.getDeclaredMethod("getCurrentYyid", Context.class);
            return (String) method.invoke(c, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //得到当前的语音服的yyname
    public static String getCurrentYyName(Context context) {
        try {
            // Same lookup as getCurrentYyid under a different method name, also null on any
            // failure.
            Class c = Class.forName("com.dalvebex.panda.utils.Utils");
            Method method = c.getDeclaredMethod("getCurrentYyName", Context.class);
            return (String) method.invoke(c, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //得到当前的yy内容
    public static String getCurrentYyContent(Context context) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.Utils");
            Method method = c.getDeclaredMethod("getCurrentYyContent", Context.class);
            return (String) method.invoke(c, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //得到当前的yy图片
    public static String getCurrentYyImage(Context context) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.Utils");
            Method method = c.getDeclaredMethod("getCurrentYyImage", Context.class);
            return (String) method.invoke(c, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static void exitRoom(Context context) {
        try {
            // VoiceChannalUtils makes the same reflective call.
            Class c = Class.forName("com.dalvebex.panda.utils.VoiceChatUtils");
            Method method = c.getDeclaredMethod("exitRoom", Context.class);
            method.invoke(c, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void jumpToVoiceChannelNew(EachChatChannelListEntity.LBEntity lb, Context context) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.VoiceChatUtils");
            // The nested LBEntity class is part of the signature, so the target must declare
            // exactly that parameter type.
            Method method = c.getDeclaredMethod("jumpToVoiceChannelNew", EachChatChannelListEntity.LBEntity.class, Context.class);
            method.invoke(c, new Object[]{lb, context});
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public static void faceVerify(Context context, String sfzName, String sfzNum) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.OneKeyMoveCarUtils");
            // Passes the name and number straight through, under a different method name; nothing
            // is checked here.
            Method method = c.getDeclaredMethod("wapCallClientIdentityAuthentication", Context.class, String.class, String.class);
            method.invoke(c, new Object[]{context, sfzName, sfzNum});
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void startUnLoginIllegalListActivity(Activity activity, String url) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.AanonymityQueryUtils");
            Method method = c.getDeclaredMethod("startUnLoginIllegalListActivity", Activity.class, String.class);
            method.invoke(c, new Object[]{activity, url});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startMyDriverIllegalListActivity(Activity activity, String url) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.MyDriverIllegalUtils");
            // The looked-up method name differs from this wrapper's own name.
            Method method = c.getDeclaredMethod("startMyDriverIllegalActivity", Activity.class, String.class);
            method.invoke(c, new Object[]{activity, url});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startPersonInformationActivity(Context context, String url) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.PersonInformationUtils");
            Method method = c.getDeclaredMethod("getPersonInformationList", Context.class, String.class);
            method.invoke(c, new Object[]{context, url});
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static String getDeviceBlue() {
        try {
            Class c = Class.forName("com.dalvebex.panda.service.UpLoadUserMsgService");
            // Calls a no-argument static method; unlike the other getters, this one returns an
            // empty string rather than null on failure.
            Method method = c.getDeclaredMethod("getDevice");
            return (String) method.invoke(c);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }


    }

    /**
     * 跳转到委托协议
     */
    public static void startCommisionAgreement(Context pmContext) {
        try {
            Class c = Class.forName("com.dalvebex.panda.utils.CarIllegalUtils");
            Method method = c.getDeclaredMethod("startCommisionAgreement", Context.class);
            method.invoke(c, new Object[]{pmContext});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到美化后的距离
     */
    public static String getCalculateDistance(String distance) {
        // Formats metres. Null or empty gives "0m", 0 to 999 keep their digits plus "m", and 1000
        // to 1000000 become whole kilometres by integer division, so "1500" gives "1km" and
        // "1000000" gives "1000km"; larger values give "1000+km". Non-numeric text makes parseInt
        // throw a NumberFormatException, which is not caught here.
        String finalDistance = "";
        if (distance == null || distance.equals("")) {
            finalDistance = "0" + "m";
        } else {
            int result = Integer.parseInt(distance);
            if (result >= 0 && result <= 999) {
                finalDistance = distance + "m";
            } else if (result >= 1000 && result <= 1000000) {
                finalDistance = result / 1000 + "km";
            } else {
                finalDistance = "1000+km";
            }
        }
        return finalDistance;
    }

    /**
     * 将视频文件的缩略图保存成jpg图片
     *
     * @param context  上下文参数
     * @param videoUrl 传过来的视频绝对路径
     * @return 图片路径, 获取失败时为空字符串
     */

    public static String getVideoThumnail(Context context, String videoUrl) {
        // Decodes a mini-size frame of the video; a null or zero-byte bitmap shows a toast, writes
        // no file and returns "".
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl,
                Thumbnails.MINI_KIND);
        if (null == bitmap || bitmap.getByteCount() == 0) {// 如果为空，则提示重拍
            ToastUtil.makeText(context, "请重新拍摄", Toast.LENGTH_LONG).show();
            return "";
        }

        // The JPEG goes beside the video with its extension swapped, so "/x/clip.mp4" becomes
        // "/x/clip.jpg" and an existing file of that name is overwritten. videoUrl must contain
        // '.' or substring throws.
        String thunmailUrl = videoUrl.substring(0, videoUrl.lastIndexOf("."))
                + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(thunmailUrl);
            // Quality 80 of 100; the bitmap is recycled right after compress and must not be used
            // afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            bitmap.recycle();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thunmailUrl;
    }

    public static String parseTitle(String title) {
        // Returns the text before the first underscore, so "a_b_c" gives "a", and a title with no
        // '_' comes back unchanged. For "abc_", split drops the trailing empty part and leaves one
        // element, so the result is "".
        String t = "";
        if (title.contains("_")) {
            String[] temp = title.split("_");
            if (temp != null && temp.length > 1) {
                t = temp[0];
            }
        } else {
            t = title;
        }
        return t;
    }

    public static void StartPrivacySetting(Context context) {
        /*跳转到隐私设置页面*/
        try {
            Class c = Class.forName("com.jallerel.talkback.utils.Util");
            Method method = c.getDeclaredMethod("privacySetting", Context.class);
            method.invoke(c, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于设置图片，本地图片按固定大小加载
     */
    public static void setImageUrlByGlide(final ImageView view, String imageUrl, final Context context) {


        L.i(TAG, "--->>>yb setImageUrlByGlide imageUrl:" + imageUrl);

        if (imageUrl != null && imageUrl.startsWith("file://")) {
            Glide.with(context).load(imageUrl).into(new CustomTarget<Drawable>(120, 200) {
                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    try {
                        view.setImageDrawable(resource);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Glide.with(context).load(imageUrl).into(view);
        }

    }

    public static void setImageUrl(final ImageView view, String imageUrl, DisplayImageOptions options) {

        L.i(TAG, "--->>>yb setImageUrl imageUrl:" + imageUrl);

        if (imageUrl != null && imageUrl.startsWith("file://")) {
            ImageLoader.getInstance().displayImage(imageUrl, view, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    try {

                        // This view is the callback's parameter, which shadows the outer one and
                        // is cast back to ImageView.
                        Bitmap resultBitmap = zoomImg(loadedImage, 120, 200);
                        ((ImageView) view).setImageBitmap(resultBitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            ImageLoader.getInstance().displayImage(imageUrl, view, options);
        }
    }

    //按要求的参数进行像素缩放
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;

        // Taking the larger ratio scales both sides alike, so the result covers at least newWidth
        // by newHeight and may overflow one side. For example, 600x400 into 120x200 gives ratios
        // 0.2 and 0.5, scale 0.5, and a 300x200 bitmap.
        float scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        // The source is not recycled here; when scale is 1, the platform may return the source
        // bitmap itself.
        return newbm;
    }

    public static String getKeyGeneratorEnc1(String buffer) {
        return KeyGenerator.enc1(buffer);
    }

    public static String getKeyGeneratorDec1(String buffer) {
        return KeyGenerator.dec1(buffer);
    }

    public static String getDjkey() {
        // Base64 of the bytes KeyGenerator.get returns, or an empty string when it returns null.
        byte[] source = KeyGenerator.get();
        if (source != null)
            return Base64.encodeBytes(source);
        else
            return "";
    }

    public static String getToken(Context context) {
        // Reads the token from shared preferences under a fixed key, with "" as the default.
        return SharedPreferencesUtil.getString("WEIBO_TOKEN", "");
    }

    /**
     * 登陆失效时,跳转到登陆页面
     */
    public static void jumpLoginActivity(final Context context) {
        try {
            // Does nothing when ActivityUtils.activityIsFinish returns true. Otherwise context is
            // cast to Activity, and a ClassCastException is caught by the outer try. The
            // reflective call is posted with runOnUiThread, so this may be called off the UI
            // thread.
            if (ActivityUtils.activityIsFinish(context)) {

            } else {
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Class c = Class.forName("com.dalvebex.panda.utils.JumpActivityMethod");
                            Method method = c.getDeclaredMethod("jumpLoginPanDaActivity", Context.class, String.class);
                            method.invoke(c, new Object[]{context, "请重新登录"});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // Truncates toward zero: 3dp at density 1.5 is 4.5 and returns 4, not 5.
        return (int) getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, dpValue);
    }

    /**
     * 判断本地token是否存在
     */

    public static boolean verifyToken(Context context) {

        //得到token
        try {

            // True only for a non-empty stored token; any exception while reading it gives false.
            String token = getToken(context);
            android.util.Log.d("", "k_test token empty:" + TextUtils.isEmpty(token));
            if (!TextUtils.isEmpty(token)) {
                return true;
            } else {

                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static float getRawSize(Context c, int unit, float size) {
        // Converts size from the given TypedValue unit to pixels with this context's display
        // metrics, unrounded.
        return TypedValue.applyDimension(unit, size, c.getResources().getDisplayMetrics());
    }

    public static boolean emptyOrNull(String string) {
        // Same test as TextUtils.isEmpty without the Android dependency.
        if (string == null) return true;
        if (string.length() == 0) return true;
        return false;
    }

}
