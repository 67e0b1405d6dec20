package com.jallerel.talkback;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.PublicDialog;
import com.jallerel.talkback.data.ApplyJoinUser;
import com.jallerel.talkback.data.ChannelInfo;
import com.jallerel.talkback.data.DywzpdxxMsg;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.ChatListMentionCacheHelper;
import com.jallerel.talkback.leftanimator.RecordServerAllLeftAnimatorQueue;
import com.jallerel.talkback.utils.BottomViewGiftUtil;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ObjectAnimatorUtil;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

/**
 * Description:频道界面
 */
public class TalkActivity extends BaseTalkActivity implements View.OnClickListener,
        OpenPhotoPopWindow.OnLiveOpenPopWindowListener, BVRecylcerAdapter.CallItemClickListener {

    private String TAG = getClass().getName();

    private DywzpdxxMsg dywzpdxxMsg;
    private Dialog progressDialog;
    private SpeakSeat selfSpeakSeat;
    private String roomName;

    private ImageView iv_room_name_below;

    private TextView tv_room_name, tv_room_num, tv_room_join_exit_action, tv_room_join_exit_name;

    private ImageView[] iv_talk = new ImageView[4];
    private ImageView[] iv_gift = new ImageView[4];
    private ImageView[] iv_talk_no_speak = new ImageView[4];
    private TextView[] tv_talk_nick = new TextView[4];

    private boolean inRoom = false;
    private boolean isPass = false;
    private boolean isAutoJumpMapActivity = true;
    private boolean isShowShare = false;
    boolean isDan = true;
    private List<ApplyJoinUser> applys;

    BottomViewGiftUtil bottomViewUtil_gift;
    private TalkOP talkOP;
    private LinearLayout layout_play;
    private LinearLayout layout_speak;
    private RelativeLayout rl_network;

    private View id_notify_rl;
    private View ic_right_iv;
    private EditText id_input_et;

    private AbsCommonDialog dialog;

    private AnimationDrawable animation_iv;

    private Context context;

    private TextView tv_speak;
    private ImageView iv_speak;

    /**
     * 主线程消息处理：房间回调、麦位变化、礼物动画等
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            L.i(TAG, "--->>>msg.what:" + message.what);
            switch (message.what) {
                case 1: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Any dialog still showing is dismissed first, so at most one loading dialog
                    // is visible and the field never loses track of a shown dialog.
                    progressDialog = PublicLoadingDialog.createLoadingDialog(TalkActivity.this,
                            message.obj.toString(), false, null);
                    try {
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                // Back while joining: inside a room it only closes the dialog;
                                // outside a room it also closes the screen and leaves the room.
                                // Returning false lets the dialog go on with its own back
                                // handling.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (inRoom) {
                                        dismissDialog();
                                    } else {
                                        dismissDialog();
                                        finish();
                                        // exitRoom runs on a new thread so it never blocks the
                                        // main thread. The callback is cleared first so no room
                                        // callbacks reach this finishing activity.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                if (talkOP != null) {
                                                    talkOP.setCallBack(null);
                                                    talkOP.exitRoom();
                                                }
                                            }
                                        }.start();
                                    }
                                }
                                return false;
                            }
                        });
                        progressDialog.show();
                        Log.i(TAG, "k_test progressDialog show = " + message.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2:
                    try {
                        ToastUtil.makeText(TalkActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3: {
                    Log.i(TAG, "handler = 3");
                    RoomData roomData = (RoomData) message.obj;
                    if (talkOP == null) {
                        talkOP = TalkOP.getInstance(TalkActivity.this);
                    }
                    // Room views are filled only once the shared TalkOP holds room data; before
                    // that the update is dropped, though it still carries its own RoomData.
                    if (talkOP.getRoomData() == null) {
                        break;
                    }
                    setMasterOrServiceViewData(roomData);
                    tv_room_name.setText(roomData.getName());
                    tv_room_num.setText("\u4eba\u6570\uff1a" + roomData.getOnlineNum() + "\u4eba");
                    setSpeakSeat(roomData.getSpeakers());
                    setRoomBackgroud(roomData);
                    break;
                }
                case 4:
                    // Message 15 is a pending give-up for the join. Once the room answers, it is
                    // cancelled so it cannot close a screen that did join.
                    if (handler.hasMessages(15)) {
                        handler.removeMessages(15);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 5: {
                    SpeakSeat speakSeat = (SpeakSeat) message.obj;
                    // Seat ids index the four-element view arrays, so only ids 0 to 3 with a user
                    // are drawn; anything else is ignored. Seat 0 is the host seat and also shows
                    // the host marker.
                    if (speakSeat != null && speakSeat.getUserData() != null && speakSeat.getId() >= 0
                            && speakSeat.getId() < iv_talk.length) {
                        setItemCommonViewData(speakSeat.getId(), speakSeat);
                        setItemImageViewData(iv_talk[speakSeat.getId()], speakSeat.getUserData().getAvatar());
                        if (speakSeat.getId() == 0) {
                            setMasterImageViewVisible(View.VISIBLE);
                        }
                        if (speakSeat.isBanSpeak()) {
                            iv_talk_no_speak[speakSeat.getId()].setVisibility(View.VISIBLE);
                        } else {
                            iv_talk_no_speak[speakSeat.getId()].setVisibility(View.GONE);
                        }
                        // The "on mic" banner is shown only for other users, never for the local
                        // user.
                        if (speakSeat.getUserData().getUid() != Command.localUserData.getUid()) {
                            tv_room_join_exit_name.setText(speakSeat.getUserData().getNick());
                            tv_room_join_exit_action.setText("\u5df2\u4e0a\u9ea6");
                            animaIn();
                        }
                        setGiftViewData(speakSeat, speakSeat.getId());
                    }
                    break;
                }
                case 6: {
                    setBannedState(8);
                    // Unlike cases 9, 17 and 18, seatId is not range checked here; a value outside
                    // 0 to 3 throws ArrayIndexOutOfBoundsException.
                    int seatId = (Integer) message.obj;
                    iv_gift[seatId].setTag("");
                    iv_gift[seatId].setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().cancelDisplayTask(iv_talk[seatId]);
                    SpeakSeat seat = null;
                    // The seat is read from the current room data; if any step of that lookup
                    // throws, seat stays null and the empty-seat image follows from seatId alone.
                    try {
                        seat = TalkOP.getInstance(context).getRoomData().getSpeakers()[seatId];
                    } catch (Exception e) {
                    }
                    // Empty-seat image order: guest seat, then sealed seat, then host seat 0, then
                    // the plain add-seat image. Cases 9 and 17 use the same order.
                    if (seat != null && seat.isSetGuest()) {
                        setIv_talkImage(iv_talk[seatId], R.drawable.ic_guests_position);
                    } else if (seat != null && seat.isBanSeat()) {
                        setIv_talkImage(iv_talk[seatId], R.drawable.channel_talk_seat_seal_bg);
                    } else if (seatId == 0) {
                        setMasterImageViewVisible(View.INVISIBLE);
                        setIv_talkImage(iv_talk[seatId], R.drawable.channel_talk_seat_compere_bg);
                    } else {
                        setIv_talkImage(iv_talk[seatId], R.drawable.channel_talk_seat_add_bg);
                    }
                    changeSpeakUi(false);
                    break;
                }
                case 7:
                    try {
                        // Online count comes from TalkOP room data, not from the message.
                        // Exceptions, such as room data not being ready, are caught so one bad
                        // update cannot crash the handler.
                        UserData userData = (UserData) message.obj;
                        tv_room_num.setText("\u4eba\u6570\uff1a" + talkOP.getRoomData().getOnlineNum() + "\u4eba");
                        // VIP arrivals get no join banner here; leaving users in case 8 always get
                        // one.
                        if (!isVipUser(userData)) {
                            tv_room_join_exit_name.setText(userData.getNick());
                            tv_room_join_exit_action.setText("\u8fdb\u5165\u9891\u9053");
                            animaIn();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    try {
                        UserData userData = (UserData) message.obj;
                        tv_room_num.setText("\u4eba\u6570\uff1a" + talkOP.getRoomData().getOnlineNum() + "\u4eba");
                        tv_room_join_exit_name.setText(userData.getNick());
                        tv_room_join_exit_action.setText("\u9000\u51fa\u9891\u9053");
                        animaIn();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 9: {
                    Log.i(TAG, "handler = 9");
                    SpeakSeat speakSeat = (SpeakSeat) message.obj;
                    if (speakSeat == null || speakSeat.getId() < 0 || speakSeat.getId() >= iv_talk.length) {
                        break;
                    }
                    setItemCommonViewData(speakSeat.getId(), null);
                    if (speakSeat.isSetGuest()) {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.ic_guests_position);
                    } else if (speakSeat.isBanSeat()) {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.channel_talk_seat_seal_bg);
                    } else if (speakSeat.getId() == 0) {
                        setIv_talkImage(iv_talk[0], R.drawable.channel_talk_seat_compere_bg);
                        setMasterImageViewVisible(View.INVISIBLE);
                    } else {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.channel_talk_seat_add_bg);
                    }
                    iv_gift[speakSeat.getId()].setTag("");
                    iv_gift[speakSeat.getId()].setVisibility(View.INVISIBLE);
                    if (speakSeat.getUserData() != null) {
                        tv_room_join_exit_name.setText(speakSeat.getUserData().getNick());
                        tv_room_join_exit_action.setText("\u5df2\u4e0b\u9ea6");
                        animaIn();
                    }
                    ImageLoader.getInstance().cancelDisplayTask(iv_talk[speakSeat.getId()]);
                    break;
                }
                case 10: {
                    // Set before anything else so the back key and the timeout in case 15 treat
                    // the screen as joined.
                    inRoom = true;
                    KeyBoardUtils.closeKeybord(id_input_et, context);
                    showToast("\u52a0\u5165\u9891\u9053\u6210\u529f");
                    Command.joinChannelTimeLong = System.currentTimeMillis();
                    showSystemDanmaku();
                    dismissDialog();
                    reSetAllView();
                    L.d("infos", "initData  -->setCallBack  handler  -->  10  ");
                    changeUI(talkOP.getRoomData());
                    updateTopicAndGg();
                    if (talkOP.isPass()) {
                        attentionChannel(true);
                    }
                    // Host-only setup. getMaster() is read after the null checks; if it returns
                    // null, contains() throws.
                    if (talkOP != null && talkOP.getRoomData() != null
                            && talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid())) {
                        roomName = talkOP.getRoomData().getName();
                        SharedPreferencesUtil.saveString("room_name", roomName);
                        // Stored value is in seconds, so now is converted from milliseconds to
                        // match. Example: last 1,000,000 and now 1,000,601 gives 601 > 600, so the
                        // share dialog shows and the stamp becomes 1,000,601.
                        long lastJoinSeconds = SharedPreferencesUtil.getLong("FirstTimeJoinRoom");
                        long nowSeconds = System.currentTimeMillis() / 1000L;
                        // 距上次提示超过10分钟才再次弹出分享
                        if (nowSeconds - lastJoinSeconds > 600L) {
                            if (!isShowShare) {
                                showConstomShareDialog(true);
                            }
                            // The stamp is refreshed even when the dialog was already shown, so
                            // the 10 minute window restarts on every qualifying join.
                            SharedPreferencesUtil.saveLong("FirstTimeJoinRoom", nowSeconds);
                        }
                        getApplyUser();
                    } else {
                        Log.i(TAG, "--->>>\u4e0d\u662f\u4e3b\u6301\u4eba\uff01");
                    }
                    rl_network.setVisibility(View.GONE);
                    if (animation_iv != null && animation_iv.isRunning()) {
                        animation_iv.stop();
                    }
                    layout_play.setEnabled(true);
                    layout_speak.setEnabled(true);
                    PrivacySettingUtils.LocationUpdate(TalkActivity.this, "two_page_is_save", null);
                    getServiceTime();
                    saveMyChannelState();
                    // Cached mention messages for this room id are reloaded into TalkOP so
                    // mentions from before the join are kept.
                    if (TalkOP.getInstance(context).getRoomData() != null) {
                        TalkOP.getInstance(context).addMentionUsersMessagesToList(
                                ChatListMentionCacheHelper.getChatListMentionByCache(context,
                                        String.valueOf(TalkOP.getInstance(context).getRoomData().getRoomId())));
                    }
                    joinChannalSuccessStartPlayLive();
                    if (isAutoJumpMapActivity()) {
                        startMapChatActivity();
                    }
                    readAndJumpChatListActivity();
                    Log.i("infos", "handler -->  3  startTimer() 00  " + talkOP.isAttention);
                    startTimer(false);
                    break;
                }
                case 11: {
                    int seatId = (Integer) message.obj;
                    // Guards the view arrays: only seat ids 0 to 3 are cleared, others are just
                    // logged.
                    if (seatId >= 0 && seatId < tv_talk_nick.length) {
                        setItemCommonViewData((Integer) message.obj, null);
                        break;
                    }
                    Log.i(TAG, "tv_talk_nick  --  id = " + seatId);
                    break;
                }
                case 12: {
                    // final because the dialog's OK callback captures it and asks to speak in that
                    // seat.
                    final int seatId = (Integer) message.obj;
                    Dialog inviteDialog = PublicDialog.createDialog(context,
                            "\u4e3b\u6301\u4eba\u9080\u8bf7\u4f60\u4e0a\u9ea6", true,
                            new PublicDialog.OnBtnClick() {
                                @Override
                                public void onClickOK() {
                                    talkOP.requestTalk(context, seatId, true);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    // Showing a dialog on a finishing activity can throw, so it is skipped, and
                    // show() is still wrapped.
                    if (!ActivityUtils.activityIsFinish(context)) {
                        try {
                            inviteDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 13: {
                    // true shows the open "on mic" state, false the banned state; the award view
                    // is refreshed for the local seat either way.
                    if ((Boolean) message.obj) {
                        iv_speak.setImageResource(R.drawable.channel_talk_speak_open_bg_new);
                        tv_speak.setText("\u4e0a\u9ea6");
                        tv_speak.setTextColor(Color.parseColor("#f07023"));
                    } else {
                        iv_speak.setImageResource(R.drawable.channel_talk_speak_closed_bg_new);
                        tv_speak.setText("\u7981\u8a00");
                        tv_speak.setTextColor(Color.parseColor("#9e9e9e"));
                    }
                    setSelfUpMaiAwardView(selfSpeakSeat);
                    break;
                }
                case 14: {
                    ChannelInfo info = JSON.parseObject(message.obj.toString(), ChannelInfo.class);
                    break;
                }
                case 15:
                    // Timeout for joining. progressDialog is used without a null check, so message
                    // 15 must only be sent after a loading dialog exists. If still not in a room,
                    // the callback is cleared and the screen closes.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (!inRoom) {
                        talkOP.setCallBack(null);
                        finish();
                    }
                    break;
                case 16: {
                    try {
                        // Bad topic JSON shows an error toast and leaves the previous topic view
                        // unchanged.
                        dywzpdxxMsg = JSON.parseObject(message.obj.toString(), DywzpdxxMsg.class);
                    } catch (Exception e) {
                        Util.toastJsonError(context);
                        break;
                    }
                    setTopicView(dywzpdxxMsg);
                    break;
                }
                case 17: {
                    SpeakSeat speakSeat = (SpeakSeat) message.obj;
                    if (speakSeat == null || speakSeat.getId() < 0 || speakSeat.getId() >= iv_talk.length) {
                        break;
                    }
                    if (speakSeat.isSetGuest()) {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.ic_guests_position);
                    } else if (speakSeat.isBanSeat()) {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.channel_talk_seat_seal_bg);
                    } else if (speakSeat.getId() == 0) {
                        setIv_talkImage(iv_talk[0], R.drawable.channel_talk_seat_compere_bg);
                        setMasterImageViewVisible(View.INVISIBLE);
                    } else {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.channel_talk_seat_add_bg);
                    }
                    break;
                }
                case 18: {
                    SpeakSeat speakSeat = (SpeakSeat) message.obj;
                    if (speakSeat == null || speakSeat.getId() < 0
                            || speakSeat.getId() >= iv_talk_no_speak.length) {
                        break;
                    }
                    if (speakSeat.isBanSpeak()) {
                        // A muted seat also loses its speaking wave, so muted users never look
                        // active.
                        iv_talk_no_speak[speakSeat.getId()].setVisibility(View.VISIBLE);
                        cancalWaveAnimation(speakSeat.getId());
                    } else {
                        iv_talk_no_speak[speakSeat.getId()].setVisibility(View.GONE);
                    }
                    break;
                }
                case 19: {
                    // A null obj or unparsable JSON throws here; an empty list hides the notice.
                    applys = JSON.parseArray(message.obj.toString(), ApplyJoinUser.class);
                    if (applys.size() > 0) {
                        id_notify_rl.setVisibility(View.VISIBLE);
                    } else {
                        id_notify_rl.setVisibility(View.GONE);
                    }
                    break;
                }
                case 20:
                    startArrowAnimator(ic_right_iv);
                    break;
                case 21:
                    // 房间名下方图标空心/实心交替闪烁
                    if (isDan) {
                        iv_room_name_below.setImageResource(R.drawable.bellow_tv_empty);
                        isDan = false;
                    } else {
                        iv_room_name_below.setImageResource(R.drawable.bellow_tv_solid);
                        isDan = true;
                    }
                    ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_below, handler, 21, 1000L);
                    break;
                case 23:
                    if (message != null) {
                        try {
                            GiveGift giveGift = (GiveGift) message.obj;
                            // The gift goes into the shared left-animation queue before the drop
                            // animation starts; message 1001 later drains that queue.
                            RecordServerAllLeftAnimatorQueue.getInstance().addGiveGiftToQueue(giveGift);
                            L.i(TAG, "--->>>downAnimOperation");
                            downAnimOperation(giveGift);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 24:
                    if (bottomViewUtil_gift != null) {
                        // Refreshes the gift panel's points only when the panel exists; talkOP
                        // must be non-null here.
                        bottomViewUtil_gift.setIntegal(talkOP.getRemaining_integral());
                    }
                    break;
                case 55: {
                    int seatId = (Integer) message.obj;
                    showOtherChannelDialog(seatId);
                    break;
                }
                case 56:
                    getTopic();
                    break;
                case 1001:
                    pollGiveGiftAndStartLeftAnimator();
                    break;
                default:
                    break;
            }
        }
    };
}
