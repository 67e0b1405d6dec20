/*
 * Shows one web page inside this screen's WebView, with the URL, layout style and return target
 * taken from the starting Intent's extras. onCreate reads those extras, builds the title or bottom
 * bars, then sets up a JS bridge and a WebViewClient. That client tracks redirects, filters
 * payment and external-scheme links and appends tokens to matching URLs before loading. Closing or
 * going back first passes through an optional evaluation dialog, switched on by a meta tag read
 * after each page load, and an optional ad popup matched against the current URL. closeWebView
 * then destroys the WebView, opens backActivity and finishes. File-input requests from the page
 * are stored as ValueCallbacks and answered in onActivityResult.
 */
package com.dj.zigonglanternfestival;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.custom.ProgressWebView;
import com.dj.zigonglanternfestival.dialog.EvaluateDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.JSBridgeHelper;
import com.dj.zigonglanternfestival.helper.WebViewJsBridgeServiceHelper;
import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.WebCloseAdEntity;
import com.dj.zigonglanternfestival.urlintercept.UrlInterceptContext;
import com.dj.zigonglanternfestival.utils.AMapOneUtil;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BaseWebViewDialogHelper;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.RequestBindCarAndBindDriverDataUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.WebViewUtils;
import com.dj.zigonglanternfestival.view.MyCustomInputInterceptLinearLayout;
import com.dj.zigonglanternfestival.weex.activity.WeexConfig;
import com.dj.zigonglanternfestival.weex.helper.WeexTaskManager;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.netease.demoApp.plugins.LDPChooseLocalImg;
import com.photoselector.util.SofiaThemeUtil;
import com.umeng.analytics.MobclickAgent;
import com.yb.permissionlib.FileProvider7;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the listener for the evaluation dialog's three buttons; every one of them ends in
 * the same close path as the close button.
 */
public class BaseWebViewActivity extends FragmentActivity implements View.OnClickListener, EvaluateDialog.OnClickViewLisntener {
    /**
     * 上传文件的requestCode
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    //系统消息，系统通知
    private final static String url_channel_old_msg = "/api/pd/pdlsltwzjl.php";

    /**
     * Assigned only in setWebView, so nothing may touch it before init() has run in onCreate.
     */
    private ProgressWebView webView;
    /**
     * Pending file-input callback for the single-Uri chooser path; the other field holds the
     * Uri-array form. Whichever is set must be answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private TextView navigation_title;
    private TextView tv_basewebview_flash;
    private String title;
    private String webUrl;
    private ImageView webview_back_iv, webview_forward_iv, webview_refresh_iv, webview_cancle_iv, id_weixin_webview_cancle_iv;
    private ImageButton navigation_back, id_img_close;
    private RelativeLayout relative_tojiaxin, dl_navigation_rl;
    private ImageButton imagebutton_tojiaxin;
    /**
     * From the "showBottom" extra; when true the header is hidden, the bottom bar shown, and
     * onKeyDown leaves through startBackActivity on any key.
     */
    private boolean showBottom = false;
    private View buttom_rl, webview_ll, navigation, failView, id_style_weixin_view, id_webview_chat_view;//失败 加载 刷新加载失败
    private View id_wap_close_rl;
    private Button refreshBtn;
    /**
     * Fully qualified class name of the activity to open on exit; empty means just finish.
     */
    private String backActivity;
    private String fragment;

    /**
     * Latches after the first successful closeWebView so repeated taps or popup buttons cannot
     * destroy and finish twice.
     */
    private boolean isCanceling = false;
    private String TAG = BaseWebViewActivity.class.getSimpleName();
    private String name = "";
    private String wapStyle = "";

    //含有微信样式的title
    private TextView id_weixin_webview_title_tv;


    //js 加好友
    private JsAddFriend jsAddFriend;
    private SpannableString spanString;
    private UrlInterceptContext urlInterceptContext;

    /**
     * The ad popup currently built; while it is showing, isShowClosePopAd reports true so no
     * second popup or close happens.
     */
    private Dialog close_dialog;

    //系统消息，系统通知
    private MyCustomInputInterceptLinearLayout id_et_text_ll;
    private EditText et_text;
    private ImageView iv_more, iv_smiling;

    private boolean isShowShareImage = false;
    /**
     * Tells the ad popup which action its buttons finish with: 0 closes the screen, 1 steps the
     * WebView back in history.
     */
    private final static int CLOSE_POP_TYPE_CLOSE = 0;
    private final static int CLOSE_POP_TYPE_GOBACK = 1;
    /**
     * Set right after a history back step so that onPageStarted can tell the next load came from
     * going back; it is cleared at every page start.
     */
    private boolean isGoBack = false;
    // 是否显示评价对话框
    private String isShowEvaluate = "0";

    //判断是否是重定向的URL
    boolean isRedirect = false;
    boolean isPageOk = false;

    // 关闭弹窗
    private List<WebCloseAdEntity> webCloseAdList;
    /**
     * Filled only when the ad list JSON is present, which is also the only case in which the popup
     * that uses them can appear.
     */
    private int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initData must fill webUrl, showBottom and wapStyle before the
        // helper, setStyle and setWebView read them, and views must exist before listeners and the
        // theme are applied.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webview);
        initData();
        // Stores the share-image flag as false for this session; onDestroy writes false again.
        SharedPreferencesUtil.saveBoolean("ldl_share_image", isShowShareImage);
        new BaseWebViewDialogHelper(this, webUrl);
        init();
        WebViewUtils.setWebViewHeight(webView, this, true);
        setjumpToJiaxinShowOrGone();//判断跳转到首页是否显示
        registerListen();
        addUnderLineSpan();
        initWebCloseAD();
        // The theme is looked up per task id, so a config registered for this task recolours the
        // title bar, overriding the blue set in initView.
        WeexConfig weexConfig = WeexTaskManager.getInstance().getWeexConfig(getTaskId());
        setMyTitleTheme(weexConfig);
    }

    /**
     * 初始化关闭广告弹窗
     */
    private void initWebCloseAD() {
        // Expects a JSON array of WebCloseAdEntity; each entry pairs a URL fragment with a jump
        // whose image is shown as the popup ad.
        String jsonString = SharedPreferencesUtil.getString("WAP_CLOSE_ALERT_LIST_JSON");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                webCloseAdList = JSON.parseArray(jsonString, WebCloseAdEntity.class);
                // Pre-caches every ad image through Glide so the popup can show its picture at
                // once when the user tries to leave.
                for (WebCloseAdEntity item : webCloseAdList) {
                    if (item != null && item.getJump() != null && !TextUtils.isEmpty(item.getJump().getImg_url())) {
                        GlideImageLoaderUtils.cacheBitmap(BaseWebViewActivity.this, item.getJump().getImg_url(), null);
                    }
                }
            } catch (Exception e) {
                // A malformed JSON string is only logged; webCloseAdList then stays null and no
                // popup will ever match.
                e.printStackTrace();
            }
            screenWidth = AndroidUtil.getScreenWidth(this);
            screenHeight = AndroidUtil.getScreenHeight(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);//统计时长
        MobclickAgent.onResume(this);
        // Registering here and unregistering in onPause means EventBus events reach the two
        // onEventMainThread handlers only while the screen is in the foreground.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        EventBus.getDefault().unregister(this);


    }

    /**
     * 根据是否有跳转的fragment显示或隐藏加信按钮
     */
    private void setjumpToJiaxinShowOrGone() {
        // The jump button to the personal centre appears only when the "jump_fragment_key" extra
        // was non-empty.
        if (!TextUtils.isEmpty(fragment)) {
            relative_tojiaxin.setVisibility(View.VISIBLE);
        } else {
            relative_tojiaxin.setVisibility(View.GONE);
        }

    }

    /**
     * 设置监听
     */
    private void registerListen() {
        /**
         * 加信按钮监听
         */
        imagebutton_tojiaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The target is resolved by name at run time; if that class is absent the
                    // exception is only logged and this screen stays open.
                    Intent intent = new Intent(BaseWebViewActivity.this, Class.forName("com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity"));//加信个人中心
                    startActivity(intent);
                    BaseWebViewActivity.this.finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        webview_forward_iv.setOnClickListener(this);
        webview_back_iv.setOnClickListener(this);
        webview_refresh_iv.setOnClickListener(this);
        webview_cancle_iv.setOnClickListener(this);
        id_weixin_webview_cancle_iv.setOnClickListener(this);
        tv_basewebview_flash.setOnClickListener(this);
        id_webview_chat_view.setOnClickListener(this);

        //系统消息，系统通知
        et_text.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_smiling.setOnClickListener(this);
        // The close button first offers the evaluation dialog when the page asked for it;
        // otherwise it goes to the ad-popup check and then closes.
        id_wap_close_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isShowEvaluate.equals("1")) {
                    EvaluateDialog dialog = new EvaluateDialog(BaseWebViewActivity.this, R.style.custom_dialog);
                    dialog.setLisntener(BaseWebViewActivity.this);
                    dialog.show();
                } else {
                    switchCloseWebView();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The WebView is torn down here as well, so leaving through finish() or the system also
        // releases it.
        super.onDestroy();
        //页面销毁时重置分享图片标记
        isShowShareImage = false;
        SharedPreferencesUtil.saveBoolean("ldl_share_image", false);
        destoryWebview();
        L.i("", "--->>>removeWebView onDestroy");
    }

    /**
     * Closes only when no ad popup was shown; if one was, its buttons perform the close after
     * dismissal.
     */
    private void switchCloseWebView() {
        boolean isShow = isShowClosePopAd(CLOSE_POP_TYPE_CLOSE);
        if (!isShow) {
            closeWebView();
        }
    }

    /**
     * Same gate for a history back step; isGoBack is set so the next onPageStarted knows the
     * navigation was backwards.
     */
    private void switchWebViewGoBack() {
        boolean isShow = isShowClosePopAd(CLOSE_POP_TYPE_GOBACK);
        if (!isShow) {
            webView.goBack();
            isGoBack = true;
        }
    }

    /**
     * 是否显示弹窗
     *
     * @return true:显示弹窗，false:没显示弹窗
     */
    private boolean isShowClosePopAd(int showCloseType) {
        boolean isShow = false;
        try {
            // An already visible popup counts as shown, so a second tap does nothing instead of
            // closing underneath it.
            if (close_dialog != null && close_dialog.isShowing()) {
                return true;
            }
            if (webCloseAdList != null) {
                for (int i = 0; i < webCloseAdList.size(); i++) {
                    // Matching is substring-based against the WebView's current URL, and the first
                    // entry with a non-null jump wins. Example: entry url "pay/done" matches
                    // current URL ".../pay/done?id=7", and its jump is shown.
                    if (!TextUtils.isEmpty(webView.getUrl()) && webCloseAdList.get(i) != null && !TextUtils.isEmpty(webCloseAdList.get(i).getUrl())) {
                        if (webView.getUrl().contains(webCloseAdList.get(i).getUrl())) {
                            if (webCloseAdList.get(i).getJump() != null) {
                                showWebCloseAdPop(showCloseType, webCloseAdList.get(i).getJump());
                                isShow = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception leaves isShow false, so the caller falls through to closing or going
            // back normally.
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * 显示关闭弹窗广告
     */
    private void showWebCloseAdPop(int type, GGList entity) {
        final BaseWebViewActivity activity = this;
        close_dialog = new Dialog(this, R.style.Transparent);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_webview_close_ad, null);
        // The popup view spans the full screen size captured in initWebCloseAD, with a transparent
        // dialog style behind it.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
        close_dialog.setContentView(contentView);
        ImageView iv_ad = (ImageView) contentView.findViewById(R.id.iv_ad_img);
        ViewGroup.LayoutParams params = iv_ad.getLayoutParams();
        // The ad is 100dp narrower than the screen and 1.35 times as tall as it is wide. Example:
        // 1080px screen at density 3 gives 1080−300 = 780px wide and (int)(780×1.35) = 1053px
        // tall.
        params.width = screenWidth - AndroidUtil.dip2px(getApplicationContext(), 100);
        params.height = (int) ((screenWidth - AndroidUtil.dip2px(getApplicationContext(), 100)) * 1.35);
        iv_ad.setLayoutParams(params);
        GlideImageLoaderUtils.imageLoader(getApplicationContext(), entity.getImg_url(), iv_ad);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);


        TextView btn_no = (TextView) contentView.findViewById(R.id.text_brutal_refusal);
        // "Refuse" and the close icon behave the same: dismiss, then finish the action that opened
        // the popup.
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                close_dialog.dismiss();
                if (CLOSE_POP_TYPE_CLOSE == type) {
                    closeWebView();
                } else if (CLOSE_POP_TYPE_GOBACK == type) {
                    webView.goBack();
                    isGoBack = true;
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close_dialog.dismiss();
                if (CLOSE_POP_TYPE_CLOSE == type) {
                    closeWebView();
                } else if (CLOSE_POP_TYPE_GOBACK == type) {
                    webView.goBack();
                    isGoBack = true;
                }
            }
        });

        // Tapping the ad opens its jump target through Utils.jumpActivity and then still completes
        // the pending close or back step.
        iv_ad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                close_dialog.dismiss();
                Utils.jumpActivity(activity, null, entity);
                if (CLOSE_POP_TYPE_CLOSE == type) {
                    closeWebView();
                } else if (CLOSE_POP_TYPE_GOBACK == type) {
                    webView.goBack();
                    isGoBack = true;
                }
            }
        });

        // Neither the back key nor an outside touch can dismiss it, so the user must pick one of
        // its three buttons.
        close_dialog.setCancelable(false);
        close_dialog.setCanceledOnTouchOutside(false);
        close_dialog.show();
    }


    private void closeWebView() {
        try {
            // The latch is set only after both steps succeed; if destroying throws, the catch
            // still leaves the screen, without setting the latch.
            if (!isCanceling) {
                destoryWebview();
                startBackActivity();
                isCanceling = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            startBackActivity();
        }
    }

    /**
     * 销毁webview
     */
    private void destoryWebview() {
        L.i(TAG, "--->>>destoryWebview");
        try {
            // Hides and empties the WebView before destroying it, and also stops the AMapOneUtil
            // singleton, since pages here may use it.
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                AMapOneUtil.getInstance().stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出界面
     */
    private void startBackActivity() {
        L.i(TAG, "--->>>backActivity:" + backActivity);
        if (!TextUtils.isEmpty(backActivity)) {
            try {
                Intent mIntent = new Intent(this, Class.forName(backActivity));
                // Forwards this screen's own extras to the return activity; getExtras is non-null
                // here because backActivity is only ever read from them.
                mIntent.putExtras(getIntent().getExtras());
                startActivity(mIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Every exit through this method triggers a refresh of the bound car and driver data
        // before finishing.
        RequestBindCarAndBindDriverDataUtils.getInstance().requestBindCarAndDriverInfo(BaseWebViewActivity.this);
        finish();
    }


    /**
     * 获取数据
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            title = "";
            // All keys default to empty strings, so later isEmpty checks and equals calls see ""
            // rather than null when a key is missing.
            webUrl = bundle.getString("url", "");
            showBottom = bundle.getBoolean("showBottom", false);
            backActivity = bundle.getString("backActivity", "");
            fragment = bundle.getString("jump_fragment_key", "");
            name = bundle.getString("last_class_name", ""); //获取上一个页面的类名
            wapStyle = bundle.getString("wap_style", "");
            L.d(TAG, "--->>>name:" + name);
        }
        // Created here so that add-friend events from EventBus always find a helper.
        jsAddFriend = new JsAddFriend(this);
    }

    /**
     * 添加下划线
     */
    private void addUnderLineSpan() {
        SpannableString spanString = new SpannableString("点击重试");
        // Underlines characters 0 to 4, the whole four-character label, and appends it after any
        // text already in the retry view.
        spanString.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_basewebview_flash.append(spanString);
    }

    private void init() {
        // setStyle and setTitle need the views from initView, and setWebView loads webUrl last, so
        // this order must be kept.
        initView();
        setStyle();
        setTitle(title);
        setWebView();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back from another activity, the title is restored from the page
        // currently shown, because events may have changed it meanwhile.
        recoverTitle();
    }

    /**
     * 恢复title
     */
    private void recoverTitle() {
        if (webView != null) {
            String title = webView.getTitle();
            String url = webView.getUrl();
            L.i(TAG, "--->>>recoverTitle title:" + title + ",url:" + url);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }


    /**
     * 初始化view
     */
    private void initView() {
        //带加信按钮的layout
        relative_tojiaxin = (RelativeLayout) findViewById(R.id.relative_tojiaxin);
        dl_navigation_rl = (RelativeLayout) findViewById(R.id.dl_navigation_rl);
        imagebutton_tojiaxin = (ImageButton) findViewById(R.id.imagebutton_tojiaxin);

        webview_forward_iv = (ImageView) findViewById(R.id.webview_forward_iv);
        webview_back_iv = (ImageView) findViewById(R.id.webview_back_iv);
        webview_refresh_iv = (ImageView) findViewById(R.id.webview_refresh_iv);
        webview_cancle_iv = (ImageView) findViewById(R.id.webview_cancle_iv);

        // 底部的rl，获取定位，添加车辆
        buttom_rl = findViewById(R.id.buttom_rl);

        //弹出 失败 刷新 加载的rl
        webview_ll = findViewById(R.id.webview_ll);
        failView = findViewById(R.id.web_load_failure);

        //webview 关闭的按钮
        id_wap_close_rl = findViewById(R.id.id_wap_close_rl);
        // The close control is always visible, whatever style is chosen later.
        id_wap_close_rl.setVisibility(View.VISIBLE);

        navigation_back = (ImageButton) findViewById(R.id.navigation_back);//导航返回
        id_img_close = (ImageButton) findViewById(R.id.id_img_close);//关闭按钮
        navigation_back.setOnClickListener(this);
        navigation_title = (TextView) findViewById(R.id.navigation_title);

        navigation = findViewById(R.id.navigation);
        tv_basewebview_flash = (TextView) findViewById(R.id.tv_basewebview_flash);

        //含有微信样式的title
        id_style_weixin_view = findViewById(R.id.id_style_weixin_view);
        id_weixin_webview_title_tv = (TextView) findViewById(R.id.id_weixin_webview_title_tv);
        id_weixin_webview_cancle_iv = (ImageView) findViewById(R.id.id_weixin_webview_cancle_iv);


        // Only one of the two app variants gets a blue title bar here; setMyTitleTheme can still
        // override it afterwards.
        if (!Util.jedgePandaOrTraffic()) {
            dl_navigation_rl.setBackgroundColor(getResources().getColor(R.color.blue_colors));//设置导航栏背景色为蓝色
        }

        //系统消息，系统通知
        id_webview_chat_view = findViewById(R.id.id_webview_chat_view);
        et_text = (EditText) findViewById(R.id.et_text);
        iv_smiling = (ImageView) findViewById(R.id.iv_smiling);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        id_et_text_ll = (MyCustomInputInterceptLinearLayout) findViewById(R.id.id_et_text_ll);
        // The chat input row is made non-editable: the field itself cannot take focus or text, so
        // taps are handled by its container and the icons beside it.
        id_et_text_ll.setLinearLayoutEnable(true);
        EditText et_text = (EditText) findViewById(R.id.et_text);
        et_text.setEnabled(false);
        et_text.setFocusable(false);
        et_text.setClickable(false);
    }

    /**
     * 聊天栏Visible
     */
    private void setChannelChatViewVisible() {
        // Checks the starting webUrl, not the page now shown, so the chat bar's state stays the
        // same for every page loaded in this screen.
        if (webUrl.contains(url_channel_old_msg)) {
            id_webview_chat_view.setVisibility(View.VISIBLE);
        } else {
            id_webview_chat_view.setVisibility(View.GONE);
        }

    }

    /**
     * 设置标题
     */
    private void setTitle(String title) { //标题
        // Both title views are kept in step, so whichever header style setStyle made visible shows
        // the same text.
        navigation_title.setText(title);
        id_weixin_webview_title_tv.setText(title);


    }

    /**
     * EventBus 接收到其他页面过来的数据
     */
    public void onEventMainThread(String event) {
        // Any non-empty String posted on EventBus while this screen is resumed becomes the
        // standard header's title; the other title view is left unchanged.
        if (!TextUtils.isEmpty(event)) {
            L.d(TAG, "--->>>title:" + event);
            navigation_title.setText(event);
        }
    }


    /**
     * EventBus 接口，接收加好友相关事件
     * type 为 "1" 时发起加好友，为 "2" 时处理加好友结果
     */
    public void onEventMainThread(BaseWebViewEntity baseWebViewEntity) {
        // Type "1" starts an add-friend request for the given service uid, type "2" passes the
        // result back; other types are ignored.
        if (baseWebViewEntity.getType().equals("1")) {
            jsAddFriend.startAddFriend(this, baseWebViewEntity.getService_uid());
        } else if (baseWebViewEntity.getType().equals("2")) {
            jsAddFriend.addFriendResult(baseWebViewEntity);
        }
    }

    /**
     * 拉分按钮
     */
    @Override
    public void onClickEncourage() {
        scoreAction();
    }

    /**
     * 吐槽按钮
     */
    @Override
    public void onClickDisclose() {
        scoreAction();
    }

    private void scoreAction() {
        try {
            // Opens the app's store page; startActivity throws when no app handles market links,
            // which sends control to the dialog below.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // After a successful launch the screen closes through the normal ad-popup gate, and
            // the return skips the dialog.
            switchCloseWebView();
            return;
        } catch (Exception e) {
        }
        NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
        noCancleButtonDialogEntify.setTitleStr("提示");
        noCancleButtonDialogEntify.setContentStr("谢谢，但是您的手机上面没有应用商店！");
        noCancleButtonDialogEntify.setContext(this);
        // Both buttons of the "no app store" notice close the screen the same way.
        noCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                switchCloseWebView();
            }

            @Override
            public void cancelClick() {
                switchCloseWebView();
            }
        });
        new NoCancleButtonDialogFactory(noCancleButtonDialogEntify).createDialog().show();
    }

    /**
     * 直接退出
     */
    @Override
    public void onClickPass() {
        switchCloseWebView();
    }

    private WebViewJsBridgeServiceHelper jsBridgeServiceHelper;

    /**
     * 创建WebViewClient
     */
    private void setWebView() {
        webView = (ProgressWebView) findViewById(R.id.base_webview);
        // The JS bridge helpers are attached before settings and the client are set, and the page
        // is loaded only at the end, so the first page already sees the bridge.
        JSBridgeHelper.initJsBridge(this, webView);
        jsBridgeServiceHelper = new WebViewJsBridgeServiceHelper(webView, this);
        jsBridgeServiceHelper.init();
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0版本加的
            // https页面只兼容加载http的图片等被动资源
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 网页调用java代码的接口
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                jsBridgeServiceHelper.onPageStarted();
                // A fresh start marks the load as not yet redirected; a later
                // shouldOverrideUrlLoading clears isRedirect, and onPageFinished copies what
                // remains into isPageOk.
                isRedirect = true;
                isPageOk = false;
                setCanGoBackView();
                setCanGoForwardView();

                //判断财付通的URL url是否以https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?开始
                if (isGoBack && url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?")) {
                    webView.stopLoading();
                    webView.goBack();
                }
                // Only the page start right after a back step may trigger that skip.
                isGoBack = false;

                L.i(TAG, "--->>>onPageStarted url:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                jsBridgeServiceHelper.onPageFinished();
                // True only if no link override happened since the last page start. Example: start
                // A → finish A gives true; start A → override to B → finish gives false.
                isPageOk = isRedirect;
                webView.setTitleOperation(view, url);
                L.i(TAG, "--->>>onPageFinished");
                setChannelChatViewVisible();
                // Asks the page for its evaluation meta tag and reports the content through
                // java_obj. If the tag is missing, the script throws in JavaScript and the
                // previous isShowEvaluate value stays.
                view.loadUrl(  //评价对话框
                        "javascript:window.java_obj.showDescription(" +
                                "document.querySelector('meta[name=\"wftp_show_judge\"]')" +
                                ".getAttribute('content'));");
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The legacy overload acts only below API 23; from then on the overload below
                // shows the failure view, and only for main-frame errors.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    failView.setVisibility(View.VISIBLE);
                    webview_ll.setVisibility(View.GONE);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed sub-resources such as images do not replace the page with the failure
                // view.
                if (request.isForMainFrame()) {
                    failView.setVisibility(View.VISIBLE);
                    webview_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(TAG, "--->>>shouldOverrideUrlLoading url：" + url);
                // Bridge URLs are consumed by the service helper and never loaded, and they do not
                // count as a redirect.
                if (url.startsWith("ldjsbridge://")) {
                    jsBridgeServiceHelper.shouldOverrideUrlLoading(url);
                    return true;
                }
                isRedirect = false;
                boolean goSuccess = true;

                // Loads of the payment client host are allowed only when the previous history
                // entry starts with one of the stored map keys. Example: key "abc" allows a
                // previous URL "abc/order"; with a non-empty map and no match, the load is
                // blocked.
                if (url.startsWith("https://mclient.alipay.com")) {
                    String aliPayUrls = SharedPreferencesUtil.getString("PREF_ALIPAY_MAP");
                    if (!TextUtils.isEmpty(aliPayUrls)) {
                        Map<String, String> aliPayMap = JSON.parseObject(aliPayUrls, Map.class);
                        if (aliPayMap != null && aliPayMap.size() > 0) {
                            goSuccess = false;
                            // 获取支付之前的界面的url
                            String backUrl = myLastUrl();
                            L.i(TAG, "--->>> shouldOverrideUrlLoading backUrl:" + backUrl);
                            Iterator<Map.Entry<String, String>> aliPayIters = aliPayMap.entrySet().iterator();
                            while (aliPayIters.hasNext()) {
                                Map.Entry<String, String> entry = aliPayIters.next();
                                L.i(TAG, "--->>> shouldOverrideUrlLoading referer_json map key:" + entry.getKey() + ",value:" + entry.getValue());
                                if (backUrl.startsWith(entry.getKey())) {
                                    goSuccess = true;
                                    break;
                                }
                                L.i(TAG, "--->>> shouldOverrideUrlLoading Referer getValue:" + entry.getValue().toString());
                            }
                        }
                    }
                }

                // An empty or missing map leaves goSuccess true, so the payment check blocks
                // nothing.
                if (!goSuccess) return true;

                //外部应用协议交给系统处理
                try {
                    // These schemes are handed to whatever app handles them; if none does,
                    // startActivity throws and the catch still returns true, so the WebView never
                    // tries to load them itself.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮箱
                            || url.startsWith("tel://")//电话
                            || url.startsWith("dianping://"))//大众点评
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }

                if (urlInterceptContext == null) {
                    urlInterceptContext = new UrlInterceptContext();
                }
                // The intercept chain can take over any remaining URL; isPageOk tells it whether
                // the current page loaded without a redirect.
                if (urlInterceptContext.urlIntercept(view, url, BaseWebViewActivity.this, isPageOk)) {
                    return true;
                }

                // For URLs containing either host fragment, token and key parameters are appended
                // before the bridge client handles the load.
                if (url.contains("appserver.example") || url.contains("192.168.0")) {
                    StringBuilder stringBuilder = WebViewUtils.InterceptAndAppendTokenAndDjkey(url, BaseWebViewActivity.this);
                    return super.shouldOverrideUrlLoading(view, stringBuilder.toString());
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                L.i(TAG, "--->>>onDownloadStart url:" + url);
                // Downloads are not saved here; only http and https links go to an external
                // viewer, and other schemes are ignored.
                if (url != null && (url.startsWith("http"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        // ProgressWebView hands over its pending file-input callback through this interface and
        // asks for the chooser; the stored callback is answered in onActivityResult.
        webView.setChooserCallBack(new ProgressWebView.ChooserCallBack() {
            @Override
            public void openFileChooserActivity() {
                openFileChooserActivitys();
            }

            @Override
            public void uploadMessage(ValueCallback<Uri> callback) {
                uploadMessage = callback;
            }

            @Override
            public void uploadMessageAboveL(ValueCallback<Uri[]> callback) {
                uploadMessageAboveL = callback;
            }
        });
        // Loading goes through WebViewUtils rather than webView.loadUrl; the retry button reloads
        // the same way.
        WebViewUtils.loadUrl(webView, webUrl, this);
    }

    /**
     * 获得 webview 的上一个 url
     *
     * @return
     */
    private String myLastUrl() {
        String lastUrl = "";
        // Reads one entry before the current index in a copy of the history; an empty list gives
        // "", so no payment map key can match it unless a key is empty.
        WebBackForwardList bakList = webView.copyBackForwardList();
        if (null != bakList && 0 != bakList.getSize()) {
            WebHistoryItem item = bakList.getItemAtIndex(bakList.getCurrentIndex() - 1);
            if (item != null) {
                lastUrl = item.getUrl();
            }
        }

        return lastUrl;
    }


    /**
     * 拦截支付
     *
     * @param url
     * @param goSuccess
     */
    private boolean interceptAlipay(String url, boolean goSuccess) {
        // Checks the starting webUrl, not the history, against the keys of a separate referer map;
        // a match turns goSuccess to true, and the method never changes it to false.
        if (url.contains("alipay")) {
            String aliPayUrls = SharedPreferencesUtil.getString("PREF_REFERER_MAP");
            if (!TextUtils.isEmpty(aliPayUrls)) {
                Map<String, String> aliPayMap = JSON.parseObject(aliPayUrls, Map.class);
                if (aliPayMap != null) {
                    if (aliPayMap.size() > 0) {
                        Iterator<Map.Entry<String, String>> aliPayIters = aliPayMap.entrySet().iterator();
                        while (aliPayIters.hasNext()) {
                            Map.Entry<String, String> entry = aliPayIters.next();
                            L.i(TAG, "--->>> shouldOverrideUrlLoading referer_json map key:" + entry.getKey() + ",value:" + entry.getValue());
                            if (webUrl.contains(entry.getKey())) {
                                L.i(TAG, "--->>> shouldOverrideUrlLoading Referer getValue:" + entry.getValue().toString());
                                goSuccess = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return goSuccess;
    }

    /**
     * 调用系统相机 和相册 返回住页面返回路径
     */
    private void openFileChooserActivitys() {
        final String IMAGE_UNSPECIFIED = "image/*";
        // Camera shots go to a "panda" folder under the public Pictures directory, created on
        // first use, with a timestamped file name.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "panda");

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        File file = new File(mediaStorageDir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg");

        imageUri = Uri.fromFile(file);

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        //适配7.0
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // imageUri is replaced by the FileProvider URI, and EXTRA_OUTPUT is written again so the
        // camera receives that URI; onActivityResult falls back to this same value.
        imageUri = FileProvider7.getUriForFile(BaseWebViewActivity.this, file);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        i.setType(IMAGE_UNSPECIFIED);
        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 设置是否能返回返回上一个网页的view
     */
    private void setCanGoBackView() {
        // Called at every page start so the back and forward icons reflect the history as the new
        // page begins.
        if (webView.canGoBack()) {
            webview_back_iv.setBackgroundResource(R.drawable.ic_title_icon_back_new);
        } else {
            webview_back_iv.setBackgroundResource(R.drawable.title_icon_no_back);
        }
        L.d(TAG, "--->>>isGoBack：" + webView.canGoBack());
    }

    /**
     * 设置是否能返回返回下一个网页的view
     */
    private void setCanGoForwardView() {
        if (webView.canGoForward()) {
            webview_forward_iv.setImageResource(R.drawable.title_icon_forward);
        } else {
            webview_forward_iv.setImageResource(R.drawable.title_icon_no_forward);
        }
        L.d(TAG, "--->>>isGoForward：" + webView.canGoForward());
    }

    /**
     * 设置样式
     */
    private void setStyle() {
        // Three layouts: bottom bar without header; "wap_style_weixin" with its own title bar and
        // no bottom bar; otherwise the standard header.
        if (showBottom) {
            showHeaderGone();//隐藏头
            buttom_rl.setVisibility(View.VISIBLE);//显示底部
        } else {
            if (wapStyle != null && wapStyle.equals("wap_style_weixin")) {//添加新的B类型样式
                showHeaderGone();//隐藏title
                buttom_rl.setVisibility(View.GONE);//隐藏底部
                setWeixinHeaderIsVisible(View.VISIBLE);
            } else {
                setHeaderVisible();    //显示头部
                buttom_rl.setVisibility(View.GONE);//隐藏底部
            }
        }
    }

    /**
     * 显示标题
     */
    public void setHeaderVisible() {
        navigation.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏标题
     */
    public void showHeaderGone() {
        navigation.setVisibility(View.GONE);
    }

    /**
     * 设置微信样式标题栏的可见性
     */
    private void setWeixinHeaderIsVisible(int gone_or_visible) {
        id_style_weixin_view.setVisibility(gone_or_visible);
    }


    @Override
    public void onClick(View v) {
        // The WeChat-style cancel, the bottom cancel and the close button all go through the same
        // ad-popup check before closing.
        switch (v.getId()) {
            case R.id.navigation_back://返回
                keyDown();
                break;

            case R.id.webview_back_iv://后退
                switchWebViewGoBack();
                break;
            case R.id.webview_forward_iv://前进
                goForward();
                break;
            case R.id.webview_refresh_iv://刷新
                webView.reload();
                break;
            case R.id.webview_cancle_iv://取消
                switchCloseWebView();
                break;
            case R.id.id_weixin_webview_cancle_iv://取消
                switchCloseWebView();
                break;
            case R.id.tv_basewebview_flash://刷新
                // Retry reloads the starting URL, not the page that failed, and swaps the failure
                // view back to the web view.
                WebViewUtils.loadUrl(webView, webUrl, this);
                failView.setVisibility(View.GONE);
                webview_ll.setVisibility(View.VISIBLE);
                break;

            //系统消息，系统通知
            case R.id.iv_smiling:        //消息互动
                jumpChat(1);
                break;

            case R.id.id_webview_chat_view:        //系统消息
                jumpChat(2);
                break;

            case R.id.iv_more:            //系统通知
                jumpChat(3);
                break;
        }
    }

    /**
     * 跳转到系统消息、互动消息 跳转到新得listview界面
     *
     * @param i
     */
    private void jumpChat(int i) {
        //系统消息，系统通知
        Intent intent = new Intent();
        // Opens the chat list by class name, with chatBType 1, 2 or 3 for the tapped icon, and
        // finishes this screen.
        intent.setClassName(this, "com.jallerel.talkback.ChannelChatListActivity");
        intent.putExtra("chatBType", i);
        startActivity(intent);
        finish();
    }


    /**
     * 前进到下一页
     */
    private void goForward() {
        webView.goForward();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In bottom-bar mode any key press leaves through startBackActivity; otherwise only the
        // back key is examined.
        if (!showBottom) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // When keyDown handled the press (history back or evaluation dialog), the event is
                // consumed and the activity stays.
                if (keyDown()) {
                    return true;
                }
            }
        } else {
            startBackActivity();
        }
        // Reached for unhandled keys; for back, super usually finishes the activity after this
        // data refresh.
        RequestBindCarAndBindDriverDataUtils.getInstance().requestBindCarAndDriverInfo(BaseWebViewActivity.this);
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 判断是否有返回键
     */
    private boolean keyDown() {
        // Priority: go back in page history first, then offer the evaluation dialog, then close.
        // Only the last returns false, which lets onKeyDown pass the key on to super.
        if (webView.canGoBack()) {
            L.i(TAG, "--->>>onKeyDown ");
            switchWebViewGoBack();
            return true;
        } else if (isShowEvaluate.equals("1")) {
            EvaluateDialog dialog = new EvaluateDialog(BaseWebViewActivity.this, R.style.custom_dialog);
            dialog.setLisntener(BaseWebViewActivity.this);
            dialog.show();
            return true;
        } else {
            switchCloseWebView();
        }
        return false;
    }

    /**
     * 是否需要显示分享图片的Dialog
     *
     * @return
     */
    private boolean isShowShareDialog() {
        // Returns the share-image flag stored in onCreate and reset in onDestroy.
        return SharedPreferencesUtil.getBoolean("ldl_share_image");
    }


    private Uri imageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        L.i(TAG, "--->>>requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + intent);
        // Image requests from the LDPChooseLocalImg plugin have their own request codes and are
        // passed to it before the file-chooser case.
        if (requestCode == LDPChooseLocalImg.WEB_REQUEST_CAMERA) {
            LDPChooseLocalImg.onActivityResultByCameraOperation(resultCode, intent);
        }
        if (requestCode == LDPChooseLocalImg.WEB_REQUESTCODE_SELECT_GALLERY) {
            LDPChooseLocalImg.onActivityResultByGalleryOperation(resultCode, intent);
        }
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // If neither callback is pending there is nobody to answer, so the result is
                // dropped.
                if (uploadMessage == null && uploadMessageAboveL == null)
                    return;
                // A camera capture written to EXTRA_OUTPUT usually returns no data, so the
                // prepared imageUri stands in as the result.
                Uri result = intent == null ? null : intent.getData();
                if (result == null)
                    result = imageUri;
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            } else {
                // On cancel every pending callback gets null and is cleared, so the page's file
                // request is always answered and a later file input can open the chooser again.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                    L.i(TAG, "--->>>onReceiveValue(null)");
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                    L.i(TAG, "--->>>onReceiveValue(null) 2");
                }
            }

        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        // Any result code other than RESULT_OK leaves results null, which reports "nothing
        // chosen".
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData items; a single data URI, when present,
                // replaces that array with one element.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                // With no data at all the camera file is returned, the same fallback as the
                // single-Uri path.
                if (results == null)
                    results = new Uri[]{imageUri};
            } else {
                results = new Uri[]{imageUri};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Clearing the callback after answering keeps a late or repeated result from reaching the
        // same request twice.
        uploadMessageAboveL = null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 设置title主题颜色
     */
    private void setMyTitleTheme(WeexConfig weexConfig) {
        L.i(TAG, "--->>>setMyTitleTheme weexConfig:" + weexConfig);
        boolean isSetBaseTheme = true;
        if (weexConfig != null) {
            // "naviBarBlackStyle" switches to black icons and title text; any other or missing
            // style uses white ones.
            if (weexConfig.getNaviBarStyle() != null && weexConfig.getNaviBarStyle().equals("naviBarBlackStyle")) {
                L.i(TAG, "--->>>setMyTitleTheme weexConfig 111");
                navigation_back.setBackground(getResources().getDrawable(R.drawable.ic_title_icon_back_black_new));
                id_img_close.setBackground(getResources().getDrawable(R.drawable.title_icon_cancel_black));
                navigation_title.setTextColor(Color.BLACK);
            } else {
                L.i(TAG, "--->>>setMyTitleTheme weexConfig 222");
                navigation_back.setBackground(getResources().getDrawable(R.drawable.ic_title_icon_back_new));
                id_img_close.setBackground(getResources().getDrawable(R.drawable.title_icon_cancel));
                navigation_title.setTextColor(Color.WHITE);
            }

            if (!TextUtils.isEmpty(weexConfig.getBackgroundColor())) {
                // Expects "r,g,b" with exactly three decimal parts. Example: "255,128,0" gives
                // Color.rgb(255, 128, 0) for both title bar and status bar; spaces or a wrong
                // count leave the base theme.
                String[] rgbStrArr = weexConfig.getBackgroundColor().split(",");
                try {
                    if (rgbStrArr.length == 3) {
                        int color = Color.rgb(Integer.valueOf(rgbStrArr[0]), Integer.valueOf(rgbStrArr[1]), Integer.valueOf(rgbStrArr[2]));
                        dl_navigation_rl.setBackgroundColor(color);
                        SofiaThemeUtil.setCustomStatusBarColor(this, color);
                        isSetBaseTheme = false;
                        L.i(TAG, "--->>>setMyTitleTheme weexConfig 333");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // The base theme is applied when there is no config or no valid colour, so the status bar
        // is always styled one way or the other.
        if (isSetBaseTheme) {
            SofiaThemeUtil.setBaseTheme(this);
        }

    }


    @TargetApi(Build.VERSION_CODES.M)
    private void setLightMode(boolean lightMode) {
        L.i("infos", "---> setLightMode 00");
        // From API 23, light mode sets only the dark-status-bar-icons flag, and the other branch
        // sets only LAYOUT_STABLE; either call replaces all earlier flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            L.i("infos", "---> setLightMode 11");
            if (lightMode) {
                L.i("infos", "---> setLightMode 22");
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                L.i("infos", "---> setLightMode 33");
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }


    /**
     * 获取页面html内容
     */
    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
            L.i("====>html  showSource=" + html);
        }

        @JavascriptInterface
        public void showDescription(String description) {
            L.i("====>html showDescription=" + description);
            // Whatever the page's meta content is gets stored as is; only "1" later shows the
            // evaluation dialog.
            isShowEvaluate = description;
        }
    }

}
