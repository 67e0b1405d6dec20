/*
 * Lazily parses the AI settings, cached as JSON in shared preferences, into one static object and
 * returns that object.
 */
package com.dj.zigonglanternfestival.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.Artificial_intelligence;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

public class ArtificialIntelligenceHelper {
	private static Artificial_intelligence artificial_intelligence;
	
	public static Artificial_intelligence getInstance(){
		try {
			// Once parsed, the object is kept for the process, so later writes under this key are
			// not seen by this cache.
			if(artificial_intelligence == null){
				if(!TextUtils.isEmpty(SharedPreferencesUtil.getString("ARTIFICIAL_INTELLILGECE"))){
					artificial_intelligence = JSON.parseObject(SharedPreferencesUtil.getString("ARTIFICIAL_INTELLILGECE"), Artificial_intelligence.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null when the key is empty or parsing fails; the next call then tries again.
		return artificial_intelligence;
	}
}
