/*
 * Shows one article's detail screen: a header with title, time, source and a WebView holding the
 * HTML body, a related-news list, and a paged comment list with a reply bar at the bottom.
 * onCreate reads the document id, builds the header and footer, and asks the base class for cached
 * or fresh data. That data comes back through onResultData, which parses it, fills the header,
 * loads the WebView and builds both adapters in a fixed order. Reaching the bottom of the scroll
 * container pages in more comments using the last comment id as a cursor. EventBus events from
 * reply screens for the same document id keep comments and like counts in step; the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.BaseCacheDataCommonActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.adapter.MultiItemTypeChildAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentBigPicAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentBigPicGgAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentNormalAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentSmallPicAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentSmallPicGgAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.itemdelagate.CharChannelItemDelagate;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.VedioJumpUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * wap详情页，详情页中带有回复控件
 */
public class WebViewHtmlActivity extends NewBaseActivity implements AdapterView.OnItemClickListener{
	private TextView id_big_title_tv,id_time_tv,id_from_tv, item_one_pic_content_eyes;
	private WebView idWebView;
	private StringBuilder html;
	/**
	 * Document id from the "miniId" extra; it is part of every request URL and the cache key, and
	 * it is matched against event topics so only events for this article are applied.
	 */
	protected String minId="";
	private RecyclerView mLRecyclerView;
	private LRecyclerViewAdapter mLRecyclerViewAdapter;
	private MultiItemTypeChildAdapter mAdapter;
	/**
	 * Related articles parsed from info.article.relative_sys; when this is empty or null the
	 * related block is hidden.
	 */
	private List<NewsFragmentInfoEntity> newsEntity;
	/**
	 * The footer's "more replies" click only opens the reply list while this is true.
	 */
	private boolean moreType;
	private TextView tv_jump;
	private NewReplyCommonAdapter adapter;
	/**
	 * Comments from the first load; paging appends each new page to this list and then notifies
	 * the adapter, and its last element's id is the cursor for the next page.
	 */
	private ArrayList<ConvertCommentsEntity> convertCommentsEntitys;
	View id_new_reply_ll;

	private  ViewGroup headerView;
	private  ViewGroup footerView;
	private TextView id_more_reply_tv;
	private LinearLayout ll_about_recommend;
	private LinearLayout replay_talk_empty_ll;
	private int moveHeight=0;
	private boolean isMove=false;

	private int webHeight=0;
	private int ll_about_recommendHeight=0;

	/**
	 * Set once the WebView finishes loading; onClickReply does nothing before that, because the
	 * header's final height is not known yet.
	 */
	private boolean isLoadFinish=false;
	private boolean isFirst=true;
	private ViewGroup id_header2_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData must run before getServerData, which builds its URL and cache key from
		// minId, and is_circle must be read before that method picks its endpoint.
		super.onCreate(savedInstanceState);
		setShowContentView();
		getIntentData();
		is_circle = getIs_circle(this);
		initView();
		getServerData();
		EventBus.getDefault().register(this);//在onCreate中注册EventBus
	}

	/**
	 * Only acts when the incoming list is longer than the shown one, meaning a reply was added
	 * elsewhere. The adapter then keeps at most three items: with 5 incoming and 2 shown it shows
	 * the first 3 and the footer appears; with 2 incoming and 1 shown it shows both and the footer
	 * stays hidden.
	 */
	private void getEventBusData(List<ConvertCommentsEntity> list, List<ConvertCommentsEntity> oldList) {
		if (list != null && list.size() > 0 && oldList != null && oldList.size() > 0) {
			if (list.size() > oldList.size()) {
				// 说明有新的回复数据
				List<ConvertCommentsEntity> resultList = new ArrayList<ConvertCommentsEntity>();
				if (list.size() <= 3) {
					adapter.getAllData().clear();
					adapter.addAllData(list);
				} else {
					for (int i = 0; i < 3; i++) {
						resultList.add(list.get(i));
					}
					adapter.getAllData().clear();
					adapter.addAllData(resultList);
				}
				if (adapter.getAllData() != null && adapter.getAllData().size() >= 3) {
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * greenrobot EventBus delivers to this method on the main thread. NEWS_REPLY_TALK carries a
	 * full comment array: the top items may be replaced, then like state, like count and reply
	 * count are copied onto shown comments with the same comment id, and the bottom bar is
	 * refreshed. NEWS_REPLY_MESSGE carries one new comment.
	 */
	public void onEventMainThread(EventBusEntity entity) {
		L.i("---> yb onEventMainThread type :" + entity.getType());
		if (entity != null && entity.getType() == EventBusEntity.NEWS_REPLY_TALK) {
			String otherDoucmentId = entity.getTopic();
			L.i(TAG, "--->>>minId:" + minId + ",docid:" + otherDoucmentId + ",type:" + entity.getType());
			if (minId.equals(otherDoucmentId)) {
				String json = entity.getJson();
				L.i("---> yb onEventMainThread json 00 :" + json);
				List<ConvertCommentsEntity> list = JSON.parseArray(json, ConvertCommentsEntity.class);
				if (adapter != null) {
					ArrayList<ConvertCommentsEntity> oldList = (ArrayList<ConvertCommentsEntity>) adapter.getAllData();
					L.i("---> yb onEventMainThread json list: :" + JSON.toJSONString(oldList));
					if (list != null && list.size()>0) {
						getEventBusData(list, oldList);
						for (ConvertCommentsEntity otherEntity : list) {
							for (ConvertCommentsEntity oldEntity : oldList) {
								L.i("---> yb onEventMainThread json 11 :" + oldEntity.getCommentId() + ",otherId:" + otherEntity.getCommentId());
								if (oldEntity.getCommentId() == otherEntity.getCommentId()) {
									oldEntity.setIs_like(otherEntity.getIs_like());
									oldEntity.setLike(otherEntity.getLike());
									oldEntity.setReply_count(otherEntity.getReply_count());
								}
							}
						}
					}
					mLRecyclerViewAdapter.notifyDataSetChanged();
				}
				setBottomViewData(entity.getBottomEntity());
			}
		}else if (entity != null && entity.getType() == EventBusEntity.NEWS_REPLY_MESSGE) {
			String otherDoucmentId = entity.getTopic();
			L.i(TAG, "--->>>minId:" + minId + ",docid:" + otherDoucmentId + ",type:" + entity.getType());
			if (minId.equals(otherDoucmentId)) {
				String json = entity.getJson();
				ConvertCommentsEntity convertCommentsEntity = JSON.parseObject(json, ConvertCommentsEntity.class);
				if (adapter != null) {
					// With three or more comments shown, the last is dropped before the new one is
					// added, so the count stays at three (3 becomes 2, then 3 again) and the
					// footer link to the full list shows.
					if (adapter.getAllData() != null && adapter.getAllData().size() >= 3) {
						adapter.getAllData().remove(adapter.getAllData().size()-1);
						footerView.setVisibility(View.VISIBLE);
					}else{
						footerView.setVisibility(View.GONE);
					}
					adapter.addOneData(convertCommentsEntity);
					mLRecyclerViewAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; without it the bus would keep delivering
		// events to a finished activity.
		EventBus.getDefault().unregister(this);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Both extras may be absent; titleName is replaced later by source_title when the
			// server sends one.
			minId = intent.getStringExtra("miniId");
			titleName = intent.getStringExtra("titleName");
			setDocId(minId);
			// The bottom reply helper is told this is view type 1 and which document replies
			// belong to, but only if it already exists at this point.
			if (newReplyBottomHelper != null) {
				newReplyBottomHelper.setViewType(1);
				newReplyBottomHelper.setDocId(minId);
			}
		}
	}

	@Override
	public void onResultData(BaseCacheDataCommonActivity.RESULT_TYPE resultType, String success) {
		JSONObject jsonObject = null;
		try {
			jsonObject = JSONObject.parseObject(success);
		} catch (Exception e) {
		}

		// Success needs the "state" field to be exactly the string "true"; anything else shows the
		// empty view and, when present, the server's "msg" as a toast.
		if (jsonObject != null && jsonObject.getString("state") != null && !jsonObject.getString("state").equals("") && jsonObject.getString("state").equals("true")) {
			L.i(TAG,"---> WebViewHtmlActivity onResultData  != null json = " + success);
			L.i(TAG,"---> WebViewHtmlActivity onResultData  != null issave = " + is_save);
			setCortrolView(BaseCacheDataCommonActivity.CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
			// Order matters: initData fills html, newsEntity and the comment list that the next
			// four calls read, and initWebviewHeader needs html to exist.
			initData(success);
			setViewData();
			initWebviewHeader();
			setAdapter();
			initRecyclerViewAdapter();
			setBottomViewData(new BottomEntity(is_like, replyCount, is_save));
		} else {
			setCortrolView(BaseCacheDataCommonActivity.CONTORL_TYPE.TYPE_DATA_EMPTY, null);
			L.i(TAG,"---> WebViewHtmlActivity onResultData  null");
			if (jsonObject != null && jsonObject.getString("msg") != null) {
				Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The multi-type adapter is built once with five item delegates and attached to the inner
	 * list; later loads only swap its data.
	 */
	private void initRecyclerViewAdapter() {
		if (newsEntity != null && newsEntity.size() > 0) {
			ll_about_recommend.setVisibility(View.VISIBLE);
			if (mAdapter == null) {
				mAdapter = new MultiItemTypeChildAdapter(context, newsEntity);
				mAdapter.addItemViewDelegate(new NewsFragmentNormalAdapter(context));
				mAdapter.addItemViewDelegate(new NewsFragmentSmallPicAdapter(context));
				mAdapter.addItemViewDelegate(new NewsFragmentBigPicAdapter(context, 3, TAG,new NewsFragment.OnTopicVideoClickListener() {
					@Override
					public void onVideoClick(StandardGSYVideoPlayer view, NewsFragmentInfoEntity item) {
						Bundle bundle = new Bundle();
						bundle.putString("vedio_url", item.getVideo_url());
						bundle.putString("miniId", item.getDocid());
						bundle.putString("base_is_circle", item.getIs_circle());
						L.i("--->yb onVideoClick url:"+item.getVideo_url()+",minId:"+minId);
						VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
					}
				}));
				mAdapter.addItemViewDelegate(new NewsFragmentBigPicGgAdapter(context));
				mAdapter.addItemViewDelegate(new NewsFragmentSmallPicGgAdapter(context));
				mLRecyclerView.setAdapter(mAdapter);
			} else {
				mAdapter.replyAllData(newsEntity);
				mAdapter.notifyDataSetChanged();
			}
		}else{
			ll_about_recommend.setVisibility(View.GONE);
		}
	}

	private void getServerData() {
		// Circle posts (is_circle "1") use a different info endpoint. The cache key is the class
		// name plus the doc id, so docid 42 is cached under "WebViewHtmlActivity_42" and each
		// article keeps its own copy.
		String url = ZiGongConfig.BASEURL + "/api50/headline/get_topic_info.php?&docid=" + minId ;
		if(!TextUtils.isEmpty(is_circle) && is_circle.equals("1")){
			url = ZiGongConfig.BASEURL + "/api50/headline/circle/info.php?&docid=" + minId ;
		}

		getCacheOrUrlData(WebViewHtmlActivity.class.getSimpleName() + "_" + minId, url,null);
		L.i(TAG,"---> WebViewHtmlActivity onCreate");
	}

	private void setViewData() {
		// A non-empty source_title from the response takes the place of the title passed in the
		// intent.
		if (!TextUtils.isEmpty(source_title)) {
			titleName = source_title;
		}
		setTitleText(titleName);
		id_big_title_tv.setText(title);
		// ptime is turned into milliseconds first and then into a spoken relative time for
		// display.
		id_time_tv.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(ptime)));
		id_from_tv.setText(source);
		// The view-count text is only set for items that have a video play time; otherwise the
		// header keeps its layout default.
		if(!TextUtils.isEmpty(video_playTime)){
			item_one_pic_content_eyes.setText(CharChannelItemDelagate.getGzrsByVedio(video_playTime));
		}
	}

	private void initView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		// The header is the first row of the comment list, so the title block, WebView and related
		// list scroll together with the comments.
		headerView = (ViewGroup) mLayoutInflater.inflate(R.layout.header_webview_html_yb, null);
		id_big_title_tv = (TextView) headerView.findViewById(R.id.id_big_title_tv);
		id_time_tv = (TextView) headerView.findViewById(R.id.id_time_tv);
		item_one_pic_content_eyes = (TextView) headerView.findViewById(R.id.item_one_pic_content_eyes);
		id_from_tv = (TextView) headerView.findViewById(R.id.id_from_tv);
		mLRecyclerView = (RecyclerView) headerView.findViewById(R.id.webview_lrecycler_view);
		ll_about_recommend = (LinearLayout) headerView.findViewById(R.id.ll_about_recommend);
		replay_talk_empty_ll = (LinearLayout) headerView.findViewById(R.id.replay_talk_empty_ll);
		// The empty-comments placeholder is sized to the full screen width and a fixed 180dp
		// height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AndroidUtil.getScreenWidth(context), AndroidUtil.dip2px(context, 180f));
		replay_talk_empty_ll.setLayoutParams(layoutParams);
		initRecyclerView();

		footerView = (ViewGroup) mLayoutInflater.inflate(R.layout.footer_webview_html_yb, null);
		// Stays hidden until setAdapter or a reply decides whether comments exist.
		footerView.setVisibility(View.GONE);
		moreType = false;
		id_more_reply_tv = (TextView) footerView.findViewById(R.id.id_more_reply_tv);
		id_more_reply_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moreType == true) {
					ReplyAgainReplyActivity.startReplyAgainReplyActivity((Activity) context, title, new BottomEntity(is_like, replyCount, is_save), minId, 0, sharemsg, getShareImage(), is_circle);
				}

			}
		});

		ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});

		navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is closed before finishing so it does not stay open over the
				// previous screen.
				if (newReplyBottomHelper != null) {
					newReplyBottomHelper.closeKeyBoard();
				}
				finish();
			}
		});

		// The load-more listener is only registered on API 23 and above.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
			myScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					// 滑动到底部时加载更多评论
					if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
						L.i("---> yb getDataOperation add : setOnLoadMoreListener more:" + more);
						if (!TextUtils.isEmpty(more) && more.equals("0")) {
							mRecyclerView.setNoMore(true);
						} else {
							getServerNewData();
						}
					}
				}
			});
		}
	}

	private void getServerNewData() {
		// No request is made when there are no comments yet, since there is no cursor. With a last
		// comment id of 1055 the URL ends in minid=1055, and circle posts also add is_circle=1.
		if(convertCommentsEntitys!=null && convertCommentsEntitys.size()>0){
			int minid = convertCommentsEntitys.get(convertCommentsEntitys.size()-1).getCommentId();
			L.i("---> yb getDataOperation add : docid:" + minId + ",minid:" + minid);
			String url = ZiGongConfig.BASEURL +  "/api50/headline/get_comment.php?docid=" + minId + "&minid=" + minid;
			if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
				url = ZiGongConfig.BASEURL +  "/api50/headline/get_comment.php?docid=" + minId + "&minid=" + minid +"&is_circle=1";
			}
			requestCommentData(url);
		}
	}
	/**
	 * Flag 1 is a response and flag 2 a failed request. refreshComplete is called first in both
	 * cases, so the list leaves its loading state even when parsing fails.
	 */
	private void requestCommentData(String url) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		HttpPostFromServer httpPost = new HttpPostFromServer(this,url,false,params);
		httpPost.setStateListener(new HttpPostFromServer.VerCodeStateListener(){
			@Override
			public void state(int flg, String json) {
				mRecyclerView.refreshComplete(-1);
				switch (flg){
					case 1:
						try {
							if(!TextUtils.isEmpty(json)){
								L.i("---> yb getDataOperation add : json:"+json);
								JSONObject jsonObject = null;
								try {
									jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);
								} catch (Exception e) {
								}
								// Same "state" equals "true" rule as the first load; any other
								// state is shown as the end of the list with the server's message.
								if (jsonObject!=null && jsonObject.getString("state") != null && !jsonObject.getString("state").equals("") && jsonObject.getString("state").equals("true")) {
									getDataOperation(json);
								} else {
									id_more_reply_tv.setText("已经全部加载完毕");
									Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							id_more_reply_tv.setText("已经全部加载完毕");
							e.printStackTrace();
							ToastUtil.makeText(WebViewHtmlActivity.this,"数据异常", Toast.LENGTH_SHORT).show();
						}
						break;
					case 2:
						id_more_reply_tv.setText("已经全部加载完毕");
						ToastUtil.makeText(WebViewHtmlActivity.this,"数据异常", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
		httpPost.execute();
	}
	/**
	 * Parses the page twice with org.json, once for its comments and once for the total reply
	 * count shown in the bottom bar, then appends the comments. It returns how many were added, or
	 * 0 if anything throws.
	 */
	private int getDataOperation(String json) {
		try {
			ArrayList<ConvertCommentsEntity> lastTimeCommentEntits = getCommentsByNewStyleForWeb(new org.json.JSONObject(json));
			String replyCount = getReplyCount(new org.json.JSONObject(json));
			setBottomViewData(new BottomEntity(is_like, replyCount, is_save));
			L.i("---> yb getDataOperation: 22");
			L.i("---> yb getDataOperation: 55:"+JSON.toJSONString(lastTimeCommentEntits));
			setCommentDataAdapter(lastTimeCommentEntits);
			mRecyclerView.refreshComplete(lastTimeCommentEntits.size());
			return lastTimeCommentEntits.size();
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Uses the "src" of the first image in jsonArrayImg, and an empty string when there are no
	 * images or the entry cannot be read.
	 */
	private String getShareImage() {
		String shareIamgeStr="";
		if (jsonArrayImg != null) {
			try {
				org.json.JSONObject json = jsonArrayImg.getJSONObject(0);
				shareIamgeStr = json.getString("src");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return shareIamgeStr;
	}

	// 当页面失去焦点时隐藏输入框
	@Override
	protected void onPause() {
		super.onPause();
		if (newReplyBottomHelper != null) newReplyBottomHelper.closeKeyBoard();
	}
	/**
	 * Does nothing until a title has been loaded. Unlike getShareImage, it falls back to the
	 * shared default image URL when the article has no image array.
	 */
	private void showShareDialog(){
		if (TextUtils.isEmpty(title)) {
			return;
		}
		String shareIamgeStr="";
		if (jsonArrayImg != null) {
			try {
				org.json.JSONObject json = jsonArrayImg.getJSONObject(0);
				shareIamgeStr = json.getString("src");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			shareIamgeStr = ShardSDKUtil.shareImageUrl;
		}

		ShareNoCancleButtonDialogEntify dialogEntify = new ShareNoCancleButtonDialogEntify();
		dialogEntify.setTitleStr(context.getResources().getString(R.string.share_to));
		dialogEntify.setContext(context);
		dialogEntify.setContentStr(sharemsg);
		dialogEntify.setShareTitle(title);
		// The article title is used as both the share title and the share content.
		dialogEntify.setShareContent(title);
		dialogEntify.setShareImageUrl(shareIamgeStr);
		dialogEntify.setShareWapLink(shareLink);
		ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(dialogEntify);
		factory.createDialog().show();
	}

	@Override
	protected void onResultData(String success) {

	}

	private void initRecyclerView() {
		mLRecyclerView.setLayoutManager(new LinearLayoutManager(context));
	}

	/**
	 * parsebodyStr extracts the article body from the response, and combination wraps it into the
	 * page loaded by the WebView. If the related-news parse fails, newsEntity keeps its earlier
	 * value.
	 */
	protected void initData(String success) {
		Log.i(TAG, "--->>>str:" + success);
		String bodyStr = parsebodyStr(success);

		Log.i(TAG, "--->>>bodyStrNew:" + bodyStr);
		org.json.JSONObject jsonObj = null;
		try {
			jsonObj = new org.json.JSONObject(success);
			org.json.JSONObject infoObj = jsonObj.getJSONObject("info");
			org.json.JSONObject  articleObj = infoObj.getJSONObject("article");
			if(articleObj != null){
				String newsJson = articleObj.getString("relative_sys");
				newsEntity = JSON.parseArray(newsJson,NewsFragmentInfoEntity.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		html = combination(bodyStr);
		try {
			// jsonObj is null when the response did not parse; either way a failure here leaves an
			// empty list, so later appends and size checks still have a list to work on.
			convertCommentsEntitys = getCommentsByWebStyle(jsonObj);
		} catch (Exception e) {
			convertCommentsEntitys = new ArrayList<>();
			e.printStackTrace();
		}
	}
	private void setAdapter() {
		Log.i(TAG, "--->>>setAdapter mRecyclerView:" + mRecyclerView+",convertCommentsEntitys:"+(convertCommentsEntitys!=null?(convertCommentsEntitys.size()):"NULL"));
		L.i("---> yb setAdapter json:"+JSON.toJSONString(convertCommentsEntitys));
		L.i("---> yb setAdapter more value:"+more);
		// With comments, the footer shows "pull up for more" when more is "1" and "all loaded"
		// otherwise, and the list turns grey. Without comments, the placeholder shows and the
		// background turns white.
		if (convertCommentsEntitys != null&&convertCommentsEntitys.size()>0) {
			moreType = false;
			footerView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(more) && more.equals("1")){
				id_more_reply_tv.setText("上拉加载更多");
			}else{
				id_more_reply_tv.setText("已经全部加载完毕");
			}
			id_more_reply_tv.setTextColor(context.getResources().getColor(R.color.gray_color));
			replay_talk_empty_ll.setVisibility(View.GONE);
			mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.f5f5f5));
		} else {
			moreType = false;
			replay_talk_empty_ll.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.GONE);
			id_more_reply_tv.setText("已经全部加载完毕");
			id_more_reply_tv.setTextColor(context.getResources().getColor(R.color.gray_color));
			mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		// The wrapping adapter is created once and owns the header and footer rows; later loads
		// only replace data, so the header is not added twice.
		if (adapter == null) {
			adapter = new NewReplyCommonAdapter(2,this, R.layout.item_wap_html_reply, "", convertCommentsEntitys, this,is_circle);
			mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
			mRecyclerView.setAdapter(mLRecyclerViewAdapter);
			mLRecyclerViewAdapter.addHeaderView(headerView);
			mLRecyclerViewAdapter.addFooterView(footerView);
			mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// The tapped comment's id is passed as a string, with the current bottom-bar
					// state, to the reply detail screen.
					ConvertCommentsEntity entity = adapter.getDatas().get(position);
					String mess = "" + entity.getCommentId();
					String enryOne = JSON.toJSONString(entity);
					BottomEntity bottomEntity = new BottomEntity(is_like, replyCount, is_save);
					ReplyDetailsActivity.messageStartReplyDetailsActivity((Activity) context, mess, is_circle, bottomEntity);
				}
			});
		} else {
			adapter.replyAllData(convertCommentsEntitys);
			mLRecyclerViewAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The "more" flag from the latest page sets the footer text before the new comments are
	 * appended; both adapters are notified so the wrapper recounts header and footer positions.
	 */
	private void setCommentDataAdapter(ArrayList<ConvertCommentsEntity> entitys){
		L.i("---> yb setAdapter more value 11:"+more);
		if(!TextUtils.isEmpty(more) && more.equals("1")){
			id_more_reply_tv.setText("上拉加载更多");
		}else{
			id_more_reply_tv.setText("已经全部加载完毕");
		}
		L.i("---> yb setAdapter more convertCommentsEntitys:" + (convertCommentsEntitys==null?"is null":(convertCommentsEntitys.size()+"")));
		convertCommentsEntitys.addAll(entitys);
		L.i("---> yb setAdapter more convertCommentsEntitys after:" + (convertCommentsEntitys==null?"is null":(""+convertCommentsEntitys.size())));
		adapter.notifyDataSetChanged();
		mLRecyclerViewAdapter.notifyDataSetChanged();
		L.i("---> yb setAdapter getCuurentDatas:" + ((adapter.getCuurentDatas() != null ? ("" + adapter.getCuurentDatas().size()) : "is null"))+convertCommentsEntitys.hashCode()+adapter.getAllData().hashCode());
	}

	private void initWebviewHeader() {
		idWebView = (WebView) headerView.findViewById(R.id.id_webView);
		id_new_reply_ll = headerView.findViewById(R.id.id_new_reply_ll);
		id_header2_ll = (ViewGroup) headerView.findViewById(R.id.id_header2_ll);
		WebSettings webSettings = idWebView.getSettings();
        // Each load fetches fresh content instead of using the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存
		webSettings.setJavaScriptEnabled(true);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Mixed content is allowed on API 21 and above, so http resources load inside the
			// page.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
        // The three bridges are reached from page script under these exact names; renaming them
        // would break the script calls.
        idWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		idWebView.addJavascriptInterface(new JumpJavascriptInterface(this), "jumplistener");
		idWebView.addJavascriptInterface(new ImageLocationJavascriptInterface(this), "imagelocationlistner");
         idWebView.setWebViewClient(new MyWebViewClient3());
			// The asset folder is the base URL, so relative references in the generated HTML
			// resolve to files bundled in the app.
			idWebView.loadDataWithBaseURL("file:///android_asset/", html.toString(), "text/html", "charset=UTF-8", null);

		Log.i(TAG, "--->>>initWebviewHeader ");
	}
	/**
	 * A positive width or height in the layout params is measured exactly and anything else as
	 * unspecified. The method returns early when the view has no layout params.
	 */
	private void measureView(View containerView, int maxHeight) {
		ViewGroup.LayoutParams p = (ViewGroup.LayoutParams) containerView.getLayoutParams();
		if (p == null) {
			return;
		}
		int widthSpec = p.width > 0 ? View.MeasureSpec.makeMeasureSpec(p.width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = p.height > 0 ? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		containerView.measure(widthSpec, heightSpec);
		L.i("---> yb measure height:"+containerView.getMeasuredHeight());

		view_line.measure(0,0);
		L.i("---> yb measure view_lineHeight:"+view_line.getMeasuredHeight());

		int widthSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// view测量完成调用该方法得到view绘制后的宽高
		view_line.measure(widthSpec2, heightSpec2);
		L.i("---> yb measure view_lineHeight1:"+view_line.getMeasuredHeight());
	}

    /**
     * 注入js函数监听
     */
    private void addImageClickListner() {
        // Runs the script text from the asset get_img.txt in the page. It is called from
        // onPageFinished so the script sees the finished document.
        idWebView.loadUrl(getFromAssets("get_img.txt"));
    }	
	private class MyWebViewClient3 extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// view测量完成调用该方法得到view绘制后的宽高
			idWebView.measure(widthSpec, heightSpec);
			int webViewMeasuredHeight = idWebView.getMeasuredHeight();
			L.i(TAG,"--->>>webViewMeasuredHeight:"+webViewMeasuredHeight);
			addImageClickListner();
			setRefreshViewShow();
			isLoadFinish = true;
			L.i(TAG, "--->>>webView loadFinish onPageFinished:" + view.getMeasuredHeight());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReplyAgainReplyActivity.startReplyAgainReplyActivity((Activity) context, title, new BottomEntity(is_like, replyCount, is_save), minId, 0, sharemsg, getShareImage(), is_circle);
	}

	/**
	 * Only called after the page has finished, so comments do not show above a WebView that has
	 * not loaded yet.
	 */
	private void setRefreshViewShow() {
		mRecyclerView.setVisibility(View.VISIBLE);
		id_header2_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReplyDataSuccess(Object obj){
		super.onReplyDataSuccess(obj);
		replay_talk_empty_ll.setVisibility(View.GONE);//在发送回复成功后都隐藏掉默认的view
		mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.f5f5f5));//修改list的背景色
		try {
			String json = (String) obj;
			org.json.JSONObject jsonObj = new org.json.JSONObject(json);
			if (!jsonObj.isNull("commentsInfo")) {
				String commentsInfo = jsonObj.getString("commentsInfo");
				ConvertCommentsEntity convertCommentsEntity = JSON.parseObject(commentsInfo,ConvertCommentsEntity.class);
				if (adapter != null) {
					// After posting a reply the footer always shows "all loaded", and the new
					// comment is added through the adapter.
					footerView.setVisibility(View.VISIBLE);
					moreType = false;
					id_more_reply_tv.setText("已经全部加载完毕");
					id_more_reply_tv.setTextColor(context.getResources().getColor(R.color.gray_color));
					adapter.addOneData(convertCommentsEntity);
					mLRecyclerViewAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLikeSuccess(Object obj){
		// The like and save results only update the base class state; the bottom bar reads it
		// later when a BottomEntity is built.
		setIs_like(obj.toString());
	}
	@Override
	public void onSaveSuccess(Object obj){
		setIs_save(obj.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the reply list screen's bottom-bar result code is handled; its data carries the
		// updated like, reply and save state.
		if(resultCode == ReplyAgainReplyActivity.RESULT_CODE_BOTTOM){
			BottomEntity bottomEntity = (BottomEntity) data.getSerializableExtra("COMMON_BOTTOM_ENTITY");
			setBottomViewData(bottomEntity);
		}
	}

	@Override
	public void onReloadData() {

	}

	@Override
	public void onClickReply() {
		// Scrolls the list to its last row, then, after a post so layout has run, scrolls the
		// container to 35dp above the header's bottom: with the header bottom at 2400px and 3x
		// density that is 2400 minus 105, so 2295.
		if(isLoadFinish){
			mRecyclerView.stopScroll();
			mRecyclerView.scrollToPosition(mLRecyclerViewAdapter.getItemCount()-1);
			myScrollView.post(new Runnable() {
				@Override
				public void run() {
					myScrollView.scrollTo(0, headerView.getBottom()-AndroidUtil.dip2px(context,35f));
				}
			});
		}
	}
}
