/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birth date, signature, email, phone,
 * invite code) and lets each item be changed. Display values are read from the "Panda_DATA"
 * preferences in onCreate and again in onResume, so changes stored by the edit screens that
 * onClick starts appear on return. Sex and birth date are sent from here to the shared url; each
 * saved reply is written back to preferences and re-rendered. A new avatar comes from the camera
 * or gallery through outputUrl, is uploaded, and its address is then posted to avatarUpdateUrl.
 * Back and home both go to SlidingMeanActivity.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.adapter.BVChoosePhotoAdapter;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteAvatarHttpUrl;
import com.dj.zigonglanternfestival.utils.DateUtil;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.dj.zigonglanternfestival.view.BottomView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.entity.AvatarEntity;
import com.dalvebex.panda.person.UpdateDealPassword;
import com.dalvebex.panda.person.UpdateEmailActivity;
import com.dalvebex.panda.person.UpdatePhoneNumActivity;
import com.dalvebex.panda.person.UpdatePwdActivity;
import com.dalvebex.panda.person.UpdateSignatureActivity;
import com.dalvebex.panda.person.UpdateUserNameActivity;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.AnimateFirstDisplayListener;
import com.dalvebex.panda.utils.AsyncUpdateHead;
import com.dalvebex.panda.utils.Config;
import com.yb.permissionlib.FileProvider7;
import com.dorrolix.pickaddress.ChangeDateDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 *
 */
public class PersonInfoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Clickable rows wired to this activity in setListenner; onClick tells them apart by view id.
     */
    private RelativeLayout relative1, relative2, relative7, relative3,
            relative4, relative5, relative6, relative8, relative9,
            relative_person_info, relative_chooseman, relative_choosewoman;

    private View id_yqm_rl;
    private TextView id_yqm_tv;
    private TextView txt_sex;
    private ImageView img3, img2, img4, img7, img9, img5, img6;
    private TextView tv_sex_woman, tv_sex_man, txt_username, txt_signature, txt_email,txt_phone;
    private LinearLayout linear_choose_sex;
    private View id_home_tv;
    private CheckBox checkBox1, checkBox2;
    private ImageView img_headimg;
    /**
     * Optional callback fired after sex, birth date or avatar changes; stays null unless
     * setOnDataChangeListenner is called.
     */
    private OnDataChangeListenner listenner;
    private TextView txt_age;
    private Context mContext;

    public void setOnDataChangeListenner(OnDataChangeListenner listenner) {
        this.listenner = listenner;
    }

    /**
     * mPrefs is the store every set* method reads; mEditor is created once in onCreate and reused
     * by the request callbacks to save confirmed values.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    /**
     * One request object per profile field: httpGetFromServer is for the birth date and
     * httpGetFromServer2 for sex, so destoryAsyncTask can close the dialog of either.
     */
    private HttpGetFromServer httpGetFromServer, httpGetFromServer2;
    /**
     * Single endpoint for both the sex and the birth-date update; only the extra parameter differs
     * ("sex" or "sr").
     */
    private String url = Config.BASEURL + "/panda_api_new/set.php";
    private String avatarUpdateUrl=Config.BASEURL + "/api30/yh/sctx.php";
    /**
     * Parsed reply shared by both request callbacks: state 0 fills it and state 1 reads it, so a
     * reply that failed to parse leaves it null and state 1 returns without saving.
     */
    private JSONObject jsonString;
    private MyBroadCastReceiver receiver;
    private String TAG = "PersonInfoFragment";
    /**
     * Filled by getgetScreenWidth in onCreate; it is the slide distance for the sex chooser
     * animations, so those must not run before onCreate.
     */
    private int width;//屏幕宽度

    /**
     * Value ("1" or "0") waiting for the server to confirm in setupSex; it is only written to
     * preferences once the reply does not report failure.
     */
    private String sexInfo = "";
    private DisplayImageOptions options;

    // 保存在SD卡的名字
    private String outputUrl = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma.jpg";

    /**
     * resId and menuTexts are parallel arrays: index 0 is the camera entry and index 1 the gallery
     * entry, matching the positions handled in showBottomDialog.
     */
    private PopupWindow popupWindow;
    private BVChoosePhotoAdapter bvAdapter;
    private BottomView bv;
    private int[] resId = {R.drawable.camera, R.drawable.picture};
    private String[] menuTexts = {"相机", "照片"};
    private ArrayList<Integer> resIds = new ArrayList<Integer>();
    private ArrayList<String> menus = new ArrayList<String>();
    private ListView lv_menu_list;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int RESULT_LOAD_CAMERA = 1002;
    private static final int RESULT_LOAD_IMAGE = 1001;
    private String yqryqm;
    /**
     * Cancelled in onDestroy if it was ever set.
     */
    private AsyncUpdateHead updateHead;
    /**
     * Set only by the handler after an icon reply has been applied.
     */
    private boolean updateHeadIcon;
    /**
     * Length in milliseconds of every fade and slide in the sex chooser.
     */
    private static final long DURATION = 1000l;

    /**
     * 数据刷新回调接口
     *
     */
    public interface OnDataChangeListenner {
        /**
         * Called with no arguments; listeners must re-read whatever profile data they show.
         */
        void onDataChange();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: width must exist before any animation, the menu lists must be rebuilt
        // before the bottom dialog reads them, and the set* calls rely on the view fields that
        // initView fills already being set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info);

        mContext = PersonInfoActivity.this;
        mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        mEditor = mPrefs.edit();
        // 获取屏幕宽度
        getgetScreenWidth();
        clearData();
        initData();
        setListenner();
        setNicheng();
        setSex();
        setAge();
        loadHeadIcon();

        // The receiver is created before registering so registerBroadCast never passes null;
        // onDestroy unregisters the same instance.
        receiver = new MyBroadCastReceiver();
        // 注册一个广播
        registerBroadCast();
    }

    /**
     * Empties both menu lists so initData always leaves exactly two entries, even if the activity
     * instance builds them again.
     */
    private void clearData() {
        if(resIds!=null&&menus!=null) {
            resIds.removeAll(resIds);
            menus.removeAll(menus);
        }
        Log.d(TAG, "menus.size1" + menus.size() + ";resIds.size1" + resIds.size());
    }

    /**
     * Copies the parallel arrays into the lists the adapter uses; menuTexts must be at least as
     * long as resId or this throws.
     */
    private void initData() {
        for (int i = 0; i < resId.length; i++) {
            resIds.add(resId[i]);
            menus.add(menuTexts[i]);
        }
        Log.d(TAG, "menus.size2" + menus.size() + ";resIds.size2" + resIds.size());
    }

    /**
     * Shows the stored invite code; when none is stored the label keeps whatever text it had, and
     * onClick uses the same field to decide whether to allow entering one.
     */
    private void setYQM() {
        yqryqm = SharedPreferencesUtil.getString("pref_ysyyqryjh");
        L.d(TAG,"--->>>yqryqm:"+yqryqm);
        if (!TextUtils.isEmpty(yqryqm)){
            id_yqm_tv.setText(yqryqm);
        }
    }

    /**
     * Runs on every onCreate and re-initialises the global ImageLoader with this configuration
     * before showing the stored avatar.
     */
    private void loadHeadIcon() {
        // 加载头像
        // 创建配置ImageLoader
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                mContext.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(60).build();

        // Both memory and disk caching are off, so each display fetches the image again.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.personcenterheadimg)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.personcenterheadimg)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.personcenterheadimg)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(false).cacheOnDisc(false)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        // 初始化图片加载器
        ImageLoader.getInstance().init(configuration);
        // An empty stored address falls into showImageForEmptyUri, which shows the default head
        // image.
        String headIcon = mPrefs.getString("WEIBO_HEADICON",
                "");
        ImageLoader.getInstance().displayImage(headIcon, img_headimg, options,
                new AnimateFirstDisplayListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeadIcon();
        setNicheng();
        setSignature();
        setEmailAddress();
        setPhoneNumber();
        setYQM();
    }

    // 注册一个广播
    private void registerBroadCast() {

        // Only the updatePwd action is listened for; its receipt makes img6 visible.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalvebex.panda.action.updatePwd");
        context.registerReceiver(receiver, filter);
    }

    // 广播接收器
    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so touching the view directly here is allowed.
            img6.setVisibility(View.VISIBLE);
        }
    }

    private void setHeadIcon() {
        mPrefs.getString("WEIBO_HEADICON", "").equals("");
    }

    /**
     * Shows the phone masked: a number of 11 or more characters keeps its first 3 and characters 7
     * to 10, e.g. "12345678901" becomes "123****8901"; anything past the eleventh character is
     * dropped, and shorter numbers are shown unchanged.
     */
    private void setPhoneNumber() {

        String userPhone = mPrefs.getString("WEIBO_USER_PHONE",
                "");
        // 只对完整号码打码，空号码走未设置分支
        String haoma=userPhone.length() >= 11 ? userPhone.substring(0, 3)+"****"+userPhone.substring(7, 11) : userPhone;
        L.d(TAG,"haoma:"+haoma);
        // Only an empty stored number reaches the "未设置" branch, which also hides the arrow img5.
        if (!haoma.equals("")) {
            txt_phone.setText(haoma);
            txt_phone.setTextColor(getResources().getColor(
                    R.color.black));
            img5.setVisibility(View.VISIBLE);
        } else {
            txt_phone.setText("未设置");
            txt_phone
                    .setTextColor(getResources().getColor(R.color.default_color));
            img5.setVisibility(View.GONE);
        }
    }

    /**
     * Bound email in black with its arrow shown, or "未绑定" in the default colour with the arrow
     * hidden when nothing is stored.
     */
    private void setEmailAddress() {
        String email = mPrefs.getString("WEIBO_EMAIL",
                "");
        if (!email.equals("")) {
            txt_email.setText(email);
            txt_email.setTextColor(getResources().getColor(
                    R.color.black));
            img9.setVisibility(View.VISIBLE);
        } else {
            txt_email.setText("未绑定");
            txt_email
                    .setTextColor(getResources().getColor(R.color.default_color));
            img9.setVisibility(View.GONE);
        }
    }

    private void setSignature() {
        String signature = mPrefs.getString("WEIBO_SIGNATURE",
                "");
        // Signatures over ten characters are cut to the first ten plus "...", so a 15-character
        // text shows 10 characters and the dots.
        if (!signature.equals("")) {
            if (signature.length() > 10) {
                String substring = signature.substring(0, 10);
                txt_signature.setText(substring + "...");
            } else {
                txt_signature.setText(signature);
            }
            txt_signature.setTextColor(getResources().getColor(
                    R.color.black));
            img7.setVisibility(View.VISIBLE);
        } else {
            txt_signature.setText("编辑个性签名");
            txt_signature.setTextColor(getResources().getColor(R.color.default_color));
            img7.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the other rows: stored nickname in black with img2 shown, otherwise "未设置" in
     * the default colour with img2 hidden.
     */
    private void setNicheng() {
        String nickname = mPrefs.getString("WEIBO_USERNAME",
                "");

        if (null != nickname && !nickname.equals("")) {
            txt_username.setText(nickname);
            txt_username.setTextColor(getResources().getColor(
                    R.color.black));
            img2.setVisibility(View.VISIBLE);
        } else {
            txt_username.setText("未设置");
            txt_username.setTextColor(getResources().getColor(
                    R.color.default_color));
            img2.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("我的资料");

        hideBackButton();
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);
        relative7 = (RelativeLayout) findViewById(R.id.relative7);
        relative3 = (RelativeLayout) findViewById(R.id.relative3);
        relative4 = (RelativeLayout) findViewById(R.id.relative4);
        relative5 = (RelativeLayout) findViewById(R.id.relative5);
        relative6 = (RelativeLayout) findViewById(R.id.relative6);
        relative8 = (RelativeLayout) findViewById(R.id.relative8);
        relative9 = (RelativeLayout) findViewById(R.id.relative9);

        id_yqm_tv = (TextView) findViewById(R.id.id_yqm_tv);
        id_yqm_rl = findViewById(R.id.id_yqm_rl);

        // The home shortcut is forced visible here, and both it and the back button lead to
        // startHome.
        id_home_tv = (TextView) findViewById(R.id.id_home_tv);
        id_home_tv.setVisibility(View.VISIBLE);
        relative_person_info = (RelativeLayout) findViewById(R.id.relative_person_info);
        txt_sex = (TextView) findViewById(R.id.txt_sex);
        img4 = (ImageView) findViewById(R.id.img4);
        img3 = (ImageView) findViewById(R.id.img3);
        img2 = (ImageView) findViewById(R.id.img2);
        img7 = (ImageView) findViewById(R.id.img7);
        img9 = (ImageView) findViewById(R.id.img9);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
        txt_age = (TextView) findViewById(R.id.txt_age);
        linear_choose_sex = (LinearLayout) findViewById(R.id.linear_choose_sex);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        tv_sex_woman = ((TextView) findViewById(R.id.tv_sex_woman));
        tv_sex_man = (TextView) findViewById(R.id.tv_sex_man);
        relative_choosewoman = (RelativeLayout) findViewById(R.id.relative_choosewoman);
        relative_chooseman = (RelativeLayout) findViewById(R.id.relative_chooseman);
        txt_username = (TextView) findViewById(R.id.txt_username);
        img_headimg = (ImageView) findViewById(R.id.img_headimg);
        txt_signature = (TextView) findViewById(R.id.txt_signature);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
    }

    private void setListenner() {
        relative1.setOnClickListener(this);
        relative2.setOnClickListener(this);
        relative3.setOnClickListener(this);
        relative4.setOnClickListener(this);
        relative5.setOnClickListener(this);
        relative6.setOnClickListener(this);
        relative7.setOnClickListener(this);
        relative8.setOnClickListener(this);
        relative9.setOnClickListener(this);

        id_yqm_rl.setOnClickListener(this);
        relative_person_info.setOnClickListener(this);
        linear_choose_sex.setOnClickListener(this);
        relative_chooseman.setOnClickListener(this);
        relative_choosewoman.setOnClickListener(this);
        img_headimg.setOnClickListener(this);
        // mBackImageButton is set up elsewhere; its clicks arrive in onClick under the id
        // navigation_back.
        mBackImageButton.setOnClickListener(this);
        id_home_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row either opens an edit screen, shows a chooser, or calls the server directly
        // (sex, via the chooser rows).
        switch (v.getId()) {
            case R.id.id_home_tv:
                startHome();
                break;
            case R.id.id_yqm_rl:
                // An invite code already stored means one was entered before, so only a toast is
                // shown and no screen opens.
                if (!TextUtils.isEmpty(yqryqm)){
                    ToastUtil.makeText(mContext,getResources().getString(R.string.string_yjh),Toast.LENGTH_LONG).show();
                    return;
                }
                startActivity(mContext,true, OtherActivity.class);
                break;
            case R.id.img_headimg:
            case R.id.relative1:
                showBottomDialog();
                break;
            case R.id.linear_choose_sex:
                dismissSexChooseDialog();
                break;
            case R.id.relative_chooseman:
                chooseSex(tv_sex_man, R.drawable.checked,
                        R.drawable.default_check);
                break;
            case R.id.navigation_back:
                startHome();
                break;
            case R.id.relative2:
                Intent intent = new Intent(mContext, UpdateUserNameActivity.class);
                // Passes the label text, which is the placeholder "未设置" when no nickname is
                // stored.
                intent.putExtra("nicheng", txt_username.getText().toString());
                startActivity(intent);
                break;
            case R.id.relative3:
                popSexChooseDialog();
                break;
            case R.id.relative4:
                popupBirthDialog();
                break;
            case R.id.relative5:
                Intent intent2 = new Intent(mContext, UpdatePhoneNumActivity.class);
                startActivity(intent2);
                break;
            case R.id.relative6:
                Intent intent3 = new Intent(mContext, UpdatePwdActivity.class);
                startActivity(intent3);
                break;
            case R.id.relative7:
                Intent intent4 = new Intent(mContext, UpdateSignatureActivity.class);
                startActivity(intent4);
                break;
            case R.id.relative8:
                Intent intent5 = new Intent(mContext, UpdateDealPassword.class);
                startActivity(intent5);
                break;
            case R.id.relative9:
                Intent intent6 = new Intent(mContext, UpdateEmailActivity.class);
                startActivity(intent6);
                break;
            case R.id.relative_choosewoman:
                chooseSex(tv_sex_woman, R.drawable.default_check,
                        R.drawable.checked);
                break;

            default:
                break;
        }
    }

    /**
     * Despite the parameter names, default_check is drawn on checkBox1 and checked on checkBox2:
     * for the man row checkBox1 gets R.drawable.checked, for the woman row checkBox2 does. The sex
     * sent is the tapped row's label text, and the drawables change before the server has
     * answered.
     */
    private void chooseSex(TextView tv_sex_woman2, int default_check,
                           int checked) {
        dismissSexChooseDialog();
        String sex = tv_sex_woman2.getText().toString();
        checkBox1.setBackgroundResource(default_check);
        checkBox2.setBackgroundResource(checked);
        setupSex(sex);
    }

    /**
     * Sends the sex change with the stored phone and password; label "男" maps to "1" and "女" to
     * "0", and any other text sends no sex parameter and leaves sexInfo as it was.
     */
    private void setupSex(String sex) {
        String phone = mPrefs.getString("WEIBO_PHONE",
                "");
        String password = mPrefs.getString(
                "WEIBO_PASSWORD", "");
        List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
        valuePairs.add(new BasicNameValuePair("phone", phone));
        valuePairs.add(new BasicNameValuePair("pass", password));
        String url = this.url;
        if (sex.equals("男")) {
            sexInfo = "1";
            valuePairs.add(new BasicNameValuePair("sex", "1"));
        } else if (sex.equals("女")) {
            sexInfo = "0";
            valuePairs.add(new BasicNameValuePair("sex", "0"));
        }
        httpGetFromServer2 = new HttpGetFromServer(mContext, url, "性别设置中...", true,
                valuePairs);
        httpGetFromServer2.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String result) {
                // State 0 carries the raw reply and must arrive before state 1, which acts on the
                // parsed result kept in jsonString.
                switch (state) {
                    case 0:
                        try {
                            jsonString = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonString = null;
                        }

                        break;
                    case 1:
                        if (jsonString == null) {
                            return;
                        }
                        try {
                            Object isSuccess = jsonString.get("state");
                            // Only a "state" value equal to the string "false" counts as failure
                            // and shows the server's "msg"; any other value saves the sex.
                            if ("false".equals(isSuccess)) {
                                ToastUtil.makeText(mContext,
                                        jsonString.get("msg").toString(),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mEditor.putString(
                                    "WEIBO_SEX", sexInfo);
                            mEditor.commit();
                            setSex();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
            }
        });
        httpGetFromServer2.execute();
    }

    /**
     * Stored "1" shows "男" and "0" shows "女"; any other non-empty value keeps the label's previous
     * text but still turns it black and shows img3. The listener is told in every case.
     */
    private void setSex() {
        String sex = mPrefs
                .getString("WEIBO_SEX",
                        "");
        if (null != sex && !sex.equals("")) {
            if (sex.equals("1")) {
                txt_sex.setText("男");
            } else if (sex.equals("0")) {
                txt_sex.setText("女");
            }
            img3.setVisibility(View.VISIBLE);
            txt_sex.setTextColor(getResources().getColor(R.color.black));
        } else {
            txt_sex.setText("未设置");
            img3.setVisibility(View.GONE);
            txt_sex.setTextColor(getResources()
                    .getColor(R.color.default_color));
        }

        if (null != listenner) {
            listenner.onDataChange();
        }
    }

    /**
     * Width of the default display in pixels, later used as the off-screen start and end point of
     * the sex chooser slide.
     */
    private void getgetScreenWidth() {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    /** 调用照相机 */
    private void takePhoto() {
        // outputUrl is reset because a gallery pick may have replaced it with another path; the
        // camera writes its picture to this file through the FileProvider7 URI.
        try {
            outputUrl = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma.jpg";
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra( MediaStore.EXTRA_OUTPUT,
                    FileProvider7.getUriForFile(this,new File(outputUrl)));
            startActivityForResult(intent, RESULT_LOAD_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 图片选择器 */
    private void openPicture() {
        // Opens the system picker over external images; the chosen item's content URI returns in
        // onActivityResult under RESULT_LOAD_IMAGE.
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Both branches end in headUpdate, which uploads whatever file outputUrl names at that
        // moment.
        Log.d(TAG,"requestCode:"+requestCode+",resultCode:"+resultCode);
        switch (requestCode) {
            case RESULT_LOAD_IMAGE://相册选取
                // Cancelling, or a result with no data URI, leaves outputUrl untouched and uploads
                // nothing.
                if ((resultCode == RESULT_OK) && (imageReturnedIntent != null)&& (imageReturnedIntent.getData() != null)) {
                    Uri mImageCaptureUri = imageReturnedIntent.getData();
                    String path = getRealPathFromURI(this,mImageCaptureUri);
                    // A URI that cannot be turned into a file path is ignored rather than
                    // uploaded.
                    if (path != null) {
                        outputUrl = path;
                        L.d(TAG,"--->>>outputUrl:"+outputUrl);
                        headUpdate();
                    }
                }
                break;
            case RESULT_LOAD_CAMERA://拍照
                // The camera has already written to the path takePhoto put in outputUrl, so that
                // path is uploaded.
                if ((resultCode == RESULT_OK)){
                    File file = new File(ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr
                            + "/xiaoma.jpg");
                    headUpdate();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * 路径转换
     *
     * @param contentUri
     * @return
     */
    public String getRealPathFromURI(Activity c, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
                null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndex(proj[0]);
            if (column_index < 0) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Encodes the bitmap as PNG at quality 100 into an in-memory byte array.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();

    }

    /**
     * The loading dialog is handed both to the upload utility and, on success, to
     * requestAvatarSet, which dismisses it once the avatar post answers.
     */
    private void headUpdate(){
        final Dialog dialog = PublicLoadingDialog.createLoadingDialog(mContext, "正在上传", false, null);
        ImageUpdateUpYunUtils.uploadImage((Activity)context,outputUrl, new ConcreteAvatarHttpUrl(), new UpdataUpYunListener() {
            @Override
            public void onImageUpdateUpYun(final String avatarHttpUrl) {
                requestAvatarSet(avatarHttpUrl,dialog);
            }

        },dialog);

    }

    /**
     * 提交头像到服务器
     */
    private void requestAvatarSet(final String avatarHttpUrl, final Dialog dialog){
        String password=SharedPreferencesUtil.getString("WEIBO_PASSWORD");
        List<BasicNameValuePair> valuePairs= new ArrayList<BasicNameValuePair>();
        valuePairs.add(new BasicNameValuePair("phone",userName));
        valuePairs.add(new BasicNameValuePair("pass",password));
        valuePairs.add(new BasicNameValuePair("tx", avatarHttpUrl));

        HttpPostFromServer avatarSetServer=new HttpPostFromServer(
                mContext,avatarUpdateUrl,false,"正在上传...",valuePairs);
        avatarSetServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int totality, String result) {
                // The dialog is closed on every callback state, before the reply is examined.
                if (dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }

                // Only state 1 is acted on; a reply that does not parse into AvatarEntity lands in
                // the catch and shows the failure toast.
                if (totality==1){
                    try {
                        AvatarEntity avatarEntity= JSON.parseObject(result,AvatarEntity.class);
                        if (avatarEntity.getState().equals("true")){
                            ImageLoader.getInstance().displayImage(avatarHttpUrl, img_headimg,options);
                            SharedPreferencesUtil.saveString("WEIBO_HEADICON",avatarHttpUrl);
                            if (listenner!=null){
                                listenner.onDataChange();
                            }
                        }

                        // The server's message is shown whether or not the state was "true".
                        ToastUtil.makeText(mContext,avatarEntity.getMsg(),Toast.LENGTH_SHORT).show();
                    }catch (Exception ex){
                        ex.printStackTrace();
                        ToastUtil.makeText(mContext,"设置头像失败！",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        avatarSetServer.execute();
    }

    /**
     * Handles icon replies passed as messages: what 1 saves and shows the returned "icon", what 2
     * only shows the server message, and what 4 stores msg.obj as the icon address.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    // "state" is only logged here; what 1 applies the icon regardless of its
                    // value.
                    String state = json.get("state").toString();
                    String msgg = json.get("msg").toString();
                    Log.i(TAG, "result: state=" + state + "  msg=" + msgg);
                    String uri = json.getString("icon");

                    SharedPreferences.Editor mEditor = mPrefs.edit();
                    mEditor.putString("WEIBO_HEADICON",
                            uri);
                    mEditor.commit();

                    // The timestamp query makes each address unique, so the loader fetches the new
                    // picture instead of reusing an earlier one under the same address.
                    ImageLoader.getInstance().displayImage(
                            uri + "?id=" + System.currentTimeMillis(),
                            img_headimg, options, new AnimateFirstDisplayListener());
                    ToastUtil.makeText(mContext, msgg, Toast.LENGTH_LONG).show();
                    updateHeadIcon = true;
                    if (null != listenner) {
                        listenner.onDataChange();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String state = json.get("state").toString();
                    String msgg = json.get("msg").toString();
                    Log.i(TAG, "result: state=" + state + "  msg=" + msgg);
                    ToastUtil.makeText(mContext, msgg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (4 == msg.what) {
                SharedPreferencesUtil.saveString("WEIBO_HEADICON", (String) msg.obj);
            }
        }

        ;
    };

    /**
     * 显示弹出的dialog
     *
     */
    private void showBottomDialog() {
        // The bottom sheet is built once and reused; later calls only show it again and refresh
        // the adapter.
        if (null == bv) {
            bv = new BottomView(mContext, R.style.BottomViewTheme_Defalut,
                    R.layout.bottom_view2);
            bv.setAnimation(R.style.BottomToTopAnim);
            bv.showBottomView(true);
            lv_menu_list = (ListView) bv.getView().findViewById(
                    R.id.lv_list);
            lv_menu_list.setSelector(android.R.color.transparent);
            bvAdapter = new BVChoosePhotoAdapter(mContext, menus, resIds);
            lv_menu_list.setAdapter(bvAdapter);
            bvAdapter.setCallItemClickListener(new BVChoosePhotoAdapter.CallItemClickListener() {
                @Override
                public void onCallItemClick(int position) {
                    // Positions follow the order of the menus list built in initData: 0 is the
                    // camera and 1 the gallery.
                    switch (position) {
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
     * Reverses popSexChooseDialog over the same duration: relative3 fades back in while the
     * chooser fades out and slides right by the screen width. The chooser stays VISIBLE and is
     * only moved off-screen.
     */
    private void dismissSexChooseDialog() {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(relative3, "alpha", 0,
                1);
        ofFloat.setDuration(DURATION).start();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(linear_choose_sex, "alpha", 1, 0),
                ObjectAnimator.ofFloat(linear_choose_sex, "translationX", 0,
                        width));
        animatorSet.setDuration(DURATION);

        animatorSet.start();
    }

    /**
     * Fades relative3 out and slides the chooser in from the right screen edge while fading it in;
     * the check boxes first reflect the stored sex ("0" ticks checkBox2, "1" ticks checkBox1,
     * other values leave them as they are).
     */
    private void popSexChooseDialog() {
        ObjectAnimator ofFloat1 = ObjectAnimator.ofFloat(relative3, "alpha", 1, 0);
        ofFloat1.setDuration(DURATION).start();
        linear_choose_sex.setVisibility(View.VISIBLE);
        if ("0".equals(mPrefs
                .getString("WEIBO_SEX",
                        ""))) {
            checkBox1.setChecked(false);
            checkBox2.setChecked(true);
        } else if ("1".equals(mPrefs
                .getString("WEIBO_SEX",
                        ""))) {
            checkBox1.setChecked(true);
            checkBox2.setChecked(false);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(linear_choose_sex, "alpha", 0, 1),
                ObjectAnimator.ofFloat(linear_choose_sex, "translationX", width,
                        0));
        animatorSet.setDuration(DURATION);

        animatorSet.start();
    }

    /**
     * A stored date of exactly eight characters is split as year, month, day (e.g. "19800101"
     * gives 1980, 01, 01); anything else opens the dialog at 1980-1-1.
     */
    private void popupBirthDialog() {
        ChangeDateDialog dateDialog = new ChangeDateDialog(mContext);
        String userAge = mPrefs.getString(
                "WEIBO_AGE", "");
        if (!TextUtils.isEmpty(userAge) && userAge.length() == 8) {
            dateDialog.setDate(Integer.parseInt(userAge.substring(0, 4)),
                    Integer.parseInt(userAge.substring(4, 6)),
                    Integer.parseInt(userAge.substring(6, 8)));
        }else{
            dateDialog.setDate(1980, 1, 1);
        }
        dateDialog.show();
        dateDialog.setDateListener(new ChangeDateDialog.OnDateListener() {

            @Override
            public void onClick(String year, String month, String day) {
                // The three parts are joined with no separator and stored as they come back, so
                // setAge's fixed split only lines up when they form eight characters.
                String date = year + month + day;
                setUpAge(date);
            }
        });
    }

    /**
     * Same request flow as setupSex on the same url, sending the birth date as "sr" and saving it
     * as WEIBO_AGE only once the reply does not report failure.
     */
    private void setUpAge(final String birthDate) {
        String phone = mPrefs.getString("WEIBO_PHONE",
                "");
        String password = mPrefs.getString(
                "WEIBO_PASSWORD", "");
        List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
        valuePairs.add(new BasicNameValuePair("phone", phone));
        valuePairs.add(new BasicNameValuePair("pass", password));
        valuePairs.add(new BasicNameValuePair("sr",birthDate));

        String url = this.url;
        httpGetFromServer = new HttpGetFromServer(mContext, url, "正在设置年龄...", true, valuePairs);
        httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String result) {
                switch (state) {
                    case 0:
                        try {
                            jsonString = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonString = null;
                        }
                        break;
                    case 1:
                        if (jsonString == null) {
                            return;
                        }
                        try {
                            // getString turns the value into text, so a "state" of false counts as
                            // failure whether it comes back as text or as a boolean.
                            String isSuccess = jsonString.getString("state");
                            if ("false".equals(isSuccess)) {
                                ToastUtil.makeText(mContext,
                                        jsonString.getString("msg").toString(),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mEditor.putString(
                                    "WEIBO_AGE",
                                    birthDate);
                            mEditor.commit();
                            setAge();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
            }
        });
        httpGetFromServer.execute();
    }

    /**
     * Expects the stored birth date in year-month-day order with at least eight characters and
     * shows it with dashes, e.g. "19800101" as "1980-01-01"; an empty value shows "未设置". The
     * listener is told in both cases.
     */
    private void setAge() {
        String userAge = mPrefs.getString(
                "WEIBO_AGE", "");
        Log.d(TAG, "userAge:" + userAge);
        if (null != userAge && !userAge.equals("")) {// 添加了出生年月
            DateUtil.getCurrentAge(userAge);
            String subYue = userAge.substring(4, 6);
            String dayString = userAge.substring(6, 8);
            String year = userAge.substring(0, 4);
            String dateText = year + "-" + subYue + "-" + dayString;
            img4.setVisibility(View.VISIBLE);
            txt_age.setText(dateText);
            txt_age.setTextColor(getResources().getColor(R.color.black));
        } else {// 没有添加出生年月
            img4.setVisibility(View.GONE);
            txt_age.setText("未设置");
            txt_age.setTextColor(getResources()
                    .getColor(R.color.default_color));
        }

        if (null != listenner) {
            listenner.onDataChange();
        }

    }

    @Override
    public void destoryAsyncTask() {
        super.destoryAsyncTask();
        if (httpGetFromServer != null) {
            httpGetFromServer.destoryDialog();
        }
        if (httpGetFromServer2 != null) {
            httpGetFromServer2.destoryDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, so the failure is caught
        // and only logged.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(updateHead!=null){
            updateHead.cancel(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to startHome, so this screen always leaves toward
        // SlidingMeanActivity rather than to whatever lies below it in the task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startHome();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens SlidingMeanActivity and finishes this activity, so this screen is removed from the
     * back stack.
     */
    private void startHome() {
        startActivity(new Intent(mContext, SlidingMeanActivity.class));
        finish();
    }
}
