/*
 * Shared toast and popup helpers whose widgets live in static fields. initialize() runs the
 * private constructor once to inflate the loading and simple popup layouts, and showDialog and
 * showShortDialog read that layout, so it must run first. Every short message ends in
 * showToastDialogInTime, which reuses one Toast and one view, so a new message replaces the one on
 * screen. hideDialog dismisses both popups and cancels that toast; the class also cancels
 * background tasks and cuts fixed-position prefixes from strings.
 */
package com.dalvebex.panda.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvebex.panda.R;
import com.dalvebex.panda.PandaApplication;

import java.util.ArrayList;
import java.util.Timer;

public class DialogBoxUtil {

	public static final String EXITNOICE = "EXITNOICE";

	private static Timer timer;
	// 自定义的提示框窗体(简单)
	private static Toast showToast = new Toast(PandaApplication.getInstance());
	/**
	 * Both toasts are built when the class first loads, from the application instance, so that
	 * instance must already exist before any member here is touched.
	 */
	private static Toast showToastLoading = new Toast(PandaApplication.getInstance());
	private static LinearLayout _popupLayout;
	private static PopupWindow _popupWindow;
	/** 只开一次window，然后Text进行内容变换 **/
	private static PopupWindow _loadingPopupWindow;// 加载消息提示框
	private static TextView textViewLoading;
	private static boolean loading = false;
	/** 弹出框总布局 **/
	private static View showView;// 简单提醒
	private static TextView textView;
	private static View showViewLoading;// 加载数据
	/** 显视单一图片的总布局 **/
	private static View layout2;
	private static CheckBox cb2;

	private static DialogBoxUtil _instance;

	/**
	 * Overwrites the static showView and textView, so a toast view inflated earlier by
	 * showToastDialogInTime is replaced here.
	 */
	private DialogBoxUtil() {
		// 加载指示进度条
		_loadingPopupWindow = new PopupWindow(
				(LinearLayout) LayoutInflater.from(PandaApplication.getInstance()).inflate(
						R.layout.show_loading_dialog, null), LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 简洁提示框
		_popupLayout = (LinearLayout) LayoutInflater.from(PandaApplication.getInstance()).inflate(
				R.layout.view__util__popwindow, null);
		_popupWindow = new PopupWindow(_popupLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		showView = LayoutInflater.from(PandaApplication.getInstance()).inflate(
				R.layout.view__util__popwindow, null);
		textView = (TextView) showView.findViewById(R.id.popwindow_text);
	}

	/**
	 * Cancels the shared timer if set, then every non-null task not already cancelled, allowing
	 * interruption, and empties the list; a null list throws NullPointerException.
	 */
	public static void closeThread(ArrayList<AsyncTask> asyncList) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		for (AsyncTask task : asyncList) {
			if (task != null && !task.isCancelled()) {
				task.cancel(true);
			}
		}

		asyncList.clear();
	}

	public static void dataErrorWindow(final Context context, String message) {
		new AlertDialog.Builder(context).setTitle("请求数据异常，请稍候再试").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// Empty handler: the positive button only closes the dialog.
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * 隐藏所有的弹出对话框
	 */
	public static void hideDialog() {

		if (_loadingPopupWindow != null && _loadingPopupWindow.isShowing()) {
			_loadingPopupWindow.dismiss();
		}

		if (_popupWindow != null && _popupWindow.isShowing()) {
			_popupWindow.dismiss();
		}

		if (loading) {
			loading = false;
		}
		// The simple toast is cancelled too, but the separate loading toast is not;
		// hideToastLoadingDialog handles that one.
		hideToastDialog();
	}

	/**
	 * 自定义简单提示框关闭
	 */
	private static void hideToastDialog() {
		showToast.cancel();
	}

	public static void hideToastLoadingDialog() {
		showToastLoading.cancel();
	}

	/**
	 * 初始化
	 * 
	 * @return
	 */
	public static DialogBoxUtil initialize() {
		// Created on the first call; every later call returns the same instance.
		if (_instance == null) {
			_instance = new DialogBoxUtil();
		}

		return _instance;
	}

	public static boolean isShown() {
		// Reports only the loading popup; toasts and the simple popup are not checked.
		if (_loadingPopupWindow != null) {
			return _loadingPopupWindow.isShowing();
		} else
			return false;
	}

	public static String NumToString(String num) {
		String strNum = "";
		// Drops the first three characters: "14我要找车168" gives "要找车168"; a non-empty string shorter
		// than three characters throws StringIndexOutOfBoundsException.
		if (num != null && !"".equals(num)) {
			// 例如：14我要找车168
			strNum = num.substring(3, num.length());
		}
		return strNum;
	}

	/**
	 * 显示简短对话框(默认)
	 * 
	 * @param view
	 * @param text
	 */
	public static void showDialog(final View view, String text) {
		// 信息
		TextView textView = (TextView) _popupLayout.findViewById(R.id.popwindow_text);
		// Throws NullPointerException if initialize() has not run; the popup itself is never shown
		// here, the toast below is what appears.
		textView.setText(text);

		showToastDialog(text, Toast.LENGTH_LONG);
	}

	public static void showDialogInTime(View view, String text) {
		// The 3000 is passed straight through to Toast.setDuration as the length.
		showDialogInTime(view, text, 3000);
	}

	public static void showDialogInTime(final View view, String text, int time) {
		showToastDialogInTime(text, time);
	}

	/**
	 * 显视短信息
	 * 
	 * @param view
	 * @param text
	 */
	public static void showShortDialog(final View view, String text) {
		// 信息
		TextView textView = (TextView) _popupLayout.findViewById(R.id.popwindow_text);
		textView.setText(text);

		showToastDialog(text, Toast.LENGTH_SHORT);
	}

	private static void showToastDialog(String text, int length) {
		showToastDialogInTime(text, length);
	}

	private static void showToastDialogInTime(String text, int length) {
		// A null text shows nothing, and any exception while building or showing the toast is
		// swallowed.
		if (text != null) {
			try {
				// Inflated only when missing, so one view and text field serve every message.
				if (showView == null) {
					showView = LayoutInflater.from(PandaApplication.getInstance()).inflate(
							R.layout.view__util__popwindow, null);
				}
				if (textView == null) {
					textView = (TextView) showView.findViewById(R.id.popwindow_text);
				}
				textView.setText(text);

				showToast.setView(showView);
				showToast.setGravity(Gravity.CENTER, 0, 0);
				showToast.setDuration(length);
				showToast.show();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Inflates a fresh loading layout on every call and shows it through its own long toast,
	 * independent of the simple toast.
	 */
	public static void showToastLoadingDialog() {
		showViewLoading = LayoutInflater.from(PandaApplication.getInstance()).inflate(
				R.layout.show_loading_dialog, null);
		textViewLoading = (TextView) showView.findViewById(R.id.popwindow_text);
		showToastLoading.setView(showViewLoading);
		showToastLoading.setGravity(Gravity.CENTER, 0, 0);
		showToastLoading.setDuration(Toast.LENGTH_LONG);
		showToastLoading.show();

	}

	public static String StringToNum(String num) {
		String strFlag = "";
		// Keeps the first two characters: "14我要找车168" gives "14"; a one-character string throws
		// StringIndexOutOfBoundsException.
		if (num != null && !"".equals(num)) {
			// 例如：14我要找车168
			strFlag = num.substring(0, 2);
		}
		return strFlag;
	}

	/**
	 * 
	 * 创建添加常用路段确认框
	 * 
	 * @return
	 */
	public PopupWindow getAddPropnoteWindow(Context context, Integer resId, String text) {
		// 布局
		View toastLayout = LayoutInflater.from(context).inflate(
				R.layout.view_popup_add_propnote, null);

		// 图片
		ImageView imageView = (ImageView) toastLayout.findViewById(R.id.toastimage);
		// resId is unboxed here, so a null Integer throws NullPointerException.
		imageView.setBackgroundResource(resId);

		// 信息
		TextView textView = (TextView) toastLayout.findViewById(R.id.toasttext);
		textView.setText(text);

		// Returned unshown and kept in no field, so the caller must show and dismiss it;
		// hideDialog does not reach it.
		return new PopupWindow(toastLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	public PopupWindow getDeleteFavoriteWindow(Context context, String text) {
		// 布局
		View toastLayout = LayoutInflater.from(context).inflate(
				R.layout.view_popup_favorite, null);

		// 图片
		ImageView imageView = (ImageView) toastLayout.findViewById(R.id.toastimage);
		// Same layout as getFavoriteWindow but with the image hidden, so only the text shows.
		imageView.setVisibility(View.GONE);

		// 信息
		TextView textView = (TextView) toastLayout.findViewById(R.id.toasttext);
		textView.setText(text);

		return new PopupWindow(toastLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 
	 * 创建首页收藏框
	 * 
	 * @return
	 */
	public PopupWindow getFavoriteWindow(Context context, Integer resId, String text) {

		// 布局
		View toastLayout = LayoutInflater.from(context).inflate(
				R.layout.view_popup_favorite, null);

		// 图片
		ImageView imageView = (ImageView) toastLayout.findViewById(R.id.toastimage);
		imageView.setBackgroundResource(resId);

		// 信息
		TextView textView = (TextView) toastLayout.findViewById(R.id.toasttext);
		textView.setText(text);

		return new PopupWindow(toastLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

	}

	/**
	 * The view argument is unused; this only shows the loading toast.
	 */
	public void showLoadingDialog(View view) {
		showToastLoadingDialog();
	}

}
