/*
 * Shows the user's channels in a pull-to-refresh list that can also load further pages. On start
 * it reads a cached response stored under key "9" through DBHelperMethod and shows it if it holds
 * channels, then posts a page request to the server. Each response is parsed into the shared
 * fields myCreateMoreVoiceChannalEntity, myChannels and more, then turned into a message for
 * mHandler. Codes 10, 11, 12 and 13 stand for load more, refresh, first load and an empty first
 * load. After each message the more flag decides whether further pages may be requested, and
 * failures go through doWhenGetDataError, which either toasts or shows the reload screen.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.ManageChannelActivity;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.entity.MyCreateMoreVoiceChannalEntity;
import com.dalvebex.panda.entity.MyMoreVoiceChannel;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的频道列表界面
 */

public class MyChannelMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private AutoReFreshListView lv;
	private MyChannelAdapter mAdapter;
	
	private View loadingView;
	private RelativeLayout reloadLayout;
	private ImageView dl_loading_iv;
	private TextView dl_loading_tv;
	private ImageView dl_loading_btn;
	private AnimationDrawable animationDrawable;
	private View no_data_rl;
	private TextView no_data_tv;
	private MyCreateMoreVoiceChannalEntity myCreateMoreVoiceChannalEntity;
	/**
	 * Channels from the latest parseData call, whether cache or network; every parse overwrites
	 * it, and handler codes 11 and 12 read it when building or filling the adapter.
	 */
	private ArrayList<MyMoreVoiceChannel> myChannels;
	
	private Context mCtx;
	/**
	 * Incremented before each load-more request and reset to 1 on refresh; a failed load-more
	 * steps it back.
	 */
	private int pageId = 1;//请求第一页
	private String jsonStr;
	private HttpPostFromServer fromServer;
	
	private String voiceChannelListStr;
	/**
	 * Set only in initData, when the cached response holds at least one channel; for first-load
	 * failures it decides between keeping the list and showing the reload screen.
	 */
	private boolean ishaveata = false;//是否有历史数据
	private String url = Config.BASEURL_VOICE+"/api/pd/gdcj.php";//请求接口
	/**
	 * The response's more field: "1" enables load more in setFootViewShow, and any other value,
	 * empty or null, disables it.
	 */
	private String more;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this;
		setContentView(R.layout.activity_mychannellist);
		initListView();
		startAnimation();//开始动画
		initData();
		setListenner();
	}
	
	private void setListenner(){
		// Replaces the item listener set in initListView with the activity's own, which is also
		// empty.
		lv.setOnItemClickListener(this);
	}
	
	/**
	 * Acts only when the adapter holds items; with an empty adapter list the load-more state is
	 * left as it was.
	 */
	private void setFootViewShow(ArrayList<MyMoreVoiceChannel> myChannels) {
		if (mAdapter.myChannels!=null&&mAdapter.myChannels.size()>0) {
			
			if (more!=null&&!more.equals("")) {
				if (more.equals("1")) {
					lv.setCanLoadMore(true);
				}else{
					lv.setCanLoadMore(false);
				}
			}else{
				lv.setCanLoadMore(false);
			}
		}
	}

	/**
	 * All list and view updates arrive here as messages, so the server callback only parses and
	 * posts.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// With null obj, sent after a failed load-more, nothing is appended, but the load-more
			// footer is still finished.
			case 10://加载更多
				if (mAdapter!=null) {
					if (msg.obj!= null) {
						mAdapter.myChannels.addAll((ArrayList<MyMoreVoiceChannel>) msg.obj);
						mAdapter.notifyDataSetChanged();
					}
				}
				lv.onLoadMoreComplete();
				showList();
				break;
			case 11://下拉刷新
				lv.setVisibility(View.VISIBLE);
				// On a failed refresh obj is null and an existing adapter keeps its items; the
				// adapter is built from myChannels only when none exists yet.
				if (mAdapter!=null) {
					if (msg.obj!=null) {
						mAdapter.myChannels.clear();
						mAdapter.myChannels.addAll((ArrayList<MyMoreVoiceChannel>) msg.obj);
						mAdapter.notifyDataSetChanged();
					}
				}else{
					mAdapter = new MyChannelAdapter(mCtx,myChannels);
					lv.setAdapter(mAdapter);
				}
				lv.onRefreshComplete();
				showList();
				break;
			// Reads the myChannels field rather than msg.obj, so it shows whatever the last parse
			// produced; an empty or null list leaves the adapter alone but still hides the loading
			// view.
			case 12://初次获取数据。
				if (myChannels!=null&&myChannels.size()>0) {
					if (mAdapter==null) {
						mAdapter = new MyChannelAdapter(mCtx, myChannels);
						lv.setAdapter(mAdapter);
					}else{
						mAdapter.myChannels.clear();
						mAdapter.myChannels.addAll(myChannels);
						mAdapter.notifyDataSetChanged();
					}
				}
				showList();
				break;
			// A successful first load with no channels hides both the list and the loading view;
			// the no-data view is not changed here.
			case 13:
				lv.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				break;
			}
			// Runs after every code, so the footer follows the latest more value once an adapter
			// exists.
			if (mAdapter!=null) {
				setFootViewShow(mAdapter.myChannels);//处理加载更多
			}
		};
	};
	//显示列表
	private void showList() {
		// Called for codes 10, 11 and 12 even when the list is empty, so the no-data view is
		// hidden in every case.
		setHasDataView(true);
		lv.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}
	
	/**
	 * 设置是否有数据
	 * 
	 * @param isVisibl
	 *            是否显示有数据
	 */
	public void setHasDataView(boolean isVisibl) {
		if (isVisibl) {
			no_data_rl.setVisibility(View.GONE);
		} else {
			no_data_rl.setVisibility(View.VISIBLE);
			no_data_tv.setText("暂无数据");
		}
	}
	
	/**
	 * @param ishavedata 有数据时，获取数据失败，只提示不显示加载失败界面
	 * @param resultStr 有数据时提示的错误信息
	 */
	private void LoadingDataFail(boolean ishavedata,String resultStr) {

		// Without cached data the loading view switches to the failure image, and the reload
		// button is routed to onClick, which retries the first load.
		if (!ishavedata) {
			loadingView.setVisibility(View.VISIBLE);
			reloadLayout.setVisibility(View.VISIBLE);
			dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
			dl_loading_tv.setVisibility(View.GONE);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			dl_loading_btn.setOnClickListener(this);
		} else {
			ToastUtil.makeText(mCtx,
					resultStr, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void doWhenGetDataError(int type,String errorMsg,boolean ishavedata){
		if (type == 0) {//下拉刷新加载数据失败
			// Message 11 with null obj ends the refresh animation and keeps the current items.
			Message msg = mHandler.obtainMessage(11, null);
			mHandler.sendMessage(msg);
			ToastUtil.makeText(mCtx,
					errorMsg, Toast.LENGTH_SHORT).show();
		} else if (type == 1) {//加载更多失败
			// Steps the page back so the next load-more asks for the same page again: with pageId
			// 2 a failure makes it 1, and the next onLoadMore requests 2 once more.
			pageId--;
			Message msg = mHandler.obtainMessage(10, null);
			mHandler.sendMessage(msg);
			ToastUtil.makeText(mCtx,
					errorMsg, Toast.LENGTH_SHORT)
					.show();
		} else if (type == 2) {//初次获取数据、网络不良/错误的情况
			// With cached data the list stays shown; otherwise the failure screen is shown.
			if (ishavedata) {
				showList();
			} else {
				//没有数据加载失败
				LoadingDataFail(ishavedata,errorMsg);
			}
		}
	}
	
	/**
	 * 获取网络数据
	 * 
	 * @param pageid
	 *            页数
	 * @param type
	 *            0:下拉刷新，1：加载更多，2：初次获取数据、网络不良/错误的情况
	 * @param ishavedata
	 *            true:有历史数据，false：没有历史数据
	 */
	private void getData(int pageid, final int type,
			final boolean ishavedata) {
		// The request posts userid and the page number as decimal text, for example "2".
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userName));
		params.add(new BasicNameValuePair("page", pageid + ""));
		fromServer = new HttpPostFromServer(mCtx,url, false, params);
		fromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				try {
					// Holds the raw response of the last callback, failed ones included.
					jsonStr = json;
					// State 1 means the server answered and 2 means a data or network error; any
					// other state is ignored.
					if (state == 1) {//成功
						if (json != null) {
							parseData(json);
							// A state field other than "true" counts as a failure reported by the
							// server, and its msg text is shown.
							if (myCreateMoreVoiceChannalEntity.getState().equals("true")) {
								
								if (type == 0) {// 下拉刷新
									Message msg = mHandler.obtainMessage(11,myChannels);
									mHandler.sendMessage(msg);
									// Refresh and first-load responses replace the cache under key
									// "9" that initData reads; load-more pages are never cached.
									DBHelperMethod.insertNews(9+"", json);
								}// 加载更多
								else if (type == 1) {
									// Only the newly fetched page is passed, and code 10 appends
									// it to the adapter's list.
									Message msg = mHandler.obtainMessage(10,myChannels);
									mHandler.sendMessage(msg);
								}// 初次获取数据、网络不良/错误的情况
								else if (type == 2) {
									if (myChannels!=null&& myChannels.size()>0) {
										Message msg = new Message();
										msg.what = 12;
										mHandler.sendMessage(msg);
										DBHelperMethod.insertNews(9+"", json);
									}else{
										Message msg = new Message();
										msg.what = 13;
										mHandler.sendMessage(msg);
										DBHelperMethod.insertNews(9+"", json);
									}
								}
							}else{//数据主动返回失败，显示错误信息
								doWhenGetDataError(type,myCreateMoreVoiceChannalEntity.getMsg(),ishavedata);
							}
						} else {//数据错误
							doWhenGetDataError(type,"数据错误！",ishavedata);
						}
						
					} else if(state == 2){//数据错误或网络问题
						doWhenGetDataError(type,"数据错误！",ishavedata);
					}
				} catch (Exception e) {
					// Any exception in parsing or handling, such as a null state field, ends here
					// and is handled as a failed load with a generic message.
					doWhenGetDataError(type, context.getResources().getString(R.string.app_load_data_fail), ishavedata);
					e.printStackTrace();
				}
			}
		});
		fromServer.execute();
	}
	
	/**
	 * Overwrites all three shared fields from one response, so a later parse replaces whatever an
	 * earlier one left.
	 */
	private void parseData(String json){
		myCreateMoreVoiceChannalEntity = JSON.parseObject(json, MyCreateMoreVoiceChannalEntity.class);
		myChannels = myCreateMoreVoiceChannalEntity.getCj();
		more = myCreateMoreVoiceChannalEntity.getMore();
	}
	
	/**
	 * ishaveata turns true only when the cache parses to at least one channel; the network request
	 * for page 1 follows in every case, as type 2.
	 */
	private void initData() {
		 voiceChannelListStr = DBHelperMethod
				.queryNews(9+"");
		if(!TextUtils.isEmpty(voiceChannelListStr)){
			parseData(voiceChannelListStr);
			if (myChannels!=null&&myChannels.size()>0) {
				Message msg = new Message();
				msg.what = 12;
				mHandler.sendMessage(msg);
				ishaveata = true;
			}
		}
		getData(pageId, 2, ishaveata);
	}
	
	/**
	 * The start is queued through post on the image view, and the drawable is kept in a field so
	 * the handler and failure paths can stop it.
	 */
	private void startAnimation(){
		loadingView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		dl_loading_tv.setVisibility(View.VISIBLE);
		dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
		animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
		dl_loading_iv.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		animationDrawable.setOneShot(false);
	}
	
	private void initListView(){
		//去除listview分割线
		lv.setDivider(null);
		lv.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {

			public void onRefresh() {
				// 重新设置pageid
				pageId = 0;
				pageId++;
				getData(pageId, 0, ishaveata);
			}
		});
		lv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Asks for the page after the last one requested; a failure undoes the step in
				// doWhenGetDataError.
				pageId++;
				getData(pageId, 1, ishaveata);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("我的频道");
		lv = (AutoReFreshListView) findViewById(R.id.lv_mychannellist);
		loadingView = findViewById(R.id.trafficmeasures_view);
		reloadLayout = (RelativeLayout) findViewById(R.id.relative_reload);
		dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
		dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);
		dl_loading_btn = (ImageView) findViewById(R.id.dl_reset_loading_iv);
		no_data_rl = findViewById(R.id.no_data_rl);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dl_reset_loading_iv:
			// Retries a first load with the current page and cache flag.
			getData(pageId, 2, ishaveata);
			break;
		// The manage label in every row is wired to this activity in getView, so any row opens
		// ManageChannelActivity, and no channel is passed along.
		case R.id.tv_channel_guanli:
			Intent intent = new Intent(context,ManageChannelActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Keeps the list it was given; the handler clears and refills that list in place, so calling
	 * notifyDataSetChanged is enough after each change.
	 */
	class MyChannelAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<MyMoreVoiceChannel> myChannels;

		public MyChannelAdapter(Context context, ArrayList<MyMoreVoiceChannel> myChannels) {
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
			MyChannelHolder lvHolder;
			// Recycled rows take their holder from the view tag, so the findViewById lookups run
			// once per inflated row.
			if (convertView == null) {
				lvHolder = new MyChannelHolder();
				convertView = mInflater.inflate(R.layout.activity_mychannel_more, parent, false);
				lvHolder.imageView = (ImageView) convertView.findViewById(R.id.item_iv_head1);
				lvHolder.bigChannelName = (TextView) convertView.findViewById(R.id.tv_channel_big_name);
				lvHolder.chanelIntroduce = (TextView) convertView.findViewById(R.id.tv_channel_introduce);
				lvHolder.onlineCount = (TextView) convertView.findViewById(R.id.tv_online_count);
				lvHolder.attentionCount = (TextView) convertView.findViewById(R.id.tv_attention_count);
				lvHolder.tv_channel_guanli = (TextView) convertView.findViewById(R.id.tv_channel_guanli);
				convertView.setTag(lvHolder);
			} else {
				lvHolder = (MyChannelHolder) convertView.getTag();
			}
			MyMoreVoiceChannel voiceChannel = myChannels.get(position);
			ImageLoader ins=ImageLoader.getInstance();
			ins.displayImage(voiceChannel.getTb(), lvHolder.imageView,PandaApplication.options);
			lvHolder.bigChannelName.setText(voiceChannel.getMc());
			lvHolder.chanelIntroduce.setText(voiceChannel.getSm());
			lvHolder.attentionCount.setText(voiceChannel.getGzzs());
			lvHolder.onlineCount.setText(voiceChannel.getZxzs());
			lvHolder.tv_channel_guanli.setOnClickListener(MyChannelMoreActivity.this);
			return convertView;
		}
	}

	class MyChannelHolder {
		ImageView imageView;
		TextView bigChannelName;
		TextView chanelIntroduce;
		TextView onlineCount;
		TextView attentionCount;
		TextView tv_channel_guanli;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public void destoryAsyncTask() {
		super.destoryAsyncTask();
		// Only the latest request can be reached through fromServer, because each getData call
		// replaces it.
		if (fromServer!=null) {
			fromServer.destoryDialog();
		}
	}
	
}
