/*
 * Shows a notice page for handling violations yourself, and steers the user to bind a car and a
 * driving licence before going on. onCreate first renders the cached notice JSON, then
 * getTextContent posts to notice.php; on success it caches the new JSON and renders it again
 * through parseWebViewData. When a page finishes loading, setViewVisibility decides which bind
 * buttons, the proceed button and the hint appear, and onRestart repeats that when the user comes
 * back. onClick sends the bind taps to MainActivity with an IS_WHO extra. It lets the proceed
 * button open NewOneStepOutcome only while the acknowledgement checkbox is ticked.
 */
package com.dalvebex.panda.selfpunishment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;

import org.json.JSONObject;

public class SelfPunishmentInformActivity extends BaseSelfPunishmentActvity implements View.OnClickListener{

    private CheckBox cb_ikown;

    private SharedPreferences mPrefs;
    private Context context;
    private WebView webView;

    private String TAG = getClass().getName();
    private View id_bind_view;
    private TextView dl_selfpunishment_inform_tv_bind_car;
    private TextView dl_selfpunishment_inform_tv_bind_driving;
    private TextView dl_selfpunishment_inform_tv_next;//抢先处理
    /**
     * Kept as a field so onStop can reach the running request to dismiss its dialog and cancel it.
     */
    private HttpPostFromServer postFromServer;
    /**
     * Notice JSON read from the cache at start; an empty value also decides that the first request
     * shows a loading dialog.
     */
    private String cacheJson;
    private View id_know_ll;
    private LinearLayout linear_warm_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_selfpunishment_inform);
        context  = this;
        mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        // webView must already be assigned by initView when this runs, because parseWebViewData
        // calls it directly; a null webView would throw inside that method's try and only be
        // logged.
        loadWebViwe();
    }

    private void loadWebViwe() {
        // The cache is read first so a stored page shows at once; the request below replaces it
        // only if the server answers successfully.
        cacheJson = getDataByCache();
        parseWebViewData(cacheJson);

        getTextContent();
    }

    private void getTextContent() {
        String url = ZiGongConfig.BASEURL + "/wap/deal_illeage/notice.php";
        // A loading dialog appears only when nothing is cached; with a cached page on screen the
        // refresh runs without one.
        boolean isShowDialog = TextUtils.isEmpty(cacheJson);
        postFromServer = new HttpPostFromServer(context, url, isShowDialog, false, null);
        postFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int action, String json) {
                // Only action 1 is handled; for any other action the cached page stays and nothing
                // new is stored.
                if (action == 1) {
                    //存缓存
                   setDataToCache(json);
                    //解析
                    parseWebViewData(json);
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(postFromServer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null only if the screen stops before the request was created; otherwise its dialog is
        // dismissed and the request cancelled whenever the screen stops.
        if (postFromServer != null) {
            postFromServer.destoryDialog();
            postFromServer.cancleHttp();
        }
    }

    private void parseWebViewData(String json) {
        L.i(TAG, "---> parseWebViewData 00");
        try {
            if (!TextUtils.isEmpty(json)) {

                JSONObject jo = new JSONObject(json);
                // getString throws when the key is missing, so a reply without html is only logged
                // and the page already shown stays.
                String html = jo.getString("html");
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                L.i(TAG, "---> parseWebViewData 22");
                // The bind buttons are only laid out once a page finishes loading, so with no
                // cache and a failed request they keep their layout defaults.
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        L.i(TAG, "---> parseWebViewData 33");
                        setViewVisibility();
                    }
                });
            }
        } catch (Exception e) {
            L.i(TAG, "---> parseWebViewData 44");
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        super.initView();
        mTitleLayout.setVisibility(View.GONE);

        dl_selfpunishment_inform_tv_bind_car = (TextView) this.findViewById(R.id.dl_selfpunishment_inform_tv_bind_car);
        dl_selfpunishment_inform_tv_bind_driving = (TextView) this.findViewById(R.id.dl_selfpunishment_inform_tv_bind_driving);
        dl_selfpunishment_inform_tv_next = (TextView) this.findViewById(R.id.dl_selfpunishment_inform_tv_next);
        cb_ikown = (CheckBox) this.findViewById(R.id.cb_ikown);
        id_know_ll = findViewById(R.id.id_know_ll);
        linear_warm_hint = (LinearLayout) findViewById(R.id.linear_warm_hint);
        webView = (WebView) this.findViewById(R.id.id_content_tv);
        setWebview();
        id_bind_view = findViewById(R.id.id_bind_view);

        dl_selfpunishment_inform_tv_bind_car.setOnClickListener(this);
        dl_selfpunishment_inform_tv_bind_driving.setOnClickListener(this);
        dl_selfpunishment_inform_tv_next.setOnClickListener(this);
        id_know_ll.setOnClickListener(this);

        // Decided once, from the intent that launched this screen.
        setVisbleOrGone();
    }


    private void setWebview() {
        WebSettings webSettings = webView.getSettings();
        //打开JS开关
        webSettings.setJavaScriptEnabled(true);
        // JavaScript and DOM storage are enabled for the served html; from API 21 mixed content is
        // allowed so http resources can load inside the page.
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void setVisbleOrGone() {
        // A classname containing com.dalvebex.panda calls setToJiaxinButtonGone; an empty, absent
        // or foreign classname calls setToJiaxinButtonVisible. If the intent has no extras,
        // getExtras() returns null, the call throws and the catch leaves the button as it was.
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

    /**
     * 设置绑定驾车视图是否显示
     */
    private void setViewVisibility(){
        // Trace: car bound and licence not gives bind-car hidden, bind-driving shown, next hidden
        // and id_bind_view hidden. Both bound shows only next and the warm hint. Neither bound
        // shows both bind buttons and id_bind_view. The warm hint is only ever turned on here,
        // never off.
        if(!Util.isBindCar(context)){
            dl_selfpunishment_inform_tv_bind_car.setVisibility(View.VISIBLE);
        }else{
            dl_selfpunishment_inform_tv_bind_car.setVisibility(View.GONE);
        }
        if(!Util.isBindDrivingLicence(context)){
            dl_selfpunishment_inform_tv_bind_driving.setVisibility(View.VISIBLE);
        }else{
            dl_selfpunishment_inform_tv_bind_driving.setVisibility(View.GONE);
        }

        if(Util.isBindCar(context) && Util.isBindDrivingLicence(context)){
            dl_selfpunishment_inform_tv_next.setVisibility(View.VISIBLE);
            linear_warm_hint.setVisibility(View.VISIBLE);
        }else{
            dl_selfpunishment_inform_tv_next.setVisibility(View.GONE);
        }

        if(!Util.isBindCar(context) && !Util.isBindDrivingLicence(context) ){
            id_bind_view.setVisibility(View.VISIBLE);
        }else{
            id_bind_view.setVisibility(View.GONE);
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
                // Tapping anywhere on the row flips the checkbox, not only the box itself.
                if(cb_ikown.isChecked()){
                    cb_ikown.setChecked(false);
                }else{
                    cb_ikown.setChecked(true);
                }
                break;
            case R.id.dl_selfpunishment_inform_tv_bind_car:
                // Both bind buttons open MainActivity; only the IS_WHO value differs between them.
                intent.setClass(context, MainActivity.class);
                intent.putExtra("IS_WHO","IS_BIND_CAR");
                startActivity(intent);
                break;
            case R.id.dl_selfpunishment_inform_tv_bind_driving://绑定驾驶证
                intent.setClass(context, MainActivity.class);
                intent.putExtra("IS_WHO","IS_BIND_DRIVING");
                startActivity(intent);
                break;
            case R.id.dl_selfpunishment_inform_tv_next: //抢先处理
                // The proceed button needs the box ticked; otherwise a toast asks the user to tick
                // it and nothing opens.
                if(cb_ikown.isChecked()){
                    startActivity(context,true, NewOneStepOutcome.class);
                }else{
                    ToastUtil.makeText(context, "请选中'已阅'", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Bindings may have changed while MainActivity was in front, so the buttons are worked out
        // again on return.
        setViewVisibility();
    }
}
