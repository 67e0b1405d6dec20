/*
 * Posts a reply to a topic and, when the server accepts it, hands a locally built ReplyContent to
 * the caller's listener. Content that fails the UTF-8 check is converted before it is sent. The
 * request runs through AsyncTaskUtils and the result arrives in the state callback, where a
 * rejection shows the server's msg as a toast.
 */
package com.dalvebex.panda.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ReplyContent;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TranCharset;
import com.dalvebex.panda.VideoListPlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 *  回复话题帮助类
 */
public class RequestReplyTopicHelper {
	private static final String TAG = RequestReplyTopicHelper.class.getSimpleName();

	public static void replyTopic(final Context context, final OnReplyTopicListener listener, final String replyContent, String toreplyId, final String to_name, final String topic_id) {

		String url = ZiGongConfig.BASEURL + "/api/topic/reply.php";
		final String newReplyContent;

		// Only the text sent to the server is converted; the listener later gets an entity built
		// from the original replyContent.
		if (!TranCharset.isUtf8(replyContent)) {
			L.i(TAG, "--->>>replyContent not utf-8!");
			newReplyContent = TranCharset.convertUtf8(replyContent);
		} else {
			newReplyContent = replyContent;
		}

		L.i(TAG, "--->>>replyContent:" + replyContent + ",newReplyContent：" + newReplyContent);
		L.i("topicid : " + topic_id);
		List<BasicNameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("content", newReplyContent));
		params.add(new BasicNameValuePair("topicid", topic_id));
		params.add(new BasicNameValuePair("toreplyid", toreplyId));

		HttpPostFromServer post = new HttpPostFromServer(context, url, true, true, params);
		post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int errcode, String result) {
				try {

					// Any errcode other than 1, or an empty result, ends the call with no callback
					// and no toast.
					if (errcode == 1) {
						if (!TextUtils.isEmpty(result)) {
							// Malformed JSON or a missing state or msg key throws, and the catch
							// below only logs it.
							JSONObject object = new JSONObject(result);
							String state = object.getString("state");
							if (state.equals("true")) {
								ReplyContent data = VideoListPlayActivity.createReplyTopicEntity(replyContent, to_name);
								if (listener != null) {
									listener.onReplyTopic(data);
								}
							} else {
								ToastUtil.makeText(context, object.getString("msg"), Toast.LENGTH_LONG).show();
							}
						}
					}
				} catch (Exception e) {
					L.i("Exception" + e);
					e.printStackTrace();
				}

			}
		});
		// The request is sent only when executed here, after its callback is attached.
		AsyncTaskUtils.executeOnExecutor(post);

	}

	public interface OnReplyTopicListener {
		void onReplyTopic(ReplyContent replyContent);
	}
}
