/*
 * Shows one video post with its replies and plays its video. The post itself comes from the static
 * CircleItemData.circleBeanMoreEntity and fills a header view: author, body, time, counts, like,
 * share and report, plus a video or image area. Replies arrive through the base class's
 * getServerData and getCache, come back in onResultData, and setAdapter either appends them or
 * replaces the list, paging by the last reply id kept in minid. Playback uses one MediaPlayer that
 * reads a cache proxy URL and draws onto the TextureView's Surface; it is built when the surface
 * first becomes available, paused in onStop, resumed in onRestart and released in onDestroy. Like,
 * reply and report results are written back into the shared post entity.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.danikula.videocache.CacheListener;
import com.dj.zigonglanternfestival.BaseCacheDataCommonActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.PublicPopwindow;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.PublicEntity;
import com.dj.zigonglanternfestival.info.ReplyContent;
import com.dj.zigonglanternfestival.info.ReplyEntity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.EditTextUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.SoftKeyboardStateHelper;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.circle.CircleBeanMoreAllEntity;
import com.dalvebex.panda.circle.CircleBeanMoreEntity;
import com.dalvebex.panda.circle.CircleItemData;
import com.dalvebex.panda.circle.VideoListPlayContentAdapter;
import com.dalvebex.panda.entity.CircleContentEntity;
import com.dalvebex.panda.helper.RequestReplyTopicHelper;
import com.dalvebex.panda.helper.TimeFormatHelper;
import com.dalvebex.panda.utils.FillScreenWidthCalculateUtil;
import com.dalvebex.panda.utils.Utils;
import com.dalvebex.panda.utils.VideoCacheUtil;
import com.dalvebex.panda.views.FullScreenTextureView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Activity that is also its own reply-result callback, click and list-item listener, TextureView
 * surface listener and report-success listener, so those callbacks all land in the methods below
 * and share the fields declared here.
 */
public class VideoListPlayActivity extends BaseCacheDataCommonActivity implements RequestReplyTopicHelper.OnReplyTopicListener,
		View.OnClickListener, VideoListPlayContentAdapter.OnItemClickListener, TextureView.SurfaceTextureListener,
		PublicPopwindow.WhenReportSuccListener {
	private static final String TAG = VideoListPlayActivity.class.getSimpleName();
	public static final String TOPIC_ID = "TOPIC_ID";
	public static final String CURRENT_USER_ID = "CURRENT_USER_ID";
	public static final String TX = "TX";
	public static final String NICHENG = "NICHENG";
	private Context mContext;
	private VideoListPlayContentAdapter circleContentAdapter;
	private ArrayList<CircleContentEntity> circleContentEntities;
	/**
	 * Paging cursor sent as "minid": "0" requests the first page, and any other value is the id of
	 * the last reply already shown. setAdapter moves it to the last row of each non-empty page.
	 */
	private String minid = "0";
	private LRecyclerView id_video_list_play_rv;
	private LRecyclerViewAdapter mLRecyclerViewAdapter;
	private View id_layout_circle_content_reply_father;
	private EditText id_circir_content_reply_et;
	private Button id_circir_content_reply_btn;
	private String topicId;
	private View headerView;
	private CheckBox id_circle_content_like_cb;
	private String toreplyid;
	private String to_name;
	private TextView id_reply_count_tv;
	private ObjectAnimator iv_video_error_operatingAnim;
	private ImageView id_reply_iv;
	private ImageView id_show_content_iv;
	private FullScreenTextureView idTextureview;
	private ImageView id_voice_head_iv;
	private ImageView id_voice_animator_iv;
	private ImageView id_send_voice_bg_iv;
	private ImageView iv_video_error;
	private TextView id_voice_time_tv;
	private View id_voice_play_rl;
	private ImageView image_report;
	private MediaPlayer mediaPlayer;
	private String videoUrl;
	/**
	 * Created on the thread that builds the activity; onReplyTopic uses it to delay the list
	 * update.
	 */
	private Handler handler = new Handler();
	/**
	 * Floor, in percent, for the video cache progress bar, so the bar is never shown empty while
	 * caching starts.
	 */
	private int minProgress = 5;
	private String currentUserId;
	/**
	 * Exact hint text set by the last tapped reply. onClick compares the reply box's hint against
	 * it to tell a targeted reply from a plain comment.
	 */
	private String textHint;
	private TextView id_video_play_marker_time_tv;
	private TextView id_video_time_tv;
	private View id_textureview_marker_rl;
	private View id_video_marker_rl;
	private ProgressBar id_video_cache_pb;
	private ImageView content_share;
	private Surface surface;
	private SurfaceTexture surfaceTexture;
	private TextView id_read_num;
	private ReplyEntity replyEntity;
	private LinearLayout ll_voice_father;
	private LinearLayout id_dz_or_sc_father_ll;
	private TextView id_circle_content_like_tv;
	private String voiceUrl = null;
	private CircleBeanMoreEntity circleBeanMoreEntity;
	private LinearLayout id_show_error;
	private int practicalWidth;
	private int practicalHeight;
	/**
	 * Audio stream whose volume is saved and restored (STREAM_VOICE_CALL).
	 */
	public static final int streamType = 0;
	private int currentVolume = -1;
	private TextView text_user_name;
	private TextView text_gz;
	/**
	 * Follow state set by onEventMainThread: "1" after an unfollow event, "0" for any other event.
	 */
	private String isgz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Needed so the EventBus delivers events to onEventMainThread. The matching unregister is
		// in onDestroy.
		EventBus.getDefault().register(mContext);//订阅
		setContentView(R.layout.activity_circle_content);
		initThisView();
		setContorlSwith("CLOSE_CONTORL");
		initBottomReplyView();
		getIntentData();
		// The cache key is per topic, so each post keeps its own cached reply page.
		getCache(VideoListPlayActivity.class.getSimpleName() + "_" + topicId);
		// The adapter and header are built anew after the cache, dropping its rows, so the network
		// asks for the first page ("0"), not below the cache's last reply.
		setAdapterAndHeader(new ArrayList<ReplyContent>());
		getData("0");
		setSoftKeyboardStateHelper();
	}

	/**
	 * Inflates the header with no parent, because the header is attached later through
	 * addHeaderView in setAdapterAndHeader.
	 */
	private void initThisView() {
		headerView = getLayoutInflater().inflate(R.layout.layout_circle_center_view, null);
		id_video_list_play_rv = (LRecyclerView) findViewById(R.id.id_video_list_play_rv);
		id_video_list_play_rv.setHasFixedSize(true);
		id_video_list_play_rv.setLayoutManager(new LinearLayoutManager(context));
		id_video_list_play_rv.setRefreshProgressStyle(25);
		id_video_list_play_rv.setLoadingMoreProgressStyle(25);
		id_video_list_play_rv.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
		id_video_list_play_rv.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);

		// A refresh reloads from the first page, and load-more continues from the current cursor.
		// Both end in onResultData.
		id_video_list_play_rv.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData("0");
			}
		});

		id_video_list_play_rv.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getData(minid);
			}
		});
	}

	/**
	 * Watches the reply bar's root view, and when the soft keyboard closes it hides the whole
	 * reply bar too, so the bar never stays open without a keyboard.
	 */
	private void setSoftKeyboardStateHelper() {
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.id_layout_circle_content_reply_father));
		softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
			@Override
			public void onSoftKeyboardOpened(int keyboardHeightInPx) {
				L.i(TAG, "--->>>keyboardHeightInPx:" + keyboardHeightInPx);
			}

			@Override
			public void onSoftKeyboardClosed() {
				L.i(TAG, "--->>>onSoftKeyboardClosed");
				hideReplyEditText();
			}
		});
	}

	/**
	 * Posts a read mark for this topic. Only a reply whose "state" field is not "true" is
	 * surfaced, as a long toast of its "msg"; network failures and parse errors are only printed.
	 */
	private void addRequestRead() {
		String url = ZiGongConfig.BASEURL + "/api/topic/topic_read.php";
		Map<String, String> params = new HashMap<>();
		params.put("topicid", topicId);
		List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("topicid", topicId));
		HttpPostFromServer httpGetFromServer = new HttpPostFromServer(context, url, false, nameValuePairs);
		httpGetFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String result) {
				try {
					if (state == 1) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject jsonObject = new JSONObject(result);
							String msState = jsonObject.getString("state");
							if (!msState.equals("true")) {
								ToastUtil.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		AsyncTaskUtils.executeOnExecutor(httpGetFromServer);
	}

	/**
	 * With no extras, topicId stays null and currentUserId stays unset. The post entity is never
	 * read from the intent; it is taken from the static CircleItemData holder, so that holder must
	 * be filled before this activity starts.
	 */
	private void getIntentData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			topicId = extras.getString(TOPIC_ID);
			currentUserId = extras.getString(CURRENT_USER_ID, "");
			circleBeanMoreEntity = CircleItemData.circleBeanMoreEntity;
		}
	}

	/**
	 * Shows the top-right channel view as a white delete button. A tap opens a confirm popup whose
	 * confirm action runs deleteRequest.
	 */
	private void setRightDeleteIcon() {
		id_voice_channel_rl.setVisibility(View.VISIBLE);
		id_voice_channel_rl.setBackgroundColor(Color.WHITE);
		id_voice_channel_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteWindow = new PublicPopwindow(VideoListPlayActivity.this, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteRequest();
					}
				});
				deleteWindow.showPop(v, "确认删除该内容?", 1, topicId, null, 0);

			}
		});
	}

	private void deleteRequest() {
	}

	/**
	 * Every reply page request passes through here. The cursor is stored before the request goes
	 * out, so onResultData later sees which page was asked for.
	 */
	private void getData(String minid) {
		L.i(TAG, "--->>>topicId：" + topicId);
		this.minid = minid;
		String url = ZiGongConfig.BASEURL + "/api/topic/reply_list.php";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("topicid", topicId));
		nameValuePairs.add(new BasicNameValuePair("minid", minid));
		// Tells the base class whether this is a first-page request, judged only by the cursor
		// being "0".
		setIsNewData(minid.equals("0"));
		getServerData(url, nameValuePairs);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("视频详情");
		showBackButton();
	}

	/**
	 * The reply bar starts hidden. Tapping the bar itself goes to onClick, which closes the
	 * keyboard and toggles the bar.
	 */
	private void initBottomReplyView() {
		id_layout_circle_content_reply_father = findViewById(R.id.id_layout_circle_content_reply_father);
		id_layout_circle_content_reply_father.setVisibility(View.GONE);
		id_layout_circle_content_reply_father.setOnClickListener(this);

		id_circir_content_reply_et = (EditText) findViewById(R.id.id_circir_content_reply_et);
		id_circir_content_reply_btn = (Button) findViewById(R.id.id_circir_content_reply_btn);
		id_circir_content_reply_btn.setOnClickListener(this);

		// The back arrow closes the keyboard before finishing, so the keyboard is not left over
		// the previous screen.
		navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(id_circir_content_reply_et, context);
				finish();
			}
		});
	}

	/**
	 * Raises the displayed reply count by one and writes the same string into the shared post
	 * entity; for example "12" becomes "13" in both. The TextView text must be a plain integer,
	 * because Integer.parseInt throws on anything else, including an empty string.
	 */
	private void replyNewCount() {
		int nowReplyCount = Integer.parseInt(id_reply_count_tv.getText().toString()) + 1;
		String nowReply = nowReplyCount + "";
		id_reply_count_tv.setText(nowReply);
		circleBeanMoreEntity.setReply(nowReply);
	}

	/**
	 * is_like is the state before the tap: "1" means the post was liked and is now being unliked,
	 * and "0" means it is being liked. Example: acte "7" with is_like "0" becomes "8" and is_like
	 * becomes "1". Acte must parse as an integer.
	 */
	private void requestLike(final String is_like) {
		String url = ZiGongConfig.BASEURL + "/api/topic/like.php";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("topicid", topicId));
		nameValuePairs.add(new BasicNameValuePair("is_like", is_like));
		HttpPostFromServer httpGetFromServer = new HttpPostFromServer(context, url, false, false, nameValuePairs);
		httpGetFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String result) {
				String likeTotalCount = "";
				try {
					switch (state) {
						case 1:
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObject = new JSONObject(result);
								String msState = jsonObject.getString("state");
								if (!msState.equals("true")) {
									return;
								}
								int nowLikeCount = 0;
								if (is_like.equals("1")) {//已点赞
									nowLikeCount = Integer.parseInt(circleBeanMoreEntity.getActe()) - 1;
									likeTotalCount = nowLikeCount + "";
								} else {
									nowLikeCount = Integer.parseInt(circleBeanMoreEntity.getActe()) + 1;
									likeTotalCount = nowLikeCount + "";
								}
								// The new count goes into both the shared entity and the header,
								// and the entity's like flag is then flipped to match the
								// checkbox.
								circleBeanMoreEntity.setActe(likeTotalCount);
								id_circle_content_like_tv.setText(likeTotalCount);
								L.i(TAG, "--->>>is_like:" + is_like + ",likeTotalCount:" + likeTotalCount);
								if (is_like.equals("0")) {
									circleBeanMoreEntity.setIs_like("1");
								} else {
									circleBeanMoreEntity.setIs_like("0");
								}
							} else {
								// An empty reply, or state 2, puts the checkbox back to its state
								// before the tap through failOperation.
								failOperation(is_like);
							}
							break;

						case 2:
							failOperation(is_like);
							break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		AsyncTaskUtils.executeOnExecutor(httpGetFromServer);
	}

	/**
	 * Restores the checkbox to the state before the tap: is_like "1" means it was liked, so it is
	 * checked again.
	 */
	private void failOperation(String is_like) {
		if (is_like.equals("1")) {
			setLikeView(true);
		} else {
			setLikeView(false);
		}
	}


	/**
	 * Wrapped in try so a call made before the header's checkbox exists does not crash.
	 */
	private void setLikeView(boolean isSetCheck) {
		try {
			id_circle_content_like_cb.setChecked(isSetCheck);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a local reply row for the signed-in user from shared preferences. The user id is
	 * filled from the stored phone number, and the timestamp is the device's local time rather
	 * than a server time.
	 */
	public static ReplyContent createReplyTopicEntity(String viewText, String toName) {
		String headIcon = SharedPreferencesUtil.getString("WEIBO_HEADICON");
		String userName = SharedPreferencesUtil.getString("WEIBO_USERNAME");
		String phoneNumber = SharedPreferencesUtil.getString("WEIBO_PHONE");
		String userType = SharedPreferencesUtil.getString("USER_TYPE");
		String vipType = SharedPreferencesUtil.getString("VIP_TYPE");
		ReplyContent replyContent = new ReplyContent();
		replyContent.setNick(userName);
		replyContent.setTx(headIcon);
		replyContent.setUserid(phoneNumber);
		replyContent.setTo_name(toName);
		replyContent.setContent(viewText);
		replyContent.setVip_type(vipType);
		replyContent.setUser_type(userType);
		String localTimer = TimeUtils.getFormatTimeByLocalTime();
		replyContent.setCreate_ts(localTimer);
		return replyContent;
	}

	/**
	 * Toggles the reply bar on its visibility alone. Any view state other than GONE counts as
	 * open.
	 */
	private void setBottomReplyViewChange() {
		int visibility = id_layout_circle_content_reply_father.getVisibility();
		if (visibility == View.GONE) {
			showReplyEditText();
		} else {
			hideReplyEditText();
		}
	}

	/**
	 * Resetting the hint also drops any targeted reply, because onClick only replies to a person
	 * while the hint still equals textHint.
	 */
	private void hideReplyEditText() {
		id_circir_content_reply_et.setHint("发表评论");
		id_layout_circle_content_reply_father.setVisibility(View.GONE);
		KeyBoardUtils.closeKeybord(id_circir_content_reply_et, context);
	}

	private void showReplyEditText() {
		id_layout_circle_content_reply_father.setVisibility(View.VISIBLE);
		KeyBoardUtils.openKeybord(id_circir_content_reply_et, context);
		EditTextUtils.forceGetFocus(id_circir_content_reply_et);
		L.i(TAG, "--->>>openKeybord");
	}

	/**
	 * Opens the bar if it is closed and then sets the hint. The hint must be set after
	 * showReplyEditText, since hiding resets it.
	 */
	private void setBottomReplyViewEditTextHint(String content) {
		int visibility = id_layout_circle_content_reply_father.getVisibility();
		if (visibility == View.GONE) {
			id_layout_circle_content_reply_father.setVisibility(View.VISIBLE);
			showReplyEditText();
		}
		id_circir_content_reply_et.setHint(content);
	}


	/**
	 * Both cached and network results arrive here. Any exception while parsing or binding,
	 * including a null parse result when the post belongs to the current user, ends in the
	 * data-error control view.
	 */
	@Override
	public void onResultData(RESULT_TYPE type, String resultStr) {
		try {
			L.i(TAG, "--->>>onResultData   ContentActivity type :" + type);
			if (!TextUtils.isEmpty(resultStr)) {
				replyEntity = parerData(resultStr);
				switch (type) {
					case RESULT_CACHE:
						setAdapter(resultStr, replyEntity, false);
						break;

					case RESULT_NET:
						// The branch reads the cursor field, which setAdapter also rewrites. A
						// non-"0" value appends the page, and "0" replaces the list.
						if (!minid.equals("0")) {
							setAdapter(resultStr, replyEntity, true);
						} else {
							setAdapter(resultStr, replyEntity, false);
						}
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE, "数据错误！");
		}
	}

	/**
	 * Also decides the delete button: it is shown only when the signed-in userId equals the
	 * intent's currentUserId and the server marks is_delete as "0"; otherwise it is hidden. The
	 * parsed entity is stored in the field as well as returned.
	 */
	private ReplyEntity parerData(String resultStr) {
		replyEntity = com.alibaba.fastjson.JSON.parseObject(resultStr, ReplyEntity.class);
		if (userId.equals(currentUserId) && replyEntity.getIs_delete() != null && replyEntity.getIs_delete().equals("0")) {//本人和删除标志符
			setRightDeleteIcon();
		} else {
			id_voice_channel_rl.setVisibility(View.GONE);
		}
		return replyEntity;
	}

	/**
	 * A null entity shows the empty state. Otherwise the refresh or load-more spinner is stopped
	 * with the count of new rows, the rows are merged, and load-more is enabled from the "more"
	 * flag.
	 */
	private void setAdapter(String resultStr, ReplyEntity replyEntity, boolean isAdd) {
		if (replyEntity != null) {
			setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, "");
			ArrayList<ReplyContent> replys = replyEntity.getData();
			if (replys != null && replys.size() > 0) {
				// The last row's reply id becomes the cursor for the next load-more. An empty page
				// leaves the cursor as it was.
				this.minid = replys.get(replys.size() - 1).getReplyid();
				id_video_list_play_rv.refreshComplete(replys.size());
				L.i(TAG, "--->>>refreshComplete replys.size():" + replys.size());
			} else {
				id_video_list_play_rv.refreshComplete(0);
				L.i(TAG, "--->>>refreshComplete 0");
			}
			if (isAdd) {
				circleContentAdapter.getDatas().addAll(replys);
				mLRecyclerViewAdapter.notifyDataSetChanged();
			} else {
				// Replacing clears and refills the existing adapter's list in place, so the header
				// and wrapper are kept. A new adapter is built only if none exists yet.
				if (circleContentAdapter == null) {
					setAdapterAndHeader(replys);
				} else {
					circleContentAdapter.getDatas().clear();
					circleContentAdapter.getDatas().addAll(replys);
					mLRecyclerViewAdapter.notifyDataSetChanged();
				}
				// Only replacing results are written to the cache, so appended pages never reach
				// it.
				setCommonDataToCache(cacheKey, resultStr);
			}
			setMoreView(replyEntity.getMore());
		} else {
			setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, "");
		}
	}

	/**
	 * Load-more is on only for the exact string "1"; null, empty or any other value turns it off.
	 */
	protected void setMoreView(String more) {
		L.i(TAG, "--->>>setMoreView more:" + more);
		if (!TextUtils.isEmpty(more) && more.equals("1")) {
			id_video_list_play_rv.setLoadMoreEnabled(true);
		} else {
			id_video_list_play_rv.setLoadMoreEnabled(false);
		}
	}

	/**
	 * Each call builds a new adapter and wrapper and re-adds the same headerView, then fills the
	 * video area and header from the current post entity. Pull-to-refresh is turned off here, so
	 * the refresh listener is not triggered by a pull.
	 */
	private void setAdapterAndHeader(ArrayList<ReplyContent> replys) {
		circleContentAdapter = new VideoListPlayContentAdapter(context, R.layout.item_circle_content, replys, this, currentUserId);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(circleContentAdapter);
		id_video_list_play_rv.setAdapter(mLRecyclerViewAdapter);
		mLRecyclerViewAdapter.addHeaderView(headerView);
		id_video_list_play_rv.setPullRefreshEnabled(false);
		setImageAndTextureView(circleBeanMoreEntity);
		setFlowLayout(circleBeanMoreEntity);
		setHeaderViewData(headerView, circleBeanMoreEntity);
	}

	private void setFlowLayout(CircleBeanMoreEntity circleBeanMoreEntity) {
	}

	/**
	 * A null post entity leaves the header unfilled, and the like, reply and share views keep no
	 * listeners.
	 */
	private void setHeaderViewData(View headerView, CircleBeanMoreEntity circleBeanMoreEntity) {
		if (circleBeanMoreEntity == null) return;
		setVoiceOrImageOrVideoShow(headerView, circleBeanMoreEntity);
		setReplyView(headerView, circleBeanMoreEntity);
		setLikeView(headerView, circleBeanMoreEntity);
		setShareView(headerView, circleBeanMoreEntity);
	}

	/**
	 * The share dialog content comes from the app-wide video share settings, and nothing is shown
	 * when they are absent.
	 */
	private void setShareView(View headerView, CircleBeanMoreEntity circleBeanMoreEntity) {
		content_share = (ImageView) headerView.findViewById(R.id.content_share);
		content_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareContentEntity video_share = AllShareContentUtils.getInstance().getVideo_share();
				L.i(TAG, "--->>>video_share:" + JSON.toJSONString(video_share));
				if (video_share == null) {
					return;
				}
				String dialogContent = video_share.getDialogContent();
				String shareTitle = video_share.getShareTitle();
				String shareContent = video_share.getShareContent();
				ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
				shareNoCancleButtonDialogEntify.setTitleStr("分享至");
				shareNoCancleButtonDialogEntify.setContext(context);
				shareNoCancleButtonDialogEntify.setContentStr(dialogContent);
				shareNoCancleButtonDialogEntify.setShareContent(shareContent);
				// Any failure here, such as a post with no video, leaves the image, title and link
				// unset, but the dialog is still shown.
				try {
					shareNoCancleButtonDialogEntify.setShareImageUrl(circleBeanMoreEntity.getVideo().get(0).getVideo_thumbnail());
					shareNoCancleButtonDialogEntify.setShareTitle(circleBeanMoreEntity.getBody());
					String wap_url = video_share.getWap_url();
					// Builds W?topicid=T&u=E, where E is the first video's URL form-encoded by
					// URLEncoder; for example, ':' becomes %3A and a space becomes '+'.
					String newWapLink = wap_url + "?topicid=" + circleBeanMoreEntity.getTopicid() + "&u=" + URLEncoder.encode(circleBeanMoreEntity.getVideo().get(0).getUrl());
					L.i(TAG, "--->>>newWapLink:" + newWapLink);
					shareNoCancleButtonDialogEntify.setShareWapLink(newWapLink);
				} catch (Exception e) {
					e.printStackTrace();
				}
				shareNoCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
					@Override
					public void confirmClick() {

					}

					@Override
					public void cancelClick() {

					}
				});
				ShareNoCancleButtonDialogFactory commonDialogFactory = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);
				AbsCommonDialog absCommonDialog = commonDialogFactory.createDialog();
				if (!absCommonDialog.isShowing()) {
					absCommonDialog.show();
				}
			}
		});
	}

	/**
	 * The like and favorite bar hides only when the last parsed reply page marks is_delete "1".
	 * When this runs from onCreate no page is parsed yet, so the bar starts visible.
	 */
	private void setLikeView(View headerView, CircleBeanMoreEntity circleBeanMoreEntity) {
		id_dz_or_sc_father_ll = (LinearLayout) headerView.findViewById(R.id.id_dz_or_sc_father_ll);
		if (replyEntity != null && replyEntity.getIs_delete() != null && replyEntity.getIs_delete().equals("1")) {//删除标志符
			id_dz_or_sc_father_ll.setVisibility(View.GONE);
		} else {
			id_dz_or_sc_father_ll.setVisibility(View.VISIBLE);
		}
		id_circle_content_like_cb = (CheckBox) headerView.findViewById(R.id.id_circle_content_like_cb);
		id_circle_content_like_cb.setOnClickListener(this);
		L.i(TAG, "--->>>circleBeanMoreEntity.getIs_like():" + circleBeanMoreEntity.getIs_like());
		// An empty is_like leaves the checkbox in its layout default.
		if (!TextUtils.isEmpty(circleBeanMoreEntity.getIs_like())) {
			if (circleBeanMoreEntity.getIs_like().equals("1")) {
				setLikeView(true);
			} else {
				setLikeView(false);
			}
		}
		L.i("like : " + circleBeanMoreEntity.getActe());
		id_circle_content_like_tv = (TextView) headerView.findViewById(R.id.id_circle_content_like_tv);
		id_circle_content_like_tv.setText(circleBeanMoreEntity.getActe());
		id_read_num = (TextView) headerView.findViewById(R.id.id_read_num);
		if (!TextUtils.isEmpty(circleBeanMoreEntity.getRead_count())) {
			id_read_num.setVisibility(View.VISIBLE);
			double readCount = Double.parseDouble(circleBeanMoreEntity.getRead_count());
			// Counts above 9999 are shown in units of ten thousand, with one decimal. For example,
			// 12345 gives 1.2345 and is shown as "1.2" with the unit, and 99999 gives 9.9999,
			// which rounds to "10.0".
			if (readCount > 9999) {
				String formattedCount = formatReadNum(readCount / 10000);
				id_read_num.setText(formattedCount + "万");
			} else {
				id_read_num.setText(circleBeanMoreEntity.getRead_count());
			}
		} else {
			id_read_num.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据double类型的数字，格式化成保留一位小数的字符串，
	 * 并四舍五入
	 *
	 * @param value double 待格式化的double数字
	 * @return String 保留一位小数的字符串
	 */
	public static String formatReadNum(double value) {
		// The pattern keeps at least one integer digit, so 0.5 gives "0.5", and HALF_UP turns 1.25
		// into "1.3".
		DecimalFormat df = new DecimalFormat("0.0");
		df.setRoundingMode(RoundingMode.HALF_UP); //四舍五入
		return df.format(value);
	}

	/**
	 * A reply can only be started after AdvertisementJump.checkUserInfomation returns true;
	 * otherwise the tap does nothing here.
	 */
	private void setReplyView(View headerView, CircleBeanMoreEntity circleBeanMoreEntity) {
		id_reply_iv = (ImageView) headerView.findViewById(R.id.id_reply_iv);
		id_reply_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AdvertisementJump.checkUserInfomation(context)) {
					setBottomReplyViewChange();
				}
			}
		});
		id_reply_count_tv = (TextView) headerView.findViewById(R.id.id_reply_count_tv);
		L.i("replay : " + circleBeanMoreEntity.getReply());
		id_reply_count_tv.setText(circleBeanMoreEntity.getReply());
	}

	private void setVoiceOrImageOrVideoShow(View headerView, CircleBeanMoreEntity circleBeanMoreEntity) {
		setVoiceView(headerView, circleBeanMoreEntity);
		setCircleContentTime(headerView, circleBeanMoreEntity);
		setContentBody(headerView, circleBeanMoreEntity);
	}

	/**
	 * The caption label beside the body is shown only when the post has at least one voice entry.
	 * An empty body hides both views, and a body without voice leaves the body view's visibility
	 * as the layout set it.
	 */
	private void setContentBody(View headerView, CircleBeanMoreEntity circleBeanMoreEntity) {
		try {
			TextView text_content_body = (TextView) headerView.findViewById(R.id.text_content_body);
			TextView text_yinyi = (TextView) headerView.findViewById(R.id.text_yinyi);
			String body = circleBeanMoreEntity.getBody();
			if (!TextUtils.isEmpty(body)) {
				if (circleBeanMoreEntity.getVoice() != null && circleBeanMoreEntity.getVoice().size() > 0) {
					text_yinyi.setVisibility(View.VISIBLE);
					text_content_body.setVisibility(View.VISIBLE);
					text_content_body.setText(body);
				} else {
					text_content_body.setText(body);
					text_yinyi.setVisibility(View.GONE);
				}
			} else {
				text_content_body.setVisibility(View.GONE);
				text_yinyi.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCircleContentTime(View headerView, CircleBeanMoreEntity circleBeanMoreEntity) {
		try {
			TextView id_circle_content_time_tv = (TextView) headerView.findViewById(R.id.id_circle_content_time_tv);
			id_circle_content_time_tv.setText(TimeUtils.convertDateStrToStr(circleBeanMoreEntity.getCreate_ts()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the header parts, these views are looked up in the activity layout. Both marker
	 * overlays are hidden first and shown again only for a video, so a post without a video never
	 * shows them.
	 */
	private void setImageAndTextureView(CircleBeanMoreEntity circleBeanMoreEntity) {
		if (circleBeanMoreEntity != null) {
			L.i(TAG, "--->>>setImageAndTextureView");
			id_textureview_marker_rl = findViewById(R.id.id_textureview_marker_rl);
			id_video_marker_rl = findViewById(R.id.id_video_marker_rl);
			id_textureview_marker_rl.setVisibility(View.GONE);
			id_video_marker_rl.setVisibility(View.GONE);
			id_video_play_marker_time_tv = (TextView) findViewById(R.id.id_video_play_marker_time_tv);
			id_video_time_tv = (TextView) findViewById(R.id.id_video_time_tv);//视频播放时长
			id_video_cache_pb = (ProgressBar) findViewById(R.id.id_video_cache_pb2);
			id_show_content_iv = (ImageView) findViewById(R.id.id_show_content_iv);
			idTextureview = (FullScreenTextureView) findViewById(R.id.id_textureview);
			id_show_error = (LinearLayout) findViewById(R.id.id_show_error);
			iv_video_error = (ImageView) findViewById(R.id.iv_video_error);
			// Only the first picture and the first video are used. The first video also sets
			// videoUrl, which PlayerVideo and cacheVideo read later.
			CircleBeanMoreAllEntity imageEntity = null;
			if (circleBeanMoreEntity != null) {
				if (circleBeanMoreEntity.getPic() != null && circleBeanMoreEntity.getPic().size() > 0) {
					imageEntity = circleBeanMoreEntity.getPic().get(0);
				}
				CircleBeanMoreAllEntity videoEntity = null;
				if (circleBeanMoreEntity.getVideo() != null && circleBeanMoreEntity.getVideo().size() > 0) {
					videoEntity = circleBeanMoreEntity.getVideo().get(0);
					videoUrl = videoEntity.getUrl();
					String video_time = circleBeanMoreEntity.getVideo().get(0).getVideo_time();
					if (!TextUtils.isEmpty(video_time)) {
						TimeFormatHelper.foramt(id_video_time_tv, video_time);
					}
				}
				int[] sizeForVideoImage;
				// A video takes priority over a picture. Its width and height arrive as strings
				// and must be integers, because Integer.parseInt throws otherwise.
				if (videoEntity != null) {
					id_textureview_marker_rl.setVisibility(View.VISIBLE);
					id_video_marker_rl.setVisibility(View.VISIBLE);
					id_video_cache_pb.setVisibility(View.VISIBLE);
					// The cache bar starts at the minProgress floor before any cache callback has
					// reported.
					id_video_cache_pb.setProgress(minProgress);
					String width_str = circleBeanMoreEntity.getVideo().get(0).getImg_width();
					String height_str = circleBeanMoreEntity.getVideo().get(0).getImg_height();

					int width = Integer.parseInt(width_str);
					int height = Integer.parseInt(height_str);
					L.i(TAG, "--->>>width:" + width + ",height:" + height);

					// For a landscape video, the marker overlay and the thumbnail and texture
					// share one computed size.
					if (width > height) {//横视频
						sizeForVideoImage = FillScreenWidthCalculateUtil.getCalculateCircleContentVideoAndImageSize(mContext, width, height);//微博内容视频
						setVideoMarkerViewSize(sizeForVideoImage[0], sizeForVideoImage[1]);
					} else {//竖视频
						// For a portrait video, the thumbnail and texture get their own computed
						// size, while the marker and error overlay use a fixed 16:9 box.
						sizeForVideoImage = FillScreenWidthCalculateUtil.getCalculateVideoSize(mContext, width, height);
						int[] videoSize_16_9 = FillScreenWidthCalculateUtil.getVideoSize_16_9(mContext);//固定16:9比例
						setVideoMarkerViewSize(videoSize_16_9[0], videoSize_16_9[1]);
					}
					// The thumbnail fills the video area until playback is prepared. Registering
					// the texture listener is what later starts playback, in
					// onSurfaceTextureAvailable.
					setVideoOrImageSize(sizeForVideoImage, videoEntity.getVideo_thumbnail());
					setSurfaceTexture(sizeForVideoImage[0], sizeForVideoImage[1]);
					id_show_error.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The error overlay's tap is a retry. The first tap creates a rotating
							// animator, 0 to 360 degrees every 1000 ms, repeated up to 10000
							// times. Later taps retry only when that animator is not running, so
							// taps during a retry are ignored.
							if (iv_video_error_operatingAnim == null) {//缓冲加载动画没有初始化
								Log.i(TAG, "k_test iv_video_error new anim start");
								iv_video_error_operatingAnim = ObjectAnimator.ofFloat(iv_video_error, "rotation", new float[]{0F, 360});
								iv_video_error_operatingAnim.setRepeatCount(10000);
								iv_video_error_operatingAnim.setDuration(1000);
								iv_video_error_operatingAnim.start();
								// The old player must be released first, because PlayerVideo only
								// builds and prepares a new player when mediaPlayer is null.
								stopMediaPlayer();
								PlayerVideo();
							} else if (!iv_video_error_operatingAnim.isRunning()) {
								Log.i(TAG, "k_test iv_video_error anim start");
								iv_video_error_operatingAnim.start();
								stopMediaPlayer();
								PlayerVideo();
							}
						}
					});
				} else if (imageEntity != null) {//只有图片的情况，铺满，16:9的或隐藏
					// A post with only a picture shows it in a fixed 16:9 box.
					L.i(TAG, "--->>>pic start");
					int[] sizeForImage;
					sizeForImage = FillScreenWidthCalculateUtil.getVideoSize_16_9(mContext);//固定16:9比例
					setVideoOrImageSize(sizeForImage, imageEntity.getUrl());
				} else {
					// With neither a video nor a picture, the content image is hidden.
					id_show_content_iv.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Passes the computed size to the texture view and makes this activity receive its surface
	 * callbacks.
	 */
	private void setSurfaceTexture(int sizeForVideo0, int sizeForVideo1) {
		idTextureview.setVideoSize(sizeForVideo0, sizeForVideo1);
		idTextureview.setSurfaceTextureListener(this);
	}

	private Bitmap getOneBitmapByVideoUrl(String videoUrl) {
		L.i(TAG, "--->>>videoUrl:" + videoUrl);
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		media.setDataSource(videoUrl, new Hashtable<String, String>());
		return media.getFrameAtTime();
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * Shows the content image at the given width and height and loads the URL into it. For videos
	 * the URL is the thumbnail.
	 */
	private void setVideoOrImageSize(int[] sizeForVideoImage, String changeVideoUrl) {
		id_show_content_iv.setVisibility(View.VISIBLE);

		int lastW = sizeForVideoImage[0];
		int lastH = sizeForVideoImage[1];
		L.i(TAG, "--->>>lastW:" + lastW + ",lastH:" + lastH + ",imageUrl:" + changeVideoUrl);
		ViewGroup.LayoutParams layoutParams = id_show_content_iv.getLayoutParams();
		layoutParams.width = lastW;
		layoutParams.height = lastH;
		id_show_content_iv.setLayoutParams(layoutParams);
		GlideImageLoaderUtils.imageLoader(mContext, changeVideoUrl, id_show_content_iv);
	}

	/**
	 * Gives the error overlay the same size as the marker, so a retry covers exactly the video
	 * area.
	 */
	private void setVideoMarkerViewSize(int videoWidth, int videoHeight) {
		int lastW = videoWidth;
		int lastH = videoHeight;
		ViewGroup.LayoutParams layoutParams = id_textureview_marker_rl.getLayoutParams();
		layoutParams.width = lastW;
		layoutParams.height = lastH;
		id_textureview_marker_rl.setLayoutParams(layoutParams);

		ViewGroup.LayoutParams layoutParams2 = id_show_error.getLayoutParams();
		layoutParams2.width = lastW;
		layoutParams2.height = lastH;
		id_show_error.setLayoutParams(layoutParams2);
	}

	/**
	 * Fills the author name, avatar and report icon, plus the voice row when the post has a voice
	 * entry. Only the first voice entry is used, and its duration gets a '' suffix.
	 */
	private void setVoiceView(View headerView, CircleBeanMoreEntity circleBeanMoreEntity) {
		id_voice_head_iv = (ImageView) headerView.findViewById(R.id.id_voice_head_iv);
		text_user_name = (TextView) headerView.findViewById(R.id.text_user_name);
		image_report = (ImageView) headerView.findViewById(R.id.image_report);
		text_gz = (TextView) headerView.findViewById(R.id.text_gz);
		if (!TextUtils.isEmpty(circleBeanMoreEntity.getNicheng())) {
			text_user_name.setVisibility(View.VISIBLE);
			text_user_name.setText(circleBeanMoreEntity.getNicheng());
		} else {
			text_user_name.setVisibility(View.GONE);
		}
		GlideImageLoaderUtils.circlePandaImageLoader(mContext, circleBeanMoreEntity.getTx(), id_voice_head_iv);
		CircleBeanMoreAllEntity voiceEntity = null;
		if (circleBeanMoreEntity != null && circleBeanMoreEntity.getVoice() != null && circleBeanMoreEntity.getVoice().size() > 0) {
			voiceEntity = circleBeanMoreEntity.getVoice().get(0);
			this.voiceUrl = voiceEntity.getUrl();

			id_voice_animator_iv = (ImageView) headerView.findViewById(R.id.id_voice_animator_iv);
			id_send_voice_bg_iv = (ImageView) headerView.findViewById(R.id.id_send_voice_bg_iv);
			id_voice_time_tv = (TextView) headerView.findViewById(R.id.id_voice_time_tv);
			id_voice_time_tv.setText(voiceEntity.getVoice_time() + "''");

		}
		id_voice_play_rl = headerView.findViewById(R.id.id_voice_play_rl);
		ll_voice_father = (LinearLayout) headerView.findViewById(R.id.ll_voice_father);

		if (voiceEntity != null) {
			ll_voice_father.setVisibility(View.VISIBLE);
			ll_voice_father.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			ll_voice_father.setVisibility(View.GONE);
		}
		setReportView(circleBeanMoreEntity);
	}

	/**
	 * The report icon is hidden when the signed-in userId wrote the post.
	 */
	private void setReportView(final CircleBeanMoreEntity circleBeanMoreEntity) {
		if (userId.equals(circleBeanMoreEntity.getUserid())) {
			image_report.setVisibility(View.GONE);
		} else {
			image_report.setVisibility(View.VISIBLE);
		}
		image_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String topicId = circleBeanMoreEntity.getTopicid();
				// Is_report 1 blocks a second report with a toast instead of a dialog.
				if (circleBeanMoreEntity.getIs_report() == 1) {//已经举报过
					ToastUtil.makeText(mContext, "您已经举报过了", Toast.LENGTH_SHORT).show();
				} else {
					CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
					commonDialogEntity.setTitleStr("提示");
					commonDialogEntity.setContext(context);
					commonDialogEntity.setContentStr("是否确定举报该内容？");
					commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
						@Override
						public void confirmClick() {
							String url = ZiGongConfig.BASEURL + "/api/topic/topic_report.php";
							List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
							nameValuePairs.add(new BasicNameValuePair("topicid", topicId));
							HttpPostFromServer httpGetFromServer = new HttpPostFromServer(mContext, url,
									true, "", true, nameValuePairs);
							httpGetFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
								@Override
								public void state(int state, String result) {
									try {
										if (state == 1) {
											if (!TextUtils.isEmpty(result)) {
												// Marks the static holder's entity as reported.
												// getIntentData took that same entity for this
												// screen, so a later tap sees is_report 1 as long as
												// the holder still points to that object.
												CircleItemData.circleBeanMoreEntity.setIs_report(1);
												PublicEntity publicEntity = com.alibaba.fastjson.JSON.parseObject(result, PublicEntity.class);
												ToastUtil.makeText(mContext, publicEntity.getMsg(), Toast.LENGTH_SHORT).show();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							httpGetFromServer.execute();
						}

						@Override
						public void cancelClick() {
						}
					});
					CommonDialogFactory dialogFactory = new CommonDialogFactory(commonDialogEntity);
					AbsCommonDialog commonDialog = dialogFactory.createDialog("取消", "确定");
					commonDialog.show();
				}
			}
		});
	}

	/**
	 * EventBus calls this on the main thread for any posted EventBusEntity. Only the unfollow text
	 * in getCarmes hides the follow label; every other value shows it as "follow".
	 */
	public void onEventMainThread(EventBusEntity eventBusEntity) {
		L.i(TAG, " ---> onEventMainThread  " + eventBusEntity.getType());
		if (eventBusEntity.getCarmes().equals("取消关注")) {
			isgz = "1";
			text_gz.setVisibility(View.GONE);
		} else {
			isgz = "0";
			text_gz.setVisibility(View.VISIBLE);
			text_gz.setText("关注");
		}

	}

	private void setAttentionView(String title) {
		if (!TextUtils.isEmpty(title)) {
			text_gz.setText(title);
		}
	}

	@Override
	public void onReloadData() {

	}

	/**
	 * Pauses rather than releases, so onRestart can resume the same player at its position.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			Log.i(TAG, "k_test onPause");
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			if (mediaPlayer != null) {
				if (!NetworkUtils.isAvailable(mContext)) {
					Toast.makeText(mContext, getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
					return;
				}
				if (!CommonUtil.isWifiConnected(context)) {//非WiFi情况下用户选择再次播放
					showWifiDialog(2);
				} else {
					mediaPlayer.start();
					setRestartChannel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaving the screen always closes the reply bar and keyboard.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hideReplyEditText();
	}

	/**
	 * type 1 starts playback through PlayerVideo, and type 2 resumes the existing mediaPlayer,
	 * caught as in onRestart when that player is still preparing or failed. Cancel does nothing,
	 * so the video stays idle.
	 */
	private void showWifiDialog(int type) {
		CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
		commonDialogEntity.setContext(context);
		commonDialogEntity.setContentStr("当前处于流量状态，播放视频会消耗数据流量，是否播放");
		commonDialogEntity.setYesStr("确认");
		commonDialogEntity.setNoStr("取消");
		commonDialogEntity.setTitleStr("提示");
		commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				if (type == 1) {
					PlayerVideo();
				} else if (type == 2) {
					try {
						mediaPlayer.start();
						setRestartChannel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void cancelClick() {

			}
		});

		CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
		AbsCommonDialog commonDialog = commonDialogFactory.createDialog();
		commonDialog.show();
	}


	/**
	 * Builds and starts the player only when none exists. Otherwise it only points the existing
	 * player at the current surface. Exceptions, for example from setDataSource, are only printed,
	 * which leaves the thumbnail in place.
	 */
	private void PlayerVideo() {
		try {
			if (mediaPlayer == null) {
				// Cache progress reporting is started once per new player, so each retry registers
				// a fresh listener.
				cacheVideo();
				mediaPlayer = new MediaPlayer();
				// The player reads from the local cache proxy URL for videoUrl, so the download
				// feeds the progress bar as it plays.
				String proxyUrl = VideoCacheUtil.getCacheUrl(context, videoUrl);
				mediaPlayer.setDataSource(proxyUrl);
				// The surface comes from onSurfaceTextureAvailable. The player is looped, so it
				// keeps replaying until it is paused or released.
				mediaPlayer.setSurface(surface);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setLooping(true);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						L.i(TAG, "--->>>onPrepared MediaPlayer");
						// Once prepared, playback starts, any retry spin stops, the error overlay
						// hides and the thumbnail is removed so the video frames show.
						mediaPlayer.start();
						if (iv_video_error_operatingAnim != null) {
							iv_video_error_operatingAnim.cancel();
						}
						id_show_error.setVisibility(View.GONE);
						swithToTextureView();
					}
				});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.i(TAG, "k_test video play OnErrorListener onError  what:" + what);
						if (iv_video_error_operatingAnim != null) {//初始化了，缓冲加载动画或显示提示框
							if (iv_video_error_operatingAnim.isRunning()) {//正在缓冲中，置为错误状态
								ToastUtil.makeText(VideoListPlayActivity.this, "加载失败!", Toast.LENGTH_LONG).show();
							}
							Log.i(TAG, "k_test iv_video_error anim onError cancel");
							iv_video_error_operatingAnim.cancel();
						}
						id_show_error.setVisibility(View.VISIBLE);
						// Returning false means the error is not treated as handled, so
						// MediaPlayer goes on to its completion callback, and none is set here.
						return false;
					}
				});
				// Preparation is asynchronous, so the start happens in onPrepared, not here.
				mediaPlayer.prepareAsync();
			} else {
				L.i(TAG, "mediaPlayer null");
				mediaPlayer.setSurface(surface);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reset, then release, then null. The null is what lets the next PlayerVideo build a new
	 * player.
	 */
	private void stopMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void stopVideo() {
		try {
			stopMediaPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the thumbnail image once playback has started.
	 */
	private void swithToTextureView() {
		id_show_content_iv.setVisibility(View.GONE);
	}

	PublicPopwindow deleteWindow;

	@Override
	public void clickReportDrivingSucc() {

	}

	/**
	 * Marks the shared post entity as reported, so the report icon's next tap shows the
	 * already-reported toast.
	 */
	@Override
	public void clickReportContentSucc() {
		CircleItemData.circleBeanMoreEntity.setIs_report(1);
	}

	/**
	 * Progress is clamped to at least minProgress; for example, 3 shows 5 and 40 shows 40. At 100
	 * the listener unregisters itself, so a finished cache stops reporting.
	 */
	private void cacheVideo() {
		try {
			L.i(TAG, "--->>>startVideoCache");
			VideoCacheUtil.startVideoCache(context, videoUrl, new CacheListener() {
				@Override
				public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
					L.i(TAG, "--->>>percentsAvailable:" + percentsAvailable);
					id_video_cache_pb.setProgress(percentsAvailable > minProgress ? percentsAvailable : minProgress);
					if (percentsAvailable >= 100) {
						VideoCacheUtil.unRegisterCacheListener(context, this);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the new SurfaceTexture in a Surface for the player. Without a network nothing starts.
	 * On mobile data playback waits for the Wi-Fi dialog (type 1), and on Wi-Fi it starts at once.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		this.surfaceTexture = surfaceTexture;
		this.practicalWidth = width;
		this.practicalHeight = height;
		surface = new Surface(surfaceTexture);
		L.i(TAG, "--->>>onSurfaceTextureAvailable practicalWidth:" + practicalWidth + ",practicalHeight:" + practicalHeight);
		if (!NetworkUtils.isAvailable(mContext)) {
			Toast.makeText(mContext, getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
			return;
		}
		if (!CommonUtil.isWifiConnected(context)) {
			showWifiDialog(1);
		} else {
			PlayerVideo();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		L.i(TAG, "--->>>onSurfaceTextureSizeChanged");
	}

	/**
	 * Returning false tells TextureView not to release the SurfaceTexture itself; the reference is
	 * kept in the field.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		L.i(TAG, "--->>>onSurfaceTextureDestroyed");
		this.surfaceTexture = surface;
		return false;
	}

	/**
	 * Stops any spinner. Only when the network is down does it add a reload action, which retries
	 * from the current cursor, so a failed load-more continues where it stopped.
	 */
	@Override
	protected void onDataErrorOrNetError() {
		super.onDataErrorOrNetError();
		id_video_list_play_rv.refreshComplete(0);//停止刷新
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {//暂无网络
			id_video_list_play_rv.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
				@Override
				public void reload() {
					getData(minid);
				}
			});
		}
	}

	/**
	 * Unregistering here pairs with the register in onCreate. Releasing the player and restoring
	 * the saved volume end playback for good.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(mContext); // 反注册EventBus
		stopVideo();
		setDestroyChannel();
	}

	/**
	 * Restores the volume saved by setRestartChannel. If that never ran, currentVolume is still -1
	 * and the stream is left as it is.
	 */
	private void setDestroyChannel() {
		String currentYyid = Utils.getCurrentYyid(context);
		if (!TextUtils.isEmpty(currentYyid) && currentVolume != -1) {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.setStreamVolume(streamType, currentVolume, 0);
		}
	}

	/**
	 * Runs only when Utils.getCurrentYyid is non-empty. It saves the current stream volume into
	 * currentVolume and then sets that stream to level 1; setDestroyChannel restores the saved
	 * level.
	 */
	private void setRestartChannel() {
		String currentYyid = Utils.getCurrentYyid(context);
		if (!TextUtils.isEmpty(currentYyid)) {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			currentVolume = audioManager.getStreamVolume(streamType);
			L.i(TAG, "--->>>currentVolume:" + currentVolume);
			audioManager.setStreamVolume(streamType, 1, 0);
		}
	}

	/**
	 * Records the tapped reply as the target and builds the matching hint. The bar is opened only
	 * for another user's reply, so tapping one's own reply keeps the previous hint, and a later
	 * send is not aimed at oneself.
	 */
	@Override
	public void onItemClick(int position, ReplyContent replyContent) {
		toreplyid = replyContent.getReplyid();
		to_name = replyContent.getNick();
		textHint = "回复" + replyContent.getNick() + "：";
		if (!userId.equals(replyContent.getUserid())) {//自己的评论不会提示回复某人
			setBottomReplyViewEditTextHint(textHint);
		}
	}

	/**
	 * Handles the send button, taps on the reply bar itself and the like checkbox.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_circir_content_reply_btn://发表回复
				String viewText = id_circir_content_reply_et.getText().toString().trim();//评论内容
				if (!TextUtils.isEmpty(viewText)) {
					L.i(TAG, "--->>>getHint:" + id_circir_content_reply_et.getHint().toString().trim() + ",textHint:" + textHint + ",to_name:" + to_name + ",replyContent：" + viewText + "topicId : " + topicId);
					// A matching hint means a reply tapped earlier is still targeted, so its id
					// and name are sent. Otherwise empty target fields make it a comment on the
					// topic itself.
					if (id_circir_content_reply_et.getHint().toString().trim().equals(textHint)) {//说明之前点击过某条评论
						RequestReplyTopicHelper.replyTopic(context, VideoListPlayActivity.this, viewText, toreplyid, to_name, topicId);
					} else {
						RequestReplyTopicHelper.replyTopic(context, VideoListPlayActivity.this, viewText, "", "", topicId);
					}
				} else {
					ToastUtil.makeText(context, "回复内容不能为空！", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.id_layout_circle_content_reply_father:
				L.i("--->  yb id_layout_circle_content_reply_father  click");
				KeyBoardUtils.closeKeybord(id_circir_content_reply_et, context);
				setBottomReplyViewChange();
				break;
			// isChecked already holds the state after the tap, so checked sends "0" (like) and
			// unchecked sends "1" (unlike), matching requestLike's meaning of the state before.
			case R.id.id_circle_content_like_cb://点赞
				boolean isChecked = id_circle_content_like_cb.isChecked();
				L.i(TAG, "--->>>isChecked:" + isChecked);
				if (isChecked) {//点赞
					requestLike("0");
				} else {//取消点赞
					requestLike("1");
				}
				break;
		}
	}

	/**
	 * The back key closes the reply bar before normal key handling runs, and the event is still
	 * passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//监听实体按键事件
		L.i(TAG, "--->>>onKeyDown keyCode:" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideReplyEditText();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * After a successful reply, the handler runs the update 200 ms later. The toggle hides the bar
	 * only if it is still open, the count goes up by one, and the new reply is inserted at the top
	 * of the adapter's list before the wrapper is refreshed.
	 */
	@Override
	public void onReplyTopic(final ReplyContent replyTopicEntity) {//回复成功，进行评论数增加和该回复整体加入列表
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				id_circir_content_reply_et.setText("");
				setBottomReplyViewChange();
				replyNewCount();
				circleContentAdapter.getDatas().add(0, replyTopicEntity);
				mLRecyclerViewAdapter.notifyDataSetChanged();
			}
		}, 200);
	}
}
