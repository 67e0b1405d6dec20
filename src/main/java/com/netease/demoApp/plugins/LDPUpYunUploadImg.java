/*
 * JavaScript bridge plugin that uploads one or more local images for a web page and returns their
 * remote URLs through the page's callback. execute stores the callback in a static field, splits
 * the '|'-separated path list and starts one upload per path behind a loading dialog. Each
 * upload's listener increments the shared count and appends its URL, and the upload that brings
 * the count to the list size reports the joined list through requestJsMethed and closes the
 * dialog.
 */
package com.netease.demoApp.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteWapImgHttpUrl;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPUpYunUploadImg extends LDJSPlugin {
	public static final String TAG = LDPUpYunUploadImg.class.getSimpleName();

	/**
	 * Static, so the callback from the most recent execute call receives every later result,
	 * including results of uploads started earlier.
	 */
	private static LDJSCallbackContext callbackContext;

	@Override
	public boolean execute(String realMethod, LDJSParams args,
			LDJSCallbackContext callbackContext) throws JSONException {
		Log.i(TAG, "--->>>realMethod:" + realMethod);
		LDPUpYunUploadImg.callbackContext = callbackContext;
		boolean flag = false;
		// Only "upyun_upload_img" is handled and returns true; any other method name returns
		// false.
		if (realMethod.equals("upyun_upload_img")) {
			flag = true;
			String upload_local_img_paths = (String) args
					.jsonParamForkey("upload_local_img_paths");
			imgUpdateUpYun(upload_local_img_paths);
		} 
		return flag;
	}

	
	/**
	 * Number of uploads finished in the current batch; reset to zero at the start of each batch.
	 */
	private int count;

	/**
	 * 上传图片,多张
	 */
	private void imgUpdateUpYun(String upload_local_img_paths) {

		final StringBuilder upYunPaths = new StringBuilder();
		final ArrayList<String> imgs = getImgs(upload_local_img_paths);
		if (imgs != null && imgs.size() > 0) {
			L.i(TAG, "--->>>imgUpdateUpYun imgs size:" + imgs.size());
			count = 0;
			//弹出加载框
			final Dialog dialog = PublicLoadingDialog.createLoadingDialog(
					webView.getContext(), "请稍后...");
			dialog.show();

			for (String outputUrl : imgs) {
				ImageUpdateUpYunUtils.uploadImage((Activity) webView.getContext(), outputUrl,
						new ConcreteWapImgHttpUrl(),
						new UpdataUpYunListener() {
							public void onImageUpdateUpYun(String url) {
								count++;
								upYunPaths.append(url).append("|");
								if (count == imgs.size()) {// 图片都上传完毕
									// URLs are appended in callback order, each followed by '|',
									// and the trailing separator is cut: for u1 and u2 the builder
									// holds "u1|u2|", which becomes "u1|u2".
									String newStr = upYunPaths.substring(0, upYunPaths.length() - 1);
									requestJsMethed(RETURN_SUC, newStr);
									dialog.dismiss();
								}
							}
						}, null);
			}
		}
	}

	private ArrayList<String> getImgs(String upload_local_img_paths) {
		ArrayList<String> arrayList = new ArrayList<String>();
		if (!TextUtils.isEmpty(upload_local_img_paths)) {
			// A path with no '|' splits into a one-element array, so the whole string is added as
			// is; "a.jpg|b.jpg" gives two entries, and an empty or null input gives an empty list.
			String[] imgs = upload_local_img_paths.split("\\|");
			if (imgs != null && imgs.length > 1) {
				for (String img : imgs) {
					arrayList.add(img);
				}
			} else {
				arrayList.add(upload_local_img_paths);
			}
		}
		return arrayList;
	}

	private static final String RETURN_SUC = "1";

	/**
	 * Sends {id_type, state, upyun_upload_http_imgs} as a success result; state is "1" from the
	 * upload path, and nothing is sent while no callback has been stored.
	 */
	public static void requestJsMethed(String state, String upyun_upload_http_imgs) {
		// 返回JS啊!
		try {
			JSONObject r = new JSONObject();
			r.put("id_type", "Android");
			r.put("state", state);
			r.put("upyun_upload_http_imgs", upyun_upload_http_imgs);
			if (callbackContext != null)
				callbackContext.success(r);
			Log.i(TAG, "--->>>onEventMainThread r1:" + r.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
