/*
 * Runs the vehicle violation query screen. The user picks a plate type from a searchable dialog
 * and types a plate number and a phone number. Text watchers copy the trimmed values into fields
 * and enable the query button only while both are non-empty. On click, the phone is checked and a
 * GET URL is built from the encoded fields plus the stored account credentials. A response with
 * state "true" opens either the result list or the code entry screen, depending on skip_captcha.
 */
package com.dalvebex.panda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.InputLowerToUpper;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.OnSpinnerItemClickListener;
import com.dalvebex.panda.utils.SpinnerWithSearch;
import com.dalvebex.panda.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CarIllegalQuery extends AjaxBaseActivity {
	
	protected static final String TAG = "CarIllegalQuery";
	private Context mContext; //上下文环境
	private SharedPreferences mPrefs;
	
	private EditText mEdtLicensePlate; 	//车牌号码
	private EditText mEdtPhoneNumber; 	//手机号码
	
	private LoadingButton mBtnQuiry; 		//查询
	
	private RelativeLayout mRLayoutPlateTypes; 	//选择车牌类型
	/**
	 * plateType is the text shown to the user. plateTypeId is its key, found by reverse lookup in
	 * pMap, and is what gets sent as hpzl. Both are always updated together.
	 */
	private String plateType = "";
	private String plateTypeId = "";
	
	/**
	 * Tags passed to ETextWatcher so a single watcher class knows which field it serves and which
	 * value field to update.
	 */
	public static final int PLATE = 1; 		//监听车牌号码
	public static final int PHONE = 2; 		//监听手机号码
	
	/**
	 * Kept in sync by ETextWatcher as trimmed text, so search() and the response callback never
	 * read the EditTexts directly.
	 */
	private String licensePlate = ""; 	//车牌号码值
	private String phoneNumber = ""; 	//手机号码值
	/**
	 * Account credentials read once in onCreate. They are sent twice: as URL parameters in
	 * search() and as arguments to accessNetworkGet.
	 */
	private String userName = "";
	private String password = "";
	
	private TextView mTvPlateTypes;
	
	/**
	 * Held so that opening the selector again first dismisses any dialog still showing.
	 */
	private AlertDialog dialog;
	private PlateMap pMap = new PlateMap();
	
	/**
	 * Plate type names from pMap. Index 0 is used as the default, so the list must be non-empty
	 * when initView runs.
	 */
	private ArrayList<String> listData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_illegal_query);
		
		mContext = CarIllegalQuery.this;
		
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		
		mPrefs = this.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
	}
	
	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle(this.getResources().getString(R.string.car_query));
		
		mEdtLicensePlate = (EditText) findViewById(R.id.license_plate);
		mEdtPhoneNumber = (EditText) findViewById(R.id.phone_number);
		mEdtLicensePlate.addTextChangedListener(new ETextWatcher(PLATE));
		mEdtPhoneNumber.addTextChangedListener(new ETextWatcher(PHONE));
		mEdtLicensePlate.setTransformationMethod(new InputLowerToUpper()); //键盘小写字母自动转换为大写字母
		mEdtPhoneNumber.setTransformationMethod(new InputLowerToUpper()); 
		
		listData = pMap.getValues();
		
		mRLayoutPlateTypes = (RelativeLayout) findViewById(R.id.plate_types_layout);
		mRLayoutPlateTypes.setOnClickListener(this);
		mTvPlateTypes = (TextView) findViewById(R.id.plate_types_name);
		// The default type and its id are derived the same way as a user selection, so the label
		// and the id sent to the server match from the start.
		plateType = listData.get(0); //默认车牌类型
		mTvPlateTypes.setText(plateType);
		plateTypeId = pMap.getKey(plateType);
		
		mBtnQuiry=(LoadingButton) findViewById(R.id.quiry);
		mBtnQuiry.setText(getString(R.string.quiry), getString(R.string.query_loding));
		mBtnQuiry.setBackgroundResource(R.drawable.button_default);
		// The button starts disabled and looks inactive. ETextWatcher turns it on once both fields
		// have text.
		mBtnQuiry.setEnabled(false);
		mBtnQuiry.setTextColor(Color.BLACK);
		mBtnQuiry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the phone format is validated here, since non-emptiness is already
				// guaranteed by the button being enabled. start() shows the loading text until a
				// network callback calls stop().
				if(Tools.checkPhone(phoneNumber)){
					mBtnQuiry.start();
					search();
				}else{
					ToastUtil.makeText(mContext, getString(R.string.phone_erroe), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.plate_types_layout){ //选择车牌类型
			showPlateTypes();
		}
	}
	
	private void showPlateTypes(){
		// Prevents stacking dialogs if the layout is tapped while a previous selector is still
		// open.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog =  new AlertDialog.Builder(this).create();
		final SpinnerWithSearch sws = new SpinnerWithSearch(this,listData);
		sws.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {
			
			@Override
			public void onItemClick(String text, int position) {
				// Updates the label and the id together, then closes the dialog.
				plateType = text;
				dialog.dismiss();
				mTvPlateTypes.setText(plateType);
				plateTypeId = pMap.getKey(plateType);
			}
		});
		dialog.setView(sws, 0, 0, 0, 0);;
		dialog.show();
	}
	
	/**
	 * Every value goes through encodeParam, so spaces, non-ASCII plate characters and '&' in a
	 * password cannot break the query string. Example: a plate "A 1" is sent as hphm=A+1.
	 */
	private void search(){
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(Config.BASEURL);
		sbUrl.append("/panda_api_new/check_car_info.php");
		sbUrl.append("?hpzl=").append(encodeParam(plateTypeId));
		sbUrl.append("&hphm=").append(encodeParam(licensePlate));
		sbUrl.append("&sjhm=").append(encodeParam(phoneNumber));
		sbUrl.append("&phone=").append(encodeParam(userName));
		sbUrl.append("&pass=").append(encodeParam(password));
		searchAccessNet(sbUrl.toString());
	}
	
	/**
	 * String.valueOf turns a null into the text "null" instead of throwing. UTF-8 is always
	 * supported, so the catch branch, which returns the raw text, is only a fallback.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
	private void BundCarPopWindow(){
		CommonDialogEntity cde = new CommonDialogEntity();
		cde.setTitleStr("提示");
		cde.setContext(mContext);
		cde.setContentStr(getResources().getString(R.string.bind_car_number));
		// Confirm opens MainActivity through BaseActivity.startActivity. Cancel just closes the
		// dialog.
		cde.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			
			@Override
			public void confirmClick() {
				BaseActivity.startActivity(CarIllegalQuery.this, true, MainActivity.class);
			}
			
			@Override
			public void cancelClick() {
			}
		});
		CommonDialogFactory cdf = new CommonDialogFactory(cde);
		cdf.createDialog().show();
	}
	
	/** 输入框实时监听 */
	class ETextWatcher implements TextWatcher{

		private int editTag;
		
		public ETextWatcher(int editTag){
			this.editTag = editTag;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (editTag) {
			case PLATE:
				// The listener is detached while setText runs so the rewrite does not call
				// afterTextChanged again recursively. The cursor position is saved and restored
				// because setText moves it.
				mEdtLicensePlate.removeTextChangedListener(this);
				int editStart = mEdtLicensePlate.getSelectionStart();
				mEdtLicensePlate.setText(s.toString());
				mEdtLicensePlate.setSelection(editStart);
				mEdtLicensePlate.addTextChangedListener(this);
				licensePlate = mEdtLicensePlate.getText().toString().trim();
				break;
			case PHONE:
				phoneNumber = mEdtPhoneNumber.getText().toString().trim();
				
				break;
			}
			Log.d(TAG, "2222222222222");
			// The enabled state depends on both fields, whichever one changed. Disabling happens
			// only if the button is currently enabled, so repeated edits on an empty field do not
			// reset the drawable each time.
			if(licensePlate != null && !licensePlate.equals("") && phoneNumber != null && !phoneNumber.equals("")){
				mBtnQuiry.setBackgroundResource(R.drawable.button_selector);
				mBtnQuiry.setEnabled(true);
				mBtnQuiry.setTextColor(Color.WHITE);
			}else{
				if(mBtnQuiry.isEnabled()){
					mBtnQuiry.setBackgroundResource(R.drawable.button_default);
					mBtnQuiry.setEnabled(false);
					mBtnQuiry.setTextColor(Color.BLACK);
				}
			}
		}
	};
	
	/**联网查询*/
	private void searchAccessNet(String encode) {
		// 日志中隐藏密码
		Log.i("", "url = "+encode.replace("&pass=" + encodeParam(password), "&pass=***"));
		// The log line above replaces the same encodeParam output that search() appended, so the
		// masking matches even when the password contains characters that need encoding.
		accessNetworkGet(encode, userName, password, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// The button leaves the loading state first, whatever the parsing outcome.
				mBtnQuiry.stop();
				Log.i("TAG", "args t = " + t);
				String json = t.toString();
				JSONObject object = null;
				try {
					object = new JSONObject(json);
					// state is compared as text, so both a JSON boolean true and the string "true"
					// pass. A missing state, msg, step_key or skip_captcha key throws
					// JSONException, which is only printed, so the user sees no message.
					String state = object.get("state").toString();
					String msg = object.getString("msg").toString();
					if("true".equals(state)){
						String step_key = object.getString("step_key").toString();
						String skip_captcha = object.getString("skip_captcha").toString();
						Intent intent = new Intent();
						intent.putExtra("skip_key", step_key);
						intent.putExtra("skip_captcha", skip_captcha);
						// "1" goes straight to QueryInfoListActivity. "0" goes to
						// ObtainCodeActivity and also carries the phone number. step_key is passed
						// in both cases under the extra name "skip_key".
						if("1".equals(skip_captcha)){
							intent.setClass(mContext, QueryInfoListActivity.class);
						}else if("0".equals(skip_captcha)){
							intent.putExtra("phone", phoneNumber);
							intent.setClass(mContext, ObtainCodeActivity.class);
						}
						// Plate type id and plate number are attached to whichever screen was
						// chosen.
						intent.putExtra("type", plateTypeId);
						intent.putExtra("number", licensePlate);
						startActivity(intent);
						startCoverToRight();
					}else{
						ToastUtil.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A transport failure resets the button and shows a generic network error instead
				// of the server's message.
				mBtnQuiry.stop();
				Log.i("", "strMsg = "+strMsg);
				ToastUtil.makeText(mContext, getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}
	
	@Override
	public void onReload(View v) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
