/*
 * Builds the my-cars screen inside MainActivity from the car list that activity holds, and sends
 * taps on it to other screens. onCreateView reads the list, and initMyCarView then picks one of
 * two pages: a retry page when a car is bound but no data arrived, or the normal page. The normal
 * page lists one row per car and then appends the add-car section. The fragment itself is the
 * click listener for the add, delete, contact-update and question views, and onClick tells them
 * apart by view id. The Handler passed in at construction is the only route back for reloading, by
 * sending MainActivity.GET_DATA.
 */
package com.jallerel.traffic.punish.refactor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.punish.BindCarActivity;
import com.jallerel.traffic.punish.DeleteMyCarActivity;
import com.jallerel.traffic.punish.MainActivity;
import com.jallerel.traffic.punish.MyCarInfoActivity;
import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceCommonJump;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceHelper;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.ContactInformationUpdateUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;

import java.util.ArrayList;

public class MyCarFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = MyCarFragment.class.getSimpleName();
	private Context context;
	/**
	 * Shared with MainActivity's list; null and empty both mean there are no car rows to show.
	 */
	private ArrayList<MyCarInfo> car_infoList = null;
	/**
	 * Stays null after the no-argument constructor, and the retry button then does nothing.
	 */
	private Handler mHandler;
	/**
	 * Kept as a field so its visibility and background can be set after the whole add section is
	 * built.
	 */
	private ImageButton dl_add_my_car_father_ib_delete;
	/**
	 * Needed so the framework can re-create the fragment; this path leaves mHandler null.
	 */
	public MyCarFragment(){
	}
	
	public MyCarFragment(Handler mHandler){
		this.mHandler = mHandler;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The host must be a MainActivity or this cast throws ClassCastException; the list is read
		// again each time the view is created, so a rebuilt view picks up the activity's current
		// list.
		car_infoList = ((MainActivity)getActivity()).getCarInfoList();
		return initMyCarView();
	}
	
	
	private View initMyCarView() {
		RelativeLayout myCarFatherLayout =  (RelativeLayout) View.inflate(context, R.layout.dl_my_car_father, null);
		LinearLayout mCarFather =  (LinearLayout)myCarFatherLayout.findViewById(R.id.car_root);

		// A bound car without loaded data shows the retry page
		if (Util.isBindCar(context) && (car_infoList == null  || car_infoList.size() <= 0)) {
			Log.d(TAG, "网络或者其他原因,未获取数据 ");
			// The retry page replaces the whole layout, so in this state no car rows, add section
			// or delete button exist.
			View addNoResult = View.inflate(context, R.layout.dl_no_result, null);
			Button retry=(Button) addNoResult.findViewById(R.id.retry);
			retry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a handler the tap is ignored rather than failing.
					if (mHandler != null) {
						mHandler.sendEmptyMessage(MainActivity.GET_DATA);
					}
				}
			});
			ImageView dl_no_result_iv = (ImageView) addNoResult.findViewById(R.id.dl_no_result_iv);
			// The image depends on Util.appName; any other value keeps the layout's default image.
			if(Util.appName.equals("Panda")){
				dl_no_result_iv.setBackgroundResource(R.drawable.no_network);
			}else if(Util.appName.equals("TrafficCommon")){
				dl_no_result_iv.setBackgroundResource(R.drawable.public_service_get_data_fail);
			}
			return addNoResult;
		}else{
			// Order matters: car rows go into car_root first, so the add section appended by
			// addMyCarChildTwo sits below them. An unbound user with an empty list also lands here
			// and sees only the add section.
			addMyCarChildOne(mCarFather);
			addMyCarChildTwo(myCarFatherLayout);
		}
		
		return myCarFatherLayout;
	}

	
	/**
	 * 
	 * @description 创建MyCarFragment的第二部分，及添加车辆：myCarFatherLayout
	 * @param myCarFatherLayout :父容器是myCarFatherLayout
	 */
	private void addMyCarChildTwo(RelativeLayout myCarFatherLayout) {
		LinearLayout addCarLayout =  (LinearLayout) View.inflate(context, R.layout.dl_add_my_car, null);
		// Only the add-car row is wired here; the other views in the section are wired below,
		// depending on the app check.
		setChindListner(addCarLayout);
		//寻找MyCarActivity的容器car_root
		LinearLayout mCarFather =  (LinearLayout)myCarFatherLayout.findViewById(R.id.car_root);
		/**
		 * 1.可以进入删除车辆页面条件:结果不为空，同时第一标题中隐藏或者显示删除的按钮*/
		dl_add_my_car_father_ib_delete = (ImageButton) myCarFatherLayout.findViewById(R.id.dl_add_my_car_father_ib_delete);
		// The delete button belongs to the outer layout, not the inflated section, so it is looked
		// up in myCarFatherLayout.
		dl_add_my_car_father_ib_delete.setOnClickListener(this);
		
		//成都车辆变更
		View cd_tv = (View)addCarLayout.findViewById(R.id.id_cd_tv);
		if(com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()){
			SpannableString span = new SpannableString(context.getResources().getString(R.string.bind_driving_license_prompt4));
			// Fixed character offsets: characters 0 to 7 are black, and 8 to the end are orange
			// and underlined; the string resource needs at least 8 characters or setSpan throws
			// IndexOutOfBoundsException.
			span.setSpan(new ForegroundColorSpan(Color.BLACK), 0,8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 8,context.getResources().getString(R.string.bind_driving_license_prompt4).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			span.setSpan(new UnderlineSpan(), 8,context.getResources().getString(R.string.bind_driving_license_prompt4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView)cd_tv).setText(span);
			cd_tv.setOnClickListener(this);
		}else{
			cd_tv.setVisibility(View.GONE);
		}
		
		
		
		//非成都车辆变更
		View fcd_tv = (View)addCarLayout.findViewById(R.id.id_fcd_tv);
		if(com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()){
			SpannableString span = new SpannableString(context.getResources().getString(R.string.bind_driving_license_prompt6));
			// Same scheme with other offsets: black covers characters 0 to 9, orange starts at 11
			// and the underline at 10, so this string needs at least 11 characters.
			span.setSpan(new ForegroundColorSpan(Color.BLACK), 0,10,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 11,context.getResources().getString(R.string.bind_driving_license_prompt6).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			span.setSpan(new UnderlineSpan(), 10,context.getResources().getString(R.string.bind_driving_license_prompt6).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView)fcd_tv).setText(span);
			fcd_tv.setOnClickListener(this);
		}else{
			fcd_tv.setVisibility(View.GONE);
		}
		
		
		
		LinearLayout addCarQuestionLayout =  (LinearLayout) addCarLayout.findViewById(R.id.ll_question);
		LinearLayout ll_self_question_root =  (LinearLayout) addCarLayout.findViewById(R.id.ll_self_question_root);
		//智问智答logo
		if(com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()){
			ll_self_question_root.setVisibility(View.VISIBLE);
			addCarQuestionLayout.setVisibility(View.VISIBLE);
			ImageView iv_wenda_edit = (ImageView)addCarLayout.findViewById(R.id.iamge_edit);
			iv_wenda_edit.setOnClickListener(this);
			//已有问题
			TextView tv_has_opinion = (TextView)addCarLayout.findViewById(R.id.has_quetion);
			tv_has_opinion.setOnClickListener(this);
			SpannableString span = new SpannableString(context.getResources().getString(R.string.selfpunishment_inform_tv12));
			span.setSpan(new UnderlineSpan(), 0,context.getResources().getString(R.string.selfpunishment_inform_tv12).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_has_opinion.setText(span);	
			//常见问题
			TextView tv_normal_opinion = (TextView)addCarLayout.findViewById(R.id.text_normal_question);
			SpannableString span2 = new SpannableString(context.getResources().getString(R.string.selfpunishment_inform_tv13));
			span2.setSpan(new UnderlineSpan(), 0,context.getResources().getString(R.string.selfpunishment_inform_tv13).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_normal_opinion.setText(span2);
			tv_normal_opinion.setOnClickListener(this);

		}else{
			ll_self_question_root.setVisibility(View.GONE);
			addCarQuestionLayout.setVisibility(View.GONE);
		}
		
		
		
		
		// Appended after any car rows already in car_root.
		mCarFather.addView(addCarLayout);
		// Delete is offered only when at least one car exists; for example, a list of size 0 hides
		// the button while the add section still shows.
		if(car_infoList == null || car_infoList.size() <= 0){
			dl_add_my_car_father_ib_delete.setVisibility(View.GONE);
		}else{
			dl_add_my_car_father_ib_delete.setVisibility(View.VISIBLE);
			if(Util.appName.equals("Panda")){
				dl_add_my_car_father_ib_delete.setBackgroundResource(R.drawable.my_car_delete_panda_selector);
			}else if(Util.appName.equals("TrafficCommon")){
				dl_add_my_car_father_ib_delete.setBackgroundResource(R.drawable.my_car_delete_traffic_selector);
			}
		}
	}

	
	/**
	 * @description :创建MyCarFragment的第一部分，及我的车辆列表(MyCar + 车辆列表数)：mCarFather
	 * @param mCarFather
	 */
	private void addMyCarChildOne(LinearLayout mCarFather) {
		// A null list adds no rows, and an empty list reaches the loop and adds none either.
		if (car_infoList == null){
			return;
		} else {
	    for (MyCarInfo carInfoBean : car_infoList) {
	    	  Log.d(TAG, "car_num:" + carInfoBean.car_num);
	    	  Log.d(TAG, "car_typezh:" + carInfoBean.car_type);
	    	  Log.d(TAG, "car_typezh:" + carInfoBean.car_typezh);
	    	  
	    	  // Each car gets its own freshly inflated row, so rows share no views.
	    	  LinearLayout  addCarLayout  = (LinearLayout) View.inflate(context, R.layout.dl_my_car_child, null);  
	  		  TextView tv_car_number = (TextView) addCarLayout.findViewById(R.id.tv_my_car_name);
	  		  TextView tv_car_class = (TextView) addCarLayout.findViewById(R.id.tv_my_car_class);
	  	      tv_car_number.setText(carInfoBean.car_num);
	  	      tv_car_class.setText(carInfoBean.car_typezh);
	  	      RelativeLayout msg_item_layout = (RelativeLayout)addCarLayout.findViewById(R.id.msg_item_layout);
	  	      // Copied into finals so each row's listener carries its own car's number and type
	  	      // into the detail screen.
	  	      final String car_no = carInfoBean.car_num;
	  	      final String car_type = carInfoBean.car_type;
	  	      msg_item_layout.setOnClickListener(new View.OnClickListener() {
	  			
	  			@Override
	  			public void onClick(View v) {
	  				Intent intent = new Intent();
	  				intent.setClass(context, MyCarInfoActivity.class);
	  				intent.putExtra("car_no", car_no);
	  				intent.putExtra("car_type", car_type);
	  				context.startActivity(intent);
	  			}
	  		});
	  	      mCarFather.addView(addCarLayout);
			}
		}
	}
	
	private void setChindListner(LinearLayout addCarLayout){
		View addMyCar= (View)addCarLayout.findViewById(R.id.di_add_my_car_ll);
		addMyCar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front; only the delete and bind-car branches fill it in and start
		// it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.id_cd_tv:  // 成都车辆变更
			MobclickAgentUtil.onEvent(context, "2_11_1_2");
			ContactInformationUpdateUtils.startChengDuContactInformationUpdateWap(context);
			break;
			
		case R.id.id_fcd_tv: //非成都车辆变更
			MobclickAgentUtil.onEvent(context, "2_11_1_3");
			ContactInformationUpdateUtils.startNotChengDuContactInformationUpdateWap(context);
			break;
			
		case R.id.dl_add_my_car_father_ib_delete:
			MobclickAgentUtil.onEvent(context, "2_11_1_6");
			intent.setClass(context, DeleteMyCarActivity.class);
			context.startActivity(intent);
			break;
			
		case R.id.di_add_my_car_ll:
			MobclickAgentUtil.onEvent(context, "2_11_1_1");
			//绑定证在前，正常跳转；绑定证在后，请求车辆被未变更车辆接口
			if(Util.isBindDrivingLicence(context)){
				// With a driving licence already bound, the add-car flow goes to
				// GetCarsByDriverRequest instead of opening BindCarActivity directly.
				GetCarsByDriverRequest.getInstance().doWhenClickAddCar_alreadyBindLiscence(context);
			}else{	
				intent.setClass(context, BindCarActivity.class);
				context.startActivity(intent);
			}
			break;
			
		// The edit icon and the existing-questions text share this path, including its event id.
		case R.id.iamge_edit:   //提问
		case R.id.has_quetion:
			MobclickAgentUtil.onEvent(context, "2_11_1_5");
			boolean useAIResult1 = false;
			// Any exception from the jump leaves the flag false so the fallback below runs; this
			// includes a null returned by the helper's type getter.
			try {
				useAIResult1 = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null,ArtificialIntelligenceHelper.getInstance().getType_rgzn_bdcl_tw().getWap_link());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A false result means the AI page was not opened, so the post-question screen opens
			// instead with empty arguments.
			if (!useAIResult1) {
				JumpPublishTalkActivityUtil.jumpPublishRewardTalk(context, null, 0, "",null);
			}
			
			break;
		case R.id.text_normal_question: //常见问题
			MobclickAgentUtil.onEvent(context, "2_11_1_4");
			boolean useAIResult2 = false;
			try {
				// Same pattern as the question branch, but with the helper's common-questions
				// link.
				useAIResult2 = ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null,ArtificialIntelligenceHelper.getInstance().getType_rgzn_bdcl_cjwt().getWap_link());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!useAIResult2) {
				// Fallback when the AI page is not used: opens the fixed FAQ page in the app's own
				// web view.
				BaseWebViewUtils.startBaseWebViewActivity(context, "http://www.traffic-faq.example/faq_wap.php?id=02", "常见问题", false, null);
			}
			
			break;

		// Ids not listed above are ignored.
		default:
			break;
		}
		
	}

}
