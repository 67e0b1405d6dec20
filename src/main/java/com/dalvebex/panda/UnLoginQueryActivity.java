/*
 * Runs the illegal-driving query form for a vehicle, which takes a plate number, a chassis number
 * and a plate type, and also shows the user's saved cars and an advertisement strip. As the user
 * types, a watcher on each field copies the trimmed text into fields and enables the query button
 * only when both the plate and chassis fields are filled. A click on the button may first offer
 * login, then passes the three values to the result screen. Saved cars are fetched and deleted
 * with credential-bearing POSTs, and the list is rebuilt after each successful delete.
 */
package com.dalvebex.panda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.entity.AllCollectList;
import com.dalvebex.panda.entity.CollectList;
import com.dalvebex.panda.home.HeaderAdvertisementHorizontalSlip;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.InputLowerToUpper;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.OnSpinnerItemClickListener;
import com.dalvebex.panda.utils.SpinnerWithSearch;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UnLoginQueryActivity extends AjaxBaseActivity implements
		OnClickListener {

	/**
	 * Read from the launching intent's extras; when it is non-empty, previously saved input is
	 * restored into the form.
	 */
	private String car_illegal_query_key;
	private Context mContext;
	// 车牌种类的切换框按钮
	private RelativeLayout mRLayoutPlateTypes;
	// 车牌种类
	private TextView mTvPlateTypes;
	// 下拉列表中显示的内容
	private ArrayList<String> listData;
	// 车架号内容
	private EditText mEdtChassisNumber;
	// 车牌号码
	private EditText mEdtLicensePlate;
	// 查询按钮
	private LoadingButton mBtnQuiry;
	private String plateType = "";
	private TextView text_hint_content;
	// 车牌种类的ID (和ListData中的电容汉字相对应)
	private String plateTypeId = "";
	/**
	 * Trimmed contents of the two input fields, kept current by ETextWatcher and passed to the
	 * result screen by search().
	 */
	private String licensePlate = "";
	private String chassisNumber = "";
	private PlateMap pMap = new PlateMap();
	private AlertDialog dialog;
	private SharedPreferences mPrefs;
	private boolean islogin = false;
	private TextView query_illegal_car_tv;
	private TextView query_illegal_car_tv2;
	private View all_car_illegal_msg_rl;
	private TextView hint;
	private LinearLayout illegal_query_list_father_ll;
	private HttpPostFromServer server;
	private Context context;
	private HttpPostFromServer server2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.unlogin_illegal_query_layout);
		mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
		mContext = this;
		mEdtLicensePlate.setTransformationMethod(new InputLowerToUpper());
		mEdtChassisNumber.setTransformationMethod(new InputLowerToUpper());
		// The token is read once here, so the URL keeps whichever token was current when the
		// activity was created.
		myCarWapUrl = Config.BASEURL + "/wap/jgyw/wdcl.php"
				+ "?token=" + ConcreteUrlInterceptStrategy.getToken();
	}

	/**
	 * Posts the stored phone and password to the saved-car list endpoint and rebuilds the
	 * saved-car rows from the reply. It only acts when the listener reports state 1. Any exception
	 * thrown while parsing or building views ends in a load-failure toast.
	 */
	private void initData() {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", userName));
		params.add(new BasicNameValuePair("pass", passWord));
		server = new HttpPostFromServer(context, Config.COLLECT_LIST_URL, true,
				params);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String result) {
				if (state == 1) {
					try {
						SpannableString sp = getSP();
						AllCollectList allCollectList = JSON.parseObject(result,
								AllCollectList.class);
						String status = allCollectList.getState();
						if (status != null && status.equals("true")) {
							ArrayList<CollectList> listcollect = allCollectList
									.getData();
							// An empty list hides the summary row, but addThisView still runs, so
							// the container is left holding only the footer hint.
							if (listcollect.size() > 0) {
								all_car_illegal_msg_rl.setVisibility(View.VISIBLE);
							} else {
								all_car_illegal_msg_rl.setVisibility(View.GONE);
							}
							addThisView(sp, listcollect);

						} else {
							all_car_illegal_msg_rl.setVisibility(View.GONE);

						}
					} catch (Exception e) {
						ToastUtil.makeText(context, context.getResources()
								.getString(R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				}
			}
		});
		server.execute();
	}



	/**
	 * Clears the container first so that a reload replaces the rows instead of adding to them. It
	 * then adds one row per saved car, each opening that car's detail screen by plate type and
	 * number or asking before deleting it. The linked footer hint is always added last.
	 */
	private void addThisView(SpannableString sp,
			ArrayList<CollectList> listcollect) {
		illegal_query_list_father_ll.removeAllViews();
		
		for (final CollectList collectList : listcollect) {
			final View inflate = LayoutInflater.from(context).inflate(
					R.layout.view_collect_item, null);
			inflate.findViewById(R.id.view_collect_item_ll).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									SingerCarIllegalMsgActivity.class);
							intent.putExtra("hpzl", collectList.getHpzl());
							intent.putExtra("hphm", collectList.getHphm());
							startActivity(intent);

						}
					});
			inflate.findViewById(R.id.collect_car_delete).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							showCancelCollectCarDialog(collectList);
						}

						private void showCancelCollectCarDialog(
								final CollectList collectList) {
							CommonDialogEntity data = new CommonDialogEntity();
							data.setTitleStr("提示");
							data.setContext(context);
							data.setContentStr(getResources().getString(
									R.string.delete_collect));
							data.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

								@Override
								public void confirmClick() {

									// The row's collect id and the whole entry are passed; a
									// successful delete reloads the list through initData.
									deleteCollectCarMsg(

									collectList.getCollect_id(), collectList

									);

								}

								@Override
								public void cancelClick() {
									
								}

								
							});
							CommonDialogFactory factory = new CommonDialogFactory(
									data);
							factory.createDialog().show();

						}
					});

			((TextView) inflate.findViewById(R.id.query_car_code))
					.setText(collectList.getHphm());
			// Rows are appended in the order the server returned them.
			illegal_query_list_father_ll.addView(inflate);

		}
		View inflate2 = LayoutInflater.from(context).inflate(
				R.layout.panda_notify, null);
		((TextView) inflate2.findViewById(R.id.hint)).setText(sp);
		((TextView) inflate2.findViewById(R.id.hint)).setMovementMethod(
		        LinkMovementMethod.getInstance());
		illegal_query_list_father_ll.addView(inflate2);

	}

	/**
	 * Builds the footer text with a clickable link to Config.QYCX_URL. The span bounds are fixed
	 * at 2 and 24, so the link always covers characters 2 to 23 after the two-character prefix,
	 * whatever the length of the URL.
	 */
	private SpannableString getSP() {
		SpannableString msp = new SpannableString("前往" + Config.QYCX_URL
				+ "，享受更多车辆收藏管理、违法提醒、批量查询等服务。");
		msp.setSpan(new URLSpan(Config.QYCX_URL), 2, 24,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	private void loginHint() {
		// Math.random() lies in [0,1), so roll is 1, 2 or 3 with equal chance; for example 0.5 × 3
		// + 1 = 2.5 truncates to 2.
		int roll = (int) ((Math.random() * 3) + 1);
		Log.i("", "msg   random = " + roll);
		// The login flag is read again on every click, so a login made after this screen opened is
		// picked up.
		islogin = SharedPreferencesUtil.getBoolean("login", false);
		if (islogin) {
			query();
		} else {
			// A user who is not logged in sees the login prompt about one time in three; otherwise
			// the query goes ahead at once.
			if (roll == 1) {
				showPopuwindow();
			} else {
				query();
			}

		}
	}

	/**
	 * 显示登录提示框
	 */
	private void showPopuwindow() {
		CommonDialogEntity data = new CommonDialogEntity();
		data.setTitleStr("温馨提示");
		data.setContext(mContext);
		data.setContentStr("登录熊猫驾信，享受更多服务。");
		data.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {
				Intent intent;
				intent = new Intent(mContext, LoginPanDaAccountActivity.class);
				intent.putExtra("nextActivity",
						"com.dalvebex.panda.person.PersonCenterActivity");
				startActivity(intent);
			}

			@Override
			public void cancelClick() {
				query();
			}
		});

		CommonDialogFactory factory = new CommonDialogFactory(data);
		factory.createDialog().show();
	}

	private void query() {
		search();

	}

	/**
	 * The loading state is started and stopped around the startActivity call in the same method,
	 * so the button returns to normal as soon as the result screen is launched.
	 */
	private void search() {
		mBtnQuiry.start();
		Intent intent = new Intent();
		intent.setClass(mContext, UnLoginIllegalListActivity.class);
		intent.putExtra("number", licensePlate); // 车牌或者发动机号
		intent.putExtra("type", plateTypeId); // 种类
		intent.putExtra("chassisNumber", chassisNumber); // 车架号
		startActivity(intent);
		startCoverToRight();
		mBtnQuiry.stop();
	}

	@Override
	public void initView() {
		super.initView();

		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle(getResources().getString(R.string.illegal_car_query));
		mRLayoutPlateTypes = (RelativeLayout) findViewById(R.id.unlogin_plate_types_layout);
		mEdtChassisNumber = (EditText) findViewById(R.id.unlogin_carjia_number);
		mEdtLicensePlate = (EditText) findViewById(R.id.unlogin_license_plate);
		mBtnQuiry = (LoadingButton) findViewById(R.id.unlogin_car_quiry);
		mTvPlateTypes = (TextView) findViewById(R.id.unlogin_plate_types_name);
		text_hint_content = (TextView) findViewById(R.id.text_hint_content);
		setContentColor();
		mEdtLicensePlate.addTextChangedListener(new ETextWatcher(1));
		mEdtChassisNumber.addTextChangedListener(new ETextWatcher(2));
		mRLayoutPlateTypes.setOnClickListener(this);
		// The first display name from the plate map is the default selection, which also sets
		// plateTypeId and the plate length limit.
		listData = pMap.getValues();
		plateType = listData.get(0);
		setTvPlateTypes(plateType);
		// 查询按钮初始为不可用
		mBtnQuiry.setText(getString(R.string.quiry),
				getString(R.string.query_loding));
		mBtnQuiry.setBackgroundResource(R.drawable.button_default);
		// The button stays disabled until ETextWatcher sees both the plate and chassis fields
		// filled.
		mBtnQuiry.setEnabled(false);
		mBtnQuiry.setTextColor(android.graphics.Color.BLACK);
		mBtnQuiry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginHint();
			}
		});
		query_illegal_car_tv = (TextView) findViewById(R.id.query_illegal_car_tv);
		query_illegal_car_tv2 = (TextView) findViewById(R.id.query_illegal_car_tv2);
		query_illegal_car_tv.setOnClickListener(this);
		query_illegal_car_tv2.setOnClickListener(this);
		all_car_illegal_msg_rl = findViewById(R.id.all_car_illegal_msg_rl);
		all_car_illegal_msg_rl.setOnClickListener(this);
		hint = (TextView) findViewById(R.id.hint);

		illegal_query_list_father_ll = (LinearLayout) findViewById(R.id.illegal_query_list_father_ll);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			car_illegal_query_key = bundle.getString("car_illegal_query_key", "");
			if (!car_illegal_query_key.equals("")) {
				getInputDataFromSP();
			}
		}
		
		id_my_car_wap_ll = findViewById(R.id.id_my_car_wap_ll);
		id_my_car_wap_ll.setOnClickListener(this);
		//广告
		new_server_channel_lv = (LinearLayout) findViewById(R.id.viewpager_linner);
		my_rl = (RelativeLayout) findViewById(R.id.my_rl);
		// 根据布局高度变化（如软键盘弹出/收起）调整广告栏高度
		my_rl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				// A negative change means the root layout got shorter and a positive one means it
				// got taller; changes of a single pixel either way are ignored.
				int heightChange = bottom - oldBottom;
				if (heightChange < -1) {
					// While the layout is shrunk, the ad strip gets zero height with 15dp side and
					// bottom margins, pinned to the bottom.
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					int dip2px = AndroidUtil.dip2px(UnLoginQueryActivity.this.context, 15);
					int dip = 0;
					params.setMargins(dip2px, dip, dip2px, dip2px);
					new_server_channel_lv.setLayoutParams(params);
				} else if (heightChange > 1) {
					// When the layout grows back, the strip is restored to 110dp high with the
					// same margins.
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(
									UnLoginQueryActivity.this.context, 110));
					int dip2px = AndroidUtil.dip2px(UnLoginQueryActivity.this.context, 15);
					int dip = 0;
					params.setMargins(dip2px, dip, dip2px, dip2px);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					new_server_channel_lv.setLayoutParams(params);
				}
			}
		});
	}

	private String myCarWapUrl;
	private RelativeLayout my_rl;
	private LinearLayout new_server_channel_lv;
	private View id_my_car_wap_ll;

	/**
	 * 设置车牌种类
	 * 
	 * @param plate_msg_id
	 */
	private void setTvPlateTypes(String plate_msg_id) {
		// Converts the chosen display name to its type id, which the result screen receives as
		// "type".
		plateTypeId = pMap.getKey(plate_msg_id);
		mTvPlateTypes.setText(plate_msg_id);
		L.i(TAG, "--->>>setTvPlateTypes plateTypeId:"
				+ plateTypeId);
		
		// Types "51" and "52" allow 7 characters in the plate field and every other type allows 6.
		// setFilters replaces the field's whole filter array, so any filters set earlier are
		// dropped.
		if(plateTypeId.equals("51")||plateTypeId.equals("52")){
			mEdtLicensePlate.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
		            7) }); 
		}else{
			mEdtLicensePlate.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
		            6) });
		}
	}

	/**
	 * 设置内容字体颜色
	 */
	private void setContentColor() {

		SpannableString s = new SpannableString(
				"温馨提示：带有汉字的车牌号码，无需输入汉字即可查询。如：“川A1234挂”，只需输入“川A1234”即可。");
		// The grey span covers the whole string, from 0 to s.length().
		s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// append adds the grey text after whatever the hint view already holds.
		text_hint_content.append(s);
	}

	/**
	 * 从本地存储中读取之前保存的输入数据
	 */
	private void getInputDataFromSP() {
		String ln_plate = SharedPreferencesUtil.getString("license_plate", "");
		String ch_number = SharedPreferencesUtil.getString("chassis_number", "");
		String p_id = SharedPreferencesUtil.getString("plate_type_id", "");

		if (!ln_plate.equals("")) {
			// Setting the text fires ETextWatcher, which updates the stored values and the button
			// state just as typing would.
			mEdtLicensePlate.setText(ln_plate);
		}

		if (!ch_number.equals("")) {
			mEdtChassisNumber.setText(ch_number);
		}
		if (!p_id.equals("")) {
			// The saved value is a type id, so it is turned back into a display name before
			// setTvPlateTypes maps it to an id again.
			String p_msg = pMap.getValue(p_id);
			setTvPlateTypes(p_msg);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click before the cases below handle it.
		super.onClick(v);
		switch (v.getId()) {

		// These three views all open the same all-cars screen.
		case R.id.query_illegal_car_tv:
		case R.id.query_illegal_car_tv2:
		case R.id.all_car_illegal_msg_rl:
			startActivity(new Intent(this, AllCarIllegalMsgActivity.class));

			break;
		case R.id.id_my_car_wap_ll:
			BaseWebViewUtils.startBaseWebViewActivity(mContext, myCarWapUrl, "车辆列表", false,null);
			break;
		case R.id.unlogin_plate_types_layout:
			showPlateTypes();
			break;
		default:
			break;
		}

	}

	private void showPlateTypes() {
		// Any dialog still showing is dismissed before the field is replaced, so two pickers are
		// never left open together.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialog = new AlertDialog.Builder(this).create();
		SpinnerWithSearch mySpinner = new SpinnerWithSearch(mContext, listData);
		mySpinner.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {
			@Override
			public void onItemClick(String context, int position) {
				// 赋值改变的车牌简称
				plateType = context;
				dialog.dismiss();
				setTvPlateTypes(plateType);
			}
		});

		dialog.setView(mySpinner, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * Watches one of the two input fields: tag 1 is the plate field and tag 2 the chassis field.
	 * After each edit it refreshes the matching value and the query button state.
	 */
	class ETextWatcher implements TextWatcher {

		private int editTag;

		public ETextWatcher(int editTag) {
			this.editTag = editTag;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (editTag) {
			case 1:
				// 设置车牌号码
				licensePlate = mEdtLicensePlate.getText().toString().trim();
				Log.d(TAG, "licensePlate2:" + licensePlate);
				break;

			case 2:
				// 设置车架号码
				chassisNumber = mEdtChassisNumber.getText().toString().trim();
				break;
			}
			Log.d(TAG, "Test"+((licensePlate != null && !licensePlate.equals("")) && (chassisNumber != null && !chassisNumber.equals(""))));
			Log.d(TAG, "chassisNumber:"+chassisNumber);
			Log.d(TAG, "licensePlate:"+licensePlate);
			// Both values must be non-empty after trimming; for example "川A1234" with an empty
			// chassis number leaves the button disabled.
			if ((licensePlate != null && !licensePlate.equals(""))
					&& (chassisNumber != null && !chassisNumber.equals(""))) {
				mBtnQuiry.setBackgroundResource(R.drawable.button_selector);
				mBtnQuiry.setEnabled(true);
				mBtnQuiry.setTextColor(android.graphics.Color.WHITE);
			} else if (mBtnQuiry.isEnabled()) {
				mBtnQuiry.setBackgroundResource(R.drawable.button_default);
				mBtnQuiry.setEnabled(false);
				mBtnQuiry.setTextColor(android.graphics.Color.BLACK);
			}
		}
	};

	@Override
	public void onReload(View v) {

	}
	/**
	 * Fills the ad container from the cached ads at most once. If the container already has
	 * children it returns early, so later onResume calls do not add a second strip. With no ads,
	 * the container is hidden.
	 */
	private void setAdapter(ArrayList<GGList> gg) {

		if (gg != null && gg.size() > 0) {
			
			View inflate = getLayoutInflater().inflate(R.layout.autoviewpager_item, null);
			new_server_channel_lv = (LinearLayout) findViewById(R.id.viewpager_linner);
			if (new_server_channel_lv.getChildCount() > 0) {
				return;
			}
			HeaderAdvertisementHorizontalSlip slip = new HeaderAdvertisementHorizontalSlip(
					(ViewGroup)inflate, context,
					gg);
			slip.setAdapter();
			 new_server_channel_lv.addView(inflate);
			 new_server_channel_lv.setVisibility(View.VISIBLE);

		} else {
			new_server_channel_lv.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cached ads of type "7" are read on every resume, so the strip can appear after a later
		// resume once the cache is filled.
		ArrayList<GGList> gg = CancheGG.getCancheGGByType("7");
		setAdapter(gg);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 删除收藏的车辆
	 */	
	private void deleteCollectCarMsg(String collectID,final CollectList data) {
		
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", userName));
		params.add(new BasicNameValuePair("pass", passWord));
		params.add(new BasicNameValuePair("collect_id", collectID));
		server2 = new HttpPostFromServer(context, Config.DELETE_COLLECT_URL,true, params);
		server2.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			
			

			@Override
			public void state(int state, String result) {
				if (state == 1) {
					try {
						JSONObject obj = new JSONObject(result);
						if(obj.getString("state").equals("true")){
							initData();
						}
						ToastUtil.makeText(context, obj.getString("msg"),
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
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
		if (server2 != null) {
			server2.destoryDialog();
		}
		if (server != null) {
			server.destoryDialog();
		}
		
	}
}
