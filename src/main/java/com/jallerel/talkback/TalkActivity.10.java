package com.jallerel.talkback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.ChannelButtonBean;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.DywzpdxxMsg;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.jallerel.talkback.utils.BottomViewMoreUtil;
import com.jallerel.talkback.utils.Util;
import com.jallerel.talkback.view.BelowView;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.TalkMorePopViewEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class TalkActivity extends BaseTalkActivity
		implements View.OnClickListener, OpenPhotoPopWindow.OnLiveOpenPopWindowListener,
		BVRecylcerAdapter.CallItemClickListener {

	private long firstTime = 0;
	private String TAG = getClass().getName();

	private TalkOP talkOP;
	private ImageView iv_back;
	private LinearLayout ll_talk_content, layout_title, layout_more, layout_speak, layout_play;
	private View layout_gift;
	private TextView tv_manage;
	private GridView more_grid_view;
	private View view_state_line;
	private ImageView[] iv_talk = new ImageView[4];
	private Context context;
	private BottomViewMoreUtil bottomViewMoreUtil;
	private View ic_right_iv;
	private View bt_talk_tool;
	private boolean inRoom = false;
	private SelfDriving selfDriving = null;
	private BelowView blv; // 声明这个视图就行

	private View layout_share;                //新分享

	NoNickOrHeadDialogUtil util;

	private View id_input_view;           //输入框布局
	private EditText id_input_et;         //输入框
	private TextView id_send_tv;          //发送按钮
	private View id_barrage_view;         //弹幕布局
	private View id_barrage_rl;           //弹幕
	private View id_cancle_ll;            //关闭弹幕布局
	private TextView id_gz_tv;            //关注

	boolean isHideOnlinePerson = true; // 默认隐藏在线成员
	private DywzpdxxMsg dywzpdxxMsg;

	List<OtherChannelEntity.OtherEntity> list;

	private String localMapImageUrl = "android.resource://com.dalvebex.panda/" + R.drawable.talk_map;
	private String localOnLineImageUrl = "android.resource://com.dalvebex.panda/" + R.drawable.talk_onlie;
	private String localChatListImageUrl = "android.resource://com.dalvebex.panda/" + R.drawable.talk_channel_list;

	private List<TalkMorePopViewEntity> mMoreList; //其他频道的列表信息

	public void showKickOutDialog(final int speakId) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.kick_out_dialog);
		TextView tv_title_text = (TextView) window.findViewById(R.id.tv_title_text);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		String nick = "用户";
		try {
			// The nick lookup may fail on a null seat, missing user data or an out-of-range seat
			// id; the default "用户" is kept and the kick can still be confirmed.
			nick = talkOP.getRoomData().getSpeakers()[speakId].getUserData().getNick();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		tv_title_text.setText("你确定要将" + nick + "踢出频道吗?\n");

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				talkOP.kickOutBySeatId(speakId);
				dialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void showExitDialog(Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.exit_dialog_talk);
		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		txtinfo.setText("你要退出频道吗？");
		btn_ok.setText("后台运行");
		// "Run in background" only finishes the activity and leaves talkOP in the room; only the
		// cancel button actually exits.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
		btn_cancel.setText("退出频道");
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The callback is cleared before finishing so no room events reach this closing
				// activity. exitRoom runs on a new thread so it does not block the UI thread.
				talkOP.setCallBack(null);
				finish();
				new Thread() {
					@Override
					public void run() {
						if (talkOP != null) {
							talkOP.exitRoom();
						}
					}
				}.start();
			}
		});
	}

	/**
	 * 显示dialog
	 *
	 */
	public void showDialog(String des) {
		// These methods post to the handler instead of touching views, so they can be called from
		// any thread; what 1 shows a dialog and 2 a toast.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = des;
		handler.sendMessage(msg);
	}

	/**
	 * dimiss dialog
	 *
	 */
	public void dismissDialog() {
		// Dismissal is delayed 100 ms behind the message queue, so a show posted just before is
		// handled first.
		handler.sendEmptyMessageDelayed(4, 100);
	}

	/**
	 * 显示Toast
	 *
	 * @param message
	 */
	public void showToast(String message) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * 显示下拉菜单
	 */
	public void showBelowView(View v) {
		// The menu is built once and reused; later calls only reposition it and refresh the
		// online-member entry, so channel menu items are never added twice.
		if (blv != null) {
			// 初次测量
			View belowView = blv.getBelowView();
			// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth is the content width,
			// which the offset needs before the menu is first shown.
			belowView.measure(0, 0);
			int width = belowView.getMeasuredWidth(); // 务必要在初次测量后再用
			// The x offset right-aligns the menu with the anchor, then shifts it 10 dp back toward
			// the right: densityDpi * 10 / 160 is 10 dp in pixels, e.g. 30 px at 480 dpi.
			blv.showBelowView(v, true, v.getWidth() - width
					+ context.getResources().getDisplayMetrics().densityDpi * 10 / 160, 0);

			if (isHideOnlinePerson) {
				blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.GONE);
			} else {
				blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.VISIBLE);
			}

			return;
		}

		blv = new BelowView(this, R.layout.belowview_layout);
		LinearLayout layout_talk = (LinearLayout) blv.getBelowView().findViewById(R.id.layout_talk);
		layout_talk.setBackgroundResource(R.drawable.belowview_button_selector_at);

		if (isHideOnlinePerson) {
			blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.GONE);
		} else {
			blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.VISIBLE);
		}

		layout_talk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				blv.dismissBelowView();
			}
		});
		blv.getBelowView().findViewById(R.id.layout_user_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMapChatActivity();
				blv.dismissBelowView();
			}
		});
		blv.getBelowView().findViewById(R.id.layout_user_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalkActivity.this, RoomUserListActivity.class);
				intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
				startActivity(intent);
				blv.dismissBelowView();
			}
		});
		blv.getBelowView().findViewById(R.id.layout_message_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startChatListActivity();
				blv.dismissBelowView();
			}
		});
		// Channel menu items come from the server button config. The spacer is shown only when at
		// least one item exists, and each item opens its URL in a web page.
		if ((talkOP.getButtonControl() != null) && (talkOP.getButtonControl().getChannelmenu() != null)
				&& (talkOP.getButtonControl().getChannelmenu().size() > 0)) {

			showSpaceView();
			for (final ChannelButtonBean bean : talkOP.getButtonControl().getChannelmenu()) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_below_layout, null);
				view.findViewById(R.id.layout_below_item).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseWebViewUtils.startBaseWebViewActivity(TalkActivity.this, bean.getUrl(),
								bean.getName(), false, null);
						blv.dismissBelowView();
					}
				});
				((TextView) view.findViewById(R.id.tv_below_item_title)).setText(bean.getName());
				ImageView iv = (ImageView) view.findViewById(R.id.iv_below_item_img);
				Util.setImage(iv, bean.getImg_up(), bean.getImg_down());

				((LinearLayout) blv.getBelowView()).addView(view);
			}
		}

		// 初次测量
		View belowView = blv.getBelowView();
		belowView.measure(0, 0);
		int width = belowView.getMeasuredWidth(); // 务必要在初次测量后再用
		blv.showBelowView(v, true, v.getWidth() - width
				+ context.getResources().getDisplayMetrics().densityDpi * 10 / 160, 0);
	}

	private void showSpaceView() {
		blv.getBelowView().findViewById(R.id.id_space_ll).setVisibility(View.VISIBLE);
	}

	private void startChatListActivity() {
		Intent intent = new Intent(TalkActivity.this, ChannelChatListActivity.class);
		intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
		startActivity(intent);

		KeyBoardUtils.closeKeybord(id_input_et, context);
	}

	@Override
	public void onClick(View v) {
		// 不在频道中的事件
		if (!inRoom) {
			if (v.getId() == R.id.iv_back) { // 退出频道
				showPromptLiveStopDialogOperation();
			} else if (v.getId() == R.id.iv_menu_channel) { // 弹出频道列表
				showBottomPop(-1, 0);
			} else if (v.getId() == R.id.iv_talk_0) {
			} else if (v.getId() == R.id.iv_talk_1) {
			}
			return;
		}

		// 在频道中的事件
		if (v.getId() == R.id.iv_back) { // 退出频道
			showPromptLiveStopDialogOperation();
		} else if (v.getId() == R.id.iv_menu_channel) {
			showBottomPop(-1, 0);
		} else if (v.getId() == R.id.tv_manage) {
			startActivity(new Intent(TalkActivity.this, ManageChannelActivity.class));
		} else if (v.getId() == R.id.layout_play) { // 收听或窃听
			// 首先切换ui
			layout_play.setEnabled(false);
			if (talkOP.isPlay()) {
				changePlayUi(false);
				talkOP.setPlay(false);
			} else {
				changePlayUi(true);
				talkOP.setPlay(true);
			}
			layout_play.setEnabled(true);
		} else if (v.getId() == R.id.layout_more) { // 频道信息
			// A new BottomViewMoreUtil is built on every click, so isShow is checked on the new
			// instance, not on an earlier popup.
			bottomViewMoreUtil = new BottomViewMoreUtil(context, getGridViewData(), layout_more,
					isHideOnlinePerson, selfDriving);
			if (bottomViewMoreUtil.isShow()) {
				bottomViewMoreUtil.closePopWindow();
			} else {
				bottomViewMoreUtil.showAtLocation(view_state_line);
			}
		} else if (v.getId() == R.id.layout_speak) { // 讲话
			// Speaking toggles the microphone: when recording, the mic is released; otherwise the
			// mic is taken only if clickTakeSpeack reports the user holds a seat.
			layout_speak.setEnabled(false);
			// 麦克风状态
			// 首先切换ui
			if (talkOP.isRecord()) {
				// 点击不说话，如果有麦先关闭麦
				talkOP.clickNoSpeack();
				changeSpeakUi(false);
			} else {
				if (talkOP.clickTakeSpeack()) {
					changeSpeakUi(true);
				} else {
					showToast("你没在麦上");
				}
			}

			layout_speak.setEnabled(true);
		} else if (v.getId() == R.id.layout_title) {
			// 标题点击不做处理
		} else if (v.getId() == R.id.iv_talk_0) { // 第1个麦克
			requestPermission(0);
		} else if (v.getId() == R.id.iv_talk_1) { // 第2个麦克
			requestPermission(1);
		} else if (v.getId() == R.id.iv_talk_2) { // 第3个麦克
			requestPermission(2);
		} else if (v.getId() == R.id.iv_talk_3) { // 第4个麦克
			requestPermission(3);
		} else if (v.getId() == R.id.layout_gift) { // 礼物
			// Gifts go to the first seat whose user is a master and not in the service user list;
			// with no such seat, or no seats at all, a toast says the host is not on the mic.
			RoomData roomData = talkOP.getRoomData();
			SpeakSeat[] speakers = null;
			if (roomData != null && talkOP.getRoomData().getSpeakers() != null) {
				speakers = talkOP.getRoomData().getSpeakers();
			}
			SpeakSeat speakSeat = null;
			if (speakers != null) {
				for (int i = 0; i < speakers.length; i++) {
					if (talkOP.getRoomData() != null && speakers[i] != null && speakers[i].getUserData() != null
							&& !talkOP.getRoomData().getServiceUsers().contains(speakers[i].getUserData().getUid())) {
						if (talkOP.getRoomData().getMaster().contains(speakers[i].getUserData().getUid())) {
							speakSeat = speakers[i];
							break;
						}
					}
				}
				if (speakSeat == null) {
					showToast("主持人不在麦上");
				} else {
					showGiftView(speakSeat);
				}
			} else {
				showToast("主持人不在麦上");
			}
			L.i(TAG, "k_test speakers = " + speakers);
		} else if (v.getId() == R.id.layout_share) { // 分享
			showConstomShareDialog(false);

		} else if (v.getId() == R.id.bt_talk_tool) { // 弹出频道工具弹窗
			showBottomPop(-1, 9);
		} else if (v.getId() == R.id.ll_talk_content) {
			if ((dywzpdxxMsg != null) && (dywzpdxxMsg.getData() != null)) {
				GGList ggList = new GGList();
				ggList.setHt_id(dywzpdxxMsg.getData().getPage_widgetid());
				ggList.setHt_type("1");
				ggList.setTitle(dywzpdxxMsg.getData().getPdmc());
				Utils.jumpActivity(TalkActivity.this, Command.localUserData.getUid()+"", ggList);
			}
		} else if (v.getId() == R.id.id_barrage_rl) { //弹出弹幕输入框

			L.i(TAG, " ----- >> id_barrage_rl  00");

			// Users without a nickname or avatar get the setup dialog instead of the input; the
			// cancel button opens the personal info page.
			NoNickOrHeadDialogUtil utilDialog = new NoNickOrHeadDialogUtil(context);
			boolean isNoHeadOrNick = utilDialog.judgeHeadAndNick();
			L.i(TAG, " ----- >> id_barrage_rl  11 " + isNoHeadOrNick); //true 说明没有昵称或者是头像
			if (isNoHeadOrNick) {
				utilDialog.showDialog();

				utilDialog.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
					@Override
					public void clickOK() {
					}
					@Override
					public void clickCancel() {
						//点击去设置
						Utils.startPersonInfoFragment((Activity) context);
					}
				});

			} else { //已经设置昵称或者是头像
				L.i(TAG, " ----- >> id_barrage_rl  22");
				String is_official = SharedPreferencesUtil.getString("is_official");
				L.i(TAG, " ----- >> id_barrage_rl  33  " + is_official);

				// With no stored is_official flag the click is ignored; "1" shows the reward
				// layout, any other value the barrage input.
				if (TextUtils.isEmpty(is_official)) {
					return;
				}

				if (is_official.equals("1")) { // 游客，不能发送弹幕，可能打赏
					L.i(TAG, " ----- >> id_barrage_rl  44");

					showRewardLayout();
					id_input_et.requestFocus();
					KeyBoardUtils.openKeybord(id_input_et, context);

				} else { // 默认非游客，可以发送弹幕
					L.i(TAG, " ----- >> id_barrage_rl  55");
					showInputLayout();
					id_input_et.requestFocus();
					KeyBoardUtils.openKeybord(id_input_et, context);
				}

			}

		} else if (v.getId() == R.id.id_cancle_ll) {  //取消按钮
			closeBottomView();
		} else if (v.getId() == R.id.id_send_tv) { //发送按钮
			String toString = id_input_et.getText().toString().trim();
			long currentTime = System.currentTimeMillis();
			// Send is throttled to one message per 3000 ms; firstTime starts at 0, so the very
			// first send always passes. It is updated only after a non-empty message goes out, so
			// an empty attempt does not restart the wait.
			if (currentTime - firstTime > 3000) {
				if (!TextUtils.isEmpty(toString)) {
					//发送弹幕
					showDanmaku(toString);
					//把消息发送到本地和服务端
					ChannelMessageInfo info = createChannelMessageInfo(toString);

					talkOP.sendChannelMessage(info);
					id_input_et.getText().clear();
					//更新时间
					firstTime = currentTime;

					//主持人或客服显示频道工具按钮，隐藏礼物
					if (isMasterOrService(talkOP.getRoomData())) {
						bt_talk_tool.setVisibility(View.VISIBLE);
						layout_gift.setVisibility(View.GONE);
					}

				} else {
					ToastUtil.makeText(context, "请输入弹幕内容！", Toast.LENGTH_SHORT).show();
				}
			} else {
				//不做发送，给出提示
				long offset = Math.abs(((currentTime - firstTime) < 1000 ? 1000 : (currentTime - firstTime)) / 1000);
				ToastUtil.makeText(context, "发送弹幕消息过快，请" + (3 - offset) + "秒后重试！", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.ic_right_iv) {
			//点击对话框
			Log.i("infos", "click  --->   startChatListActivity ");
			startChatListActivity();

		} else if (v.getId() == R.id.id_gz_tv) {
			//点击关注频道
			attentionChannel(true);
		}
	}

	private ChannelMessageInfo createChannelMessageInfo(String toString) {
		// The channel id is read from the TalkOP singleton, not the talkOP field.
		int channelId = TalkOP.getInstance(context).getRoomData().getRoomId();
		ChannelMessageInfo info = new ChannelMessageInfo(channelId, 0, toString);
		//获取输入框中@的用户
		ArrayList uids = ChatListInputMentionHelper.getMentionUids(id_input_et);
		// Mention data is set only when the input holds at least one @ user, and is_mention then
		// becomes 1.
		if (uids != null && uids.size() > 0) {
			L.i(TAG, "--->>>uids:" + uids.toString());
			info.setMentionUsers(uids);
			info.setIs_mention(1);
		}
		return info;
	}

	/**
	 * Same host lookup as the gift click; it always returns the seat array, or null when the room
	 * or seats are missing.
	 */
	private SpeakSeat[] comonGiveGift() {
		RoomData roomData = talkOP.getRoomData();
		SpeakSeat[] speakers = null;
		if (roomData != null && talkOP.getRoomData().getSpeakers() != null) {
			speakers = talkOP.getRoomData().getSpeakers();
		}
		SpeakSeat speakSeat = null;
		if (speakers != null) {
			for (int i = 0; i < speakers.length; i++) {
				if (talkOP.getRoomData() != null && speakers[i] != null && speakers[i].getUserData() != null
						&& !talkOP.getRoomData().getServiceUsers().contains(speakers[i].getUserData().getUid())) {
					if (talkOP.getRoomData().getMaster().contains(speakers[i].getUserData().getUid())) {
						speakSeat = speakers[i];
						break;
					}
				}
			}
			if (speakSeat == null) {
				showToast("主持人不在麦上");
				return speakers;
			} else {
				showGiftView(speakSeat);
				return speakers;
			}
		} else {
			showToast("主持人不在麦上");
			return speakers;
		}
	}

	/**
	 * 获取GridView上面的数据
	 *
	 * @return
	 */
	private List<TalkMorePopViewEntity> getGridViewData() {
		// Fixed order: map chat, online members only when not hidden, picture chat, then any extra
		// channel entries.
		List<TalkMorePopViewEntity> list = new ArrayList<>();
		list.add(new TalkMorePopViewEntity(null, "地图互聊", null, localMapImageUrl, null, null));
		if (!isHideOnlinePerson) {
			list.add(new TalkMorePopViewEntity(null, "在线成员", null, localOnLineImageUrl, null, null));
		}
		list.add(new TalkMorePopViewEntity(null, "图文互聊", null, localChatListImageUrl, null, null));
		if (mMoreList != null && mMoreList.size() > 0)
			list.addAll(mMoreList);
		return list;
	}

	private void closeBottomView() {
		id_input_view.setVisibility(View.GONE);
		id_barrage_view.setVisibility(View.VISIBLE);
		// Closing the input gives the fourth seat button its click handler back; showInputLayout
		// removes it while the input is open.
		iv_talk[3].setOnClickListener(this);
		KeyBoardUtils.closeKeybord(id_input_et, context); //隐藏输入法
	}

	private void showInputLayout() {
		id_input_view.setVisibility(View.VISIBLE);
		more_grid_view.setVisibility(View.GONE);
		id_barrage_view.setVisibility(View.GONE);
		iv_talk[3].setOnClickListener(null);
	}
}
