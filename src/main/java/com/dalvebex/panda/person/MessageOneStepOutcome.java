/*
 * Shows the traffic-violation records of the user's bound cars, either for one car picked from a
 * drop-down or for all cars together. onResume chooses between the unbound and bound layouts,
 * creates the progress dialog and calls refresh. refresh rebuilds the plate list from
 * Value.BindcarInfo and fetches records for the last plate in it. Each fetch callback fills
 * tempoutComeList, caches a copy in map under the plate or "全部", and binds a new OutcomeAdapter;
 * select serves cached keys from map and fetches only on a miss. pd must exist before any fetch
 * starts, because the callbacks show and dismiss it.
 */
package com.dalvebex.panda.person;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvebex.panda.AjaxBaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.entity.ItemCarInfo;
import com.dalvebex.panda.entity.Outcome;
import com.dalvebex.panda.entity.PersonCarInfo;
import com.dalvebex.panda.selfpunishment.CommisionAgreement;
import com.dalvebex.panda.util.Log;
import com.dalvebex.panda.utils.AppManager;
import com.dalvebex.panda.utils.PlateMap;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.Tools;
import com.dalvebex.panda.utils.Value;
import com.dalvebex.panda.views.PopuWindowMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageOneStepOutcome extends AjaxBaseActivity {
	private String TAG = "MessageOneStepOutcome";
	private SharedPreferences mPrefs;
	private OutcomeAdapter mAdapter;
	private Context mContext;
	private ListView mListView;
	private AppManager app;
	private View noData, haveData , query_outcome_car_bind , query_outcome_car_unbind;
    private TextView mSelectCarNumberText , bind;
    private PopuWindowMenu menu;
    private ProgressDialog pd;
	private Button navigation_back;
	/**
	 * Working list that the current adapter displays; every fetch and every select clears and
	 * refills this same object.
	 */
	private LinkedList<Outcome> tempoutComeList = new LinkedList<Outcome>();
	/**
	 * Plate labels for the popup, each "川" plus getClhp() upper-cased; the clicked position
	 * indexes straight into this list.
	 */
	private ArrayList<String> itemList = new ArrayList<String>();
	/**
	 * Cache of records per selection key, either "川" plus the plate or "全部"; a hit in select
	 * avoids a network call.
	 */
	private Map<String, LinkedList<Outcome>> map = new HashMap<String, LinkedList<Outcome>>();
	/**
	 * default_hphm is the selected label, hphm_ the plate of the car being fetched, and
	 * skip_captcha comes from the last single-car response and is handed to CommisionAgreement.
	 */
	private String default_hphm = "" , hphm_ = "" , skip_captcha;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Source of WEIBO_JSZH, which decides whether credentials go into the single-car URL, and
		// of WEIBO_BindcarInfo, read in onResume and refresh.
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		setContentView(R.layout.query_outcome_car);
	}
	
	/**
	 *  查询单辆车的违章信息
	 * @param OnetempCar 车辆信息
	 */
	private void getIllegalInfo(PersonCarInfo OnetempCar) {
		tempoutComeList.clear();//清除原先的记录
		String urlHost = "http://api.example/panda_api_new/anonymous_car_illegal_list.php?";
		StringBuffer buffer = new StringBuffer(urlHost);
		hphm_ = "";
		// 去掉车牌中的省份简称
		if(OnetempCar.getClhp().contains("川")){
			hphm_ = OnetempCar.getClhp().replace("川", "");
		}else{
			hphm_ = OnetempCar.getClhp();
		}
		
		// Credentials are added only when WEIBO_JSZH is non-empty; otherwise the query carries
		// just hpzl, hphm and cjh.
		if (!mPrefs.getString("WEIBO_JSZH", "").equals("")) {
			buffer.append("phone=" + phone + "&pass=" + password);
			buffer.append("&");
		}
		buffer.append("hpzl=").append(OnetempCar.getCllx()).append("&hphm=").append(hphm_)
				.append("&cjh=").append(OnetempCar.getCjh());
		
		// The password is masked before logging, while the real URL still carries it.
		Log.e("getIllegalInfo", "msg url------ ======" + buffer.toString().replace("&pass=" + password, "&pass=***"));
		accessNetwork(buffer.toString(), phone, password, new AjaxCallBack<Object>() {
					public void onStart() {
						pd.show();
						super.onStart();
					}
					
					public void onSuccess(Object t) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						try {
							JSONObject result = new JSONObject(t.toString());
							Log.e("getIllegalInfo","result=====" + result);
							String state = result.getString("state");
							Log.e("getIllegalInfo", "state=====" + state);
							// getString throws when skip_captcha is absent, so such a response
							// skips all state handling and ends in the catch below.
							skip_captcha = result.getString("skip_captcha");
								if ("true".equals(state)) {
									// The label shows default_hphm, the value chosen in the popup
									// or in refresh, not the plate text of the car just fetched.
									mSelectCarNumberText.setText(default_hphm);
									LinkedList<Outcome> outComeList = Tools.parseUserFromJsons(result.getString("data"), new TypeToken<LinkedList<Outcome>>() {}.getType());
									Log.e("getIllegalInfo","outComeList====="+ outComeList.size());
									Log.e("getIllegalInfo","hphm_=====" + hphm_);
									tempoutComeList.addAll(outComeList);
									Log.e("getIllegalInfo", "tempoutComeList===size=="+ tempoutComeList.size());
									if (tempoutComeList.size() == 0) {
										orHasData(false, null);
									} else {
										orHasData(true, null);
										// The key puts "川" back in front so it has the same form
										// as the itemList entries that select looks up. A copy is
										// stored so that later clears of tempoutComeList leave the
										// cache intact.
										if(!map.containsKey("川" + hphm_)) {
											Log.e("getIllegalInfo","map.put===if==" +tempoutComeList.size());
											LinkedList<Outcome> oneList = new LinkedList<Outcome>();
											oneList.addAll(tempoutComeList);
											map.put("川" + hphm_, oneList);
										} else {
											map.remove("川" + hphm_);
											LinkedList<Outcome> oneList = new LinkedList<Outcome>();
											oneList.addAll(tempoutComeList);
											map.put("川" + hphm_, oneList);
											Log.e("getIllegalInfo", "map.put===else==" + tempoutComeList.size());
										}
										Log.e("getIllegalInfo","map.put===hphm_=="+ hphm_+ "=="+ map.get("川"+ hphm_).size());
										Log.e("getIllegalInfo", "map=====" + map.size());
										// The adapter wraps tempoutComeList itself rather than the
										// cached copy.
										mAdapter = new OutcomeAdapter(tempoutComeList);
										mListView.setAdapter(mAdapter);
									}
								} else {
									// A false state shows the no-data view.
									orHasData(false, result.getString("msg"));
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

					// On failure only the dialog is closed; the list, the views and the cache keep
					// their previous contents.
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						super.onFailure(t, errorNo, strMsg);
					}
		});
	}

	/**
	 *  查询绑定车辆下的车辆违章信息
	 */
	public void getAllIllegalInfo() {
		tempoutComeList.clear();//清除原先的记录
		// Unlike the single-car query, this URL always carries phone and password, which come from
		// the inherited state.
		String urlHost = "http://api.example/panda_api_new/car_illegal_list.php?phone="+ phone + "&pass=" + password;
		StringBuffer buffer = new StringBuffer(urlHost);
		Log.e("getAllIllegalInfo", "msg url------ ======" + buffer.toString().replace("&pass=" + password, "&pass=***"));
		accessNetwork(buffer.toString(), phone, password, new AjaxCallBack<Object>() {
					public void onStart() {
						pd.show();
						super.onStart();
					}
					public void onSuccess(Object t) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
						try {
							JSONObject result = new JSONObject(t.toString());
								Log.e("getAllIllegalInfo", "result=====" + result);
								String state = result.getString("state");
								Log.e("getAllIllegalInfo", "state=====" + state);
								if ("true".equals(state)) {
									// "list" holds one ItemCarInfo per car, and the loop below
									// flattens their data lists in order into one list.
									LinkedList<ItemCarInfo> mListData = Tools.parseUserFromJsons(result.getString("list"), new TypeToken<LinkedList<ItemCarInfo>>() {}.getType());
									Log.e("getAllIllegalInfo","mListData=====" + mListData.size());
									for (int i = 0; i < mListData.size(); i++) {
										tempoutComeList.addAll(mListData.get(i).getData());
									}
									Log.e("getAllIllegalInfo", "tempoutComeList===size=="+ tempoutComeList.size());
									if (tempoutComeList.size() == 0) {
										orHasData(false, null);
									} else {
										orHasData(true, null);
										// Cached under "全部", the key that select checks before
										// calling this method again.
										if(!map.containsKey("全部")) {
											Log.e("getAllIllegalInfo","map.put===if==" +tempoutComeList.size());
											LinkedList<Outcome> allList = new LinkedList<Outcome>();
											allList.addAll(tempoutComeList);
											map.put("全部", allList);
										} else {
											map.remove("全部");
											LinkedList<Outcome> allList = new LinkedList<Outcome>();
											allList.addAll(tempoutComeList);
											map.put("全部", allList);
											map.put("全部", tempoutComeList);
											Log.e("getAllIllegalInfo","map.put===else==" + tempoutComeList.size());
										}
										Log.e("getAllIllegalInfo","map.put===全部====" + map.get("全部").size());
										Log.e("getAllIllegalInfo", "map=====" + map.size());

										mAdapter = new OutcomeAdapter(tempoutComeList);
										mListView.setAdapter(mAdapter);
									}
								} else {
									orHasData(false, result.getString("msg"));
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					super.onFailure(t, errorNo, strMsg);
				}
		});
	}

	/**
	 * 
	 * 建立和UI的联系 , 监听
	 * */
	public void initView() {
		// Registers this activity with AppManager and binds the views that the fetch callbacks and
		// orHasData write to.
		super.initView();
		app = AppManager.getAppManager();
		app.addActivity(this);
		setTitle("车辆违法记录");
		mListView = (ListView) findViewById(R.id.list_view);
		haveData = findViewById(R.id.have_data);
		noData = findViewById(R.id.no_datas);
		mSelectCarNumberText = (TextView) findViewById(R.id.select_car_number_textview);// 车辆的选择
		query_outcome_car_unbind = findViewById(R.id.query_outcome_car_unbind);// 未绑定车辆的界面
		query_outcome_car_bind = findViewById(R.id.query_outcome_car_bind);// 绑定车辆的界面
		bind = (TextView) findViewById(R.id.bind);//绑定车辆的按钮
		mSelectCarNumberText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCarNumber();// 选择车辆
			}
		});
		
		bind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {//绑定车辆平台
				Intent intent = new Intent(MessageOneStepOutcome.this,PersonCenterActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

    /**
     * 
     * 选择车辆的实现方法 ,建立监听, listview的呈现
     * */
	private void selectCarNumber() {
		// A new popup is built on every tap, so it always lists the current contents of itemList.
		menu = new PopuWindowMenu(this, itemList);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                menu.dismiss();
                // arg2 is the clicked position and indexes itemList.
                default_hphm = itemList.get(arg2);
                
                // Upper-casing leaves "川" unchanged, so the label matches the itemList entry.
                mSelectCarNumberText.setText(default_hphm.toUpperCase());
                select(default_hphm);
            }
        });
        menu.showAsDropDown(mSelectCarNumberText);
	}
	
	/**
	 * Serves number from the cache when possible; otherwise fetches either all records or the
	 * records of the bound car whose "川" plus getClhp() matches, ignoring case.
	 */
	private void select(String number){
		Log.e("select", "before==map===" + number);
		Log.e("select", "map.size()==map===" + map.size());
		for (String key : map.keySet()) {
			Log.e("key= " + key + " and valuesize= " +map.get(key).size());
		}
		if(map.containsKey(number)){
			tempoutComeList.clear();
			Log.e("select", "number==map===" + number);
			tempoutComeList.addAll(map.get(number));
			Log.e("select", " map.get(number)=====" + String.valueOf(map.get(number)));
			Log.e("select", " tempoutComeList==size===" + tempoutComeList.size());
			// A cached empty list shows the no-data view instead of an empty adapter.
			if(tempoutComeList != null && tempoutComeList.size() != 0){
				orHasData(true, null);
				mAdapter = new OutcomeAdapter(tempoutComeList);
				mListView.setAdapter(mAdapter);
			} else {
				orHasData(false, "");
			}
		} else {
			if (!"全部".equals(number)) {// 按车牌查找对应的绑定车辆
				// When no bound car matches number, nothing is fetched and the screen keeps what
				// it showed.
				Iterator<PersonCarInfo> iterator = Value.BindcarInfo.iterator();
				while (iterator.hasNext()) {
					PersonCarInfo pc = iterator.next();
					if (number.toUpperCase().equals(("川" + pc.getClhp()).toUpperCase())) {
						getIllegalInfo(pc);
						break;
					}
				}	
			} else {
				Log.e("select", "number==no map===" + number);
				getAllIllegalInfo();
			}
		}
	}
	

	/**
	 * 是否有数据
	 * 
	 * @param hasData
	 * @param msg
	 */
	private void orHasData(boolean hasData, String msg) {
		// Only the visibility of the two views changes; the list content is left as it is.
		if (hasData) {
			noData.setVisibility(View.GONE);
			haveData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.VISIBLE);
			haveData.setVisibility(View.GONE);
		}
	}

	/**
	 * 车辆违章记录适配
	 */
	public class OutcomeAdapter extends BaseAdapter {
		LinkedList<Outcome> listData;

		public OutcomeAdapter(LinkedList<Outcome> tdlist) {
			listData = tdlist;
		}

		public int getCount() {
			// A null list yields zero rows instead of throwing.
			return listData != null ? listData.size() : 0;
		}

		public Object getItem(int position) {
			return listData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row gets a holder built once and stored in the tag; recycled rows reuse it and
			// skip the findViewById calls.
			if (convertView == null) {
				OutcomeHolder holder = new OutcomeHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.query_outcome_item, null);
				holder.illegalTime = (TextView) convertView.findViewById(R.id.illegal_time);
				holder.process = (TextView) convertView.findViewById(R.id.process);
				holder.licensePlateNumber = (TextView) convertView.findViewById(R.id.license_plate_number);
				holder.plateTypes = (TextView) convertView.findViewById(R.id.plate_types);
				holder.illegalSites = (TextView) convertView.findViewById(R.id.illegal_sites);
				holder.violations = (TextView) convertView.findViewById(R.id.violations);
				holder.treatmentAgencies = (TextView) convertView.findViewById(R.id.onestep_treatment_agencies);
				holder.fined = (TextView) convertView.findViewById(R.id.fined);
				holder.deduction = (TextView) convertView.findViewById(R.id.deduction);
				convertView.setTag(holder);
			}
			
			OutcomeHolder holder = (OutcomeHolder) convertView.getTag();
			final Outcome item = listData.get(position);

			holder.illegalTime.setText(item.getWfsj());
			// The row shows "川" in front of the upper-cased getHphm(), matching the popup labels.
			holder.licensePlateNumber.setText("川" + item.getHphm().toUpperCase());
			// PlateMap turns the getHpzl() code into display text.
			holder.plateTypes.setText(new PlateMap().getValue(item.getHpzl()));
			holder.illegalSites.setText(item.getWfdz());
			holder.violations.setText(item.getWfxw());
			holder.treatmentAgencies.setText(item.getCjjgmc());
			
			String process = item.getSfkcl();
			// "1" makes the process text active and clickable; "0" greys it and removes the
			// listener, so a recycled row does not keep the click handler of an earlier item.
			if ("1".equals(process)) {
				holder.process.setText(getString(R.string.process));
				holder.process.setTextColor(getResources().getColor(R.color.number_color));
				holder.process.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The agreement screen gets skip_captcha from the latest response.
						// LINK_ACTIVITY and the item's xh are saved in preferences for the screens
						// that follow.
						Intent intent = new Intent(mContext, CommisionAgreement.class);
						intent.putExtra("skip_captcha", skip_captcha);
						startActivity(intent);
						startCoverToRight();
						SharedPreferencesUtil.saveString("LINK_ACTIVITY", "com.dalvebex.panda.person.MessageOneStepOutcome");
						SharedPreferencesUtil.saveString("xh", item.getXh());
					}
				});
			} else if ("0".equals(process)) {
				holder.process.setOnClickListener(null);
				holder.process.setTextColor(getResources().getColor(R.color.light_gray_color));
				holder.process.setText(getString(R.string.can_not_process));
			}
			
			String money = item.getFkje();
			// An empty fine amount is shown as "0" rather than left blank; the score below does
			// the same.
			if ("".equals(money)) {
				holder.fined.setText("0");
			} else {
				holder.fined.setText(money);
			}
			
			String score = item.getJf();
			if ("".equals(score)) {
				holder.deduction.setText("0");
			} else {
				holder.deduction.setText(score);
			}
			return convertView;
		}
	}

	/**
	 * 列表项控件
	 */
	class OutcomeHolder {
		TextView illegalTime;// 时间
		TextView process;
		TextView licensePlateNumber;// 号牌号码
		TextView plateTypes;// 号牌种类
		TextView illegalSites;// 违法地点
		TextView violations;// 违法行为
		TextView treatmentAgencies;// 处理机关
		TextView fined;// 罚款元
		TextView deduction;// 扣分
	}
    
	@Override
	public void onReload(View v) {
	}
    

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads only when the intent carries the extra "refresh" set to true.
		if (intent != null && intent.getBooleanExtra("refresh", false)) {
			refresh();
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
		Log.d(TAG,"-----------------------:"+ mPrefs.getString("WEIBO_BindcarInfo", ""));
		// Only the exact string "[]" counts as unbound; any other stored value, including an empty
		// one, takes the bound branch.
		if (mPrefs.getString("WEIBO_BindcarInfo", "").equals("[]")) {// 未绑定
			query_outcome_car_unbind.setVisibility(View.VISIBLE);//显示unbind布局
			query_outcome_car_bind.setVisibility(View.GONE);//影藏bind布局
		} else {// 绑定
			query_outcome_car_unbind.setVisibility(View.GONE);//影藏unbind布局
			query_outcome_car_bind.setVisibility(View.VISIBLE);//显示bind布局
			// A fresh dialog is built on every bound resume before refresh, because the fetch
			// callbacks call pd.show.
			pd = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pd.setMessage("加载中....");
			pd.setCanceledOnTouchOutside(false);
			refresh();
		}
	}
	
	private void refresh(){
		itemList.clear();
		// The static list is filled from preferences only when it is empty, so any list already in
		// memory takes priority.
		if(Value.BindcarInfo.size() == 0){
			Gson gson = new Gson();
			Value.BindcarInfo = gson.fromJson(mPrefs.getString("WEIBO_BindcarInfo", "[]"),new TypeToken<ArrayList<PersonCarInfo>>() {}.getType());
		}
		
		// After the loop default_hphm is the last car's label; for clhp values "a111" and "b222",
		// itemList is ["川A111", "川B222"] and default_hphm is "川B222".
		for (int i = 0; i < Value.BindcarInfo.size(); i++) {
			itemList.add(("川" + Value.BindcarInfo.get(i).getClhp()).toUpperCase());
			default_hphm = "川" + Value.BindcarInfo.get(i).getClhp().toUpperCase();
		}
		
		mSelectCarNumberText.setText(default_hphm);
	    // With no bound cars default_hphm may still be empty, so the value falls back to the
	    // trimmed, upper-cased label text.
	    if("".equals(default_hphm)){
	    	default_hphm = ((TextView)findViewById(R.id.select_car_number_textview)).getText().toString().trim().toUpperCase();
	    }
	    Log.e("onResume", "default_hphm===" + default_hphm);
	    // Fetches the bound car that matches default_hphm, or every car when the value is "全部"; no
	    // match means no fetch.
	    if(!"全部".equals(default_hphm)){// 按车牌查找对应的绑定车辆
			Iterator<PersonCarInfo> iterator = Value.BindcarInfo.iterator();
			while (iterator.hasNext()) {
				PersonCarInfo pc = iterator.next();
				if (default_hphm.toUpperCase().equals(("川" + pc.getClhp()).toUpperCase() )) {
					getIllegalInfo(pc);
					break;
				}
			}	
		} else {
			getAllIllegalInfo();
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
