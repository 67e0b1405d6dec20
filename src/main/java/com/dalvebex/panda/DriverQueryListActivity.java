/*
 * Shows a driver's unpaid traffic violation records, found by licence and file number or by a
 * stored driver id, and lets each unpaid record be paid. Each onResume clears the list and totals;
 * once the base class reports a bound licence, requestServer either checks the licence through
 * search or goes straight to getIllegalInfo. search may return a step key that switches
 * getIllegalInfo to a second endpoint. That response fills mListData, updates the header totals
 * and posts to mHandler, which creates or refreshes OutcomeAdapter on the same list. Back presses
 * show a share dialog built from a random record, unless a return from the publish screen has just
 * set isShowDialog.
 */
package com.dalvebex.panda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.entity.TitleDriverDataEntity;
import com.dalvebex.panda.helper.IllegalAddressAndBehavior;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.selfpunishment.OpenMember;
import com.dalvebex.panda.selfpunishment.PublishPayActivity;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.ShowConstomShareDialogToIllegal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * phone, password, context, noBindDriver, new_server_channel_lv, requestHttpsPost and
 * checkBindDriverOperation are not declared here and come from IllegalTitleAjaxBaseActivity.
 */
public class DriverQueryListActivity extends IllegalTitleAjaxBaseActivity {

	private static String TAG = DriverQueryListActivity.class.getCanonicalName();
	public static String PAGE_DRIVER_NAME = DriverIllegalQuery.class.getSimpleName();
	private ListView mListView;
	private OutcomeAdapter mAdapter;
	private Context mContext;
	/**
	 * The same list instance is handed to OutcomeAdapter, so it is cleared and refilled in place
	 * rather than replaced; notifyDataSetChanged then shows the new contents.
	 */
	private List<DriverOutcome> mListData = new ArrayList<DriverOutcome>();
	/**
	 * file, driver and myDriverId start from the launching intent, but a list response can
	 * overwrite myDriverId; jszh is set only from a list response.
	 */
	private String file = "";
	private String driver = "";
	private String myDriverId = "";
	private String jszh = "";
	/**
	 * Created during construction on the main thread, so the what == 1 message sent from the list
	 * callback runs setAdapter on that thread; other what values are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				setAdapter();
			}
		};
	};
	private ProgressDialog pd;
	/**
	 * Filled from search's "step_key"; while non-empty, getIllegalInfo uses the user-list
	 * endpoint. resetData does not clear it.
	 */
	private String skip_key = null;
	private String type = null;
	private View query_outcome_car_bind;
	private View query_outcome_car_unbind;
	private TextView bind;
	/**
	 * Set after returning from the publish screen with result 2; the next showShareDialog call or
	 * a successful search clears it instead of showing the dialog.
	 */
	private boolean isShowDialog = false;

	private SharedPreferences mPrefs;
	private String urlHost;
	/**
	 * Accumulated by setDriverData and zeroed only in resetData.
	 */
	private int totalFined;
	private int totalPonits;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_outcome);
		mContext = this;
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		setTitle("未缴款违法记录");

		// Must run before onResume reaches requestServer, which reads the values stored here.
		getIntentData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	boolean isRefresh=false;

	/**
	 * isInputDataIsNull returns true only when both driver and file are non-empty. So
	 * getIllegalInfo is called directly when either is missing and no myDriverId is known, e.g.
	 * driver set, file empty, id empty; every other combination goes through search first.
	 */
	private void requestServer(){
		L.i(TAG, "--->>>driver:"+driver+",file:"+file+",myDriverId："+myDriverId);
		if (!isInputDataIsNull()&&TextUtils.isEmpty(myDriverId)) {
			getIllegalInfo();
		} else {
			search();
		}
	}
	private boolean isInputDataIsNull() {
		return !TextUtils.isEmpty(driver)&&!TextUtils.isEmpty(file);
	}

	private void getIntentData() {

		// Bundle.getString gives null for an absent key, so these fields can become null; the
		// later TextUtils.isEmpty checks treat null as empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			file = bundle.getString("driver_file");
			driver = bundle.getString("driver_illegal");
			myDriverId= bundle.getString("mydriverid=");
			type = bundle.getString("type");
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to false when the extra is absent.
			noBindDriver  = intent.getBooleanExtra("isBindDriverByHaveFadang", false);
		}
	}

	/**
	 * getString throws JSONException when state, msg or step_key is absent, so such a response
	 * only prints a stack trace: no toast and no list request.
	 */
	public void initSearchData(Object response) {
		String jsonString = ((String) response);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String state = jsonObject.getString("state")
					.toString();
			String msg = jsonObject.getString("msg").toString();
			skip_key = jsonObject.getString("step_key")
					.toString();
			if ("true".equals(state)) {
				if (skip_key != null && !skip_key.equals("")) {
					getIllegalInfo();
				} else {
					// Only the branch without a step key switches between the bind and unbind
					// panels, depending on whether WEIBO_JSZH holds a non-empty value.
					if (mPrefs.getString(
							"WEIBO_JSZH", "").equals("")) {
						query_outcome_car_unbind.setVisibility(View.VISIBLE);
						query_outcome_car_bind.setVisibility(View.GONE);
					} else {
						query_outcome_car_unbind.setVisibility(View.GONE);
						query_outcome_car_bind.setVisibility(View.VISIBLE);
					}
					getIllegalInfo();
				}
			} else {
				// When state is not "true", the server message is shown and the list is not
				// requested.
				ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With result code 2 and data, the result goes to the publish-talk helper and isShowDialog
		// is set, so the next back press skips the share dialog.
		if (resultCode == 2) {
			if (data != null) {
				JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(
						data, context);
				isShowDialog = true;
			}
		}
	}

	private void search() {
		String reqUrl = Config.BASEURL_HTTPS+"/login/panda_api_new1/check_driver_info.php";
		HashMap<String, String> queryMap = new HashMap<String, String>();
		// A known driver id is sent alone; otherwise the licence, file number and inherited phone
		// are sent.
		if(!TextUtils.isEmpty(myDriverId)){
			queryMap.put("mydriverid", myDriverId);
		}else{
			queryMap.put("driver_license", driver);
			queryMap.put("file_num", file);
			queryMap.put("sjhm", phone);
		}
		requestHttpsPost(reqUrl, queryMap, true, new AsyncCallback() {
			@Override
			public void onSuccess(Object response) {
				initSearchData(response);
				if(isShowDialog){
					isShowDialog = false;
				}
				isRefresh=true;
			}
		}, "STATE_TURE_FALSE_ON_SUCCESS");
	}

	/**
	 * Picks a uniform index, e.g. a size of 3 gives nextInt(3) in 0..2, and copies points, fine,
	 * behaviour and place into the share entity; a null or empty list gives null, which is passed
	 * on unchanged.
	 */
	private IllegalInfoEntity getRandomIllegalInfoEntityByIllegalList(
			List<DriverOutcome> all) {
		if (all != null && all.size() > 0) {
			Random mRandom = new Random();
			int randomIndex = mRandom.nextInt(all.size());
			DriverOutcome outcome = all.get(randomIndex);
			IllegalInfoEntity illegalInfoEntity = new IllegalInfoEntity();
			illegalInfoEntity.setJf(outcome.getWfjfs());
			illegalInfoEntity.setFkje(outcome.getFkje());
			illegalInfoEntity.setWzxw(outcome.getWfxw());
			illegalInfoEntity.setWzdd(outcome.getWfdd());
			return illegalInfoEntity;
		}
		return null;
	}

	/**
	 * Without a step key the request body is empty and goes to the "mine" endpoint; with one,
	 * step_key is sent to the user-list endpoint instead.
	 */
	private void getIllegalInfo() {
		HashMap<String, String> quereyMap = new HashMap<String, String>();
		String reqUrl = Config.BASEURL_HTTPS+"/login/panda_api_new1/get_jsrwfcx_mine.php";
		if (!TextUtils.isEmpty(skip_key)) {
			quereyMap.put("step_key", skip_key);
			reqUrl = Config.BASEURL_HTTPS+"/login/panda_api_new1/get_user_list_jsrwfcx.php";
		}
		requestHttpsPost(reqUrl, quereyMap, true, new AsyncCallback() {
			@Override
            public void onSuccess(Object response) {
				// parseData must run first because it fills mListData and jszh, which the header
				// and totals read; the adapter update is posted through mHandler so it runs on the
				// main thread.
				parseData(response);
				if (Util.isBindDrivingLicence(mContext) || (!TextUtils.isEmpty(type)&& type.equals("1"))) {
					if(!isRefresh){
					}
				}
				setTitleVisible(jszh);
				setDriverData(mListData);
				android.os.Message msg = new android.os.Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			};
		}, "STATE_TURE_FALSE_ON_SUCCESS");
	}

	private void showShareDialog() {
		if (!isShowDialog) {
			ShowConstomShareDialogToIllegal shareShow = new ShowConstomShareDialogToIllegal();
			shareShow.showConstomShareDialogUtil(mContext,
					QueryInfoListActivity.class.getSimpleName(),
					getRandomIllegalInfoEntityByIllegalList(mListData));
		} else {
			isShowDialog = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default back handling does not run here.
			showShareDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setAdapter() {
		// The adapter is created once, on mListData; later loads only notify it.
		if (mAdapter == null) {
			mAdapter = new OutcomeAdapter(mContext, mListData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		L.d(TAG, "--->>>refresh:"+intent.getBooleanExtra("refresh", false));
		if (intent != null) {
			intent.getBooleanExtra("refresh", false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// requestServer runs only through onAlreadyBind, i.e. when the base class reports a bound
		// licence.
		checkBindDriverOperation(new OnBindSuccessListener() {
			
			@Override
			public void onAlreadyBind() {
				requestServer();
			}
		});
		// The header stays hidden until a list response supplies jszh.
		setTitleVisible(null);
		resetData();
		// Ads cached under type "43" fill the header slider.
		ArrayList<GGList> ggList = CancheGG.getCancheGGByType("43");
		setGgAdapter(ggList);
	}

	private void setGgAdapter(ArrayList<GGList> ggList) {
		if(ggList!=null&&ggList.size()>0){
			View headerView = getLayoutInflater().inflate(
					R.layout.autoviewpager_item_by_height, null);
			// The container keeps its header across resumes, so a second onResume returns here and
			// never adds a duplicate; the view inflated just above is then discarded.
			if(new_server_channel_lv.getChildCount()>0){
				return;
			}
			HeaderAdvertisementHorizontalSlip headerViewPager = new HeaderAdvertisementHorizontalSlip(
					(ViewGroup) headerView, context, ggList);
			headerViewPager.setAdapter();
			new_server_channel_lv.addView(headerView);
			new_server_channel_lv.setVisibility(View.VISIBLE);
		} else {
			new_server_channel_lv.setVisibility(View.GONE);
		}
	}
	private void resetData(){
		totalFined=0;
		totalPonits=0;
		isRefresh=false;
		// Notifying after the clear keeps an existing adapter in step with the empty list.
		if(mListData!=null&&mListData.size()>0){
			mListData.clear();
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		// The toolbar back button takes the same share-dialog path as the hardware back key.
		mBackImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		setTitle(getString(R.string.illegal_query_title));

		mListView = (ListView) findViewById(R.id.list_view);
		query_outcome_car_unbind = findViewById(R.id.query_outcome_car_unbind);
		query_outcome_car_bind = findViewById(R.id.query_outcome_car_bind);
		bind = (TextView) findViewById(R.id.bind);
		NoBindDriverAndJumpActivity(bind);
	}

	// 还没有绑定驾驶证
	private void NoBindDriverAndJumpActivity(TextView tv) {
		// Opens MainActivity in licence-binding mode and finishes this activity.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentBind = new Intent(DriverQueryListActivity.this,
						MainActivity.class);
				intentBind.putExtra("IS_WHO", "IS_BIND_DRIVING");
				startActivity(intentBind);
				DriverQueryListActivity.this.finish();
				
			}
		});
	}

	/**
	 * Caches a row's views so findViewById runs once per inflated row, not on every bind.
	 */
	class OutcomeHolder {
		TextView illegalTime;
		TextView process;
		TextView decideBookNumber;
		TextView dueMoney;
		TextView illegalSites;
		TextView violations;
		TextView treatmentAgencies;
		TextView fined;
		TextView deduction;
		TextView id_clhp_tv;
	}

	public class OutcomeAdapter extends BaseAdapter {
		Context context;
		List<DriverOutcome> listData;

		public OutcomeAdapter(Context context, List<DriverOutcome> listData) {
			this.listData = listData;
			this.context = context;
		}

		@Override
		public int getCount() {
			Log.i(TAG, "getCount  ---> listData.size() "+listData.size());
			return listData != null ? listData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A new row is inflated only when no recycled view is offered; its holder travels in
			// the tag.
			if (convertView == null) {
				OutcomeHolder holder = new OutcomeHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.driver_query_outcome_item, null);
				holder.illegalTime = (TextView) convertView
						.findViewById(R.id.illegal_time);
				holder.process = (TextView) convertView
						.findViewById(R.id.process);
				holder.decideBookNumber = (TextView) convertView
						.findViewById(R.id.decide_book_number);
				holder.dueMoney = (TextView) convertView
						.findViewById(R.id.due_money);
				holder.illegalSites = (TextView) convertView
						.findViewById(R.id.illegal_sites);
				holder.violations = (TextView) convertView
						.findViewById(R.id.violations);
				holder.treatmentAgencies = (TextView) convertView
						.findViewById(R.id.treatment_agencies);
				holder.fined = (TextView) convertView.findViewById(R.id.fined);
				holder.deduction = (TextView) convertView.findViewById(R.id.deduction);
				holder.id_clhp_tv = (TextView) convertView
						.findViewById(R.id.id_clhp_tv);
				convertView.setTag(holder);
			}
			OutcomeHolder holder = (OutcomeHolder) convertView.getTag();
			final DriverOutcome item = listData.get(position);
			holder.illegalTime.setText(item.getClsj());
			// A jkbj of "0" makes the row payable; a jkbj of "1" shows it as paid with a no-op
			// listener, which replaces any listener left on a recycled row.
			if (item.getJkbj().equals("0")) {
				holder.process.setText("缴费");
				holder.process.setEnabled(true);
				holder.process.setTextColor(getResources().getColor(
						R.color.head_color));

				final TextView temp_process = holder.process;
				holder.process.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The button stays disabled while check_vip runs and is re-enabled in both
						// callbacks, even after a JSON error, which blocks repeated taps.
						temp_process.setEnabled(false);
						String url = Config.BASEURL + "/panda_api_new/check_vip.php?phone="
										+ phone + "&pass=" + password;
						accessNetworkGet(url, phone, password,
								new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object response) {
										try {
											JSONObject jsonObject = new JSONObject(
													response.toString());
											String state = jsonObject
													.getString("state");
											String msg = jsonObject
													.getString("msg");
											// A "true" state opens the payment screen with this
											// record and stores this class name under
											// LINK_ACTIVITY; otherwise the message is shown and
											// OpenMember is opened.
											if ("true".equals(state)) {
												Intent intent = new Intent(
														mContext,
														PublishPayActivity.class);
												intent.putExtra("pay", item);
												SharedPreferencesUtil
														.saveString(
																"LINK_ACTIVITY",
																DriverQueryListActivity.class
																		.getCanonicalName());
												startActivity(intent);
												startCoverToRight();
											} else {
												Log.w("infos","search   ---> 1111   执行toast2");
												ToastUtil.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
												Intent intent = new Intent();
												intent.setClass(mContext,OpenMember.class);
												startActivity(intent);
												startCoverToRight();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										temp_process.setEnabled(true);
										super.onSuccess(response);
									}

									@Override
									public void onFailure(Throwable t,
											int errorCode, String strMsg) {
										temp_process.setEnabled(true);
										ToastUtil.makeText(
												mContext,
												getString(R.string.app_network_error),
												Toast.LENGTH_SHORT).show();
										super.onFailure(t, errorCode, strMsg);
									}
								});

						// Saved as soon as the request starts, before any response arrives.
						SharedPreferencesUtil.saveString("jdsbh",
								item.getJdsbh());
					}
				});
			} else if (item.getJkbj().equals("1")) {
				holder.process.setText("已缴费");
				holder.process.setTextColor(getResources().getColor(R.color.color_gray_8));
				holder.process.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			holder.decideBookNumber.setText(item.getJdsbh());
			holder.dueMoney.setText(item.getZnj());
			holder.illegalSites.setText(item.getWfdd());
			holder.violations.setText(item.getWfxw());
			holder.treatmentAgencies.setText(item.getCljgmc());
			holder.id_clhp_tv.setText(item.getHphm());
			String fkje = item.getFkje();
			// An empty fine, and below an empty point count, is shown as "0".
			if("".equals(fkje)){
				holder.fined.setText("0");
			}else{
				holder.fined.setText(fkje);
			} 
			String wfjfs = item.getWfjfs();
			if("".equals(wfjfs)){
				holder.deduction.setText("0");
			}else{
				holder.deduction.setText(wfjfs);
			}
			// Receives the two views just filled and the whole record serialized as JSON.
			new IllegalAddressAndBehavior().setTextViewContent(context,
					holder.illegalSites, holder.violations, "", null,
					JSON.toJSONString(item));
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private void setTitleVisible(String jszh) {
		if (!TextUtils.isEmpty(jszh) ) {
			setTitleShow();
		} else {
			setTitleGone();
		}
		// The problem view is hidden whether or not the title shows.
		setProblemViewGone();
	}

	/**
	 * Example: records with fine "200" and late fee "50" and points "3", then fine "100", no late
	 * fee and points "6", add 350 to totalFined and 9 to totalPonits.
	 */
	private void setDriverData(List<DriverOutcome> all) {
		if (all != null&&all.size()>0) {
			for (int i = 0; i < all.size(); i++) {
				DriverOutcome driverIllegal = all.get(i);
				int jf = getJF(driverIllegal);
				totalPonits += jf;
				int fkje = getFKJE(driverIllegal);
				totalFined += fkje;

			}
			setTitleDriverData(getHavaIllegalPakegeData(all));
		} else {
			setTitleDriverData(getNoHavaIllegalPakegeData(all));
		}

	}

	/**
	 * sfzh takes the server's jszh, while the jszh field gets the licence number from the intent.
	 */
	private TitleDriverDataEntity getHavaIllegalPakegeData(
			List<DriverOutcome> all) {
		String illegal_num = String.valueOf(all.size());
		String deducmonetPrice = String.valueOf(totalFined);
		String illegal_point = String.valueOf(totalPonits);
		TitleDriverDataEntity entity = new TitleDriverDataEntity();
		entity.setSfzh(jszh);
		entity.setIllegal(illegal_num);
		entity.setMoney(deducmonetPrice);
		entity.setPoint(illegal_point);
		entity.setJszh(driver);
		entity.setMyDriverId(myDriverId);
		entity.setDah(file);
		return entity;
	}

	private TitleDriverDataEntity getNoHavaIllegalPakegeData(
			List<DriverOutcome> all) {
		TitleDriverDataEntity entity = new TitleDriverDataEntity();
		entity.setSfzh(jszh);
		entity.setJszh(jszh);
		entity.setIllegal("0");
		entity.setMoney("0");
		entity.setPoint("0");
		// This second setJszh call sets the value that remains.
		entity.setJszh(driver);
		entity.setMyDriverId(myDriverId);
		entity.setDah(file);
		return entity;
	}

	/**
	 * Returns the fine plus the late fee, e.g. "200" and "50" give 250; the late fee counts only
	 * when a fine is present, so "" and "50" give 0. A non-numeric value throws
	 * NumberFormatException, which is not caught here.
	 */
	private int getFKJE(DriverOutcome driverIllegal) {
		int returnFkje =0;
		String fkje = driverIllegal.getFkje();
		if (!TextUtils.isEmpty(fkje)) {
			returnFkje  = Integer.parseInt(fkje);
			 String znj = driverIllegal.getZnj();
			 if (!TextUtils.isEmpty(znj)) {
				 returnFkje+=Integer.parseInt(znj);
			 }
		}
		return returnFkje;
	}

	/**
	 * An empty point count gives 0; a non-numeric one throws NumberFormatException.
	 */
	private int getJF(DriverOutcome driverIllegal) {
		int returnJf = 0;
		String jf = driverIllegal.getWfjfs();
		if (!TextUtils.isEmpty(jf)) {
			returnJf = Integer.parseInt(jf);
		}
		return returnJf;
	}

	/**
	 * jszh and myDriverId are updated even when state is not "true". A missing "data" or "msg"
	 * throws a caught JSONException, and the list is then left untouched.
	 */
	public void parseData(Object response) {
		String jsonString = ((String) response);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String state = "";
			if (!jsonObject.isNull("state")) {
				state = jsonObject.getString("state").toString();
			}
			if (!jsonObject.isNull("jszh")) {
				jszh = jsonObject.getString("jszh").toString();
			}
			if (!jsonObject.isNull("mydriverid")) {
				myDriverId = jsonObject.getString("mydriverid").toString();
			}
			if ("true".equals(state)) {
				List<DriverOutcome> list = JSON.parseArray(
						jsonObject.getString("data"), DriverOutcome.class);
				// Only a non-empty array replaces the list; an empty one shows the server message
				// and keeps whatever the list held, normally nothing after resetData.
				if (list != null && list.size() > 0) {
					mListData.clear();
					mListData.addAll(list);
				} else {
					// 没有记录
					setEmptyView(jsonObject.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReload(View view) {
		requestServer();
	}
}
