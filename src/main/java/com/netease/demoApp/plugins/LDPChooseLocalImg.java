/*
 * Lets a web page pick images through the JS bridge and returns them to the page as Base64 text.
 * execute stores the request parameters and the callback in static fields. chooseImageOperation
 * then opens the camera, the photo selector, or a bottom menu that offers both. The host activity
 * must pass camera and gallery results to the two static onActivityResultBy... methods. Those
 * methods resize and encode the images on a background thread, then call requestJsMethed on the UI
 * thread. Because the parameters, the camera file and the callback are all static, only the most
 * recent request gets an answer.
 */
package com.netease.demoApp.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.adapter.BVChoosePhotoAdapter;
import com.dj.zigonglanternfestival.utils.Bitmap2Base64Utils;
import com.dj.zigonglanternfestival.utils.FileUtil;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.view.BottomView;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：选择图片
 */
public class LDPChooseLocalImg extends LDJSPlugin {
    public static final String TAG = LDPChooseLocalImg.class.getSimpleName();
    /**
     * Separator placed between entries in both the Base64 list and the path list returned for a
     * gallery pick; two images give "A|B".
     */
    public static final String LIST_SPACE = "|";
    /**
     * Request codes passed to startActivityForResult. The activity's result handling must match
     * them to route each result to the camera handler or the gallery handler.
     */
    public static final int WEB_REQUEST_CAMERA = 1001;
    public static final int WEB_REQUESTCODE_SELECT_GALLERY = 1002;
    /**
     * Static so the static result handlers, which run without a plugin instance, can reply. Each
     * execute call overwrites it, so only the latest request is answered.
     */
    private static LDJSCallbackContext callbackContext;

    /**
     * Raw string parameters from the last request. They are parsed to int only when an image is
     * encoded, and defaults apply when a value is missing or not numeric.
     */
    private static String img_max_height;
    private static String img_max_width;
    private static String img_quality;
    private static String img_count;
    private static String img_mode;

    /**
     * Fills the parallel icon and label lists that the bottom-menu adapter reads. Index 0 is the
     * camera and index 1 is the gallery, matching the switch in showChooseDialog's click listener.
     */
    public LDPChooseLocalImg() {
        clearPopWindowData();
        initPopWindowData();
    }

    @Override
    public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
        Log.i(TAG, "--->>>realMethod:" + realMethod);
        this.callbackContext = callbackContext;
        // Only "choose_local_img" is handled; every other method name returns false.
        if (realMethod.equals("choose_local_img")) {
            img_max_height = (String) args.jsonParamForkey("img_max_height");
            img_max_width = (String) args.jsonParamForkey("img_max_width");
            img_quality = (String) args.jsonParamForkey("img_quality");
            img_count = (String) args.jsonParamForkey("img_count");
            img_mode = (String) args.jsonParamForkey("img_mode");
            ToastUtil.makeText(webView.getContext(), "--->>>img_max_height:" + img_max_height + ",img_max_width:" + img_max_width + ",img_quality:" + img_quality + ",img_count:" + img_count + ",img_mode:" + img_mode, Toast.LENGTH_SHORT).show();
            chooseImageOperation(img_mode);
            return true;
        }

        return false;
    }

    /**
     * Mode "1" opens the camera and "2" opens the gallery selector. Any other non-empty value
     * shows the menu with both options. A null or empty mode does nothing, and the page gets no
     * callback.
     */
    private void chooseImageOperation(String img_mode) {
        if (!TextUtils.isEmpty(img_mode)) {
            if (img_mode.equals("1")) {
                openTakePhoto();
            } else if (img_mode.equals("2")) {
                openGallery();
            } else {
                showChooseDialog();
            }
        }
    }

    private void openTakePhoto() {
        // The camera writes into a file from FileUtil.createFile, so mounted external storage is
        // required. Without it a toast is shown and the page gets no reply.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // With EXTRA_OUTPUT the camera writes the picture to this file. The file is kept in
            // the static mTmpFile so onActivityResultByCameraOperation can read it back from the
            // same path.
            mTmpFile = FileUtil.createFile(webView.getContext());

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            ((Activity) webView.getContext()).startActivityForResult(cameraIntent, WEB_REQUEST_CAMERA);
        } else {
            ToastUtil.makeText(webView.getContext(), "sdcard不可用", Toast.LENGTH_LONG).show();
        }
    }

    private void openGallery() {
        ToastUtil.makeText(webView.getContext(), "--->>>openGallery img_count:" + img_count, Toast.LENGTH_LONG).show();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent localIntent = new Intent(webView.getContext(), PhotoSelectorActivity.class);
            try {
                // img_count caps how many photos PhotoSelectorActivity lets the user pick. If it
                // is null or not a number, parseInt throws and the extra is not set.
                localIntent.putExtra("key_max", Integer.parseInt(img_count));
            } catch (Exception e) {
                e.printStackTrace();
            }
            localIntent.putExtra(PhotoSelectorActivity.RETURNDATA, false);

            ((Activity) webView.getContext()).startActivityForResult(localIntent, WEB_REQUESTCODE_SELECT_GALLERY);
        } else {
            ToastUtil.makeText(webView.getContext(), "sdcard不可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Built on the first showChooseDialog call and reused afterwards.
     */
    BottomView bv = null;
    private BVChoosePhotoAdapter bvAdapter = null;
    private ArrayList<String> menus = new ArrayList<String>();
    private ArrayList<Integer> resIds = new ArrayList<Integer>();
    /**
     * Parallel arrays: resId[i] and menuTexts[i] together form menu item i.
     */
    private int[] resId = {R.drawable.camera, R.drawable.picture};
    private String[] menuTexts = {"相机", "照片"};
    private static Dialog dialog;

    /**
     * Empties both lists so the following initPopWindowData does not append duplicate entries.
     */
    private void clearPopWindowData() {
        if (resIds != null && menus != null) {
            resIds.removeAll(resIds);
            menus.removeAll(menus);
        }
    }

    private void initPopWindowData() {
        for (int i = 0; i < resId.length; i++) {
            resIds.add(resId[i]);
            menus.add(menuTexts[i]);
        }
    }

    private void showChooseDialog() {
        // The first call builds the view, the adapter and the click listener. Later calls only
        // reshow the same view, so the listener set here serves every later menu choice.
        if (bv == null) {
            bv = new BottomView(webView.getContext(),
                    R.style.BottomViewTheme_Defalut, R.layout.bottom_view2);
            bv.setAnimation(R.style.BottomToTopAnim);
            bv.showBottomView(true);

            ListView lv_menu_list = (ListView) bv.getView().findViewById(
                    R.id.lv_list);
            lv_menu_list.setSelector(android.R.color.transparent);
            bvAdapter = new BVChoosePhotoAdapter(webView.getContext(), menus, resIds);
            lv_menu_list.setAdapter(bvAdapter);

            bvAdapter.setCallItemClickListener(new BVChoosePhotoAdapter.CallItemClickListener() {

                @Override
                public void onCallItemClick(int position) {

                    switch (position) {
                        case 0://相机
                            openTakePhoto();
                            break;
                        case 1://照片
                            openGallery();
                            break;
                    }
                    // The menu closes after either choice, once the camera or gallery has been
                    // started.
                    bv.dismissBottomView();
                }
            });
        } else {
            bv.show(true);
            bvAdapter.notifyDataSetChanged();
        }

    }

    private static File mTmpFile;

    /**
     * Acts only on RESULT_OK with a file prepared by openTakePhoto; a cancelled capture sends
     * nothing to the page. Decoding and Base64 encoding run on a new thread, and the reply is
     * posted back to the UI thread through the WebView's activity.
     */
    public static void onActivityResultByCameraOperation(int resultCode, Intent data) {//拍照返回
        if (resultCode == Activity.RESULT_OK && mTmpFile != null) {
            showDialog();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    final String path = mTmpFile.getAbsolutePath();
                    final String imgBase64 = getImgBase64DataByPath(path);

                    ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The camera path returns one image and its local path, with state
                            // "1".
                            requestJsMethed("1", imgBase64, path);
                            dissmessDialog();
                        }
                    });
                }
            }.start();

        }
    }

    private static void showDialog() {
    }

    private static void dissmessDialog() {
    }

    /**
     * Width and height default to 200 each, and quality defaults to 100. Both sizes are parsed
     * inside one try block, so a width that parses keeps its value when the height fails. For
     * example, img_max_width "800" with img_max_height null gives 800×200.
     */
    private static String getImgBase64DataByPath(String path) {
        int s_img_max_width = 2 * 100;
        int s_img_max_height = 2 * 100;
        try {
            s_img_max_width = Integer.parseInt(img_max_width);
            s_img_max_height = Integer.parseInt(img_max_height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i(TAG, "--->>>onActivityResultByCameraOperation path:" + path);
        // ImageUtils scales the image using these limits. The result is then compressed at
        // my_img_quality and Base64-encoded.
        Bitmap smallBitmap = ImageUtils.getSmallImageAsPath(path, s_img_max_width, s_img_max_height);
        int my_img_quality = 100;
        try {
            my_img_quality = Integer.parseInt(img_quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Bitmap2Base64Utils.bitmapToBase64(smallBitmap, my_img_quality);
    }

    /**
     * Reads the PhotoModel list from the "PHOTORESULT" extra. A null intent or null extras end the
     * method silently, and an empty list shows a toast. For each photo, the original path and its
     * Base64 are appended with a trailing "|", so three photos give "a|b|c" once the last
     * character is cut.
     */
    public static void onActivityResultByGalleryOperation(int resultCode, Intent data) {//选择图片
        final StringBuilder base64ImgsSB = new StringBuilder();
        final StringBuilder base64ImgsLocalSB = new StringBuilder();
        if (data != null && data.getExtras() != null) {
            final List<PhotoModel> photoModels = (List<PhotoModel>) data.getExtras()
                    .getSerializable("PHOTORESULT");
            if (photoModels!=null && !photoModels.isEmpty()) {
                showDialog();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        for (PhotoModel model : photoModels) {
                            final String path = model.getOriginalPath();
                            base64ImgsLocalSB.append(path).append(LIST_SPACE);

                            final String imgBase64 = getImgBase64DataByPath(path);
                            base64ImgsSB.append(imgBase64).append(LIST_SPACE);
                        }
                        // The list is non-empty here, so each builder ends with at least one "|"
                        // and length-1 removes exactly that trailing separator.
                        final String upload_imgs = base64ImgsSB.substring(0, base64ImgsSB.length() - 1);
                        final String upload_local_img_paths = base64ImgsLocalSB.substring(0, base64ImgsLocalSB.length() - 1);
                        ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestJsMethed("1", upload_imgs, upload_local_img_paths);
                                dissmessDialog();
                            }
                        });
                    }
                }.start();
            } else {
                ToastUtil.makeText(webView.getContext(), "没有图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    /* 请求Js接口*/
    public static void requestJsMethed(String state, String upload_imgs, String upload_local_img_paths) {
    /*
    上传图片的Base64格式
    @return
           state
           upload_imgs
           upload_local_img_paths
    */
        L.i(TAG, "--->>>requestJsMethed upload_imgs:" + upload_imgs + ",upload_imgs length:" + upload_imgs.length() + ",upload_local_img_paths:" + upload_local_img_paths);
        // Builds the reply with id_type, state, upload_imgs and upload_local_img_paths. If no
        // execute call has stored a callback, the object is only logged.
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");

            r.put("state", state);
            r.put("upload_imgs", upload_imgs);
            r.put("upload_local_img_paths", upload_local_img_paths);
            if (callbackContext != null) {
                callbackContext.success(r);
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + r.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
