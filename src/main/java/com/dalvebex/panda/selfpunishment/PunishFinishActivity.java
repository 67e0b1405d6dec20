/*
 * Shows the result screen after a self-service penalty payment, filling labelled fields from a
 * DriverOutcome passed in the launching Intent and adding an explanation with a tappable link.
 * onCreate reads that extra, fills the item rows and then builds the bottom text, so the views
 * must already have been found by initView. The Continue button reopens the activity class stored
 * under LINK_ACTIVITY in the Panda_DATA preferences. Finish, the header back button and the
 * hardware Back key all go to SlidingMeanActivity on the traffic fragment. onResume adds a banner
 * of type "35" items from CancheGG only once per layout.
 */
package com.dalvebex.panda.selfpunishment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.DriverIllegalQuery;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.slidingmean.fragment.TrafficOperationFragment;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;

/**
 * 自助处罚缴款完成提示界面
 *
 */
public class PunishFinishActivity extends BaseSelfPunishmentActvity implements
        View.OnClickListener {
    /**
     * One Intent is shared by both navigation methods, so any extra put by one stays on it if the
     * other runs later.
     */
    private Intent intent;
    private TextView license_plate_number, id_decision_number_tv,
            id_illegal_address_tv,
            id_decision_behavior_tv, id_pay_time_tv, id_remark_tv, fined,
            deduction, id_explain_tv, process;
    private Button btn_back, btn_jxcf;

    private DriverOutcome publishFinishData;
    public static final String PUNISH_FINISH = "PunishFinish";

    /**
     * Stays empty when no outcome arrives; setBottomViewData puts it inside the brackets of the
     * explanation text.
     */
    private String decisionNumberStr = "";

    /**
     * When true, setBottomViewData uses a fixed decision number and builds the linked text even if
     * publishFinishData is null.
     */
    boolean IS_TEST = false;

    /**
     * Private preferences file; only the LINK_ACTIVITY key is read here, to choose where Continue
     * goes.
     */
    private SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getIntentData must fill publishFinishData before setViewData reads it,
        // and setListener needs the buttons that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punish_finish);
        intent = new Intent();
        mPrefs = getSharedPreferences("Panda_DATA", Activity.MODE_PRIVATE);
        getIntentData();
        setViewData();
        setListener();
    }

    private void setListener() {
        btn_jxcf.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        mBackImageButton.setOnClickListener(this);
    }

    private void setViewData() {
        // 设置列表数据和蓝色文体提示语
        setItemData();
        setBottomViewData();
    }

    /**
     * Copies each DriverOutcome getter into its TextView and records the decision number for the
     * bottom text; with no data, every row is left empty and a toast is shown instead.
     */
    private void setItemData() {
        if (publishFinishData != null) {
            license_plate_number.setText(publishFinishData.getHphm());
            decisionNumberStr = publishFinishData.getJdsbh();
            id_decision_number_tv.setText(decisionNumberStr);
            id_illegal_address_tv.setText(publishFinishData.getWfdd());
            id_decision_behavior_tv.setText(publishFinishData.getWfxw());
            id_pay_time_tv.setText(publishFinishData.getClsj());
            id_remark_tv.setText(publishFinishData.getBz());
            fined.setText(publishFinishData.getFkje());
            deduction.setText(publishFinishData.getWfjfs());
            process.setText(publishFinishData.getZt());
        } else {
            ToastUtil.makeText(this, "数据为空！", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds the text as plain prefix + coloured clickable link + plain suffix; outside test mode
     * it is skipped when publishFinishData is null, leaving id_explain_tv empty.
     */
    private void setBottomViewData() {
        if (IS_TEST) {
            decisionNumberStr = "510000015454158458";
        }
        String custserviceStr = "尊敬的用户，您好：\n您已完成" + "决定书号（" + decisionNumberStr +"）"
                + "银行缴费！交警部门系统处理时间需48小时。可在“";
        if (IS_TEST) {
            SpannableString link = new SpannableString("四川交管-已处理记录");
            // The span range 0..10 covers the whole link label, because "四川交管-已处理记录" is 4 + 1 + 5
            // = 10 characters.
            link.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Utils.startIllegalHistory(context);
                }
            }, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            link.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 10,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String fullExplainStr = custserviceStr + link
                    + "”中查看交警部门处理进度。有任何疑问请拔打客服电话000-00000000！（客服工作时间：工作日8:00-20:00）";
            // setText followed by append keeps the spans on the appended SpannableString, and
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the link
            // is only coloured.
            id_explain_tv.setText(custserviceStr);
            id_explain_tv.append(link);
            id_explain_tv.append("”中查看交警部门处理进度。有任何疑问请拔打客服电话000-00000000！（客服工作时间：工作日8:00-20:00）");
            id_explain_tv.setMovementMethod(LinkMovementMethod.getInstance());// 很重要
        } else {
            if (publishFinishData != null) {
                SpannableString link = new SpannableString("四川交管-已处理记录");
                link.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Utils.startIllegalHistory(context);
                    }
                }, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                link.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 10,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String fullExplainStr = custserviceStr + link
                        + "”中查看交警部门处理进度。有任何疑问请拔打客服电话000-00000000！（客服工作时间：工作日8:00-20:00）";
                id_explain_tv.setText(custserviceStr);
                id_explain_tv.append(link);
                id_explain_tv.append("”中查看交警部门处理进度。有任何疑问请拔打客服电话000-00000000！（客服工作时间：工作日8:00-20:00）");
                id_explain_tv.setMovementMethod(LinkMovementMethod.getInstance());// 很重要

            }
        }
    }

    /**
     * Any failure reading or casting the PUNISH_FINISH extra is caught and printed, leaving
     * publishFinishData null, which setItemData then reports with a toast.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            try {
                publishFinishData = (DriverOutcome) getIntent().getExtras()
                        .getSerializable(PUNISH_FINISH);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onReload(View nowTryAgain) {


    }

    @Override
    public void initView() {
        super.initView();
        setTextColor(5);
        setTitle("自助处罚");
        license_plate_number = (TextView) findViewById(R.id.license_plate_number);
        process = (TextView) findViewById(R.id.process);

        id_decision_number_tv = (TextView) findViewById(R.id.id_decision_number_tv);
        id_illegal_address_tv = (TextView) findViewById(R.id.id_illegal_address_tv);
        id_decision_behavior_tv = (TextView) findViewById(R.id.id_decision_behavior_tv);

        id_pay_time_tv = (TextView) findViewById(R.id.id_pay_time_tv);
        id_remark_tv = (TextView) findViewById(R.id.id_remark_tv);
        fined = (TextView) findViewById(R.id.fined);
        deduction = (TextView) findViewById(R.id.deduction);
        id_explain_tv = (TextView) findViewById(R.id.id_explain_tv);
        btn_jxcf = (Button) findViewById(R.id.btn_jxcf);
        btn_back = (Button) findViewById(R.id.btn_back);

        setShareOperation(
                AllShareContentUtils.getInstance().getTraffic_punish_share(),
                ShareConfig.IMAGE_URL_ZZCF_WC, ShareConfig.WAP_LINK_ZZCF_WC);
    }

    /**
     * Back is consumed by returning true, so the default finish never runs and the user is sent to
     * the main screen instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                clickCompleteOperation();// 返回首页
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // The header back button and the Finish button share one path; Continue goes back to the
        // query screen.
        switch (view.getId()) {
            case R.id.btn_jxcf:// 继续处罚
                clickBackDriverIllegalQueryOperation();
                break;
            case R.id.navigation_back:
            case R.id.btn_back:// 完成
                clickCompleteOperation();
                break;
        }
    }

    private void clickCompleteOperation() {
        startMain();
    }

    private void clickBackDriverIllegalQueryOperation() {
        startDriverIllegalQuery();
    }

    /**
     * The target class name comes from LINK_ACTIVITY and falls back to DriverIllegalQuery when it
     * is unset; the refresh extra is set to true and this screen finishes, unlike startMain, which
     * leaves it on the stack.
     */
    private void startDriverIllegalQuery() {
        intent.setClassName(
                context,
                mPrefs.getString("LINK_ACTIVITY",
                        DriverIllegalQuery.class.getCanonicalName()));
        intent.putExtra("refresh", true);
        startActivity(intent);
        finish();
    }

    private void startMain() {
        L.i(TAG, "--->>>startMain");
        // The jump_fragment_key extra carries TrafficOperationFragment's canonical name so
        // SlidingMeanActivity knows which fragment to show.
        intent.setClass(context, SlidingMeanActivity.class);
        intent.putExtra("jump_fragment_key",
                TrafficOperationFragment.class.getCanonicalName());
        startActivity(intent);
    }

    public interface OnButtonClickListener {
        void onClick();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the banner check is repeated each time the screen comes back to
        // the front.
        setAdapter(CancheGG.getCancheGGByType("35"));
        super.onResume();
    }

    private void setAdapter(ArrayList<GGList> list) {
        // Nothing is added when the list is null or empty. The item view is inflated before the
        // check, but it is only attached when viewpager_linner has no children, so later resumes
        // never add a second banner.
        if (list != null && list.size() > 0) {
            // 自动布局文件加载
            View view = getLayoutInflater().inflate(R.layout.autoviewpager_item, null);
            LinearLayout layout = (LinearLayout) findViewById(R.id.viewpager_linner);
            if(layout.getChildCount() >0){
                return;
            }
            HeaderAdvertisementHorizontalSlip advertisement = new HeaderAdvertisementHorizontalSlip((ViewGroup) view, context, list);
            advertisement.setAdapter();
            layout.addView(view);
        }
    }
}
