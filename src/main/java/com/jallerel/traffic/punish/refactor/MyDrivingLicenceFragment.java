/*
 * Shows the driving-licence tab of the self-service violation screen and runs its bind flow.
 * onCreateView takes the licence rows and an error marker from the host MainActivity, and
 * initMyLicenceView builds one of three layouts: a retry page, a read-only list with an unbind
 * button, or an entry form. In the form, a photo picked through selectPhoto comes back through
 * selectPhotoResult and is sent as Base64 for recognition, and setViewData fills the number and
 * name fields from the reply. The next button checks the three fields and posts them. The reply is
 * stored in the shared jsonString field and then either refreshes the host through mHandler or
 * opens BindDrivingLicenceActivity.
 */
package com.jallerel.traffic.punish.refactor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.di.common_lib.UriConfig;
import com.jallerel.traffic.info.CarInfo;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.info.XszOrJszBaseBean;
import com.jallerel.traffic.info.XszOrJszBean;
import com.jallerel.traffic.info.XszOrJszInfoBean;
import com.jallerel.traffic.punish.BindDrivingLicenceActivity;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.BindCarOrBindDrivingDialog;
import com.jallerel.traffic.punish.utils.ConfigInfo;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.utils.XszOrJszHttpUtil;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.removebind.RemoveBindActivity;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceCommonJump;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceHelper;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.BindErrorUtils;
import com.dj.zigonglanternfestival.utils.Bitmap2Base64Utils;
import com.dj.zigonglanternfestival.utils.ContactInformationUpdateUtils;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：自助违章 - 我的驾照
 */
public class MyDrivingLicenceFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MyDrivingLicenceFragment.class.getSimpleName();
    /**
     * Reassigned in both onAttach overloads and again in onCreateView, so once attached it holds
     * the host activity; selectPhoto casts it to Activity to start the picker.
     */
    private Context context;
    /**
     * Only the two-argument constructor sets this. It receives MainActivity.GET_DATA from the
     * retry button and after a bind that the server reports as finished.
     */
    private Handler mHandler;

    /**
     * These three fields are assigned only when initMyLicenceView builds the entry form; the
     * recognition callbacks and doWhenClickNextButton read them afterwards.
     */
    private EditText driveLicense;            // 驾驶证号
    private EditText fileNumber;            // 档案编号
    private EditText fullName;            // 姓名
    /**
     * Copied from MainActivity in onCreateView. When it is null or empty, and there is no network
     * error, the entry form is shown instead of the licence rows.
     */
    private ArrayList<DrivingInfo> driver_infoList;
    /**
     * Only the exact value get_driving_infos_network_error selects the retry layout; null or any
     * other text falls through to the other two branches.
     */
    private String drivingInfosNetWorkError = "";
    /**
     * Public no-argument constructor used when a fragment is created without arguments; it leaves
     * mHandler and context unset until attachment.
     */
    public MyDrivingLicenceFragment() {
    }

    /**
     * The context stored here is replaced in onAttach and onCreateView, so only mHandler lasts
     * from this constructor.
     */
    public MyDrivingLicenceFragment(Handler mHandler, Context context) {
        this.mHandler = mHandler;
        this.context = context;

        Log.d(TAG, "context MyDrivingLicenceFragment hh :" + (context == null ? "context is null" : "not null"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshes context from the activity so the inflations below never use a stale
        // constructor argument.
        context = getActivity();
        Log.d(TAG, "context MyDrivingLicenceFragment onCreateView hh :" + (context == null ? "context is null" : "not null"));
        // Casts the host to MainActivity, so this fragment can only be hosted there; the two
        // values read here decide which layout is built.
        driver_infoList = ((MainActivity) getActivity()).getDriverInfoList();
        drivingInfosNetWorkError = ((MainActivity) getActivity()).getDrivingInfosNetWorkError();
        return initMyLicenceView();
    }

    /**
     * Picks the layout in a fixed order: the network-error marker wins first, then a non-empty
     * licence list, and otherwise the blank bind form is shown.
     */
    private View initMyLicenceView() {
        if (drivingInfosNetWorkError != null && drivingInfosNetWorkError.equals("get_driving_infos_network_error")) {
            // 由于网络不通或者其他原因没有获得数据
            Log.d(TAG, "网络或者其他原因,未获取数据 ");

            View vNoResult = View.inflate(context, R.layout.dl_no_result, null);
            Button btnRetry = (Button) vNoResult.findViewById(R.id.retry);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry does not reload here; it asks the host through the handler to fetch
                    // data again with GET_DATA.
                    mHandler.sendEmptyMessage(MainActivity.GET_DATA);
                }
            });
            ImageView ivNoResult = (ImageView) vNoResult.findViewById(R.id.dl_no_result_iv);
            // The failure image depends on Util.appName; any value other than the two compared
            // strings leaves the layout's own background.
            if (Util.appName.equals("Panda")) {
                ivNoResult.setBackgroundResource(R.drawable.no_network);
            } else if (Util.appName.equals("TrafficCommon")) {
                ivNoResult.setBackgroundResource(R.drawable.public_service_get_data_fail);
            }
            return vNoResult;
        } else if (driver_infoList != null && driver_infoList.size() > 0) {
            Log.d(TAG, "driver_infoList size:" + driver_infoList.size());
            LinearLayout linearLayoutTitle = (LinearLayout) View.inflate(context, R.layout.dl_my_car_info_father, null);
            LinearLayout linearLayoutRoot = (LinearLayout) linearLayoutTitle.findViewById(R.id.root);
            // Adds one inflated key/value row per DrivingInfo, in list order, so the rows appear
            // in the order the host supplied them.
            for (DrivingInfo driverInfo : driver_infoList) {
                LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.dl_my_car_info_child, null);
                TextView tvInfoKey = (TextView) linearLayout.findViewById(R.id.tv_my_car_info_key);
                TextView tvInfoValue = (TextView) linearLayout.findViewById(R.id.tv_my_car_info_value);

                tvInfoKey.setText(driverInfo.name);
                tvInfoValue.setText(driverInfo.value);
                linearLayoutRoot.addView(linearLayout);
            }

            LinearLayout myLicenseFooter = (LinearLayout) View.inflate(context, R.layout.dl_my_driver_remove_bind, null);
            LinearLayout ll_question = (LinearLayout) myLicenseFooter.findViewById(R.id.ll_question);
            LinearLayout ll_self_question_root = (LinearLayout) myLicenseFooter.findViewById(R.id.ll_self_question_root);

            // The question links in the footer are shown or hidden together, depending on
            // jedgePandaOrTraffic.
            if (com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()) {
                ll_self_question_root.setVisibility(View.VISIBLE);
                ll_question.setVisibility(View.VISIBLE);
            } else {
                ll_self_question_root.setVisibility(View.GONE);
                ll_question.setVisibility(View.GONE);
            }

            Button btnOk = (Button) myLicenseFooter.findViewById(R.id.my_submit);
            ImageView iamge_edit = (ImageView) myLicenseFooter.findViewById(R.id.iamge_edit);
            TextView has_quetion = (TextView) myLicenseFooter.findViewById(R.id.has_quetion);


            // The underline spans the whole string from 0 to its length, so the full link text is
            // underlined whatever the translation's length.
            SpannableString spanText = new SpannableString(
                    context.getResources().getString(
                            R.string.selfpunishment_inform_tv12));
            spanText.setSpan(new UnderlineSpan(), 0, context.getResources().getString(
                    R.string.selfpunishment_inform_tv12).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            has_quetion.setText(spanText);
            has_quetion.setOnClickListener(this);

            iamge_edit.setOnClickListener(this);

            TextView normalQuestion = (TextView) myLicenseFooter.findViewById(R.id.text_normal_question);
            SpannableString spanText_normal = new SpannableString(
                    context.getResources().getString(
                            R.string.selfpunishment_inform_tv13));
            spanText_normal.setSpan(new UnderlineSpan(), 0, context.getResources().getString(
                    R.string.selfpunishment_inform_tv13).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            normalQuestion.setText(spanText_normal);
            normalQuestion.setOnClickListener(this);

            // The unbind button's background depends on Util.appName; its label is fixed in code.
            if (Util.appName.equals("TrafficCommon")) {
                btnOk.setBackgroundResource(R.drawable.dd_traffic_common_btn_selecter);
            } else {
                btnOk.setBackgroundResource(R.color.head_color);
            }
            btnOk.setText("解绑驾证");
            // Unbinding is left to RemoveBindActivity; this fragment does not refresh itself when
            // that activity returns.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    MobclickAgentUtil.onEvent(context, "2_11_2_1"); // 解绑

                    Intent intent = new Intent(context, RemoveBindActivity.class);
                    context.startActivity(intent);
                }
            });

            linearLayoutTitle.addView(myLicenseFooter);
            return linearLayoutTitle;
        } else {
            Log.d(TAG, "driver_infoList size is null");
            // Entry form for a user with no bound licence: photo recognition, three text fields,
            // help links and the next or bind button.
            View vImgInfo = View.inflate(context, R.layout.dl_no_bind_driving_license, null);
            LinearLayout ll_take_photo_root = (LinearLayout) vImgInfo.findViewById(R.id.ll_take_photo_root);
            TextView tv_take_photo = (TextView) vImgInfo.findViewById(R.id.tv_take_photo);
            tv_take_photo.setText(context.getResources().getString(R.string.take_photo_jsz_str));
            ll_take_photo_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows BindCarOrBindDrivingDialog with type 1 first; the picker opens only
                    // when that dialog's button callback fires.
                    new BindCarOrBindDrivingDialog(context, R.style.custom_dialog, 1,
                            new BindCarOrBindDrivingDialog.OnClickButtonlistner() {
                                @Override
                                public void onClickButton() {
                                    selectPhoto();
                                }
                            }).show();
                }
            });

            SubmitButton btnNext = (SubmitButton) vImgInfo.findViewById(R.id.dl_btn_next);
            // The button reads 绑定 when Util.isBindCar is true and 下一步 otherwise; both labels lead
            // to the same onClick handler, doWhenClickNextButton.
            if (Util.isBindCar(context)) {
                btnNext.setText("绑定");
            } else {
                btnNext.setText("下一步");
            }
            btnNext.setOnClickListener(this);

            if (com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()) {
                View fcdTv = vImgInfo.findViewById(R.id.id_cd_tv);
                fcdTv.setVisibility(View.VISIBLE);
                // Characters 0 to 8 are black and 8 to the end are orange and underlined. The
                // string must have at least 8 characters, or setSpan throws
                // IndexOutOfBoundsException.
                SpannableString sp = new SpannableString(context.getResources().getString(R.string.bind_driving_license_prompt4));
                sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 8, context.getResources().getString(R.string.bind_driving_license_prompt4).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new UnderlineSpan(), 8, context.getResources().getString(R.string.bind_driving_license_prompt4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) fcdTv).setText(sp);
                fcdTv.setOnClickListener(this);
            }

            LinearLayout ll_question = (LinearLayout) vImgInfo.findViewById(R.id.ll_question);
            LinearLayout ll_self_question_root = (LinearLayout) vImgInfo.findViewById(R.id.ll_self_question_root);

            Log.d("infos", "sssss  ll_self_question_root  " + ll_self_question_root);
            // Same visibility rule as the licence-list footer, applied to this layout's own
            // question rows.
            if (com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()) {
                ll_self_question_root.setVisibility(View.VISIBLE);
                ll_question.setVisibility(View.VISIBLE);
                Log.d("infos", "sssss");
            } else {
                ll_self_question_root.setVisibility(View.GONE);
                ll_question.setVisibility(View.GONE);
            }

            ImageView iamge_edit = (ImageView) vImgInfo.findViewById(R.id.iamge_edit);
            iamge_edit.setOnClickListener(this);

            TextView has_quetion = (TextView) vImgInfo.findViewById(R.id.has_quetion);
            has_quetion.setOnClickListener(this);
            SpannableString spanText = new SpannableString(context.getResources().getString(R.string.selfpunishment_inform_tv12));
            spanText.setSpan(new UnderlineSpan(), 0, context.getResources().getString(R.string.selfpunishment_inform_tv12).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            has_quetion.setText(spanText);

            TextView normalQuestion = (TextView) vImgInfo.findViewById(R.id.text_normal_question);
            SpannableString spanText_normal = new SpannableString(context.getResources().getString(R.string.selfpunishment_inform_tv13));
            spanText_normal.setSpan(new UnderlineSpan(), 0, context.getResources().getString(R.string.selfpunishment_inform_tv13).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            normalQuestion.setText(spanText_normal);
            normalQuestion.setOnClickListener(this);

            // Same colouring as the prompt above but split at index 10, so this string must have
            // at least 10 characters.
            if (com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()) {
                View tvFcdTv = vImgInfo.findViewById(R.id.id_fcd_tv);
                tvFcdTv.setVisibility(View.VISIBLE);
                SpannableString spTvFcdTv = new SpannableString(context.getResources().getString(R.string.bind_driving_license_prompt6));
                Log.i(TAG, "sp3--->  " + spTvFcdTv.toString() + " ,  " + context.getResources().getString(R.string.bind_driving_license_prompt6).length());
                spTvFcdTv.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spTvFcdTv.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 10, context.getResources().getString(R.string.bind_driving_license_prompt6).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spTvFcdTv.setSpan(new UnderlineSpan(), 10, context.getResources().getString(R.string.bind_driving_license_prompt6).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) tvFcdTv).setText(spTvFcdTv);
                tvFcdTv.setOnClickListener(this);
            }

            driveLicense = (EditText) vImgInfo.findViewById(R.id.dl_et_drivelicense_number);
            // Removes every space as it is typed. For example, "51 01 23" is split into "51",
            // "01", "23" and set back as "510123" with the cursor at the end. Calling setText
            // fires this watcher again, but the new text has no space, so it stops after one pass.
            driveLicense.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(" ")) {
                        String[] parts = s.toString().split(" ");
                        String joined = "";
                        for (int i = 0; i < parts.length; i++) {
                            joined += parts[i];
                        }
                        driveLicense.setText(joined);
                        driveLicense.setSelection(joined.length());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The file number has no watcher, so spaces typed there are kept and sent to the
            // server as entered.
            fileNumber = (EditText) vImgInfo.findViewById(R.id.dl_et_files_number);
            fullName = (EditText) vImgInfo.findViewById(R.id.dl_et_name);
            // 姓名有空格，删除之
            fullName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.toString().contains(" ")) {
                        String[] parts = s.toString().split(" ");
                        String joined = "";
                        for (int i = 0; i < parts.length; i++) {
                            joined += parts[i];
                        }
                        fullName.setText(joined);
                        fullName.setSelection(joined.length());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Prefills each field from ConfigInfo's cached values when they are non-empty, so a
            // rebuilt form keeps what was entered before.
            if (!TextUtils.isEmpty(ConfigInfo.CACHE_JZSH)) {
                driveLicense.setText(ConfigInfo.CACHE_JZSH);
            }
            if (!TextUtils.isEmpty(ConfigInfo.CACHE_DABH)) {
                fileNumber.setText(ConfigInfo.CACHE_DABH);
            }
            if (!TextUtils.isEmpty(ConfigInfo.CACHE_XM)) {
                fullName.setText(ConfigInfo.CACHE_XM);
            }

            return vImgInfo;
        }
    }



    //拍照或者从相册选择
    private void selectPhoto() {
        // key_max is 1 and RETURNDATA is false. The request is started on the activity, so the
        // result goes to the activity's onActivityResult with REQUESTCODE_SELECT_PHOTO_DEIVING
        // rather than to this fragment.
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        intent.putExtra("key_max", 1);
        intent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
        ((Activity) context).startActivityForResult(intent, MainActivity.REQUESTCODE_SELECT_PHOTO_DEIVING);
    }


    @Override
    public void onAttach(Context activity) {
        L.i(TAG, "---> bbb onAttach context");
        super.onAttach(activity);

        this.context = activity;

    }

    @Override
    public void onAttach(Activity activity) {
        L.i(TAG, "---> bbb onAttach activity");
        super.onAttach(activity);
        this.context = activity;

    }

    /**
     * Entry point for the picker result. It reads the PHOTORESULT list and uses only its first
     * photo. An empty or missing list shows a toast and sends nothing.
     */
    public void selectPhotoResult(Intent result, Activity act) {
        List<PhotoModel> photoList = (List<PhotoModel>) result.getExtras().getSerializable("PHOTORESULT");
        if(photoList == null || photoList.isEmpty()) {
            ToastUtil.makeText(context, "没有图片", Toast.LENGTH_LONG).show();
            return;
        }
        PhotoModel photoModel = photoList.get(0);

        String path = photoModel.getOriginalPath();
        // Resolves the picker's path through UriConfig.getReallyPath before it is decoded into a
        // bitmap.
        path = UriConfig.getReallyPath(context, path);
        Log.i(TAG, "yb getReallyPath -->  path myDriving:" + path);
        String primmerFile = getImgBase64DataByPath(path);

        // Type 1 is sent with the Base64 image. Success goes to setViewData; failure with a
        // non-empty message clears all three fields and shows that message.
        XszOrJszHttpUtil.requestHttp(context, 1, primmerFile, new XszOrJszHttpUtil.OnRequestHttp() {
            @Override
            public void onSucc(String line) {
                setViewData(line);
            }

            @Override
            public void onFiled(String line) {
                // An empty failure message leaves the fields and screen unchanged.
                if (!TextUtils.isEmpty(line)) {
                    try {
                        driveLicense.setText("");
                        fullName.setText("");
                        fileNumber.setText("");
                        ToastUtil.makeText(context, line, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fills the form from the recognition reply. An empty reply or a ret other than 0 clears all
     * three fields and shows a retry toast. In every other case the file number is cleared at the
     * end, because recognition only returns the licence number and the name.
     */
    private void setViewData(String line) {
        if(TextUtils.isEmpty(line)) {
            driveLicense.setText("");
            fullName.setText("");
            fileNumber.setText("");
            ToastUtil.makeText(context, "信息识别失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsed with fastjson. When the result is null, or the data or item list is missing, the
        // method skips to clearing the file number.
        XszOrJszBaseBean bean = JSON.parseObject(line, XszOrJszBaseBean.class);
        if(bean != null) {
            if(bean.getRet() != 0) {
                driveLicense.setText("");
                fullName.setText("");
                fileNumber.setText("");
                ToastUtil.makeText(context, "信息识别失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            XszOrJszBean data = bean.getData();
            if(data != null) {
                List<XszOrJszInfoBean> item_list = data.getItem_list();
                if (item_list != null && item_list.size() > 0) {
                    for(XszOrJszInfoBean dataBean : item_list) {
                        if(dataBean != null) {
                            // Items are matched by their label text: 证号 goes to the licence field
                            // and 姓名 to the name field. Other labels are ignored, and a later
                            // duplicate label overwrites the earlier value.
                            if(dataBean.getItem().equals("证号")) {
                                Log.d(TAG,"context driveLicense hh :" + (driveLicense == null ? "driveLicense is null" : "not null"));
                                Log.d(TAG,"context bean.getItemstring() hh :" + (TextUtils.isEmpty(dataBean.getItemstring()) ? "bean.getItemstring() is null" : "not null"));
                                driveLicense.setText(dataBean.getItemstring());
                            }
                            if(dataBean.getItem().equals("姓名")) {
                                fullName.setText(dataBean.getItemstring());
                            }
                        }

                    }
                }
            }
        }

        fileNumber.setText("");
    }

    //旋转后的图片转为Base64
    private static String getImgBase64DataByPath(String path) {
        L.i(TAG, "--->>>onActivityResultByCameraOperation path:"+path);
        Bitmap image = ImageFactory.rotateImage(ImageUtils.getSmallImageAsPath(path, 1280, 720), path);
        return Bitmap2Base64Utils.bitmapToBase64(image, 100);
    }


    /**
     * True only for null or ""; a string of spaces counts as filled in.
     */
    private boolean isStringNull(String str) {
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Shared between the two callback states of the bind request: state 0 stores the parsed reply
     * here, and state 1 and doWhenReturnFromServe_ClickNextButton read it.
     */
    private JSONObject jsonString;

    /**
     * 校验输入后向服务器提交驾照绑定信息,根据返回数据提示或跳转
     */
    private void doWhenClickNextButton() {

        String driving = driveLicense.getText().toString();
        String files = fileNumber.getText().toString();
        String name = fullName.getText().toString();

        // Fields are checked in order (licence number, file number, name), and only the first
        // empty one is reported.
        if (isStringNull(driving)) {
            ToastUtil.makeText(context, "请填写驾驶证号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isStringNull(files)) {
            ToastUtil.makeText(context, "请填写档案编号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isStringNull(name)) {
            ToastUtil.makeText(context, "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String urlString = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_driver_information_one.php";
        // Phone and password come from Util.getSharedPreferencesMap under userName and passWord
        // and are trimmed before being sent.
        HashMap<String, String> map = Util.getSharedPreferencesMap(context);
        String username = map.get("userName");
        String pwd = map.get("passWord");

        // Five form parameters are sent: phone, pass, driving_license, file_number and full_name.
        final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        username = username.trim();
        params.add(new BasicNameValuePair("phone", username));
        pwd = pwd.trim();
        params.add(new BasicNameValuePair("pass", pwd));
        params.add(new BasicNameValuePair("driving_license", driving));
        params.add(new BasicNameValuePair("file_number", files));
        params.add(new BasicNameValuePair("full_name", name));
        Log.e(TAG, "urlString=====" + urlString);
        Log.e(TAG, "username=====" + username);
        HttpGetFromServer task = new HttpGetFromServer(context, urlString,
                true, "请稍候...", params);
        task.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int which, String result) {
                // The reply is handled in two steps. Which 0 parses result into jsonString, and
                // which 1 acts on it, so state 1 depends on a state-0 callback having run first.
                // If the parse failed, jsonString is null and state 1 returns silently.
                switch (which) {
                    case 1:
                        try {
                            if (jsonString == null) {
                                return;
                            }
                            try {
                                String msg = "";
                                if(!jsonString.isNull("msg")) {
                                    msg = jsonString.get("msg").toString();
                                }
                                // A missing isbind counts as "false". When it is "true", the
                                // bind-conflict popup from BindErrorUtils is shown and nothing
                                // else happens.
                                String isBind = jsonString.isNull("isbind") ? "false" : jsonString.getString("isbind");
                                if (isBind.equals("true")) {
                                    BindErrorUtils.ShowBindPopWindow(context, msg);
                                    return;
                                }
                                // Compares the state value with the string "false"; any other
                                // value, including a missing one, goes on to the bind-result
                                // handling.
                                if ("false"
                                        .equals(jsonString.get("state"))) {
                                    // The non-cancellable dialog is used only when the message
                                    // contains 驾驶人和车辆所有人 after its first character, because
                                    // indexOf must be greater than 0. Other failure messages
                                    // appear as a toast.
                                    if (msg != null
                                            && msg.indexOf("驾驶人和车辆所有人") > 0) {
                                        NoCancleButtonDialogEntify builder = new NoCancleButtonDialogEntify();
                                        builder.setTitleStr("提示");
                                        builder.setContentStr(msg);
                                        builder.setContext(context);
                                        Dialog dialog = new NoCancleButtonDialogFactory(builder).createDialog();
                                        dialog.show();
                                    } else {
                                        ToastUtil.makeText(context, msg,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Reads the licence number from the field again at reply time,
                                    // so an edit made while the request ran is what gets saved or
                                    // passed on.
                                    doWhenReturnFromServe_ClickNextButton(mHandler, driveLicense.getText().toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // Any unexpected exception while handling the reply shows the generic
                            // load-failure text instead of crashing.
                            ToastUtil.makeText(
                                    context,
                                    context.getResources().getString(
                                            R.string.app_load_data_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 0:
                        try {
                            try {
                                jsonString = new JSONObject(result);
                            } catch (JSONException e) {
                                jsonString = null;
                                e.printStackTrace();
                            }
                            Log.e(TAG, "jsonString=====" + jsonString);

                        } catch (Exception e) {
                            ToastUtil.makeText(
                                    context,
                                    context.getResources().getString(
                                            R.string.app_load_data_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        task.execute();
    }

    /**
     * 处理绑定接口的返回:绑定完成则保存驾照信息并通知刷新,否则跳转到绑定驾照页面
     *
     * @param handler
     * @param driving
     */
    private void doWhenReturnFromServe_ClickNextButton(Handler handler, String driving) {
        // Reads the jsonString stored by the state-0 callback. A missing binding_end, driver_info,
        // car_info, step_key or driver_phone makes org.json throw JSONException, which is only
        // printed, so the user sees no change.
        Log.i(TAG, "doWhenReturnFromServe_ClickNextButton");
        try {
            String binding_end = jsonString.get("binding_end").toString();
            Log.i(TAG, "binding_end==" + binding_end);
            // binding_end "true" means the bind is finished. The server message is shown, the
            // licence number is saved to preferences, and the host reloads through GET_DATA.
            if (binding_end != null && binding_end.equals("true")) {
                String msg = jsonString.get("msg").toString();
                ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();

                Util.saveDrivingLienseInfoToSharedPreferences(context, driving);

                handler.sendEmptyMessage(MainActivity.GET_DATA);

            } else {
                // Otherwise more steps are needed. The car list, driver phone and step_key are
                // taken from the reply and passed to BindDrivingLicenceActivity together with the
                // licence number.
                String drive_info = jsonString.get("driver_info").toString();
                String car_info = jsonString.get("car_info").toString();
                Log.i(TAG, "drive_info==" + drive_info);
                Log.i(TAG, "car_info==" + car_info);
                // car_info is parsed with fastjson into CarInfo objects and put into the intent as
                // a serializable ArrayList; an empty list is passed as it is.
                ArrayList<CarInfo> carInfoList = (ArrayList<CarInfo>) JSON.parseArray(car_info, CarInfo.class);

                JSONObject object = new JSONObject(drive_info);
                String driver_phone = object.get("driver_phone").toString();

                String step_key = jsonString.get("step_key").toString();

                Log.i(TAG, "carInfoList.size==" + carInfoList.size());
                Log.i(TAG, "carInfoList==" + carInfoList.toString());
                if (carInfoList.size() > 0) {
                    Log.i(TAG, "carInfoList.get(0)==" + carInfoList.get(0).getCar_num());
                }


                Intent intent = new Intent();
                intent.setClass(context, BindDrivingLicenceActivity.class);
                intent.putExtra("driveLicence", driving);
                intent.putExtra("carInfo", carInfoList);
                intent.putExtra("step_key", step_key);
                intent.putExtra("driver_phone", driver_phone);
                context.startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves several views and is dispatched by view id. The next button, the two
     * contact-update prompts, the common-questions link, and the edit image plus question text
     * (which share one action) each record their own MobclickAgentUtil event first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dl_btn_next) {
            MobclickAgentUtil.onEvent(context, "2_11_2_4");    // 下一步

            doWhenClickNextButton();
        } else if (id == R.id.id_cd_tv) {//驾照联系人信息更新

            MobclickAgentUtil.onEvent(context, "2_11_2_5");

            ContactInformationUpdateUtils.startChengDuContactInformationUpdateWap(context);
        } else if (id == R.id.id_fcd_tv) {//驾照联系人信息更新
            MobclickAgentUtil.onEvent(context, "2_11_2_6");

            ContactInformationUpdateUtils.startNotChengDuContactInformationUpdateWap(context);
        } else if (id == R.id.text_normal_question) {//常见问题
            MobclickAgentUtil.onEvent(context, "2_11_2_2"); //  常见问题解决

            // Tries the artificial-intelligence page for common questions first. If it returns
            // false, or throws because a helper entry is missing, a fixed FAQ page opens in
            // BaseWebViewUtils.
            boolean isSuccess_rgzn_bdjz_cjwt = false;
            try {
                isSuccess_rgzn_bdjz_cjwt = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_bdjz_cjwt().getWap_link());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!isSuccess_rgzn_bdjz_cjwt) {
                BaseWebViewUtils.startBaseWebViewActivity(context, "http://www.traffic-help.example/faq_wap.php?id=02", "常见问题", false, null);
            }
        } else if (id == R.id.iamge_edit || id == R.id.has_quetion) {
            MobclickAgentUtil.onEvent(context, "2_11_2_3"); // 有疑问


            // Same fallback pattern for the question link. If the artificial-intelligence jump
            // fails or throws, the reward-post screen opens instead.
            boolean jumpSuccess = false;
            try {
                jumpSuccess = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_bdjz().getWap_link());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!jumpSuccess) {
                //如果人工智能跳转失败,则直接跳转发布悬赏版界面
                JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null, 0, "", null);
            }
        }

    }
}
