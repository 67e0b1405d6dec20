/*
 * Shows the push agreement as HTML in a WebView. Any copy cached in the "Panda_DATA" preferences
 * is displayed at once, then the user's credentials are posted to the server for a fresh copy,
 * which replaces both the display and the cache. The loading prompt appears only when no cached
 * copy exists, and the button closes the screen.
 */
package com.dalvebex.panda;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushAgreementActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = this.getClass().getName();
    private WebView webView;
    private Button sure;
    /**
     * Base of the endpoint; initData appends the page path to it.
     */
    private String host = Config.BASEURL + "api30";
    /**
     * Preference key under which the last fetched agreement HTML is stored.
     */
    private static final String GET_PRIVATE_HTML = "get_pushagreement_html";
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_private);
        mPrefs = getSharedPreferences("Panda_DATA",MODE_PRIVATE );
        editor = mPrefs.edit();
        boolean haveOld = isHaveCacheData();
        // With a cached page already on screen, the refresh runs without the loading prompt.
        initData(!haveOld);

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("推送协议");
        hideToolButton();
        webView = (WebView) findViewById(R.id.user_private_wv);
        sure = (Button) findViewById(R.id.user_private_sure);
        sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        finish();
    }

    private boolean isHaveCacheData() {
        String oldHtml=mPrefs.getString(GET_PRIVATE_HTML,"");
        // The empty-string default marks "no cache", so any non-empty stored HTML counts as
        // cached.
        if(oldHtml!=null&&!oldHtml.equals("")){
            webView.loadDataWithBaseURL(null, oldHtml, "text/html", "utf-8", null);
            Log.d(TAG,"oldHtml:"+oldHtml);
            return true;
        }
        return false;
    }

    private void initData(boolean isNeedLoading) {
        String url =host + "/yh/tsxy.php";
        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        // userName and passWord are inherited fields, sent as the "phone" and "pass" form values.
        nameValuePairs.add(new BasicNameValuePair("phone", userName));
        nameValuePairs.add(new BasicNameValuePair("pass", passWord));

        HttpPostFromServer post = new HttpPostFromServer(context, url, isNeedLoading, "加载中...", nameValuePairs);
        post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int return_code, String return_msg) {
                // Only return code 1 is handled; other codes leave the screen as it is, with no
                // message.
                if (return_code == 1) {
                    try {
                        JSONObject json = new JSONObject(return_msg);
                        if (!json.isNull("state")) {
                            // For example, {"state":"true","html":"<p>…</p>"} is shown and cached,
                            // {"state":"false"} shows a toast, and "true" without "html" changes
                            // nothing.
                            if (json.getString("state").equals("true")) {
                                if (!json.isNull("html")) {
                                    String ret = json.getString("html");
                                    webView.loadDataWithBaseURL(null, ret, "text/html", "utf-8", null);
                                    //保存缓存
                                    editor.putString(GET_PRIVATE_HTML,ret);
                                    // commit writes synchronously, so the next visit finds this
                                    // HTML as its cache.
                                    editor.commit();
                                }
                            } else {
                                ToastUtil.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            ToastUtil.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and any cached page stays displayed.
                        e.printStackTrace();
                    }
                }
            }
        });

        post.execute();
    }
}
