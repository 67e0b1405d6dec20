/*
 * Shows violation records for the user's saved cars, with one "全部" tab for all records and one tab
 * per plate. Each onResume wires the back button and posts the stored phone and password to the
 * collect-car URL. When the reply's state is "true", the response is kept in illegal and data, and
 * message 1 goes to the handler. On that message the handler flattens every record into
 * allIllegalEntity, builds titles and attaches a new pager adapter to the tab strip. The fields
 * data, illegal, allIllegalEntity and titles are shared by the handler, the adapter and
 * createFragment, so those fields must be filled before the adapter is read. onDestroy dismisses
 * the request's dialog.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.astuetz.PagerSlidingTabStrip;
import com.dj.zigonglanternfestival.BaseThemeFragmentActivity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.selfpunishment.bean.Illegal;
import com.dalvebex.panda.selfpunishment.bean.IllegalAllData;
import com.dalvebex.panda.selfpunishment.bean.IllegalEntity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.views.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 所有车辆违法信息
 */
public class AllCarIllegalMsgActivity extends BaseThemeFragmentActivity {
	private final String TAG = getClass().getName();
	private Context context;
	private HttpPostFromServer server;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private ImageButton navigation_back;
	private Illegal illegal;
	private ArrayList<IllegalAllData> data;
	private ArrayList<IllegalEntity> allIllegalEntity;

	private String userName;
	private String passWord;
	/**
	 * Starts empty so the pager adapter reports zero pages until setTitle has run.
	 */
	private String[] titles = new String[0];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");

		setContentView(R.layout.activity_all_cal_illegal_msg);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

		// Both steps run again on every resume, so returning to the screen fetches fresh data and
		// rebuilds the pager.
		initBackBtn();
		initData();
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * The handler is created with the activity, so it posts to that thread's looper and the view
     * work below runs there.
     */
    Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				setAllIllegalData();
				setTitle();
				initView();
			}

		}
	};

	/**
	 * 设置全部的数据
	 */
	private void setAllIllegalData() {
		// The list is rebuilt from scratch on each response. Each record receives its car's is_my,
		// skip_captcha and collect_id, which also changes those objects inside data. Example: two
		// cars with 3 and 0 records give 3 entries.
		allIllegalEntity = new ArrayList<IllegalEntity>();
		for (IllegalAllData item : data) {
			if (item.getIllegal() != null && item.getIllegal().size() > 0) {

				for (IllegalEntity entity : item.getIllegal()) {
					entity.setIs_my(item.getIs_my());
					Log.d(TAG, "is_my1:" + item.getIs_my());
					entity.setSkip_captcha(item.getSkip_captcha());
					entity.setCollect_id(item.getCollect_id());
					allIllegalEntity.add(entity);
				}
			}

		}

	}

	/**
	 * 设置顶部车牌号码列表头 初始化
	 */
	private void setTitle() {
		// Example: with two cars, len is 3 and titles becomes ["全部", plate1, plate2], matching the
		// page count in createFragment.
		int len = data.size() + 1;
		titles = new String[len];
		for (int i = 0; i < len; i++) {

			if (i == 0) {
				titles[i] = "全部";
			} else {
				titles[i] = data.get(i - 1).getHphm();
			}
		}

	}

	/**
	 * 从服务器获取数据
	 */
	private void initData() {
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("phone", userName));
		paramList.add(new BasicNameValuePair("pass", passWord));
		server = new HttpPostFromServer(context, Config.ALL_COLLECT_CAR_ILLEGAL_URL, true, paramList);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String resultJsonStr) {
				// Only state 1 is handled, and any other state returns without feedback.
				if (state == 1) // 正常处理
				{
					try {
						illegal = JSON.parseObject(resultJsonStr, Illegal.class);
						String mstate = illegal.getState();
						if (mstate != null && mstate.equals("true")) {
							// handleMessage reads data, so this relies on the message being
							// processed after the assignment on the next line.
							handle.sendEmptyMessage(1);
							data = illegal.getData();
						} else {
							// When the state is not "true", the server's own message is shown
							// instead.
							ToastUtil.makeText(context, illegal.getMsg(), Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		server.execute();

	}

	private void initView() {
		dm = getResources().getDisplayMetrics();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// A new adapter is created per response, and its pages come from the fields filled just
		// before.
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		tabs.setViewPager(pager);
		setTabsValue();
	}

	private void initBackBtn() {
		navigation_back = (ImageButton) findViewById(R.id.navigation_back);
		navigation_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 对PagerSlidingTabStrip的各项属性进行赋值。
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#45c01a"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#45c01a"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Every call builds the whole fragment list again and returns just one entry, so data
			// must still match the titles used for getCount.
			return createFragment(data.size()).get(position);
		}

	}

	/**
	 * 创建多个Fragment
	 * 
	 * @param fragmentCount
	 *            --创建Fragment的数量
	 * @return ArrayList<Fragment> 生成的fragment放入list，返回
	 */
	private ArrayList<Fragment> createFragment(int fragmentCount) {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < fragmentCount + 1; i++) {

			if (i == 0) {
				BaseFragment baseFragment = new BaseFragment();
				// Page 0 gets the combined records and no car, and each later page gets its car
				// with no combined list. All pages share the response's islock value.
				baseFragment.setFragmentView(null, allIllegalEntity, illegal.getIslock());
				fragments.add(baseFragment);
			} else {
				IllegalAllData illegalAllData = data.get(i - 1);

				BaseFragment baseFragment = new BaseFragment();
				baseFragment.setFragmentView(illegalAllData, null, illegal.getIslock());
				fragments.add(baseFragment);

			}
		}

		return fragments;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAsyncTask();
	}

	/**
	 * 析构异步请求线程
	 */
	private void destroyAsyncTask() {
		if (server != null) {
			server.destoryDialog();
		}
	}

}
