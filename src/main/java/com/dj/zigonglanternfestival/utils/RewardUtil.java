/*
 * Fetches a reward list from the faq module endpoint, caches the raw JSON in SharedPreferences and
 * reads it back on demand. requestHttp posts the channel or page id. When the response's state is
 * "true", it stores the body under title + "_" + id and notifies the listener. getRewardList
 * rebuilds that key from a title and an id and parses the cached JSON into a RewardList, so it
 * only finds data after a successful request with the same title and id.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.RewardList;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 赏功能相关工具类。主要方法有<br>
 * 1.将赏功能中奖励列表的json，<br>
 *   保存到SharedPreferences中。<br>
 * 2.根据 commonId 和 title 从 SharedPreferences 取出
 *   相应活动的奖励列表信息
 */

public class RewardUtil {
	
	public static final String TAG = RewardUtil.class.getSimpleName();
	
	public static final String HTPD = "htpd";
	public static final String YYPD = "yypd";

	/**
	 * Returns null when nothing is cached under the key or when fastjson fails to parse it; for
	 * example, title "t" and commonId "5" read key "t_5".
	 */
	public static RewardList getRewardList( String commonId,String title) {
		
		String rewardListJsonKey = title + "_" + commonId;
		
		L.i(TAG, "--->>>getRewardList commonId:"+commonId+"\ntitle:"+title);
		
		String rewardListJson = SharedPreferencesUtil.getString(rewardListJsonKey);
		
		try {
			if(!TextUtils.isEmpty(rewardListJson)) {
				
				RewardList rewardList = JSON.parseObject(rewardListJson, RewardList.class);
				
				L.i(TAG, "--->>>getRewardList json:"+rewardListJson+
						"\nsaveKey:"+rewardListJsonKey+",rewardList getGold_count:"+rewardList.getGold_count());
				return rewardList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void requestHttp(Context context,
			String channelId,
			String pageId,
			String title,
			RequsetListener requsetListener) {
		String url = ZiGongConfig.BASEURL + "/api40/faq/faq_module.php";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		String saveKey = "";
		if (!TextUtils.isEmpty(channelId)) {
			params.add(new BasicNameValuePair("channelid", channelId));
			saveKey = title + "_" + channelId;
		}
		// When both ids are given, both are posted, but the cache key uses pageId because it is
		// assigned last.
		if(!TextUtils.isEmpty(pageId)){
			params.add(new BasicNameValuePair("pageid", pageId));
			saveKey = title + "_" + pageId;
		}
		
		HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context,
				url, false, params);
		final String finalSaveKey = saveKey;
		httpPostFromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

					@Override
					public void state(int what, String result) {
						// Only what == 1 is handled; other values, a missing state, a state other
						// than "true" or malformed JSON all end without caching or calling the
						// listener.
						if (what == 1) {
							try {

								JSONObject jsonObject = new JSONObject(result);
								if (!jsonObject.isNull("state")) {
									String state = jsonObject.getString("state")
											.toString();
									if (!TextUtils.isEmpty(state)
											&& state.equals("true")) {
										saveData(result, finalSaveKey);
										if(requsetListener != null) {
											requsetListener.onSuc(result);
										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

				});
		AsyncTaskUtils.executeOnExecutor(httpPostFromServer);
	}
	
	private void saveData(String result, String saveKey) {
		
		SharedPreferencesUtil.saveString(saveKey, result);
		
		L.i(TAG, "--->>>saveData json:"+result+"\nsaveKey:"+saveKey);
	}
	
	public interface RequsetListener {
		void onSuc(String json);
	}
}
