/*
 * Extends the JsBridge WebView with a thin progress bar along its top edge and its own
 * WebChromeClient. The client drives the bar from page-load progress and asks the user before
 * granting geolocation. It also records each page title in a WebViewTitleStack keyed by URL and
 * republishes it on the default EventBus through setTitleOperation. File chooser requests from the
 * page go to a ChooserCallBack set by the host, which launches a picker and later completes the
 * ValueCallback it was handed.
 */
package com.dj.zigonglanternfestival.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.WebViewTitleStack;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import de.greenrobot.event.EventBus;

public class ProgressWebView extends BridgeWebView {
    private ProgressBar progressbar;
    private static final int DEFAULT_PROGRESS = 0;
    private static String TAG = "ProgressWebView";
    private ChooserCallBack chooserCallBack;

    private WebViewTitleStack webViewTitleStack;//记录onReceivedTitle中获取的标题

    public WebViewTitleStack getWebViewTitleStack() {
        return webViewTitleStack;
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "go==ProgressWebView");
        // An 8 px high horizontal bar placed at the top-left of the page; the ClipDrawable reveals
        // its solid green from the left in proportion to the progress level.
        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 8, 0, 0));
        progressbar.setProgressDrawable(new ClipDrawable(new ColorDrawable(
                0xff00ff00), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        progressbar.setProgress(DEFAULT_PROGRESS);
        addView(progressbar);
        // Installs the inner client, which reads progressbar, webViewTitleStack and
        // chooserCallBack from this instance.
        setWebChromeClient(new WebChromeClient());

        webViewTitleStack = new WebViewTitleStack();
    }

    //取出url对应的标题并通过EventBus发布
    public void setTitleOperation(WebView webView, String url) {
        // Null or empty titles are not posted, but the log line still runs.
        String title = webViewTitleStack.getTitle(url);
        if (!TextUtils.isEmpty(title)) {
            EventBus.getDefault().post(title);
        }
        L.d(TAG, "k_test --->>>title onPageFinished:" + title + ",webView.getTitle:" + webView.getTitle() + ",url:" + url);
    }

    public ChooserCallBack getChooserCallBack() {
        return chooserCallBack;
    }

    public void setChooserCallBack(ChooserCallBack chooserCallBack) {
        this.chooserCallBack = chooserCallBack;
    }

    /**
     * Host hook for file uploads from the page: uploadMessage receives the single-file callback,
     * uploadMessageAboveL receives the multi-file one, and openFileChooserActivity starts the
     * picker.
     */
    public interface ChooserCallBack {
        void openFileChooserActivity();

        void uploadMessage(ValueCallback<Uri> uploadFile);

        void uploadMessageAboveL(ValueCallback<Uri[]> filePathCallback);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            Context context = getContext();
            // The dialog needs a live Activity window; in any other context, or with a finishing
            // Activity, the request is refused at once.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                new AlertDialog.Builder(context)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The final false means the choice is not retained, so the same
                                // origin is asked again next time.
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            Log.i(TAG, "--->>>newProgress == " + newProgress);
            // The bar hides when loading completes and reappears for the next load as soon as
            // progress is below 100.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        //记录当前url的标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);


            String url = view.getUrl();
            L.d(TAG, "k_test --->>>onReceivedTitle:" + title + ",url：" + url);
            // Stores view.getTitle(), not the title argument, under the URL now shown, then
            // publishes it right away.
            webViewTitleStack.add(url, view.getTitle());
            setTitleOperation(view, url);


        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            L.i(TAG, "---> yb openFileChooser 11 ");
            if (chooserCallBack != null) {
                chooserCallBack.uploadMessage(uploadFile);
                chooserCallBack.openFileChooserActivity();
            }
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            L.i(TAG, "---> yb openFileChooser 22 ");
            if (chooserCallBack != null) {
                chooserCallBack.uploadMessage(uploadMsg);
                chooserCallBack.openFileChooserActivity();
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            L.i(TAG, "---> yb openFileChooser 33 ");
            if (chooserCallBack != null) {
                chooserCallBack.uploadMessage(uploadFile);
                chooserCallBack.openFileChooserActivity();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            L.i(TAG, "---> yb openFileChooser 44 ");
            if (chooserCallBack != null) {
                chooserCallBack.uploadMessageAboveL(filePathCallback);
                chooserCallBack.openFileChooserActivity();
            }
            // Returning true tells the WebView that filePathCallback will be answered later by the
            // host.
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
