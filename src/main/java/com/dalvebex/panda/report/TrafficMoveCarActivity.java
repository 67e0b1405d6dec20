/*
 * Drives a form screen that runs in one of two modes, chosen by the NOTICE_TYPE extra: a traffic
 * report with a growing photo grid, or a move-car request with three fixed photo slots, a plate
 * field, an agreement checkbox and a banner. Location arrives through TrafficAMapUtils, is cached
 * in SharedPreferencesUtil and copied into the position fields. Photos come back from a camera
 * activity, are recompressed on a worker thread and handed to mHandler on the main thread. A
 * submit runs OneKeyMoveCarVerification, whose callbacks click and upDataFinish gate validation,
 * the cost dialogs and uploadImg; once every photo upload succeeds, submitTrafficReportInfo posts
 * the form and routes the reply to share or failure dialogs. parseData must run before
 * initLocalView, because the title and the mode-specific layout read the fields it sets.
 */
package com.dalvebex.panda.report;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare.OnProceedShareOperation;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.yb.permissionlib.baseDialog.BaseCommonDialog;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.jallerel.talkback.data.DialogEntity;
import com.dj.zigonglanternfestival.ReportCameraActivity;
import com.dj.zigonglanternfestival.config.NoticeConfig;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dao.OnBottomPopClickListener;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog.AbsCommonDialogClick;
import com.dj.zigonglanternfestival.dialog.abs.impl.ShareNoCancleButtomDialog.OnItemClickGridListener;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.CommonToMoveCarDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.GoldHelper;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.CommonToMoveCarDialogEntity;
import com.dj.zigonglanternfestival.info.FaceAuthenticationEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.CapturePermissionUtil;
import com.dj.zigonglanternfestival.utils.FilterUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LocationControllerUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TalkShowBottomPopUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficAMapUtils;
import com.dj.zigonglanternfestival.utils.Util;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.CitySelectAdapter;
import com.dalvebex.panda.adapter.TrafficReportImageAdapter;
import com.dalvebex.panda.adapter.TrafficReportImageAdapter.OnImageDelete;
import com.dalvebex.panda.adapter.TrafficReportImageAdapter.ReportImage;
import com.dalvebex.panda.camera.TrafficCameraActivity;
import com.dalvebex.panda.camera.TrafficCameraActivity.TrafficPhoto;
import com.dalvebex.panda.dialog.ListDialogFragment;
import com.dalvebex.panda.home.ImagePagerAdapter;
import com.dalvebex.panda.home.MyCustomTouchNoScrollImageViewPager;
import com.dalvebex.panda.iface.OnSoftKeyboardListener;
import com.dalvebex.panda.report.OneKeyMoveCarVerification.IsClickButton;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.Exit;
import com.dalvebex.panda.utils.FileUploadUtils;
import com.dalvebex.panda.utils.InputLowerToUpper;
import com.dalvebex.panda.utils.MyDialog;
import com.dalvebex.panda.utils.Utils;
import com.dalvebex.panda.widget.DPRelativeLayout;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;
import com.yb.permissionlib.PermissionUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnImageDelete for the report grid, IsClickButton for the verification callbacks and a
 * one-shot location listener. These callbacks all write shared fields of the form, so most methods
 * act on state left by earlier steps rather than on parameters.
 */
public class TrafficMoveCarActivity extends BaseActivity implements OnClickListener, OnImageDelete, IsClickButton, TrafficAMapUtils.OnLocationOnceLisntaner {

    private final String TAG = getClass().getName();

    /**
     * Preference key for the raw JSON array of plate types last fetched by initSpinner; initData
     * parses it back when the intent brings no list.
     */
    public static final String PREF_PLATE_TYPE = "move_car_plate_type";

    /**
     * Preference key for the raw JSON array of illegal-action labels, cached and restored the same
     * way as the plate types.
     */
    public static final String PREF_REBEL_RAW_TYPE = "move_car_rebel_raw_type";

    /**
     * take picture type
     **/
    private static int REQUESTCODE_TAKEPHOTO = 65401;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResultOperation:
     * REQUESTCODE_TAKEPHOTO is the report-grid capture, and _ONE to _THREE belong to the three
     * move-car slots, so each result knows which image view to fill.
     */
    private static int REQUESTCODE_TAKEPHOTO_ONE = 65402;

    private static int REQUESTCODE_TAKEPHOTO_TWO = 65403;

    private static int REQUESTCODE_TAKEPHOTO_THREE = 65404;

    /**
     * Used only by the grid preview; a matching result can remove one photo from both
     * trafficPhotos and the adapter list.
     */
    private static int REQUESTCODE_PREVIEW_PICTURE = 65405;

    /**
     * Choices for the plate-prefix picker in report mode. initData selects the index of "川" in
     * this array as the default, which is 0.
     */
    private static final String[] citys = {
            "川", "辽", "鲁", "蒙", "闽", "宁", "青",
            "琼", "赣", "桂", "贵", "黑", "沪", "吉",
            "冀", "晋", "京", "津", "藏", "鄂", "甘",
            "赣", "陕", "苏", "皖", "湘", "新", "渝",
            "豫", "粤", "云", "浙"};

    /**
     * Move-car mode offers only this one prefix, and submit writes the same character into its
     * confirmation text.
     */
    private static final String[] citys_one_key_move_car = new String[]{"川"};
    /**
     * POINT_WIDTH goes through dip2px for each banner dot's size, while MARGIN_SPACE is passed to
     * setMargins unconverted, so it counts raw pixels.
     */
    private static final int MARGIN_SPACE = 8;
    private static final int POINT_WIDTH = 7;

    /**
     * mHandler what codes posted by the photo worker threads once a processed file is ready; this
     * one rebuilds the report grid, and _ONE to _THREE fill slots one to three.
     */
    private static final int TAKEPHOTO_RESULT_TYPE = 85;

    public static final int TAKEPHOTO_RESULT_TYPE_ONE = 86;

    public static final int TAKEPHOTO_RESULT_TYPE_TWO = 87;

    public static final int TAKEPHOTO_RESULT_TYPE_THREE = 88;

    /**
     * mHandler codes for the submit outcome and for the plate-type and illegal-action arrays
     * parsed by initSpinner.
     */
    private static final int WHAT_SUBMIT_REPORT_SUCCESS = 17;

    private static final int WHAT_SUBMIT_REPORT_FAIL = 34;

    private static final int WHAT_GET_PLATE_TYPE = 51;

    private static final int WHAT_GET_REBEL_RAW_TYPE = 68;

    /**
     * Arguments for getCustomDialog and getShowView that choose which list the picker dialog
     * shows.
     */
    private static final int SHOW_CAR_NUMBER_TYPE = 1;

    private static final int SHOW_ILLEGAL_ACTION_TYPE = 2;

    /**
     * what code for handler, not mHandler; loadNetworkOrGpsLocation posts it TIME_LOCATION_DELATE
     * milliseconds (500) later to copy the cached location into the form.
     */
    private static final int WHAT_LOCATION = 1;

    private static final int TIME_LOCATION_DELATE = 500;

    /**
     * Location snapshot read from SharedPreferencesUtil by loadLocationInfo; province, city,
     * district and desc are sent as sheng, shi, xian and dz on submit.
     */
    private String province;
    private String city;
    private String district;
    private String desc;
    private String latitude;
    private String longitude;
    private String reportPosition;

    private SharedPreferences sp;

    private DPRelativeLayout mRootLayout;

    private View relative_tojiaxin;
    private ImageView iv_topanda;
    private LinearLayout linearcarnum;
    private LinearLayout plate_type_lay;
    private LinearLayout rebel_raw_ll;
    private LinearLayout traffic_report_submit_layout;
    private LinearLayout traffic_obtain_position_layout;
    private LinearLayout move_car_agreement;
    private LinearLayout id_wfxw_ll;
    private EditText report_person_name_et;
    private EditText report_person_phone_et;
    private EditText report_person_id_et;
    private EditText report_position_et;
    private GridView traffic_report_gv;
    private ListDialogFragment mListDialogFragment;
    private ImageView id_image_explain_iv;
    private TextView id_image_explain_tv;
    private TextView move_car_text2;
    private TextView txt_carnumber;
    private TextView plate_type_tv;
    private TextView rebel_raw_tv;
    private TextView traffic_illegal_input_tv;
    private TextView tv_photo_tip;
    private TextView tv_photo_tip_two;
    private TextView tv_photo_tip_three;
    private TextView plate_number;
    private EditText traffic_longitude_et;
    private EditText traffic_latitude_et;
    private RelativeLayout rl_one;
    private RelativeLayout rl_two;
    private RelativeLayout rl_three;
    private RelativeLayout id_delete_image_rl;
    private RelativeLayout id_delete_image_rl_two;
    private RelativeLayout id_delete_image_rl_three;
    private RelativeLayout id_bannaer_viewpager_point_father_ll;
    private ImageView iv_photo_lpsi;
    private ImageView iv_photo_lpsi_two;
    private ImageView iv_photo_lpsi_three;
    private EditText traffic_report_remark_et;
    private EditText plate_code_et;
    private ImageView plate_type_image;
    private ImageView rebel_raw_iv;
    private LinearLayout id_bannaer_viewpager_point_ll;
    private Button traffic_report_submit_btn;
    private ImageButton report_obtain_btn;
    private TextView id_title_tv;
    private ImageView image_logo;

    /**
     * Decoded images of the three move-car slots. A non-null bitmap marks the slot as filled for
     * checkTrafficReportContent and switches a tap on the slot from capture to preview.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    /**
     * illegalDialog holds the personal-info dialog; iaDialog and cndDialog are the illegal-action
     * and plate-type pickers, rebuilt whenever new lists arrive.
     */
    private AlertDialog illegalDialog;
    private Dialog iaDialog;
    private Dialog cndDialog;
    private ArrayList<DialogEntity> dialogEntities;
    private CitySelectAdapter cityAdapter;
    private String alertDialogTitle;
    private List<CitySelectAdapter.CityInfo> cityInfos = new ArrayList<CitySelectAdapter.CityInfo>();
    /**
     * Last banner page seen by MyOnPageChangeListener. Being static, it is shared with any later
     * instance of this activity.
     */
    protected static int position = 0;
    /**
     * Grid adapter for report mode. trafficReportHandler keeps the add placeholder last, so every
     * earlier entry lines up by index with trafficPhotos.
     */
    private TrafficReportImageAdapter adapter;
    /**
     * Plate-type and illegal-action labels, from the intent, the preference cache or initSpinner;
     * index 0 is the default selection shown in the form.
     */
    private String[] myHbzls;
    private String[] myWfxws;

    /**
     * 判断是谁进入的标识
     */
    private String fragment;

    // 拍照保存路径
    private String capturePhotoPath;

    /**
     * Report-mode photos in capture order; uploadImg sends this list when noticeType contains the
     * report value.
     */
    private ArrayList<TrafficCameraActivity.TrafficPhoto> trafficPhotos;

    private Dialog dialog;

    /**
     * Checked first in onStart, so the adapter is not touched while this stays false.
     */
    private boolean isHasLoad = false;
    private GeocodeSearch geocodeSearch;

    private HttpGetFromServer get;

    private View include_move_the_car;
    private ImageView move_car_image_background;
    private CheckBox move_car_checkbox;
    /**
     * Preference key for the agreement checkbox; setCheckBoxClick restores it and every toggle
     * rewrites it.
     */
    private final String CHECKBOXSTATE = "checkboxstate";

    /**
     * 一键挪车小灰条
     */
    private View id_notify_ll;
    private View id_move_car_img_inc;

    /**
     * 当前选中车牌
     */
    private String sureEditText;

    /**
     * Sent as an extra type parameter by submitTrafficReportInfo whenever it is non-empty, after
     * the channel type.
     */
    private String oneKeyMoveCarType = "1";

    /**
     * Paths of the three slot photos, kept so priview can list the filled slots in slot order.
     */
    private String capturePhotoPath1 = "";
    private String capturePhotoPath2 = "";
    private String capturePhotoPath3 = "";

    /**
     * Spinner shown while a location fix is pending; cancelled by setLocationSucc or
     * setLocationData.
     */
    private Dialog locationPressDialog;

    /**
     * The TrafficPhoto of each slot, kept so deleteImageFromRelativeLayout removes exactly that
     * entry from trafficPhotoMoveCar.
     */
    private TrafficPhoto photoa1;
    private TrafficPhoto photoa2;
    private TrafficPhoto photoa3;

    /**
     * Move-car photos in the order the slots were filled, not in slot order; deleting one slot
     * removes its entry and leaves the rest in place.
     */
    private ArrayList<TrafficPhoto> trafficPhotoMoveCar;
    private ArrayList<TextView> points = new ArrayList<TextView>();
    private ImagePagerAdapter iAdapter;
    private MyCustomTouchNoScrollImageViewPager viewPager;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there: the
     * delayed location fill, the stored verification result (what 7) and a direct upload (what
     * 1007).
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case WHAT_LOCATION:
                    setLocationData();
                    break;
                // Posted by click once the verification result is stored; the button text and the
                // banner both read those fields.
                case 7:
                    setControlButton();
                    loadingGGList();
                    break;
                case 1007:
                    uploadImg();
                    break;
            }

        }

        ;
    };

    /**
     * 一键挪车获取过的数据集合
     */
    private List<GGList> data;

    /**
     * Copied from the verification result in click: yearly count, remaining count, logo URL and
     * the cost of each notify channel, read later by the cost dialogs.
     */
    private String total_times;
    private String remain_move_car_number;
    private String image_logos;
    /**
     * Mode string from the NOTICE_TYPE extra. Every mode branch compares it with
     * NOTICE_TYPE_REPORT or NOTICE_TYPE_MOVE_CAR, and any other value takes neither branch.
     */
    private String noticeType = "";
    private String sms_gold;
    private String voice_gold;
    private String telephone_gold;
    private String exitNotifyMsg;
    private String getTitle = "";
    private String getNoticeUrl = "";
    private String getNoticeSubmitUrl = "";
    /**
     * From the verification result; "1" enables the channel chooser on submit, any other value
     * sends by SMS directly.
     */
    private String controlButton = "";

    /**
     * Main-thread handler for results produced elsewhere: the submit outcome from the HTTP
     * listener, picker lists from initSpinner, and processed photos from the worker threads of
     * onActivityResultOperation and savePhotoFileAndSubmit.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case WHAT_SUBMIT_REPORT_SUCCESS:

                    // Move-car success goes straight to the masked-plate share dialog; report
                    // success first shows the acknowledgement, whose confirm opens the report
                    // share dialog.
                    if (noticeType.equals("NOTICE_TYPE_MOVE_CAR")) {

                        showReportShareDialogByOneKeyMoveCar();

                    } else {

                        showSubmitSuccessDialog();
                    }

                    break;

                case WHAT_SUBMIT_REPORT_FAIL:

                    ToastUtil.makeText(TrafficMoveCarActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

                    break;

                case WHAT_GET_PLATE_TYPE:

                    // Rebuilds the picker from the new array and resets the visible label to its
                    // first entry.
                    myHbzls = (String[]) msg.obj;

                    cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);

                    loadSelectTab();

                    break;

                case WHAT_GET_REBEL_RAW_TYPE:

                    myWfxws = (String[]) msg.obj;
                    iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);

                    loadSelectTab();

                    break;

                case TAKEPHOTO_RESULT_TYPE:

                    trafficReportHandler();

                    break;
                case TAKEPHOTO_RESULT_TYPE_ONE:

                    // Each slot case records the slot path for preview, creates a TrafficPhoto
                    // numbered 1 and tagged with the cached longitude,latitude, appends it,
                    // decodes the file for the slot image, then swaps the tip text for the delete
                    // control. capturePhotoPath was set by the worker thread before it posted this
                    // message.
                    trafficPhotoMoveCar = (ArrayList<TrafficPhoto>) getMoveCarPhoto();

                    capturePhotoPath1 = capturePhotoPath;
                    photoa1 = new TrafficCameraActivity.TrafficPhoto(1,
                            capturePhotoPath);

                    photoa1.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
                    trafficPhotoMoveCar.add(photoa1);

                    bitmap1 = BitmapFactory.decodeFile(capturePhotoPath);

                    iv_photo_lpsi.setImageBitmap(bitmap1);
                    setMoveCarHandler(tv_photo_tip, id_delete_image_rl);
                    break;
                case TAKEPHOTO_RESULT_TYPE_TWO:

                    trafficPhotoMoveCar = (ArrayList<TrafficPhoto>) getMoveCarPhoto();

                    capturePhotoPath2 = capturePhotoPath;
                    photoa2 = new TrafficCameraActivity.TrafficPhoto(1,
                            capturePhotoPath);

                    photoa2.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
                    trafficPhotoMoveCar.add(photoa2);

                    bitmap2 = BitmapFactory.decodeFile(capturePhotoPath);

                    iv_photo_lpsi_two.setImageBitmap(bitmap2);
                    setMoveCarHandler(tv_photo_tip_two, id_delete_image_rl_two);
                    break;
                case TAKEPHOTO_RESULT_TYPE_THREE:

                    trafficPhotoMoveCar = (ArrayList<TrafficPhoto>) getMoveCarPhoto();

                    capturePhotoPath3 = capturePhotoPath;
                    photoa3 = new TrafficCameraActivity.TrafficPhoto(1,
                            capturePhotoPath);

                    photoa3.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
                    trafficPhotoMoveCar.add(photoa3);

                    bitmap3 = BitmapFactory.decodeFile(capturePhotoPath);

                    iv_photo_lpsi_three.setImageBitmap(bitmap3);
                    setMoveCarHandler(tv_photo_tip_three, id_delete_image_rl_three);

                    break;

            }
        }
    };

    private boolean isFirst = true;

    /**
     * Shared last step for a filled slot, called only from mHandler after the processed file
     * exists: drops the spinner, re-applies the mode layout and shows the delete control.
     */
    private void setMoveCarHandler(TextView tv, RelativeLayout rl) {

        //移除加载对话框
        hidePressDialog();

        setMoveCarBackgroundGone();

        //设置默认拍照或上传图标文字缺省
        tv.setVisibility(View.GONE);

        //设置删除图标可见
        rl.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the grid list from trafficPhotos so that indexes stay aligned: take off the
     * trailing add placeholder, clear, add one ReportImage per photo with a fresh random id, then
     * put the placeholder back last. With two photos the list becomes photo1, photo2, placeholder.
     */
    private void trafficReportHandler() {
        //移除加载对话框
        hidePressDialog();

        if (trafficPhotos == null) {
            trafficPhotos = new ArrayList<TrafficCameraActivity.TrafficPhoto>();
        }

        setMoveCarBackgroundGone();

        // A new photo is numbered by its 1-based position, e.g. 3 when two photos already exist.
        TrafficCameraActivity.TrafficPhoto addPhoto = new TrafficCameraActivity.TrafficPhoto(
                trafficPhotos.size() + 1, capturePhotoPath);

        addPhoto.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
        trafficPhotos.add(addPhoto);
        TrafficReportImageAdapter.ReportImage add = adapter.getReportImages()
                .remove(adapter.getReportImages().size() - 1);
        adapter.getReportImages().clear();
        for (TrafficCameraActivity.TrafficPhoto p : trafficPhotos) {
            // The id is the sum of two random ints below 1000000, so it lies in 0..1999998;
            // preview results find photos again by this value.
            TrafficReportImageAdapter.ReportImage resport = new ReportImage(
                    p.getPath(), false, "" + (new Random().nextInt(1000000) + new Random().nextInt(1000000)));
            resport.setGps(p.getGps());
            adapter.getReportImages().add(resport);
        }
        adapter.getReportImages().add(add);
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the move-car list on first use and returns the field itself; callers assign the
     * result back to the same field.
     */
    private List<TrafficCameraActivity.TrafficPhoto> getMoveCarPhoto() {

        if (null == trafficPhotoMoveCar) {

            trafficPhotoMoveCar = new ArrayList<>();

        }

        return trafficPhotoMoveCar;
    }

    /**
     * Skips the dismiss once ActivityUtils reports the activity as finishing.
     */
    private void hidePressDialog() {

        if (null != picPressDialog && !ActivityUtils.activityIsFinish(this)) {

            picPressDialog.dismiss();

        }

    }

    /**
     * Re-applies the mode's visibility: report shows the grid and hides the slots, move-car does
     * the reverse, and any other mode changes nothing.
     */
    private void setMoveCarBackgroundGone() {
        if (noticeType.equals("NOTICE_TYPE_REPORT")) {
            traffic_report_gv.setVisibility(View.VISIBLE);

            include_move_the_car.setVisibility(View.GONE);

        } else if (noticeType.equals("NOTICE_TYPE_MOVE_CAR")) {
            traffic_report_gv.setVisibility(View.GONE);

            include_move_the_car.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Report-mode acknowledgement using alertDialogTitle from setDataByNoticeType; its confirm
     * chains into showReportShareDialog.
     */
    private void showSubmitSuccessDialog() {

        NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
        noCancleButtonDialogEntify.setTitleStr("提示");
        noCancleButtonDialogEntify.setContentStr(alertDialogTitle);
        noCancleButtonDialogEntify.setContext(this);
        noCancleButtonDialogEntify.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                showReportShareDialog();
            }

            @Override
            public void cancelClick() {
            }
        });

        NoCancleButtonDialogFactory noCancleButtonDialogFactory = new NoCancleButtonDialogFactory(noCancleButtonDialogEntify);

        noCancleButtonDialogFactory.createDialog().show();

    }

    /**
     * Move-car form of the acknowledgement, whose confirm chains into the masked-plate share
     * dialog.
     */
    private void showSubmitSuccessDialogByOneKeyMoveKey() {

        NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
        noCancleButtonDialogEntify.setTitleStr("提示");
        noCancleButtonDialogEntify.setContentStr(alertDialogTitle);
        noCancleButtonDialogEntify.setContext(this);
        noCancleButtonDialogEntify.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                showReportShareDialogByOneKeyMoveCar();
            }

            @Override
            public void cancelClick() {
            }
        });

        NoCancleButtonDialogFactory noCancleButtonDialogFactory = new NoCancleButtonDialogFactory(noCancleButtonDialogEntify);

        noCancleButtonDialogFactory.createDialog().show();

    }

    /**
     * Refills the shared cityInfos list in place with unselected entries: all of citys in report
     * mode, one entry in move-car mode, none for other modes. initData hands this same list to
     * CitySelectAdapter.
     */
    private List<CitySelectAdapter.CityInfo> getCityInfos() {

        cityInfos.clear();

        if (noticeType.equals("NOTICE_TYPE_REPORT")) {

            for (String cityName : citys) {

                CitySelectAdapter.CityInfo cityInfo = new CitySelectAdapter.CityInfo(cityName, false);
                cityInfos.add(cityInfo);
            }

        } else if (noticeType.equals("NOTICE_TYPE_MOVE_CAR")) {

            for (String cityName : citys_one_key_move_car) {

                CitySelectAdapter.CityInfo cityInfo = new CitySelectAdapter.CityInfo(cityName, false);
                cityInfos.add(cityInfo);
            }

        }

        return cityInfos;
    }

    /**
     * Share dialog after a report; its confirm closes the screen, and the share callback also
     * closes it when platform is 2.
     */
    protected void showReportShareDialog() {
        ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
        shareNoCancleButtonDialogEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        shareNoCancleButtonDialogEntify.setContext(context);
        shareNoCancleButtonDialogEntify.setContentStr(getResources().getString(R.string.reported_share));
        shareNoCancleButtonDialogEntify.setShareTitle(getResources().getString(R.string.incivilization_share_title));
        shareNoCancleButtonDialogEntify.setShareContent(getResources().getString(R.string.incivilization_share_content));
        shareNoCancleButtonDialogEntify.setShareImageUrl(ShareConfig.IMAGE_URL_BWMXW);
        shareNoCancleButtonDialogEntify.setShareWapLink(ShareConfig.WAP_LINK_BWMXW);
        shareNoCancleButtonDialogEntify.setoShareOperation(new OnProceedShareOperation() {

            @Override
            public void onShare(int platform) {

                if (platform == 2) {
                    finish();
                }

            }
        });
        shareNoCancleButtonDialogEntify.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                finish();
            }

            @Override
            public void cancelClick() {

            }
        });

        ShareNoCancleButtonDialogFactory shareNoCancleButtonDialogFactory = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);

        shareNoCancleButtonDialogFactory.createDialog().show();


    }

    /**
     * Share dialog after a move-car submit, built from the configured move_car share content;
     * returns without a dialog when none is configured. Confirm or a grid tap resets the form
     * through clearAllCacheData instead of closing.
     */
    protected void showReportShareDialogByOneKeyMoveCar() {

        ShareContentEntity shareContentEntity = AllShareContentUtils.getInstance().getMove_car();

        if (null == shareContentEntity) {

            return;
        }

        ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
        shareNoCancleButtonDialogEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        shareNoCancleButtonDialogEntify.setContext(context);

        // Masks the plate kept by submitTrafficReportInfo: first two characters, three asterisks,
        // last character, so A12345 becomes A1***5. sureEditText needs at least two characters
        // here.
        String firstCarNumber = sureEditText.substring(0, 2);
        String lastCarNumber = sureEditText.substring(sureEditText.length() - 1);

        String encryCarNumber = firstCarNumber + "***" + lastCarNumber;

        String contentString = shareContentEntity.getShareContent();

        shareNoCancleButtonDialogEntify.setContentStr(shareContentEntity.getDialogContent());
        shareNoCancleButtonDialogEntify.setShareTitle(shareContentEntity.getShareTitle());

        // The configured text marks the plate position with {*}; without the marker the text is
        // shared unchanged.
        if (contentString.contains("{*}")) {

            contentString = contentString.replace("{*}", encryCarNumber);
        }

        shareNoCancleButtonDialogEntify.setShareContent(contentString);

        shareNoCancleButtonDialogEntify.setShareImageUrl(ShareConfig.IMAGE_URL_YJNC);
        shareNoCancleButtonDialogEntify.setShareWapLink(ShareConfig.WAP_LINK_YJNC);
        shareNoCancleButtonDialogEntify.setoShareOperation(new OnProceedShareOperation() {

            @Override
            public void onShare(int platform) {

            }
        });
        shareNoCancleButtonDialogEntify.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                clearAllCacheData();
            }

            @Override
            public void cancelClick() {

            }
        });

        ShareNoCancleButtonDialogFactory shareNoCancleButtonDialogFactory = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);

        shareNoCancleButtonDialogFactory.createDialog(new OnItemClickGridListener() {

            @Override
            public void clickGrid() {

                clearAllCacheData();

            }
        }).show();


    }

    private Context context;

    /**
     * context is set before super.onCreate, so later uses of it in this class refer to this
     * activity; then the layout is set and location permission requested, whose fixes arrive in
     * onLocationSucc.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trafic_move_car);
        hideNavigation(); // the layout's own 返回/title row is the screen's bar
        requestLocationPermission();
    }

    /**
     * Each call builds a fresh TrafficAMapUtils, starts its permission request and registers this
     * activity as listener, so fixes come back through onLocationSucc; the obtain-position button
     * reuses it.
     */
    private void requestLocationPermission() {

        L.i(TAG, "---> Taffic Move 11 ");

        //先申请定位权限（高德）
        TrafficAMapUtils aMapUtils = new TrafficAMapUtils();

        aMapUtils.startRequestPermission(this);

        aMapUtils.setLisntaner(this);
    }

    /**
     * 判断是否有定位
     */
    private boolean judgeHaveLocationPermission() {

        // Treats a location as known only when both cached coordinates are non-empty; it checks
        // the cache, not the runtime permission.
        String strLatitude = SharedPreferencesUtil.getString("latitude");

        String strLongitude = SharedPreferencesUtil.getString("longitude");

        L.i(TAG, "---> Taffic Move 00 latitude:" + strLatitude + ",longitude:" + strLongitude);

        if (TextUtils.isEmpty(strLatitude) || TextUtils.isEmpty(strLongitude)) {

            return false;
        } else {

            return true;
        }

    }

    /**
     * Asks for CAMERA through RxPermissions. On grant, slot 1, 2 or 3 opens the camera with that
     * slot's request code, and other values do nothing. When onClickAsker reports false, it asks
     * again by calling itself.
     */
    private void requestPermission(int position) {
        PermissionUtils.requestPermission(new RxPermissions(this), this, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted() {
                if (position == 1) {
                    capturePhoto(REQUESTCODE_TAKEPHOTO_ONE);
                } else if (position == 2) {
                    capturePhoto(REQUESTCODE_TAKEPHOTO_TWO);
                } else if (position == 3) {
                    capturePhoto(REQUESTCODE_TAKEPHOTO_THREE);
                }
            }

            @Override
            public void onClickAsker(boolean hadAsker) {
                if (!hadAsker) {
                    requestPermission(position);
                }
            }

            @Override
            public void onCloseDialog() {

            }
        }, Manifest.permission.CAMERA);
    }


    @Override
    public void onGrantedFailed() {

    }

    /**
     * Fix callback from TrafficAMapUtils; the fix is logged as JSON and handled by
     * setLocationSucc.
     */
    @Override
    public void onLocationSucc(AMapLocation aMapLocation) {

        L.i(TAG, "---> Taffic Move 33 :" + JSON.toJSONString(aMapLocation));

        setLocationSucc(aMapLocation);
    }

    /**
     * Uses only a non-null fix with error code 0. It is cached under fixed preference keys, read
     * later by loadLocationInfo, setLocationData and each new photo's gps, then copied into the
     * form, and gps becomes latitude,longitude.
     */
    private void setLocationSucc(AMapLocation aMapLocation) {
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {

            double latitudeFloat = aMapLocation.getLatitude();
            double longitudeFloat = aMapLocation.getLongitude();
            String province = aMapLocation.getProvince();
            String city = aMapLocation.getCity();
            String district = aMapLocation.getDistrict();
            float speed = aMapLocation.getSpeed();
            // desc comes from the fix's extras and is trimmed; missing extras or a missing key
            // give an empty string.
            String desc = aMapLocation.getExtras() != null && aMapLocation.getExtras().getString("desc") != null ? aMapLocation.getExtras().getString("desc").trim() : "";
            String address = aMapLocation.getAddress();
            String city_code = aMapLocation.getCityCode();
            String country = aMapLocation.getCountry();

            SharedPreferencesUtil.saveString("longitude", longitudeFloat + "");
            SharedPreferencesUtil.saveString("latitude", latitudeFloat + "");

            SharedPreferencesUtil.saveString("desc", desc);
            SharedPreferencesUtil.saveString("province", province);
            SharedPreferencesUtil.saveString("city", city);
            SharedPreferencesUtil.saveString("sd", AMapLocationUtils.getCarSpeed(speed) + "");
            SharedPreferencesUtil.saveString("district", district);
            SharedPreferencesUtil.saveString("address", address);
            SharedPreferencesUtil.saveString("city_code", city_code);
            SharedPreferencesUtil.saveString("country", country);

            String position = province + city + district;

            report_position_et.setText(desc);
            traffic_latitude_et.setText(latitudeFloat + "");
            traffic_longitude_et.setText(longitudeFloat + "");

            gps = latitudeFloat + "," + longitudeFloat;

            if (locationPressDialog != null) {
                locationPressDialog.cancel();
            }
            // isOnclickBtn marks a fix asked for by the obtain-position button: an empty position
            // field (desc was empty) starts the delayed fill, a filled one first asks whether to
            // collect again. The flag is cleared either way, so passive fixes skip this step.
            if (isOnclickBtn) {
                if (report_position_et.getText().toString().equals("")) {
                    loadNetworkOrGpsLocation();
                } else {
                    showYesOrNoAgainCollectionSites();
                }
            }
            isOnclickBtn = false;
        }
    }

    @Override
    public void onLocationToNear(AMapLocation aMapLocation) {

    }

    /**
     * Replays the last capture's request code as a successful result with no intent, but only when
     * a capture path exists.
     */
    private void memoryNotEnoughContinueOperation() {

        if (!TextUtils.isEmpty(capturePhotoPath)) {

            onActivityResultOperation(requestCode, RESULT_OK, null);
        }

    }

    /**
     * The shortcut row to SlidingMeanActivity shows only when the jump_fragment_key extra names
     * that fragment class exactly.
     */
    private void setGoneOrVisble() {
        if (!TextUtils.isEmpty(fragment) && fragment.equals("com.dalvebex.panda.slidingmean.fragment.AllChanelFragment_New")) {
            setVisible();
        } else {
            setGone();
        }
    }

    private void initTrafficReportOption() {

        loadLocationInfo();

    }

    /**
     * Runs on every start, so returning from settings or the camera reloads the cached location
     * into the form.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sp = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        // 清除生命周期内未提交的图片
        if (isHasLoad && (adapter.getReportImages() == null || adapter.getReportImages().size() == 0)) {
            this.finish();
            return;
        }
        initTrafficReportOption();
    }

    /**
     * Order matters: banner views are found before verification starts because its result posts to
     * handler and fills the banner; parseData must precede initLocalView, which reads getTitle and
     * noticeType; initData needs the views from initLocalView; bindListener then wires them.
     */
    @Override
    public void initView() {
        super.initView();

        setViewPagerView();

        setTitle("一键挪车");

        moveCarVerification = new OneKeyMoveCarVerification(this);

        // Initial verification with no plate. Its first upDataFinish only clears flag, so this
        // call never leads to a submit.
        moveCarVerification.oneKeyMoveCarVerification(false, "", "");

        moveCarVerification.setIsClickButton(this);

        parseData();
        initLocalView();
        setGoneOrVisble();
        initData();
        bindListener();
        openGPS();
    }

    /**
     * Reads the picker lists, the caller's fragment key and the mode from the launching intent,
     * then derives the mode texts and URLs.
     */
    private void parseData() {

        L.d(TAG, "--->>>onCreate parseData");

        // Lists passed by the caller, if any; loadSelectTab then uses them and initData skips the
        // fetch.
        myHbzls = this.getIntent().getStringArrayExtra("myHbzls");
        myWfxws = this.getIntent().getStringArrayExtra("myWfxws");

        Bundle bundle = this.getIntent().getExtras();

        if (null != bundle) {

            fragment = this.getIntent().getExtras().getString("jump_fragment_key");
            noticeType = bundle.getString("NOTICE_TYPE");
            setDataByNoticeType(noticeType);
        }

    }

    /**
     * 根据类型设置相应的数据
     */
    private void setDataByNoticeType(String noticeType) {

        // Sets title, list and submit URLs, exit text and success text per mode; for any other
        // mode the URL fields stay empty strings and alertDialogTitle stays null.
        if (noticeType.equals("NOTICE_TYPE_REPORT")) {

            getTitle = "交通违法举报";
            getNoticeUrl = NoticeConfig.NOTICE_TITLE_REPORT_URL;
            getNoticeSubmitUrl = NoticeConfig.NOTICE_TITLE_REPORT_SUBMIT_URL;
            exitNotifyMsg = "再按一次退出举报";
            alertDialogTitle = "您的举报已受理，稍后给您回复处理情况。谢谢！";

        } else if (noticeType.equals("NOTICE_TYPE_MOVE_CAR")) {

            getTitle = "一键挪车";
            getNoticeUrl = NoticeConfig.NOTICE_TITLE_MOVE_CAR_URL;
            getNoticeSubmitUrl = NoticeConfig.NOTICE_MOVE_CAR_SUBMIT_URL;
            exitNotifyMsg = "再按一次退出挪车";
            alertDialogTitle = "你的消息已发送到车主手机，请耐心等候...";
        }

        L.i(TAG, "--->>>getTitle:" + getTitle + ",getNoticeUrl:" + getNoticeUrl + ",noticeType:" + noticeType + ",getNoticeSubmitUrl:"
                + getNoticeSubmitUrl + ",exitNotifyMsg:" + exitNotifyMsg + ",alertDialogTitle:" + alertDialogTitle);
    }

    /**
     * Switches the layout between modes: report shows the grid, the illegal-action row and a plain
     * 提交 button; move-car shows the three slots, the agreement and the notice row, and hands the
     * submit button's enabled state to the checkbox.
     */
    private void setViewDataByNoticeType(String noticeType) {

        if (noticeType.equals("NOTICE_TYPE_REPORT")) {

            id_image_explain_iv.setBackgroundResource(R.drawable.traffic_report_tip);
            id_image_explain_tv.setText("上传的照片为同一车辆，可清晰的反映整个违法过程");
            include_move_the_car.setVisibility(View.GONE);
            traffic_report_gv.setVisibility(View.VISIBLE);
            plate_code_et.setHint(context.getResources().getString(R.string.bind_car_licence_number));
            move_car_agreement.setVisibility(View.GONE);
            id_wfxw_ll.setVisibility(View.VISIBLE);
            traffic_report_submit_btn.setText("提交");
            traffic_report_remark_et.setHint("请输入备注信息");
            id_notify_ll.setOnClickListener(null);

        } else if (noticeType.equals("NOTICE_TYPE_MOVE_CAR")) {

            id_image_explain_iv.setBackgroundResource(R.drawable.ic_move_car_img_notify);
            id_image_explain_tv.setText("拍摄现场实景图，图片需表明现场及对方车辆情况，要求从正、侧、背面各拍摄一张。");
            plate_code_et.setHint(context.getResources().getString(R.string.bind_car_licence_other_number));
            include_move_the_car.setVisibility(View.VISIBLE);
            traffic_report_gv.setVisibility(View.GONE);
            move_car_agreement.setVisibility(View.VISIBLE);
            id_wfxw_ll.setVisibility(View.GONE);
            traffic_report_remark_et.setHint("捎句话，文明用语，可不填");
            id_notify_ll.setOnClickListener(this);
            // 协议勾选状态及监听
            setCheckBoxClick();
        }
    }

    /**
     * Sets the submit label at 18sp across the whole text: 通知挪车 when verification enabled the
     * channel chooser, 短信通知挪车 otherwise, matching what a submit click will do.
     */
    private void setControlButton() {

        if (controlButton.equals("1")) {

            Spannable span = new SpannableString("通知挪车");
            //设置字体大小
            int big = AndroidUtil.sp2px(context, 18);
            int smark = AndroidUtil.sp2px(context, 8);
            span.setSpan(new AbsoluteSizeSpan(big), 0, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            traffic_report_submit_btn.setText(span);

        } else {
            Spannable span = new SpannableString("短信通知挪车");
            //设置字体大小
            int big = AndroidUtil.sp2px(context, 18);
            int smark = AndroidUtil.sp2px(context, 8);
            span.setSpan(new AbsoluteSizeSpan(big), 0, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            traffic_report_submit_btn.setText(span);
        }

    }

    /**
     * Restores the saved agreement state and enables submit to match. A tap on the row flips the
     * box, and that change also fires the checkbox listener, which saves the same state again;
     * setChecked with the current value inside the listener fires nothing, so the two do not loop.
     */
    private void setCheckBoxClick() {

        //从SharedPreferencesUtil 里取值
        boolean checkboxstate = SharedPreferencesUtil.getBoolean(CHECKBOXSTATE, false);

        move_car_checkbox.setChecked(checkboxstate);

        judgeCheckBoxState(checkboxstate);

        move_car_agreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                move_car_checkbox.setChecked(!move_car_checkbox.isChecked());

                boolean isChecked = move_car_checkbox.isChecked();

                judgeCheckBoxState(isChecked);

                //保存进入SharedPreferencesUtil
                SharedPreferencesUtil.saveBoolean(CHECKBOXSTATE, isChecked);
            }
        });

        move_car_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                move_car_checkbox.setChecked(isChecked);

                judgeCheckBoxState(isChecked);

                //保存进入SharedPreferencesUtil
                SharedPreferencesUtil.saveBoolean(CHECKBOXSTATE, isChecked);

            }
        });

    }

    /**
     * 判断checkbox 状态
     */
    private void judgeCheckBoxState(boolean isChecked) {
        // A disabled button ignores taps, so the listener that bindListener attaches
        // unconditionally has no effect until the box is checked.
        if (isChecked) {
            traffic_report_submit_btn.setEnabled(true);
            traffic_report_submit_btn.setOnClickListener(this);
        } else {
            traffic_report_submit_btn.setEnabled(false);
            traffic_report_submit_btn.setOnClickListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears leftover cached photos and seeds the grid with the add placeholder. Picker lists then
     * come from the intent when loadSelectTab finds them, else from the preference cache plus a
     * quiet refresh, else from a visible fetch. Must run after initLocalView, since it uses the
     * grid and mListDialogFragment.
     */
    private void initData() {
        this.deleteImageCache();// 有时候拍照的照片会存在手机本机
        cityInfos = getCityInfos();
        sp = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        SharedPreferencesUtil.initialize(this);

        adapter = new TrafficReportImageAdapter(this);
        adapter.setOnImageDelete(this);
        TrafficReportImageAdapter.ReportImage addImage = new ReportImage("", true, "");
        List<TrafficReportImageAdapter.ReportImage> reportImages = new ArrayList<TrafficReportImageAdapter.ReportImage>();
        trafficPhotos = new ArrayList<TrafficCameraActivity.TrafficPhoto>();
        reportImages.add(addImage);
        this.adapter.setReportImages(reportImages);

        traffic_report_gv.setAdapter(adapter);
        traffic_report_gv.setSelector(android.R.color.transparent);

        if (!loadSelectTab()) {
            /** 车牌 与 类型 */
            String hbzlByteStrSD = SharedPreferencesUtil.getString(PREF_PLATE_TYPE);
            String wfxwStrSD = SharedPreferencesUtil.getString(PREF_REBEL_RAW_TYPE);
            // Both cached arrays must be present; with one missing or with unparsable JSON, the
            // lists are fetched as if nothing were cached.
            if (!TextUtils.isEmpty(hbzlByteStrSD) && !TextUtils.isEmpty(wfxwStrSD)) {
                JSONArray hbzlByteArr;
                try {
                    hbzlByteArr = new JSONArray(hbzlByteStrSD);
                    JSONArray wfxwArr = new JSONArray(wfxwStrSD);

                    myHbzls = jsonArrayToStringArray(hbzlByteArr);
                    myWfxws = jsonArrayToStringArray(wfxwArr);

                    cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);
                    iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);

                    initSpinner(true);

                    System.out.println("has loaded");
                } catch (JSONException e) {
                    initSpinner(false);
                    e.printStackTrace();
                    System.out.println("jsonexception fail");
                }
            } else {
                initSpinner(false);
            }

        }

        cityAdapter = new CitySelectAdapter(this, cityInfos);

        mListDialogFragment.setAdapter(cityAdapter);

        // Selects the position of "川" in the full citys array, which is 0; in move-car mode that
        // is also the only entry.
        mListDialogFragment.setSelectPosition(Arrays.asList(citys).indexOf("川"));
        dialogEntities = getDialogEntity();
    }


    /**
     * 加载号牌种类与违法行为的默认选项
     */
    private boolean loadSelectTab() {

        // Returns true if either list is non-empty, so one present list is enough for initData to
        // skip the fetch.
        boolean isLoad = false;

        if (myHbzls != null && myHbzls.length > 0) {

            plate_type_tv.setText(myHbzls[0]);

            // The plate length cap follows the selected type: 7 characters when the label contains
            // 绿牌, otherwise 6. The same rule runs when the user picks a type in the dialog.
            if (!TextUtils.isEmpty(myHbzls[0]) && myHbzls[0].contains("绿牌")) {
                plate_code_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            } else {
                plate_code_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            }
            cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);
            isLoad = true;
        }
        if (myWfxws != null && myWfxws.length > 0) {

            rebel_raw_tv.setText(myWfxws[0]);
            iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
            isLoad = true;
        }
        return isLoad;
    }


    /**
     * Copies each element's string form in order; a bad element makes getString throw
     * JSONException, which initData treats as having no cache.
     */
    private String[] jsonArrayToStringArray(JSONArray jsonArray)
            throws JSONException {

        String[] myHbzls = new String[jsonArray.length()];

        for (int i = 0; i < jsonArray.length(); i++) {

            myHbzls[i] = jsonArray.getString(i);

        }

        return myHbzls;
    }

    /**
     * Returns true in every case, whatever Util.isGpsEnable reports.
     */
    private boolean openGPS() {

        boolean gpsEnable = Util.isGpsEnable(context);

        return true;
    }

    /**
     * Tells the user that GPS is needed; confirm opens the system location settings, cancel does
     * nothing.
     */
    private void showIsOpenGPSDialog() {

        NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
        noCancleButtonDialogEntify.setContext(context);
        noCancleButtonDialogEntify.setTitleStr("提示");
        noCancleButtonDialogEntify.setContentStr("获取违法地点位置，需要开启GPS。");
        noCancleButtonDialogEntify.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void cancelClick() {

            }
        });

        NoCancleButtonDialogFactory noCancleButtonDialogFactory = new NoCancleButtonDialogFactory(noCancleButtonDialogEntify);

        noCancleButtonDialogFactory.createDialog().show();
    }


    /**
     * 加载经纬度信息
     */
    private void loadLocationInfo() {

        // Reads the location cached by setLocationSucc; here gps is longitude,latitude and serves
        // photos that have no gps of their own. The form fields are overwritten only when both
        // coordinates exist, so an empty cache leaves what is shown.
        SharedPreferencesUtil.initialize(this);

        longitude = SharedPreferencesUtil.getString("longitude");
        latitude = SharedPreferencesUtil.getString("latitude");
        gps = longitude + "," + latitude;
        province = SharedPreferencesUtil.getString("province");
        city = SharedPreferencesUtil.getString("city");
        district = SharedPreferencesUtil.getString("district");
        desc = SharedPreferencesUtil.getString("desc");

        // desc loses all whitespace before it is sent; replaceSpace needs a non-null string.
        desc = replaceSpace(desc);

        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            traffic_longitude_et.setText(longitude);
            traffic_latitude_et.setText(latitude);
            report_position_et.setText(desc);

        }

    }

    /**
     * The \s* alternative matches any run of whitespace, so replaceAll strips every space, tab and
     * line break, e.g. 人民 路 1号 becomes 人民路1号.
     */
    private String replaceSpace(String str) {

        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }


    /**
     * Finds the three slots, hides their delete controls until a photo arrives, and routes both
     * slot and delete taps to onClick.
     */
    private void setMoveCarPhotoView() {
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        //加载拍照图标的背景
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);

        rl_three = (RelativeLayout) findViewById(R.id.rl_three);

        id_delete_image_rl = (RelativeLayout) findViewById(R.id.id_delete_image_rl);
        //加载叉叉图标的背景
        id_delete_image_rl_two = (RelativeLayout) findViewById(R.id.id_delete_image_rl_two);

        id_delete_image_rl_three = (RelativeLayout) findViewById(R.id.id_delete_image_rl_three);

        iv_photo_lpsi = (ImageView) findViewById(R.id.iv_photo_lpsi);

        iv_photo_lpsi_two = (ImageView) findViewById(R.id.iv_photo_lpsi_two);

        iv_photo_lpsi_three = (ImageView) findViewById(R.id.iv_photo_lpsi_three);

        tv_photo_tip = (TextView) findViewById(R.id.tv_photo_tip);

        tv_photo_tip_two = (TextView) findViewById(R.id.tv_photo_tip_two);

        tv_photo_tip_three = (TextView) findViewById(R.id.tv_photo_tip_three);

        id_delete_image_rl.setVisibility(View.GONE);

        id_delete_image_rl_two.setVisibility(View.GONE);

        id_delete_image_rl_three.setVisibility(View.GONE);

        //监听拍照管理
        id_delete_image_rl.setOnClickListener(this);

        id_delete_image_rl_two.setOnClickListener(this);

        id_delete_image_rl_three.setOnClickListener(this);

        //监听拍照管理
        rl_one.setOnClickListener(this);

        //监听拍照管理
        rl_two.setOnClickListener(this);

        //监听拍照管理
        rl_three.setOnClickListener(this);
    }


    /**
     * Finds the form views, builds the submit and location spinners and the prefix picker, and
     * applies the mode layout.
     */
    private void initLocalView() {

        traffic_report_gv = (GridView) findViewById(R.id.traffic_report_gv);

        include_move_the_car = findViewById(R.id.include_move_the_car);

        include_move_the_car.setVisibility(View.GONE);

        setMoveCarPhotoView();

        plate_number = (TextView) findViewById(R.id.plate_number);

        move_car_agreement = (LinearLayout) findViewById(R.id.move_car_agreement);

        move_car_checkbox = (CheckBox) findViewById(R.id.move_car_checkbox);

        move_car_text2 = (TextView) findViewById(R.id.move_car_text2);

        plate_type_lay = (LinearLayout) findViewById(R.id.plate_type_lay);

        plate_type_tv = (TextView) findViewById(R.id.plate_type_tv);

        plate_type_image = (ImageView) findViewById(R.id.plate_type_image);

        plate_code_et = (EditText) findViewById(R.id.plate_code_et);

        report_position_et = (EditText) findViewById(R.id.traffic_report_position_et);

        report_obtain_btn = (ImageButton) findViewById(R.id.traffic_obtain_position_btn);

        traffic_longitude_et = (EditText) findViewById(R.id.traffic_longitude_et);

        traffic_latitude_et = (EditText) findViewById(R.id.traffic_latitude_et);

        traffic_report_remark_et = (EditText) findViewById(R.id.traffic_report_remark_et);

        // The remark watcher keeps the character counter in traffic_illegal_input_tv up to date.
        traffic_report_remark_et.addTextChangedListener(textWatcher);

        traffic_report_submit_btn = (Button) findViewById(R.id.traffic_report_submit_btn);

        rebel_raw_ll = (LinearLayout) findViewById(R.id.rebel_raw_ll);

        rebel_raw_tv = (TextView) findViewById(R.id.rebel_raw_tv);

        rebel_raw_iv = (ImageView) findViewById(R.id.rebel_raw_iv);

        // Spinner for upload and submit; shown by uploadImg and dismissed by dissmissDialog or on
        // an upload failure.
        dialog = PublicLoadingDialog.createLoadingDialog(this, "正在提交..", true, null);

        mRootLayout = (DPRelativeLayout) findViewById(R.id.traffic_report_relative_layout);

        traffic_report_submit_layout = (LinearLayout) findViewById(R.id.traffic_report_submit_layout);

        traffic_obtain_position_layout = (LinearLayout) findViewById(R.id.traffic_obtain_position_layout);

        linearcarnum = (LinearLayout) findViewById(R.id.linearcarnum);

        txt_carnumber = (TextView) findViewById(R.id.txt_carnumber);

        id_title_tv = (TextView) findViewById(R.id.id_title_tv);

        id_title_tv.setText(getTitle);

        id_image_explain_iv = (ImageView) findViewById(R.id.id_image_explain_iv);

        id_image_explain_tv = (TextView) findViewById(R.id.id_image_explain_tv);

        id_notify_ll = findViewById(R.id.id_notify_ll);

        id_move_car_img_inc = findViewById(R.id.id_move_car_img_inc);

        id_wfxw_ll = (LinearLayout) findViewById(R.id.id_wfxw_ll);

        // Sizing arguments for the prefix picker; ListDialogFragment reads them under these keys.
        Bundle args = new Bundle();

        args.putInt("setting_height", 350);

        args.putInt("setting_width", 300);

        mListDialogFragment = new ListDialogFragment();

        mListDialogFragment.setArguments(args);

        mListDialogFragment.setTitle("号牌号码");

        locationPressDialog = PublicLoadingDialog.createLoadingDialog(this, "定位进行中...", true, null);

        traffic_illegal_input_tv = (TextView) findViewById(R.id.traffic_illegal_input_tv);

        relative_tojiaxin = findViewById(R.id.relative_tojiaxin);
        iv_topanda = (ImageView) findViewById(R.id.iv_topanda);

        move_car_text2.setOnClickListener(this);

        // Runs last because it touches views found above and needs the noticeType set by
        // parseData.
        setViewDataByNoticeType(noticeType);

    }

    //设置可见
    private void setVisible() {

        relative_tojiaxin.setVisibility(View.VISIBLE);
    }

    //设置不可见
    private void setGone() {

        relative_tojiaxin.setVisibility(View.GONE);
    }


    /**
     * Wires the form rows and buttons to onClick, the grid to the preview, the keyboard listener
     * and the prefix picker.
     */
    private void bindListener() {
        plate_type_lay.setOnClickListener(this);

        plate_type_tv.setOnClickListener(this);

        report_obtain_btn.setOnClickListener(this);

        traffic_report_submit_btn.setOnClickListener(this);

        rebel_raw_ll.setOnClickListener(this);

        rebel_raw_tv.setOnClickListener(this);

        relative_tojiaxin.setOnClickListener(this);

        id_move_car_img_inc.setOnClickListener(this);

        //返回
        findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);

        //我的记录
        findViewById(R.id.person_center_off_line_map).setOnClickListener(this);

        traffic_obtain_position_layout.setOnClickListener(this);

        // Shows typed plate letters in upper case through InputLowerToUpper; submit also
        // upper-cases the text itself.
        plate_code_et.setTransformationMethod(new InputLowerToUpper());

        // A grid tap opens the preview at the tapped item's index in the adapter list.
        traffic_report_gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                ReportImage item = (ReportImage) adapter.getItem(position);
                priview(item);
            }
        });

        // Both keyboard events leave the submit bar visible; the conditions only decide whether
        // the call is repeated.
        mRootLayout.setOnSoftKeyboardListener(new OnSoftKeyboardListener() {

            private InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            @Override
            public void onShowSoftKeyboard() {

                if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO || manager.isAcceptingText()) {
                    traffic_report_submit_layout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onHideSoftKeyboard() {

                if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES || !manager.isAcceptingText()) {
                    traffic_report_submit_layout.setVisibility(View.VISIBLE);
                }

            }
        });
        bindProvinceSpinerListener();
    }

    /**
     * A picked prefix is shown in txt_carnumber and becomes the only selected CityInfo;
     * submitTrafficReportInfo reads it back through getSelectItem and sends it as hpsf.
     */
    private void bindProvinceSpinerListener() {

        mListDialogFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CitySelectAdapter.CityInfo cityInfo = (CitySelectAdapter.CityInfo) cityAdapter.getItem(position);

                txt_carnumber.setText(cityInfo.getCity());

                mListDialogFragment.dismiss();

                for (CitySelectAdapter.CityInfo info : cityInfos) {
                    info.setSelected(false);
                }

                cityInfo.setSelected(true);

                cityAdapter.notifyDataSetChanged();
            }
        });

        linearcarnum.setOnClickListener(this);

    }


    /**
     * New JPEG path named after the current millisecond: inside the image cache when external
     * storage is mounted, else in the app's files directory.
     */
    private String getCapturePhotoSavePath() {
        String temp = "";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            temp = getImageCachePath() + File.separator + System.currentTimeMillis() + ".jpg";
        } else {

            File file = getFilesDir();

            temp = file + File.separator + System.currentTimeMillis() + ".jpg";
        }

        return temp;
    }

    /**
     * 删除图片缓存目录下的所有缓存文件
     */
    private int deleteImageCache() {
        // Deletes the plain files directly inside the cache directory, not subfolders, and counts
        // each attempted delete; returns 0 when the directory is absent.
        int deleteFileNumber = 0;
        File cachedir = new File(getImageCachePath());
        if (!cachedir.exists()) {
            return deleteFileNumber;
        }
        File[] files = cachedir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
                deleteFileNumber++;
            }
        }
        return deleteFileNumber;
    }

    /**
     * panda/cache/image under the external storage root, created on demand so callers can write
     * straight into it.
     */
    private String getImageCachePath() {

        String imagePath = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr.getPath() + File.separator + "panda"
                + File.separator + "cache" + File.separator + "image";
        File file = new File(imagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imagePath;
    }

    /**
     * Spinner shown while a captured photo is processed; created lazily and dismissed from
     * mHandler once the slot or the grid is updated.
     */
    private Dialog picPressDialog;

    /**
     * Saves requestCode for memoryNotEnoughContinueOperation, then opens ReportCameraActivity,
     * which returns the file path as result_path. An unusable camera shows the permission dialog;
     * a launch exception shows a dialog whose confirm closes this screen.
     */
    private void capturePhoto(int requestCode) {

        this.requestCode = requestCode;

        Log.i(TAG, "capturePhoto");

        if (BaseCommonDialog.isCameraCanUse()) {
            try {

                Intent intent = new Intent(context, ReportCameraActivity.class);

                intent.putExtra("result_type", "result_photo");
                intent.putExtra("report_camera_type", "type_report_camera_image");
                intent.putExtra("is_move_car", "1");
                startActivityForResult(intent, requestCode);
                Log.i(TAG, "capturePhoto222");

            } catch (Exception e) {
                Log.i(TAG, "capturePhoto333");
                showOpenCameraExceptionDialog();
            }
        } else {
            CapturePermissionUtil.showBaseDialog(context);
        }

    }

    private void showOpenCameraExceptionDialog() {

        String title = context.getResources().getString(R.string.offline_open_wifi_title);
        String content = context.getResources().getString(R.string.open_camera_fail);

        NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
        noCancleButtonDialogEntify.setTitleStr(title);
        noCancleButtonDialogEntify.setContentStr(content);
        noCancleButtonDialogEntify.setContext(context);
        noCancleButtonDialogEntify.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                finish();
            }

            @Override
            public void cancelClick() {

            }
        });

        NoCancleButtonDialogFactory noCancleButtonDialogFactory = new NoCancleButtonDialogFactory(noCancleButtonDialogEntify);

        noCancleButtonDialogFactory.createDialog().show();

    }

    @Override
    public void onClick(View v) {
        // Routes every tap registered with this listener by view id; ids not listed fall through
        // to default and do nothing.
        switch (v.getId()) {

            // The delete controls map to slot indexes 0, 1 and 2 in deleteImageFromRelativeLayout,
            // whatever order the cases are listed in.
            case R.id.id_delete_image_rl://删除
                deleteImageFromRelativeLayout(0);
                break;

            case R.id.id_delete_image_rl_three://删除
                deleteImageFromRelativeLayout(2);
                break;

            case R.id.id_delete_image_rl_two://删除
                deleteImageFromRelativeLayout(1);
                break;

            case R.id.id_move_car_img_inc://一键挪车注意事项
                if (id_move_car_img_inc.getVisibility() == View.VISIBLE) {
                    id_move_car_img_inc.setVisibility(View.GONE);
                }
                break;

            case R.id.id_notify_ll://一键挪车注意事项
                id_move_car_img_inc.setVisibility(View.VISIBLE);
                break;

            // The prefix picker opens only in report mode; move-car keeps its single fixed prefix.
            case R.id.linearcarnum:

                if (noticeType.equals("NOTICE_TYPE_REPORT")) {

                    mListDialogFragment.show(getFragmentManager(), "mListDialogFragment");

                }

                break;

            case R.id.move_car_text2://挪车信息免责申明

                String moveCarUrl = ZiGongConfig.BASEURL + "/wap/move_car/contractus.php";
                BaseWebViewUtils.startBaseWebViewActivity(context, moveCarUrl, "", false, null);

                break;
            case R.id.relative_tojiaxin:
            case R.id.iv_topanda:

                Intent intent = new Intent(context, SlidingMeanActivity.class);
                startActivity(intent);
                break;

            // A filled slot opens the preview at that slot; an empty one asks for the camera.
            case R.id.rl_one:
                // 打开拍照功能
                if (null != bitmap1) {

                    priview(1);

                } else {

                    requestPermission(1);
                }

                break;
            case R.id.rl_two:
                // 打开拍照功能
                if (null != bitmap2) {

                    priview(2);

                } else {

                    requestPermission(2);
                }

                break;

            case R.id.rl_three:
                // 打开拍照功能
                if (null != bitmap3) {

                    priview(3);

                } else {

                    requestPermission(3);
                }

                break;

            case R.id.quit_penalty_decision_p: // 返回
                this.finish();
                break;
            case R.id.person_center_off_line_map: // 详情
                Intent intent3 = new Intent(this, TrafficIllegalReportInformActivity.class);
                intent3.putExtra("show", true);
                // Forwards this screen's extras so the record screen sees the same mode.
                intent3.putExtras(getIntent().getExtras());
                startActivity(intent3);
                break;
            case R.id.plate_type_tv: // 展示所有车牌号码
                if (cndDialog != null && !cndDialog.isShowing()) {
                    cndDialog.show();
                }
                break;
            case R.id.rebel_raw_ll:
            case R.id.rebel_raw_tv:
                if (iaDialog != null && !iaDialog.isShowing()) {
                    iaDialog.show();
                }

                break;
            case R.id.report_cancle:
                illegalDialog.dismiss();

                break;

            // OK in the personal-info dialog uploads only after the name, phone and ID checks
            // pass.
            case R.id.report_ok:
                if (!checkTrafficReportOwnerInfo()) {
                    return;
                }

                uploadImg();

                break;

            // Starts a submit: it needs a non-empty position, then either offers the channel
            // chooser or goes straight to SMS. The upload itself waits for the verification
            // callbacks, which check the form and show the cost dialogs.
            case R.id.traffic_report_submit_btn:

                String gpsStr = report_position_et.getText().toString().trim();

                final String plateCode = plate_code_et.getText().toString().trim().toUpperCase();

                final String plateType = plate_type_tv.getText().toString();

                if (gpsStr.equals("")) {

                    ToastUtil.makeText(context, "采集地点为空，请获取采集地点", Toast.LENGTH_SHORT).show();

                } else {

                    if (controlButton.equals("1")) {
                        // 77 is passed to TalkShowBottomPopUtil as it stands; the chosen item
                        // index reaches dealBottomPopCallBack.
                        TalkShowBottomPopUtil.showBottomPop(77, context, new OnBottomPopClickListener() {
                            @Override
                            public void onClick(String code, int checkTypeItem) {
                                dealBottomPopCallBack(checkTypeItem, plateCode, plateType);
                            }
                        });
                    } else {
                        if (null == moveCarVerification) {
                            moveCarVerification = new OneKeyMoveCarVerification(this);
                        }
                        //短信提交数据
                        moveCarVerification.oneKeyMoveCarVerification(true, plateCode, plateType);
                        moveCarVerification.setIsClickButton(this);
                        // submitGold feeds the cost text of showPayMemberDialog, and
                        // submitGoldType is sent as type.
                        submitGold = sms_gold;
                        submitGoldType = "sms_gold";
                    }


                }

                break;

            case R.id.traffic_obtain_position_btn:
            case R.id.traffic_obtain_position_layout:

                // Marks the next fix as user-requested, so setLocationSucc fills the position or
                // offers to refill it.
                isOnclickBtn = true;

                requestLocationPermission();

                break;

            default:
                break;
        }

    }

    /**
     * Item 0 is SMS, 1 voice and 2 telephone; each reruns verification with the plate and records
     * that channel's cost and type, and any other index does nothing.
     */
    private void dealBottomPopCallBack(int checkTypeItem, String plateCode, String plateType) {
        if (null == moveCarVerification) {
            moveCarVerification = new OneKeyMoveCarVerification(this);
        }
        if (checkTypeItem == 0) {
            //短信提交数据
            moveCarVerification.oneKeyMoveCarVerification(true, plateCode, plateType);
            moveCarVerification.setIsClickButton(this);
            submitGold = sms_gold;
            submitGoldType = "sms_gold";
        } else if (checkTypeItem == 1) {
            //语音提交数据
            moveCarVerification.oneKeyMoveCarVerification(true, plateCode, plateType);
            moveCarVerification.setIsClickButton(this);
            submitGold = voice_gold;
            submitGoldType = "voice_gold";
        } else if (checkTypeItem == 2) {
            //电话提交数据
            moveCarVerification.oneKeyMoveCarVerification(true, plateCode, plateType);
            moveCarVerification.setIsClickButton(this);
            submitGold = telephone_gold;
            submitGoldType = "telephone_gold";
        }
    }

    /**
     * Returns a slot to its empty state: placeholder drawable, hidden delete control, null bitmap,
     * and its TrafficPhoto removed from the upload list. The slot path stays, but priview skips
     * the slot once its bitmap is null.
     */
    private void deleteImageFromRelativeLayout(int position) {

        if (position == 0) {

            iv_photo_lpsi.setImageResource(R.drawable.move_car_one);

            id_delete_image_rl.setVisibility(View.GONE);

            bitmap1 = null;
            trafficPhotoMoveCar.remove(photoa1);

        } else if (position == 1) {

            iv_photo_lpsi_two.setImageResource(R.drawable.move_car_two);

            id_delete_image_rl_two.setVisibility(View.GONE);

            bitmap2 = null;
            trafficPhotoMoveCar.remove(photoa2);

        } else if (position == 2) {

            iv_photo_lpsi_three.setImageResource(R.drawable.move_car_three);

            id_delete_image_rl_three.setVisibility(View.GONE);

            bitmap3 = null;
            trafficPhotoMoveCar.remove(photoa3);

        }

    }

    /**
     * Asks before replacing an existing position; confirm starts the delayed fill, cancel keeps
     * the current text.
     */
    private void showYesOrNoAgainCollectionSites() {

        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setTitleStr("提示");
        commonDialogEntity.setContentStr("是否重新获取采集地点？");
        commonDialogEntity.setContext(context);
        commonDialogEntity.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {

                loadNetworkOrGpsLocation();

            }

            @Override
            public void cancelClick() {

            }
        });

        CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);

        commonDialogFactory.createDialog().show();


    }

    /**
     * Needs GPS or network to be on. Shows the location spinner, and 500 ms later handler runs
     * setLocationData, which copies the cache into the form and cancels the spinner; it re-reads
     * the cache rather than waiting for a new fix.
     */
    private void loadNetworkOrGpsLocation() {

        if (!LocationControllerUtil.isOpenGPS(this) && !LocationControllerUtil.isOpenNetWork(this)) {

            ToastUtil.makeText(this, "请打开GPS或者网络进行定位操作", Toast.LENGTH_LONG).show();

            return;
        }

        locationPressDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // 显示定位框
        locationPressDialog.show();

        handler.sendEmptyMessageDelayed(WHAT_LOCATION, TIME_LOCATION_DELATE);

    }


    /**
     * The submit goes ahead only when the form passes checkTrafficReportContent.
     */
    private void judgeSubmitOperation() {

        if (!checkTrafficReportContent()) {

            return;
        }

        submit();
    }

    /**
     * Three fixed banner entries with sample images and links, each with id and type 0.
     */
    private List<GGList> getTestData() {
        List<GGList> lists = new ArrayList<GGList>();
        GGList ggList = new GGList();
        ggList.setHt_id("0");
        ggList.setHt_type("0");
        ggList
                .setImg_url("http://imag0.example/gg/20160922103855826.png");
        ggList.setTitle("");
        ggList.setWap_link("http://weibo.com/");
        GGList ggList2 = new GGList();
        ggList2.setHt_id("0");
        ggList2.setHt_type("0");
        ggList2
                .setImg_url("http://imag0.example/gg/20160721022140368.png");
        ggList2.setTitle("ceshi");
        ggList2
                .setWap_link("http://192.168.0.202:9032/wap/scratch_card/index2.php?id=1&yypdid=1003");
        GGList ggList3 = new GGList();
        ggList3.setHt_id("0");
        ggList3.setHt_type("0");
        ggList3
                .setImg_url("http://imag0.example/gg/20160719093138232.png");
        ggList3.setTitle("测试跳转WAP,然后分享");
        ggList3.setWap_link("http://192.168.0.80:9022/123.php");

        lists.add(ggList);
        lists.add(ggList2);
        lists.add(ggList3);
        return lists;
    }


    /**
     * Runs on handler after click stored the verification result: shows the logo, shows the dot
     * row only when there is banner data, rebuilds the pager and highlights the static position.
     */
    private void loadingGGList() {
        Log.i("infos", "viewPager====>  2222");
        this.setShowLogo();
        if (data != null && data.size() > 0) {
            id_bannaer_viewpager_point_father_ll.setVisibility(View.VISIBLE);
        } else {
            id_bannaer_viewpager_point_father_ll.setVisibility(View.GONE);
        }
        this.setAdapter();
        setCurrentSelectBananerBackgroundResourceByPosition(position);
    }

    private void setShowLogo() {
        if (!TextUtils.isEmpty(image_logos)) {
            GlideImageLoaderUtils.squarePandaImageLoader(context, image_logos, image_logo);
        }
    }

    /**
     * Does nothing without data. Rebuilds the dots, sets a new adapter whose taps hand the item
     * and the phone stored under WEIBO_PHONE to Utils.jumpActivity, pages every 5000 ms from page
     * 0, and autoscrolls only with two or more items.
     */
    private void setAdapter() {
        if (data == null) {
            return;
        }
        initBannaerViewpagerPoints();
        iAdapter = new ImagePagerAdapter(context, (ArrayList<GGList>) data);
        iAdapter.setOnImageClickListener(new ImagePagerAdapter.onImageClickListener() {
            @Override
            public void onImageClick(int position) {
                Utils.jumpActivity(context, SharedPreferencesUtil.getString("WEIBO_PHONE"), data.get(position));
            }
        });
        viewPager.setAdapter(iAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setInterval(5000);
        viewPager.setCurrentItem(0);
        setCurrentSelectBananerBackgroundResourceByPosition(0);
        startAutoScroll();

    }

    private void startAutoScroll() {
        if (data != null && data.size() > 1) {
            viewPager.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    /**
     * Highlights the dot at position and resets the others; a position outside the dot list
     * highlights none.
     */
    private void setCurrentSelectBananerBackgroundResourceByPosition(int position) {
        for (int i = 0; i < points.size(); i++) {
            if (position == i) {
                points.get(i).setBackgroundResource(
                        R.drawable.shape_banner_point_select);
            } else {
                points.get(i).setBackgroundResource(
                        R.drawable.shape_banner_point_default);
            }
        }
    }

    /**
     * One dot per banner item, but only with two or more items; three items give three dots of
     * dip2px(7) with 8-pixel margins, and a single item leaves the row empty.
     */
    private void initBannaerViewpagerPoints() {
        id_bannaer_viewpager_point_ll.removeAllViews();
        points.clear();
        if (data != null && data.size() > 1) {
            for (GGList g : data) {
                TextView pointV = new TextView(context);
                pointV
                        .setBackgroundResource(R.drawable.shape_banner_point_default);
                int pointWidth = com.dalvebex.panda.utils.AndroidUtil.dip2px(context, POINT_WIDTH);
                LayoutParams params = new LayoutParams(pointWidth,
                        pointWidth);
                params.setMargins(MARGIN_SPACE, MARGIN_SPACE,
                        MARGIN_SPACE, MARGIN_SPACE);
                pointV.setLayoutParams(params);
                id_bannaer_viewpager_point_ll.addView(pointV);
                points.add(pointV);
            }
        }

    }

    /**
     * 获取参与检查VIP 相关
     */
    private OneKeyMoveCarVerification moveCarVerification;

    /**
     * Cost and type of the chosen notify channel; set on the submit click or by
     * dealBottomPopCallBack before verification calls back.
     */
    private String submitGold;
    private String submitGoldType;

    /**
     * 检测用户的状态
     */
    @Override
    public void click(boolean isClickButton, FaceAuthenticationEntity faceAuthenticationEntity) {

        // Stores the verification result: banner data, counts, logo, per-channel costs and the
        // control flag, then posts what 7 so the button text and banner refresh on handler's
        // thread. isClickButton gates checkTrafficReportContent.
        this.isClickButton = isClickButton;

        Log.i("vvv", "showIdentityAuthenticationDialog  >>>  11  " + this.isClickButton);

        this.faceAuthenticationEntity = faceAuthenticationEntity;

        data = faceAuthenticationEntity.getData();
        total_times = faceAuthenticationEntity.getTotal_times();
        remain_move_car_number = faceAuthenticationEntity.getRemain_move_car_number();

        image_logos = faceAuthenticationEntity.getLogo();

        sms_gold = faceAuthenticationEntity.getSms_gold();
        voice_gold = faceAuthenticationEntity.getVoice_gold();
        telephone_gold = faceAuthenticationEntity.getTelephone_gold();

        controlButton = faceAuthenticationEntity.getControl_button();

        handler.sendEmptyMessage(7);

    }


    private void setViewPagerView() {
        viewPager = (MyCustomTouchNoScrollImageViewPager) findViewById(R.id.view_pager);
        //广告栏
        id_bannaer_viewpager_point_ll = (LinearLayout) findViewById(R.id.id_bannaer_viewpager_point_ll);
        id_bannaer_viewpager_point_father_ll = (RelativeLayout) findViewById(R.id.id_bannaer_viewpager_point_father_ll);
        image_logo = (ImageView) findViewById(R.id.image_logo);
    }

    /**
     * True until the first upDataFinish, which belongs to the verification started in initView and
     * only clears this.
     */
    private boolean flag = true;

    /**
     * Set by submit: 2 for a member with no remaining count, 1 for a non-member, empty otherwise;
     * sent as pay_type.
     */
    private String pay_type = "";

    /**
     * Request code of the last capture, replayed by memoryNotEnoughContinueOperation.
     */
    private int requestCode;

    /**
     * 已检查完成，判断接下来进行的事情
     */
    @Override
    public void upDataFinish() {

        // Every callback after the first follows a submit click, so it validates the form and
        // continues into submit.
        Log.i("vvv", "showIdentityAuthenticationDialog  >>>  3  ");

        //第一次回调只做标记
        if (!flag) {
            //提交举报数据

            judgeSubmitOperation();

            Log.i("vvv", "showIdentityAuthenticationDialog  >>> 4  ");

        } else {

            flag = false;

            Log.i("vvv", "showIdentityAuthenticationDialog  >>>  5  ");
        }

    }

    /**
     * Last verification result; submit reads is_vip from it, so it has to be set by click before a
     * move-car submit.
     */
    private FaceAuthenticationEntity faceAuthenticationEntity;

    private boolean isClickButton = false;

    /**
     * Report mode uploads at once. Move-car mode drops clicks within 1000 ms of the last accepted
     * one, then picks: a member with count left gets the confirm popup, a member with none left
     * gets the pay dialog noting the used-up yearly count, a non-member gets the pay dialog.
     * Remaining 0 gives pay_type 2.
     */
    private void submit() {

        if (noticeType.equals("NOTICE_TYPE_REPORT")) {

            uploadImg();

        } else if (noticeType.equals("NOTICE_TYPE_MOVE_CAR")) {

            String vehicleno = plate_code_et.getText().toString().trim().toUpperCase();
            String hphm = plate_type_tv.getText().toString();


            // Confirmation text; 川 is fixed here, matching the single move-car prefix.
            String dialogString = "确认向川" + vehicleno + "（" + hphm + "）发起挪车请求吗？";

            long clickButtonTwo = SharedPreferencesUtil.getLong("ClickButtonTwo");
            long currentTime = System.currentTimeMillis();
            long val = currentTime - clickButtonTwo;

            // A second tap 600 ms later gives val 600 and is dropped; the timestamp is saved only
            // for accepted taps, in preferences, so it also holds across instances.
            if (val > 1000) {

                if (faceAuthenticationEntity.getIs_vip().equals("1")) {

                    //是会员，判断有没有次数
                    if (Integer.parseInt(remain_move_car_number) <= 0) {

                        pay_type = "2";
                        showPayMemberDialog(vehicleno, hphm, true);

                    } else {

                        pay_type = "";
                        showPayGoldProceedMoveCarPopwindow(dialogString);
                    }
                } else {

                    pay_type = "1";//不是会员
                    showPayMemberDialog(vehicleno, hphm, false);

                }

                SharedPreferencesUtil.saveLong("ClickButtonTwo", currentTime);

            }
        }
    }


    /**
     * isnum adds the used-up yearly count to the text; confirm starts uploadImg, cancel does
     * nothing.
     */
    public void showPayMemberDialog(String vehicleno, String hphm, boolean isnum) {
        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setContext(context);
        if (isnum) {
            commonDialogEntity.setContentStr("本年免费挪车次数" + total_times + "次已用完，需花费" + submitGold + "积分向" + vehicleno + "（" + hphm + "）发起挪车请求吗？");
        } else {
            commonDialogEntity.setContentStr("确认花费" + submitGold + "积分向" + vehicleno + "（" + hphm + "）发起挪车请求吗？");
        }


        commonDialogEntity.setaClick(new AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                //2.提交数据
                uploadImg();

            }

            @Override
            public void cancelClick() {

            }
        });

        CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
        commonDialogFactory.createDialog("取消", "确定").show();

    }

    /**
     * Wraps the picker body from getShowView in an AlertDialog using the transparent theme.
     */
    private Dialog getCustomDialog(int carNumberType) {

        View view = getShowView(carNumberType);

        Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));

        builder.setView(view);

        return builder.create();

    }

    /**
     * Opens the preview over the filled slots in slot order; open_index comes from getIndex so
     * that empty slots are accounted for.
     */
    private void priview(int position) {
        ArrayList<PhotoModel> photoResults = new ArrayList<PhotoModel>();
        Bundle b = new Bundle();
        photoResults.clear();
        int index = 0;

        PhotoModel model1 = null;
        if (bitmap1 != null) {
            model1 = new PhotoModel(capturePhotoPath1, true);
            photoResults.add(model1);
        }

        PhotoModel model2 = null;
        if (bitmap2 != null) {
            model2 = new PhotoModel(capturePhotoPath2, true);
            photoResults.add(model2);
        }

        PhotoModel model3 = null;
        if (bitmap3 != null) {
            model3 = new PhotoModel(capturePhotoPath3, true);
            photoResults.add(model3);
        }

        index = getIndex(position, photoResults, model1, model2, index);


        b.putInt("open_index", index);
        b.putSerializable("PHOTORESULT", photoResults);
        Intent intent = new Intent(TrafficMoveCarActivity.this, PhotoPreviewActivity.class);
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Maps a tapped slot 1..3 to open_index among the filled slots. All three filled: the position
     * itself. Two filled with slot 1 empty: position - 1, so slot 3 gives 2. Two filled with slot
     * 2 empty: slot 3 gives 2, slot 1 gives 1. One filled: the position if it is slot 1, else 1.
     * No photos: the passed index, 0.
     */
    private int getIndex(int position, ArrayList<PhotoModel> photoResults, PhotoModel model1, PhotoModel model2, int index) {
        if (null != photoResults && photoResults.size() == 3) {
            index = position;
            return index;

        }
        if (null != photoResults && photoResults.size() == 2) {

            if (null == model1) {

                index = position - 1;
                return index;
            }
            //2张照片时，缺第二张且点击第三张则对应第二张图片
            if (null == model2 && position == 3) {

                index = position - 1;

            } else {
                index = position;
            }
            return index;

        }
        if (null != photoResults && photoResults.size() == 1) {
            if (null != model1) {

                index = position;
                return index;

            }
            index = 1;
            return index;


        }
        return index;
    }

    /**
     * Lists every grid image that has a path, so the placeholder is skipped, each tagged with its
     * identification so a deletion in the preview can be matched. CURRENTPAGE is the item's index
     * in the adapter list, which equals its preview index because the placeholder is last.
     */
    private void priview(ReportImage position) {
        Bundle bundle = new Bundle();
        ArrayList<PhotoModel> photoResults = new ArrayList<PhotoModel>();
        for (ReportImage p : adapter.getReportImages()) {
            if (TextUtils.isEmpty(p.getPath())) {
                continue;
            }
            PhotoModel photoModel = new PhotoModel(p.getPath(), true);
            photoModel.setUnique(p.getIdentification());
            photoResults.add(photoModel);
        }
        bundle.putSerializable("PHOTORESULT", photoResults);
        bundle.putInt("CURRENTPAGE", adapter.getReportImages().indexOf(position));
        Intent intent = new Intent(TrafficMoveCarActivity.this, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, REQUESTCODE_PREVIEW_PICTURE);
    }

    /**
     * Builds the picker body: one row per label, the check mark on row 0 to match loadSelectTab's
     * default, and no divider after the last row. Row taps act only while the dialog shows; child
     * i of father corresponds to label i.
     */
    private View getShowView(final int carNumberType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.constom_item_dialog, null);

        final LinearLayout father = (LinearLayout) view.findViewById(R.id.constom_item_dialog_content_father_ll);

        father.removeAllViews();

        TextView constom_item_dialog_title = (TextView) view.findViewById(R.id.constom_item_dialog_title);

        if (carNumberType == SHOW_CAR_NUMBER_TYPE) {

            constom_item_dialog_title.setText("选择号牌种类");

            if (myHbzls != null && !myHbzls.equals("") && myHbzls.length > 0) {
                for (int i = 0; i < myHbzls.length; i++) {
                    View item = inflater.inflate(R.layout.constom_item_content, null);
                    final TextView constom_item_content_tv = (TextView) item.findViewById(R.id.constom_item_content_tv);
                    final View constom_item_v = item.findViewById(R.id.constom_item_v);
                    constom_item_content_tv.setText(myHbzls[i]);
                    final ImageView constom_item_content_iv = (ImageView) item.findViewById(R.id.constom_item_content_iv);
                    if (i == 0) {
                        constom_item_content_iv.setVisibility(View.VISIBLE);
                    } else {
                        constom_item_content_iv.setVisibility(View.GONE);
                    }
                    if (i == myHbzls.length - 1) {
                        constom_item_v.setVisibility(View.GONE);
                    }
                    item.findViewById(R.id.constom_item_content_rl).setOnClickListener(
                            new OnClickListener() {
                                public void onClick(View v) {
                                    if (cndDialog != null && cndDialog.isShowing()) {
                                        cndDialog.dismiss();
                                        String text = constom_item_content_tv.getText().toString();
                                        plate_type_tv.setText(text);

                                        if (!TextUtils.isEmpty(text) && text.contains("绿牌")) {
                                            plate_code_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                                        } else {
                                            plate_code_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                        }

                                        // Moves the check mark to every row whose label equals the
                                        // picked text, and resets the length cap for plate types.
                                        for (int i = 0; i < myHbzls.length; i++) {
                                            if (myHbzls[i].equals(text)) {
                                                father.getChildAt(i).findViewById(R.id.constom_item_content_iv).setVisibility(View.VISIBLE);
                                            } else {
                                                father.getChildAt(i).findViewById(R.id.constom_item_content_iv).setVisibility(View.GONE);
                                            }
                                        }


                                    }
                                }
                            });

                    father.addView(item);

                }

            }


        } else {

            constom_item_dialog_title.setText("选择违法行为");

            if (myWfxws != null && !myWfxws.equals("") && myWfxws.length > 0) {

                for (int i = 0; i < myWfxws.length; i++) {
                    View item = inflater.inflate(R.layout.constom_item_content, null);
                    final TextView constom_item_content_tv = (TextView) item.findViewById(R.id.constom_item_content_tv);
                    constom_item_content_tv.setText(myWfxws[i]);
                    final View constom_item_v = item.findViewById(R.id.constom_item_v);
                    final ImageView constom_item_content_iv = (ImageView) item.findViewById(R.id.constom_item_content_iv);
                    if (i == 0) {
                        constom_item_content_iv.setVisibility(View.VISIBLE);
                    } else {
                        constom_item_content_iv.setVisibility(View.GONE);
                    }
                    if (i == myWfxws.length - 1) {
                        constom_item_v.setVisibility(View.GONE);
                    }
                    item.findViewById(R.id.constom_item_content_rl).setOnClickListener(
                            new OnClickListener() {
                                public void onClick(View v) {
                                    if (iaDialog != null && iaDialog.isShowing()) {
                                        iaDialog.dismiss();
                                        String text = constom_item_content_tv.getText().toString();
                                        rebel_raw_tv.setText(text);
                                        for (int i = 0; i < myWfxws.length; i++) {
                                            if (myWfxws[i].equals(text)) {
                                                father.getChildAt(i).findViewById(R.id.constom_item_content_iv).setVisibility(View.VISIBLE);
                                            } else {
                                                father.getChildAt(i).findViewById(R.id.constom_item_content_iv).setVisibility(View.GONE);
                                            }
                                        }

                                    }
                                }
                            });
                    father.addView(item);
                }

            }

        }

        return view;
    }

    /**
     * 保存图片文件，并通知界面显示
     */

    private void savePhotoFileAndSubmit(int resultCode, final int eventSignMoveCar, final Intent data) {

        // A cancelled or failed camera result only dismisses the spinner, if it is showing.
        if (resultCode != RESULT_OK) {

            if (null != picPressDialog && !ActivityUtils.activityIsFinish(this) && picPressDialog.isShowing()) {

                picPressDialog.dismiss();

            }

            return;
        }
        // Otherwise the file is handled off the main thread: path from result_path, decoded
        // through ImageUtils with 900, and in portrait re-encoded as JPEG at quality 80 to a new
        // cache path while the camera file is deleted; in landscape the camera file is kept.
        // mHandler then gets eventSignMoveCar.
        if (picPressDialog == null) {
            picPressDialog = PublicLoadingDialog.createLoadingDialog(this, "正在处理...", true, null);
        }
        picPressDialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    capturePhotoPath = data.getStringExtra("result_path");
                    Log.d("xxx", "path:" + "000 " + capturePhotoPath);
                    // 删除相机拍照的照片
                    File captureFile = new File(capturePhotoPath);
                    byte[] bhitmapBytes = getBytes(capturePhotoPath);
                    Bitmap mbitmap = ImageUtils.getBitmapByByte(TrafficMoveCarActivity.this, bhitmapBytes, 900);

                    Configuration mConfiguration = TrafficMoveCarActivity.this.getResources().getConfiguration(); //获取设置的配置信息

                    int ori = mConfiguration.orientation; //获取屏幕方向

                    if (ori == Configuration.ORIENTATION_PORTRAIT) {

                        // 重新保存压缩后的图片文件
                        capturePhotoPath = getCapturePhotoSavePath();
                        File captureFile2 = new File(capturePhotoPath);
                        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(captureFile2));
                        mbitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        mbitmap.recycle();
                        outputStream.flush();
                        outputStream.close();

                        Log.d("xxx", "path:" + "111 " + capturePhotoPath);
                        captureFile.delete();
                    }

                    mHandler.sendEmptyMessage(eventSignMoveCar);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Every activity result goes through onActivityResultOperation, the same entry that
     * memoryNotEnoughContinueOperation replays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "---> Report movecar Activity onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        onActivityResultOperation(requestCode, resultCode, data);
    }

    /**
     * Dispatches by request code: the grid capture is processed here, slot captures through
     * savePhotoFileAndSubmit, and a preview return with result code 489335 removes the photo whose
     * identification the extra carries.
     */
    private void onActivityResultOperation(final int requestCode, int resultCode, Intent data) {

        L.i(TAG, "--->>>requestCode:" + requestCode + ",resultCode:" + resultCode + ",REQUESTCODE_TAKEPHOTO:" + REQUESTCODE_TAKEPHOTO);

        // The grid capture uses the current capturePhotoPath instead of a path from the result
        // intent.
        if (requestCode == REQUESTCODE_TAKEPHOTO) {

            if (resultCode != RESULT_OK) {

                if (null != trafficPhotos && trafficPhotos.size() > 0) {

                }

                return;
            }
            if (picPressDialog == null) {
                picPressDialog = PublicLoadingDialog.createLoadingDialog(this, "正在处理...", true, null);
            }
            picPressDialog.show();
            new Thread() {
                @Override
                public void run() {
                    try {

                        // 对照片进行压缩,缩放
                        File mfile = new File(capturePhotoPath);
                        byte[] mhitmapBytes = getBytes(capturePhotoPath);
                        Bitmap mbitmap = ImageUtils.getBitmapByByte(TrafficMoveCarActivity.this, mhitmapBytes, 900);

                        Configuration mConfiguration = TrafficMoveCarActivity.this.getResources().getConfiguration(); //获取设置的配置信息

                        int ori = mConfiguration.orientation; //获取屏幕方向

                        if (ori == Configuration.ORIENTATION_PORTRAIT) {

                            // 重新保存压缩后的图片文件
                            capturePhotoPath = getCapturePhotoSavePath();
                            File captureFile = new File(capturePhotoPath);
                            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(captureFile));
                            mbitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                            mbitmap.recycle();
                            outputStream.flush();
                            outputStream.close();

                            Log.d("xxx", "path:" + capturePhotoPath);
                            // 删除相机拍照的照片
                            mfile.delete();
                        }
                        mHandler.sendEmptyMessage(TAKEPHOTO_RESULT_TYPE);

                    } catch (Exception e) {
                        e.printStackTrace();
                        hidePressDialog();
                    }

                }
            }.start();

        } else if (requestCode == REQUESTCODE_TAKEPHOTO_ONE) {

            savePhotoFileAndSubmit(resultCode, TAKEPHOTO_RESULT_TYPE_ONE, data);


        } else if (requestCode == REQUESTCODE_TAKEPHOTO_TWO) {

            savePhotoFileAndSubmit(resultCode, TAKEPHOTO_RESULT_TYPE_TWO, data);

        } else if (requestCode == REQUESTCODE_TAKEPHOTO_THREE) {

            savePhotoFileAndSubmit(resultCode, TAKEPHOTO_RESULT_TYPE_THREE, data);

        } else if (requestCode == REQUESTCODE_PREVIEW_PICTURE && resultCode == 489335) {

            // The index in the adapter list doubles as the index in trafficPhotos because both
            // share the same order with the placeholder last; the loop stops after the first
            // match.
            String id = data.getStringExtra("sdfsdfsdf");
            for (ReportImage reportImage : adapter.getReportImages()) {
                if (reportImage.getIdentification().equals(id)) {
                    trafficPhotos.remove(adapter.getReportImages().indexOf(reportImage));
                    adapter.getReportImages().remove(reportImage);
                    adapter.notifyDataSetChanged();
                    break;
                }

            }

        }
    }


    /**
     * Reads the whole file in 1000-byte chunks; returns null if the file is missing or cannot be
     * read.
     */
    public static byte[] getBytes(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Creates the personal-info dialog; building its view also assigns the three input fields that
     * checkTrafficReportOwnerInfo and submitTrafficReportInfo read.
     */
    private void ShowReportPersonInfoDialog() {
        View view = getShowReportPersonInfoView();
        Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
        builder.setView(view);
        illegalDialog = builder.create();
        illegalDialog.show();
    }

    private View getShowReportPersonInfoView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.report_person_message, null);
        report_person_name_et = (EditText) view.findViewById(R.id.report_person_name_et);
        report_person_phone_et = (EditText) view.findViewById(R.id.report_person_phone_et);
        report_person_id_et = (EditText) view.findViewById(R.id.report_person_id_et);
        view.findViewById(R.id.report_ok).setOnClickListener(this);
        view.findViewById(R.id.report_cancle).setOnClickListener(this);

        return view;
    }

    /**
     * Checks only when no driving licence is bound. The info dialog must have been built, the name
     * must be CJK characters only, the phone 11 characters starting with 1 (a 10-character number
     * fails), and the ID exactly 18 characters.
     */
    private boolean checkTrafficReportOwnerInfo() {

        if (!com.jallerel.traffic.punish.utils.Util.isBindDrivingLicence(this)) {
            if (null == report_person_name_et) {
                ToastUtil.makeText(this, "你还没有绑定驾驶证", Toast.LENGTH_LONG).show();
                return false;
            }
            String person_name = report_person_name_et.getText().toString();
            String person_id = report_person_id_et.getText().toString();
            String person_phone = report_person_phone_et.getText().toString();
            if (TextUtils.isEmpty(person_name)) {
                ToastUtil.makeText(this, "请输入姓名!", Toast.LENGTH_LONG).show();
                return false;
            }
            if (!person_name.matches("^[\u4e00-\u9fa5]+$")) {
                ToastUtil.makeText(this, "请输入正确姓名!", Toast.LENGTH_LONG).show();
                return false;
            }
            if (TextUtils.isEmpty(person_phone)) {
                ToastUtil.makeText(this, "请输入电话号码!", Toast.LENGTH_LONG).show();
                return false;
            }
            //1开始 11位长度
            if ((!person_phone.startsWith("1")) || (person_phone.length() != 11)) {
                ToastUtil.makeText(this, "请输入正确电话号码!", Toast.LENGTH_LONG).show();
                return false;
            }
            if (TextUtils.isEmpty(person_id)) {
                ToastUtil.makeText(this, "请输入身份证号!", Toast.LENGTH_LONG).show();
                return false;
            }
            if (person_id.length() != 18) {
                ToastUtil.makeText(this, "请输入正确身份证号!", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Resets the move-car form after sharing: plate, remark and counter, the three slots, and the
     * upload list, emptied in place. Location and the picked plate type are kept.
     */
    private void clearAllCacheData() {

        plate_code_et.setText("");
        traffic_report_remark_et.setText("");
        traffic_illegal_input_tv.setText("0");
        bitmap1 = null;
        bitmap2 = null;
        bitmap3 = null;
        iv_photo_lpsi.setImageResource(R.drawable.move_car_one);
        iv_photo_lpsi_two.setImageResource(R.drawable.move_car_two);
        iv_photo_lpsi_three.setImageResource(R.drawable.move_car_three);
        id_delete_image_rl.setVisibility(View.GONE);
        id_delete_image_rl_two.setVisibility(View.GONE);
        id_delete_image_rl_three.setVisibility(View.GONE);
        trafficPhotoMoveCar.removeAll(trafficPhotoMoveCar);

    }

    /**
     * Fails silently until verification has reported isClickButton true, or when no mode is set.
     * Report needs at least one photo, a position and a plate. Move-car needs all three slots, a
     * position, and a plate of at least 5 characters that passes FilterUtils and has no spaces;
     * A123 fails on length.
     */
    private boolean checkTrafficReportContent() {

        Log.i("vvv", "showIdentityAuthenticationDialog  >>>  6  " + isClickButton);

        if (!isClickButton || TextUtils.isEmpty(noticeType)) {

            return false;
        }

        // 检查举报内容
        if (noticeType.equals("NOTICE_TYPE_REPORT")) {

            if (null == trafficPhotos || trafficPhotos.size() == 0) {
                ToastUtil.makeText(this, "请上传照片!", Toast.LENGTH_LONG).show();
                return false;
            }

            if (TextUtils.isEmpty(report_position_et.getText())) {

                ToastUtil.makeText(this, "采集地点为空，请获取采集地点", Toast.LENGTH_LONG).show();
                return false;

            }

            if (TextUtils.isEmpty(plate_code_et.getText().toString().toUpperCase())) {

                ToastUtil.makeText(this, "号牌号码不能为空!", Toast.LENGTH_LONG).show();
                return false;
            }

        } else if (noticeType.equals("NOTICE_TYPE_MOVE_CAR")) {

            if (null == bitmap1 || null == bitmap2 || null == bitmap3) {
                ToastUtil.makeText(this, "请上传三张取证照片!", Toast.LENGTH_LONG).show();
                Log.i("vvv", "showIdentityAuthenticationDialog  >>>  7  ");
                return false;
            }

            if (TextUtils.isEmpty(report_position_et.getText())) {

                ToastUtil.makeText(this, "未获取位置信息，请检查定位", Toast.LENGTH_LONG).show();
                return false;

            }
            String vehicleno = plate_code_et.getText().toString().toUpperCase();
            if (TextUtils.isEmpty(vehicleno)) {

                ToastUtil.makeText(this, "号牌号码不能为空!", Toast.LENGTH_LONG).show();
                return false;
            } else if (vehicleno.length() < 5) {

                ToastUtil.makeText(this, "填写号牌号码有误，请核对!", Toast.LENGTH_LONG).show();
                return false;
            } else {

                if (!FilterUtils.filterSpecialCharacter(vehicleno)) {

                    ToastUtil.makeText(this, "填写号牌号码有误，请核对!", Toast.LENGTH_LONG).show();
                    return false;
                }

                if (vehicleno.contains(" ")) {

                    ToastUtil.makeText(this, "填写号牌号码有误，请核对!", Toast.LENGTH_LONG).show();
                    return false;
                }

            }
        }

        return true;
    }

    /**
     * Notice that this year's count is used up, built with the stored total; it has no click
     * handler.
     */
    private void showNoTimesDialog() {

        NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
        noCancleButtonDialogEntify.setTitleStr("系统提示");
        noCancleButtonDialogEntify.setContentStr("本年挪车次数" + total_times + "次已用完，暂时无法挪车。");
        noCancleButtonDialogEntify.setContext(context);

        NoCancleButtonDialogFactory noCancleButtonDialogFactory = new NoCancleButtonDialogFactory(noCancleButtonDialogEntify);


        noCancleButtonDialogFactory.createDialog().show();

    }


    /**
     * Per-upload accumulators reset by uploadImg: sb collects one gps entry per photo and count
     * the finished uploads; gps is the fallback for photos without their own.
     */
    StringBuffer sb = new StringBuffer();
    private int count;
    private String gps = "0,0";

    /**
     * True only when there is an active network that reports itself available.
     */
    private boolean checkConnectionInfo() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable();
    }


    /**
     * Shows the submit spinner, stops at once without a network, resets paths, sb and count so a
     * retry starts clean, then uploads the photo list of the current mode.
     */
    private void uploadImg() {
        //显示加载dialog
        dialog.show();

        if (!checkConnectionInfo()) {
            ToastUtil.makeText(TrafficMoveCarActivity.this, "请检查网络是否正常!", Toast.LENGTH_LONG).show();
            dialog.dismiss();
            return;
        }

        paths.clear();

        sb = new StringBuffer();
        count = 0;

        //判断是处理举报的图片还是处理一键挪车的图片，
        if (!TextUtils.isEmpty(noticeType)) {

            if (noticeType.contains("NOTICE_TYPE_REPORT")) {

                judgeWhoUpLoad(trafficPhotos);

            } else if (noticeType.contains("NOTICE_TYPE_MOVE_CAR")) {

                judgeWhoUpLoad(trafficPhotoMoveCar);
            }
        }
    }

    /**
     * 上传图片到相应的目录中
     */
    private void judgeWhoUpLoad(final List<TrafficPhoto> trafficPhotos) {

        // Starts one upload per photo and records each remote URL in paths in loop order before
        // its result arrives. Each success bumps count, and the one that makes count equal the
        // list size calls submitTrafficReportInfo, e.g. the third of three. A failure shows a
        // message and dismisses the spinner.
        SharedPreferences sp = this.getSharedPreferences("Panda_DATA", MODE_PRIVATE);

        for (TrafficPhoto p : trafficPhotos) {

            //提交时先上传图片到upyun
            sb.append(p.getGps() == null ? gps : p.getGps() + ";");
            // A reduced copy made by ImageUtils.getSmallImagePath with 1024 is uploaded, not the
            // original file.
            String path = ImageUtils.getSmallImagePath(this, p.getPath(), 1024);
            final String name = sp.getString("WEIBO_PHONE", "" + (new Random().nextInt(100)));
            // Remote name: a date folder from TimeUtil, then the phone stored under WEIBO_PHONE
            // (or a random number below 100 when none is stored) and the current millisecond.
            final String str = TimeUtil.formateDateOne(new Date()) + File.separator + name + "_" + System.currentTimeMillis() + ".jpg";
            paths.add("http://imag0.example/" + str);
            FileUploadUtils.uploadImg(path, str, new ProgressListener() {

                @Override
                public void transferred(long arg0, long arg1) {
                    System.out.println(arg0 + " --- " + arg1);
                }
            }, new CompleteListener() {
                @Override
                public void result(boolean isComplete, String result, String error) {
                    if (isComplete) {
                        count += 1;
                        if (count == trafficPhotos.size()) {
                            submitTrafficReportInfo();
                        }
                    } else {
                        if (!checkConnectionInfo()) {
                            ToastUtil.makeText(TrafficMoveCarActivity.this, "请检查网络是否正常!", Toast.LENGTH_LONG).show();
                        } else {
                            ToastUtil.makeText(TrafficMoveCarActivity.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }

                }

            }, new FileUploadUtils.OnUpLoadFileListener() {

                @Override
                public void onUpLoadFileException(Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeText(TrafficMoveCarActivity.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });

        }

    }

    /**
     * Hides the keyboard, then sends the form as GET parameters to getNoticeSubmitUrl: stored
     * credentials, location, plate, type, remark, pay type, channel type and the chosen prefix.
     * Personal fields are added only without a bound licence and when the info dialog exists.
     */
    private void submitTrafficReportInfo() {

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive())
            imm.hideSoftInputFromWindow(new Binder(), InputMethodManager.HIDE_NOT_ALWAYS);

        String phone = sp.getString("WEIBO_PHONE", "");
        String userPasswordString = sp.getString("WEIBO_PASSWORD", "");

        // Kept in sureEditText so the share dialog can mask this plate later.
        sureEditText = plate_code_et.getText().toString().trim().toUpperCase();

        String vehicleno = sureEditText;
        String hphm = plate_type_tv.getText().toString();
        String wfxw = rebel_raw_tv.getText().toString();

        String bz = traffic_report_remark_et.getText().toString();

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("pass", userPasswordString));
        params.add(new BasicNameValuePair("sheng", province));
        params.add(new BasicNameValuePair("shi", city));
        params.add(new BasicNameValuePair("xian", district));
        params.add(new BasicNameValuePair("dz", desc));
        params.add(new BasicNameValuePair("hphm", vehicleno));
        params.add(new BasicNameValuePair("wfxw", wfxw));
        params.add(new BasicNameValuePair("hbzl", hphm));
        params.add(new BasicNameValuePair("bz", bz));
        params.add(new BasicNameValuePair("pay_type", pay_type));

        Log.i(TAG, "------>  pay_type :  " + pay_type);
        params.add(new BasicNameValuePair("type", submitGoldType));

        CitySelectAdapter.CityInfo selectItem = (CitySelectAdapter.CityInfo) mListDialogFragment.getSelectItem();

        params.add(new BasicNameValuePair("hpsf", selectItem.getCity()));

        Log.i(ListDialogFragment.TAG, "--->>>getCity:" + selectItem.getCity());

        if (!com.jallerel.traffic.punish.utils.Util.isBindDrivingLicence(this)) {
            if (null != report_person_name_et) {
                params.add(new BasicNameValuePair("xm", report_person_name_et.getText().toString().trim()));
                params.add(new BasicNameValuePair("lxdh", report_person_phone_et.getText().toString().trim()));
                params.add(new BasicNameValuePair("shz", report_person_id_et.getText().toString().trim()));
            }
        }

        // Photo URLs joined by |, with the trailing separator removed, so a and b become a|b. The
        // gps list is cut the same way and sent twice, as gdgps and zsgps.
        StringBuffer path = new StringBuffer();
        for (String p : paths) {
            path.append(p + "|");
        }

        if (sb.length() > 0) {
            params.add(new BasicNameValuePair("gdgps", sb.toString().substring(0, sb.length() - 1)));
            params.add(new BasicNameValuePair("zsgps", sb.toString().substring(0, sb.length() - 1)));
        }

        if (path.length() > 0) {
            params.add(new BasicNameValuePair("pic_url", path.toString().substring(0, path.length() - 1)));
        }

        // type can be sent twice: once with the channel type and again here with
        // oneKeyMoveCarType.
        if (!TextUtils.isEmpty(oneKeyMoveCarType)) {
            params.add(new BasicNameValuePair("type", oneKeyMoveCarType));
        }

        System.out.println(path.toString() + "***");
        get = new HttpGetFromServer(this, getNoticeSubmitUrl, "", false, params, false);

        // The listener expects a status 0 call with the body first, which fills jsonObject; status
        // 1 then reads msg and state from it, and status 2 reports a network failure. Any
        // exception, including status 1 arriving before status 0, ends in the conversion-failure
        // message.
        get.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            JSONObject jsonObject = null;

            @Override
            public void state(int status, String result) {
                System.out.println("json--" + result);
                try {
                    dissmissDialog();

                    if (status == 0) {
                        jsonObject = new JSONObject(result);

                    } else if (status == 1) {

                        String msg = jsonObject.getString("msg");

                        if (jsonObject.getBoolean("state")) {
                            Message msg1 = mHandler.obtainMessage(
                                    WHAT_SUBMIT_REPORT_SUCCESS, msg);
                            mHandler.sendMessage(msg1);

                        } else {

                            submitFailOperation(jsonObject, msg);

                        }

                    } else if (status == 2) {

                        Message msg1 = mHandler.obtainMessage(
                                WHAT_SUBMIT_REPORT_FAIL, "网络不给力，请稍候再试");
                        mHandler.sendMessage(msg1);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg1 = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, "返回信息转换异常");
                    mHandler.sendMessage(msg1);
                }
            }

        });

        get.execute();
    }

    /**
     * 提交失败后的操作
     */
    private void submitFailOperation(JSONObject jsonObject, String msg) {

        // Move-car failures are sorted: pay_gold "true" opens the buy-gold dialog, errorcode "1"
        // the game dialog, anything else shows msg, and a JSON error here shows nothing. Report
        // failures always show msg.
        if (noticeType.equals("NOTICE_TYPE_MOVE_CAR")) {

            try {
                if (jsonObject.has("pay_gold") && (null != jsonObject.getString("pay_gold")) && jsonObject.getString("pay_gold").equals("true")) {

                    dissmissDialog();

                    GoldHelper.showPayGoldDialog(context);

                } else if (jsonObject.has("errorcode") && (null != jsonObject.getString("errorcode")) && jsonObject.getString("errorcode").equals("1")) {

                    showGotoGameDialog();

                } else {

                    sendSubmitFailMessage(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            sendSubmitFailMessage(msg);

        }

    }

    /**
     * Confirm opens the game page with the user's token appended to its URL.
     */
    private void showGotoGameDialog() {

        CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setContext(context);
        commonDialogEntity.setContentStr("你的账户当前不足500积分，请前去游戏获取");
        commonDialogEntity.setTitleStr("提示");
        commonDialogEntity.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {

                String game_url = ZiGongConfig.BASEURL_VOICE + "/wap/crackegg/index.php?token=" + com.dj.zigonglanternfestival.utils.Utils.getToken(context);

                BaseWebViewUtils.startBaseWebViewActivity(context, game_url, "", false, null);
            }

            @Override
            public void cancelClick() {

            }
        });

        CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);

        commonDialogFactory.createDialog("取消", "前去兑换").show();

    }

    /**
     * Routes the message through mHandler so the toast shows on the main thread.
     */
    private void sendSubmitFailMessage(String msg) {

        Message msg1 = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, msg);

        mHandler.sendMessage(msg1);
    }

    /**
     * Fetches plate types (hbzl) and illegal actions (wfxw) with the stored credentials. Each
     * array present under data is cached raw in preferences and posted to mHandler, and a missing
     * one shows 数据错误. With isCache true, parse and request failures stay quiet; with it false, a
     * request failure shows a MyDialog whose button closes the screen.
     */
    private void initSpinner(final boolean isCache) {

        String url = getNoticeUrl;

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String phone = sp.getString("WEIBO_PHONE", "");
        String userPassword = sp.getString("WEIBO_PASSWORD", "");
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("pass", userPassword));

        HttpPostFromServer getString = new HttpPostFromServer(context, url, !isCache, "加载中...", params);

        getString.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int status, String result) {

                if (status == 1) {

                    try {

                        // 解析号牌种类与违法行为

                        JSONObject allJsonObject = new JSONObject(result);

                        if (!allJsonObject.isNull("state")) {

                            String state = allJsonObject.getString("state");

                            if (state.equals("true")) {

                                if (!allJsonObject.isNull("data")) {

                                    JSONObject jsonObject = allJsonObject.getJSONObject("data");

                                    if (!jsonObject.isNull("hbzl")) {

                                        String hbzls = jsonObject.getString("hbzl");

                                        SharedPreferencesUtil.saveString(PREF_PLATE_TYPE, hbzls);
                                        JSONArray hbzlByteArr = new JSONArray(hbzls);

                                        myHbzls = null;
                                        myHbzls = new String[hbzlByteArr.length()];

                                        for (int i = 0; i < hbzlByteArr.length(); i++) {

                                            // Casting each element to String throws on non-string
                                            // entries, which the catch turns into the
                                            // network-error toast unless isCache is true.
                                            myHbzls[i] = (String) hbzlByteArr.get(i);

                                        }
                                        Message msg1 = mHandler
                                                .obtainMessage(WHAT_GET_PLATE_TYPE, myHbzls);

                                        mHandler.sendMessage(msg1);

                                    } else {
                                        ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                    }
                                    if (!jsonObject.isNull("wfxw")) {
                                        String wfxws = jsonObject.getString("wfxw");

                                        SharedPreferencesUtil.saveString(PREF_REBEL_RAW_TYPE, wfxws);
                                        JSONArray wfxwArr = new JSONArray(wfxws);

                                        myWfxws = null;
                                        myWfxws = new String[wfxwArr.length()];

                                        for (int i = 0; i < wfxwArr.length(); i++) {

                                            myWfxws[i] = (String) wfxwArr.get(i);

                                        }

                                        Message msg1 = mHandler.obtainMessage(WHAT_GET_REBEL_RAW_TYPE, myWfxws);

                                        mHandler.sendMessage(msg1);

                                    } else {
                                        ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                if (!allJsonObject.isNull("msg")) {
                                    String msg = allJsonObject.getString("msg");
                                    ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        if (!isCache) {
                            ToastUtil.makeText(context, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }

                        e.printStackTrace();
                    }

                } else if (status == 2) {

                    if (!isCache) {
                        if (!ActivityUtils.activityIsFinish(context)) {
                            MyDialog myDialog = new MyDialog(TrafficMoveCarActivity.this, result);
                            myDialog.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    TrafficMoveCarActivity.this.finish();

                                }
                            });

                            myDialog.show();
                        }

                    }

                }

            }

        });

        getString.execute();
    }

    /**
     * Back is consumed here, and pressAgainExit finishes the screen on the first press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            pressAgainExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Exit exit = new Exit();

    private void pressAgainExit() {

        finish();

    }

    /**
     * Releases the pending submit request's dialog and stops banner paging.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        L.i(TAG, "--->>>onDestroy");

        destroyAsyncTask();
        stopAutoScroll();

    }

    private void destroyAsyncTask() {

        if (null != get) {
            get.destoryDialog();
        }

    }


    /**
     * Set by the obtain-position button and cleared by the next successful fix.
     */
    private boolean isOnclickBtn;

    /**
     * Copies the cached location into the form, sets gps to latitude,longitude and cancels the
     * location spinner. Its locals shadow the fields, so the province, city, district and desc
     * sent on submit still come from loadLocationInfo.
     */
    public void setLocationData() {

        String province = SharedPreferencesUtil.getString("province");
        String city = SharedPreferencesUtil.getString("city");
        String district = SharedPreferencesUtil.getString("district");
        String desc = SharedPreferencesUtil.getString("desc");
        String latitude = SharedPreferencesUtil.getString("latitude");
        String longitude = SharedPreferencesUtil.getString("longitude");

        String position = province + city + district;

        report_position_et.setText(desc);
        traffic_latitude_et.setText(latitude);
        traffic_longitude_et.setText(longitude);


        gps = latitude + "," + longitude;

        if (locationPressDialog != null) {
            locationPressDialog.cancel();
        }

    }

    /**
     * Two unselected channel entries from string resources, SMS first, then phone.
     */
    private ArrayList<DialogEntity> getDialogEntity() {

        ArrayList<DialogEntity> dialogEntities = new ArrayList<>();
        dialogEntities.add(new DialogEntity(getResources().getString(R.string.string_sms_notify), false));
        dialogEntities.add(new DialogEntity(getResources().getString(R.string.string_phone_notify), false));

        return dialogEntities;
    }

    /**
     * Member confirmation; the count line appears only when both numbers are known, e.g. 3 and 2
     * give 本年挪车次数3次,剩余2次. Confirm starts uploadImg.
     */
    private void showPayGoldProceedMoveCarPopwindow(String content) {

        CommonToMoveCarDialogEntity commonDialogEntity = new CommonToMoveCarDialogEntity();

        commonDialogEntity.setYesStr("确认");

        commonDialogEntity.setNoStr("取消");
        commonDialogEntity.setTitleStr("提示");

        commonDialogEntity.setContext(context);

        commonDialogEntity.setContentStr(content);

        if (!TextUtils.isEmpty(total_times) && !TextUtils.isEmpty(remain_move_car_number)) {
            commonDialogEntity.setTotleTimes("本年挪车次数" + total_times + "次," + "剩余" + remain_move_car_number + "次");
        }

        commonDialogEntity.setaClick(new AbsCommonDialogClick() {

            @Override
            public void confirmClick() {

                //2.提交数据
                uploadImg();
            }

            @Override
            public void cancelClick() {
            }
        });

        CommonToMoveCarDialogFactory commonDialogFactory = new CommonToMoveCarDialogFactory(commonDialogEntity);

        commonDialogFactory.createDialog().show();

    }

    /**
     * The counter shows the remark length in chars, e.g. 你好 gives 2, and 0 when the field is
     * empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = traffic_report_remark_et.getText().toString();
            if (!input.equals("")) {
                traffic_illegal_input_tv.setText(input.length() + "");
            } else {
                traffic_illegal_input_tv.setText("0");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Removes the same index from trafficPhotos and from the grid list, relying on their
     * alignment; the placeholder stays last.
     */
    @Override
    public void onDelete(int position) {
        trafficPhotos.remove(position);
        adapter.getReportImages().remove(position);
        adapter.notifyDataSetChanged();
    }


    /**
     * Dismisses the submit spinner and the personal-info dialog if they are showing; called first
     * in every submit response.
     */
    private void dissmissDialog() {

        if (null != dialog && dialog.isShowing()) {

            dialog.dismiss();
        }
        if (null != illegalDialog && illegalDialog.isShowing()) {

            illegalDialog.dismiss();
        }

    }

    /**
     * Remote URLs of the photos being uploaded, in upload order, joined into pic_url.
     */
    List<String> paths = new ArrayList<>();


    /**
     * Tracks scrolling: stores the raw page in the static position and highlights the dot that
     * iAdapter.getPosition maps it to.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            position = arg0;
            int currentPosition = iAdapter.getPosition(arg0);
            setCurrentSelectBananerBackgroundResourceByPosition(currentPosition);
        }

        @Override
        public void onPageSelected(int arg0) {
        }
    }

}
