/*
 * Lets a Weex page take a photo or pick gallery images, and returns them to JavaScript as Base64
 * text together with their local paths. action stores the size, quality, count and mode parameters
 * in static fields. chooseImageOperation then either opens the camera after a CAMERA permission
 * grant, opens the photo selector, or shows a bottom sheet offering both. The hosting Activity
 * must pass its results to onActivityResultByCameraOperation or
 * onActivityResultByGalleryOperation, which encode the images on a background thread and answer
 * through requestJsMethed on the UI thread. Because the callback, camera file and parameters are
 * static, the last helper constructed receives every result.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.di.common_lib.UriConfig;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.adapter.BVChoosePhotoAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.helper.OpenCameraHelper;
import com.dj.zigonglanternfestival.utils.Bitmap2Base64Utils;
import com.dj.zigonglanternfestival.utils.FileUtil;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.view.BottomView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.taobao.weex.bridge.JSCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yb.permissionlib.PermissionUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPChooseLocalImgHelper {
    public static final String TAG = WeexLDPChooseLocalImgHelper.class.getSimpleName();
    /**
     * Kept as raw strings; getImgBase64DataByPath and openGallery parse them later and fall back
     * to defaults when parsing fails.
     */
    private static String img_max_height;
    private static String img_max_width;
    private static String img_quality;
    private static String img_count;
    private static String img_mode = "3";//1为上传摄像头 2为上传本地相册 3为判断下方弹框
    private Context context;
    private static JSCallback callback;
    public static final int WEB_REQUEST_CAMERA = 1001;
    public static final int WEB_REQUESTCODE_SELECT_GALLERY = 1002;
    /**
     * Static so that the static camera result handler, which has no instance, can find the file
     * that openTakePhoto created before launching the camera.
     */
    private static File mTmpFile;
    /**
     * Joins several Base64 strings and several paths into single values; the trailing separator is
     * cut off before sending.
     */
    public static final String LIST_SPACE = "|";

    /**
     * Clearing before filling keeps exactly two menu entries. The callback replaces any callback
     * stored by earlier helpers.
     */
    public WeexLDPChooseLocalImgHelper(Context context, JSCallback callback) {
        this.context = context;
        WeexLDPChooseLocalImgHelper.callback = callback;
        clearPopWindowData();
        initPopWindowData();
    }

    /**
     * If one getString throws, the keys after it are not read and keep the values from the
     * previous call. chooseImageOperation still runs with whatever img_mode then holds, which is
     * "3" until a call first sets it.
     */
    public void action(JSONObject object) {
        try {
            img_max_height = object.getString("img_max_height");
            img_max_width = object.getString("img_max_width");
            img_quality = object.getString("img_quality");
            img_count = object.getString("img_count");
            img_mode = object.getString("img_mode");
            L.i(TAG, "--->>>action object:" + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        chooseImageOperation(img_mode);
    }

    /**
     * A null or empty mode does nothing. Any value other than "1" or "2" shows the chooser sheet.
     */
    private void chooseImageOperation(String img_mode) {
        if (!TextUtils.isEmpty(img_mode)) {
            if (img_mode.equals("1")) {
                requestPermission();
            } else if (img_mode.equals("2")) {
                openGallery();
            } else {
                showChooseDialog();
            }
        }
    }

    /**
     * Only a FragmentActivity context can request the permission; for any other context nothing
     * happens. In onClickAsker, true finishes the hosting activity and false starts the request
     * again.
     */
    private void requestPermission() {
        if (context != null) {
            if (context instanceof FragmentActivity) {
                PermissionUtils.requestPermission(new RxPermissions((FragmentActivity) context), context, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        openTakePhoto();
                    }

                    @Override
                    public void onClickAsker(boolean b) {
                        if (b) {
                            ((AppCompatActivity) context).finish();
                        } else {
                            requestPermission();
                        }
                    }

                    @Override
                    public void onCloseDialog() {
                    }
                }, Manifest.permission.CAMERA);
            }
        }
    }

    /**
     * The file is created before the camera starts so that the result handler can read the photo
     * through mTmpFile. The context must be an Activity, and that Activity receives the result
     * under WEB_REQUEST_CAMERA.
     */
    private void openTakePhoto() {
        mTmpFile = FileUtil.createFile(context);
        OpenCameraHelper.startOpenCamera((Activity) context, WEB_REQUEST_CAMERA, mTmpFile);
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        String sdCardState = Environment.getExternalStorageState();
        // The selector is opened only when external storage is mounted; otherwise a long toast is
        // shown instead.
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(context, PhotoSelectorActivity.class);
            try {
                // If img_count is not a number, key_max is left out and the selector applies its
                // own limit.
                intent.putExtra("key_max", Integer.parseInt(img_count));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
            ((Activity) context).startActivityForResult(intent, WEB_REQUESTCODE_SELECT_GALLERY);
        } else {
            ToastUtil.makeText(context, "sdcard不可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * menus and resIds are parallel lists: index 0 is the camera and index 1 is the gallery,
     * matching the switch in showChooseDialog.
     */
    private ArrayList<String> menus = new ArrayList<String>();
    private ArrayList<Integer> resIds = new ArrayList<Integer>();
    private int[] menuIconIds = new int[]{R.drawable.camera, R.drawable.picture};
    private String[] menuTexts = new String[]{"相机", "照片"};

    /**
     * Calling removeAll with the list itself empties it.
     */
    private void clearPopWindowData() {
        if (resIds != null && menus != null) {
            resIds.removeAll(resIds);
            menus.removeAll(menus);
        }
    }

    private void initPopWindowData() {
        for (int i = 0; i < menuIconIds.length; i++) {
            resIds.add(menuIconIds[i]);
            menus.add(menuTexts[i]);
        }
    }

    /**
     * 拍照选择图片dialog
     */
    private void showChooseDialog() {
        // The sheet and its adapter are built once per helper. Later calls only show the same
        // sheet again and refresh its list.
        if (bv == null) {
            bv = new BottomView(context, R.style.BottomViewTheme_Defalut,
                    R.layout.bottom_view2);
            bv.setAnimation(R.style.BottomToTopAnim);
            bv.showBottomView(true);
            View view = bv.getView();
            ListView listView = (ListView) view.findViewById(R.id.lv_list);
            listView.setSelector(android.R.color.transparent);
            bvAdapter = new BVChoosePhotoAdapter(context, menus, resIds);
            listView.setAdapter(bvAdapter);
            bvAdapter.setCallItemClickListener(new BVChoosePhotoAdapter.CallItemClickListener() {
                @Override
                public void onCallItemClick(int i) {

                    // The tapped row index selects the action, and the sheet is dismissed after
                    // any tap.
                    switch (i) {
                        case 0:
                            requestPermission();
                            break;
                        case 1:
                            openGallery();
                            break;
                        default:
                            break;
                    }
                    bv.dismissBottomView();

                }
            });
        } else {
            bv.show(true);
            bvAdapter.notifyDataSetChanged();
        }

    }

    BottomView bv = null;
    BVChoosePhotoAdapter bvAdapter = null;

    private static void showDialog() {


    }

    private static void dissmessDialog() {


    }

    /**
     * Only RESULT_OK continues; a cancelled capture sends nothing to JavaScript. Decoding and
     * Base64 encoding run on a new thread, and the reply goes back through runOnUiThread, so the
     * context must be an Activity.
     */
    public static void onActivityResultByCameraOperation(Context context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            showDialog();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Without a file from openTakePhoto the thread ends quietly and JavaScript
                    // gets no reply.
                    if (mTmpFile == null) {
                        return;
                    }
                    String path = mTmpFile.getAbsolutePath();
                    final String path2 = UriConfig.getReallyPath(context, path);
                    Log.i(TAG, "yb getReallyPath -->  path weex carmaer:" + path2);
                    final String strBase64 = getImgBase64DataByPath(path2);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestJsMethed("1", strBase64, path2);
                            dissmessDialog();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Width and height default to 200 and quality to 100 when the stored strings are missing or
     * not numbers. For example, img_max_width "800" with img_max_height "abc" gives 800 by 200,
     * because width is assigned before the height parse fails.
     */
    private static String getImgBase64DataByPath(String path) {
        int width = 200;
        int heigth = 200;
        try {
            width = Integer.parseInt(img_max_width);
            heigth = Integer.parseInt(img_max_height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i(TAG, "--->>>onActivityResultByCameraOperation path:" + path);
        Bitmap bitmap = ImageUtils.getSmallImageAsPath(path, width, heigth);
        bitmap = ImageFactory.rotateImage(bitmap, path);
        int img_quality_int = 100;
        try {
            img_quality_int = Integer.parseInt(img_quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Bitmap2Base64Utils.bitmapToBase64(bitmap, img_quality_int);
    }

    /**
     * The selector returns its list under "PHOTORESULT". A null intent or null extras sends
     * nothing, and an empty list only shows a toast.
     */
    public static void onActivityResultByGalleryOperation(Context context, int resultCode, Intent data) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder pathStringBuilder = new StringBuilder();
        if (data != null && data.getExtras() != null) {
            List<PhotoModel> photoModelList = (List<PhotoModel>) data.getExtras().getSerializable("PHOTORESULT");
            if (photoModelList != null && !photoModelList.isEmpty()) {
                new Thread() {
                    @Override
                    public void run() {
                        String reallyPath = "";
                        // Each photo appends its path and its Base64 text, each followed by "|".
                        // Two photos give "a|b|", and the substring calls drop the last character
                        // to leave "a|b". Because the list is non-empty, there is always a
                        // trailing separator to remove.
                        for (PhotoModel m : photoModelList) {
                            reallyPath = UriConfig.getReallyPath(context, m.getOriginalPath());
                            Log.i(TAG, "yb getReallyPath -->  path weex gallery:" + reallyPath);
                            pathStringBuilder.append(reallyPath);
                            pathStringBuilder.append(LIST_SPACE);
                            stringBuilder.append(getImgBase64DataByPath(reallyPath));
                            stringBuilder.append(LIST_SPACE);
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestJsMethed("1",
                                        stringBuilder.substring(0, stringBuilder.length() - 1),
                                        pathStringBuilder.substring(0, pathStringBuilder.length() - 1));
                            }
                        });
                    }
                }.start();
            } else {
                ToastUtil.makeText(context, "没有图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Does nothing when no callback is registered. Any exception while building or sending is
     * caught, and then no reply reaches JavaScript.
     */
    public static void requestJsMethed(String state, String upload_imgs, String upload_local_img_paths) {
        if (callback != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("id_type", "Android");
                object.put("state", state);
                object.put("upload_imgs", upload_imgs);
                object.put("upload_local_img_paths", upload_local_img_paths);
                String ret = object.toString();

                // Only in test builds are the Base64 text and the full JSON written to files under
                // the download folder and logged.
                if (ZiGongConfig.IS_TEST) {
                    //记录upload_imgs
                    stringTxt2(upload_imgs);
                    //记录返回的json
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
     * 记录返回的json字符串
     */
    public static void stringTxt(String str) {
        try {
            FileWriter filename = new FileWriter("mnt/sdcard/Download//test.txt");
            filename.flush();
            filename.write(str);
            filename.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录返回的base64字符串
     */
    public static void stringTxt2(String str) {
        try {
            FileWriter filename = new FileWriter("mnt/sdcard/Download//test_img.txt");
            filename.flush();
            filename.write(str);
            filename.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
