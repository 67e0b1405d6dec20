/*
 * Shows the user's friends from the local friends database in a list with a letter index sidebar
 * and a floating letter overlay. When friends and unread requests both come to zero, it shows
 * nearby people fetched from the server. The load runs in AsyncDataContacts on create, after any
 * activity result, and on several chat broadcasts. Its onPostExecute builds the friend adapter and
 * reads phone contacts through ContactsUtils. The handler field turns numbered messages into UI
 * changes. The overlay window and the broadcast receiver are added in onCreate and removed in
 * onDestroy.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.chat.data.FriendInfo;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.ToastDialog;
import com.dj.zigonglanternfestival.info.TelePhoneContactBean;
import com.dj.zigonglanternfestival.info.TelePhoneContacts;
import com.dj.zigonglanternfestival.info.TelePhoneContactsList;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.ContactsUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.adapter.ContactsItemAdapter;
import com.dalvebex.panda.adapter.NearbyAdapter;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.city.CityModel;
import com.dalvebex.panda.city.MyLetterListView;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.info.NearbyPersonInfo;
import com.dalvebex.panda.slidingmean.fragment.ContactsFragment;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.PinYinConvert;
import com.dalvebex.panda.utils.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * 通讯录
 */
public class ContactsActivityTelePhone extends BaseActivity {
	/**
	 * The tag is built from ContactsFragment, so this activity's log lines appear under that
	 * fragment's name.
	 */
	protected static final String TAG = ContactsFragment.class
			.getCanonicalName();
	private ListView contacts_listview;
	private TextView empty_text;
	private MyLetterListView cityLetterListView;
	private LinearLayout new_friend_empty;
	private TextView overlay;
	ContactsItemAdapter adapter;
	private ArrayList<FriendInfo> list;
	private Dialog progressdialog;
	private WindowManager windowManager;
	private OverlayThread overlayThread;
	/**
	 * Unread friend request count, written by the background load and passed to the adapter in
	 * onPostExecute.
	 */
	private int no_read_quest;
	private Handler mHandler;
	private Context mCtx;
	private Dialog mdialog;
	/**
	 * Uid of the friend whose deletion dialog the receiver waits on; 0 means none, and the
	 * receiver sets it back to 0 after cancelling mdialog.
	 */
	private int deleteFriendUid;
	private String userInfoListUrl = Config.BASEURL
			+ "/api40/yh/hqzw20.php";
    private LinearLayout linear_nearby_friend;
    private TextView phoneNum;
    private LinearLayout search_add_friend;
    private ListView mlist;
    List<NearbyPersonInfo> data = new ArrayList<NearbyPersonInfo>();
    private ProgressDialog progressDialog;
    HttpGetFromServer hpGetFromServer;
    /**
     * Created as a field with no Looper, so it binds to the thread that builds the activity and
     * handles messages there. The codes are: 1 binds nearby people, 2 re-sorts phone contacts, 3
     * parses a contacts JSON string and 1001 switches to the no-friends layout.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The adapter is made on the first result only; later results reach it through
				// notify because initNearbyData refills the same data list in place.
				if (nearbyAdapter == null) {
					nearbyAdapter = new NearbyAdapter(mCtx, data);
					mlist.setAdapter(nearbyAdapter);
				} else {
					nearbyAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				// 重新排序list
				mListData = sortByTelephoneContacts(mListData);
				break;
			case 3:
				
				// msg.obj must be a JSON string of a TelePhoneContactsList; these locals shadow
				// the data and list fields. The existing adapter is rebound only when the parsed
				// list is non-empty.
				String data = (String) msg.obj;
				TelePhoneContactsList contactsbean = JSON.parseObject(data, TelePhoneContactsList.class);
				List<TelePhoneContactBean> list = contactsbean.getList();
				if(list != null && list.size() > 0){
					contacts_listview.setAdapter(adapter);
				}
				break;
			case 1001:
				// 没有好友时显示搜索区域并加载附近的人
				search_add_friend.setVisibility(View.VISIBLE);
				// The contact list shrinks to its content height so the search area below it can
				// show, undoing the full-height params set in onPostExecute.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				contacts_listview.setLayoutParams(params);
				cityLetterListView.setVisibility(View.GONE);
				initNearbyData();
				break;
			default:
				break;
			}
		};
	};
	private TextView search_phone_num;
	private Button search_add;
	private RelativeLayout RelativeLayout2;
	private LinearLayout search_layout;
	NearbyAdapter nearbyAdapter;
	private TextView tv_add_phone_contacts;
	private TextView tv_add_qq_friend;
	private RelativeLayout trafficmeasures_view;
	private TextView dl_loading_tv;
	private RelativeLayout  relative_have_friends;
	private RelativeLayout relative_have_no_friend;
	private RelativeLayout relative_have_no_friends;
	private List<TelePhoneContacts> mListData;
	private ArrayList<CityModel> mCityNames;
	/**
	 * Time of the last accepted invite tap, used by invitationFriend to drop taps less than 500 ms
	 * apart.
	 */
	long time_down = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = ContactsActivityTelePhone.this;
		// The layout must be set and initview run before initOverlay and registerListener, which
		// use the view fields; mCtx must be set before initOverlay inflates with it.
		setContentView(R.layout.activity_contacts);
		initview();
		initOverlay();
		registerListener();
		// This activity is the click listener; onClick handles the add_channel_ll id by opening
		// the popup.
		linear_add.setOnClickListener(this);
		mHandler = new Handler();
		// Must exist before any letter touch, since the letter listener posts and removes this
		// runnable on handler.
		overlayThread = new OverlayThread();
		//加载数据
		L.d(TAG, "执行了1"+System.currentTimeMillis());
		AsyncDataContacts asyncDataContacts = new AsyncDataContacts();
		AsyncTaskUtils.executeOnExecutor(asyncDataContacts);
		L.d(TAG, "执行了2"+System.currentTimeMillis());
		//注册广播
        IntentFilter mFilter = new IntentFilter("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
        // The action string matches the one contactsReceiver checks; onDestroy unregisters it.
        mCtx.registerReceiver(contactsReceiver, mFilter);
	}

	/**
	 * 初始化
	 */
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
		new_friend_empty = (LinearLayout) findViewById(R.id.new_friend_empty);
		empty_text = (TextView) findViewById(R.id.empty_text);
		cityLetterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		search_add_friend = (LinearLayout) findViewById(R.id.search_add_friend);
		trafficmeasures_view = (RelativeLayout) findViewById(R.id.trafficmeasures_view);
		dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);
		//影藏添加按钮
		hideToolButton();
		setAddButtonVisble();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "resultCode:   111  " + resultCode);
		Log.i("infos", "onActivityResult  ---> ContactsActivity ");
			// Reloads for every request and result code. The notify below acts on the old adapter,
			// because onPostExecute later replaces it with a new one.
			AsyncDataContacts asyncDataContacts = new AsyncDataContacts();
			AsyncTaskUtils.executeOnExecutor(asyncDataContacts);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
	}

	/**
	 * 获取手机联系人排序
	 * 
	 * @param list
	 * @return
	 */
	private List<TelePhoneContacts> sortByTelephoneContacts(List<TelePhoneContacts> list) {
		// Sorts by building one string per contact as "initial,name,remark" and sorting the
		// strings with a Chinese collator. Each string is then split back into a new contact that
		// keeps only name and remark. For example, a contact with no name and remark "Bob" becomes
		// "<initial>,Bob,Bob".
		List<TelePhoneContacts>	mListData = new ArrayList<TelePhoneContacts>();
		int length = list.size();
		String[] array = new String[length];
		// Reset on each contact so one contact's remark never carries into the next.
		String remark = "";
		for (int i = 0; i < list.size(); i++) {
			// 获取拼音
			String user_name_str = list.get(i).getUser_name();
			String remark_str = list.get(i).getRemark();
			// A null or empty user name falls back to the remark, so contacts known only by remark
			// still sort by a name.
			if(user_name_str == null || user_name_str.equals("")){
				user_name_str = remark_str;
			}
			if(!TextUtils.isEmpty(remark_str)){
				remark = remark_str;
			}else{
				remark = "";
			}
			
			Log.d(TAG, "getHead_url:"+list.get(i).getHead_url());
			String firstLetter = "";
			// The leading initial decides the sort first: Chinese and English names get a
			// PinYinConvert initial, and all other names get "#".
			if(PinYinConvert.isChinese(user_name_str)){
			   firstLetter = PinYinConvert.getChineseJianPin(user_name_str);
			}else if(PinYinConvert.isEnglish(user_name_str)){
			   firstLetter = PinYinConvert.getEnglishJianPin(user_name_str);
			}else{
				firstLetter = "#";
			}
			
			String head_url_str = list.get(i).getHead_url();
			if(head_url_str != null && !head_url_str.equals("")){
			}
			
			String str = firstLetter+","+  user_name_str+","+remark;
			Log.i("infos", "nicks -----  >   "+ str );
			array[i] = str;
		}

		// 对数组里的值进行排序，然后jdk 本身自己带的方法，按照a～z的顺序返回常用的中文由大到小（拼音排序）
		Arrays.sort(array, Collator.getInstance(java.util.Locale.CHINA));
		for (int i = 0; i < length; i++) {
			//解析成 自定义对象
			String str = array[i];
			Log.i("city", str);
			// The -1 limit keeps a trailing empty remark. "A,Ann," splits into three parts ("A",
			// "Ann", ""), but without the limit it would give two and be dropped below.
			String[] split = str.split(",", -1);
			TelePhoneContacts beanInfo = new TelePhoneContacts();
			// A name or remark containing a comma gives more than three parts, so that contact is
			// left out of the result.
			if(split.length == 3){
				beanInfo.setUser_name(split[1]);
				beanInfo.setRemark(split[2]);
				mListData.add(beanInfo);
			}
		}
		return mListData;
	}
	
	/**
	 * 自动匹配
	 */
	private void initNearbyData() {
		// Posts GPS as "longitude,latitude" plus the stored phone and password. Only state 1 with
		// JSON state "true" replaces the nearby list. State 2 toasts the server text, and a parse
		// error toasts a fixed message.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("GPS",SharedPreferencesUtil.getString("longitude") + ","+ SharedPreferencesUtil.getString("latitude")));
			params.add(new BasicNameValuePair("phone",SharedPreferencesUtil.getString("WEIBO_PHONE")));
			params.add(new BasicNameValuePair("pass",SharedPreferencesUtil.getString("WEIBO_PASSWORD")));
		hpGetFromServer = new HttpGetFromServer(context, userInfoListUrl, false,params);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String backData) {
				switch (state) {
				case 1:
					if (!TextUtils.isEmpty(backData)) {
						try {
							JSONObject json = JSONObject.parseObject(backData);
							String stateCode = json.getString("state");
							if (stateCode != null && stateCode.equals("true")) {
								String string = json.getString("data");
								List<NearbyPersonInfo> beanLists = com.alibaba.fastjson.JSON.parseArray(string, NearbyPersonInfo.class);
								// Clear and addAll keep the same list object, which nearbyAdapter
								// was built on.
								data.clear();
								data.addAll(beanLists);
								 // The view update goes through handler message 1 rather than
								 // touching the list view from this callback.
								 handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					if (!TextUtils.isEmpty(backData)) {
						ToastUtil.makeText(context, backData, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		});
		hpGetFromServer.execute();
		
	}
	
	// 注册点击事件
	private void registerListener() {
		// Any non-empty text shows the search row with the typed number and hides the add button;
		// empty text hides the row and clears it.
		phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					search_layout.setVisibility(View.VISIBLE);
					search_add.setVisibility(View.GONE);
					search_phone_num.setText(s.toString());
					// A new listener is set on every text change and replaces the last one; a tap
					// only shows a searching toast.
					search_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastUtil.makeText(context,"正在搜索..." ,Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					search_layout.setVisibility(View.GONE);
					search_phone_num.setText("");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
			
		});
		
		tv_add_phone_contacts.setOnClickListener(this);
		tv_add_qq_friend.setOnClickListener(this);
		// Letter touches scroll the contact list and drive the overlay; see
		// LetterListViewListener.
		cityLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());//为listview添加点击导航
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		// Only the add button opens the popup; the two add-contact views show toasts only.
		switch (v.getId()) {
		case R.id.add_channel_ll:
			CommunicationPopWindow.ClickHandle clickHandle = new CommunicationPopWindow.ClickHandle() {
				@Override
				public void startTalk() {
					BaseWebViewUtils.startBaseWebViewActivity(ContactsActivityTelePhone.this, Config.URL_BZ, "帮助", false, null);
				}
				
				@Override
				public void lauchChat() {
				}
				
				@Override
				public void addFriend() {
					Intent intent = new Intent(mCtx, AddFriendActivity.class);
					// Request code 2 has no special handling, since onActivityResult reloads for
					// any code.
					startActivityForResult(intent, 2);
				}
				@Override
				public void invitationFriend() {
					// Logged-out users are sent to login instead of sharing.
					if (!isLogin()) {
						AdvertisementJump.startLoginFragment(
								context, null);
					} else {
						// Drops repeat taps: with taps at 1000 ms and 1300 ms, the second is
						// ignored because 300 is not above 500.
						if(System.currentTimeMillis() - time_down > 500){
							time_down = System.currentTimeMillis();
							Utils.ShardYQM(context);
						}
					}
				}
			};
			// The popup's top edge sits at the button's window y plus its measured height, at x 0,
			// so it opens just under the button.
			int[] location = new int[2];
			linear_add.getLocationInWindow(location); // 获取在窗口中的位置
			View contentView = View.inflate(mCtx, R.layout.communication_right_pop_layout, null);
			CommunicationPopWindow mPop = new CommunicationPopWindow(mCtx, contentView,clickHandle);
	        mPop.setLauchChatButtonGone();
			mPop.showAtLocation(linear_add, Gravity.NO_GRAVITY, 0, location[1]+ linear_add.getMeasuredHeight());
			break;
		case R.id.tv_add_phone_contacts:
			ToastUtil.makeText(mCtx, "点击了添加好友", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_add_qq_friend:
			ToastUtil.makeText(mCtx, "点击了添加QQ好友", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private boolean isLogin() {
		// Login state is the stored "login" boolean.
		return SharedPreferencesUtil.getBoolean("login");
	}
	/**
	 * The overlay is a separate window that cannot take focus or touches, so it floats over the
	 * list without blocking the letter sidebar. It starts invisible until a letter is touched.
	 */
	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(mCtx);
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE);
		// Must stay paired with the removeView in onDestroy.
		windowManager.addView(overlay, lp);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mCtx.unregisterReceiver(contactsReceiver);
		windowManager.removeView(overlay);
	}
	
	/**
	 * The result is the friend count plus the unread request count as a string. A result of "0"
	 * makes onPostExecute switch to the no-friends layout.
	 */
	private class AsyncDataContacts extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// One dialog is created and reused by every later load.
			if (progressdialog == null) {
				progressdialog = PublicLoadingDialog.createLoadingDialog(context, "正在加载中...");
			}
			progressdialog.show();
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			// Both fields are written on the worker thread and read in onPostExecute on the UI
			// thread.
			list = FriendsDBMethod.queryFriendInfos();
			no_read_quest = FriendsDBMethod.getNoReadRequest();
			Log.d(TAG, "list_new size:"+no_read_quest+"list size:"+list.size());
			// For example, 3 friends and 2 unread requests return "5".
			return "" + (list.size() + no_read_quest);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			progressdialog.dismiss();
			// Phone contacts are read here on the UI thread; a non-empty list is sorted later by
			// message 2, after this method returns.
			ContactsUtils manager = new ContactsUtils(context);
			mListData = manager.getContactsProperty();
			if(mListData != null && mListData.size() > 0){
				trafficmeasures_view.setVisibility(View.GONE);
				cityLetterListView.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(2);
			}else{
				trafficmeasures_view.setVisibility(View.VISIBLE);
				cityLetterListView.setVisibility(View.GONE);
				dl_loading_tv.setText("暂无联系人");
			}
			// A new adapter is built on every load from the freshly queried friend list.
			adapter = new ContactsItemAdapter(list, no_read_quest, mCtx);
			contacts_listview.setAdapter(adapter);
			contacts_listview.setDivider(null);//隐藏分割线
			//隐藏无数据界面
			search_add_friend.setVisibility(View.GONE);
			// Shows the letter index whatever the branch above did; message 1001 hides it again
			// when the result is 0.
			cityLetterListView.setVisibility(View.VISIBLE); 
			// Restores full height in case an earlier 1001 message shrank the list.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			contacts_listview.setLayoutParams(lp);
			//添加查询查询好友
			if(Integer.parseInt(result) == 0)
			{
				// 发送handle占位图
				Message msg = new Message();
				// Sent only when there are no friends and no unread requests.
				msg.what = 1001;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * While touching, the list jumps to the letter's position in the static alphaIndexer map when
	 * that letter has an entry. The overlay shows the letter, and any pending hide is cancelled.
	 * On release, the hide is posted with a 100 ms delay.
	 */
	private class LetterListViewListener implements
	MyLetterListView.OnTouchingLetterChangedListener {
		
		@Override
		public void onTouchingLetterChanged(final boolean isTouching,
				final String str) {
			if (isTouching) {
				if(ContactsItemAdapter.alphaIndexer != null && ContactsItemAdapter.alphaIndexer.get(str) != null){
					int position = ContactsItemAdapter.alphaIndexer.get(str);
					contacts_listview.setSelection(position);
				}
				overlay.setText(str);
				overlay.setVisibility(View.VISIBLE);
				// Without this, a hide posted by an earlier release could clear the overlay while
				// the finger is still down.
				handler.removeCallbacks(overlayThread);
				} else {
					//延迟隐藏字母提示
				handler.postDelayed(overlayThread, 100);
				}
		} 
	}
	
	/**
	 * A Runnable posted on handler, so it runs on handler's thread; it hides the overlay.
	 */
	private class OverlayThread implements Runnable {
		
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Reloads for new friends, new requests and deleted requests. For a successful delete, it
	 * first cancels mdialog when the uid matches deleteFriendUid. For a failed delete, it only
	 * cancels the dialog and shows the message.
	 */
	private BroadcastReceiver contactsReceiver = new BroadcastReceiver()
	{
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if(action.equals("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever")){
            	Value.RECIEVER_TYPE type = (Value.RECIEVER_TYPE)intent.getSerializableExtra("type");
            	L.d(TAG, "onReceive="+System.currentTimeMillis()+" =="+type);
            	// A new task is built per broadcast because an AsyncTask instance can run only
            	// once.
            	AsyncDataContacts asyncDataContacts = new AsyncDataContacts();
				if(Value.RECIEVER_TYPE.NEW_FRIENDS_RECEIVER == type){
					AsyncTaskUtils.executeOnExecutor(asyncDataContacts);
				}else if(Value.RECIEVER_TYPE.NEW_FRIENDS_REQUEST == type){
				    AsyncTaskUtils.executeOnExecutor(asyncDataContacts);
				}else if(Value.RECIEVER_TYPE.DELETE_NEW_FRIEND_REQUEST_SUC == type){
				  AsyncTaskUtils.executeOnExecutor(asyncDataContacts);
				}else if(Value.RECIEVER_TYPE.DELETE_FRIEND_SUC == type){
					// A missing extra defaults to 0, which never matches, since a pending uid must
					// be non-zero.
					int fuid = intent.getIntExtra("data", 0);
					if(mdialog != null && mdialog.isShowing() && deleteFriendUid != 0 && deleteFriendUid == fuid){
						mdialog.cancel();
						deleteFriendUid = 0;
					}
					AsyncTaskUtils.executeOnExecutor(asyncDataContacts);
				}else if(Value.RECIEVER_TYPE.DELETE_FRIEND_FAILED == type){
					String s = intent.getStringExtra("data");
					//格式：fuid-msg
					String[] ss = s.split("-");
					int fuid = Integer.parseInt(ss[0]);
					if(mdialog != null && mdialog.isShowing() && deleteFriendUid != 0 && deleteFriendUid == fuid){
						mdialog.cancel();
						deleteFriendUid = 0;
						// The toast appears only when the failure text exists and the dialog was
						// open for this uid.
						if(ss.length > 1){
							ToastDialog.Toast(mCtx, ss[1]);
						}
					}
				}
            }
        }
    };
}
