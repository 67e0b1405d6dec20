/*
 * Holds static helpers called from web pages and other screens. They add a service friend by id,
 * choose a friend's display name, open a chat, pick which report screen to open, and pass a JSON
 * description to AlibcUtil.jump.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.FriendInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.chat.utils.ChatUtil;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.entity.AlibacJumpEntity;
import com.dalvebex.panda.report.TrafficIllegalReportInformActivity;
import com.dalvebex.panda.report.TrafficReportActivity;

public class ReflectMappingUtils {

	public static void JsCallLocalStartAddFriend(Context context, String friendId) {
		L.i("", "--->>>JsCallLocalStartAddFriend");
		if (!TextUtils.isEmpty(friendId)) {
			L.i("", "--->>>service_uid:" + friendId);
			// friendId must be a decimal integer; any other text makes parseInt throw, and nothing
			// here catches it.
			int uid = Integer.parseInt(friendId);
			SingleChat.getSingleChat().autoAddServiceFriend(uid);
		}
	}

	public static String getNameByFriendInfo(FriendInfo info) {
		String nick_mark = info.getNick_mark();
		String nick = info.getNick();
		String friend_name = info.getFriend_name();
		// The display name falls back in order: remark, then nick, then friend_name. For example,
		// a remark of "" and a nick of "Tom" give "Tom". When both are empty, friend_name is
		// returned even if it is null or empty.
		if (nick_mark == null || nick_mark.equals("")) {
			if ((nick != null) && !nick.equals("")) {
				nick_mark = nick;
			} else {
				nick_mark = friend_name;
			}
		}
		return nick_mark;
	}

	public static String getNameByFriendInfo(String nick_mark, String nick, String friend_name) {
		FriendInfo info = new FriendInfo();
		info.setNick_mark(nick_mark);
		info.setNick(nick);
		info.setFriend_name(friend_name);
		return getNameByFriendInfo(info);
	}

	public static void JumpToSingleChatActivityByUid(Context context, String friendUid) {
		// friendUid must be numeric, since it is parsed twice; the nick comes from the local
		// friends database.
		String friend_nick = FriendsDBMethod.getFriendNick(Integer.parseInt(friendUid));
		ChatUtil.jumpToSingleChatActivity(context, Integer.parseInt(friendUid), friend_nick);
	}

	// 根据 traffic_report_msg 决定跳转到交通上报界面还是违章上报说明界面
	public static void startReportActivity(Activity mActivity) {
		if (SharedPreferencesUtil.getBoolean("traffic_report_msg", false)) {
			mActivity.startActivity(new Intent(mActivity, TrafficReportActivity.class));
		} else {
			mActivity.startActivity(new Intent(mActivity, TrafficIllegalReportInformActivity.class));
		}
	}

	public static void jumpAlibc(Activity mActivity, String url) {
		if (!TextUtils.isEmpty(url)) {
			try {

				// Any failure while parsing or jumping is only printed, so the call returns
				// without throwing.
				AlibacJumpEntity entify = JSON.parseObject(url, AlibacJumpEntity.class);
				entify.getJump_url();
				AlibcUtil.jump(mActivity, entify);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
