package com.jallerel.talkback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.barrage.DanmakuView;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.ApplyJoinUser;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.DialogEntity;
import com.jallerel.talkback.data.DywzpdxxMsg;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.adapter.TalkReportAdapter;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.info.Reward;
import com.dj.zigonglanternfestival.info.RewardList;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yb.permissionlib.PermissionUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TalkActivity extends BaseTalkActivity implements View.OnClickListener, OpenPhotoPopWindow.OnLiveOpenPopWindowListener, BVRecylcerAdapter.CallItemClickListener {
    private Context context;

    private String TAG = getClass().getName();

    private EditText id_input_et;


    private View id_input_view;
    private GridView more_grid_view;
    private DanmakuView mDanmakuView;

    private TalkOP talkOP;

    private RewardList mRewardList;
    private List<Reward> mRewards;
    private TalkReportAdapter mTalkReportAdapter;

    List<OtherChannelEntity.OtherEntity> list;
    private List<ApplyJoinUser> applys;

    private static boolean notNeedPass = false;

    private int seatUserId;

    private DywzpdxxMsg dywzpdxxMsg;

    private boolean inRoom = false;

    private TalkReportAdapter getTalkReportAdapter() {
        if (mTalkReportAdapter == null) {
            // With no rewards loaded, this returns null and keeps retrying on later calls. Once an
            // adapter is built, it is never rebuilt with newer rewards.
            if (mRewards != null && mRewards.size() > 0) {
                mTalkReportAdapter = new TalkReportAdapter(context, R.layout.item_reward, mRewards);
            }
        }
        return mTalkReportAdapter;
    }

    private boolean isSetGridViewAdapter = true;

    /**
     * 设置gridview的显示View
     */
    private void setGridViewAdapter() {
        TalkReportAdapter adapter = getTalkReportAdapter();
        mTalkReportAdapter = adapter;
        // The adapter is attached only on the first call. If that first call had no rewards, the
        // grid stays with a null adapter even after later calls build one.
        if (isSetGridViewAdapter) {
            more_grid_view.setAdapter(adapter);
            isSetGridViewAdapter = false;
        }
        // The click listener is set again on every call, and each new one replaces the last.
        more_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                closeBottomView();
                Reward reward = (Reward) adapter.getItemAtPosition(position);
                String code = reward.getType();
                // This uses the field rather than the parent's adapter, so it relies on the field
                // being set before any click can reach here.
                mTalkReportAdapter.setSelectedPosition(position);
                mTalkReportAdapter.notifyDataSetChangedNew();
                disposeItemClick(code, reward.getName());
            }
        });

    }

    private void judgeViewState() {
        id_input_view.setVisibility(View.GONE);
        more_grid_view.setVisibility(View.GONE);
    }

    private void disposeItemClick(String code, String name) {
        if (mRewardList != null && !TextUtils.isEmpty(mRewardList.getPageid())) {
            // Reward type "200" opens the publish page with flag "0"; every other type uses "1".
            // Nothing happens when the reward list has no page id.
            if (!TextUtils.isEmpty(code) && code.equals("200")) {
                Util.jumpPublishTalkActivityFromChannal(mRewardList, name, context, "0");
            } else {
                Util.jumpPublishTalkActivityFromChannal(mRewardList, name, context, "1");
            }
        }
    }

    /**
     * 判断麦位有无人
     *
     * @param seatId 麦位
     */
    private void judgeSeatHavePerson(int seatId) {
        // When noHeadOrNick is set, an empty seat (no SpeakSeat or no user on it) calls show()
        // instead of requesting the seat. An occupied seat still goes through. With no room data,
        // nothing happens at all.
        if (noHeadOrNick) {
            if (talkOP.getRoomData() != null) {
                // seatId indexes the speakers array directly, so it must lie within the array
                // bounds.
                SpeakSeat speakSeat = talkOP.getRoomData().getSpeakers()[seatId];
                if (speakSeat != null) {
                    if (speakSeat.getUserData() != null) {
                        requestTalkSeat(seatId);
                    } else {
                        show();
                    }
                } else {
                    show();
                }
            }
        } else {
            requestTalkSeat(seatId);
        }
    }

    /**
     * 使用Rxpermission请求RECORD_AUDIO
     */
    private void requestPermission(final int seatId) {
        RxPermissions rxPermissions = new RxPermissions(this);
        PermissionUtils.requestPermission(rxPermissions, this, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onCloseDialog() {

            }

            @Override
            public void onGranted() {
                // The seat check runs only after RECORD_AUDIO is granted, so no seat request is
                // ever sent without mic access.
                judgeSeatHavePerson(seatId);
            }

            @Override
            public void onClickAsker(boolean b) {
                // While the permission question is answered negatively, the request starts again
                // with the same seat. This repeats until access is granted or the dialog is
                // closed.
                if (!b) {
                    requestPermission(seatId);
                }
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 将自己发送的消息添加到弹幕头部
     */
    private ChannelMessageInfo showDanmaku(String data) {
        String isVip = SharedPreferencesUtil.getString("VIP_TYPE");
        UserData userData = new UserData();
        userData.setAvatar(SharedPreferencesUtil.getString("WEIBO_HEADICON"));
        userData.setVip_type(isVip);

        ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo();
        // Type 0 marks a user's own message. It is added at the head so the sender sees it at
        // once, before any server echo.
        channelMessageInfo.setType(0);
        channelMessageInfo.setMessage(data);
        channelMessageInfo.setUserData(userData);
        mDanmakuView.addChannelMessageInfoToHead(channelMessageInfo);
        return channelMessageInfo;
    }

    private ChannelMessageInfo showSystemDanmaku() {
        ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo();
        // Type 7 marks a system notice. It has no user data, so the renderer must handle a null
        // user for this type.
        channelMessageInfo.setType(7);
        channelMessageInfo.setMessage("【系统提示】示例出行官方倡导绿色直播，对直播内容进行24小时在线巡查哦！任何传播低俗、引诱、暴露等不良信息都将会被封停账号");
        channelMessageInfo.setUserData(null);
        mDanmakuView.addChannelMessageInfoToHead(channelMessageInfo);
        return channelMessageInfo;
    }

    private boolean noHeadOrNick;

    private String backgroud = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 6 with result 65408 carries a photo-picker result; any other result code for
        // request 6 falls through to the later branches and is ignored.
        if (requestCode == 6 && resultCode == 65408) {
            selectPhotoResult(data);
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int otherUserId = data.getIntExtra("choose_uid", -1);
                    int oldSpeakerId = data.getIntExtra("speakerId", -1);
                    // Both extras default to -1, so a swap to another user is requested only when
                    // the returned intent carries a real chosen user id and the seat it replaces.
                    if (otherUserId != -1 && oldSpeakerId != -1) {
                        talkOP.requestOtherTalk(oldSpeakerId, otherUserId);
                    }
                }
            }
        } else if (requestCode == 1077) {
            if (resultCode == 2) {
                if (data != null) {
                    JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, context);
                }
            }
        } else if (resultCode == 1005) {
            // Unlike the other branches, this one is keyed only on result code 1005 and reads the
            // extras without a null check, so a 1005 result with no intent throws here.
            Bundle b = data.getExtras();//得到bundle
            UserData userData = (UserData) b.getSerializable("USER_DATA_CLICK_OK");
            ChatListInputMentionHelper.editTextAddFriendBySelectUserData(id_input_et, userData);
        }
        // The super call runs after every branch, so the base activity still sees results this
        // method has already handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 换换背景图片
     **/
    private void selectPhotoResult(Intent data) {
        List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("PHOTORESULT");
        if (photos == null || photos.isEmpty()) {
            ToastUtil.makeText(TalkActivity.this, "没有图片", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the first photo is used; the loop always breaks after one pass, so extra selections
        // are ignored.
        for (PhotoModel photo : photos) {
            String path = photo.getOriginalPath();
            String channalId = TalkOP.getInstance(context).getChannelId() + "";
            ImageViewPriviewUtils.isSetChannalImageByMaster(context, channalId, path, false, null);
            break;
        }
    }

    private SpeakSeat lastclickSeat = null;

    /**
     * 请求上麦序号
     */
    private void requestTalkSeat(int seatId) {
        SpeakSeat speakSeat = talkOP.requestTalk(seatId, this);
        lastclickSeat = speakSeat;
        // Masters and service users get the management menus below; everyone else, and any tap
        // that returned no seat, falls to the plain-user branch.
        if (speakSeat != null && talkOP.getRoomData() != null && (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid()) || talkOP.getRoomData().getServiceUsers().contains(Command.localUserData.getUid()))) {
            L.d(TAG, "requestTalkSeat --- > seat.isBanSeat(): " + speakSeat.isBanSeat() + " ,seatId: " + seatId + " ,seat.isSetGuest(): " + speakSeat.isSetGuest());
            // A banned seat that is also a guest seat is not offered "lift seat ban" here; it goes
            // on to the occupied or empty checks instead.
            if (speakSeat.isBanSeat() && !speakSeat.isSetGuest()) {
                //禁麦且不是嘉宾位，弹 “解除禁麦位置”的弹框
                showBottomPop(seatId, 4);
            } else if (speakSeat.getUserData() != null) {
                // Tapping one's own seat always offers "leave the mic", even to a master whose
                // seat is muted.
                if (speakSeat.getUserData().getUid() == Command.localUserData.getUid()) {
                    //点击的是自己，弹“下麦”的弹框
                    showBottomPop(seatId, 6);
                } else if (speakSeat.isBanSpeak()) {
                    //禁言，弹 “解除禁言”的弹框
                    showBottomPop(seatId, 3);
                } else if (talkOP.getRoomData().getMaster().contains(speakSeat.getUserData().getUid()) || talkOP.getRoomData().getServiceUsers().contains(speakSeat.getUserData().getUid())) {
                    //点击的是主持人或客服的麦位
                    if (seatId == 0 && !talkOP.getRoomData().getServiceUsers().contains(Command.localUserData.getUid())) {
                        showBottomPop(seatId, 5);
                    } else {
                        showBottomPop(seatId, 1);
                        // seatUserId is recorded only with menu type 1, which is the only menu
                        // here that acts on the seated user.
                        seatUserId = speakSeat.getUserData().getUid();
                    }
                } else {
                    showBottomPop(seatId, 1);
                    seatUserId = speakSeat.getUserData().getUid();
                }
            } else {
                //没人，弹上麦等选项框
                if (inRoom) {
                    //進入房間狀態
                    if (speakSeat.isSetGuest()) {
                        showBottomPop(seatId, 11);
                    } else {
                        showBottomPop(seatId, 2);
                    }
                }
            }
        } else {
            if (speakSeat != null) {
                //普通用戶
                if (speakSeat.getUserData() != null && speakSeat.getUserData().getUid() == Command.localUserData.getUid()) {
                    //点击的是自己，弹“下麦”的弹框
                    showBottomPop(seatId, 6);
                } else {
                    showBottomPop(seatId, 5);
                    // For a plain user, seatUserId is set to the local user's own id rather than
                    // to the seat's occupant.
                    seatUserId = Command.localUserData.getUid();
                }
            }
        }
    }

    /**
     * 准备邀请视频的用户id
     */
    private int otherUid = -1;

    private void showExportView(ArrayList<DialogEntity> list1) {
        // The export item is added only for room masters; service users do not get it.
        if (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid())) {
            list1.add(new DialogEntity(getResources().getString(R.string.join_other_channal), false));
        }
    }

    /**
     * 显示 “解除禁言” bottompop
     */
    private void showRelieveBanSpeak(int speakSeatId, ArrayList<DialogEntity> list1) {
        boolean checkIsHavaTrafficService = ChannalViewSetUtils.checkIsHavaTrafficServiceByCurrentUserId(context, Command.localUserData.getUid());
        SpeakSeat speakSeat = talkOP.getRoomData().getSpeakers()[speakSeatId];
        // Seats that are not banned from speaking add nothing. For the others, "lift speaking ban"
        // is offered to masters or to users that the traffic-service check accepts.
        if (speakSeat != null && (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid()) || checkIsHavaTrafficService)) {
            if (speakSeat.isBanSpeak()) {
                list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
            }
        }
    }

    /**
     * 按类型组装并弹出底部选项框
     */
    private void showBottomPop(int speakSeatId, int type) {
        L.i(TAG, "--->>>speakSeatId:" + speakSeatId + ",type:" + type);
        ArrayList<DialogEntity> list1 = new ArrayList<>();
        switch (type) {
            case 0:
                list1.add(new DialogEntity(getResources().getString(R.string.invite), false));
                list1.add(new DialogEntity(getResources().getString(R.string.refresh_channel), false));
                // "Unfollow" appears only when the room is not passworded and the user already
                // follows it.
                if (talkOP != null && !talkOP.isPass() && talkOP.isAttention) {
                    list1.add(new DialogEntity(getResources().getString(R.string.disattention), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.praise), false));
                list1.add(new DialogEntity(getResources().getString(R.string.complain), false));
                list1.add(new DialogEntity(getResources().getString(R.string.exit), false));
                break;
            case 1:
                list1.add(new DialogEntity(getResources().getString(R.string.gift), false));
                addInviteOpenLiveAndCloseLive(speakSeatId, list1);
                // Seat 0 cannot be banned from speaking, so the ban option is left out for it.
                if (speakSeatId != 0) {
                    list1.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.praise), false));
                list1.add(new DialogEntity(getResources().getString(R.string.complain), false));
                list1.add(new DialogEntity(getResources().getString(R.string.down_mic), false));
                list1.add(new DialogEntity(getResources().getString(R.string.go_out), false));
                list1.add(new DialogEntity(getResources().getString(R.string.materials), false));
                showExportView(list1);
                break;
            case 2:
                // Here speakSeatId may be -1, which is guarded before the array is indexed; the
                // other menu types index without this guard.
                if (speakSeatId != -1 && talkOP.getRoomData() != null && talkOP.getRoomData().getSpeakers() != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId] != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId].isBanSpeak()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
                } else {
                    list1.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.take_seat), false));
                list1.add(new DialogEntity(getResources().getString(R.string.request_other_talk), false));
                list1.add(new DialogEntity(getResources().getString(R.string.ban_seat), false));
                list1.add(new DialogEntity(getResources().getString(R.string.string_guests_position), false));
                break;
            case 3:
                list1.add(new DialogEntity(getResources().getString(R.string.gift), false));
                addInviteOpenLiveAndCloseLive(speakSeatId, list1);
                list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
                list1.add(new DialogEntity(getResources().getString(R.string.praise), false));
                list1.add(new DialogEntity(getResources().getString(R.string.down_mic), false));
                list1.add(new DialogEntity(getResources().getString(R.string.go_out), false));
                list1.add(new DialogEntity(getResources().getString(R.string.materials), false));
                showExportView(list1);
                break;
            case 4:
                showRelieveBanSpeak(speakSeatId, list1);
                list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_seat), false));
                break;
            case 5:
                list1.add(new DialogEntity(getResources().getString(R.string.gift), false));
                addInviteOpenLiveAndCloseLive(speakSeatId, list1);
                list1.add(new DialogEntity(getResources().getString(R.string.praise), false));
                list1.add(new DialogEntity(getResources().getString(R.string.complain), false));
                list1.add(new DialogEntity(getResources().getString(R.string.materials), false));
                showExportView(list1);
                break;
            case 6:
                showRelieveBanSpeak(speakSeatId, list1);
                list1.add(new DialogEntity(getResources().getString(R.string.down_mic_self), false));
                // Stop-video and beauty options appear only while the local user is pushing a live
                // stream and live view is allowed.
                if (liveIsPushing() && isAllowShowLiveView()) {
                    addPushLiveLists(list1);
                    addBeautyItem(list1);
                }
                list1.add(new DialogEntity(getResources().getString(R.string.invite), false));
                break;
            case 7:
                list1.add(new DialogEntity(getResources().getString(R.string.abuse), false));
                list1.add(new DialogEntity(getResources().getString(R.string.pornographic), false));
                list1.add(new DialogEntity(getResources().getString(R.string.sham_publicity), false));
                break;
            case 8:
                list1.add(new DialogEntity(getResources().getString(R.string.invite_wechat_friend), false));
                list1.add(new DialogEntity(getResources().getString(R.string.friend_circle), false));
                list1.add(new DialogEntity(getResources().getString(R.string.invite_qq_friend), false));
                list1.add(new DialogEntity(getResources().getString(R.string.qq_zone), false));
                list1.add(new DialogEntity(getResources().getString(R.string.microblog), false));
                showExportView(list1);
                break;
            case 9:
                showReward(list1);
                // The badge flag on the apply entry is true only when there are pending join
                // applications.
                if (notNeedPass) {
                    list1.add(new DialogEntity(getResources().getString(R.string.channel_apply),
                            applys != null && applys.size() > 0));
                }
                // "Delete talk" is offered to masters and service users only when the pinned
                // message is flagged as not on top ("0").
                if (dywzpdxxMsg != null && !TextUtils.isEmpty(dywzpdxxMsg.getIsTop())
                        && dywzpdxxMsg.getIsTop().equals("0")
                        && (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid())
                        || talkOP.getRoomData().getServiceUsers().contains(Command.localUserData.getUid()))) {
                    list1.add(new DialogEntity(getResources().getString(R.string.string_delete_talk), false));
                }
                // "Delete background" is offered only once a background has been set, since the
                // field starts empty.
                if (!TextUtils.isEmpty(backgroud)) {
                    list1.add(new DialogEntity(getResources().getString(R.string.string_delete_image), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.music), false));
                if (selfIsMasterUpMai() && isAllowShowLiveView()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.start_live), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.channel_setting), false));
                break;
            case 10:
                // This uses the seat from the last tap rather than speakSeatId, so it reflects
                // whoever held the seat when it was last tapped.
                if (lastclickSeat != null && lastclickSeat.getUserData() != null
                        && lastclickSeat.getUserData().getUid() == Command.localUserData.getUid()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.down_mic_self), false));
                } else {
                    list1.add(new DialogEntity(getResources().getString(R.string.take_seat), false));
                }
                if (speakSeatId != -1 && talkOP.getRoomData() != null && talkOP.getRoomData().getSpeakers() != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId] != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId].isBanSpeak()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
                } else {
                    list1.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.string_cancle_guests_position), false));
                break;
            case 11:
                if (speakSeatId != -1 && talkOP.getRoomData() != null && talkOP.getRoomData().getSpeakers() != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId] != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId].isBanSpeak()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
                } else {
                    list1.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.take_seat), false));
                list1.add(new DialogEntity(getResources().getString(R.string.string_cancle_guests_position), false));
                break;
            default:
                // An unknown type returns without showing any menu.
                return;
        }
        initBottomView(speakSeatId, list1);
    }

    private void showReward(ArrayList<DialogEntity> list1) {
        if (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid())) {
            list1.add(new DialogEntity(getResources().getString(R.string.talk_reward), false));
        }
    }

    /**
     * 主持人可邀请麦上用户开视频或关闭其视频
     */
    private void addInviteOpenLiveAndCloseLive(int speakSeatId, ArrayList<DialogEntity> list1) {
        // Integer.parseInt throws if the stored phone value is missing or not numeric, so this
        // branch needs a numeric phone stored.
        if (isMaster(Integer.parseInt(SharedPreferencesUtil.getString("WEIBO_PHONE"))) && isAllowShowLiveView()) {
            // If the seat or its user is null, the exception is caught and otherUid keeps its
            // previous value. That may be -1 or the id from an earlier seat.
            try {
                otherUid = TalkOP.getInstance(context).getRoomData().getSpeakers()[speakSeatId].getUserData().getUid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isPushingByUserId(otherUid)) {
                addPushLiveLists(list1);
            } else {
                list1.add(new DialogEntity(getResources().getString(R.string.invite_video), false));
            }
        }
    }

    private void addPushLiveLists(ArrayList<DialogEntity> list1) {
        list1.add(new DialogEntity(getResources().getString(R.string.stop_video), false));
    }

    private void addBeautyItem(ArrayList<DialogEntity> list1) {
        list1.add(new DialogEntity(getResources().getString(R.string.beauty_video), false));
    }

    /**
     * 通过handler发送消息更新说话状态的UI
     */
    private void changeSpeakUi(boolean flag) {
        // Message 13 carries the speaking flag as a boxed Boolean. The UI update happens on the
        // handler's thread, not on the caller's.
        Message m = new Message();
        m.what = 13;
        m.obj = flag;
        handler.sendMessage(m);
    }
}
