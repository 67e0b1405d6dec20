/*
 * Shows and edits the signed-in user's profile (name, phone, email, signature, age, sex and head
 * image), reading every value from the Panda_DATA preferences. onResume redraws the labels from
 * those preferences. Row clicks either open separate edit screens or open pickers whose choice is
 * posted to the set.php endpoint along with the stored phone and password; on a success reply the
 * value is saved back to preferences and its label redrawn. A new head image goes through camera
 * or gallery, then the system crop screen, then AsyncUpdateHead, whose replies arrive on the
 * handler; after a successful upload, leaving the screen sets result code 2.
 */
package com.dalvebex.panda.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.adapter.BVChoosePhotoAdapter;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.DateUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.view.BottomView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.AnimateFirstDisplayListener;
import com.dalvebex.panda.utils.AsyncUpdateHead;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;
import com.yb.permissionlib.FileProvider7;
import com.dorrolix.pickaddress.ChangeBirthDialog;
import com.dorrolix.pickaddress.ChangeSexDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "PersonInfoActivity";

    /**
     * Panda_DATA preferences: the only source for every label on this screen, and the place where
     * confirmed edits are written back.
     */
    private SharedPreferences mPrefs;
    private TextView txt_username, txt_phone, txt_email, txt_age,
            txt_signature, txt_sex;
    private RadioGroup radioGroup;
    private ImageView img_headimg, img2, img5, img6, img3, img4, img7;
    private ImageButton quit_car_acceptance_form;
    private RelativeLayout relative1, relative2, relative5, relative6,
            relative3, relative4, relative7, relative9;

    private Intent intent;

    private SharedPreferences.Editor mEditor;
    private Context mContext;

    private HttpGetFromServer hpGetFromServer;
    /**
     * Parsed reply shared by the sex and age requests: callback type 0 fills it and type 1 reads
     * it, so it is null whenever the last reply was not valid JSON.
     */
    private JSONObject jsonString;
    private HttpGetFromServer hpGetFromServer2;
    /**
     * Code for the sex that was just sent ("0" or "1"); it is stored only after the server
     * confirms the change.
     */
    private String sexInfo = "";
    /**
     * Endpoint for the sex and age updates; setPicToView builds the same URL for the head image
     * upload.
     */
    private String url = Config.BASEURL + "/panda_api_new/set.php";

    private DisplayImageOptions options;
    private String sex;
    /**
     * Set once a head image upload succeeds; the back key and the close buttons then return result
     * code 2.
     */
    private boolean updateHeadIcon;

    /** 弹出框 */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info);
        // Must be assigned before initData and loadHeadIcon, which read it, and before mEditor is
        // created from it.
        mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);

        txt_username = (TextView) findViewById(R.id.txt_username);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_signature = (TextView) findViewById(R.id.txt_signature);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        txt_sex = (TextView) findViewById(R.id.txt_sex);
        img_headimg = (ImageView) findViewById(R.id.img_headimg);
        img2 = (ImageView) findViewById(R.id.img2);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img7 = (ImageView) findViewById(R.id.img7);
        quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
        // A second close control that shares the quit button's branch in onClick.
        View view = findViewById(R.id.quit_penalty_decision_p);
        view.setOnClickListener(this);
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);
        relative5 = (RelativeLayout) findViewById(R.id.relative5);
        relative6 = (RelativeLayout) findViewById(R.id.relative6);
        relative3 = (RelativeLayout) findViewById(R.id.relative3);
        relative4 = (RelativeLayout) findViewById(R.id.relative4);
        relative7 = (RelativeLayout) findViewById(R.id.relative7);
        relative9 = (RelativeLayout) findViewById(R.id.relative9);

        img_headimg.setOnClickListener(this);
        quit_car_acceptance_form.setOnClickListener(this);
        relative1.setOnClickListener(this);
        relative2.setOnClickListener(this);
        relative5.setOnClickListener(this);
        relative6.setOnClickListener(this);
        relative3.setOnClickListener(this);
        relative4.setOnClickListener(this);
        relative7.setOnClickListener(this);
        relative9.setOnClickListener(this);
        // One Intent reused for every edit screen; only its target class is replaced, so extras
        // added on earlier clicks stay on it.
        intent = new Intent();
        mContext = this;

        // Fills menus and resIds before the bottom menu adapter can be built from them.
        initData();

        mEditor = mPrefs.edit();
        loadHeadIcon();
    }

    /**
     * Labels and icons for the bottom photo menu, kept in the same order so that index 0 is the
     * camera and index 1 is the gallery, matching the cases in showBottomDialog.
     */
    private ArrayList<String> menus = new ArrayList<String>();
    private ArrayList<Integer> resIds = new ArrayList<Integer>();
    private int[] resId = {R.drawable.camera, R.drawable.picture};
    private String[] str = {"相机", "照片"};


    private void initData() {
        // Copies the two parallel arrays into the lists pairwise; each call appends again, so it
        // runs once from onCreate.
        for (int i = 0; i < resId.length; i++) {
            resIds.add(resId[i]);
            menus.add(str[i]);
        }
        Log.d(TAG, "menus.size2" + menus.size() + ";resIds.size2" + resIds.size());

    }

    /**
     * Sends the chosen sex to the server. "女" (female) maps to "0" and "男" (male) to "1"; any
     * other string adds no sex field and leaves sexInfo at its previous value.
     */
    private void setupSex(String sexString){
        String username = mPrefs.getString("WEIBO_PHONE", "");
        String pass = mPrefs.getString("WEIBO_PASSWORD", "");
        List<BasicNameValuePair> listValuePairs = new ArrayList<BasicNameValuePair>();
        listValuePairs.add(new BasicNameValuePair("phone", username));
        listValuePairs.add(new BasicNameValuePair("pass", pass));
        if ("女".equals(sexString)) {
            sexInfo = "0";
            listValuePairs.add(new BasicNameValuePair("sex", "0"));

        } else if ("男".equals(sexString)) {
            sexInfo = "1";
            listValuePairs.add(new BasicNameValuePair("sex", "1"));
        }
        String str = url;

        hpGetFromServer2 = new HttpGetFromServer(mContext, str,
                "性别设置中...", true, listValuePairs);
        Log.e(TAG, "urlString=====" + str);
        hpGetFromServer2
                .setStateListener(new HttpGetFromServer.VerCodeStateListener() {

                    @Override
                    public void state(int type, String string) {
                        // The callback arrives twice: type 0 carries the raw reply to parse, and
                        // type 1 acts on what was parsed.
                        switch (type) {
                            case 0:
                                try {
                                    jsonString = new JSONObject(string);
                                    Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
                                } catch (JSONException e) {
                                    // A reply that does not parse clears the shared result, so the
                                    // type 1 step does nothing at all: no toast and no save.
                                    jsonString = null;
                                    e.printStackTrace();
                                }

                                break;

                            case 1:
                                if (jsonString == null) {
                                    break;
                                }
                                try {
                                    // Only a state holding the string "false" counts as failure
                                    // and shows the server's msg; any other value is taken as
                                    // success.
                                    if ("false".equals(jsonString.get("state"))) {
                                        ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The code is saved only now, so the label and the stored
                                        // value change only after the server has accepted it.
                                        mEditor.putString("WEIBO_SEX", sexInfo);
                                        mEditor.commit();
                                        setSex();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        hpGetFromServer2.execute();
    }

    /**
     * Posts the birth date as the sr field and, once the server accepts it, saves the same string
     * so setAge can turn it into an age.
     */
    private void setupAge(final String birth){
        String username = mPrefs.getString("WEIBO_PHONE", "");
        String pass = mPrefs.getString("WEIBO_PASSWORD", "");
        List<BasicNameValuePair> listValuePairs = new ArrayList<BasicNameValuePair>();
        listValuePairs.add(new BasicNameValuePair("phone", username));
        listValuePairs.add(new BasicNameValuePair("pass", pass));
        listValuePairs.add(new BasicNameValuePair("sr", birth));
        String str = url;

        hpGetFromServer = new HttpGetFromServer(mContext, str,
                "正在设置年龄...", true, listValuePairs);
        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int type, String string) {
                // Same two-step protocol as in setupSex: type 0 parses the reply into jsonString
                // and type 1 acts on it.
                switch (type) {
                    case 0:
                        try {
                            jsonString = new JSONObject(string);
                        } catch (JSONException e) {
                            jsonString = null;
                            e.printStackTrace();
                        }
                        break;

                    case 1:
                        if (jsonString == null) {
                            break;
                        }
                        try {
                            if ("false".equals(jsonString.get("state"))) {
                                ToastUtil.makeText(mContext, jsonString.get("msg").toString(),Toast.LENGTH_SHORT).show();
                            } else {
                                // Stores the raw birth date string rather than an age, so the age
                                // shown is recomputed from it each time the screen refreshes.
                                mEditor.putString("WEIBO_AGE", birth);
                                mEditor.commit();
                                setAge();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        hpGetFromServer.execute();
    }

    /**
     * Opens the sex picker; the chosen value goes straight to setupSex, and nothing changes
     * locally until the server replies.
     */
    private void showSexSetDialog(){
        ChangeSexDialog builder = new ChangeSexDialog(
                PersonInfoActivity.this);
        builder.show();

        builder.setSexListener(new ChangeSexDialog.OnSexListener() {// 获取性别

            @Override
            public void onClick(String sex) {
                setupSex(sex);

            }
        });
    }

    /**
     * Sets up ImageLoader and draws the stored head image URL into img_headimg. The same options
     * object is reused by the handler after an upload.
     */
    private void loadHeadIcon() {
        // 配置图片载入和显示选项
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()// 拒绝缓存多个图片
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(60)
                .build();
        // Caching is off in memory and on disk, and a corner radius of 0 leaves the image square.
        // The stub drawable covers the loading, empty and failed cases alike.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.personcenterheadimg)// 这个是指图片还在下载过程中显示的图片
                .showImageForEmptyUri(R.drawable.personcenterheadimg)// 当图片URI为空是显示图片
                .showImageOnFail(R.drawable.personcenterheadimg)// 这个是指图片加载失败时显示的图片
                .cacheInMemory(false)
                // 在内存中是否缓存本地文件
                .cacheOnDisc(false)
                // 在硬盘中是否缓存本地文件
                .displayer(new RoundedBitmapDisplayer(0))// 图片下载下来显示的方式
                .build();
        ImageLoader.getInstance().init(config);

        // Appending the current time as an id query makes every load a new URL, so a replaced head
        // image at the same address is fetched again. With an empty stored URL the string is just
        // "?id=" plus the time.
        ImageLoader.getInstance().displayImage(
                mPrefs.getString("WEIBO_HEADICON", "")
                        + "?id=" + System.currentTimeMillis(), img_headimg,
                options, new AnimateFirstDisplayListener());
    }

    /**
     * Called from onResume, so every label is re-read from preferences each time the screen
     * returns to the foreground.
     */
    private void Init() {// 初始化
        /** 设置 用户名*/
        Log.e(TAG, "onResume=====onResume");
        String username = mPrefs.getString("WEIBO_USERNAME", "");
        // An empty name shows the "not set" placeholder in the default color and hides the row's
        // arrow image.
        if (username == null || username.equals("")) {
            img2.setVisibility(View.GONE);
            txt_username.setText("未设置");
            txt_username.setTextColor(getResources().getColor(R.color.default_color));
        } else {
            txt_username.setText(username);
            img2.setVisibility(View.VISIBLE);
        }
        /** 设置 用户手机号*/
        String userPhone = mPrefs.getString("WEIBO_USER_PHONE", "");
        // Masks the middle of the number: the first four characters, then four asterisks, then the
        // last three. For example, 12345678901 becomes 1234****901. A value that fails the check
        // leaves the label unchanged.
        if (Utils.checkPhone(userPhone)) {
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append(userPhone.substring(0, 4));
            sBuffer.append("****");
            sBuffer.append(userPhone.substring(userPhone.length() - 3, userPhone.length()));
            txt_phone.setText(sBuffer.toString());
        }
        /** 设置 邮箱*/
        String email = mPrefs.getString("WEIBO_EMAIL", "");
        // No email shows the "not bound" placeholder in its own color and hides img6.
        if (email == null || email.equals("")) {
            txt_email.setText("未绑定");
            txt_email.setTextColor(getResources().getColor(R.color.person_info_email_tip));
            img6.setVisibility(View.GONE);
        } else {
            txt_email.setText(email);
            img6.setVisibility(View.VISIBLE);
        }
        /** 设置 个性签名*/
        String signature = mPrefs.getString("WEIBO_SIGNATURE", "");
        if (signature == null || signature.equals("")) {
            img7.setVisibility(View.GONE);
            txt_signature.setText("未设置");
            txt_signature.setTextColor(getResources().getColor(R.color.default_color));
        } else {
            txt_signature.setText(signature);
            img7.setVisibility(View.VISIBLE);
        }

        /** 设置 年龄*/
        setAge();
        /** 设置 性别*/
        setSex();
    }

    /**
     * "1" shows male and "0" shows female; any other value leaves the old text in place but still
     * turns it black.
     */
    private void setSex() {

        String sex2 = mPrefs.getString("WEIBO_SEX", "");
        if (sex2.equals("1")) {
            txt_sex.setText("男");
        } else if (sex2.equals("0")) {
            txt_sex.setText("女");
        }
        txt_sex.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * An empty birth date shows the placeholder and hides img4; otherwise DateUtil.getCurrentAge
     * turns the stored date into the text shown.
     */
    private void setAge() {
        String userAge = mPrefs.getString("WEIBO_AGE", "");// 年龄
        Log.d(TAG, "userAge:" + userAge);
        if (userAge == null || userAge.equals("")) {
            img4.setVisibility(View.GONE);
            txt_age.setText("未设置");
            txt_age.setTextColor(getResources().getColor(R.color.default_color));
        } else {
            Log.d("", "--->>>userAge:" + userAge);
            String age = DateUtil.getCurrentAge(userAge);
            txt_age.setText(age);
            img4.setVisibility(View.VISIBLE);
            txt_age.setTextColor(getResources().getColor(R.color.black));
        }
    }


    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destoryAsyncTask() {
        super.destoryAsyncTask();
        if (null != hpGetFromServer)
            hpGetFromServer.destoryDialog();
        if (null != hpGetFromServer2) {
            hpGetFromServer2.destoryDialog();
        }
    }

    protected void onResume() {
        super.onResume();
        Init();

    }

    protected void onPause() {

        super.onPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回上一个界面
        // Only the back key's down event is checked. The result is set before the default handling
        // closes the screen, so the caller still receives code 2.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键
            if (updateHeadIcon) {
                setResult(2);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The head image and its row both open the bottom photo menu.
            case R.id.img_headimg:
            /* 用户头像 */
            case R.id.relative1:/* 用户头像 */
                showBottomDialog();
                break;
            case R.id.quit_car_acceptance_form:
            case R.id.quit_penalty_decision_p:
                // Both close controls report code 2 only after a successful head image upload, the
                // same rule the back key follows.
                if (updateHeadIcon) {
                    setResult(2);
                }
                finish();
                break;
            case R.id.relative2:/* 用户名称 */
                intent.setClass(mContext, UpdateUserNameActivity.class);
                // Sends the current label text, which is the placeholder when no name is set.
                intent.putExtra("nicheng", txt_username.getText().toString());
                startActivity(intent);
                break;
            case R.id.relative3:/* 性别 */

                showSexSetDialog();
                break;
            case R.id.relative4:/* 年龄 */
                ChangeBirthDialog builder = new ChangeBirthDialog(
                        PersonInfoActivity.this);
                builder.show();
                builder.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {// 获取生日

                    @Override
                    public void onClick(String year, String month, String day) {
                        // Year, month and day are joined with no separator, and that one string is
                        // what setupAge sends and then stores.
                        final String birth = year + month + day;
                        setupAge(birth);
                    }
                });
                break;
            case R.id.relative5:/* 手机号码 */
                intent.setClass(mContext, UpdatePhoneNumActivity.class);
                startActivity(intent);
                break;
            case R.id.relative6:/* 邮箱 */
                intent.setClass(mContext, UpdateEmailActivity.class);
                startActivity(intent);
                break;
            case R.id.relative7:/* 个性签名 */
                intent.setClass(mContext, UpdateSignatureActivity.class);
                String signature = txt_signature.getText().toString();
                // Passes the signature only when it is real text, so the placeholder is never
                // handed to the edit screen as if it were the user's signature.
                if (signature != null && !signature.equals("")
                        && !signature.equals("未设置")) {
                    intent.putExtra("signature", signature);
                }
                startActivity(intent);
                break;
            case R.id.relative9:
                // Uses a fresh Intent, so none of the extras on the shared intent are carried
                // over.
                startActivity(new Intent(mContext, UpdateEmailActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Request code 1 is a gallery pick, 2 the camera, and 3 the crop. Both 1 and 2 go on to
        // the crop screen, and only 3 reaches the upload.
        switch (requestCode) {
            case 1:

                // A pick is judged by whether data came back, not by resultCode.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 2:
                if (resultCode != RESULT_OK) {
                    break;
                } else {
                    // Reads back the file takePhoto told the camera to write. Both paths must name
                    // the same xiaoma.jpg in external storage, or the crop screen opens on a
                    // different file.
                    startPhotoZoom(Uri.fromFile(new File(
                            ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma.jpg")));
                }
                break;
            case 3:
                if (data != null) {
                    // 裁剪完成：设置头像，然后提交后台。
                    setPicToView(data);

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the upload replies on the main thread. 1 is a successful upload carrying JSON with
     * state, msg and icon; 2 is a reply whose msg is only shown; 4 carries a bare icon URL to
     * store.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {// 更新头像成功
                try {
                    JSONObject result = new JSONObject(msg.obj
                            .toString());
                    Object state = result.get("state");
                    Object msgObject = result.get("msg");
                    Log.i(TAG, "result: state=" + state
                            + "  msg=" + msgObject);
                    // The new URL is saved before it is displayed, so loadHeadIcon shows the same
                    // image next time; getString throws if icon is absent, which skips the toast
                    // and the flag.
                    String url = result.getString("icon");
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString("WEIBO_HEADICON", url);
                    editor.commit();
                    ImageLoader.getInstance().displayImage(url + "?id=" + System.currentTimeMillis(), img_headimg,
                            options, new AnimateFirstDisplayListener());
                    ToastUtil.makeText(PersonInfoActivity.this,
                            "" + msgObject, Toast.LENGTH_LONG).show();
                    updateHeadIcon = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 2) {
                try {
                    JSONObject result = new JSONObject(msg.obj
                            .toString());
                    Object state = result.get("state");
                    Object msgObject = result.get("msg");
                    Log.i(TAG, "result: state=" + state
                            + "  msg=" + msgObject);
                    ToastUtil.makeText(PersonInfoActivity.this,
                            "" + msgObject, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 4) {

                String headicon = (String) msg.obj;

                // Opens the same Panda_DATA preferences as mPrefs, using mode 0, which is
                // MODE_PRIVATE.
                SharedPreferences.Editor sharedata = getSharedPreferences(
                        "Panda_DATA", 0).edit();

                sharedata.putString("WEIBO_HEADICON", headicon);
                sharedata.commit();

            }
        }

    };

    /**
     * The crop request asked for return-data, so the cropped bitmap arrives in the extras under
     * "data". It is shown at once and then uploaded with the stored phone and password.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 读取裁剪后的图片
            Bitmap bitmap = (Bitmap) extras.getParcelable("data");
            Log.i(TAG, "setPicToView()");
            // 设置图片
            img_headimg.setImageBitmap(bitmap);

            AsyncUpdateHead async = new AsyncUpdateHead();
            async.setHandler(handler);
            async.setBitmap(bitmap);
            String phone = mPrefs.getString("WEIBO_PHONE", "");
            String pass = mPrefs.getString("WEIBO_PASSWORD", "");
            async.execute(Config.BASEURL + "/panda_api_new/set.php", phone, pass);
        }
    }

    /**
     * Requests a square (1:1) crop scaled to 150 by 150 pixels and returned inline as a bitmap;
     * the result comes back as request code 3.
     */
    public void startPhotoZoom(Uri uri) {// 裁剪图片
        Log.e(TAG, "Uri====" + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);// 裁剪结果的请求码为3
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("我的资料");
    }


    /** 弹出框 */
    private void initPopWindow() {

        // Builds a full-screen popup with two choices. Tapping its background dismisses it; the
        // camera choice runs takePhoto and the gallery choice sends request code 1.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popupview_panda, null);

        // Consuming touches on pop_view keeps taps inside the panel from reaching the root view's
        // dismiss listener.
        view.findViewById(R.id.pop_view).setOnTouchListener(
                new View.OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
        view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();// 关闭
                }
            }
        });

        // 拍照
        view.findViewById(R.id.text1_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                takePhoto();

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();// 关闭
                }
            }
        });

        // 从相册选择
        view.findViewById(R.id.text2_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent PictureIntent = new Intent(Intent.ACTION_PICK, null);
                PictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(PictureIntent, 1);

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();// 关闭
                }
            }
        });


        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable plus focus lets the popup receive the back key and close on it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);// 居中

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {

            }
        });

    }

    /**
     * The camera writes its full-size photo to the FileProvider7 URI for xiaoma.jpg; request code
     * 2 then reads that file back.
     */
    private void takePhoto() {
        // 调用系统相机获取头像
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, new File(Environment
                .getExternalStorageDirectory(), "xiaoma.jpg")));

        startActivityForResult(intent, 2);// 采用ForResult打开
    }


    /**
     * 上传头像的选择对话框
     */
    public void MyAlertDialog() {// 头像和相册
        // Not cancelable, so only its two text buttons close it, and each of them only dismisses
        // the dialog.
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.update_headimg_dialog);

        TextView txt_photo, txt_fromimg;

        txt_photo = (TextView) window.findViewById(R.id.txt_photo);
        txt_fromimg = (TextView) window.findViewById(R.id.txt_fromimg);

        txt_photo.setOnClickListener(new View.OnClickListener() {// 相机

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        txt_fromimg.setOnClickListener(new View.OnClickListener() {//相册

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });


    }

    /**
     * 自定义底部菜单
     */
    private BottomView bv;
    private ListView lv_menu_list;
    private BVChoosePhotoAdapter bvAdapter;

    /**
     * The bottom menu is built on the first call and then reused; later calls just show it again.
     * Choice 0 opens the camera and choice 1 the gallery, and the menu is dismissed after either
     * choice.
     */
    private void showBottomDialog() {

        if (bv == null) {
            bv = new BottomView(mContext,
                    R.style.BottomViewTheme_Defalut,
                    R.layout.bottom_view2);
            bv.setAnimation(R.style.BottomToTopAnim);// 添加动画
            bv.showBottomView(true);
            lv_menu_list = (ListView) bv.getView().findViewById(R.id.lv_list);
            lv_menu_list.setSelector(android.R.color.transparent);// item点击后，背景不显示

            bvAdapter = new BVChoosePhotoAdapter(mContext, menus, resIds);
            lv_menu_list.setAdapter(bvAdapter);
            bvAdapter
                    .setCallItemClickListener(new BVChoosePhotoAdapter.CallItemClickListener() {
                        @Override
                        public void onCallItemClick(int currentItem) {// 回调方法
                            switch (currentItem) {
                                case 0:
                                    takePhoto();

                                    break;
                                case 1:
                                    openPicture();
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

    /**
     * Opens the gallery picker for images; the chosen image returns as request code 1 and goes on
     * to the crop screen.
     */
    private void openPicture() {

        Intent PictureIntent = new Intent(Intent.ACTION_PICK, null);
        PictureIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(PictureIntent, 1);
    }

}
