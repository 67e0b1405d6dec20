package com.jallerel.talkback;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.DialogEntity;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.BottomViewHelper;
import com.jallerel.talkback.utils.BottomViewGiftAndRewardUtil;
import com.jallerel.talkback.utils.BottomViewGiftUtil;
import com.jallerel.talkback.utils.Util;
import com.jallerel.talkback.view.BottomView;
import com.dj.zigonglanternfestival.MyMoreVoiceChannel;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.info.GiftViewEntity;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 对讲主界面；
 *
 */
public class TalkActivity extends BaseTalkActivity implements
        View.OnClickListener, OpenPhotoPopWindow.OnLiveOpenPopWindowListener, BVRecylcerAdapter.CallItemClickListener {
    private String TAG = this.getClass().getName();
    private TalkOP talkOP;
    private int ANIMATIONEACHOFFSET = 400;

    private BottomView bv;
    private BottomViewHelper bottomViewHelper;
    private ArrayList<DialogEntity> menus = new ArrayList<DialogEntity>();
    private int speakSeatId;
    private boolean isPass = false;
    private int channelId = -1;

    // 网络请求列表
    private ArrayList<HttpPostFromServer> httpList = new ArrayList<HttpPostFromServer>();
    private Context context;

    private LinearLayout tv_room_join_exit_layout;
    List<OtherChannelEntity.OtherEntity> list;
    /**
     * 底部动作面板-礼物
     */
    BottomViewGiftUtil bottomViewUtil_gift;
    /**
     * 底部动作面板-礼物打赏
     */
    BottomViewGiftAndRewardUtil bottomViewUtil_gift_reward;
    /**
     * 礼物数
     */
    GiftViewEntity entity;
    /**
     * 礼物个数
     */
    List<GiftViewEntity.GiftVieItemwEntity> GiftGiveNumberList;
    String url;

    private void initBottomView(int speakSeatId,
                                ArrayList<DialogEntity> mMenues) {
        this.speakSeatId = speakSeatId;
        menus.clear();
        // A null menu list leaves menus empty instead of throwing.
        if (mMenues != null) {
            menus.addAll(mMenues);
        }
        Log.i(TAG, " k_test initBottomView speakSeatId  == " + speakSeatId);

        // The bottom view is built once; later calls reuse it and only refresh the adapter, which
        // works because menus keeps the same list instance and is cleared and refilled in place.
        if (bv == null) {
            bottomViewHelper = new BottomViewHelper();
            bv = bottomViewHelper.getBottomViewPopWindow(this, menus, this);
        } else {
            // 更新菜单
            bottomViewHelper.getAdapter().notifyDataSetChanged();
            bv.show(true);
        }

    }

    /**
     * 保存礼物数量cache
     */
    private void saveGiftNumberCache(String result) {

        // An empty result is not saved, so an earlier non-empty cache is kept rather than cleared.
        if (!TextUtils.isEmpty(result)) {
            SharedPreferencesUtil.saveString("gift_number_cache", result);
        }

    }

    private String GiftNumberCache() {
        return SharedPreferencesUtil.getString("gift_number_cache");
    }

    /**
     * On a parse failure entity and GiftGiveNumberList keep their previous values; if the parsed
     * object has no list, GiftGiveNumberList becomes whatever getList returns.
     */
    private void parseGiftData(String str_js) {
        try {
            entity = JSON.parseObject(str_js, GiftViewEntity.class);
            GiftGiveNumberList = entity.getList();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取礼物可选数量
     */
    private void getGiftNumber() {
        String pdUrl = ConfigInfo.BASEURL_VOICE + "/api/gift/select_num.php";
        final HttpPostFromServer server = new HttpPostFromServer(context,
                pdUrl, false, null);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {

                switch (state) {
                    case 1:

                        try {
                            // A null body skips both parsing and caching, so the previous
                            // GiftGiveNumberList and cached string stay in place.
                            if (json != null) {
                                parseGiftData(json);
                                saveGiftNumberCache(json);

                            }

                            // The removal sits inside the try, so an exception from parsing or
                            // caching would skip it; parseGiftData catches its own errors, which
                            // keeps this path reachable.
                            httpList.remove(server);
                        } catch (Exception e) {

                        }
                        break;
                    case 2:
                        try {
                            httpList.remove(server);
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
        // The task is added to httpList after it is started, so a very fast callback could try to
        // remove it before it is added and leave it listed.
        AsyncTaskUtils.executeOnExecutor(server);
        // 加入请求队列
        httpList.add(server);
    }

    // 显示礼物弹窗
    private void showGiftView(SpeakSeat seat) {
        // Both gift panels are built only when gift data is cached; otherwise nothing is shown and
        // getGiftList is not requested.
        if (!TextUtils.isEmpty(Util.getGiftData(context))) {
            // A seat without user data gives uid 0, and the give callback below ignores any gift
            // while uid is 0.
            final int uid = (seat != null && seat.getUserData() != null)
                    ? seat.getUserData().getUid() : 0;
            bottomViewUtil_gift = new BottomViewGiftUtil(context,
                    handler, GiftGiveNumberList, JSON.parseArray(
                    Util.getGiftData(context), Gift.class),
                    talkOP.getRemaining_integral(),
                    new BottomViewGiftUtil.Giftlistener() {

                        @Override
                        public void onclickItemGoto() {
                            // 礼物商城
                            BaseWebViewUtils.startBaseWebViewActivity(
                                    context,
                                    ConfigInfo.BASEURL + "/wap/gold/index.php",
                                    "", false, null);
                        }

                        @Override
                        public void onclickItemGive(Gift gift, int number, BottomView bottomView) {
                            if (gift != null && uid != 0) {
                                int sendSeconds = bottomViewUtil_gift.canGiveFreeGift(gift);
                                // A result of zero or less means the gift can be sent now; a
                                // positive value is the number of seconds still left before a free
                                // gift becomes available.
                                if (sendSeconds <= 0) {
                                    talkOP.giveGift(uid, gift.getGift_id(), number);
                                    bottomView.dismissBottomView();
                                } else {
                                    showToast(gift.getName() + "累积中，还有" + sendSeconds + "秒可获得"
                                            + gift.getName());
                                }
                            }
                        }
                    });
            // The gift list is requested again after the panel is built, so the panel first opens
            // with the cached gift data.
            talkOP.getGiftList();
        }
    }

    /**
     * 显示打赏礼物
     */
    private void showGiftAndRewardView() {
        if (!TextUtils.isEmpty(Util.getGiftData(context))) {
            bottomViewUtil_gift_reward = new BottomViewGiftAndRewardUtil(context,
                    handler, GiftGiveNumberList, JSON.parseArray(
                    Util.getGiftData(context), Gift.class),
                    talkOP.getRemaining_integral(), new BottomViewGiftAndRewardUtil.Giftlistener() {

                        @Override
                        public void onclickItemGoto() {
                            // 礼物商城
                            BaseWebViewUtils.startBaseWebViewActivity(
                                    context,
                                    ConfigInfo.BASEURL + "/wap/gold/index.php",
                                    "", false, null);
                        }

                        @Override
                        public void onclickItemGive(Gift gift, int number, BottomView bottomView, String currentSeatId) {
                            if (gift != null) {
                                // The reward goes to the seat id the panel reports, not to the
                                // seat this activity stored, and no uid check is made here.
                                talkOP.giveReward(currentSeatId, number, gift);
                                bottomView.dismissBottomView();
                            }
                        }
                    },
                    true, true);
            talkOP.getGiftList();
        }
    }

    /**
     * 入场动画
     */
    private void animaIn() {
        Log.i(TAG, "k_test animaIn");
        AnimatorSet set = new AnimatorSet();
        // The banner rises 50 px into place while fading in; animaOut reverses this by moving up
        // another 50 px while fading out.
        set.playTogether(ObjectAnimator.ofFloat(tv_room_join_exit_layout,
                "translationY", 50, 0), ObjectAnimator.ofFloat(
                tv_room_join_exit_layout, "alpha", 0, 1));
        set.setDuration(500);
        set.start();
        // The exit animation starts 1500 ms after the entry starts, so the 500 ms entry is done
        // and the banner stays fully visible for about 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animaOut();
            }
        }, 1500);
    }

    /**
     * 退场动画
     */
    private void animaOut() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(tv_room_join_exit_layout,
                "translationY", 0, -50), ObjectAnimator.ofFloat(
                tv_room_join_exit_layout, "alpha", 1, 0));
        set.setDuration(500);
        set.start();
    }

    /**
     * Both branches post to the handler so the wave animation is started or stopped on the
     * handler's thread, whatever thread reports the talking change.
     */
    private void changgeSeatTalking(final int seatId, final boolean isTalking) {
        if (isTalking) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showWaveAnimation(seatId);

                }
            });

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancalWaveAnimation(seatId);
                }
            });
        }
    }

    /**
     * 获取频道本期话题
     */
    private void getTopic() {
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/dywzpdxx.php";
        // channelId starts at -1, so a request sent before it is assigned carries pdid -1.
        BasicNameValuePair param = new BasicNameValuePair("pdid", channelId + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(param);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        // State 0 shows the returned text as a toast; for this request no branch
                        // removes the task from httpList, so it stays listed after it finishes.
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                // 构造结束消息，并发送
                                Message msg = new Message();
                                // Message 16 hands the raw topic JSON to the handler for
                                // processing on its thread.
                                msg.what = 16;
                                msg.obj = json;
                                handler.sendMessage(msg);
                                // 已完成网络请求，从请求列表中移除
                                httpList.remove(httpPostAsync);
                                break;
                        }
                    }
                });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        // 加入请求队列
        httpList.add(httpPostAsync);
    }

    /**
     * 关注或者取关频道
     */
    private void attentionChannel(final boolean isAttention) {
        // The endpoint is chosen before the room check, so url is overwritten even when the method
        // returns early without sending anything.
        if (isAttention) {
            url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php";
        } else {
            url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdqxgz.php";
        }
        // Without room data there is no channel id to send, so the request is not made.
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        BasicNameValuePair paramUserId = new BasicNameValuePair("userid",
                Command.localUserData.getUid() + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramUserId);
        params.add(paramId);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        // When talkOP reports pass, every result of this request is dropped,
                        // including the removal from httpList on states 1 and 2.
                        if (talkOP.isPass()) {
                            return;
                        }
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    // The response must be a JSON object with a "msg" key; a
                                    // missing key or non-JSON body throws here and is shown as a
                                    // JSON error toast instead of the server message.
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    // The attention flag is written only after the server
                                    // confirms, so a failed or rejected request leaves the
                                    // previous state unchanged.
                                    TalkOP.getInstance(context).isAttention = isAttention;
                                    MyMoreVoiceChannel eventBusChannel = new MyMoreVoiceChannel();
                                    //判断关注或者取关
                                    if (url != null && url.equals(ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php")) {
                                        //关注
                                        eventBusChannel.setIsGz_type(1);
                                    } else {
                                        //取关
                                        eventBusChannel.setIsGz_type(2);
                                    }
                                    eventBusChannel.setId(String
                                            .valueOf(talkOP.getRoomData().getRoomId()));
                                    sendEventBus(eventBusChannel);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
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
        // 加入请求队列
        httpList.add(httpPostAsync);
    }

    /**
     * 给频道点赞
     */
    private void praiseChannel() {
        ArrayList<Integer> list = talkOP.getPraiseUserList();
        // The value -1 in the praise list marks that the current user has already praised the
        // channel, since user ids and this marker share one list.
        if (list.contains(-1)) {
            showToast("你已对该频道点过赞");
            return;
        }
        // The marker is added before the request is sent and is never removed on failure, so a
        // failed praise still blocks any later attempt in this session.
        talkOP.getPraiseUserList().add(-1);
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pddz.php";
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        BasicNameValuePair paramUserId = new BasicNameValuePair("userid",
                Command.localUserData.getUid() + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramUserId);
        params.add(paramId);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(context, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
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
        // 加入请求队列
        httpList.add(httpPostAsync);
    }

    /**
     * 给用户点赞
     *
     * @param userId 被点赞用户的id
     */
    private void praiseUser(final int userId) {
        ArrayList<Integer> list = talkOP.getPraiseUserList();
        // The user id is recorded before the request, so a second tap is rejected locally even if
        // the first request fails or the room data is missing.
        if (!list.contains(userId)) {
            talkOP.getPraiseUserList().add(userId);
        } else {
            showToast("你已对该用户点过赞");
            return;
        }
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pddrdz.php";
        // This return happens after the id is already in the praise list, so a missing room still
        // counts the user as praised.
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        // The local user is sent as the one giving the praise dzyhid, and userId as the one
        // receiving it bdzyhid.
        BasicNameValuePair praiseUserId = new BasicNameValuePair("dzyhid",
                Command.localUserData.getUid() + "");
        BasicNameValuePair praiseToUserId = new BasicNameValuePair("bdzyhid",
                userId + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramId);
        params.add(praiseUserId);
        params.add(praiseToUserId);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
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
        // 加入请求队列
        httpList.add(httpPostAsync);
    }

    /**
     * 给频道进行投诉
     *
     * @param type 投诉类型
     */
    private void complainChannel(int type) {
        // Channel complaints send the room id, the local user id and the complaint type as jblx.
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdjb.php";
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        BasicNameValuePair paramUserId = new BasicNameValuePair("userid",
                Command.localUserData.getUid() + "");
        BasicNameValuePair paramType = new BasicNameValuePair("jblx", type
                + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramId);
        params.add(paramUserId);
        params.add(paramType);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(context, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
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
        // 加入请求队列
        httpList.add(httpPostAsync);
    }

    /**
     * 给用户进行投诉
     *
     * @param complainUserId 被投诉用户的id
     * @param type           投诉类型
     */
    private void complainUser(final int complainUserId, final int type) {
        // The local user is sent as the reporter jbyhid and the target as bjbyhid, with the
        // complaint type as jblx.
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pddrjb.php";
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        BasicNameValuePair complainUser = new BasicNameValuePair("jbyhid",
                Command.localUserData.getUid() + "");
        BasicNameValuePair complainUserBe = new BasicNameValuePair(
                "bjbyhid", complainUserId + "");
        BasicNameValuePair complainType = new BasicNameValuePair("jblx", type
                + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramId);
        params.add(complainUser);
        params.add(complainUserBe);
        params.add(complainType);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(context, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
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
        // 加入请求队列
        httpList.add(httpPostAsync);
    }

    /**
     * 获取频道介绍
     */
    private void getChannelInfo(int channelId) {
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdxxxx.php";
        BasicNameValuePair param = new BasicNameValuePair("pdid", channelId + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(param);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String state0 = strJson.getString("state");
                                    // A missing "state" key makes state0 null and throws here,
                                    // which ends in the JSON error toast; only the exact string
                                    // "true" counts as success.
                                    if (state0.equals("true")) {
                                        String data = strJson.get("data")
                                                .toString();
                                        Message msg = new Message();
                                        // Message 14 hands the channel info data to the handler so
                                        // it is applied on the handler's thread.
                                        msg.what = 14;
                                        msg.obj = data;
                                        handler.sendMessage(msg);
                                    } else {
                                        String msg = strJson.get("msg")
                                                .toString();
                                        showToast(msg);
                                    }
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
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
        // 加入请求队列
        httpList.add(httpPostAsync);
    }

    private AnimationSet getNewAnimationSet() {
        // Passing true makes both animations share the set's interpolator.
        AnimationSet seSet = new AnimationSet(true);
        ScaleAnimation sAnimation = new ScaleAnimation(1.0f, 1.36f, 1.0f,
                1.36f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // With an offset of 400 the scale pulse lasts 1200 ms per cycle and grows to 1.36 times
        // its size around the view's center.
        sAnimation.setDuration(ANIMATIONEACHOFFSET * 3);

        sAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation aAnimation = new AlphaAnimation(1.0f, 0.1f);
        // Both animations repeat forever, so the caller must cancel this set to stop the wave.
        aAnimation.setRepeatCount(-1);
        // The set duration of 1200 ms also applies to the alpha fade, which has no duration of its
        // own.
        seSet.setDuration(ANIMATIONEACHOFFSET * 3);
        seSet.addAnimation(sAnimation);
        seSet.addAnimation(aAnimation);
        return seSet;
    }

}
