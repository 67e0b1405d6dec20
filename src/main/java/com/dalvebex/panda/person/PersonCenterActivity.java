/*
 * Runs the personal-center screen. It shows the signed-in user's name, head image, membership days
 * and unread-message badge, and sends taps on its rows to other screens or actions. onCreate binds
 * the views, renders membership from the stored VIP_SURPLUS count, registers a receiver for
 * message-change broadcasts and starts the push-message service. onResume refreshes the shown
 * name, then refreshes the badge through an asynchronous task. The badge total is the static
 * counters in Value plus the count the task returns, and the receiver later updates it in place.
 * The user data shown is read from the Panda_DATA preferences, which logout clears before
 * finishing the screen.
 */
package com.dalvebex.panda.person;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.map3d.demo.utils.OfflineMapUtils;
import com.jallerel.traffic.punish.MainActivity;
import com.dj.zigonglanternfestival.MyGZChannelListActivity;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.MsgCenterActivity;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.R;
import com.dalvebex.panda.SettingActivity;
import com.dalvebex.panda.async.BDPushAsyncTask;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.transaction.record.TransactionRecordActivity;
import com.dalvebex.panda.utils.AnimateFirstDisplayListener;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;
import com.dalvebex.panda.utils.Value;
import com.dalvebex.panda.views.DampView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 *
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared by most branches of onClick and by logout, which only reset its target class. Because
	 * the object is reused, an extra put on it, such as "op" for BindCarActivity, is still present
	 * when it later launches another screen.
	 */
	private Intent intent;
	private RelativeLayout relative1, relative2, relative3, relative4,
			relative5, relative6, relative7, relative8, relative_off_line,
			relative_my_topic,relative_my_attention, relativevip, transaction_record, relative_problem;
	private Context mContext;
	/**
	 * Longitude and latitude sent with the channel request. The defaults apply only when extras
	 * exist but lack the key; with no extras at all both stay null.
	 */
	private String jd,wd;
	private HttpPostFromServer server;
	private String url = Config.BASEURL + "/user_api/zigong/get_all_channel_info.php";
	private ArrayList<GroupChannelInfo> groupChannelInfoList;
	/**
	 * Holds the parsed response between the two state callbacks in getData: state 0 writes it and
	 * state 1 reads it.
	 */
	private JSONObject jsonString;
	/**
	 * Followed channels, built by getGZList and handed to the channel list screen.
	 */
	private ArrayList<ChannelInfo> chnnels_gz;
	private String TAG = "PersonCenterActivity";
    private TextView txt_loginname, txt_msg_num;
	private ImageView img_person, VIPIcon, vipIcon;
	private DisplayImageOptions options;
	private SharedPreferences mPrefs;
	/**
	 * Kept from onCreate so the logout dialog can clear the stored account fields.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private MsgChangeBrodcast msgChangeBrodcast;
	private TextView pandaVip,surplusDays;
	private View person_center_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center);
		// The defaults apply only to missing keys. When the launching intent has no extras, jd and
		// wd stay null.
		if (getIntent().getExtras() != null){
			jd = getIntent().getExtras().getString("jd", "104.06");
			wd = getIntent().getExtras().getString("wd", "30.67");
		}

		img_person = (ImageView) findViewById(R.id.img_person);

		//动画效果
		person_center_ll = findViewById(R.id.person_center_ll);
		DampView dampView = (DampView) findViewById(R.id.dampview);
		// Gives the damping view the content layout that it moves.
		dampView.setView(person_center_ll);

		txt_loginname = (TextView) findViewById(R.id.txt_loginname);
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();

		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		relative2 = (RelativeLayout) findViewById(R.id.relative2);
		relative3 = (RelativeLayout) findViewById(R.id.relative3);
		relative4 = (RelativeLayout) findViewById(R.id.relative4);
		relative5 = (RelativeLayout) findViewById(R.id.relative5);
		relative6 = (RelativeLayout) findViewById(R.id.relative6);
		relative7 = (RelativeLayout) findViewById(R.id.relative7);
		relative8 = (RelativeLayout) findViewById(R.id.relative8);
		relative_off_line = (RelativeLayout) findViewById(R.id.relative_off_line);
		relative_my_topic = (RelativeLayout) findViewById(R.id.relative_my_topic);
		relative_my_attention = (RelativeLayout) findViewById(R.id.relative_my_attention);
		relativevip = (RelativeLayout) findViewById(R.id.vip_layout);
		relative_problem = (RelativeLayout) findViewById(R.id.relative_problem);
		transaction_record = (RelativeLayout) findViewById(R.id.transaction_record);
		txt_msg_num = (TextView) findViewById(R.id.txt_msg_num);
		VIPIcon = (ImageView) findViewById(R.id.name_right_vip_imageview);
		vipIcon = (ImageView)findViewById(R.id.name_below_vip_imageview);
		pandaVip = (TextView)findViewById(R.id.panda_vip_textview);
		surplusDays = (TextView)findViewById(R.id.panda_vip_days_textview);

		// A missing count reads as 0, which renders the ordinary-member state.
		vip(mPrefs.getInt("VIP_SURPLUS", 0));

		relative1.setOnClickListener(this);
		relative2.setOnClickListener(this);
		relative3.setOnClickListener(this);
		relative4.setOnClickListener(this);
		relative5.setOnClickListener(this);
		relative6.setOnClickListener(this);
		relative7.setOnClickListener(this);
		relative8.setOnClickListener(this);
		relativevip.setOnClickListener(this);
		relative_off_line.setOnClickListener(this);
		relative_my_topic.setOnClickListener(this);
		relative_my_attention.setOnClickListener(this);
		transaction_record.setOnClickListener(this);
		relative_problem.setOnClickListener(this);

		// Clicks cannot arrive before onCreate returns, so creating the shared intent after the
		// listeners are attached is enough.
		intent = new Intent();
		mContext = PersonCenterActivity.this;
		msgChangeBrodcast = new MsgChangeBrodcast();
		// Listens for one action that recomputes the badge from the counters and two actions that
		// increment the displayed count, as handled in MsgChangeBrodcast.
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("com.dalvebex.panda.service.PushMesssageService.msg_change");
		myFilter.addAction("com.dalvebex.panda.baidu.service.msg_change");
		myFilter.addAction("com.dalvebex.panda.baidu.service.msg_change.traffic.pilice.nofity");

		registerReceiver(msgChangeBrodcast, myFilter);

		//启动推送消息服务
		Intent intent = new Intent(mContext, PushMesssageService.class);
		intent.putExtra("getInfo", true);
		// On Android 8.0 and later the service must be started as a foreground service, which
		// obliges it to call startForeground shortly after starting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mContext.startForegroundService(intent);
		} else {
			mContext.startService(intent);
		}
		loadHeadIcon();
	}

	@Override
	public void initView() {
		super.initView();
		// Configures the base toolbar: its tool buttons are hidden and only a back button and the
		// title remain.
		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle("个人中心");
	}

	private void loadHeadIcon() {
		// Sets the loader to thread priority 3, MD5-hashed disk cache file names and at most 60
		// cached files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext.getApplicationContext()).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60).build();
		// The default head drawable covers loading, an empty URI and a failed load. Memory and
		// disk caching are both off for this image.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_head)
				.showImageForEmptyUri(R.drawable.ic_head)
				.showImageOnFail(R.drawable.ic_head).cacheInMemory(false)
				.cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(0))
				.build();
		ImageLoader.getInstance().init(config);
		// Appending the current time as an id makes every URL distinct, so a changed head image is
		// fetched again instead of reused.
		ImageLoader.getInstance().displayImage(mPrefs.getString("WEIBO_HEADICON", "") + "?id="
				+ System.currentTimeMillis(), img_person, options,new AnimateFirstDisplayListener());
	}


	/**
	 * A count of 0 or less hides the icon beside the name and shows the dark icon with the
	 * ordinary label; that branch leaves surplusDays untouched. A positive count such as 30 shows
	 * the gold icon and sets the days text to "30天".
	 */
	private void vip(int vipSurplus) {
		if(vipSurplus <= 0){
			VIPIcon.setVisibility(View.GONE);
			vipIcon.setImageResource(R.drawable.vip_dark);
			pandaVip.setTextColor(getResources().getColor(R.color.dark_color));
			pandaVip.setText("普通会员");
		}else {
			VIPIcon.setVisibility(View.VISIBLE);
			vipIcon.setImageResource(R.drawable.vip_gold);
			pandaVip.setTextColor(getResources().getColor(R.color.vip_color));
			pandaVip.setText("熊猫会员：");
			surplusDays.setText(vipSurplus + "天");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty stored username wins. Otherwise a phone that passes Utils.checkPhone is
		// shown masked, and if neither applies the label keeps its current text.
		if(mPrefs.getString("WEIBO_USERNAME","").equals("")){
			String userPhone = mPrefs.getString("WEIBO_USER_PHONE","");
		    if(Utils.checkPhone(userPhone)) {
		    	// Keeps characters 0-3 and everything from index 8 on. An 11-digit number d0…d10
		    	// becomes d0d1d2d3****d8d9d10, so 4 middle digits are replaced by four stars.
		    	txt_loginname.setText(userPhone.substring(0, 4)+"****"+userPhone.substring(8, userPhone.length()));
		    }
		}else{
			txt_loginname.setText(mPrefs.getString("WEIBO_USERNAME",""));
		}
		// Runs on every resume, so the badge is recomputed whenever the screen returns to the
		// front.
		initDate();
	}

	private void initDate() {
		BDPushAsyncTask task = new BDPushAsyncTask(this,"show_all_baidu_push");
		task.setResult(new BDPushAsyncTask.Result() {

			@Override
			public void result(String result) {
				// The task result must be a decimal integer; any other string throws
				// NumberFormatException here. Example: vi_info 2, di_info 1, dl_expires 0 and a
				// result of 3 give a total of 6, which the badge shows.
				int undisposed = Integer.parseInt(result);
				//含百度推送
				if (Value.vi_info + Value.di_info + Value.dl_expires + undisposed > 0) {
					txt_msg_num.setVisibility(View.VISIBLE);
					txt_msg_num.setText(Value.vi_info + Value.di_info + Value.dl_expires + undisposed + "");
					
				} else {
					txt_msg_num.setVisibility(View.GONE);
					// Resetting the hidden text to "0" keeps it parseable for the receiver, which
					// increments the number it reads from this view.
					txt_msg_num.setText("0");
				}
			}
		});

		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 2 reloads the head image whatever the request code. PersonInfoActivity is
		// started with request code 1 for this purpose.
		if(resultCode == 2){
			loadHeadIcon();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.quit_car_acceptance_form:
		case R.id.quit_penalty_decision_p:
			finish();
			break;
		case R.id.relative1: //修改资料
			intent.setClass(PersonCenterActivity.this, PersonInfoActivity.class);
			startActivityForResult(intent,1);
			break;
		case R.id.relative2: //我的违章
			intent.setClass(PersonCenterActivity.this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.relative3: //车辆管理
			// Car management requires a stored license number. Bound-car info that is empty or the
			// literal "[]" opens BindCarActivity in "add" mode; any other value opens
			// AddCarActivity.
			if (mPrefs.getString("WEIBO_JSZH", "").equals("")) {
				ToastUtil.makeText(mContext, "驾驶证还未绑定请先绑定驾驶证！", Toast.LENGTH_SHORT).show();
				return;
			}else{
				Log.e(TAG, "ConfigInfo.PREF_BindcarInfo=="+mPrefs.getString("WEIBO_BindcarInfo", ""));
			    if(mPrefs.getString("WEIBO_BindcarInfo", "").equals("")||mPrefs.getString("WEIBO_BindcarInfo", "").equals("[]")){
				    intent.setClass(PersonCenterActivity.this,BindCarActivity.class);
						intent.putExtra("op", "add");
			    }else{
				    intent.setClass(PersonCenterActivity.this, AddCarActivity.class);
			    }
				startActivity(intent);
			}
			break;
		case R.id.relative4: // 消息中心
			intent.setClass(PersonCenterActivity.this, MsgCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.relative5: // 邀请朋友
			Utils.ShardYQM(context);
			break;
		case R.id.relative6: //设置
			intent.setClass(PersonCenterActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.relative7: //修改密码
			intent.setClass(PersonCenterActivity.this, UpdatePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.relative8: //退出登录
			MyAlertDialog();
			break;
		case R.id.relative_my_attention: //我的关注
			// Opens no screen directly: getData fetches the channel groups first and launches the
			// list only on a successful response.
			getData();
			break;
		case R.id.relative_off_line: //离线地图
			OfflineMapUtils.startOfflineMapActivity(this);
			break;
		case R.id.relative_problem: //常见问题
			BaseWebViewUtils.startBaseWebViewActivity(mContext,"http://www.faq-portal.example/faq_wap.php","常见问题",false,null);
			break;
		case R.id.transaction_record: //交易记录
			intent.setClass(PersonCenterActivity.this, TransactionRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.vip_layout:
			// Membership details are not available yet, so tapping this row only shows a toast.
			ToastUtil.makeText(mContext,"正在建设中....",Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}


	private void getData() {
		// Posts the location, device type "1", the app version name and the stored credentials
		// userName and passWord.
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("jd", jd));
		nameValuePairs.add(new BasicNameValuePair("wd", wd));
		nameValuePairs.add(new BasicNameValuePair("device", "1"));
		nameValuePairs.add(new BasicNameValuePair("version",
				com.dj.zigonglanternfestival.utils.Utils.getVerName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("phone", userName));
		nameValuePairs.add(new BasicNameValuePair("pass", passWord));

		server = new HttpPostFromServer(mContext, url, true, nameValuePairs);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void state(int state, String jsonStr) {
				// The callback arrives twice, with state 0 and then state 1. A parse failure
				// stores null, which makes the state-1 pass return silently without any message.
				if (state == 0) {
					try {
						jsonString = new JSONObject(jsonStr);
					} catch (JSONException e) {
						jsonString = null;
						e.printStackTrace();
					}

				} else if (state == 1) {
					if (jsonString == null) {
						return;
					}

					try {
						// Only the string "false" triggers the error toast. A JSON boolean false
						// does not equal the string, so it falls through to parsing.
						if ("false".equals(jsonString.get("state"))) {
							ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
						}else{
							//开始解析
							if(!jsonString.isNull("data")){
								String dataJson =jsonString.get("data").toString();
								//解析出组
								groupChannelInfoList = (ArrayList<GroupChannelInfo>) JSON.parseArray(dataJson, GroupChannelInfo.class);
								// Filtering must run before startActivity so that chnnels_gz is
								// filled when the extras are written.
								getGZList();
								startActivity();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		server.execute();
	}

	private void startActivity() {
		// The ArrayList extras go through the Serializable overload, so ChannelInfo and
		// GroupChannelInfo must be serializable for the launch to succeed.
		Intent intent = new Intent(context, MyGZChannelListActivity.class);
		intent.putExtra("chnnels_gz", chnnels_gz);
		intent.putExtra("userName", userName);
		intent.putExtra("passWord", passWord);
		intent.putExtra("group_channel_info_list", groupChannelInfoList);
		startActivity(intent);
	}

	/**
	 * 遍历获取关注的栏目
	 */
	private void getGZList() {
		// A null group list leaves chnnels_gz as it was. Otherwise the followed list is rebuilt
		// from scratch on each call.
		if(groupChannelInfoList != null){
			chnnels_gz = new ArrayList<ChannelInfo>();
			Iterator<GroupChannelInfo> listit = groupChannelInfoList.iterator();
			while (listit.hasNext()) {
				GroupChannelInfo groupChannel = listit.next();
				ArrayList<ChannelInfo> chnnels = groupChannel.getProject_info();
				for (ChannelInfo ChannelInfo : chnnels) {
					String sGZ = ChannelInfo.getSfgz();
					// The null check guards the equals call. Only a value of exactly "1" counts as
					// followed: channels with "1", "0" and "" yield a list of just the first.
					if (sGZ != null && !sGZ.equals("")) {
						if (ChannelInfo.getSfgz().equals("1")) {
							chnnels_gz.add(ChannelInfo);
						}
					}

				}
			}
		}

	}

	/**
	 * 蒙板弹框样式
	 *
	 */
	public void MyAlertDialog() {
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its default layout during show() and would overwrite an earlier setContentView.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The dialog can be closed only through the two buttons, not by back or an outside tap.
		dialog.setCancelable(false);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		txtinfo.setText("您确定退出当前帐户？");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Logout clears the stored account fields, zeroes the shared counters, stops the
				// push service and sets both login flags to false. It then broadcasts msg_change
				// so receivers recompute the badge, and finishes the screen.
				mEditor.putInt("WEIBO_PERMISSIONS", 0);
				mEditor.putString("WEIBO_PHONE", "");
				mEditor.putString("WEIBO_PASSWORD", "");
				mEditor.putString("WEIBO_HEADICON","");
				mEditor.putString("WEIBO_EMAIL","");
				mEditor.putString("WEIBO_USERNAME", "");
				mEditor.commit();
				Value.di_info = 0;
				Value.vi_info = 0;
				Value.dl_expires = 0;
				// Reuses the shared field intent as the stop-service target; the local intent
				// declared below shadows it only after this point.
				intent.setClass(mContext, PushMesssageService.class);
				stopService(intent);
				SharedPreferencesUtil.saveBoolean("login", false);
				Config.isLogin = false;
				((PandaApplication)getApplication()).stopService();
				Intent intent = new Intent("com.dalvebex.panda.service.PushMesssageService.msg_change");
				sendBroadcast(intent);
				PersonCenterActivity.this.finish();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 未读消息广播接收
	 *
	 */
	class MsgChangeBrodcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The push-service action recomputes the badge from the three counters alone, without
			// the task count that initDate added.
			if (intent.getAction().equals("com.dalvebex.panda.service.PushMesssageService.msg_change")) {
				if (Value.vi_info + Value.di_info + Value.dl_expires > 0) {
					txt_msg_num.setVisibility(View.VISIBLE);
					txt_msg_num.setText(Value.vi_info + Value.di_info + Value.dl_expires + "");
				}else {
					txt_msg_num.setVisibility(View.GONE);
				}
			}else if(intent.getAction().equals("com.dalvebex.panda.baidu.service.msg_change") || intent.getAction().equals("com.dalvebex.panda.baidu.service.msg_change.traffic.pilice.nofity")){
				// Relies on the badge text being an integer, which initDate's reset to "0"
				// supports. Example: "6" becomes "7", and the badge is made visible even if it was
				// hidden.
				int undisposed = Integer.parseInt(txt_msg_num.getText().toString());
				undisposed++;
				txt_msg_num.setText(undisposed+"");
				txt_msg_num.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgChangeBrodcast);
		super.onDestroy();
	}

	/**
	 * Package checked by isInstallWx and targeted by the explicit share component.
	 */
	private final String WX_PACKAGE_NAME = "com.tencent.mm";

	/**
	 * Sends an ACTION_SEND with an image stream and description text to an explicit activity of
	 * that package. If the package is not installed, only a toast is shown.
	 */
	public void shareWXFriend(File icon) {
		if (isInstallWx(WX_PACKAGE_NAME)) {
			// 跳转微信
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(WX_PACKAGE_NAME,
				"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*,text/plain");
			Log.d(TAG, "share_text:"+getResources().getString(R.string.share_text));
			intent.putExtra("Kdescription", getResources().getString(R.string.share_text));
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(icon));
			startActivity(intent);
		} else {
			ToastUtil.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 检查微信是否已安装
	 *
	 * @param packageName
	 * @return
	 */
	public boolean isInstallWx(String packageName) {
		PackageManager manager = getPackageManager();
		try {
			// A missing package throws NameNotFoundException, which is caught so the method
			// returns false.
			PackageInfo info = manager.getPackageInfo(packageName, 1);
			if (info != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void destoryAsyncTask() {
		super.destoryAsyncTask();
		// The server is assigned only after the attention row is first tapped, so the null check
		// is needed before dismissing its dialog.
		if(server != null){
			server.destoryDialog();
		}
	}
}
