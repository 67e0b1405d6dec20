/*
 * Builds the about screen: it shows the app version with a "V" prefix, loads a QR-code image from
 * a fixed URL and shows a contact number. The number is read first from SharedPreferences and then
 * requested from the server. A successful reply is stored back under the same key, so later visits
 * show the last saved value at once. Tapping the website text opens it in the shared web view
 * activity, and tapping the privacy text opens UserPrivacyPolicyActivty.
 */
package com.dalvebex.panda.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.UserPrivacyPolicyActivty;
import com.dalvebex.panda.entity.AvatarEntity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.UpdateCode;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {


	private LinearLayout linear_official_website;
	private ImageView two_dimension_code;
	private TextView tv_about_version_name, tv_about_privacy_policy, tv_about_official_website,tv_about_official_website_qq;
    private static final String PIC_TWO_DIMENSION_CODE = "http://www.sample-media.example/img/erweima_xm.png";

    /**
     * SharedPreferences key under which the fetched contact number is saved and read back; because
     * it is public, other classes can use the same key.
     */
    public static final String WEIXIN = "weixni_num";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		hideToolButton();
		setTitle("关于");
		
		linear_official_website = (LinearLayout) findViewById(R.id.linear_official_website);
		tv_about_version_name = (TextView) findViewById(R.id.tv_about_version_name);
		tv_about_privacy_policy = (TextView) findViewById(R.id.tv_about_privacy_policy);
		tv_about_official_website = (TextView) findViewById(R.id.tv_about_official_website);
        tv_about_official_website_qq = (TextView) findViewById(R.id.tv_about_official_website_qq);
		two_dimension_code = (ImageView) findViewById(R.id.two_dimension_code);
        setImageViewPic(two_dimension_code);

		tv_about_privacy_policy.setOnClickListener(this);
		tv_about_official_website.setOnClickListener(this);
		linear_official_website.setOnClickListener(this);
		
		getVersionName();
        getWeiXin();
	}

    /**
     * 向服务器获取微信信息
     */
    private void getWeiXin() {
        String str = SharedPreferencesUtil.getString(WEIXIN,"");
        // Whether a cached value is missing is passed to HttpPostFromServer as its third argument.
        boolean isEmpty = str.equals("");
        if (!isEmpty) {
            tv_about_official_website_qq.setText(SharedPreferencesUtil.getString(WEIXIN,""));
        }
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        String url = Config.BASEURL + "api50/setting/about.php";
        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(AboutActivity.this, url, isEmpty, params);
        httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String jsonString) {
                // Only state 1 is handled; for any other state the cached text, if present, stays
                // on screen. A null jsonString leaves avatarEntity null, so nothing is saved.
                if (state == 1) {
                    AvatarEntity avatarEntity = null;
                    if (jsonString != null) {
                        avatarEntity = JSON.parseObject(jsonString, AvatarEntity.class);
                    }
                    if (state == 1 && avatarEntity != null && !avatarEntity.equals("")) {
                        // The parsed entity's content field is the value that is cached and
                        // displayed.
                        String weixni_num = avatarEntity.getContent();
                        if (!avatarEntity.equals("")) {
                            SharedPreferencesUtil.saveString(WEIXIN,weixni_num);
                            tv_about_official_website_qq.setText(weixni_num);
                        }
                    }
                }
            }
        });
        httpPostFromServer.execute();
    }

    private void setImageViewPic(ImageView two_dimension_code) {
        // Loaded through Universal Image Loader with the application's shared display options.
        ImageLoader.getInstance().displayImage(PIC_TWO_DIMENSION_CODE, two_dimension_code, PandaApplication.options);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId  = view.getId();

        // Only the two TextView ids are matched; other registered views, such as
        // linear_official_website, are handled only by super.onClick.
        switch (viewId) {
            case R.id.tv_about_official_website:
                BaseWebViewUtils.startBaseWebViewActivity(context,"http://www.sample-media.example/","",false,null);
                break;

            case R.id.tv_about_privacy_policy:  //隐私政策
                Intent intent = new Intent(context, UserPrivacyPolicyActivty.class);
                intent.putExtra("title","用户协议及隐私信息");
                // The title and the type number 3 are passed to UserPrivacyPolicyActivty as
                // extras.
                intent.putExtra("type",3);
                startActivity(intent);
                break;

        }

    }

    /**
     * 加载版本名称
     */
    private void getVersionName(){
        UpdateCode code = new UpdateCode(context);
        String ver = code.getVerName();
        // The version name from UpdateCode gets a "V" prefix, so "2.1.0" shows as "V2.1.0".
        tv_about_version_name.setText("V"+ver);
    }

}
