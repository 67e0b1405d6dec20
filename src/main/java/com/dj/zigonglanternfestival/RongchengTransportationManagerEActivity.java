/*
 * Fetches the child channels of the channel passed in the intent, lists them, and opens
 * TrafficMeasuresActivity for a tapped row. initData runs on every onResume, so each return to the
 * screen issues a new request and replaces the adapter. The request listener is called with a
 * state code: 0 parses the response text into jsonString, 1 reads that field to show a server
 * message or build the list, and 2 shows a network error. State 1 relies on state 0 having stored
 * the parsed response first, since jsonString is shared between the two callbacks.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.RongchengTransportationManagerEAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.RongchengTMEInfo;
import com.dj.zigonglanternfestival.info.RongchengTMEItemInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
* ClassName: RongchengTransportationManagerEActivity
* Function: 蓉城交管E通
*/
public class RongchengTransportationManagerEActivity extends BaseActivity{
	private	String TAG	= getClass().getName();
	private ListView rongcheng_transportation_managere_lv;
	private JSONObject jsonString;
	private RongchengTransportationManagerEAdapter adapter;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the listener callbacks can show toasts and start activities.
		context=this;
		setContentView(R.layout.activity_rongcheng_transportation_managere);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	
	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		setTitle("蓉城交管E通");
		// The list view found here is filled later, in state 1.
		rongcheng_transportation_managere_lv=(ListView) findViewById(R.id.rongcheng_transportation_managere_lv);
	}
	
	private void initData() {
		ChannelInfo channelInfo=(ChannelInfo) getIntent().getSerializableExtra("channelInfo");
		// Without a channelInfo extra no request is made and the list stays empty.
		if(channelInfo==null || channelInfo.equals("")) {
			return;
		}
		String channelid=channelInfo.getChannelid();
		// The channel id is appended directly to the query string; params stays empty, so the URL
		// carries all input.
		final String url=ZiGongConfig.BASEURL+"/user_api/zigong/get_child_channel_list.php?channelid="+channelid;
		ArrayList<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();	//传入的参数
		HttpGetFromServer httpGetFromServer=new HttpGetFromServer(this,url,params);
		httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String valueString) {
				switch (state) {
				case 0:
					try {
						// On a parse error jsonString is cleared, so state 1 shows an error and
						// returns early.
						jsonString=new JSONObject(valueString);
					} catch (JSONException e) {
						e.printStackTrace();
						jsonString=null;
					}
					break;
				case 1:
					try {
						if(jsonString==null) {
							ToastUtil.makeText(RongchengTransportationManagerEActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
							return ;
						}
						try {
							// Only a state field holding the string "false" shows the server's msg
							// and stops. get throws JSONException when state or msg is missing;
							// that is caught below, and nothing is shown.
							if("false".equals(jsonString.get("state"))) {
								ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
								return;
							}
							
							// The same response text is parsed a second time with fastjson, into
							// typed data for the adapter.
							final RongchengTMEInfo info=JSON.parseObject(valueString, RongchengTMEInfo.class);
							adapter=new RongchengTransportationManagerEAdapter(RongchengTransportationManagerEActivity.this, info.getData());
							rongcheng_transportation_managere_lv.setAdapter(adapter);
							
							Log.d(TAG, "onItemClick1");
							
							rongcheng_transportation_managere_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
				                @Override  
				                public void onItemClick(AdapterView<?> parent, View view, int position,  
				                        long id) {  
				                	
				                	// A position equal to the data size is past the last data row,
				                	// for example 5 items and position 5, and is ignored.
				                	if(position==info.getData().size())
				                		return ;
				                    ListView listView = (ListView) parent; 
				                    // The cast expects the adapter's getItem to return
				                    // RongchengTMEItemInfo.
				                    RongchengTMEItemInfo rongchengTMEItemInfo = (RongchengTMEItemInfo) listView.getItemAtPosition(position);
				                    Intent intent = null;
									intent = new Intent(RongchengTransportationManagerEActivity.this,TrafficMeasuresActivity.class);
									// The child channel's id and title are passed to the detail
									// screen.
									intent.putExtra("channelid", rongchengTMEItemInfo.getChannelid());
									intent.putExtra("title",rongchengTMEItemInfo.getTitle());
									context.startActivity(intent);
				                    
				                }  
				            });  
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						ToastUtil.makeText(RongchengTransportationManagerEActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					try {
						// State 2 means the request failed; only the network error is shown.
						ToastUtil.makeText(RongchengTransportationManagerEActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						ToastUtil.makeText(RongchengTransportationManagerEActivity.this, getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
				
			}
		});
		httpGetFromServer.execute();
	}
}
