/*
 * Searches for a user by the typed text and shows the match with a button whose action depends on
 * the friendship state. Typing fills a clickable search row. Clicking that row sends a query
 * through SingleChat and arms a ten-second timeout on the handler. Results and friend events
 * arrive as broadcasts, which cancel the timeout, update searchResult and userInfo, and post
 * message 0 so doAfterSearch redraws the item. searchResult and userInfo are shared by the
 * receiver, the click handler and the display methods, so the button acts on whatever state the
 * last broadcast left, and confirmation dialogs close themselves after three seconds.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.UserInfo;
import com.jallerel.talkback.view.CircleImageView;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.chat.Value.RECIEVER_TYPE;
import com.dalvebex.panda.chat.utils.ChatUtil;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.utils.AnimateFirstDisplayListener;
import com.dalvebex.panda.utils.JumpActivityMethod;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddFriendsSearchActivity extends BaseActivity {

	private EditText auto_input;
	// 提示无结果
	private LinearLayout linear_search_no_result;
	private RelativeLayout layout_search_noresult;
	// 检索添加找到搜索的结果
	private LinearLayout search_layout_friend_search;
	// 自动输入的内容
	private TextView search_phone_num_tv;
	private ImageView search_image_friend_search;
	// 显示标签
	private TextView search_lable_friend_search;
	private Dialog dialog;
	private Dialog addingDialog;
	private Dialog successDialog;
	private RelativeLayout rl_head;
	// item
	private RelativeLayout rl_item;
	private TextView tv_name;
	CircleImageView iv_head;
	private TextView tv_yjh;
	private TextView tv_btn;
	private String TAG = AddFriendsSearchActivity.class.getSimpleName();

	private DisplayImageOptions options;

	/*** 已经加过好友 */
	private final int ADD_ALREAD = 1;

	/*** 没找到好友 */
	private final int SEARCH_NO = 2;
	/*** 可以加好友 */
	private final int ALLOW_ADD = 3;
	private final int REQUEST_ME = 4;
	
	/**
	 * Holds one of ADD_ALREAD, SEARCH_NO, ALLOW_ADD or REQUEST_ME (0 before any result);
	 * showAffterSearch tests the literals 1 and 4, so those values must stay matched to the
	 * constants.
	 */
	private int searchResult;
	/**
	 * First matching search result; stays null until a query matches, which is why the AGREE and
	 * DELETE branches check it before comparing uids.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriendssearch);
		setTitle("搜索朋友");
		initview();
		addTextChangeListenner();

		// Paired with unregisterReceiver in onDestroy, so broadcasts reach this instance only
		// while it exists.
		IntentFilter filter = new IntentFilter("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		registerReceiver(comsCountReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initview() {
		auto_input = (EditText) findViewById(R.id.et_input);
		layout_search_noresult = (RelativeLayout) findViewById(R.id.layout_search_noresult);
		search_layout_friend_search = (LinearLayout) findViewById(R.id.search_layout_friend_search);
		search_phone_num_tv = (TextView) findViewById(R.id.search_phone_num_tv);
		search_image_friend_search = (ImageView) findViewById(R.id.search_image_friend_search);
		search_lable_friend_search = (TextView) findViewById(R.id.search_lable_friend_search);
		linear_search_no_result = (LinearLayout) findViewById(R.id.linear_search_no_result);
		search_layout_friend_search.setOnClickListener(this);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		rl_item = (RelativeLayout) findViewById(R.id.rl_item);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		tv_yjh = (TextView) findViewById(R.id.tv_yjh);
		tv_btn = (TextView) findViewById(R.id.tv_btn);
		tv_btn.setOnClickListener(this);
		rl_head.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_btn:
			
			Log.i(TAG, "REQUEST_FRIEND_SUC --->2222 执行。" + searchResult);
			// The button's action follows searchResult: 1 opens the chat, 3 opens the request
			// screen, 4 opens the reply screen; 2 or the initial 0 does nothing.
			if (searchResult == ADD_ALREAD) {
				ChatUtil.jumpToSingleChatActivity(context, userInfo.getUid(), userInfo.getNick());
			} else if (searchResult == ALLOW_ADD) {
				JumpActivityMethod.startRequsetActivity(context, userInfo.getUid(), userInfo.getNick());
			} else if (searchResult == REQUEST_ME) {
				JumpActivityMethod.startReplyActivity(context, userInfo.getUid(), userInfo.getNick());
			}
			break;
		case R.id.rl_head:
			Intent intent = new Intent(context, MyInformationActivity.class);
			intent.putExtra("user_id", userInfo.getUid() + "");
			intent.putExtra("isChannel", 0);
			context.startActivity(intent);
			break;
		case R.id.search_layout_friend_search:
			// Without a network the click ends after a toast, so no dialog or timeout is left
			// pending.
			if (!isNetWorkLink()) {
				return;
			}
			showProgressDialog("正在搜索...");
			// Message 6 shows the timeout toast after 10000 ms unless a broadcast removes it
			// first.
			handler.sendEmptyMessageDelayed(6, 10000L);
			search_layout_friend_search.setVisibility(View.GONE);
			// Queries with the text showSearching copied into the row, which equals the current
			// input.
			SingleChat.getSingleChat().queryUser(this.search_phone_num_tv.getText().toString());

			break;
		default:
			break;
		}
	}

	private void showProgressDialog(String msg) {
		dialog = PublicLoadingDialog.createLoadingDialog(context, msg, false, null);
		dialog.show();
	}

	/**
	 * Reacts to chat-listener broadcasts carrying a RECIEVER_TYPE under "type"; of these,
	 * QUERY_FRIEND, FRIEND_AGREE, AGREE_FRIEND_SUC and DELETE_FRIEND_SUC change state.
	 */
	BroadcastReceiver comsCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			RECIEVER_TYPE type= (Value.RECIEVER_TYPE) intent.getSerializableExtra("type");
			// Every broadcast, including types whose branch is empty, cancels the pending timeout
			// (6) and failure (7) messages and closes the progress dialog.
			handler.removeMessages(6);
			handler.removeMessages(7);
			dismissDialog();
			if (RECIEVER_TYPE.QUERY_FRIEND == type) {
				Log.i(TAG, "message==QUERY_FRIEND edit ==" + auto_input.getText().toString());
				ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) intent.getSerializableExtra("data");
				// Only the first result is used. For input "1024", a result with uid 1024 matches
				// through the string form of its uid; a result whose username and uid both differ
				// from the input leaves searchResult and userInfo as they were.
				if (userInfos.size() <= 0) {
					searchResult = SEARCH_NO;
					rl_item.setVisibility(View.GONE);
				} else if(userInfos.get(0).getUsername().equals(auto_input.getText().toString())
						|| (userInfos.get(0).getUid()+"").equals(auto_input.getText().toString()) ){
					rl_item.setVisibility(View.VISIBLE);
					userInfo = userInfos.get(0);
					// Friendship is checked before a pending request from that user, so a user who
					// is both counts as ADD_ALREAD.
					if (FriendsDBMethod.isMyFriend(userInfo.getUid())) {
						searchResult = ADD_ALREAD;
					} else if(FriendsDBMethod.hasRequestMe(userInfo.getUid())){
						searchResult = REQUEST_ME;
					} else{
						searchResult = ALLOW_ADD;
					}
				}
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			} else if (RECIEVER_TYPE.REQUEST_FRIEND_SUC == type) {
			} else if (RECIEVER_TYPE.REQUEST_FRIEND_FAILED == type) {
			} else if (RECIEVER_TYPE.AREAD_FRIEND == type) {
				
			} else if (RECIEVER_TYPE.FRIEND_AGREE == type) {
				// Marks the shown user as a friend without changing the button text.
				searchResult = ADD_ALREAD;
			} else if (RECIEVER_TYPE.REPEAT_REQUEST_FRIEND == type) {
			}else if(RECIEVER_TYPE.AGREE_FRIEND_SUC == type){
				// The uid arrives as an int extra with -1 as the fallback; only a user currently
				// in the REQUEST_ME state moves to ADD_ALREAD and gets the confirmation dialog.
				int friend_uid = intent.getIntExtra("data", -1);
				if(userInfo != null && friend_uid == userInfo.getUid()){
					if(searchResult == REQUEST_ME){
						searchResult = ADD_ALREAD;
						tv_btn.setText("发消息");
						doAfterAddClick("添加好友成功!");
					}
				}
			}else if (RECIEVER_TYPE.DELETE_FRIEND_SUC == type) {
				// Deleting the shown user makes them addable again.
				int friend_uid = intent.getIntExtra("data", -1);
				if(userInfo != null && friend_uid == userInfo.getUid()){
					searchResult = ALLOW_ADD;
					tv_btn.setText("发消息");
				}
			} 
		}
	};

	/**
	 * Created with the activity on the main thread, so its messages run there; codes 1 to 5 show
	 * the self-closing confirmation, and codes 6 and 7 close the progress dialog with a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Log.i(TAG, "message Handler==0");
				doAfterSearch();
				break;
			case 1:
				doAfterAddClick("发送成功，等待对方验证");
				break;
			case 2:
				doAfterAddClick("好友添加成功");
				break;
			case 3:
				doAfterAddClick("正在等待对方验证");
				break;
			case 4:
				doAfterAddClick("你们已经是好友");
				break;
			case 5:
				// Code 5 takes its text from msg.obj, which must be non-null because toString is
				// called on it.
				doAfterAddClick(msg.obj.toString());
				break;
			case 6:
				dismissDialog();
				ToastUtil.makeText(context, "请求超时,请稍后重试...", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				dismissDialog();
				ToastUtil.makeText(context, "服务器请求失败,请稍后重试...", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	private boolean isNetWorkLink() {
		Context context = this.context;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A missing active network, or one reported as unavailable, counts as offline and shows
		// the error toast.
		if (null == networkInfo || !networkInfo.isAvailable()) {
			ToastUtil.makeText(this.context, R.string.app_network_error, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 创建edittext内容改变的监听
	 * 
	 */
	private void addTextChangeListenner() {
		auto_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit hides any earlier no-result message before the search row is
				// refreshed.
				linear_search_no_result.setVisibility(View.GONE);
				showSearching(auto_input.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	protected void showSearching(String string) {
		// Non-empty text shows the clickable search row with the text as its value; empty text
		// hides the row.
		if (string != null && (!string.equals(""))) {
			search_layout_friend_search.setVisibility(View.VISIBLE);
			search_image_friend_search.setBackgroundColor(Color.parseColor("#f7743c"));
			search_image_friend_search.setImageResource(R.drawable.add_search_sign1);
			search_phone_num_tv.setVisibility(View.VISIBLE);
			search_lable_friend_search.setText("搜索：");
			search_lable_friend_search.setTextSize(18);
			search_phone_num_tv.setText(string);
			search_layout_friend_search.setClickable(true);
		} else {
			search_layout_friend_search.setVisibility(View.GONE);
		}
	}

	private void doAfterSearch() {
		// Cancelling message 6 here as well keeps the timeout toast from appearing after a drawn
		// result.
		if (handler.hasMessages(6)) {
			handler.removeMessages(6);
		}
		if (searchResult == SEARCH_NO) {
			// 没有发现结果UI
			linear_search_no_result.setVisibility(View.VISIBLE);
			search_layout_friend_search.setVisibility(View.GONE);

		} else if (searchResult == REQUEST_ME) {
			//处理对方已经添加自己
			showAffterSearch(searchResult);
		} else if (userInfo != null) {
			// For a matched user the search row is made unclickable, so the result stays until an
			// edit makes showSearching enable the row again.
			showAffterSearch(searchResult);

			search_layout_friend_search.setClickable(false);
		}
		
		dismissDialog();
		dismissAddingDialog();
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void dismissAddingDialog() {
		if (addingDialog != null) {
			addingDialog.dismiss();
		}
		L.d(TAG, "addingDialog.dismiss");

	}

	private void showAddingDialog(String title_Tip) {
		addingDialog = PublicLoadingDialog.createLoadingDialog(this, title_Tip);
		addingDialog.show();
	}

	private void showAffterSearch(int situation) {
		// Situation 4 (REQUEST_ME) gets the reply label; 1 and every other value get the
		// send-message label.
		if (situation == 1) {
			tv_btn.setText("发消息");
		} else if (situation == 4) {
			tv_btn.setText("回复");
		} else {
			tv_btn.setText("发消息");
		}
		
		search_image_friend_search.setBackgroundColor(Color.parseColor("#e9e9e9"));
		refreshCurrentPicture(iv_head);
		tv_name.setText(userInfo.getNick());
		// The identity line follows the input: typing the uid shows the uid, and anything else
		// shows the username under the phone-number label. For example, input "1024" with uid 1024
		// shows the uid line.
		if(auto_input.getText().toString().equals(userInfo.getUid()+"")){
			tv_yjh.setText("云驾号：" +userInfo.getUid());
		}else {
			tv_yjh.setText("手机号：" +userInfo.getUsername());
		}
		// The search row's label takes over the queried text, and the separate value view is
		// hidden.
		String phone_num_string = this.search_phone_num_tv.getText().toString();
		this.search_lable_friend_search.setText(phone_num_string);
		this.search_lable_friend_search.setTextSize(20);
		this.search_phone_num_tv.setVisibility(View.GONE);
	}

	private void refreshCurrentPicture(ImageView iv_head2) {
		String head_url = userInfo.getHead_url();
		Log.i(TAG, "head_url == " + head_url);
		// Uses the application-wide circle options, not the options field of this class.
		ImageLoader.getInstance().displayImage(head_url, iv_head2, PandaApplication.optionfriend_circle,
				new AnimateFirstDisplayListener());

	}

	/**
	 * 初始化图片加载
	 * 
	 */
	public void initImageLoader() {
		// NORM_PRIORITY - 2 gives loader threads priority 3; disk cache files are named by the MD5
		// of the url, with the file count set to 60.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(60)
				.build();

		// Stored in the options field; one placeholder drawable covers loading, an empty url and
		// failure, and a radius of 0 gives square corners.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.add_search_sign2)
				.showImageForEmptyUri(R.drawable.add_search_sign2).showImageOnFail(R.drawable.add_search_sign2)
				.cacheInMemory(false).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)) // rounded corner
															// bitmap
				.build();

		ImageLoader.getInstance().init(config);
	}

	private void doAfterAddClick(String successKey) {
		L.d(TAG, "doAfterAddClick ====");

		// Closing both dialogs first leaves only the new confirmation on screen.
		dismissAddingDialog();
		dismissAddSuccessDialog();

		ShowAddSuccessDialog(successKey);
		L.d(TAG, "doAfterAddClick=====");
		// 3秒后关闭提示框
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				dismissAddSuccessDialog();
			}
		};
		// A daemon Timer runs the delayed dismiss without keeping the process alive; 3000 ms is
		// the three-second delay.
		Timer timer = new Timer(true);
		timer.schedule(task, 3000);

	}

	public void dismissAddSuccessDialog() {
		if (successDialog != null) {
			successDialog.dismiss();
			L.d(TAG, "successDialog.dismiss");

		}
	}

	public void ShowAddSuccessDialog(String str) {
		successDialog = AddSuccessDialog(context, str);
		// Closing the confirmation, whether by the timer or by a touch, hides the search row
		// through homeSearch.
		successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				homeSearch();

			}
		});
		successDialog.show();
		L.d(TAG, "successDialog.show()");
	}

	private void homeSearch() {

		this.search_layout_friend_search.setVisibility(View.GONE);
	}

	/**
	 * Builds the dialog from the dialog_view child of the inflated layout, showing the given text;
	 * it is set not cancelable first and then made to close on a touch outside.
	 */
	public static Dialog AddSuccessDialog(Context context, String key) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.show_add_friend_success, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(key);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		loadingDialog.setCanceledOnTouchOutside(true);
		return loadingDialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(comsCountReceiver);
	}

}
