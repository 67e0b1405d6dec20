/*
 * Splits a talk's replies into two sections and returns them as one list: answer-type replies
 * first, then common replies, each section led by a header row. All three public entry points end
 * in ConvertNewTalkReplysWhenRefreshByReplyList. That method sorts entries through addData and
 * then puts the headers in front with addTextViewItem. The sort writes a segmentation type onto
 * each reply object in place, so the caller's TalkReply instances are changed.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

/**
 * 对话回复合并引擎
 * 
 */
public class TalkContentMergeEngine {
	private static final String TAG = TalkContentMergeEngine.class.getSimpleName();
	
	/** 一般回复内容 */
	public static final String TYPE_COMMON = "0";
	
	/** 抢答 */
	public static final String TYPE_ANSWER = "1";
	
	/** 采纳 */
	public static final String TYPE_ADOPT = "2";
	
	/** 伪装类型：抢答 */
	public static final String CONTENT_ANSWER = "抢答";
	
	/** 伪装类型：回复 */
	public static final String CONTENT_REPLY = "回复";
	
	/**
	 * Only replies of type "0", "1" or "2" are kept, and a newly posted reply (datas) goes to the
	 * top of its section. Example: replys typed [0,1,2,0], datas typed 1 and counts "3" and "2"
	 * give [抢答(3), datas, replys[1], replys[2], 回复(2), replys[0], replys[3]].
	 */
	public static ArrayList<TalkReply> ConvertNewTalkReplysWhenRefreshByReplyList(
			ArrayList<TalkReply> replys, TalkReply datas,
			String answer_count, String reply_count) {
		ArrayList<TalkReply> newTalkReplysList = new ArrayList<TalkReply>();
		
		if(replys == null)
			replys = new ArrayList<TalkReply>();

		ArrayList<TalkReply> answer_list = new ArrayList<TalkReply>();
		ArrayList<TalkReply> reply_list = new ArrayList<TalkReply>();

		for (TalkReply data : replys) {
			addData(answer_list, reply_list, data, false);
		}
		
		if(datas != null){
			addData(answer_list, reply_list, datas, true);
		}
		
		addTextViewItem(answer_list, answer_count, reply_list, reply_count);

		newTalkReplysList.addAll(answer_list);
		newTalkReplysList.addAll(reply_list);

		return newTalkReplysList;
	}

	/**
	 * A section gets a header only when it holds at least one entry. An answer count of "0" shows
	 * the bare label, while the reply header always carries its count.
	 */
	private static void addTextViewItem(ArrayList<TalkReply> answer_list, String answer_count,
			ArrayList<TalkReply> reply_list, String reply_count) {
		//往回答列表增加  "抢答(XX)" 的TextView
		if (answer_list != null && answer_list.size() > 0) {
			if (answer_count.equals("0"))
				answer_list.add(0, createTalkReplyTextView(CONTENT_ANSWER));
			else
				answer_list.add(0, createTalkReplyTextView(CONTENT_ANSWER + "("
						+ answer_count + ")"));
		}

		// 往回复列表增加  "回复(XX)" 的TextView
		if (reply_list != null && reply_list.size() > 0)
			reply_list.add(0, createTalkReplyTextView(CONTENT_REPLY + "(" + reply_count
					+ ")"));
	}

	private static void addData(ArrayList<TalkReply> answer_list, ArrayList<TalkReply> reply_list, 
			TalkReply reply, boolean isNew) {
		// Replies with an empty type are logged and dropped, and any other type outside "0", "1"
		// and "2" is dropped without a log.
		if(!TextUtils.isEmpty(reply.getType())){
			if (reply.getType().equals(TYPE_ANSWER)
					|| reply.getType().equals(TYPE_ADOPT)) {
				// Adopted replies are relabelled as answers so that both share the answer section.
				reply.setCustom_segmentation_type(TYPE_ANSWER);
				if(isNew)
					answer_list.add(0, reply);
				else
					answer_list.add(reply);
			}else if (reply.getType().equals(TYPE_COMMON)) {
				reply.setCustom_segmentation_type(TYPE_COMMON);
				if(isNew)
					reply_list.add(0, reply);
				else
					reply_list.add(reply);
			}
		}else{
			L.i(TAG, "--->>>addData getType NULL!");
		}
	}

	public static ArrayList<TalkReply> ConvertNewTalkReplysWhenLoadMoreByReplyList(
			ArrayList<TalkReply> replyList, ArrayList<TalkReply> newList, String answer_count, String reply_count) {
		// replyList itself is changed by appending the new page before the whole list is rebuilt.
		replyList.addAll(newList);
		return ConvertNewTalkReplysWhenRefreshByReplyList(replyList, null, answer_count, reply_count);
	}
	
	public static ArrayList<TalkReply> ConvertAnswerOrReply(ArrayList<TalkReply> replyList, TalkReply t, 
			String answer_count, String reply_count){
		return ConvertNewTalkReplysWhenRefreshByReplyList(replyList, t, answer_count, reply_count);
	}
	
	private static TalkReply createTalkReplyTextView(String content){
		TalkReply data = new TalkReply();
		data.setContent(content);
		// Header rows are marked "2", which no content row keeps because addData rewrites "2" to
		// "1", so the segmentation type alone tells headers from replies.
		data.setCustom_segmentation_type(TalkContentMergeEngine.TYPE_ADOPT);
		return data;
	}
	
}
