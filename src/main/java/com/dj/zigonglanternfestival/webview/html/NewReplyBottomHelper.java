/*
 * Drives the bottom comment bar of a detail page. It finds its views in the host activity, shows
 * the like, save and reply-count state from a BottomEntity, and sends like, save, comment and
 * reply requests through HttpPostFromServer. Two bars take turns: a placeholder bar (bottom1), and
 * the real input bar (bottom2) with a dismiss overlay; showInputBottomView switches between them
 * after a 200 ms delay and opens or closes the keyboard. The reply target is carried as the
 * EditText's tag: setBottomEdittExitHint puts it there, the getTo* methods read it back, and
 * resetNewReplyEditText clears it. docId, commentid, type and is_circle are read only when a
 * request is built, so they must be set before the user sends.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.helper.NewsHelper;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewReplyBottomHelper {
	private static final String TAG = NewReplyBottomHelper.class
			.getSimpleName();
	/**
	 * Prefix for the input hint when replying to a person; a nickname "Ann" gives the hint
	 * "回复：Ann".
	 */
	public static final String HITE_CONST = "回复：";
	protected TextView id_bottom_reply_total_count_tv;
	protected TextView id_reply_tv;
	private RelativeLayout id_reply_rl;
	private EditText id_new_reply_et;
	private TextView id_new_reply_send_tv;
	protected View id_layout_new_reply_bottom1;
	protected View id_layout_new_reply_bottom2;
	protected View id_dismess_view;
	protected LinearLayout ll_more_moudle_root;
	/**
	 * Created with the helper, so the delayed runnables from showInputBottomView run on the looper
	 * of the thread that built this object.
	 */
	private Handler mHandler = new Handler();
	protected TextView id_like_tv;
	private TextView save_tv;
	private View line;
	private LinearLayout bottom_view_ll;
	private Activity activity;
	private NewReplyBottom newReplyBottom;
	private String docId;
	private String commentid;
	private TextView reply_text;
	private TextView reply_image;
	private String is_like;
	private String is_save;
	/**
	 * Only the exact value "1" adds is_circle=1 to like, save, comment and reply requests; empty
	 * or any other value leaves it out.
	 */
	private String is_circle= "";
	/**
	 * When true, closing the input bar leaves the placeholder bar hidden instead of showing it
	 * again.
	 */
	private boolean isFullScreen = false;

	/**
	 * The activity must be stored before initBottomView runs, because every view is looked up
	 * through it, and the listeners in setListener need those views to be found first.
	 */
	public NewReplyBottomHelper(Activity activity,
			NewReplyBottom newReplyBottom, String is_circle) {
		this.activity = activity;
		this.newReplyBottom = newReplyBottom;
		this.is_circle = is_circle;
		initBottomView();
		setListener();
	}

	/**
	 * Applies all three states and then closes the input bar. getReplyCount must be a decimal
	 * integer string, because parseInt throws on any other text.
	 */
	public void setBottomViewData(BottomEntity bottomEntity) {
		setLikeViewData(bottomEntity.getIs_like());
		setSaveViewData(bottomEntity.getIs_save());
		setReplyCountViewData(bottomEntity.getReplyCount());
		showInputBottomView(false);
	}

	/**
	 * Chooses the send path: 2 sends a reply to a person, and 1 or any other value, including the
	 * default 0, posts a top-level comment.
	 */
	private int type;

	protected void setViewType(int type) {
		this.type = type;
	}

	private void setReplyCountViewData(String replyCount) {
		// "12" is shown as 12; "0" or a negative count shows the fallback label instead.
		int count = Integer.parseInt(replyCount);
		if (count > 0) {
			id_bottom_reply_total_count_tv.setText(replyCount);
		} else {
			id_bottom_reply_total_count_tv.setText("评论");
		}
	}

	private void setLikeViewData(String is_like) {
		// Kept so that the like click can send the opposite status.
		this.is_like = is_like;
		Log.i(TAG, "--->>>is_like:" + is_like);
		NewsHelper.setLikeViewData(is_like, id_like_tv);
	}

	private void setSaveViewData(String is_save) {
		this.is_save = is_save;
		Log.i(TAG, "--->>>is_like:" + is_save);
		// "0" shows the normal icon and any other value shows the clicked icon; a null value
		// throws here.
		if (is_save.equals("0")) {
			save_tv.setBackgroundResource(R.drawable.ic_save_imag_normal);
		} else {
			save_tv.setBackgroundResource(R.drawable.ic_save_imag_click);
		}
	}

	/**
	 * 初始化底部评论条
	 */
	private void initBottomView() {
		ll_more_moudle_root = (LinearLayout) activity
				.findViewById(R.id.ll_more_moudle_root);
		reply_text = (TextView) activity.findViewById(R.id.reply_text);
		reply_image = (TextView) activity.findViewById(R.id.reply_image);
		id_reply_tv = (TextView) activity.findViewById(R.id.id_reply_tv);
		bottom_view_ll = (LinearLayout) activity
				.findViewById(R.id.bottom_view_ll);
		line = activity.findViewById(R.id.line);
		// 回复总数
		id_bottom_reply_total_count_tv = (TextView) activity
				.findViewById(R.id.id_bottom_reply_total_count_tv);
		// 新闻详情底部虚假的回复评论栏
		id_layout_new_reply_bottom1 = activity
				.findViewById(R.id.id_layout_new_reply_bottom1);
		// 新闻详情底部真的回复评论栏
		id_layout_new_reply_bottom2 = activity
				.findViewById(R.id.id_layout_new_reply_bottom2);
		id_dismess_view = activity.findViewById(R.id.id_dismess_view);
		// 发布评论内容
		id_new_reply_et = (EditText) activity.findViewById(R.id.id_new_reply_et);
		// 发布按钮
		id_new_reply_send_tv = (TextView) activity
				.findViewById(R.id.id_new_reply_send_tv);
		// 喜欢按钮
		id_like_tv = (TextView) activity.findViewById(R.id.id_like_tv);
		// 收藏按钮
		save_tv = (TextView) activity.findViewById(R.id.save_tv);
		// 点击回复
		id_reply_rl = (RelativeLayout) activity.findViewById(R.id.id_reply_rl);
		id_reply_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, tapping the reply area does nothing.
				if (newReplyBottom != null) {
					newReplyBottom.onClickReply();
				}
			}
		});

		id_like_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the state: a stored "1" sends "0", and anything else, including null
				// before data arrives, sends "1".
				if ("1".equals(is_like)) {
					requestLikeServer("0");
				} else {
					requestLikeServer("1");
				}
			}
		});
		save_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(is_save)) {
					requestSaveServer("0");
				} else {
					requestSaveServer("1");
				}
			}
		});
	}

	protected void setBottomMoreViewGone() {
		ll_more_moudle_root.setVisibility(View.GONE);
	}

	protected void setBottomMoreViewShow() {
		ll_more_moudle_root.setVisibility(View.VISIBLE);
	}

	protected void setBottomMoreView1Gone() {
		id_layout_new_reply_bottom1.setVisibility(View.GONE);
	}

	protected void setBottomMoreView1Show() {
		id_layout_new_reply_bottom1.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches the bar, its divider and the reply box to a dark colour scheme; nothing here
	 * switches them back.
	 */
	protected void setBottomViewBackGrundColor() {
		bottom_view_ll.setBackgroundColor(activity.getResources().getColor(
				R.color.black));
		line.setBackgroundColor(activity.getResources()
				.getColor(R.color.color_999));
		id_reply_tv.setBackgroundResource(R.drawable.shape_reply_bottom_bg_black);
	}

	/**
	 * 点赞
	 * 
	 * @param status
	 */
	private void requestLikeServer(final String status) {
		// For docId 42 and status "1" this builds like_topic.php?docid=42&status=1. When is_circle
		// is "1", the branch below rebuilds the URL with &is_circle=1 appended.
		String urlFlag = "/api50/headline/like_topic.php?docid=" + docId
				+ "&status=" + status;
		String urlFlag_circle = "";
		String url = ZiGongConfig.BASEURL + urlFlag;
		if (!TextUtils.isEmpty(is_circle)) {
			if(is_circle.equals("1")){
				urlFlag_circle = "/api50/headline/like_topic.php?docid=" + docId
						+ "&status=" + status+"&is_circle=1";
				url = ZiGongConfig.BASEURL + urlFlag_circle;
			}
		}
		HttpPostFromServer mCheckCoseAppThread = new HttpPostFromServer(
				activity, url, true, null);
		mCheckCoseAppThread
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					@Override
					public void state(int state, String response) {
						// State 1 carries a server reply to check, and state 2 carries an error
						// whose msg is shown. Any other state is ignored.
						switch (state) {
						case 1:
							try {
								JSONObject json = new JSONObject(response);
								String code = json.getString("state");
								// The icon and the callback change only when the JSON "state"
								// field is the string "true". Parse errors are printed and
								// swallowed, so the icon stays as it was.
								if (code.equals("true")) {
									// The icon is updated from the requested status only after the
									// server confirms it, so is_like follows the server and not
									// the tap.
									setLikeViewData(status);
									if (newReplyBottom != null) {
										newReplyBottom.onLikeSuccess(status);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2:
							try {
								JSONObject json = new JSONObject(response);
								String code = json.getString("msg");
								Toast.makeText(activity, code,
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				});
		mCheckCoseAppThread.execute(new String[0]);
	}

	private void requestSaveServer(final String status) {
		String urlFlag = "/api50/headline/save_topic.php?docid=" + docId
				+ "&status=" + status;
		String url = ZiGongConfig.BASEURL + urlFlag;
		String urlFlags_circle = "";
		// Same circle rule as the like request, written as one condition.
		if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
			urlFlags_circle = "/api50/headline/save_topic.php?docid=" + docId
					+ "&status=" + status+"&is_circle=1";
			url = ZiGongConfig.BASEURL + urlFlags_circle;
		}
		L.i(TAG, "---> requestSaveServer url:" + url);
		HttpPostFromServer mCheckCoseAppThread = new HttpPostFromServer(
				activity, url, true, null);
		mCheckCoseAppThread
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					@Override
					public void state(int state, String response) {
						switch (state) {
						case 1:
							try {
								L.i(TAG, "---> requestSaveServer json:" + response);
								JSONObject json = new JSONObject(response);
								// Unlike the like request, every state-1 reply shows the server
								// msg first. If msg is missing, getString throws and the state
								// check and icon update are skipped.
								String msg = json.getString("msg");
								Toast.makeText(activity, msg, Toast.LENGTH_LONG)
										.show();
								String code = json.getString("state");
								if (code.equals("true")) {
									// The stored is_save flips only on confirmation, so the next
									// tap toggles from the confirmed value.
									setSaveViewData(status);
									if (newReplyBottom != null) {
										newReplyBottom.onSaveSuccess(status);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2:
							try {
								JSONObject json = new JSONObject(response);
								String code = json.getString("msg");
								Toast.makeText(activity, code,
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						}
					}
				});
		mCheckCoseAppThread.execute(new String[0]);
	}

	private void setListener() {
		// Tapping the placeholder text opens the real input bar with focus and the keyboard.
		id_reply_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInputBottomView(true);
			}
		});

		// Tapping the overlay closes the input bar, which also clears the typed text and the reply
		// target.
		id_dismess_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInputBottomView(false);
			}
		});

		setSubmitReplyListener();
	}

	protected void setDocId(String docId) {
		this.docId = docId;
	}

	protected void isFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	protected void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	/**
	 * 设置发布评论文本框里面的文字发生改变的监听，文字改变时设置发布按钮的背景和点击事件
	 */
	private void setSubmitReplyListener() {
		// The send button gets its highlight and click handler only once the text first changes.
		// After that, each change replaces the handler with one that behaves the same way.
		id_new_reply_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = id_new_reply_et.getText().toString();
				id_new_reply_send_tv
						.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.btn_no_broder_press));
				id_new_reply_send_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 判断评论是否为空
						String newComments = id_new_reply_et.getText()
								.toString().trim();
						// Text that is empty after trimming shows a toast, and no request is sent.
						if (!TextUtils.isEmpty(newComments)) {
							if (type == 1) {// type ==1 表示回复主评论。
								replyServer(newComments);
							} else if (type == 2) {// type ==2 表示单独给某某人回复评论,包括对子评论进行回复
								L.i("---> ybxx replyServer ToPerple commentid 11 :"
										+ getToCommentId());
								replyServerToPerple(newComments);
							} else {
								replyServer(newComments);
							}
						} else {
							Toast.makeText(activity, "评论内容不能为空",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	/**
	 * 发布评论
	 * 
	 * @param newComments
	 */
	private void replyServer(String newComments) {
		// Posts a top-level comment with the content and docId, plus is_circle=1 when is_circle is
		// "1". The reply goes to MyListener.
		String url = ZiGongConfig.BASEURL + "/api50/headline/create_comment.php";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("content", newComments));
		params.add(new BasicNameValuePair("docid", docId));
		if (!TextUtils.isEmpty(is_circle)) {
			if(is_circle.equals("1")){
				params.add(new BasicNameValuePair("is_circle", "1"));
			}
		}
		MyListener myListener = new MyListener();
		HttpPostFromServer server = new HttpPostFromServer(activity, url, true,
				params);
		server.setStateListener(myListener);
		server.execute(new String[] {});
	}

	private void replyServerToPerple(String newComments) {
		// Empty when the tag holds no ConvertCommentsEntity. After a reset the tag is "", the cast
		// in getToCommentId fails and is caught, and "" comes back.
		String targetCommentId = getToCommentId();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String url;
		if (!TextUtils.isEmpty(is_circle)) {
			if(is_circle.equals("1")){
				params.add(new BasicNameValuePair("is_circle", "1"));
			}
		}
		// With a target comment, the reply names the target reply and user. Without one, it goes
		// to the stored commentid with empty to_reply_id and to_userid. Both paths post to
		// create_reply.php.
		if (!TextUtils.isEmpty(targetCommentId)) {
			url = ZiGongConfig.BASEURL + "/api50/headline/create_reply.php";
			String targetReplyId = getToReplyId();
			String toUserId = getToUserId();
			params.add(new BasicNameValuePair("content", newComments));
			params.add(new BasicNameValuePair("commentid", commentid));
			params.add(new BasicNameValuePair("to_reply_id", targetReplyId));
			params.add(new BasicNameValuePair("to_userid", toUserId));
			String currUserId = SharedPreferencesUtil
					.getString("PREF_USER_ID");
			if (!TextUtils.isEmpty(currUserId)) {
				// When the stored PREF_USER_ID equals the target user, a toast is shown and the
				// method returns before any request, so users cannot reply to themselves. An empty
				// stored id skips this check.
				if (currUserId.equals(toUserId)) {
					ToastUtil.makeText(activity, "不能回复本人", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
		} else {
			url = ZiGongConfig.BASEURL + "/api50/headline/create_reply.php";
			params.add(new BasicNameValuePair("content", newComments));
			params.add(new BasicNameValuePair("commentid", commentid));
			params.add(new BasicNameValuePair("to_reply_id", ""));
			params.add(new BasicNameValuePair("to_userid", ""));
		}
		MyListener myListener = new MyListener();
		HttpPostFromServer server = new HttpPostFromServer(activity, url, true,
				params);
		server.setStateListener(myListener);
		server.execute(new String[] {});
	}

	/**
	 * 要回复的评论ID
	 * 
	 * @return
	 */
	private String getToCommentId() {
		// The value is appended to an empty string, so the result is always a String whatever type
		// getCommentId returns.
		String id = "";
		Object tag = id_new_reply_et.getTag();
		if (tag != null) {
			try {
				id = id
						+ ((ConvertCommentsEntity) id_new_reply_et.getTag())
								.getCommentId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * 要回复的评论对应的回复ID
	 * 
	 * @return
	 */
	private String getToReplyId() {
		// Same tag lookup as getToCommentId, but reading the reply id. A tag that is missing or
		// not an entity gives "".
		String id = "";
		Object tag = id_new_reply_et.getTag();
		if (tag != null) {
			try {
				id = id
						+ ((ConvertCommentsEntity) id_new_reply_et.getTag())
								.getReplyid();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * 获取回复评论用户id
	 * 
	 * @return
	 */
	private String getToUserId() {
		// Same tag lookup again, returning the target user's id used in the self-reply check.
		String id = "";
		Object tag = id_new_reply_et.getTag();
		if (tag != null) {
			try {
				id = id
						+ ((ConvertCommentsEntity) id_new_reply_et.getTag())
								.getUserid();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	public void setBottomEdittExitHint(ConvertCommentsEntity convertCommentsEntity) {
		// With no entity, the reply target and hint are cleared and the input opens for a plain
		// comment.
		if (convertCommentsEntity == null) {
			resetNewReplyEditText();
			showInputBottomView(true);
			return;
		}
		String hint = HITE_CONST + convertCommentsEntity.getNick();
		Log.i(TAG, "--->>>hide:" + hint);
		id_new_reply_et.setHint(hint);
		// Stores the entity so the getTo* methods can read the target when the user sends.
		id_new_reply_et.setTag(convertCommentsEntity);
		showInputBottomView(true);
	}

	/**
	 * Handles only state 1. Any other state does nothing here, so a failed post leaves the typed
	 * text and the open input bar as they are.
	 */
	public class MyListener implements HttpPostFromServer.VerCodeStateListener {
		public MyListener() {
		}

		@Override
		public void state(int index, String response) {
			switch (index) {
			case 1:
				onResponseHandler(response);
				break;
			}
		}
	}

	private void onResponseHandler(String response) {
		// The input is cleared and closed before the reply is parsed, so even a response whose
		// state is not "true" empties the text.
		resetNewReplyEditText();
		showInputBottomView(false);
		JSONObject json = null;
		try {
			json = new JSONObject(response);
			String state = json.getString("state");
			// On success the raw response goes to the callback; otherwise the server msg is shown
			// as a toast.
			if (!TextUtils.isEmpty(state) && state.equals("true")) {
				if (newReplyBottom != null) {
					newReplyBottom.onReplyDataSuccess(response);
				}
			} else {
				ToastUtil.makeText(activity, json.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showInputBottomView(final boolean isShow) {
		// Both branches run 200 ms later in a posted runnable. Calls made close together take
		// effect in the order they were posted.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					// Focus is taken before the keyboard is opened, so the keyboard attaches to
					// the reply field.
					setFocus();
					KeyBoardUtils.openKeybord(id_new_reply_et, activity);
					id_layout_new_reply_bottom2.setVisibility(View.VISIBLE);
					id_dismess_view.setVisibility(View.VISIBLE);
					id_layout_new_reply_bottom1.setVisibility(View.GONE);
					// The input bar is clickable only while shown and made unclickable before it
					// is hidden.
					id_layout_new_reply_bottom2.setClickable(true);
				} else {
					id_layout_new_reply_bottom2.setClickable(false);
					KeyBoardUtils.closeKeybord(id_new_reply_et, activity);
					id_layout_new_reply_bottom2.setVisibility(View.GONE);
					id_dismess_view.setVisibility(View.INVISIBLE);
					// In full screen the placeholder stays hidden, so no bottom bar is shown at
					// all.
					if (isFullScreen) {
						id_layout_new_reply_bottom1.setVisibility(View.GONE);
					} else {
						id_layout_new_reply_bottom1.setVisibility(View.VISIBLE);
					}
					// Closing also resets the text, the hint and the reply target, so the next
					// open starts as a plain comment.
					resetNewReplyEditText();
				}
			}
		}, 200);
	}

	public void closeKeyBoard() {
		KeyBoardUtils.closeKeybord(id_new_reply_et, activity);
	}

	private void resetNewReplyEditText() {
		// The tag is set to "" rather than null, so the getTo* casts fail, are caught, and return
		// "".
		id_new_reply_et.setTag("");
		id_new_reply_et.setText("");
		id_new_reply_et.setHint(activity.getResources().getString(
				R.string.news_reply_hint));
	}

	public void showBottomViewState(boolean isShow) {
		L.i("---> onConfigurationChanged setBottomMoreView1Show == 1   8888: showBottomViewState  isShow:"
				+ isShow);
		// The meaning is inverted: true hides the placeholder bar and false shows it.
		id_layout_new_reply_bottom1.setVisibility(isShow ? View.GONE
				: View.VISIBLE);
	}

	private void setFocus() {
		// Being focusable in touch mode is needed for requestFocus to succeed while the device is
		// in touch mode.
		id_new_reply_et.setFocusable(true);
		id_new_reply_et.setFocusableInTouchMode(true);
		id_new_reply_et.requestFocus();
	}

}
