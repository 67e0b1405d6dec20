/*
 * Builds the points-earning screen: a check-in area and an expandable list of daily and one-time
 * tasks, all from a ZJFEntity passed in the launching Intent under "zjf". initData splits the
 * entity into the two task lists and then builds the adapter. The adapter lays out flat groups as
 * daily title, daily tasks, one-time title, one-time tasks, and gives each group one child holding
 * the task's description. Check-in and point-claim requests post phone and pass to the server, and
 * their callbacks pass results as Messages to handler, which updates the views. initData relies on
 * the views looked up in initView already being set.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.entity.AvatarEntity;
import com.dalvebex.panda.entity.QDEntity;
import com.dalvebex.panda.entity.ZJFEntity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.views.CheckInProgressView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 赚积分
 */
public class ZJFActivity extends BaseActivity implements View.OnClickListener{
	private CheckInProgressView cipv;
	private View qd_rl;
	private TextView next_day_tv;
	private TextView qd_tv;
	private TextView lxqd_tv;
	private ExpandableListView cz_lv;
	private ZJFEntity zjfEntity;
	private HttpPostFromServer server,server2;
	/**
	 * Consecutive check-in days, taken first from the entity's lxqdts and later from a successful
	 * check-in reply; it is drawn into cipv and lxqd_tv.
	 */
	int QD_DAY = 0;
	private String lqjf_url = Config.BASEURL + "/api30/yh/lqjf.php";
	private String qd_url = Config.BASEURL + "/api30/yh/yhqd.php";
	/**
	 * Next-day text from the check-in reply, held here until handler case 1 puts it into
	 * next_day_tv.
	 */
	private String msg2;
	/**
	 * Sizes of the daily and one-time lists, set by initRW; they fix every group position. If the
	 * entity has no group of one kind, its size stays 0 and its list stays null.
	 */
	private int LIST_MRRW;
	private int LIST_YCXRW;
	private ArrayList<ZJFEntity.REEntity.RWListEntity> mrrwList;
	private ArrayList<ZJFEntity.REEntity.RWListEntity> ycxrwList;
	/**
	 * Each section adds one title group to the group count.
	 */
	private static final int POTION_MRRW_TITLE = 1,POTION_YCXRW_TITLE = 1;
	/**
	 * Set in the adapter constructor and also used by the expand listener to walk all groups.
	 */
	private int totalCount ;//Group数量
	private ZJFAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zjf);
		hideToolButton();
		initData();
		setListenner();
	}
	/**
	 * Stays empty unless msg3 has text; getGroupView shows it on the daily title row only when it
	 * is non-empty.
	 */
	private String tv_title_right="";
	private void initData() {
		Intent intent = getIntent();
		// The launching Intent must carry extras holding the "zjf" entity; when the entity is
		// null, no view is filled and no adapter is set.
		if (intent==null) {return;}
		zjfEntity = (ZJFEntity) intent.getExtras().getSerializable("zjf");
		if (zjfEntity == null) {return;}
		setQDView();
		// initRW must run before setAdapter, because the adapter constructor computes totalCount
		// from the two list sizes.
		initRW();
		initTitleRightText();
		setAdapter();
		// The button's text and clickability follow sfqd, where "0" means not yet checked in
		// today.
		if (isNeedQD()) {//需要签到
			qd_tv.setText("签到");
			qd_tv.setClickable(true);
		}else {
			qd_tv.setText("已签到");
			qd_tv.setClickable(false);
		}
	}
	/**
	 * 初始化二级标题右侧说明
	 */
	private void initTitleRightText() {
		String msg3 = zjfEntity.getMsg3();
		if (!TextUtils.isEmpty(msg3)) {
			tv_title_right = msg3;
		}
	}
	/**
	 * 区分日常任务和一次性任务
	 */
	private void initRW() {
		List<ZJFEntity.REEntity> list = zjfEntity.getData();
		for (ZJFEntity.REEntity rEntity : list) {
			// A group with lx "2" is the daily list, and any other lx is taken as the one-time
			// list; if two groups are of the same kind, the later one replaces the earlier.
			if (rEntity.getLx().equals("2")) {//日常任务
				LIST_MRRW = rEntity.getRwlist().size();
				mrrwList = rEntity.getRwlist();
			}else {//一次性
				LIST_YCXRW = rEntity.getRwlist().size();
				ycxrwList = rEntity.getRwlist();
			}
		}
	}
	/**
	 * 签到部分视图处理
	 */
	private void setQDView() {
		String qd_day = zjfEntity.getLxqdts();
		if (!TextUtils.isEmpty(qd_day)) {
			// An empty lxqdts leaves the check-in views as laid out and QD_DAY at 0.
			QD_DAY = Integer.parseInt(qd_day);
			cipv.setCheckIn(QD_DAY);
			lxqd_tv.setText("" + QD_DAY);
			String msg2 = zjfEntity.getMsg2();
			next_day_tv.setText(msg2);
		}
	}
	/**
	 * 列表适配器
	 */
	private void setAdapter() {
		adapter = new ZJFAdapter();
		cz_lv.setAdapter(adapter);
		// 同一时间只保持一个Group展开
		cz_lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every other group, so only one description is open at a time.
				for (int i = 0; i < totalCount; i++) {
					if (groupPosition != i) {
						cz_lv.collapseGroup(i);
					}
				}
				// 收起标题和二级标题中无数据一级
				if (groupPosition == 0 || groupPosition == LIST_MRRW +1) {
					// Groups 0 and LIST_MRRW + 1 are the two section titles, whose child has no
					// text, so they are collapsed right after expanding; with 3 daily tasks,
					// groups 0 and 4 close at once.
					cz_lv.collapseGroup(groupPosition);
				}
			}
		});
	}
	
	private void setListenner() {
		qd_rl.setOnClickListener(this);
		qd_tv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.qd_rl://签到区域
		case R.id.qd_tv:
			// A request is sent only while sfqd is "0"; handler case 1 sets it to "1", so later
			// clicks do nothing.
			if (isNeedQD()) {
				QD();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 是否需要签到
	 * @return
	 */
	private boolean isNeedQD() {
		return zjfEntity != null && !TextUtils.isEmpty(zjfEntity.getSfqd()) && zjfEntity.getSfqd().equals("0");//未签到
	}
	/**
	 * 签到
	 */
	private void QD() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", userName));
		params.add(new BasicNameValuePair("pass", passWord));
		server = new HttpPostFromServer(context, qd_url, true, params);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			// Each QD call builds a new listener and with it a new Message, so each request posts
			// its own Message.
			Message msg = new Message();

			@Override
			public void state(int taskID, String msg_result) {
				if (taskID == 0) {
					QDEntity qdEntity = null;
					try {
						qdEntity = JSON.parseObject(msg_result, QDEntity.class);
						// On status "true" the new next-day text and day count are stored in
						// fields before case 1 is posted, so handler reads them when it runs; any
						// other status posts the server's msg as a case 2 toast.
						if (qdEntity.getStatus().equals("true")) {// 签到成功
							msg2 = qdEntity.getMsg2();
							String qd_day = qdEntity.getLxqdts();
							if (!TextUtils.isEmpty(qd_day)) {
								QD_DAY = Integer.parseInt(qd_day);
							}
							msg.what = 1;
							msg.obj = qdEntity.getMsg();
							handler.sendMessage(msg);
						}else {
							msg.what = 2;
							msg.obj = qdEntity.getMsg();
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						// state 0 comes from the request's background thread, so the failure toast goes
						// through the handler.
						msg.what = 2;
						// A parse failure or a null status ends here and shows the load-failure
						// string.
						msg.obj = context.getResources().getString(R.string.app_load_data_fail);
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}
		});
		server.execute();
	}
	/**
	 * Case 0 follows a claim reply, case 1 a successful check-in, and case 2 shows a failure text
	 * as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				AvatarEntity avatarEntity = (AvatarEntity) msg.obj;
				ToastUtil.makeText(context, avatarEntity.getMsg(), Toast.LENGTH_LONG).show();
				// Redraws the rows so the zt written in LQJF's callback changes the status button.
				adapter.notifyDataSetChanged();
				break;
			case 1://签到成功
				String msg1 = (String) msg.obj;
				ToastUtil.makeText(context, msg1, Toast.LENGTH_LONG).show();
				next_day_tv.setText(msg2);
				qd_tv.setText("已签到");
				cipv.setCheckIn(QD_DAY);
				lxqd_tv.setText("" + QD_DAY);
				// Marks the entity as checked in, so isNeedQD turns false and further clicks send
				// nothing.
				zjfEntity.setSfqd("1");//已点击签到按钮
				break;
			case 2:
				String msg_str = (String) msg.obj;
				ToastUtil.makeText(context, msg_str, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void initView() {
		super.initView();
		setTitle("赚取积分");
		cipv = (CheckInProgressView) findViewById(R.id.cipv);
		qd_rl = findViewById(R.id.qd_rl);
		next_day_tv = (TextView) findViewById(R.id.next_day_tv);
		qd_tv = (TextView) findViewById(R.id.qd_tv);
		lxqd_tv = (TextView) findViewById(R.id.lxqd_tv);
		cz_lv = (ExpandableListView) findViewById(R.id.cz_lv);
		// Removes the default expand arrow from the groups.
		cz_lv.setGroupIndicator(null);
	}
	/**
	 * 领取任务积分
	 * 
	 * @param rwid
	 */
	public void LQJF(String rwid,final ZJFEntity.REEntity.RWListEntity rEntity) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", userName));
		params.add(new BasicNameValuePair("pass", passWord));
		params.add(new BasicNameValuePair("rwid", rwid));
		server2 = new HttpPostFromServer(context, lqjf_url, true, params);
		server2.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int taskID, String msg_result) {
				if (taskID == 0) {
					try {
						AvatarEntity avatarEntity = JSON.parseObject(msg_result, AvatarEntity.class);
						if (avatarEntity.getState().equals("true")) {
							if (!TextUtils.isEmpty(rEntity.getSfwc()) && rEntity.getSfwc().equals("0")) {
								rEntity.setZt("0");
							}else {
								rEntity.setZt("2");
							}
						}
						Message msg = new Message();
						msg.what = 0;
						msg.obj = avatarEntity;
						handler.sendMessage(msg);
					} catch (Exception e) {
						// A parse failure shows its toast straight from the callback rather than
						// through handler.
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
		server2.execute();
	}
	@Override
	public void destoryAsyncTask() {
		super.destoryAsyncTask();
		// Dismisses the dialog of each request that was started; a null field means that request
		// was never made.
		if (server != null) {
			server.destoryDialog();
		}
		if (server2 != null) {
			server2.destoryDialog();
		}
	}
	/**
	 * 积分任务列表
	 */
	private class ZJFAdapter extends BaseExpandableListAdapter{

		public ZJFAdapter() {
			// For example, 3 daily and 2 one-time tasks give 7 groups: 0 is the daily title, 1–3
			// the daily tasks, 4 the one-time title and 5–6 the one-time tasks.
			totalCount = LIST_MRRW  + LIST_YCXRW+ POTION_MRRW_TITLE + POTION_YCXRW_TITLE;// 两个标题
		}
		
		@Override
		public Object getChild(int arg0, int arg1) {
			return null;
		}

		@Override
		public long getChildId(int arg0, int arg1) {
			return 0;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			// 提示说明
			View ts_view =  View.inflate(ZJFActivity.this, R.layout.item_zrw_ts, null);
			TextView ts_tv = (TextView) ts_view.findViewById(R.id.ts_tv);
			
			// Title groups get the tip view with no text set.
			if (groupPosition == 0) {//任务标题不需要显示
				
			}else {
				if (groupPosition > 0 && groupPosition < (LIST_MRRW + 1)) {//日常任务
					ts_tv.setText(mrrwList.get(groupPosition - 1).getSm());
				}else if (groupPosition == LIST_MRRW+1) {//一次性标题
					
				}else {//一次性任务
					// The one-time index is groupPosition minus the daily count minus the two
					// titles; with 3 daily tasks, group 5 maps to ycxrwList index 0.
					ts_tv.setText(ycxrwList.get(groupPosition - (LIST_MRRW + POTION_MRRW_TITLE + POTION_YCXRW_TITLE)).getSm());
				}
			}
			return ts_view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group, titles included, has exactly one child: the description row.
			return 1;
		}

		@Override
		public Object getGroup(int arg0) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return totalCount;
		}

		@Override
		public long getGroupId(int arg0) {
			return 0;
		}
		/**
		 * These view fields are overwritten on each getGroupView call and hold only the last row
		 * drawn.
		 */
		ImageView rw_iv,ycx_rw_iv;
		TextView rw_name_tv,ycx_rw_name_tv;
		TextView rw_jf_tv,ycx_rw_jf_tv;
		TextView rw_zt_tv,ycx_rw_zt_tv;
		TextView ts_tv,ycx_ts_tv;
		@Override
		public View getGroupView(int groupPosition, boolean arg1, View arg2,ViewGroup arg3) {
			View item = null;
			if (groupPosition == 0) {//显示标题----每日任务
				item = View.inflate(ZJFActivity.this, R.layout.item_mrrw_bt, null);
				TextView rwflbt_tv = (TextView) item.findViewById(R.id.rwflbt_tv);
				TextView rwflbt_right_tv = (TextView) item.findViewById(R.id.rwflbt_right_tv);
				// The right-side text is made visible only when it is non-empty.
				if (!TextUtils.isEmpty(tv_title_right)) {
					rwflbt_right_tv.setText(tv_title_right);//二级标题右侧字段
					rwflbt_right_tv.setVisibility(View.VISIBLE);
				}
				rwflbt_tv.setText("每日任务");
			}else {
				
				if (groupPosition > 0 && groupPosition < (LIST_MRRW + 1)) {//显示每日任务
					final ZJFEntity.REEntity.RWListEntity mrrw_entity = mrrwList.get(groupPosition - 1);
					item = View.inflate(ZJFActivity.this, R.layout.item_zjf_rw, null);
					LinearLayout linear_invitationt_get_jf = (LinearLayout) item.findViewById(R.id.linear_invitationt_get_jf);
					rw_iv = (ImageView) item.findViewById(R.id.rw_iv);
					rw_name_tv = (TextView) item.findViewById(R.id.rw_name_tv);
					rw_jf_tv = (TextView) item.findViewById(R.id.rw_jf_tv);
					rw_zt_tv = (TextView) item.findViewById(R.id.rw_zt_tv);
					ts_tv = (TextView) item.findViewById(R.id.ts_tv);
					
					rw_iv.setImageResource(R.drawable.icon_yuan);
					rw_name_tv.setText(mrrwList.get(groupPosition - 1).getMc());
					rw_jf_tv.setText(mrrwList.get(groupPosition - 1).getJf());
					final String zt = mrrwList.get(groupPosition - 1).getZt();
					// zt "0" is to do, "1" claimable and "2" done. "0" and "1" get white text on
					// the ic_zjf_nomal background, and "2" gets black text on the layout's own
					// background.
					if (zt.equals("0")) {//待完成
						rw_zt_tv.setText("待完成");
						rw_zt_tv.setTextColor(getResources().getColor(R.color.white));
						rw_zt_tv.setBackgroundResource(R.drawable.ic_zjf_nomal);
					}else if (zt.equals("1")) {//领取积分
						rw_zt_tv.setText("领取积分");
						rw_zt_tv.setTextColor(getResources().getColor(R.color.white));
						rw_zt_tv.setBackgroundResource(R.drawable.ic_zjf_nomal);
					}else if (zt.equals("2")) {//已完成
						rw_zt_tv.setText("已完成");
						rw_zt_tv.setTextColor(getResources().getColor(R.color.black));
					}
					// zt is captured when the row is drawn, and only "1" sends a claim; the redraw
					// after the reply binds a new listener with the updated zt.
					rw_zt_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (zt.equals("1")) {
								LQJF(mrrw_entity.getRwid(), mrrw_entity);
							}
						}
					});
					
				}else if (groupPosition == LIST_MRRW+1) {//一次性标题
					item = View.inflate(ZJFActivity.this, R.layout.item_mrrw_bt, null);
					TextView rwflbt_tv = (TextView) item.findViewById(R.id.rwflbt_tv);
					rwflbt_tv.setText("一次性任务");
				}else {//显示一次性任务
					item = View.inflate(ZJFActivity.this, R.layout.item_zjf_rw, null);
					final ZJFEntity.REEntity.RWListEntity ycxrw_entity = ycxrwList.get(groupPosition - (LIST_MRRW + POTION_MRRW_TITLE + POTION_YCXRW_TITLE));
					ycx_rw_iv = (ImageView) item.findViewById(R.id.rw_iv);
					ycx_rw_name_tv = (TextView) item.findViewById(R.id.rw_name_tv);
					ycx_rw_jf_tv = (TextView) item.findViewById(R.id.rw_jf_tv);
					ycx_rw_zt_tv = (TextView) item.findViewById(R.id.rw_zt_tv);
					ycx_ts_tv = (TextView) item.findViewById(R.id.ts_tv);
					
					ycx_rw_iv.setImageResource(R.drawable.icon_yuan);
					ycx_rw_name_tv.setText(ycxrwList.get(groupPosition - (LIST_MRRW + POTION_MRRW_TITLE + POTION_YCXRW_TITLE)).getMc());
					ycx_rw_jf_tv.setText(ycxrwList.get(groupPosition - (LIST_MRRW + POTION_MRRW_TITLE + POTION_YCXRW_TITLE)).getJf());
					
					final String zt = ycxrwList.get(groupPosition - (LIST_MRRW + POTION_MRRW_TITLE + POTION_YCXRW_TITLE)).getZt();
					// An empty zt leaves the status view as inflated.
					if (!TextUtils.isEmpty(zt)) {
						if (zt.equals("0")) {//待完成
							ycx_rw_zt_tv.setText("待完成");
							ycx_rw_zt_tv.setTextColor(getResources().getColor(R.color.white));
							ycx_rw_zt_tv.setBackgroundResource(R.drawable.ic_zjf_nomal);
						}else if (zt.equals("1")) {//领取积分
							ycx_rw_zt_tv.setText("领取积分");
							ycx_rw_zt_tv.setTextColor(getResources().getColor(R.color.white));
							ycx_rw_zt_tv.setBackgroundResource(R.drawable.ic_zjf_nomal);
						}else if (zt.equals("2")) {//已完成
							ycx_rw_zt_tv.setText("已完成");
							ycx_rw_zt_tv.setTextColor(getResources().getColor(R.color.black));
						}
					}
					ycx_rw_zt_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// As with daily rows, only a captured zt of "1" sends a claim for this
							// task.
							if (zt.equals("1")) {
								LQJF(ycxrw_entity.getRwid(), ycxrw_entity);
							}
						}
					});
				}
			}
			return item;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return false;
		}
		
	}
}
