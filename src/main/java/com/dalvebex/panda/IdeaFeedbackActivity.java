/*
 * Shows a feedback form that reuses the shared terms layout: onCreate hides the terms and about
 * sections and shows the feedback section, and initView wires the controls and pre-fills the phone
 * field from SharedPreferences. On submit, readback validates the phone number and the content,
 * starts the loading button and posts the form through the base class. The optionback callback
 * stops the loading button on both outcomes and hands success bodies to initData. initData parses
 * the JSON reply and either closes the screen or shows the server message.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.TrafficControlMeasuresActivity;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.entity.AvatarEntity;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.Util;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 意见反馈
 */
public class IdeaFeedbackActivity extends AjaxBaseActivity   {
	/**
	 * 内容
	 */
	private EditText option_content;
	/**
	 * 联系电话
	 */
	private EditText option_phone;

	/**
	 * Set in onCreate to this activity.
	 */
	private Context mContext;
	/**
	 * The submit control; its icon visibility doubles as the in-flight flag that blocks a second
	 * submit.
	 */
	private LoadingButton mLbtnAccountLoading;
	/**
	 * Pre-fill value for the phone field, read in initView; empty when nothing is stored.
	 */
	String phoneNumber = "";
	/**
	 * 常见问题
	 */
	private TextView term_use_question_tv;
	/**
	 * 常见问题的内容
	 */
	private TextView term_use_question_tv_content;

	/**
	 * Both branches stop the loading button so the form can be submitted again after any reply or
	 * failure.
	 */
	private AjaxCallBack<Object> optionback = new AjaxCallBack<Object>(){
		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			// Parsing happens before stop(); if initData finishes the activity, stop() still runs
			// on the already-created button.
			initData(t);
			mLbtnAccountLoading.stop();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			System.out.println("------------"+strMsg);
			super.onFailure(t, errorNo, strMsg);
			// Failure shows only a fixed string resource; strMsg is printed to stdout and not
			// shown to the user.
			ToastUtil.makeText(IdeaFeedbackActivity.this.getApplicationContext(), R.string.app_info_submit_fail, Toast.LENGTH_SHORT).show();
			mLbtnAccountLoading.stop();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_use);
		mContext = this;
		//隐藏条款布局
		View layout_scroll = findViewById(R.id.term_scroll);
		layout_scroll.setVisibility(View.GONE);
		//显示意见反馈的布局
		View opinion_back = findViewById(R.id.opinion_back);
		opinion_back.setVisibility(View.VISIBLE);
		//隐藏app信息的布局
		View layout_about = findViewById(R.id.about);
		layout_about.setVisibility(View.GONE);
		setTitle(getResources().getString(R.string.feedback));
		//隐藏反馈信息的横在页面上的 一道线
		View rephone = findViewById(R.id.line_layout);
		rephone.setVisibility( View.GONE);

		hideToolButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initView() {
		super.initView();
		hideToolImageButton();
		showBackButton();
		ImageButton navigation_back = (ImageButton) findViewById(R.id.navigation_back);
		navigation_back.setBackgroundResource(R.drawable.ic_title_icon_back_new);
		navigation_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
	        }
		});
		// Replaces whatever title onCreate set when this runs after it.
		setTitle(getResources().getString(R.string.xuzhi));
		//显示反馈信息的横在页面上的 一道线
		View rephone = findViewById(R.id.line_layout);
		rephone.setVisibility( View.VISIBLE);
		setToolButtonTitle(getResources().getString(R.string.login));
		
		option_content = (EditText) findViewById(R.id.opinion_text);
		option_phone = (EditText) findViewById(R.id.option_phone_text);
		//获得常见问题的内容控件
		term_use_question_tv_content = (TextView) findViewById(R.id.term_use_question_tv_content);
		initTextView();
		// The key holds a phone number saved elsewhere; an absent key yields "" and leaves the
		// field blank.
		phoneNumber = SharedPreferencesUtil.getString("WEIBO_USER_PHONE", "");
		option_phone.setText(phoneNumber);
		findViewById(R.id.opinion_submit).setOnClickListener(this);
		mLbtnAccountLoading = (LoadingButton) findViewById(R.id.opinion_submit);
		mLbtnAccountLoading.setOnClickListener(this);
		//"常见问题->"跳转到常见页面
		term_use_question_tv = (TextView) findViewById(R.id.term_use_question_tv);
		term_use_question_tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(IdeaFeedbackActivity.this, TrafficControlMeasuresActivity.class);
						// The FAQ screen receives its page address, title and a ccid of "0" as
						// intent extras.
						intent.putExtra("url","http://www.app.example/faq_wap.php");
						intent.putExtra("title","常见问题");
						intent.putExtra("ccid","0");
					    startActivity(intent);


					}
				});
	
		
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navigation_back:{
			Intent intentNavigationActivity = new Intent();
			intentNavigationActivity.setClass(IdeaFeedbackActivity.this, SlidingMeanActivity.class);				
			startActivity(intentNavigationActivity);
			break;
		}
		// The tool buttons have no other action here than closing the screen.
		case R.id.navigation_tool_button:
			finish();
			break;
		case R.id.navigation_tool_imagebutton:
			finish();
			break;
		case R.id.opinion_submit:
			readback();
			break;

		default:
			break;
		}
	}

	/**
	 * 输入意见提交后台
	 */
	private void readback(){
		// Sent as sfzmhm; read with no default, so it goes to the server as whatever the utility
		// returns for a missing key.
		String iphoneNul = SharedPreferencesUtil.getString("WEIBO_PHONE");
		String msgtext = option_content.getText().toString();
		String phnne = option_phone.getText().toString();
		// The phone check runs first, so an empty form reports the phone error rather than the
		// missing content.
		if(!Util.isMobile(phnne)){
			ToastUtil.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(msgtext == null || msgtext.equals("")){
			ToastUtil.makeText(getApplicationContext(), "请留下您的宝贵意见后提交", Toast.LENGTH_LONG).show();
		}else{
			// 正在提交中，不重复提交
			if (mLbtnAccountLoading.getIconVisibility() == View.VISIBLE) {
				// Icon visible means a request is still pending; returning here stops duplicate
				// posts.
				return;
			}
			mLbtnAccountLoading.start();
		
			System.out.println("..msgtext.."+msgtext);
			AjaxParams aParams = new AjaxParams();
			aParams.put("content", msgtext);
			aParams.put("contact", phnne);
			aParams.put("sfzmhm", iphoneNul);
			// The response arrives in optionback, which forwards the body to initData.
			post(Config.BASEURL + "api/take_message.php", aParams, optionback);
		}	
	}
		/**
		 * 处理提交结果
		 */
		public void initData(Object t){
	
		// Assumes the success body is a JSON string; a null parse result shows nothing, so the
		// user gets no message.
		AvatarEntity avatarEntity = JSON.parseObject((String)t,AvatarEntity.class);
		if (null != avatarEntity) {
			// Success is the literal string "true" in state; any other value, such as "false", is
			// treated as a rejection and its msg is shown.
			if (avatarEntity.getState().equals("true")) {
				// finish() runs before the toast, which still shows because it uses the
				// application context.
				finish();
				ToastUtil.makeText(getApplicationContext(), avatarEntity.getMsg() + "感谢您的意见", Toast.LENGTH_LONG).show();
			}else{
				ToastUtil.makeText(getApplicationContext(), "对不起,"+avatarEntity.getMsg(), Toast.LENGTH_LONG).show();
			}
		}

	}
		/**
		 * 初始化常见问题
		 */
		private void initTextView() {
			//设置title字符串
			setSpannableStringColor();	
			// The four helpers append in order, building one paragraph: coloured label, grey text,
			// clickable link, grey text.
			setSpannableString();
			//设置网站地址
			setSpannableStringColorwebsite();
			setSpannableString2();
		}
		/**
		 * 设置title字符串
		 */
		private void setSpannableStringColor(){
			SpannableString value =new SpannableString("FQA016:");
			// Span 0..7 covers all seven characters of the label.
			value.setSpan(new ForegroundColorSpan(Color.rgb(247, 116, 61)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			term_use_question_tv_content.append(value);
		}

		private void setSpannableString(){
			SpannableString value =new SpannableString("成都交管局官网(www.cdjg.gov.cn)违法数据存在延迟，用户可以到四川省交警总队官网");
			// Span 0..47 covers the whole 47-character sentence.
			value.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			term_use_question_tv_content.append(value);
		}
		/**
		 * 设置网站地址变色
		 */
		private void setSpannableStringColorwebsite(){
			SpannableString value =new SpannableString("http://www.scjj.gov.cn");
			//添加链接
			value.setSpan(new URLSpan("http://www.scjj.gov.cn"),0,22,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The orange colour sits on the same 0..22 range as the link, so the whole
			// 22-character address is both tappable and coloured.
			value.setSpan(new ForegroundColorSpan(Color.rgb(247, 116, 61)), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			term_use_question_tv_content.append(value);
			// Without LinkMovementMethod the URLSpan is drawn but taps are ignored.
			term_use_question_tv_content.setMovementMethod(LinkMovementMethod.getInstance());//增加事件支持，否则点击无效果
		}

		private void setSpannableString2(){
			SpannableString value =new SpannableString("或各市交管局处罚窗口查询最新违法数据。");
			// Grey colour applies from character 0 to 18 of the closing sentence.
			value.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			term_use_question_tv_content.append(value);

		}
	/**
	 * Intentionally empty; this screen has no reload behaviour.
	 */
	@Override
	public void onReload(View view) 
	{

	}

}
