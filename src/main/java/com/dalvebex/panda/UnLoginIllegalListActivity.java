/*
 * Shows the traffic violation records of one car. Each resume clears the previous totals and list,
 * then POSTs either the bound car id or the plate type, plate number and frame number. The JSON
 * reply is parsed into an AnonymousQuery, its fines and points are summed into a title summary,
 * and the records fill the ListView through SingerCarIllegalAdapter. The car identity comes from
 * intent extras, or after recreation from SharedPreferences written in onSaveInstanceState. A "收藏"
 * toolbar action adds, restores or deletes a collect record on the server, with collect_id
 * carrying that state between requests.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceHelper;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.adapter.SingerCarIllegalAdapter;
import com.dalvebex.panda.entity.AnonymousQuery;
import com.dalvebex.panda.entity.CollectInfo;
import com.dalvebex.panda.entity.Outcome;
import com.dalvebex.panda.entity.TitleCarDataEntity;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.ShowConstomShareDialogToIllegal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UnLoginIllegalListActivity extends IllegalTitleAjaxBaseActivity {
	/**
	 * Used both as a preference key and as the value stored under it; a non-empty value means
	 * onSaveInstanceState has run and onDestroy has not yet cleared it.
	 */
	public static final String SAVE_INSTANCE_STATE_KET = "SAVE_INSTANCE_STATE_KET";
	public static final String PAGE_CAR_NAME = UnLoginIllegalListActivity.class.getSimpleName();
	private static String TAG = "UnLoginIllegalListActivity";
	/**
	 * These four keys are written in onSaveInstanceState; onCreate reads the same spellings as
	 * literal strings, so renaming a constant alone would break the restore.
	 */
	private static final String CHASSISNUMBER = "CHASSISNUMBER";
	private static final String MLICENSEPLATENUMBER = "MLICENSEPLATENUMBER";
	private static final String MPLATETYPES = "MPLATETYPES";
	private static final String MYCARID = "MYCARID";
	private SharedPreferences mPrefs;
	/**
	 * Plate number from the server reply, filled in parseCarData and reset to empty on each
	 * resume; an empty value hides the title in setTitleVisible.
	 */
	String hphm = "";
	// 号码
	private String mLicensePlateNumber;
	// 车类型
	private String mPlateTypes;
	// 车架号
	private String chassisNumber;
	/**
	 * A non-empty value makes initData use the bound-car endpoint; a "myCarId" field in the server
	 * reply overwrites it.
	 */
	private String myCarId = "";

	// 总罚款
	private int totalFined;
	// 总罚点
	private int totalPonits;
	private Context mContext;
	// 总记录集
	private ArrayList<Outcome> outcomes;
	SingerCarIllegalAdapter adapter;
	private ListView mListView;
	// 帮忙
	private String skip_captcha;
	/**
	 * Last parsed reply; setAdapter only runs when it is non-null, and its getIslock value is
	 * handed to the adapter.
	 */
	private AnonymousQuery aq;
	private String is_my;
	private CollectInfo collectInfo;
	/**
	 * Collect limit, id and count as strings from collect_info; a collect_id that is null, "" or
	 * "0" means the car is not collected.
	 */
	private String max;
	private String collect_id = "";
	private String collected_num;
	/**
	 * Records shown in the list; replaced by a new empty list on each resume and by parseData when
	 * the reply state is "true".
	 */
	private ArrayList<Outcome> als = new ArrayList<Outcome>();
	/**
	 * Request handles are kept so destoryAsyncTask can close their dialogs.
	 */
	private HttpPostFromServer server2;
	private HttpPostFromServer server;

	/**
	 * Toggles the collect action mRightTv: what 0 hides it (sent from initView), what 1 shows it
	 * (sent from setCollectButtonShow).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mRightTv.setVisibility(View.GONE);
				break;
			case 1:
				mRightTv.setVisibility(View.VISIBLE);
				break;
			}
		};
	};
	/**
	 * Set by onActivityResult so that exactly one following share-dialog request is skipped;
	 * showShareDialog resets it.
	 */
	private boolean isShowDialog = false;
	String state = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_outcome);
		mPrefs = this.getSharedPreferences("Panda_DATA",Context.MODE_PRIVATE);
		mContext = UnLoginIllegalListActivity.this;
		// SharedPreferences here outlive the activity: onSaveInstanceState sets this flag and
		// onDestroy clears it, so a non-empty value together with a restored state bundle means
		// the process was recreated and the car fields must be restored from preferences instead
		// of the intent extras.
		String customSavedInstanceState = SharedPreferencesUtil.getString(SAVE_INSTANCE_STATE_KET);

		// Both conditions are needed: a bundle alone could follow a run whose flag was already
		// cleared, and the flag alone could be left over when no bundle exists.
		if (savedInstanceState != null && !TextUtils.isEmpty(customSavedInstanceState)) {
			myCarId = SharedPreferencesUtil.getString("MYCARID");
			chassisNumber = SharedPreferencesUtil.getString("CHASSISNUMBER");
			mLicensePlateNumber =  SharedPreferencesUtil.getString("MLICENSEPLATENUMBER");
			mPlateTypes = SharedPreferencesUtil.getString("MPLATETYPES");
		} else {
			L.i(TAG, "mLicensePlateNumber:" + mLicensePlateNumber);
			// getExtras() must be non-null on a fresh start, so the caller has to supply at least
			// the "number", "type", "chassisNumber" and "mycarid=" extras.
			mLicensePlateNumber = getIntent().getExtras().getString("number");
			mPlateTypes = getIntent().getExtras().getString("type");
			chassisNumber = getIntent().getExtras().getString("chassisNumber");
			myCarId = getIntent().getExtras().getString("mycarid=");
		}
		L.i(TAG, "--->>>customSavedInstanceState:" + customSavedInstanceState + ",myCarId:" + myCarId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reset first, so the sums and the list from an earlier resume are not added to the reply
		// of this one.
		resetData();
		initData();
		// Cached ads of type "44" fill the banner container, or hide it when there are none.
		ArrayList<GGList> adList = CancheGG.getCancheGGByType("44");
		setGgAdapter(adList);
	}
	
	private void setGgAdapter(ArrayList<GGList> adList ){
		if(adList != null && adList.size()>0){
			View inflaterView = getLayoutInflater().inflate(R.layout.autoviewpager_item_by_height, null);
			
			// The container keeps its banner across resumes, so a second banner is not added once
			// one is present.
			if (new_server_channel_lv.getChildCount() > 0) {
				return ;
			}
			
			HeaderAdvertisementHorizontalSlip headerAdvertisementHorizontalSlip = new HeaderAdvertisementHorizontalSlip((ViewGroup) inflaterView, context,adList);
			headerAdvertisementHorizontalSlip.setAdapter();
			new_server_channel_lv.addView(inflaterView);
			new_server_channel_lv.setVisibility(View.VISIBLE);
		}else{
			new_server_channel_lv.setVisibility(View.GONE);
		}
	}

	private void resetData() {
		hphm = "";
		totalFined = 0;
		totalPonits = 0;
		
		// The old adapter still holds this list object, so clearing it and notifying empties the
		// screen until the new reply arrives.
		if (als != null && als.size() > 0) {
			als.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		als = new ArrayList<Outcome>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The title and problem view stay hidden until the next successful load calls
		// setTitleVisible.
		setTitleGone();
		setProblemViewGone();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 with data opens the publish screen and suppresses the next share dialog.
		if (resultCode == 2 && data!=null) {
			JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, context);
			isShowDialog  = true;
		}
	}

	public void initData() {
		String url;
		HashMap<String, String> parametersMap = new HashMap<String, String>();
		// A bound car is queried by its id alone; otherwise the anonymous endpoint needs plate
		// type, plate number and frame number.
		if (!TextUtils.isEmpty(myCarId)) {
			url = Config.BASEURL_HTTPS
					+ "/login/panda_api_new1/get_bind_carwfinfo.php";
			parametersMap.put("mycarid", myCarId);
		} else {
			url = Config.BASEURL_HTTPS
					+ "/login/panda_api_new1/anonymous_car_illegal_list.php";
			parametersMap.put("hpzl", mPlateTypes);
			parametersMap.put("hphm", mLicensePlateNumber);
			parametersMap.put("cjh", chassisNumber);
		}	
		// On success the reply is parsed first, because the title, the sums and the adapter all
		// read fields that parseCarData sets.
		requestHttpsPost(url, parametersMap, true, new AsyncCallback() {

			@Override
			public void onSuccess(Object returnObj) {
				Log.d(TAG, "--->>>UnLoginIllegalListActivity parseCarData");
				parseCarData(returnObj);
				com.jallerel.traffic.punish.utils.Log.i("infos",
						"vvv  --->  onEventMainThread()  33  "
								+ isShowDialog);
				setTitleVisible(hphm);
				setCarData(als);
				if (aq != null)
					setAdapter(als);
			}
		} ,"STATE_TURE_FALSE_ON_SUCCESS");
	}
	
	private void showShareDialog(){
		L.i(TAG, "--->>>state:" + state);
		// When the flag is set, this call only clears it, so one back press after a publish result
		// shows nothing.
		if(!isShowDialog){
			ShowConstomShareDialogToIllegal shareDialog = new ShowConstomShareDialogToIllegal();
			shareDialog.showConstomShareDialogUtil(mContext, PAGE_CAR_NAME, getRandomIllegalInfoEntityByIllegalList(outcomes));
		}else {
			isShowDialog = false;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run here and the
		// share utility receives the press instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showShareDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private IllegalInfoEntity getRandomIllegalInfoEntityByIllegalList(List<Outcome> outcomes) {
		// Returns null for a null or empty list; that null is passed on to the share utility
		// unchanged.
		if (outcomes == null || outcomes.size() <= 0) {
			return null;
		}
		// nextInt(size) gives 0..size-1, so for three records any of indexes 0, 1 or 2 can be
		// chosen.
		Outcome outcome = outcomes.get(new Random().nextInt(outcomes.size()));
		IllegalInfoEntity illegalInfoEntity = new IllegalInfoEntity();
		illegalInfoEntity.setJf(outcome.getJf());
		illegalInfoEntity.setFkje(outcome.getFkje());
		// The record's wfxw, wfdz and wfsj fields go into the entity's wzxw, wzdd and wzsj fields.
		illegalInfoEntity.setWzxw(outcome.getWfxw());
		illegalInfoEntity.setWzdd(outcome.getWfdz());
		illegalInfoEntity.setWzsj(outcome.getWfsj());

		return illegalInfoEntity;
	}
	
	protected void setTitleVisible(String hphm2) {
		Log.d(TAG, "--->>>UnLoginIllegalListActivity setTitleVisibler root_number:" + root_number.hashCode());
		// Errors while looking up the problem-view link are caught, so the title still shows when
		// that lookup fails.
		if (!TextUtils.isEmpty(hphm2)) {
			setTitleShow();
			try 
			{
				setProblemViewShow(ArtificialIntelligenceHelper.getInstance().getType_rgzn_wfcl_clwt().getWap_link());
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		} else {
			setTitleGone();
			setProblemViewGone();
		}
	}

	/** 上传进来的车信息*/
	private void parseCarData(Object obj) {
		try {

			// The reply is parsed twice: fastjson maps it into AnonymousQuery, and org.json reads
			// state, hphm and myCarId; if parsing fails, these fields keep their earlier values.
			aq = JSON.parseObject(obj.toString(), AnonymousQuery.class);
			
			try {

				// The cast needs a String reply; any other type throws, and the inner catch takes
				// it.
				JSONObject jsObj = new JSONObject((String) obj);
				if (!jsObj.isNull("state")) {
					state = jsObj.getString("state").toString();
					
				}
				if (!jsObj.isNull("hphm")) {
					hphm = jsObj.getString("hphm").toString();
				}
				if (!jsObj.isNull("myCarId")) {
					myCarId = jsObj.getString("myCarId").toString();
				}
				aq.getMsg();
				// Only a "true" state replaces the list; otherwise als stays the empty list from
				// resetData and the title shows the zero summary.
				if("true".equals(state)){
				als = parseData(aq);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 保存账户信息到本地 */
	private void saveInputDataToSP() {

		// These keys differ from the ones onSaveInstanceState writes; this runs only when records
		// exist.
		SharedPreferencesUtil.saveString("license_plate", mLicensePlateNumber);
		SharedPreferencesUtil.saveString("plate_type_id", mPlateTypes);
		SharedPreferencesUtil.saveString("chassis_number", chassisNumber);
	}

	/** 车记录adapter初始化 或 刷新 */
	private void setAdapter(ArrayList<Outcome> therecords_outcomes) {
		// A new adapter is built on each load, with the is_my and skip_captcha values that
		// parseData read from the same reply.
		adapter = new SingerCarIllegalAdapter(context,
				therecords_outcomes, is_my, skip_captcha, UnLoginIllegalListActivity.class.getCanonicalName(),aq.getIslock());
		mListView.setAdapter(adapter);
		Log.d(TAG, "--->>>UnLoginIllegalListActivity mListView.setAdapter");
		
	}

	/** 从上传的车信息中抽出outcome数组,和是否有帮助查，收藏按钮 */
	private ArrayList<Outcome> parseData(AnonymousQuery aq) {
		// outcomes is kept for the share dialog as well as being returned for display.
		is_my = aq.getIs_my();
		skip_captcha = aq.getSkip_captcha();
		outcomes = aq.getData();
		// 收藏是否显示
		collectInfo = aq.getCollect_info();
		// Without collect_info, the collect fields keep their previous values.
		if (collectInfo != null) {
			max = collectInfo.getMax();
			collect_id = collectInfo.getCollect_id();
			collected_num = collectInfo.getCollected_num();
		}
		Log.d(TAG,"max:" + max + ",collect_id:" + "collect_id:" + ",collected_num:" + collected_num);
		return outcomes;
	}

	/** 根据当前的收藏的车ID设置收藏按钮 */
	private void setCollectButtonShow() {
		handler.sendEmptyMessage(1);
		Log.d(TAG, "collect_id:" + collect_id);
		// The action shows as selected only for a real id, which is anything other than null, ""
		// or "0".
		if (collect_id != null && !collect_id.equals("")&& !collect_id.equals("0")) {
			mRightTv.setSelected(true);
		} else {
			mRightTv.setSelected(false);
		}
	}

	/** 设置title上车的车牌,违章条数，与违章罚款 */
	private void setCarData(List<Outcome> therecords_outcomes) 
	{

		// The subscribe name and link go into inherited fields; they are read from aq before the
		// records are summed.
		if(aq !=null)
		{
			subscribe_button_name = aq.getSubscribe_button_name();
			subscribe_wap_url = aq.getSubscribe_wap_url();
		}
		
		L.i(TAG, "--->>>subscribe_button_name:" + subscribe_button_name
				+ ",subscribe_wap_url:" + subscribe_wap_url);
		if (therecords_outcomes != null && therecords_outcomes.size() > 0) 
		{

			// Each jf, fkje and znj must be a decimal integer string; for example, jf "3"/"6" with
			// fkje "200"/"100" and znj "50"/"" gives 9 points and 350 in fines.
			for (int j = 0; j < therecords_outcomes.size(); j++) 
			{

				Outcome outcome = therecords_outcomes.get(j);

				totalPonits += getJF(outcome);
				totalFined += getFKJE(outcome);
			}
			saveInputDataToSP();
			TitleCarDataEntity titleCarDataEntity = getHavaIllegalPakegeData(therecords_outcomes);
			setTitleCarData(titleCarDataEntity);
		} else 
		{
			setTitleCarData(getNoHavaIllegalPakegeData(therecords_outcomes));
		}
		
	}

	/**
	 * For the zero summary the plate is uppercased and gets the 川 prefix unless it already
	 * contains it; for example, "a12345" becomes "川A12345".
	 */
	private TitleCarDataEntity getNoHavaIllegalPakegeData(List<Outcome> therecords_outcomes) {
		TitleCarDataEntity titleCarDataEntity = new TitleCarDataEntity();
		if(hphm.contains("川")){
			hphm = hphm.toUpperCase(Locale.CHINA);
		}else{
			hphm = "川" + hphm.toUpperCase(Locale.CHINA);
		}
		titleCarDataEntity.setHphm(hphm);
		titleCarDataEntity.setIllegal("0");
		titleCarDataEntity.setMoney("0");
		titleCarDataEntity.setPoint("0");
		titleCarDataEntity.setMyCarId(myCarId);
		titleCarDataEntity.setHpzl(mPlateTypes);
		titleCarDataEntity.setCjh(chassisNumber);
		return titleCarDataEntity;
	}

	private TitleCarDataEntity getHavaIllegalPakegeData(List<Outcome> therecords_outcomes) {
		// The count is the record total, and money and points are the sums built in setCarData;
		// the plate is prefixed with 川 without changing case.
		String illegal = String.valueOf(therecords_outcomes.size());
		String money = String.valueOf(totalFined );
		String points = String.valueOf(totalPonits);
		TitleCarDataEntity titleCarDataEntity = new TitleCarDataEntity();
		titleCarDataEntity.setHphm("川" + hphm);
		titleCarDataEntity.setIllegal(illegal);
		titleCarDataEntity.setMoney(money);
		titleCarDataEntity.setPoint(points);
		titleCarDataEntity.setMyCarId(myCarId);
		titleCarDataEntity.setHpzl(mPlateTypes);
		titleCarDataEntity.setCjh(chassisNumber);
		return titleCarDataEntity;
	}

	/** 罚款 int 类型 */
	private int getFKJE(Outcome outcome) {
		// A late fee is added only when a fine is present, so fkje "" with znj "20" gives 0.
		int totalFined = 0;
		if (!TextUtils.isEmpty(outcome.getFkje())) {
			totalFined += Integer.parseInt(outcome.getFkje());
			if (!TextUtils.isEmpty(outcome.getZnj())) {
				totalFined += Integer.parseInt(outcome.getZnj());
			}
		}
		return totalFined;
	}

	/** 分 int 类型 */
	private int getJF(Outcome outcome) {
		// An empty or null jf counts as 0 points.
		return !TextUtils.isEmpty(outcome.getJf()) ? Integer
				.parseInt(outcome.getJf()) : 0;
	}

	/** 初始化 title */
	@Override
	public void initView() 
	{
		super.initView();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle(getString(R.string.illegal_query_title));
		mListView = (ListView) findViewById(R.id.list_view);
		
		
		// The on-screen back button goes through the same share-dialog logic as the hardware back
		// key.
		mBackImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{

				showShareDialog();
			}
		});

		// The collect action starts hidden.
		handler.sendEmptyMessage(0);

		setRightToolTxt("收藏", new Drawable[] { getResources().getDrawable(R.drawable.collect_select_selector), null, null, null },
				new View.OnClickListener() 
				{

					@Override
					public void onClick(View v) {

						TextView tv = (TextView) v;
						// A selected action is deselected at once and a delete is requested,
						// without waiting for the server.
						if (tv.isSelected()) 
						{
							tv.setSelected(false);
							deleteCollectHttpRequest(Config.DELETE_COLLECT_URL);
						} else 
						{
							// With no existing id and both counts present, reaching the limit
							// opens the dialog; for example, collected "3" with max "3" blocks the
							// add.
							if ((collect_id == null || collect_id.equals("") || collect_id.equals("0"))
									&& (collected_num != null && !collected_num.equals("")) 
									&& (max != null && !max.equals(""))&& (Integer.parseInt(collected_num) > Integer.parseInt(max) 
									|| Integer.parseInt(collected_num) == Integer.parseInt(max))) 
							{
								showMaxCollectCarDialog();
							} else {
								tv.setSelected(true);
								// An existing id means the record was collected before, so it is
								// restored rather than added again.
								if (collect_id != null && !collect_id.equals("")&& !collect_id.equals("0"))
								{
									CollectHttpRequest(Config.RESTORE_COLLECT_URL);
								} else 
								{
									CollectHttpRequest(Config.ADD_COLLECT_URL);
								}
							}
						}
					}

					// Both dialog callbacks are empty; the dialog only informs the user.
					private void showMaxCollectCarDialog() {
						NoCancleButtonDialogEntify iAlertDialogEntify = new NoCancleButtonDialogEntify();
						iAlertDialogEntify.setTitleStr("提示");
						iAlertDialogEntify.setContentStr("普通用户只能收藏" + max+ "辆车");
						iAlertDialogEntify.setContext(mContext);
						iAlertDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

							@Override
							public void confirmClick() {
								
							}

							@Override
							public void cancelClick() {
								
							}
						});
						new NoCancleButtonDialogFactory(iAlertDialogEntify)
								.createDialog().show();
					}
				});

	}

	/** 收藏 */
	private void CollectHttpRequest(String url) {
		ArrayList<BasicNameValuePair> list=new ArrayList<BasicNameValuePair>();
		// userName and passWord are inherited fields sent with every collect request.
		list.add(new BasicNameValuePair("phone", userName));
		list.add(new BasicNameValuePair("pass", passWord));
		// With a real id only the id is sent; otherwise the car is identified by plate type, plate
		// number and frame number.
		if (collect_id != null && !collect_id.equals("")&& !collect_id.equals("0")) {
			list.add(new BasicNameValuePair("collect_id", collect_id));
		}else{
			list.add(new BasicNameValuePair("hpzl", mPlateTypes));
			list.add(new BasicNameValuePair("hphm", mLicensePlateNumber));
			list.add(new BasicNameValuePair("cjh", chassisNumber));
		}
		server =new HttpPostFromServer(context, url, true,  list);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			
			@Override
			public void state(int mResule, String result) {
				// Only result 1 is handled. A "true" state stores the returned collect_id so the
				// next tap deletes or restores that record, and msg is shown whatever the state. A
				// missing "state" or "msg" throws JSONException, which is caught.
				if(mResule==1){
					JSONObject jb = null;
					try {
						jb = new JSONObject(result);
						String state=jb.getString("state");
						String msg=jb.getString("msg");
						if(state.equals("true")){
							if(!jb.isNull("collect_id")){
								collect_id=jb.getString("collect_id");
							}
						
						}
						ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
			}
		});
		server.execute();

	
	}

	/** 删除收藏 */
	private void deleteCollectHttpRequest(String url) {
		ArrayList<BasicNameValuePair> list=new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("phone", userName));
		list.add(new BasicNameValuePair("pass", passWord));
		// Without a real id, a toast is shown and no request is sent; the action has already been
		// deselected by the click handler.
		if (collect_id != null && !collect_id.equals("")&& !collect_id.equals("0")) {
			list.add(new BasicNameValuePair("collect_id", collect_id));
		}
		else{
			ToastUtil.makeText(mContext, "collect_id为空！", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		
		server2 =new HttpPostFromServer(context, url, true,  list);
		server2.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			
			@Override
			public void state(int mResule, String result) {
				if(mResule==1){
					JSONObject jb = null;
					try {
						jb = new JSONObject(result);
						// The server's msg is shown without checking state, and collect_id is left
						// unchanged after a delete.
						ToastUtil.makeText(context, jb.getString("msg"), Toast.LENGTH_SHORT)
						.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
			}
		});
		server2.execute();

		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}
	
	@Override
	public void onReload(View v) 
	{
		// Reload repeats the request with the current car identity, including any myCarId taken
		// from an earlier reply.
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Preferences outlive the process, which lets onCreate restore the car when the system
		// recreates this activity.
		SharedPreferencesUtil.saveString(MLICENSEPLATENUMBER, mLicensePlateNumber);
		SharedPreferencesUtil.saveString(MPLATETYPES, mPlateTypes);
		SharedPreferencesUtil.saveString(CHASSISNUMBER, chassisNumber);
		SharedPreferencesUtil.saveString(MYCARID, myCarId);
		// The flag is written last so that it is only set once the four car fields above are
		// stored.
		SharedPreferencesUtil.saveString(SAVE_INSTANCE_STATE_KET, SAVE_INSTANCE_STATE_KET);
		L.i(TAG, "onSaveInstanceState mLicensePlateNumber1:"
				+ mLicensePlateNumber + ",myCarId:" + myCarId);
	}

	@Override
	public void destoryAsyncTask() {
		super.destoryAsyncTask();
		// Either handle may still be null if that request was never made.
		if (server != null) {
			server.destoryDialog();
		}
		if (server2 != null) {
			server2.destoryDialog();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "--->>>UnLoginIllegalListActivity" + " onDestroy");
		// Clearing the flag on a normal destroy makes the next fresh start read intent extras
		// instead of stale preferences.
		SharedPreferencesUtil.saveString(SAVE_INSTANCE_STATE_KET, "");
	}
}
