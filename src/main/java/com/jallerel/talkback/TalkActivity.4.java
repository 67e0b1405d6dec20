package com.jallerel.talkback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.AttentionStateEventType;
import com.jallerel.talkback.data.ChannelButtonControl;
import com.jallerel.talkback.data.PdGGEntity;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.live.mvp.LivePresenter;
import com.jallerel.talkback.utils.ChannalGGCacheUtils;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.MyMoreVoiceChannel;
import com.dj.zigonglanternfestival.adapter.MyBannerAdapter;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.GiftViewEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.dj.zigonglanternfestival.utils.ScreenUtils;
import com.dj.zigonglanternfestival.utils.SelfDrivingUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkActivity extends BaseTalkActivity implements View.OnClickListener,
        OpenPhotoPopWindow.OnLiveOpenPopWindowListener, BVRecylcerAdapter.CallItemClickListener {

    private SharedPreferences.Editor editor;
    private Context context;
    private TalkOP talkOP;
    private int channelId = -1;

    private LivePresenter livePresenter = null;
    private boolean isLive = false;

    private VideoTalkInfo videoTalkInfo;
    private SelfDriving selfDriving = null;


    private boolean isAutoJumpMapActivity = true;
    private ArrayList<HttpPostFromServer> httpList = new ArrayList<HttpPostFromServer>();

    private boolean isHavaGGData = false;

    GiftViewEntity entity;
    List<OtherChannelEntity.OtherEntity> list;
    private View ic_right_iv;
    private ViewPager id_ht_gg_vg;
    private EditText id_input_et;

    NoNickOrHeadDialogUtil util;
    private boolean noHeadOrNick;

    private void sendEventBus(MyMoreVoiceChannel moreVoiceChannel) {
        EventBus.getDefault().post(moreVoiceChannel);
        EventBus.getDefault().post(new AttentionStateEventType());
    }

    private void getGGByPdid(final Context context, String url, String pdid) {
        List<NameValuePair> requestByDDZTParams = new ArrayList<NameValuePair>();
        requestByDDZTParams.add(new BasicNameValuePair("pdid", pdid));
        String cc = ScreenUtils.getScreenWidth(context) + "," + ScreenUtils.getScreenHeight(context);
        requestByDDZTParams.add(new BasicNameValuePair("cc", cc));
        requestByDDZTParams.add(new BasicNameValuePair("sb", "1"));
        // Screen size is sent as "width,height" in cc, for example "1080,1920", together with a
        // fixed sb of 1.
        final HttpPostFromServer ggServer = new HttpPostFromServer(context, url, false, requestByDDZTParams);
        ggServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            final PdGGEntity pEntity = JSON.parseObject(data, PdGGEntity.class);
                            // When parsing fails or the state is missing, the exception is caught
                            // and shown as a JSON error toast; the request is still removed from
                            // httpList afterwards.
                            if (pEntity.getState().equals("true")) {

                                // The banner is set up only after caching has succeeded, so the
                                // view is never filled from a failed cache write.
                                ChannalGGCacheUtils.cachePdGG(context, pEntity, new ChannalGGCacheUtils.OnChannalGGCacheListener() {
                                    @Override
                                    public void OnChannalGGCacheSuccess() {
                                        setGGAdapter(pEntity.getData());
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Util.toastJsonError(context);
                        }
                        httpList.remove(ggServer);
                        break;
                    case 2:
                        httpList.remove(ggServer);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(ggServer);
        httpList.add(ggServer);
    }

    /**
     * 获取老版本是否显示查看老消息按钮
     */
    private void isShowOldMessageButton() {

        BasicNameValuePair valuePair = new BasicNameValuePair("pdid", "" + channelId);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(valuePair);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(TalkActivity.this, ConfigInfo.BASEURL_VOICE + "/api/pd/sfxslsjl2.php", params);
        httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            ChannelButtonControl control = JSON.parseObject(data, ChannelButtonControl.class);
                            if (control != null) {
                                if (control.getState() != null && control.getState().equals("true")) {
                                    talkOP.setButtonControl(control);
                                }
                            }
                            // Here the request is removed only on success. If parsing throws, it
                            // stays in httpList, where destoryHttpRequest may still cancel it
                            // later.
                            httpList.remove(httpPostAsync);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.toastJsonError(context);
                        }
                        break;
                    case 2:
                        httpList.remove(httpPostAsync);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        httpList.add(httpPostAsync);
    }

    /**
     * 请求滑动的对讲频道
     */
    private void getScrollChannel() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        final HttpPostAsync httpPostAsync = new HttpPostAsync(TalkActivity.this, ConfigInfo.BASEURL_VOICE + "/api/pd/channel_slide_list.php", params);
        httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(data);
                            if (object.getString("state") != null && object.getString("state").equals("true")) {
                                // The channel ids string is stored exactly as the server sends it,
                                // under SCROLL_CHANNEL_IDS, and only when state is "true".
                                editor.putString("SCROLL_CHANNEL_IDS", object.getString("channelids"));
                                editor.commit();
                            }
                            httpList.remove(httpPostAsync);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        httpList.remove(httpPostAsync);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        httpList.add(httpPostAsync);
    }

    /**
     * Cancels every request still being tracked. Callbacks remove their own entries, so the list
     * holds only requests that have not finished.
     */
    private void destoryHttpRequest() {
        if (null != httpList && httpList.size() > 0) {
            for (HttpPostFromServer httpPostFromServer : httpList) {
                httpPostFromServer.cancleHttp();
            }
        }
    }

    private void setGGAdapter(ArrayList<PdGGEntity.GGEntity> data) {
        // An empty or null list leaves the banner untouched and isHavaGGData false.
        if (data != null && data.size() > 0) {
            isHavaGGData = true;
            final ArrayList<GGList> ggList = getGGList(data);
            final MyBannerAdapter existGGAdapter = new MyBannerAdapter(context, ggList);
            id_ht_gg_vg.setAdapter(existGGAdapter);
            // In live mode the banner keeps its adapter and data but stays hidden.
            if (isLive) {
                id_ht_gg_vg.setVisibility(View.GONE);
            } else {
                id_ht_gg_vg.setVisibility(View.VISIBLE);
            }

            existGGAdapter.startRoll(id_ht_gg_vg);
            existGGAdapter.setOnPagerChangeeListener(new MyBannerAdapter.OnPagerChangeeListener() {
                @Override
                public void onPagerChange(int position) {
                    // The position is used as an index into ggList, so it must stay within the
                    // real item count and not grow with the rolling page index.
                    String url = ggList.get(position).getWap_link();
                    BaseWebViewUtils.startBaseWebViewActivity(context, url, "", false, null);
                }
            });

        }
    }

    private ArrayList<GGList> getGGList(ArrayList<PdGGEntity.GGEntity> data) {
        ArrayList<GGList> ggList = new ArrayList<GGList>();
        // Maps each item's image address (ggtbdz) and jump link (ggtzdz) to GGList's img_url and
        // wap_link, in the same order.
        for (PdGGEntity.GGEntity entity : data) {
            GGList newObj = new GGList();
            newObj.setImg_url(entity.getGgtbdz());
            newObj.setWap_link(entity.getGgtzdz());
            ggList.add(newObj);
        }
        return ggList;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is re-entered through a new intent, it does not jump to the map on its
        // own; the new intent replaces the old one before the data is loaded again.
        isAutoJumpMapActivity = false;
        setIntent(intent);
        getDataHelper();
    }

    private BroadcastReceiver phoneReceiver;

    private void initReceiver() {
        phoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // Any incoming or active phone call (ringing or off-hook) closes the talk
                        // screen; the idle state is ignored.
                        finish();
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        // This receiver is registered on every call; it must be unregistered against the same
        // phoneReceiver instance, or it leaks when the activity is destroyed.
        registerReceiver(phoneReceiver, intentFilter);
    }

    private ObjectAnimator oa;

    /**
     * 执行箭头的动画
     */
    private void startArrowAnimator(final View ic_right_iv) {
        // 平移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(ic_right_iv, "TranslationX", 0f, 20f);
        //设置动画重复次数
        animator.setRepeatCount(2);
        // CycleInterpolator(1) runs the offset out to 20 and back to 0 within each 500 ms cycle,
        // so the arrow always comes to rest where it started.
        animator.setInterpolator(new CycleInterpolator(1));
        //设置动画运行的时长
        animator.setDuration(500);
        //开启动画
        animator.start();
        // The listener is added after start(); this still works because the end callback fires
        // well after this method returns.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each time the three-cycle sweep ends, message 20 is posted to fire one second
                // later, so the arrow keeps nudging in a loop until stopArrowAnimator removes that
                // message in onPause.
                handler.sendEmptyMessageDelayed(20, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
    }


    /**
     * 关闭箭头的动画
     */
    private void stopArrowAnimator() {
        // The arrow animator is a local in startArrowAnimator and is never stored in oa, so this
        // check only matters if oa is set elsewhere; stopping the loop really depends on removing
        // message 20.
        if (oa != null && oa.isRunning()) {
            oa.cancel();
        }
        if (handler.hasMessages(20)) {
            handler.removeMessages(20);
        }
    }

    /**
     * 关闭名称下的动画
     */
    private void stopRoomNameBelowAnimator() {
        if (oa != null && oa.isRunning()) {
            oa.cancel();
        }
        if (handler.hasMessages(21)) {
            handler.removeMessages(21);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        util = new NoNickOrHeadDialogUtil(context);
        noHeadOrNick = util.judgeHeadAndNick();
        // With no callback on TalkOP the room cannot work, so the activity closes itself. exitRoom
        // runs on a new thread so the resume path is not blocked, and it reads TalkOP.getInstance
        // again rather than the talkOP field.
        if (talkOP.getCallBack() == null) {
            new Thread() {
                @Override
                public void run() {
                    if (TalkOP.getInstance(context) != null) {
                        TalkOP.getInstance(context).exitRoom();
                    }
                }
            }.start();
            // finish() does not return from onResume, so the arrow animation, the apply-user check
            // and the nickname insert below still run once before the activity closes.
            finish();
        }

        // 开启箭头动画
        startArrowAnimator(ic_right_iv);
        // Only channel masters or service users fetch the seat-application list. getServiceUsers
        // is null-checked here but getMaster is not.
        if (TalkOP.getInstance(TalkActivity.this).getRoomData() != null && (
                // 如果是频道管理员或坐席 ： true
                talkOP.getRoomData().getMaster()
                        .contains(Command.localUserData.getUid()) ||
                        (
                                talkOP.getRoomData().getServiceUsers() != null && talkOP.getRoomData().getServiceUsers()
                                        // 如果是管理用户 ： true
                                        .contains(Command.localUserData.getUid()))
        )) {
            // 获取坐席申请用户的名单
            getApplyUser();
        }

        final String user_nick;
        user_nick = TalkOP.user_nick;
        // TalkOP.user_nick works as a one-shot hand-off: it is inserted at the cursor and then
        // cleared to "", so returning to this screen does not insert the same nickname again.
        if (!TextUtils.isEmpty(user_nick)) {
            id_input_et.getText().insert(id_input_et.getSelectionStart(), user_nick);

            TalkOP.user_nick = "";
            id_input_et.requestFocus();
            Timer timer = new Timer();
            // The keyboard is shown after a 500 ms delay, from a Timer thread rather than the UI
            // thread, so the focus request above has time to settle before showSoftInput is
            // called.
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) id_input_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(id_input_et, 0);
                }
            }, 500);
        }

        if (livePresenter != null) {
            livePresenter.onResume();
        }

        restartShowOpenPhotoPopWindow();
    }


    /**
     * 由对讲信息生成自驾数据
     */
    private void requestGetChannelIInfo() {
        // The self-driving data is built only once; later calls keep the first result. Type "2"
        // marks data built from the talk info.
        if (selfDriving == null && videoTalkInfo != null) {
            selfDriving = SelfDrivingUtils.getCustomSelfDriving(videoTalkInfo);
            if (selfDriving != null)
                selfDriving.setType("2");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止箭头动画
        stopArrowAnimator();
        // 停止名称下的动画
        stopRoomNameBelowAnimator();
    }

    private void getServiceTime() {
        String url = ConfigInfo.BASEURL_VOICE + "/api/alert/no_service.php";
        List<NameValuePair> requestByDDZTParams = new ArrayList<NameValuePair>();
        if (TalkOP.getInstance(this).getRoomData() != null) {
            requestByDDZTParams.add(new BasicNameValuePair("channelid", TalkOP.getInstance(this).getRoomData().getRoomId() + ""));
        }
        final HttpPostFromServer httpServer = new HttpPostFromServer(this, url, false, requestByDDZTParams);
        httpServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        JSONObject obj;
                        String state_is_show;
                        try {
                            obj = new JSONObject(data);
                            state_is_show = obj.getString("state").toString();
                            String content = "";
                            String title = "";
                            // A server state of "true" always shows the server's dialog, whatever
                            // the traffic-notify flag says; a missing title or msg is shown as
                            // empty.
                            if (!TextUtils.isEmpty(state_is_show) && state_is_show.equals("true")) {//有弹层提示,不受高速提示开关影响
                                if (!obj.isNull("msg"))
                                    content = obj.getString("msg").toString();
                                if (!obj.isNull("title"))
                                    title = obj.getString("title").toString();
                                showServiceTimeDialog(title, content);
                            } else {//按 is_show_traffic_notify 决定是否给普通用户提示
                                String is_show_traffic_notify = "";
                                try {
                                    if (!obj.isNull("is_show_traffic_notify")) {
                                        is_show_traffic_notify = obj.getString("is_show_traffic_notify").toString();
                                    }

                                    //普通用户
                                    if (!TalkOP.getInstance(TalkActivity.this).getRoomData().getMaster().contains(Command.localUserData.getUid())// 不是频道管理员或者
                                            && !TalkOP.getInstance(TalkActivity.this).getRoomData().getServiceUsers().contains(Command.localUserData.getUid())
                                            && !TextUtils.isEmpty(is_show_traffic_notify)
                                            && (is_show_traffic_notify.equals("1"))) {
                                        title = "\u6e29\u99a8\u63d0\u793a";
                                        content = "\u9ad8\u901f\u4ea4\u8b66\u63d0\u9192\u60a8\uff1a\u4e3a\u4e86\u60a8\u7684\u51fa\u884c\u5b89\u5168\uff0c\u5f00\u8f66\u65f6\u8bf7\u4e0d\u8981\u5728\u9891\u9053\u8fdb\u884c\u4e92\u52a8\uff01";
                                        showServiceTimeDialog(title, content);

                                    }
                                } catch (Exception e) {
                                }
                            }
                            // This is skipped when parsing throws, so the request then stays in
                            // httpList.
                            httpList.remove(httpServer);

                        } catch (JSONException e1) {
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        httpList.remove(httpServer);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpServer);
        httpList.add(httpServer);
    }


    private void showServiceTimeDialog(String titleStr, String contentStr) {
        NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
        entify.setTitleStr(titleStr);
        entify.setContext(context);
        entify.setContentStr(contentStr);
        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {
            }
        });
        NoCancleButtonDialogFactory NoDialogFactory = new NoCancleButtonDialogFactory(entify);
        NoDialogFactory.createDialog().show();
    }

    /**
     * 获取坐席申请用户名单
     */
    private void getApplyUser() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdsqjryhlb.php";
        // The room data is read without a null check; callers must make sure it exists, as
        // onResume does.
        params.add(new BasicNameValuePair("pdid", "" + TalkOP.getInstance(this).getRoomData().getRoomId()));
        final HttpPostAsync httpPostAsync = new HttpPostAsync(TalkActivity.this, url, params);
        httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {

            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(data);
                            // getBoolean returns null when "state" is absent, and unboxing it then
                            // throws, which ends up in the JSON error toast.
                            if (object.getBoolean("state")) {
                                String applyUser = object.get("data").toString();
                                // 坐席 :处理
                                Message msg = new Message();
                                // Message 19 passes the apply-user data as a raw string to the
                                // handler.
                                msg.what = 19;
                                msg.obj = applyUser;
                                handler.sendMessage(msg);
                            } else {
                                showToast(object.get("msg").toString());
                            }
                            httpList.remove(httpPostAsync);
                        } catch (Exception e) {
                            Util.toastJsonError(context);
                        }
                        break;
                    // 失败返回错误信息
                    case 0:
                        showToast(data);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        httpList.add(httpPostAsync);
    }


}
