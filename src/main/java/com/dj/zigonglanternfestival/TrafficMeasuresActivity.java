/*
 * Shows a paged, pull-to-refresh list of channel content items, either road-condition or
 * traffic-measure entries, chosen by the title passed in the intent. On each resume it first shows
 * any cached JSON from the local database, then fetches page 1 from the server. Refresh and
 * load-more fetch pages through the same getData call, tagged by an ID of 0, 1 or 2. Network
 * callbacks post messages to a Handler that creates or updates the adapter and swaps the loading
 * view for the list. Refreshes and non-empty initial loads overwrite the cache; a failure shows
 * the reload panel only when nothing is cached.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.TrafficMeasuresAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.info.RongchengChildContent;
import com.dj.zigonglanternfestival.info.RongchengChildData;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpGetFromServer.VerCodeStateListener;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tandong.sa.view.AutoReFreshListView;
import com.tandong.sa.view.AutoReFreshListView.OnLoadMoreListener;
import com.tandong.sa.view.AutoReFreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficMeasuresActivity extends BaseActivity implements OnItemClickListener,OnClickListener{
	private String TAG = this.getClass().getName();
	private String jsonStr;
	private Context context;
	private TextView dl_loading_tv;
	private AnimationDrawable animationDrawable;
	private ImageView dl_loading_iv;
	private View trafficmeasures_view;
	private RelativeLayout reloadlayout;
	private AutoReFreshListView mListView;
	private ArrayList<RongchengChildContent> lists;
	private ArrayList<RongchengChildContent> al;//加载更多的数据
	private TrafficMeasuresAdapter mAdapter;
	private String title;
	
	/**
	 * page_num from the last successful response; setFootViewShow compares the returned item count
	 * against it to decide whether another page can exist.
	 */
	private int PagerNunber;
	/**
	 * Page last requested: reset to 1 on resume and refresh, raised before each load-more, and
	 * lowered again when that load fails so the next attempt asks for the same page.
	 */
	private int PAGERCOUNT = 1;
	private JSONObject jsonString;
	
	private String channelid;
	private String ITEM_TYPE;// 判断是哪个频道   （1:路况、2:交管措施）
	
	private static final int LOAD_DATA_FINISH = 10; 			//加载数据完毕
	private static final int REFRESH_DATA_FINISH = 11; 			//刷新数据完毕
	private static final int REFRESH = 12; 			//创建列表适配器并显示

	/**
	 * Created on the thread that builds the activity, so adapter and view changes posted from the
	 * network callback run on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{ 
			switch (msg.what) 
			{ 
			// Appends the new page to the adapter's existing list; if no adapter exists yet the
			// page is dropped, but the list is still shown.
			case LOAD_DATA_FINISH:
				if(mAdapter!=null){
					al = ((ArrayList<RongchengChildContent>) msg.obj);
					mAdapter.lists.addAll(al);
					mAdapter.notifyDataSetChanged(); 
					Log.d(TAG, "al.size:" + al.size());
					mListView.onLoadMoreComplete();
				}
				showList();
				break;
			case REFRESH_DATA_FINISH: 
				if(mAdapter!=null){
					// Replaces the whole adapter list with the fresh page 1 rather than appending.
					mAdapter.lists = ((ArrayList<RongchengChildContent>) msg.obj);
					mAdapter.notifyDataSetChanged();
				}
				mListView.onRefreshComplete();
				showList();
				break; 
			case REFRESH:
				// Builds a new adapter from the lists field; used both for cached data and for the
				// first server page.
				mAdapter = new TrafficMeasuresAdapter(TrafficMeasuresActivity.this,lists,ITEM_TYPE);
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(TrafficMeasuresActivity.this);
				showList();
				break;
			default: 
				break;
			} 
		}; 
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_trafficmeasures);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		startAnimation();
		// The cache is keyed by ITEM_TYPE, so the two channels keep separate stored JSON.
		jsonStr = DBHelperMethod.queryNews(ITEM_TYPE);
		Log.d(TAG, "jsonStr:" + jsonStr);
		if(jsonStr != null && !jsonStr.equals("")){
			lists = JSON.parseObject(jsonStr, RongchengChildData.class).getData();
			Message msg = new Message();
			msg.what = REFRESH;
			mHandler.sendMessage(msg);
		}
		PAGERCOUNT = 1;
		// ID 2 marks the initial load; its result replaces the list and cache only when it has at
		// least one item.
		getData(1,2);
		initListView();
	}
	@Override
	public void initView(View root) {
		super.initView(root);
		channelid = getIntent().getStringExtra("channelid");
		title = getIntent().getStringExtra("title");
		this.setTitle(title);
		// The title alone decides ITEM_TYPE, which drives the cache key, the adapter and whether
		// item clicks open a detail screen.
		if(title.equals("路况信息")){
			ITEM_TYPE = "1";
		}else if(title.equals("交管措施")){
			ITEM_TYPE = "2";
		}
		
	}
	private void getData(final int pager,final int ID) {
		if(channelid == null || channelid.equals(""))
			return;
		String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_channel_content_list.php?channelid=" + channelid;
		List<BasicNameValuePair> querys = new ArrayList<BasicNameValuePair>();
		querys.add(new BasicNameValuePair("channelid",channelid));
		querys.add(new BasicNameValuePair("page","" + pager));
		HttpGetFromServer myexecute = new HttpGetFromServer(TrafficMeasuresActivity.this,url,querys);
		myexecute.setStateListener(new VerCodeStateListener() {
			@Override
			public void state(int arg0, String str) {
				switch (arg0) {
				case 0:
					try {
						jsonString = new JSONObject(str);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (com.alibaba.fastjson.JSONException e) {
						e.printStackTrace();
					}
					break;

				case 1:
					try{
						if(jsonString == null){
							return;
						}else{
							// The server reports a failure as state "false" with a msg text; the
							// toast shows that text, both list spinners stop and the list is shown
							// as it was.
							if("false".equals(jsonString.get("state"))){
								ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
								showList();
								return;
							}
						}
						RongchengChildData MoreData = JSON.parseObject(str, RongchengChildData.class);
						lists = MoreData.getData();
						// A page_num that is not a number throws here; the catch below swallows
						// it, so no message is posted for this response.
						PagerNunber = Integer.parseInt(MoreData.getPage_num());
						Log.d(TAG, "PagerNunber:" + PagerNunber);
						// With page_num 10, a response of 7 items disables load-more because 7 <
						// 10, while 10 items keep it enabled.
						setFootViewShow(lists.size());

						//判断是否加载更多
						if(ID == 0){			//刷新
							Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,lists);
							mHandler.sendMessage(msg);
							// Refresh and initial load store the raw response; load-more pages are
							// never stored, so the cache holds page 1 only.
							DBHelperMethod.insertNews(ITEM_TYPE, str);
						}else if(ID == 1){		//加载更多
							Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH,lists);
							mHandler.sendMessage(msg);
						}else if(ID == 2){		//进来加载
							if(lists.size()>0){
								Message msg = new Message();
								msg.what = REFRESH;
								mHandler.sendMessage(msg);
								DBHelperMethod.insertNews(ITEM_TYPE, str);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						ToastUtil.makeText(context, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
						// When cached data exists, the list already shown from it stays visible;
						// only an empty cache brings up the reload panel.
						jsonStr = DBHelperMethod.queryNews(ITEM_TYPE);
						if(jsonStr == null || jsonStr.equals("")){
							LoadingDataFail();
						}
						Log.d(TAG, "加载失败返回值：" + str.toString());
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
						if(ID == 1){
							// Undoes the increment made in onLoadMore so the failed page is
							// requested again next time.
							PAGERCOUNT--;
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						ToastUtil.makeText(context, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		});
		myexecute.execute();
	}
	private void setFootViewShow(int lists){
		// An empty page always disables load-more, even when page_num is 0 or negative.
		if(lists == 0 || lists < PagerNunber){
			mListView.setCanLoadMore(false);
			Log.d(TAG, "setCanLoadMore(false)");
		}else{
			mListView.setCanLoadMore(true);
		}
	}
	private void initListView()
	{
		mListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				PAGERCOUNT = 1;
				getData(PAGERCOUNT,0);
			}
		});
		mListView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				PAGERCOUNT++;
				getData(PAGERCOUNT,1);
			}
		});
		// Only logs; whenever REFRESH runs in the handler, which happens after this method
		// returns, the activity itself replaces this listener.
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("info", "click position:" + position);
			}
		});
	}
	private void initView() {
		mListView = (AutoReFreshListView) findViewById(R.id.trafficmeasures_lv);
		mListView.setVisibility(View.GONE);
		mListView.setSelector(R.drawable.zigong_list_item_selector);
		trafficmeasures_view = (View)findViewById(R.id.trafficmeasures_view);
		reloadlayout = (RelativeLayout)findViewById(R.id.relative_reload);
		dl_loading_iv = (ImageView)findViewById(R.id.dl_loading_iv);
		dl_loading_tv = (TextView)findViewById(R.id.dl_loading_tv);
		reloadlayout.setOnClickListener(this);
	}
	/**
	 * Puts the loading view in front and starts the looping frame animation from a posted Runnable
	 * so it starts after the view has been laid out.
	 */
	private void startAnimation(){
		trafficmeasures_view.setVisibility(View.VISIBLE);
		reloadlayout.setVisibility(View.GONE);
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
	/**
	 * Shows the failure image and the reload panel; tapping that panel calls onClick, which reruns
	 * onResume.
	 */
	private void LoadingDataFail(){
		trafficmeasures_view.setVisibility(View.VISIBLE);
		reloadlayout.setVisibility(View.VISIBLE);
		dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
		dl_loading_tv.setVisibility(View.GONE);
		if(animationDrawable.isRunning()){
			animationDrawable.stop();
		}
	}
	/**
	 * Hides the loading or failure view and stops the animation, called after every list update or
	 * server-reported failure.
	 */
	private void showList() {
		mListView.setVisibility(View.VISIBLE);
		trafficmeasures_view.setVisibility(View.GONE);
		if(animationDrawable.isRunning()){
			animationDrawable.stop();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Log.d(TAG, "onItemClick");
		ListView listview = (ListView)arg0;
		RongchengChildContent rongchengchildcontent = (RongchengChildContent) listview
				.getItemAtPosition(position);
		// Only traffic-measure items open the detail screen, passing the item's content and ccid;
		// road-condition items do nothing.
		if(ITEM_TYPE.equals("2")){
			String content = rongchengchildcontent.getContent();
			Intent intent = new Intent(TrafficMeasuresActivity.this,TrafficControlMeasuresActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("ccid", rongchengchildcontent.getCcid());
			startActivity(intent);
		}
	}
	@Override
	public void onClick(View arg0) {
		// Reruns the full resume sequence: loading animation, cache read, page 1 fetch and
		// listener setup.
		onResume();
	}
}
