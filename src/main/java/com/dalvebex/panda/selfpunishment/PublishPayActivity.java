/*
 * Runs the screen for paying one traffic penalty decision, identified by the DriverOutcome passed
 * in the "pay" extra. On creation it loads the list of payment platforms, then the fine details,
 * and the confirm button is enabled only after both requests succeed. A confirm click picks a
 * route from the chosen platform and from server flags: a web page, a server-defined dialog, or
 * the UnionPay JAR plugin, which needs an order number fetched first. Plugin results come back
 * through onActivityResult and bank results through EventBus. Both are verified with the server
 * before PunishFinishActivity is opened. Server replies are kept in fields (jump_type, etc_dialog,
 * orderNumber, front_end_url, html_content, dialogTwo, isOk) that later steps read.
 */
package com.dalvebex.panda.selfpunishment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceCommonJump;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceHelper;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.BankePayFinishEntity;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.ui.UIListView;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.PayAdapter;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.entity.MyData;
import com.dalvebex.panda.entity.PaymentPlatformEntity;
import com.dalvebex.panda.helper.IllegalAddressAndBehavior;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Handler.Callback, because mHandler is built with this and delivers the
 * order-number outcome to handleMessage. It is also the Runnable that sureBtnOnClickListener hands
 * to a Thread to post the order request.
 */
public class PublishPayActivity extends BaseSelfPunishmentActvity implements View.OnClickListener, Handler.Callback,
        Runnable {

    /**
     * Static, so the static verification helper further down can log with the same tag.
     */
    public static final String LOG_TAG = "PayDemo";

    /** UPPayAssistEx插件返回码 */
    public final int PLUGIN_VALID = 0;
    public final int PLUGIN_NOT_INSTALLED = -1;
    public final int PLUGIN_NEED_UPGRADE = 2;

    /** 最新版本号(int) */
    private static final int NEW_VERSION_NAME = 100000;

    /** 银联支付包包名 */
    private static final String PAY_PAKEGE = "com.unionpay.uppay";

    /**
     * Per-instance tag used by the L.i/L.d calls; LOG_TAG is used by the android Log calls.
     */
    private String TAG = getClass().getName();
    /**
     * Passed unchanged as the mode argument to UPPayAssistEx.startPayByJAR on every plugin launch.
     */
    private final String mMode = "00";

    // json中参数
    private JSONObject dialogTwo;

    /**
     * These four views form a collapse/expand pair. onClick always shows one of
     * id_open_tv/id_close_tv and hides the other, together with the detail block and the title.
     */
    private View id_close_tv;

    private View id_open_tv;

    private View id_content_child_ll;

    private View id_pay_title;

    /**
     * Created only once the platform list has parsed; its highlighted position is kept in step
     * with selectPosition.
     */
    private PayAdapter adapter;

    /**
     * Looked up in initView; parsePayMode relies on that lookup having happened before the
     * platform response arrives.
     */
    private UIListView id_pay_lv;

    /**
     * Platform list from the server; indices match list positions, so datas.get(selectPosition) is
     * the chosen platform.
     */
    private ArrayList<MyData> datas;

    /**
     * -1 means no platform chosen; the confirm click refuses to go on until this is 0 or more.
     */
    private int selectPosition = -1;

    /**
     * jump_type and etc_dialog come from the fine-details response and steer startNext when a
     * platform has is_show "1". uninstall_msg comes from the platform response and is the text of
     * the uninstall prompt.
     */
    private String is_show_dialog, jump_type, etc_dialog, uninstall_msg;

    /**
     * Registers with EventBus so both onEventMainThread overloads receive events; onDestroy
     * unregisters. The platform request started here is the first link of the load chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panda_pay_layout);
        EventBus.getDefault().register(this);

        getPayModeByServer();
    }

    /**
     * The single loading dialog. It stays up from the platform request until the fine-details
     * request finishes, and any failure along the way closes it.
     */
    private Dialog dialog;

    /**
     * First request of the load chain. Its success hands off to parsePayMode, which starts
     * getIllegalInfo, so the spinner covers both calls.
     */
    private void getPayModeByServer() {
        showPayDialog();
        String url = Config.BASEURL + "/api50/payment/type.php";

        accessNetworkGet(url, false, new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The spinner is not closed here; it stays up until getIllegalInfo answers.
                parsePayMode((String) t);

            }

            /**
             * 请求失败
             */
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure here ends the chain: getIllegalInfo never runs, so the confirm button
                // stays disabled.
                dissmessDialog();
                ToastUtil.makeText(PublishPayActivity.this, R.string.app_load_data_fail, Toast.LENGTH_SHORT).show();
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * Parses the platform list, binds it to the list view and preselects the entry named by the
     * server. It then requests the fine details. Any parse error, including a non-numeric
     * selectPosition, lands in the catch, which shows a toast and closes the spinner without going
     * on.
     */
    private void parsePayMode(String t) {
        L.i(TAG, "--->>>t:" + t);

        try {
            PaymentPlatformEntity paymentPlatformEntity = JSON.parseObject(t, PaymentPlatformEntity.class);
            // state is compared as the text "true"; a missing state makes equals throw, which the
            // catch below handles like a parse error.
            if (paymentPlatformEntity.getState().equals("true")) {
                datas = paymentPlatformEntity.getData();

                uninstall_msg = paymentPlatformEntity.getUninstall_msg();

                adapter = new PayAdapter(PublishPayActivity.this, R.layout.djpd_item_pay, datas);

                id_pay_lv.setAdapter(adapter);

                // A tap updates both the adapter highlight and selectPosition, so the confirm
                // click reads the same entry the user sees selected.
                id_pay_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter.setSelectPosition(position);

                        selectPosition = position;
                    }
                });
                id_pay_lv.setAdapter(adapter);

                // The server's selectPosition counts from 1. Example: "2" selects index 1, the
                // second platform. "0", a negative value or an empty value leaves nothing selected
                // and selectPosition at -1.
                if (!TextUtils.isEmpty(paymentPlatformEntity.getSelectPosition())
                        && Integer.parseInt(paymentPlatformEntity.getSelectPosition()) > 0) {
                    selectPosition = Integer.parseInt(paymentPlatformEntity.getSelectPosition()) - 1;

                    adapter.setSelectPosition(selectPosition);
                } else {
                    adapter.setSelectPosition(-1);
                }

                // The fine details are fetched only after the platform list is in place, so the
                // confirm button can only become enabled when both are loaded.
                getIllegalInfo();

            } else {
                dissmessDialog();
                ToastUtil.makeText(PublishPayActivity.this, R.string.app_load_data_fail, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Parse failures show this message instead of the generic load-failure string.
            ToastUtil.makeText(context, "解析错误！", Toast.LENGTH_SHORT).show();

            dissmessDialog();
        }
    }

    /**
     * Replaces the field each time; dissmessDialog only ever closes the latest instance.
     */
    private void showPayDialog() {
        dialog = PublicLoadingDialog.createLoadingDialog(context, "", false, null);
        dialog.show();
    }

    /**
     * The isShowing check means a second call, or a call when nothing was shown, has no effect;
     * the load chain calls it from several branches.
     */
    private void dissmessDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView text_normal_question;

    /**
     * Binds every view, wires click listeners and reads the intent extras. The confirm button
     * starts disabled. The decision number (mDecisionCode) is taken from the DriverOutcome extra,
     * and every later request and web link depends on it.
     */
    @Override
    public void initView() {
        super.initView();

        id_pay_lv = (UIListView) findViewById(R.id.id_pay_lv);

        mTitleLayout.setVisibility(View.GONE);

        mJdsbh = (TextView) findViewById(R.id.pb_jdsbh);

        ll_pb_jdsbh = findViewById(R.id.ll_pb_jdsbh);

        text_normal_question = (TextView) findViewById(R.id.text_normal_question);

        // The span covers the whole string from index 0 to its length, so the entire FAQ label is
        // underlined.
        SpannableString content = new SpannableString(
                context.getResources().getString(R.string.selfpunishment_inform_tv13));
        content.setSpan(new UnderlineSpan(), 0,
                context.getResources().getString(R.string.selfpunishment_inform_tv13).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_normal_question.setText(content);
        text_normal_question.setOnClickListener(this);

        mTime = (TextView) findViewById(R.id.pb_pbtime);

        ll_pb_pbtime = findViewById(R.id.ll_pb_pbtime);

        mAddress = (TextView) findViewById(R.id.pb_illegaladdress);

        ll_pb_illegaladdress = findViewById(R.id.ll_pb_illegaladdress);

        mViolation = (TextView) findViewById(R.id.pb_illegalviolation);

        ll_pb_illegalviolation = findViewById(R.id.ll_pb_illegalviolation);

        id_name_tv = (TextView) findViewById(R.id.id_name_tv);

        ll_id_name_tv = findViewById(R.id.ll_id_name_tv);

        id_car_number_tv = (TextView) findViewById(R.id.id_car_number_tv);

        ll_id_car_number_tv = findViewById(R.id.ll_id_car_number_tv);

        id_hint_message = (TextView) findViewById(R.id.id_hint_message);
        id_hint_message_notity_tv = (TextView) findViewById(R.id.id_hint_message_notity_tv);

        id_hint_message_notity_ll = findViewById(R.id.id_hint_message_notity_ll);

        mDepartment = (TextView) findViewById(R.id.pb_cljg);

        ll_pb_cljg = findViewById(R.id.ll_pb_cljg);

        mScore = (TextView) findViewById(R.id.pb_illegal_jfs);

        ll_pb_illegal_jfs = findViewById(R.id.ll_pb_illegal_jfs);

        mFine = (TextView) findViewById(R.id.pb_fkje);

        ll_pb_fkje = findViewById(R.id.ll_pb_fkje);

        mOverdue = (TextView) findViewById(R.id.pb_zlj);

        ll_pb_zlj = findViewById(R.id.ll_pb_zlj);

        mPoundage = (TextView) findViewById(R.id.pb_shouxufei);

        mTotal = (TextView) findViewById(R.id.pb_total);

        id_content_child_ll = findViewById(R.id.id_content_child_ll);

        id_open_tv = findViewById(R.id.id_open_tv);
        id_open_tv.setOnClickListener(this);

        id_close_tv = findViewById(R.id.id_close_tv);
        id_close_tv.setOnClickListener(this);

        id_pay_title = findViewById(R.id.id_pay_title);

        id_car_number_title_tv = (TextView) findViewById(R.id.id_car_number_title_tv);

        id_behavior_title_tv = (TextView) findViewById(R.id.id_behavior_title_tv);

        mSureBtn = (Button) findViewById(R.id.pb_sure_pb);
        mSureBtn.setOnClickListener(this);

        mBackImageButton.setOnClickListener(this);

        // Enabled again only in getIllegalInfo after the total has been computed.
        mSureBtn.setEnabled(false);

        // Without this extra, mDecisionCode stays null.
        outCome = (DriverOutcome) getIntent().getSerializableExtra("pay");

        // Defaults to -1 when absent; only the value 1 changes back-key behaviour, in finishApp.
        fromOtherapp = getIntent().getIntExtra("other_app", -1);

        if (outCome != null) {
            mDecisionCode = outCome.getJdsbh();
        }

        // The extras bundle is checked first, so a launch without extras skips setting the title.
        Bundle mBuBundle = getIntent().getExtras();
        if (mBuBundle != null) {
            if (mBuBundle.containsKey("title")) {
                setTitle(getIntent().getExtras().getString("title"));
            }
        }

        Log.i(TAG, "msg   mDecisionCode  ::  " + mDecisionCode);

        // mHandler takes the looper of the thread that runs initView and routes messages to
        // handleMessage on this activity.
        mContext = this;
        mHandler = new Handler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * The penalty record from the intent; its fields fill the detail rows and it is serialized
     * again for IllegalAddressAndBehavior.
     */
    private DriverOutcome outCome;

    /**
     * Decision number. It is sent to the fine-details and order endpoints and appended to web
     * links by getNewUrl.
     */
    private String mDecisionCode;

    /** 违法时间 **/
    private TextView mTime;

    /** 违法地点 **/
    private TextView mAddress;

    /** 违法行为 **/
    private TextView mViolation;

    /** 司机姓名 * **/
    private TextView id_name_tv;

    /** 车牌号码 * **/
    private TextView id_car_number_tv;

    /** 提示消息 **/
    private TextView id_hint_message;
    private TextView id_hint_message_notity_tv;

    /** 罚款机关 **/
    private TextView mDepartment;

    /** 违法记分数 **/
    private TextView mScore;

    /** 罚款金额 **/
    private TextView mFine;

    /** 滞纳金 **/
    private TextView mOverdue;

    /** 手续费 **/
    private TextView mPoundage;

    /** 总计 **/
    private TextView mTotal;

    /** 决定书编号 **/
    private TextView mJdsbh;
    private Button mSureBtn;
    /**
     * Set to this in initView; used for toasts and dialogs that may be raised from request
     * callbacks.
     */
    private Context mContext = null;
    /**
     * Bound to this activity's handleMessage; onDestroy clears its queue.
     */
    private Handler mHandler = null;

    /**
     * Each ll_ view is the row around one value. getIllegalInfo hides the row when its value is
     * empty, so no label is left without a value.
     */
    private View ll_pb_pbtime;
    private View ll_pb_fkje;
    private View ll_pb_zlj;
    private View ll_pb_cljg;
    private View ll_pb_illegaladdress;
    private View ll_pb_illegalviolation;
    private View ll_pb_illegal_jfs;
    private View ll_pb_jdsbh;
    private View ll_id_name_tv;
    private View ll_id_car_number_tv;
    private View id_hint_message_notity_ll;
    private TextView id_behavior_title_tv;
    private TextView id_car_number_title_tv;

    /**
     * 把版本号按点拆开后各段拼接成字符串
     * 
     * @param versionName
     * @return
     */
    private String dealVersionName2Int(String versionName) {

        if (TextUtils.isEmpty(versionName) || !versionName.contains(".")) {
            return "";
        }
        String result = "";
        String[] str = versionName.split(".");
        if (str != null && str.length > 0) {
            for (int i = 0; i < str.length; i++) {
                result += str[i];
            }
        }

        return result;
    }

    /**
     * Reports which platform entry was tapped; the reply is only logged and never affects the
     * payment path. Example: entryType "3" gives the query "?entryType=3".
     */
    private void statistics(MyData myData) {
        L.i(TAG, "---> statistics  00");
        String url = Config.BASEURL + "/api50/payment/entryClick.php?entryType=" + myData.getEntryType();
        accessNetworkGet(url, false, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object t) {
                L.i(TAG, "---> statistics  11 t:" + t);
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                L.i(TAG, "---> statistics  22 strMsg:" + strMsg);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    // 首先判断是否打开
    private void startNext(MyData myData) {

        boolean isWapPay = myData != null && !TextUtils.isEmpty(myData.getWap_link());
        L.i(TAG, "--->>>isWapPay:" + isWapPay + ",wapLink:"
                + (TextUtils.isEmpty(myData.getWap_link()) ? "NULL!" : myData.getWap_link()));

        String open = myData.getIs_show();
        if (!TextUtils.isEmpty(open) && open.equals("1")) {
            // 打开
            if (!TextUtils.isEmpty(jump_type)) {
                if (jump_type.equals("1")) { // 银联支付
                    startUnionPay();
                } else if (jump_type.equals("2")) { // 弹窗
                    showEtcDialog(myData, etc_dialog);
                }
            }
        } else {
            if (isWapPay) {
                // wap支付
                BaseWebViewUtils.startBaseWebViewActivity(context, getNewUrl(myData.getWap_link()), "", false, null);
            } else {
                // 否者为移动端银联在线支付
                startUnionPay();
            }
        }

    }

    /**
     * Used only for the delayed auto-jump in showEtcDialog; the dialog buttons and onDestroy clear
     * it.
     */
    private Handler handler = new Handler();

    // 弹窗
    private void showEtcDialog(MyData myData, String etc_dialog) {
        try {
            if (!TextUtils.isEmpty(etc_dialog)) {
                JSONObject json = new JSONObject(etc_dialog);

                String dialog_title = json.getString("dialog_title");

                String dialog_content = json.getString("dialog_content");

                String btn_left_con = json.getString("btn_left_con");

                String btn_right_con = json.getString("btn_right_con");

                String ts = json.getString("ts");

                final String wap_link = json.getString("wap_link");

                CommonDialogEntity commonDialogEntity = new CommonDialogEntity();

                commonDialogEntity.setTitleStr(dialog_title);

                commonDialogEntity.setContentStr(dialog_content);

                commonDialogEntity.setContext(context);

                commonDialogEntity.setNoStr(btn_left_con);

                commonDialogEntity.setYesStr(btn_right_con);

                commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                    @Override
                    public void confirmClick() {
                        // Removes the pending auto-jump so a button choice does not also open the
                        // page later.
                        handler.removeCallbacksAndMessages(null);

                        BaseWebViewUtils.startBaseWebViewActivity(context, wap_link);

                    }

                    @Override
                    public void cancelClick() {
                        handler.removeCallbacksAndMessages(null);

                        startUnionPay();

                    }
                });

                final AbsCommonDialog dialog = new CommonDialogFactory(commonDialogEntity).createDialog();
                dialog.setCanceledOnTouchOutside(true);

                dialog.show();

                // 有延迟，关闭弹窗并跳转
                try {
                    if (!TextUtils.isEmpty(ts)) {
                        int time = Integer.parseInt(ts);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // If the user already closed the dialog, for example by touching
                                // outside it, the timer opens nothing.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();

                                    BaseWebViewUtils.startBaseWebViewActivity(context, wap_link);
                                }

                            }
                        }, time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            BaseWebViewUtils.startBaseWebViewActivity(context, getNewUrl(myData.getWap_link()), "", false, null);
        }
    }

    /**
     * If the UnionPay package is installed, the user is asked to uninstall it; the "0" passed as
     * tn is not used on that path. Otherwise open_payment decides: isOk true requests an order
     * number, false shows a not-yet-available toast.
     */
    private void startUnionPay() {
        // 现在就启动银联支付
        if (checkPackage(PAY_PAKEGE)) {
            doStartUnionPayPlugin(this, "0", mMode, true);
        } else {
            if (isOk) {
                sureBtnOnClickListener();
            } else {
                ToastUtil.makeText(mContext, "正在建设中，敬请期待！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any EventBusEntity of type "EVENT_BUS_TYPE_UNION_PAY" sends the screen into the same
     * UnionPay decision as a button choice.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        String type = eventBusEntity.getEventBusType();

        if (type.equals("EVENT_BUS_TYPE_UNION_PAY")) {
            // 现在就启动银联支付
            startUnionPay();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pb_sure_pb: {
            // 确认支付
            if (selectPosition >= 0) {
                MyData myData = datas.get(selectPosition);

                // The click report and the route choice are independent; the report is not
                // awaited.
                statistics(myData);

                startNext(myData);

            } else {
                // 请选择支付方式
                ToastUtil.makeText(context, "请选择支付方式", Toast.LENGTH_LONG).show();
            }

            break;
        }

        // Collapses the detail block and swaps which toggle label is visible; the id_open_tv case
        // below does the reverse.
        case R.id.id_close_tv: {

            id_content_child_ll.setVisibility(View.GONE);

            id_open_tv.setVisibility(View.VISIBLE);

            id_pay_title.setVisibility(View.VISIBLE);

            id_close_tv.setVisibility(View.GONE);

            break;
        }

        // Same exit path as the hardware back key.
        case R.id.navigation_back: {
            finishApp();
            break;
        }

        case R.id.id_open_tv: {
            id_content_child_ll.setVisibility(View.VISIBLE);

            id_open_tv.setVisibility(View.GONE);

            id_pay_title.setVisibility(View.GONE);

            id_close_tv.setVisibility(View.VISIBLE);
            break;
        }

        // The helper returns whether it opened the assistant page. A false result or any
        // exception, such as the helper type not being loaded, falls through to the fixed FAQ web
        // page.
        case R.id.text_normal_question: {
            boolean is_jump_success = false;
            try {
                is_jump_success = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(
                        context, null,
                        ArtificialIntelligenceHelper.getInstance().getType_rgzn_cfjf_cjwj().getWap_link());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!is_jump_success) {
                BaseWebViewUtils.startBaseWebViewActivity(context, "http://www.traffic-help.example/faq_wap.php?id=14",
                        "常见问题", false, null);
            }

            break;
        }

        }

        // Every click is also handed to the base class after the cases above.
        super.onClick(v);
    }

    /**
     * Appends the decision number as a query parameter. Example: "a?x=1" becomes
     * "a?x=1&jdsbh=CODE", and "a" becomes "a?jdsbh=CODE".
     */
    private String getNewUrl(String url) {
        if (url.contains("?")) {
            url += "&jdsbh=" + mDecisionCode;
        } else {
            url += "?jdsbh=" + mDecisionCode;
        }
        return url;
    }

    /**
     * 获取违法缴款信息
     */
    private void getIllegalInfo() {
        // 请求数据
        String url = Config.BASEURL + "/payment/get_illegal_info_etc.php?jdsbh=" + mDecisionCode + "&phone=" + phone
                + "&pass=" + password;

        // The URL is cut at "&pass=" so the pass parameter is left out of the log.
        Log.i(LOG_TAG, "msg  pay first url" + url.substring(0, url.indexOf("&pass=")));

        accessNetworkGet(url, false, new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(Object t) {
                L.i(TAG, "--->>>accessNetworkGet t:" + t);

                // Ends the spinner opened in getPayModeByServer, whatever the reply.
                dissmessDialog();

                if (t == null) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(t.toString());
                    String state = json.getString("state");

                    // etc_dialog and jump_type are stored even when state is not "true", so
                    // startNext sees them either way.
                    if (!json.isNull("etc_dialog")) {
                        PublishPayActivity.this.etc_dialog = json.getString("etc_dialog");
                    }

                    if (!json.isNull("jump_type")) {
                        PublishPayActivity.this.jump_type = json.getString("jump_type");
                    }

                    // Each block below shows a row only when its value is non-empty. The decision
                    // number, time, address, behaviour, authority and score come from outCome;
                    // plate and name come from the response.
                    if ("true".equals(state)) {

                        if (TextUtils.isEmpty(mDecisionCode)) {
                            ll_pb_jdsbh.setVisibility(View.GONE);
                        } else {
                            ll_pb_jdsbh.setVisibility(View.VISIBLE);

                            mJdsbh.setText(mDecisionCode);
                        }

                        if (TextUtils.isEmpty(outCome.getClsj())) {
                            ll_pb_pbtime.setVisibility(View.GONE);
                        } else {
                            ll_pb_pbtime.setVisibility(View.VISIBLE);

                            mTime.setText(outCome.getClsj());
                        }

                        if (TextUtils.isEmpty(outCome.getWfdd())) {
                            ll_pb_illegaladdress.setVisibility(View.GONE);
                        } else {
                            ll_pb_illegaladdress.setVisibility(View.VISIBLE);

                            mAddress.setText(outCome.getWfdd());
                        }

                        if (TextUtils.isEmpty(outCome.getWfxw())) {
                            ll_pb_illegalviolation.setVisibility(View.GONE);
                        } else {
                            ll_pb_illegalviolation.setVisibility(View.VISIBLE);

                            mViolation.setText(outCome.getWfxw());

                            // The behaviour also appears in the title line, prefixed with a
                            // full-width colon.
                            id_behavior_title_tv.setText("：" + outCome.getWfxw());
                        }

                        if (TextUtils.isEmpty(outCome.getCljgmc())) {
                            ll_pb_cljg.setVisibility(View.GONE);
                        } else {
                            ll_pb_cljg.setVisibility(View.VISIBLE);

                            mDepartment.setText(outCome.getCljgmc());
                        }

                        if (TextUtils.isEmpty(outCome.getWfjfs())) {
                            ll_pb_illegal_jfs.setVisibility(View.GONE);
                        } else {
                            ll_pb_illegal_jfs.setVisibility(View.VISIBLE);

                            mScore.setText(outCome.getWfjfs());
                        }

                        if (!json.isNull("hphm") && !json.getString("hphm").equals("")) {
                            ll_id_car_number_tv.setVisibility(View.VISIBLE);

                            String hp_number = json.getString("hphm");

                            id_car_number_tv.setText(hp_number);

                            id_car_number_title_tv.setText(hp_number);
                        } else {
                            ll_id_car_number_tv.setVisibility(View.GONE);
                        }

                        if (!json.isNull("dsrxm") && !json.getString("dsrxm").equals("")) {
                            ll_id_name_tv.setVisibility(View.VISIBLE);
                            String dsrxm = json.getString("dsrxm");

                            id_name_tv.setText(dsrxm);

                        } else {
                            ll_id_name_tv.setVisibility(View.GONE);

                        }

                        String fkje = null;
                        String sxf = null;
                        String znj = null;

                        // These three keys are required. A missing key throws and the catch leaves
                        // the confirm button disabled; rows filled before that point stay as set.
                        fkje = json.getString("fkje");
                        sxf = json.getString("sxf");
                        znj = json.getString("znj");

                        String open = json.getString("open_payment");

                        if (TextUtils.isEmpty(fkje)) {
                            ll_pb_fkje.setVisibility(View.GONE);
                        } else {
                            ll_pb_fkje.setVisibility(View.VISIBLE);

                            mFine.setText(fkje);
                        }

                        if (TextUtils.isEmpty(znj)) {
                            // 滞纳金为空
                            ll_pb_zlj.setVisibility(View.GONE);
                        } else {
                            ll_pb_zlj.setVisibility(View.VISIBLE);

                            mOverdue.setText(znj);
                        }

                        // The handling-charge row's starting visibility comes from the layout; it
                        // is only made visible when sxf is not "0".
                        if (!"0".equals(sxf)) {
                            findViewById(R.id.handing_charge_layout).setVisibility(View.VISIBLE);

                            mPoundage.setText(sxf);
                        }

                        // Example: fkje "200", znj "0", sxf "2" gives 202.0, shown as "202.0". An
                        // empty or non-numeric value throws NumberFormatException, and the catch
                        // leaves the button disabled.
                        float totle = Float.valueOf(fkje) + Float.valueOf(znj) + Float.valueOf(sxf);
                        mTotal.setText(String.valueOf(totle));

                        mSureBtn.setEnabled(true);
                        mSureBtn.setBackgroundResource(R.drawable.button_selector);
                        mSureBtn.setTextColor(getResources().getColor(R.color.white));

                        // 0 关闭 1 打开
                        if ("0".equals(open)) {
                            isOk = false;
                        } else if ("1".equals(open)) {
                            isOk = true;
                        }

                        if (!json.isNull("hint_message")) {

                            id_hint_message_notity_ll.setVisibility(View.VISIBLE);

                            id_hint_message.setText(json.getString("hint_message"));

                        }

                        // Runs after the address and violation views were filled above, passing
                        // them together with the serialized outCome.
                        IllegalAddressAndBehavior illegalAddressAndBehavior = new IllegalAddressAndBehavior();
                        illegalAddressAndBehavior.setTextViewContent(context, mAddress, mViolation, "", null,
                                JSON.toJSONString(outCome));

                    } else {
                        // On a non-"true" state the server's msg is shown and the button stays
                        // disabled.
                        String msg = json.getString("msg");
                        ToastUtil.makeText(PublishPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onSuccess(t);

            }

            /**
             * 请求失败
             */
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dissmessDialog();
                ToastUtil.makeText(PublishPayActivity.this, R.string.app_load_data_fail, Toast.LENGTH_SHORT).show();
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * Unregisters from EventBus and empties both handlers, so neither the delayed jump nor a
     * queued order message runs after destruction.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        EventBus.getDefault().unregister(this);

        handler.removeCallbacksAndMessages(null);

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Hands this activity to a Thread and calls run on it, which ends up in run() below.
     */
    private void sureBtnOnClickListener() {
        new Thread(this).run();
    }

    /** 走我们自己的下单接口 */
    private final String TN_URL_01 = Config.BASEURL_HTTPS + "/login/panda_api_new1/get_order_number.php";

    /**
     * Posts jdsbh, phone and pass to the order endpoint. State 1 carries the body to
     * successOperation and state 2 goes to failOperation; other codes do nothing. Exceptions from
     * those handlers become a load-failure toast.
     */
    @Override
    public void run() {
        String url = TN_URL_01;

        Log.i(LOG_TAG, "msg TN_URL_01 url  " + url);

        Map<String, String> map = new HashMap<String, String>();
        map.put("jdsbh", mDecisionCode);
        map.put("phone", phone);
        map.put("pass", password);

        HttpsPostFromServer check = new HttpsPostFromServer(context, url, map, true);
        check.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int stateCode, String result) {

                try {

                    switch (stateCode) {
                    case 1:
                        successOperation(result);
                        break;

                    case 2:
                        failOperation();
                        break;
                    }

                } catch (Exception e) {
                    ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_load_data_fail),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        check.execute();

    }

    /**
     * Reads the order reply and sends mHandler a message whose arg1 is 1 (order ready), 0 (server
     * refused) or -1 (reply unparsable). handleMessage acts only on 1. The fields set on success
     * are read later by paysuccess, showNoButtonDialog and jumpWhere.
     */
    private void successOperation(Object t) {

        if (t == null)
            return;

        int resultType = -1;

        try {
            JSONObject json = new JSONObject(t.toString());
            String state = json.getString("state");
            final String msg = json.getString("msg");

            if ("true".equals(state)) {
                // Stored for paysuccess, which builds its check URL from front_end_url and
                // orderNumber after a successful plugin payment.
                orderNumber = json.getString("orderNumber"); // 订单号
                front_end_url = json.getString("front_end_url"); // 调用检验的接口
                html_content = json.getString("zfb_html_content");

                resultType = 1;

                // Kept only when present, for jumpWhere to use after a failed or cancelled
                // payment.
                if (!json.isNull("dialog_two")) {
                    L.i(TAG, "---> bj dialog_two:" + json.getJSONObject("dialog_two"));
                    dialogTwo = json.getJSONObject("dialog_two");
                }
            } else {
                resultType = 0;
                // A refusal shows the server-defined dialog when given, else a toast posted
                // through mHandler, with a default text when msg is empty.
                if (!json.isNull("dialog")) {
                    showPayDialog(json);
                } else {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.makeText(PublishPayActivity.this,
                                    TextUtils.isEmpty(msg) ? "网络连接失败,请重试!" : msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent on every path, including parse failures; obj may still hold an order number from an
        // earlier call, but only arg1 1 uses it.
        Message message = mHandler.obtainMessage();
        message.obj = orderNumber;
        message.arg1 = resultType;
        mHandler.sendMessage(message);
    }

    /**
     * 显示提示框
     * 
     * @param json
     * @throws JSONException
     */
    private void showPayDialogTwo(JSONObject json) throws JSONException {
        // Reads the keys straight from dialogTwo, while showPayDialog reads them from a nested
        // "dialog" object. A non-empty button text gives a two-button dialog whose confirm opens
        // wap_url with the decision number appended. An empty button text gives a single-button
        // notice.
        String title = json.getString("dialog_title");
        String content = json.getString("dialog_content");
        String button_content = json.getString("dialog_button_content");

        final String wap_url = json.getString("wap_url");

        // 有按钮
        if (!TextUtils.isEmpty(button_content)) {
            CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
            commonDialogEntity.setTitleStr(title);
            commonDialogEntity.setContentStr(content);
            commonDialogEntity.setContext(context);

            String left = "取消";
            commonDialogEntity.setNoStr(left);

            String right = button_content;
            commonDialogEntity.setYesStr(right);

            // 监听
            commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

                @Override
                public void confirmClick() {
                    // 做网页跳转用
                    if (!TextUtils.isEmpty(wap_url)) {
                        BaseWebViewUtils.startBaseWebViewActivity(context, getNewUrl(wap_url));
                    }

                }

                @Override
                public void cancelClick() {

                }
            });

            CommonDialogFactory dialogFactory = new CommonDialogFactory(commonDialogEntity);
            AbsCommonDialog absCommonDialog = dialogFactory.createDialogForLeft();
            absCommonDialog.show();
        } else {
            // 直接显示
            NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
            noCancleButtonDialogEntify.setTitleStr(title);
            noCancleButtonDialogEntify.setContext(context);
            noCancleButtonDialogEntify.setContentStr(content);
            noCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                }

                @Override
                public void cancelClick() {
                }
            });

            NoCancleButtonDialogFactory noCancleButtonDialogFactory = new NoCancleButtonDialogFactory(
                    noCancleButtonDialogEntify);
            AbsCommonDialog absCommonDialog = noCancleButtonDialogFactory.createDialogForLeft();
            absCommonDialog.show();
        }
    }

    /**
     * HTML text from zfb_html_content; shown as plain text by showNoButtonDialog after a failed
     * payment.
     */
    private String html_content;

    /**
     * Shares its name with the spinner helper but takes the order reply and shows the server
     * dialog under its "dialog" key. Any missing key throws JSONException to the caller, whose
     * catch swallows it.
     */
    private void showPayDialog(JSONObject json) throws JSONException {
        JSONObject dialog = json.getJSONObject("dialog");
        String title = dialog.getString("dialog_title");
        String content = dialog.getString("dialog_content");
        String button_content = dialog.getString("dialog_button_content");

        final String wap_url = dialog.getString("wap_url");

        // 有按钮
        if (!TextUtils.isEmpty(button_content)) {
            CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
            commonDialogEntity.setTitleStr(title);
            commonDialogEntity.setContentStr(content);
            commonDialogEntity.setContext(context);

            String left = "取消";
            commonDialogEntity.setNoStr(left);

            String right = button_content;
            commonDialogEntity.setYesStr(right);

            // 监听
            commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

                @Override
                public void confirmClick() {
                    // 做网页跳转用
                    if (!TextUtils.isEmpty(wap_url)) {
                        BaseWebViewUtils.startBaseWebViewActivity(context, getNewUrl(wap_url));
                    }

                }

                @Override
                public void cancelClick() {

                }
            });

            CommonDialogFactory dialogFactory = new CommonDialogFactory(commonDialogEntity);
            AbsCommonDialog absCommonDialog = dialogFactory.createDialogForLeft();
            absCommonDialog.show();
        } else {
            // 直接显示
            NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
            noCancleButtonDialogEntify.setTitleStr(title);
            noCancleButtonDialogEntify.setContext(context);
            noCancleButtonDialogEntify.setContentStr(content);
            noCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                }

                @Override
                public void cancelClick() {
                }
            });

            NoCancleButtonDialogFactory noCancleButtonDialogFactory = new NoCancleButtonDialogFactory(
                    noCancleButtonDialogEntify);
            AbsCommonDialog absCommonDialog = noCancleButtonDialogFactory.createDialogForLeft();
            absCommonDialog.show();
        }
    }

    /**
     * Set by successOperation; orderNumber becomes the plugin tn and both are combined into the
     * paysuccess check URL.
     */
    String orderNumber;
    String front_end_url;

    /**
     * 异常
     */
    private void failOperation() {
        // arg1 3 makes handleMessage show the network-error alert.
        Message message = mHandler.obtainMessage();
        message.obj = orderNumber;
        message.arg1 = 3;
        mHandler.sendMessage(message);
    }

    /**
     * arg1 1 launches the plugin with msg.obj as the order number, and 3 shows a network-error
     * alert; 0 and -1 do nothing. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Log.e(LOG_TAG, " handleMessage:" + msg.obj);

        if (msg.arg1 == 1) { // 成功
            doStartUnionPayPlugin(this, (String) msg.obj, mMode, false);
        } else if (msg.arg1 == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.create().show();

        }

        return false;
    }

    /**
     * With isUninstall set, only the uninstall prompt is shown. Otherwise jump_type is forced to
     * "1" and the plugin starts; its outcome returns in onActivityResult.
     */
    private void doStartUnionPayPlugin(PublishPayActivity activity, String tn, String mode, boolean isUninstall) {
        Log.d(LOG_TAG, "--->>>versionName:" + Utils.getVerName(context, PAY_PAKEGE) + ",versionCode:"
                + Utils.getVerCode(context, PAY_PAKEGE));

        if (isUninstall) {
            unInstallPay();
        } else {
            // 重置弹框数据
            resetEtcDialogOperation();
            // 银联jar插件支付
            UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, mode);

        }
    }

    /**
     * 重置弹框数据
     */
    private void resetEtcDialogOperation() {
        // After one plugin launch, a later confirm on an is_show "1" platform goes straight to
        // startUnionPay instead of the etc dialog.
        jump_type = "1";
    }

    /**
     * 卸载银联支付服务包
     */
    private void unInstallPay() {
        // The server's uninstall_msg is used when present, else the built-in text. The button in
        // the negative slot starts the system uninstall screen for the UnionPay package; the
        // positive one only closes the prompt.
        String uninstallMsg = !TextUtils.isEmpty(uninstall_msg) ? uninstall_msg
                : "使用银联在线支付请先卸载银联在线支付服务老版本控件";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");

        builder.setMessage(uninstallMsg);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri packageUri = Uri.fromParts("package", PAY_PAKEGE, null);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                startActivity(uninstallIntent);

            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 处理银联支付控件返回的结果
     * 
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据，pay_result 为 success / fail / cancel
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored. resultCode 2 hands the intent to
        // JumpPublishTalkActivityUtil. Otherwise pay_result decides: "success" starts server
        // verification, "fail" and "cancel" go to jumpWhere with 1 or 2. Any other value does
        // nothing, and requestCode is not checked.
        if (data == null) {
            return;
        }

        if (resultCode == 2 && data != null) {
            JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, context);
        } else {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                // The alert shows only its title while paysuccess verifies in the background.
                String result = "";

                paysuccess();

                // 支付成功时，去后台查询一下再展示结果
                showAlertDalog(result);
            } else if (str.equalsIgnoreCase("fail")) {
                jumpWhere(1);
            } else if (str.equalsIgnoreCase("cancel")) {
                jumpWhere(2);
            }
        }
    }

    /**
     * With dialogTwo present and is_show_dialog "1", the server dialog is shown for both failure
     * and cancel. Otherwise a failure (1) shows html_content and a cancel (2) shows a cancel
     * alert. A dialogTwo without is_show_dialog throws and lands in the same fallback.
     */
    private void jumpWhere(int resultCode) {

        if (dialogTwo != null) {
            try {
                is_show_dialog = dialogTwo.getString("is_show_dialog");

                if (!TextUtils.isEmpty(is_show_dialog) && is_show_dialog.equals("1")) {
                    // 弹窗
                    showPayDialogTwo(dialogTwo);
                } else {
                    if (resultCode == 1) {
                        showNoButtonDialog();
                    } else {
                        String str = "用户取消了支付";
                        showAlertDalog(str);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (resultCode == 1) {
                    showNoButtonDialog();
                } else {
                    String str = "用户取消了支付";
                    showAlertDalog(str);
                }
            }
        } else {
            if (resultCode == 1) {
                showNoButtonDialog();
            } else {
                String str = "用户取消了支付";
                showAlertDalog(str);
            }
        }

    }

    /**
     * 显示提示框
     */
    private void showNoButtonDialog() {
        // Nothing is shown when html_content is empty. Html.fromHtml parses the markup, then the
        // concatenation with "" turns it into a plain String, so only the text reaches the dialog.
        if (!TextUtils.isEmpty(html_content)) {
            NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
            noCancleButtonDialogEntify.setContext(mContext);
            noCancleButtonDialogEntify.setTitleStr("提示");

            SpannableString spannable = new SpannableString(Html.fromHtml(html_content));

            noCancleButtonDialogEntify.setContentStr("" + spannable);

            noCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

                @Override
                public void confirmClick() {

                }

                @Override
                public void cancelClick() {

                }

            });

            NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(noCancleButtonDialogEntify);

            AbsCommonDialog dialog = factory.createDialog();

            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Single-button result notice; an empty str leaves only the title.
     */
    private void showAlertDalog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(str);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 判断应用包是否安装
     * 
     * @param PackageName
     * @return
     */
    public boolean checkPackage(String PackageName) {
        // A null or empty name counts as not installed. getApplicationInfo throws
        // NameNotFoundException for a package that is not installed, which becomes false.
        if (PackageName == null || "".equals(PackageName))
            return false;
        try {
            getPackageManager().getApplicationInfo(PackageName, PackageManager.GET_DISABLED_COMPONENTS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the server at front_end_url to confirm the order. On state "true" it parses data into a
     * DriverOutcome, opens the finish screen, closes this one and starts the push service. Any
     * other state shows the server's msg. The log cuts the URL at "&pass=".
     */
    private void paysuccess() {
        String url = front_end_url + "?orderNumber=" + orderNumber + "&phone=" + phone + "&pass=" + password;

        Log.i(LOG_TAG, "msg  url :: " + url.substring(0, url.indexOf("&pass=")));

        accessNetworkGet(url, userName, password, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object t) {
                if (t == null) {
                    return;
                }

                Log.i(LOG_TAG, "msg  ttt :: " + t.toString());

                try {
                    JSONObject j = new JSONObject(t.toString());
                    if ("true".equals(j.getString("state"))) {
                        DriverOutcome outCome = JSON.parseObject(j.getString("data"), DriverOutcome.class);

                        startNextActivity(context, outCome);

                        requestPushMesssageService(context);

                    } else {
                        ToastUtil.makeText(PublishPayActivity.this, j.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtil.makeText(PublishPayActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Static so the bank verification path can share it. The context is cast to Activity to finish
     * it, so callers must pass an Activity.
     */
    public static void startNextActivity(final Context context, DriverOutcome outCome) {
        Intent intent = new Intent(context, PunishFinishActivity.class);
        intent.putExtra("PunishFinish", outCome);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * A bank payment event's order number is sent to verification as jdsbh; a null event is
     * ignored.
     */
    public void onEventMainThread(BankePayFinishEntity bankePayFinishEntity) {
        if (bankePayFinishEntity != null) {
            String jdsbh = bankePayFinishEntity.getOrderNumber();
            verificationBankeIsSuccess(context, jdsbh);
        }
    }

    // 银行验证
    public static void verificationBankeIsSuccess(final Context context, String jdsbh) {
        String bankeVerificationUrl = Config.BASEURL_HTTPS + "/login/panda_api_new1/front_pay_success_tfbank.php";
        Log.i(LOG_TAG, "--->>>bankeVerificationUrl:" + bankeVerificationUrl);

        Map<String, String> map = new HashMap<String, String>();
        map.put("jdsbh", jdsbh);

        HttpsPostFromServer check = new HttpsPostFromServer(context, bankeVerificationUrl, map, true);
        check.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int stateCode, String result) {

                switch (stateCode) {
                case 1:
                    try {
                        JSONObject json = new JSONObject(result);
                        String state = json.getString("state");

                        if ("true".equals(state)) {
                            DriverOutcome outCome = JSON.parseObject(json.getString("data"), DriverOutcome.class);

                            startNextActivity(context, outCome);

                            requestPushMesssageService(context);

                        } else {
                            String msg = json.getString("msg");
                            ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            ((Activity) context).finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 2:
                    ToastUtil.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();

                    ((Activity) context).finish();
                    break;
                }
            }
        });

        check.execute();
    }

    /**
     * 启动推送消息服务获取信息
     */
    public static void requestPushMesssageService(Context context) {

        // On Android O and later a service started while the app may be in the background must go
        // through startForegroundService; older versions use startService. The getInfo extra is
        // set either way.
        Intent mIntent = new Intent(context, PushMesssageService.class);
        mIntent.putExtra("getInfo", true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(mIntent);
        } else {
            context.startService(mIntent);
        }
    }

    @Override
    public void onReload(View v) {

    }

    /**
     * Back on key-down runs finishApp, and super is still called, so the platform's default back
     * handling goes on afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only fromOtherapp 1 skips closeActivity; the default -1 closes.
     */
    private void finishApp() {
        if (fromOtherapp != 1) {
            closeActivity();
        }

    }

    /**
     * Read from the "other_app" extra in initView.
     */
    private int fromOtherapp;
    /**
     * Set from open_payment in getIllegalInfo; startUnionPay requests an order number only when it
     * is true.
     */
    private boolean isOk;

    /**
     * Returns to the activity class stored under "LINK_ACTIVITY", with CLEAR_TOP and a refresh
     * extra, then finishes. Any exception, such as a missing or unknown class name, is caught and
     * the activity just finishes.
     */
    private void closeActivity() {
        try {
            Intent intent = new Intent();
            intent.setClassName(mContext, SharedPreferencesUtil.getString("LINK_ACTIVITY"));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("refresh", true);
            startActivity(intent);
            finish();

            L.d(TAG, "--->>>closeActivity name:" + SharedPreferencesUtil.getString("LINK_ACTIVITY"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

}
