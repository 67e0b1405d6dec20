/*
 * Shows up to two server-supplied images, a violation picture and a marketing QR code, and returns
 * the ones the user ticks to the calling activity. onCreate binds the views and reads the intent
 * extras. parseIllegalUrl pulls parameters a and b out of illegal_url and fires two POST requests.
 * Their listeners turn each response into an mHandler message that either loads an image or opens
 * a dialog. Clicks on rl1 and rl2 toggle the tick flags, and the confirm button packs the ticked
 * URLs into the result Intent.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

//选择违规图片 和 违规营销二维码
public class SelectRegulationsActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private RelativeLayout rl1, rl2;
	private ImageView image_regulation_ok, image1, image2;
	/**
	 * URLs the user confirmed; filled only in the confirm click, just before finish, so it is
	 * built once per activity.
	 */
	private ArrayList<PhotoModel> selected;
	/**
	 * Receives the select_key extra; judgeTheStr1/2 test it by substring to pre-tick images the
	 * caller had already chosen.
	 */
	private String image_url = "";
	/**
	 * Tick state of image 1 and image 2; setView and onClick both read these flags to choose the
	 * indicator drawable.
	 */
	private boolean clickPic1 = false, clickPic2 = false;
	/**
	 * imageUrl1 comes from the qt.php response and imageUrl2 from qt2.php; each stays null until
	 * its response arrives.
	 */
	private String imageUrl1, imageUrl2, illegal_url;
	/**
	 * Container for the two image rows; it is shown when an image URL arrives and hidden when a
	 * dialog replaces the content.
	 */
	private LinearLayout ll;
	private ImageView image_regulation_pic1, image_regulation_pic2;
	/**
	 * Used as the page name for the MobclickAgent page-start and page-end calls.
	 */
	private String TAG = getClass().getName();
	/**
	 * Holds only the subscription dialog; once it is set, later calls to showDialogToActivity show
	 * nothing new.
	 */
	private AbsCommonDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_regulation);
		
		mContext = this;
		
		selected = new ArrayList<PhotoModel>();
		
		initView();
		
		// Must run after initView, because a response can reach mHandler, which writes to the
		// views.
		getIntentData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
	private void getIntentData() {
		illegal_url = getIntent().getStringExtra("illegal_url");
		image_url = getIntent().getStringExtra("select_key");
		// With no illegal_url, no request is sent and both image rows keep their layout state.
		if (!TextUtils.isEmpty(illegal_url)) {
			parseIllegalUrl(illegal_url);
		}
	}
	
	private void showPublicDialog(String content) {
		// Converts the server's HTML line breaks to newlines so the plain-text dialog shows
		// separate lines.
		if (content.contains("</br>")) {
			content = content.replace("</br>", "\n");
		}
		NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
		entify.setTitleStr("提示");
		entify.setContentStr(content);
		entify.setContext(mContext);
		// The only button closes this screen, so this dialog always ends the activity.
		entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			
			@Override
			public void confirmClick() {
				finish();
			}
			
			@Override
			public void cancelClick() {
				
			}
		});
		NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(
				entify);
		// A new dialog is built on every call; the local variable shadows the field, so hideDialog
		// cannot dismiss it.
		AbsCommonDialog dialog = factory.createDialog();
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	private void parseIllegalUrl(String illegal_url) {
		String a = "";
		String b = "";
		if (illegal_url.contains("a=")) {
			int index1 = illegal_url.indexOf("&a=");
			int index2 = illegal_url.indexOf("&b=");
			// Worked case: "...&a=12&b=34" gives a = "12" (from after "&a=" up to "&b=") and b =
			// "34" (everything after "&b="). The code expects b to follow a.
			a = illegal_url.substring(index1 + 3, index2);
			b = illegal_url.substring(index2 + 3);
		}
		// Both requests get the same a and b, even when both are still empty because "a=" was not
		// found.
		requestHttpA(a, b);
		requestHttpB(a, b);
	}
	
	private void showDialogToActivity(String content) {
		CommonDialogEntity entity = new CommonDialogEntity();
		entity.setContext(mContext);
		entity.setTitleStr("提示");
		entity.setContentStr(content);
		entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			
			@Override
			public void confirmClick() {
				hideDialog();
				// Confirm opens the subscription web page before closing this screen; cancel only
				// closes it.
				String webUrl = ZiGongConfig.BASEURL + "/wap/jgyw/xxdy.php";
				BaseWebViewUtils.startBaseWebViewActivity(mContext, webUrl, "",
						false, null);
				finish();
			}
			
			@Override
			public void cancelClick() {
				hideDialog();
				finish();
			}
		});
		CommonDialogFactory factory = new CommonDialogFactory(entity);
		// If both requests report state "-1", only the first message gets a dialog.
		if (dialog == null) {
			dialog = factory.createDialog("取消", "前往订阅");
			dialog.show();
		}
	}
	
	private void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 请求接口1的方法
	 */
	private void requestHttpA(String a, String b) {
		String url = ZiGongConfig.BASEURL + "/wap/ckwftp/qt.php";
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("a", a));
		pairs.add(new BasicNameValuePair("b", b));
		HttpPostFromServer mPostFromServer = new HttpPostFromServer(this, url,
				true, pairs);
		mPostFromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					
					@Override
					public void state(int code, String content) {
						Message msg;
						switch (code) {
						// Code 0 parses non-empty content and then discards it, so nothing changes
						// on screen.
						case 0:
							try {
								if (!TextUtils.isEmpty(content)) {
									JSONObject json = new JSONObject(content);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Code 2 goes through mHandler so that finish and the network-error toast
						// run on the thread that owns the activity.
						case 2:
							try {
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										finish();
										ToastUtil
												.makeText(
														mContext,
														mContext.getResources()
																.getString(
																		R.string.app_network_error),
														Toast.LENGTH_SHORT)
												.show();
									}
								});
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 1:
							try {
								JSONObject json = new JSONObject(content);
								// State "1" or "2" carries a picture URL (message 1), "-1" carries
								// a message for the subscription dialog (message 3), and any other
								// state carries text for the one-button dialog (message 4). A
								// missing key throws, and the catch block drops the response.
								if (json.getString("state").equals("1")
										|| json.getString("state").equals("2")) {
									String str = json.getString("url");
									msg = new Message();
									msg.what = 1;
									msg.obj = str;
									mHandler.sendMessage(msg);
								} else if (json.getString("state").equals("-1")) {
									String str = json.getString("msg");
									msg = new Message();
									msg.what = 3;
									msg.obj = str;
									mHandler.sendMessage(msg);
								} else {
									String str = json.getString("msg");
									msg = new Message();
									msg.what = 4;
									msg.obj = str;
									mHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				});
		mPostFromServer.execute();
	}
	
	/**
	 * 请求接口2的方法
	 */
	private void requestHttpB(String a, String b) {
		String url = ZiGongConfig.BASEURL + "/wap/ckwftp/qt2.php";
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("a", a));
		pairs.add(new BasicNameValuePair("b", b));
		// Same flow as requestHttpA, except that a success goes to message 2 and states other than
		// "1", "2" and "-1" are ignored.
		HttpPostFromServer mPostFromServer = new HttpPostFromServer(this, url,
				false, pairs);
		mPostFromServer
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					
					@Override
					public void state(int code, String content) {
						Message msg;
						switch (code) {
						case 0:
							try {
								if (!TextUtils.isEmpty(content)) {
									JSONObject json = new JSONObject(content);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2:
							try {
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										finish();
										ToastUtil
												.makeText(
														mContext,
														mContext.getResources()
																.getString(
																		R.string.app_network_error),
														Toast.LENGTH_SHORT)
												.show();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 1:
							try {
								JSONObject json = new JSONObject(content);
								if (json.getString("state").equals("1")
										|| json.getString("state").equals("2")) {
									String str = json.getString("url");
									msg = new Message();
									msg.what = 2;
									msg.obj = str;
									mHandler.sendMessage(msg);
								} else if (json.getString("state").equals("-1")) {
									String str = json.getString("msg");
									msg = new Message();
									msg.what = 3;
									msg.obj = str;
									mHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				});
		mPostFromServer.execute();
	}
	
	/**
	 * Created while the activity is built, so handleMessage runs on the main thread whatever
	 * thread the HTTP listener uses.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Shows the row and loads the image, then applies any preselection from select_key.
			case 1:// 网络请求 违规图片接口
				String str = (String) msg.obj;
				imageUrl1 = str;
				ll.setVisibility(View.VISIBLE);
				image1.setVisibility(View.VISIBLE);
				GlideImageLoaderUtils.squareDrableImageLoader(mContext, str,
						image_regulation_pic1);
				judgeTheStr1();
				break;
			case 2:// 网络请求 营销二维码地址
				String url = (String) msg.obj;
				imageUrl2 = url;
				ll.setVisibility(View.VISIBLE);
				image2.setVisibility(View.VISIBLE);
				GlideImageLoaderUtils.squareDrableImageLoader(mContext, url,
						image_regulation_pic2);
				judgeTheStr2();
				break;
			// Hides the image rows before showing the subscription dialog.
			case 3:
				ll.setVisibility(View.INVISIBLE);
				String dialogText = (String) msg.obj;
				showDialogToActivity(dialogText);
				break;
			// Hides the image rows before showing the one-button dialog, whose confirm finishes
			// the activity.
			case 4:
				ll.setVisibility(View.INVISIBLE);
				String publicDialogText = (String) msg.obj;
				showPublicDialog(publicDialogText);
				break;
			}
		};
	};
	
	/**
	 * 判断传入的已选图片地址是否包含imageUrl1：如果包含则默认选中
	 */
	private void judgeTheStr1() {
		// Example: select_key "x.jpg,y.jpg" with imageUrl1 "x.jpg" ticks image 1. A flag is only
		// ever set to true here, never cleared.
		if (image_url.contains(imageUrl1)) {
			clickPic1 = true;
		}
		setView();
	}
	
	/**
	 * 判断传入的已选图片地址是否包含imageUrl2：如果包含则默认选中
	 */
	private void judgeTheStr2() {
		if (image_url.contains(imageUrl2)) {
			clickPic2 = true;
		}
		setView();
	}
	
	/**
	 * Redraws both indicators from the flags, so a response for one image also refreshes the
	 * other.
	 */
	private void setView() {
		if (clickPic1) {
			image1.setImageResource(R.drawable.image_click_new);
		} else {
			image1.setImageResource(R.drawable.image_noraml_new);
		}
		
		if (clickPic2) {
			image2.setImageResource(R.drawable.image_click_new);
		} else {
			image2.setImageResource(R.drawable.image_noraml_new);
		}
	}
	
	private void initView() {
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		image_regulation_ok = (ImageView) findViewById(R.id.image_regulation_ok);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		ll = (LinearLayout) findViewById(R.id.ll);
		image_regulation_pic1 = (ImageView) findViewById(R.id.image_regulation_pic1);
		image_regulation_pic2 = (ImageView) findViewById(R.id.image_regulation_pic2);
		
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		image_regulation_ok.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each row toggles its own flag and drawable directly, without calling setView.
		if (v.getId() == R.id.rl1) {
			if (!clickPic1) {
				image1.setImageResource(R.drawable.image_click_new);
				clickPic1 = true;
			} else {
				image1.setImageResource(R.drawable.image_noraml_new);
				clickPic1 = false;
			}
			// The toggled state is also persisted under these keys; nothing in this class reads
			// them back.
			SharedPreferencesUtil.saveBoolean("clickPic1", clickPic1);
		} else if (v.getId() == R.id.rl2) {
			if (!clickPic2) {
				image2.setImageResource(R.drawable.image_click_new);
				clickPic2 = true;
			} else {
				image2.setImageResource(R.drawable.image_noraml_new);
				clickPic2 = false;
			}
			SharedPreferencesUtil.saveBoolean("clickPic2", clickPic2);
		} else if (v.getId() == R.id.image_regulation_ok) {
			// Image 1 is added before image 2. If neither is ticked, selected stays empty but a
			// result is still returned.
			if (clickPic1 && clickPic2) {
				selected.add(new PhotoModel(imageUrl1));
				selected.add(new PhotoModel(imageUrl2));
			} else if (clickPic1 && !clickPic2) {
				selected.add(new PhotoModel(imageUrl1));
			} else if (!clickPic1 && clickPic2) {
				selected.add(new PhotoModel(imageUrl2));
			}
			// The result must be set before finish so the caller receives it.
			sendEventBus();
			finish();
		}
	}
	
	private void sendEventBus() {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		// The caller reads the list as a Serializable under "PHOTORESULT".
		mBundle.putSerializable("PHOTORESULT", selected);
		intent.putExtras(mBundle);
		// Delivers the list as an activity result; the caller has to check for this exact result
		// code.
		setResult(65409, intent);
		Log.i("infos", "public onEventMainThread--->  sendEventBus " + selected.size());
	}
	
}
