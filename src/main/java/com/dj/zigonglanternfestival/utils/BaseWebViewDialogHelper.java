/*
 * Counts constructions whose url equals Config.BIND_INFO, using a static counter shared by all
 * instances. On every fifth such construction it shows a share dialog with fixed text, image and
 * link, then resets the count.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

/**
 * 在不需要分享的webview中添加分享
 */

public class BaseWebViewDialogHelper {
	private static int number;
	private Context mContext;

	public BaseWebViewDialogHelper(Context context, String url) {
		this.mContext = context;
		if(!TextUtils.isEmpty(url) && url.equals(Config.BIND_INFO)){
			// Example: four earlier matches leave number at 4. This fifth match makes it 5, so the
			// dialog shows and number goes back to 0.
			number ++;
		}

		if(number == 5){
			showConstomShareDialog();
			number = 0;
		}
	}


	private void showConstomShareDialog() {
		ShareNoCancleButtonDialogEntify shareEntify = new ShareNoCancleButtonDialogEntify();
		shareEntify.setTitleStr("分享至");
		shareEntify.setContext(mContext);
		shareEntify.setContentStr("分享成功，可到钱包领取积分");
		shareEntify.setShareTitle("处理违章，就用熊猫驾信");
		shareEntify.setShareContent("四川省交警总队合作，足不出户轻松处理。");
		shareEntify.setShareImageUrl(ShareConfig.IMAGE_URL_BDJDC);
		shareEntify.setShareWapLink(ShareConfig.WAP_LINK_CKWZTP);

		// Both callbacks are empty, so the dialog's buttons trigger no extra work from here.
		shareEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void cancelClick() {

			}

			@Override
			public void confirmClick() {
			}
		});
		ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(shareEntify);
		factory.createDialog().show();
	}
}
