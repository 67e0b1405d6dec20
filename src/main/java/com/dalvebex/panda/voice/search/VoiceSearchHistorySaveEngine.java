/*
 * Keeps up to eight recent search terms, newest first, in a static list that is mirrored as a JSON
 * string in SharedPreferences. The list is loaded from preferences on the first add after it
 * becomes empty, addList puts a new term at the front, and each successful add rewrites the stored
 * JSON. Reads return the live list when it is non-empty; otherwise they return a fresh list parsed
 * from preferences, or null. One shared instance is created lazily through the nested holder
 * class.
 */
package com.dalvebex.panda.voice.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索数据存储为字符串
 */
public class VoiceSearchHistorySaveEngine {
	private static final String VOICE_SEARCH_HISTORY = "voice_search_history";
	private static final int MAX_COUNT = 8;
	private static final int NO_DATA = 0;
	private static final int FRIST_ITEM = 0;
	/**
	 * Static and shared by every caller; it is reassigned when history is loaded from preferences.
	 */
	private static List<String> searchHistorys = new ArrayList<String>();

	public static VoiceSearchHistorySaveEngine getInstance() {
		return InnerVoiceSearchHistorySaveEngine.vEngine;
	}

	public static class InnerVoiceSearchHistorySaveEngine {
		static VoiceSearchHistorySaveEngine vEngine = new VoiceSearchHistorySaveEngine();
	}

	/**
	 * 
	 * 是否增加历史返回结果 有可能有记录已经重复了就不增加进去， 有可能添加记录成功 ，有可能添加记录失败
	 * 
	 * @param searchName
	 * @return
	 */
	public boolean addVoiceSearchHistory(String searchName) {
		try {
			// Loads from preferences only while the in-memory list is empty, so stored terms are
			// not lost before the new one is added.
			if(searchHistorys.size() == NO_DATA){
				String cacheHistoryName = SharedPreferencesUtil.getString(VOICE_SEARCH_HISTORY);
				if(!TextUtils.isEmpty(cacheHistoryName)){
					searchHistorys = JSON.parseObject(cacheHistoryName,List.class);
				}
			}
			
			boolean isAddSuccess = addList(searchName);
	 		if(isAddSuccess){
				// Preferences are rewritten only when the list actually changed.
				SharedPreferencesUtil.saveString(VOICE_SEARCH_HISTORY, JSON.toJSONString(searchHistorys));
	 		}
	 		return isAddSuccess;
		} catch (Exception e) {
			e.printStackTrace();
		}
			return false;
	}

	/**
	 * 取得搜索历史数据
	 * 
	 * @return
	 */
	public ArrayList<String> getVoiceSearchHistory() {
		try {
			if(searchHistorys.size() != NO_DATA){
				// Returns the live list, not a copy, so callers see later changes.
				return (ArrayList<String>) searchHistorys;
			}else{
				String cacheHistoryName = SharedPreferencesUtil.getString(VOICE_SEARCH_HISTORY);
				if(!TextUtils.isEmpty(cacheHistoryName)){
					return new ArrayList<String>(JSON.parseObject(cacheHistoryName,List.class));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null when nothing is stored or parsing fails.
		return null;
	}

	/**
	 * 清除所有搜索的历史记录
	 */
	public void cleanVoiceSearchHistory() {
		searchHistorys.clear();
		SharedPreferencesUtil.removeByKey(VOICE_SEARCH_HISTORY);


	}

	/**
	 * 添加搜索历史
	 * 
	 * @param key
	 * @return 如果已经有记录的情况下，就不增加进去，同时可以插入其他的
	 */
	public synchronized boolean addList(String key) {
		// A term already present is ignored and stays where it is.
		if(!searchHistorys.contains(key)){
			//从没存储过
			if(searchHistorys.size() == MAX_COUNT){
				int index = searchHistorys.size();
				// With 8 terms, inserting at 0 gives 9, and remove(8) drops the oldest; for
				// example [h..a] plus i becomes [i,h..b].
				searchHistorys.add(FRIST_ITEM, key);
				searchHistorys.remove(index);
			}else{
				searchHistorys.add(FRIST_ITEM, key);
			}
			
			return true;
		}
		
		return false;
	}
}
