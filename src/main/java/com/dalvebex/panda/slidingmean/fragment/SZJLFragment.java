/*
 * Shows a paged list of income and expense records for one of two record kinds, chosen by bzlx,
 * filtered by SZJLType into all, income or expense. setSZJLType and BZLX must be called before the
 * view is created, because initData reads both. onCreateView binds the views, starts the loading
 * animation and first shows any cached JSON from DBHelperMethod. It then always requests page 1
 * from the server. Every network result is turned into a message for mHandler, which updates the
 * adapter and views on the handler's thread. pageId, more, myJLs and ishaveata are shared between
 * the request callbacks, the list listeners and the handler.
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
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer.VerCodeStateListener;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tandong.sa.view.AutoReFreshListView;
import com.tandong.sa.view.AutoReFreshListView.OnLoadMoreListener;
import com.tandong.sa.view.AutoReFreshListView.OnRefreshListener;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.SZJLEntity;
import com.dalvebex.panda.entity.SZJLEntity.MyJL;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 熊猫币/积分收支记录
 */
public class SZJLFragment extends Fragment implements OnItemClickListener,OnClickListener {
	private Context mCtx;
	private AutoReFreshListView lv;
	private View loadingView;
	private View no_data_rl;
	private TextView gz_tv;
	private RelativeLayout reloadLayout;
	private ImageView dl_loading_iv;
	private TextView dl_loading_tv;
	private ImageView dl_loading_btn;
	private AnimationDrawable animationDrawable;
	private String userName,passWord;
	private String jsonStr;
	private HttpPostFromServer fromServer;
	private JSONObject jsonString;
	private SZJLEntity szjlEntity;
	private ArrayList<MyJL> myJLs;
	private String szjlListStr;
	private MyChannelAdapter mAdapter;
	/**
	 * The default pairs with the xmb kind. A jf caller must set a jl_jf_* value, or no cache key
	 * or lx filter will match.
	 */
	private String SZJLType="jl_xmb_all";
	private String bzlx;
	/**
	 * This is the 1-based page of the latest request. A refresh resets it to 1, load-more raises
	 * it, and a failed load-more lowers it again.
	 */
	private int pageId = 1;
	/**
	 * This holds the server's "more" flag from the latest successful response. Only "1" lets the
	 * list load further pages.
	 */
	private String more;
	/**
	 * This is true once cached records have been shown. Initial-load failures then leave the
	 * cached list in place instead of showing the reload screen.
	 */
	private boolean ishaveata = false;
	private String jf_url = Config.BASEURL + "/api30/yh/myjfjl.php";
	private String xmb_url = Config.BASEURL + "/api30/yh/myxmbjl.php";
	private String url;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCtx = getActivity();
		View view = inflater.inflate(R.layout.activity_my_sjzl, null);
		initView(view);
		initListView();
		startAnimation();
		initData();
		setListenner();
		return view;
	}
	public void setSZJLType(String SZJLtype){
		this.SZJLType = SZJLtype;
	}
	public void BZLX(String bzlx){
		this.bzlx = bzlx;
	}
	private void setListenner() {
		lv.setOnItemClickListener(this);
	}

	/**
	 * Runs after every handler message. An empty list leaves the load-more state untouched. For
	 * example, more "1" enables it, while "0", "" or null disables it.
	 */
	private void setFootViewShow() {
		// 列表有数据时，根据 more 决定是否允许加载更多
		if (mAdapter != null) {
			if (mAdapter.myJLs != null && mAdapter.myJLs.size() > 0) {
				if (more == null || more.equals("") || !more.equals("1")) {
					lv.setCanLoadMore(false);
				} else {
					lv.setCanLoadMore(true);
				}
			}
		}
	}

	/**
	 * Message codes: 10 appends a load-more page, 11 replaces the list after a refresh, 12 shows
	 * myJLs on initial or cached load, and 13 shows the empty-data view. A null obj on 10 or 11
	 * means an error, so the list is kept and only the spinner state is completed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10: {
				if (mAdapter != null && msg.obj != null) {
					// A load-more page is appended to the adapter's own list, not to the field
					// myJLs.
					mAdapter.myJLs.addAll((ArrayList<MyJL>) msg.obj);
					mAdapter.notifyDataSetChanged();
				}
				lv.onLoadMoreComplete();
				showList(true);
			}

				break;
			case 11: {
				lv.setVisibility(View.VISIBLE);
				if (mAdapter != null && msg.obj != null) {
					mAdapter.myJLs.clear();
					mAdapter.myJLs.addAll((ArrayList<MyJL>) msg.obj);
					mAdapter.notifyDataSetChanged();
				} else if (mAdapter == null) {
					mAdapter = new MyChannelAdapter(mCtx, myJLs);
					lv.setAdapter(mAdapter);
				}
				lv.onRefreshComplete();
				showList(true);
			}

				break;
			case 12: {
				if (myJLs != null && myJLs.size() > 0) {
					// The adapter wraps myJLs directly, so later replacements copy into its list
					// rather than swapping the reference.
					if (mAdapter == null) {
						mAdapter = new MyChannelAdapter(mCtx, myJLs);
						lv.setAdapter(mAdapter);
						lv.setOnItemClickListener(SZJLFragment.this);
					} else {
						mAdapter.myJLs.clear();
						mAdapter.myJLs.addAll(myJLs);
						mAdapter.notifyDataSetChanged();
					}
				}
				showList(true);
			}
				break;
			case 13: {
				lv.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				// Empty result: the list and spinner are hidden, and showList(false) then reveals
				// no_data_rl. showList makes the list visible again, so it shows with zero rows.
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				showList(false);
			}
				break;
			default:
				break;
			}
			setFootViewShow();
		};
	};

	private void showList(boolean isHaveData) {
		setHasDataView(isHaveData);
		lv.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	public void setHasDataView(boolean isHasData) {
		if (isHasData) {
			no_data_rl.setVisibility(View.GONE);
		} else {
			no_data_rl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With nothing on screen, the spinner is replaced by the failure image and a reload button,
	 * whose click is handled by onClick. With data already shown, only a toast appears.
	 */
	private void LoadingDataFail(boolean ishaveData, String msg) {
		if (!ishaveData) {
			loadingView.setVisibility(View.VISIBLE);
			reloadLayout.setVisibility(View.VISIBLE);
			
			dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading_fail);
			dl_loading_tv.setVisibility(View.GONE);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			dl_loading_btn.setOnClickListener(this);
		} else {
			ToastUtil.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each failure is routed back through the same handler codes as a success, with no payload.
	 * The refresh or load-more spinner is therefore always finished.
	 */
	private void doWhenGetDataError(int type, String msg, boolean ishavedata) {
		// 0是下拉刷新，1是加载更多，2是初始加载
		if (type == 0) {
			Message message = mHandler.obtainMessage(11, null);
			mHandler.sendMessage(message);
			ToastUtil.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
		} else if (type == 1) {
			// The failed page is undone, so the next load-more asks for the same page again. For
			// example, if loading page 3 fails, pageId returns to 2 and the next scroll requests 3
			// again.
			pageId = pageId - 1;
			Message message = mHandler.obtainMessage(10, null);
			mHandler.sendMessage(message);
			ToastUtil.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
		} else if (type == 2) {

			if (ishavedata) {
				showList(true);
			} else {
				LoadingDataFail(ishavedata, msg);
			}

		}
	}

	/**
	 * Sends phone, pass and page as POST parameters to url, which initData selected. The response
	 * arrives in the state callback. arg 1 carries a result; arg 2 and a null result are treated
	 * as a data error.
	 */
	private void getData(final int pageId2, final int type, final boolean ishavedata) {
		List<BasicNameValuePair> paramList2 = new ArrayList<BasicNameValuePair>();
		paramList2.add(new BasicNameValuePair("phone", userName));
		paramList2.add(new BasicNameValuePair("pass", passWord));
		paramList2.add(new BasicNameValuePair("page", "" + pageId2));
		// lx: 0全部，1收入记录，-1支出记录
		if (SZJLType.equals("jl_xmb_all") || SZJLType.equals("jl_jf_all")) {
			paramList2.add(new BasicNameValuePair("lx", "0"));
		}else if (SZJLType.equals("jl_xmb_sr") || SZJLType.equals("jl_jf_sr")) {
			paramList2.add(new BasicNameValuePair("lx", "1"));
		}else if (SZJLType.equals("jl_xmb_zc") || SZJLType.equals("jl_jf_zc")) {
			paramList2.add(new BasicNameValuePair("lx", "-1"));
		}

		fromServer = new HttpPostFromServer(mCtx, url, false, paramList2);
		fromServer.setStateListener(new VerCodeStateListener() {

			@Override
			public void state(int arg, String result) {
				try {
					jsonStr = result;
					String errorStr = null;
					switch (arg) {
					case 1: {
						if (result != null) {
							// Any parse failure or missing state here is caught below and shown as
							// the generic load-failure toast. No handler message is sent in that
							// case, so spinners are not reset.
							szjlEntity = JSON.parseObject(result, SZJLEntity.class);
							if (szjlEntity.getState().equals("true")) {
								myJLs = szjlEntity.getData();
								more = szjlEntity.getMore();
								if (type == 0) {
									Message message = mHandler.obtainMessage(11, myJLs);
									mHandler.sendMessage(message);
									// Only page-1 responses, from refresh or initial load, are
									// cached. They then replace the stored JSON that initData
									// reads on the next start.
									insertDataToDB(result);
								} else if (type == 1) {
									Message message = mHandler.obtainMessage(10, myJLs);
									mHandler.sendMessage(message);
								} else if (type == 2) {
									if (myJLs != null && myJLs.size() > 0) {
										Message message = new Message();
										message.what = 12;
										mHandler.sendMessage(message);
										insertDataToDB(result);
									} else {
                                            // Empty results are cached too. The next start then
                                            // finds no records in the cache and waits for the
                                            // server.
                                            Message message = new Message();
                                            message.what = 13;
                                            mHandler.sendMessage(message);
                                            insertDataToDB(result);
									}
								}
							} else {
								errorStr = szjlEntity.getMsg();
								doWhenGetDataError(type, errorStr, ishavedata);
							}

						} else {
							errorStr = "数据错误！";
							doWhenGetDataError(type, errorStr, ishavedata);
						}
					}

						break;
					case 2: {
						errorStr = "数据错误！";
						doWhenGetDataError(type, errorStr, ishavedata);
					}
						break;
					default:
						break;
					}

				} catch (Exception e) {
					ToastUtil.makeText(getActivity(), getActivity().getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					return;
				}

			}
		});
		fromServer.execute();
	}
    // 按记录类型把数据写入本地缓存
	private void insertDataToDB(String data) {
		if(bzlx.equals("熊猫币收支记录")){
		   if(SZJLType.equals("jl_xmb_all")){
				DBHelperMethod.insertNews("jl_xmb_all", data);
			}else if(SZJLType.equals("jl_xmb_sr")){
				DBHelperMethod.insertNews("jl_xmb_sr", data);
			}else if(SZJLType.equals("jl_xmb_zc")){
				DBHelperMethod.insertNews("jl_xmb_zc", data);
			}
		}else{
			  if(SZJLType.equals("jl_jf_all")){
					DBHelperMethod.insertNews("jl_jf_all", data);
				}else if(SZJLType.equals("jl_jf_sr")){
					DBHelperMethod.insertNews("jl_jf_sr", data);
				}else if(SZJLType.equals("jl_jf_zc")){
					DBHelperMethod.insertNews("jl_jf_zc", data);
				}
		}

	}

	/**
	 * Picks the endpoint and the empty-state text from bzlx and SZJLType. It then reads the
	 * matching cached JSON and credentials before the first request.
	 */
	private void initData() {

		if(bzlx.equals("熊猫币收支记录")){
			url=xmb_url;
			if(SZJLType.equals("jl_xmb_all")){
				gz_tv.setText("您还没有收支记录啦！");
				szjlListStr = DBHelperMethod.queryNews("jl_xmb_all");
			}else if(SZJLType.equals("jl_xmb_sr")){
				gz_tv.setText("您还没有收入记录啦！");
				szjlListStr = DBHelperMethod.queryNews("jl_xmb_sr");
			}else if(SZJLType.equals("jl_xmb_zc")){
				gz_tv.setText("您还没有支出记录啦！");
				szjlListStr = DBHelperMethod.queryNews("jl_xmb_zc");
			}
		}else{
			url=jf_url;
			if(SZJLType.equals("jl_jf_all")){
				gz_tv.setText("您还没有收支记录啦！");
				szjlListStr = DBHelperMethod.queryNews("jl_jf_all");
			}else if(SZJLType.equals("jl_jf_sr")){
				gz_tv.setText("您还没有收入记录啦！");
				szjlListStr = DBHelperMethod.queryNews("jl_jf_sr");
			}else if(SZJLType.equals("jl_jf_zc")){
				gz_tv.setText("您还没有支出记录啦！");
				szjlListStr = DBHelperMethod.queryNews("jl_jf_zc");
			}
		}
		
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		// Cached records are queued as message 12 before the network request. The list can appear
		// while page 1 is still loading.
		if (!TextUtils.isEmpty(szjlListStr)) {
			szjlEntity = JSON.parseObject(szjlListStr, SZJLEntity.class);
				myJLs = szjlEntity.getData();
				if (myJLs != null && myJLs.size() > 0) {
					Message message = new Message();
					message.what = 12;
					mHandler.sendMessage(message);
					ishaveata = true;
				}
		}
		// The initial request is always made, even when the cache already filled the list.
		getData(pageId, 2, ishaveata);
	}

	// 开始动画
	private void startAnimation() {
		loadingView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		dl_loading_tv.setVisibility(View.VISIBLE);
		//获得渐变图片资源
		dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
	    //获得AnimationDrawable对象
	    animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
	  //启动动画，使用Post方式
	    dl_loading_iv.post(new Runnable() {
	        @Override
	        public void run() {
	        	animationDrawable.start();
	        }
	    });
		//是否只显示一次
	    animationDrawable.setOneShot(false);
	}
	    

	private void initListView() {
		lv.setDivider(null);
		lv.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts paging at page 1.
				pageId = 0;
				pageId = pageId + 1;
				getData(pageId, 0, ishaveata);
			}
		});
		lv.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageId = pageId + 1;
				getData(pageId, 1, ishaveata);
			}

		});
		lv.setOnItemClickListener(this);
	}

	class MyChannelHolder {
		TextView sjzl_ms_tv,sjzl_sj_tv,sjzl_count_tv;
	}

	// 收支记录的Adapter
	public class MyChannelAdapter extends BaseAdapter {
		protected ArrayList<SZJLEntity.MyJL> myJLs;
		private LayoutInflater mInflater;

		public MyChannelAdapter(Context ctx, ArrayList<MyJL> lists) {
			this.myJLs = lists;
			this.mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return myJLs == null ? 0 : myJLs.size();
		}

		@Override
		public Object getItem(int position) {
			return myJLs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, because records carry no id that is used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyChannelHolder holder;
			if (convertView == null) {
				holder = new MyChannelHolder();
				convertView = mInflater.inflate(R.layout.item_my_szjl, parent, false);
				holder.sjzl_ms_tv = ((TextView) convertView.findViewById(R.id.sjzl_ms_tv));
				holder.sjzl_sj_tv = ((TextView) convertView.findViewById(R.id.sjzl_sj_tv));
				holder.sjzl_count_tv = ((TextView) convertView.findViewById(R.id.sjzl_count_tv));
				convertView.setTag(holder);
			} else {
				holder = (MyChannelHolder) convertView.getTag();
			}
			SZJLEntity.MyJL myJL = myJLs.get(position);
			holder.sjzl_ms_tv.setText(myJL.getMs());
			holder.sjzl_sj_tv.setText(myJL.getDatetime());
			String count = myJL.getNum();
			if (!TextUtils.isEmpty(count)) {
				// Positive amounts get a "+" prefix and the green colour. For example, "5" shows
				// "+5" and "-3" shows "-3". Zero is shown as "0" in the red colour.
				if (Integer.parseInt(count)>0) {
					holder.sjzl_count_tv.setText("+" + count);
					holder.sjzl_count_tv.setTextColor(getResources().getColor(R.color.font_freen_color));
				}else {
					holder.sjzl_count_tv.setText(count);
					holder.sjzl_count_tv.setTextColor(getResources().getColor(R.color.font_red_color));
				}
			}

			return convertView;
		}

	}

	public void initView(View view) {
		lv = (AutoReFreshListView) view.findViewById(R.id.lv_mychannellist);
		loadingView = view.findViewById(R.id.trafficmeasures_view);
		reloadLayout = (RelativeLayout) view.findViewById(R.id.relative_reload);
		dl_loading_iv = (ImageView) view.findViewById(R.id.dl_loading_iv);
		dl_loading_tv = (TextView) view.findViewById(R.id.dl_loading_tv);
		dl_loading_btn = (ImageView) view.findViewById(R.id.dl_reset_loading_iv);
		no_data_rl = view.findViewById(R.id.no_data_rl);
		gz_tv =(TextView) view.findViewById(R.id.gz_tv);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dl_reset_loading_iv:
			// Retrying repeats the initial-load path with the current page and cache flag.
			getData(pageId, 2, ishaveata);
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the adapter reference that onPause cleared, taking it from the list. If the
		// list has header or footer views, the adapter is unwrapped from HeaderViewListAdapter
		// first.
		if (lv != null && mAdapter == null) {
			ListAdapter adapter = lv.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof MyChannelAdapter) {
				mAdapter = (MyChannelAdapter) adapter;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, mAdapter is null, so load-more results (code 10) are dropped and a refresh
		// builds a fresh adapter.
		mAdapter = null;
		L.d("", "--->>>SZJLFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyAsyncTask();
	}

	/**
	 * Only the most recent request is reached through fromServer. Earlier requests are not touched
	 * here.
	 */
	private void destroyAsyncTask() {
		if (fromServer != null) {
			fromServer.destoryDialog();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
