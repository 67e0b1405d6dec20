/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birth date, phone, email,
 * signature and invite code. Most values are read from the private "Panda_DATA" preferences, drawn
 * into rows, and re-read in onResume so edits made in child activities appear on return. Sex and
 * birth date are sent to the server in place through HttpGetFromServer and are stored locally only
 * after a non-"false" state reply. A new avatar comes from the camera (request code 2) or the
 * gallery (request code 1), goes through ImageUpdateUpYunUtils.uploadImage, and its returned URL
 * is posted to avatarUpdateUrl. A registered OnDataChangeListenner is told whenever sex, age or
 * the avatar changes.
 */
package com.dalvebex.panda;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.di.common_lib.UriConfig;
import com.dj.zigonglanternfestival.adapter.BVChoosePhotoAdapter;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.helper.OpenCameraHelper;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.ui.CircleImageView;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteAvatarHttpUrl;
import com.dj.zigonglanternfestival.utils.DateUtil;
import com.dj.zigonglanternfestival.utils.GetAndroidInnerFileUtils;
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
import com.photoselector.util.UtiToStringUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.entity.AvatarEntity;
import com.dalvebex.panda.person.UpdateDealPassword;
import com.dalvebex.panda.person.UpdateEmailActivity;
import com.dalvebex.panda.person.UpdatePwdActivity;
import com.dalvebex.panda.person.UpdateSignatureActivity;
import com.dalvebex.panda.person.UpdateUserNameActivity;
import com.dalvebex.panda.utils.AnimateFirstDisplayListener;
import com.dalvebex.panda.utils.AsyncUpdateHead;
import com.dalvebex.panda.utils.Config;
import com.yb.permissionlib.PermissionUtils;
import com.dorrolix.pickaddress.ChangeDateDialog;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

@SuppressWarnings("deprecation")
public class PersonInfoUpdateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Main store for the profile fields shown here; the set* display methods read it, and mEditor
     * writes to it after the server accepts a change.
     */
    private SharedPreferences mPrefs;
    /**
     * Shared editor used by both the sex and the age callbacks; each put is followed by commit so
     * the following setSex or setAge reads the new value.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * One endpoint serves both the sex and the birth-date updates; the parameters decide which
     * field changes ("sex" or "sr").
     */
    private String url = Config.BASEURL + "/panda_api_new/set.php";
    /**
     * Target of requestAvatarSet, which posts the uploaded avatar URL here with the "tx"
     * parameter.
     */
    private String avatarUpdateUrl = Config.BASEURL + "/api30/yh/sctx.php";
    private String TAG = "PersonInfoFragment";

    /**
     * Length in milliseconds of every sex-panel animation, both the row fade and the panel slide.
     */
    private static final long DURATION = 1000;

    private RelativeLayout relative1, relative2, relative3, relative4, relative5, relative6, relative7, relative8,
            relative9;
    private RelativeLayout relative_person_info;
    private RelativeLayout relative_choosewoman, relative_chooseman;
    private TextView txt_username, txt_phone, txt_email, txt_sex, txt_age, txt_signature, id_yqm_tv;
    private HttpGetFromServer httpGetFromServer, httpGetFromServer2;
    private ImageView img2, img3, img4, img5, img6, img7, img9;
    private CircleImageView img_headimg;
    private CheckBox checkBox1, checkBox2;
    private TextView tv_sex_man, tv_sex_woman;
    private JSONObject jsonString;
    /**
     * Screen width in pixels, filled by getgetScreenWidth; the sex panel is pushed this far to the
     * right to hide it and brought back to 0 to show it.
     */
    private int width;
    /**
     * Server code of the sex being requested ("1" or "0"); the success callback copies it into
     * WEIBO_SEX, so it must not change between sending and reply.
     */
    private String sexInfo = "";
    private LinearLayout linear_choose_sex;
    private PopupWindow popupWindow;

    /**
     * Parallel to menuTexts: index 0 is the camera entry and index 1 the photo entry, and
     * showBottomDialog depends on that order.
     */
    private int[] resId = new int[]{R.drawable.camera, R.drawable.picture};
    private String[] menuTexts = new String[]{"相机", "照片"};
    private ArrayList<String> menus = new ArrayList<>();
    private ArrayList<Integer> resIds = new ArrayList<>();
    private BottomView bv;
    private BVChoosePhotoAdapter bvAdapter;
    private Context mContext;
    private ListView lv_menu_list;
    private boolean updateHeadIcon;
    PackageManager packageManager;
    /**
     * Static counter used in the camera output file name; it starts at 100 and only grows, so
     * names stay unique while the process lives, even across instances of this activity.
     */
    private static Long currentTime = 100L;
    private DisplayImageOptions options;
    private MyBroadCastReceiver receiver;
    private View id_yqm_rl;
    /**
     * Static path of the image to upload; it starts as "xiaoma_100.jpg" under the external
     * directory, is replaced by createNewPhotoOutputUrl for each photo and by the picked file's
     * path for gallery results.
     */
    private static String outputUrl = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma_"
            + currentTime + ".jpg";
    /**
     * Optional observer told after sex, age or avatar changes; it stays null unless
     * setOnDataChangeListenner is called.
     */
    private OnDataChangeListenner listenner;
    private AsyncUpdateHead updateHead;

    public void setOnDataChangeListenner(OnDataChangeListenner listenner) {
        this.listenner = listenner;
    }

    /**
     * Inviter code loaded by setYQM; when empty, tapping the invite-code row opens OtherActivity.
     */
    private String yqryqm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setListenner and the set* calls below dereference views assigned in initView, so the
        // views must be bound before them. setSex must also run before loadHeadIcon, which picks
        // its default avatar from the sex text; getgetScreenWidth must run before any sex-panel
        // animation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info);
        hideToolButton();
        mContext = this.context;
        packageManager = mContext.getPackageManager();
        mPrefs = mContext.getSharedPreferences("Panda_DATA", Activity.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        getgetScreenWidth();
        clearData();
        initData();
        setListenner();
        setNicheng();
        setSex();
        setAge();
        loadHeadIcon();
        receiver = new MyBroadCastReceiver();
        registerBroadCast();
        Log.i(TAG, "--->>>oncreate outputUrl:" + outputUrl);
    }

    private void clearData() {
        // removeAll with the list itself as the argument empties it, so initData always leaves
        // exactly two entries.
        if (resIds != null && menus != null) {
            resIds.removeAll(resIds);
            menus.removeAll(menus);
        }
    }

    private void initData() {
        // Copies the arrays into the lists the bottom-sheet adapter shows, keeping camera at
        // position 0 and photo at position 1.
        for (int i = 0; i < resId.length; i++) {
            resIds.add(resId[i]);
            menus.add(menuTexts[i]);
        }
    }

    //设置邀请人邀请码
    private void setYQM() {
        // Reads the inviter code with the "pref_ysyyqryjh" key: a stored code is shown in grey,
        // and with none the row reads "未绑定" in orange.
        yqryqm = SharedPreferencesUtil.getString("pref_ysyyqryjh");
        L.d(TAG, "--->>>yqryqm:" + yqryqm);
        if (!TextUtils.isEmpty(yqryqm)) {
            id_yqm_tv.setText(yqryqm);
            id_yqm_tv.setTextColor(getResources().getColor(R.color.public_999));
        } else {
            id_yqm_tv.setText("未绑定");
            id_yqm_tv.setTextColor(getResources().getColor(R.color.public_ff8800));
        }
    }

    /**
     * 加载头像信息
     */
    private void loadHeadIcon() {
        // Configures the ImageLoader singleton with a disk cache capped at 60 files, MD5-hashed
        // file names and one size per image in memory; it runs again on every onCreate.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext.getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(60).build();

        // The ic_head drawable stands in while loading, for an empty URL and on failure; caching
        // is off, so the avatar is fetched again on each display.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_head)
                .showImageForEmptyUri(R.drawable.ic_head).showImageOnFail(R.drawable.ic_head)
                .cacheInMemory(false).cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(0)).build();
        ImageLoader.getInstance().init(config);
        String headIcon = mPrefs.getString("WEIBO_HEADICON", "");
        String headUrl;
        String hasSetHead = com.dalvebex.panda.utils.SharedPreferencesUtil.getString("HAS_SET_TX");
        // A custom avatar is marked by HAS_SET_TX equal to "2" and its URL is in SET_TX;
        // requestAvatarSet writes both keys through the imported SharedPreferencesUtil, while this
        // method reads them through com.dalvebex.panda.utils.SharedPreferencesUtil.
        if (!TextUtils.isEmpty(hasSetHead) && hasSetHead.equals("2")) {
            headUrl = com.dalvebex.panda.utils.SharedPreferencesUtil.getString("SET_TX");
        } else {
            // With no custom avatar, the sex text picks a default: "女" uses W_DEFAULT, and
            // anything else, including "未设置", uses M_DEFAULT.
            String sex = txt_sex.getText().toString().trim();
            if (!TextUtils.isEmpty(sex) && sex.equals("女")) {
                headUrl = com.dalvebex.panda.utils.SharedPreferencesUtil.getString("W_DEFAULT");
            } else {
                headUrl = com.dalvebex.panda.utils.SharedPreferencesUtil.getString("M_DEFAULT");
            }
        }
        ImageLoader.getInstance().displayImage(headUrl, img_headimg, options,
                new AnimateFirstDisplayListener());
    }

    @Override
    public void onResume() {
        // Re-reads the stored values each time the screen returns, so changes saved by the
        // nickname, signature, email or phone screens show up without a reload.
        super.onResume();
        setHeadIcon();
        setNicheng();
        setSignature();
        setEmailAddress();
        setPhoneNumber();
        setYQM();
    }

    private void registerBroadCast() {
        // Only the update-password action is received; MyBroadCastReceiver then shows img6. The
        // receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalvebex.panda.action.updatePwd");
        context.registerReceiver(receiver, filter);
    }

    private void setHeadIcon() {
        String headIcon = mPrefs.getString("WEIBO_HEADICON", "");
        headIcon.equals("");
    }

    private void setPhoneNumber() {
        String phone = mPrefs.getString("WEIBO_USER_PHONE", "");
        // An empty number leaves the row as the layout set it; a number is shown masked in black
        // with img5 visible.
        if (!TextUtils.isEmpty(phone)) {
            try {
                // The stored number needs at least 11 characters: for example "13812345678"
                // becomes "138****5678". A shorter value throws StringIndexOutOfBoundsException,
                // which the Resources.NotFoundException catch below does not handle.
                String haoma = phone.substring(0, 3) + "****"
                        + phone.substring(7, 11);
                L.d(TAG, "haoma:" + haoma);
                if (!haoma.equals("")) {
                    txt_phone.setText(haoma);
                    txt_phone.setTextColor(getResources().getColor(R.color.black));
                    img5.setVisibility(View.VISIBLE);
                } else {
                    txt_phone.setText("未设置");
                    txt_phone.setTextColor(getResources().getColor(
                            R.color.default_color));
                    img5.setVisibility(View.GONE);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置邮箱
     */
    private void setEmailAddress() {
        String mail = mPrefs.getString("WEIBO_EMAIL", "");
        // A saved address shows in grey; an empty one shows "未绑定" in orange.
        if (!mail.equals("")) {
            txt_email.setText(mail);
            txt_email.setTextColor(getResources().getColor(R.color.public_999));
        } else {
            txt_email.setText("未绑定");
            txt_email.setTextColor(getResources().getColor(R.color.public_ff8800));
        }
    }

    private void setSignature() {
        String signature = mPrefs.getString("WEIBO_SIGNATURE", "");
        if (!signature.equals("")) {
            // Signatures over 10 characters are cut to their first 10 plus "...", so a
            // 14-character signature shows 10 characters and an ellipsis; img7 is shown only when
            // a signature exists.
            if (signature.length() > 10) {
                txt_signature.setText(signature.substring(0, 10) + "...");
            } else {
                txt_signature.setText(signature);
            }
            txt_signature.setTextColor(getResources().getColor(R.color.black));
            img7.setVisibility(View.VISIBLE);
        } else {
            txt_signature.setText("编辑个性签名");
            txt_signature.setTextColor(getResources()
                    .getColor(R.color.default_color));
            img7.setVisibility(View.GONE);
        }
    }

    private void setNicheng() {
        String nickname = mPrefs.getString("WEIBO_USERNAME", "");
        // A stored nickname shows in grey; with none the row reads "未设置" in orange.
        if (nickname != null && !nickname.equals("")) {
            txt_username.setText(nickname);
            txt_username.setTextColor(getResources().getColor(
                    R.color.public_999));
        } else {
            txt_username.setText("未设置");
            txt_username.setTextColor(getResources().getColor(
                    R.color.public_ff8800));
        }
    }

    @Override
    public void initView() {
        // Binds all rows, labels and check boxes used by the rest of the class and sets the title
        // to "编辑资料"; every view field is null until this runs.
        super.initView();
        setTitle("编辑资料");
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
        tv_sex_woman = (TextView) findViewById(R.id.tv_sex_woman);
        tv_sex_man = (TextView) findViewById(R.id.tv_sex_man);
        relative_choosewoman = (RelativeLayout) findViewById(R.id.relative_choosewoman);
        relative_chooseman = (RelativeLayout) findViewById(R.id.relative_chooseman);
        txt_username = (TextView) findViewById(R.id.txt_username);
        img_headimg = (CircleImageView) findViewById(R.id.img_headimg);
        txt_signature = (TextView) findViewById(R.id.txt_signature);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
    }

    private void setListenner() {
        // Every tappable row and the avatar image go through onClick below, which dispatches on
        // the view id.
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
    }

    /**
     * True while the sex panel is open; popSexChooseDialog sets it and dissDialog clears it.
     */
    private boolean isShow = false;

    private void dissDialog() {
        // Closes the sex panel only when it is open, so tapping other rows while it is hidden does
        // not run the hide animation.
        if (isShow) {
            isShow = false;
            dismissSexChooseDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Most branches first close the sex panel through dissDialog and then open an editor
        // screen or dialog; relative3 opens the panel itself and skips that step.
        switch (v.getId()) {
            case R.id.id_yqm_rl:// 邀请码
                dissDialog();
                // OtherActivity opens only while no inviter code is stored; once a code is bound
                // the row does nothing.
                if (TextUtils.isEmpty(yqryqm)) {
                    startActivity(mContext, true, OtherActivity.class);
                }
                break;
            case R.id.relative1: // 头像
                dissDialog();
                showBottomDialog();
                break;
            case R.id.img_headimg:
                dissDialog();
                showBottomDialog();
                break;
            case R.id.relative_chooseman:
                dissDialog();
                // The two drawable arguments set the look of checkBox1 and checkBox2: here the man
                // box gets "checked" and the woman box "default_check", and the woman branch below
                // reverses them.
                chooseSex(tv_sex_man, R.drawable.checked, R.drawable.default_check);
                break;
            // Tapping the panel background hides it with the slide animation but leaves isShow
            // unchanged.
            case R.id.linear_choose_sex:
                dismissSexChooseDialog();
                break;
            case R.id.relative2: // 修改昵称
                dissDialog();
                Intent intent = new Intent(mContext, UpdateUserNameActivity.class);
                intent.putExtra("nicheng", txt_username.getText().toString());
                startActivity(intent);
                break;
            case R.id.relative3: // 性别
                popSexChooseDialog();
                break;
            case R.id.relative4: // 年龄
                dissDialog();
                popupBirthDialog();
                break;
            case R.id.relative5: // 手机号码
                dissDialog();
                ActivityBindOtherPhoneActivity.startUpdatePhoneActivity(this);
                break;
            case R.id.relative6: // 修改密码
                dissDialog();
                Intent updatapwdIntent = new Intent(mContext, UpdatePwdActivity.class);
                startActivity(updatapwdIntent);
                break;
            case R.id.relative7: // 个性签名
                dissDialog();
                Intent intent_signature = new Intent(mContext,
                        UpdateSignatureActivity.class);
                startActivity(intent_signature);
                break;
            case R.id.relative8: // 设置交易密码
                dissDialog();
                Intent pwdIntent = new Intent(mContext,
                        UpdateDealPassword.class);
                startActivity(pwdIntent);
                break;
            case R.id.relative9: // 电子邮箱
                dissDialog();
                Intent emailIntent = new Intent(mContext,
                        UpdateEmailActivity.class);
                startActivity(emailIntent);
                break;
            case R.id.relative_choose_picture:
            // These ids only close the sex panel.
            case R.id.relative_person_info:
                dissDialog();
                break;
            case R.id.relative_choosewoman:
                dissDialog();
                chooseSex(tv_sex_woman, R.drawable.default_check, R.drawable.checked);
                break;
            default:
                break;
        }
    }

    private void chooseSex(TextView view, int resId1, int resId2) {
        // The tapped label's text ("男" or "女") is what setupSex turns into the server code.
        dismissSexChooseDialog();
        String sex = view.getText().toString();
        checkBox1.setBackgroundResource(resId1);
        checkBox2.setBackgroundResource(resId2);
        setupSex(sex);
    }

    /*
     * 设置性别
     */
    private void setupSex(final String sex) {
        // Credentials come from WEIBO_PHONE and WEIBO_PASSWORD and go with every profile update.
        String mobile = mPrefs.getString("WEIBO_PHONE", "");
        String password = mPrefs.getString("WEIBO_PASSWORD", "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("phone", mobile));
        params.add(new BasicNameValuePair("pass", password));
        String sexUrl = url;
        // "男" maps to "1" and "女" to "0". Any other text adds no sex parameter, and the request is
        // still sent with sexInfo left at its earlier value.
        if (sex.equals("男")) {
            sexInfo = "1";
            params.add(new BasicNameValuePair("sex", "1"));
        } else if (sex.equals("女")) {
            sexInfo = "0";
            params.add(new BasicNameValuePair("sex", "0"));
        }
        // Kept in a field so destoryAsyncTask can dismiss its dialog.
        httpGetFromServer2 = new HttpGetFromServer(mContext,
                sexUrl, "性别设置中...", true, params);
        httpGetFromServer2
                .setStateListener(new HttpGetFromServer.VerCodeStateListener() {

                    @Override
                    public void state(int state, String result) {
                        // State 0 parses the reply into the shared jsonString field and state 1
                        // acts on it, so this depends on state 0 arriving first; a parse failure
                        // sets jsonString to null and state 1 then does nothing.
                        switch (state) {
                            case 0:
                                try {
                                    jsonString = new JSONObject(result);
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
                                    // Only the literal string "false" counts as a refusal and
                                    // shows the server's msg; any other state value is taken as
                                    // success.
                                    if ("false".equals(jsonString.get("state"))) {
                                        ToastUtil.makeText(mContext,
                                                jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        // The local value is stored only after the server accepts
                                        // it, and setSex then redraws the row and notifies the
                                        // listener.
                                        mEditor.putString("WEIBO_SEX", sexInfo);
                                        mEditor.commit();
                                        setSex();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });
        httpGetFromServer2.execute();
    }

    private void setSex() {
        // Stored code "1" shows "男" and "0" shows "女"; any other non-empty code keeps the old text
        // but still turns grey, and empty shows "未设置" in orange.
        String sex = mPrefs.getString("WEIBO_SEX", "");
        if (sex != null && !sex.equals("")) {
            if (sex.equals("1")) {
                txt_sex.setText("男");
            } else if (sex.equals("0")) {
                txt_sex.setText("女");
            }
            txt_sex.setTextColor(getResources().getColor(R.color.public_999));
        } else {
            txt_sex.setText("未设置");
            txt_sex.setTextColor(getResources().getColor(R.color.public_ff8800));
        }
        // Called from onCreate as well, so a listener registered before creation hears about the
        // first display too.
        if (listenner != null) {
            listenner.onDataChange();
        }
    }

    private void getgetScreenWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth is deprecated but still gives the width in pixels used by the slide
        // animations.
        width = wm.getDefaultDisplay().getWidth();
    }

    private void takePhoto() {
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 29 the camera writes into a new MediaStore row held in mCameraUri; below that
        // it writes to a file path built from the counter.
        if (sdkInt >= 29) {
            mCameraUri = createImageUri();
            OpenCameraHelper.openCameraByQ((Activity) context, 2, mCameraUri);
            // The scan broadcast goes out right after the camera is launched, not after the photo
            // has been taken.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(mCameraUri);
            sendBroadcast(intent);
        } else {
            // A fresh outputUrl is made and created on disk before the camera gets its File, so
            // each photo has its own file.
            createNewPhotoOutputUrl();
            OpenCameraHelper.startOpenCamera((Activity) context, 2, new File(outputUrl));
            showPicInPhotoAlbum();
        }
    }

    private Uri createImageUri() {
        // Uses the external images collection when storage is mounted and the internal one
        // otherwise; insert with empty ContentValues returns the Uri of a new row, or null if the
        // insert fails.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }


    private boolean checkHaveCamera() {
        boolean flag;
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            flag = true;
            return flag;
        }
        flag = false;
        return flag;
    }

    /**
     * 在相册中显示图片
     */
    private void showPicInPhotoAlbum() {
        // Asks the media scanner to index the file at outputUrl so it can show up in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(outputUrl);
        Uri contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        sendBroadcast(intent);
    }

    /**
     * 递增计数生成新的拍照输出路径
     */
    private void createNewPhotoOutputUrl() {
        // The counter goes up before the path is built, so the first camera photo is
        // "xiaoma_101.jpg", the next "xiaoma_102.jpg", and so on.
        currentTime++;
        Log.i(TAG, "--->>>oncreate  createNewPhotoOutputUrl str:"
                + ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr);
        outputUrl = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma_" + currentTime + ".jpg";
        Log.i(TAG, "--->>>oncreate  createNewPhotoOutputUrl outputUrl:" + outputUrl);
        makeFileDirectory(outputUrl);
    }

    /**
     * 创建文件
     *
     * @param mDiskCacheDir
     * @return void
     */
    private void makeFileDirectory(String mDiskCacheDir) {
        try {
            // Creates an empty file at the given path if none exists; despite the name it creates
            // no directory, and failures are only printed.
            File file = new File(mDiskCacheDir);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uri of the API 29+ camera target; when non-null, headUpdate uploads from it instead of
     * outputUrl.
     */
    private Uri mCameraUri;

    /*
     * 打开图片
     */
    private void openPicture() {
        // Cleared so that a gallery pick on API 29+ is not replaced in headUpdate by the Uri of an
        // earlier photo.
        mCameraUri = null;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        // Request code 1 sends the result to the gallery branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Code 1 is the gallery pick and code 2 the camera; both end in headUpdate.
        switch (requestCode) {
            case 1:
                // For gallery results the result code is not checked; any non-null data starts an
                // upload.
                if (data != null) {
                    L.d(TAG, "--->>>outputUrl:" + outputUrl + ",data.getData():" + data.getData());
                    if (data.getData() != null && !data.getData().equals("")) {
                        // Replaces outputUrl with the file path resolved from the picked Uri; with
                        // no Uri the previous outputUrl is uploaded.
                        outputUrl = GetAndroidInnerFileUtils.getPath(context, data.getData());
                    }
                    headUpdate();
                }
                break;
            case 2:
                // The camera result is uploaded only on RESULT_OK, using the outputUrl or
                // mCameraUri set in takePhoto.
                if (resultCode == Activity.RESULT_OK) {
                    File file = new File(ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/xiaoma.jpg");
                    headUpdate();
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getRealPathFromURI(Activity activity, Uri contentUri) {
        // Reads the DATA column of the first row; this requires a non-null cursor with at least
        // one row, since otherwise cursor or getString throws.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);

    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the bitmap as PNG; for PNG the quality argument of 100 is ignored by Android
        // because the format is lossless.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * upload avatar to our server
     **/
    private void headUpdate() {
        // The loading dialog is shown only while the activity is not finishing and is handed to
        // both the upload and requestAvatarSet, which close it.
        final Dialog dialog = PublicLoadingDialog.createLoadingDialog(mContext, "设置中...");
        if (!((Activity) context).isFinishing()) {
            L.i(TAG, "--->>>111");
            dialog.show();
        }
        L.i(TAG, "--->>>112");
        L.i("infos", "  ----  >   outputUrl  :  " + outputUrl);
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 29+ the path is passed through a content Uri and back to a path, and the camera
        // Uri wins when present; any exception is printed and the upload is skipped.
        if (sdkInt >= 29) {
            try {
                Log.i("PhotoPreview", "---> 上传视频缩略图 start:" + outputUrl);
                outputUrl = UtiToStringUtil.getPath(context, UriConfig.getImageContentUri(context, outputUrl));
                if (mCameraUri != null) {
                    outputUrl = UtiToStringUtil.getPath(context, mCameraUri);
                }
                Log.i("PhotoPreview", "---> 上传视频缩略图 outputUrl:" + outputUrl);
                // When the upload finishes, its callback hands the public image URL on to
                // requestAvatarSet, which registers it as the user's avatar.
                ImageUpdateUpYunUtils.uploadImage((Activity) context, outputUrl, new ConcreteAvatarHttpUrl(), new UpdataUpYunListener() {
                    @Override
                    public void onImageUpdateUpYun(String avatarHttpUrl) {
                        requestAvatarSet(avatarHttpUrl, dialog);
                    }
                }, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ImageUpdateUpYunUtils.uploadImage((Activity) context, outputUrl, new ConcreteAvatarHttpUrl(), new UpdataUpYunListener() {
                @Override
                public void onImageUpdateUpYun(String avatarHttpUrl) {
                    requestAvatarSet(avatarHttpUrl, dialog);
                }
            }, dialog);
        }
    }

    private void requestAvatarSet(final String avatarHttpUrl, final Dialog dialog) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // userName and passWord are not declared in this class, so they come from its superclass
        // chain.
        params.add(new BasicNameValuePair("phone", userName));
        params.add(new BasicNameValuePair("pass", passWord));
        params.add(new BasicNameValuePair("tx", avatarHttpUrl));
        HttpPostFromServer server = new HttpPostFromServer(mContext, avatarUpdateUrl, true, "设置中...", params);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String result) {
                Log.i("infos", "json==>  " + result.toString());
                // The dialog is closed on every callback state before the reply is checked, so it
                // does not stay open on failure.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                switch (state) {
                    case 1:
                        try {
                            AvatarEntity avatarEntity = JSON.parseObject(result, AvatarEntity.class);
                            // Only state "true" applies the change: the image is redrawn at once
                            // and the URL is saved so later loadHeadIcon calls show it.
                            if (avatarEntity.getState().equals("true")) {
                                ImageLoader.getInstance().displayImage(avatarHttpUrl, img_headimg, options);
                                SharedPreferencesUtil.saveString("WEIBO_HEADICON", avatarHttpUrl);
                                // HAS_SET_TX set to "2" with SET_TX holding the URL is the pair
                                // loadHeadIcon checks to prefer the custom avatar over the
                                // sex-based default.
                                SharedPreferencesUtil.saveString("HAS_SET_TX", "2");
                                SharedPreferencesUtil.saveString("SET_TX", avatarHttpUrl);
                                SharedPreferencesUtil.saveString("SET_TX_DT", avatarHttpUrl);
                                if (listenner != null) {
                                    listenner.onDataChange();
                                }
                            }
                            // The server's msg is shown for success and refusal alike; a parse
                            // error or missing field shows "设置头像失败！" instead.
                            ToastUtil.makeText(mContext, avatarEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(mContext, "设置头像失败！", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
        server.execute();
    }


    /**
     * 底部对话框
     */
    private void showBottomDialog() {
        // The bottom sheet is built once and reused; later calls only show it again and refresh
        // the adapter.
        if (bv == null) {
            bv = new BottomView(mContext, R.style.BottomViewTheme_Defalut,
                    R.layout.bottom_view2);
            bv.setAnimation(R.style.BottomToTopAnim);
            bv.showBottomView(true);
            lv_menu_list = (ListView) bv.getView().findViewById(R.id.lv_list);
            lv_menu_list.setSelector(android.R.color.transparent);
            bvAdapter = new BVChoosePhotoAdapter(mContext, menus, resIds);
            lv_menu_list.setAdapter(bvAdapter);
            bvAdapter.setCallItemClickListener(new BVChoosePhotoAdapter.CallItemClickListener() {
                @Override
                public void onCallItemClick(int position) {
                    // Position 0 (camera) asks for the camera permission first; position 1 (photo)
                    // opens the gallery at once. The sheet closes after either choice.
                    switch (position) {
                        case 0:
                            requestPermission();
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
            // Reuses the sheet and listener built on the first call, so no second click listener
            // is attached.
            bv.show(true);
            bvAdapter.notifyDataSetChanged();
        }
    }

    private void requestPermission() {
        // Asks for CAMERA through RxPermissions; takePhoto runs only from onGranted.
        PermissionUtils.requestPermission(new RxPermissions(this), this, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted() {
                takePhoto();
            }

            @Override
            public void onClickAsker(boolean isDenied) {
                // When the listener reports isDenied as false, the request is made again, so the
                // prompt repeats until the permission is granted or isDenied comes back true.
                if (!isDenied) {
                    requestPermission();
                }
            }

            @Override
            public void onCloseDialog() {
            }
        }, Manifest.permission.CAMERA);
    }

    private void dismissSexChooseDialog() {

        // Fades the sex row back in while the panel fades out and slides right by the screen
        // width; the panel stays VISIBLE but is transparent and off screen.
        ObjectAnimator imgb = ObjectAnimator.ofFloat(relative3, "alpha",
                new float[]{0F, 1F});
        imgb.setDuration(DURATION);
        imgb.start();

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(linear_choose_sex, "alpha",
                        new float[]{1f, 0f}),
                ObjectAnimator.ofFloat(linear_choose_sex, "translationX",
                        new float[]{0, width}));
        set.setDuration(DURATION);
        set.start();
    }

    private void popSexChooseDialog() {

        isShow = true;
        ObjectAnimator imgb = ObjectAnimator.ofFloat(relative3, "alpha",
                new float[]{1F, 0F});
        imgb.setDuration(DURATION);
        imgb.start();

        linear_choose_sex.setVisibility(View.VISIBLE);

        // Pre-checks the box for the stored sex ("0" woman, "1" man); with nothing stored the
        // boxes keep their earlier state.
        if ("0".equals(mPrefs.getString("WEIBO_SEX", ""))) {
            checkBox1.setChecked(false);
            checkBox2.setChecked(true);
        } else if ("1".equals(mPrefs.getString("WEIBO_SEX", ""))) {
            checkBox1.setChecked(true);
            checkBox2.setChecked(false);
        }

        AnimatorSet set = new AnimatorSet();
        // Mirrors the hide animation: the panel starts at translationX = width and comes to 0
        // while fading in, as the sex row fades out.
        set.playTogether(ObjectAnimator.ofFloat(linear_choose_sex, "alpha",
                        new float[]{0f, 1f}),
                ObjectAnimator.ofFloat(linear_choose_sex, "translationX",
                        new float[]{width, 0}));
        set.setDuration(DURATION);
        set.start();
    }

    private void popupBirthDialog() {
        final ChangeDateDialog dialog = new ChangeDateDialog(
                mContext);

        String age = mPrefs.getString("WEIBO_AGE", "");
        // A stored birth date must be 8 digits as yyyyMMdd, for example "19900315" gives year
        // 1990, month 3 and day 15; anything else opens the picker at 1 January 1980.
        if (!TextUtils.isEmpty(age) && age.length() == 8) {
            int year = Integer.parseInt(age.substring(0, 4));
            int month = Integer.parseInt(age.substring(4, 6));
            int day = Integer.parseInt(age.substring(6, 8));
            dialog.setDate(year, month, day);
        } else {
            dialog.setDate(1980, 1, 1);
        }
        dialog.show();

        dialog.setDateListener(new ChangeDateDialog.OnDateListener() {
            @Override
            public void onClick(String birth_year, String birth_month,
                                String birth_day) {
                // The three parts are joined with no separators, and setAge later slices the
                // result at 4, 6 and 8 characters.
                String birthday = birth_year + birth_month + birth_day;
                setUpAge(birthday);
            }
        });
    }

    /**
     * 设置年龄
     **/
    private void setUpAge(final String age) {
        // Follows the same two-state protocol as setupSex, shares the jsonString field, and sends
        // the date in the "sr" parameter.
        String mobile = mPrefs.getString("WEIBO_PHONE", "");
        String password = mPrefs.getString("WEIBO_PASSWORD", "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("phone", mobile));
        params.add(new BasicNameValuePair("pass", password));
        params.add(new BasicNameValuePair("sr", age));
        httpGetFromServer = new HttpGetFromServer(mContext, url,
                "正在设置年龄...", true, params);
        httpGetFromServer
                .setStateListener(new HttpGetFromServer.VerCodeStateListener() {

                    @Override
                    public void state(int state, String result) {
                        switch (state) {
                            case 0:
                                try {
                                    jsonString = new JSONObject(result);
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
                                    // A "false" state shows the server's msg; otherwise the date
                                    // is committed to WEIBO_AGE and setAge redraws the row.
                                    if ("false".equals(jsonString.getString("state"))) {
                                        ToastUtil.makeText(mContext,
                                                jsonString.getString("msg").toString(), Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        mEditor.putString("WEIBO_AGE", age);
                                        mEditor.commit();
                                        setAge();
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

    private void setAge() {
        // Despite the names, the stored value is the birth date, not an age.
        String str_age = mPrefs.getString("WEIBO_AGE", "");
        Log.d(TAG, "userAge:" + str_age);
        if (str_age != null && !str_age.equals("")) {
            DateUtil.getCurrentAge(str_age);
            // The stored date needs at least 8 characters: "19900315" is shown as "1990-03-15".
            String str_txt_age = str_age.substring(0, 4) + "-"
                    + str_age.substring(4, 6) + "-"
                    + str_age.substring(6, 8);
            txt_age.setText(str_txt_age);
            txt_age.setTextColor(getResources().getColor(R.color.public_999));
        } else {
            txt_age.setText("未设置");
            txt_age.setTextColor(getResources().getColor(R.color.public_ff8800));
        }
        // The listener hears about every display, including the first one in onCreate.
        if (listenner != null) {
            listenner.onDataChange();
        }
    }

    @Override
    public void destoryAsyncTask() {
        super.destoryAsyncTask();
        // Dismisses the dialogs of the sex and age requests if either was started.
        if (httpGetFromServer != null) {
            httpGetFromServer.destoryDialog();
        }
        if (httpGetFromServer2 != null) {
            httpGetFromServer2.destoryDialog();
        }
    }

    @Override
    public void onDestroy() {
        // A PERSONINFO_FRAGMENT_REFRSH event is posted before teardown so subscribers can reload
        // the profile.
        EventBusEntity entity = new EventBusEntity();
        entity.setType(EventBusEntity.PERSONINFO_FRAGMENT_REFRSH);
        EventBus.getDefault().post(entity);
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so the call is wrapped and any
        // failure is only printed.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (updateHead != null) {
            updateHead.cancel(true);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dispatched by what: 1 applies a new avatar from a JSON reply, 2 only
            // shows the reply's msg, and 4 stores a plain avatar URL string. JSON errors are
            // printed and the message dropped.
            try {
                if (msg.what == 1) {

                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String state = jsonObject.get("state").toString();
                    String msg1 = jsonObject.get("msg").toString();

                    Log.i(TAG, "result: state=" + state + "  msg=" + msg1);

                    // A reply without an "icon" field throws JSONException here, before anything
                    // is stored.
                    String icon = jsonObject.getString("icon");
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString("WEIBO_HEADICON", icon);
                    editor.commit();

                    // A timestamp query is appended so each display uses a different URL, which
                    // makes the loader fetch the new image instead of one keyed by the old URL.
                    ImageLoader.getInstance().displayImage(icon + "?id=" + System.currentTimeMillis(),
                            img_headimg, options, new AnimateFirstDisplayListener());
                    ToastUtil.makeText(context, msg1, Toast.LENGTH_LONG).show();
                    updateHeadIcon = true;
                    if (listenner != null) {
                        listenner.onDataChange();
                    }
                } else if (msg.what == 2) {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String state = jsonObject.get("state").toString();
                    String msg1 = jsonObject.get("msg").toString();
                    Log.i(TAG, "result: state=" + state + "  msg=" + msg1);
                    ToastUtil.makeText(context, msg1, Toast.LENGTH_LONG).show();
                } else if (msg.what == 4) {
                    String data = (String) msg.obj;
                    // Stores the message's object as the avatar URL; the cast requires msg.obj to
                    // be a String.
                    SharedPreferencesUtil.saveString("WEIBO_HEADICON", data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };


    /**
     * Registered for the update-password broadcast; on receipt it only shows img6.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            img6.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by whoever needs to react to profile edits; called with no arguments after sex,
     * age or avatar changes.
     */
    public interface OnDataChangeListenner {
        void onDataChange();
    }
}
