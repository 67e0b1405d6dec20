package com.jallerel.talkback;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.barrage.DanmakuView;
import com.jallerel.talkback.bottom.dialog.AttentionChannelUtil;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.DywzpdxxMsg;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UrlData;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.leftanimator.LeftAnimatorHelper;
import com.jallerel.talkback.leftanimator.RecordServerAllLeftAnimatorQueue;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectOtherChannalDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.info.Reward;
import com.dj.zigonglanternfestival.info.RewardList;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ReflectUtils;
import com.dj.zigonglanternfestival.utils.RewardUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TalkActivity extends BaseTalkActivity implements
		View.OnClickListener, OpenPhotoPopWindow.OnLiveOpenPopWindowListener
		,BVRecylcerAdapter.CallItemClickListener {
	private String TAG = getClass().getName();
	private ImageView[][] iv_talk_ripple = new ImageView[4][3];
	private int[] iv_talk_ripple_show = new int[4];
	private View bt_talk_tool;// 说话按钮，设置按钮，
	private TextView tv_topic_title, tv_topic_content;
	private TextView[] tv_talk_nick = new TextView[4];
	private ImageView[] iv_talk_nick = new ImageView[4];
	private ImageView[] id_panda_service = new ImageView[4];//用戶權限
	private ImageView[] id_vip_view = new ImageView[4];
	private ImageView tv_master_title;
	
	/** 制作动画 */
	private AnimationSet aniSet1, aniSet2, aniSet3;
	private int ANIMATIONEACHOFFSET = 400;// 每次动画虚化间隔时间

	private int channelId = -1;// 频道号
    private LeftAnimatorHelper leftAnimatorHelper;// 礼物动画

	/* 遮罩新布局相关 */
	private LinearLayout ll_talk_content;// 文字区域
	private LinearLayout ll_no_content_talk_to_take;// 文字区域无内容时显示说话图标
	private ImageView iv_topic;// 话题图片
	private ImageView iv_topic_tag;// 视频标识
	private TextView tv_manage;

	private Context context;
	private TalkOP talkOP;
	ArrayList<String> topic_url = new ArrayList<>();
	
	private DanmakuView mDanmakuView;
	private View layout_gift;
	private GGList msgGgList;
	private String gglists_temp_str = "";
	private boolean isShowRewardLayout;

	private RewardList mRewardList;
	private View id_notify_rl;

	private boolean isLive = false; // 是否直播中

	private HeaderAdvertisementVerticalAnimatorHelper mHeaderAdvertisementVerticalAnimatorHelper;
	private LinearLayout id_vertical_advertisement_animator_father_ll;

	private int seatUserId;
	private LinearLayout give_gift_msg_view;//礼物飘窗view
	
	private Timer mTimer;

	List<OtherChannelEntity.OtherEntity> list;
	private SelfDriving selfDriving = null;
	private boolean isAutoJumpMapActivity = true;

	private ArrayList<HttpPostFromServer> httpList = new ArrayList<>();
	private boolean isShowShare = false;

	boolean isHideOnlinePerson = true;// 显示在线人数与否

	private void showWaveAnimation(final int index) {
		// Seat indexes outside 0..3 are ignored. The ripple arrays hold exactly four seats.
		if (index < 0 || index >= iv_talk_ripple.length) {
			return; // 调戏麦位的什么情况?
		}
		// The flag marks the seat as active. The delayed second and third ripples check it, so a
		// cancel within 400 or 800 ms stops the later rounds.
		iv_talk_ripple_show[index] = 1;
		iv_talk_ripple[index][0].startAnimation(aniSet1);
		// The three ripple rings start 0, 400 and 800 ms apart (ANIMATIONEACHOFFSET and twice it),
		// which staggers the waves.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (iv_talk_ripple_show[index] == 1) // 若延时后还是打开状态，才执行第2轮播放
					iv_talk_ripple[index][1].startAnimation(aniSet2);
			}
		}, ANIMATIONEACHOFFSET);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (iv_talk_ripple_show[index] == 1) // 若延时后还是打开状态，才执行第3轮播放
					iv_talk_ripple[index][2].startAnimation(aniSet3);
			}
		}, ANIMATIONEACHOFFSET * 2);
	}

	private void cancalWaveAnimation(int index) {
		if (index < 0 || index >= iv_talk_ripple.length) {
			return; // 调戏麦位的什么情况?
		}
		// The flag is cleared before the views are stopped, so any delayed ripple round still
		// queued sees 0 and does nothing.
		iv_talk_ripple_show[index] = 0;
		stopWaveAnimation(iv_talk_ripple[index][0], 0);
		stopWaveAnimation(iv_talk_ripple[index][1], 0);
		stopWaveAnimation(iv_talk_ripple[index][2], 0);
	}

	/**
	 * Here index counts retries, not a seat. A failing clearAnimation is retried every 100 ms,
	 * with at most 5 attempts (index 0 to 4), then it gives up.
	 */
	private void stopWaveAnimation(final ImageView iv, final int index) {
		if (index >= 5)
			return;
		try {
			iv.clearAnimation();
		} catch (Exception e) {
			// 延时100毫秒，再停止，重试5次
			handler.postDelayed(new Runnable() { 
				@Override
				public void run() {
					stopWaveAnimation(iv, index + 1);
				}
			}, 100);
		}
	}

	/**
	 * Cancel and purge stop any pending attention task. The field is nulled so startTimer builds a
	 * fresh Timer, because a cancelled Timer cannot be scheduled again.
	 */
	private void closeTimer() {
        try {
            if (mTimer != null) {
            	Log.i("infos", "handler -->  3  "+"startTimer() 04  close ");
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
                L.d(TAG, "--->>>closeTimer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	private void startTimer(boolean isLiveRoom) {

        int delay;

        if (isLiveRoom) {
            // Remaining wait is the timeout minus time already spent since joining. Example: a
            // TIME_OUT of 30 with 12,000 ms elapsed gives 18,000 ms. If it is negative, the wait
            // has already passed, so the channel is followed at once instead of being scheduled.
            delay = (int) (com.dj.zigonglanternfestival.utils.ConfigInfo.TIME_OUT * 1000 - (System.currentTimeMillis() - Command.joinChannelTimeLong));
            if (delay < 0) {
                if (!TalkOP.getInstance(context).isAttention) {
                    AttentionChannelUtil.attentionChannel(true, context);
                }
                closeTimer();
            }
        } else {
            delay = com.dj.zigonglanternfestival.utils.ConfigInfo.TIME_OUT * 1000;
        }

        // A timer is only scheduled while the user is not yet following the channel and some wait
        // remains. A zero or negative delay never reaches schedule(), which would throw on a
        // negative delay.
        if (!TalkOP.getInstance(context).isAttention && delay > 0) {
            // An existing timer is reused. A second call before it fires adds another task to the
            // same Timer, so attentionChannel can run more than once.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            // This runs on the Timer's own thread, not the UI thread. closeTimer() then cancels
            // this same Timer from inside its task.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AttentionChannelUtil.attentionChannel(true, context);
                    closeTimer();
                }
            }, delay);

        }

    }
	private String backgroud = "";

    /**
     * 频道公告和广告推荐
     */
    private void updateTopicAndGg() {
        getTopic();
        getGGByPdid(this, ConfigInfo.BASEURL_VOICE + "/api/pd/pdgg.php", "" + channelId);
    }
    private void readAndJumpChatListActivity() {
        //标记频道消息为已读
        Utils.setChannelItemMessageClickIsOldMessageByChannelId("" + channelId, 2);

        //取消频道消息通知
        ReflectUtils.cancleChannelMessageNotify();

        try {
            // A null jump type throws here. The catch swallows it, so the share dialog step below
            // still runs.
            if (msgGgList != null && msgGgList.getJump_type().equals("1")) {
                startChatListActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i("----> yb  isShowShare:" + isShowShare);
        if (isShowShare) {
            showConstomShareDialog(false);
        }
    }

    private void setMasterOrServiceViewData(RoomData roomData) {

        // Masters and service users get the talk tool and no gift layout, while others get the
        // opposite. The choice is also saved to preferences under "show_online_person".
        if (isMasterOrService(roomData)) {
            bt_talk_tool.setVisibility(View.VISIBLE);
            layout_gift.setVisibility(View.GONE);
            isHideOnlinePerson = false;
            SharedPreferencesUtil.saveBoolean("show_online_person", false);
        } else {
            // 显示在线人数
            isHideOnlinePerson = true;
            SharedPreferencesUtil.saveBoolean("show_online_person", true);
            bt_talk_tool.setVisibility(View.GONE);
            layout_gift.setVisibility(View.VISIBLE);
            id_notify_rl.setVisibility(View.GONE);

            tv_manage.setVisibility(View.GONE);
        }

    }

    /**
     * This uses talkOP's room data for the master check but the roomData argument for the
     * service-user check. It is true if the local uid is in either list, and a null list counts as
     * not matching.
     */
    private boolean isMasterOrService(RoomData roomData) {
        return (talkOP.getRoomData().getMaster() != null && talkOP.getRoomData().getMaster().contains(Command.localUserData
                .getUid())) || (roomData.getServiceUsers() != null && roomData.getServiceUsers().contains(Command
                .localUserData.getUid()));
    }
    private boolean isAutoJumpMapActivity() {
        //selfDriving.getType() 为 "1" 时自动跳转地图页
        if (isAutoJumpMapActivity && selfDriving != null && !TextUtils.isEmpty(selfDriving.getType()) && selfDriving.getType().equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    private void startMapChatActivity() {
        if (selfDriving != null) {
            Intent intent = new Intent(this, UserMapActivity.class);
            intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
            // All extras of this activity's intent are copied after isShowOnlinePerson. An
            // incoming extra with the same key would override the value set above.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }
    private void setTopicView(DywzpdxxMsg msg) {
        if (msg != null && msg.isState()) {
            // 文字展示
            if (msg.getData() != null && msg.getData().getTitle() != null && msg.getData().getTitle().length() > 0) {
                iv_topic.setVisibility(View.VISIBLE);

                ll_talk_content.setVisibility(View.VISIBLE);
                ll_talk_content.setOnClickListener(this);
                talkOP.voice_title = msg.getData().getTitle();
                ll_no_content_talk_to_take.setVisibility(View.GONE);
                judgeIsShowApostrophe(msg.getData().getTitle().length());
                tv_topic_title.setText(msg.getData().getTitle());
                tv_topic_content.setText(msg.getData().getContent());

                // In a live room the text area stays laid out but is invisible and not clickable.
                // The rest of the topic data is still applied.
                if (isLive) {
                    ll_talk_content.setVisibility(View.INVISIBLE);
                    ll_talk_content.setOnClickListener(null);
                    Log.i("infos", "is isLive  ---> ");
                }

                // The ad animator restarts only when the serialized list differs from the last one
                // shown. This keeps repeated identical topic refreshes from restarting the
                // animation.
                ArrayList<GGList> gglists = msg.getList();
                if (mHeaderAdvertisementVerticalAnimatorHelper != null) {
                    String gglists_str = JSON.toJSONString(gglists);

                    if (gglists != null && !TextUtils.isEmpty(gglists_str)) {
                        if (!gglists_str.equals(gglists_temp_str)) {
                            gglists_temp_str = gglists_str;
                                mHeaderAdvertisementVerticalAnimatorHelper.startAnimator(context, Command.localUserData.getUid(), id_vertical_advertisement_animator_father_ll, gglists);
                        }
                    }
                }
                // A non-empty background hides the topic image and tag and disables the click. The
                // media list below is then not rebuilt.
                if (!TextUtils.isEmpty(backgroud)) {
                    iv_topic.setVisibility(View.INVISIBLE);
                    iv_topic_tag.setVisibility(View.INVISIBLE);
                    ll_talk_content.setOnClickListener(null);
                    Log.i("infos", "is backgroud  ---> ");
                } else {

                UrlData[] pic = msg.getData().getPic();
                UrlData[] video = msg.getData().getVideo();
                UrlData[] voice = msg.getData().getVoice();
                // counts holds the number of pictures, videos and voice clips, in that order.
                // topic_url gets their icons in the same order, so entry 0 is the first picture if
                // any exists.
                int[] counts = new int[3];
                topic_url.clear();

                if (pic != null) {
                    counts[0] = pic.length;
                    for (UrlData urlData : pic) {
                        topic_url.add(urlData.getIcon());
                    }
                } else {
                    counts[0] = 0;
                }
                if (video != null) {
                    counts[1] = video.length;
                    for (UrlData urlData : video) {
                        topic_url.add(urlData.getIcon());
                        Log.e("url", "==" + urlData.getIcon());
                    }
                } else {
                    counts[1] = 0;
                }
                if (voice != null) {
                    counts[2] = voice.length;
                    for (UrlData urlData : voice) {
                        topic_url.add(urlData.getIcon());
                    }
                } else {
                    counts[2] = 0;
                }
                if (topic_url.size() >= 1) {
                    ll_talk_content.setOnClickListener(this);
                    iv_topic.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(topic_url.get(0), iv_topic, new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisc(false)
                            .displayer(new RoundedBitmapDisplayer(0))
                            .build());
                    // The video tag shows only when there are videos and no pictures. With both,
                    // the first icon is a picture, so no play tag is shown.
                    if (counts[1] > 0 && counts[0] <= 0) {
                        //显示视频播放图标
                        iv_topic_tag.setVisibility(View.VISIBLE);
                        iv_topic_tag.setImageResource(R.drawable.vedio_play_icon);
                    } else {
                        iv_topic_tag.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_topic.setVisibility(View.INVISIBLE);
                    iv_topic_tag.setVisibility(View.INVISIBLE);
                    ll_talk_content.setOnClickListener(null);
                }
                }
            } else {
                if(mHeaderAdvertisementVerticalAnimatorHelper!=null) {
                    mHeaderAdvertisementVerticalAnimatorHelper.hideFatherView(id_vertical_advertisement_animator_father_ll);
                    mHeaderAdvertisementVerticalAnimatorHelper.stopAnimator();
                }
                ll_talk_content.setVisibility(View.VISIBLE);
                //第一条分享为空时
                iv_topic.setVisibility(View.INVISIBLE);
                iv_topic_tag.setVisibility(View.INVISIBLE);
                ll_talk_content.setOnClickListener(null);
                ll_no_content_talk_to_take.setVisibility(View.GONE);
            }
        } else {
            setChannalViewShow();
        }
    }

	private void setChannalViewShow() {
		iv_topic.setVisibility(View.INVISIBLE);
		iv_topic_tag.setVisibility(View.INVISIBLE);
		ll_talk_content.setOnClickListener(null);
	}

	private List<Reward> mRewards;

	private void requestRewardList() {
		new RewardUtil().requestHttp(context, "" + channelId, null, "yypd", new RewardUtil.RequsetListener() {
			@Override
			public void onSuc(String out) {
				refreshReward(out);
			}
		});

	}
	
    /**
     * 刷新频道奖品List数据
     *
     * @param out
     */
    private void refreshReward(String out) {
        try {
            if (!TextUtils.isEmpty(out)) {
                mRewardList = JSON.parseObject(out, RewardList.class);
                // A parse result with a null list leaves mRewards null. The reward layout is shown
                // only if it was asked for before the data arrived.
                mRewards = mRewardList.getList();
                if (isShowRewardLayout) {
                    showRewardLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void deleteTalk(String kd,String channel) {
		String url = ConfigInfo.BASEURL_VOICE
				+ "/api/share_topic/share_cancel.php";
		final List<BasicNameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("htid", kd));
		list.add(new BasicNameValuePair("channel_id", channel));
		final HttpPostFromServer httpPost = new HttpPostFromServer(context,
				url, false, list);
		httpPost.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int wat, final String out) {
				switch (wat) {
				case 1:
					try {
						if (out != null) {
							JSONObject json = new JSONObject(out);
							String state = "";
							String stateMsg = "";
							if (!json.isNull("state"))
								state = json.getString("state");
							if (!json.isNull("msg")) {
								stateMsg = json.getString("msg");
								showToast(stateMsg);
							}
							// Only a state of exactly "true" posts message 56 with the server's
							// msg text. A missing state stays "" and sends nothing.
							if (state.equals("true")) {
								Message msg = new Message();
								msg.what = 56;
								msg.obj = stateMsg;
								handler.sendMessage(msg);
							}

						}
						// The finished request is dropped from httpList whether or not the
						// response parsed.
						httpList.remove(httpPost);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						httpList.remove(httpPost);
						ToastUtil.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
		AsyncTaskUtils.executeOnExecutor(httpPost);
		// The request is added to httpList after it is started, so a very fast callback could try
		// to remove it before it is added.
		httpList.add(httpPost);
	}
	/**
	 * 延时出列礼物数据集合  保证上一个item完整进入屏幕
	 */
	private void delayedPollGiveGiftMessage() {
		// Message 1001 fires again after 1300 ms. This gives the previous gift item time to fully
		// enter the screen before the next one is dequeued.
		handler.sendEmptyMessageDelayed(1001, 1300);
	}

	/**
	 * 出列礼物数据集合  并触发礼物动画刷新
	 */
	private void pollGiveGiftAndStartLeftAnimator() {
		//出列礼物数据集合  并触发礼物动画刷新
		if (ConfigInfo.isLeftAnimatorItemFullyComeOut) {
			// The flag is cleared before polling so only one gift is taken per animation. The
			// animator is expected to set it true again when its item has fully come out.
			ConfigInfo.isLeftAnimatorItemFullyComeOut = false; //控制每次动画期间  只更新一个tab礼物
			GiveGift giveGift = RecordServerAllLeftAnimatorQueue.getInstance().pollGiveGiftByQueue();
			if (leftAnimatorHelper != null) {
				L.i(TAG, "--->>>prepareAnimatorHelper");
				leftAnimatorHelper.prepareAnimatorHelper(context, giveGift, give_gift_msg_view);
			}
		}
		//延时从新出列
		delayedPollGiveGiftMessage();

	}

	private void refreshChannel() {
		setBannedState(8);
		mDanmakuView.cleanDeque();
		showDialog("正在频道刷新...");
		talkOP.refreshConnect();
		stopLive();
	}

	private boolean isVipUser(UserData userData) {
		if (userData != null) {
			String vip_type = userData.getVip_type();
			L.i(TAG, "--->>>vp:" + vip_type);
			try {
				// A null or non-numeric vip_type throws and is caught, which counts as not VIP.
				// Only values above 0 count as VIP.
				if (Integer.parseInt(vip_type) > 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private void showOtherChannelDialog(final int position) {

		
		CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
		commonDialogShowContentEntity.setTitleStr("选择频道");
		commonDialogShowContentEntity.setCommonMoreContentStr(null);
		commonDialogShowContentEntity.setContentStr(null);
		commonDialogShowContentEntity.setCheckBoxContentStr(null);
		new SelectOtherChannalDialog(context,
				commonDialogShowContentEntity, new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {
				OtherChannelEntity.OtherEntity otherEntity = SelectOtherChannalDialog.NORMAL_CHANNEL;
				if (talkOP.getRoomData() == null) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
					return;
				}
				// The position must be inside the speakers array, or this throws. A non-numeric
				// channel id from the dialog also throws in parseInt.
				if (talkOP.getRoomData().getSpeakers()[position].getUserData() != null && !TextUtils.isEmpty(otherEntity.getId())) {
					// This local channelId shadows the activity's field and holds the target
					// channel, not the current one.
					int channelId = Integer.parseInt(otherEntity.getId());
					seatUserId = talkOP.getRoomData().getSpeakers()[position].getUserData().getUid();
					TalkOP.getInstance(TalkActivity.this.context).moveUserToOther(seatUserId, channelId);
				}else {
					ToastUtil.makeText(context, "该用户已下麦!", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			@Override
			public void cancelClick() {

			}

		},list).show();
	}

	private void setItemCommonViewData(int position,SpeakSeat speakSeat){
		// An empty seat is passed as null user data, so the helpers reset the icon, nick, badge
		// and VIP view for that seat.
		ChannalViewSetUtils.setTrafficIconAndBindDriverIconByUserType(iv_talk_nick[position], speakSeat == null ? null : speakSeat.getUserData());
		//设置昵称
		setNick(tv_talk_nick[position], speakSeat);
        ChannalViewSetUtils.setPandaServiceOrMasterImageViewVisible(context, speakSeat == null ? null : speakSeat.getUserData(), id_panda_service[position], "TYPE_SHOW_BG_SOLID");
		VipViewUtils.setVipViewType(id_vip_view[position], speakSeat == null || speakSeat.getUserData() == null ?null : (speakSeat.getUserData().getVip_type()));
	}
	private void setNick(TextView tv_talk_nick, SpeakSeat speakSeat) {
		String nick = "";
		if(speakSeat != null && speakSeat.getUserData() != null ){
			nick= speakSeat.getUserData().getNick() ;
		}
		if(tv_talk_nick != null){//判空
			tv_talk_nick.setText(nick);
		}
	}
	private void setMasterImageViewVisible(int hide) {
        UserData masterUserData = null;
        try {
            // Any failure, such as no room data or no seats, leaves masterUserData null. The view
            // helper is then called with null for seat 0.
            masterUserData = TalkOP.getInstance(context).getRoomData().getSpeakers()[0].getUserData();
        } catch (Exception e) {
        }
        ChannalViewSetUtils.setPandaServiceOrMasterImageViewVisible(context, masterUserData, tv_master_title, "TYPE_SHOW_BG_SOLID");
    }

}
