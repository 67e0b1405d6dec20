/*
 * Parses chat message strings whose fields are separated by "||" and whose first field names the
 * message kind, and splits member-name lists on "、". getMessageType maps that first field to an
 * MSGTYPE, while the other helpers pull the second field, the last field or all fields of a
 * message.
 */
package com.dalvebex.panda.async;

import android.util.Log;

public class MessageType {
	public static class MessageHead {
		// 视频消息
		public static final String VIDEO = "video";
		// 语音消息
		public static final String VOICE = "voice";
		// 图片消息
		public static final String PIC = "pic";
		// 文件消息
		public static final String FILE = "file";
		// 群组通知：有人加入群组
		public static final String ROOMADD = "roomadd";
		// 群组通知：有人离开群组
		public static final String ROOMEXIT = "roomexit";
		// 群组通知：来新人群
		public static final String ROOMJOIN = "roomjoin";
		// LBS消息
		public static final String LBS = "LBS";
		// 直播消息
		public static final String LIVECHAT = "livechat";
		// 视频转码
		public static final String VIDEOTRANSFER = "videotransfer";
		// 对讲
		public static final String DUIJIANG = "duijiang";
	};

	public enum MSGTYPE {
		// 其他消息
		OTHER,
		// 图片
		PIC,
		// 语音
		VOICE,
		// 视频
		VIDEO,
		// 文件
		FILE,
		// 群组通知：有人加入群组
		ROOMADD,
		// 群组通知：有人离开群组
		ROOMEXIT,
		// 群组通知：来新人群
		ROOMJOIN,
		// LBS消息
		LBS,
		// 直播消息
		LIVECHAT,
		// 视频转码
		VIDEOTRANSFER,
		// 对讲
		DUIJIANG
	};

	public static MSGTYPE getMessageType(String message) {
		// The match is exact and case-sensitive, so "LBS" must be upper case while the other heads
		// are lower case; any unmatched head yields OTHER.
		String messages[] = message.split("\\|\\|");
		Log.d("MessageType", "message-----"+message);
		
		if (messages[0].equals(MessageHead.VIDEO)) {
			return MSGTYPE.VIDEO;
		} else if (messages[0].equals(MessageHead.VOICE)) {
			return MSGTYPE.VOICE;
		} else if (messages[0].equals(MessageHead.PIC)) {
			return MSGTYPE.PIC;
		} else if (messages[0].equals(MessageHead.FILE)) {
			return MSGTYPE.FILE;
		} else if (messages[0].equals(MessageHead.ROOMADD)) {
			return MSGTYPE.ROOMADD;
		} else if (messages[0].equals(MessageHead.ROOMEXIT)) {
			return MSGTYPE.ROOMEXIT;
		} else if (messages[0].equals(MessageHead.ROOMJOIN)) {
			return MSGTYPE.ROOMJOIN;
		}
		else if (messages[0].equals(MessageHead.LBS)) {
			return MSGTYPE.LBS;
		}
		else if (messages[0].equals(MessageHead.LIVECHAT)) {
			return MSGTYPE.LIVECHAT;
		} 
		else if (messages[0].equals(MessageHead.VIDEOTRANSFER)) {
			return MSGTYPE.VIDEOTRANSFER;
		}else if	(messages[0].equals(MessageHead.DUIJIANG)) {
			return MSGTYPE.DUIJIANG;
		}else {
			
			return MSGTYPE.OTHER;
		}
	}
	//得到消息中的URL部分，没有分隔符时返回整条消息
	public static String getMessageUrl(String message) {
		String messages[] = message.split("\\|\\|");
		String url ="";
		// For "pic||path||name" this returns "path"; a message with no separator is returned
		// unchanged.
		if (messages.length>1) {
			url = messages[1];
		}else {
			url = message;
		}
		return url;
	}
	//得到消息中的最后一段
	public static String getMessageName(String message) {
		String messages[] = message.split("\\|\\|");
		Log.i("", "messages.length===="+messages.length+",value==="+messages[messages.length-1]);
		// For "pic||path||name" this returns "name", and for a message with no separator it
		// returns the whole message.
		return messages[messages.length-1];
	}
	//得到群聊的消息数据
	public static String[] getMucMessages(String message) {
		
		String messages[] = message.split("\\|\\|");
		return messages;
	}
	//取前三个成员名，用“、”连接
	public static String getFrontThreeUser(String mNames) {
		String[]names = mNames.split("、");
		String mName = "";
		for (int i = 0; i < names.length; i++) {
			if (i<=2) {
				mName+=names[i]+"、";
			}
		}
		//去掉末尾的符号
		mName = mName.substring(0, mName.length()-1);
		return mName;
	}

	public static String[] getMemembers(String members) {
		// Null or empty input gives null rather than an empty array, so callers must check for
		// null.
		if (null==members||"".equals(members)) {
			return null;
		}else {
			
			String[]names = members.split("、");
			return names;
		}
	}
}
