/*
 * Opens a configured web page for the AI feature, appending JSON data to its query string, and
 * tells the caller whether a jump was made.
 */
package com.dj.zigonglanternfestival.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;

import java.net.URLEncoder;

public class ArtificialIntelligenceCommonJump {
	private static final String TAG = ArtificialIntelligenceCommonJump.class.getSimpleName();
	
	/**
	 * 人工智能自定义跳转
	 * @param context
	 * @param jsonDataStr
	 * @param art_defined_url
	 * @return 
	 */
	public static boolean jumpSuccessTrafficArtificialIntelligence(Context context,String jsonDataStr,String art_defined_url){
		L.i(TAG, "--->>>url:"+art_defined_url+",jsonDataStr:"+jsonDataStr);
		
		if(!TextUtils.isEmpty(art_defined_url)){//显示人工智能自定义url
			StringBuilder sb = new StringBuilder(art_defined_url);
			if(!TextUtils.isEmpty(jsonDataStr)){
				// The one-argument URLEncoder.encode uses the platform's default charset.
				String encode = URLEncoder.encode(jsonDataStr);
				// The separator depends on whether a query already exists: "x" becomes "x?data=…",
				// while "x?a=1" becomes "x?a=1&data=…".
				if(!sb.toString().contains("?")){
					sb.append("?data="+encode);
				}else{
					sb.append("&data="+encode);
				}
			}
			
			GGList ggList = new GGList();
			// GGList only carries the type "0" and the built link into Utils.jumpActivity.
			ggList.setHt_type("0");
			ggList.setWap_link(sb.toString());
			
			Utils.jumpActivity(context, "", ggList);
			
			return true;
		}else{
			// An empty or null url means no jump, and false lets the caller fall back to other
			// handling.
			return false;
		}
	}
}
