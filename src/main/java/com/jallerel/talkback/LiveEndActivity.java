/*
 * Shows the end-of-broadcast screen. onCreate binds the views, then reads the launching Intent's
 * extras to fill in the host's avatar and nickname, a blurred background image and the follow
 * button label. The follow button sends a follow request through TalkOP only when the SFGZ extra
 * is "0" and the channel id is positive, and then relabels itself. The return button closes the
 * screen, and onResume/onPause report page and duration statistics to MobclickAgent.
 */
package com.jallerel.talkback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.view.CircleImageView;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.info.MasterUserInfo;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LiveEndActivity extends BaseThemeActivity implements View.OnClickListener {

    private Context mContext;
    private final  String TAG = getClass().getName();
    private ImageView iv_blur;
    private int scaleRatio = 3;
    private int blurRadius = 10;
    private Button bt_live_end_attention,bt_live_end_return_main;
    private String imageUrl;
    public static final String GAOSI_IMG_URL = "GAOSI_IMG_URL";
    private static final String SFGZ = "SFGZ";
    private static final String CHANNELID = "CHANNELID";
    private static final String MASTER_USER_INFO = "MASTER_USER_INFO";
    private int channelId;
    private String sfgz;
    private MasterUserInfo master_user_info;
    private CircleImageView civ_live_end_head_photo;
    private TextView tv_live_end_userName;
    /**
     * initView must run before initData, because initData writes into the views that initView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_live_end);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this);   // 统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    /**
     * Every value shown on this screen comes from the launching Intent. channelId falls back to -1
     * when the CHANNELID extra is absent, and the follow handler treats that as having no channel
     * to follow.
     */
    private void initData() {
        //取页面参数
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra(GAOSI_IMG_URL);
        sfgz = intent.getStringExtra(SFGZ);
        channelId = intent.getIntExtra(CHANNELID,-1);
        master_user_info = (MasterUserInfo) intent.getSerializableExtra(MASTER_USER_INFO);

        // The avatar and nickname both come from the MasterUserInfo passed under MASTER_USER_INFO.
        GlideImageLoaderUtils.circlePandaImageLoader(getBaseContext(),master_user_info.getAvatar(),civ_live_end_head_photo);
        tv_live_end_userName.setText(master_user_info.getNick());

        // The background is the image at imageUrl, blurred with BlurTransformation(25) and then
        // center-cropped into iv_blur.
        Glide.with(this)
                .load(imageUrl)
                .transform(new BlurTransformation(25),new CenterCrop())
                .into(iv_blur);

        setAttentionState(sfgz);
    }

    private void initView() {
        civ_live_end_head_photo = (CircleImageView) findViewById(R.id.civ_live_end_head_photo);
        tv_live_end_userName = (TextView) findViewById(R.id.tv_live_end_userName);
        bt_live_end_attention = (Button) findViewById(R.id.bt_live_end_attention);
        bt_live_end_return_main = (Button) findViewById(R.id.bt_live_end_return_main);
        iv_blur = (ImageView) findViewById(R.id.iv_blur);

        civ_live_end_head_photo.setOnClickListener(this);
        bt_live_end_attention.setOnClickListener(this);
        bt_live_end_return_main.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.civ_live_end_head_photo){
            ToastUtil.makeText(getApplicationContext(),"头像",Toast.LENGTH_SHORT).show();

        } else if (v.getId() == R.id.bt_live_end_attention){

            // A follow request needs both conditions. With sfgz "0" and channelId 12,
            // attentionChannel(true, true, 12) is called and the label becomes 已关注. With sfgz "1",
            // or with channelId -1 from a missing extra, the tap does nothing.
            if (sfgz.equals("0") && channelId > 0){
                TalkOP.getInstance(mContext).
                        attentionChannel(true,true,channelId);
                bt_live_end_attention.setText("已关注");
            }

        }else if (v.getId() == R.id.bt_live_end_return_main){
            finish();
        }
    }


    /**
     * Only the exact string "1" gives the followed label 已关注; any other value, such as "0", shows
     * 关注.
     */
    private void setAttentionState(String attentionState){
        if (attentionState.equals("1")){
            bt_live_end_attention.setText("已关注");
        }else {
            bt_live_end_attention.setText("关注");
        }
    }
}
