/*
 * Lets the signed-in user tick bound cars and delete them on the server. onCreate shows a loading
 * dialog and requests the car list with the saved phone and encrypted password. The listener
 * parses the response at state 0 and acts on it at state 1, then posts GET_DRIVING_INFOS so the
 * handler builds the checkbox list and fetches subscription data into sEntity. Delete counts the
 * ticked cars, asks for confirmation, and on confirm posts them as JSON; success sends DELETE,
 * which shows a toast and finishes. The listeners share the jsonString, car_infoList and
 * isCheckedCarList fields.
 */
package com.jallerel.traffic.punish;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.punish.utils.BindCarYZMThread;
import com.jallerel.traffic.punish.utils.SHA256;
import com.jallerel.traffic.punish.utils.SelfConfig;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.SubscriptionMessageEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：删除用户名下绑定车辆
 *
 */
public class DeleteMyCarActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Runtime class name used as the log tag.
	 */
	private String TAG = getClass().getName();
	private LinearLayout myView;
	private ArrayList<MyCarInfo> car_infoList;
	
	private Button dl_delete_my_car_btn_cacle,dl_delete_my_car_btn_delete;
	
	/**
	 * Holds the parsed response between the state 0 and state 1 calls; the initData and
	 * requestServer listeners both use it.
	 */
	private JSONObject jsonString;
	
	/**
	 * Relative path; requestServer prefixes it with SelfHelpPunishConfig.BASEURL.
	 */
	private String deleteUrl = "/user_api/api1/delete_binding_cars.php";
	private Dialog loadingDialog;
	 /**
	  * Number of ticked cars, recounted from zero by isChoose on each delete press.
	  */
	 private int MY_CAR_CHECK_NUMBER;
	 private Dialog dialog;
	 private Dialog deldialog;
	 /**
	  * Filled only when the subscription request returns state "true"; while it is null,
	  * isSubscriptionMessage returns false.
	  */
	 private SubscriptionMessageEntity sEntity;
	 
	 /**
	  * Message codes for handler: DELETE ends the screen, GET_DRIVING_INFOS builds the list.
	  */
	 protected static final int DELETE = 0;
	 private ArrayList<MyCarInfo> isCheckedCarList;
	 protected static final int GET_DRIVING_INFOS = 1;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 MY_CAR_CHECK_NUMBER = 0;
		 super.onCreate(savedInstanceState);
		 // The loading dialog stays open until the car-list request fails or the subscription
		 // request finishes.
		 showLoadingDialog();
		 initData();
		
	}

	private void showLoadingDialog() {
		 loadingDialog = PublicLoadingDialog.createLoadingDialog(context);
		 // Replaces the dialog created on the line above; only this one, with its text, is shown.
		 loadingDialog = PublicLoadingDialog.createLoadingDialog(context, "加载中...");
		 loadingDialog.show();
		
	}
	/**
	 * Guarded so that calling it with no dialog, or one already closed, does nothing.
	 */
	private void cancleLoadingDialog() {
		if (loadingDialog!=null&&loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
	}

	private void initData(){
		 HashMap<String, String> loginMap = Util.getSharedPreferencesMap(context);
		 // Credentials come from the saved login map; the password is sent only after
		 // SHA256.Encrypt.
		 String phone = loginMap.get("userName").trim();
		 String pass = SHA256.Encrypt(loginMap.get("passWord").trim(), null);
		 List<BasicNameValuePair> phoneListParams = new ArrayList<BasicNameValuePair>();
		 phoneListParams.add(new BasicNameValuePair("phone", phone));
		 phoneListParams.add(new BasicNameValuePair("pass", pass));
		 String requestUrl = SelfHelpPunishConfig.BASEURL + "/user_api/api1/have_binding_information.php";
    	 HttpGetFromServer getFromServer = new HttpGetFromServer(context, requestUrl, false, context.getResources().getString(R.string.get_driving_and_car_infos), phoneListParams);
    	 getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
    		 
			@Override
			public void state(int state, String response) {
				// The listener is called with state 0 to parse the raw response, then with state 1
				// to act on the parsed jsonString. If parsing failed, state 1 finds jsonString
				// null, closes the loading dialog and returns early.
				switch (state) {
				case 0:
					try {
						jsonString = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					try {
						if (jsonString==null) {
							cancleLoadingDialog();
							return;
						}
						try {
							// Only a state equal to the string "false" counts as failure; any
							// other value is treated as success and car_info is parsed.
							if ("false".equals(jsonString.get("state"))) {
								cancleLoadingDialog();
								ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
							}else{
								String car_info = jsonString.getString("car_info");
								// fastjson turns the car_info JSON array into MyCarInfo objects;
								// the result is cast to ArrayList.
								car_infoList = (ArrayList<MyCarInfo>) JSON.parseArray(car_info, MyCarInfo.class);
								// The list is built through the handler, which belongs to the main
								// thread because it was created during activity construction.
								Message message = new Message();
								message.what = GET_DRIVING_INFOS;
								handler.sendMessage(message );
							}
						} catch (JSONException e) {
							cancleLoadingDialog();
							e.printStackTrace();
						}
					}catch (Exception e) {
						cancleLoadingDialog();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					
					break;

				default:
					cancleLoadingDialog();
					break;
				}
				
			}
		});    
         	getFromServer.execute();
	}
	/**
	 * 此方法获得订阅的车辆信息
	 */
	private void getSubscriptionCarList(){
		  String url = SelfHelpPunishConfig.BASEURL + "/user_api/xxdy/sfdy.php";
		  List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		  // The request is authorised with the WEIBO_TOKEN string from shared preferences.
		  paramsList.add(new BasicNameValuePair("token", SharedPreferencesUtil.getString("WEIBO_TOKEN")));
		  HttpGetFromServer mHttpGetFromServer = new HttpGetFromServer(context, url,false,paramsList);
		  mHttpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			   
			@Override
			public void state(int state, String response) {
				try{
					switch (state) {
					case 1:
						if (!TextUtils.isEmpty(response)) {
							//保存最后一次的返回数据
							saveUrl(response);
							parseJSON(response,context);
						}
						break;
					default:
						break;
					}
					// Runs for every state, so the loading dialog closes whether or not
					// subscription data arrived; parseJSON catches its own errors.
					cancleLoadingDialog();
				}catch (Exception e) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
				}
			} 
			  
		  });
		  mHttpGetFromServer.execute();  
	}
	
	protected void parseJSON(String json,Context context) {
		try {
			com.alibaba.fastjson.JSONObject client = com.alibaba.fastjson.JSONObject.parseObject(json);
			// On success the whole response is mapped onto sEntity; otherwise the server's msg is
			// shown and sEntity keeps its old value.
			if (client.getString("state").equals("true")) {
				sEntity = JSON.parseObject(json, SubscriptionMessageEntity.class);
			}else{
				ToastUtil.makeText(context,client.getString("msg"), Toast.LENGTH_SHORT).show();
				
			}
		}
		catch(Exception e){
			ToastUtil.makeText(context,"数据解析错误！", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * 此方法判断当前选中的车辆是否有订阅信息
	 */
	private boolean isSubscriptionMessage(SubscriptionMessageEntity sEntity2){
		// A match needs a ticked car whose car_num contains the subscription plate from getClhp,
		// not equals it. For example, a car_num of "AB123" contains "B123" and matches.
		if (sEntity2!=null) {
			ArrayList<SubscriptionMessageEntity.Cars> data = sEntity2.getData();
			if (data!=null&&data.size()>0) {
				for (SubscriptionMessageEntity.Cars car : data) {
					for (MyCarInfo mCar : car_infoList) {
						if (mCar.isCheck()&&mCar.car_num.contains(car.getClhp())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	
	
	
	/**
	 * 此方法用于保存订阅查询的返回数据
	 */
	protected void saveUrl(String response) {
		SharedPreferencesUtil.saveString("sfdy", response);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DRIVING_INFOS:
				
				// The list is shown before the subscription request starts, so rows are visible
				// while that request runs.
				addMyCarChild();
				getSubscriptionCarList();
				break;
			case DELETE:
				ToastUtil.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};
	
	
	/**
	 * Each call inflates a fresh layout with one bind_car_item row per car and replaces the whole
	 * content view. Both a row tap and a checkbox change write the check flag back into the
	 * matching MyCarInfo.
	 */
	private void addMyCarChild(){
		LayoutInflater inflater = LayoutInflater.from(this);
			myView = (LinearLayout) inflater
					.inflate(R.layout.dl_delete_my_car, null);
			LinearLayout lLayout = (LinearLayout)myView.findViewById(R.id.dl_delete_my_car_ll);
			if (null != car_infoList) {
				for (int i = 0; i < car_infoList.size(); i++) {
					LinearLayout item = (LinearLayout) inflater.inflate(R.layout.bind_car_item, null);
					TextView carNo = (TextView) item.findViewById(R.id.car_no);
					TextView carType = (TextView) item.findViewById(R.id.car_type);
					final CheckBox checkBox = (CheckBox)item.findViewById(R.id.checkBox1);
					
					carNo.setText(car_infoList.get(i).car_num);
					carType.setText(car_infoList.get(i).car_typezh);
					final int position = i;
					item.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// setChecked fires onCheckedChanged, which already stores the flag;
							// the next line stores the same value again.
							checkBox.setChecked(!checkBox.isChecked());
							car_infoList.get(position).setCheck(checkBox.isChecked());
						}
					});
					
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							car_infoList.get(position).setCheck(isChecked);
							
						}
					});
					
					lLayout.addView(item);
				}
			}
		setContentView(myView);
		setTitle("车辆列表");
	}


	@Override
	public void initView(View view) {
		super.initView(view);
		dl_delete_my_car_btn_cacle = (Button)findViewById(R.id.dl_delete_my_car_btn_cacle);
		dl_delete_my_car_btn_delete = (Button)findViewById(R.id.dl_delete_my_car_btn_delete);
		
	}


	@Override
	public void setListener() {
		super.setListener();
		dl_delete_my_car_btn_cacle.setOnClickListener(this);
		dl_delete_my_car_btn_delete.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dl_delete_my_car_btn_cacle) {
			finish();
		} else if (id == R.id.dl_delete_my_car_btn_delete) {
			isChoose();
		}
		
	}
	
	private void deleteMyCar() {
		for (MyCarInfo mCarInfo: car_infoList ) {
			if (mCarInfo.isCheck()) {
				car_infoList.remove(mCarInfo);
			}
		}
		addMyCarChild();
	}

	

	/**
	 * With zero ticked cars only a toast is shown; otherwise a confirmation dialog opens.
	 */
	private void isChoose() {
		MY_CAR_CHECK_NUMBER = 0;
		for(MyCarInfo mCarInfos : car_infoList){
			if (mCarInfos.isCheck()) {
				MY_CAR_CHECK_NUMBER++;
				continue;
			}
		}
		if (MY_CAR_CHECK_NUMBER==0) {
			ToastUtil.makeText(context, getResources().getString(R.string.delete_car_no_cheoose_prop), Toast.LENGTH_SHORT).show();
		}else{
			CommonDialogEntity entity = new CommonDialogEntity();
			entity.setTitleStr("提示");
			// The result of jedgePandaOrTraffic decides whether the subscription check is applied
			// to the dialog text.
			if (com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()) {
				entity.setContentStr(getShosDialogContent(true));
			}else{
				entity.setContentStr(getShosDialogContent(false));
			}
			entity.setContext(context);
			entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
				@Override
				public void confirmClick() {
					// Only confirm sends the delete request; cancel just lets the dialog close.
					requestServer();
				}
				@Override
				public void cancelClick() {
				} 
			});
			CommonDialogFactory factory = new CommonDialogFactory(entity);
			dialog = factory.createDialog();
			dialog.show();
		}
	}
	
	/**
	 * The subscription warning appears only when isDoubleService is true and a ticked car matches
	 * sEntity; every other case uses delete_car_msg.
	 */
	private String getShosDialogContent(boolean isDoubleService){
		if (isDoubleService) {
			boolean isSubscriptionMessage = isSubscriptionMessage(sEntity);
			if (isSubscriptionMessage) {
				return "您选择的车辆中有订阅服务，若删除，该车辆的订阅服务将终止，你确定要删除吗? ";
			}else{
				return getResources().getString(R.string.delete_car_msg);
			}
		}else{
			return getResources().getString(R.string.delete_car_msg);
		}
	}
	
	private void requestServer() {
		String url = SelfHelpPunishConfig.BASEURL + deleteUrl;
		HashMap<String, String> loginMap = Util.getSharedPreferencesMap(context);
		String phone = loginMap.get("userName").trim();
		String pass = SHA256.Encrypt(loginMap.get("passWord").trim(), null);
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("phone", phone));
		paramsList.add(new BasicNameValuePair("pass", pass));
		// getJsonStr must run before the response arrives, because it fills isCheckedCarList,
		// which isDeleteAll reads.
		String jsonStr = getJsonStr();
		Log.d(TAG, "Car_info:"+jsonStr);
		paramsList.add(new BasicNameValuePair("car_info", jsonStr));
		HttpGetFromServer mHttpGetFromServer = new HttpGetFromServer(context, url,true,"正在删除...",paramsList);
		mHttpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String response) {
				switch (state) {
				case 0:
					// Cleared first so a failed parse cannot leave the earlier car-list response
					// in place for state 1 to act on.
					jsonString = null;
					try {
						jsonString = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					try {
						if (jsonString==null) {
							return;
						}
						try {
							if ("false".equals(jsonString.get("state"))) {
								ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
							}else{
								Message message = new Message();
								message.what = DELETE;
								// DELETE is queued, so the rest of this block runs before the
								// handler shows the toast and finishes.
								handler.sendEmptyMessage(DELETE);
								
								Util.sendBroadCast(context);
								//如果删除的车辆数等于车辆列表的数目则需要清空原先的车辆数据
								boolean isDeleteAll = isDeleteAll();
								if (isDeleteAll) {
									Util.cleanCarInfo(context);
									//清除分页标记
									boolean cleanCarFlag = Util.cleanCarFlag(context);
									Log.d(TAG, "delete ret："+cleanCarFlag);
								}
								resetBindCarThread();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
			// Resets the bind-car verification-code timer value and the bind-car thread.
			private void resetBindCarThread() {
				SelfConfig.yzmTimeBindCar = 0;
				BindCarYZMThread.resetBindCarThread();
			}  
		});
		mHttpGetFromServer.execute();
	}

	private boolean isDeleteAll() {
		// Compares the count from the last getJsonStr call with the full list size.
		if (isCheckedCarList.size()==car_infoList.size()) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Rebuilds isCheckedCarList from the ticked cars and serializes it with fastjson as the
	 * car_info parameter.
	 */
	private String getJsonStr() {
		isCheckedCarList = new ArrayList<MyCarInfo>();
		for (MyCarInfo mCarInfo: car_infoList ) {
			if (mCarInfo.isCheck()) {
				isCheckedCarList.add(mCarInfo);
			}
		}
		return JSON.toJSONString(isCheckedCarList);
	}

}
