/*
 * Report popup for live traffic that reuses the parent report popup and hides its illegal-report
 * entry and divider. Both constructors run the parent setup first, so the inherited views exist
 * before they are hidden.
 */
package com.dj.zigonglanternfestival.dialog;

import android.content.Context;
import android.view.View;

import com.dj.zigonglanternfestival.info.ClickIllegalReport;
import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dj.zigonglanternfestival.utils.L;

/**
 * 实时路况的举报
 */
public class RoadConditionWindowReport extends PopWindowReport {

	private static final String TAG = RoadConditionWindowReport.class
			.getSimpleName();

	public RoadConditionWindowReport(Context mContext, View parent,
			ClickTakePic clickTakePic, ClickIllegalReport clickIllegalReport) {
		super(mContext, parent, clickTakePic, clickIllegalReport);
		// Must run after super, which creates diareport_ll_illegal_report and id_line_view.
		setTrafficViewVisible();
	}

	public RoadConditionWindowReport(Context mContext, View parent,
			ClickTakePic clickTakePic, ClickIllegalReport clickIllegalReport,
			boolean firstLoad) {
		super(mContext, parent, clickTakePic, clickIllegalReport, firstLoad);
		setTrafficViewVisible();
	}

	/**
	 * 实时路况显示的视图不一样，隐藏违章举报图片和底线
	 */
	private void setTrafficViewVisible() {
		L.i(TAG, "--->>>setTrafficViewVisible");
		diareport_ll_illegal_report.setVisibility(View.GONE);
		id_line_view.setVisibility(View.GONE);
	}
}
