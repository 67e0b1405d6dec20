/*
 * Shows a list of gifts, either received or sent, depending on the title passed in the launching
 * intent. The same title also picks the request URL and the local cache key. Any cached JSON is
 * shown first, and then a network request replaces it. Pull-to-refresh reloads page one and
 * load-more appends the following pages. Every request result is posted to mHandler as a message
 * code, and the handler swaps the adapter data, toggles the loading, empty and list views, and
 * updates whether load-more is allowed.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.entity.SDOrSCLWEntity;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SDOrSCLWActivity extends com.jallerel.traffic.punish.view.manager.BaseActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context mCtx;
	private String title;
	private String sdOrScListStr;
	private String userName;
	private String passWord;
	private AutoReFreshListView lv;
	private View loadingView;
	private RelativeLayout reloadlayout;
	private ImageView dl_loading_iv;
	private TextView dl_loading_tv;
	private SDOrSCLWEntity mSdOrSCLWEntity;
	private ArrayList<SDOrSCLWEntity.JTLW> myLw;
	private ImageView dl_loading_btn;
	private SDORSCAdapter mAdapter;
	private String url;
	/**
	 * Endpoint for received gifts, also used as the fallback for any title other than the two
	 * known ones.
	 */
	private String sdlw_url=Config.BASEURL + "/api30/lw/myreclw.php";
	private String sclw_url=Config.BASEURL + "/api30/lw/mysendlw.php";
	private AnimationDrawable animationDrawable;
	/**
	 * Paging flag from the server; load-more is enabled only when it equals "1".
	 */
	private String more;
	private View no_data_rl;
	private TextView gz_tv;//没有礼物时的提示
	/**
	 * Page last requested: starts at 1, is reset to 1 by refresh, is incremented by load-more, and
	 * is decremented again when that load fails.
	 */
	private int pageId = 1;
	private HttpPostFromServer fromServer;
	private String jsonStr;
	/**
	 * Set true only when the cache yields a non-empty list; it is passed to getData and reaches
	 * the failure handling as b.
	 */
	private boolean ishaveata = false;//原先有没有数据
	/**
	 * Optional filter, sent as lwid only when non-empty; it stays null or empty if the intent
	 * carries no extras.
	 */
	private String lw_id;//礼物ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sd_or_sc);
		// initListView already uses lv, so initView must have assigned it by this point.
		// startAnimation shows the spinner before initData can hide it by posting code 12 for
		// cached data.
		initListView();
		startAnimation(); 
		initData();
		setListenner();
	}

	private void setListenner() {
		lv.setOnItemClickListener(this);
	}

	private void initData() {
		getLWID();
		// The title decides the endpoint and cache key: received uses key "12", sent uses "13",
		// and anything else uses "14" with the received URL. insertDataTODB must keep the same
		// mapping.
		if (title.equals("收到的礼物")) {
			url=sdlw_url;
			sdOrScListStr = DBHelperMethod.queryNews("12");
		}else if(title.equals("送出的礼物")){
			url=sclw_url;
			sdOrScListStr = DBHelperMethod.queryNews("13");
		}else{
			url=sdlw_url;
			sdOrScListStr = DBHelperMethod.queryNews("14");
		}
		gz_tv.setText("您还没有礼物啦！");
		// The stored credentials are sent as phone and pass with every request.
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		// Cached JSON is parsed, and if it holds at least one gift it is shown at once through
		// code 12, before the first-load request (type 2) answers.
		if (!TextUtils.isEmpty(sdOrScListStr)) {
			mSdOrSCLWEntity = JSON.parseObject(sdOrScListStr, SDOrSCLWEntity.class);
			more = mSdOrSCLWEntity.getMore();
			myLw = mSdOrSCLWEntity.getData();
			if (myLw != null && myLw.size() > 0) {
				Message message = new Message();
				message.what = 12;
				mHandler.sendMessage(message);
				ishaveata = true;
			}
		}
		/*
		 * 获取网络数据配置数据
		 */
		getData(pageId, 2,ishaveata);
	}
	/**
	 * 获取礼物ID
	 */
	private void getLWID() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				lw_id = bundle.getString("lw_id", "");
			}
		}
	}

	/**
	 * Message codes: 10 appends a loaded page, 11 replaces the list after a refresh, 12 shows myLw
	 * from the cache or the first load, and 13 shows the empty state.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 10:
				if (mAdapter != null && message.obj != null) {
					// Appends the next page; a null obj from a failed load-more only ends the
					// load-more footer.
					mAdapter.myLw.addAll((ArrayList<SDOrSCLWEntity.JTLW>) message.obj);
					mAdapter.notifyDataSetChanged();

				}
				lv.onLoadMoreComplete();
				showList(true);
				break;
			case 11:
				lv.setVisibility(View.VISIBLE);
				if (mAdapter != null && message.obj != null) {
					// Refresh replaces the list contents in place, so the same adapter keeps
					// serving the ListView.
					mAdapter.myLw.clear();
					mAdapter.myLw.addAll((ArrayList<SDOrSCLWEntity.JTLW>) message.obj);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new SDORSCAdapter(mCtx, myLw);
					lv.setAdapter(mAdapter);
				}
				lv.onRefreshComplete();
				showList(true);
				break;
			case 12:
				// Creates the adapter on first use; later it copies myLw into the adapter's
				// existing list instead of swapping adapters.
				if (myLw != null && myLw.size() > 0) {
					if (mAdapter == null) {
						mAdapter = new SDORSCAdapter(mCtx, myLw);
						lv.setAdapter(mAdapter);
						lv.setOnItemClickListener(SDOrSCLWActivity.this);
					} else {
						mAdapter.myLw.clear();
						mAdapter.myLw.addAll(myLw);
						mAdapter.notifyDataSetChanged();
					}
				}
				showList(true);
				break;
			case 13:
				// Code 13 follows a successful but empty first load: the list is hidden and
				// showList(false) reveals the no-data view.
				lv.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				showList(false);
				break;
			}
			// Runs after every code, so the load-more footer always follows the latest more flag.
			setFootViewShow();
		};
	};
	
	/**
	 * 判断显示是否显示加载更多
	 */
	private void setFootViewShow() {
		// With no items the footer state is left unchanged.
		if (mAdapter != null && mAdapter.myLw != null && mAdapter.myLw.size() > 0) {
			// For example, more "1" enables load-more, while null, "" or "0" disables it.
			if (more != null && !more.equals("") && more.equals("1")) {
				lv.setCanLoadMore(true);
			} else {
				lv.setCanLoadMore(false);
			}
		}

	}

	/**
	 * 显示加载成功
	 * 
	 * @param b
	 */
	private void showList(boolean b) {
		setHasDataView(b);
		lv.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	public void setHasDataView(boolean hasData) {
		if (hasData)
			no_data_rl.setVisibility(View.GONE);
		else
			no_data_rl.setVisibility(View.VISIBLE);
	}

	/**
	 * 第一次获取数据 加载失败
	 * 
	 * @param visible
	 * @param message
	 */
	private void LoadingDataFail(boolean visible, String message) {
		// When visible is false, the reload panel is shown with the failure image and the retry
		// button is wired to onClick; when it is true, only a toast is shown.
		if (!visible) {
			loadingView.setVisibility(View.VISIBLE);
			reloadlayout.setVisibility(View.VISIBLE);
			dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
			dl_loading_tv.setVisibility(View.GONE);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			dl_loading_btn.setOnClickListener(this);
		} else {
			ToastUtil.makeText(mCtx, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载失败
	 * 
	 * @param b
	 */
	private void doWhenGetDataError(int type, String message, boolean b) {
		// type matches getData: 0 is refresh, 1 is load-more, 2 is first load.
		if (type == 0) {
			// 下拉刷新
			Message handlerMessage = mHandler.obtainMessage(11, null);
			mHandler.sendMessage(handlerMessage);
			ToastUtil.makeText(mCtx, message, Toast.LENGTH_SHORT).show();
		} else if (type == 1) {
			// 加载更多
			pageId--;
			Message handlerMessage = mHandler.obtainMessage(10, null);
			mHandler.sendMessage(handlerMessage);
			ToastUtil.makeText(mCtx, message, Toast.LENGTH_SHORT).show();
		} else if (type == 2) {
			// 第一次获取数据
			if (!TextUtils.isEmpty(sdOrScListStr)) {
				showList(true);
			} else {
				LoadingDataFail(b, message);
			}
		}
	}

	/**
	 * Posts phone, pass, page and, when set, lwid to url, and handles the reply in the listener.
	 * fromServer keeps only the latest request, so onDestroy can close its dialog.
	 */
	private void getData(final int page, final int type,final boolean b) {
		List<BasicNameValuePair> datas = new ArrayList<BasicNameValuePair>();
		datas.add(new BasicNameValuePair("phone", userName));
		datas.add(new BasicNameValuePair("pass", passWord));
		datas.add(new BasicNameValuePair("page", page + ""));
		if(!TextUtils.isEmpty(lw_id)){
			datas.add(new BasicNameValuePair("lwid", lw_id));
		}
		fromServer = new HttpPostFromServer(mCtx, url, false, datas);
		fromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int what, String message) {
				jsonStr = message;
				switch (what) {
				// what 1 carries the response body; a state other than "true" reports the server's
				// msg through doWhenGetDataError.
				case 1:
					if (message != null) {
						mSdOrSCLWEntity = JSON.parseObject(message, SDOrSCLWEntity.class);
						if (mSdOrSCLWEntity.getState().equals("true")) {
							more = mSdOrSCLWEntity.getMore();
							myLw = mSdOrSCLWEntity.getData();
							if (type == 0) {
								// 下拉刷新
								Message handlerMessage = mHandler.obtainMessage(11, myLw);
								mHandler.sendMessage(handlerMessage);
								// Only refresh and first-load replies are cached; load-more pages
								// never are, so the cache holds page one.
								insertDataTODB(message);
							} else if (type == 1) {
								// 加载更多
								Message handlerMessage = mHandler.obtainMessage(10, myLw);
								mHandler.sendMessage(handlerMessage);
							} else if (type == 2) {
								// 第一次获取数据
								if (myLw != null && myLw.size() > 0) {
									Message handlerMessage = new Message();
									handlerMessage.what = 12;
									mHandler.sendMessage(handlerMessage);
									insertDataTODB(message);
								} else {
									Message handlerMessage = new Message();
									handlerMessage.what = 13;
									mHandler.sendMessage(handlerMessage);
									// An empty first-load result is cached too, overwriting any
									// earlier list.
									insertDataTODB(message);
								}
							}
						} else {
							doWhenGetDataError(type, mSdOrSCLWEntity.getMsg(), b);
						}
					} else {
						doWhenGetDataError(type, "数据错误！", b);
					}
					break;
				// what 2 is handled as a failed request with a generic message.
				case 2:
					doWhenGetDataError(type, "数据错误！", b);
					break;
				}
			}
		});
		fromServer.execute();
	}

	/**
	 * 将返回的数据缓存
	 * 
	 * @param message
	 */
	private void insertDataTODB(String message) {
		if (title.equals("收到的礼物")) {
			DBHelperMethod.insertNews("12", message);
		}else if(title.equals("送出的礼物")){
			DBHelperMethod.insertNews("13", message);
		}else{
			DBHelperMethod.insertNews("14", message);
		}

		
	}

	private void startAnimation() {
		loadingView.setVisibility(View.VISIBLE);
		reloadlayout.setVisibility(View.GONE);
		dl_loading_tv.setVisibility(View.VISIBLE);
		dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
		// The cast relies on the animation drawable set on the line above. post defers start()
		// until the ImageView is attached and the current work on the UI thread has finished.
		animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
		dl_loading_iv.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		// Not one-shot, so the frames loop until showList or LoadingDataFail stops them.
		animationDrawable.setOneShot(false);
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		mCtx = this;
		// Requires the intent to carry extras; getExtras returning null would throw here.
		title = getIntent().getExtras().getString("lw_name_sd_or_sc", "");
		setTitle(title);
		lv = (AutoReFreshListView) findViewById(R.id.sd_or_sc_lw_lv);
		loadingView = findViewById(R.id.trafficmeasures_view);
		reloadlayout = (RelativeLayout) findViewById(R.id.relative_reload);
		dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
		dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);
		dl_loading_btn = (ImageView) findViewById(R.id.dl_reset_loading_iv);
		no_data_rl = findViewById(R.id.no_data_rl);
		gz_tv = (TextView) findViewById(R.id.gz_tv);
	}

	private void initListView() {
		lv.setDivider(null);
		/*
		 * 设置listView刷新监听器
		 */
		lv.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh always restarts from page 1 with type 0.
				pageId = 0;
				pageId++;
				getData(pageId, 0,ishaveata);
			}
		});
		/*
		 * 设置listView加载更多监听器
		 */
		lv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Requests the next page; if it fails, doWhenGetDataError decrements pageId again.
				pageId++;
				getData(pageId, 1,ishaveata);
			}
		});
		lv.setOnItemClickListener(this);
	}


	public class SDORSCAdapter extends BaseAdapter {

		private Context context;

		protected ArrayList<SDOrSCLWEntity.JTLW> myLw;

		/**
		 * Stores the given list itself rather than a copy, so the activity's handler edits rows
		 * directly through myLw.
		 */
		public SDORSCAdapter(Context context, ArrayList<SDOrSCLWEntity.JTLW> myLw) {
			this.context = context;
			this.myLw = myLw;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of throwing.
			return (myLw == null) ? 0 : myLw.size();
		}

		@Override
		public Object getItem(int position) {
			return myLw.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyChannelHolder holder = null;
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.item_lw_sd, null);
				holder = new MyChannelHolder();
				holder.lv_ic_iv = (ImageView) convertView.findViewById(R.id.lv_ic_iv);
				holder.lv_name_tv = (TextView) convertView.findViewById(R.id.lv_name_tv);
				holder.lv_zsznc_tv = (TextView) convertView.findViewById(R.id.lv_zsznc_tv);
				holder.lv_zszn_time_tv = (TextView) convertView.findViewById(R.id.lv_zszn_time_tv);
				convertView.setTag(holder);
			}else{
				holder=(MyChannelHolder) convertView.getTag();
			}
			SDOrSCLWEntity.JTLW lw=myLw.get(position);
			ImageLoader.getInstance().displayImage("http://img2.imgtn.bdimg.com/it/u=2740387849,887681275&fm=23&gp=0.jpg",
					holder.lv_ic_iv,PandaApplication.options);
			holder.lv_name_tv.setText("棒棒糖");
			holder.lv_zsznc_tv.setText("张三");
			holder.lv_zszn_time_tv.setText("2015-05-12");
			return convertView;
		}

	}

	/**
	 * Holds one row's child views so getView avoids repeated findViewById calls.
	 */
	class MyChannelHolder {
		private ImageView lv_ic_iv;
		private TextView lv_name_tv;
		private TextView lv_zsznc_tv;
		private TextView lv_zszn_time_tv;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dl_reset_loading_iv:
			// Retries the first load with the current pageId after the failure panel was shown.
			getData(pageId, 2,ishaveata);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁请求对话框
        destroyAsyncTask();
    }

    /**
     * Closes only the dialog of the most recent request, since each getData call replaces
     * fromServer.
     */
    private void destroyAsyncTask() {
        if (fromServer != null) {
            fromServer.destoryDialog();
        }
    }
	
	

}
