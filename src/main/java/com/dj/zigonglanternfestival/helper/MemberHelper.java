/*
 * Checks with the server whether the current user is a VIP member, and separately shows a dialog
 * inviting the user to open membership. isMember posts an empty parameter list with
 * HttpPostFromServer. On a reply with state "true" it reports is_vip == "1" to the listener;
 * otherwise it toasts the server's message. showPayMemberDialog opens the VIP page in the web view
 * when the user confirms.
 */
package com.dj.zigonglanternfestival.helper;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.MemberEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MemberHelper {
	
	private Context context;
	
	public MemberHelper(Context context) {
		this.context = context;
	}

	/**
	 * 判断用户是否是会员
	 * @param onMemberListener
	 */
	public void isMember(final OnMemberListener onMemberListener){
		String urlStr = ZiGongConfig.BASEURL + "/user_api/is_vip.php";
		
		List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		
		HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, urlStr, true, nameValuePairs);
		
		httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String result) {
				// Only state 1 is handled. Any other state gives neither a callback nor a toast,
				// unlike FaceAuthenticationHelper, which toasts for state 2.
				switch (state) {
					case 1:
					
						try {
							// A parse failure, or a null state or is_vip making equals throw, is
							// caught below, and the listener is then not called.
							MemberEntity memberEntity = JSON.parseObject(result, MemberEntity.class);
							
							if(memberEntity.getState().equals("true")){
								
								if(onMemberListener != null){
									// Any is_vip value other than "1" counts as not a member.
									if(memberEntity.getIs_vip().equals("1")){
										onMemberListener.onIsMember(true);
									}else{
										onMemberListener.onIsMember(false);
									}
								}
								
							}else{
								ToastUtil.makeText(context, memberEntity.getMsg(), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			
			}
		});
		
		httpPostFromServer.execute();
	}
	
	public void showPayMemberDialog(){
		CommonDialogEntity commonDialogEntity=new CommonDialogEntity();
		commonDialogEntity.setContext(context);

		commonDialogEntity.setContentStr("使用一键挪车功能需成为会员，请前去开通。");
		
		commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick(){
			public void confirmClick(){
				// The path is appended to BASEURL exactly as written, with no separator added.
				String urlStr = ZiGongConfig.BASEURL+"wap/vip/index.php";
				
				// A null title is passed to the web view activity.
				BaseWebViewUtils.startBaseWebViewActivity(context, urlStr , null, false, null);
			}
			@Override
			public void cancelClick() {
				
			}
		});

		CommonDialogFactory commonDialogFactory=new CommonDialogFactory(commonDialogEntity);

		// The two strings are the button labels, cancel first and then "开通会员".
		commonDialogFactory.createDialog("取消","开通会员").show();
	}
	
	public interface OnMemberListener{
		public void onIsMember(boolean isMember);
	}
}
