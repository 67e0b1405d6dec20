/*
 * Lists nearby users fetched from the server, and opens the road-condition report window. It opens
 * from the report button, or once per host request set with setIsShowReportDialog. onStart,
 * onHiddenChanged and that setter each look at the pending flag and clear it when the window is
 * shown. A report without a photo is submitted at once. A photo report goes through
 * ReportCameraActivity and an image upload, then the submission. Report results come back through
 * the Refresh callbacks, which close the shared loading dialog.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.ReportCameraActivity;
import com.dj.zigonglanternfestival.dialog.PopWindowReport;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.info.ClickIllegalReport;
import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteImageReportHttpUrl;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficIllegalReportUtils;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.NearbyAdapter;
import com.dalvebex.panda.info.NearbyPersonInfo;
import com.dalvebex.panda.logic.Refresh;
import com.dalvebex.panda.logic.Requests;
import com.dalvebex.panda.model.ResponseBase;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 附近：附近的人（/api40/yh/hqzw20.php），以及路况上报。
 * When the host asks for it (setIsShowReportDialog, ht 102), the road-condition report window
 * opens as soon as the page shows; type "1" (ht 105) opens it in the channel (YYPD) variant.
 * A report without photo goes straight to api/lksb/sb2.php; with photo, the camera's picture is
 * uploaded first. The hosts forward their onActivityResult here for the camera result.
 */
public class NearbyFragment extends BaseFragment implements ClickTakePic, ClickIllegalReport, Refresh {

    private static final String TAG = NearbyFragment.class.getSimpleName();
    /**
     * 0xa2 is 162. The camera is started from the host activity, so only the host's
     * onActivityResult forwarding this code brings the photo here.
     */
    public static final int REQUESTCODE_TAKEPIC = 0xa2;// 拍摄页面请求码

    /**
     * Kept for the life of the fragment instance and reused by each onCreateView, so the list and
     * its adapter survive tab switches.
     */
    private View view;
    private ListView id_nearby_lv;
    private TextView id_nearby_empty_tv;
    private View id_nearby_report_tv;
    /**
     * The adapter holds this same list, so it is refilled in place (clear then addAll) instead of
     * being replaced.
     */
    private List<NearbyPersonInfo> data = new ArrayList<>();
    private NearbyAdapter nearbyAdapter;
    private HttpGetFromServer hpGetFromServer;
    private String userInfoListUrl = Config.BASEURL + "/api40/yh/hqzw20.php";

    /**
     * A pending host request; it is cleared when the window is actually shown, so one request
     * opens it once.
     */
    private boolean isShowReportDialog = false;
    private String showReportDialogType = "0";
    /** The host's permission helper (camera for the photo report). */
    private RxPermissions rxPermissions;
    /**
     * The report type last chosen in the window; a photo result may override it.
     */
    private int typeId = PopWindowReport.TYPE_YD;
    /**
     * Created on first use and reused; it is also handed to the upload helper.
     */
    private Dialog updatedialog;

    /**
     * Message 1 is sent after data has been refilled. The first one creates the adapter and later
     * ones only refresh it. The empty hint shows whenever the list is empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (nearbyAdapter == null) {
                    nearbyAdapter = new NearbyAdapter(context, data);
                    id_nearby_lv.setAdapter(nearbyAdapter);
                } else {
                    nearbyAdapter.notifyDataSetChanged();
                }
                id_nearby_empty_tv.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    };

    public void setIsShowReportDialog(boolean isShowReportDialog) {
        this.isShowReportDialog = isShowReportDialog;
        // Already on screen (the tab is reused): open the window now.
        if (isShowReportDialog && view != null && isVisible()) {
            this.isShowReportDialog = false;
            showReportDialog();
        }
    }

    public void setShowReportDialogType(String showReportDialogType) {
        this.showReportDialogType = showReportDialogType;
    }

    public void setRxPermission(RxPermissions rxPermissions) {
        this.rxPermissions = rxPermissions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A View can have only one parent, so the kept view is detached from the old container
        // before it is returned; re-adding it would throw IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = initView(inflater, container);
        }
        // Runs on every view creation, so each return to the tab refetches the list.
        initNearbyData();
        return view;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View futureView = super.inflater(inflater, R.layout.fragment_nearby, container, false);
        setTitle("附近");
        setRightIVGone();
        id_nearby_lv = (ListView) futureView.findViewById(R.id.id_nearby_lv);
        id_nearby_empty_tv = (TextView) futureView.findViewById(R.id.id_nearby_empty_tv);
        id_nearby_report_tv = futureView.findViewById(R.id.id_nearby_report_tv);
        id_nearby_report_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
        return futureView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isShowReportDialog && !isHidden()) {
            // The window is shown once per request of the host; a hidden tab keeps it until shown.
            isShowReportDialog = false;
            // Posted so the popup is shown after the view is attached; showAtLocation needs the
            // view's window token.
            view.post(new Runnable() {
                @Override
                public void run() {
                    showReportDialog();
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again through the host's hide/show switching, which starts nothing.
        if (!hidden && isShowReportDialog && view != null) {
            // This goes through the setter, which clears the flag and shows the window only if the
            // fragment is visible by then.
            view.post(new Runnable() {
                @Override
                public void run() {
                    setIsShowReportDialog(isShowReportDialog);
                }
            });
        }
    }

    /**
     * 路况上报弹窗
     */
    private void showReportDialog() {
        // The window is anchored to the fragment's view, so nothing is shown before that view
        // exists or after the activity is gone.
        if (getActivity() == null || view == null) return;
        View contentView = View.inflate(context, R.layout.dialog_report, null);
        // Only "1" selects the channel variant; the default "0" and any other value give the
        // normal window.
        PopWindowReport reportWindow = new PopWindowReport(context, contentView, this, this, "1".equals(showReportDialogType));
        reportWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 附近的人
     */
    private void initNearbyData() {
        List<BasicNameValuePair> params = new ArrayList<>();
        // The order is longitude first, then latitude, taken from the stored strings.
        params.add(new BasicNameValuePair("GPS", SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude")));
        params.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
        params.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));

        hpGetFromServer = new HttpGetFromServer(context, userInfoListUrl, false, params);
        hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int type, String result) {
                switch (type) {
                    case 1://请求成功
                        // Only state "true" replaces the list. Other states and empty bodies leave
                        // the old data as it is, and a null "data" array empties the list.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject mJsonObject = JSONObject.parseObject(result);
                                String content = mJsonObject.getString("state");
                                if (content != null && content.equals("true")) {
                                    String dataStr = mJsonObject.getString("data");
                                    List<NearbyPersonInfo> userInfoPos = JSON.parseArray(dataStr, NearbyPersonInfo.class);
                                    data.clear();
                                    if (userInfoPos != null) {
                                        data.addAll(userInfoPos);
                                    }
                                    // UI changes go through the handler; the fragment may already
                                    // be destroyed when this answer arrives.
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 2://请求失败
                        if (!TextUtils.isEmpty(result)) {
                            ToastUtil.makeText(context, result, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        hpGetFromServer.execute();
    }

    @Override
    public void onClickIllegalReport() {
        // This requires the fragment's context to be an Activity, or the cast fails.
        TrafficIllegalReportUtils.report((Activity) context);
    }

    /**
     * 拍照上报：the picture comes back through the host's onActivityResult.
     */
    @Override
    public void onClickTakePic(int typeId) {
        // Remembered because the camera's result comes back later through onActivityResult.
        this.typeId = typeId;
        Intent intent = new Intent(context, ReportCameraActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("report_camera_type", "type_report_camera_image");
        getActivity().startActivityForResult(intent, REQUESTCODE_TAKEPIC);
    }

    /**
     * 直接上报，不拍照
     */
    @Override
    public void onClickTakeNoPic(int typeId) {
        this.typeId = typeId;
        showUpdateDialog();
        // The photo flag is false and "0" is passed in place of an image URL. The loading dialog
        // opened just before closes in onFaild or onRefresh.
        Requests.requestSubmitRoad(context, this, AndroidUtil.getDeviceId(context), typeId,
                getLatitude(), getLongitude(), false, "0");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        L.d(TAG, "--->>>onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // A cancelled camera or any other request code does nothing here.
        if (requestCode == REQUESTCODE_TAKEPIC && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                // The camera's own type wins; if the extra is absent, the type chosen in the
                // window is kept.
                typeId = intent.getIntExtra("intentkey_int_conditiontype", typeId);
            }
            showUpdateDialog();
            ImageUpdateUpYunUtils.uploadImage(getActivity(), ReportCameraActivity.PATH_TEMPPIC,
                    new ConcreteImageReportHttpUrl(), new UpdataUpYunListener() {
                        @Override
                        public void onImageUpdateUpYun(String imageUrl) {
                            // Called after the upload with the uploaded image's URL and the photo
                            // flag true; its result arrives in onRefresh or onFaild.
                            Requests.requestSubmitRoadCondition(context, NearbyFragment.this,
                                    AndroidUtil.getDeviceId(context), typeId,
                                    getLatitude(), getLongitude(), true, imageUrl);
                        }
                    }, updatedialog);
        }
    }

    private double getLatitude() {
        // The literal defaults are used only when no coordinates are stored; a stored value that
        // isn't a number makes parseDouble throw NumberFormatException.
        return Double.parseDouble(SharedPreferencesUtil.getString("latitude", "30.67"));
    }

    private double getLongitude() {
        return Double.parseDouble(SharedPreferencesUtil.getString("longitude", "104.07"));
    }

    private void showUpdateDialog() {
        if (updatedialog == null) {
            updatedialog = PublicLoadingDialog.createLoadingDialog(context, "正在上传…");
        }
        updatedialog.show();
    }

    private void dismissUpdateDialog() {
        if (updatedialog != null && updatedialog.isShowing()) {
            updatedialog.dismiss();
        }
    }

    @Override
    public void onPrepare(int taskId) {
    }

    /**
     * Neither callback checks taskId, so every report, with or without a photo, ends the same way.
     */
    @Override
    public void onFaild(int taskId, ResponseBase res) {
        dismissUpdateDialog();
        if (res != null && !TextUtils.isEmpty(res.getMsg())) {
            ToastUtil.makeText(context, res.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh(int taskId, Object... results) {
        dismissUpdateDialog();
        ToastUtil.makeText(context, "感谢您的上报", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list request is cancelled and queued handler messages are dropped, so a late answer
        // can't reach the adapter.
        destoryAsyncTaskAndHttp(hpGetFromServer);
        handler.removeCallbacksAndMessages(null);
    }
}
