/*
 * Shows the family-car notice, with either a button that opens the service page or the proceed
 * button, depending on whether the service is open. onCreate renders the cached JSON. Every
 * onResume posts to is_open.php, renders the returned html again, caches the reply and switches
 * the buttons through setOpenViewShow. The open button launches a web page at webUrl, which only a
 * reply with state "false" fills in. The proceed button opens NewOneStepOutcome only while the
 * checkbox is ticked.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.SeftPublishEntity;

import org.json.JSONObject;

/**
 * 自贡亲情
 */
public class SelfPunishmentInformLoveActivity extends BaseSelfPunishmentActvity implements View.OnClickListener{

    private CheckBox cb_ikown;

    private SharedPreferences mPrefs;
    private Context context;
    private WebView webView;

    private String TAG = "SelfPunishmentInformActivity";
    private TextView dl_selfpunishment_inform_tv_next;//抢先处理
    private View id_know_ll;
    private LinearLayout linear_warm_hint;
    private String cacheJson;
    private TextView id_open_tv;
    /**
     * Stays empty until a reply reports state "false", so a tap on the open button before then
     * passes an empty url.
     */
    private String webUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_selfpunishment_inform_love);
        mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        context  = this;
        cacheJson = getDataByCache();
        // webView must already be set by initView here; otherwise the call throws inside
        // parseWebViewData's try and nothing shows until a reply arrives.
        parseWebViewData(cacheJson);
    }


    @Override
    public void initView() {
        super.initView();
        mTitleLayout.setVisibility(View.GONE);

        dl_selfpunishment_inform_tv_next = (TextView) this.findViewById(R.id.dl_selfpunishment_inform_tv_next);
        id_open_tv = (TextView) this.findViewById(R.id.id_open_tv);
        cb_ikown = (CheckBox) this.findViewById(R.id.cb_ikown);
        id_know_ll = findViewById(R.id.id_know_ll);
        linear_warm_hint = (LinearLayout) findViewById(R.id.linear_warm_hint);
        webView = (WebView) this.findViewById(R.id.id_content_tv);

        dl_selfpunishment_inform_tv_next.setOnClickListener(this);
        id_open_tv.setOnClickListener(this);
        id_know_ll.setOnClickListener(this);

        setVisbleOrGone();
    }


    private void setVisbleOrGone() {
        // A classname containing com.dalvebex.panda hides the Jiaxin button; an empty, absent or
        // foreign one shows it. With no extras at all, the call throws and the exception is only
        // printed.
        try{
            if(TextUtils.isEmpty(getIntent().getExtras().getString("classname"))){
                setToJiaxinButtonVisible();
            }else if(getIntent().getExtras().getString("classname").contains("com.dalvebex.panda")){
                setToJiaxinButtonGone();
            }else{
                setToJiaxinButtonVisible();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReload(View v) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch(v.getId()){
            case R.id.id_know_ll:
                // Tapping the row flips the checkbox, not only the box itself.
                if(cb_ikown.isChecked()){
                    cb_ikown.setChecked(false);
                }else{
                    cb_ikown.setChecked(true);
                }
                break;
            case R.id.id_open_tv:
                // Uses whatever webUrl the last closed-state reply set.
                BaseWebViewUtils.startBaseWebViewActivity(context, webUrl, null, false, null);
                break;
            case R.id.dl_selfpunishment_inform_tv_next: //抢先处理
                if(cb_ikown.isChecked()){
                    startActivity(context,true, NewOneStepOutcome.class);
                }else{
                    ToastUtil.makeText(context, "请选中'已阅'", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the open state is checked again after the user
        // comes back from the web page.
        requestServer();
    }

    private void requestServer() {
        String url = ZiGongConfig.BASEURL + "/api40/car_family/is_open.php";
        // A loading dialog appears only when there is no cached page to show meanwhile.
        boolean isShowDialog = TextUtils.isEmpty(cacheJson);
        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url, isShowDialog, false, null);
        httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int action, String json) {
                if (action == 1) {
                    try {
                        // Parsing comes first: if fastjson rejects the reply, nothing is rendered
                        // or cached and the error toast shows.
                        SeftPublishEntity seftPublishEntity = JSON.parseObject(json,SeftPublishEntity.class);
                        parseWebViewData(json);
                        setDataToCache(json);
                        // A null state throws here after the html has already been rendered and
                        // cached, so the page updates but the buttons keep their last visibility
                        // and the toast shows.
                        if(seftPublishEntity.getState().equals("false")){
                            // Only the closed case updates webUrl; an open reply keeps the earlier
                            // value.
                            webUrl = seftPublishEntity.getUrl();
                            setOpenViewShow(false);
                        }else{
                            setOpenViewShow(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.makeText(context,"数据异常!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        httpPostFromServer.execute(new String[0]);
    }

    private void parseWebViewData(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jo = new JSONObject(json);
                String html = jo.getString("html");
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOpenViewShow(boolean isOpen) {
        // false shows the open button and hides proceed and the warm hint; true does the reverse.
        if(!isOpen){
            id_open_tv.setVisibility(View.VISIBLE);
            dl_selfpunishment_inform_tv_next.setVisibility(View.GONE);
            linear_warm_hint.setVisibility(View.GONE);
        }else{
            id_open_tv.setVisibility(View.GONE);
            dl_selfpunishment_inform_tv_next.setVisibility(View.VISIBLE);
            linear_warm_hint.setVisibility(View.VISIBLE);
        }
    }
}
