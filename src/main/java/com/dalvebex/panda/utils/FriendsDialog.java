/*
 * Reuses the plain loading dialog but lets back dismiss it, which the plain loading dialog does
 * not allow.
 */
package com.dalvebex.panda.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Waiting dialog for friend operations (delete friend, delete request records).
 */
public class FriendsDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog dialog = LoadingDialog.createLoadingDialog(context, msg);
		dialog.setCancelable(true);
		return dialog;
	}
}
