/*
 * One screen shows one of three modes, picked by intent extras: the default terms-of-use text, an
 * about page when "name" is present, or a feedback form when "opinion" is present. initView wires
 * the back button, builds the styled question text and pre-fills the contact field from stored
 * preferences. A tap on the submit button goes through onClick to readback, which checks the phone
 * and content, starts the loading button and posts the form. The optionback callback stops the
 * button and passes the reply to initData, which closes the screen on a "true" state.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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
import android.widget.Toast;

public class TermOfUseActivity extends AjaxBaseActivity{
	private Context mContext;
	private EditText option_content,option_phone;
	private TextView term_use_question_tv_content,term_use_question_tv;
	String phoneNumber="";
	private LoadingButton mLbtnAccountLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_use);
		mContext = TermOfUseActivity.this;
		// The two extras are checked in turn, so when both are present the second block runs last:
		// the about view ends up GONE, the feedback view is shown and the title is the feedback
		// title.
		if (getIntent().hasExtra("name")) {
            findViewById(R.id.term_scroll).setVisibility(View.GONE);
            findViewById(R.id.about).setVisibility(View.VISIBLE);
            setTitle(getResources().getString(R.string.about));
            findViewById(R.id.line_layout).setVisibility(View.GONE);
            hideToolButton();
        }
        if(getIntent().hasExtra("opinion"))
        {
        	findViewById(R.id.term_scroll).setVisibility(View.GONE);
        	findViewById(R.id.opinion_back).setVisibility(View.VISIBLE);
        	findViewById(R.id.about).setVisibility(View.GONE);
        	setTitle(getResources().getString(R.string.feedback));
        	findViewById(R.id.line_layout).setVisibility(View.GONE);
        	hideToolButton();
        }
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
		ImageButton back = (ImageButton) findViewById(R.id.navigation_back);
		back.setBackgroundResource(R.drawable.ic_title_icon_back_new);
		back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();						
					}
				});
        setTitle(getResources().getString(R.string.xuzhi));
        findViewById(R.id.line_layout).setVisibility(View.VISIBLE);
        setToolButtonTitle(getResources().getString(R.string.login));
        option_content = (EditText)findViewById(R.id.opinion_text);
        option_phone = (EditText)findViewById(R.id.option_phone_text);
        term_use_question_tv_content = (TextView) findViewById(R.id.term_use_question_tv_content);
        initTextView();
        // The stored phone number is used to pre-fill the contact field, with an empty string when
        // nothing is saved; readback still checks whatever the field holds at submit time.
        phoneNumber= SharedPreferencesUtil.getString("WEIBO_USER_PHONE", "");
    	option_phone.setText(phoneNumber);
        // opinion_submit and mLbtnAccountLoading are the same view, so both calls register this
        // activity as its click listener and taps reach the opinion_submit case in onClick.
        findViewById(R.id.opinion_submit).setOnClickListener(this);
        mLbtnAccountLoading=(LoadingButton)findViewById(R.id.opinion_submit);
        mLbtnAccountLoading.setOnClickListener(this);
        term_use_question_tv = (TextView) findViewById(R.id.term_use_question_tv);
		term_use_question_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setClass(TermOfUseActivity.this,
						TrafficControlMeasuresActivity.class);
				intent.putExtra("url", "http://www.traffic-help.example/faq_wap.php");
				intent.putExtra("title", "常见问题");
				intent.putExtra("ccid", "0");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navigation_back:
			Intent i = new Intent(TermOfUseActivity.this, SlidingMeanActivity.class);
			startActivity(i);
			break;
		// Both tool buttons only close the screen; the feedback mode hides the text tool button
		// through hideToolButton.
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
	private void readback(){
		// The value sent as sfzmhm comes from the "WEIBO_PHONE" key, not the "WEIBO_USER_PHONE"
		// key used to pre-fill the contact field.
		String sfzmhm =  SharedPreferencesUtil.getString("WEIBO_PHONE");
		String content  = option_content.getText().toString();
		String phone = option_phone.getText().toString();
		// The phone is checked before the content, so an invalid number is reported even when the
		// message is empty.
		if(!Util.isMobile(phone))
		{
			ToastUtil.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(content!=null&&!content.equals(""))
		{
			// A visible icon means a request is already in flight, so repeated taps are ignored
			// until optionback calls stop().
			if(mLbtnAccountLoading.getIconVisibility()==View.VISIBLE){
				return;
			}
			mLbtnAccountLoading.start();
			System.out.println("..msgtext.."+content);
			AjaxParams ajaxparams=new AjaxParams();
			ajaxparams.put("content", content);
			ajaxparams.put("contact", phone);
			ajaxparams.put("sfzmhm", sfzmhm);
			// The reply is handled by optionback; the button stays in its loading state until that
			// callback fires.
			post(Config.BASEURL+"api/take_message.php", ajaxparams, optionback);
		}
		else {
			ToastUtil.makeText(getApplicationContext(), "请留下您的宝贵意见后提交", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Both paths end with stop(), which hides the icon again so the guard in readback lets the
	 * next submission through.
	 */
	private AjaxCallBack<Object> optionback=new AjaxCallBack<Object>(){
		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			initData(t);
			mLbtnAccountLoading.stop();
		}
		@Override
		public void onFailure(Throwable t, int errorNo,
				String strMsg) {
			System.out.println("------------" + strMsg);
			super.onFailure(t, errorNo, strMsg);
			ToastUtil.makeText(getApplicationContext(), R.string.app_info_submit_fail, Toast.LENGTH_SHORT).show();
			mLbtnAccountLoading.stop();
		}
	};
	public void initData(Object o){
		// The reply is parsed as JSON into AvatarEntity. A state of "true" finishes the activity
		// and shows the server message with a thank-you; any other state shows the message after
		// an apology prefix. A null parse result shows nothing.
		AvatarEntity avatarEntity = JSON.parseObject((String)o,AvatarEntity.class);
		if(avatarEntity!=null)
		{
			if(avatarEntity.getState().equals("true"))
			{
				finish();
				ToastUtil.makeText(getApplicationContext(),  avatarEntity.getMsg()+"感谢您的意见",Toast.LENGTH_LONG).show();
			}
			else{
				ToastUtil.makeText(getApplicationContext(),  "对不起,"+avatarEntity.getMsg(),Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * The order matters because each helper appends to the same TextView: orange label, gray
	 * sentence, orange tappable link, then a gray closing sentence.
	 */
	private void initTextView() {
		setSpannableStringColor();
		setSpannableString();
		setSpannableStringColorwebsite();
		setSpannableString2();
	}

	private void setSpannableStringColor() {
		SpannableString wbc = new SpannableString("FQA016:");
		// Span 0 to 7 covers all seven characters of "FQA016:".
		wbc.setSpan(new ForegroundColorSpan(Color.rgb(247, 116,61)), 0, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		term_use_question_tv_content.append(wbc);
	}

	private void setSpannableString() {
		SpannableString wbc = new SpannableString("成都交管局官网(www.cdjg.gov.cn)违法数据存在延迟，用户可以到四川省交警总队官网");
		// The sentence is 47 characters long, so span 0 to 47 colors all of it gray.
		wbc.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 47,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		term_use_question_tv_content.append(wbc);
	}

	private void setSpannableStringColorwebsite() {
		SpannableString wbc = new SpannableString("http://www.scjj.gov.cn");
		// The URLSpan and the color span both cover the whole link text. LinkMovementMethod is set
		// so that taps on the span open the link; without it the text would only look like a link.
		wbc.setSpan(new URLSpan("http://www.scjj.gov.cn"), 0, "http://www.scjj.gov.cn".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wbc.setSpan(new ForegroundColorSpan(Color.rgb(247, 116, 61)), 0, "http://www.scjj.gov.cn".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		term_use_question_tv_content.append(wbc);
		term_use_question_tv_content.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void setSpannableString2() {
		SpannableString wbc = new SpannableString(
				"或各市交管局处罚窗口查询最新违法数据。");
		// The string has 19 characters and the span ends at 18, so the final full stop is left in
		// the view's default color.
		wbc.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 18,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		term_use_question_tv_content.append(wbc);
	}

	@Override
	public void onReload(View v) {
		
	}
}
