/*
 * Shows a web page inside the hosting activity and manages how the user leaves it. onCreateView
 * reads the URL and display options from the arguments, finds the views and builds a
 * ProgressWebView wired to the JS bridge helpers before loading the page. The WebViewClient keeps
 * redirect and load state in isRedirect, isPageOk and isShowBackView, which the URL interceptor
 * and the back button then read. Closing or going back first looks for a cached close-time ad
 * whose URL fragment appears in the current page URL, and acts directly only when none matches.
 * Results from the file chooser are handed to whichever stored ValueCallback is pending, and
 * EventBus delivers title and friend-request events while the fragment is shown.
 */
package com.dalvebex.panda.servicefragment.child;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseCacheDataCommonViewFragment;
import com.dj.zigonglanternfestival.JsAddFriend;
import com.dj.zigonglanternfestival.R;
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
import com.photoselector.util.SofiaThemeUtil;
import com.umeng.analytics.MobclickAgent;
import com.yb.permissionlib.FileProvider7;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebViewFragmentNew extends BaseCacheDataCommonViewFragment implements OnClickListener, EvaluateDialog.OnClickViewLisntener {

    /**
     * Path fragment that setChannelChatViewVisible looks for in webUrl; the chat bar is shown only
     * when the original URL contains it.
     */
    private static final String url_channel_old_msg = "/api/pd/pdlsltwzjl.php";
    public static final String TAG = WebViewFragmentNew.class.getSimpleName();
    private ProgressWebView webView;
    private View buttom_rl;
    private ImageView webview_forward_iv;
    private ImageView webview_back_iv;
    private ImageView webview_refresh_iv;
    private ImageView webview_cancle_iv;
    /**
     * Comes from the "showBottom" argument and defaults to false when the argument is absent.
     */
    private boolean showBottom = false;
    private String webUrl;
    private String title;
    private View fatherView;
    private FragmentActivity context;
    /**
     * Pending upload callback for the single-Uri chooser path. It is stored by the ProgressWebView
     * chooser callback and set to null once a value is delivered, so a later result can't reach it
     * twice.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri upload callback. When it is set, onActivityResult hands the result to
     * onActivityResultAboveL, and that method clears it after delivery.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that ties onActivityResult back to the chooser started in
     * openFileChooserActivitys.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Provider Uri of the camera output file. It becomes the result when the chooser returns no
     * data, for example when a photo was taken rather than picked.
     */
    private Uri imageUri;
    /**
     * Fully qualified class name that startBackActivity resolves by reflection; an empty value
     * means no activity is started before finishing.
     */
    private String backActivity;
    /**
     * Any non-empty value makes the button that jumps back to the sliding activity visible.
     */
    private String fragment;
    private RelativeLayout relative_tojiaxin;
    private ImageButton imagebutton_tojiaxin;
    /**
     * Set after the first successful close so that repeated close taps don't destroy the web view
     * or start the back activity again.
     */
    private boolean isCanceling = false;
    private String name = "";
    private View navigation;
    private ImageButton navigation_back;
    private TextView navigation_title;
    private ImageButton id_img_close;
    private String wapStyle = "";
    private RelativeLayout dl_navigation_rl;
    private View id_style_weixin_view;
    private TextView id_weixin_webview_title_tv;
    private ImageView id_weixin_webview_cancle_iv;

    private View id_webview_chat_view;
    private EditText et_text;
    private ImageView iv_smiling;
    private ImageView iv_more;
    private TextView tv_basewebview_flash;
    private MyCustomInputInterceptLinearLayout id_et_text_ll;
    private Button refreshBtn;
    private SpannableString spanString;
    private JsAddFriend jsAddFriend;

    /**
     * Written to shared preferences under "ldl_share_image" when the view is created, and reset to
     * false in onDestroy.
     */
    private boolean isShowShareImage = false;
    /**
     * Set right after a history goBack. The next onPageStarted reads it to skip over a payment
     * check page and then clears it.
     */
    private boolean isGoBack = false;
    /**
     * Tells the close-ad dialog which action to run after it is dismissed: close the page or go
     * back in history.
     */
    private final static int CLOSE_POP_TYPE_CLOSE = 0,CLOSE_POP_TYPE_GOBACK = 1;
    /**
     * Parsed from preferences in initWebCloseAD. Each entry's url is matched as a substring of the
     * current page URL, and it stays null when the JSON is absent or fails to parse.
     */
    private List<WebCloseAdEntity> webCloseAdList;
    /**
     * Filled only when the ad list JSON is non-empty; these values size the close-ad dialog.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Most recent close-ad dialog. While it is showing, isShowClosePopAd reports true without
     * opening a second one.
     */
    private Dialog close_dialog;
    private View id_wap_close_rl;
    private View failView;
    private View webview_ll;

    /**
     * True between onResume or an unhide and the next hide; read through isVisibleShow.
     */
    public boolean isVisible;
    /**
     * "1" makes the close button open the evaluation dialog instead of closing. The page sets it
     * through showDescription after every load.
     */
    private String isShowEvaluate = "0";
    /**
     * Set true in onPageStarted and false when shouldOverrideUrlLoading handles a non-bridge URL,
     * then copied into isPageOk at page finish. isPageOk is therefore true only when no such
     * override happened between the last start and the finish.
     */
    boolean isRedirect = false;
    boolean isPageOk = false;
    /**
     * False while a page is loading and true once it finishes; the header back button is shown
     * only when this is true and history allows going back.
     */
    private boolean isShowBackView = false;
    /**
     * Created lazily on the first intercepted navigation and reused for every later one.
     */
    private UrlInterceptContext urlInterceptContext;
    private View id_custom_status_bar;
    /**
     * A cached fatherView means the view hierarchy was already built. In that case it is detached
     * and returned without running any setup again, which also keeps the EventBus subscription
     * from being added twice here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        L.i(TAG, "---> pageid yb: WebViewFragmentNew 11");
        if (fatherView != null) {
            ViewGroup parent = (ViewGroup) fatherView.getParent();
            // A view can have only one parent, so the old container must release it before the
            // fragment reattaches it.
            if (parent != null) {
                parent.removeView(fatherView);
            }
            return fatherView;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        fatherView = super.inflater(inflater, R.layout.base_webview_service, container, false);
        L.i(TAG, "---> pageid yb: WebViewFragmentNew 22");
        // context must be set before initData, because initData creates JsAddFriend with it.
        context = getActivity();
        // initData has to run before init, because setWebView at the end of init loads webUrl and
        // reads the other arguments.
        initData();
        L.i(TAG, "---> pageid yb: WebViewFragmentNew 33");
        SharedPreferencesUtil.saveBoolean("ldl_share_image", isShowShareImage);
        new BaseWebViewDialogHelper(context, webUrl);
        // init runs before the visibility and listener setup below, because those steps use views
        // that initView looks up.
        init(fatherView);
        WebViewUtils.setWebViewHeight(webView, context,true);
        setjumpToJiaxinShowOrGone();
        L.i(TAG, "---> pageid yb: WebViewFragmentNew 44");
        registerListen();
        addUnderLineSpan();
        initWebCloseAD();
        L.i(TAG, "---> pageid yb: WebViewFragmentNew 55");
        WeexTaskManager.getInstance().getWeexConfig(context.getTaskId());
        L.i(TAG, "---> pageid yb: WebViewFragmentNew 66");
        setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);

        // Subscribes the onEventMainThread handlers. onHiddenChanged toggles the subscription, and
        // onDestroy removes it.
        EventBus.getDefault().register(this);

        return fatherView;
    }

    /**
     * Reads the close-ad list from preferences and pre-caches every jump image, so the dialog can
     * show its picture without waiting. If parsing throws, the list stays null and no close ad is
     * ever shown.
     */
    private void initWebCloseAD() {

        String WAP_CLOSE_ALERT_LIST_JSON = SharedPreferencesUtil.getString("WAP_CLOSE_ALERT_LIST_JSON");
        if(!TextUtils.isEmpty(WAP_CLOSE_ALERT_LIST_JSON)) {

            try {
                webCloseAdList = JSON.parseArray(WAP_CLOSE_ALERT_LIST_JSON, WebCloseAdEntity.class);
                if (webCloseAdList != null) {

                    for (WebCloseAdEntity entity : webCloseAdList) {
                        // An entry is cached only when it has a jump target with a non-empty image
                        // URL; null entries are skipped.
                        if (entity != null && entity.getJump() != null && !TextUtils.isEmpty(entity.getJump().getImg_url())) {
                            GlideImageLoaderUtils.cacheBitmap(context, entity.getJump().getImg_url(), null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            screenWidth = AndroidUtil.getScreenWidth(context);
            screenHeight = AndroidUtil.getScreenHeight(context);
        }
    }

    public boolean isVisibleShow(){
        return isVisible;
    }

    /**
     * Starts analytics page tracking for this fragment and marks it visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "---> pageid yb: WebViewFragmentNew 77 "+this.getClass().getSimpleName());
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(context);
        isVisible = true;
    }

    /**
     * A hidden fragment stops receiving title and friend events, and they resume when it is shown
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.i(TAG, "---> pageid yb: hidden 77 "+this.getClass().getSimpleName()+" hidden:"+hidden);
        if(hidden){
            isVisible = false;
            EventBus.getDefault().unregister(this);
        }else {
            isVisible = true;
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(context);
    }

    /**
     * The jump button is shown only when the "jump_fragment_key" argument was non-empty.
     */
    private void setjumpToJiaxinShowOrGone() {

        if (!TextUtils.isEmpty(fragment)) {
            relative_tojiaxin.setVisibility(View.VISIBLE);
        } else {
            relative_tojiaxin.setVisibility(View.GONE);
        }
    }

    private void registerListen() {
        imagebutton_tojiaxin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The target activity is resolved by name at run time. A missing class only
                    // logs the stack trace, and this activity is then left open.
                    Intent intent = new Intent(context, Class.forName("com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity"));
                    startActivity(intent);
                    context.finish();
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
        et_text.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_smiling.setOnClickListener(this);

        // When the page has set isShowEvaluate to "1", closing goes through EvaluateDialog, whose
        // three callbacks below end in switchCloseWebView; otherwise the close happens
        // immediately.
        id_wap_close_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowEvaluate.equals("1")){
                    EvaluateDialog evaluateDialog = new EvaluateDialog(context, R.style.custom_dialog);
                    evaluateDialog.setLisntener(WebViewFragmentNew.this);
                    evaluateDialog.show();
                }else{
                    switchCloseWebView();
                }
            }
        });
    }

    /**
     * Resets the share preference, tears down the web view and drops the EventBus subscription.
     * The isRegistered check is there because a hidden fragment has already unsubscribed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowShareImage = false;
        SharedPreferencesUtil.saveBoolean("ldl_share_image", isShowShareImage);
        destoryWebview();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        L.i("", "--->>>removeWebView onDestroy");
    }

    /**
     * Closes the page unless a close ad was shown instead. In that case the ad dialog's buttons
     * perform the close later.
     */
    private void switchCloseWebView() {
        boolean isShow = isShowClosePopAd(CLOSE_POP_TYPE_CLOSE);
        if(!isShow){
            closeWebView();
        }
    }

    /**
     * Same gate as switchCloseWebView, but the deferred action is a history goBack. isGoBack is
     * set so that onPageStarted can skip a payment check page.
     */
    private void switchWebViewGoBack() {
        boolean isShow = isShowClosePopAd(CLOSE_POP_TYPE_GOBACK);
        if(!isShow){
            webView.goBack();
            isGoBack = true;
        }
    }

    private boolean isShowClosePopAd(int closePopType) {

        boolean isShow = false;

        try {
            if( close_dialog != null&& close_dialog.isShowing()){
                isShow =  true;
            }else{
                if (webCloseAdList != null) {

                    for (int position = 0; position < webCloseAdList.size(); position++) {

                        if (!TextUtils.isEmpty(webView.getUrl()) && webCloseAdList.get(position) != null && !TextUtils.isEmpty(webCloseAdList.get(position).getUrl()) && webView.getUrl().contains(webCloseAdList.get(position).getUrl()) && webCloseAdList.get(position).getJump() != null) {
                            showWebCloseAdPop(closePopType, webCloseAdList.get(position).getJump());
                            isShow = true;
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  isShow;
    }

    /**
     * Builds a full-screen dialog that can't be cancelled by back or outside taps, so only its
     * three controls dismiss it. The image is the screen width minus 100dp, with a height 1.35
     * times that; on a 1080px screen at density 3 that gives 780 by 1053 pixels.
     */
    private void showWebCloseAdPop(final int closePopType, final GGList adInfo) {
        close_dialog = new Dialog(context, R.style.Transparent);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_webview_close_ad,null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
        close_dialog.setContentView(inflate);
        ImageView iv_ad_img =  (ImageView)inflate.findViewById(R.id.iv_ad_img);
        ViewGroup.LayoutParams layoutParams = iv_ad_img.getLayoutParams();
        layoutParams.width = screenWidth - AndroidUtil.dip2px(context,100);
        layoutParams.height = (int) (  (screenWidth - AndroidUtil.dip2px(context,100))* 1.35);
        iv_ad_img.setLayoutParams(layoutParams);
        GlideImageLoaderUtils.imageLoader(context.getApplicationContext(),  adInfo.getImg_url(), iv_ad_img);
        ImageView iv_close =  (ImageView)inflate.findViewById(R.id.iv_close);
        TextView text_brutal_refusal =  (TextView)inflate.findViewById(R.id.text_brutal_refusal);
        // The refuse text and the close icon both just dismiss the dialog and run the deferred
        // action chosen by closePopType.
        text_brutal_refusal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
                switch (closePopType){
                    case CLOSE_POP_TYPE_CLOSE:
                        closeWebView();
                        break;
                    case CLOSE_POP_TYPE_GOBACK:
                        webView.goBack();
                        isGoBack = true;
                        break;
                }
            }
        });
        iv_close.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
                switch (closePopType){
                    case CLOSE_POP_TYPE_CLOSE:
                        closeWebView();
                        break;
                    case CLOSE_POP_TYPE_GOBACK:
                        webView.goBack();
                        isGoBack = true;
                        break;
                }
            }
        });
        // Tapping the ad first opens its jump target through Utils.jumpActivity and then still
        // runs the deferred close or go-back.
        iv_ad_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
                Utils.jumpActivity(context,null,adInfo);
                switch (closePopType){
                    case CLOSE_POP_TYPE_CLOSE:
                        closeWebView();
                        break;
                    case CLOSE_POP_TYPE_GOBACK:
                        webView.goBack();
                        isGoBack = true;
                        break;
                }
            }
        });
        close_dialog.setCancelable(false);
        close_dialog.setCanceledOnTouchOutside(false);
        close_dialog.show();
    }

    /**
     * isCanceling is set only after both steps succeed. If either step throws, the catch still
     * starts the back activity, so the user can leave even when teardown fails. The title stack is
     * cleaned on every call.
     */
    private void closeWebView() {

        try {
            if (!isCanceling) {
                destoryWebview();
                startBackActivity();
                isCanceling = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            startBackActivity();
        }
        webView.getWebViewTitleStack().clean();
    }

    /**
     * Hides the view, drops its child views and destroys it, then stops AMapOneUtil. Errors are
     * only logged, because this runs both from closeWebView and from onDestroy.
     */
    private void destoryWebview() {
        L.i(TAG, "--->>>destoryWebview");
        try {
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
     * Copies the hosting activity's intent extras into the return activity's intent, and a class
     * that can't be found only logs. The bind-car request and the finish always run, even when no
     * return activity was started.
     */
    private void startBackActivity() {
        L.i(TAG, "--->>>backActivity:" + backActivity);

        if (!TextUtils.isEmpty(backActivity)) {

            try {

                Intent intent = new Intent(context, Class.forName(backActivity));
                intent.putExtras(context.getIntent().getExtras());
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        RequestBindCarAndBindDriverDataUtils.getInstance().requestBindCarAndDriverInfo(context);
        //关闭当前页面
        context.finish();
    }

    /**
     * Reads the page URL and display options from the fragment arguments. Each missing key falls
     * back to an empty string or false. When there is no bundle at all, these fields keep their
     * defaults.
     */
    private void initData() {
        // 接收数据
        Bundle bundle = getArguments();

        if (bundle != null) {
            title = "";
            webUrl = bundle.getString("url", "");
            showBottom = bundle.getBoolean("showBottom", false);
            backActivity = bundle.getString("backActivity", "");
            fragment = bundle.getString("jump_fragment_key", "");
            name = bundle.getString("last_class_name", "");
            wapStyle = bundle.getString("wap_style", "");
            L.d(TAG, "--->>>name:" + name);
        }
        jsAddFriend = new JsAddFriend(context);
    }

    /**
     * Underlines the whole retry label and appends it to the text the failure view already shows.
     */
    private void addUnderLineSpan() {
        spanString = new SpannableString("点击重试");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        int len = "点击重试".length();
        spanString.setSpan(underlineSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_basewebview_flash.append(spanString);
    }

    /**
     * 初始化界面
     */
    public void init(View view) {
        initView(view);
        setCustomStatusBar(R.drawable.shape_main_title_bg);
        buttom_rl.setVisibility(View.GONE);
        setHeaderVisible();
        setTitle();
        setWebView();
    }

    /**
     * Sizes the spacer view to the status bar height and paints it with the given drawable; any
     * failure leaves the spacer as it is in the layout.
     */
    protected void setCustomStatusBar(@DrawableRes int id) {
        try {
            int h = StatusBarUtils.getStatusBarHeight(context);
            L.i(TAG, "--->>>setCustomStatusBar h:" + h);
            ViewGroup.LayoutParams layoutParams = id_custom_status_bar.getLayoutParams();
            layoutParams.height = h;
            id_custom_status_bar.setLayoutParams(layoutParams);
            id_custom_status_bar.setVisibility(View.VISIBLE);
            id_custom_status_bar.setBackgroundResource(id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化界面控件
     */
    private void initView(View view) {
        id_custom_status_bar = view.findViewById(R.id.id_custom_status_bar);
        relative_tojiaxin = (RelativeLayout) view.findViewById(R.id.relative_tojiaxin);
        dl_navigation_rl = (RelativeLayout) view.findViewById(R.id.dl_navigation_rl);
        imagebutton_tojiaxin = (ImageButton) view.findViewById(R.id.imagebutton_tojiaxin);
        webview_forward_iv = (ImageView) view.findViewById(R.id.webview_forward_iv);
        webview_back_iv = (ImageView) view.findViewById(R.id.webview_back_iv);
        webview_refresh_iv = (ImageView) view.findViewById(R.id.webview_refresh_iv);
        webview_cancle_iv = (ImageView) view.findViewById(R.id.webview_cancle_iv);
        buttom_rl = view.findViewById(R.id.buttom_rl);
        webview_ll = view.findViewById(R.id.webview_ll);
        failView = view.findViewById(R.id.web_load_failure);
        id_wap_close_rl = view.findViewById(R.id.id_wap_close_rl);
        id_wap_close_rl.setVisibility(View.GONE);

        navigation_back = (ImageButton) view.findViewById(R.id.navigation_back);
        id_img_close = (ImageButton) view.findViewById(R.id.id_img_close);
        navigation_back.setOnClickListener(this);
        navigation_title = (TextView) view.findViewById(R.id.navigation_title);
        navigation = view.findViewById(R.id.navigation);
        tv_basewebview_flash = (TextView)view.findViewById(R.id.tv_basewebview_flash);
        id_style_weixin_view = view.findViewById(R.id.id_style_weixin_view);
        id_weixin_webview_title_tv = (TextView)view.findViewById(R.id.id_weixin_webview_title_tv);
        id_weixin_webview_cancle_iv = (ImageView)view.findViewById(R.id.id_weixin_webview_cancle_iv);

        // When Util.jedgePandaOrTraffic() returns false, the navigation bar gets the blue_colors
        // background instead of the layout's own.
        if(!Util.jedgePandaOrTraffic()){
            dl_navigation_rl.setBackgroundColor(context.getResources().getColor(R.color.blue_colors));
        }
        id_webview_chat_view = view.findViewById(R.id.id_webview_chat_view);

        et_text = (EditText) view.findViewById(R.id.et_text);
        iv_smiling = (ImageView) view.findViewById(R.id.iv_smiling);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        id_et_text_ll = (MyCustomInputInterceptLinearLayout) view.findViewById(R.id.id_et_text_ll);
        // setLinearLayoutEnable(true) is applied to the container around the input box, whose own
        // clicks are wired in registerListen.
        id_et_text_ll.setLinearLayoutEnable(true);

        // Looks up the same et_text view again and disables editing, focus and clicks on it, so no
        // keyboard opens from the input box.
        EditText mWindowTextView = (EditText) view.findViewById(R.id.et_text);
        mWindowTextView.setEnabled(false);
        mWindowTextView.setFocusable(false);
        mWindowTextView.setClickable(false);

    }

    /**
     * 根据页面地址设置频道聊天框是否显示
     */
    private void setChannelChatViewVisible(){
        String channelChatUrl = webUrl;
        if(channelChatUrl.contains(url_channel_old_msg)){
            id_webview_chat_view.setVisibility(View.VISIBLE);
        }else{
            id_webview_chat_view.setVisibility(View.GONE);
        }
    }

    /**
     * 标题
     */
    private void setTitle() {
        navigation_title.setText(title);
        id_weixin_webview_title_tv.setText(title);
    }

    /**
     * EventBus calls this on the main thread for any posted String. Empty strings are ignored, and
     * only the standard header is updated, not the alternative title view.
     */
    public void onEventMainThread(String newTile) {
        //如果有自定义标题
        if (!TextUtils.isEmpty(newTile)) {
            L.d(TAG, "--->>>title:" + newTile);
            navigation_title.setText(newTile);
        }
    }

    /**
     * Type "1" starts a friend request for the entity's service uid, and type "2" passes the
     * request result back to JsAddFriend. Any other type is ignored.
     */
    public void onEventMainThread(BaseWebViewEntity base) {
        String type = base.getType();
        if (type.equals("1")) {//添加好友
            jsAddFriend.startAddFriend(context, base.getService_uid());
        } else if (type.equals("2")) {//添加好友结果
            jsAddFriend.addFriendResult(base);
        }
    }

    @Override
    public void onClickEncourage() {
        scoreAction();
    }

    @Override
    public void onClickDisclose() {
        scoreAction();
    }

    /**
     * Opens this package's store listing in a new task and then runs the close gate. If no
     * activity can handle the market intent, the exception shows a notice dialog instead, and both
     * of its buttons still run the close gate.
     */
    private void scoreAction() {
        try {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            switchCloseWebView();
        }catch (Exception e){
            NoCancleButtonDialogEntify noCancleButtonDialogEntify = new NoCancleButtonDialogEntify();
            noCancleButtonDialogEntify.setTitleStr("提示");
            noCancleButtonDialogEntify.setContentStr("谢谢，但是您的手机上面没有应用商店！");
            noCancleButtonDialogEntify.setContext(context);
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

            NoCancleButtonDialogFactory factory= new NoCancleButtonDialogFactory(noCancleButtonDialogEntify);
            factory.createDialog().show();
        }
    }

    @Override
    public void onClickPass() {
        switchCloseWebView();
    }

    private WebViewJsBridgeServiceHelper jsBridgeServiceHelper;

    /**
     * Looks up the web view, attaches both JS bridge helpers and enables JavaScript. Mixed content
     * is allowed in compatibility mode from API 21. It then installs the client, download and
     * chooser hooks before the first load, so the first navigation already goes through them.
     */
    private void setWebView() {
        webView = (ProgressWebView) fatherView.findViewById(R.id.base_webview);
        jsBridgeServiceHelper = new WebViewJsBridgeServiceHelper(webView, getActivity());
        jsBridgeServiceHelper.init();

        JSBridgeHelper.initJsBridge(getActivity(),webView);

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //与js交互
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        // The client subclasses BridgeWebViewClient, and every overridden callback calls super
        // first so the bridge keeps working.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            //开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Resets the load flags and refreshes the bottom bar arrows, so they reflect the
                // history at the moment each navigation starts.
                super.onPageStarted(view, url, favicon);
                jsBridgeServiceHelper.onPageStarted();
                isRedirect = true;
                isPageOk = false;
                isShowBackView = false;
                setCanGoBackView();
                setCanGoForwardView();
                // If a goBack lands on the payment check page, loading is stopped and history
                // steps back once more, so the user isn't returned to that page.
                if(isGoBack && url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?")){
                    webView.stopLoading();
                    webView.goBack();
                }
                // The flag is cleared on every page start, so the skip applies only to the
                // navigation that directly follows a goBack.
                isGoBack = false;
                L.i(TAG, "--->>>onPageStarted url:" + url);
            }

            //在页面加载结束时调用。我们可以关闭loading 条，切换程序动作。
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                jsBridgeServiceHelper.onPageFinished();
                isPageOk = isRedirect;
                isShowBackView = true;
                //设置页面标题title
                webView.setTitleOperation(view, url);
                L.i(TAG, "--->>>onPageFinished");
                setChannelChatViewVisible();
                // Reads the content of the "wftp_show_judge" meta tag through the "java_obj"
                // interface registered above, which stores it in isShowEvaluate. When the tag is
                // missing, querySelector yields null and the script throws before the call, so the
                // previous value stays.
                view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"wftp_show_judge\"]').getAttribute('content'));");


                L.i(TAG, "--->>>onPageFinished webView.canGoBack():"+webView.canGoBack());
                if(webView.canGoBack() && isShowBackView){
                    navigation_back.setVisibility(View.VISIBLE);
                }else{
                    navigation_back.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 这里进行无网络或错误处理，具体可以根据errorCode的值进行判断，做跟详细的处理。
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                failView.setVisibility(View.VISIBLE);
                webview_ll.setVisibility(View.GONE);
            }

            @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from sub-resources such as images or scripts are ignored; only a failed
                // main document swaps in the failure view.
                if(request.isForMainFrame()){
                    failView.setVisibility(View.VISIBLE);
                    webview_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(TAG, "--->>>shouldOverrideUrlLoading url：" + url);
                if (url.startsWith("ldjsbridge://")) {
                    jsBridgeServiceHelper.shouldOverrideUrlLoading(url);
                    return true;
                }

                //判断点击时，上一页地址是否以配置的Referer开头，都不匹配则拦截，点击不可用
                isRedirect = false;
                boolean mIsAlipay = false;
                if(url.startsWith("https://mclient.alipay.com")) {
                    String referer_map = SharedPreferencesUtil.getString("PREF_ALIPAY_MAP");
                    if (!TextUtils.isEmpty(referer_map)) {
                        Map<String, String> referer_mapJson = JSON.parseObject(referer_map, Map.class);
                        if(referer_mapJson != null && referer_mapJson.size() > 0) {
                            String MyLastUrl = myLastUrl();
                            L.i(TAG, "--->>> shouldOverrideUrlLoading backUrl:" + MyLastUrl);
                            for (Map.Entry<String, String> entry : referer_mapJson.entrySet()) {
                                L.i(TAG, "--->>> shouldOverrideUrlLoading referer_json map key:" + entry.getKey() + ",value:" + entry.getValue());
                                if (!MyLastUrl.startsWith(entry.getKey())) {
                                    L.i(TAG, "--->>> shouldOverrideUrlLoading Referer" + " getValue:" + entry.getValue().toString());
                                    mIsAlipay = true;
                                }else{
                                    mIsAlipay = false;
                                    break;
                                }
                            }
                            if(mIsAlipay){
                                return  true;
                            }
                        }
                    }
                }
                if(urlInterceptContext == null){
                    urlInterceptContext = new UrlInterceptContext();
                }
                //url拦截
                boolean isIntercept = urlInterceptContext.urlIntercept(view,url,context,isPageOk);
                if(!isIntercept){
                    String shadeUrl = url;
                    // Only URLs on the app's own hosts get the token and key appended, so other
                    // sites never receive them.
                    if(isOwnServerHost(shadeUrl)) {
                        shadeUrl = WebViewUtils.InterceptAndAppendTokenAndDjkey(shadeUrl, context.getApplicationContext()).toString();
                    }
                    return super.shouldOverrideUrlLoading(view,shadeUrl);
                }

                return true;
            }
        });
        // Any download whose URL starts with "http" is handed to an external viewer; other schemes
        // are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                L.i(TAG, "--->>>onDownloadStart url:" + url);
                if (null != url && url.startsWith("http")) {
                    // 启动一个intent处理这个下载
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        // The web view reports file requests through this callback. Whichever ValueCallback it
        // stores decides which delivery path onActivityResult takes.
        webView.setChooserCallBack(new ProgressWebView.ChooserCallBack() {
            @Override
            public void openFileChooserActivity() {
                openFileChooserActivitys();
            }

            @Override
            public void uploadMessage(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
            }

            @Override
            public void uploadMessageAboveL(ValueCallback<Uri[]> valueCallback) {
                uploadMessageAboveL = valueCallback;
            }
        });
        L.i(TAG, "---> pageid yb: WebViewFragmentNew 88");
        WebViewUtils.loadUrl(webView, webUrl,context);
    }

    /**
     * Lowercases the host and accepts the exact domain, any subdomain or a 192.168.0.* address.
     * The dot before the domain in the subdomain test means a host that merely ends with the
     * domain name, without the dot, is rejected. Unparseable or host-less URLs return false.
     */
    private static boolean isOwnServerHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("xmxing.net") || host.endsWith(".xmxing.net") || host.startsWith("192.168.0.");
    }

    /**
     * Returns the history entry just before the current one. For history [A, B, C] with current
     * index 2 it returns B's URL, and it returns an empty string when the list is empty or no item
     * is found.
     */
    private String myLastUrl() {
        String url = "";
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList != null && webBackForwardList.getSize() != 0) {
            int currentIndex = webBackForwardList.getCurrentIndex(); // 获取当前历史数组的下标值
            int i = currentIndex - 1; // 上一个的下标值
            WebHistoryItem historyItem = webBackForwardList.getItemAtIndex(i);
            if (historyItem != null) {
                url = historyItem.getUrl();
            }
        }
        return url;
    }

    private boolean interceptAlipay(String url, boolean mIsAlipay) {
        if (url.contains("alipay")) {

            //判断当前页面地址是否包含配置的Referer
            String referer_map = SharedPreferencesUtil.getString("PREF_REFERER_MAP");
            if (!TextUtils.isEmpty(referer_map)) {
                Map<String, String> referer_mapJson = JSON.parseObject(referer_map, Map.class);
                if(referer_mapJson != null && referer_mapJson.size() > 0) {
                    for (Map.Entry<String, String> entry : referer_mapJson.entrySet()) {
                        L.i(TAG, "--->>> shouldOverrideUrlLoading referer_json map key:" + entry.getKey() + ",value:" + entry.getValue());
                        if (webUrl.contains(entry.getKey())) {
                            L.i(TAG, "--->>> shouldOverrideUrlLoading Referer" + " getValue:" + entry.getValue().toString());
                            mIsAlipay = true;
                            break;
                        }
                    }
                }
            }
        }
        return mIsAlipay;
    }

    private void openFileChooserActivitys() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "panda");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2  =  new File(file + File.separator + "IMG_"  + String.valueOf(System.currentTimeMillis())  + ".jpg");
        imageUri = Uri.fromFile(file2);

        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        imageUri = FileProvider7.getUriForFile(context, file2);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        final Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooserIntent.setType("image/*");
        Intent intent = Intent.createChooser(chooserIntent, "Image Chooser");

        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

        startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
    }
    /**
     * 底部栏回退的设置
     */
    private void setCanGoBackView() {
        boolean isGoBack = webView.canGoBack();
        if (isGoBack) {
            webview_back_iv.setBackgroundResource(R.drawable.ic_title_icon_back_new);
        } else {
            webview_back_iv.setBackgroundResource(R.drawable.title_icon_no_back);
        }
        L.d(TAG, "--->>>isGoBack：" + isGoBack);
    }

    /**
     * 底部栏前进的设置
     */
    private void setCanGoForwardView() {
        boolean isGoForward = webView.canGoForward();
        if (isGoForward) {
            webview_forward_iv.setImageResource(R.drawable.title_icon_forward);
        } else {
            webview_forward_iv.setImageResource(R.drawable.title_icon_no_forward);
        }
        L.d(TAG, "--->>>isGoForward：" + isGoForward);
    }

    /**
     * 显示底部还是蓝色标题
     */
    private void setStyle() {
        if (showBottom) {
            showHeaderGone();
            buttom_rl.setVisibility(View.VISIBLE);
        } else if (wapStyle != null && wapStyle.equals("wap_style_weixin")) {
            showHeaderGone();
            buttom_rl.setVisibility(View.GONE);
            setWeixinHeaderIsVisible(View.VISIBLE);
        } else {
            setHeaderVisible();
            buttom_rl.setVisibility(View.GONE);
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

    private void setWeixinHeaderIsVisible(int visibility) {
        id_style_weixin_view.setVisibility(visibility);
    }

    /**
     * The header back button goes back only when history allows it, while the bottom back arrow
     * always goes through the close-ad gate. The retry label reloads the original webUrl rather
     * than the failed page. The three chat controls pass types 1 to 3 to jumpChat.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.navigation_back) {
            keyDown();
        } else if (id == R.id.webview_back_iv) {
            switchWebViewGoBack();
        } else if (id == R.id.webview_forward_iv) {
            goForward();
        } else if (id == R.id.webview_refresh_iv) {
            webView.reload();
        } else if (id == R.id.webview_cancle_iv) {
            switchCloseWebView();
        } else if (id == R.id.id_weixin_webview_cancle_iv) {
            switchCloseWebView();
        } else if (id == R.id.tv_basewebview_flash) {
            WebViewUtils.loadUrl(webView,webUrl,context);
            failView.setVisibility(View.GONE);
            webview_ll.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_smiling) {
            jumpChat(1);
        } else if (id == R.id.id_webview_chat_view) {
            jumpChat(2);
        } else if (id == R.id.iv_more) {
            jumpChat(3);
        }
    }


    private void goForward() {
        //前进
        webView.goForward();
    }

    /**
     * 跳转到现有的聊天
     */
    private void jumpChat(int chatBType) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(context, "com.jallerel.talkback.ChannelChatListActivity");
        intent.setComponent(cn);
        intent.putExtra("chatBType", chatBType);
        startActivity(intent);
        context.finish();
    }

    /**
     * 回退
     *
     * @return
     */
    private boolean keyDown() {
        L.i(TAG, "--->>>onKeyDown webView.canGoBack():"+webView.canGoBack());
        // 回退页面
        if (webView.canGoBack()) {
            L.i(TAG, "--->>>onKeyDown ");
            switchWebViewGoBack();
            return true;

        }
        return false;
    }

    private boolean isShowShareDialog() {
        return SharedPreferencesUtil.getBoolean("ldl_share_image");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i(TAG, "--->>>  getClass().getSimpleName() ：" + getClass().getSimpleName() + ",requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (uploadMessage == null && uploadMessageAboveL == null)
                    return;
                Uri result = data == null ? null : data.getData();
                if (result == null) {
                    result = imageUri;
                }
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            } else {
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
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                if (results == null)
                    results = new Uri[]{imageUri};
            } else {
                results = new Uri[]{imageUri};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setMyTitleTheme(WeexConfig weexConfig) {
        L.i(TAG, "--->>>setMyTitleTheme weexConfig:" + weexConfig);

        if(weexConfig != null) {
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
                String backgroundColor = weexConfig.getBackgroundColor();// 格式: r,g,b
                String[] split = backgroundColor.split(",");
                try {
                    if (split.length == 3) {
                        int color = Color.rgb(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
                        dl_navigation_rl.setBackgroundColor(color);
                        SofiaThemeUtil.setCustomStatusBarColor(context, color);
                        L.i(TAG, "--->>>setMyTitleTheme weexConfig 333");
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        SofiaThemeUtil.setBaseTheme(context);
    }

    private void setLightMode(boolean light) {
        L.i("infos", "---> setLightMode 00");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            L.i("infos", "---> setLightMode 11");
            if (light) {
                L.i("infos", "---> setLightMode 22");
                context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                L.i("infos", "---> setLightMode 33");
                context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            L.i("====>html  showSource=" + html);
        }
        @JavascriptInterface
        public void showDescription(String str) {
            L.i("====>html showDescription=" + str);
            // Stores the meta flag read by the close button; only the exact value "1" enables the
            // evaluation dialog.
            isShowEvaluate = str;
        }
    }
}
