/*
 * Settings screen that wires each row to an action: help, feedback and about pages, friend
 * sharing, a store link, an update check and cache clearing. The cache size is the sum of the byte
 * lengths of entries directly inside the internal cache and files directories, plus the external
 * cache when storage is mounted, and it is shown as KB or MB. The clear-cache confirmation deletes
 * entries from those same directories and then recomputes the size. A slide switch mirrors the
 * stored "message" preference and starts or stops the application's service when toggled.
 */
package com.dalvebex.panda;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.help.HelpActivity;
import com.dalvebex.panda.slideswitch.ShareDialog;
import com.dj.zigonglanternfestival.custom.sliderswitch.SlideSwitch1;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.UpdateCode;
import com.dalvebex.panda.utils.Utils;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends BaseActivity {

	private SlideSwitch1 mSlideSwitch;
	private Context mContext;
	private TextView cache_size;
	private PandaApplication app;
	private int size;
	private float sizeFloat;
	public static boolean IS_CHECK = false;
	
	/**
	 * Running byte total filled by countCacheSize; getCacheSize resets it together with size and
	 * sizeFloat, so repeated counts start from zero instead of adding to the previous total.
	 */
	private long sizeLong = 0;
	
	/*** 你需要分享出去到接收app的包名 */
	private final String WX_PACKAGE_NAME = "com.tencent.mm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		mContext = this;
// Requires mContext, set just above, and cache_size, bound in initView, because getCacheSize reads
// directories through mContext and writes its result into that view.
getCacheSize();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
    
	@Override
	public void initView() {
		super.initView();
		app = (PandaApplication) getApplication();
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		ImageButton navbar=(ImageButton) findViewById(R.id.navigation_back);
		navbar.setBackgroundResource(R.drawable.ic_title_icon_back_new);
		navbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
		setTitle(getResources().getString(R.string.setting));
		super.getTitleTextView().setTextSize(20f);
		super.getTitleTextView().setTextColor(Color.WHITE);
		cache_size = (TextView) findViewById(R.id.cache_size);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.invite_friends).setOnClickListener(this);
		findViewById(R.id.opinion_msg).setOnClickListener(this);
		findViewById(R.id.clear_cache).setOnClickListener(this);
		findViewById(R.id.shop).setOnClickListener(this);
		findViewById(R.id.edition_update).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);

		mSlideSwitch = (SlideSwitch1) findViewById(R.id.receive_message_view);
		mSlideSwitch.setText("开", "关");

		// Returns -1 when nothing has been saved yet; then neither branch runs and the switch
		// keeps its layout default.
		int msg_value = SharedPreferencesUtil.getInt("message",
				-1);
		Log.i("", "msg  message = " + msg_value);
		if (msg_value == 1) {
			mSlideSwitch.setStatus(true);
		} else if (msg_value == 0) {
			mSlideSwitch.setStatus(false);
		}

		mSlideSwitch
				.setOnSwitchChangedListener(new SlideSwitch1.OnSwitchChangedListener() {
					@Override
					public void onSwitchChanged(SlideSwitch1 view, int status) {
						// Status 0 saves the off state and stops the service; status 1 also sets
						// Config.MESSAGE_IS_OPEN before saving and starting the service; any other
						// status is only logged.
						if (status == 0) {
							SharedPreferencesUtil.saveInt(
									"message", status);
							app.stopService();

						} else if (status == 1) {
							Config.MESSAGE_IS_OPEN = true;
							SharedPreferencesUtil.saveInt(
									"message", status);
							app.startService();
						}
						Log.i("", "msg  status = " + status);
					}

				});
		finishfun = FinishFun.finishCoverToRight;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_back:
			finish();
			break;
		case R.id.help:
			Intent help = new Intent(this, HelpActivity.class);
			startActivity(help);
			break;
		case R.id.clear_cache:// 清除缓存				
			deleteCacheDialog();
			break;
		case R.id.invite_friends:// 分享给好友
			Utils.ShardYQM(context);
			break;
		case R.id.opinion_msg:// 意见反馈
			Intent opinion = new Intent();
			opinion.setClass(mContext, TermOfUseActivity.class);
			opinion.putExtra("opinion", "about");
			startActivity(opinion);
			startCoverToRight();
			break;
		case R.id.shop:// 去商城
			scoreAction();
			break;
		case R.id.edition_update:// 版本更新
			new UpdateCode(mContext, true).start();
			break;
		case R.id.about:// 关于我们
			Intent about = new Intent();
			about.setClass(mContext, TermOfUseActivity.class);
			about.putExtra("name", "about");
			startActivity(about);
			startCoverToRight();
			break;
		}
	}

	/***
	 * 获取应用缓存大小
	 */
	private void getCacheSize() {
		// 获取cache
		sizeLong=0;
		size=0;
		sizeFloat=0;
		countCacheSize(mContext.getCacheDir());
		// 获取files
		countCacheSize(mContext.getFilesDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			countCacheSize(mContext.getExternalCacheDir());
		}
		// Bytes are floored to KB, then to MB with two decimals, e.g. 3,500,000 bytes gives 3417
		// KB, 3417 / 1024 = 3.3369, shown as "3.34MB"; 500,000 bytes gives 488 KB, shown as
		// "488KB".
		size = (int) (sizeLong / 1024);
		if (size >= 1024) {
			sizeFloat = (size / 1024f);
			sizeFloat = new BigDecimal(sizeFloat).setScale(2,
	    			BigDecimal.ROUND_HALF_UP).floatValue(); 
			cache_size.setText(String.valueOf(sizeFloat) + "MB");
		} else {
			cache_size.setText(String.valueOf(size) + "KB");
		}
	}

	/**
	 * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理
	 * 
	 * @param directory
	 */
	private void deleteFilesByDirectory(File directory, String TAG) {
		Log.i(TAG, "cache");
		// Null, missing or non-directory input is ignored; only direct entries of the directory
		// are passed to delete.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
				Log.i(TAG, "delete");
			}
		}
	}

	private void countCacheSize(File directory) {
		if (directory != null && directory.exists()
				&& directory.isDirectory()) {
			// Adds length() of each direct entry without descending into subdirectories, so files
			// nested deeper are not part of the total.
			for (File item : directory.listFiles()) {
				sizeLong += item.length();
			}
		}

	}

	private void deleteCacheDialog() {
		CommonDialogEntity entity = new CommonDialogEntity();
		entity.setTitleStr("清除缓存");
		entity.setContext(mContext);
		entity.setContentStr(getResources().getString(R.string.clean_cache));
		entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				deleteFilesByDirectory(mContext.getCacheDir(), "getCacheDir");
				deleteFilesByDirectory(mContext.getFilesDir(), "getFilesDir");
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					deleteFilesByDirectory(mContext.getExternalCacheDir(),
							"getExternalCacheDir");
				}
				// Recounts after deleting so the label shows whatever remains in the three
				// directories.
				getCacheSize();
			}

			@Override
			public void cancelClick() {
			}
		});
		new CommonDialogFactory(entity).createDialog().show();
	}

	public void shareWXFriend(File file) {
		if (isInstallWx(WX_PACKAGE_NAME)) {
			Intent intent = new Intent();
			// An explicit component sends the intent straight to that activity of the package in
			// WX_PACKAGE_NAME instead of a chooser; it carries the share_text string and the given
			// file as a file URI.
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*,text/plain");
			intent.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.share_text));
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			startActivity(intent);
		} else {
			ToastUtil.makeText(getApplicationContext(), "未安装微信", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 是否安装了某应用
	 * 
	 * @param packageName
	 *            应用程序包名
	 * @return boolean 是否安装了该应用
	 */
	public boolean isInstallWx(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed; the
			// catch turns that into a false result.
			PackageInfo info = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void scoreAction() {
		// Opens the store page for this app's own package; any exception from building or starting
		// the intent, such as no app handling the market scheme, falls back to the ShareDialog
		// store view.
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			ShareDialog shop = new ShareDialog(this);
			shop.showshop();
			shop.show();
		}
	}

	/**** 获取版本名称 */
	public void getVerName() {
		String verName = "";
		try {
			// If the lookup fails, verName stays empty and the label shows only the "当前版本V"
			// prefix.
			verName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView textView = (TextView) findViewById(R.id.ver_name);
		textView.setText("当前版本V" + verName);
	}
}
