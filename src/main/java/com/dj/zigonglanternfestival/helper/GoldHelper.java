/*
 * Shows a dialog saying the gold coin balance is too low, with Cancel and Go buttons. Go opens the
 * gold coin page under BASEURL in the app's web view, titled "金币".
 */
package com.dj.zigonglanternfestival.helper;

import android.content.Context;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;

public class GoldHelper {
	
	public static void showPayGoldDialog(final Context context){
		CommonDialogEntity commonDialogEntity=new CommonDialogEntity();
		commonDialogEntity.setContext(context);

		// The trailing newline is part of the dialog text.
		commonDialogEntity.setContentStr("当前金币不足,请前往充值\n");
		
		commonDialogEntity.setNoStr("取消");
		commonDialogEntity.setYesStr("前往");

		commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick(){
			public void confirmClick(){
				// The URL is built only when the user confirms, reading BASEURL at that moment.
				String urlStr = ZiGongConfig.BASEURL+"/wap/gold/index.php";
				
				BaseWebViewUtils.startBaseWebViewActivity(context, urlStr , "金币", false, null);
			}
			@Override
			public void cancelClick() {
				
			}
		});

		CommonDialogFactory commonDialogFactory=new CommonDialogFactory(commonDialogEntity);

		commonDialogFactory.createDialog().show();
	}
}
