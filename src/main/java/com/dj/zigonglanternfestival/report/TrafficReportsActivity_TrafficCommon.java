/*
 * Drives a traffic-violation report screen where the user attaches either photos taken through a
 * camera screen or one recorded video, picks a plate type, a violation and a plate prefix, fetches
 * a location, and then submits. Option lists come from cached preferences first and are refreshed
 * from the server by initSpinner, whose callback hands the data to mHandler to rebuild the choice
 * dialogs. The adapter's image list and trafficPhotos are kept in step, with an add tile held
 * after the photos. Submitting runs judgeSubmitOperation, the reporter pop, uploadImg, the
 * per-file or video upload, and then submitTrafficReportInfo, whose server reply returns through
 * mHandler.
 */
package com.dj.zigonglanternfestival.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.di.common_lib.ExternalStorageDirectoryUtil;
import com.dj.zigonglanternfestival.BaseActivity;
import com.dj.zigonglanternfestival.PicPreview_TrafficCommonActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.ReportCamera_TrafficCommonActivity;
import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.config.NoticeConfig;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.dj.zigonglanternfestival.info.EditorResult;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.TrafficNoticeCarNumberEntity;
import com.dj.zigonglanternfestival.info.TrafficNoticeCarWfxw;
import com.dj.zigonglanternfestival.network.HttpGetFromServerDjKey;
import com.dj.zigonglanternfestival.report.adapter.CitySelectsAdapter;
import com.dj.zigonglanternfestival.report.adapter.TrafficReportImageAdapter;
import com.dj.zigonglanternfestival.report.adapter.TrafficReportImageAdapter.ReportImage;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteTrafficVedioHttpUrl;
import com.dalvebex.panda.utils.Exit;
import com.dalvebex.panda.utils.InputLowerToUpper;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.FileUpdataUpYunUtils;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LocationControllerUtil;
import com.dj.zigonglanternfestival.utils.QuPaiVideoUtils;
import com.dj.zigonglanternfestival.utils.ServerTimeUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Value;
import com.talvevo.video.VideoTrafficCommonActivity;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficReportsActivity_TrafficCommon extends BaseActivity implements OnClickListener,
        TrafficReportImageAdapter.OnImageDelete, TrafficReportPersonPop.onClickPopSureButtonLinstener, TrafficReportPopWindow.onCLickGridLinstener {

    private static final String TAG = TrafficReportsActivity_TrafficCommon.class
            .getSimpleName();// 获取类名

    /**
     * Delay in milliseconds between showing the locating dialog and posting WHAT_LOCATION; after
     * it, setLocationData copies whatever location is cached in preferences into the form.
     */
    private static final int TIME_LOCATION_DELATE = 500;

    private static final int WHAT_LOCATION = 0x01;
    private static final int SHOW_CAR_NUMBER_TYPE = 1;
    private static final int SHOW_ILLEGAL_ACTION_TYPE = 2;
    /**
     * What-codes for mHandler: the success and fail codes carry the message text in obj, and the
     * two GET codes carry the freshly parsed option list in obj.
     */
    private static final int WHAT_SUBMIT_REPORT_SUCCESS = 0x11;
    private static final int WHAT_SUBMIT_REPORT_FAIL = 0x22;
    private static final int WHAT_GET_PLATE_TYPE = 0x33;
    private static final int WHAT_GET_REBEL_RAW_TYPE = 0x44;
    private static final int TAKEPHOTO_RESULT_TYPE = 85;// 拍照结果处理的消息
    /**
     * REQUESTCODE_TAKEPHOTO is the only request code compared in onActivityResult; returns from
     * the video and preview screens are told apart by result code alone.
     */
    private static int REQUESTCODE_TAKEPHOTO = 0x11789;// 拍照的请求码
    private static int REQUESTCODE_VIDEO = 0x3EC;// 录像的请求码
    private static int REQUESTCODE_PREVIEW_PICTURE = 0x33234;// 图片预览的请求码
    /**
     * Item types stored on TrafficPhotos and ReportImage; a TYPE_VIDEO item at index 0 of the
     * adapter list switches validation, upload and the zjlx field to the video path.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_IMAGE = 2;


    /**
     * Preference keys: the raw hpzl and wfxw JSON arrays, the whole last config response, and the
     * hint text, all read back by parseData on the next start.
     */
    public static final String PREF_PLATE_TYPE = "traffic_plate_type";//号牌种类
    public static final String PREF_REBEL_RAW_TYPE = "rebel_raw_type";//违法行为种类
    public static final String PREF_REPORT_COMMON_JSON_CONFIG = "pref_report_common_json_config";//车辆信息等交通共有的信息

    public static final String PREF_CONTENT_HINT = "content_hint"; //记录hint

    private Context context;

    private TrafficReportImageAdapter adapter;
    private GridView traffic_report_gv;// 异形网格

    private EditText report_position_et;// 采集地点
    private ImageButton report_obtain_btn;// 采集地点
    private EditText traffic_longitude_et;// 经度
    private EditText traffic_latitude_et;// 纬度
    private EditText traffic_report_remark_et;// 备注信息

    private LinearLayout plate_type_lay;// 号牌种类布局
    private TextView plate_type_tv;// 号牌种类
    private EditText plate_code_et;// 号牌号码
    private Button traffic_report_submit_btn;// 提交按钮
    private LinearLayout rebel_raw_ll;// 违法行为布局
    private TextView rebel_raw_tv;// 违法行为

    private LinearLayout traffic_report_submit_layout;
    private LinearLayout traffic_obtain_position_layout;

    private Dialog cndDialog;
    private Dialog iaDialog;
    private Dialog locationPressDialog;

    private ListDialogFragments mListDialogFragment;
    /**
     * Plate-prefix entries for the prefix dialog; getCityInfos rebuilds this same list in place
     * and it is handed to cityAdapter, so selection flags set on these objects show in the dialog.
     */
    private List<CitySelectsAdapter.CityInfo> cityInfos = new ArrayList<CitySelectsAdapter.CityInfo>();


    /**
     * Location description sent as gps_wfdd; loadLocationInfo and setLocationData set it to the
     * same desc they put in report_position_et.
     */
    private String gps_wfdd;
    private LinearLayout linearcarnum;
    private TextView txt_carnumber;

    private CitySelectsAdapter cityAdapter;

    /**
     * Reporter identity and payment details are filled by onClickPopButton from the reporter pop;
     * pay_type instead comes from the server config in initSpinner and is passed into that pop.
     */
    private String report_name;
    private String report_id;
    private String report_telephone;
    private String pay_account_zhifubao;
    private String pay_account_weixin;
    private String pay_type;//哪些渠道可以用来支付


    private RelativeLayout rl_one;
    private RelativeLayout rl_two;
    private RelativeLayout rl_three;

    private RelativeLayout id_delete_image_rl;
    private RelativeLayout id_delete_image_rl_three;
    private RelativeLayout id_delete_image_rl_two;

    private static final String[] citys_one_key_move_car = {"川"};
    /**
     * Sent as the type field on submit whenever it is non-empty; this class never reassigns it, so
     * it is always sent.
     */
    private String oneKeyMoveCarType = "1";


    private View include_move_the_car;
    private LinearLayout move_car_agreement;
    private CheckBox move_car_checkbox;
    private TextView move_car_text2;


    /**
     * Carries only the location refresh and the delayed pop-window runnable; onDestroy clears both
     * so neither runs after the screen is gone.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_LOCATION:
                    setLocationData();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Current plate-type and violation lists; the dialogs, the labels and the name-to-code lookup
     * at submit all read these, so replacing a list needs its dialog rebuilt, as mHandler does.
     */
    private List<TrafficNoticeCarNumberEntity> myHbzls = new ArrayList<TrafficNoticeCarNumberEntity>();
    private List<TrafficNoticeCarWfxw> myWfxws = new ArrayList<TrafficNoticeCarWfxw>();

    private TrafficReportPopWindow mWindow;

    /**
     * When true, onStart closes the screen if the image list is empty.
     */
    private boolean isHasLoad = false;

    private DPRelativeLayouts mRootLayout;
    /**
     * Remote address of the uploaded video, set in loadUpYun's success callback and sent as the
     * video field.
     */
    private String submit_vedio_path;

    private View id_notify_ll;

    private Dialog picPressDialog;
    private Dialog dialog;// 加载提交数据对话框

    private TextView traffic_illegal_input_tv;
    private View relative_tojiaxin;

    private TextView id_image_explain_tv;
    private ImageView id_image_explain_iv;
    private LinearLayout id_wfxw_ll;
    private TextView id_title_tv;

    /**
     * Title, config URL, submit URL, back-press hint and dialog title are all assigned by
     * setDataByNoticeType during parseData, which runs before any view reads them.
     */
    private String getTitle = "";
    private String getNoticeUrl = "";
    private String getNoticeSubmitUrl = "";

    private String exitNotifyMsg;

    private String alertDialogTitle;

    /**
     * Created on the main thread, so upload and network callbacks post here to touch views and
     * dialogs safely from their own threads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_SUBMIT_REPORT_FAIL:
                    ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    dissmissDialog();
                    break;
                case WHAT_SUBMIT_REPORT_SUCCESS:
                    dissmissDialog();
                    String content = (String) msg.obj;
                    showSubmitSuccessDialog(content);
                    break;
                case WHAT_GET_PLATE_TYPE:
                    // Replacing the list and rebuilding cndDialog keeps the dialog rows in step
                    // with the new data; loadSelectTab then resets both labels to the first entry
                    // of each list, dropping any earlier choice.
                    myHbzls = (List<TrafficNoticeCarNumberEntity>) msg.obj;
                    cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);
                    loadSelectTab();
                    break;
                case WHAT_GET_REBEL_RAW_TYPE:
                    myWfxws = (List<TrafficNoticeCarWfxw>) msg.obj;
                    iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
                    loadSelectTab();
                    break;
                // Posted by the worker thread in getImageOperation once capturePhotoPath is set,
                // so the list update and the preview start both run on the main thread.
                case TAKEPHOTO_RESULT_TYPE:
                    trafficReportHandler();
                    //打开图片预览界面
                    startPicPre(capturePhotoPath);
                    break;
                // Message 101 carries the server's content_hint text for the explanation line
                // under the tip image.
                case 101:
                    Log.i("infos", "case 101");
                    id_image_explain_tv.setText((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Adds the photo just taken as a new TrafficPhotos with server time and cached
     * longitude,latitude, then rebuilds the adapter list from trafficPhotos so the two stay
     * index-aligned. The add tile at the end is detached first and put back last; for example [p1,
     * p2, tile] becomes [p1, p2, p3, tile]. Each rebuilt item gets a fresh identification from two
     * random numbers below 1000000 summed, so values range from 0 to 1999998.
     */
    private void trafficReportHandler() {
        // picPressDialog was created by showDialog just before the camera result was handled, so
        // it exists by the time this runs.
        hidePressDialog();
        if (trafficPhotos == null) {
            trafficPhotos = new ArrayList<TrafficPhotos>();
        }
        setMoveCarBackgroundGone();
        TrafficPhotos traffic_photos = new TrafficPhotos(TYPE_IMAGE, capturePhotoPath, ServerTimeUtil.getCurrentTime());
        traffic_photos.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
        trafficPhotos.add(traffic_photos);
        // The last element is the add tile; detaching it here keeps it after every photo once the
        // list is rebuilt.
        TrafficReportImageAdapter.ReportImage obtain =
                adapter.getReportImages().remove(adapter.getReportImages().size() - 1);
        adapter.getReportImages().clear();
        for (TrafficPhotos tfp : trafficPhotos) {
            TrafficReportImageAdapter.ReportImage rm = new TrafficReportImageAdapter.ReportImage(
                    tfp.getPath(), false, "" + (new Random().nextInt(1000000) + new Random().nextInt(1000000)), tfp.getType());
            rm.setGps(tfp.getGps());
            rm.setTime(tfp.getTime());
            adapter.getReportImages().add(rm);
        }
        adapter.getReportImages().add(obtain);

        adapter.notifyDataSetChanged();
        // With exactly one photo plus the tile the list size is 2, which triggers the first
        // location fill.
        firstTalkPictureOrTalkVideoUpdateLocation();
    }

    private String capturePhotoPath;
    private ArrayList<TrafficPhotos> trafficPhotos;

    /**
     * Counts entries that are not the add tile, that is real photos or the video; [p1, p2, tile]
     * gives 2.
     */
    private int getImageSize() {
        List<TrafficReportImageAdapter.ReportImage> reportImages = adapter.getReportImages();
        int size = 0;
        if (reportImages != null && reportImages.size() > 0) {
            for (TrafficReportImageAdapter.ReportImage ril : reportImages) {
                if (!ril.isShowText()) {
                    size++;
                }
            }
        }
        return size;
    }

    private HttpGetFromServerDjKey get;

    //隐藏加载的对话框
    private void hidePressDialog() {
        // Dismissing the dialog is skipped while the screen is finishing.
        if (!ActivityUtils.activityIsFinish(TrafficReportsActivity_TrafficCommon.this)) {
            picPressDialog.dismiss();
        }
    }

    /**
     * Shows the photo grid and hides the move-car panel; called whenever a photo is added.
     */
    private void setMoveCarBackgroundGone() {
        traffic_report_gv.setVisibility(View.VISIBLE);
        include_move_the_car.setVisibility(View.GONE);
    }

    /**
     * 举报提交成功处理
     *
     * @param content
     */
    private void showSubmitSuccessDialog(String content) {
        Log.i("infos", "content--> " + content);
        NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
        entify.setTitleStr("提示");
        entify.setContentStr(content);
        entify.setContext(TrafficReportsActivity_TrafficCommon.this);
        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                // When Util.jedgePandaOrTraffic is true the share dialog follows; otherwise
                // confirming closes the screen.
                if (Util.jedgePandaOrTraffic()) {
                    showReportShareDialog();
                } else {
                    finish();
                }
            }

            @Override
            public void cancelClick() {

            }
        });
        new NoCancleButtonDialogFactory(entify)
                .createDialog().show();
    }


    /**
     * Rebuilds cityInfos from citys in array order with every entry unselected; clearing first
     * keeps repeated calls from duplicating entries.
     */
    private List<CitySelectsAdapter.CityInfo> getCityInfos() {
        cityInfos.clear();
        for (String c : citys) {
            if (c.equals("川")) {
                CitySelectsAdapter.CityInfo cityInfo = new CitySelectsAdapter.CityInfo(c, false);
                cityInfos.add(cityInfo);
            } else {
                CitySelectsAdapter.CityInfo cityInfo = new CitySelectsAdapter.CityInfo(c, false);
                cityInfos.add(cityInfo);
            }
        }
        return cityInfos;
    }

    //提交成功后分享显示
    protected void showReportShareDialog() {
        ShareContentEntity report_succeed = AllShareContentUtils.getInstance().getReport_succeed();

        // With no share content configured the dialog is skipped and the screen stays open.
        if (report_succeed == null) {
            return;
        }

        String dialogContent = report_succeed.getDialogContent();
        String shareTitle = report_succeed.getShareTitle();
        String shareContent = report_succeed.getShareContent();


        ShareNoCancleButtonDialogEntify entify = new ShareNoCancleButtonDialogEntify();
        entify.setTitleStr(context.getResources().getString(R.string.share_to));
        entify.setContext(context);
        entify.setContentStr(dialogContent);
        entify.setShareTitle(shareTitle);
        entify.setShareContent(shareContent);
        entify.setShareImageUrl(ShareConfig.IMAGE_URL_BWMXW);
        entify.setShareWapLink(ShareConfig.WAP_LINK_BWMXW);
        entify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {

            @Override
            public void onShare(int shareType) {

                // Share type 2 closes the screen; other share types leave it open until the dialog
                // is confirmed.
                if (shareType == 2) {
                    finish();
                }
            }
        });
        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                finish();
            }

            @Override
            public void cancelClick() {

            }
        });

        new ShareNoCancleButtonDialogFactory(entify)
                .createDialog().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        ServerTimeUtil.updateServerTime(context);//更新服务器时间时间
        // parseData must run before the view setup below, since initLocalView reads getTitle and
        // content_hint, which it fills in.
        parseData();

        setContentView(R.layout.activity_trafic_illegals_traffic_common);
        showHeaderGone(); // the layout's own 返回/title row is the screen's bar
        // initLocalView creates mListDialogFragment and the loading dialogs that initData and
        // bindListener use, so this order is required.
        initLocalView();
        initData();
        bindListener();
        openGPS();

        // The pop window offers a choice of photo or video, and the choice comes back through
        // onClickGridPic or onClickGridVedio. It is shown one second later, anchored on the grid,
        // through handler so that onDestroy can cancel it.
        mWindow = new TrafficReportPopWindow(this, this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWindow.showPopWindow(traffic_report_gv);
            }
        }, 1000);
    }

    private void initTrafficReportOption() {
        loadLocationInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // sp is read again on each start; initSpinner and submitTrafficReportInfo take the saved
        // phone and password from it.
        sp = getSharedPreferences("Panda_DATA", Activity.MODE_PRIVATE);

        if (isHasLoad) {
            if (adapter.getReportImages() == null ||
                    adapter.getReportImages().size() == 0) {
                finish();
                return;
            }
        }

        initTrafficReportOption();
    }

    private String content_hint = "";
    private String configJson = "";

    /**
     * Loads the cached option lists and config from preferences before any view exists: plate
     * types and violations through fastjson and, when the stored response has state "true" and a
     * data object, the reporter prefill through getInternetData. A malformed cache is only logged
     * and leaves that list empty.
     */
    private void parseData() {
        String hpzl = SharedPreferencesUtil.getString(PREF_PLATE_TYPE);// 读取号牌种类数据
        String wfxw = SharedPreferencesUtil.getString(PREF_REBEL_RAW_TYPE);// 读取违法行为数据

        content_hint = SharedPreferencesUtil.getString(PREF_CONTENT_HINT);
        configJson = SharedPreferencesUtil.getString(PREF_REPORT_COMMON_JSON_CONFIG);

        if (!TextUtils.isEmpty(hpzl)) {

            try {
                Log.i("infos", "!TextUtils.isEmpty(hpzl) :" + hpzl);
                myHbzls = JSON.parseArray(hpzl, TrafficNoticeCarNumberEntity.class);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(wfxw)) {
            try {
                Log.i("infos", "!TextUtils.isEmpty(wfxw) :" + wfxw);
                myWfxws = JSON.parseArray(wfxw, TrafficNoticeCarWfxw.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(configJson)) {
            Log.i("infos", "!TextUtils.isEmpty(configJson) :" + configJson);
            try {
                JSONObject json = new JSONObject(configJson);
                // Any state other than the string "true", or a missing data object, leaves the
                // prefill untouched.
                if (json.isNull("state")) {
                } else {
                    if (!json.getString("state").equals("true")) {

                    } else {
                        if (json.isNull("data")) {

                        } else {
                            JSONObject data = json.getJSONObject("data");

                            getInternetData(data);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setDataByNoticeType();
    }

    //根据noticeType设置数据
    private void setDataByNoticeType() {
        // Fixed values: options come from NOTICE_TITLE_REPORT_URL_NEW and reports are posted to
        // the illegal-report endpoint under Value.jbsb_baseurl.
        getTitle = "交通违法举报";
        getNoticeUrl = NoticeConfig.NOTICE_TITLE_REPORT_URL_NEW;
        getNoticeSubmitUrl = Value.jbsb_baseurl
                + "/illegal_report_platform_other/api/wfjb_info.php";
        exitNotifyMsg = "再按一次退出举报";
        alertDialogTitle = "您的举报已受理，稍后给您回复处理情况。谢谢！";
    }

    //根据noticeType设置显示或隐藏UI
    private void setViewDataByNoticeType() {
        id_image_explain_iv.setImageResource(R.drawable.traffic_report_tip);

        // A hint saved under PREF_CONTENT_HINT takes precedence over the built-in text; the
        // server's content_hint may later replace it through message 101.
        if (!TextUtils.isEmpty(content_hint)) {
            id_image_explain_tv.setText(content_hint);
        } else {
            id_image_explain_tv.setText("上传的照片为同一车辆，可清晰的反映整个违法过程");
        }

        include_move_the_car.setVisibility(View.GONE);
        traffic_report_gv.setVisibility(View.VISIBLE);
        move_car_agreement.setVisibility(View.VISIBLE);
        id_wfxw_ll.setVisibility(View.VISIBLE);
        traffic_report_submit_btn.setText("提交");
        traffic_report_remark_et.setHint("请输入备注信息");
        id_notify_ll.setOnClickListener(null);
        // The agreement checkbox gates submission through defultIsCheck.
        setCheckBoxClick();
    }

    /**
     * Keeps defultIsCheck equal to the checkbox: the row toggles it and the checkbox listener
     * mirrors every change. Setting the same state again inside onCheckedChanged does not fire the
     * listener a second time, since CompoundButton ignores unchanged values.
     */
    private void setCheckBoxClick() {
        move_car_checkbox.setChecked(defultIsCheck);
        move_car_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move_car_checkbox.setChecked(!move_car_checkbox.isChecked());
                defultIsCheck = move_car_checkbox.isChecked();
            }
        });
        move_car_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0,
                                         boolean arg1) {
                move_car_checkbox.setChecked(arg1);
                defultIsCheck = arg1;
            }
        });
    }

    private boolean isFirst = true;

    /**
     * Starts true, so the agreement counts as accepted until the user unticks it;
     * checkTrafficReportContent refuses to submit while it is false.
     */
    private boolean defultIsCheck = true;

    private SharedPreferences sp;

    //初始化
    private void initData() {

        // sp is assigned below, before any initSpinner call, which reads the phone and password
        // from it.
        cityInfos = getCityInfos();


        sp = getSharedPreferences("Panda_DATA", Activity.MODE_PRIVATE);
        SharedPreferencesUtil.initialize(this);

        adapter = new TrafficReportImageAdapter(this);
        adapter.setOnImageDelete(this);

        // The adapter list starts with a single add tile (showText true) and trafficPhotos starts
        // empty; the two stay aligned, with the tile kept last.
        TrafficReportImageAdapter.ReportImage obtain =
                new TrafficReportImageAdapter.ReportImage("", true, "");
        List<TrafficReportImageAdapter.ReportImage> imgs = new ArrayList<TrafficReportImageAdapter.ReportImage>();
        trafficPhotos = new ArrayList<TrafficPhotos>();
        imgs.add(obtain);
        adapter.setReportImages(imgs);
        traffic_report_gv.setAdapter(adapter);
        traffic_report_gv.setSelector(android.R.color.transparent);

        // loadSelectTab returns true only if a cached list is non-empty. Otherwise the cache is
        // tried again: empty strings or invalid JSON lead to a server load with a blocking dialog
        // (initSpinner(false)), while valid arrays fill the dialogs and refresh quietly.
        if (!loadSelectTab()) {
            String hpzl = SharedPreferencesUtil.getString(PREF_PLATE_TYPE);
            String wfxw = SharedPreferencesUtil.getString(PREF_REBEL_RAW_TYPE);
            if (TextUtils.isEmpty(hpzl) || TextUtils.isEmpty(wfxw)) {
                initSpinner(false);
            } else {
                try {
                    JSONArray jhpzl = new JSONArray(hpzl);
                    JSONArray jwfxw = new JSONArray(wfxw);

                    myHbzls = JSON.parseArray(hpzl, TrafficNoticeCarNumberEntity.class);
                    myWfxws = JSON.parseArray(wfxw, TrafficNoticeCarWfxw.class);
                    cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);
                    iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
                    initSpinner(true);
                    System.out.println("has loaded");
                } catch (JSONException e) {
                    initSpinner(false);
                    e.printStackTrace();
                    System.out.println("jsonexception fail");
                }
            }
        } else {
            // Asks the server once more without a blocking dialog, so the cached lists get
            // refreshed even when they were loaded.
            initSpinner(true);
        }

        cityAdapter = new CitySelectsAdapter(this, cityInfos);
        mListDialogFragment.setAdapter(cityAdapter);
        // citys starts with 川, so index 0 is preselected.
        mListDialogFragment.setSelectPosition(Arrays.asList(citys).indexOf("川"));
    }

    /**
     * Shows the first entry of each non-empty list on its label and builds that list's dialog;
     * returns true if either list had entries.
     */
    private boolean loadSelectTab() {
        boolean isContained = false;
        if (myHbzls != null && myHbzls.size() > 0) {
            plate_type_tv.setText(myHbzls.get(0).getHpname());
            cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);
            isContained = true;
        }
        if (myWfxws != null && myWfxws.size() > 0) {
            rebel_raw_tv.setText(myWfxws.get(0).getName());
            iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
            isContained = true;
        }
        return isContained;
    }

    private String[] jsonArrayToStringArray(JSONArray jsonArray)
            throws JSONException {
        String[] temp = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            temp[i] = jsonArray.getString(i);
        }
        return temp;
    }

    private boolean openGPS() {
        Util.isGpsEnable(context);
        return true;
    }

    private void showIsOpenGPSDialog() {
        NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
        entify.setContext(context);
        entify.setTitleStr("提示");
        entify.setContentStr("获取违法地点位置，需要开启GPS。");
        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                Intent i = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(i);//系统方法直接打开设置页面
            }

            @Override
            public void cancelClick() {

            }
        });
        new NoCancleButtonDialogFactory(entify)
                .createDialog().show();
    }

    //初始化GPS经纬度地址
    private void loadLocationInfo() {
        SharedPreferencesUtil.initialize(this);
        //在每次onStart()中读取数据可以能够及时得到异步刷新的数据
        longitude = SharedPreferencesUtil.getString("longitude");
        latitude = SharedPreferencesUtil.getString("latitude");
        // gps here is longitude,latitude and serves as the fallback coordinate for items that
        // carry none.
        gps = longitude + "," + latitude;
        province = SharedPreferencesUtil.getString("province");
        city = SharedPreferencesUtil.getString("city");
        district = SharedPreferencesUtil.getString("district");
        desc = SharedPreferencesUtil.getString("desc");
        desc = replaceSpace(desc);
        // With either coordinate missing the fields keep their current text; province, city,
        // district and desc are still kept for the submit body.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            return;
        } else {
            traffic_longitude_et.setText(longitude);
            traffic_latitude_et.setText(latitude);
            report_position_et.setText(gps_wfdd = desc);
        }
    }

    //清除字符串的空格
    private String replaceSpace(String str) {
        // The pattern also matches empty runs, and replaceAll deletes every whitespace character,
        // so "Road 1\tEast" becomes "Road1East".
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * Wires the three move-car photo slots and their delete buttons to this activity's onClick;
     * the delete buttons start hidden.
     */
    private void setMoveCarPhotoView() {
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);

        id_delete_image_rl = (RelativeLayout) findViewById(R.id.id_delete_image_rl);
        id_delete_image_rl_two = (RelativeLayout) findViewById(R.id.id_delete_image_rl_two);
        id_delete_image_rl_three = (RelativeLayout) findViewById(R.id.id_delete_image_rl_three);
        id_delete_image_rl.setVisibility(View.GONE);
        id_delete_image_rl_two.setVisibility(View.GONE);
        id_delete_image_rl_three.setVisibility(View.GONE);

        id_delete_image_rl.setOnClickListener(this);
        id_delete_image_rl_two.setOnClickListener(this);
        id_delete_image_rl_three.setOnClickListener(this);

        rl_one.setOnClickListener(this);
        rl_two.setOnClickListener(this);
        rl_three.setOnClickListener(this);

    }

    /**
     * Looks up every view, sets the title from getTitle, and creates the plate-prefix dialog
     * fragment and the loading dialogs; when Util.jedgePandaOrTraffic is false it also changes the
     * submit colour, the navigation background and the tip image scaling.
     */
    private void initLocalView() {
        traffic_report_gv = (GridView) findViewById(R.id.traffic_report_gv);
        include_move_the_car = findViewById(R.id.include_move_the_car);
        include_move_the_car.setVisibility(View.GONE);

        setMoveCarPhotoView();

        move_car_agreement = (LinearLayout) findViewById(R.id.move_car_agreement);
        move_car_checkbox = (CheckBox) findViewById(R.id.move_car_checkbox);
        move_car_text2 = (TextView) findViewById(R.id.move_car_text2);
        move_car_text2.setTextColor(Color.parseColor("#2CA7EA"));


        plate_type_lay = (LinearLayout) findViewById(R.id.plate_type_lay);
        plate_type_tv = (TextView) findViewById(R.id.plate_type_tv);
        plate_code_et = (EditText) findViewById(R.id.plate_code_et);
        report_position_et = (EditText) findViewById(R.id.traffic_report_position_et);
        report_obtain_btn = (ImageButton) findViewById(R.id.traffic_obtain_position_btn);
        traffic_longitude_et = (EditText) findViewById(R.id.traffic_longitude_et);
        traffic_latitude_et = (EditText) findViewById(R.id.traffic_latitude_et);
        traffic_report_remark_et = (EditText) findViewById(R.id.traffic_report_remark_et);
        traffic_report_remark_et.addTextChangedListener(textWatcher);
        traffic_report_submit_btn = (Button) findViewById(R.id.traffic_report_submit_btn);
        rebel_raw_ll = (LinearLayout) findViewById(R.id.rebel_raw_ll);
        rebel_raw_tv = (TextView) findViewById(R.id.rebel_raw_tv);
        dialog = PublicLoadingDialog.createLoadingDialog(this, "正在提交..", true, null);

        mRootLayout = (DPRelativeLayouts) findViewById(R.id.traffic_report_relative_layout);
        traffic_report_submit_layout = (LinearLayout) findViewById(R.id.traffic_report_submit_layout);
        traffic_obtain_position_layout = (LinearLayout) findViewById(R.id.traffic_obtain_position_layout);

        linearcarnum = (LinearLayout) findViewById(R.id.linearcarnum);
        txt_carnumber = (TextView) findViewById(R.id.txt_carnumber);
        id_title_tv = (TextView) findViewById(R.id.id_title_tv);
        id_title_tv.setText(getTitle);
        setTitle(getTitle);
        setTrafficTitleColor();
        if (!Util.jedgePandaOrTraffic()) {
            traffic_report_submit_btn.setBackgroundColor(context.getResources().getColor(R.color.blue_colors));
            setNavigationBackground(context.getResources().getDrawable(R.drawable.selector_to_backs));
        }


        id_image_explain_iv = (ImageView) findViewById(R.id.id_image_explain_iv);
        if (!Util.jedgePandaOrTraffic()) {
            id_image_explain_iv.setScaleType(ImageView.ScaleType.FIT_START);
        }
        id_image_explain_tv = (TextView) findViewById(R.id.id_image_explain_tv);

        id_notify_ll = findViewById(R.id.id_notify_ll);
        id_wfxw_ll = (LinearLayout) findViewById(R.id.id_wfxw_ll);

        Bundle mBundle = new Bundle();
        mBundle.putInt("setting_height", 350);
        mBundle.putInt("setting_width", 300);
        mListDialogFragment = new ListDialogFragments();
        mListDialogFragment.setArguments(mBundle);
        mListDialogFragment.setTitle("号牌号码");


        locationPressDialog = PublicLoadingDialog.createLoadingDialog(this,
                "定位进行中...");

        traffic_illegal_input_tv = (TextView) findViewById(R.id.traffic_illegal_input_tv);

        relative_tojiaxin = findViewById(R.id.relative_tojiaxin);

        move_car_text2.setOnClickListener(this);
        // Must run after all lookups above, since it touches the grid, the agreement row, the
        // notify row and the checkbox.
        setViewDataByNoticeType();
    }

    private void setVisible() {
        relative_tojiaxin.setVisibility(View.VISIBLE);
    }

    private void setGone() {
        relative_tojiaxin.setVisibility(View.GONE);
    }

    /**
     * Shows the remark length in characters; an empty remark shows 0.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            String traffic_remark_content = traffic_report_remark_et.getText().toString();
            if (!traffic_remark_content.equals("")) {
                traffic_illegal_input_tv.setText(traffic_remark_content.length() + "");
            } else {
                traffic_illegal_input_tv.setText("0");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Routes the clickable rows and buttons to onClick and sets up the grid, soft-keyboard and
     * plate-prefix listeners.
     */
    private void bindListener() {
        plate_type_lay.setOnClickListener(this);
        plate_type_tv.setOnClickListener(this);
        report_obtain_btn.setOnClickListener(this);
        traffic_report_submit_btn.setOnClickListener(this);
        rebel_raw_ll.setOnClickListener(this);
        rebel_raw_tv.setOnClickListener(this);
        relative_tojiaxin.setOnClickListener(this);
        findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
        findViewById(R.id.person_center_off_line_map).setOnClickListener(this);
        traffic_obtain_position_layout.setOnClickListener(this);
        // InputLowerToUpper only changes how the plate is displayed; submitTrafficReportInfo
        // uppercases the stored text again.
        plate_code_et.setTransformationMethod(new InputLowerToUpper());

        traffic_report_gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mWindow == null) {
                    mWindow = new TrafficReportPopWindow(TrafficReportsActivity_TrafficCommon.this, TrafficReportsActivity_TrafficCommon.this);
                }
                ReportImage item = (ReportImage) adapter.getItem(position);
                // Tapping the add tile goes straight to the camera once photos exist, because a
                // report holds either photos or one video; before any photo the pop window lets
                // the user choose.
                if (item.isShowText()) {
                    if (trafficPhotos.size() > 0) {
                        capturePhoto();
                    } else {
                        mWindow.showPopWindow(traffic_report_gv);
                    }
                } else {
                    // Other tiles open the video player or the photo pager.
                    if (item.getType() == TYPE_VIDEO) {
                        previewVedio(item);
                    } else {
                        priview(item);
                    }
                }
            }
        });
        // Both keyboard callbacks keep the submit bar visible when their condition holds.
        mRootLayout.setOnSoftKeyboardListener(new OnSoftKeyboardListeners() {

            private InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            @Override
            public void onShowSoftKeyboard() {
                if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO ||
                        manager.isAcceptingText()) {
                    traffic_report_submit_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHideSoftKeyboard() {
                if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES ||
                        !manager.isAcceptingText()) {
                    traffic_report_submit_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        bindProvinceSpinerListener();

    }

    private void previewVedio(ReportImage item) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("address", item.getVediopath());
        context.startActivity(intent);
    }

    /**
     * 预览图片
     */
    private void priview(ReportImage item) {
        Bundle bundle = new Bundle();
        ArrayList<PhotoModel> list = new ArrayList<PhotoModel>();
        // Empty paths (the add tile) are skipped; the tile sits last, so a photo's position in the
        // adapter list matches its page in the pager.
        for (ReportImage img : adapter.getReportImages()) {
            if (TextUtils.isEmpty(img.getPath())) {
                continue;
            }
            PhotoModel pm = new PhotoModel(img.getPath(), true);
            pm.setUnique(img.getIdentification());
            list.add(pm);
        }
        bundle.putSerializable("PHOTORESULT", list);
        bundle.putInt("CURRENTPAGE", adapter.getReportImages().indexOf(item));
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }


    /**
     * Picking a prefix shows it on txt_carnumber, closes the dialog, and moves the selected flag
     * so that exactly one entry is marked.
     */
    private void bindProvinceSpinerListener() {

        mListDialogFragment.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CitySelectsAdapter.CityInfo carinfos = (CitySelectsAdapter.CityInfo) cityAdapter.getItem(position);
                txt_carnumber.setText(carinfos.getCity());
                mListDialogFragment.dismiss();
                for (CitySelectsAdapter.CityInfo cityInfo : cityInfos) {
                    cityInfo.setSelected(false);
                }
                carinfos.setSelected(true);
                cityAdapter.notifyDataSetChanged();
            }
        });
        linearcarnum.setOnClickListener(this);

    }


    // 图片选择时文件的保存路径
    private String getCapturePhotoSavePath() {
        String savePath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            savePath = getImageCachePath() + File.separator
                    + System.currentTimeMillis() + ".jpg";
        } else {
            savePath = getFilesDir() + File.separator
                    + System.currentTimeMillis() + ".jpg";
        }
        return savePath;
    }

    private int deleteImageCache() {
        File file = new File(getImageCachePath());
        if (!file.exists()) {
            return 0;
        }
        int size = 0;
        for (File f : file.listFiles()) {
            if (f.isFile()) {
                f.delete();
                size++;
            }
        }
        return size;
    }

    private String getImageCachePath() {
        String path = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr.getPath()
                + File.separator + "panda" + File.separator + "cache"
                + File.separator + "image";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 打开照相机进行拍照
     */
    private void capturePhoto() {
        // If starting the camera screen throws, a dialog is shown whose confirm closes this
        // screen.
        try {
            startActivityForResult(new Intent(context, ReportCamera_TrafficCommonActivity.class), REQUESTCODE_TAKEPHOTO);

        } catch (Exception e) {
            showOpenCameraExceptionDialog();
        }
    }

    private void showOpenCameraExceptionDialog() {
        String notice = context.getResources().getString(R.string.offline_open_wifi_title);
        String content = context.getResources().getString(R.string.open_camera_fail);
        NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
        entify.setTitleStr(notice);
        entify.setContentStr(content);
        entify.setContext(context);
        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
                finish();
            }

            @Override
            public void cancelClick() {
            }
        });
        new NoCancleButtonDialogFactory(entify).createDialog()
                .show();
    }

    /**
     * Fallback coordinates appended to the gps list for items that carry none; they stay 0,0 until
     * a location is loaded.
     */
    private String gps = "0,0";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plate_type_lay:
                break;
            case R.id.traffic_obtain_position_layout :
            case R.id.traffic_obtain_position_btn :
                // An empty address fetches a location at once; an existing one asks before
                // replacing it.
                if(report_position_et.getText().toString().equals("")){
                    loadNetworkOrGpsLocation();
                }else {
                    showYesOrNoAgainCollectionSites();
                }
                break;
            case R.id.traffic_report_submit_btn:
                // The submit button checks the trimmed address first; checkTrafficReportContent
                // later checks the untrimmed text again.
                if(report_position_et.getText().toString().trim().equals("")){
                    ToastUtil.makeText(context, "采集地点为空，请获取采集地点", Toast.LENGTH_SHORT).show();
                }else {
                    judgeSubmitOperation();
                }
                break;

            case R.id.plate_type_tv:
                // The selection dialogs are built only once option data arrives, hence the null
                // checks.
                if (null != cndDialog && !cndDialog.isShowing()) {
                    cndDialog.show();
                }
                break;
            case R.id.rebel_raw_tv:
            case R.id.rebel_raw_ll:
                if (null != iaDialog && !iaDialog.isShowing()) {
                    iaDialog.show();
                }
                break;


            case R.id.quit_penalty_decision_p:
                finish();
                break;
            case R.id.person_center_off_line_map:
            case R.id.report_cancle:
                break;

            case R.id.linearcarnum:
                mListDialogFragment.show(getFragmentManager(), "mListDialogFragment");
                break;

            case R.id.iv_topanda:
                break;
            case R.id.relative_tojiaxin:
                break;
            case R.id.id_notify_ll:
                break;
            case R.id.move_car_text2:
                Intent intents = new Intent(this, TrafficIllegalReportInformsActivity.class);
                intents.putExtra("show", true);
                startActivity(intents);
                break;

        }
    }

    /**
     * Confirming reloads the location and overwrites the current address.
     */
    private void showYesOrNoAgainCollectionSites() {
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setTitleStr("提示");
        entity.setContentStr("是否重新获取采集地点？");
        entity.setContext(context);
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                loadNetworkOrGpsLocation();
            }

            @Override
            public void cancelClick() {
            }
        });
        new CommonDialogFactory(entity).createDialog().show();
    }

    /**
     * Needs GPS or network location to be enabled. It shows the locating dialog, and after
     * TIME_LOCATION_DELATE milliseconds setLocationData copies the cached location into the form
     * and cancels the dialog.
     */
    private void loadNetworkOrGpsLocation() {
        if (LocationControllerUtil.isOpenGPS(TrafficReportsActivity_TrafficCommon.this) || LocationControllerUtil.isOpenNetWork(TrafficReportsActivity_TrafficCommon.this)) {
            locationPressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
            locationPressDialog.show();
            handler.sendEmptyMessageDelayed(WHAT_LOCATION, TIME_LOCATION_DELATE);
        }else {
            ToastUtil.makeText(this, "请打开GPS或者网络进行定位操作", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Validation comes first; then the reporter pop collects identity and payment details,
     * prefilled from commonReportEntity, and its confirm arrives in onClickPopButton, which starts
     * the upload.
     */
    private void judgeSubmitOperation() {
        boolean passCheckResult = checkTrafficReportContent();

        if (!passCheckResult) {
            return;
        }

        TrafficReportPersonPop trafficReportPersonPop = new TrafficReportPersonPop(this, this, pay_type, commonReportEntity);
        trafficReportPersonPop.showPopView(traffic_report_gv);
    }

    private void submit() {
        uploadImg();
    }

    /**
     * Wraps the inflated option list in an AlertDialog under a transparent theme.
     */
    private Dialog getCustomDialog(int dialog_type) {
        View dialogview = getShowView(dialog_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(TrafficReportsActivity_TrafficCommon.this, R.style.Theme_Transparent));
        builder.setView(dialogview);
        return builder.create();
    }

    /**
     * Builds the option list for either plate types or violations. Rows are added in list order
     * after removeAllViews, so child i matches list entry i; the first row starts ticked and the
     * last row's divider is hidden. A tap closes the dialog, writes the chosen name to the label,
     * and ticks every row whose name equals it.
     */
    private View getShowView(int type) {
        LayoutInflater showtype = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View showviews = showtype.inflate(R.layout.constom_item_dialogs, null);
        final LinearLayout dialog_content_fatherll = (LinearLayout) showviews.findViewById(R.id.constom_item_dialog_content_father_ll);
        dialog_content_fatherll.removeAllViews();
        TextView dialog_title = (TextView) showviews.findViewById(R.id.constom_item_dialog_title);

        if (SHOW_CAR_NUMBER_TYPE == type) {
            dialog_title.setText("选择号牌种类");
            if (myHbzls != null && !myHbzls.equals("") && myHbzls.size() > 0) {
                for (int i = 0; i < myHbzls.size(); i++) {
                    final View showtrafficitemview = showtype.inflate(R.layout.constom_item_contents, null);
                    final TextView dialog_content = (TextView) showtrafficitemview.findViewById(R.id.constom_item_content_tv);
                    final View v_item = showtrafficitemview.findViewById(R.id.constom_item_v);
                    dialog_content.setText(myHbzls.get(i).getHpname());
                    final ImageView dialog_confirm = (ImageView) showtrafficitemview.findViewById(R.id.constom_item_content_iv);
                    if (i == 0) {
                        dialog_confirm.setVisibility(View.VISIBLE);

                    } else {
                        dialog_confirm.setVisibility(View.GONE);
                    }
                    if (i == myHbzls.size() - 1) {
                        v_item.setVisibility(View.GONE);
                    }
                    showtrafficitemview.findViewById(R.id.constom_item_content_rl).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (cndDialog != null && cndDialog.isShowing()) {
                                cndDialog.dismiss();
                                String provinceCode = dialog_content.getText().toString();
                                plate_type_tv.setText(provinceCode);
                                for (int i = 0; i < myHbzls.size(); i++) {
                                    if (myHbzls.get(i).getHpname().equals(provinceCode)) {
                                        dialog_content_fatherll.getChildAt(i).findViewById(R.id.constom_item_content_iv).setVisibility(View.VISIBLE);
                                    } else {
                                        dialog_content_fatherll.getChildAt(i).findViewById(R.id.constom_item_content_iv).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                    dialog_content_fatherll.addView(showtrafficitemview);
                }
            }
        } else {
            dialog_title.setText("选择违法行为");
            if (myWfxws != null && !myWfxws.equals("") && myWfxws.size() > 0) {
                for (int i = 0; i < myWfxws.size(); i++) {
                    final View showtrafficitemview = showtype.inflate(R.layout.constom_item_contents, null);
                    final TextView dialog_content = (TextView) showtrafficitemview.findViewById(R.id.constom_item_content_tv);
                    dialog_content.setText(myWfxws.get(i).getName());
                    final View v_item = showtrafficitemview.findViewById(R.id.constom_item_v);

                    final ImageView dialog_confirm = (ImageView) showtrafficitemview.findViewById(R.id.constom_item_content_iv);
                    if (i == 0) {
                        dialog_confirm.setVisibility(View.VISIBLE);

                    } else {
                        dialog_confirm.setVisibility(View.GONE);
                    }
                    if (i == myWfxws.size() - 1) {
                        v_item.setVisibility(View.GONE);
                    }
                    showtrafficitemview.findViewById(R.id.constom_item_content_rl).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (iaDialog != null && iaDialog.isShowing()) {
                                iaDialog.dismiss();
                                String provinceCode = dialog_content.getText().toString();
                                rebel_raw_tv.setText(provinceCode);
                                for (int i = 0; i < myWfxws.size(); i++) {
                                    if (myWfxws.get(i).getName().equals(provinceCode)) {
                                        dialog_content_fatherll.getChildAt(i).findViewById(R.id.constom_item_content_iv).setVisibility(View.VISIBLE);
                                    } else {
                                        dialog_content_fatherll.getChildAt(i).findViewById(R.id.constom_item_content_iv).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                    dialog_content_fatherll.addView(showtrafficitemview);
                }
            }
        }

        return showviews;
    }

    /**
     * Reporter prefill, filled by getInternetData and handed to TrafficReportPersonPop.
     */
    private TrafficCommonReportEntity commonReportEntity = new TrafficCommonReportEntity();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the camera result is matched by request code; the other branches test the result
        // code alone, whichever screen returned it. For a photo the processing dialog is shown
        // first because the handler path later dismisses it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_TAKEPHOTO) {
                showDialog();
                getImageOperation(data);
            } else if (requestCode == 0xA2) {
                ServerTimeUtil.updateServerTime(context);//更新服务器时间时间
                video_time = ServerTimeUtil.getCurrentTime();
                handleVideoTranscribe(data);
                String vediopath = adapter.getReportImages().get(0).getVediopath();
                Intent intent = new Intent(context, VideoTrafficCommonActivity.class);
                intent.putExtra("vedio_url", vediopath);

                startActivityForResult(intent, REQUESTCODE_VIDEO);
                firstTalkPictureOrTalkVideoUpdateLocation();
            }
        } else if (resultCode == PicPreview_TrafficCommonActivity.RESULT_OK_NEXT_IIMG) {
            capturePhoto();
        } else if (resultCode == 0xB1) {
            onDelete(adapter.getReportImages().size() - 2);
            capturePhoto();
        } else if (resultCode == VideoTrafficCommonActivity.VIDEO_RESET) {
            onDelete(0);
            QuPaiVideoUtils.startRecordActivityToTraffic(context, 0xA2);
        }
    }

    /**
     * Runs setLocationData only when the list holds exactly two entries, the first photo plus the
     * add tile.
     */
    public void firstTalkPictureOrTalkVideoUpdateLocation() {
        int imageSize = adapter.getReportImages().size();
        L.i(TAG, "--->>>firstTalkPictureUpdateLocation size:" + imageSize);
        if (imageSize == 2) {
            setLocationData();
        }
    }

    /**
     * Location parts cached by loadLocationInfo and sent as sheng, shi, xian and dz.
     */
    private String province;
    private String city;
    private String district;
    private String desc;
    private String longitude;
    private String latitude;

    /**
     * A new progress dialog is built for each upload and is also passed to FileUpdataUpYunUtils.
     */
    private void showUpYunDialog() {
        try {
            progressDialog = PublicLoadingDialog.createLoadingDialog(context, "正在上传...", false, null);
            if (!ActivityUtils.activityIsFinish(context) && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideUpYunDialog() {
        // Skipped while the screen is finishing.
        if (!ActivityUtils.activityIsFinish(context) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private Dialog progressDialog;

    /**
     * Uploads the local video; on success the returned address becomes submit_vedio_path and the
     * report is submitted.
     */
    private void loadUpYun(String upYunUrl) {
        showUpYunDialog();
        Log.i(TAG, "--- infos: onLoadingUpYun UpYunUrl 1 " + upYunUrl);
        FileUpdataUpYunUtils.uploadFile((Activity) context, upYunUrl, new ConcreteTrafficVedioHttpUrl(), new UpdataUpYunListener() {
            @Override
            public void onImageUpdateUpYun(String url) {
                Log.i(TAG, "--->>>onImageUpdateUpYun url:" + url);
                hideUpYunDialog();

                submit_vedio_path = url;
                submitTrafficReportInfo();
            }
        }, progressDialog);
    }

    /**
     * Replaces the whole list, add tile included, with one video item: its path is the editor's
     * screenshot, used as the thumbnail, and its vediopath is the video file. It carries the
     * cached longitude,latitude; a null intent changes nothing.
     */
    private void handleVideoTranscribe(Intent data) {
        if (data != null) {
            EditorResult editorResult = new EditorResult(data);
            String path = editorResult.getPath();
            String url = editorResult.getScreenshot();
            Log.e("infos", "url: --> " + url + ", path: " + path);
            ReportImage ri = new ReportImage(url, false, "" + (new Random().nextInt(1000000) + new Random().nextInt(1000000)));
            ri.setType(TYPE_VIDEO);
            ri.setVediopath(path);
            ri.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
            adapter.getReportImages().clear();
            adapter.getReportImages().add(0, ri);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * The worker thread only reads result_path; everything else is posted to mHandler so views are
     * touched on the main thread.
     */
    private void getImageOperation(final Intent data) {

        new Thread() {
            @Override
            public void run() {
                try {
                    capturePhotoPath = data.getStringExtra("result_path");

                    mHandler.sendEmptyMessage(TAKEPHOTO_RESULT_TYPE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();//开启线程

    }

    private void compressImage() throws IOException {
        Bitmap bm = ImageFactory
                .getBitmap(capturePhotoPath);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            capturePhotoPath = getCapturePhotoSavePath();
            File file = new File(capturePhotoPath);
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bm.recycle();
            bos.flush();
            bos.close();
            Log.d("xxx", "path:" + capturePhotoPath);
        }
    }

    /**
     * Created once and reused; trafficReportHandler dismisses it.
     */
    private void showDialog() {
        if (picPressDialog == null) {
            picPressDialog = PublicLoadingDialog
                    .createLoadingDialog(this, "正在处理...");
        }
        picPressDialog.show();
    }

    /**
     * 启动预览页面
     *
     * @param path
     */
    private void startPicPre(String path) {
        Intent intent = new Intent(this,
                PicPreview_TrafficCommonActivity.class);
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("report_path", path);
        }
        // REPORT_PATH_SIZE is the number of real photos so far, with the add tile excluded.
        intent.putExtra("REPORT_PATH_SIZE", getImageSize());
        startActivityForResult(intent, 0xa3);
    }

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
     * Checks run in this order: the agreement must be ticked; a lone video item passes at once;
     * otherwise trafficPhotos must be non-empty and the adapter list must hold at least three
     * entries, that is two photos plus the add tile, so [p1, tile] fails and [p1, p2, tile]
     * passes; finally the address must be set.
     */
    private boolean checkTrafficReportContent() {
        if (!defultIsCheck) {
            ToastUtil.makeText(this, "请勾选《交通违法举报须知》", Toast.LENGTH_LONG).show();
            return false;
        }
        if (adapter.getReportImages().size() == 1 && adapter.getReportImages().get(0).getType() == TYPE_VIDEO) {
            return true;
        }
        if (trafficPhotos == null || trafficPhotos.size() == 0 || adapter.getReportImages().size() < 3) {
            ToastUtil.makeText(this, "请至少上传2张图片或视频!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(report_position_et.getText())) {
            ToastUtil.makeText(this, "采集地点为空，请获取采集地点", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    /**
     * Counts as connected only when an active network exists and reports itself available.
     */
    private boolean checkConnectionInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(this.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null
                || !(connectivityManager.getActiveNetworkInfo().isAvailable())) {

            return false;
        } else {

            return true;
        }
    }

    private int count = 0;

    /**
     * Resets paths, the gps list and the completion counter so that a retry carries no data from
     * an earlier try.
     */
    private void uploadImg() {
        dialog.show();
        // Without a connection it stops before any upload and closes the dialog.
        if (!checkConnectionInfo()) {
            ToastUtil.makeText(this, "请检查网络是否正常!", Toast.LENGTH_LONG)
                    .show();
            dialog.dismiss();
            return;
        }
        paths.clear();
        sb = new StringBuffer();
        count = 0;
        judgeWhoUpLoad(trafficPhotos);
    }

    /**
     * A video at index 0 uploads only that file with its own coordinates; otherwise each photo in
     * trafficPhotos is uploaded.
     */
    private void judgeWhoUpLoad(final List<TrafficPhotos> localImages) {
        final SharedPreferences sp = getSharedPreferences("Panda_DATA", android.app.Activity.MODE_PRIVATE);
        if (adapter.getReportImages().get(0).getType() == TYPE_VIDEO) {
            String upYunUrl = adapter.getReportImages().get(0).getVediopath();

            // The video contributes a single coordinate entry to the gps list.
            sb.append(adapter.getReportImages().get(0).getGps() == null ? gps : adapter.getReportImages().get(0).getGps() + ";");
            loadUpYun(upYunUrl);

        } else {
            doLoadPicUpYun(localImages, sp);
        }
    }

    /**
     * Starts one upload per photo and appends its coordinates plus ";" to sb. Each remote name is
     * a date folder, then the saved phone (or a random 0 to 99 when there is none), an underscore
     * and the current millis; its public address goes into paths in loop order. count rises on
     * each success, and when it reaches the photo count the report is sent, so with three photos
     * the third success submits. A failure shows a toast, dismisses the dialog and does not add to
     * count.
     */
    private void doLoadPicUpYun(final List<TrafficPhotos> localImages, final SharedPreferences sp) {
        for (TrafficPhotos trafficPhotos : localImages) {
            sb.append(trafficPhotos.getGps() == null ? gps : trafficPhotos.getGps() + ";");
            // ImageUtils.getSmallImagePath supplies the file that is actually uploaded.
            String spath = ImageUtils.getSmallImagePath(this, trafficPhotos.getPath(), 1024);
            String tempStr = TimeUtil.formateDateOne(new Date()) + File.separator + sp.getString("WEIBO_PHONE", "" + new Random().nextInt(100)) + "_"
                    + System.currentTimeMillis()
                    + ".jpg";
            paths.add("http://images.example/" + tempStr);
            FileUploadUtilsNew.uploadImg(spath, tempStr, new ProgressListener() {
                @Override
                public void transferred(long bytes, long total) {
                    System.out.println(bytes + " --- " + total);
                }
            }, new CompleteListener() {
                @Override
                public void result(boolean isComplete, String result, String error) {
                    if (isComplete) {
                        ++count;
                        if (count == localImages.size()) {
                            submitTrafficReportInfo();
                        }
                    } else {
                        if (!checkConnectionInfo()) {
                            ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this, "请检查网络是否正常!", Toast.LENGTH_LONG).show();
                        } else {
                            ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                }
            }, new FileUploadUtilsNew.OnUpLoadFileListener() {
                @Override
                public void onUpLoadFileException(Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeText(TrafficReportsActivity_TrafficCommon.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * gps list: coordinates each followed by ";", with the final character trimmed before sending.
     */
    private StringBuffer sb = new StringBuffer();

    private List<String> paths = new ArrayList<String>();
    private long video_time = 0;

    /**
     * Builds the report from the form and the upload results and sends it. Display names of plate
     * type and violation are mapped back to codes by a linear scan, where the last equal name wins
     * and no match leaves null. The server reply arrives in the listener and is passed on to
     * mHandler.
     */
    private void submitTrafficReportInfo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(new Binder(), 1);
        }
        String phone = sp.getString("WEIBO_PHONE", "");
        String pass = sp.getString("WEIBO_PASSWORD", "");
        // Uppercased here because the display transformation does not change the stored text.
        String realCarCode = plate_code_et.getText().toString().trim().toUpperCase();
        String platetype = plate_type_tv.getText().toString();
        String rebelrawtype = rebel_raw_tv.getText().toString();
        String traffic_remark = traffic_report_remark_et.getText().toString();

        String platetypeCode = null;
        String rebelrawtypeCode = null;
        for (TrafficNoticeCarNumberEntity car : myHbzls) {
            if (car.getHpname().equals(platetype)) {
                platetypeCode = car.getHpcode();
                Log.i("infos", "platetypeCode---> " + platetypeCode);
            }
        }
        for (TrafficNoticeCarWfxw wf : myWfxws) {
            if (wf.getName().equals(rebelrawtype)) {
                rebelrawtypeCode = wf.getCode();
                Log.i("infos", "rebelrawtypeCode---> " + rebelrawtypeCode);
            }
        }
        // The plate prefix comes from the selected entry of the prefix dialog, which initData
        // preselects.
        CitySelectsAdapter.CityInfo mcity = (CitySelectsAdapter.CityInfo) mListDialogFragment.getSelectItem();

        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("phone", phone);
        bodyMap.put("pass", pass);
        bodyMap.put("sheng", province);
        bodyMap.put("shi", city);
        bodyMap.put("xian", district);
        bodyMap.put("dz", desc);
        bodyMap.put("hphm", realCarCode);
        bodyMap.put("wfxw", rebelrawtypeCode);
        bodyMap.put("hpzl", platetypeCode);
        bodyMap.put("bz", traffic_remark);
        bodyMap.put("hpsf", mcity.getCity());
        bodyMap.put("wfdd", report_position_et.getText().toString());
        bodyMap.put("gps_wfdd", gps_wfdd);

        StringBuffer sbs = new StringBuffer();
        for (String path : paths) {
            sbs.append(path + "|");
        }
        // Drops the trailing separator, so "1,2;3,4;" becomes "1,2;3,4"; gdgps and zsgps carry the
        // same value, or 0 when the list is empty.
        if (sb.length() > 0) {
            bodyMap.put("gdgps", sb.toString().substring(0, sb.length() - 1));
            bodyMap.put("zsgps", sb.toString().substring(0, sb.length() - 1));
        } else {
            bodyMap.put("gdgps", "0");
            bodyMap.put("zsgps", "0");
        }
        // zjlx is 2 with the video address and formatted video time, or 1 with the image addresses
        // joined by "|", for example "a|b", and their capture times.
        if (adapter.getReportImages().get(0).getType() == TYPE_VIDEO) {
            bodyMap.put("zjlx", "2");
            bodyMap.put("video", submit_vedio_path);
            bodyMap.put("video_time", video_time != 0 ? "" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(video_time)) : "");
        } else {
            bodyMap.put("zjlx", "1");
            if (sbs.length() > 0) {
                bodyMap.put("img", sbs.toString().substring(0, sbs.length() - 1));
                bodyMap.put("img_time", getPhotoImageTimes(trafficPhotos) != null ? getPhotoImageTimes(trafficPhotos) : "");
            }
        }


        bodyMap.put("jbr_xm", report_name);
        bodyMap.put("jbr_sfz", report_id);
        bodyMap.put("jbr_dh", report_telephone);

        if (!TextUtils.isEmpty(oneKeyMoveCarType)) {
            bodyMap.put("type", oneKeyMoveCarType);
        }

        bodyMap.put("pay_account_weixin", pay_account_weixin);
        bodyMap.put("pay_account_zhifubao", pay_account_zhifubao);
        bodyMap.put("pay_type", pay_type);

        // 日志中不输出密码
        Map<String, String> logMap = new HashMap<String, String>(bodyMap);
        logMap.remove("pass");
        L.i(TAG, "--->>>bodyMap:" + logMap.toString());
        get = new HttpGetFromServerDjKey(this, getNoticeSubmitUrl, "", false, bodyMap, false);//加载提示框 false
        // State 0 parses the reply into jsonObject and state 1 reads it, so the listener relies on
        // 0 arriving before 1; state 2 is reported as a network failure.
        get.setStateListener(new HttpGetFromServerDjKey.VerCodeStateListener() {
            JSONObject jsonObject = null;

            @Override
            public void state(int state, String result) {
                System.out.println("json--" + result);
                switch (state) {
                    case 0:
                        try {
                            jsonObject = new JSONObject(result);
                            Log.i("infos", "--->>>json: 11:" + jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message obtainMessage = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, "返回信息转换异常");
                            mHandler.sendMessage(obtainMessage);
                        }
                        break;
                    case 1:
                        try {
                            String msg = jsonObject.getString("msg");
                            boolean state1 = jsonObject.getBoolean("state");
                            if (state1) {
                                Message obtainMessage = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_SUCCESS, msg);
                                mHandler.sendMessage(obtainMessage);
                            } else {
                                submitFailOperation(jsonObject, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message obtainMessage = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, "返回信息转换异常");
                            mHandler.sendMessage(obtainMessage);
                        }
                        break;
                    case 2:
                        try {
                            Message obtainMessage = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, "网络不给力，请稍候再试");
                            mHandler.sendMessage(obtainMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message obtainMessage = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, "返回信息转换异常");
                            mHandler.sendMessage(obtainMessage);
                        }
                        break;
                }
            }
        });
        get.execute();

    }

    /**
     * Joins the formatted capture times of image items with "|", so two photos give "t1|t2";
     * returns null when there are none.
     */
    private String getPhotoImageTimes(ArrayList<TrafficPhotos> trafficPhotoses) {
        StringBuilder sb = new StringBuilder();
        if (trafficPhotoses != null) {
            for (TrafficPhotos tp : trafficPhotoses) {
                Log.i(TAG, "--->>>type:" + tp.getType());
                if (tp.getType() == TYPE_IMAGE) {
                    sb.append(changePhotoImageTimeStyle(tp.getTime()));
                    sb.append("|");
                }
            }
            if (sb.length() > 0)
                return sb.toString().substring(0, sb.length() - 1);
        }
        return null;
    }

    /**
     * Formats milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    private String changePhotoImageTimeStyle(long time) {
        Date date = new Date(time);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sd.format(date);
    }

    /**
     * Passes the server message on as a failure; the JSON object is not used further.
     */
    private void submitFailOperation(JSONObject jsonObject, String msg) {
        sendSubmitFailMessage(msg);
    }

    /**
     * 发送消息提示
     *
     * @param msg
     */
    private void sendSubmitFailMessage(String msg) {
        Message obtainMessage = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, msg);
        mHandler.sendMessage(obtainMessage);
    }

    /**
     * Fetches the report config with the saved phone and password. isHaveData true means cached
     * lists exist, so no loading dialog is shown and no error toast follows an exception or a
     * failure. On success the raw reply is cached, pay_type is read, each list is saved and posted
     * to mHandler to rebuild its dialog, content_hint is posted as message 101, and the prefill is
     * refreshed. On failure with no cached data a dialog appears whose button closes the screen.
     */
    private void initSpinner(final boolean isHaveData) {

        final String url = getNoticeUrl;
        L.d("infos", "initSpinner --> isHaveData : " + isHaveData + " ,url : " + url);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        SharedPreferences userPref = sp;

        String phone = userPref.getString("WEIBO_PHONE", "");
        String pass = userPref.getString("WEIBO_PASSWORD", "");
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("pass", pass));

        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("phone", phone);
        requestParam.put("pass", pass);
        HttpGetFromServerDjKey asyncTask = new HttpGetFromServerDjKey(
                context, url, "加载中...", !isHaveData, requestParam, false);
        asyncTask.setStateListener(new HttpGetFromServerDjKey.VerCodeStateListener() {

            @Override
            public void state(int state, String result) {
                L.d("infos", "initSpinner --> isHaveData : json " + result);
                if (1 == state) {
                    try {

                        // The raw reply is stored before parsing, so parseData reads it on the
                        // next start even if parsing here fails.
                        if (!TextUtils.isEmpty(result)) {
                            SharedPreferencesUtil.saveString(PREF_REPORT_COMMON_JSON_CONFIG, result);
                        }
                        JSONObject jsonobj = new JSONObject(result);
                        if (jsonobj.isNull("state") == false) {
                            String resultStr = jsonobj.getString("state");
                            if (resultStr.equals("true")) {
                                if (jsonobj.isNull("data") == false) {
                                    JSONObject data = jsonobj.getJSONObject("data");
                                    // getString throws when pay_type is missing, which skips the
                                    // rest and lands in the catch.
                                    pay_type = data.getString("pay_type");
                                    if (data.isNull("hpzl") == false) {
                                        List<TrafficNoticeCarNumberEntity> coups_p = JSON.parseArray(data.getString("hpzl"), TrafficNoticeCarNumberEntity.class);
                                        for (TrafficNoticeCarNumberEntity carNum : coups_p) {
                                            carNum.getHpcode();
                                            carNum.getHpname();
                                        }
                                        String platetype = data.getString("hpzl");
                                        SharedPreferencesUtil.saveString(PREF_PLATE_TYPE, platetype);// 号牌种类//存入表，用来获取号牌种类
                                        JSONArray jhpzl = new JSONArray(platetype);// 获取号牌种类的json
                                        // The preference text and the parsed list are updated
                                        // together, so the cache and memory agree.
                                        myHbzls = null;
                                        myHbzls = coups_p;
                                        Message msg = mHandler.obtainMessage(WHAT_GET_PLATE_TYPE, myHbzls);
                                        mHandler.sendMessage(msg);
                                    } else {
                                        ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                    }

                                    Log.i("infos", "--> wfxw0");
                                    if (data.isNull("wfxw") == false) {
                                        Log.i("infos", "--> wfxw1");
                                        List<TrafficNoticeCarWfxw> coups_p2 = JSON.parseArray(data.getString("wfxw"), TrafficNoticeCarWfxw.class);
                                        for (TrafficNoticeCarWfxw carNum2 : coups_p2) {
                                            carNum2.getCode();
                                            carNum2.getName();
                                        }
                                        String rebelrawtype = data.getString("wfxw");// 违反行为
                                        SharedPreferencesUtil.saveString(PREF_REBEL_RAW_TYPE, rebelrawtype);// 违法行为//存入表，用来获取违法行为
                                        JSONArray jwfxw = new JSONArray(rebelrawtype);// 获取违法行为的json
                                        myWfxws = null;
                                        myWfxws = coups_p2;
                                        Message msg2 = mHandler.obtainMessage(WHAT_GET_REBEL_RAW_TYPE, myWfxws);
                                        mHandler.sendMessage(msg2);
                                    } else {
                                        ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                    }

                                    if (!data.isNull("content_hint")) {
                                        String content_hints = data.getString("content_hint");
                                        Message msg = new Message();
                                        msg.what = 101;
                                        msg.obj = content_hints;
                                        mHandler.sendMessage(msg);
                                    }
                                    getInternetData(data);
                                } else {
                                    ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (jsonobj.isNull("msg") == false) {
                                ToastUtil.makeText(context, jsonobj.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (!isHaveData) {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                    }
                } else if (2 == state && !isHaveData && !ActivityUtils.activityIsFinish(context)) {
                    MyDialogs dialogs = new MyDialogs(TrafficReportsActivity_TrafficCommon.this, result);
                    dialogs.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    dialogs.show();
                }
            }
        });
        asyncTask.execute();
    }

    /**
     * Copies each present, non-null key of the data object into commonReportEntity, storing an
     * empty value as "", and leaves absent keys unchanged. Any exception is shown as a data-error
     * toast.
     */
    private void getInternetData(JSONObject data) {
        try {
            L.d("infos", "getInternetData --> data:" + data);
            if (!data.isNull("sjhm")) {
                String sjhm = data.getString("sjhm");
                if (!TextUtils.isEmpty(sjhm)) {
                    commonReportEntity.setSjhm(sjhm);
                } else {
                    commonReportEntity.setSjhm("");
                }
                L.d("infos", "getInternetData --> sjhm:" + sjhm);
            }

            if (!data.isNull("jszh")) {
                String jszh = data.getString("jszh");
                if (!TextUtils.isEmpty(jszh)) {
                    commonReportEntity.setJszh(jszh);
                } else {
                    commonReportEntity.setJszh("");
                }
                L.d("infos", "getInternetData --> jszh:" + jszh);
            }

            if (!data.isNull("jsrxm")) {
                String jsrxm = data.getString("jsrxm");
                if (!TextUtils.isEmpty(jsrxm)) {
                    commonReportEntity.setJsrxm(jsrxm);
                } else {
                    commonReportEntity.setJsrxm("");
                }
                L.d("infos", "getInternetData --> jsrxm:" + jsrxm);
            }

            if (!data.isNull("zfbzh")) {
                String zfbzh = data.getString("zfbzh");
                if (!TextUtils.isEmpty(zfbzh)) {
                    commonReportEntity.setZfbzh(zfbzh);
                } else {
                    commonReportEntity.setZfbzh("");
                }

            }

            if (!data.isNull("wxzh")) {
                String wxzh = data.getString("wxzh");
                if (!TextUtils.isEmpty(wxzh)) {
                    commonReportEntity.setWxzh(wxzh);
                } else {
                    commonReportEntity.setWxzh("");
                }

            }

            if (!data.isNull("type")) {
                String type = data.getString("type");
                if (!TextUtils.isEmpty(type)) {
                    commonReportEntity.setType(type);
                } else {
                    commonReportEntity.setType("");
                }
            }
        } catch (Exception e) {
            ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 按两次返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so a single press only shows the warning.
        if (keyCode == event.KEYCODE_BACK) {
            pressAgainExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Exit exit = new Exit();

    /**
     * Two back presses within the Exit window close the screen; the first shows exitNotifyMsg.
     */
    private void pressAgainExit() {
        if (exit.isExit()) {
            finish();
        } else {
            ToastUtil.makeText(getApplicationContext(), exitNotifyMsg, Toast.LENGTH_SHORT).show();
            exit.doExitInOneSecond();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending location refreshes and the delayed pop, closes the submit request's
        // dialog, and clears the camera screen's cached images.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        destroyAsyncTask();
        ReportCamera_TrafficCommonActivity.deleteAllCacheImage();
    }

    private void destroyAsyncTask() {
        // Only a submit request that was started has a dialog to close.
        if (get != null) {
            get.destoryDialog();
        }
    }


    // 用缓存的定位信息刷新采集地点和经纬度
    public void setLocationData() {
        // These locals shadow the fields, so only the form, gps_wfdd and gps change; the submit
        // body keeps sheng, shi and xian from loadLocationInfo.
        String province = SharedPreferencesUtil.getString("province");
        String city = SharedPreferencesUtil.getString("city");
        String district = SharedPreferencesUtil.getString("district");
        String desc = SharedPreferencesUtil.getString("desc");
        String latitude = SharedPreferencesUtil.getString("latitude");

        String longitude = SharedPreferencesUtil.getString("longitude");
        StringBuilder builder = new StringBuilder();
        builder.append(province).append(city).append(district);
        report_position_et.setText(desc);
        gps_wfdd = desc;
        traffic_latitude_et.setText(latitude);
        traffic_longitude_et.setText(longitude);
        gps = latitude + "," + longitude;
        // Cancelling the locating dialog ends the wait started in loadNetworkOrGpsLocation.
        if (locationPressDialog != null) {
            locationPressDialog.cancel();
        }
    }

    private ArrayList<DialogEntity> getDialogEntity() {
        ArrayList<DialogEntity> list = new ArrayList<DialogEntity>();
        list.add(new DialogEntity("短信通知车主", false));
        list.add(new DialogEntity("电话通知车主", false));
        return list;
    }

    private void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A video item is swapped for a fresh add tile at index 0 and the adapter leaves video mode. A
     * photo is removed at the same index from trafficPhotos and from the adapter list, which
     * relies on the two lists being aligned with the tile last.
     */
    @Override
    public void onDelete(int position) {
        if (adapter.getReportImages().get(position).getType() == TYPE_VIDEO) {
            adapter.getReportImages().remove(position);
            ReportImage obtain = new ReportImage("", true, "");
            adapter.setVedioTypeHide();
            adapter.getReportImages().add(0, obtain);
            adapter.notifyDataSetChanged();
        } else {
            trafficPhotos.remove(position);
            adapter.getReportImages().remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Plate prefixes in dialog order; placing 川 first makes it the default.
     */
    private static final String[] citys = {
            "川", "辽", "鲁", "蒙", "闽", "宁", "青", "琼", "赣", "桂", "贵", "黑", "沪", "吉", "冀", "晋", "京", "津", "藏", "鄂", "甘", "赣", "陕", "苏", "皖", "湘", "新", "渝", "豫", "粤", "云", "浙"
    };

    /**
     * Payment accounts are taken as given, while name, id and phone replace earlier values only
     * when non-empty; then the upload starts, which ends in submitTrafficReportInfo.
     */
    @Override
    public void onClickPopButton(String name, String id, String telephone, String pay_account_zhifubao, String pay_account_weixin) {
        Log.i(TAG, "onClickPopButton--> name: " + name + " ,id: " + id + " ,telephone: " + telephone + ",pay_zhifubao_count:" + pay_account_zhifubao + ",pay_weixin_count:" + pay_account_weixin);
        this.pay_account_zhifubao = pay_account_zhifubao;
        this.pay_account_weixin = pay_account_weixin;

        if (!TextUtils.isEmpty(name)) {
            this.report_name = name;
        }
        if (!TextUtils.isEmpty(id)) {
            this.report_id = id;
        }
        if (!TextUtils.isEmpty(telephone)) {
            this.report_telephone = telephone;
        }

        uploadImg();
    }

    @Override
    public void onClickGridPic() {
        capturePhoto();
    }

    @Override
    public void onClickGridVedio() {
        QuPaiVideoUtils.startRecordActivityToTraffic(context, 0xA2);
    }
}
