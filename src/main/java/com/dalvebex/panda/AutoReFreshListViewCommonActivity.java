/*
 * Abstract base for screens built around a pull-to-refresh list with load-more. onCreate sets a
 * shared layout and calls the subclass's getCacheData. initView finds the list and stretches it to
 * screen height, and initListener routes refresh and load-more gestures to the abstract request
 * methods. Subclasses report results through setFootViewShow, which toggles load-more from the
 * server's flag, and setFail, which shows a toast and ends the matching loading state. The
 * protected fields are state that subclasses keep between requests.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tandong.sa.view.AutoReFreshListView;
import com.dalvebex.panda.iface.AsyncCallback;

import net.tsz.afinal.http.AjaxParams;

public abstract class AutoReFreshListViewCommonActivity extends AjaxBaseActivity{
	protected AutoReFreshListView id_common_auto_lv;
	
	public abstract void onRefreshRequest();
	public abstract void onLoadMoreRequest();
	public abstract void getCacheData();
	
	protected String more = "";
	/**
	 * Starts at page 1.
	 */
	protected int pageId = 1;
	protected String cacheJson = "";
	protected boolean havaCacheData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anto_refresh_listview_common);
		// Runs on every creation, right after the layout is set.
		getCacheData();
	}
	
	@Override
	public void initView() {
		super.initView();
		id_common_auto_lv = (AutoReFreshListView) findViewById(R.id.id_common_auto_lv);
		fixationListViewHeight(id_common_auto_lv);
	}

	/**
	 * 修改listview高度为屏幕高度
	 */
	private void fixationListViewHeight(AutoReFreshListView listView) {
		ViewGroup.LayoutParams lparm = listView.getLayoutParams();
		// The list gets the full screen height, not the height its layout gives it.
		lparm.height = AndroidUtil.getScreenHeight(context);
		listView.setLayoutParams(lparm);
	}

	@Override
	protected void initListener() {
		super.initListener();
		id_common_auto_lv.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshRequest();
			}
		});

		id_common_auto_lv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				onLoadMoreRequest();
			}
		});
	}
	
	/**
	 * 控制是否显示加载更多
	 */
	protected void setFootViewShow(String jsonMore){
		// Only the exact string "1" enables load-more, and any other value such as "0" or ""
		// disables it. A null argument throws.
		if (jsonMore.equals("1")) {
			id_common_auto_lv.setCanLoadMore(true);
		}else {
			id_common_auto_lv.setCanLoadMore(false);
		}
	}
	
	/**
	 * @param type 0 刷新  1加载更多
	 */
	protected void setFail(String msg,int type){
		ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();	
		// A type other than 0 or 1 only shows the toast and leaves any refresh or load-more
		// indicator running.
		if (type == 0) {
			id_common_auto_lv.onRefreshComplete();
		}else if (type == 1) {
			id_common_auto_lv.onLoadMoreComplete();
		}
	}
	
	@Override
	public void httpPostRequest(String url, boolean hideLoading, AjaxParams params, AsyncCallback callBack) {
		// The flag is inverted before being passed on, so callers of this class get the opposite
		// loading-view behaviour from the base class.
		super.httpPostRequest(url, !hideLoading, params, callBack);
	}
}
