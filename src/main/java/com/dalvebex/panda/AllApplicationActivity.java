/*
 * Shows the server's application groups as a list in which each row holds a title and a grid of
 * entries. onCreate sets the layout, finds the list view and asks the base class for cached or
 * remote data from the module URL. The text comes back through onResultData, which takes the
 * "data" field when present or else the whole text, parses it into entities, switches the base
 * control view to success or empty, and fills the single adapter. Tapping a grid entry logs an
 * analytics event for some type/id pairs and then passes the entry to AdvertisementJump. A result
 * code of 2 with an intent is forwarded to the publish-talk helper.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.BaseCacheDataCommonActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.AllApplicationEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.home.FunctionAdapter;

import java.util.List;

public class AllApplicationActivity extends BaseCacheDataCommonActivity {
	private final String TAG = getClass().getName();
	private ListView lv_data_listView;
	private AllApplicationAdapter allAdapter;
	private List<AllApplicationEntity> mGGList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_all_application);		
		initThisView();
		
		// The class's simple name serves as the cache key for this URL, and no request parameters
		// are passed.
		String requestUrl = ZiGongConfig.BASEURL + "/api50/gg/module_all.php";
		this.getCacheOrUrlData(AllApplicationActivity.class.getSimpleName(), requestUrl, null);		
		L.i(TAG, "---> AllApplicationActivity onCreate");
	}

	@Override
	public void onReloadData() {
	}

	@Override
	public void onResultData(RESULT_TYPE status, String json) {
		
		// If the text cannot be parsed as an object, the exception is swallowed and dataJson stays
		// null, so the raw text is tried as the array below.
		JSONObject dataJson = null;
		try {
			dataJson = JSONObject.parseObject(json);
		} catch (Exception e) {
			
		}
		
		// Example: {"data":"[...]"} parses the inner array, while {"data":""}, a missing field or
		// unparsable text falls through to the raw json, unless that text is empty, in which case
		// nothing is updated.
		if(dataJson != null && dataJson.getString("data") != null && !dataJson.getString("data").equals("")){
			parseData(dataJson.getString("data"));
		}else if(!TextUtils.isEmpty(json)){
			parseData(json);
		}		
	}
	
	private void parseData(String json){
		// Exceptions thrown by parseArray are not caught here or in onResultData, so they reach
		// whoever delivered the result.
		mGGList = JSON.parseArray(json,AllApplicationEntity.class);

		if(mGGList != null && mGGList.size() > 0){
			this.setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS,null);
		}else{
			this.setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY,null);
		}
		// The adapter is updated even when the list is empty, so rows from an earlier response are
		// removed.
		setAdapter(mGGList);
	}
	
	private void setAdapter(List<AllApplicationEntity> list){
		// Only one adapter is ever attached, and later results clear it and add the new items; a
		// null list leaves it empty.
		if(allAdapter!=null){
			allAdapter.clear();
			if(list!=null){
				allAdapter.addAll(list);
			}
		}else{
			allAdapter = new AllApplicationAdapter(context,list);
			lv_data_listView.setAdapter(allAdapter);
		}
	}
	

	public void initThisView(){
		this.setTitle("全部应用");
		lv_data_listView = (ListView) findViewById(R.id.lv_data);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 2&&data!=null){
			JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, context);
		}
	}
	

	/**
	 * 全部应用
	 */
	public class AllApplicationAdapter extends QuickAdapter<AllApplicationEntity>{

		public AllApplicationAdapter(Context context, List<AllApplicationEntity> data) {
			super(context, R.layout.item_all_application_list, data);
		}

		@Override
		protected void convert(BaseAdapterHelper helper, AllApplicationEntity item) {
			// Rows are recycled, so each bind replaces the grid's adapter and click listener with
			// ones built for the current item.
			GridView gv_function_list = (GridView) helper.getView(R.id.gv_function_list);
			TextView tv_title = (TextView) helper.getView(R.id.tv_title);
			FunctionAdapter functionAdapter = new FunctionAdapter(context,item.getList());
			gv_function_list.setAdapter(functionAdapter);
			tv_title.setText(item.getTitle());
			setListener(gv_function_list);
			
		}
		
		/**
		 * 九宫格点击事件
		 */
		public void setListener(GridView gv_function_list){
			gv_function_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						// The cast assumes the grid's items are GGList; a ClassCastException, or a
						// null type or id in the comparisons, is caught below and skips the jump.
						GGList ad = (GGList) parent.getItemAtPosition(position); 
						if(ad!=null){
							if (ad.getHt_type().equals("102")) {
								MobclickAgentUtil.onEvent(context, "1_7_13_2_2");
							} else if (ad.getHt_type().equals("3")&&ad.getHt_id().equals("15")) {
								MobclickAgentUtil.onEvent(context, "1_7_13_2_3");
							} else if (ad.getHt_type().equals("104")) {
								MobclickAgentUtil.onEvent(context, "1_7_13_1_9");
							} else if (ad.getHt_type().equals("3")&&ad.getHt_id().equals("1000")) {
								MobclickAgentUtil.onEvent(context, "1_7_13_1_6");
							}else if (ad.getHt_type().equals("3")&&ad.getHt_id().equals("18")) {
								MobclickAgentUtil.onEvent(context, "1_7_13_4_5");
							}
							// The jump runs for every non-null entry, whether or not one of the
							// analytics branches matched.
							AdvertisementJump.jumpActivity(context, null, ad);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
			});
		}
	}
}
