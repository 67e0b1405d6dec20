/*
 * Builds a SelfDriving map target from a VideoTalkInfo by copying its jd, wd, marker_url, zoom and
 * anno_url values, and returns null when marker_url is empty; video itself must not be null.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;

/**
 * 路线导航
*/
public class SelfDrivingUtils {
	
	public static SelfDriving getCustomSelfDriving(VideoTalkInfo video){
		
		SelfDriving selfDriving=null;
		if(!TextUtils.isEmpty(video.getMarker_url())){
			selfDriving=new SelfDriving();
			selfDriving.setJd(video.getJd());
			selfDriving.setWd(video.getWd());
			selfDriving.setMarker_url(video.getMarker_url());
			selfDriving.setZoom(video.getZoom());
			selfDriving.setAnno_url(video.getAnno_url());
		}
		return selfDriving;
	}
}
