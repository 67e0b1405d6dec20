/*
 * Hosts one web page in a fragment and handles everything around it: navigation and header chrome,
 * load failures, the bridge between JavaScript and native code, photo upload and closing.
 * onCreateView reads the arguments, builds the views, sets up the WebView and loads the URL. After
 * that, the WebViewClient callbacks, the click handlers and the EventBus events drive the rest.
 * Close and back requests go through isShowClosePopAd, which may show a cached ad dialog first. A
 * page meta tag, read back through the "java_obj" interface, decides whether closing shows a
 * rating dialog instead. File-chooser callbacks are stored by the WebView callback and answered in
 * onActivityResult.
 */
package com.dj.zigonglanternfestival.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements EvaluateDialog.OnClickViewLisntener so the rating dialog's three buttons can route
 * back into the same close path as the toolbar buttons.
 */
public class WebViewFragment extends BaseCacheDataCommonViewFragment implements View.OnClickListener,EvaluateDialog.OnClickViewLisntener {

    public static final String TAG = WebViewFragment.class.getSimpleName();
    private FragmentActivity context;
    private View fatherView;

    private View id_wap_close_rl;
    private RelativeLayout relative_tojiaxin;
    private RelativeLayout dl_navigation_rl;
    private ImageButton imagebutton_tojiaxin;
    private ProgressWebView webView;
    private View buttom_rl;
    private ImageView webview_back_iv;
    private ImageView webview_forward_iv;
    private ImageView webview_refresh_iv;
    private String webUrl;
    private ImageView webview_cancle_iv;
    private String title;
    private TextView navigation_title;
    /**
     * Read from the "showBottom" argument in initData; it is false whenever no arguments bundle is
     * supplied.
     */
    private boolean showBottom=false;
    private ImageButton navigation_back;
    private String fragment;
    private JsAddFriend jsAddFriend;
    private View webview_ll;
    private View failView;
    private ImageButton id_img_close;

    /** File upload callback for platform versions prior to Android 5.0 */
    private ValueCallback<Uri> uploadMessage;
    /** File upload callback for Android 5.0+ */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code passed to startActivityForResult in openFileChooserActivitys; onActivityResult
     * ignores every other code.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Tells showWebCloseAdPop which action to finish with after its dialog is dismissed: closing
     * the screen (0) or stepping back in the WebView history (1).
     */
    private static final int CLOSE_POP_TYPE_CLOSE = 0;
    private static final int CLOSE_POP_TYPE_GOBACK = 1;
    /**
     * Camera output location for the chooser. It holds the FileProvider URI and is used as the
     * upload result whenever the returned intent carries no data.
     */
    private Uri imageUri;
    private String backActivity;
    /**
     * Latch set by closeWebView so a second close request does not destroy the WebView or start
     * the back activity twice.
     */
    private boolean isCanceling=false;
    private TextView tv_basewebview_flash;
    private View navigation;
    private String name ="";
    private String wapStyle="";
    private TextView  id_weixin_webview_title_tv;
    private View id_style_weixin_view;
    private ImageView id_weixin_webview_cancle_iv;
    /**
     * Always false when written in onCreateView and onDestroy, so the "ldl_share_image" preference
     * this fragment stores is always false.
     */
    private boolean isShowShareImage=false;
    private UrlInterceptContext urlInterceptContext;
    private ImageView iv_smiling;
    private ImageView iv_more;
    private EditText et_text;
    private View id_webview_chat_view;
    private MyCustomInputInterceptLinearLayout id_et_text_ll;
    /**
     * Parsed from the "WAP_CLOSE_ALERT_LIST_JSON" preference. It stays null when the preference is
     * empty or unparsable, and in that case no close ad is ever shown.
     */
    private List<WebCloseAdEntity> webCloseAdList;
    /**
     * Kept as a field so isShowClosePopAd can see whether a dialog is already on screen and
     * swallow repeated taps.
     */
    private Dialog close_dialog;
    /**
     * Set only in initWebCloseAD, and only when ad JSON exists. These sizes are used only by
     * showWebCloseAdPop, which runs only when that list was parsed.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Path fragment matched against the starting URL in setChannelChatViewVisible to decide
     * whether the private-message button is shown.
     */
    private static final String url_channel_old_msg = "/api/pd/pdlsltwzjl.php";

    /**
     * Builds the view only once. If fatherView already exists, for example after the fragment's
     * view is recreated, the same view is detached from its old parent and returned, so the loaded
     * page and its history survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        L.i(TAG, "---> pageid yb: WebViewFragment 11");
        // A view can have only one parent, so the cached view must be removed from its old
        // container before the framework attaches it again.
        if (fatherView != null) {
            ViewGroup parent = (ViewGroup) fatherView.getParent();
            if (parent != null) {
                parent.removeView(fatherView);
            }
            return fatherView;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        fatherView = super.inflater(inflater, R.layout.base_webview, container, false);
        L.i(TAG, "---> pageid yb: WebViewFragment 22");
        // Cached activity used throughout. Everything below assumes the fragment is attached at
        // this point.
        context =  getActivity();

        // Must run before init: setTitle and setWebView read title and webUrl, which initData
        // fills from the arguments.
        initData();
        L.i(TAG, "---> pageid yb: WebViewFragment 33");
        SharedPreferencesUtil.saveBoolean("ldl_share_image",isShowShareImage);
        // The helper is built with the starting URL; no reference to it is kept here.
        new BaseWebViewDialogHelper(context,webUrl);
        // init creates the WebView, so the height adjustment below and the listener registration
        // after it depend on this call coming first.
        init(fatherView);
        WebViewUtils.setWebViewHeight(webView,context,true);
        setjumpToJiaxinShowOrGone();
        L.i(TAG, "---> pageid yb: WebViewFragment 44");
        registerListen();
        // Appends the underlined retry label to the failure view's text, after initView has found
        // that TextView.
        addUnderLineSpan();
        // Loads the close-ad list and pre-caches its images, so the dialog image is likely ready
        // by the time the user tries to close.
        initWebCloseAD();
        L.i(TAG, "---> pageid yb: WebViewFragment 55");
        WeexTaskManager.getInstance().getWeexConfig(context.getTaskId());
        L.i(TAG, "---> pageid yb: WebViewFragment 66");
        // Marks the base fragment as having data, so the web layout is shown rather than a loading
        // or empty state.
        setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);

        return fatherView;
    }

    /**
     * Reads a JSON array of close-ad entries from preferences and warms the image cache for each
     * entry that has a jump image. Null entries, entries without a jump and entries with empty
     * image URLs are skipped.
     */
    private void initWebCloseAD(){

        String wap_close_ad = SharedPreferencesUtil.getString("WAP_CLOSE_ALERT_LIST_JSON");

        if (!TextUtils.isEmpty(wap_close_ad)){

            try {
                // If parsing throws, the catch leaves webCloseAdList null, which turns the
                // close-ad feature off for this screen.
                webCloseAdList = JSON.parseArray(wap_close_ad,WebCloseAdEntity.class);

                for (WebCloseAdEntity ad : webCloseAdList){

                    if (ad != null){
                        if (ad.getJump() != null){
                            if(!TextUtils.isEmpty(ad.getJump().getImg_url())){
                                //  预先缓存图片
                                GlideImageLoaderUtils.cacheBitmap(context , ad.getJump().getImg_url(),  null);
                            }
                        }
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Measured here because showWebCloseAdPop sizes the dialog content to the full screen
            // and the ad image to the screen width.
            screenWidth = AndroidUtil.getScreenWidth(context);
            screenHeight = AndroidUtil.getScreenHeight(context);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "---> pageid yb: WebViewFragment 77");
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(context);
        // Must stay paired with the unregister in onPause. Registering twice without unregistering
        // makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(context);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The jump button is shown only when a "jump_fragment_key" argument was supplied.
     */
    private void setjumpToJiaxinShowOrGone() {
        if (!TextUtils.isEmpty(fragment)){
            relative_tojiaxin.setVisibility(View.VISIBLE);

        }else {
            relative_tojiaxin.setVisibility(View.GONE);
        }

    }

    private void registerListen() {

        // Starts the target activity by class name through reflection and finishes the host. If
        // the class cannot be loaded, the exception is printed and the click does nothing.
        imagebutton_tojiaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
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


        // isShowEvaluate is the content of the page's "wftp_show_judge" meta tag, delivered
        // through showDescription. Only the value "1" shows the rating dialog; any other value
        // goes straight to the close path.
        id_wap_close_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowEvaluate.equals("1")){
                    EvaluateDialog evaluateDialog = new EvaluateDialog(context,R.style.custom_dialog);
                    evaluateDialog.setLisntener(WebViewFragment.this);
                    evaluateDialog.show();
                }else {
                    switchCloseWebView();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Resets the share flag both in memory and in preferences, then releases the WebView.
        // closeWebView may already have destroyed it, but destoryWebview catches any exception.
        super.onDestroy();
        isShowShareImage = false;
        SharedPreferencesUtil.saveBoolean("ldl_share_image",false);
        destoryWebview();
        L.i("","--->>>removeWebView onDestroy");
    }

    /**
     * Closes the screen unless a close ad matched the current URL. In that case the dialog's
     * buttons perform the close after dismissal.
     */
    private void switchCloseWebView() {
        boolean isShow = isShowClosePopAd(CLOSE_POP_TYPE_CLOSE);
        if (!isShow) {
            closeWebView();
        }
    }

    /**
     * isGoBack is set only when going back directly. onPageStarted uses it to skip over one
     * payment-check page in the history.
     */
    private void switchWebViewGoBack() {
        boolean isShow = isShowClosePopAd(CLOSE_POP_TYPE_GOBACK);
        if (!isShow) {
            webView.goBack();
            isGoBack = true;
        }
    }

    /**
     * 该方法为弹出关闭广告框方法
     *
     * @param close_pop_type  关闭弹框时执行的操作
     * @return
     */
    private boolean isShowClosePopAd(final int close_pop_type) {
        boolean isShow = false;

        try {
            //处理提示框重复点击时，出现的异常
            if (close_dialog != null && close_dialog.isShowing()) {
                // Reporting true while the dialog is already visible means a repeated tap neither
                // opens a second dialog nor closes the screen behind the first one.
                return true;
            }

            if (webCloseAdList != null) {
                for (int i = 0; i < webCloseAdList.size(); i++) {
                    // The current URL is checked inside the loop, so an empty or null page URL
                    // means no entry can match.
                    if (!TextUtils.isEmpty(webView.getUrl())) {
                        if (webCloseAdList.get(i) != null && !TextUtils.isEmpty(webCloseAdList.get(i).getUrl()) && webView.getUrl().contains(webCloseAdList.get(i).getUrl())){

                            if (webCloseAdList.get(i).getJump() != null) {

                                final GGList gglist = webCloseAdList.get(i).getJump();

                                showWebCloseAdPop(close_pop_type, gglist);
                                isShow = true;
                                break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isShow;

    }

    /**
     * 弹出内容框
     * @param close_pop_type 关闭弹框时执行的操作
     */
    private void showWebCloseAdPop(final int close_pop_type,final GGList gglist){
        close_dialog = new Dialog(context, R.style.Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_webview_close_ad, null);
        // Full-screen layout parameters, from the sizes measured in initWebCloseAD, let the
        // transparent dialog cover the page.
        view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
        close_dialog.setContentView(view);

        ImageView ib_ad_img = (ImageView) view.findViewById(R.id.iv_ad_img);
        ViewGroup.LayoutParams layoutParams = ib_ad_img.getLayoutParams();
        // The image is 100dp narrower than the screen with a 1:1.35 aspect ratio. For example, on
        // a 1080px-wide screen at density 3, 100dp is 300px, so the width is 780 and the height is
        // (int)(780*1.35) = 1053.
        layoutParams.width = screenWidth - AndroidUtil.dip2px(context, 100);
        layoutParams.height = (int) (layoutParams.width*1.35);
        ib_ad_img.setLayoutParams(layoutParams);

        GlideImageLoaderUtils.imageLoader(context.getApplicationContext(), gglist
                .getImg_url(), ib_ad_img);

        ImageView close_ev = (ImageView) view.findViewById(R.id.iv_close);

        TextView tv_close =(TextView) view.findViewById(R.id.text_brutal_refusal);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
                if (CLOSE_POP_TYPE_CLOSE == close_pop_type){
                    closeWebView();
                }else if(CLOSE_POP_TYPE_GOBACK == close_pop_type){
                    webView.goBack();
                    isGoBack = true;
                }

            }
        });

        close_ev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
                if (CLOSE_POP_TYPE_CLOSE == close_pop_type){
                    closeWebView();
                }else if(CLOSE_POP_TYPE_GOBACK == close_pop_type){
                    webView.goBack();
                    isGoBack = true;
                }

            }
        });

        // Opens the ad target before closing or going back, so the new activity starts while this
        // one finishes.
        ib_ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
                Utils.jumpActivity(context, null, gglist);
                if (CLOSE_POP_TYPE_CLOSE == close_pop_type){
                    closeWebView();
                }else if(CLOSE_POP_TYPE_GOBACK == close_pop_type){
                    webView.goBack();
                    isGoBack = true;
                }

            }
        });

        // Back presses and outside touches are both disabled, so the dialog can end only through
        // its three handlers and the deferred action always runs.
        close_dialog.setCancelable(false);
        close_dialog.setCanceledOnTouchOutside(false);
        close_dialog.show();
    }

    /**
     * Destroys the WebView and returns to the back activity once, guarded by isCanceling. If that
     * sequence throws, it still tries startBackActivity. The title stack is cleared on every call,
     * even repeated ones.
     */
    private void closeWebView() {
        try{

            if (!isCanceling) {
                /*关闭webview*/
              destoryWebview();
                startBackActivity();
                isCanceling = true;
            }

        }catch (Exception e){
            // The fallback call means a failure while destroying the WebView still leaves the
            // screen. It runs even when the failure came from inside startBackActivity itself.
            e.printStackTrace();
            startBackActivity();
        }

        webView.getWebViewTitleStack().clean();
    }

    /**
     * Hides and destroys the WebView and stops the location helper. Errors are printed and not
     * thrown, so this can run from both closeWebView and onDestroy.
     */
    private void destoryWebview(){
        L.i(TAG,"--->>>destoryWebview");
        try{
            if(webView != null){
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                AMapOneUtil.getInstance().stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Starts the activity named by the "backActivity" argument, if any, and passes it the host
     * activity's extras. It then triggers the bind-car and driver info request and always finishes
     * the host, even when the class name fails to load.
     */
    private void startBackActivity() {
        L.i(TAG,"--->>>backActivity:"+backActivity);
        if (!TextUtils.isEmpty(backActivity)){
            try {
                Intent intent = new Intent(context,Class.forName(backActivity));
                // Copies every extra from the activity that launched this screen, so the returning
                // activity gets the same inputs it originally handed over.
                intent.putExtras(context.getIntent().getExtras());
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        RequestBindCarAndBindDriverDataUtils.getInstance().requestBindCarAndDriverInfo(context);

        context.finish();
    }

    /**
     * Each argument falls back to an empty string (or false), so later checks such as
     * TextUtils.isEmpty and contains never see null when a bundle exists. Without a bundle, these
     * fields keep their defaults and webUrl stays null.
     */
    private void initData() {

        Bundle bundle = getArguments();
        if(bundle != null){
            // The title always starts empty. The visible title comes later from the WebView or
            // from a String posted on EventBus.
            title="";
           webUrl= bundle.getString("url", "");
           showBottom = bundle.getBoolean("showBottom", false);
           backActivity = bundle.getString("backActivity", "");
            fragment = bundle.getString("jump_fragment_key", "");
            name = bundle.getString("last_class_name", "");
            wapStyle = bundle.getString("wap_style", "");
            L.d(TAG,"--->>>name:"+name);

        }
        jsAddFriend = new JsAddFriend(context);

    }

    /**
     * The span covers exactly the label's four characters, so the whole retry text is underlined.
     * The label is appended, which keeps any text the layout already set.
     */
    private void addUnderLineSpan() {
        //增加TextView下划线
        SpannableString content = new SpannableString("点击重试");
        content.setSpan(new UnderlineSpan(),0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_basewebview_flash.append(content);
    }

    /**
     * The order matters: initView must find the navigation views before showHeaderGone and
     * setTitle touch them, and setWebView comes last because it starts the load.
     */
    public void init(View rootView) {

        initView(rootView);
        showHeaderGone();
        setTitle();
        setWebView();
    }

    /**
     * Looks up every view once and caches it. It also hides the close area and applies the
     * alternate navigation colour for one build flavour, as decided by Util.jedgePandaOrTraffic.
     */
    private void initView(View rootView) {
        relative_tojiaxin = (RelativeLayout) rootView.findViewById(R.id.relative_tojiaxin);
        dl_navigation_rl = (RelativeLayout) rootView.findViewById(R.id.dl_navigation_rl);
        imagebutton_tojiaxin = (ImageButton) rootView.findViewById(R.id.imagebutton_tojiaxin);

        /*底部菜单*/
        webview_forward_iv = (ImageView)rootView.findViewById(R.id.webview_forward_iv);
        webview_back_iv = (ImageView)rootView.findViewById(R.id.webview_back_iv);
        webview_refresh_iv = (ImageView)rootView.findViewById(R.id.webview_refresh_iv);
        webview_cancle_iv = (ImageView)rootView.findViewById(R.id.webview_cancle_iv);
        buttom_rl = rootView.findViewById(R.id.buttom_rl);
        webview_ll = rootView.findViewById(R.id.webview_ll);
        failView = rootView.findViewById(R.id.web_load_failure);

        id_wap_close_rl = rootView.findViewById(R.id.id_wap_close_rl);
        // Hidden from the start. Nothing in this class makes it visible, although its click
        // handler is still registered in registerListen.
        id_wap_close_rl.setVisibility(View.GONE);
        navigation_back = (ImageButton) rootView.findViewById(R.id.navigation_back);
        id_img_close = (ImageButton) rootView.findViewById(R.id.id_img_close);
        navigation_back.setOnClickListener(this);
        navigation_title  = (TextView)rootView.findViewById(R.id.navigation_title);
        navigation =  rootView.findViewById(R.id.navigation);

        tv_basewebview_flash = (TextView)rootView.findViewById(R.id.tv_basewebview_flash);
        id_style_weixin_view = rootView.findViewById(R.id.id_style_weixin_view);
        id_weixin_webview_title_tv = (TextView)rootView.findViewById(R.id.id_weixin_webview_title_tv);
        id_weixin_webview_cancle_iv = (ImageView) rootView.findViewById(R.id.id_weixin_webview_cancle_iv);

        if (!Util.jedgePandaOrTraffic()){
            dl_navigation_rl.setBackgroundColor(context.getResources().getColor(R.color.blue_colors));
        }

        id_webview_chat_view =  rootView.findViewById(R.id.id_webview_chat_view);
        et_text = (EditText)rootView.findViewById(R.id.et_text);
        iv_smiling = (ImageView)rootView.findViewById(R.id.iv_smiling);
        iv_more = (ImageView)rootView.findViewById(R.id.iv_more);
        id_et_text_ll = (MyCustomInputInterceptLinearLayout)rootView.findViewById(R.id.id_et_text_ll);
        // The container intercepts input, and the EditText inside is disabled, non-focusable and
        // non-clickable below. Touches on the input row therefore reach the container instead of
        // opening a keyboard.
        id_et_text_ll.setLinearLayoutEnable(true);

        EditText et_text_view_click = (EditText)rootView.findViewById(R.id.et_text);
        et_text_view_click.setEnabled(false);
        et_text_view_click.setFocusable(false);
        et_text_view_click.setClickable(false);

    }

    /**
     * Runs after every page finish but tests webUrl, the starting URL, not the current one. The
     * message button therefore stays the same for the whole session.
     */
    private void setChannelChatViewVisible(){

        if(webUrl.contains(url_channel_old_msg)){
            // 显示私信按钮
            id_webview_chat_view.setVisibility(View.VISIBLE);
        } else {
            id_webview_chat_view.setVisibility(View.GONE);
        }

    }

    /**
     * Both the standard header and the alternate-style header get the same text.
     */
    private void setTitle() {
        navigation_title.setText(title);
        id_weixin_webview_title_tv.setText(title);
    }

    /**
     * Receives any String posted on EventBus while the fragment is resumed and uses it as the
     * header title. Empty strings are ignored so the previous title remains.
     */
    public void onEventMainThread(final String javaScriptObj){
        if (!TextUtils.isEmpty(javaScriptObj)){
            L.d(TAG,"--->>>title:"+javaScriptObj);
            navigation_title.setText(javaScriptObj);
        }
    }
    /**
     * Written from the JavaScript interface, not the UI thread, and read by the close click
     * handler. It stays "0" until a page reports its meta value.
     */
    private String isShowEvaluate="0";      //评论 1 显示 0不显示
    /**
     * Type "1" starts adding the friend named by the entity's service uid. Type "2" delivers the
     * add-friend result. Other types are ignored, and a null type would throw.
     */
    public void onEventMainThread(final BaseWebViewEntity basewebviewEntity){

        if (basewebviewEntity.getType().equals("1")) {
            //添加好友
            jsAddFriend.startAddFriend(context,basewebviewEntity.getService_uid());

        } else if (basewebviewEntity.getType().equals("2")) {
            //当添加好友完成后
            jsAddFriend.addFriendResult(basewebviewEntity);

        }
    }

    /**
     * The encourage and disclose buttons both send the user to the store page and then close.
     */
    @Override
    public void onClickEncourage() {
        scoreAction();
    }

    @Override
    public void onClickDisclose() {
        scoreAction();
    }

    /**
     * Opens this app's market details page in a new task and then closes. If no activity can
     * handle the market URI, startActivity throws and a one-button notice is shown instead; both
     * of its callbacks also close.
     */
    private void scoreAction(){
        try{
            Intent i_MyProtocol = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+context.getPackageName()));
            i_MyProtocol.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i_MyProtocol);
            // The return makes sure the close is not reached twice. The catch handles the close
            // only through its dialog callbacks.
            switchCloseWebView();
            return;
        }catch (Exception e){
            NoCancleButtonDialogEntify noCancleButtonDialogEntify=new NoCancleButtonDialogEntify();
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
            NoCancleButtonDialogFactory noCancleButtonDialogFactory = new NoCancleButtonDialogFactory(noCancleButtonDialogEntify);
            noCancleButtonDialogFactory.createDialog().show();
        }
    }

    /**
     * Skipping the rating goes straight to the normal close path, which may still show a close ad.
     */
    @Override
    public void onClickPass() {

            switchCloseWebView();

    }


    /**
     * isRedirect is set true at page start and false whenever shouldOverrideUrlLoading handles a
     * normal URL. onPageFinished copies it into isPageOk. For example, start, override, finish
     * gives isPageOk false, while start then finish with no override gives true. isPageOk is
     * passed to UrlInterceptContext.
     */
    boolean isRedirect = false;
    boolean isPageOk = false;
    private WebViewJsBridgeServiceHelper jsBridgeServiceHelper;

    /**
     * Sets up the bridge helper, JavaScript, mixed content, the "java_obj" interface, the client,
     * the download and file-chooser hooks, and then loads webUrl. The client and interfaces must
     * be in place before the load so that the first page's callbacks are seen.
     */
    private void setWebView() {
        webView =  (ProgressWebView)fatherView.findViewById(R.id.base_webview);
        jsBridgeServiceHelper = new WebViewJsBridgeServiceHelper(webView, getActivity());
        jsBridgeServiceHelper.init();
        webView.getSettings().setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From Lollipop on, the WebView blocks mixed content by default. Compatibility mode
            // lets an HTTPS page still load some HTTP resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The name "java_obj" must match the script injected in onPageFinished, which calls
        // window.java_obj.showDescription.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");

        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                jsBridgeServiceHelper.onPageStarted();
                // Reset at every start. A later shouldOverrideUrlLoading for an ordinary URL
                // clears it before onPageFinished reads it.
                isRedirect = true;
                isPageOk = false;
                // The arrows are refreshed at page start using whatever history the WebView
                // reports at that moment.
                setCanGoBackView();
                setCanGoForwardView();
                // When a back navigation lands on this payment check URL, loading is stopped and
                // the WebView goes back once more. The user skips past that page rather than
                // reloading it.
                if(isGoBack && url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?")){
                    webView.stopLoading();
                    webView.goBack();
                }
                // Cleared on every page start, so the skip applies only to the first page started
                // after a back request.
                isGoBack = false;
                L.i(TAG,"--->>>onPageStarted url:"+url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                jsBridgeServiceHelper.onPageFinished();
                // True only if no non-bridge URL was overridden since the last onPageStarted.
                isPageOk = isRedirect;
                webView.setTitleOperation(view, url);
                L.i(TAG,"--->>>onPageFinished");


                setChannelChatViewVisible();


                // Reads the "wftp_show_judge" meta tag and hands its content to showDescription.
                // If the tag is missing, querySelector returns null, the script throws, and
                // isShowEvaluate keeps its previous value.
                view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"wftp_show_judge\"]').getAttribute('content'));");

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The legacy callback is still delivered on newer platforms. Acting on it only
                // below API 23 leaves those versions to the request-based overload, which can
                // ignore subframe errors.
                if(Build.VERSION.SDK_INT < 23){
                    failView.setVisibility(View.VISIBLE);
                    webview_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failing main document swaps in the failure view. Broken images or iframes
                // do not hide the page.
                if(request.isForMainFrame()){
                    failView.setVisibility(View.VISIBLE);
                    webview_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(TAG, "--->>>shouldOverrideUrlLoading url："+url);
                // URLs with this scheme are bridge messages for the helper, never navigations.
                // They return before isRedirect is touched, so bridge traffic does not affect
                // isPageOk.
                if (url.startsWith("ldjsbridge://")) {
                    jsBridgeServiceHelper.shouldOverrideUrlLoading(url);
                    return true;
                }
                // Any real navigation override marks the current load as a redirect chain, so
                // isPageOk stays false for it.
                isRedirect = false;
                boolean isIntercept = false;   //为true时，请求将被拦截；否则为不拦截，继续分配给下面流程

                // For this payment host, the navigation is blocked unless the previous history URL
                // starts with one of the keys stored in "PREF_ALIPAY_MAP". An empty or missing map
                // never blocks.
                if (url.startsWith("https://mclient.alipay.com")){

                    String referer_json = SharedPreferencesUtil.getString("PREF_ALIPAY_MAP");

                    if(!TextUtils.isEmpty(referer_json)) {
                        Map referer_map = JSON.parseObject(referer_json, Map.class);

                        if(referer_map!=null && referer_map.size()>0) {
                            isIntercept = false;
                            String last_url = myLastUrl();

                            L.i(TAG, "--->>> shouldOverrideUrlLoading backUrl:" + last_url);

                            for (Object obj : referer_map.entrySet()) {
                                Map.Entry entry = (Map.Entry) obj;
                                L.i(TAG, "--->>> shouldOverrideUrlLoading referer_json map key:" + (String) entry.getKey() + ",value:" + (String) entry.getValue());
                                if (!last_url.startsWith((String) entry.getKey())) {
                                    L.i(TAG, "--->>> shouldOverrideUrlLoading Referer getValue:" + ((String) entry.getValue()).toString());
                                    isIntercept = true;
                                }else {
                                    isIntercept = false;
                                    break;
                                }
                            }
                        }
                    }
                }


                if (isIntercept){
                    return true;
                }

                // Created lazily on the first non-bridge navigation and reused afterwards.
                if (urlInterceptContext == null){
                    urlInterceptContext = new UrlInterceptContext();
                }

                // The intercept context gets the first chance to consume the URL. Only if it
                // declines does the bridge client's default handling run.
                if (urlInterceptContext.urlIntercept(view,url,context,isPageOk)){
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // Downloads are handed to an external viewer through ACTION_VIEW, and only for URLs
        // starting with "http". Other schemes are silently dropped.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                L.i(TAG, "--->>>onDownloadStart url:"+url);
                if(url != null && url.startsWith("http")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                }
            }
        });
        // The WebView reports its chooser callback through one of the two upload methods depending
        // on platform level, then asks for the chooser. onActivityResult later answers whichever
        // callback is stored.
        webView.setChooserCallBack(new ProgressWebView.ChooserCallBack() {
            @Override
            public void openFileChooserActivity() {
                openFileChooserActivitys();
            }

            @Override
            public void uploadMessage(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
            }

            @Override
            public void uploadMessageAboveL(ValueCallback<Uri[]> UploadMsgAboveL) {
                uploadMessageAboveL = UploadMsgAboveL;
            }

        });

        JSBridgeHelper.initJsBridge(getActivity(), webView);
        L.i(TAG, "---> pageid yb: WebViewFragment 88");
        // The first load happens only after every client, listener and bridge above is installed.
        WebViewUtils.loadUrl(webView,webUrl, context);

    }

    /**
     * 获取当前的上一个url
     */
    private String myLastUrl() {
        String backUrl = "";
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList!=null && webBackForwardList.getSize()!=0){
            WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()-1);
            if (item != null) {
                backUrl = item.getUrl();
                return backUrl;
            }

        }
        return backUrl;
    }

    private boolean interceptAlipay(String url,boolean isIntercept) {
        // 如果是支付宝还需要添加头
        if (url.contains("alipay")) {

            //设置refer
            String referer_json = SharedPreferencesUtil.getString("PREF_REFERER_MAP");

            if(!TextUtils.isEmpty(referer_json)) {
                Map referer_map = JSON.parseObject(referer_json, Map.class);

                if(referer_map!=null && referer_map.size()>0) {
                    for (Object obj : referer_map.entrySet()) {
                        Map.Entry entry = (Map.Entry) obj;
                        L.i(TAG, "--->>> shouldOverrideUrlLoading referer_json map key:" + (String) entry.getKey() + ",value:" + (String) entry.getValue());
                        if (webUrl.contains((String) entry.getKey())) {
                            L.i(TAG, "--->>> shouldOverrideUrlLoading Referer getValue:" + ((String) entry.getValue()).toString());
                            isIntercept = true;
                            break;
                        }
                    }
                }
            }
        }

        return isIntercept;
    }

    /**
     * Offers a chooser for images from storage, with a camera capture added as an extra choice.
     * The capture target is a timestamped JPEG in a subfolder of the public pictures directory.
     */
    private void openFileChooserActivitys() {
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "panda");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The capture extra is set again with the FileProvider URI, which replaces the file URI
        // given above. imageUri keeps the provider form, which is what the upload falls back to
        // when the camera returns no data.
        imageUri = FileProvider7.getUriForFile(context, file);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cameraIntents.add(captureIntent);

        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        // EXTRA_INITIAL_INTENTS puts the camera capture beside the content pickers in the same
        // chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Swaps the back arrow between enabled and disabled art according to the WebView's history. It
     * is called only from onPageStarted.
     */
    private void setCanGoBackView() {
        boolean isGoBack = webView.canGoBack();
        if (isGoBack) {
            webview_back_iv.setBackgroundResource(R.drawable.ic_title_icon_back_new);
        } else {
            webview_back_iv.setBackgroundResource(R.drawable.title_icon_no_back);
        }
        L.d(TAG,"--->>>isGoBack："+isGoBack);
    }

    /**
     * Same pattern for the forward arrow, using image resources instead of a background.
     */
    private void setCanGoForwardView() {
        boolean isGoForward = webView.canGoForward();
        if (isGoForward){
            webview_forward_iv.setImageResource(R.drawable.title_icon_forward);
        }else{
            webview_forward_iv.setImageResource(R.drawable.title_icon_no_forward);
        }
        L.d(TAG,"--->>>isGoForward："+isGoForward);
    }

    private void setStyle() {
        if (showBottom){
            showHeaderGone();
            buttom_rl.setVisibility(View.VISIBLE);
        }else {
            if (wapStyle!=null&&wapStyle.equals("wap_style_weixin")){
                showHeaderGone();
                buttom_rl.setVisibility(View.GONE);
                setWeixinHeaderIsVisible( View.VISIBLE);
            }else {
                setHeaderVisible();
                buttom_rl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Together with showHeaderGone, this toggles only the standard navigation bar. The
     * alternate-style header is a separate view.
     */
    public void setHeaderVisible(){
        navigation.setVisibility(View.VISIBLE);
    }
    public void showHeaderGone() {
        navigation.setVisibility(View.GONE);
    }
    private void  setWeixinHeaderIsVisible(int visibility) {
        id_style_weixin_view.setVisibility(visibility);
    }

    /**
     * One listener serves the bottom bar, both close icons, the retry label and the chat controls,
     * dispatched by view id. Back and close go through the ad-aware switch methods, while forward
     * and refresh act on the WebView directly.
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
            // Retry reloads the starting URL, not the page that failed, and hides the failure view
            // at once without waiting for the load to succeed.
            WebViewUtils.loadUrl(webView,webUrl, context);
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
        webView.goForward();

    }


    /**
     *
     * @param b_type 1:表情 ||2:私信||3:更多
     */
    private void jumpChat(int b_type) {

        Intent intent = new Intent();

        intent.setClassName(context, "com.jallerel.talkback.ChannelChatListActivity");
        intent.putExtra("chatBType", b_type);

        startActivity(intent);
        context.finish();
    }

    /**
     * Returns true when a back step was handled inside the WebView, which may be deferred to a
     * close ad, and false when there is no history to go back to.
     */
    private boolean keyDown() {
        L.i(TAG, "--->>>onKeyDown webView.canGoBack():"+webView.canGoBack());
        if (webView.canGoBack()) {
            L.i(TAG, "--->>>onKeyDown ");
            switchWebViewGoBack();
            return true;
        }

        return false;
    }

    private boolean isShowShareDialog(){
        return SharedPreferencesUtil.getBoolean("ldl_share_image");
    }

    /**
     * Only answers the chooser request. On success, the newer callback is preferred; otherwise the
     * legacy one gets the picked URI, or imageUri when the intent has no data, as with a camera
     * capture. On any other result, both callbacks get null, so the WebView can open a chooser
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        L.i(TAG, "--->>>requestCode:"+requestCode+",resultCode:"+ resultCode+",data:"+intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if(resultCode==Activity.RESULT_OK) {
                // Nothing is waiting for an upload, so the result is dropped.
                if (null == uploadMessage && null == uploadMessageAboveL) return;
                    // The resultCode test is always true in this branch; only a missing intent
                    // leads to the fallback below.
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    if (result==null){
                        result = imageUri;
                    }
                if (uploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }else {
                if (uploadMessage != null) {
                    // Each callback is answered exactly once and then cleared, because the WebView
                    // will not open another chooser while one is still pending.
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
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null){
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                if (results == null) {
                    results = new Uri[]{imageUri};
                }
            }else {
                results = new Uri[]{imageUri};
            }
        }
        // The callback always gets a value here (null when the result was not OK) and is then
        // cleared, so a later chooser can be shown.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    /**
     * Set right after a direct back navigation and read once by the next onPageStarted, which
     * always resets it.
     */
    private boolean isGoBack = false;

    /**
     * 设置标题主题
     * @param weexConfig
     */
    private void setMyTitleTheme(WeexConfig weexConfig) {
        L.i(TAG, "--->>>setMyTitleTheme weexConfig:"+ weexConfig);

        if (weexConfig!=null) {

            if (weexConfig.getNaviBarStyle()!=null&&weexConfig.getNaviBarStyle().equals("naviBarBlackStyle")){
                L.i(TAG, "--->>>setMyTitleTheme weexConfig 111");

                navigation_back.setBackground(getResources().getDrawable(R.drawable.ic_title_icon_back_black_new));
                id_img_close.setBackground(getResources().getDrawable(R.drawable.title_icon_cancel_black));

                navigation_title.setTextColor(Color.BLACK);

            }else {
                L.i(TAG, "--->>>setMyTitleTheme weexConfig 222");

                navigation_back.setBackground(getResources().getDrawable(R.drawable.ic_title_icon_back_new));
                id_img_close.setBackground(getResources().getDrawable(R.drawable.title_icon_cancel));

                navigation_title.setTextColor(Color.WHITE);
            }

          if (!TextUtils.isEmpty(weexConfig.getBackgroundColor())){

              String[] rgb_arr = weexConfig.getBackgroundColor().split(",");
              try {
                  if (rgb_arr.length == 3){
                      int color = Color.rgb(Integer.valueOf(rgb_arr[0]), Integer.valueOf(rgb_arr[1]), Integer.valueOf(rgb_arr[2]));
                      dl_navigation_rl.setBackgroundColor(color);
                      SofiaThemeUtil.setCustomStatusBarColor(context, color);
                      L.i(TAG, "--->>>setMyTitleTheme weexConfig 333");
                      return;
                  }
              }catch (Exception e){
                  e.printStackTrace();
              }

          }
        }
        SofiaThemeUtil.setBaseTheme(context);

    }


    /**
     * 设置状态栏为浅色模式(字体图标黑色)
     * 6.0才能使用，6.0以下直接返回
     */
    private void setLightMode(boolean isBlack){
        L.i("infos", "---> setLightMode 00");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            L.i("infos", "---> setLightMode 11");
            if(isBlack){
                L.i("infos", "---> setLightMode 22");
                context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                L.i("infos", "---> setLightMode 33");
                context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

        }
    }

    /**
     * Exposed to page script as "java_obj". Its methods run on a WebView background thread rather
     * than the UI thread, so showDescription only stores a string that the close click handler
     * reads later.
     */
    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
            L.i("====>html  showSource=" + html);
        }
        @JavascriptInterface
        public void showDescription(String str) {
            L.i("====>html showDescription=" + str);
            // Stores the raw meta content, which may be null if the script passed null. The close
            // handler compares it with "1".
            isShowEvaluate=str;
        }
    }



}
