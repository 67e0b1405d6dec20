/*
 * Launches a video recording screen for a Weex page, uploads local files to UpYun, and reports the
 * uploaded names back as JSON. The constructor stores the context and callback in static fields
 * and prepares a timestamped .mp4 path in a trafficVedio folder. action then starts
 * RecordVideoActivity with that path, using request code TAKE_DATA. imgUpdateUpYun and
 * requestJsMethed are static and rely on the context and callback left by the most recent
 * constructor, so a helper must be built before they run.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltetra.recordlib.RecordVideoActivity;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteTrafficVedioHttpUrl;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteWapImgHttpUrl;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.json.JSONObject;

public class WeexLDPVedioHelper {

    /**
     * Static and replaced by every constructor; imgUpdateUpYun casts it to Activity.
     */
    private static Context context;
    public static final String TAG = WeexLDPVedioHelper.class.getSimpleName();
    private static JSCallback callback;

    /**
     * Counts the uploads of the running batch that have finished; it is reset at the start of each
     * batch, and the batch completes when it equals the number of paths.
     */
    private static int count;
    private static String img_mode = "3";
    private static String img_quality, img_count, img_max_width, img_max_height;
    String videoPath;
    private static File mTmpFile;
    public static final String LIST_SPACE = "|";
    public static final int WEB_REQUEST_CAMERA = 0x3e9;//相机请求
    public static final int WEB_REQUESTCODE_SELECT_GALLERY = 0x3ea;//图库
    public static final int TAKE_DATA = 0xc8;
    private String video_dir;

    public WeexLDPVedioHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;

        // Creates the folder on first use, so the recorder is given a path whose parent exists.
        video_dir = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/trafficVedio/";
        File videoFile = new File(video_dir);
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }
        // Fixed once per instance, as <currentTimeMillis>.mp4, so calling action again on the same
        // instance reuses the same file path.
        videoPath = videoFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";

    }

    public void action(JSONObject object) {

        doRecording();
    }

    public void doRecording() {

        Intent intent = new Intent(context, RecordVideoActivity.class);
        intent.putExtra("video_path", videoPath);
        // The gallery request constant is sent as the video_type extra, while TAKE_DATA is the
        // request code.
        intent.putExtra("video_type", WEB_REQUESTCODE_SELECT_GALLERY);
        ((Activity) context).startActivityForResult(intent, TAKE_DATA);

    }


    /**
     * @param upload_local_img_paths
     * @description 上传选取的图片到又拍云
     */
    public static void imgUpdateUpYun(final String upload_local_img_paths, final int type) {
        // Type 1 uploads through ConcreteWapImgHttpUrl and any other type through
        // ConcreteTrafficVedioHttpUrl. An empty path string yields no list, no dialog and no
        // callback.
        L.i(TAG, "--->>>upload_local_img_paths :" + upload_local_img_paths + ",type:" + type);
        final StringBuilder stringBuilder = new StringBuilder();
        final ArrayList<String> imgs = getImgs(upload_local_img_paths);
        if (imgs != null && imgs.size() > 0) {

            L.i(TAG, "--->>>imgUpdateUpYun imgs size:" + imgs.size());

            count = 0;
            // Only the last finished upload dismisses this dialog; null is passed to uploadImage,
            // so it gets no dialog to manage.
            final Dialog loadingDialog = PublicLoadingDialog.createLoadingDialog(context, "请稍后...");
            loadingDialog.show();
            for (String img_path : imgs) {

                if (type == 1) {

                    ImageUpdateUpYunUtils.uploadImage((Activity) context, img_path, new ConcreteWapImgHttpUrl(), new UpdataUpYunListener() {
                        @Override
                        public void onImageUpdateUpYun(String uploadImgName) {
                            count++;
                            // Names are appended in the order the uploads finish, not the order of
                            // the paths. For "a|b" finishing b first, the builder holds
                            // "nameB|nameA|", and substring drops the final "|".
                            stringBuilder.append(uploadImgName);
                            stringBuilder.append(LIST_SPACE);
                            // The callback fires once, when count reaches the list size; if an
                            // upload never reports, the dialog stays and nothing is sent.
                            if (count == imgs.size()) {
                                String imgUrl = stringBuilder.substring(0, stringBuilder.length() - 1);
                                L.i(TAG, "--->>>imgUpdateUpYun img newStr:" + imgUrl);
                                requestJsMethed("1", imgUrl, type);
                                loadingDialog.dismiss();
                            }
                        }
                    }, null);

                } else {

                    ImageUpdateUpYunUtils.uploadImage((Activity) context, img_path, new ConcreteTrafficVedioHttpUrl(), new UpdataUpYunListener() {
                        @Override
                        public void onImageUpdateUpYun(String uploadImgName) {
                            count++;
                            stringBuilder.append(uploadImgName);
                            stringBuilder.append(LIST_SPACE);
                            if (count == imgs.size()) {
                                String imgUrl = stringBuilder.substring(0, stringBuilder.length() - 1);
                                L.i(TAG, "--->>>imgUpdateUpYun vedio newStr:" + imgUrl);
                                requestJsMethed("1", imgUrl, type);
                                loadingDialog.dismiss();
                            }
                        }
                    }, null);

                }

            }

        }

    }

    /**
     * @param upload_local_img_path
     * @return
     * @description 获取选择的图片
     */
    private static ArrayList<String> getImgs(String upload_local_img_path) {
        ArrayList<String> imgs = new ArrayList<>();
        if (!TextUtils.isEmpty(upload_local_img_path)) {
            // The pipe is escaped because split takes a regex. "a|b" gives [a, b] and "a" gives
            // [a]. "a|" splits to one piece, because trailing empties are dropped, so the whole
            // string "a|" is added.
            String[] upload_local_img_paths = upload_local_img_path.split("\\|");
            if (upload_local_img_paths != null && upload_local_img_paths.length > 1) {
                for (String str : upload_local_img_paths) {
                    imgs.add(str);
                }
            } else {
                imgs.add(upload_local_img_path);
            }
        }
        return imgs;
    }

    /**
     * @param state
     * @param imgs
     * @description 调用js
     */
    public static void requestJsMethed(String state, String imgs, int type) {
        // With no callback nothing is built or sent. For example, ("1", "x|y", 1) sends
        // {"id_type":"Android","state":"1","upload_imgs":"x|y","type":"1"}.
        if (callback != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("id_type", "Android");
                object.put("state", state);
                object.put("upload_imgs", imgs);
                object.put("type", type + "");
                String ret = object.toString();
                // In test builds the names and the full JSON are also written to text files before
                // the callback.
                if (ZiGongConfig.IS_TEST) {
                    stringTxt2(imgs);
                    stringTxt(ret);
                    L.i(TAG, "--->>>ret:" + ret);
                }
                callback.invoke(ret);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param s
     * @description 输出日志
     */
    public static void stringTxt(String s) {
        // FileWriter is opened without append, so each call replaces test.txt's contents.
        try {
            String filePath = "mnt/sdcard/Download/";
            String fileName = "/test.txt";
            FileWriter fileWriter = new FileWriter(filePath + fileName);
            fileWriter.flush();
            fileWriter.write(s);
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param s
     * @description 输出日志
     */
    public static void stringTxt2(String s) {
        // Likewise replaces test_img.txt on every call.
        try {
            String filePath = "mnt/sdcard/Download/";
            String fileName = "/test_img.txt";
            FileWriter fileWriter = new FileWriter(filePath + fileName);
            fileWriter.flush();
            fileWriter.write(s);
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
