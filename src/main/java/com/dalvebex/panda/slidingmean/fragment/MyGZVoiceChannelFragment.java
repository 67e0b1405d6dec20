/*
 * Shows the user's followed voice channels in a pull-to-refresh list that loads more pages at the
 * bottom. On creation it posts any cached response from the local database, then requests page 1
 * from the server. Each response is parsed into the shared fields myGZVoiceChannalEntity,
 * myChannels and more, then handed to mHandler as code 10 (append a page), 11 (refresh), 12 (first
 * load with rows) or 13 (first load with none). Failures go through doWhenGetDataError, which by
 * request kind rolls back paging, shows a toast or shows a reload screen. Unfollowing a row goes
 * through a confirm dialog and a second handler, which removes the row and reloads.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.MyGZVoiceChannalEntity;
import com.dalvebex.panda.entity.MyMoreVoiceChannel;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings({ "unchecked", "unused" })
public class MyGZVoiceChannelFragment extends Fragment implements
		OnItemClickListener,OnClickListener {

	private AutoReFreshListView lv;
	private String userName;
	private MyChannelAdapter mAdapter;
	private Context mCtx;
	// Set to true only in initData, when the cached response parses to at least one channel;
	// passed along as hasData so a failed first load shows a toast instead of the failure screen.
	private boolean ishaveata = false;
	// Page most recently requested; refresh resets it to 1, load-more increments it, and a failed
	// load-more takes it back down.
	private int pageId = 1;
	private String passWord;
	// Rows from the latest parse; parseData replaces this reference each time, so an adapter built
	// on an earlier list sees new rows only when the handler copies them in.
	private ArrayList<MyMoreVoiceChannel> myChannels;
	// Last response body whose state was "true"; a non-empty value lets a failed first load keep
	// the list on screen.
	private String jsonStr;
	private HttpPostFromServer fromServer;
	// Server endpoint posted to by every getData call.
	private String url = Config.BASEURL_VOICE + "/api/pd/gzlb.php";
	private String voiceChannelListStr;
	private View loadingView;
	private ImageView dl_loading_iv, dl_loading_btn;
	private TextView dl_loading_tv;
	private AnimationDrawable animationDrawable;
	// Paging flag from the latest response; only the value "1" enables load-more.
	private String more;
	private MyGZVoiceChannalEntity myGZVoiceChannalEntity;
	private RelativeLayout reloadLayout;
	// Holds the adapter while the fragment is paused, because onPause clears mAdapter.
	private MyChannelAdapter pausedAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mCtx must be set before initView, since setEmptyView inflates its layout with it.
		mCtx = getActivity();
		View view = inflater.inflate(R.layout.fragment_my_voice_channel, null);
		initView(view);
		initListView();
		startAnimation();
		// initData runs after startAnimation because the handler messages it posts call showList,
		// which reads animationDrawable.
		initData();
		// Runs after initListView, so this fragment replaces the empty item listener that
		// initListView sets and its onItemClick handles row taps.
		setListenner();
		return view;
	}
	
	private void setListenner(){
		lv.setOnItemClickListener(this);
	}
	
	// Does nothing while the adapter is missing or empty; otherwise more == "1" enables load-more,
	// and null, "" or any other value such as "0" disables it.
	private void setFootViewShow() {
		if (mAdapter != null
				&& mAdapter.myChannels != null
				&& mAdapter.myChannels.size() > 0) {
			if (more != null && !more.equals("")
					&& more.equals("1")) {
				lv.setCanLoadMore(true);
			} else {
				lv.setCanLoadMore(false);
			}
		}
	}

	// Applies parsed results to the list; every message ends in setFootViewShow, so the load-more
	// footer follows the latest more flag.
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// While paused mAdapter is null, so an appended page is dropped here, yet the
				// footer still finishes loading.
				if (mAdapter != null) {
					if (msg.obj != null) {
						ArrayList<MyMoreVoiceChannel> items = (ArrayList<MyMoreVoiceChannel>) msg.obj;
						mAdapter.myChannels.addAll(items);
						mAdapter.notifyDataSetChanged();
					}
				}
				lv.onLoadMoreComplete();
				showList(true);
				break;

			// A refresh replaces all rows; with no adapter (first data, or paused) it builds one
			// on the myChannels field instead of copying.
			case 11:
				lv.setVisibility(View.VISIBLE);
				if (mAdapter != null && msg.obj != null) {
					ArrayList<MyMoreVoiceChannel> items = (ArrayList<MyMoreVoiceChannel>) msg.obj;
					mAdapter.myChannels.clear();
					mAdapter.myChannels.addAll(items);
					mAdapter.notifyDataSetChanged();
				} else if (mAdapter == null) {
					mAdapter = new MyChannelAdapter(mCtx, myChannels);
					lv.setAdapter(mAdapter);
				}
				lv.onRefreshComplete();
				showList(true);
				break;

			case 12:
				// An empty list leaves any existing rows untouched and only hides the loading
				// view.
				if (myChannels != null && myChannels.size() > 0) {
					if (mAdapter == null) {
						mAdapter = new MyChannelAdapter(mCtx, myChannels);
						lv.setAdapter(mAdapter);
						lv.setOnItemClickListener(MyGZVoiceChannelFragment.this);
					} else {
						mAdapter.myChannels.clear();
						mAdapter.myChannels.addAll(myChannels);
						mAdapter.notifyDataSetChanged();
					}
				} 
				showList(true);
				break;

			// A first load that returned no channels hides the list, which leaves the empty view
			// set in setEmptyView on screen.
			case 13:
				lv.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				showList(false);
				break;
			}
			
			setFootViewShow();
		}
	};

	// Ends the loading state in both cases; flag only chooses whether the list is visible.
	private void showList(boolean flag) {
		if (flag == true) {
			lv.setVisibility(View.VISIBLE);
		} else {
			lv.setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.GONE);
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	// flag is the hasData value: false turns the loading view into a failure screen whose button
	// retries the first load through onClick, true keeps the screen and only shows the toast.
	private void LoadingDataFail(boolean flag, String errorMessage) {
		if (flag == false) {
			loadingView.setVisibility(View.VISIBLE);
			reloadLayout.setVisibility(View.VISIBLE);
			dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
			dl_loading_tv.setVisibility(View.GONE);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			dl_loading_btn.setOnClickListener(this);
		} else {
			ToastUtil.makeText(mCtx, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	// flag is the request kind from getData; for example a failed load-more of page 3 sets pageId
	// back to 2, so the next load-more asks for page 3 again.
	private void doWhenGetDataError(int flag, String msg, boolean hasData) {
		if (flag == 0) {
			// A null obj keeps the shown list, or builds an adapter from the last parsed myChannels
			// when none exists, and ends the refresh spinner.
			Message message = mHandler.obtainMessage(11, null);
			mHandler.sendMessage(message);
			ToastUtil.makeText(mCtx, msg,Toast.LENGTH_SHORT).show();
		} else if(flag == 1){
			pageId--;
			Message message = mHandler.obtainMessage(10, null);
			mHandler.sendMessage(message);
			ToastUtil.makeText(mCtx, msg,Toast.LENGTH_SHORT).show();
		} else if(flag == 2) {
			// A first load counts as having data only when an earlier response succeeded; a cached
			// database copy alone falls through to LoadingDataFail with hasData.
			if(!TextUtils.isEmpty(jsonStr)){
				showList(true);
			}else{
				LoadingDataFail(hasData, msg);
			}
		}
	}

	// flag: 0 = refresh, 1 = load more, 2 = initial load
	private void getData(final int pageId, final int flag, final boolean hasData) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userName));
		params.add(new BasicNameValuePair("page", pageId + ""));
		params.add(new BasicNameValuePair("jd", SharedPreferencesUtil.getString(
				"longitude", "104.06")));
		params.add(new BasicNameValuePair("wd", SharedPreferencesUtil.getString(
				"latitude", "30.67")));
		// A new request object is made per call and kept in fromServer, so destroyAsyncTask
		// reaches only the latest one.
		fromServer = new HttpPostFromServer(mCtx, url, false, params);
		fromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					@Override
					public void state(int stateCode, String date) {
						// Any exception here, including a JSON parse failure inside parseData, is
						// caught and shown as the generic load-failure toast.
						try {
							switch (stateCode) {
							case 1:
								if (date != null) {
									MyGZVoiceChannelFragment.this.parseData(date);
									// parseData has just reassigned the shared fields, so
									// myChannels and more already hold this response when the
									// message is sent.
									if (myGZVoiceChannalEntity.getState().equals("true")) {
										// Stored only for a successful response, so a later
										// initial-load error shows the list instead of the
										// failure screen only when data was already loaded.
										jsonStr = date;
										if (flag == 0) {
											Message message = mHandler.obtainMessage(
													11, myChannels);
											mHandler.sendMessage(message);
											// A successful refresh or first load stores the body
											// under key "11", which initData reads on the next
											// creation; load-more pages are not stored.
											DBHelperMethod.insertNews(
													"11", date);
										} else if(flag == 1){
											Message message = mHandler.obtainMessage(
													10, myChannels);
											mHandler.sendMessage(message);
										} else if(flag == 2) {
											if (myChannels != null && myChannels.size() > 0) {
												Message message = new Message();
												message.what = 12;
												mHandler.sendMessage(message);
												DBHelperMethod.insertNews(
														"11", date);
											} else {
												Message message = new Message();
												message.what = 13;
												mHandler.sendMessage(message);
												DBHelperMethod.insertNews(
														"11", date);
											}
										}
									} else {
										doWhenGetDataError(flag, myGZVoiceChannalEntity.getMsg(), hasData);
									}
								} else {
									doWhenGetDataError(flag,"数据错误！",hasData);
								}
								break;
							// State 2 from the request is handled like an unreadable body.
							case 2:
								doWhenGetDataError(flag,"数据错误！",hasData);
								break;
							}

						} catch (Exception e) {
							ToastUtil.makeText(MyGZVoiceChannelFragment.this.getActivity(),
									MyGZVoiceChannelFragment.this.getActivity().getResources()
									.getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
		fromServer.execute();

	}

	// Overwrites the entity, myChannels and more together; the callers read them right after, and
	// the handler reads myChannels when it runs.
	private void parseData(String businessTalkChannelList) {
		myGZVoiceChannalEntity = JSON.parseObject(businessTalkChannelList,
				MyGZVoiceChannalEntity.class);
		myChannels = (ArrayList<MyMoreVoiceChannel>) myGZVoiceChannalEntity
				.getGz();
		more = myGZVoiceChannalEntity.getMore();
	}

	private ImageView deleteGz;
	private void initData() {
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		// Cached rows are posted as message 12 before the network request, so the list can show
		// before the server answers; a later 12 copies fresh rows in.
		voiceChannelListStr = DBHelperMethod.queryNews("11");
		if (!TextUtils.isEmpty(voiceChannelListStr)) {
			parseData(voiceChannelListStr);
			if (myChannels != null && myChannels.size() > 0) {
				Message msg = new Message();
				msg.what = 12;
				mHandler.sendMessage(msg);
				ishaveata = true;
			}
		}
		// Always requested as page 1 (pageId starts at 1), as an initial load.
		getData(pageId, 2, ishaveata);

	}

	private void startAnimation() {
		loadingView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		dl_loading_tv.setVisibility(View.VISIBLE);
		dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
		// The cast depends on the drawable set on the line above being an AnimationDrawable.
		animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
		// The start is posted to the view's queue so it runs after the view is attached;
		// setOneShot(false) makes the frames loop.
		dl_loading_iv.post(new Runnable() {
			public void run() {
				animationDrawable.start();
			}
		});
		animationDrawable.setOneShot(false);
	}

	private void initListView() {
		lv.setDivider(null);
		lv.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reset then increment: a refresh always asks for page 1.
				pageId = 0;
				pageId++;
				getData(pageId, 0, ishaveata);
			}
		});
		lv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageId++;
				getData(pageId, 1, ishaveata);
			}
		});
		
		// This listener is replaced by setListenner, which onCreateView calls after this method.
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
			}
		});
	}

	public void initView(View view) {
		lv = (AutoReFreshListView) view.findViewById(R.id.lv_mychannellist);
		// Needs lv to already have a ViewGroup parent, since the empty view is added beside it.
		setEmptyView();
		lv.setFocusable(false);
		loadingView = (View) view.findViewById(R.id.trafficmeasures_view);
		reloadLayout = (RelativeLayout) view
				.findViewById(R.id.relative_reload);
		dl_loading_iv = (ImageView) view.findViewById(R.id.dl_loading_iv);
		dl_loading_tv = (TextView) view.findViewById(R.id.dl_loading_tv);
		dl_loading_btn = (ImageView) view
				.findViewById(R.id.dl_reset_loading_iv);
		
	}
	private void setEmptyView(){
		View emptyView = LayoutInflater.from(mCtx).inflate(R.layout.layout_no_talk_channel_data, null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup) lv.getParent()).addView(emptyView);
		TextView tv = (TextView) emptyView.findViewById(R.id.gz_tv);
		tv.setText("您还没有关注的频道啦！");
		lv.setEmptyView(emptyView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dl_reset_loading_iv:
			// Retries the first load with the current pageId and the current hasData value.
			getData(pageId, 2, ishaveata);
			break;
		}
	}

	class MyChannelAdapter extends BaseAdapter {

		private ArrayList<MyMoreVoiceChannel> myChannels;

		private LayoutInflater mInflater;

		public MyChannelAdapter(Context context,
				ArrayList<MyMoreVoiceChannel> myChannels) {
			this.myChannels = myChannels;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return myChannels == null ? 0 : myChannels.size();
		}

		@Override
		public Object getItem(int position) {
			return myChannels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyChannelHolder myChannelHolder = null;
			// Rows are inflated once and their child views cached in a MyChannelHolder tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				myChannelHolder = new MyChannelHolder();
				convertView = mInflater.inflate(
						R.layout.item_channel_chat, parent, false);
				myChannelHolder.imageView = (ImageView) convertView
						.findViewById(R.id.item_iv_head_huati);
				myChannelHolder.bigChannelName = (TextView) convertView
						.findViewById(R.id.tv_channel_big_name);
				myChannelHolder.chanelIntroduce = (TextView) convertView
						.findViewById(R.id.tv_channel_introduce);
				myChannelHolder.onlineCount = (TextView) convertView
						.findViewById(R.id.tv_online_count);
				myChannelHolder.attentionCount = (TextView) convertView
						.findViewById(R.id.tv_attention_count);
				myChannelHolder.my_gz_delete_iv = (ImageView) convertView
						.findViewById(R.id.my_gz_delete_iv);
				myChannelHolder.item_iv_voicechannel_jiami = (ImageView) convertView
						.findViewById(R.id.iv_channel_jiami1);
				myChannelHolder.item_iv_voicechannel_type = (ImageView) convertView
						.findViewById(R.id.iv_huati_channel_recommend);
				myChannelHolder.distance = (TextView) convertView
						.findViewById(R.id.tv_guanzhu_voice_channel_juli);
				convertView.setTag(myChannelHolder);
			} else {
				myChannelHolder = (MyChannelHolder) convertView.getTag();
			}
			final MyMoreVoiceChannel vc = myChannels.get(position);
			ImageLoader.getInstance().displayImage(vc.getTb(),
					myChannelHolder.imageView, PandaApplication.options);
			myChannelHolder.bigChannelName.setText(vc.getMc());
			if(TextUtils.isEmpty(vc.getSm())){
				myChannelHolder.chanelIntroduce.setVisibility(View.GONE);
			}else{
				myChannelHolder.chanelIntroduce.setText(vc.getSm());
				myChannelHolder.chanelIntroduce.setVisibility(View.VISIBLE);
			}
			myChannelHolder.attentionCount.setText(vc.getGzzs());
			myChannelHolder.onlineCount.setText(vc.getZxzs());
			myChannelHolder.distance.setText(Utils.getCalculateDistance(vc.getJl()));
			// Only "0" and "1" change the lock icon; any other value leaves it as the recycled row
			// had it.
			if(!TextUtils.isEmpty(vc.getSfmm())){
				if(vc.getSfmm().equals("0")){
					myChannelHolder.item_iv_voicechannel_jiami.setVisibility(View.GONE);	
				}else if(vc.getSfmm().equals("1")){
					myChannelHolder.item_iv_voicechannel_jiami.setVisibility(View.VISIBLE);	
				}
			}
			// Values "1" to "4" pick a badge and anything else clears it, so a recycled row never
			// keeps an old badge.
			if (vc.getBq().equals("1")) {
				myChannelHolder.item_iv_voicechannel_type.setImageResource(R.drawable.mark_new);
			} else if (vc.getBq().equals("2")) {
				myChannelHolder.item_iv_voicechannel_type.setImageResource(R.drawable.mark_hot);
			} else if (vc.getBq().equals("3")) {
				myChannelHolder.item_iv_voicechannel_type.setImageResource(R.drawable.mark_activity);
			} else if (vc.getBq().equals("4")) {
				myChannelHolder.item_iv_voicechannel_type.setImageResource(R.drawable.mark_recommend);
			} else {
				myChannelHolder.item_iv_voicechannel_type.setImageDrawable(null);
			}
			// A new listener is set on every bind so it captures this row's channel and not the
			// one the recycled view showed before.
			myChannelHolder.my_gz_delete_iv
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showCancelAttentionDialog(vc,v);
						}
					});
			return convertView;
		}

		/**
		 * The pressed delete icon is kept in deleteGz and shown as selected while the dialog is
		 * open; cancel restores it, and on a successful unfollow the 1001 handler does.
		 */
		private void showCancelAttentionDialog(final MyMoreVoiceChannel vc,View view) {
			deleteGz = (ImageView) view;
			CommonDialogEntity entity = new CommonDialogEntity();
			entity.setContext(mCtx);
			entity.setContentStr("您确定要取消对" + vc.getMc() + "话题的关注吗？");
			entity.setTitleStr("提示");
			entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
				@Override
				public void confirmClick() {
					// The result comes back on handler as 1001 with the channel in obj, or as 1002
					// with a message string.
					Utils.DeleteGZChannal(mCtx, userName, passWord, vc.getId(), vc, Config.YYPD_QXGZ, handler);
				}
				@Override
				public void cancelClick() {
					deleteGz.setImageResource(R.drawable.ic_channel_deletenomal);
				}
			});
			(new CommonDialogFactory(entity)).createDialog().show();
			deleteGz.setImageResource(R.drawable.ic_channel_delete_select);
		}
	}


	// Receives the unfollow result posted back by Utils.DeleteGZChannal.
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				final MyMoreVoiceChannel unfollowedChannel =  (MyMoreVoiceChannel) msg.obj;
				if (mAdapter != null && !mAdapter.equals("")) {
					// List.remove uses equals, so the channel object sent back must match the
					// row's entry for the row to disappear right away.
					mAdapter.myChannels.remove(unfollowedChannel);
					mAdapter.notifyDataSetChanged();
				}
				ToastUtil.makeText(mCtx,"取消关注成功！", Toast.LENGTH_SHORT).show();
				deleteGz.setImageResource(R.drawable.ic_channel_deletenomal);
				// After removing the row, reloads page 1 as an initial load, so the list ends up
				// matching the server.
				pageId = 1;
				getData(pageId, 2, ishaveata);
				break;
			case 1002:
				
				String failMsg = (String) msg.obj;
				ToastUtil.makeText(mCtx, failMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the row through the list's own adapter, so the position maps to the row that was
		// tapped.
		MyMoreVoiceChannel info = (MyMoreVoiceChannel)parent.getAdapter().getItem(position);
		VideoTalkInfo videoTalkInfo = new VideoTalkInfo();
		videoTalkInfo.setGzzs(info.getGzzs());
		videoTalkInfo.setMc(info.getMc());
		videoTalkInfo.setId(info.getId());
		videoTalkInfo.setSfmm(info.getSfmm());
		videoTalkInfo.setSfsqjr(info.getSfsqjr());
		videoTalkInfo.setSm(info.getSm());
		videoTalkInfo.setTb(info.getTb());
		videoTalkInfo.setTcp_service_ip(info.getTcp_service_ip());
		videoTalkInfo.setTcp_service_port(info.getTcp_service_port());
		videoTalkInfo.setZxzs(info.getZxzs());
		videoTalkInfo.setSfgz("1"); // a row of 我的关注 is a channel I follow
		AdvertisementJump.jumpToTalkChannelActivity(getActivity(), videoTalkInfo, null);
	}

	class MyChannelHolder {

		ImageView imageView, my_gz_delete_iv, item_iv_voicechannel_jiami,
				item_iv_voicechannel_type;

		TextView bigChannelName, chanelIntroduce, onlineCount, attentionCount,
				distance;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		pausedAdapter = mAdapter;
		mAdapter = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the paused adapter only if no message built a new one in the meantime.
		if (mAdapter == null) {
			mAdapter = pausedAdapter;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A new view gets a new list, so the old adapter is not brought back on resume.
		pausedAdapter = null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyAsyncTask();
	}
	
	// Reaches only the most recent request, since each getData call replaces fromServer.
	private void destroyAsyncTask(){
		if(fromServer != null){
			fromServer.destoryDialog();
		}
	}
}
