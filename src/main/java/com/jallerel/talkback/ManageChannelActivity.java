/*
 * Channel management screen. Its rows open the recommendation and password screens or toggle the
 * icon panel, whose buttons start the gallery (request 1) or the camera (request 2).
 * onActivityResult turns either result into a local file path. uploadImg sends that file with
 * UploadImageAsync, and on success changeHeadImg posts the returned value to the channel
 * head-image API for the current TalkOP room. Progress dialogs and toasts go through overridden
 * BaseActivity hooks that only post messages to handler, so the async callbacks can call them and
 * they still run on the main thread in the order they were sent.
 */
package com.jallerel.talkback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.async.UploadImageAsync;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.utils.GetAndroidInnerFileUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.yb.permissionlib.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ManageChannelActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_channel_content, rl_channel_icon, rl_location, rl_encryption, rl_number;
    private CheckBox check_publish;
    private Button btn_publish;
    private LinearLayout ll_add_icon;
    private String TAG = getClass().getName();
    /**
     * Holds at most one dialog. Message 1 dismisses any showing dialog before creating a new one,
     * and message 2 dismisses it.
     */
    private ProgressDialog progressDialog;
    private LinearLayout bt_camera, bt_jpg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_channel);
        initData();
        initView();
    }


    private void initView() {

        setFinishView(findViewById(R.id.navigation_back));
        rl_channel_content = (RelativeLayout) findViewById(R.id.rl_channel_content);
        rl_channel_icon = (RelativeLayout) findViewById(R.id.rl_channel_icon);
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        rl_encryption = (RelativeLayout) findViewById(R.id.rl_encryption);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        ll_add_icon = (LinearLayout) findViewById(R.id.ll_add_icon);
        check_publish = (CheckBox) findViewById(R.id.check_publish);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        bt_camera = (LinearLayout) findViewById(R.id.bt_camera);
        bt_jpg = (LinearLayout) findViewById(R.id.bt_pic);


        rl_channel_content.setOnClickListener(this);
        rl_channel_icon.setOnClickListener(this);
        rl_encryption.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        rl_number.setOnClickListener(this);
        bt_camera.setOnClickListener(this);
        bt_jpg.setOnClickListener(this);
        btn_publish.setOnClickListener(this);

        check_publish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
    }

    /**
     * Message code 1 carries the dialog text in obj; handler builds and shows the dialog on the
     * main thread.
     */
    @Override
    public void showProgressDialog(String msg) {
        Message message = new Message();
        message.what = 1;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Message code 2 tells handler to dismiss the current dialog, if one is showing.
     */
    @Override
    public void dismissProgressDialog() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Message code 3 carries the toast text in obj.
     */
    @Override
    public void showToast(String str) {
        Message message = new Message();
        message.what = 3;
        message.obj = str;
        handler.sendMessage(message);

    }

    /**
     * 开启相机
     */
    private void takePhoto() {
        // The camera writes its photo to "xiaoma.jpg" at the external storage root through a
        // FileProvider7 URI. onActivityResult reads that same path back after RESULT_OK, so both
        // places must name the same file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);     // 启动系统相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this,
                new File(ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr, "xiaoma.jpg")));
        startActivityForResult(intent, 2);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_channel_content) {
            Intent intent = new Intent(this, ChanggeRecommendActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.rl_location) {


        } else if (view.getId() == R.id.rl_channel_icon) {
            // Tapping the icon row toggles the panel that holds the camera and gallery buttons.
            if (ll_add_icon.getVisibility() == View.VISIBLE) {
                ll_add_icon.setVisibility(View.GONE);
            } else {
                ll_add_icon.setVisibility(View.VISIBLE);
            }

        } else if (view.getId() == R.id.rl_encryption) {
            Intent intent = new Intent(this, PasswordManageActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.rl_number) {


        } else if (view.getId() == R.id.btn_publish) {


        } else if (view.getId() == R.id.bt_pic) {
            // Picks from external images with request code 1, which onActivityResult matches to
            // resolve the returned URI.
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                    null);
            // 设置文件类型
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intentFromGallery, 1);

        } else if (view.getId() == R.id.bt_camera) {
            takePhoto();
        }
    }

    /**
     * For request 1 the path comes from the returned URI whenever data carries one, regardless of
     * resultCode. For request 2 it is the fixed camera file, because the photo was written to
     * EXTRA_OUTPUT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String path = null;
        if (requestCode == 1) {// 从相册中选择了图片
            if (data != null && data.getData() != null) {
                // Resolves the picked URI (a file or content URI) to a file path.
                path = GetAndroidInnerFileUtils.getPath(this, data.getData());
            }

        } else if (requestCode == 2) {//拍照

            if (resultCode == RESULT_OK) {

                path = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma.jpg";//拍照保存的图片路径

            } else if (resultCode != RESULT_CANCELED) {
                // If the camera fails, it is launched again at once; a cancel leaves the camera.
                takePhoto();
            }
        }
        // A null or empty path, whether from a cancelled pick, an unresolved URI or another
        // request code, means nothing is uploaded.
        if (path != null && !path.equals("")) {
            uploadImg(path);
        }
    }


    /**
     * Uploading takes two steps under one dialog. If the upload succeeds, the dialog stays open
     * while changeHeadImg posts. If it fails, the dialog is dismissed and the result text is
     * toasted, so a failure message "X" ends as a toast "X".
     */
    public void uploadImg(String path) {
        showProgressDialog("正在上传头像");
        new UploadImageAsync(this, path, new UploadImageAsync.LoadCallback() {
            @Override
            public void loadCall(boolean isSuc, String result) {
                if (isSuc) {
                    changeHeadImg(result);
                } else {
                    dismissProgressDialog();
                    showToast(result);
                }
            }
        }).execute();
    }

    /**
     * 修改频道头像
     */
    public void changeHeadImg(String headImg) {

        // Posts two form fields to ConfigInfo.BASEURL_VOICE plus the API path: pdid, which is the
        // current room id from TalkOP as text, and tx, which is the value returned by the upload.
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        String url = ConfigInfo.BASEURL_VOICE+"/api/pd/xgpdtx.php";

        BasicNameValuePair pdidData = new BasicNameValuePair("pdid",TalkOP.getInstance(this).getRoomData().getRoomId()+"");
        BasicNameValuePair roomIdData = new BasicNameValuePair("tx", headImg);

        list.add(pdidData);
        list.add(roomIdData);

        // 使用post方式提交到服务器
        HttpPostAsync postAsync = new HttpPostAsync(getApplicationContext(), url, list);
        postAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
            @Override
            public void state(int state, String msg) {

                // States 0 and 1 both close the dialog and toast msg. Any other state leaves the
                // dialog showing.
                if (state == 0) {
                    dismissProgressDialog();
                    showToast(msg);
                } else if (state == 1) {
                    dismissProgressDialog();
                    showToast(msg);
                }
            }
        });
        postAsync.execute();
    }



    private void initData() {

    }


    /**
     * 处理进度框的显示、关闭和提示消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = new ProgressDialog(ManageChannelActivity.this);
                    // Any exception from configuring or showing the dialog is printed and
                    // swallowed, so it cannot break the handler.
                    try {
                        progressDialog.setMessage(msg.obj.toString());
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        Log.i(TAG, "progressDialog show = " + msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 3:
                    ToastUtil.makeText(ManageChannelActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };
}
