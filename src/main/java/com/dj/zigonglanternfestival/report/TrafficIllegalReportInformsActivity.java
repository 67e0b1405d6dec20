/*
 * Shows the traffic-violation reporting notice in a WebView with cancel and confirm buttons.
 * onCreate reads the optional target-fragment extra, sets the layout, shows any cached notice HTML
 * at once, and then requests fresh data with the user's phone and password. A successful reply
 * replaces the page and stores the HTML, plate types, violation types and content hint in
 * SharedPreferences for other screens. Confirm sets the "traffic_report_msg" flag and opens the
 * report screen, forwarding the fragment key; cancel just finishes.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.NoticeConfig;
import com.dj.zigonglanternfestival.info.TrafficNoticeCarNumberEntity;
import com.dj.zigonglanternfestival.info.TrafficNoticeCarWfxw;
import com.dj.zigonglanternfestival.network.HttpGetFromServerDjKey;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TrafficIllegalReportInformsActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = "TrafficIllegalReportInformsActivity";
    private WebView webView;

    private Button traffic_illegal_report_cancel_btn;
    private Button traffic_illegal_report_sure_btn;

    private LinearLayout bottom_lay;
    private Context context;
    private String fragment;
    private List<TrafficNoticeCarNumberEntity> myHbzls = new ArrayList<TrafficNoticeCarNumberEntity>();
    private List<TrafficNoticeCarWfxw> myWfxws = new ArrayList<TrafficNoticeCarWfxw>();

    /**
     * Preference key holding the last notice HTML, so the page can be shown before the network
     * reply arrives.
     */
    private final static String GET_NOTICE_HTML = "get_notice_html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before setContentView; it only reads extras. fragment stays null when the intent
        // has none and is forwarded as null on confirm.
        getData();
        setContentView(R.layout.activity_traffic_illegal_reports);
        // isHaveCacheData uses webView, which initViews assigns, so initViews must have run by
        // this point. Its result decides the fourth constructor argument in initDate.
        initDate(isHaveCacheData());
    }

    private void getData() {
        Bundle datas = getIntent().getExtras();
        if (datas != null) {
            fragment = datas.getString("jump_fragment_key");
        }

    }

    private boolean isHaveCacheData() {
        String cache = SharedPreferencesUtil.getString(GET_NOTICE_HTML, "");
        // An empty stored string counts as no cache, so an empty page is never loaded from
        // preferences.
        if (!cache.equals("")) {
            webView.loadDataWithBaseURL(null, cache, "text/html", "utf-8", null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        Log.i("infos", "StartReportUtil -->  isRead initViews()  ");
        setTitle("交通违法举报须知");
        setTrafficTitleColor();
        hideBackButton();
        hideToolImageButton();
        // The navigation background is replaced only when Util.jedgePandaOrTraffic() returns
        // false.
        if(!Util.jedgePandaOrTraffic()) {
            setNavigationBackground(context.getResources().getDrawable(R.drawable.selector_to_backs));
        }
        webView = (WebView) findViewById(R.id.traffic_illegal_report_wv);
        traffic_illegal_report_cancel_btn = (Button) findViewById(R.id.traffic_illegal_report_cancel_btn);
        traffic_illegal_report_cancel_btn.setOnClickListener(this);

        traffic_illegal_report_sure_btn = (Button) findViewById(R.id.traffic_illegal_report_sure_btn);
        traffic_illegal_report_sure_btn.setOnClickListener(this);

        bottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
        // With the "show" extra the screen is read-only: the buttons are hidden and back is shown,
        // so the flag cannot be set from this screen.
        if (getIntent().getBooleanExtra("show", false)) {
            bottom_lay.setVisibility(View.GONE);
            showBackButton();
        }


    }

    private void initDate(boolean isCache) {
        String url = NoticeConfig.NOTICE_TITLE_REPORT_URL_NEW;
        Map<String, String> paramsData = new HashMap<String, String>();
        // userName and passWord are not declared here, so they come from BaseActivity.
        paramsData.put("phone", userName);
        paramsData.put("pass", passWord);
        // The fourth argument is true only when no cached page was shown.
        HttpGetFromServerDjKey httpGetFromServer = new HttpGetFromServerDjKey(context, url, null, !isCache, paramsData, false);
        httpGetFromServer.setStateListener(new HttpGetFromServerDjKey.VerCodeStateListener() {
            @Override
            public void state(int state, String result) {
                // Only state 1 is handled; any other state leaves the cached page, or an empty
                // WebView, in place with no message.
                if (state == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // The expected reply looks like
                        // {"state":"true","data":{"html":"…","hpzl":[…],"wfxw":[…],"content_hint":"…"}},
                        // with "msg" carrying the error text when state is not "true".
                        if(jsonObject.isNull("state")){
                            ToastUtil.makeText(context,"数据错误!",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getString turns a JSON boolean true into "true" as well, so both a
                        // string and a boolean state pass this check.
                        if(jsonObject.getString("state").equals("true")){
                            if(jsonObject.isNull("data")){
                                ToastUtil.makeText(context,"数据错误!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Each of the four data keys is checked on its own. A missing key
                            // shows a toast but does not stop the rest, so a reply missing all
                            // four shows four toasts.
                            if(!data.isNull("html")){
                                String html = data.getString("html");
                                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                SharedPreferencesUtil.saveString(GET_NOTICE_HTML, html);
                            }else{
                                ToastUtil.makeText(context,"数据错误!",Toast.LENGTH_SHORT).show();
                            }

                            if(!data.isNull("hpzl")){
                                String hpzls = data.getString("hpzl");
                                String json = data.getString("hpzl");
                                // The value must be a JSON array text matching
                                // TrafficNoticeCarNumberEntity; a parse error jumps to the catch
                                // below.
                                List<TrafficNoticeCarNumberEntity> hpzl = JSON.parseArray(json,TrafficNoticeCarNumberEntity.class);
                                for (TrafficNoticeCarNumberEntity trafficNoticeCarNumberEntity : hpzl) {
                                    trafficNoticeCarNumberEntity.getHpcode();
                                    trafficNoticeCarNumberEntity.getHpname();
                                }
                                myHbzls = hpzl;
                                // The raw array text is saved, not the parsed list, so readers of
                                // "traffic_plate_type" must parse it again.
                                SharedPreferencesUtil.saveString(
                                        "traffic_plate_type", hpzls);
                            }else{
                                ToastUtil.makeText(context,"数据错误!",Toast.LENGTH_SHORT).show();
                            }
                            if(!data.isNull("wfxw")){
                                String wfxws = data.getString("wfxw");
                                String json = data.getString("wfxw");
                                List<TrafficNoticeCarWfxw> wfxw = JSON.parseArray(json, TrafficNoticeCarWfxw.class);
                                for (TrafficNoticeCarWfxw trafficNoticeCarWfxw : wfxw) {
                                    Log.i("infos","hpcode--> "+trafficNoticeCarWfxw.getCode()+",hpname:"+trafficNoticeCarWfxw.getName());
                                }

                                // Raw violation-type array text is saved under "rebel_raw_type"
                                // after parsing succeeds, so a malformed array is never stored.
                                SharedPreferencesUtil
                                        .saveString("rebel_raw_type",
                                                wfxws);
                                myWfxws = wfxw;
                            }else{
                                ToastUtil.makeText(context,"数据错误!",Toast.LENGTH_SHORT).show();
                            }
                            if(!data.isNull("content_hint")){
                                String content_hint = data.getString("content_hint");
                                SharedPreferencesUtil.saveString(
                                        "content_hint",
                                        content_hint);
                            }else{
                                ToastUtil.makeText(context,"数据错误!",Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            if(!jsonObject.isNull("msg")){
                                ToastUtil.makeText(context, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                            }else{
                                ToastUtil.makeText(context,"数据错误!",Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        // Steps that already ran stay in effect. For example, if "wfxw" fails to
                        // parse, the new HTML and plate types have already been shown and saved.
                        e.printStackTrace();
                        ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        httpGetFromServer.execute();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.traffic_illegal_report_cancel_btn) {
            finish();
        } else if (vid == R.id.traffic_illegal_report_sure_btn) {
            // Setting the flag makes StartReportUtil and TrafficJumpActivityUtil skip this notice
            // from then on.
            SharedPreferencesUtil.saveBoolean(
                    "traffic_report_msg", true);
            Intent intent = new Intent(context, TrafficReportsActivity_TrafficCommon.class);
            intent.putExtra("jump_fragment_key", fragment);
            L.d("fragment:"+fragment);
            startActivity(intent);
            // Finishing removes the notice from the back stack, so back from the report screen
            // does not return here.
            finish();
        }
    }
}
