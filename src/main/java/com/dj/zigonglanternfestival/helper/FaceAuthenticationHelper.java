/*
 * Asks the server about face authentication for this device, sending the phone model and system
 * version, and passes the parsed reply to a listener. isFaceAuthentication posts the request with
 * HttpPostFromServer and handles the reply in its state callback. On state 1, a "true" state field
 * reaches the listener and any other value shows the server's message as a toast. State 2 shows a
 * network error toast. The listener is called only on that success path.
 */
package com.dj.zigonglanternfestival.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.FaceAuthenticationEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.MobileTypeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class FaceAuthenticationHelper {
	
	private Context context;
	
	public FaceAuthenticationHelper(Context context) {
		this.context = context;
	}

	public void isFaceAuthentication(final OnFaceAuthenticationListener onFaceAuthenticationListener){
		String urlStr = ZiGongConfig.BASEURL + "/user_api/is_face_authentication.php";
		
		String mobileType = MobileTypeUtil.getMobileType();
		String mobileVersions = MobileTypeUtil.getMobileVersions();
		List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		// Empty values are left out rather than sent blank; the model name is upper-cased with
		// Chinese locale rules.
		if(!TextUtils.isEmpty(mobileType)){
			nameValuePairs.add(new BasicNameValuePair("mobile_name", mobileType.toUpperCase(Locale.CHINA)));
		}
		if(!TextUtils.isEmpty(mobileVersions)){
			nameValuePairs.add(new BasicNameValuePair("mobile_version", mobileVersions));
		}
		
		HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, urlStr, true, nameValuePairs);
		
		httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String result) {
				// State values other than 1 and 2 are ignored.
				switch (state) {
					case 1:
					
						try {
							// A parse failure, or a null state field making equals throw, is
							// caught and printed; the user then sees nothing and the listener is
							// not called.
							FaceAuthenticationEntity faceAuthenticationEntity = JSON.parseObject(result, FaceAuthenticationEntity.class);
							
							// The reply's state is compared as the string "true", not parsed as a
							// boolean.
							if(faceAuthenticationEntity.getState().equals("true")){
								
								if(onFaceAuthenticationListener != null){
									onFaceAuthenticationListener.onIsFaceAuthentication(faceAuthenticationEntity);
								}
								
							}else{
								ToastUtil.makeText(context, faceAuthenticationEntity.getMsg(), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
						break;
				}
			
			}
		});
		
		httpPostFromServer.execute();
	}
	
	/**
	 * Receives the whole parsed entity rather than a flag, so callers read any further fields from
	 * it themselves.
	 */
	public interface OnFaceAuthenticationListener{
		public void onIsFaceAuthentication(FaceAuthenticationEntity faceAuthenticationEntity);
	}
}
