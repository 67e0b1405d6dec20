/*
 * Starts the advertisement carousel at the top of a list header and fills the paged grid inside
 * the header's R.id.id_kstd_ll_root view. Every start overload stores the header, hands the
 * carousel data to the slip helper, and then hands the grid data to setHeaderGridViews. The
 * PagerGridUtil is built only on the first start; later starts pass it new data instead of
 * rebuilding it. stop halts only the carousel and leaves the grid as it is.
 */
package com.dalvebex.panda.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dj.zigonglanternfestival.info.GGList;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.pagergrid.PagerGridUtil;

import java.util.ArrayList;

public class ListViewHeaderFacade {
	/*
	 * 顶部轮播
	 */
	private HeaderAdvertisementHorizontalSlipHelper mHeaderAdvertisementHorizontalSlipHelper = new HeaderAdvertisementHorizontalSlipHelper();

	private PagerGridUtil hScrollView;
	private ViewGroup headerView;
	public void start(Context application,ViewGroup headerView,ArrayList<GGList> gglists,ArrayList<GGList> textGraphic){
		// The shorter overload selects grid index 0.
		start(application, headerView, gglists, textGraphic, 0);
	}
	public void start(Context application,ViewGroup headerView,ArrayList<GGList> gglists,ArrayList<GGList> textGraphic,int chooseIndex){
		this.headerView = headerView;
		mHeaderAdvertisementHorizontalSlipHelper.startScroll(application, headerView, gglists);
		setHeaderGridViews(headerView.findViewById(R.id.id_kstd_ll_root), application, textGraphic, chooseIndex);
	}
	/**
	 * 
	 * @Description: 开始轮播，并设置宫格视图
	 */
	public void start(Context application, ViewGroup headerView,
			ArrayList<GGList> imgUrls, ArrayList<GGList> appUrls,
			ArrayList<MyPushMsg> appTitlelUrls,
			ArrayList<MyPushMsg> pushMsgurls, int chooseIndex){
		this.headerView = headerView;
		mHeaderAdvertisementHorizontalSlipHelper.startScroll(application,
				headerView, imgUrls, appTitlelUrls, pushMsgurls);
		// Only appUrls reach the grid; the image list and both message lists go to the carousel.
		setHeaderGridViews(headerView.findViewById(R.id.id_kstd_ll_root), application, appUrls, chooseIndex);
	}

	
	
	private void setHeaderGridViews(View kstd_ll_root,Context context, ArrayList<GGList> mGgListtextGraphic,int chooseIndex) {
		// The first call creates the grid and runs operation() once; each later call reuses the
		// same instance through notifDataChange, even if a different root view is passed.
		if (hScrollView == null) {
			hScrollView = new PagerGridUtil(context, kstd_ll_root, mGgListtextGraphic, chooseIndex);
			hScrollView.operation();
		}else{
			hScrollView.notifDataChange(context, kstd_ll_root, mGgListtextGraphic, chooseIndex);
		}
	}
	public void stop(){
		mHeaderAdvertisementHorizontalSlipHelper.stopScroll();
	}
}
