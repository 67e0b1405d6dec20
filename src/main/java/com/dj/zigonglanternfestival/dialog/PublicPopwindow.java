/*
 * Shows a centered confirmation popup that, on confirm, posts a report for a topic to the server.
 * Callers build it once, then call showPop to store the topic id, sign, type and reported flag
 * that requestReport later reads. The yes button runs requestReport, which stops early with a
 * toast if the item was already reported. Otherwise it sends one parameter chosen by type and, on
 * a server reply, notifies the listener, toasts the server message and closes the popup.
 */
package com.dj.zigonglanternfestival.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.PublicEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PublicPopwindow implements OnClickListener{

	private PopupWindow mPopupWindow;
	
	private TextView btnSure, btnCancle, text_content;

	private Context mContext;

	private View fatherView;

	private String topicId;

	private WhenReportSuccListener mListener;
	
	/**
	 * Picks both the request parameter and the callback: 1 sends topicid and calls
	 * clickReportContentSucc; any other value sends sign and calls clickReportDrivingSucc.
	 */
	private int type;

	private String sign;

	/**
	 * A value of 1 means the user already reported, so requestReport only shows a toast and
	 * closes.
	 */
	private int is_report;
	
	/**
	 * Notified only after a server reply with a non-empty body, before that body is parsed.
	 */
	public interface WhenReportSuccListener{
		void clickReportContentSucc();

		void clickReportDrivingSucc();
	}
	
	public PublicPopwindow(Context context, WhenReportSuccListener l) {
		mContext = context;
		mListener = l;
		initView();
	}

	/**
	 * Here the yes button gets the caller's listener instead of this, so requestReport is never
	 * reached from it; the no button still closes the popup.
	 */
	public PublicPopwindow(Context context, WhenReportSuccListener l, OnClickListener sureBtnOnClick) {
		mContext = context;
		mListener = l;
		fatherView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_final, null);
		text_content = (TextView) fatherView.findViewById(R.id.id_common_content_tv);
		btnCancle = (TextView) fatherView.findViewById(R.id.id_common_no_btn);
		btnSure = (TextView) fatherView.findViewById(R.id.id_common_yes_btn);
		btnCancle.setOnClickListener(this);
		btnSure.setOnClickListener(sureBtnOnClick);
		initPop();
	}
	

	private void initView() {
		fatherView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_final, null);
		text_content = (TextView) fatherView.findViewById(R.id.id_common_content_tv);
		btnCancle = (TextView) fatherView.findViewById(R.id.id_common_no_btn);
		btnSure = (TextView) fatherView.findViewById(R.id.id_common_yes_btn);
		btnCancle.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		initPop();
		initPop();
	}

	private void initPop() {
		btnCancle.setText("取消");
		btnSure.setText("确定");
		// The popup is sized to its content, and showPop centers it.
		mPopupWindow = new PopupWindow(fatherView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// Android versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// A tap anywhere on the root view outside the buttons also closes the popup.
		fatherView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePop();
			}
		});
	}

	/**
	 * Values are stored before showing so a later confirm uses them. If text is empty, the
	 * previous message stays in place.
	 */
	public void showPop(View rootView,String text,int type,String topicId,String sign, int is_report) {
		this.type = type;
		this.topicId = topicId;
		this.sign = sign;
		this.is_report = is_report;
		// Only shows when not already visible, so repeated calls just refresh the stored values
		// and text.
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}
		if(!TextUtils.isEmpty(text)){
			text_content.setText(text);
		}
	}

	public void closePop() {
		if(mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.id_common_no_btn:
			closePop();
			break;
		case R.id.id_common_yes_btn:
			requestReport();
			break;
		}
	}

	private void requestReport(){
		if(is_report == 1){
			ToastUtil.makeText(mContext, "您已经举报过了", Toast.LENGTH_SHORT).show();
			closePop();
			return;
		}
		
		String url = ZiGongConfig.BASEURL + "/api/topic/topic_report.php";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// For example, type 1 with topicId "42" sends topicid=42. Type 2 ignores topicId and sends
		// sign.
		if(type == 1)
			params.add(new BasicNameValuePair("topicid", topicId));
		else
			params.add(new BasicNameValuePair("sign", sign));
		HttpPostFromServer httpPostFromServer = new HttpPostFromServer(mContext, url, true, "", true, params);
		httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				try {
					L.d("infos", "report ---> json : " + json);
					switch (state) {
					// State 1 with an empty body does nothing, so the popup stays open.
					case 1:
						if(!TextUtils.isEmpty(json)){
							if(mListener != null)
								if(type == 1)
									mListener.clickReportContentSucc();
								else 
									mListener.clickReportDrivingSucc();
							PublicEntity entity = JSON.parseObject(json, PublicEntity.class);
							ToastUtil.makeText(mContext, entity.getMsg(), Toast.LENGTH_SHORT).show();
							closePop();
						}
						break;
					// State 2 is treated as a network failure: it shows the app's network error
					// string and closes.
					case 2:
						ToastUtil.makeText(mContext, mContext.getResources().getString(R.string.app_network_error),Toast.LENGTH_SHORT).show();
						closePop();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					closePop();
				}
			}
		});
		httpPostFromServer.execute();
	}
	
}
