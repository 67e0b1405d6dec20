/*
 * Drives a channel search screen made of a search box, tag panels and a paged result list. The tag
 * panels are filled from the cached hot-channel data and from the saved search history. onCreate
 * builds the views, fills the panels from the SharedPreferences cache, then fetches fresh hot
 * data; once that data is cached, the handler runs initData again. A search saves the term to
 * history, resets pageid to 1 and posts the term, page and stored user id, and parseData routes
 * the reply to showSeacherResult or showNoResult. Result pages build up in lbs and mychanneldata,
 * which one adapter reads, and the screen moves between suggestion, result and no-result states by
 * toggling the same group of views.
 */
package com.dalvebex.panda.voice.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.VoiceChannalCommonAdapter;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.VoiceChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

/*
 * 搜索频道
 */
public class VoiceChannalSearchActivity extends BaseActivity implements View.OnClickListener, FlowLayout.OnVoiceSeartchItemClickListener, AdapterView.OnItemClickListener, TextWatcher{

	private final static  String TAG = VoiceChannalSearchActivity.class.getSimpleName();
	
	private TextView id_voice_search_tv;
	private FlowLayout id_flowlayout;
	private FlowLayout id_hot_flowlayout;
	private FlowLayout id_search_blow_flowlayout;
	private View id_history_father_ll,id_voice_search_root_ll;
	private View id_hot_father_ll;
	private EditText id_voice_search_et;
	private View id_voice_channal_search_fail_root_ll;
	private AutoReFreshListView id_voice_channel_lv;//搜索结果
	private View id_clean_text_iv;
	private TextView search_result;
	private View srach_result_new;//搜频道结果，最新频道列表等字样
	private View srach_result_new_line;//搜频道结果，最新频道列表等字样的分割线
	
	private  Context context;
	/**
	 * Parsed hot-channel cache, read by setHotView and setBlowVoiceChannalView, so
	 * showCacheHotVoiceChannal must assign it before they run.
	 */
	private ItemVoiceChannalInfo info;
	
	private String hotUrl = Config.BASEURL_VOICE+"/api/pd/ssjl.php";
	private String searchUrl = Config.BASEURL_VOICE+"/api/pd/pdss_new.php";
	private HttpPostFromServer hotVoiceChannalServer;
	private Dialog dialog;
	/**
	 * Sent once fresh hot data has been written to the cache, so the handler rebuilds the panels
	 * from that cache.
	 */
	protected static final int GET_HOT_VOICE_CHANNAL_SUCCESS = 1;
	/**
	 * SharedPreferences key holding the raw JSON string of the last hot-channel response.
	 */
	private static final String HOT_VOICE_CHANAL_TO_CACHE = "hot_voice_chanal_to_cache";
	/**
	 * A Handler built without a Looper binds to the thread creating the activity, the main thread,
	 * so initData runs where views may be touched.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == GET_HOT_VOICE_CHANNAL_SUCCESS){
				initData();
			}
		}
	};
	private ArrayList<String> mySearchs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_voice_search);
		hideToolButton();
		// initView must come before setListener and initData because both use the view fields it
		// assigns; getHotVoiceChannal runs last so the cached tags show before the network reply.
		initView();
		setListener();
		initData();
		getHotVoiceChannal();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		notifySeacherSuccessItemIsExitVoiceChannalAdapter();
	}

	/**
	 * 通知收搜结果列表频道列表响应是否存在改频道
	 */
	private void notifySeacherSuccessItemIsExitVoiceChannalAdapter() {
		// -1 means no new page: the adapter redraws the rows it already holds, and if no search
		// has run yet it is created over the empty lists.
		setSeacherResultAdapter(-1);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// Tapping the history header clears all saved history.
		findViewById(R.id.id_history_ll).setOnClickListener(this);
		id_voice_search_tv.setOnClickListener(this);
		id_clean_text_iv.setOnClickListener(this);
		id_voice_search_et.addTextChangedListener(this);
		
		id_flowlayout.setOnVoiceSeartchItemClickListener(this);
		id_hot_flowlayout.setOnVoiceSeartchItemClickListener(this);
		id_search_blow_flowlayout.setOnVoiceSeartchItemClickListener(this);
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("频道搜索");
		id_voice_search_tv = (TextView) findViewById(R.id.id_voice_search_tv);
		
		id_flowlayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		id_hot_flowlayout = (FlowLayout) findViewById(R.id.id_hot_flowlayout);
		id_search_blow_flowlayout = (FlowLayout) findViewById(R.id.id_search_blow_flowlayout);
		id_history_father_ll = findViewById(R.id.id_history_father_ll);
		id_voice_search_root_ll = findViewById(R.id.id_voice_search_root_ll);
		id_hot_father_ll = findViewById(R.id.id_hot_father_ll);
				
		id_voice_search_et = (EditText) findViewById(R.id.id_voice_search_et);
		id_voice_channal_search_fail_root_ll = findViewById(R.id.id_voice_channal_search_fail_root_ll);
		
		id_voice_channel_lv = (AutoReFreshListView) findViewById(R.id.id_voice_channel_lv);
		id_clean_text_iv = findViewById(R.id.id_clean_text_iv);
		search_result = (TextView) findViewById(R.id.search_result);
		
		srach_result_new = findViewById(R.id.srach_result_new);
		srach_result_new_line = findViewById(R.id.srach_result_new_line);
		
		// Starts in the suggestion state, which also empties the search box.
		shwoRecommendAndMySeacherChannal();
		
		//加载更多的监听器
		id_voice_channel_lv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// pageid is advanced before the request and is rolled back if it fails, so the
				// next load-more asks for the failed page again.
				pageid++;
				requestSearchOperation(searchContent,pageid);
				
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		showCacheHotVoiceChannal();
		
		setHotView();
		setBlowVoiceChannalView();
		// The engine returns null when neither memory nor preferences hold any history.
		id_flowlayout.addChildContent(VoiceSearchHistorySaveEngine.getInstance().getVoiceSearchHistory());
		setIsShowMySeacherModuleView();
	}

	private void setIsShowMySeacherModuleView() {
		ArrayList<String> vHistory = VoiceSearchHistorySaveEngine.getInstance().getVoiceSearchHistory();
		// Null or empty history hides the whole history section.
		if(vHistory != null && vHistory.size() > 0){
			setMySeacherModuleViewVisible(View.VISIBLE);
		}else{
			setMySeacherModuleViewVisible(View.GONE);
		}
	}

	private void showCacheHotVoiceChannal() {
		info = getHotVoiceChannalByCache();
		// A missing cache, or one without data, leaves both panels as they are.
		if(info != null && info.getData() != null){
			L.i(TAG,"--->>>info.getData size:"+info.getData().size());
			id_hot_flowlayout.addChildContent(info.getData());
			id_search_blow_flowlayout.addChildContent(info.getData());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_voice_search_tv:
			searchJudge();
			break;
		case R.id.id_history_ll:
			removeHistory();
			break;
		case R.id.id_clean_text_iv:
			// The clear icon returns to the suggestion state, and that state change also empties
			// the text box.
			shwoRecommendAndMySeacherChannal();
			break;
		default:
			break;
		}
	}

	private void removeHistory() {
		VoiceSearchHistorySaveEngine.getInstance().cleanVoiceSearchHistory();
		// Clears the stored history and the displayed tags, then hides the section.
		id_flowlayout.cleanVoiceSearchHistory();
		setMySeacherModuleViewVisible(View.GONE);
	}

	/**
	 * Last submitted term; load-more reuses it, so later pages query the same term even after the
	 * box is edited.
	 */
	String searchContent;
	private void searchJudge() {
		// Trimmed first, so a whitespace-only entry counts as empty and only shows the prompt
		// toast.
		searchContent = id_voice_search_et.getText().toString().trim();
		if(!TextUtils.isEmpty(searchContent)){
			// History is saved before the request, so a term is kept even if the search then
			// fails.
			addHistory(searchContent);
			pageid = 1;
			requestSearchOperation(searchContent,pageid);
		}else{
			ToastUtil.makeText(context, "请输入搜索频道名称或主持人云驾号", Toast.LENGTH_SHORT).show();
		}
	}

	private void addHistory(String searchContent) {
		if(VoiceSearchHistorySaveEngine.getInstance().addVoiceSearchHistory(searchContent)){
			id_flowlayout.addVoiceSearchHistory(VoiceSearchHistorySaveEngine.getInstance().getVoiceSearchHistory());
		}
	}
	
	/**
	 * Page of the latest request: 1 for a new search, raised by load-more and stepped back when a
	 * request fails.
	 */
	int pageid = 1;
	String more;
	private void requestSearchOperation(final String searchContent, final int pageId) {
		// Only the first page shows the blocking dialog; later pages use the list footer's own
		// loading state.
		if(pageId == 1){
			dialog = PublicLoadingDialog.createLoadingDialog(context, "数据获取中...");
			dialog.show();
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("k", searchContent));
		list.add(new BasicNameValuePair("page", pageId+""));
		// The user id stored under WEIBO_PHONE is sent with every query.
		String userId=SharedPreferencesUtil.getString("WEIBO_PHONE");
		list.add(new BasicNameValuePair("userid", userId));
		HttpPostFromServer role = new HttpPostFromServer(context, searchUrl, false, list);
		role.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			public void state(int id, String info) {
				try {
					// Any exception thrown while handling the reply ends in a generic load-failure
					// toast.
					parseData(id,info,searchContent,pageId);
				} catch (Exception e) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
	
		});
		role.execute();
	}
	/**
	 * Latest parsed search reply; setSeacherResultAdapter appends from it, so it must be assigned
	 * before showSeacherResult runs.
	 */
	private MyVioceChannelListEntity mEntity;
	
	/**
	 * These two lists are handed to the adapter by reference, so clearing or appending here
	 * changes what it shows after notifyDataSetChanged.
	 */
	ArrayList<MyVioceChannelListEntity.LBEntity> lbs = new ArrayList<MyVioceChannelListEntity.LBEntity>();
	ArrayList<MyVioceChannelListEntity.LBEntity> mychanneldata = new ArrayList<MyVioceChannelListEntity.LBEntity>();
	private void parseData(int id, String info, String searchContent, int pageId) {
		switch (id) {
		// id 1 carries a response body; a result counts only when state is "true" and lb is
		// non-empty, otherwise page 1 shows the server msg as the no-result text.
		case 1:
			try {
				Log.i("time", "parse  1");
				mEntity=JSON.parseObject(info, MyVioceChannelListEntity.class);
				mEntity.getSfzcryjh();
				if(mEntity.getState().equals("true") && mEntity.getLb()!=null &&mEntity.getLb().size()>0){
					setFootViewShow(mEntity.getMore());
					showSeacherResult(pageId);
				}else if(pageId != 1){
					// An empty later page turns load-more off and ends the footer's loading state.
					id_voice_channel_lv.setCanLoadMore(false);
					id_voice_channel_lv.onLoadMoreComplete();
				}else{
					showNoResult(mEntity.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		// id 2 dismisses the loading dialog without showing any message; for a later page it also
		// steps the page back and ends the footer's loading state.
		case 2:
			try {
				Log.i("time", "parse  2");
				if(dialog != null &&dialog.isShowing()){
					dialog.dismiss();
				}
				if(pageId != 1){
					// Writes the field pageid, not the parameter pageId. For example, a failed
					// page 3 sets it back to 2, so the next load-more asks for 3 again.
					pageid = pageId - 1;
					id_voice_channel_lv.onLoadMoreComplete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 设置根据后台数据返回  是否显示下一页
	 * @param more
	 */
	private void setFootViewShow(String more){
		// Only the exact value "1" enables load-more; null, "" or any other value such as "0"
		// disables it.
		if((more != null )&& (!more.equals(""))&&(more.equals("1"))){
			id_voice_channel_lv.setCanLoadMore(true);
		}else{
			id_voice_channel_lv.setCanLoadMore(false);
		}
	}

	/**
	 * 显示 搜索结果的频道列表
	 * @param pageId
	 */
	private void showSeacherResult(int pageId) {
		// The lists and adapter are updated before any views change visibility.
		setSeacherResultAdapter(pageId);
		// Only a first page switches the screen into the result state and closes the dialog.
		if(pageId == 1){
			id_voice_channel_lv.setVisibility(View.VISIBLE);
			id_voice_channal_search_fail_root_ll.setVisibility(View.GONE);
			id_voice_search_root_ll.setVisibility(View.GONE);
			srach_result_new.setVisibility(View.VISIBLE);
			srach_result_new_line.setVisibility(View.VISIBLE);
			if(dialog != null &&dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	/**
	 * 
	 * 设置搜索结果请求回来的列表adapter
	 */
	VoiceChannalCommonAdapter voiceChannalCommonAdapter;
	
	private void setSeacherResultAdapter(int pageId) {
		try {
			// Page 1 clears the lists, -1 skips appending, and any other page appends. For
			// example, page 1 with 10 rows, then page 2 with 10 more, gives 20, and a later -1
			// keeps those 20.
			if(pageId == 1){
				lbs.clear();
				mychanneldata.clear();
			}
			if(pageId != -1){
				lbs.addAll(mEntity.getLb());
				mychanneldata.addAll(mEntity.getMychanneldata());
			}
			
			// The adapter is created once over the same list objects, so later calls only need to
			// notify it.
			if(voiceChannalCommonAdapter ==null){
				voiceChannalCommonAdapter = new VoiceChannalCommonAdapter(context, lbs, mychanneldata);
				id_voice_channel_lv.setAdapter(voiceChannalCommonAdapter);
			}else{
				voiceChannalCommonAdapter.notifyDataSetChanged();
			}
			
			if(pageId == 1){
				// A new search scrolls back to the top.
				id_voice_channel_lv.setSelection(0);
			}
			
			
			// Only load-more pages end the footer's loading state.
			if(pageId != 1 && pageId != -1){
				id_voice_channel_lv.onLoadMoreComplete();
			}
			// The item click listener is set again on every call, including the -1 refresh.
			id_voice_channel_lv.setOnItemClickListener(this);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示无搜索结果
	 * @param msg
	 */
	private void showNoResult(String msg) {
		// Hides the results and suggestions and shows the server's message in the no-result view.
		id_voice_channel_lv.setVisibility(View.GONE);
		id_voice_channal_search_fail_root_ll.setVisibility(View.VISIBLE);
		id_voice_search_root_ll.setVisibility(View.GONE);
		
		srach_result_new.setVisibility(View.GONE);
		srach_result_new_line.setVisibility(View.GONE);
		
		search_result.setText(msg);
		if(dialog != null &&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	/**
	 * 显示推荐搜索 和我的历史搜索
	 */
	private void shwoRecommendAndMySeacherChannal() {
		id_voice_channel_lv.setVisibility(View.GONE);
		id_voice_channal_search_fail_root_ll.setVisibility(View.GONE);
		id_voice_search_root_ll.setVisibility(View.VISIBLE);
		srach_result_new.setVisibility(View.GONE);
		srach_result_new_line.setVisibility(View.GONE);
		
		// Emptying the text fires onTextChanged, which greys the search button and hides the clear
		// icon.
		id_voice_search_et.setText("");
		
		setIsShowMySeacherModuleView();
	}

	private void getHotVoiceChannal() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// The hot-channel request sends no parameters.
		hotVoiceChannalServer = new HttpPostFromServer(context, hotUrl, false, list);
		hotVoiceChannalServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			public void state(int id, String info) {
				switch (id) {
				case 1:
					try {
						// 保存到本地
						saveHotVoiceChannalToCache(info);
						handler.sendEmptyMessage(GET_HOT_VOICE_CHANNAL_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}

			}

		});
		AsyncTaskUtils.executeOnExecutor(hotVoiceChannalServer);
	}
	
	private void saveHotVoiceChannalToCache(String info){
		SharedPreferencesUtil.saveString(HOT_VOICE_CHANAL_TO_CACHE, info);
	}
	
	private ItemVoiceChannalInfo getHotVoiceChannalByCache(){
		String info = SharedPreferencesUtil.getString(HOT_VOICE_CHANAL_TO_CACHE);
		ItemVoiceChannalInfo hotChannalInfo = null;
		// A missing or empty cache returns null; a parse failure shows a toast and also returns
		// null.
		if(!TextUtils.isEmpty(info)){
			try {
				hotChannalInfo = JSON.parseObject(info, ItemVoiceChannalInfo.class);
			} catch (Exception e) {
				ToastUtil.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}
		return hotChannalInfo;
	}
	
	private void setHotView() {
		// The hot section shows only when the cached state is exactly "true".
		if(info != null && info.getState().equals("true")){
			id_hot_father_ll.setVisibility(View.VISIBLE);
			id_hot_flowlayout.addChildContent(info.getData());
		}else{
			id_hot_father_ll.setVisibility(View.GONE);
		}
	}
	
	private void setBlowVoiceChannalView(){
		if(info != null && info.getState().equals("true")){
			id_search_blow_flowlayout.setVisibility(View.VISIBLE);
			id_search_blow_flowlayout.addChildContent(info.getData());
		}else{
			id_search_blow_flowlayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onVoiceSeartchItemClick(String key) {
		// A tag click only fills the box and puts the cursor at the end; the user still taps
		// search to run it.
		id_voice_search_et.setText(key);
		if(!TextUtils.isEmpty(key)){
			id_voice_search_et.setSelection(key.length());
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		// Opening the channel is handed to VoiceChatUtils along with the list view and the tapped
		// position.
		VoiceChatUtils.jumpToVoiceChannel(arg0, arg2, context);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The search button turns orange and the clear icon appears while the box has text, and
		// both revert when it is empty.
		if(!TextUtils.isEmpty(id_voice_search_et.getText().toString())){
			id_voice_search_tv.setTextColor(getResources().getColor(R.color.orange));
			id_clean_text_iv.setVisibility(View.VISIBLE);
		}else{
			id_voice_search_tv.setTextColor(getResources().getColor(R.color.gray));
			id_clean_text_iv.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}
	
	private void setMySeacherModuleViewVisible(int visibility){
		id_history_father_ll.setVisibility(visibility);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destoryAsyncTask();
	}
	
	@Override
	public void destoryAsyncTask() {
		super.destoryAsyncTask();
		// Only the hot-channel request is kept in a field, so it is the one cancelled here,
		// besides whatever the base class cancels.
		if(hotVoiceChannalServer != null){
			hotVoiceChannalServer.cancel(true);
		}
		
	}
}
