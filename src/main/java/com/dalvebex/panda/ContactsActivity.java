/*
 * Shows the user's friend list from the local friends database, with two fixed header rows above
 * the friends, a side letter index, and long-press deletion. An AsyncDataContacts task reads the
 * friends and the unread-request count off the main thread. Its onPostExecute builds a new
 * ContactsItemAdapter, and when both counts are zero it sends message 1001 to handler, which
 * switches to the empty layout and asks the server for nearby people. That reply comes back as
 * message 1 and fills the nearby list. The load runs again after onActivityResult and whenever the
 * chat broadcast reports new friends, new requests or deletions. The floating letter overlay and
 * the receiver are set up in onCreate and released in onDestroy.
 */
package com.dalvebex.panda;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.chat.SingleChat;
import com.jallerel.chat.data.FriendInfo;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.ToastDialog;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.adapter.ContactsItemAdapter;
import com.dalvebex.panda.adapter.NearbyAdapter;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.chat.activity.NewFriendRequestActivity;
import com.dalvebex.panda.chat.utils.ChatUtil;
import com.dalvebex.panda.city.CityModel;
import com.dalvebex.panda.city.MyLetterListView;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.info.NearbyPersonInfo;
import com.dalvebex.panda.slidingmean.fragment.ContactsFragment;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.MyMsgLCDialog;
import com.dalvebex.panda.utils.Utils;
import com.yb.permissionlib.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 *@Description 通讯录  
 */
public class ContactsActivity extends BaseActivity{
	protected static final String TAG = ContactsFragment.class.getCanonicalName();
	/**显示字母的文本*/
	private TextView overlay; 
	/**字母线程*/
	private OverlayThread overlayThread; 
	/**已有城市*/
	private ArrayList<CityModel> mCityNames;
	/**
	 * Replaced by each background load and read on the UI thread by ClickFriendJumpToOtherActivity
	 * to map a tapped row back to its FriendInfo.
	 */
	private ArrayList<FriendInfo> list;
	private Context mCtx;
	private Handler mHandler;
	/**
	 * Rebuilt on every load; the letter index listener reads its alphaIndexer to jump to a letter.
	 */
	ContactsItemAdapter adapter;
	/**
	 * 显示字母控件
	 */
	private MyLetterListView cityLetterListView;
	private LinearLayout search_layout;
	private RelativeLayout RelativeLayout2;

	private LinearLayout search_add_friend;
	
	private TextView tv_add_phone_contacts;//添加手机联系人
	private TextView tv_add_qq_friend;// 添加QQ好友
	private TextView phoneNum;// 搜索栏
	private Button search_add;// 添加按钮

	private TextView search_phone_num;
	
	private Dialog progressdialog;
	private ProgressDialog progressDialog;
	private ListView contacts_listview;
	private RelativeLayout relative_have_no_friends;  //没有通知的时候隐藏的布局
	
	private LinearLayout new_friend_empty;
	private TextView empty_text;  //没有通知 也没有朋友的时候
	/**
	 * 附近的朋友相关初始化
	 */
	private ListView mlist;
	/**
	 * Endpoint for nearby people, queried only after a load finds no friends and no unread
	 * requests.
	 */
	private String userInfoListUrl = Config.BASEURL + "/api40/yh/hqzw20.php";
	HttpGetFromServer hpGetFromServer;
	/**
	 * Shared with NearbyAdapter: it is cleared and refilled in place, so the adapter's
	 * notifyDataSetChanged sees the new rows without being rebuilt.
	 */
	List<NearbyPersonInfo> data = new ArrayList<NearbyPersonInfo>();
	NearbyAdapter nearbyAdapter;
	private LinearLayout linear_nearby_friend ;   //附近的朋友
	private RelativeLayout relative_have_no_friend ;  //没有附近朋友的时候显示的布局
	private RelativeLayout relative_have_friends ;  //存在附近的朋友显示的布局
	/*
	 * 删除好友
	 */
	private Dialog mdialog;
	/**
	 * Unread friend-request count, added to the friend count to decide whether the empty layout is
	 * shown.
	 */
	private int no_read_quest;
	/**
	 * Uid whose deletion the receiver matches against; 0 means none, and the receiver resets it to
	 * 0 after cancelling mdialog.
	 */
	private int deleteFriendUid;//当前正在删除的好友id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initOverlay, which inflates and gets the WindowManager from mCtx.
		mCtx = ContactsActivity.this;
		setContentView(R.layout.activity_contacts);
		
		initview();
		
		initOverlay();
		
		registerListener();
		
		// The activity's own onClick handles the add button and opens the communication popup.
		linear_add.setOnClickListener(this);
		
		mHandler = new Handler();
		// Posted to handler to hide the letter overlay after a finger leaves the index.
		overlayThread = new OverlayThread();
		L.d(TAG, "执行了1" + System.currentTimeMillis());
		// First load; the list and the empty-state check are applied in onPostExecute.
		AsyncTaskUtils.executeOnExecutor(new AsyncDataContacts());
		L.d(TAG, "执行了2" + System.currentTimeMillis());
		// 注册广播
		IntentFilter filter = new IntentFilter("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
		// From Android 13 the export flag can be passed, and apps targeting Android 14 must pass
		// it for receivers registered at runtime; RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering this action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mCtx.registerReceiver(contactsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mCtx.registerReceiver(contactsReceiver,filter);
		}

	}
	
	private void initview() {
		setTitle("通讯录");
		phoneNum = (TextView) findViewById(R.id.phoneNum);
		tv_add_phone_contacts = (TextView) findViewById(R.id.tv_add_phone_contacts);
		tv_add_qq_friend = (TextView) findViewById(R.id.tv_add_qq_friend);
		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		RelativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		search_add = (Button) findViewById(R.id.search_add);
		mlist = (ListView) findViewById(R.id.mlist);
		linear_nearby_friend = (LinearLayout) findViewById(R.id.linear_nearby_friend);
		relative_have_no_friend = (RelativeLayout) findViewById(R.id.relative_have_no_friend);
		search_phone_num = (TextView) findViewById(R.id.search_phone_num);
		relative_have_friends = (RelativeLayout) findViewById(R.id.relative_have_friends);
		contacts_listview = (ListView) findViewById(R.id.contacts_listview);
		new_friend_empty = (LinearLayout)findViewById(R.id.new_friend_empty);
		empty_text = (TextView)findViewById(R.id.empty_text);
		cityLetterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		search_add_friend = (LinearLayout) findViewById(R.id.search_add_friend);
		hideToolButton();
		//显示添加按钮
		setAddButtonVisble();
		
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "resultCode:   111  " + resultCode);
		Log.i("infos", "onActivityResult  ---> ContactsActivity " );
		// Reloads whatever the request or result code is, because the request screen (code 1), the
		// contacts import and the add-friend screen (code 2) can all change the friends database.
		AsyncTaskUtils.executeOnExecutor(new AsyncDataContacts());
		
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		
	}
	//获取元素数据
	private void initNearbyData() {
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Sent as "longitude,latitude" built from the stored preference values.
		params.add(new BasicNameValuePair("GPS", SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude")));
		params.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
		params.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));
		hpGetFromServer = new HttpGetFromServer(context, userInfoListUrl, false, params);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			
			@Override
			public void state(int num, String msg) {
				// 1 carries the response body, 2 carries an error text shown as a toast; other
				// codes are ignored.
				switch (num) {
				case 1:
					if (!TextUtils.isEmpty(msg)) {
						try {
							JSONObject jsonObject = JSONObject.parseObject(msg);
							String state = jsonObject.getString("state");
							// Only state "true" replaces the nearby list; any other state leaves
							// the current rows as they are.
							if (state != null && state.equals("true")) {
								List<NearbyPersonInfo> lists = JSON.parseArray(jsonObject.getString("data"), NearbyPersonInfo.class);
								data.clear();
								data.addAll(lists);
								// Hands the refresh to handler case 1, which creates or notifies
								// NearbyAdapter.
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							// Catches malformed JSON or data that does not map to
							// NearbyPersonInfo.
							ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					if (!TextUtils.isEmpty(msg)) {
						ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		});
		hpGetFromServer.execute();
	}
	private class AsyncDataContacts extends AsyncTask<String, Void, String> {  //String 是返回的结果
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//下面是加载的动画框
			if (progressdialog == null) {
				progressdialog = PublicLoadingDialog.createLoadingDialog(context, "正在加载中...");
			}
			progressdialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on the worker thread; list is only handed to a new adapter in onPostExecute.
			list = FriendsDBMethod.queryFriendInfos();

			no_read_quest = FriendsDBMethod.getNoReadRequest();
			Log.d(TAG, "list_new size:" + no_read_quest + "list size:"+list.size() );
			// The sum is returned as text; for example 0 friends and 2 unread requests give "2",
			// so the list stays, and only "0" leads to the empty layout.
			return "" + (list.size() + no_read_quest);   //返回的结果，size个数
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressdialog.dismiss();
			
			adapter = new ContactsItemAdapter(list,no_read_quest,mCtx);
			contacts_listview.setAdapter(adapter);  //通讯录的列表
			contacts_listview.setDivider(null);  //设置无分割线
			contacts_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int postion, long id) {   
					// 通知栏没有长按
					if (postion == 0 || postion == 1) {
						return true;
					}
					// 长按删除
					CityModel item = (CityModel) parent.getItemAtPosition(postion);
					final int type = item.getCtype();
					if (type == 0)   //这里是朋友
					{
						final int uid = item.getFriendUid();
						// The friend with Config.UID_XIAOMI never gets the delete menu from a long
						// press.
						if (uid != Config.UID_XIAOMI) {
							View tv_friendName = view.findViewById(R.id.friend_name);
							Log.d(TAG, "  uid == " + uid );
							setLongClickDialog(mCtx, tv_friendName, uid,
									postion,false);
						}
						
					}
					return true;
				}
			});
			
			contacts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int postion, long id) {
					ClickFriendJumpToOtherActivity(parent,postion);
				}
			});
			
			// Restores the layout for a non-empty list, undoing what message 1001 may have changed
			// on an earlier load.
			search_add_friend.setVisibility(View.GONE);
			cityLetterListView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			contacts_listview.setLayoutParams(params);
			// Zero friends and zero unread requests switch to the empty view and trigger the
			// nearby request.
			if (Integer.parseInt(result) == 0) {
				// 如果没有朋友，就显示空白 提示页面
				Message msg = new Message();
				msg.what = 1001;
				handler.sendMessage(msg);
			}
			
		}
	}
	/**
	 * 弹出pop对话框
	 */
	public void setLongClickDialog(Context context, View view, final int FriendUid,final int i,boolean visiable){

		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_msg_longclick, null);
		final MyMsgLCDialog myMsgLCDialog = new MyMsgLCDialog(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		myMsgLCDialog.setBackgroundDrawable(new BitmapDrawable());
		myMsgLCDialog.setTouchable(true);
		myMsgLCDialog.setOutsideTouchable(true);
		myMsgLCDialog.setVisibleOrGone(visiable);
		//测量弹窗的高度
		myMsgLCDialog.getContentView().measure(0, 0);
		int height = myMsgLCDialog.getContentView().getMeasuredHeight();
		// The negative offset lifts the popup from below the anchor to above it; for example a 120
		// px popup over a 40 px name view gets yoff -160, so its bottom meets the top of the name.
		myMsgLCDialog.showAsDropDown(view, 0, -(height + view.getHeight()));

		myMsgLCDialog.setOnIDialogOnclickInterfaceListener(new MyMsgLCDialog.IDialogOnclickInterface() {
			@Override
			public void delete() {
				if(myMsgLCDialog.isShowing()){
					//关闭PopWindow
					myMsgLCDialog.dismiss();
				}
				// Checked again here because this dialog can be opened with any uid passed by the
				// caller.
				if(FriendUid == Config.UID_XIAOMI){
					ToastDialog.Toast(mCtx, R.string.string_xiaomi_delete);
				}else{  //不是小米 就删除
					SingleChat cChat = SingleChat.getSingleChat();
					// The result comes back as a DELETE_FRIEND_SUC or DELETE_FRIEND_FAILED
					// broadcast, which contactsReceiver handles.
					cChat.deleteFriend(FriendUid);
				}
				
				L.d(TAG, "delete");
			}

			@Override
			public void copy() {
				if(myMsgLCDialog.isShowing()){
					//关闭PopWindow
					myMsgLCDialog.dismiss();
				}
			}

		});
		L.d(TAG, "onLongClick");
	}
	

	//申请权限
	private void requestPermission() {
		// Asks for READ_CONTACTS; once granted, the contacts import opens with request code 2, so
		// its return triggers a reload.
		PermissionUtils.requestPermission(new RxPermissions(ContactsActivity.this),
				ContactsActivity.this, new PermissionUtils.OnPermissionListener() {
			@Override
			public void onGranted() {							
				Intent intentContacts = new Intent(mCtx, TelePhoneContactsActivityReconsitution.class);
				intentContacts.putExtras(new Bundle());
				startActivityForResult(intentContacts, 2);
			}

			@Override
			public void onClickAsker(boolean onClick) {								
				// When onClickAsker reports false, the permission request is issued again.
				if (!onClick){
					requestPermission();
				}
			}

			@Override
			public void onCloseDialog() {

			}
		}, Manifest.permission.READ_CONTACTS);
	}
	
	/**
	 * 点击联系人名字直接调到聊天界面
	 * @param parent
	 * @param postion
	 */
	private void ClickFriendJumpToOtherActivity(AdapterView<?> parent,int postion) {
		// 启动新朋友界面
		if (postion == 0) {
			// Request code 1; onActivityResult reloads the list and the unread count on return.
			Intent intent = new Intent(mCtx, NewFriendRequestActivity.class);
			intent.putExtras(new Bundle());
			startActivityForResult(intent, 1);

			// 启动通讯录界面
		} else if (postion == 1) {
			requestPermission();
		} else {
			// Rows at position 2 and beyond.
			CityModel cityModel = (CityModel) parent.getItemAtPosition(postion);

			int type = cityModel.getCtype();
			if (type == 0)   //进入聊天记录界面
			{

				// Each friend's display name is nick_mark if not empty, else nick, else
				// friend_name; for example nick_mark "" and nick "Ann" give "Ann", which is
				// compared with the row's city name.
				String click_name = "";
				FriendInfo chatItem = null;
				for (FriendInfo info : list) {
					String nick_mark = info.getNick_mark();
					if (nick_mark != null && !nick_mark.equals("")) {
						click_name = nick_mark;
					} else {
						String nick = info.getNick();

						if (nick != null && !nick.equals("")) {
							click_name = nick;
						} else {
							String friend_name = info.getFriend_name();
							if (friend_name != null && !friend_name.equals("")) {
								click_name = friend_name;
							}
						}
					}
					
					Log.d(TAG, "--->getCityName:" + cityModel.getCityName());
					Log.d(TAG, "--->click_name:" + click_name);
					// The first friend in list order whose display name matches wins, so two
					// friends with the same display name both open the first one.
					if (click_name.equals(cityModel.getCityName() )) {
						chatItem = info;
						break;
					}
				}
				// No matching friend means the tap does nothing.
				if (chatItem == null) {
					return;
				} else {
					ChatUtil.jumpToSingleChatActivity(
							mCtx,
							chatItem.getFriend_uid(),
							click_name);
				}

			}
		}
	}

	/**
	 * 为某些控件添加事件监听器
	 */
	private void registerListener() {

		// 监听顶部搜索框
		phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text shows the search row mirroring the text and hides the add button;
				// the row's click only shows a toast and its listener is reset on each keystroke.
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					search_layout.setVisibility(View.VISIBLE);
					search_add.setVisibility(View.GONE);
					search_phone_num.setText(s.toString());
					search_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ToastUtil.makeText(context, "正在搜索...", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					// Clearing the text hides the search row; search_add is not shown again here.
					search_layout.setVisibility(View.GONE);
					search_phone_num.setText("");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Both rows are handled by this activity's onClick.
		tv_add_phone_contacts.setOnClickListener(this);//添加手机联系人
		tv_add_qq_friend.setOnClickListener(this);// 添加QQ好友
		cityLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());  //侧边的字母十分方便快速查询
	}
	
	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		//通过加载器加载一个TextView对象
		overlay = (TextView) LayoutInflater.from(mCtx).inflate(R.layout.overlay, null);
		//设置它不显示，如果不进行这行设置，它将一直遮挡着控件中心，使得有些控件点击不到
		overlay.setVisibility(View.INVISIBLE);   //类似    gone  visiable  invisible
		// NOT_FOCUSABLE and NOT_TOUCHABLE let touches and key events pass through the overlay to
		// the list below.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, //设置所要添加的控件的宽和高
				WindowManager.LayoutParams.TYPE_APPLICATION,    
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);  //像素：透明

		windowManager = (WindowManager) mCtx
				.getSystemService(Context.WINDOW_SERVICE);
		// Stays attached to the window until onDestroy removes it.
		windowManager.addView(overlay, lp); //只能先加到窗口管理器，然后才能在下面布局上显示
	}
	
	private WindowManager windowManager;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_channel_ll:// 添加按钮
		{
			int[] pos = new int[2];
			CommunicationPopWindow.ClickHandle clickHandle = new CommunicationPopWindow.ClickHandle() {

				@Override
				public void startTalk() {
					BaseWebViewUtils.startBaseWebViewActivity(ContactsActivity.this, Config.URL_BZ, "帮助", false, null);

				}

				@Override
				public void lauchChat() {

				}

				@Override
				public void invitationFriend() {
					if(!isLogin()){
						AdvertisementJump.startLoginFragment(context, null);
					}else{
						// Sharing runs only if more than 1000 ms have passed since the last share;
						// taps at 0 ms and 600 ms share once, and a third at 1500 ms shares again.
						if((System.currentTimeMillis() - time_down)>1000){
							time_down = System.currentTimeMillis();
							Utils.ShardYQM(context);
						}
					}

				}

				@Override
				public void addFriend() {
					Intent intent = new Intent(mCtx, AddFriendActivity.class);
					startActivityForResult(intent, 2);
				}
			};
			// Fills pos with the button's x and y in the window.
			linear_add.getLocationInWindow(pos);
			View contentView = View.inflate(mCtx, R.layout.communication_right_pop_layout, null);

			CommunicationPopWindow mPopWindow = new CommunicationPopWindow(mCtx, contentView,clickHandle);
			mPopWindow.setLauchChatButtonGone();  //隐藏发起群聊
			// Despite its name this is the y offset: the button's top plus its height, so the
			// popup opens just below it at x 0; for example y 50 and height 48 give 98.
			int xoff = pos[1] + linear_add.getMeasuredHeight();
			mPopWindow.showAtLocation(linear_add, Gravity.NO_GRAVITY, 0, xoff);

		}
			break;
		case R.id.tv_add_phone_contacts://添加手机联系人
			// Only shows a toast.
			ToastUtil.makeText(mCtx, "点击了添加好友", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_add_qq_friend:// 添加QQ好友
			// Only shows a toast.
			ToastUtil.makeText(mCtx, "点击了添加QQ好友", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * 侧边字母索引触摸监听
	 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(boolean ischange, final String s) {
			// 判断是否点击事件
			if (ischange) {
				// alphaIndexer maps a letter to its list position; a letter with no entry leaves
				// the scroll where it is, but the overlay still shows it.
				if (adapter.alphaIndexer != null && adapter.alphaIndexer.get(s) != null) {
					int position = adapter.alphaIndexer.get(s);  //匹配 索引，然后跳转
					contacts_listview.setSelection(position);     //跳转到指定位置
					
				}
				
				overlay.setText(s);
				overlay.setVisibility(View.VISIBLE);
				// Cancels a pending hide while the finger moves across the index; releasing posts
				// the hide 100 ms later.
				handler.removeCallbacks(overlayThread);
			} else {
				handler.postDelayed(overlayThread, 100);
			}
		}
	}
	
	/**
	 * Only a Runnable: it runs on handler's thread and does not start a thread.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {

			overlay.setVisibility(View.GONE);
		}
	}
	
	private boolean isLogin(){
		return SharedPreferencesUtil.getBoolean("login");
	}
	
	/**
	 * Created without a Looper argument while the activity is built, so it uses the main looper
	 * and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// The first reply creates the adapter over data; later replies only notify, since
				// data was refilled in place.
				if (nearbyAdapter == null) {
					nearbyAdapter = new NearbyAdapter(mCtx, data);
					mlist.setAdapter(nearbyAdapter);
				}else {
					nearbyAdapter.notifyDataSetChanged();
				}
				
				break;
			// Empty state: shows the add-friend search block, hides the friends layout and the
			// letter index, shrinks the list to its two header rows, then loads nearby people.
			case 1001:
				search_add_friend.setVisibility(View.VISIBLE);
				relative_have_friends.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				contacts_listview.setLayoutParams(params);
				cityLetterListView.setVisibility(View.GONE);
				// 取附近的朋友
				initNearbyData();
				break;
			default:
				break;
			}
		}
	};
	 
	private BroadcastReceiver contactsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever")) {
				
				
				// Kind of chat event; it decides whether the list reloads and whether the delete
				// dialog closes.
				Value.RECIEVER_TYPE type = (Value.RECIEVER_TYPE)intent.getSerializableExtra("type");
				L.d(TAG, "onReceive=" + System.currentTimeMillis() + " ==" + type);
				// A fresh task for each broadcast, since an AsyncTask instance can run only once.
				AsyncDataContacts async_data = new AsyncDataContacts();
				if (Value.RECIEVER_TYPE.NEW_FRIENDS_RECEIVER == type) {
					AsyncTaskUtils.executeOnExecutor(async_data);  //收到消息加载数据，影响到通讯录 
					
				} else if (Value.RECIEVER_TYPE.NEW_FRIENDS_REQUEST == type) {
					// 通知我有新好友请求
					AsyncTaskUtils.executeOnExecutor(async_data);
					
				} else if (Value.RECIEVER_TYPE.DELETE_NEW_FRIEND_REQUEST_SUC == type) {
					// 删除好友请求成功
					AsyncTaskUtils.executeOnExecutor(async_data);
				} else if (Value.RECIEVER_TYPE.DELETE_FRIEND_SUC == type) {
					int uid = intent.getIntExtra("data", 0);
					// The dialog closes only if the success is for the uid being deleted; the list
					// reloads either way.
					if (mdialog != null && mdialog.isShowing()
							&& deleteFriendUid != 0 && deleteFriendUid == uid) {
						mdialog.cancel();
						deleteFriendUid = 0;
					}
					AsyncTaskUtils.executeOnExecutor(async_data);
				} else if (Value.RECIEVER_TYPE.DELETE_FRIEND_FAILED == type) {
					String data = intent.getStringExtra("data");
					if (data == null) {
						return;
					}
					// Expected as "uid-message"; for example "123-reason" gives uid 123 and a
					// toast "reason", while "123" alone closes the dialog without a toast. This
					// branch does not reload the list.
					String[] datas = data.split("-");
					int uid;
					try {
						uid = Integer.parseInt(datas[0]);
					} catch (NumberFormatException e) {
						return;
					}
					if (mdialog != null && mdialog.isShowing()
							&& deleteFriendUid != 0 && deleteFriendUid == uid) {
						mdialog.cancel();
						deleteFriendUid = 0;
						if(datas.length > 1){
							ToastDialog.Toast(mCtx, datas[1] );
						}
					}
				}

			} 
		}
	};
	/**
	 * Time of the last invite share, used for the 1000 ms throttle in invitationFriend.
	 */
	long time_down = 0 ;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		mCtx.unregisterReceiver(contactsReceiver);
		windowManager.removeView(overlay);
	}
	
}
