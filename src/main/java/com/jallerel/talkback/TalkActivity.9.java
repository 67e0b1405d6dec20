package com.jallerel.talkback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.DialogEntity;
import com.jallerel.talkback.data.DywzpdxxMsg;
import com.jallerel.talkback.data.InviteLive;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.BottomViewHelper;
import com.jallerel.talkback.view.BottomView;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.ui.PhotoSelectorActivity;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TalkActivity extends BaseTalkActivity implements View.OnClickListener, OpenPhotoPopWindow.OnLiveOpenPopWindowListener, BVRecylcerAdapter.CallItemClickListener {
	private BottomView bv;
	private Context context;
	private BottomViewHelper bottomViewHelper;
	private String TAG = getClass().getName();
	private int speakSeatId;
	private TalkOP talkOP;
	private ArrayList<DialogEntity> menus = new ArrayList<DialogEntity>();
	private TextView tv_topic_end_tv;
	private DywzpdxxMsg dywzpdxxMsg;
	private View id_barrage_view;
	private EditText id_input_et;
	private View id_input_view;
	private ImageView id_room_background_iv;
	List<OtherChannelEntity.OtherEntity> list;
	private ImageView[] iv_talk = new ImageView[4];
	private boolean inRoom = false;
	private int channelId = -1;
	private String backgroud = "";
	private boolean isLive = false;
	private SelfDriving selfDriving = null;
	private boolean isHavaGGData = false;
	private SpeakSeat lastclickSeat = null;
	private int otherUid = -1;

	private void judgeIsShowApostrophe(int topic_len) {
		// The limit comes from a string resource and must parse as an int, or parseInt throws.
		int standldLength = Integer.parseInt(getResources().getString(R.string.string_talk_channel_title_length));
		// The trailing marker shows only when the topic is longer than the limit, not when equal.
		if(topic_len > standldLength) {
			tv_topic_end_tv.setVisibility(View.VISIBLE);
		} else {
			tv_topic_end_tv.setVisibility(View.GONE);
		}
	}

	private void setRoomBackgroud(RoomData data) {
		if (data.getBackground() == null)
			return;
		// Compares references, not contents, so a background string equal in text but from a new
		// object still reloads the image; a null background returns early above and keeps the
		// current image.
		if (backgroud != data.getBackground()) {
			backgroud = data.getBackground();
			if (TextUtils.isEmpty(backgroud)) {
				id_room_background_iv.setImageDrawable(null);
				id_room_background_iv.setVisibility(View.INVISIBLE);
			} else {
				// The old drawable is cleared before loading so the previous room's image does not
				// show while the new URL loads.
				id_room_background_iv.setImageDrawable(null);
				id_room_background_iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(backgroud, id_room_background_iv, ImageLoaderOptions.getNoLoadingImgOptions(context));
			}
		}
	}

	@Override
	public void onCallItemClick(int position) {
		bv.dismissBottomView();
		String shardContent = ShardSDKUtil.getShareText(context);
		String shardTitle = ShardSDKUtil.getShareTitle(context);
		Log.i(TAG, "kxl lv_menu_list onItemClick position == " + position);
		// Guards against a position from a stale adapter after menus has shrunk.
		if(position >= menus.size()){
			return;
		}
		final DialogEntity entity = menus.get(position);
		String content = entity.getContent();
		// Menu items are matched by their displayed text, so each branch depends on the entity
		// content equalling the resource string exactly.
		if (content.equals(getResources().getString(R.string.exit))) {
			// While a live stream is pushing, exit asks for confirmation first, since leaving also
			// ends the stream.
			if (liveIsPushing()) {
				showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {

					@Override
					public void confirmClick() {
						exitRoom();
					}

					@Override
					public void cancelClick() {
					}
				}, "退出界面将关闭视频直播！");
			} else {
				exitRoom();
			}
		} else {
			// Every action except exit needs an active room; otherwise only a network warning is
			// shown.
			if (inRoom) {
				if (content.equals(getResources().getString(R.string.down_mic))) {
					talkOP.setLeaveSeat(speakSeatId);
				} else if (content.equals(context.getResources().getString(R.string.join_other_channal))) {
					doPostTask(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.relieve_ban_seat))) {
					talkOP.relieveBanSeat(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.ban_seat))) {
					talkOP.banSeat(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.string_guests_position))) {
					talkOP.setGuests(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.string_cancle_guests_position))) {
					talkOP.cancleSetGuests(speakSeatId);
				}  else if (content.equals(getResources().getString(R.string.go_out))) {
					showKickOutDialog(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.relieve_ban_speak))) {
					talkOP.relieveBanSpeak(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.ban_speak))) {
					talkOP.banSpeak(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.request_other_talk))) {
					Intent localIntent = new Intent(this, RoomUserListActivity.class);
					localIntent.putExtra("isChoose", true);
					localIntent.putExtra("peakerId", speakSeatId);
					startActivityForResult(localIntent, 10);
				} else if (content.equals(getResources().getString(R.string.attention))) {
					attentionChannel(true);
				} else if (content.equals(getResources().getString(R.string.disattention))) {
					attentionChannel(false);
				} else if (content.equals(getResources().getString(R.string.praise))) {
					// A running countdown means the user joined too recently; praise opens only
					// after Command.canPraiseTime seconds.
					if (bottomViewHelper.getAdapter().getCountDown() > 0) {
						showToast("加入频道" + Command.canPraiseTime + "s后才能点赞");
					} else {
						if (talkOP.getRoomData() != null) {
							// A seat id of -1 means the menu was opened for the channel itself
							// rather than for a speaker seat.
							if (speakSeatId == -1) {
								praiseChannel();
							} else {
								// speakSeatId indexes the speakers array directly, so it must be a
								// valid seat whenever it is not -1.
								praiseUser(talkOP.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid());
							}
						}
					}
				} else if (content.equals(getResources().getString(R.string.abuse))) {
					if (talkOP.getRoomData() != null) {
						if (speakSeatId == -1) {
							complainChannel(1);
						} else {
							complainUser(talkOP.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid(), 1);
						}
					}
				} else if (content.equals(getResources().getString(R.string.pornographic))) {
					if (talkOP.getRoomData() != null) {
						if (speakSeatId == -1) {
							complainChannel(2);
						} else {
							complainUser(talkOP.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid(), 2);
						}
					}
				} else if (content.equals(getResources().getString(R.string.sham_publicity))) {
					if (talkOP.getRoomData() != null) {
						if (speakSeatId == -1) {
							complainChannel(3);
						} else {
							complainUser(talkOP.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid(), 3);
						}
					}
				} else if (content.equals(getResources().getString(R.string.invite))) {
					showConstomShareDialog(false);
				} else if (content.equals(getResources().getString(R.string.invite_wechat_friend))) {// -- 邀请
					// 微信好友
					ShardSDKUtil.showShare(getApplicationContext(), null, ShardSDKUtil.getShareText(context), ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR,
							Wechat.NAME, null);
				} else if (content.equals(getResources().getString(R.string.friend_circle))) {// -- 朋友圈
					ShardSDKUtil.showShare(context, shardTitle, shardContent, ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR, WechatMoments.NAME,
							null);
				} else if (content.equals(getResources().getString(R.string.invite_qq_friend))) {// -- 邀请qq好友
					ShardSDKUtil.showShare(getApplicationContext(), null, ShardSDKUtil.getShareText(context), ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR,
							QQ.NAME, null);
				} else if (content.equals(getResources().getString(R.string.qq_zone))) {// -- qq空间
					ShardSDKUtil.getInstance().customShareQQAndQzon(context, shardTitle, shardContent, ShareConfig.IMAGE_URL_PDZCR, null,
							ShareConfig.WAP_LINK_PDZCR, QZone.NAME, null);
				} else if (content.equals(getResources().getString(R.string.microblog))) {// -- 微博
					ShardSDKUtil.showShare(context, shardTitle, shardContent, ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR, SinaWeibo.NAME, null);
				} else if (content.equals(getResources().getString(R.string.complain))) {
					if (bottomViewHelper.getAdapter().getCountDown() > 0) {
						showToast("加入频道" + Command.canPraiseTime + "s后才能举报");
					} else {
						showBottomPop(speakSeatId, 7);
					}
				} else if (content.equals(getResources().getString(R.string.down_mic_self))) {
					talkOP.downTalk(speakSeatId);
					Log.i(TAG, " k_test speakSeatId == " + speakSeatId);
				} else if (content.equals(getResources().getString(R.string.channel_apply))) {
					startActivity(new Intent(this, ApplyUserListActivity.class));
				} else if (content.equals(getResources().getString(R.string.gift))) {
					showGiftView(lastclickSeat);
				} else if (content.equals(getResources().getString(R.string.materials))) {
					try {
						// The lookup is by name at run time, so a build without this class only
						// logs the failure here instead of crashing.
						Class<?> personInfoUtilClass = Class.forName("com.dalvebex.panda.utils.PersonInformationUtils");
						Method getPersonInfoMethod = personInfoUtilClass.getDeclaredMethod("getPersonInformationList",
								new Class[] { Context.class, String.class, boolean.class });
						getPersonInfoMethod.invoke(personInfoUtilClass,
								context,
								"" + talkOP
										.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid(),
								talkOP
										.getRoomData().getMaster().contains(Command.localUserData.getUid()));
					} catch (Exception e) {
						e.printStackTrace();
						L.e("getPersonInformationList方法没找到！");
					}
				} else if (content.equals(getResources().getString(R.string.take_seat))) {
					talkOP.masterRequestTalk(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.music))) {
					startActivity(new Intent(this, MusicListActivity.class));
				} else if (content.equals(getResources().getString(R.string.channel_setting))) {
					startActivity(new Intent(this, ChannelSettingActivity.class));
				} else if (content.equals(getResources().getString(R.string.input_barrage))) {
					final NoNickOrHeadDialogUtil util = new NoNickOrHeadDialogUtil(context);
					if (util.judgeHeadAndNick()) {
						util.showDialog();
						util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {

							@Override
							public void clickOK() {

							}

							@Override
							public void clickCancel() {
								Utils.startPersonInfoFragment((Activity) context);
							}
						});
					} else {
						id_input_et.requestFocus();
						KeyBoardUtils.openKeybord(id_input_et, context);
						id_input_view.setVisibility(View.VISIBLE);
						id_barrage_view.setVisibility(View.GONE);
						// The click listener is removed while the input bar is open, so the talk
						// button cannot act during text entry.
						iv_talk[3].setOnClickListener(null);
					}
				}else if(content.equals(getResources().getString(R.string.string_delete_image))){
					ImageViewPriviewUtils.isSetChannalImageByMaster(this, TalkOP.getInstance(this).getChannelId()+"", "", true, null);
				}else if(content.equals(getResources().getString(R.string.string_update_image))){
					Intent mIntent = new Intent(context, PhotoSelectorActivity.class);
					mIntent.putExtra("key_max", 1);
					mIntent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
					mIntent.putExtra("btn_text", "发送");
					startActivityForResult(mIntent, 6);
				}else if(content.equals(getResources().getString(R.string.refresh_channel))){
					refreshChannel();
				}else if(content.equals(getResources().getString(R.string.string_delete_talk))){
					deleteTalk(dywzpdxxMsg.getData().getPage_widgetid(), TalkOP.getInstance(this).getChannelId() + "");
				}else if(!content.equals(getResources().getString(R.string.cancel))) {
					if (content.equals(getResources().getString(R.string.start_live))) {
						showOpenPhotoPopWindowOperation();
					} else if(content.equals(getResources().getString(R.string.invite_video))) {
						String toId = SharedPreferencesUtil.getString("WEIBO_PHONE");
						String nick = SharedPreferencesUtil.getString("WEIBO_USERNAME");
						InviteLive inviteLive = new InviteLive();
						inviteLive.setChannelId(channelId);
						inviteLive.setFromNick(nick);
						// parseInt throws on a missing or non-numeric stored phone value; nothing
						// here catches it.
						inviteLive.setFromUid(Integer.parseInt(toId));
						inviteLive.setToUid(otherUid);
						TalkOP.getInstance(context).inviteOpenLive(inviteLive);
					} else if(content.equals(getResources().getString(R.string.stop_video))) {
						// Stops the own stream if pushing, otherwise asks for the other user's
						// stream to stop; any failure is only printed.
						try {
							if (liveIsPushing()) {
								stopLive();
							} else {
								TalkOP.getInstance(context).stopOtherLive(otherUid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(content.equals(getResources().getString(R.string.talk_reward))) {
						L.d("infos", "selfIsMasterUpMaiAndOnePosition() ---> " + selfIsMasterUpMaiAndOnePosition());
						if (selfIsMasterUpMaiAndOnePosition()){
							showGiftAndRewardView();
						} else {
							ToastUtil.makeText(context, "主持麦上的主持人才能进行该操作", 0).show();
						}
					}
				}
			} else {
				ToastUtil.makeText(this, "请检查网络！稍后重试", 0).show();
			}
		}
	}

	private AbsCommonDialog dialog;

	/**
	 * isZt picks the master share content and links; otherwise the user ones. A null content
	 * entity means no dialog is shown.
	 */
	protected void showConstomShareDialog(boolean isZt) {
		ShareNoCancleButtonDialogEntify entify = new ShareNoCancleButtonDialogEntify();
		entify.setTitleStr(context.getResources().getString(R.string.share_to));
		entify.setContext(context);
		if (isZt) {
			ShareContentEntity entity = AllShareContentUtils.getInstance().getJoin_room_master();
			if (entity == null) {
				return;
			}
			entify.setContentStr(entity.getDialogContent());
			entify.setShareTitle(entity.getShareTitle());
			entify.setShareContent(entity.getShareContent());
			entify.setShareImageUrl(ShareConfig.IMAGE_URL_PDZCR);
			entify.setShareWapLink(ShareConfig.WAP_LINK_PDZCR);
		} else {
			ShareContentEntity entity = AllShareContentUtils.getInstance().getJoin_room_user();
			if (entity == null) {
				return;
			}
			entify.setContentStr(entity.getDialogContent());
			entify.setShareTitle(entity.getShareTitle());
			entify.setShareContent(entity.getShareContent());
			entify.setShareImageUrl(ShareConfig.IMAGE_URL_PDTZ);
			entify.setShareWapLink(ShareConfig.WAP_LINK_PDTZ);
		}
		entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {

			}

			@Override
			public void cancelClick() {

			}
		});

		ShareNoCancleButtonDialogFactory shareNoCancleButtonDialogFactory = new ShareNoCancleButtonDialogFactory(entify);

		// Each createDialog call is repeated here, so whether these checks and the shown dialog
		// refer to one instance depends on the factory.
		if (shareNoCancleButtonDialogFactory.createDialog() != null && shareNoCancleButtonDialogFactory.createDialog().isShowing()) {
			shareNoCancleButtonDialogFactory.createDialog().dismiss();
		}

		// The dialog is shown only while the hosting activity is not finishing, which avoids
		// showing a window on a dead activity.
		if (context != null && !((Activity) context).isFinishing()) {
			dialog = shareNoCancleButtonDialogFactory.createDialog();
			if (dialog != null && !dialog.isShowing())
				dialog.show();
		}

	}

	private void exitRoom() {
		// The callback is dropped before finishing so that room events arriving during exit do not
		// reach this closing activity.
		talkOP.setCallBack(null);
		finish();
		// Leaving the room runs off the main thread so finish is not held up by it.
		new Thread() {
			@Override
			public void run() {
				if (talkOP != null)
					talkOP.exitRoom();
			}
		}.start();
	}

	NoNickOrHeadDialogUtil util;
	private SharedPreferences mPrefs;

	private boolean isSetOnDoubleClick() {
		// Throws if the room data is null; getRoomData must be set before this is called.
		return !TextUtils.isEmpty(TalkOP.getInstance(context).getRoomData().getBackground()) || isLive;
	}

	public void scrollNextChannel(final boolean isUp) {
		// Switching channel while pushing a stream needs confirmation, since the move ends the
		// stream.
		if (liveIsPushing()) {
			showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {

				@Override
				public void confirmClick() {
					jumpNextChannel(isUp);
				}

				@Override
				public void cancelClick() {
				}
			}, "切换频道将断开视频直播");
		} else {
			jumpNextChannel(isUp);
		}
	}

	private void jumpNextChannel(boolean isUp) {
		// Ad data and the stream are reset before the lookup, so they are dropped even when no
		// move follows.
		isHavaGGData = false;
		stopLive();
		// The list is a JSON array of channel ids stored as strings, e.g. ["12","7","30"]; with
		// current channel "7" and isUp false, the next id is "30", and moving down from "30" wraps
		// to "12".
		String json = mPrefs.getString("SCROLL_CHANNEL_IDS", null);
		Log.i(TAG, "k_test scrollNextChannel json = " + json);
		if (json != null && !json.equals("")) {
			try {
				List<String> listId = JSON.parseArray(json, String.class);
				Log.i(TAG, "k_test scrollNextChannel listId = " + listId);
				if (listId != null && listId.size() > 0) {
					Log.i(TAG, "k_test scrollNextChannel listId.size() = " + listId.size());
					Log.i(TAG, "k_test scrollNextChannel talkOP.getChannelId() = " + talkOP.getChannelId());
					int index = -1;
					for (int count = 0; count < listId.size(); count++) {
						String channelId = listId.get(count);
						Log.i(TAG, "k_test scrollNextChannel channelId = " + channelId);
						if (channelId != null) {
							if (channelId.equals(talkOP.getChannelId() + "")) {
								index = count;
								break;
							}
						}
					}
					// If the current channel is not in the stored list, nothing moves and the room
					// data is left untouched.
					if (index >= 0) {
						// Clearing happens only once a target is certain, so a failed lookup does
						// not leave the room blank.
						clearData(); // -- 清除数据
						resetData();
						int i = -1;
						int j = 1;

						if (isUp) {
							i = index - j;
						} else {
							i = index + j;
						}
						Log.i(TAG, "k_test scrollNextChannel index = " + i);
						// -- 移动开始，越界时循环到列表另一端
						if (i < 0) {
							// Moving up from the first channel wraps to the last id in the list.
							talkOP.moveToOther(getApplication(), Integer.valueOf(listId.get(listId.size() - 1)));
							return;
						}
						if (i >= listId.size()) {
							// Moving down from the last channel wraps to the first id in the list.
							talkOP.moveToOther(getApplication(), Integer.valueOf(listId.get(0)));
							return;
						}
						talkOP.moveToOther(getApplication(), Integer.valueOf(listId.get(i)));
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void resetData() {
		selfDriving = null;
	}
}
