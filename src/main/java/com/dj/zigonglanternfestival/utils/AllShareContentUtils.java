/*
 * Lazily parses the share-content JSON saved under "all_share_content" into one cached
 * AllShareContent and returns it.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.AllShareContent;

/**
 * 各模块自定义分内容享内容处理
 */

public class AllShareContentUtils {
	private static AllShareContent allShareContent;

	public static AllShareContent getInstance() {
		try{
			// The parse runs only while nothing is cached, so later changes to the stored JSON are
			// not seen. An empty value or a parse failure leaves null, and the next call tries
			// again.
			if(allShareContent == null && !TextUtils.isEmpty(SharedPreferencesUtil.getString("all_share_content"))){
				allShareContent = JSON.parseObject(SharedPreferencesUtil.getString("all_share_content"), AllShareContent.class);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		if(allShareContent == null){
			return null;
		}
		return allShareContent;
	}
}
