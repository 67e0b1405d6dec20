/*
 * Gates entry into a talk channel by reading the channel, user and server details from the
 * launching intent and then either opening TalkActivity at once or keeping its password screen
 * open. It jumps directly when the room cached in TalkOP has the same id or the channel needs no
 * password; otherwise it asks the server whether a password is really required. On the screen, OK
 * either verifies the password on the server or passes it on unchecked, depending on the "key"
 * extra, and the apply button sends a join request. Every TalkActivity launch goes through
 * jumpToTalkChannel, while a server-verified password hands off to Util.JumpToActivity instead.
 */
package com.jallerel.talkback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SofiaThemeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterPassword extends BaseActivity implements View.OnClickListener {
    public static String JUMP_TYPE = "1";
    private Context mCtx;
    private String TAG = getClass().getName();
    /**
     * Channel id from the "channelId" extra; -1 marks it as missing, which initData catches with
     * roomid < 0.
     */
    private int roomid = -1;
    private EditText et_password;
    private String tcp_ip;
    private int tcp_port = -1;
    /**
     * True when the channel is protected; when false, initData opens TalkActivity at once and the
     * password form is never used.
     */
    private boolean isPass;
    private boolean isShowRewardLayout;
    private boolean isRequest;
    private int uid;
    private String nick;
    private String avatar;
    private String age;
    private String sex;
    private String signature;
    private String mc, tb, sm, zxzs, gzzs, sfgz;
    private String htlb;
    private String voiceurl;
    /**
     * Holds the response parsed in state 0 of the password-check callback until state 1 reads it,
     * so the two listener calls share it through this field.
     */
    private JSONObject jsonString;
    private boolean isShowShare = false;
    private Button bt_apply_join;
    private GGList ggList;
    private ChannelInfo info;
    private boolean first;
    private double latitude;
    private double longitude;
    private ArrayList<GroupChannelInfo> myChannels;

    // 视频聊天相关参数
    private VideoTalkInfo talkInfo;//视频聊天返回的数据对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        mCtx = this;
        // initData runs first and may already have started TalkActivity and called finish();
        // initView still runs because finish() only schedules the close.
        initData();
        initView();
    }

    private void initData() {
        roomid = getIntent().getIntExtra("channelId", -1);
        if (roomid < 0) {
            ToastUtil.makeText(mCtx, "数据出错", Toast.LENGTH_SHORT).show();
            finish();
        }
        tcp_ip = getIntent().getStringExtra("tcp_service_ip");
        tcp_port = getIntent().getIntExtra("tcp_service_port", -1);
        isPass = getIntent().getBooleanExtra("isPass", false);
        isShowRewardLayout = getIntent().getBooleanExtra("isShowRewardLayout", false);
        isRequest = getIntent().getBooleanExtra("isRequest", false);
        uid = getIntent().getIntExtra("uid", -1);
        nick = getIntent().getStringExtra("nick");
        avatar = getIntent().getStringExtra("avatar");
        age = getIntent().getStringExtra("age");
        sex = getIntent().getStringExtra("sex");
        signature = getIntent().getStringExtra("signature");
        sm = getIntent().getStringExtra("sm");
        mc = getIntent().getStringExtra("mc");
        tb = getIntent().getStringExtra("tb");
        zxzs = getIntent().getStringExtra("zxzs");
        gzzs = getIntent().getStringExtra("gzzs");
        sfgz = getIntent().getStringExtra("sfgz");
        isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        L.d("tburl:" + tb);
        htlb = getIntent().getStringExtra("key");
        voiceurl = getIntent().getStringExtra("voiceurl");
        info = (ChannelInfo) getIntent().getSerializableExtra("info");
        ggList = (GGList) getIntent().getSerializableExtra("JUMP_TYPE_KEY");
        first = getIntent().getBooleanExtra("first", false);
        // When the caller supplies no position these fixed coordinates are used; they are only
        // passed on to Util.JumpToActivity after a verified password.
        latitude = getIntent().getDoubleExtra("latitude", 30.570151665);
        longitude = getIntent().getDoubleExtra("longitude", 104.0647572802);
        // Unchecked cast of a serializable extra; the field stays null when the caller did not
        // send "myChannels".
        myChannels = (ArrayList<GroupChannelInfo>) getIntent().getSerializableExtra("myChannels");

        talkInfo = (VideoTalkInfo) getIntent().getSerializableExtra("VIDEO_TALK_INFO");

        Log.i("EnterPassword", "k_test CONNECT_IP == " + tcp_ip + "  PORT == " + tcp_port + " channelId = " + roomid);
        /**
         * 缓存频道不为空且当前进入的权限中的频道号和缓存中号一致，直接进入
         * 否则弹框
         */
        if (TalkOP.getInstance(mCtx).getRoomData() != null && roomid == TalkOP.getInstance(mCtx).getRoomData().getRoomId()) {
            // The cached room matches, so TalkActivity is opened with no password and notNeedPass
            // false, and this screen closes immediately.
            jumpToTalkChannel(mCtx, tcp_ip, tcp_port, null, false);
            finish();
        } else {
            if (!isPass)//不需要密码
            {
                jumpToTalkChannel(mCtx, tcp_ip, tcp_port, null, false);
                finish();
            } else {
                //弹框
                getIsNotPass(roomid, uid);
            }
        }
    }

    private void initView() {
        setFinishView(findViewById(R.id.navigation_back));
        bt_apply_join = (Button) findViewById(R.id.bt_apply_join);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_apply_join.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Without the "isRequest" extra the whole request-to-join block is hidden, so
        // bt_apply_join cannot be tapped.
        if (!isRequest)
            findViewById(R.id.ll_request_join).setVisibility(View.GONE);

        ImageView iv_channel = (ImageView) findViewById(R.id.iv_channel_img);
        TextView tv_channel_mc = (TextView) findViewById(R.id.tv_channel_mc);
        tv_channel_mc.setText(mc);

        GlideImageLoaderUtils.squarePandaImageLoader(context, tb, iv_channel);
        // The "key" extra picks the layout: "ishtlb" hides the description and the
        // online/attention counts, an empty value shows them and fills them from sm, zxzs and
        // gzzs, and any other value leaves them as the layout defines them.
        if (!TextUtils.isEmpty(htlb) && htlb.equals("ishtlb")) {
            findViewById(R.id.tv_channel_sm).setVisibility(View.GONE);
            findViewById(R.id.linear_online_attention).setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(htlb)) {
                findViewById(R.id.tv_channel_sm).setVisibility(View.VISIBLE);
                findViewById(R.id.linear_online_attention).setVisibility(View.VISIBLE);
                TextView tv_channel_sm = (TextView) findViewById(R.id.tv_channel_sm);
                TextView tv_channel_zxzs = (TextView) findViewById(R.id.tv_channel_zxzs);
                TextView tv_channel_gzzs = (TextView) findViewById(R.id.tv_channel_gzzs);
                tv_channel_sm.setText(sm);
                tv_channel_zxzs.setText(zxzs);
                tv_channel_gzzs.setText(gzzs);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_apply_join) {
            submitApply(roomid + "");
        } else if (v.getId() == R.id.btn_ok) {
            // The same "key" extra decides what OK does: "ishtlb" verifies the password on the
            // server first, an empty key sends the typed text to TalkActivity unchecked and
            // closes, and any other key makes OK do nothing.
            if (!TextUtils.isEmpty(htlb) && htlb.equals("ishtlb")) {
                yzHuaitiMm();
            } else if (TextUtils.isEmpty(htlb)) {
                String pass = et_password.getText().toString();
                jumpToTalkChannel(mCtx, tcp_ip, tcp_port, pass, false);
                finish();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    private void yzHuaitiMm() {
        // The endpoint is built on the "voiceurl" extra, not on ConfigInfo.BASEURL_VOICE as the
        // other requests are; the room id, typed password and user id go out as pdid, mm and
        // userid.
        String url = voiceurl + "/api/pd/pdmmsfzq.php";
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("pdid", roomid + ""));
        params.add(new BasicNameValuePair("mm", et_password.getText().toString()));
        params.add(new BasicNameValuePair("userid", uid + ""));
        HttpGetFromServer mes = new HttpGetFromServer(mCtx, url, "密码验证中...", params);
        mes.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String response) {

                // State 0 only stores the parsed response and state 1 acts on it, so handling
                // depends on state 0 having run before state 1.
                switch (state) {
                    // 收到返回数据
                    case 0:
                        try {
                            jsonString = new JSONObject(response);
                        } catch (JSONException e) {
                            jsonString = null;
                            e.printStackTrace();
                        }
                        break;
                    // 请求完成
                    case 1:
                        if (jsonString == null) {
                            com.jallerel.talkback.utils.Util.toastJsonError(context);
                            break;
                        }
                        try {
                            // A null jsonString (parsing failed or state 0 never arrived) was
                            // reported above. The state field is compared as text, so a boolean true and the
                            // string "true" both pass.
                            if ("true".equals(jsonString.get("state").toString())) {
                                // A verified password leads to Util.JumpToActivity with the
                                // channel info, first flag, coordinates and channel list taken
                                // from the launching intent, not to TalkActivity.
                                Util.JumpToActivity(mCtx, info, first, latitude, longitude, myChannels);
                                finish();
                            } else {
                                // On rejection the server's msg is shown and the screen stays open
                                // for another attempt.
                                ToastUtil.makeText(mCtx, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            com.jallerel.talkback.utils.Util.toastJsonError(context);
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });
        mes.execute();
    }

    /**
     * 通过网络获取到 该频道是否需要输入密码
     */
    private void getIsNotPass(int roomId, int userId) {
        // Asks the server whether the protected channel really needs a password; the callback
        // dismisses this dialog first whatever the outcome.
        showProgressDialog("正在加载数据");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdsfmm.php";
        NameValuePair pairRoomId = new BasicNameValuePair("pdid", roomId + "");
        pairs.add(new BasicNameValuePair("userid", userId + ""));
        pairs.add(pairRoomId);
        HttpPostAsync pAsync = new HttpPostAsync(this, url, pairs);
        pAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {

            @Override
            public void state(int state, String resultData) {
                dismissProgressDialog();
                if (state == 0) {
                    // State 0 carries an error text rather than JSON, and it is shown as is.
                    showToast(resultData);
                } else if (state == 1) {
                    try {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(resultData);
                        // Only state true together with sfmm "1" skips the password and passes
                        // notNeedPass true; any other answer leaves the form open. A missing field
                        // throws inside the try and ends in the JSON error toast.
                        if (jsonObject.getBoolean("state") && jsonObject.getString("sfmm").equals("1")) {
                            //跳转，不需要密码
                            jumpToTalkChannel(mCtx, tcp_ip, tcp_port, null, true);
                            finish();
                        }
                    } catch (Exception e) {
                        com.jallerel.talkback.utils.Util.toastJsonError(context);
                    }
                }
            }
        });
        pAsync.execute();

    }

    /**
     * 提交申请加入频道
     */
    private void submitApply(String roomId) {
        // Sends a join request for the channel with the current uid; the result is only reported,
        // never acted on.
        showProgressDialog("正在提交数据");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdsqjr.php";
        NameValuePair pairRoomId = new BasicNameValuePair("pdid", "" + roomId);
        pairs.add(new BasicNameValuePair("userid", uid + ""));
        pairs.add(pairRoomId);
        HttpPostAsync pAsync = new HttpPostAsync(this, url, pairs);
        pAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {

            @Override
            public void state(int state, String resultData) {
                if (state == 0) {
                    dismissProgressDialog();
                    showToast(resultData);
                } else if (state == 1) {
                    dismissProgressDialog();
                    try {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(resultData);
                        // Both outcomes only show the server msg; a successful request neither
                        // closes this screen nor enters the channel.
                        if (jsonObject.getBoolean("state")) {
                            showToast(jsonObject.get("msg").toString());
                        } else {
                            showToast(jsonObject.get("msg").toString());
                        }
                    } catch (Exception e) {
                        com.jallerel.talkback.utils.Util.toastJsonError(context);
                    }
                }
            }
        });
        pAsync.execute();
    }


    /**
     * @param ctx     上下文对象
     * @param tcp_ip  ip地址
     * @param tcp_po  端口号
     * @param pw      用户输入的密码
     * @param notPass 是否不需要密码
     */
    public void jumpToTalkChannel(Context ctx, String tcp_ip, int tcp_po, String pw, boolean notPass) {
        // Builds the TalkActivity launch from the fields collected in initData plus the given
        // address, password and notPass flag; callers pass the fields tcp_ip and tcp_port and
        // finish() afterwards.
        Intent intent = new Intent(ctx, TalkActivity.class);
        intent.putExtra("channelId", roomid);
        intent.putExtra("uid", uid);
        intent.putExtra("nick", nick);
        intent.putExtra("avatar", avatar);
        intent.putExtra("signature", signature);
        intent.putExtra("age", age);
        intent.putExtra("sex", sex);
        intent.putExtra("password", pw);
        intent.putExtra("notNeedPass", notPass);
        intent.putExtra("tcp_service_ip", tcp_ip);
        intent.putExtra("tcp_service_port", tcp_po);
        intent.putExtra("isPass", isPass);
        intent.putExtra("isShowRewardLayout", isShowRewardLayout);
        intent.putExtra("isShowShare", isShowShare);
        // putExtras copies every extra of the launching intent onto this one and replaces
        // same-named keys set above, so, for example, an incoming "password" extra would override
        // pw.
        intent.putExtras(getIntent());
        ctx.startActivity(intent);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Both setContentView overloads reapply the base theme after the layout is set, so the
        // theme holds whichever overload is used.
        SofiaThemeUtil.setBaseTheme(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        SofiaThemeUtil.setBaseTheme(this);
    }

}
