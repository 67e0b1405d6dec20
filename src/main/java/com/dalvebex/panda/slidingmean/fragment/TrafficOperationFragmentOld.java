package com.dalvebex.panda.slidingmean.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceCommonJump;
import com.dj.zigonglanternfestival.helper.ArtificialIntelligenceHelper;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.ContactInformationUpdateUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalvebex.panda.CarAndDriverLicenseIllegalActivity;
import com.dalvebex.panda.IllegalQuery;
import com.dalvebex.panda.R;
import com.dalvebex.panda.TrafficManagementNotifyActivity;
import com.dalvebex.panda.database.TrafficMenagementMessageNotifyDBMethod;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.helper.MapMarqueeHelper;
import com.dalvebex.panda.selfpunishment.HaveFadang;
import com.dalvebex.panda.selfpunishment.SelfPunishmentInformActivity;
import com.dalvebex.panda.selfpunishment.SelfPunishmentInformLoveActivity;
import com.dalvebex.panda.slidingmean.view.GuideMapViewGroup2;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.PromptDialogUtil;
import com.dalvebex.panda.utils.Utils;

import java.util.ArrayList;

/**
 * 交管业务
 *
 */
public class TrafficOperationFragmentOld extends BaseFragment implements View.OnClickListener{
	private static final String TAG = TrafficOperationFragmentOld.class.getSimpleName();
	private static final int INITDATAWHAT = 6;
	
	//消息提醒
	private static final String YWXX ="业务消息";
	//违法查询
	private static final String WFJL = "待处理";
	private static final String WZCX = "违法查询";
	private static final String ZZCF = "自助处罚";
	private static final String WFCX = "违法缴费";
	private static final String WFLS ="处理记录";
	public static int[] resIds = {R.drawable.selector_jgyw_zt,R.drawable.selector_jgyw_tsxx,R.drawable.selector_jgyw_wzcx,
		 R.drawable.selector_jgyw_rf,R.drawable.selector_jgyw_rj,R.drawable.selector_jgyw_wfjl};
	
	public static String[] texts = {WFLS,YWXX,WZCX,ZZCF,WFCX,WFJL};

	
	private View id_bind_ll,ll_car_family_new,id_update_phone_cd,id_update_phone_fcd;//成都车主、非成都车主
	private View id_bank_interview;//银行面签入口
	
	private View id_car_family;  //车支亲情账户的绑定失效
	private View ll_car_family ;//车支亲情账户的绑定状态
	private String car_family,car_family_style,car_family_style_content_0,car_family_style_content_1;//服务器返回来的信息，是否绑定、绑定成功后提示
	private TextView car_family_style_content0,car_family_style_content1,car_family_content_0;//提示
	private View ll_add_three;//提示状态
	
	private View id_zzcf_ll,id_zzcf_ll_new;	
	private GuideMapViewGroup2 vg;
	private HttpPostFromServer server;
	
	private View id_wztp_layout_ll;//是否显示违法处理图片
	private View id_wztp_ll;
	private View id_xxdy_ll;//消息订阅
	private View id_xxdy_wap_fl;
	private View id_bdcl_wap_fl;
	private View id_rgzn_jump_tv1;
	private View id_rgzn_jump_tv2;
	private View id_my_car_and_message_subscription_rl;//我的车辆图标、业务消息图标打开状态listview
	private View id_my_car_ll;//我的车辆图标
	private LinearLayout id_map_gg_layout;
	private ObjectAnimator oa;
	private int width;
	private int durationTime;
	private int displayW;
	
	private ArrayList<MyPushMsg> trafficUnManagerMsgs;//来自推送的消息集合
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY)){
				if(handler.hasMessages(INITDATAWHAT)){
					handler.removeMessages(INITDATAWHAT);
				}
				handler.sendEmptyMessageDelayed(INITDATAWHAT, 100);
				
			}
		}
	};
	private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
	OpenAppAction mOpenAppAction = new OpenAppAction() {

		@Override
		public void onStatus(int status, String arg1) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					Log.i(TAG, "--->>>status:"+status);
				}
			});
		}
	};
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INITDATAWHAT:
				getUnReadPushMsg();
				break;
			case 0:
				setTrafficMessageNotifyView();
				break;
			case 4:
				try{
						JSONObject obj = JSONObject.parseObject(msg.obj.toString());
						boolean state = obj.getBoolean("state");
						if(state){
							String  data = obj.getString("data");
							zyggList = (ArrayList<GGList>) JSON.parseArray(data, GGList.class);
							try {
								MapMarqueeHelper.setMapMarqueeView(getActivity(), zyggList);
							}catch (Exception e1) {
								e1.printStackTrace();
							}
						}else{
							String  modelStr = obj.getString("msg");
							if(!TextUtils.isEmpty(modelStr)){
								if(!getActivity().isFinishing()){
									ToastUtil.makeText(context, modelStr, Toast.LENGTH_SHORT).show();
								}
							}
						}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	private void layoutAnimator(){
		oa = ObjectAnimator.ofFloat(id_map_gg_layout, "TranslationX",displayW,-width);
		oa.setRepeatCount(Animation.INFINITE);
		oa.setInterpolator(new LinearInterpolator());
		oa.setDuration(durationTime);
		oa.start();
	}
	
	
	private void setTrafficMessageNotifyView(){
		if(trafficUnManagerMsgs!=null){
			int numberInt = trafficUnManagerMsgs.size();
			vg.setMessageCount(numberInt);
		}
	}
	private boolean isShowCustomStatusBar= true;
	
	public void setShowCustomStatusBar(boolean isShowCustomStatusBar){
		this.isShowCustomStatusBar = isShowCustomStatusBar;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.i(TAG, "--->>>onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		car_family = SharedPreferencesUtil.getString("car_family");
		car_family_style = SharedPreferencesUtil.getString("car_family_style");
		car_family_style_content_0 = SharedPreferencesUtil.getString("car_family_style_content_0", "");
		car_family_style_content_1 = SharedPreferencesUtil.getString("car_family_style_content_1", "");
		View view = initView(inflater, container);
		setRightIVGone();
		new PromptDialogUtil(context).isShowPromptDialog();
		setHeadBackgroundResource(R.drawable.shape_main_title_bg);
		if(isShowCustomStatusBar){
			setCustomStatusBar(R.drawable.shape_main_title_bg);	
		}
		return view;
	}
	
	private View initView(LayoutInflater inflater,ViewGroup container){
		View fragmentView = super.inflater(inflater, R.layout.fragment_traffic_operation_old, container, false);
		init(fragmentView);
		getZygg();
		initListener();
		setTitle("四川交管");
		setAddCarIconVisible(0);
		setTrafficOperationWhetherVisible();
		judgeGuideIsShow();
		return fragmentView;
	}
	
	/**
	 * 设置引导界面
	 */
	private void judgeGuideIsShow(){
		setGuideResId(R.layout.layout_common_ydy_traffiic);
	}
	
	private ArrayList<GGList> zyggList = new ArrayList<GGList>();
	public void getZygg(){
		String zyggUrl = Config.BASEURL+"/api40/gg/jgywgg.php";
		
		server = new HttpPostFromServer(context,
				zyggUrl, false, null);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int i, String result) {
				if (0 == i) {
					try {						
						Message jmsg = new Message();
						jmsg.what = 4;
						jmsg.obj = result;
						handler.sendMessage(jmsg);
					} catch (Exception e) {
						ToastUtil.makeText(context,
								context.getResources().getString(R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();						
					}
					
				}

			}
		});
		server.execute();
	}
	
	private void initZyggView(){
		displayW =((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		width = 0;
		if(zyggList.size() > 0){
			id_map_gg_layout.removeAllViews();
			id_map_gg_layout.clearAnimation();
		}
		for(int i=0;i<zyggList.size();i++){
			final TextView text = (TextView) TextView.inflate(context,R.layout.item_text,null);
			text.setText("公告:"+zyggList.get(i).getTitle());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			final int position = i;
			params.setMargins(0, 0, 150, 0);
			text.setLayoutParams(params);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			text.measure(w, h);
			width = width + text.getMeasuredWidth()+150;
			ViewGroup.LayoutParams paramss = id_map_gg_layout.getLayoutParams();
			paramss.width = width;
			id_map_gg_layout.setLayoutParams(paramss);
			id_map_gg_layout.addView(text);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.jumpActivity(context, userName, zyggList.get(position));
				}
			});
		}
		
		if(width<displayW){
			durationTime = 10000;
		}else{
			durationTime = width * 10000 / displayW ;
		}
	}
	
	private void setTrafficOperationWhetherVisible(){
		String jgywAppNew = SharedPreferencesUtil.getString("PREF_JGYWAPP_NEW");//是否显示我的车辆图标、业务消息图标
		String ckwztp = SharedPreferencesUtil.getString("PREF_CKWZTP");//是否显示违法处理图片
		if(jgywAppNew.equals("1")){
			setMyCarAndMessageSubscriptionWhetherVisible(View.VISIBLE);
			if(ckwztp.equals("1")){
				id_wztp_layout_ll.setVisibility(View.VISIBLE);
			}else{
				id_wztp_layout_ll.setVisibility(View.GONE);
			}
		}else{
			setMyCarAndMessageSubscriptionWhetherVisible(View.GONE);
		}
	}
	
	/**
	 * 设置我的车辆图标、业务消息图标的显示
	 * @param isVisible
	 */
	private void setMyCarAndMessageSubscriptionWhetherVisible(int isVisible){
		id_my_car_and_message_subscription_rl.setVisibility(isVisible);
	}
	

	private void initListener() {
		id_bind_ll.setOnClickListener(this);
		id_update_phone_cd.setOnClickListener(this);
		id_update_phone_fcd.setOnClickListener(this);
		id_add_car_ll.setOnClickListener(this);
		id_my_car_ll.setOnClickListener(this);
		id_xxdy_ll.setOnClickListener(this);
		id_zzcf_ll.setOnClickListener(this);
		id_wztp_ll.setOnClickListener(this);
		id_car_family.setOnClickListener(this);
		ll_car_family_new.setOnClickListener(this);
		id_bank_interview.setOnClickListener(this);
		id_zzcf_ll_new.setOnClickListener(this);
	}

	private void init(View view) {
		id_map_gg_layout =(LinearLayout)view.findViewById(R.id.id_map_gg_layout);
		id_bind_ll=view.findViewById(R.id.id_bind_ll);
		id_update_phone_cd =view.findViewById(R.id.id_update_phone_cd);
		id_update_phone_fcd =view.findViewById(R.id.id_update_phone_fcd);
		id_wztp_ll =view.findViewById(R.id.id_wztp_ll);
		id_wztp_layout_ll =view.findViewById(R.id.id_wztp_layout_ll);
		id_xxdy_wap_fl = view.findViewById(R.id.id_xxdy_wap_fl);
		id_xxdy_wap_fl.setOnClickListener(this);
		id_bdcl_wap_fl = view.findViewById(R.id.id_bdcl_wap_fl);
		id_bdcl_wap_fl.setOnClickListener(this);
		id_my_car_ll=view.findViewById(R.id.id_my_car_ll);
		id_xxdy_ll =view.findViewById(R.id.id_xxdy_ll);
		id_zzcf_ll=view.findViewById(R.id.id_zzcf_ll);
		id_my_car_and_message_subscription_rl = view.findViewById(R.id.id_my_car_and_message_subscription_rl);
		ll_car_family = view.findViewById(R.id.ll_car_family);//车支亲情账户的绑定状态
		id_car_family = view.findViewById(R.id.id_car_family);//车支亲情账户的绑定失效
		ll_car_family_new = view.findViewById(R.id.ll_car_family_new);//车支亲情账户的固定入口 
		id_bank_interview = view.findViewById(R.id.id_bank_interview);//银行面签入口
		id_zzcf_ll_new = view.findViewById(R.id.id_zzcf_ll_new);//爱心车主处罚电子回执卡片
		car_family_style_content0 = ((TextView)view.findViewById(R.id.car_family_style_content_0));
		car_family_style_content1 = ((TextView)view.findViewById(R.id.car_family_style_content_1));
		car_family_content_0 = ((TextView)view.findViewById(R.id.car_family_content_0));
		ll_add_three = view.findViewById(R.id.ll_add_three);
		id_rgzn_jump_tv1 = view.findViewById(R.id.id_rgzn_jump_tv1);
		id_rgzn_jump_tv1.setOnClickListener(this);
		id_rgzn_jump_tv2 = view.findViewById(R.id.id_rgzn_jump_tv2);
		id_rgzn_jump_tv2.setOnClickListener(this);
		setLlAddThreeState();
		setLinearLayoutState();
		vg = (GuideMapViewGroup2)view.findViewById(R.id.vg);
		vg.setMeanItemIconAndText(resIds, texts,0);
		vg.setMeanItemIconAndText();
		vg.setOnMeanItemClickListener(new GuideMapViewGroup2.OnMeanItemClick() {
			@Override
			public void onMeanItemClick(int position) {
				switch (position) {
				case 0:
					MobclickAgentUtil.onEvent(context, "2_6");
					String weiboPhone = SharedPreferencesUtil.getString("WEIBO_PHONE");
					String weiboPswd = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
					String url = Config.BASEURL+"wap/wfcljfjl.php";//交管业务
					BaseWebViewUtils.startBaseWebViewActivity(context, url,"已处理记录", false, null);
					break;
				case 1:
					MobclickAgentUtil.onEvent(context, "2_2");
					startActivity(context, true, TrafficManagementNotifyActivity.class);//交管业务消息推送展示
					break;
				case 2:
					MobclickAgentUtil.onEvent(context, "2_3");
					startActivity(context, true, IllegalQuery.class);
					break;
				case 3:
					MobclickAgentUtil.onEvent(context, "2_4");
					startActivity(context, true, SelfPunishmentInformActivity.class);
					break;
				case 4:
					MobclickAgentUtil.onEvent(context, "2_5");
					startActivity(context, true, HaveFadang.class);
					break;
				case 5:
					MobclickAgentUtil.onEvent(context, "2_7");
					startActivity(context, true, CarAndDriverLicenseIllegalActivity.class);
					break;
				case 6:
					try {
						ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_ywxx().getWap_link ());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 7:
					try {
						ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_wfcx().getWap_link ());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 8:
					try {
						ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_zzcf().getWap_link ());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 9:
					try {
						ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_wfjf().getWap_link ());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	/**
	 * 展示支付失败的提示
	 */
	private void showNoButtonDialog(Context context){
		String zfbHtmlContent = SharedPreferencesUtil.getString("zfb_html_content");
		zfbHtmlContent = "<div style=\"text-align: center;font-size: 14px; font-weight: bold;\">支付失败！</div>\n<div style=\"font-weight: bold;\"></br>使用银行卡缴费失败怎么办？</div>\n<div style=\"line-height: 20px;\"></br>首先确保您的银行卡是能进行银联支付的，其次确保银行卡的卡号、密码、预留电话、验证码等信息填写无误。</br>\n若仍交易失败，请更换银行卡后重新支付，或者拨打中国银联客服热线<span style=\"color: #45ba8e;\">95516</span>进行咨询。</div>\n";
		if(!TextUtils.isEmpty(zfbHtmlContent)){
			NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
			entify.setContext(context);
			entify.setTitleStr("提示");
			SpannableString string = new SpannableString(Html.fromHtml(zfbHtmlContent));
			entify.setContentStr(string+"");
			entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
				@Override
				public void cancelClick() {
				}
				@Override
				public void confirmClick() {
				}
			});
			NoCancleButtonDialogFactory dialog = new NoCancleButtonDialogFactory(entify);
			AbsCommonDialog createDialog = dialog.createDialog();
			if(createDialog!=null&&!createDialog.isShowing()){
				createDialog.show();
			}
		}
	}
	
	private void setLlAddThreeState(){
		if(!TextUtils.isEmpty(car_family_style)){
			if(car_family_style.equals("1")){
				ll_add_three.setVisibility(View.VISIBLE);
				car_family_style_content0.setText(car_family_style_content_0);
				car_family_style_content1.setText(car_family_style_content_1);
			}else{
				ll_add_three.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 车支绑定状态
	 */
	private void setLinearLayoutState(){
		if(!TextUtils.isEmpty(car_family)){
			if(car_family.equals("1")){
				ll_car_family.setVisibility(View.VISIBLE);
				car_family_content_0.setText(car_family_style_content_1);
			}else{
				ll_car_family.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		L.i(TAG, "--->>>onResume");
		registerBDReceiver();
		getUnReadPushMsg();
		
	}
	
	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			getUnReadPushMsg();
		}
		L.i(TAG, "--->>>onHiddenChanged hidden:"+hidden);
	}



	@Override
	public void onPause() {
		super.onPause();
		L.i(TAG, "--->>>onPause");
		context.unregisterReceiver(receiver);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		L.i(TAG, "--->>>onStop");
	}
	
	private void registerBDReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY);
		context.registerReceiver(receiver, filter);
	}
	
	private void getUnReadPushMsg(){
		new getBDPushMsgThread().start();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.i(TAG, "--->>>onDestroy");
		if(oa!=null&&oa.isRunning()){
			 oa.cancel();
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.id_bank_interview://银行金融面签
			String bank_sign_url = Config.BASEURL+"/wap/bank_sign/index.php";
			BaseWebViewUtils.startBaseWebViewActivity(context, bank_sign_url,"", false, null);
			break;
		case R.id.id_car_family://车支失效
			String car_family_url = Config.BASEURL+"/wap/car_family/index.php?token="+SharedPreferencesUtil.getString("WEIBO_TOKEN");
			BaseWebViewUtils.startBaseWebViewActivity(context, car_family_url,"", false, null);
			break;
		case R.id.ll_car_family_new://车支固定入口
			String new_car_family_url = Config.BASEURL+"/wap/car_family/index.php?token="+SharedPreferencesUtil.getString("WEIBO_TOKEN");
			BaseWebViewUtils.startBaseWebViewActivity(context, new_car_family_url,"", false, null);
			break;
		case R.id.id_rgzn_jump_tv1:
		case R.id.id_rgzn_jump_tv2:
			try {
				ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_jgyw().getWap_link());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.id_bdcl_wap_fl:
			try {
				ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_bdcl().getWap_link());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.id_xxdy_wap_fl:
			try {
				ArtificialIntelligenceCommonJump.jumpSuccessTrafficArtificialIntelligence(context, null, ArtificialIntelligenceHelper.getInstance().getType_rgzn_xxdy().getWap_link());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.id_update_phone_cd://成都车主
			MobclickAgentUtil.onEvent(context, "2_13");
			ContactInformationUpdateUtils.startChengDuContactInformationUpdateWap(context);
			break;
		case R.id.id_update_phone_fcd://非成都车主
			MobclickAgentUtil.onEvent(context, "2_14");
			ContactInformationUpdateUtils.startNotChengDuContactInformationUpdateWap(context);
			break;
		case R.id.id_bind_ll://绑定信息
			MobclickAgentUtil.onEvent(context, "2_11");
			startActivity(context, true, MainActivity.class);
			break;
		case R.id.id_add_car_ll://添加车辆
			MobclickAgentUtil.onEvent(context, "2_1");
			String url = Config.BASEURL+"/wap/jgyw/tjcl.php"+"?token="+SharedPreferencesUtil.getString("WEIBO_TOKEN");//交管业务
			BaseWebViewUtils.startBaseWebViewActivity(context, url, "添加车辆", false, null);
			break;
		case R.id.id_my_car_ll://我的车辆
			MobclickAgentUtil.onEvent(context, "2_9");
			String wdcl = Config.BASEURL+"/wap/jgyw/wdcl.php"+"?token="+SharedPreferencesUtil.getString("WEIBO_TOKEN");//交管业务
			BaseWebViewUtils.startBaseWebViewActivity(context, wdcl,"车辆列表", false, null);
			break;
		case R.id.id_xxdy_ll://消息订阅
			MobclickAgentUtil.onEvent(context, "2_10");
			String xxdy = Config.BASEURL+"/wap/jgyw/xxdy.php"+"?token="+SharedPreferencesUtil.getString("WEIBO_TOKEN");//交管业务
			BaseWebViewUtils.startBaseWebViewActivity(context, xxdy,"消息订阅", false, null);
			break;
		case R.id.id_zzcf_ll://自助处罚
			MobclickAgentUtil.onEvent(context, "2_4");
			startActivity(context, true, SelfPunishmentInformActivity.class);
			break;
		case R.id.id_zzcf_ll_new://爱心车主卡片
			MobclickAgentUtil.onEvent(context, "2_4");
			startActivity(context, true, SelfPunishmentInformLoveActivity.class);
			break;
		case R.id.id_wztp_ll://违章图片
			String wztp_url = Config.BASEURL+"/wap/jgyw/ckwftpexplain.php";//交管业务
			BaseWebViewUtils.startBaseWebViewActivity(context, wztp_url, "", false, null);
			break;
		
		default:
			break;
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destoryAsyncTaskAndHttp(server);
	}
	
	private class getBDPushMsgThread extends Thread{
		@Override
		public void run() {
			super.run();
			trafficUnManagerMsgs = TrafficMenagementMessageNotifyDBMethod.queryUnReadMyPushMsgs();
			handler.sendEmptyMessage(0);
		}
	}
}
