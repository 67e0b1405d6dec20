/*
 * Shows a share dialog without a cancel button, filled from a share content entity plus an image
 * url and a link passed as separate arguments.
 */
package com.dj.zigonglanternfestival.helper;

import android.content.Context;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

public class CommonShareHelper {
	
	public static void showCommonShareDialog(Context context,ShareContentEntity shareContentEntity,String share_img,String helpUrl){
		// A null entity shows nothing and raises no error.
		if(shareContentEntity != null){
			try {
				ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
				shareNoCancleButtonDialogEntify.setTitleStr(context.getResources().getString(R.string.share_to));
				shareNoCancleButtonDialogEntify.setContext(context);
				shareNoCancleButtonDialogEntify.setContentStr(shareContentEntity.getDialogContent());
				shareNoCancleButtonDialogEntify.setShareTitle(shareContentEntity.getShareTitle());
				shareNoCancleButtonDialogEntify.setShareContent(shareContentEntity.getShareContent());
			
				// The image and link come from the arguments rather than from the entity, so
				// callers must supply them separately.
				shareNoCancleButtonDialogEntify.setShareImageUrl(share_img);
				shareNoCancleButtonDialogEntify.setShareWapLink(helpUrl);

				// Any exception while building or showing the dialog is printed and swallowed, so
				// the caller cannot tell whether the dialog appeared.
				new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify).createDialog().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
}
