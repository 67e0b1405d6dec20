package com.dj.zigonglanternfestival.utils;

import android.view.View;
import android.widget.TextView;

public class RewardViewUtil {

	private static final String TAG = RewardViewUtil.class.getSimpleName();
	
	/**
	 * Hides every view, then shows only the one at position show_type - 1. Here show_type is
	 * 1-based. For example, "2" shows views[1]. A non-numeric value leaves the index at -1, so all
	 * views stay hidden.
	 */
	public static void setAnswerView(String show_type,View ... views) {
		
		L.i(TAG, "--->>>show_type:"+show_type);
		
		int showTypeInt = -1;
		try {
			showTypeInt = Integer.parseInt(show_type);
			showTypeInt--;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for (int i = 0; i < views.length; i++) {
			if(views[i] != null) {
				views[i].setVisibility(View.GONE);
			}
		}
		
		if(showTypeInt < 0 ||
				showTypeInt >= views.length || 
				views[showTypeInt] == null) {
			return;
		}
		
		views[showTypeInt].setVisibility(View.VISIBLE);
		
	}
	
	public static void setQuestionView(String show_type,TextView question) {
		
	}
}
