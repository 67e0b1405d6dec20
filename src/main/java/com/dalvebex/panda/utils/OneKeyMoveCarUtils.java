/*
 * Starts app screens from other code: the move-car report screen, and the identity authentication
 * screen fed with an ID-card number and a name, taken either from an entity or from plain strings.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dj.zigonglanternfestival.info.FaceAuthenticationEntity;
import com.dalvebex.panda.IdentityAuthenticationActivity;
import com.dalvebex.panda.report.TrafficMoveCarActivity;

public class OneKeyMoveCarUtils {

	/**
	 * 一键挪车入口
	 * 
	 */
	public static void startOneKeyMoveCar(Context context) {
		com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getBoolean("NOTICE_TITLE_MOVE_CAR_IS_READ", false);
		Intent intent = new Intent(context, TrafficMoveCarActivity.class);
		intent.putExtra("NOTICE_TYPE", "NOTICE_TYPE_MOVE_CAR");
		context.startActivity(intent);
	}

	public static void showIdentityAuthenticationDialog(Context mcontext, FaceAuthenticationEntity faceEntity) {
		Log.i("infos","show--->  showIdentityAuthenticationDialog");
		Intent intent = new Intent(mcontext, IdentityAuthenticationActivity.class);
		// faceEntity must be non-null; its fields become the ID_CARD and NAME extras that the
		// authentication screen receives.
		intent.putExtra("ID_CARD", faceEntity.getId_card());
		intent.putExtra("NAME",faceEntity.getName());
		mcontext.startActivity(intent);
	}

	/**
	 * wap调起客户端身份认证
	 */
	public static void wapCallClientIdentityAuthentication(Context mcontext,String id_card,String name) {
		Intent intent = new Intent(mcontext, IdentityAuthenticationActivity.class);
		intent.putExtra("ID_CARD", id_card);
		intent.putExtra("NAME",name);
		// FACE_TYPE "2" is set only on this web-called path; showIdentityAuthenticationDialog
		// sends no FACE_TYPE.
		intent.putExtra("FACE_TYPE","2");
		mcontext.startActivity(intent);
	}
}
