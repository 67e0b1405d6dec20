/*
 * Runs an identity check in two server round trips around a credit SDK.
 * startAliPayFaceAuthentication posts the name and ID number to the init endpoint, and a reply
 * with an empty state hands the returned app id, params and sign to CreditApp.cerifyUserInfo
 * together with the shared listener. On completion the listener URL-encodes every bundle entry
 * into a query string and sends it to the result endpoint. The state that endpoint returns is then
 * published on the default EventBus as a FaceIdentityAythenticationEntity, while an SDK error
 * publishes "false" directly.
 */
package com.jallerel.attestation.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.jallerel.attestation.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.FaceIdentityAythenticationEntity;
import com.dj.zigonglanternfestival.info.InitAlipayFaceAuthenticationEntity;
import com.dj.zigonglanternfestival.info.VerificationEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

public class AliPayFaceAuthenticationHelper {
	public static final String TAG = AliPayFaceAuthenticationHelper.class.getSimpleName();
	/**
	 * Serves as the context for every HTTP task, toast and SDK call made here.
	 */
	private Activity activity;
	private String name,idCard;
	/**
	 * Obtained through getOrCreateInstance with the application context, not the activity itself.
	 */
	private CreditApp creditApp;
	/**
	 * Built once in init and passed to every cerifyUserInfo call, so all verifications share the
	 * same result handling.
	 */
	private ICreditListener iCreditListener;
	
	public AliPayFaceAuthenticationHelper(Activity activity) {
		this.activity = activity;
		init();
	}
	private void init() {
		creditApp = CreditApp.getOrCreateInstance(activity.getApplicationContext());
		iCreditListener = new ICreditListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // A null bundle sends nothing to the server and posts no event, unlike onError,
                // which always posts.
                if(bundle != null) {
                    Set<String> set = bundle.keySet();
                    Log.i(TAG,"onComplete");
                    String par = "";
                    for (String s : set) {
                        Log.i(TAG,"k_test   " + s +" = " + bundle.getString(s));
                        try {
                        	// Only the value is URL-encoded as UTF-8; the key is used as is. For
                        	// keys a=1 and b="x y" this gives "a=1&b=x+y&", in the bundle's key
                        	// order.
                        	par += (s + "=" + URLEncoder.encode(bundle.getString(s), "utf-8") + "&");
                        } catch (UnsupportedEncodingException e) {
                        	e.printStackTrace();
                        }
                    }
                    // Drops the trailing '&', turning "a=1&b=x+y&" into "a=1&b=x+y".
                    par = par.substring(0, par.length() - 1);
                    postResultTo(par);
                }
            }

            @Override
            public void onError(Bundle bundle) {
                if(bundle != null) {
                    Set<String> set = bundle.keySet();
                    Log.i(TAG,"onError");
                    for (String s : set) {
                        Log.i(TAG,s +" = " + bundle.getString(s));
                    }
                    
                }
                // Runs whether or not the bundle is null, so subscribers always hear a failure
                // after an SDK error.
                postResultToWeb("false");
            }

            @Override
            public void onCancel() {
            }
        };
	}
	
	protected void postResultTo(String par){
		getClientparm(par);
	}
	
	private void getClientparm(String par){
		// The SDK result travels in the URL query string; the POST body list stays empty.
		String strUrl = ZiGongConfig.BASEURL +  "/zmrz/zmop/result.php?" + par;
		List<BasicNameValuePair> paramsVCode = new ArrayList<BasicNameValuePair>();
		HttpPostFromServer getTask = new HttpPostFromServer(activity, strUrl,
				true, paramsVCode);
		getTask.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				// State 1 carries the server JSON and state 2 means a network error; any other
				// state does nothing.
				switch (state) {
				case 1:
					try {
						// A parse failure is caught below, so no toast is shown and no event is
						// posted.
						VerificationEntity entity = JSON.parseObject(json, VerificationEntity.class);
						ToastUtil.makeText(activity, entity.getMsg(), Toast.LENGTH_LONG).show();
						// Forwards the server's state string unchanged to EventBus subscribers.
						postResultToWeb(entity.getState());
						L.i(TAG, "--->>>json:" + json);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					ToastUtil.makeText(activity, R.string.app_network_error, Toast.LENGTH_SHORT).show();
					break;
				}
				return;
			}
		});
		getTask.execute();
	}
	
	/**
	 * Every outcome reaches subscribers through this event rather than through a return value or
	 * callback.
	 */
	private void postResultToWeb(String state){
		FaceIdentityAythenticationEntity entity = new FaceIdentityAythenticationEntity();
		entity.setState(state);
		EventBus.getDefault().post(entity);
	}
	
	
	public void startAliPayFaceAuthentication(String name, String idCard){
		this.name = name;
		this.idCard = idCard;
		String strUrl = ZiGongConfig.BASEURL +  "/zmrz/zmop/init.php";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The ID number and name go as POST form fields to the init endpoint.
		params.add(new BasicNameValuePair("id_card", idCard));
		params.add(new BasicNameValuePair("name", name));
		HttpPostFromServer getTask = new HttpPostFromServer(activity, strUrl, true, params);
		getTask.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				switch (state) {
				case 1:
					try {
						InitAlipayFaceAuthenticationEntity entity = JSON.parseObject(json, InitAlipayFaceAuthenticationEntity.class);
						// An empty or null state means the server accepted the data and
						// verification can start; a non-empty state shows the server's msg
						// instead.
						if(TextUtils.isEmpty(entity.getState())) {
							// The result comes back later through iCreditListener, not from this
							// call.
							creditApp.cerifyUserInfo(activity, entity.getApp_id(), entity.getParams(), entity.getSign(),
		                            null, iCreditListener);
						}else if(!TextUtils.isEmpty(entity.getState())) {
							ToastUtil.makeText(activity, entity.getMsg(), Toast.LENGTH_SHORT).show();
						} else {
							ToastUtil.makeText(activity, "输入信息错误", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					ToastUtil.makeText(activity, R.string.app_network_error, Toast.LENGTH_SHORT).show();
					break;
				}
				return;
			}
		});
		getTask.execute();
		Log.i(TAG,"--->>>startAliPayFaceAuthentication");
	}
	
	/**
	 * Hands activity results to CreditApp's static handler so the SDK can finish the flow it
	 * started.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CreditApp.onActivityResult(requestCode, resultCode, data);
	}
	
	

}
