/*
 * Lets the user bind a vehicle by entering a plate type, a plate number and a frame number, or by
 * filling the number fields from a photo of the vehicle licence. A chosen photo is scaled, rotated
 * and Base64-encoded, then sent through XszOrJszHttpUtil. The recognised items are parsed with
 * fastjson into the input fields, and any failure clears them. Pressing next checks both fields
 * and passes plateTypeId, number and frame number to BindCar, which answers through mHandler. On a
 * message with what 4, the handler checks the owner id length and forwards selected reply fields
 * to BindMotorVehicleNoBindDrivingLicenceActivity.
 */
package com.jallerel.traffic.punish;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.di.common_lib.UriConfig;
import com.jallerel.traffic.bind.BindCar;
import com.jallerel.traffic.info.XszOrJszBaseBean;
import com.jallerel.traffic.info.XszOrJszBean;
import com.jallerel.traffic.info.XszOrJszInfoBean;
import com.jallerel.traffic.list.CarAddressPlateMap;
import com.jallerel.traffic.list.OnSpinnerItemClickListener;
import com.jallerel.traffic.list.SpinnerWithSearch;
import com.jallerel.traffic.punish.utils.BindCarOrBindDrivingDialog;
import com.jallerel.traffic.punish.utils.InputLowerToUpper;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.utils.XszOrJszHttpUtil;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.Bitmap2Base64Utils;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCarActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the last reply delivered to mHandler and is read only inside the handler.
	 */
	private JSONObject jsonString;
	/**
	 * Shared by both pickers; an open dialog is dismissed before a new one replaces it, so at most
	 * one picker is shown at a time.
	 */
	private AlertDialog dialog;
	private String TAG = getClass().getName();
	private TextView car_type;
	private EditText car_num;
	private EditText car_cjh;
	/**
	 * getValues feeds the plate type picker, and getKey turns the chosen name back into the id
	 * sent as plateTypeId.
	 */
	private PlateMap pMap = new PlateMap();
	private SubmitButton dl_bind_car_next;
	
	private CarAddressPlateMap pCarAddressMap = new CarAddressPlateMap();
	
	/**
	 * plateType is the display name and plateTypeId the matching id; setCarTypeTvText keeps the
	 * two in step.
	 */
	private String plateType = "";
	private String plateTypeId = "";
	private String licensePlate = "";
	private String phoneNumber = "";
	private ArrayList<String> listData,carAddressListData;
	
	private TextView txt_carnumber;
	private ImageView car_type_image;
	private ImageView province_onclick;
	/**
	 * Matched in onActivityResult to recognise the photo picker's reply.
	 */
	public static final int REQUESTCODE_SELECT_PHOTO_CAR = 11141290;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_bind_car);
		Util.writeClassName(BindCarActivity.class.getSimpleName(),BindCarActivity.this);
	}
	
	@Override
	public void initView(View v) {
		super.initView(v);
		
		this.setTitle("绑定机动车");

		dl_bind_car_next = (SubmitButton) findViewById(R.id.dl_bind_car_next);
		dl_bind_car_next.setText("下一步");
		car_type = (TextView) findViewById(R.id.txt_cartype);
		car_num = (EditText) findViewById(R.id.txt_jphm);
		
		InputLowerToUpper lowerToUpper = new InputLowerToUpper();
		// A transformation method changes only the displayed text, so getText still returns the
		// characters as typed, and that is what onClick sends.
		car_num.setTransformationMethod(lowerToUpper);
		
		car_cjh = (EditText) findViewById(R.id.txt_cjh);
		txt_carnumber = (TextView) findViewById(R.id.txt_carnumber);;
		
		// The first plate type is preselected, so plateTypeId and the length limit are set before
		// the picker is ever opened; this needs listData to be non-empty, or get(0) throws.
		listData = pMap.getValues();
		plateType = listData.get(0);
		
		L.i("infos", "--->>>ybb  plateType 22:"+plateType);
		setCarTypeTvText(plateType);
		
		carAddressListData = pCarAddressMap.getValues();
		
		car_type_image = (ImageView) findViewById(R.id.car_type_image);
        province_onclick = (ImageView) findViewById(R.id.province_onclick);
		
		// Only "Panda" and "TrafficCommon" change the arrow images; any other appName keeps the
		// layout defaults.
		if (Util.appName.equals("Panda")) {
			car_type_image.setImageResource(R.drawable.self_dropdowndelta);
			province_onclick.setImageResource(R.drawable.self_dropdowndelta);
            //隐藏省份框
            province_onclick.setVisibility(View.GONE);
		} else if (Util.appName.equals("TrafficCommon")){
			car_type_image.setImageResource(R.drawable.dropdowndelta);
			province_onclick.setImageResource(R.drawable.dropdowndelta);
		}
	}
	
	private void selectPhoto(){
		Intent intent = new Intent(context, PhotoSelectorActivity.class);
		// Limits the picker to one photo, which matches selectPhotoResult reading only the first
		// entry.
		intent.putExtra("key_max", 1);
		intent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
		startActivityForResult(intent,REQUESTCODE_SELECT_PHOTO_CAR);  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.i("infos", "--->>>onActivityResultByCameraOperation car requestCode:"+requestCode+",resultCode:"+resultCode);
		// Other request or result codes, such as a cancelled picker, are ignored.
		if (requestCode == REQUESTCODE_SELECT_PHOTO_CAR && resultCode == PhotoSelectorActivity.RESULT_PHOTO) {
			selectPhotoResult(data);
		}
	}
	
	/**
	 * 选择图片之后的返回
	 */
	public void selectPhotoResult(Intent data){
		// Assumes data carries extras; the photo list is read from the "PHOTORESULT" entry.
		Bundle bundle = data.getExtras();
		List<PhotoModel> photos = (List<PhotoModel>) bundle.getSerializable("PHOTORESULT");
		if(photos!=null&&!photos.isEmpty()){
			PhotoModel photoModel = photos.get(0);
			String path = photoModel.getOriginalPath();
			String realPath = UriConfig.getReallyPath(context, path);
			Log.i(TAG, "yb getReallyPath -->  path bindcar:"+realPath);
			
			// The image is bounded to 1280 by 720, rotated and encoded before the request is sent
			// with type 2.
			String img = getImgBase64DataByPath(realPath);
			
			XszOrJszHttpUtil.requestHttp(context, 2, img, new XszOrJszHttpUtil.OnRequestHttp() {
				
				@Override
				public void onSucc(String response) {
					// A successful call can still be rejected inside setViewData if its ret or
					// content is unusable.
					setViewData(response);
				}
				
				@Override
				public void onFiled(String info) {
					ToastUtil.makeText(context, info, Toast.LENGTH_SHORT).show();
					setViewDataDefult();
				}
			});
			
		}else{
			ToastUtil.makeText(context, "没有图片", Toast.LENGTH_LONG).show();
		}
	}
	
	private void setViewData(String response){
		// An empty response or a non-zero ret shows a message and clears the fields; a bean that
		// parses to null leaves the fields untouched.
		if(TextUtils.isEmpty(response)){
			ToastUtil.makeText(context, "信息识别失败，请重试", Toast.LENGTH_SHORT).show();
			setViewDataDefult();
			return;
		}
		
		XszOrJszBaseBean bean = JSON.parseObject(response, XszOrJszBaseBean.class);
		if(bean!=null){
			if(bean.getRet()!=0){
				ToastUtil.makeText(context, "信息识别失败，请重试", Toast.LENGTH_SHORT).show();
				setViewDataDefult();
				return;
			}
			XszOrJszBean data = bean.getData();
			if(data!=null){
				List<XszOrJszInfoBean> item_list = data.getItem_list();
				if(item_list!=null&&item_list.size()>0){
					// Items are applied in order, and a plate from another province returns at
					// once, so later items are skipped and fields already filled are cleared.
					for(XszOrJszInfoBean infoBean:item_list){
						if(infoBean==null)
							continue;
						if(infoBean.getItem().equals("车牌号码")){
							String pHaoMa = infoBean.getItemstring();
							// The first character is read as the province and the remainder as the
							// number. The plate field holds only the remainder, because the
							// province is shown separately in txt_carnumber. An empty plate string
							// is skipped.
							if(TextUtils.isEmpty(pHaoMa))
								continue;
							// For example, "川A12345" gives qian "川" and hou "A12345", so the plate
							// field receives "A12345".
							String qian = pHaoMa.substring(0, 1);
							String hou = pHaoMa.substring(1);
							if(qian.equals("川")){
								car_num.setText(hou);
								txt_carnumber.setText("川");
							}else{
								ToastUtil.makeText(context,"暂不支持添加\"川\"以外车辆",Toast.LENGTH_SHORT).show();
								setViewDataDefult();
								return;
							}
						}
						// Only strings longer than six characters are used, and only their last
						// six are kept: a 17-character code ending in "345678" fills "345678". Six
						// or fewer leaves the field as it was.
						if(infoBean.getItem().equals("识别代码")&&infoBean.getItemstring().length()>6){
							String cjh = infoBean.getItemstring().substring(infoBean.getItemstring().length()-6,infoBean.getItemstring().length());
							car_cjh.setText(cjh);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Resets to empty fields with the province shown as "川", the only province setViewData
	 * accepts.
	 */
	private void setViewDataDefult(){
		//清空数据
		car_num.setText("");
		txt_carnumber.setText("川");
		car_cjh.setText("");
	}
	
	private static String getImgBase64DataByPath(String path) {
		L.i("infos", "--->>>onActivityResultByCameraOperation car path:"+path);
		// Quality 100 is passed to the Base64 encoder; the 1280 and 720 bounds limit the decoded
		// bitmap before it is rotated according to the file at path.
		return Bitmap2Base64Utils.bitmapToBase64(ImageFactory.rotateImage(ImageUtils.getSmallImageAsPath(path, 1280, 720),path), 100);
	}
	
	
	@Override
	public void setListener() {
		super.setListener();

		dl_bind_car_next.setOnClickListener(this);
		LinearLayout car_type_lay = (LinearLayout) findViewById(R.id.car_type_lay);
		LinearLayout car_address_lay = (LinearLayout) findViewById(R.id.car_address_lay);
		
		LinearLayout fragment_forgetpwd_take_photo_root = (LinearLayout) findViewById(R.id.ll_take_photo_root);
		TextView take_photo_str = (TextView) findViewById(R.id.tv_take_photo);
		take_photo_str.setText(context.getResources().getString(R.string.take_photo_xsz_str));
		
		// The picker opens only after the BindCarOrBindDrivingDialog button callback fires, not on
		// the tap itself.
		fragment_forgetpwd_take_photo_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//弹出选择框		
				new BindCarOrBindDrivingDialog(context,R.style.custom_dialog, 0, new BindCarOrBindDrivingDialog.OnClickButtonlistner() {
					@Override
					public void onClickButton() {
						selectPhoto();
					}
				}).show();
			}
		});
		
		
		car_type_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPlateTypes();
			}
		});
		
		car_address_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		//车牌号码输入监听
		car_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				L.i("infos", "--> bb onTextChanged s:"+s);
				// Spaces are removed and the cursor is moved to the end, so "AB 12" becomes "AB12"
				// with the cursor at 4. The setText call fires this watcher again, but the new
				// text has no spaces, so it stops after one extra pass.
				if(s.toString().contains(" ")){
					String parts [] = s.toString().split(" ");
					String joined = "";
					for(int i=0;i<parts.length;i++){
						joined +=parts[i];
					}
					car_num.setText(joined);
					car_num.setSelection(joined.length());//设置光标
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				L.i("infos", "--> bb afterTextChanged arg0:"+s.toString());
			}
		});
		
		//车架输入监听
		car_cjh.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same space stripping as the plate field: "LS 12" becomes "LS12" and the cursor
				// goes to the end.
				if(s.toString().contains(" ")){
					String parts [] = s.toString().split(" ");
					String joined = "";
					for(int i=0;i<parts.length;i++){
						joined +=parts[i];
					}
					car_cjh.setText(joined);
					car_cjh.setSelection(joined.length());//设置光标
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dl_bind_car_next:
			// The plate number is checked before the frame number, so only the first empty field
			// is reported.
			if ( car_num.getText().toString() == null
					|| ( car_num.getText().toString() != null && car_num.getText().toString().equals("")) ) {
				ToastUtil.makeText(this, "车牌号码不能为空 ", Toast.LENGTH_SHORT)
						.show();
			} else {

				if (car_cjh.getText().toString() == null
						|| ( car_cjh.getText().toString() != null && car_cjh.getText().toString().equals("")) ) {
					ToastUtil.makeText(this, "车架号不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {

					// BindCar posts its outcome to mHandler, where only what 4 leads anywhere.
					BindCar bindcar = new BindCar(this, mHandler);
					String api = SelfHelpPunishConfig.BASEURL	+ "/user_api/api1/get_car_info.php";
					
					// Only the typed text is sent; the province in txt_carnumber is not part of
					// the request.
					String carNumber = car_num.getText().toString();
					String carCjh = car_cjh.getText().toString();
					Log.e(TAG, "hpzl====="	+ plateTypeId);
					Log.e(TAG, "hphm====="	+ carNumber);
					Log.e(TAG, "cjh====="	+ carCjh);
					bindcar.getCarInfo(plateTypeId, carNumber , carCjh, api);
				}

			}

			break;
		default:
			break;
		}
	}

	// 弹出车辆类型选择框
	private void showPlateTypes() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A new dialog is built on each open; the item listener dismisses whatever the field holds
		// when the item is clicked.
		dialog = new AlertDialog.Builder(this).create();
		SpinnerWithSearch spinner_with_search = new SpinnerWithSearch(this,listData);
		spinner_with_search.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {

			@Override
			public void onItemClick(String item, int position) {
				plateType = item;
				dialog.dismiss();
				setCarTypeTvText(plateType);
			}
		});
		dialog.setView(spinner_with_search, 0, 0, 0, 0);
		dialog.show();

	}
	
	private void setCarTypeTvText(String plateType) {
		 
		L.i("infos", "--->>>ybb  plateType 33:"+plateType);
	    // The id picks the length limit: "51" or "52" allows 7 characters and any other id allows
	    // 6. getKey must return non-null here, or equals throws.
	    plateTypeId = pMap.getKey(plateType);
	    car_type.setText(plateType);
	    L.i(TAG, "--->>>setTvPlateTypes plateTypeId:"+plateTypeId);
	    if(plateTypeId.equals("51") || plateTypeId.equals("52")){
	    	//新能源车牌
	    	car_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
	    }else{
	    	car_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
	    }
	    
	}
	
	// 弹出车辆省份选择框
	private void showPlateCarAdrress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new AlertDialog.Builder(this).create();
		SpinnerWithSearch spinner_with_search = new SpinnerWithSearch(this,carAddressListData);
		spinner_with_search.setOnSpinnerItemClickListener(new OnSpinnerItemClickListener() {

			@Override
			public void onItemClick(String item, int position) {
				// The chosen province is written straight into txt_carnumber, the same view that
				// setViewData and setViewDataDefult set.
				txt_carnumber.setText(item);
				dialog.dismiss();
			}
		});

		dialog.setView(spinner_with_search, 0, 0, 0, 0);
		dialog.show();

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			if (msg.what == 4) {
				Log.i(TAG, "msg==" + 4);
				jsonString = (JSONObject) msg.obj;
				Log.i(TAG, "handleMessage_jsonString====="
						+ jsonString + "");
				 
				Intent i = new Intent();
				try {
					
					JSONObject car_info = (JSONObject) jsonString
					.get("car_info");
					
					Log.i(TAG, "handleMessage_car_info====="
							+ car_info.toString() + "");
					
					// JSONObject.get throws JSONException when "sfzmhm" is absent, which jumps to
					// the catch below, so no next screen is started.
					String sfzmhm = car_info.get("sfzmhm").toString();
					
					Log.i(TAG, "handleMessage_sfzmhm1====="
							+ sfzmhm + "");
					
					// An empty id skips the length check and goes on to forwarding.
					if( sfzmhm!= null && !sfzmhm.equals("") ){
					
						Log.i(TAG, "handleMessage_sfzmhm1====="
								+ sfzmhm + "");
						
						// Ids of 15 or 18 characters go on; any other length, such as 10, shows
						// the dialog and returns before the next screen is started.
						if( sfzmhm.length() == 15 || sfzmhm.length() == 18 ){
							
							//个人，可绑定
							
						}else{
							
							Log.i(TAG, "hhandleMessage_sfzmhm1=====hm3====="
									+ sfzmhm + "");
							
							NoCancleButtonDialogEntify dialogEntify = new NoCancleButtonDialogEntify();
							dialogEntify.setTitleStr("提示");
							dialogEntify.setContentStr("目前暂不支持绑定机动车所有人为单位的车辆");
							dialogEntify.setContext(context);
							NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(dialogEntify);
							factory.createDialog().show();
							return;
						}
					}
					
					// Each extra is copied only when its key is present and not null, so the next
					// screen must cope with missing keys; values are passed as strings.
					if( !jsonString.isNull("skip_captcha")){
						i.putExtra("skip_captcha", jsonString.get("skip_captcha").toString());
					}

					if( !car_info.isNull("car_num"))
						i.putExtra("car_num", car_info.get("car_num").toString());
					
					if( !car_info.isNull("car_type"))
						i.putExtra("car_type", car_info.get("car_type").toString());

					if( !car_info.isNull("sfzmhm"))
						i.putExtra("sfzmhm", car_info.get("sfzmhm").toString());

					if( !car_info.isNull("sjhm"))
						i.putExtra("sjhm", car_info.get("sjhm").toString());

					
					if( !jsonString.isNull("step_key"))
						i.putExtra("step_key", jsonString.get("step_key").toString());
					
					if( !car_info.isNull("sjhm_jsz"))
						i.putExtra("sjhm_jsz", car_info.get("sjhm_jsz").toString());
					
					// Reached only when every lookup above succeeded.
					i.setClass(BindCarActivity.this, BindMotorVehicleNoBindDrivingLicenceActivity.class);
					
					startActivity(i);
					
				
				} catch (JSONException e) {
					// A JSON failure is only printed; the user stays on this screen with no
					// message.
					e.printStackTrace();
				}
			}

		}
	};


}
